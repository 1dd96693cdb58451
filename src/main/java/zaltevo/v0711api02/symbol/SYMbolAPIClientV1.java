package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCClient;
import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The SYMbol RPC client of one array controller or host agent: program
 * SYMBOL_PROGRAM version SYMBOL_VERSION over TCP, every call carrying the
 * AUTH_SYMBOL credential of SYMbolAuthGenerator.
 */
public class SYMbolAPIClientV1 implements SYMbolAPIConstants {

	public static final int SYMBOL_PROGRAM = 0x20000101;
	public static final int SYMBOL_VERSION = 1;

	/** Sets the preferred loop ID of a controller's host interface. */
	public static final int PROC_SET_HOST_INTERFACE_PARAMS = 100;

	/** Gives the array a premium feature key; sets the order it keeps its trays in. */
	public static final int PROC_ENABLE_FEATURE = 110;
	public static final int PROC_SET_TRAY_POSITIONS = 111;

	public static final int PROC_NULL = 0;
	public static final int PROC_DISCOVER_CONTROLLERS = 1;
	public static final int PROC_GET_STORAGE_ARRAY = 2;
	public static final int PROC_GET_OBJECT_GRAPH = 3;
	public static final int PROC_SET_VOLUME_PARAMS = 4;
	public static final int PROC_SET_VOLUME_CACHE_PARAMS = 5;
	public static final int PROC_SET_VOLUME_MEDIA_SCAN_PARAMS = 6;
	public static final int PROC_ASSIGN_VOLUME_OWNERSHIP = 7;
	public static final int PROC_DELETE_VOLUME = 8;
	public static final int PROC_GET_VOLUME_CANDIDATES = 9;
	public static final int PROC_CREATE_VOLUME = 10;
	public static final int PROC_CREATE_LUN_MAPPING = 11;
	public static final int PROC_CREATE_CLUSTER = 12;
	public static final int PROC_CREATE_HOST = 13;
	public static final int PROC_CREATE_HOST_PORT = 14;
	public static final int PROC_SET_HOST_PORT_TYPE = 15;
	public static final int PROC_GET_REPOSITORY_UTILIZATION = 16;
	public static final int PROC_GET_VOLUME_ACTION_PROGRESS = 17;
	public static final int PROC_SET_SNAPSHOT_PARAMS = 18;
	public static final int PROC_GET_UNLABELED_HOST_PORTS = 80;
	public static final int PROC_DELETE_MAPPING_OBJECT = 81;
	public static final int PROC_RENAME_MAPPING_OBJECT = 82;
	public static final int PROC_MOVE_MAPPING_OBJECT = 83;
	public static final int PROC_CHANGE_LUN_MAPPING = 84;
	public static final int PROC_REPLACE_HOST_PORT = 85;
	public static final int PROC_DELETE_VOLUME_GROUP = 19;
	public static final int PROC_SET_DRIVE_HOT_SPARE = 20;
	public static final int PROC_SET_CONTROLLER_AVAILABILITY = 21;
	public static final int PROC_SET_CONTROLLER_MODE = 22;
	public static final int PROC_RESET_CONTROLLER = 23;
	public static final int PROC_SET_SA_USER_LABEL = 24;
	public static final int PROC_SET_SA_MEDIA_SCAN_PERIOD = 25;
	public static final int PROC_SET_SA_CACHE_PARAMS = 26;
	public static final int PROC_SET_CONTROLLER_TIME = 27;
	public static final int PROC_CLEAR_SA_CONFIGURATION = 28;
	public static final int PROC_AUTO_SA_CONFIGURATION = 29;
	public static final int PROC_START_DRIVE_IDENTIFICATION = 30;
	public static final int PROC_STOP_IDENTIFICATION = 31;
	public static final int PROC_SET_VOLUME_GROUP_RAID_LEVEL = 32;
	public static final int PROC_SET_VOLUME_SEGMENT_SIZE = 33;
	public static final int PROC_START_VOLUME_GROUP_DEFRAG = 34;
	public static final int PROC_SET_VOLUME_GROUP_AVAILABILITY = 35;
	public static final int PROC_REVIVE_VOLUME_GROUP = 36;
	public static final int PROC_FORMAT_VOLUME = 37;
	public static final int PROC_FAIL_DRIVE = 38;
	public static final int PROC_REVIVE_DRIVE = 39;
	public static final int PROC_RECONSTRUCT_DRIVE = 40;
	public static final int PROC_INITIALIZE_DRIVE = 41;
	public static final int PROC_SET_CONTROLLER_QUIESCED = 42;
	public static final int PROC_DISABLE_FEATURE = 43;
	public static final int PROC_CREATE_SNAPSHOT = 44;
	public static final int PROC_DELETE_SNAPSHOT = 45;
	public static final int PROC_DELETE_GHOST_VOLUME = 46;
	public static final int PROC_DISABLE_SNAPSHOT = 47;
	public static final int PROC_RECREATE_SNAPSHOT = 48;
	public static final int PROC_SET_VOLUME_LABEL = 60;
	public static final int PROC_SET_SA_PASSWORD = 61;
	public static final int PROC_CLEAR_EVENT_LOG = 62;
	public static final int PROC_SET_BATTERY_INSTALL_DATE = 63;
	public static final int PROC_GET_NVSRAM_BYTE = 64;
	public static final int PROC_SET_NVSRAM_BYTE = 65;
	public static final int PROC_DOWNLOAD_FIRMWARE = 66;
	public static final int PROC_GET_STATE_CAPTURE = 67;
	public static final int PROC_GET_READ_LINK_STATUS = 145;

