package zaltevo.dmv.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import zaltevo.dmv.pm.DataStoreWriteEvent;
import zaltevo.dmv.pm.DataStoreWriteListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataStoreTest
{
    @Rule
    public TemporaryFolder m_Folder = new TemporaryFolder();

    @Before
    public void useTemporaryDataDir()
    {
        System.setProperty("zaltevo.datadir", m_Folder.getRoot().getPath());
    }

    @Test
    public void flushedValuesAreReadBackAndWritesAreAnnounced() throws Exception
    {
        final List events = new ArrayList();
        DataStoreSynchProxy store = new DataStoreSynchProxy(false);
        store.addDSWriteListener(new DataStoreWriteListener() {
            public void dataStoreProxyEvent(DataStoreWriteEvent event)
            {
                events.add(Integer.valueOf(event.getEventType()));
            }
        });
        store.put("key", "value");
        store.flush();

        assertEquals("value", new DataStoreSynchProxy(false).get("key"));
        assertEquals("[40, 41]", events.toString());
    }

    @Test
    public void unreadableFileIsRestoredFromTheBackup() throws Exception
    {
        DataStoreSynchProxy store = new DataStoreSynchProxy(false);
        store.put("key", "first");
        store.flush();
        store.put("key", "second");
        store.flush();
        garble(DataStore.getFileName());

        assertEquals("first", new DataStoreSynchProxy(false).get("key"));
        assertEquals("first", new DataStoreSynchProxy(false).get("key"));
    }

    @Test
    public void unreadableFileAndBackupAreReportedAsCorrupted() throws Exception
    {
        DataStoreSynchProxy store = new DataStoreSynchProxy(false);
        store.flush();
        garble(DataStore.getFileName());
        garble(DataStore.getBackupFileName());
        assertOpenFails(DataStoreException.BACKUP_RESTORE_ERROR);

        new File(DataStore.getBackupFileName()).delete();
        assertOpenFails(DataStoreException.DEVICE_FILE_READ_ERROR);

        writeObjectStream(DataStore.getFileName());
        assertOpenFails(DataStoreException.DEVICE_FILE_NOT_FOR_DMV);

        store = new DataStoreSynchProxy(true);
        assertEquals(null, store.get("key"));
        new DataStoreSynchProxy(false);
    }

    @Test
    public void fileWrittenByAnotherProgramIsNotOverwritten() throws Exception
    {
        DataStoreSynchProxy mine = new DataStoreSynchProxy(false);
        DataStoreSynchProxy other = new DataStoreSynchProxy(false);
        assertFalse(mine.isTimeStampNewer());

        Thread.sleep(20);
        other.put("key", "other");
        other.flush();
        assertTrue(mine.isTimeStampNewer());

        mine.put("key", "mine");
        try
        {
            mine.flush();
            fail("flush over a newer file");
        }
        catch (DataStoreException dse)
        {
            assertEquals(DataStoreException.TIMESTAMP_IS_NEWER, dse.getErrorCode());
        }
        assertEquals("other", new DataStoreSynchProxy(false).get("key"));
    }

    @Test
    public void missingDataDirectoryIsInvalid() throws Exception
    {
        System.setProperty("zaltevo.datadir", new File(m_Folder.getRoot(), "missing").getPath());
        assertOpenFails(DataStoreException.INVALID_DIRECTORY);
    }

    private static void assertOpenFails(int errorCode)
    {
        try
        {
            new DataStoreSynchProxy(false);
            fail("opened a data store that should fail with " + errorCode);
        }
        catch (DataStoreException dse)
        {
            assertEquals(errorCode, dse.getErrorCode());
        }
    }

    private static void garble(String fileName) throws IOException
    {
        FileOutputStream out = new FileOutputStream(fileName);
        out.write("not a data store".getBytes("UTF-8"));
        out.close();
    }

    private static void writeObjectStream(String fileName) throws IOException
    {
        java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(new FileOutputStream(fileName));
        out.writeUTF("some other program");
        out.close();
    }
}
