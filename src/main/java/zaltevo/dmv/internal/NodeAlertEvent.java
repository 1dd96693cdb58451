package zaltevo.dmv.internal;

import zaltevo.shared.AlertInfo;

import java.util.EventObject;

/**
 * NodeAlertEvent is sent when a domain node raises an alert.
 */
public class NodeAlertEvent extends EventObject
{
    private AlertInfo m_AlertInfo;

    /**
     * Constructor
     *
     * @param alertInfo The alert.
     * @param node      The node that raised the alert.
     */
    public NodeAlertEvent(AlertInfo alertInfo, DomainNode node)
    {
        super(node);
        m_AlertInfo = alertInfo;
    }

    public AlertInfo getAlertInfo()
    {
        return m_AlertInfo;
    }
}