	/** What PROC_DOWNLOAD_FIRMWARE loads. */
	public static final int DOWNLOAD_NVSRAM = 0;
	public static final int DOWNLOAD_CONTROLLER_FIRMWARE = 1;
	public static final int DOWNLOAD_DRIVE_FIRMWARE = 2;
	public static final int DOWNLOAD_ESM_FIRMWARE = 3;
	public static final int PROC_CHECK_VOLUME_PARITY = 49;
	public static final int PROC_START_VOLUME_EXPANSION = 50;

	/** The array's health: its event log, its request counts, a controller's diagnostics. */
	public static final int PROC_GET_EVENT_LOG = 120;
	public static final int PROC_GET_PERFORMANCE_STATS = 121;
	public static final int PROC_RUN_CONTROLLER_DIAGNOSTICS = 122;

	private static final int CONNECT_TIMEOUT = 5000;

	private RPCClient m_Client;
	private SYMbolAuthGenerator m_AuthGenerator;
	private String m_Password = "";

	/**
	 * Connects to addr; with tryAll, the other addresses of the host name addr
	 * was made from are tried when addr itself cannot be reached.
	 */
	public SYMbolAPIClientV1(InetAddress addr, int port, boolean tryAll)
			throws IOException, RPCError {
		IOException failure = null;
		InetAddress[] addresses = tryAll ? allAddresses(addr)
				: new InetAddress[] { addr };
		for (int i = 0; i < addresses.length && m_Client == null; i++) {
			try {
				m_Client = new RPCClient(addresses[i], port, SYMBOL_PROGRAM,
						SYMBOL_VERSION, CONNECT_TIMEOUT);
			} catch (IOException e) {
				failure = e;
			}
		}
		if (m_Client == null) {
			throw failure;
		}
		setArrayId(new SAIdentifier());
	}

	/** Names the array the calls are meant for (a host agent routes by it). */
	public void setArrayId(SAIdentifier arrayId) throws RPCError {
		m_AuthGenerator = new SYMbolAuthGenerator(m_Client.getLocalAddress(),
				arrayId);
		m_AuthGenerator.setPassword(m_Password);
		m_Client.setAuthGenerator(m_AuthGenerator);
	}

	public void setPassword(String password) {
		m_Password = password;
		m_AuthGenerator.setPassword(password);
	}

	public DiscoveryResponse discoverControllers() throws IOException,
			RPCError {
		DiscoveryResponse response = new DiscoveryResponse();
		m_Client.call(PROC_DISCOVER_CONTROLLERS, null, response);
		return response;
	}

	public StorageArray getStorageArray() throws IOException, RPCError {
		StorageArray sa = new StorageArray();
		m_Client.call(PROC_GET_STORAGE_ARRAY, null, sa);
		return sa;
	}

	public ObjectBundle getObjectGraph() throws IOException, RPCError {
		ObjectBundle bundle = new ObjectBundle();
		m_Client.call(PROC_GET_OBJECT_GRAPH, null, bundle);
		return bundle;
	}

	/** Sets the reconstruction (modification) priority of a volume. */
	public ReturnCode setVolumeParams(VolumeRef volume, int reconPriority)
			throws IOException, RPCError {
		return callForReturnCode(PROC_SET_VOLUME_PARAMS,
				new XDRType[] { volume, new IntArgument(reconPriority) });
	}

	public ReturnCode setVolumeCacheParams(VolumeRef volume, VolumeCache cache)
			throws IOException, RPCError {
		return callForReturnCode(PROC_SET_VOLUME_CACHE_PARAMS,
				new XDRType[] { volume, cache });
	}

