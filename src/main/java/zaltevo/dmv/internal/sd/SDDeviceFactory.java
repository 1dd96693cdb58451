package zaltevo.dmv.internal.sd;

import zaltevo.dmv.internal.DeviceFactory;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.Edge;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeProviderException;
import zaltevo.shared.sd.SDEventDispatcher;

import java.net.InetAddress;

/**
 * The device factory of the SD devices, reached with SNMP.
 * This class holds only what the Enterprise Management Window needs to start;
 * discovering and monitoring SD devices come with the SD device issue.
 */
public class SDDeviceFactory implements DeviceFactory
{
    private NodeProvider m_NodeProvider;

    public SDDeviceFactory(NodeProvider nodeProvider)
    {
        m_NodeProvider = nodeProvider;
    }

    public SDDeviceNode getCurrentData(InetAddress inetAddr) throws NodeProviderException
    {
        throw new NodeProviderException(NodeProviderException.DEVICE_NOT_IDENTIFIED);
    }

    public SDEventDispatcher getTrapDispatcher()
    {
        return null;
    }

    public void removeLinkEdge(Edge edge)
    {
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
