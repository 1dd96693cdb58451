package zaltevo.v0820api07.sam.jal;

import zaltevo.v0711api02.symbol.VolumeGroup;

/**
 * Representation of one volume group in the storage array.
 *
 */
public class VolumeGroupInfo extends VolumeGroup
        implements ManagementObjectVersion {

    /**
     * Volume group state is optimal.
     */
    public static final int VOLUME_GROUP_OPTIMAL = 0;
    /**
     * Volume group state is degraded.
     */
    public static final int VOLUME_GROUP_DEGRADED = 1;
    /**
     * Volume group state is failed.
     */
    public static final int VOLUME_GROUP_FAILED = 2;

    /**
     * Starts OPTIMAL and changes only through setVolumeGroupState. That setter does no range
     * check, so values outside 0 to 2 are stored as given.
     */
    protected int m_VolumeGroupState = VOLUME_GROUP_OPTIMAL;
    private ManagementObjectReference m_Ref;

    /**
     * Stays false until the package sets it; this class never derives it from the group's
     * contents.
     */
    private boolean m_ContainsFreeExtents = false;


    /**
     * Constructor.   Wraps VolumeGroup and provides a ManagementObjectReference.
     */
    public VolumeGroupInfo(VolumeGroup vg) {
        super(vg);
        m_Ref = new ManagementObjectReference(vg.getVolumeGroupRef().getRefToken());
    }

    /**
     * Returns a boolean flag that says that this volume group contains freeextents.
     */
    public boolean getContainsFreeExtents() {
        return m_ContainsFreeExtents;
    }

    public ManagementObjectReference getReference() {
        return m_Ref;
    }

    /**
     * Get the volume group state.
     */
    public int getVolumeGroupState() {
        return m_VolumeGroupState;
    }

    public boolean isRoot() {
        return false;
    }

    /**
     * Sets whether this volume group contains free extents.
     */
    void setContainsFreeExtents(boolean flag) {
        m_ContainsFreeExtents = flag;
    }


    /**
     * Set the volume group state.
     */
    public void setVolumeGroupState(int state) {
        m_VolumeGroupState = state;
    }


    /**
     * A volume group keeps no outgoing links, so resolution is a no-op.
     */
    public void swizzleReferences(ObjectGraph og) {
    }


    public String toString() {
        return new StringBuffer().append("VolumeGroupInfo").append(" | ").
                append(m_Ref).toString();
    }
}
