package zaltevo.dmv.internal;

import zaltevo.dmv.SalsaResource;

import java.net.InetAddress;

/**
 * A ServerNode is a host whose agent manages the storage arrays
 * connected to it; the arrays are connected to the host node.
 */
public class ServerNode extends DomainNode
{
    private InetAddress[] m_IpAddresses;

    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     *
     * @param nodeProvider the node provider of the domain.
     * @param hostName     the name of the host.
     * @param addresses    the addresses the agent answers at.
     */
    public ServerNode(NodeProvider nodeProvider, String hostName, InetAddress[] addresses)
    {
        super(nodeProvider, new Connectivity());
        m_HostName = hostName;
        m_IpAddresses = addresses;
    }

    /**
     * Two server nodes are equal when they stand for the same host.
     */
    public boolean equals(Object obj)
    {
        return (obj instanceof ServerNode) && m_HostName.equalsIgnoreCase(((ServerNode)obj).m_HostName);
    }

    public int hashCode()
    {
        return m_HostName.toLowerCase().hashCode();
    }

    public AlertSetting[] getAllAlertSettings()
    {
        return getAlertSettings();
    }

    public String getName()
    {
        return m_HostName;
    }

    /**
     * @return the addresses of the host, an InetAddress[].
     */
    public Object[] getNodeInfo()
    {
        return m_IpAddresses;
    }

    public int getNodeType()
    {
        return NODE_TYPE_SERVER_NODE;
    }

    public String getOptimalIconName()
    {
        return SalsaResource.getString("ICON_SERVER");
    }

    public int getStatus()
    {
        return NODE_STATUS_OPTIMAL;
    }

    public String getWorldWideName()
    {
        return m_IpAddresses[0].getHostAddress();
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

    /**
     * Takes over the addresses of the same host found again.
     */
    protected void updateStates(DomainNode node)
    {
        if (node instanceof ServerNode)
            m_IpAddresses = ((ServerNode)node).m_IpAddresses;
    }

    @Override
    public String toString()
    {
        return "ServerNode -- " + m_HostName;
    }
}