	public ReturnCode setVolumeMediaScanParams(VolumeRef volume,
			VolumeMediaScanParams mediaScan) throws IOException, RPCError {
		return callForReturnCode(PROC_SET_VOLUME_MEDIA_SCAN_PARAMS,
				new XDRType[] { volume, mediaScan });
	}

	/** Makes the controller the current and preferred owner of the volume. */
	public ReturnCode assignVolumeOwnership(VolumeRef volume,
			ControllerRef controller) throws IOException, RPCError {
		return callForReturnCode(PROC_ASSIGN_VOLUME_OWNERSHIP,
				new XDRType[] { volume, controller });
	}

	public ReturnCode deleteVolume(VolumeRef volume) throws IOException,
			RPCError {
		return callForReturnCode(PROC_DELETE_VOLUME, new XDRType[] { volume });
	}

	/**
	 * The volumes the array could create now: on its free extents
	 * (CANDIDATE_FREE_EXTENT), on new volume groups of its unassigned drives
	 * (CANDIDATE_DRIVE_COUNT), or on a new volume group of the given drives
	 * (CANDIDATE_MANUAL; the list is empty otherwise); a RAID level of -1
	 * stands for any level.
	 */
	public VolumeCandidate[] getVolumeCandidates(
			CandidateSelectionType type, RAIDLevel raidLevel,
			DriveRefList drives) throws IOException, RPCError {
		final List candidates = new ArrayList();
		m_Client.call(PROC_GET_VOLUME_CANDIDATES,
				new Arguments(new XDRType[] { type, raidLevel, drives }),
				new XDRType() {
					public void xdrDecode(XDRInputStream xdr) throws RPCError {
						int len = xdr.getInt();
						if (len < 0) {
							throw new RPCError("XDR_DECODE");
						}
						for (int s = 0; s < len; s++) {
							VolumeCandidate candidate = new VolumeCandidate();
							candidate.xdrDecode(xdr);
							candidates.add(candidate);
						}
					}

					public void xdrEncode(XDROutputStream xdr) {
					}
				});
		return (VolumeCandidate[]) candidates
				.toArray(new VolumeCandidate[candidates.size()]);
	}

	/**
	 * Creates a volume on a candidate, owned by the controller; unless
	 * mapLater, the array maps it to the default host group.
	 */
	public ReturnCode createVolume(ControllerRef owner,
			VolumeCandidate candidate, String label, long capacity,
			int segmentSize, int readAheadMultiplier, boolean mapLater)
			throws IOException, RPCError {
		return callForReturnCode(PROC_CREATE_VOLUME, new XDRType[] { owner,
				candidate, label(label), new LongArgument(capacity),
				new IntArgument(segmentSize),
				new IntArgument(readAheadMultiplier),
				new IntArgument(mapLater ? 1 : 0) });
	}

	/**
	 * Maps a volume, snapshot or the access volume at the LUN, for a host
	 * group or host (target), or for the default group when target's token is
	 * all zeros.
	 */
	public ReturnCode createLUNMapping(SYMbolRef volume, int lun, int perms,
			SYMbolRef target) throws IOException, RPCError {
		return callForReturnCode(PROC_CREATE_LUN_MAPPING, new XDRType[] {
				volume, new IntArgument(lun), new IntArgument(perms), target });
	}

	public ReturnCode createCluster(String label) throws IOException, RPCError {
		return callForReturnCode(PROC_CREATE_CLUSTER,
				new XDRType[] { label(label) });
	}

	/** A host in the host group (or in none when its token is all zeros). */
	public ReturnCode createHost(String label, ClusterRef cluster)
			throws IOException, RPCError {
		return callForReturnCode(PROC_CREATE_HOST, new XDRType[] {
				label(label), cluster });
	}

	public ReturnCode createHostPort(byte[] portName, String label,
			int hostPortTypeIndex, HostRef host) throws IOException, RPCError {
		HostPort port = new HostPort();
		port.setPortName(portName);
		port.setLabel(label(label));
		port.setHostPortTypeIndex(hostPortTypeIndex);
		port.setHostRef(host);
		port.getHostPortRef().setRefToken(new byte[REF_BYTES]);
		return callForReturnCode(PROC_CREATE_HOST_PORT, new XDRType[] { port });
	}

	/** Deletes a host group (with its hosts), host (with its ports), host port or LUN mapping. */
	public ReturnCode deleteMappingObject(SYMbolRef object) throws IOException, RPCError {
		return callForReturnCode(PROC_DELETE_MAPPING_OBJECT, new XDRType[] { object });
	}

