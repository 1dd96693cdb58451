package zaltevo.v0800api05.sam.mapping;

import zaltevo.v0711api02.sam.mapping.CompareInterface;
import zaltevo.v0820api07.sam.jal.ClusterInfo;

/**
 *  Collaborator which orders host groups by label.
 */
final class ClusterLabelComparer implements CompareInterface
{
    public int compareObjects(Object arg1, Object arg2)
    {
        return ((ClusterInfo) arg1).getClusterLabel().compareToIgnoreCase(((ClusterInfo) arg2).getClusterLabel());
    }
}
