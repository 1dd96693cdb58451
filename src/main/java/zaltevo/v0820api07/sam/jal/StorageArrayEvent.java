package zaltevo.v0820api07.sam.jal;

/**
 * Container class to send notification events to any listeners.
 *
 */
public class StorageArrayEvent {

    /**
     * Refreshed the data.
     */
    public static final int REFRESH = 0;
    /**
     * There is new entry in the error log.
     */
    public static final int ERROR_LOG = 1;
    /**
     * The management-class definition has been changed, created, or deleted
     */
    public static final int MANAGEMENT_CLASS_CHANGE = 2;

    /**
     * By convention this is REFRESH, ERROR_LOG or MANAGEMENT_CLASS_CHANGE, but the constructor
     * does no check.
     */
    private int m_EventType;
    private long m_ConfigNum;
    private String m_InfoString;


    /**
     * Constructor for an event
     */
    public StorageArrayEvent(int iEventType, long iConfigurationNum,
                             String infoString) {
        // All three values are stored as passed, with no validation; infoString may be null.
        m_EventType = iEventType;
        m_ConfigNum = iConfigurationNum;
        m_InfoString = infoString;
    }

    /**
     * Getter for array configuration number
     */
    public long getConfigNum() {
        return m_ConfigNum;
    }

    /**
     * Getter for event type
     *
     */
    public int getEventType() {
        return m_EventType;
    }

    /**
     * Get a informational string about the event.
     */
    public String getInfoString() {
        return m_InfoString;
    }
}
