package zaltevo.v0800api05.sam.jal;

import zaltevo.v0800api05.symbol.VolumeGroup;

/**
 * Contains information about a volume group.
 */
public class VolumeGroupInfo
        extends VolumeGroup
        implements ManagementObjectVersion
{
    /** Volume Group state values **/
    public static final int VOLUME_GROUP_OPTIMAL  = 0;
    /**
     * Values returned by getVolumeGroupState.
     */
    public static final int VOLUME_GROUP_DEGRADED = 1;
    public static final int VOLUME_GROUP_FAILED   = 2;

    /** state of this volume group **/
    protected int m_VolumeGroupState = VOLUME_GROUP_OPTIMAL;

    /** xdr reference for this volume group **/
    private ManagementObjectReference m_Ref;

    /** indicates whether <code>VolumeGroupInfo</code> contains free extents or not **/
    private boolean m_ContainsFreeExtents = false;

    /**
     * Constructs a <code>VolumeGroupInfo</code> from a <code>VolumeGroup</code>.
     *
     * @param vg the volume group
     */
    public VolumeGroupInfo(VolumeGroup vg)
    {
        super(vg);
        // The group's own reference is kept in its own object, so getReference does not depend on
        // the base object's reference field.
        m_Ref = new ManagementObjectReference(vg.getVolumeGroupRef().getRefToken());
    }

    /**
     * Indicates whether <code>VolumeGroupInfo</code> contains
     * <code>FreeExtentInfo</code> objects.
     *
     * @return true if contains free extents, false otherwise
     */
    public boolean getContainsFreeExtents()
    {
        return m_ContainsFreeExtents;
    }

    /**
     * Returns the xdr reference of this volume group.
     *
     * @return the xdr reference
     */
    public ManagementObjectReference getReference()
    {
        return m_Ref;
    }

    /**
     * Returns the state of this volume group.
     *
     * @return one of VOLUME_GROUP_OPTIMAL, VOLUME_GROUP_DEGRADED, VOLUME_GROUP_FAILED
     */
    public int getVolumeGroupState()
    {
        return m_VolumeGroupState;
    }

    /**
     * Indicates whether this object is the root.
     *
     * @return false always
     */
    public boolean isRoot()
    {
        return false;
    }

    /**
     * Sets the indicator that volume group contains free extents.
     *
     * @param contains true indicates volume group contains free extents, false otherwise
     */
    void setContainsFreeExtents( boolean contains )
    {
        // Package-private, so only classes in this package set the flag. It stays false until they
        // do.
        m_ContainsFreeExtents = contains;
    }

    /**
     * Sets the state of the volume group.
     *
     * @param state the volume group state
     */
    public void setVolumeGroupState( int state )
    {
        // The value is stored without a range check, so getVolumeGroupState returns whatever int
        // was last set here.
        m_VolumeGroupState = state;
    }

    /**
     * Swizzles references.
     *
     * VolumeGroupInfo has no object references.  This method does nothing.
     *
     * @param gr the graph
     */
    public void swizzleReferences( ObjectGraph gr )
    {
    }

    /**
     * Returns string representation.
     *
     * @return string representation
     */
    public String toString()
    {
        return new StringBuffer("VolumeGroupInfo | ")
                    .append(m_Ref)
                    .toString();
    }
}
