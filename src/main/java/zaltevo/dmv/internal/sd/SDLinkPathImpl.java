/*
 * Holds one link path of an SD: its IP address, SD id bytes and link status. Two paths are equal
 * when both address and id bytes match; status is ignored. The status field is transient, so after
 * deserialization it is 0, not LINKPATH_UP, because field initializers do not run then.
 * getStatusChange and getChildNodeChange turn an anyChange flag into small change codes.
 */
package zaltevo.dmv.internal.sd;

import zaltevo.dmv.internal.BytesToHexString;
import zaltevo.dmv.internal.InternalUtilities;
import zaltevo.shared.sd.SDLinkPath;
import zaltevo.trace.Trace;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Vector;

public class SDLinkPathImpl
    implements Serializable, SDLinkPath
{
    private static final long serialVersionUID = 9042281751854436361L;

    // The IP address of the link path
    private InetAddress m_IPAddress;
    // The World Wide Name of the CSD
    private byte[] m_SDIdbytes;
    // The status of the Link
    private transient int m_LinkStatus = LINKPATH_UP;

    /**
     * hostName is accepted but not kept; sdId is stored as given, so later changes to that array
     * by the caller show through.
     */
    public SDLinkPathImpl(final InetAddress address, final String hostName, final byte[] sdId,
                          final int linkPathStatus)
    {
        m_IPAddress = address;
        m_SDIdbytes = sdId;
        m_LinkStatus = linkPathStatus;
    }

    @Override
    public boolean equals(final Object obj)
    {
        // Id bytes are compared by content, not by array identity.
        if((obj == null) || (obj instanceof SDLinkPath == false)
           || (((SDLinkPath) obj).getIPAddress().equals(m_IPAddress) == false)
           || (InternalUtilities.areByteArraysEqual(getSDId(), ((SDLinkPath) obj).getSDId()) == false))
        {
            return false;
        }
        return true;
    }

    /**
     *
     * This method finds the type of changes in the tree due to this node.
     * @param anyChange a flag that mentions if there is any change since last update
     * @param records unused
     * @return 1 if there is any change, otherwise 0
     */
    public int getChildNodeChange(final boolean anyChange, final Vector records)
    {
        // Example: anyChange true gives 1, false gives 0; records is never read.
        int result = 0;
        if(anyChange)
        {
            result = 1;
        }
        return result;
    }

    public InetAddress getIPAddress()
    {
        return m_IPAddress;
    }

    public int getLinkPathStatus()
    {
        return m_LinkStatus;
    }

    public byte[] getSDId()
    {
        return m_SDIdbytes;
    }

    public int getStatusChange(final boolean anyChange)
    {
        // Examples: anyChange true with status DOWN gives 1, true with UP gives 0, false with UP
        // gives 2, false with DOWN gives 0.
        int result = 0;
        if(anyChange)
        {
            if(m_LinkStatus != LINKPATH_UP)
            {
                result = 1;
            }
        }
        else
        {
            if(m_LinkStatus == LINKPATH_UP)
            {
                result = 2;
            }
        }
        return result;
    }

    public void setIPAddress(final InetAddress address)
    {
        // A null address is only traced; it is still stored.
        if(address == null)
        {
            Trace.println(79,
                          "SDLinkPath.setIPAddress: null InetAddress object");
        }
        m_IPAddress = address;
    }

    public void setLinkPathStatus(final int status)
    {
        // An unknown value is traced but still stored; toString then prints " DONT KNOW ".
        if((status != LINKPATH_UP) && (status != LINKPATH_DOWN) && (status != LINKPATH_MISSED))
        {
            Trace.println(79,
                          "SDLinkPath.setLinkPathStatus: undefined status");
        }
        m_LinkStatus = status;
    }

    @Override
    public String toString()
    {
        // The class name is followed directly by the host address, with no separator.
        StringBuffer buffer = new StringBuffer(getClass().getName());
        buffer.append(m_IPAddress.getHostAddress());
        buffer.append("   ");

        switch(m_LinkStatus)
        {
        case LINKPATH_UP:
            buffer.append(" LINKPATH_UP ");
            break;
        case LINKPATH_DOWN:
            buffer.append(" LINKPATH_DOWN ");
            break;
        case LINKPATH_MISSED:
            buffer.append(" LINKPATH_MISSED ");
            break;
        default:
            buffer.append(" DONT KNOW ");
            break;

        }

        buffer.append("\nSD world wide name: ");
        // The id bytes are shown as hex text.
        buffer.append(BytesToHexString.getHexString(getSDId()));

        return buffer.toString();
    }
}
