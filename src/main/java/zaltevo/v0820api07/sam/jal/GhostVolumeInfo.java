package zaltevo.v0820api07.sam.jal;

import zaltevo.v0711api02.symbol.GhostVolume;
import zaltevo.v0711api02.symbol.UnicodeTranslator;

/**
 * A volume the storage array knows of but cannot reach (its drives are
 * missing), as the array's object graph reports it.
 *
 */
public class GhostVolumeInfo extends GhostVolume
        implements ManagementObjectVersion {

    private ManagementObjectReference m_Ref;
    private int m_VolumeType = VolumeInfo.VOLTYP_BASE_VOLUME;


    /**
     * Constructor. Wraps GhostVolume and provides a ManagementObjectReference.
     */
    public GhostVolumeInfo(GhostVolume vol) {
        super(vol);
        m_Ref = new ManagementObjectReference(vol.getVolumeRef().getRefToken());
    }

    public ManagementObjectReference getReference() {
        return m_Ref;
    }

    public String getUserAssignedLabel() {
        return UnicodeTranslator.getString(getLabel().getValue());
    }

    public int getVolumeType() {
        return m_VolumeType;
    }

    /**
     * The world wide name in hex, as the array's other names are shown.
     */
    public String getWorldWideNameString() {
        return Convert.toHexNoSpaces(getWorldWideName());
    }

    public boolean isRoot() {
        return false;
    }

    void setVolumeType(int type) {
        m_VolumeType = type;
    }

    public void swizzleReferences(ObjectGraph og) {
    }

    public String toString() {
        return new StringBuffer().append("GhostVolumeInfo").append(" | ").
                append(m_Ref).toString();
    }
}
