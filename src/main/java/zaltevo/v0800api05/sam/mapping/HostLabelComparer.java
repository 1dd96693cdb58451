package zaltevo.v0800api05.sam.mapping;

import zaltevo.v0711api02.sam.mapping.CompareInterface;
import zaltevo.v0820api07.sam.jal.HostInfo;

/**
 *  Collaborator which orders hosts by label.
 */
final class HostLabelComparer implements CompareInterface
{
    public int compareObjects(Object arg1, Object arg2)
    {
        return ((HostInfo) arg1).getHostLabel().compareToIgnoreCase(((HostInfo) arg2).getHostLabel());
    }
}