	/** Gives a host group, host or host port another label. */
	public ReturnCode renameMappingObject(SYMbolRef object, String label) throws IOException, RPCError {
		return callForReturnCode(PROC_RENAME_MAPPING_OBJECT, new XDRType[] { object, label(label) });
	}

	/** Moves a host to a host group (none when its token is all zeros) or a host port to a host. */
	public ReturnCode moveMappingObject(SYMbolRef item, SYMbolRef container) throws IOException, RPCError {
		return callForReturnCode(PROC_MOVE_MAPPING_OBJECT, new XDRType[] { item, container });
	}

	/** Moves a LUN mapping to another LUN and host group or host (the default group when the token is all zeros). */
	public ReturnCode changeLUNMapping(SYMbolRef mapping, int lun, SYMbolRef target) throws IOException, RPCError {
		return callForReturnCode(PROC_CHANGE_LUN_MAPPING, new XDRType[] { mapping, new IntArgument(lun), target });
	}

	/** Gives the host port the world wide name of another port (a replaced adapter). */
	public ReturnCode replaceHostPort(HostPortRef port, byte[] portName) throws IOException, RPCError {
		HostPort replacement = new HostPort();
		replacement.setHostPortRef(port);
		replacement.setPortName(portName);
		replacement.setLabel(label(""));
		replacement.getHostRef().setRefToken(new byte[REF_BYTES]);
		return callForReturnCode(PROC_REPLACE_HOST_PORT, new XDRType[] { replacement });
	}

	/** Sets the host type of the port, or the array's default host type when its token is all zeros. */
	public ReturnCode setHostPortType(HostPortRef port, int hostPortTypeIndex)
			throws IOException, RPCError {
		return callForReturnCode(PROC_SET_HOST_PORT_TYPE, new XDRType[] {
				port, new IntArgument(hostPortTypeIndex) });
	}

	/**
	 * Sets the preferred loop ID of the controller's fibre channel host
	 * interface with the world-wide port name.
	 */
	public ReturnCode setHostInterfaceParams(ControllerRef controller,
			byte[] portName, int preferredId) throws IOException, RPCError {
		return callForReturnCode(PROC_SET_HOST_INTERFACE_PARAMS, new XDRType[] {
				controller, new OpaqueArgument(portName),
				new IntArgument(preferredId) });
	}

	/** How full the repository of each snapshot is. */
	public RepositoryUtilizationList getRepositoryUtilization(
			final SnapshotRef[] snapshots) throws IOException, RPCError {
		RepositoryUtilizationList list = new RepositoryUtilizationList();
		m_Client.call(PROC_GET_REPOSITORY_UTILIZATION, new XDRType() {
			public void xdrDecode(XDRInputStream xdr) {
			}

			public void xdrEncode(XDROutputStream xdr) throws RPCError {
				xdr.putInt(snapshots.length);
				for (int i = 0; i < snapshots.length; i++) {
					snapshots[i].xdrEncode(xdr);
				}
			}
		}, list);
		return list;
	}

	/** The percent done of the volume's long-running action; -1 when none runs. */
	public int getVolumeActionProgress(VolumeRef volume) throws IOException,
			RPCError {
		IntArgument percent = new IntArgument(0);
		m_Client.call(PROC_GET_VOLUME_ACTION_PROGRESS, volume, percent);
		return percent.m_Value;
	}

	/** The world wide names of the host ports the array sees that no host port of its topology names. */
	public byte[][] getUnlabeledHostPorts() throws IOException, RPCError {
		final byte[][][] names = new byte[1][][];
		m_Client.call(PROC_GET_UNLABELED_HOST_PORTS, null, new XDRType() {
			public void xdrDecode(XDRInputStream xdr) throws RPCError {
				names[0] = new byte[xdr.getInt()][];
				for (int i = 0; i < names[0].length; i++) {
					names[0][i] = xdr.getFixedOpaque(SYMbolAPIConstants.HOST_PORT_NAME_BYTES);
				}
			}

			public void xdrEncode(XDROutputStream xdr) {
			}
		});
		return names[0];
	}

	/** The repository settings of a snapshot. */
	public ReturnCode setSnapshotParams(SnapshotRef snapshot,
			int fullWarnThreshold, long extentStart, long extentSize,
			RepositoryFullPolicy policy, int rollbackPriority)
			throws IOException, RPCError {
		return callForReturnCode(PROC_SET_SNAPSHOT_PARAMS, new XDRType[] {
				snapshot, new IntArgument(fullWarnThreshold),
				new LongArgument(extentStart), new LongArgument(extentSize),
				policy, new IntArgument(rollbackPriority) });
	}

