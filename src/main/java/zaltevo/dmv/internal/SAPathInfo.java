package zaltevo.dmv.internal;

import zaltevo.shared.LinkPath;
import zaltevo.shared.SALinkPath;

import java.text.MessageFormat;

/**
 * Describes a storage array that is reached through only part of its
 * controllers, for the list of partially managed devices.
 */
public class SAPathInfo
{
    private String m_ArrayName;
    private int    m_AnsweringControllers;
    private int    m_Controllers;
    private String m_Addresses;

    public SAPathInfo(SADeviceNode node)
    {
        StringBuffer addresses = new StringBuffer();
        SALinkPath[] paths = node.getLinkPaths();

        for (int i = 0; i < paths.length; i++)
        {
            if (paths[i].getLinkPathStatus() != LinkPath.LINKPATH_UP)
                continue;
            if (addresses.length() > 0)
                addresses.append(", ");
            addresses.append(paths[i].getIPAddress().getHostAddress());
        }
        m_ArrayName = node.getName();
        m_AnsweringControllers = node.getAnsweringControllers().size();
        m_Controllers = node.getControllerRefs().length;
        m_Addresses = addresses.toString();
    }

    /**
     * @return e.g. "Array-1: 1 of 2 controllers managed (127.0.0.11)"
     */
    @Override
    public String toString()
    {
        Object[] args = { m_ArrayName, new Integer(m_AnsweringControllers), new Integer(m_Controllers), m_Addresses };
        return MessageFormat.format(InternalResource.getString("SA_INCOMPLETE_PATH_FORMAT"), args);
    }
}
