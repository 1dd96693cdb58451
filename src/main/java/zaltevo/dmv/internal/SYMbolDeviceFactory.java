package zaltevo.dmv.internal;

import java.net.InetAddress;

/**
 * The device factory of the storage arrays, reached with the SYMbol protocol.
 * This class holds only what the Enterprise Management Window needs to start;
 * discovering storage arrays comes with the storage array issue.
 */
public class SYMbolDeviceFactory implements DeviceFactory
{
    private NodeProvider m_NodeProvider;

    public SYMbolDeviceFactory(NodeProvider nodeProvider)
    {
        m_NodeProvider = nodeProvider;
    }

    public DomainNode[] discoverDevices(InetAddress inetAddr) throws NodeProviderException
    {
        throw new NodeProviderException(NodeProviderException.DEVICE_NOT_IDENTIFIED);
    }

    public DomainNode[] refreshNode(DomainNode oneNode) throws NodeProviderException
    {
        throw new NodeProviderException(NodeProviderException.DEVICE_NOT_IDENTIFIED);
    }

    public Edge[] startAutoDiscovery()
    {
        return null;
    }

    public void start()
    {
    }

    public void stop()
    {
    }
}
