package zaltevo.dmv.internal.sd;

import zaltevo.dmv.SalsaResource;
import zaltevo.dmv.internal.AlertSetting;
import zaltevo.dmv.internal.Connectivity;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeProviderException;

/**
 * An SDClusterNode groups the SD devices of one cluster (node type 9).
 * Its node info holds one Boolean: true while only part of the cluster's
 * members is managed.
 */
public class SDClusterNode extends DomainNode
{
    private String  m_ClusterName;
    private boolean m_PartiallyManaged = false;

    private static final long serialVersionUID = 1L;

    public SDClusterNode(NodeProvider nodeProvider, String clusterName)
    {
        super(nodeProvider, new Connectivity());
        m_ClusterName = clusterName;
    }

    /**
     * @param partiallyManaged true if only part of the cluster's members answered.
     */
    void setPartiallyManaged(boolean partiallyManaged)
    {
        m_PartiallyManaged = partiallyManaged;
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof SDClusterNode) && m_ClusterName.equals(((SDClusterNode)obj).m_ClusterName);
    }

    public int hashCode()
    {
        return m_ClusterName.hashCode();
    }

    public AlertSetting[] getAllAlertSettings()
    {
        return getAlertSettings();
    }

    public String getName()
    {
        return m_ClusterName;
    }

    public Object[] getNodeInfo()
    {
        return new Object[] { Boolean.valueOf(m_PartiallyManaged) };
    }

    public int getNodeType()
    {
        return NODE_TYPE_SD_CLUSTER_NODE;
    }

    public String getOptimalIconName()
    {
        return SalsaResource.getString("ICON_DIRECT_MANAGED_SAN_DIRECTOR_ORGANIZER");
    }

    public int getStatus()
    {
        return NODE_STATUS_OPTIMAL;
    }

    public String getWorldWideName()
    {
        return m_ClusterName;
    }

    public void invokeManagementApp() throws NodeProviderException
    {
        throw new NodeProviderException(NodeProviderException.NODE_NOT_MANAGEABLE);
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
        if (node instanceof SDClusterNode)
            m_PartiallyManaged = ((SDClusterNode)node).m_PartiallyManaged;
    }
}
