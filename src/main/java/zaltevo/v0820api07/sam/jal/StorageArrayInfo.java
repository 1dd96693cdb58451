package zaltevo.v0820api07.sam.jal;

import java.util.Vector;

import zaltevo.v0711api02.symbol.Capability;
import zaltevo.v0711api02.symbol.Cluster;
import zaltevo.v0711api02.symbol.Component;
import zaltevo.v0711api02.symbol.Controller;
import zaltevo.v0711api02.symbol.ControllerRef;
import zaltevo.v0711api02.symbol.Drive;
import zaltevo.v0711api02.symbol.FreeExtent;
import zaltevo.v0711api02.symbol.FreeExtentRef;
import zaltevo.v0711api02.symbol.GhostVolume;
import zaltevo.v0711api02.symbol.Host;
import zaltevo.v0711api02.symbol.HostPort;
import zaltevo.v0711api02.symbol.HostSpecificValues;
import zaltevo.v0711api02.symbol.LUNMapping;
import zaltevo.v0711api02.symbol.MetadataVolume;
import zaltevo.v0711api02.symbol.MinihubInfo;
import zaltevo.v0711api02.symbol.MirrorProxyVolume;
import zaltevo.v0711api02.symbol.ObjectBundle;
import zaltevo.v0711api02.symbol.PremiumFeature;
import zaltevo.v0711api02.symbol.SYMbolRef;
import zaltevo.v0711api02.symbol.SnapshotVolume;
import zaltevo.v0711api02.symbol.StorageArray;
import zaltevo.v0711api02.symbol.Tray;
import zaltevo.v0711api02.symbol.TrayRef;
import zaltevo.v0711api02.symbol.UnicodeTranslator;
import zaltevo.v0711api02.symbol.Volume;
import zaltevo.v0711api02.symbol.VolumeUsageHint;
import zaltevo.v0711api02.symbol.VolumeGroup;
import zaltevo.v0711api02.symbol.VolumeGroupRef;
import zaltevo.v0711api02.symbol.VolumeRef;

/**
 * The storage array as one reading of its object graph gave it: the
 * StorageArray structure, with the controllers, trays, drives and volume
 * groups, volumes, free extents, snapshots, unreachable (ghost) volumes and
 * mirror proxies, host groups, hosts, host ports, LUN mappings and the access
 * volume as *Info objects whose references are resolved.
 *
 */
public class StorageArrayInfo extends StorageArray {

    private ControllerInfo[] m_ControllerInfos;
    private TrayInfo[] m_TrayInfos;
    private DriveInfo[] m_DriveInfos;
    private VolumeGroupInfo[] m_VolumeGroupInfos;
    private VolumeInfo[] m_VolumeInfos;
    private FreeExtentInfo[] m_FreeExtentInfos;
    private SnapshotVolumeInfo[] m_SnapshotVolumeInfos;
    private GhostVolumeInfo[] m_GhostVolumeInfos;
    private MirrorProxyVolumeInfo[] m_MirrorProxyVolumeInfos;
    private ClusterInfo[] m_ClusterInfos;
    private HostInfo[] m_HostInfos;
    private HostPortInfo[] m_HostPortInfos;
    private LunMappingInfo[] m_LunMappingInfos;
    private AccessVolumeInfo m_AccessVolumeInfo;
    private VolumeUsageHint[] m_UsageHints;
    private ComponentInfo[] m_ComponentInfos;
    private MetadataVolumeInfo[] m_MetadataVolumeInfos;
    private HostSpecificValues[] m_HostSpecificValues;


