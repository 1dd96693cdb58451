package zaltevo.v0711api02.sam;

import zaltevo.v0711api02.symbol.RAIDLevel;

/**
 * What the user searches for in a view: a label (part of it, any case),
 * a RAID level, and a volume capacity with an operator (0 less than, 1
 * equal to, 2 more than).  Null label or RAID level and capacity -1: not
 * searched for.
 */
public class FindCriteria
{
    private String m_UserLabel = null;
    private RAIDLevel m_RaidLevel = null;
    private long m_VolumeCapacity = -1L;
    private int m_CapacityOperator = 0;

    public int getCapacityOperator()
    {
        return m_CapacityOperator;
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
}
