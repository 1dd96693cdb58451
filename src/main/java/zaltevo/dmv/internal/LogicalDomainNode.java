package zaltevo.dmv.internal;

import zaltevo.dmv.SalsaResource;

/**
 * A LogicalDomainNode is an organizer in the domain tree: it groups the
 * storage arrays managed directly, the hosts managing storage arrays, the
 * SD devices and the unidentified devices under the station node. It is
 * shown only while some node is connected to it.
 */
public class LogicalDomainNode extends DomainNode
{
    private static final String[] NAME_KEYS = { "NODE_NAME_SA_DIRECT_ORGANIZER",
                                                "NODE_NAME_SA_HOST_ORGANIZER",
                                                "NODE_NAME_SD_ORGANIZER",
                                                "NODE_NAME_UNIDENTIFIED_ORGANIZER" };
    private static final String[] ICON_KEYS = { "ICON_DIRECT_MANAGED_STORAGE_ARRAY_ORGANIZER",
                                                "ICON_HOST_MANAGED_STORAGE_ARRAY_ORGANIZER",
                                                "ICON_DIRECT_MANAGED_SAN_DIRECTOR_ORGANIZER",
                                                "ICON_UNIDENTIFIED_DEVICE" };
    private int m_NodeType;

    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     *
     * @param nodeProvider the node provider of the domain.
     * @param nodeType     one of the organizer node types 5 to 8.
     */
    public LogicalDomainNode(NodeProvider nodeProvider, int nodeType)
    {
        super(nodeProvider, new Connectivity());
        m_NodeType = nodeType;
    }

    /**
     * There is one organizer of each type.
     */
    public boolean equals(Object obj)
    {
        return (obj instanceof LogicalDomainNode) && ((LogicalDomainNode)obj).m_NodeType == m_NodeType;
    }

    public int hashCode()
    {
        return m_NodeType;
    }

    public AlertSetting[] getAllAlertSettings()
    {
        return null;
    }

    public String getName()
    {
        return SalsaResource.getString(NAME_KEYS[m_NodeType - NODE_TYPE_SA_DIRECT_ORGANIZER_NODE]);
    }

    public Object[] getNodeInfo()
    {
        return null;
    }

    public int getNodeType()
    {
        return m_NodeType;
    }

    public String getOptimalIconName()
    {
        return SalsaResource.getString(ICON_KEYS[m_NodeType - NODE_TYPE_SA_DIRECT_ORGANIZER_NODE]);
    }

    public int getStatus()
    {
        return NODE_STATUS_OPTIMAL;
    }

    public String getWorldWideName()
    {
        return null;
    }

    public void invokeManagementApp() throws NodeProviderException
    {
        throw new NodeProviderException(NodeProviderException.NODE_NOT_MANAGEABLE);
    }

    /**
     * An organizer is shown only while some node is connected to it.
     */
    public boolean isDisplayable()
    {
        return m_Connectivity.getInEdges().length > 0;
    }

    public boolean isManageable()
    {
        return false;
    }

    public void start(boolean async)
    {
    }

    public void stop()
    {
    }

    protected void updateStates(DomainNode node)
    {
    }

    @Override
    public String toString()
    {
        return "LogicalDomainNode -- " + getName();
    }
}
