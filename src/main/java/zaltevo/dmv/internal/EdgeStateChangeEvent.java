package zaltevo.dmv.internal;

import java.util.EventObject;

/**
 * EdgeStateChangeEvent is sent when the status of an edge changes.
 */
public class EdgeStateChangeEvent extends EventObject
{
    /** The status of the edge changed. */
    public static final int EDGE_STATUS_CHANGED_EVENT = 0;

    private int m_EventType;

    /**
     * Constructor
     *
     * @param eventType The event type.
     * @param edge      The edge that changed.
     */
    public EdgeStateChangeEvent(int eventType, Edge edge)
    {
        super(edge);
        m_EventType = eventType;
    }

    /**
     * @return the event type.
     */
    public int getEventType()
    {
        return m_EventType;
    }
}
