package zaltevo.v0820api07.sam.jal;

import zaltevo.v0711api02.symbol.AbstractVolRef;
import zaltevo.v0711api02.symbol.LUNMapping;

import java.util.Vector;

/**
 * A LUN mapping: the volume, snapshot or access volume that a host group, a
 * host or the default group (no target) sees at a LUN.  Mapping types: 0 a
 * volume the array cannot reach, 1 a volume, 2 the access volume, 3 a
 * snapshot.
 *
 */
public class LunMappingInfo extends LUNMapping
        implements ManagementObjectVersion {

    public static final int MAPPING_GHOST_VOLUME = 0;
    public static final int MAPPING_VOLUME = 1;
    public static final int MAPPING_ACCESS_VOLUME = 2;
    public static final int MAPPING_SNAPSHOT = 3;

    private ManagementObjectReference m_Ref;
    private ManagementObjectReference m_TargetRef;
    private ManagementObjectReference m_VolumeRef;
    private TopologyElement m_Target = null;
    private Object m_Volume = null;


    /**
     * Constructor. Wraps LUNMapping and provides a ManagementObjectReference.
     */
    public LunMappingInfo(LUNMapping mapping) {
        super(mapping);
        m_Ref = new ManagementObjectReference(mapping.getLunMappingRef().getRefToken());
        m_TargetRef = new ManagementObjectReference(mapping.getMapRef().getRefToken());
        m_VolumeRef = new ManagementObjectReference(mapping.getVolumeRef().getRefToken());
    }

    public AccessVolumeInfo getAccessVolumeInfo() {
        return (m_Volume instanceof AccessVolumeInfo) ? (AccessVolumeInfo) m_Volume : null;
    }

    public GhostVolumeInfo getGhostVolumeInfo() {
        return (m_Volume instanceof GhostVolumeInfo) ? (GhostVolumeInfo) m_Volume : null;
    }

    public int getMappingType() {
        if (m_Volume instanceof VolumeInfo)
            return MAPPING_VOLUME;
        if (m_Volume instanceof AccessVolumeInfo)
            return MAPPING_ACCESS_VOLUME;
        if (m_Volume instanceof SnapshotVolumeInfo)
            return MAPPING_SNAPSHOT;
        return MAPPING_GHOST_VOLUME;
    }

    public ManagementObjectReference getReference() {
        return m_Ref;
    }

    public SnapshotVolumeInfo getSnapshotVolumeInfo() {
        return (m_Volume instanceof SnapshotVolumeInfo) ? (SnapshotVolumeInfo) m_Volume : null;
    }

    /**
     * The host group or host the mapping is for; null for the default group.
     */
    public TopologyElement getTopologyElement() {
        return m_Target;
    }

    public VolumeInfo getVolumeInfo() {
        return (m_Volume instanceof VolumeInfo) ? (VolumeInfo) m_Volume : null;
    }

    public boolean isRoot() {
        return false;
    }

    public void swizzleReferences(ObjectGraph og) {
        if (m_Volume != null)
            return;
        m_Target = m_TargetRef.isNull() ? null : (TopologyElement) og.resolveReference(m_TargetRef);
        m_Volume = og.resolveReference(m_VolumeRef);
        if (m_Volume instanceof VolumeInfo)
            ((VolumeInfo) m_Volume).incrementMappings();
        else if (m_Volume instanceof SnapshotVolumeInfo)
            ((SnapshotVolumeInfo) m_Volume).incrementMappings();
    }

    /**
     * The mappings of the default group: those with no target.
     */
    public static LunMappingInfo[] getDefaultMappings(StorageArrayInfo sai) {
        return getMappingsOf(sai, null);
    }

    public static boolean hasDefaultGroupUTMMapping(StorageArrayInfo sai) {
        return hasUTMMapping(getDefaultMappings(sai));
    }

    public static boolean hasDefaultGroupVolumeMapping(StorageArrayInfo sai, AbstractVolRef volume) {
        return hasVolumeMapping(getDefaultMappings(sai), volume);
    }

    /**
     * The mappings whose target is the given host group or host (null: the default group).
     */
    static LunMappingInfo[] getMappingsOf(StorageArrayInfo sai, TopologyElement target) {
        LunMappingInfo[] all = sai.getLunMappingInfos();
        Vector mappings = new Vector();
        for (int i = 0; i < all.length; i++) {
            if (all[i].m_Target == target)
                mappings.addElement(all[i]);
        }
        LunMappingInfo[] result = new LunMappingInfo[mappings.size()];
        mappings.copyInto(result);
        return result;
    }

    static boolean hasUTMMapping(LunMappingInfo[] mappings) {
        for (int i = 0; i < mappings.length; i++) {
            if (mappings[i].getMappingType() == MAPPING_ACCESS_VOLUME)
                return true;
        }
        return false;
    }

    static boolean hasVolumeMapping(LunMappingInfo[] mappings, AbstractVolRef volume) {
        ManagementObjectReference volumeRef = new ManagementObjectReference(volume.getRefToken());
        for (int i = 0; i < mappings.length; i++) {
            if (volumeRef.equals(mappings[i].m_VolumeRef))
                return true;
        }
        return false;
    }

    public String toString() {
        return new StringBuffer().append("LunMappingInfo").append(" | ").
                append(m_Ref).toString();
    }
}
