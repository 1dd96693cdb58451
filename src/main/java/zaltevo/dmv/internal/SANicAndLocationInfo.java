package zaltevo.dmv.internal;

import java.io.Serializable;
import java.net.InetAddress;

/**
 * The network interface a storage array controller is reached at: the
 * host name and the address of the interface.
 */
public class SANicAndLocationInfo implements Serializable
{
    private String      m_HostName;
    private InetAddress m_NicIp;

    private static final long serialVersionUID = 1L;

    public SANicAndLocationInfo(String hostName, InetAddress nicIp)
    {
        m_HostName = hostName;
        m_NicIp = nicIp;
    }

    public String getHostName()
    {
        return m_HostName;
    }

    public InetAddress getNicIp()
    {
        return m_NicIp;
    }
}