	/** Deletes the volume group with its volumes; its drives become unassigned. */
	public ReturnCode deleteVolumeGroup(VolumeGroupRef group) throws IOException,
			RPCError {
		return callForReturnCode(PROC_DELETE_VOLUME_GROUP, new XDRType[] { group });
	}

	/** Makes the unassigned drives hot spares, or hot spares unassigned drives. */
	public ReturnCode setDriveHotSpare(DriveRefList drives, boolean hotSpare)
			throws IOException, RPCError {
		return callForReturnCode(PROC_SET_DRIVE_HOT_SPARE, new XDRType[] {
				drives, new IntArgument(hotSpare ? 1 : 0) });
	}

	/** Places the controller online or offline (its volumes move to the other controller). */
	public ReturnCode setControllerAvailability(ControllerRef controller,
			boolean online) throws IOException, RPCError {
		return callForReturnCode(PROC_SET_CONTROLLER_AVAILABILITY, new XDRType[] {
				controller, new IntArgument(online ? 1 : 0) });
	}

	/** Makes the controller active or passive. */
	public ReturnCode setControllerMode(ControllerRef controller, boolean active)
			throws IOException, RPCError {
		return callForReturnCode(PROC_SET_CONTROLLER_MODE, new XDRType[] {
				controller, new IntArgument(active ? 1 : 0) });
	}

	public ReturnCode resetController(ControllerRef controller)
			throws IOException, RPCError {
		return callForReturnCode(PROC_RESET_CONTROLLER, new XDRType[] { controller });
	}

	/** Stops (quiesced) or resumes the controller's I/O. */
	public ReturnCode setControllerQuiesced(ControllerRef controller,
			boolean quiesced) throws IOException, RPCError {
		return callForReturnCode(PROC_SET_CONTROLLER_QUIESCED, new XDRType[] {
				controller, new IntArgument(quiesced ? 1 : 0) });
	}

	public ReturnCode setSAUserLabel(String name) throws IOException, RPCError {
		return callForReturnCode(PROC_SET_SA_USER_LABEL,
				new XDRType[] { label(name) });
	}

	/** The days a media scan of the array takes. */
	public ReturnCode setSAMediaScanPeriod(int days) throws IOException,
			RPCError {
		return callForReturnCode(PROC_SET_SA_MEDIA_SCAN_PERIOD,
				new XDRType[] { new IntArgument(days) });
	}

	/** The cache block size and the percent of dirty cache at which flushing starts and stops. */
	public ReturnCode setSACacheParams(int cacheBlockSize, int flushStart,
			int flushStop) throws IOException, RPCError {
		return callForReturnCode(PROC_SET_SA_CACHE_PARAMS, new XDRType[] {
				new IntArgument(cacheBlockSize), new IntArgument(flushStart),
				new IntArgument(flushStop) });
	}

	/** Sets the controllers' clocks to the time (milliseconds since 1970). */
	public ReturnCode setControllerTime(long time) throws IOException, RPCError {
		return callForReturnCode(PROC_SET_CONTROLLER_TIME,
				new XDRType[] { new LongArgument(time) });
	}

	/** Deletes every volume group, volume, hot spare and mapping of the array. */
	public ReturnCode clearSAConfiguration() throws IOException, RPCError {
		return callForReturnCode(PROC_CLEAR_SA_CONFIGURATION, new XDRType[0]);
	}

	/** Configures the unassigned drives into a volume group with one volume. */
	public ReturnCode autoSAConfiguration() throws IOException, RPCError {
		return callForReturnCode(PROC_AUTO_SA_CONFIGURATION, new XDRType[0]);
	}

	/** Makes the drives blink (locate); all drives when the list is empty. */
	public ReturnCode startDriveIdentification(DriveRefList drives)
			throws IOException, RPCError {
		return callForReturnCode(PROC_START_DRIVE_IDENTIFICATION,
				new XDRType[] { drives });
	}

	public ReturnCode stopIdentification() throws IOException, RPCError {
		return callForReturnCode(PROC_STOP_IDENTIFICATION, new XDRType[0]);
	}

	public ReturnCode setVolumeGroupRAIDLevel(VolumeGroupRef group,
			RAIDLevel raidLevel) throws IOException, RPCError {
		return callForReturnCode(PROC_SET_VOLUME_GROUP_RAID_LEVEL,
				new XDRType[] { group, raidLevel });
	}

