package zaltevo.dmv.internal;

import zaltevo.trace.Trace;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

/**
 * The DataStore keeps the domain graph and the application preferences in a
 * file of the directory named by the system property zaltevo.datadir. Each
 * write first copies the file to a backup file, which is read when the file
 * itself can't be. The time stamp of the file tells whether another program
 * wrote it since this data store read or wrote it; then this data store
 * doesn't overwrite it.
 */
public class DataStore
{
    private static final String DATA_DIR_PROPERTY = "zaltevo.datadir";
    private static final String DATA_FILE_NAME    = "emwdata.bin";
    private static final String BACKUP_FILE_NAME  = "emwback.bin";
    private static final String FILE_HEADER       = "zaltevo.dmv.internal.DataStore";

    /** The stored objects by key. */
    protected Hashtable m_Data = new Hashtable();
    /** Modification time of the file when this data store last read or wrote it. */
    protected long      m_TimeStamp = 0;

    /**
     * Opens the data store files.
     *
     * @param createNewFiles true to start with empty files, replacing the existing ones.
     * @exception DataStoreException if the files can't be read or written.
     */
    protected DataStore(boolean createNewFiles) throws DataStoreException
    {
        this(createNewFiles, true);
    }

    /**
     * Opens the data store files.
     *
     * @param createNewFiles true to start with empty files, replacing the existing ones.
     * @param writeFiles false to only read the files (the event monitor's view):
     *        then files that don't exist are an error, GIVEN_FILE_NOT_EXISTS.
     * @exception DataStoreException if the files can't be read or written.
     */
    protected DataStore(boolean createNewFiles, boolean writeFiles) throws DataStoreException
    {
        File dir = getDirectory();
        File dataFile = new File(dir, DATA_FILE_NAME);
        File backupFile = new File(dir, BACKUP_FILE_NAME);

        if (createNewFiles || (!dataFile.exists() && !backupFile.exists()))
        {
            if (!writeFiles)
                throw new DataStoreException(DataStoreException.GIVEN_FILE_NOT_EXISTS);
            writeFile(dataFile, serialize());
            return;
        }

        if (dataFile.exists() && !dataFile.canRead())
            throw new DataStoreException(DataStoreException.NO_READ_PERMISSION);

        try
        {
            m_Data = readFile(dataFile, DataStoreException.DEVICE_FILE_READ_ERROR);
            m_TimeStamp = dataFile.lastModified();
        }
        catch (DataStoreException dse)
        {
            Trace.println(79, "DataStore: " + dataFile + " can't be read, restoring the backup file");
            Trace.printStackTrace(79, dse);
            if (!backupFile.exists())
                throw dse;
            if (!backupFile.canRead())
                throw new DataStoreException(DataStoreException.BACKUP_NO_READ_PERMISSION);

            m_Data = readFile(backupFile, DataStoreException.BACKUP_RESTORE_ERROR);
            if (writeFiles)
                writeFile(dataFile, serialize());
        }
    }

    /**
     * @return the name of the data store file.
     */
    public static String getFileName()
    {
        return new File(System.getProperty(DATA_DIR_PROPERTY, ""), DATA_FILE_NAME).getPath();
    }

    /**
     * @return the name of the backup file.
     */
    public static String getBackupFileName()
    {
        return new File(System.getProperty(DATA_DIR_PROPERTY, ""), BACKUP_FILE_NAME).getPath();
    }

    /**
     * Gets the object stored under the key, or null.
     */
    public Object get(Object key)
    {
        return m_Data.get(key);
    }

    /**
     * Stores the object under the key; it is written with the next flush.
     */
    public void put(Object key, Object value) throws DataStoreException
    {
        if (key == null || value == null)
            throw new DataStoreException(DataStoreException.NULL_POINTER);
        m_Data.put(key, value);
    }

