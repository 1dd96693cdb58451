package zaltevo.v0711api02.sam;

import zaltevo.v0711api02.symbol.AbstractVolRef;
import zaltevo.v0711api02.symbol.RAIDLevel;
import zaltevo.v0711api02.symbol.SYMbolRef;

/**
 * What the user looks for in a view's tree: a label, a RAID level, a volume
 * or free capacity compared by an operator (0 less than, 1 equal to, 2
 * greater than), or one volume by its reference. A criterion that is not set
 * is null, or a capacity below 0.
 */
public class FindCriteria
{
    private String m_UserLabel = null;
    private RAIDLevel m_RaidLevel = null;
    private long m_VolumeCapacity = -1;
    private long m_FreeExtentCapacity = -1;
    private int m_CapacityOperator = 1;
    private SYMbolRef m_VolumeRef = null;

    public FindCriteria()
    {
    }

    public int getCapacityOperator()
    {
        return m_CapacityOperator;
    }

    public long getFreeExtentCapacity()
    {
        return m_FreeExtentCapacity;
    }

    public RAIDLevel getRaidLevel()
    {
        return m_RaidLevel;
    }

    public String getUserLabel()
    {
        return m_UserLabel;
    }

    public long getVolumeCapacity()
    {
        return m_VolumeCapacity;
    }

    public SYMbolRef getVolumeRef()
    {
        return m_VolumeRef;
    }

    public void setVolumeRef(AbstractVolRef volumeRef)
    {
        m_VolumeRef = (SYMbolRef)volumeRef;
    }
}