	public ReturnCode setVolumeSegmentSize(VolumeRef volume, int segmentSize)
			throws IOException, RPCError {
		return callForReturnCode(PROC_SET_VOLUME_SEGMENT_SIZE, new XDRType[] {
				volume, new IntArgument(segmentSize) });
	}

	/** Gathers the free capacity of the volume group into one free extent. */
	public ReturnCode startVolumeGroupDefrag(VolumeGroupRef group)
			throws IOException, RPCError {
		return callForReturnCode(PROC_START_VOLUME_GROUP_DEFRAG,
				new XDRType[] { group });
	}

	public ReturnCode setVolumeGroupAvailability(VolumeGroupRef group,
			boolean online) throws IOException, RPCError {
		return callForReturnCode(PROC_SET_VOLUME_GROUP_AVAILABILITY,
				new XDRType[] { group, new IntArgument(online ? 1 : 0) });
	}

	public ReturnCode reviveVolumeGroup(VolumeGroupRef group)
			throws IOException, RPCError {
		return callForReturnCode(PROC_REVIVE_VOLUME_GROUP, new XDRType[] { group });
	}

	public ReturnCode formatVolume(VolumeRef volume) throws IOException,
			RPCError {
		return callForReturnCode(PROC_FORMAT_VOLUME, new XDRType[] { volume });
	}

	/** Fails, revives, reconstructs or initializes the drive (PROC_FAIL_DRIVE .. PROC_INITIALIZE_DRIVE). */
	public ReturnCode changeDrive(int procedure, DriveRef drive)
			throws IOException, RPCError {
		return callForReturnCode(procedure, new XDRType[] { drive });
	}

	/** Turns off the premium feature of the capability. */
	public ReturnCode disableFeature(Capability capability) throws IOException,
			RPCError {
		return callForReturnCode(PROC_DISABLE_FEATURE, new XDRType[] { capability });
	}

	/**
	 * Creates a snapshot of the base volume with its repository volume of the
	 * capacity on the candidate (owned like the base volume); unless mapLater,
	 * the array maps the snapshot.
	 */
	public ReturnCode createSnapshot(VolumeRef base, VolumeCandidate candidate,
			String snapshotLabel, String repositoryLabel, long repositoryCapacity,
			int fullWarnThreshold, long extentStart, long extentSize,
			RepositoryFullPolicy policy, boolean mapLater)
			throws IOException, RPCError {
		return callForReturnCode(PROC_CREATE_SNAPSHOT, new XDRType[] { base,
				candidate, label(snapshotLabel), label(repositoryLabel),
				new LongArgument(repositoryCapacity),
				new IntArgument(fullWarnThreshold), new LongArgument(extentStart),
				new LongArgument(extentSize), policy,
				new IntArgument(mapLater ? 1 : 0) });
	}

	/** Deletes, disables or re-creates the snapshot (PROC_DELETE_SNAPSHOT, PROC_DISABLE_SNAPSHOT, PROC_RECREATE_SNAPSHOT). */
	public ReturnCode changeSnapshot(int procedure, SnapshotRef snapshot)
			throws IOException, RPCError {
		return callForReturnCode(procedure, new XDRType[] { snapshot });
	}

	/** Deletes a volume the array misses (a ghost volume) from its configuration. */
	public ReturnCode deleteGhostVolume(VolumeRef volume) throws IOException,
			RPCError {
		return callForReturnCode(PROC_DELETE_GHOST_VOLUME, new XDRType[] { volume });
	}

	public ReturnCode setVolumeLabel(VolumeRef volume, String name)
			throws IOException, RPCError {
		return callForReturnCode(PROC_SET_VOLUME_LABEL, new XDRType[] {
				volume, label(name) });
	}

	/** Sets the password the array asks for its changes. */
	public ReturnCode setSAPassword(String password) throws IOException,
			RPCError {
		return callForReturnCode(PROC_SET_SA_PASSWORD,
				new XDRType[] { label(password) });
	}

	public ReturnCode clearEventLog() throws IOException, RPCError {
		return callForReturnCode(PROC_CLEAR_EVENT_LOG, new XDRType[0]);
	}

	/** Sets the install date of the controller's battery (every battery when the reference is null) to today. */
	public ReturnCode setBatteryInstallDate(ControllerRef controller)
			throws IOException, RPCError {
		return callForReturnCode(PROC_SET_BATTERY_INSTALL_DATE,
				new XDRType[] { controller });
	}

