package zaltevo.v0800api05.sam.util;

import zaltevo.v0820api07.sam.jal.AccessVolumeInfo;
import zaltevo.v0820api07.sam.jal.ClusterInfo;
import zaltevo.v0820api07.sam.jal.ControllerInfo;
import zaltevo.v0820api07.sam.jal.DriveInfo;
import zaltevo.v0820api07.sam.jal.FreeExtentInfo;
import zaltevo.v0820api07.sam.jal.GhostVolumeInfo;
import zaltevo.v0820api07.sam.jal.HostInfo;
import zaltevo.v0820api07.sam.jal.HostPortInfo;
import zaltevo.v0820api07.sam.jal.LunMappingInfo;
import zaltevo.v0820api07.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0820api07.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0820api07.sam.jal.VolumeGroupInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;

import java.util.EventObject;

/**
 * What the user selected in a view: the selection type the view names, and
 * the selected object.  Types: 1 volume, 2 volume group, 3 drives, 4
 * controller, 5 free capacity, 6 unconfigured capacity, 7 storage array,
 * 9 snapshot, 10 repository volume, 16 and up missing or mirrored volumes,
 * 1000 nothing; in the mappings view 8 the storage array, 11 host group,
 * 12 host, 13 default group, 14 host port, 15 LUN mapping, 17 volume, 18
 * access volume, 19 snapshot, 20 mappable volumes, 24 a host's ports.  The view is 100 for the mappings view, 101 for the
 * configuration view.
 */
public class SelectionEvent extends EventObject
{
    public static final int VOLUME = 1;
    public static final int VOLUME_GROUP = 2;
    public static final int CONTROLLER = 4;
    public static final int FREE_CAPACITY = 5;
    public static final int CLUSTER = 11;
    public static final int HOST = 12;
    public static final int HOST_PORT = 14;
    public static final int MAPPING = 15;
    public static final int MAPPING_VIEW = 100;
    public static final int CONFIGURATION_VIEW = 101;

    private int m_SelectionType;
    private int m_View = CONFIGURATION_VIEW;
    private VolumeInfo m_Volume;
    private VolumeGroupInfo m_VolumeGroup;
    private FreeExtentInfo m_FreeExtent;
    private DriveInfo[] m_Drives = new DriveInfo[0];
    private ControllerInfo m_Controller;
    private SnapshotVolumeInfo m_Snapshot;
    private GhostVolumeInfo m_GhostVolume;
    private MirrorProxyVolumeInfo m_Mirror;
    private ClusterInfo m_Cluster;
    private HostInfo m_Host;
    private HostPortInfo m_HostPort;
    private AccessVolumeInfo m_AccessVolume;
    private LunMappingInfo m_Mapping;

    public SelectionEvent(Object source, int selectionType)
    {
        super(source);
        m_SelectionType = selectionType;
    }

    public SelectionEvent(Object source, int selectionType, int view)
    {
        this(source, selectionType);
        m_View = view;
    }

    public SelectionEvent(Object source, VolumeInfo volume)
    {
        this(source, VOLUME);
        m_Volume = volume;
    }

    public SelectionEvent(Object source, VolumeGroupInfo volumeGroup)
    {
        this(source, VOLUME_GROUP);
        m_VolumeGroup = volumeGroup;
    }

    public SelectionEvent(Object source, FreeExtentInfo freeExtent)
    {
        this(source, FREE_CAPACITY);
        m_FreeExtent = freeExtent;
    }

    public SelectionEvent(Object source, ControllerInfo controller)
    {
        this(source, CONTROLLER);
        m_Controller = controller;
    }

    public SelectionEvent(Object source, DriveInfo[] drives, int selectionType)
    {
        this(source, selectionType);
        m_Drives = drives;
    }

    public SelectionEvent(Object source, int selectionType, VolumeInfo volume, int view)
    {
        this(source, selectionType, view);
        m_Volume = volume;
    }

    public SelectionEvent(Object source, int selectionType, SnapshotVolumeInfo snapshot, int view)
    {
        this(source, selectionType, view);
        m_Snapshot = snapshot;
    }

    public SelectionEvent(Object source, int selectionType, GhostVolumeInfo ghostVolume)
    {
        this(source, selectionType);
        m_GhostVolume = ghostVolume;
    }

    public SelectionEvent(Object source, int selectionType, MirrorProxyVolumeInfo mirror, int view)
    {
        this(source, selectionType, view);
        m_Mirror = mirror;
    }

    public SelectionEvent(Object source, ClusterInfo cluster)
    {
        this(source, CLUSTER, MAPPING_VIEW);
        m_Cluster = cluster;
    }

    public SelectionEvent(Object source, HostInfo host)
    {
        this(source, host, HOST, MAPPING_VIEW);
    }

    public SelectionEvent(Object source, HostInfo host, int selectionType, int view)
    {
        this(source, selectionType, view);
        m_Host = host;
    }

    public SelectionEvent(Object source, HostPortInfo hostPort)
    {
        this(source, HOST_PORT, MAPPING_VIEW);
        m_HostPort = hostPort;
    }

    public SelectionEvent(Object source, int selectionType, AccessVolumeInfo accessVolume, int view)
    {
        this(source, selectionType, view);
        m_AccessVolume = accessVolume;
    }

    public SelectionEvent(Object source, LunMappingInfo mapping)
    {
        this(source, MAPPING, MAPPING_VIEW);
        m_Mapping = mapping;
    }

    public AccessVolumeInfo getAccessVolume()
    {
        return m_AccessVolume;
    }

    public ClusterInfo getCluster()
    {
        return m_Cluster;
    }

    public HostInfo getHost()
    {
        return m_Host;
    }

    public HostPortInfo getHostPort()
    {
        return m_HostPort;
    }

    public LunMappingInfo getMapping()
    {
        return m_Mapping;
    }

    public ControllerInfo getController()
    {
        return m_Controller;
    }

    public DriveInfo[] getDrives()
    {
        return m_Drives;
    }

    public FreeExtentInfo getFreeExtent()
    {
        return m_FreeExtent;
    }

    public GhostVolumeInfo getGhostVolume()
    {
        return m_GhostVolume;
    }

    public MirrorProxyVolumeInfo getMirror()
    {
        return m_Mirror;
    }

    public int getSelectionType()
    {
        return m_SelectionType;
    }

    public SnapshotVolumeInfo getSnapshot()
    {
        return m_Snapshot;
    }

    public int getView()
    {
        return m_View;
    }

    public VolumeInfo getVolume()
    {
        return m_Volume;
    }

    public VolumeGroupInfo getVolumeGroup()
    {
        return m_VolumeGroup;
    }
}
