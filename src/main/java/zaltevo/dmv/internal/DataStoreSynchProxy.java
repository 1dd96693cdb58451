package zaltevo.dmv.internal;

import zaltevo.dmv.pm.DataStoreWriteEvent;
import zaltevo.dmv.pm.DataStoreWriteListener;

import java.util.Vector;

/**
 * The data store of the Enterprise Management Window. It tells its write
 * listeners when it starts writing the data store file and when it has
 * written it, so that the event monitor can be told to read it again.
 */
public class DataStoreSynchProxy extends DataStore
{
    private Vector m_WriteListeners = new Vector();

    /**
     * Opens the data store files.
     *
     * @param createNewFiles true to start with empty files, replacing the existing ones.
     * @exception DataStoreException if the files can't be read or written.
     */
    public DataStoreSynchProxy(boolean createNewFiles) throws DataStoreException
    {
        super(createNewFiles);
    }

    public void addDSWriteListener(DataStoreWriteListener listener)
    {
        m_WriteListeners.addElement(listener);
    }

    public void removeDSWriteListener(DataStoreWriteListener listener)
    {
        m_WriteListeners.removeElement(listener);
    }

    /**
     * Writes the data store file, telling the write listeners before and after.
     */
    public synchronized void flush() throws DataStoreException
    {
        fireWriteEvent(40);
        try
        {
            super.flush();
        }
        finally
        {
            fireWriteEvent(41);
        }
    }

    private void fireWriteEvent(int eventType)
    {
        Object[] listeners = m_WriteListeners.toArray();
        DataStoreWriteEvent event = new DataStoreWriteEvent(this, eventType);

        for (int i = 0; i < listeners.length; i++)
            ((DataStoreWriteListener)listeners[i]).dataStoreProxyEvent(event);
    }
}