	/**
	 * A byte of the controller's NVSRAM: region 0 the controller's own, 1
	 * the global one, 2 that of the host type.
	 */
	public int getNVSRAMByte(ControllerRef controller, int region,
			int hostTypeIndex, int offset) throws IOException, RPCError {
		IntArgument value = new IntArgument(0);
		m_Client.call(PROC_GET_NVSRAM_BYTE, new Arguments(new XDRType[] {
				controller, new IntArgument(region),
				new IntArgument(hostTypeIndex), new IntArgument(offset) }), value);
		return value.m_Value;
	}

	/** Sets the bits of the mask of an NVSRAM byte (as getNVSRAMByte) to those of value. */
	public ReturnCode setNVSRAMByte(ControllerRef controller, int region,
			int hostTypeIndex, int offset, int mask, int value)
			throws IOException, RPCError {
		return callForReturnCode(PROC_SET_NVSRAM_BYTE, new XDRType[] {
				controller, new IntArgument(region),
				new IntArgument(hostTypeIndex), new IntArgument(offset),
				new IntArgument(mask), new IntArgument(value) });
	}

	/**
	 * Loads the image (DOWNLOAD_*) into the target: the drive, the tray's
	 * ESMs, or the controllers (null reference).
	 */
	public ReturnCode downloadFirmware(SYMbolRef target, int type,
			final byte[] image) throws IOException, RPCError {
		return callForReturnCode(PROC_DOWNLOAD_FIRMWARE, new XDRType[] {
				target, new IntArgument(type), new XDRType() {
					public void xdrDecode(XDRInputStream xdr) {
					}

					public void xdrEncode(XDROutputStream xdr) {
						xdr.putVariableOpaque(image);
					}
				} });
	}

	/** The controllers' state, as text for the support staff. */
	public byte[] getStateCapture() throws IOException, RPCError {
		final byte[][] capture = new byte[1][];
		m_Client.call(PROC_GET_STATE_CAPTURE, null, new XDRType() {
			public void xdrDecode(XDRInputStream xdr) throws RPCError {
				capture[0] = xdr.getVariableOpaque();
			}

			public void xdrEncode(XDROutputStream xdr) {
			}
		});
		return capture[0];
	}

	/**
	 * The read link status counters of each drive channel: the channel number, then link
	 * failures, loss of sync, loss of signal, primitive sequence errors, invalid
	 * transmission words and invalid CRCs.
	 */
	public int[][] getReadLinkStatus() throws IOException, RPCError {
		final int[][][] status = new int[1][][];
		m_Client.call(PROC_GET_READ_LINK_STATUS, null, new XDRType() {
			public void xdrDecode(XDRInputStream xdr) throws RPCError {
				status[0] = new int[xdr.getInt()][7];
				for (int i = 0; i < status[0].length; i++)
					for (int j = 0; j < 7; j++)
						status[0][i][j] = xdr.getInt();
			}

			public void xdrEncode(XDROutputStream xdr) {
			}
		});
		return status[0];
	}

	/** Checks the volume's redundancy data: one of the PARITY_CHK_ codes. */
	public int checkVolumeParity(VolumeRef volume) throws IOException, RPCError {
		IntArgument result = new IntArgument(0);
		m_Client.call(PROC_CHECK_VOLUME_PARITY, volume, result);
		return result.m_Value;
	}

	/**
	 * Adds the drives to the volume's volume group, then grows the volume by
	 * the capacity out of its group's free capacity.
	 */
	public ReturnCode startVolumeExpansion(VolumeRef volume, long addedCapacity,
			DriveRefList drives) throws IOException, RPCError {
		return callForReturnCode(PROC_START_VOLUME_EXPANSION, new XDRType[] {
				volume, new LongArgument(addedCapacity), drives });
	}

	/** The event log's entries from the sequence number on, oldest first: at most MEL_MAX_XFER_COUNT. */
	public MelEntry[] getEventLog(long firstSequence) throws IOException, RPCError {
		final List entries = new ArrayList();
		m_Client.call(PROC_GET_EVENT_LOG, new LongArgument(firstSequence), new XDRType() {
			public void xdrDecode(XDRInputStream xdr) throws RPCError {
				int len = xdr.getInt();
				for (int i = 0; i < len; i++) {
					MelEntry entry = new MelEntry();
					entry.xdrDecode(xdr);
					entries.add(entry);
				}
			}

			public void xdrEncode(XDROutputStream xdr) {
			}
		});
		return (MelEntry[]) entries.toArray(new MelEntry[entries.size()]);
	}

