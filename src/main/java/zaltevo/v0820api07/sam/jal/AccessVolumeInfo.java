package zaltevo.v0820api07.sam.jal;

import zaltevo.v0711api02.symbol.AccessVolume;

/**
 * The access volume: the LUN through which a host agent manages the array
 * over the I/O path (the "UTM" mapping).
 *
 */
public class AccessVolumeInfo extends AccessVolume
        implements ManagementObjectVersion {

    private ManagementObjectReference m_Ref;


    /**
     * Constructor. Wraps AccessVolume and provides a ManagementObjectReference.
     */
    public AccessVolumeInfo(AccessVolume accessVolume) {
        super(accessVolume);
        m_Ref = new ManagementObjectReference(accessVolume.getAccessVolumeRef().getRefToken());
    }

    public ManagementObjectReference getReference() {
        return m_Ref;
    }

    public boolean isRoot() {
        return false;
    }

    public void swizzleReferences(ObjectGraph og) {
    }

    public String toString() {
        return new StringBuffer().append("AccessVolumeInfo").append(" | ").
                append(m_Ref).toString();
    }
}