    /**
     * Constructor. Wraps the objects of the bundle and resolves their references.
     */
    public StorageArrayInfo(ObjectBundle bundle) {
        super(bundle.getSa());

        Controller[] controllers = bundle.getController();
        m_ControllerInfos = new ControllerInfo[controllers.length];
        for (int i = 0; i < controllers.length; i++) {
            m_ControllerInfos[i] = new ControllerInfo(controllers[i]);
        }

        Tray[] trays = bundle.getTray();
        m_TrayInfos = new TrayInfo[trays.length];
        for (int i = 0; i < trays.length; i++) {
            m_TrayInfos[i] = new TrayInfo(trays[i]);
        }
        // in the order the array keeps them (its tray positions), any others after them
        TrayRef[] order = getTrayPositionList().getTrayPosition();
        final java.util.List positions = java.util.Arrays.asList((order == null) ? new TrayRef[0] : order);
        java.util.Arrays.sort(m_TrayInfos, new java.util.Comparator() {
            public int compare(Object a, Object b) {
                return position(((TrayInfo) a).getReference()) - position(((TrayInfo) b).getReference());
            }

            private int position(ManagementObjectReference ref) {
                int index = positions.indexOf(ref);
                return (index < 0) ? positions.size() : index;
            }
        });

        Drive[] drives = bundle.getDrive();
        m_DriveInfos = new DriveInfo[drives.length];
        for (int i = 0; i < drives.length; i++) {
            m_DriveInfos[i] = new DriveInfo(drives[i]);
        }

        VolumeGroup[] groups = bundle.getVolumeGroup();
        m_VolumeGroupInfos = new VolumeGroupInfo[groups.length];
        for (int i = 0; i < groups.length; i++) {
            m_VolumeGroupInfos[i] = new VolumeGroupInfo(groups[i]);
        }

        Volume[] volumes = bundle.getVolume();
        m_VolumeInfos = new VolumeInfo[volumes.length];
        for (int i = 0; i < volumes.length; i++) {
            m_VolumeInfos[i] = new VolumeInfo(volumes[i]);
            m_VolumeInfos[i].setDVEStatus(bundle.getDveVolume());
        }

        FreeExtent[] extents = bundle.getFreeExtent();
        m_FreeExtentInfos = new FreeExtentInfo[extents.length];
        for (int i = 0; i < extents.length; i++) {
            m_FreeExtentInfos[i] = new FreeExtentInfo(extents[i]);
        }

        SnapshotVolume[] snapshots = bundle.getSnapshotVolume();
        m_SnapshotVolumeInfos = new SnapshotVolumeInfo[snapshots.length];
        for (int i = 0; i < snapshots.length; i++) {
            m_SnapshotVolumeInfos[i] = new SnapshotVolumeInfo(snapshots[i]);
        }

        GhostVolume[] ghosts = bundle.getGhostVolume();
        m_GhostVolumeInfos = new GhostVolumeInfo[ghosts.length];
        for (int i = 0; i < ghosts.length; i++) {
            m_GhostVolumeInfos[i] = new GhostVolumeInfo(ghosts[i]);
        }

        MirrorProxyVolume[] proxies = bundle.getMirrorProxyVolume();
        m_MirrorProxyVolumeInfos = new MirrorProxyVolumeInfo[proxies.length];
        for (int i = 0; i < proxies.length; i++) {
            m_MirrorProxyVolumeInfos[i] = new MirrorProxyVolumeInfo(proxies[i]);
        }

        Cluster[] clusters = bundle.getCluster();
        m_ClusterInfos = new ClusterInfo[clusters.length];
        for (int i = 0; i < clusters.length; i++) {
            m_ClusterInfos[i] = new ClusterInfo(clusters[i]);
        }

        Host[] hosts = bundle.getHost();
        m_HostInfos = new HostInfo[hosts.length];
        for (int i = 0; i < hosts.length; i++) {
            m_HostInfos[i] = new HostInfo(hosts[i]);
        }

        HostPort[] ports = bundle.getHostPort();
        m_HostPortInfos = new HostPortInfo[ports.length];
        for (int i = 0; i < ports.length; i++) {
            m_HostPortInfos[i] = new HostPortInfo(ports[i]);
        }

        LUNMapping[] mappings = bundle.getLunMapping();
        m_LunMappingInfos = new LunMappingInfo[mappings.length];
        for (int i = 0; i < mappings.length; i++) {
            m_LunMappingInfos[i] = new LunMappingInfo(mappings[i]);
        }

        m_AccessVolumeInfo = new AccessVolumeInfo(getAccessVolume());
        m_UsageHints = bundle.getUsageHint();
        m_HostSpecificValues = bundle.getHostSpecificValues();

        Component[] components = bundle.getComponent();
        m_ComponentInfos = new ComponentInfo[components.length];
        for (int i = 0; i < components.length; i++) {
            m_ComponentInfos[i] = new ComponentInfo(components[i]);
        }

        MetadataVolume[] metadata = bundle.getMetadataVolume();
        m_MetadataVolumeInfos = new MetadataVolumeInfo[metadata.length];
        for (int i = 0; i < metadata.length; i++) {
            m_MetadataVolumeInfos[i] = new MetadataVolumeInfo(metadata[i]);
        }

        ObjectGraph og = new ObjectGraph(this);
        swizzle(m_ControllerInfos, og);
        swizzle(m_TrayInfos, og);
        swizzle(m_DriveInfos, og);
        swizzle(m_VolumeGroupInfos, og);
        swizzle(m_VolumeInfos, og);
        swizzle(m_FreeExtentInfos, og);
        swizzle(m_SnapshotVolumeInfos, og);
        swizzle(m_GhostVolumeInfos, og);
        swizzle(m_MirrorProxyVolumeInfos, og);
        swizzle(m_ClusterInfos, og);
        swizzle(m_HostInfos, og);
        swizzle(m_HostPortInfos, og);
        swizzle(m_LunMappingInfos, og);
        swizzle(m_ComponentInfos, og);
        swizzle(m_MetadataVolumeInfos, og);
        for (int i = 0; i < m_FreeExtentInfos.length; i++) {
            if (m_FreeExtentInfos[i].getVolumeGroupInfo() != null)
                m_FreeExtentInfos[i].getVolumeGroupInfo().setContainsFreeExtents(true);
        }
    }

