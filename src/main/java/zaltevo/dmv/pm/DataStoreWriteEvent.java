package zaltevo.dmv.pm;

import java.util.EventObject;

/**
 * DataStoreWriteEvent tells that the data store starts writing its files
 * (DATA_STORE_WRITE_STARTED) or has written them (DATA_STORE_WRITE_ENDED).
 */
public class DataStoreWriteEvent extends EventObject
{
    private int m_EventType;

    /**
     * Constructor
     *
     * @param src       The data store.
     * @param eventType PMConstants.DATA_STORE_WRITE_STARTED or DATA_STORE_WRITE_ENDED.
     */
    public DataStoreWriteEvent(Object src, int eventType)
    {
        super(src);
        m_EventType = eventType;
    }

    public int getEventType()
    {
        return m_EventType;
    }
}
