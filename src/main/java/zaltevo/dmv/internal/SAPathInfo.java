package zaltevo.dmv.internal;

/**
 * Describes a storage array that is reached through only part of its
 * controllers, for the list of partially managed devices.
 * Its content is completed with the storage array discovery job.
 */
public class SAPathInfo
{
    private String m_ArrayName;

    public SAPathInfo(SADeviceNode node)
    {
        m_ArrayName = node.getName();
    }

    @Override
    public String toString()
    {
        return m_ArrayName;
    }
}