    private static void swizzle(ManagementObjectVersion[] objects, ObjectGraph og) {
        for (int i = 0; i < objects.length; i++) {
            objects[i].swizzleReferences(og);
        }
    }

    public ControllerInfo[] getControllerInfos() {
        return m_ControllerInfos;
    }

    /**
     * Returns the controller the reference names, or null.
     */
    public ControllerInfo getControllerInfoFor(ControllerRef ref) {
        for (int i = 0; i < m_ControllerInfos.length; i++) {
            if (m_ControllerInfos[i].getReference().equals(ref))
                return m_ControllerInfos[i];
        }
        return null;
    }

    public DriveInfo[] getDriveInfos() {
        return m_DriveInfos;
    }

    /**
     * Returns the drives that belong to the volume group.
     */
    public DriveInfo[] getDriveInfosInVolGroup(VolumeGroupRef ref) {
        ManagementObjectReference groupRef = new ManagementObjectReference(ref.getRefToken());
        Vector drives = new Vector();
        for (int i = 0; i < m_DriveInfos.length; i++) {
            if (groupRef.equals(m_DriveInfos[i].getCurrentVolumeGroupRef()))
                drives.addElement(m_DriveInfos[i]);
        }
        DriveInfo[] result = new DriveInfo[drives.size()];
        drives.copyInto(result);
        return result;
    }

    public TrayInfo[] getTrayInfos() {
        return m_TrayInfos;
    }

    /**
     * Returns the tray the reference names, or null.
     */
    public TrayInfo getTrayInfoFor(TrayRef ref) {
        for (int i = 0; i < m_TrayInfos.length; i++) {
            if (m_TrayInfos[i].getReference().equals(ref))
                return m_TrayInfos[i];
        }
        return null;
    }

    /**
     * Gets the user assigned label of the array as a string.
     */
    public String getUserAssignedLabel() {
        return UnicodeTranslator.getString(getSaInfo().getStorageArrayLabel().getValue());
    }

    public VolumeGroupInfo[] getVolumeGroupInfos() {
        return m_VolumeGroupInfos;
    }

    public VolumeInfo[] getVolumeInfos() {
        return m_VolumeInfos;
    }

