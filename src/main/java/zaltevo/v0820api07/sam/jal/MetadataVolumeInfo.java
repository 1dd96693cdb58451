package zaltevo.v0820api07.sam.jal;

import zaltevo.v0711api02.symbol.MetadataVolume;

/**
 * A mirror repository (metadata) volume of remote volume mirroring: the
 * volume that holds it is marked VOLTYP_RVM_METADATA_VOLUME.
 *
 */
public class MetadataVolumeInfo extends MetadataVolume
        implements ManagementObjectVersion {

    private ManagementObjectReference m_Ref;
    private ManagementObjectReference m_VolumeRef;
    private Object m_AssociatedVolumeInfo = null;


    /**
     * Constructor. Wraps MetadataVolume and provides a ManagementObjectReference.
     */
    public MetadataVolumeInfo(MetadataVolume metadata) {
        super(metadata);
        m_Ref = new ManagementObjectReference(metadata.getMetadataVolumeRef().getRefToken());
        m_VolumeRef = new ManagementObjectReference(metadata.getAssociatedVolume().getRefToken());
    }

    /**
     * The volume holding the repository: a VolumeInfo, or a GhostVolumeInfo when the array cannot reach it.
     */
    public Object getAssociatedVolumeInfo() {
        return m_AssociatedVolumeInfo;
    }

    public ManagementObjectReference getReference() {
        return m_Ref;
    }

    public boolean isRoot() {
        return false;
    }

    public void swizzleReferences(ObjectGraph og) {
        if (m_AssociatedVolumeInfo != null)
            return;
        m_AssociatedVolumeInfo = og.resolveReference(m_VolumeRef);
        if (m_AssociatedVolumeInfo instanceof VolumeInfo)
            ((VolumeInfo) m_AssociatedVolumeInfo).setVolumeType(VolumeInfo.VOLTYP_RVM_METADATA_VOLUME);
        else if (m_AssociatedVolumeInfo instanceof GhostVolumeInfo)
            ((GhostVolumeInfo) m_AssociatedVolumeInfo).setVolumeType(VolumeInfo.VOLTYP_RVM_METADATA_VOLUME);
    }

    public String toString() {
        return new StringBuffer().append("MetadataVolumeInfo").append(" | ").
                append(m_Ref).toString();
    }
}
