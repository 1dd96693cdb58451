package zaltevo.dmv.internal;

import java.net.InetAddress;

/**
 * DeviceFactory is the interface all device discovery classes implement.
 */
public interface DeviceFactory
{
    /**
     * Environmentals indicating context of where device is used.
     */
    public final static int CONTEXT_EMW          = 1;
    /**
     * Contexts are plain int values 1 to 3; nothing in this interface validates them, so a new
     * context needs an unused value.
     */
    public final static int CONTEXT_MONITOR      = 2;
    public final static int CONTEXT_COMMAND_LINE = 3;

    /**
     * Specifically discover a device for a given IpAddress.
     *
     * @param inetAddr  The InetAddress of the device.
     * @return DomainNode[] array of DomainNode.
     * @exception NodeProviderException 
     */
    public DomainNode[] discoverDevices(InetAddress inetAddr) throws NodeProviderException;

    /**
     * Refresh the information that the given node has.
     */
    public DomainNode[] refreshNode(DomainNode oneNode) throws NodeProviderException;

    /**
     * Stop discovery mechanism.
     */
    public void stop();

    /**
     * Start one auto Discovery.
     *
     * @return Edge [] An array of Edge.
     *         null if there is no AutoDiscovery EndPoint in this object.
     */
    abstract public Edge[] startAutoDiscovery();
    
    /**
     * Start discovery mechanism.
     */
    public void start();
}