    /**
     * Returns the volumes of the volume group.
     */
    public VolumeInfo[] getVolumeInfosInVolGroup(VolumeGroupRef ref) {
        ManagementObjectReference groupRef = new ManagementObjectReference(ref.getRefToken());
        Vector volumes = new Vector();
        for (int i = 0; i < m_VolumeInfos.length; i++) {
            if (groupRef.equals(m_VolumeInfos[i].getVolumeGroupRef()))
                volumes.addElement(m_VolumeInfos[i]);
        }
        VolumeInfo[] result = new VolumeInfo[volumes.size()];
        volumes.copyInto(result);
        return result;
    }

    public FreeExtentInfo[] getFreeExtentInfos() {
        return m_FreeExtentInfos;
    }

    /**
     * Returns the free extents of the volume group.
     */
    public FreeExtentInfo[] getFreeExtentInfosInVolGroup(VolumeGroupRef ref) {
        ManagementObjectReference groupRef = new ManagementObjectReference(ref.getRefToken());
        Vector extents = new Vector();
        for (int i = 0; i < m_FreeExtentInfos.length; i++) {
            if (groupRef.equals(m_FreeExtentInfos[i].getVolumeGroupRef()))
                extents.addElement(m_FreeExtentInfos[i]);
        }
        FreeExtentInfo[] result = new FreeExtentInfo[extents.size()];
        extents.copyInto(result);
        return result;
    }

    public SnapshotVolumeInfo[] getSnapshotVolumeInfos() {
        return m_SnapshotVolumeInfos;
    }

    public GhostVolumeInfo[] getGhostVolumeInfos() {
        return m_GhostVolumeInfos;
    }

    public MirrorProxyVolumeInfo[] getMirrorProxyVolumeInfos() {
        return m_MirrorProxyVolumeInfos;
    }

    /**
     * Returns the mirror proxy of the volume, or null when the volume is not mirrored.
     */
    public MirrorProxyVolumeInfo getMirrorProxyVolumeInfoFor(Volume volume) {
        return getMirrorProxyVolumeInfoFor(volume.getVolumeRef());
    }

    /**
     * Returns the mirror proxy whose base volume the reference names, or null.
     */
    public MirrorProxyVolumeInfo getMirrorProxyVolumeInfoFor(SYMbolRef ref) {
        ManagementObjectReference volumeRef = new ManagementObjectReference(ref.getRefToken());
        for (int i = 0; i < m_MirrorProxyVolumeInfos.length; i++) {
            if (volumeRef.equals(m_MirrorProxyVolumeInfos[i].getBaseVolume()))
                return m_MirrorProxyVolumeInfos[i];
        }
        return null;
    }

    /**
     * Whether the array lists the capability (Capability values).
     */
    public boolean isCapabilityEnabled(int capability) {
        Capability[] capabilities = getCapabilities();
        for (int i = 0; capabilities != null && i < capabilities.length; i++) {
            if (capabilities[i].getValue() == capability)
                return true;
        }
        return false;
    }

    /**
     * Returns the snapshots whose base volume the reference names.
     */
    public SnapshotVolumeInfo[] getSnapshotVolumeInfosInVolume(SYMbolRef ref) {
        ManagementObjectReference volumeRef = new ManagementObjectReference(ref.getRefToken());
        Vector snapshots = new Vector();
        for (int i = 0; i < m_SnapshotVolumeInfos.length; i++) {
            if (volumeRef.equals(m_SnapshotVolumeInfos[i].getBaseVolume()))
                snapshots.addElement(m_SnapshotVolumeInfos[i]);
        }
        SnapshotVolumeInfo[] result = new SnapshotVolumeInfo[snapshots.size()];
        snapshots.copyInto(result);
        return result;
    }

    public ClusterInfo[] getClusterInfos() {
        return m_ClusterInfos;
    }

    public HostInfo[] getHostInfos() {
        return m_HostInfos;
    }

    public HostPortInfo[] getHostPortInfos() {
        return m_HostPortInfos;
    }

    public LunMappingInfo[] getLunMappingInfos() {
        return m_LunMappingInfos;
    }

    public AccessVolumeInfo getAccessVolumeInfo() {
        return m_AccessVolumeInfo;
    }