	/** The requests each controller has served and each volume was named in. */
	public PerformanceStats[] getPerformanceStats() throws IOException, RPCError {
		final List stats = new ArrayList();
		m_Client.call(PROC_GET_PERFORMANCE_STATS, null, new XDRType() {
			public void xdrDecode(XDRInputStream xdr) throws RPCError {
				int len = xdr.getInt();
				for (int i = 0; i < len; i++) {
					PerformanceStats stat = new PerformanceStats();
					stat.xdrDecode(xdr);
					stats.add(stat);
				}
			}

			public void xdrEncode(XDROutputStream xdr) {
			}
		});
		return (PerformanceStats[]) stats.toArray(new PerformanceStats[stats.size()]);
	}

	/** Runs the controller's diagnostics: RETCODE_OK when it passes them. */
	public ReturnCode runControllerDiagnostics(ControllerRef controller) throws IOException, RPCError {
		return callForReturnCode(PROC_RUN_CONTROLLER_DIAGNOSTICS, new XDRType[] { controller });
	}

	/** Gives the array a premium feature key: the contents of a feature key file. */
	public ReturnCode enableFeature(byte[] key) throws IOException, RPCError {
		return callForReturnCode(PROC_ENABLE_FEATURE,
				new XDRType[] { new OpaqueArgument(key) });
	}

	/** The order, top to bottom, the array keeps its trays in. */
	public ReturnCode setTrayPositions(TrayPositionList positions)
			throws IOException, RPCError {
		return callForReturnCode(PROC_SET_TRAY_POSITIONS,
				new XDRType[] { positions });
	}

	private static UserAssignedLabel label(String text) {
		UserAssignedLabel label = new UserAssignedLabel();
		label.setValue(UnicodeTranslator.getBytes(text));
		return label;
	}

	/** A procedure whose arguments are the parts in order and whose result is a ReturnCode. */
	private ReturnCode callForReturnCode(int procedure, XDRType[] parts)
			throws IOException, RPCError {
		ReturnCode rc = new ReturnCode();
		m_Client.call(procedure, new Arguments(parts), rc);
		return rc;
	}

	/** The arguments of a procedure: the parts in order. */
	private static class Arguments implements XDRType {
		private XDRType[] m_Parts;

		Arguments(XDRType[] parts) {
			m_Parts = parts;
		}

		public void xdrDecode(XDRInputStream xdr) throws RPCError {
			for (int i = 0; i < m_Parts.length; i++) {
				m_Parts[i].xdrDecode(xdr);
			}
		}

		public void xdrEncode(XDROutputStream xdr) throws RPCError {
			for (int i = 0; i < m_Parts.length; i++) {
				m_Parts[i].xdrEncode(xdr);
			}
		}
	}

	/** A long (hyper) argument of a procedure. */
	private static class LongArgument implements XDRType {
		private long m_Value;

		LongArgument(long value) {
			m_Value = value;
		}

		public void xdrDecode(XDRInputStream xdr) throws RPCError {
			m_Value = xdr.getLong();
		}

		public void xdrEncode(XDROutputStream xdr) throws RPCError {
			xdr.putLong(m_Value);
		}
	}

	/** A variable-length opaque argument of a procedure. */
	private static class OpaqueArgument implements XDRType {
		private byte[] m_Value;

		OpaqueArgument(byte[] value) {
			m_Value = value;
		}

		public void xdrDecode(XDRInputStream xdr) throws RPCError {
			m_Value = xdr.getVariableOpaque();
		}

		public void xdrEncode(XDROutputStream xdr) throws RPCError {
			xdr.putVariableOpaque(m_Value);
		}
	}

	/** An int argument of a procedure. */
	private static class IntArgument implements XDRType {
		private int m_Value;

		IntArgument(int value) {
			m_Value = value;
		}

		public void xdrDecode(XDRInputStream xdr) throws RPCError {
			m_Value = xdr.getInt();
		}

		public void xdrEncode(XDROutputStream xdr) throws RPCError {
			xdr.putInt(m_Value);
		}
	}

	public void close() throws IOException {
		m_Client.close();
	}

	/**
	 * addr first, then the other addresses of its host name; no reverse look-up
	 * is made when addr was given as a number.
	 */
	private static InetAddress[] allAddresses(InetAddress addr) {
		String name = addr.toString();
		name = name.substring(0, name.indexOf('/'));
		if (name.length() == 0) {
			return new InetAddress[] { addr };
		}
		List<InetAddress> all = new ArrayList<InetAddress>();
		all.add(addr);
		try {
			InetAddress[] others = InetAddress.getAllByName(name);
			for (int i = 0; i < others.length; i++) {
				if (!all.contains(others[i])) {
					all.add(others[i]);
				}
			}
		} catch (IOException e) {
		}
		return all.toArray(new InetAddress[all.size()]);
	}
}
