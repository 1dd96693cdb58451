package zaltevo.dmv.internal;

import zaltevo.shared.SALinkPath;

import java.io.Serializable;
import java.net.InetAddress;

/**
 * One path to a storage array: the address a controller of the array is
 * reached at (its own address, or the address of a host agent), the
 * reference of that controller and the world wide name of the array.
 */
public class SALinkPathImpl implements Serializable, SALinkPath
{
    private static final long serialVersionUID = 1L;

    private InetAddress m_IPAddress;
    private byte[]      m_ControllerRef;
    private byte[]      m_SAId;
    // The status of the link is found again at each start
    private transient int m_LinkStatus = LINKPATH_UP;

    public SALinkPathImpl(InetAddress address, byte[] controllerRef, byte[] saId, int linkPathStatus)
    {
        m_IPAddress = address;
        m_ControllerRef = controllerRef;
        m_SAId = saId;
        m_LinkStatus = linkPathStatus;
    }

    /**
     * Two link paths are equal when they reach the same controller of the
     * same array at the same address.
     */
    public boolean equals(Object obj)
    {
        return (obj instanceof SALinkPath)
            && ((SALinkPath)obj).getIPAddress().equals(m_IPAddress)
            && InternalUtilities.areByteArraysEqual(((SALinkPath)obj).getControllerRef(), m_ControllerRef)
            && InternalUtilities.areByteArraysEqual(((SALinkPath)obj).getSAId(), m_SAId);
    }

    public int hashCode()
    {
        return m_IPAddress.hashCode();
    }

    public byte[] getControllerRef()
    {
        return m_ControllerRef;
    }

    public InetAddress getIPAddress()
    {
        return m_IPAddress;
    }

    public int getLinkPathStatus()
    {
        return m_LinkStatus;
    }

    public byte[] getSAId()
    {
        return m_SAId;
    }

    public void setLinkPathStatus(int status)
    {
        m_LinkStatus = status;
    }

    @Override
    public String toString()
    {
        return "SALinkPath " + m_IPAddress.getHostAddress() + " controller "
            + BytesToHexString.getHexString(m_ControllerRef)
            + (m_LinkStatus == LINKPATH_UP ? " up" : " down");
    }
}