    /**
     * @return true if another program wrote the data store file since this
     *         data store read or wrote it.
     */
    public boolean isTimeStampNewer() throws DataStoreException
    {
        File dataFile = new File(getDirectory(), DATA_FILE_NAME);

        return dataFile.exists() && dataFile.lastModified() > m_TimeStamp;
    }

    /**
     * Writes the stored objects to the data store file, after copying the
     * file to the backup file.
     *
     * @exception DataStoreException TIMESTAMP_IS_NEWER if another program wrote
     *            the file since; the file is then left as it is.
     */
    public synchronized void flush() throws DataStoreException
    {
        if (isTimeStampNewer())
            throw new DataStoreException(DataStoreException.TIMESTAMP_IS_NEWER);

        File dir = getDirectory();
        File dataFile = new File(dir, DATA_FILE_NAME);
        File backupFile = new File(dir, BACKUP_FILE_NAME);
        byte[] bytes = serialize();

        if (backupFile.exists() && !backupFile.canWrite())
            throw new DataStoreException(DataStoreException.BACKUP_NO_WRITE_PERMISSION);
        if (dataFile.exists())
        {
            if (!dataFile.canWrite())
                throw new DataStoreException(DataStoreException.DEVICE_FILE_NO_WRITE_PERMISSION);
            if (backupFile.exists())
                backupFile.delete();
            if (!dataFile.renameTo(backupFile))
                throw new DataStoreException(DataStoreException.BACKUP_NO_WRITE_PERMISSION);
        }
        writeFile(dataFile, bytes);
    }

    private static File getDirectory() throws DataStoreException
    {
        String dirName = System.getProperty(DATA_DIR_PROPERTY);

        if (dirName == null || dirName.length() == 0 || !new File(dirName).isDirectory())
            throw new DataStoreException(DataStoreException.INVALID_DIRECTORY);
        return new File(dirName);
    }

    private synchronized byte[] serialize() throws DataStoreException
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeUTF(FILE_HEADER);
            out.writeObject(m_Data);
            out.close();
            return bytes.toByteArray();
        }
        catch (IOException ioe)
        {
            Trace.printStackTrace(79, ioe);
            throw new DataStoreException(DataStoreException.DEVICE_GRAPH_FILE_ERROR);
        }
    }

    private void writeFile(File file, byte[] bytes) throws DataStoreException
    {
        if ((file.exists() && !file.canWrite()) || !file.getParentFile().canWrite())
            throw new DataStoreException(DataStoreException.NO_WRITE_PERMISSION);
        try
        {
            FileOutputStream out = new FileOutputStream(file);
            try
            {
                out.write(bytes);
            }
            finally
            {
                out.close();
            }
            m_TimeStamp = file.lastModified();
        }
        catch (IOException ioe)
        {
            Trace.printStackTrace(79, ioe);
            throw new DataStoreException(DataStoreException.NO_WRITE_PERMISSION);
        }
    }

    private static Hashtable readFile(File file, int readErrorCode) throws DataStoreException
    {
        ObjectInputStream in = null;
        try
        {
            in = new ObjectInputStream(new FileInputStream(file));
            if (!FILE_HEADER.equals(in.readUTF()))
                throw new DataStoreException(DataStoreException.DEVICE_FILE_NOT_FOR_DMV);
            return (Hashtable)in.readObject();
        }
        catch (ClassNotFoundException cnfe)
        {
            throw new DataStoreException(DataStoreException.PERSISTENT_DATA_CLASS_MISMATCH);
        }
        catch (ClassCastException cce)
        {
            throw new DataStoreException(DataStoreException.PERSISTENT_DATA_CLASS_MISMATCH);
        }
        catch (InvalidClassException ice)
        {
            throw new DataStoreException(DataStoreException.PERSISTENT_DATA_CLASS_MISMATCH);
        }
        catch (IOException ioe)
        {
            throw new DataStoreException(readErrorCode);
        }
        finally
        {
            try
            {
                if (in != null)
                    in.close();
            }
            catch (IOException ioe)
            {
                Trace.printStackTrace(79, ioe);
            }
        }
    }
}
