package zaltevo.dmv.internal;

import java.util.EventObject;

/**
 * NodeStateChangeEvent is sent when the name or the status of a
 * domain node changes.
 */
public class NodeStateChangeEvent extends EventObject
{
    /** The name of the node changed. */
    public static final int NODE_NAME_CHANGED_EVENT = 1;
    /** The status of the node changed. */
    public static final int NODE_STATUS_CHANGED_EVENT = 2;

    private int m_EventType;

    /**
     * Constructor
     *
     * @param eventType The event type.
     * @param node      The node that changed.
     */
    public NodeStateChangeEvent(int eventType, DomainNode node)
    {
        super(node);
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