    /**
     * Whether the premium feature (PremiumFeature type) is enabled on the array.
     */
    public boolean isPremiumFeatureEnabled(int featureType) {
        PremiumFeature[] features = getPremiumFeatures();
        for (int i = 0; features != null && i < features.length; i++) {
            if (features[i].getFeatureType() == featureType && features[i].getIsEnabled())
                return true;
        }
        return false;
    }

    public boolean areAnyPremiumFeaturesEnabled() {
        PremiumFeature[] features = getPremiumFeatures();
        for (int i = 0; features != null && i < features.length; i++) {
            if (features[i].getIsEnabled())
                return true;
        }
        return false;
    }

    public boolean isAnyPartitionsFeatureEnabled() {
        return isPremiumFeatureEnabled(PremiumFeature.FEATURE_STORAGE_PARTITIONS);
    }

    /**
     * The segment size and read-ahead the array advises for each kind of use.
     */
    public VolumeUsageHint[] getUsageHints() {
        return m_UsageHints;
    }

    /**
     * Whether a drive is left that is in no volume group and no hot spare.
     */
    public boolean containsFreeDrives() {
        for (int i = 0; i < m_DriveInfos.length; i++) {
            if (m_DriveInfos[i].getAvailable() && !m_DriveInfos[i].getHotSpare())
                return true;
        }
        return false;
    }

    public ComponentInfo[] getComponentInfos() {
        return m_ComponentInfos;
    }

    /**
     * The drive side minihubs (component type 7, minihub type 2) of the array.
     */
    public MinihubInfo[] getDriveSideMinihubInfos() {
        Vector minihubs = new Vector();
        for (int i = 0; i < m_ComponentInfos.length; i++) {
            if (m_ComponentInfos[i].getComponentData().getComponentType().getValue() == 7
                    && m_ComponentInfos[i].getComponentData().getMinihub().getMinihubData().getMinihubType().getValue() == 2)
                minihubs.addElement(m_ComponentInfos[i].getComponentData().getMinihub());
        }
        MinihubInfo[] infos = new MinihubInfo[minihubs.size()];
        minihubs.copyInto(infos);
        return infos;
    }

    public MetadataVolumeInfo[] getMetadataVolumeInfos() {
        return m_MetadataVolumeInfos;
    }

    /**
     * Per host type, the values the array applies to hosts of that type.
     */
    public HostSpecificValues[] getHostSpecificVals() {
        return m_HostSpecificValues;
    }

    /**
     * Whether remote volume mirroring is activated (its repositories exist).
     */
    public boolean getRemoteMirroringActive() {
        return getSaInfo().getRemoteMirroringActive();
    }

    /**
     * Returns the volume the reference names, or null.
     */
    public VolumeInfo getVolumeInfoFor(VolumeRef ref) {
        return (VolumeInfo) find(m_VolumeInfos, ref);
    }

    /**
     * Returns the snapshot whose repository volume the reference names, or null.
     */
    public SnapshotVolumeInfo getSnapshotVolumeInfoFor(SYMbolRef ref) {
        ManagementObjectReference volumeRef = new ManagementObjectReference(ref.getRefToken());
        for (int i = 0; i < m_SnapshotVolumeInfos.length; i++) {
            if (volumeRef.equals(m_SnapshotVolumeInfos[i].getRepositoryVolume()))
                return m_SnapshotVolumeInfos[i];
        }
        return null;
    }

    /**
     * Returns the free extent the reference names, or null.
     */
    public FreeExtentInfo getFreeExtentInfoFor(FreeExtentRef ref) {
        return (FreeExtentInfo) find(m_FreeExtentInfos, ref);
    }

    /**
     * Returns the metadata volume the reference names, or null.
     */
    public MetadataVolumeInfo getMetadataVolumeInfoFor(SYMbolRef ref) {
        return (MetadataVolumeInfo) find(m_MetadataVolumeInfos, ref);
    }

    private static ManagementObjectVersion find(ManagementObjectVersion[] objects, SYMbolRef ref) {
        for (int i = 0; i < objects.length; i++) {
            if (objects[i].getReference().equals(ref))
                return objects[i];
        }
        return null;
    }
}
