package zaltevo.v0820api07.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0711api02.symbol.FreeExtent;

/**
 * Representation of one free extent (unused capacity) of a volume group.
 *
 */
public class FreeExtentInfo extends FreeExtent
        implements ManagementObjectVersion {

    private ManagementObjectReference m_Ref;
    private ManagementObjectReference m_VolumeGroupRef;
    private VolumeGroupInfo m_VolumeGroupInfo = null;


    /**
     * Constructor. Wraps FreeExtent and provides a ManagementObjectReference.
     */
    public FreeExtentInfo(FreeExtent extent) {
        super(extent);
        m_Ref = new ManagementObjectReference(extent.getFreeExtentRef().getRefToken());
        m_VolumeGroupRef = new ManagementObjectReference(extent.getVolumeGroupRef().getRefToken());
    }

    public ManagementObjectReference getReference() {
        return m_Ref;
    }

    public VolumeGroupInfo getVolumeGroupInfo() {
        return m_VolumeGroupInfo;
    }

    public boolean isRoot() {
        return false;
    }

    public void swizzleReferences(ObjectGraph og) {
        if (m_VolumeGroupInfo != null)
            return;

        m_VolumeGroupInfo = (VolumeGroupInfo) og.resolveReference(m_VolumeGroupRef);
        if (m_VolumeGroupInfo == null) {
            Trace.println(0,
                    "**** FreeExtentInfo: ref " + Trace.bytesToString(m_Ref.getRawRef()) +
                            " contains bad volumeGroupRef " + Trace.bytesToString(m_VolumeGroupRef.getRawRef()));
        }
    }

    public String toString() {
        return new StringBuffer().append("FreeExtentInfo").append(" | ").
                append(m_Ref).toString();
    }
}
