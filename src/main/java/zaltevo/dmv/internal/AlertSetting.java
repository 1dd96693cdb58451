package zaltevo.dmv.internal;

import java.io.Serializable;

/**
 * An alert destination set on a domain node, kept with the node in the data
 * store: an e-mail address, or the host name or IP address of an SNMP trap
 * receiver with the community name of the traps. The node's alerts, and
 * those of the nodes under it, go to each of its destinations.
 */
public class AlertSetting implements Serializable
{
    /** The destination is an e-mail address */
    public static final int EMAIL_ALERT = 1;
    /** The destination is an SNMP trap receiver */
    public static final int SNMP_ALERT = 2;

    private static final long serialVersionUID = 1L;

    private int    m_AlertType;
    private String m_Destination;
    private String m_CommunityName;

    /**
     * Constructor
     *
     * @param alertType     EMAIL_ALERT or SNMP_ALERT.
     * @param destination   the e-mail address or the trap receiver's host.
     * @param communityName the community of the traps, null for e-mail.
     */
    public AlertSetting(int alertType, String destination, String communityName)
    {
        m_AlertType = alertType;
        m_Destination = destination;
        m_CommunityName = communityName;
    }

    public int getAlertType()
    {
        return m_AlertType;
    }

    public String getDestination()
    {
        return m_Destination;
    }

    public String getCommunityName()
    {
        return m_CommunityName;
    }

    /**
     * Two settings are equal when they send the same kind of alert to the
     * same destination (and community).
     */
    public boolean equals(Object obj)
    {
        if (!(obj instanceof AlertSetting))
            return false;
        AlertSetting other = (AlertSetting)obj;
        return m_AlertType == other.m_AlertType && m_Destination.equalsIgnoreCase(other.m_Destination)
            && String.valueOf(m_CommunityName).equals(String.valueOf(other.m_CommunityName));
    }

    public int hashCode()
    {
        return m_Destination.toLowerCase().hashCode();
    }

    @Override
    public String toString()
    {
        return (m_AlertType == SNMP_ALERT) ? m_Destination + " (" + m_CommunityName + ")" : m_Destination;
    }
}
