/*
 * Immutable holder for a cluster member id, cluster name and manageable flag, filled once by the
 * constructor and read back through getters.
 */
package zaltevo.dmv.internal.sd;

public class SDPathInfo
{
    private String m_ClusterName;
    private String m_ClusterMemberId;
    private boolean m_IsManageable;

    /**
     * Creates an instance of SDPathInfo
     *
     * @param clusterMemberId
     * @param clusterName
     * @param isManageable
     */
    public SDPathInfo(final String clusterMemberId, final String clusterName,
                      final boolean isManageable)
    {
        m_ClusterName = clusterName;
        m_ClusterMemberId = clusterMemberId;
        m_IsManageable = isManageable;
    }

    public String getClusterName()
    {
        return m_ClusterName;
    }

    public boolean isManageable()
    {
        return m_IsManageable;
    }

    @Override
    public String toString()
    {
        // The string form is just the member id, which has no getter of its own.
        return m_ClusterMemberId;
    }

}
