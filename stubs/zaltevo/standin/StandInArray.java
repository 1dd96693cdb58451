/*
 * Stand-in for the storage array controller / host agent: a device these machines
 * lack, used for tries and tests. Not part of the product.
 *
 * One stand-in storage array: its configuration held in memory as the SYMbol
 * structures the controller sends (StorageArray with its SAInfo, inside an
 * ObjectBundle with the controllers, trays, drives, volume groups, volumes and free extents),
 * built once from the config file and changed in place by the control API.
 * Every change increments the array's configGeneration. Every method that reads
 * or changes the model holds this object's lock, so the RPC threads always encode
 * a consistent state.
 */
package zaltevo.standin;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.symbol.AccessVolume;
import zaltevo.v0711api02.symbol.AccessVolumeRef;
import zaltevo.v0711api02.symbol.CandidateSelectionType;
import zaltevo.v0711api02.symbol.Cluster;
import zaltevo.v0711api02.symbol.ClusterRef;
import zaltevo.v0711api02.symbol.CompatibleFirmware;
import zaltevo.v0711api02.symbol.Capability;
import zaltevo.v0711api02.symbol.Component;
import zaltevo.v0711api02.symbol.ComponentRef;
import zaltevo.v0711api02.symbol.ComponentType;
import zaltevo.v0711api02.symbol.Controller;
import zaltevo.v0711api02.symbol.ControllerDiscoveryData;
import zaltevo.v0711api02.symbol.ControllerRef;
import zaltevo.v0711api02.symbol.ControllerStatus;
import zaltevo.v0711api02.symbol.Drive;
import zaltevo.v0711api02.symbol.DriveRef;
import zaltevo.v0711api02.symbol.DVEVolumeInfo;
import zaltevo.v0711api02.symbol.DriveStatus;
import zaltevo.v0711api02.symbol.DriveType;
import zaltevo.v0711api02.symbol.EthernetInterface;
import zaltevo.v0711api02.symbol.FeatureParams;
import zaltevo.v0711api02.symbol.FibreDriveAddressInfo;
import zaltevo.v0711api02.symbol.FibreInterfaceInfo;
import zaltevo.v0711api02.symbol.FreeExtent;
import zaltevo.v0711api02.symbol.FreeExtentRef;
import zaltevo.v0711api02.symbol.GhostVolume;
import zaltevo.v0711api02.symbol.Host;
import zaltevo.v0711api02.symbol.HostPort;
import zaltevo.v0711api02.symbol.HostPortRef;
import zaltevo.v0711api02.symbol.HostSpecificValues;
import zaltevo.v0711api02.symbol.IOInterfaceType;
import zaltevo.v0711api02.symbol.IOInterfaceTypeData;
import zaltevo.v0711api02.symbol.LUNMapping;
import zaltevo.v0711api02.symbol.LUNMappingRef;
import zaltevo.v0711api02.symbol.Location;
import zaltevo.v0711api02.symbol.MelEntry;
import zaltevo.v0711api02.symbol.MetadataVolume;
import zaltevo.v0711api02.symbol.MirrorProxyVolume;
import zaltevo.v0711api02.symbol.NetInterfaceType;
import zaltevo.v0711api02.symbol.NetInterfaceTypeData;
import zaltevo.v0711api02.symbol.ObjectBundle;
import zaltevo.v0711api02.symbol.PerformanceStats;
import zaltevo.v0711api02.symbol.PremiumFeature;
import zaltevo.v0711api02.symbol.RAIDLevel;
import zaltevo.v0711api02.symbol.RepositoryFullPolicy;
import zaltevo.v0711api02.symbol.RepositoryUtilization;
import zaltevo.v0711api02.symbol.RepositoryUtilizationList;
import zaltevo.v0711api02.symbol.ReturnCode;
import zaltevo.v0711api02.symbol.SACache;
import zaltevo.v0711api02.symbol.SAIdentifier;
import zaltevo.v0711api02.symbol.SAInfo;
import zaltevo.v0711api02.symbol.SYMbolAPIConstants;
import zaltevo.v0711api02.symbol.SYMbolAPIClientV1;
import zaltevo.v0711api02.symbol.SYMbolRef;
import zaltevo.v0711api02.symbol.SegmentSizeTransition;
import zaltevo.v0711api02.symbol.SnapshotRef;
import zaltevo.v0711api02.symbol.SnapshotStatus;
import zaltevo.v0711api02.symbol.SnapshotVolume;
import zaltevo.v0711api02.symbol.StorageArray;
import zaltevo.v0711api02.symbol.Tray;
import zaltevo.v0711api02.symbol.TrayPositionList;
import zaltevo.v0711api02.symbol.TrayRef;
import zaltevo.v0711api02.symbol.UnicodeTranslator;
import zaltevo.v0711api02.symbol.UsageHint;
import zaltevo.v0711api02.symbol.UserAssignedLabel;
import zaltevo.v0711api02.symbol.Volume;
import zaltevo.v0711api02.symbol.VolumeCache;
import zaltevo.v0711api02.symbol.VolumeCandidate;
import zaltevo.v0711api02.symbol.VolumeGroup;
import zaltevo.v0711api02.symbol.VolumeGroupRef;
import zaltevo.v0711api02.symbol.VolumeMediaScanParams;
import zaltevo.v0711api02.symbol.VolumeRef;
import zaltevo.v0711api02.symbol.VolumeStatus;
import zaltevo.v0711api02.symbol.VolumeUsageHint;

public final class StandInArray
{
	/** Premium feature types listed in StorageArray.premiumFeatures (capability codes the client tests). */
	public static final int FEATURE_PARTITIONS = 2;
	public static final int FEATURE_SNAPSHOT = 12;
	public static final int FEATURE_REMOTE_MIRROR = 13;
	/** Capability code the client tests before it offers a volume on a volume group's free capacity. */
	static final int CAPABILITY_VOLUMES_ON_FREE_CAPACITY = 6;

	/** Controller slots, as the client reads them from Controller.physicalLocation. */
	public static final int SLOT_A = 1;
	public static final int SLOT_B = 2;

	private static final int SEGMENT_SIZE = 64 * 1024;
	/** Volumes and free extents are placed in a volume group by sector offset, in sectors of this size. */
	private static final int SECTOR_SIZE = 512;
	/** Modification priorities a volume may have: lowest 0 .. highest 4. */
	private static final int PRIORITY_MEDIUM = 2;
	private static final int PRIORITY_HIGHEST = 4;
	private static final int ACCESS_VOLUME_LUN = 31;
	private static final int MAPPABLE_LUNS = 32;
	private static final int ALL_PERMISSIONS = 0x0F;
	/** The kinds of use the array advises a segment size and read-ahead for. */
	private static final int USAGE_FILE_SYSTEM = 3;
	private static final int USAGE_DATABASE = 2;
	private static final int USAGE_MULTIMEDIA = 1;
	private static final String[] HOST_PORT_TYPES = { "Windows", "Windows Clustered", "Linux", "Solaris", "AIX", "HP-UX" };

	private final String m_Name;
	private final byte[] m_Wwn;
	private String m_Password;
	/** Each controller's NVSRAM (see nvsramIndex), by the controller's reference (see key). */
	private final Map<String, byte[]> m_Nvsram = new HashMap<String, byte[]>();
	/** The images downloaded, by the target's reference (see key) and what they are ("key/type"). */
	private final Map<String, byte[]> m_Downloads = new HashMap<String, byte[]>();
	/** One entry for each change of the configuration, until the log is cleared (see logEvent). */
	private final List<MelEntry> m_EventLog = new ArrayList<MelEntry>();
	private final InetAddress[] m_ControllerAddresses;
	private final ObjectBundle m_Bundle;
	private final Map<String, Integer> m_RefCounters = new HashMap<String, Integer>();
	/** The world wide names of the host ports the array sees on its host side. */
	private final List<byte[]> m_SeenHostPorts;
	/** The capacity each volume group offers for volumes, by the group's reference (see key). */
	private final Map<String, Long> m_GroupCapacity = new HashMap<String, Long>();

	// ---- the array's health (Recovery Guru, event log, performance, diagnostics)
	/** Days a controller's cache battery lasts from its install date. */
	private static final int BATTERY_LIFE_DAYS = 730;
	/** Needs attention as set through the control API; a component that is not optimal adds to it (see bumpGeneration). */
	private boolean m_Attention;
	/** The sequence number of the event log's next entry (the log goes on counting after it is cleared). */
	private long m_NextSequence = 1;
	/** Requests served, by the reference (see key) of the controller that served them and of the volume they named first. */
	private final Map<String, Long> m_RequestCounts = new HashMap<String, Long>();

	/**
	 * Builds the array from its parsed config. The config was checked by the parser
	 * (drive counts, capacities, names), so nothing here fails.
	 */
	StandInArray(StorageArrayStandIn.ArrayConfig config)
	{
		m_Name = config.name;
		m_Wwn = config.wwn.clone();
		m_Password = config.password;
		m_ControllerAddresses = new InetAddress[config.controllerCount];
		for (int i = 0; i < config.controllerCount; i++)
			m_ControllerAddresses[i] = config.controllerAddress[i];
		m_Bundle = new ObjectBundle();
		m_SeenHostPorts = config.hostPorts;
		build(config);
	}

	// ------------------------------------------------------------------ building

	private void build(StorageArrayStandIn.ArrayConfig config)
	{
		StorageArray sa = new StorageArray();

		SAInfo info = new SAInfo();
		info.setStorageArrayLabel(label(m_Name));
		info.setFwVersion(config.firmware.clone());
		info.setFwPrefix(0);
		info.setNvsramVersion("");
		info.setManagementClassName(config.managementClass);
		info.setNeedsAttention(false);
		info.setConfigGeneration(1L);
		sa.setSaInfo(info);

		sa.setSafeId(saIdentifier());

		SACache cache = new SACache();
		cache.setCacheBlkSize(4096);
		cache.setDemandFlushThreshold(80);
		cache.setDemandFlushAmount(80);
		sa.setCache(cache);

		AccessVolume accessVolume = new AccessVolume();
		accessVolume.setEnabled(true);
		accessVolume.setLun(ACCESS_VOLUME_LUN);
		AccessVolumeRef accessVolumeRef = new AccessVolumeRef();
		accessVolumeRef.setRefToken(newToken("ACCV"));
		accessVolume.setAccessVolumeRef(accessVolumeRef);
		sa.setAccessVolume(accessVolume);

		FeatureParams featureParams = new FeatureParams();
		featureParams.setSegTransitions(new SegmentSizeTransition[] { new SegmentSizeTransition(SegmentSizeTransition.SEG_TRANSITION_HALF),
			new SegmentSizeTransition(SegmentSizeTransition.SEG_TRANSITION_DOUBLE) });
		featureParams.setSupportedSegSizes(new int[] { 8 * 1024, 16 * 1024, 32 * 1024, SEGMENT_SIZE, 128 * 1024, 256 * 1024 });
		featureParams.setNumStandardSegSizes(6);
		featureParams.setMaxVolumes(512);
		featureParams.setMaxSnapshots(128);
		featureParams.setMaxSnapshotsPerBase(4);
		featureParams.setMaxPartitionCount(16);
		featureParams.setMaxMappingsPerVolume(1);
		featureParams.setMappableLUNCount(MAPPABLE_LUNS);
		featureParams.setMaxReadAheadMultiplier(8);
		featureParams.setMinRepositorySize(8L * 1024 * 1024);
		sa.setFeatureParameters(featureParams);
		sa.setMediaScanPeriod(30);

		// Premium features start off: none is a capability, each is listed disabled.
		// The one capability: several volumes in a volume group (volumes on its free capacity).
		sa.setCapabilities(new Capability[] { new Capability(CAPABILITY_VOLUMES_ON_FREE_CAPACITY) });
		int[] featureTypes = { FEATURE_PARTITIONS, FEATURE_SNAPSHOT, FEATURE_REMOTE_MIRROR };
		PremiumFeature[] features = new PremiumFeature[featureTypes.length];
		for (int i = 0; i < featureTypes.length; i++)
		{
			features[i] = new PremiumFeature();
			features[i].setFeatureType(featureTypes[i]);
			features[i].setIsEnabled(false);
		}
		sa.setPremiumFeatures(features);

		UserAssignedLabel[] hostPortTypes = new UserAssignedLabel[HOST_PORT_TYPES.length];
		for (int i = 0; i < HOST_PORT_TYPES.length; i++)
			hostPortTypes[i] = label(HOST_PORT_TYPES[i]);
		sa.setHostPortType(hostPortTypes);
		sa.setDefaultHostPortTypeIndex(0);
		sa.setDefinedPartitionCount(0);
		sa.setReserved1(new byte[8]);
		sa.setReserved2(new byte[0]);

		// Trays: tray 0 holds the controllers.
		Tray[] trays = new Tray[config.trays];
		TrayRef[] trayRefs = new TrayRef[config.trays];
		for (int t = 0; t < config.trays; t++)
		{
			trays[t] = new Tray();
			trayRefs[t] = new TrayRef();
			trayRefs[t].setRefToken(newToken("TRAY"));
			trays[t].setTrayRef(trayRefs[t]);
			trays[t].setTrayId(t);
			trays[t].setNumDriveSlots(config.drivesPerTray);
			trays[t].setNumControllerSlots(t == 0 ? 2 : 0);
			trays[t].getType().setValue(t == 0 ? 1 : 2);	// controller tray, drive trays
		}
		TrayPositionList positions = new TrayPositionList();
		positions.setTrayPosition(copyRefs(trayRefs));
		sa.setTrayPositionList(positions);

		// Controllers A (slot 1) and B (slot 2).
		Controller[] controllers = new Controller[config.controllerCount];
		for (int c = 0; c < config.controllerCount; c++)
		{
			controllers[c] = new Controller();
			ControllerRef ref = new ControllerRef();
			ref.setRefToken(newToken("CTRL"));
			controllers[c].setControllerRef(ref);
			controllers[c].setPhysicalLocation(location(trayRefs[0], c == 0 ? SLOT_A : SLOT_B));
			controllers[c].setStatus(new ControllerStatus(ControllerStatus.CONTROLLER_STATUS_OPTIMAL));
			controllers[c].setActive(true);
			controllers[c].setQuiesced(false);
			NetInterfaceTypeData[] interfaces;
			if (m_ControllerAddresses[c] == null)
			{
				interfaces = new NetInterfaceTypeData[0];
			}
			else
			{
				EthernetInterface ethernet = new EthernetInterface();
				ethernet.setInterfaceName("eth0");
				ethernet.setIp(ipv4(m_ControllerAddresses[c]));
				NetInterfaceTypeData data = new NetInterfaceTypeData();
				data.setInterfaceType(new NetInterfaceType(1));
				data.setEthernet(ethernet);
				interfaces = new NetInterfaceTypeData[] { data };
			}
			controllers[c].setNetInterfaces(interfaces);
			// Two drive-side and two host-side fibre channel interfaces.
			controllers[c].setDriveInterfaces(new IOInterfaceTypeData[] { fibre(1, c), fibre(2, c) });
			controllers[c].setHostInterfaces(new IOInterfaceTypeData[] { fibre(1, c), fibre(2, c) });
		}

		// Drives: slots numbered from 1 in each tray.
		int driveCount = config.trays * config.drivesPerTray;
		Drive[] drives = new Drive[driveCount];
		for (int d = 0; d < driveCount; d++)
		{
			drives[d] = new Drive();
			DriveRef ref = new DriveRef();
			ref.setRefToken(newToken("DRIV"));
			drives[d].setDriveRef(ref);
			drives[d].setPhysicalLocation(location(trayRefs[d / config.drivesPerTray], d % config.drivesPerTray + 1));
			drives[d].setRawCapacity(config.driveCapacity);
			drives[d].setUsableCapacity(config.driveCapacity);
			drives[d].setCurrentVolumeGroupRef(nullGroupRef());
			drives[d].setVolumeGroupIndex(-1);
			drives[d].setAvailable(true);
			drives[d].setHotSpare(false);
			drives[d].setStatus(new DriveStatus(DriveStatus.DRIVE_STATUS_OPTIMAL));
			// Fibre channel drives on two loops; a drive's loop ID is its place in the array.
			drives[d].getInterfaceType().setDriveType(new DriveType(DriveType.DRIVE_TYPE_FIBRE));
			FibreDriveAddressInfo[] loops = new FibreDriveAddressInfo[2];
			for (int l = 0; l < loops.length; l++)
			{
				loops[l] = new FibreDriveAddressInfo();
				loops[l].setChannel(l + 1);
				loops[l].setLoopID(d);
			}
			drives[d].getInterfaceType().setFibre(loops);
		}

		// Volume groups take the free drives in order.
		List<StorageArrayStandIn.GroupConfig> groups = config.groups;
		VolumeGroup[] volumeGroups = new VolumeGroup[groups.size()];
		int nextDrive = 0;
		for (int g = 0; g < groups.size(); g++)
		{
			StorageArrayStandIn.GroupConfig group = groups.get(g);
			Drive[] members = java.util.Arrays.copyOfRange(drives, nextDrive, nextDrive + group.drives);
			nextDrive += group.drives;
			volumeGroups[g] = newVolumeGroup(g + 1, group.raidLevel, members);
		}

		// Volumes: owners alternate between A and B when there are two controllers.
		List<StorageArrayStandIn.VolumeConfig> volumeConfigs = config.volumes;
		Volume[] volumes = new Volume[volumeConfigs.size()];
		long[] usedCapacity = new long[volumeGroups.length];
		for (int v = 0; v < volumeConfigs.size(); v++)
		{
			StorageArrayStandIn.VolumeConfig volumeConfig = volumeConfigs.get(v);
			volumes[v] = newVolume(volumeGroups[volumeConfig.group - 1], volumeConfig.name, volumeConfig.capacity,
				usedCapacity[volumeConfig.group - 1] / SECTOR_SIZE, controllers[v % controllers.length], v, controllers.length);
			usedCapacity[volumeConfig.group - 1] += volumeConfig.capacity;
		}

		// Each tray has two fans and two power supplies, the controller tray two
		// batteries (one per controller, 90 days old), each drive tray two ESMs.
		List<Component> components = new ArrayList<Component>();
		for (int t = 0; t < trays.length; t++)
		{
			for (int slot = 1; slot <= 2; slot++)
			{
				components.add(component(trayRefs[t], slot, ComponentType.COMPONENT_FAN));
				components.add(component(trayRefs[t], slot, ComponentType.COMPONENT_POWER_SUPPLY));
				if (t == 0 && slot <= controllers.length)
				{
					Component battery = component(trayRefs[t], slot, ComponentType.COMPONENT_BATTERY);
					battery.getComponentData().getBattery().getBatteryTypeData()
						.setParentController(controllerRef(controllers[slot - 1]));
					battery.getComponentData().getBattery().setBatteryAge(90);
					battery.getComponentData().getBattery().setBatteryLifeRemaining(BATTERY_LIFE_DAYS - 90);
					components.add(battery);
				}
				else if (t > 0)
					components.add(component(trayRefs[t], slot, ComponentType.COMPONENT_ESM));
			}
		}
		m_Bundle.setComponent(components.toArray(new Component[components.size()]));
		HostSpecificValues[] hostValues = new HostSpecificValues[HOST_PORT_TYPES.length];
		for (int i = 0; i < hostValues.length; i++)
			hostValues[i] = new HostSpecificValues();
		m_Bundle.setHostSpecificValues(hostValues);
		m_Bundle.setMetadataVolume(new MetadataVolume[0]);

		m_Bundle.setSa(sa);
		m_Bundle.setController(controllers);
		m_Bundle.setTray(trays);
		m_Bundle.setDrive(drives);
		m_Bundle.setVolumeGroup(volumeGroups);
		m_Bundle.setVolume(volumes);
		m_Bundle.setDveVolume(new DVEVolumeInfo[0]);
		// Snapshots and remote mirrors are premium features, off: none exist.
		m_Bundle.setSnapshotVolume(new SnapshotVolume[0]);
		m_Bundle.setGhostVolume(new GhostVolume[0]);
		m_Bundle.setMirrorProxyVolume(new MirrorProxyVolume[0]);
		// No hosts yet: the access volume and every volume are mapped to the default group.
		m_Bundle.setCluster(new Cluster[0]);
		m_Bundle.setHost(new Host[0]);
		m_Bundle.setHostPort(new HostPort[0]);
		m_Bundle.setLunMapping(new LUNMapping[0]);
		m_Bundle.setUsageHint(new VolumeUsageHint[] { usageHint(USAGE_FILE_SYSTEM, SEGMENT_SIZE, 1),
			usageHint(USAGE_DATABASE, 128 * 1024, 1), usageHint(USAGE_MULTIMEDIA, 256 * 1024, 4) });
		addMapping(sa.getAccessVolume().getAccessVolumeRef(), ACCESS_VOLUME_LUN, null);
		for (Volume volume : volumes)
			addMapping(volume.getVolumeRef(), lowestFreeLun(null), null);
		placeFreeExtents();
		setFirmwareFields(config.firmware);
	}

	/**
	 * A new volume group of the drives; the capacity it offers for volumes is
	 * recorded in m_GroupCapacity.
	 */
	private VolumeGroup newVolumeGroup(int sequenceNum, int raidLevel, Drive[] members)
	{
		VolumeGroup group = new VolumeGroup();
		VolumeGroupRef ref = new VolumeGroupRef();
		ref.setRefToken(newToken("VGRP"));
		group.setVolumeGroupRef(ref);
		group.setSequenceNum(sequenceNum);
		group.setRaidLevel(new RAIDLevel(raidLevel));
		group.setOffline(false);
		group.setLabel(label(""));
		long smallest = Long.MAX_VALUE;
		for (int piece = 0; piece < members.length; piece++)
		{
			Drive drive = members[piece];
			VolumeGroupRef member = new VolumeGroupRef();
			member.setRefToken(ref.getRefToken().clone());
			drive.setCurrentVolumeGroupRef(member);
			drive.setVolumeGroupIndex(piece);
			drive.setAvailable(false);
			smallest = Math.min(smallest, drive.getUsableCapacity());
		}
		m_GroupCapacity.put(key(ref), Long.valueOf(StorageArrayStandIn.dataCapacity(raidLevel, members.length, smallest)));
		return group;
	}

	/** A new volume of the group, with the array's default settings, owned by the controller. */
	private Volume newVolume(VolumeGroup group, String name, long capacity, long sectorOffset,
		Controller owner, int handle, int controllerCount)
	{
		Volume volume = new Volume();
		VolumeRef ref = new VolumeRef();
		byte[] token = newToken("VOL ");
		ref.setRefToken(token);
		volume.setVolumeRef(ref);
		VolumeGroupRef groupRef = new VolumeGroupRef();
		groupRef.setRefToken(group.getVolumeGroupRef().getRefToken().clone());
		volume.setVolumeGroupRef(groupRef);
		volume.setLabel(label(name));
		volume.setCapacity(capacity);
		volume.setSectorOffset(sectorOffset);
		volume.setRaidLevel(new RAIDLevel(group.getRaidLevel().getValue()));
		volume.setSegmentSize(SEGMENT_SIZE);
		volume.setCurrentManager(controllerRef(owner));
		volume.setPreferredManager(controllerRef(owner));
		volume.setStatus(new VolumeStatus(VOLUME_OPTIMAL));
		volume.setOffline(false);
		volume.setVolumeHandle(handle);
		volume.getCache().setReadCacheEnable(true);
		volume.getCache().setReadCacheActive(true);
		volume.getCache().setWriteCacheEnable(true);
		volume.getCache().setWriteCacheActive(true);
		volume.getCache().setMirrorEnable(controllerCount > 1);
		volume.getCache().setMirrorActive(controllerCount > 1);
		volume.getCache().setReadAheadMultiplier(1);
		volume.getMediaScan().setEnable(true);
		volume.setReconPriority(PRIORITY_MEDIUM);
		volume.getPerms().setMapToLUN(true);
		volume.setWorldWideName(volumeWwn(token));
		return volume;
	}

	/**
	 * The free extents: the gaps each volume group has between and behind its
	 * volumes, in sector order. Made anew after every change of the volumes.
	 */
	private void placeFreeExtents()
	{
		List<FreeExtent> extents = new ArrayList<FreeExtent>();
		VolumeGroup[] groups = m_Bundle.getVolumeGroup();
		for (int g = 0; g < groups.length; g++)
		{
			List<Volume> volumes = new ArrayList<Volume>();
			for (Volume volume : m_Bundle.getVolume())
			{
				if (key(volume.getVolumeGroupRef()).equals(key(groups[g].getVolumeGroupRef())))
					volumes.add(volume);
			}
			volumes.sort((a, b) -> Long.compare(a.getSectorOffset(), b.getSectorOffset()));
			long start = 0;
			for (int v = 0; v <= volumes.size(); v++)
			{
				long end = (v < volumes.size()) ? volumes.get(v).getSectorOffset() * SECTOR_SIZE
					: m_GroupCapacity.get(key(groups[g].getVolumeGroupRef())).longValue();
				if (end > start)
				{
					FreeExtent extent = new FreeExtent();
					FreeExtentRef ref = new FreeExtentRef();
					ref.setRefToken(newToken("FREE"));
					extent.setFreeExtentRef(ref);
					VolumeGroupRef groupRef = new VolumeGroupRef();
					groupRef.setRefToken(groups[g].getVolumeGroupRef().getRefToken().clone());
					extent.setVolumeGroupRef(groupRef);
					extent.setSectorOffset(start / SECTOR_SIZE);
					extent.setRawCapacity(end - start);
					extents.add(extent);
				}
				if (v < volumes.size())
					start = end + volumes.get(v).getCapacity();
			}
		}
		m_Bundle.setFreeExtent(extents.toArray(new FreeExtent[extents.size()]));
	}

	/** The array with the item added at its end. */
	private static <T> T[] with(T[] array, T item)
	{
		T[] longer = java.util.Arrays.copyOf(array, array.length + 1);
		longer[array.length] = item;
		return longer;
	}

	/** A map key for a reference: its token in hex. */
	private static String key(SYMbolRef ref)
	{
		StringBuffer text = new StringBuffer();
		for (byte b : ref.getRefToken())
			text.append(String.format("%02x", b & 0xff));
		return text.toString();
	}

	/**
	 * A new 12-byte reference token: 4 bytes naming the kind of object, the last
	 * 4 bytes of the array's world wide name, then a counter of that kind. A token
	 * is never reused, so each object keeps its own for as long as it lives.
	 */
	private byte[] newToken(String kind)
	{
		Integer last = m_RefCounters.get(kind);
		int ordinal = (last == null) ? 1 : last.intValue() + 1;
		m_RefCounters.put(kind, Integer.valueOf(ordinal));
		byte[] token = new byte[12];
		for (int i = 0; i < 4; i++)
			token[i] = (byte)kind.charAt(i);
		for (int i = 0; i < 4; i++)
		{
			int w = m_Wwn.length - 4 + i;
			token[4 + i] = (w >= 0) ? m_Wwn[w] : 0;
		}
		putInt(token, 8, ordinal);
		return token;
	}

	/** A volume's world wide name: the array's first 8 bytes, then the volume's token counter. */
	private byte[] volumeWwn(byte[] token)
	{
		byte[] wwn = new byte[16];
		System.arraycopy(m_Wwn, 0, wwn, 0, Math.min(8, m_Wwn.length));
		System.arraycopy(token, 4, wwn, 8, 8);
		return wwn;
	}

	private static void putInt(byte[] b, int offset, int value)
	{
		b[offset] = (byte)(value >>> 24);
		b[offset + 1] = (byte)(value >>> 16);
		b[offset + 2] = (byte)(value >>> 8);
		b[offset + 3] = (byte)value;
	}

	private static int ipv4(InetAddress address)
	{
		byte[] b = address.getAddress();
		return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
	}

	private static UserAssignedLabel label(String text)
	{
		UserAssignedLabel label = new UserAssignedLabel();
		label.setValue(UnicodeTranslator.getBytes(text));
		return label;
	}

	private static Location location(TrayRef tray, int slot)
	{
		Location location = new Location();
		TrayRef ref = new TrayRef();
		ref.setRefToken(tray.getRefToken().clone());
		location.setTrayRef(ref);
		location.setSlot(slot);
		return location;
	}

	private static ControllerRef controllerRef(Controller controller)
	{
		ControllerRef ref = new ControllerRef();
		ref.setRefToken(controller.getControllerRef().getRefToken().clone());
		return ref;
	}

	private static VolumeGroupRef nullGroupRef()
	{
		VolumeGroupRef ref = new VolumeGroupRef();
		ref.setRefToken(new byte[12]);
		return ref;
	}

	private static TrayRef[] copyRefs(TrayRef[] refs)
	{
		TrayRef[] copy = new TrayRef[refs.length];
		for (int i = 0; i < refs.length; i++)
		{
			copy[i] = new TrayRef();
			copy[i].setRefToken(refs[i].getRefToken().clone());
		}
		return copy;
	}

	private SAIdentifier saIdentifier()
	{
		SAIdentifier id = new SAIdentifier();
		id.setWorldWideName(m_Wwn.clone());
		return id;
	}

	static String versionString(byte[] version)
	{
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < version.length; i++)
		{
			if (i > 0)
				text.append('.');
			int part = version[i] & 0xff;
			if (part < 10)
				text.append('0');
			text.append(part);
		}
		return text.toString();
	}

	/** Firmware shows in SAInfo.fwVersion, the controllers' app/boot versions and the compatibility list. */
	private void setFirmwareFields(byte[] version)
	{
		StorageArray sa = m_Bundle.getSa();
		sa.getSaInfo().setFwVersion(version.clone());
		String text = versionString(version);
		Controller[] controllers = m_Bundle.getController();
		for (int c = 0; c < controllers.length; c++)
		{
			controllers[c].setAppVersion(text);
			controllers[c].setBootVersion(text);
		}
		CompatibleFirmware current = new CompatibleFirmware();
		current.setFwVersion(version.clone());
		current.setCompatible(true);
		sa.setCompatibility(new CompatibleFirmware[] { current });
	}

	private void bumpGeneration()
	{
		SAInfo info = m_Bundle.getSa().getSaInfo();
		info.setNeedsAttention(m_Attention || hasFailures());
		info.setConfigGeneration(info.getConfigGeneration() + 1);
	}

	// ------------------------------------------------------------------ reading

	public String getName()
	{
		return m_Name;
	}

	public byte[] getWorldWideName()
	{
		return m_Wwn.clone();
	}

	public String getPassword()
	{
		return m_Password;
	}

	/** The controller addresses by slot index (0 = A, 1 = B); an entry is null when that controller has none. */
	InetAddress[] getControllerAddresses()
	{
		return m_ControllerAddresses.clone();
	}

	int getControllerCount()
	{
		return m_ControllerAddresses.length;
	}

	boolean hasWorldWideName(byte[] wwn)
	{
		return wwn != null && java.util.Arrays.equals(wwn, m_Wwn);
	}

	public synchronized long getConfigGeneration()
	{
		return m_Bundle.getSa().getSaInfo().getConfigGeneration();
	}

	public synchronized boolean getNeedsAttention()
	{
		return m_Bundle.getSa().getSaInfo().getNeedsAttention();
	}

	public synchronized String getFirmwareVersion()
	{
		return versionString(m_Bundle.getSa().getSaInfo().getFwVersion());
	}

	/** Discovery data of the controller in slot index {@code index} (0 = A, 1 = B). */
	synchronized ControllerDiscoveryData getDiscoveryData(int index)
	{
		ControllerDiscoveryData data = new ControllerDiscoveryData();
		data.setControllerRef(controllerRef(m_Bundle.getController()[index]));
		data.setSaId(saIdentifier());
		data.setSaLabel(label(m_Name));
		return data;
	}

	/** Encodes the StorageArray structure (procedure getStorageArray). */
	synchronized void encodeStorageArray(XDROutputStream out) throws RPCError
	{
		m_Bundle.getSa().xdrEncode(out);
	}

	/** Encodes the ObjectBundle (procedure getObjectGraph). */
	synchronized void encodeObjectGraph(XDROutputStream out) throws RPCError
	{
		m_Bundle.xdrEncode(out);
	}

	// ------------------------------------------------------------------ changing

	synchronized void setNeedsAttention(boolean needsAttention)
	{
		m_Attention = needsAttention;
		logEvent("Storage array", needsAttention ? "needs attention" : "attention cleared");
		bumpGeneration();
	}

	synchronized void setPremiumFeatureEnabled(int featureType, boolean enabled)
	{
		for (PremiumFeature feature : m_Bundle.getSa().getPremiumFeatures())
		{
			if (feature.getFeatureType() == featureType)
				feature.setIsEnabled(enabled);
		}
		bumpGeneration();
	}

	synchronized void setFirmwareVersion(byte[] version)
	{
		setFirmwareFields(version);
		bumpGeneration();
	}

	// ---- the array's health

	/** Every battery of the array is the days old; its life is over after BATTERY_LIFE_DAYS. */
	synchronized void setBatteryAge(int days)
	{
		for (Component component : m_Bundle.getComponent())
		{
			if (component.getComponentData().getComponentType().getValue() == ComponentType.COMPONENT_BATTERY)
			{
				component.getComponentData().getBattery().setBatteryAge(days);
				component.getComponentData().getBattery().setBatteryLifeRemaining(Math.max(0, BATTERY_LIFE_DAYS - days));
			}
		}
		bumpGeneration();
	}

	/** A failed drive or controller, a degraded or failed volume, or a battery past its life. */
	private boolean hasFailures()
	{
		boolean failed = false;
		for (Drive drive : m_Bundle.getDrive())
			failed |= drive.getStatus().getValue() == DriveStatus.DRIVE_STATUS_FAILED;
		for (Controller controller : m_Bundle.getController())
			failed |= controller.getStatus().getValue() != ControllerStatus.CONTROLLER_STATUS_OPTIMAL;
		for (Volume volume : m_Bundle.getVolume())
			failed |= volume.getStatus().getValue() != VOLUME_OPTIMAL;
		for (Component component : m_Bundle.getComponent())
			failed |= component.getComponentData().getComponentType().getValue() == ComponentType.COMPONENT_BATTERY
				&& component.getComponentData().getBattery().getBatteryLifeRemaining() == 0;
		return failed;
	}

	/** An entry of the event log: now, the component and what happened to it. */
	private void logEvent(String component, String description)
	{
		MelEntry entry = new MelEntry();
		entry.setSequenceNumber(m_NextSequence++);
		entry.setTimeStamp(System.currentTimeMillis() / 1000);
		entry.setComponent(component);
		entry.setDescription(description);
		m_EventLog.add(entry);
	}

	/** A change the client made to the component: the name of its procedure (PROC_SET_VOLUME_LABEL: "set volume label"). */
	synchronized void logChange(int procedure, String component)
	{
		String what = "procedure " + procedure;
		for (java.lang.reflect.Field field : SYMbolAPIClientV1.class.getFields())
		{
			try
			{
				if (field.getName().startsWith("PROC_") && field.getInt(null) == procedure)
					what = field.getName().substring(5).replace('_', ' ').toLowerCase(Locale.ROOT);
			}
			catch (IllegalAccessException e)
			{
			}
		}
		logEvent(component, what);
	}

	/** The array's object the token names, as the event log names it; the storage array when it names none. */
	synchronized String componentName(byte[] token)
	{
		SYMbolRef ref = new SYMbolRef();
		ref.setRefToken(token);
		String key = key(ref);
		for (Volume volume : m_Bundle.getVolume())
		{
			if (key(volume.getVolumeRef()).equals(key))
				return "Volume " + UnicodeTranslator.getString(volume.getLabel().getValue());
		}
		for (Controller controller : m_Bundle.getController())
		{
			if (key(controller.getControllerRef()).equals(key))
				return "Controller in slot " + (controller.getPhysicalLocation().getSlot() == SLOT_A ? "A" : "B");
		}
		for (VolumeGroup group : m_Bundle.getVolumeGroup())
		{
			if (key(group.getVolumeGroupRef()).equals(key))
				return "Volume group " + group.getSequenceNum();
		}
		for (Tray tray : m_Bundle.getTray())
		{
			if (key(tray.getTrayRef()).equals(key))
				return "Tray " + tray.getTrayId();
			for (Drive drive : m_Bundle.getDrive())
			{
				if (key(drive.getDriveRef()).equals(key) && key(drive.getPhysicalLocation().getTrayRef()).equals(key(tray.getTrayRef())))
					return "Drive at tray " + tray.getTrayId() + ", slot " + drive.getPhysicalLocation().getSlot();
			}
		}
		return "Storage array";
	}

	/** The event log's entries from the sequence number on, at most MEL_MAX_XFER_COUNT (procedure getEventLog). */
	synchronized MelEntry[] getEventLog(long firstSequence)
	{
		List<MelEntry> entries = new ArrayList<MelEntry>();
		for (MelEntry entry : m_EventLog)
		{
			if (entry.getSequenceNumber() >= firstSequence && entries.size() < SYMbolAPIConstants.MEL_MAX_XFER_COUNT)
				entries.add(entry);
		}
		return entries.toArray(new MelEntry[entries.size()]);
	}

	/** Counts a request served by the controller (its slot index; -1: a host agent) and for the volume its token names. */
	synchronized void countRequest(int controllerIndex, byte[] token)
	{
		List<SYMbolRef> counted = new ArrayList<SYMbolRef>();
		if (controllerIndex >= 0)
			counted.add(m_Bundle.getController()[controllerIndex].getControllerRef());
		VolumeRef volume = new VolumeRef();
		volume.setRefToken(token);
		if (findVolume(volume) != null)
			counted.add(volume);
		for (SYMbolRef ref : counted)
		{
			Long requests = m_RequestCounts.get(key(ref));
			m_RequestCounts.put(key(ref), Long.valueOf(requests == null ? 1 : requests.longValue() + 1));
		}
	}

	/** The requests counted for each controller, then for each volume (procedure getPerformanceStats). */
	synchronized PerformanceStats[] getPerformanceStats()
	{
		List<SYMbolRef> refs = new ArrayList<SYMbolRef>();
		for (Controller controller : m_Bundle.getController())
			refs.add(controller.getControllerRef());
		for (Volume volume : m_Bundle.getVolume())
			refs.add(volume.getVolumeRef());
		PerformanceStats[] stats = new PerformanceStats[refs.size()];
		for (int i = 0; i < stats.length; i++)
		{
			stats[i] = new PerformanceStats();
			stats[i].getObjectRef().setRefToken(refs.get(i).getRefToken());
			Long requests = m_RequestCounts.get(key(refs.get(i)));
			stats[i].setRequests(requests == null ? 0 : requests.longValue());
		}
		return stats;
	}

	/** The controller's diagnostics: an optimal controller passes them, an offline (failed) one fails. */
	synchronized ReturnCode runDiagnostics(ControllerRef ref)
	{
		Controller controller = findController(ref);
		if (controller == null)
			return rc(ReturnCode.RETCODE_INVALID_CONTROLLERREF);
		if (controller.getStatus().getValue() == ControllerStatus.CONTROLLER_STATUS_OPTIMAL)
			return ok();
		logEvent(componentName(ref.getRefToken()), "controller diagnostics failed");
		return rc(ReturnCode.RETCODE_DIAGNOSTICS_FAILED);
	}

	// ------------------------------------------------------------------ changes the client asks for

	/** The volume the reference names; null when the array has none. */
	private Volume findVolume(VolumeRef ref)
	{
		for (Volume volume : m_Bundle.getVolume())
		{
			if (key(volume.getVolumeRef()).equals(key(ref)))
				return volume;
		}
		return null;
	}

	synchronized ReturnCode setVolumeParams(VolumeRef ref, int reconPriority)
	{
		Volume volume = findVolume(ref);
		if (volume == null)
			return new ReturnCode(ReturnCode.RETCODE_INVALID_VOLUMEREF);
		if (reconPriority < 0 || reconPriority > PRIORITY_HIGHEST)
			return new ReturnCode(ReturnCode.RETCODE_ILLEGAL_PARAM);
		volume.setReconPriority(reconPriority);
		bumpGeneration();
		return new ReturnCode(ReturnCode.RETCODE_OK);
	}

	/** The enabled settings take effect at once: each active flag follows its enable flag. */
	synchronized ReturnCode setVolumeCacheParams(VolumeRef ref, VolumeCache cache)
	{
		Volume volume = findVolume(ref);
		if (volume == null)
			return new ReturnCode(ReturnCode.RETCODE_INVALID_VOLUMEREF);
		if (cache.getReadAheadMultiplier() < 0 || (cache.getMirrorEnable() && getControllerCount() < 2))
			return new ReturnCode(ReturnCode.RETCODE_ILLEGAL_PARAM);
		VolumeCache applied = new VolumeCache(cache);
		applied.setReadCacheActive(cache.getReadCacheEnable());
		applied.setWriteCacheActive(cache.getWriteCacheEnable());
		applied.setMirrorActive(cache.getWriteCacheEnable() && cache.getMirrorEnable());
		volume.setCache(applied);
		bumpGeneration();
		return new ReturnCode(ReturnCode.RETCODE_OK);
	}

	synchronized ReturnCode setVolumeMediaScanParams(VolumeRef ref, VolumeMediaScanParams mediaScan)
	{
		Volume volume = findVolume(ref);
		if (volume == null)
			return new ReturnCode(ReturnCode.RETCODE_INVALID_VOLUMEREF);
		volume.setMediaScan(new VolumeMediaScanParams(mediaScan));
		bumpGeneration();
		return new ReturnCode(ReturnCode.RETCODE_OK);
	}

	/** The controller becomes the volume's current and preferred owner. */
	synchronized ReturnCode assignVolumeOwnership(VolumeRef ref, ControllerRef controllerRef)
	{
		Volume volume = findVolume(ref);
		if (volume == null)
			return new ReturnCode(ReturnCode.RETCODE_INVALID_VOLUMEREF);
		for (Controller controller : m_Bundle.getController())
		{
			if (key(controller.getControllerRef()).equals(key(controllerRef)))
			{
				volume.setCurrentManager(controllerRef(controller));
				volume.setPreferredManager(controllerRef(controller));
				bumpGeneration();
				return new ReturnCode(ReturnCode.RETCODE_OK);
			}
		}
		return new ReturnCode(ReturnCode.RETCODE_INVALID_CONTROLLERREF);
	}

	/**
	 * The volume goes, with its snapshots; its capacity becomes free capacity of
	 * its volume group, or the group goes with its last volume (its drives become unassigned).
	 */
	synchronized ReturnCode deleteVolume(VolumeRef ref)
	{
		Volume volume = findVolume(ref);
		if (volume == null)
			return new ReturnCode(ReturnCode.RETCODE_INVALID_VOLUMEREF);
		removeVolume(volume);
		VolumeGroup group = findGroup(volume.getVolumeGroupRef());
		if (group != null && groupVolumes(group.getVolumeGroupRef()).isEmpty())
			removeGroup(group);
		placeFreeExtents();
		bumpGeneration();
		return new ReturnCode(ReturnCode.RETCODE_OK);
	}

	// ------------------------------------------------------------------ volume candidates and creation

	private static final int[] RAID_LEVELS = { 0, 1, 3, 5 };

	/** The fewest drives a volume group of the RAID level has. */
	private static int minimumDrives(int raidLevel)
	{
		return (raidLevel == 0) ? 1 : (raidLevel == 1) ? 2 : 3;
	}

	/** The drives in no volume group, in slot order. */
	private List<Drive> unassignedDrives()
	{
		List<Drive> free = new ArrayList<Drive>();
		for (Drive drive : m_Bundle.getDrive())
		{
			if (isNull(drive.getCurrentVolumeGroupRef()) && !drive.getHotSpare())
				free.add(drive);
		}
		return free;
	}

	private static boolean isNull(SYMbolRef ref)
	{
		for (byte b : ref.getRefToken())
		{
			if (b != 0)
				return false;
		}
		return true;
	}

	/**
	 * The volumes the array could create: one on each free extent (of the RAID
	 * level, or any when raidLevel is -1), one on each new volume group its
	 * unassigned drives allow, the first drives in slot order, for each RAID
	 * level and drive count, or (manual) one per RAID level on the chosen drives.
	 */
	synchronized VolumeCandidate[] getVolumeCandidates(int selectionType, int raidLevel, DriveRef[] chosen)
	{
		List<VolumeCandidate> candidates = new ArrayList<VolumeCandidate>();
		if (selectionType == CandidateSelectionType.CANDIDATE_FREE_EXTENT)
		{
			for (FreeExtent extent : m_Bundle.getFreeExtent())
			{
				VolumeGroup group = findGroup(extent.getVolumeGroupRef());
				if (raidLevel != -1 && group.getRaidLevel().getValue() != raidLevel)
					continue;
				List<Drive> members = groupDrives(group.getVolumeGroupRef());
				VolumeCandidate candidate = candidate(selectionType, group.getRaidLevel().getValue(), members);
				candidate.setFreeExtentRef(new FreeExtentRef(extent.getFreeExtentRef()));
				candidate.setRawSize(extent.getRawCapacity());
				candidate.setUsableSize(extent.getRawCapacity());
				candidates.add(candidate);
			}
		}
		else if (selectionType == CandidateSelectionType.CANDIDATE_MANUAL)
		{
			// The chosen drives, when all are unassigned: one candidate per RAID level their count allows.
			List<Drive> members = new ArrayList<Drive>();
			for (DriveRef ref : chosen)
			{
				for (Drive drive : unassignedDrives())
				{
					if (key(drive.getDriveRef()).equals(key(ref)))
						members.add(drive);
				}
			}
			for (int level : RAID_LEVELS)
			{
				int n = members.size();
				if (n == chosen.length && n >= minimumDrives(level) && (level != 1 || n % 2 == 0)
					&& (raidLevel == -1 || level == raidLevel))
					candidates.add(newGroupCandidate(selectionType, level, members));
			}
		}
		else
		{
			List<Drive> free = unassignedDrives();
			for (int level : RAID_LEVELS)
			{
				if (raidLevel != -1 && level != raidLevel)
					continue;
				for (int n = minimumDrives(level); n <= free.size(); n += (level == 1) ? 2 : 1)
					candidates.add(newGroupCandidate(selectionType, level, free.subList(0, n)));
			}
		}
		return candidates.toArray(new VolumeCandidate[candidates.size()]);
	}

	/** A candidate for a new volume group of the drives. */
	private static VolumeCandidate newGroupCandidate(int selectionType, int level, List<Drive> members)
	{
		VolumeCandidate candidate = candidate(selectionType, level, members);
		FreeExtentRef none = new FreeExtentRef();
		none.setRefToken(new byte[12]);
		candidate.setFreeExtentRef(none);
		long smallest = Long.MAX_VALUE;
		long raw = 0;
		for (Drive drive : members)
		{
			smallest = Math.min(smallest, drive.getUsableCapacity());
			raw += drive.getRawCapacity();
		}
		candidate.setRawSize(raw);
		candidate.setUsableSize(StorageArrayStandIn.dataCapacity(level, members.size(), smallest));
		return candidate;
	}

	private static VolumeCandidate candidate(int selectionType, int raidLevel, List<Drive> drives)
	{
		VolumeCandidate candidate = new VolumeCandidate();
		candidate.setCandidateSelectionType(new CandidateSelectionType(selectionType));
		candidate.setRaidLevel(new RAIDLevel(raidLevel));
		candidate.setDriveCount(drives.size());
		candidate.setChannelProtection(false);
		DriveRef[] refs = new DriveRef[drives.size()];
		for (int i = 0; i < refs.length; i++)
			refs[i] = new DriveRef(drives.get(i).getDriveRef());
		candidate.getDriveRefList().setDriveRef(refs);
		return candidate;
	}

	private VolumeGroup findGroup(VolumeGroupRef ref)
	{
		for (VolumeGroup group : m_Bundle.getVolumeGroup())
		{
			if (key(group.getVolumeGroupRef()).equals(key(ref)))
				return group;
		}
		return null;
	}

	private List<Drive> groupDrives(VolumeGroupRef ref)
	{
		List<Drive> members = new ArrayList<Drive>();
		for (Drive drive : m_Bundle.getDrive())
		{
			if (key(drive.getCurrentVolumeGroupRef()).equals(key(ref)))
				members.add(drive);
		}
		return members;
	}

	/**
	 * Creates a volume on a candidate: at the start of its free extent, or on
	 * a new volume group of its drives, which must all still be unassigned.
	 * Unless mapLater, the volume is mapped to the default group at its lowest free LUN.
	 */
	synchronized ReturnCode createVolume(ControllerRef ownerRef, VolumeCandidate candidate, String name,
		long capacity, int segmentSize, int readAheadMultiplier, boolean mapLater)
	{
		Controller owner = null;
		for (Controller controller : m_Bundle.getController())
		{
			if (key(controller.getControllerRef()).equals(key(ownerRef)))
				owner = controller;
		}
		if (owner == null)
			return new ReturnCode(ReturnCode.RETCODE_INVALID_CONTROLLERREF);
		if (name.length() == 0 || capacity <= 0 || segmentSize <= 0 || readAheadMultiplier < 0)
			return new ReturnCode(ReturnCode.RETCODE_ILLEGAL_PARAM);
		for (Volume volume : m_Bundle.getVolume())
		{
			if (UnicodeTranslator.getString(volume.getLabel().getValue()).equals(name))
				return new ReturnCode(ReturnCode.RETCODE_LABEL_EXISTS);
		}

		VolumeGroup group;
		long sectorOffset;
		if (!isNull(candidate.getFreeExtentRef()))
		{
			FreeExtent extent = null;
			for (FreeExtent e : m_Bundle.getFreeExtent())
			{
				if (key(e.getFreeExtentRef()).equals(key(candidate.getFreeExtentRef())))
					extent = e;
			}
			if (extent == null)
				return new ReturnCode(ReturnCode.RETCODE_INVALID_FREEEXTENTREF);
			if (capacity > extent.getRawCapacity())
				return new ReturnCode(ReturnCode.RETCODE_ILLEGAL_PARAM);
			group = findGroup(extent.getVolumeGroupRef());
			sectorOffset = extent.getSectorOffset();
		}
		else
		{
			DriveRef[] refs = candidate.getDriveRefList().getDriveRef();
			int level = candidate.getRaidLevel().getValue();
			List<Drive> free = unassignedDrives();
			Drive[] members = new Drive[refs.length];
			for (int i = 0; i < refs.length; i++)
			{
				for (Drive drive : free)
				{
					if (key(drive.getDriveRef()).equals(key(refs[i])))
						members[i] = drive;
				}
				if (members[i] == null)
					return new ReturnCode(ReturnCode.RETCODE_ILLEGAL_PARAM);
			}
			if (java.util.Arrays.binarySearch(RAID_LEVELS, level) < 0 || refs.length < minimumDrives(level)
				|| (level == 1 && refs.length % 2 != 0))
				return new ReturnCode(ReturnCode.RETCODE_ILLEGAL_PARAM);
			long smallest = Long.MAX_VALUE;
			for (Drive drive : members)
				smallest = Math.min(smallest, drive.getUsableCapacity());
			if (capacity > StorageArrayStandIn.dataCapacity(level, members.length, smallest))
				return new ReturnCode(ReturnCode.RETCODE_ILLEGAL_PARAM);
			int sequenceNum = 0;
			for (VolumeGroup g : m_Bundle.getVolumeGroup())
				sequenceNum = Math.max(sequenceNum, g.getSequenceNum());
			group = newVolumeGroup(sequenceNum + 1, level, members);
			m_Bundle.setVolumeGroup(with(m_Bundle.getVolumeGroup(), group));
			sectorOffset = 0;
		}

		int handle = 0;
		for (Volume volume : m_Bundle.getVolume())
			handle = Math.max(handle, volume.getVolumeHandle() + 1);
		Volume volume = newVolume(group, name, capacity, sectorOffset, owner, handle, getControllerCount());
		volume.setSegmentSize(segmentSize);
		volume.getCache().setReadAheadMultiplier(readAheadMultiplier);
		m_Bundle.setVolume(with(m_Bundle.getVolume(), volume));
		if (!mapLater && lowestFreeLun(null) >= 0)
			addMapping(volume.getVolumeRef(), lowestFreeLun(null), null);
		placeFreeExtents();
		bumpGeneration();
		return new ReturnCode(ReturnCode.RETCODE_OK);
	}

	/**
	 * The repository utilization of the snapshots the references name (those
	 * the array has; nothing writes to a stand-in volume, so each repository is unused).
	 */
	synchronized RepositoryUtilizationList getRepositoryUtilization(SnapshotRef[] refs)
	{
		List<RepositoryUtilization> utilization = new ArrayList<RepositoryUtilization>();
		for (SnapshotRef ref : refs)
		{
			for (SnapshotVolume snapshot : m_Bundle.getSnapshotVolume())
			{
				if (key(snapshot.getSnapshotRef()).equals(key(ref)))
				{
					RepositoryUtilization entry = new RepositoryUtilization();
					entry.setSnapRef(new SnapshotRef(ref));
					entry.setRepositoryUsage(0);
					utilization.add(entry);
				}
			}
		}
		RepositoryUtilizationList list = new RepositoryUtilizationList();
		list.setUtilization(utilization.toArray(new RepositoryUtilization[utilization.size()]));
		return list;
	}

	/**
	 * The percent done of the volume's action: every change completes at once
	 * here, so no action is ever running (-1); an unknown volume also gives -1.
	 */
	synchronized int getVolumeActionProgress(VolumeRef ref)
	{
		return -1;
	}

	/** The repository settings of a snapshot of the array. */
	synchronized ReturnCode setSnapshotParams(SnapshotRef ref, int fullWarnThreshold, long extentStart,
		long extentSize, RepositoryFullPolicy policy, int rollbackPriority)
	{
		for (SnapshotVolume snapshot : m_Bundle.getSnapshotVolume())
		{
			if (key(snapshot.getSnapshotRef()).equals(key(ref)))
			{
				if (fullWarnThreshold < 0 || fullWarnThreshold > 100)
					return new ReturnCode(ReturnCode.RETCODE_ILLEGAL_PARAM);
				snapshot.setFullWarnThreshold(fullWarnThreshold);
				snapshot.setRepFullPolicy(new RepositoryFullPolicy(policy));
				snapshot.setRollbackPriority(rollbackPriority);
				bumpGeneration();
				return new ReturnCode(ReturnCode.RETCODE_OK);
			}
		}
		return new ReturnCode(ReturnCode.RETCODE_INVALID_VOLUMEREF);
	}

	// ------------------------------------------------------------------ volume groups, drives, controllers, the array

	/** Status values as the client reads them (Volume, SnapshotVolume). */
	private static final int VOLUME_OPTIMAL = 1;
	private static final int VOLUME_DEGRADED = 2;
	private static final int VOLUME_FAILED = 3;
	private static final int SNAPSHOT_OPTIMAL = 1;
	private static final int SNAPSHOT_DISABLED = 3;

	/** The drives whose lights blink (by reference key); the controllers' clock, as last set. */
	private final java.util.Set<String> m_IdentifiedDrives = new java.util.HashSet<String>();
	private long m_ControllerTime = 0;

	public synchronized java.util.Set<String> getIdentifiedDriveKeys()
	{
		return new java.util.HashSet<String>(m_IdentifiedDrives);
	}

	public synchronized long getControllerTime()
	{
		return m_ControllerTime;
	}

	private static ReturnCode rc(int value)
	{
		return new ReturnCode(value);
	}

	private static ReturnCode ok()
	{
		return new ReturnCode(ReturnCode.RETCODE_OK);
	}

	/** The preferred loop ID (0-125, 126 N_Port only, 127 set during LIP) of the controller's host interface with the port name. */
	synchronized ReturnCode setHostInterfaceParams(ControllerRef ref, byte[] portName, int preferredId)
	{
		Controller controller = findController(ref);
		if (controller == null)
			return rc(ReturnCode.RETCODE_INVALID_CONTROLLERREF);
		if (preferredId < 0 || preferredId > 127)
			return rc(ReturnCode.RETCODE_ILLEGAL_PARAM);
		for (IOInterfaceTypeData hostInterface : controller.getHostInterfaces())
		{
			FibreInterfaceInfo fibre = hostInterface.getFibre();
			if (hostInterface.getInterfaceType().getValue() == IOInterfaceType.IO_IF_FC
				&& java.util.Arrays.equals(fibre.getPortName(), portName))
			{
				fibre.setHardAddress(preferredId);
				bumpGeneration();
				return ok();
			}
		}
		return rc(ReturnCode.RETCODE_ILLEGAL_PARAM);
	}

	private Drive findDrive(DriveRef ref)
	{
		for (Drive drive : m_Bundle.getDrive())
		{
			if (key(drive.getDriveRef()).equals(key(ref)))
				return drive;
		}
		return null;
	}

	private Controller findController(ControllerRef ref)
	{
		for (Controller controller : m_Bundle.getController())
		{
			if (key(controller.getControllerRef()).equals(key(ref)))
				return controller;
		}
		return null;
	}

	private List<Volume> groupVolumes(VolumeGroupRef ref)
	{
		List<Volume> volumes = new ArrayList<Volume>();
		for (Volume volume : m_Bundle.getVolume())
		{
			if (key(volume.getVolumeGroupRef()).equals(key(ref)))
				volumes.add(volume);
		}
		return volumes;
	}

	/** Takes the volume, its LUN mappings and the snapshots it is base or repository of out of the model. */
	private void removeVolume(Volume volume)
	{
		List<Volume> volumes = new ArrayList<Volume>(java.util.Arrays.asList(m_Bundle.getVolume()));
		volumes.remove(volume);
		m_Bundle.setVolume(volumes.toArray(new Volume[volumes.size()]));
		removeMappingsOf(volume.getVolumeRef());
		for (SnapshotVolume snapshot : m_Bundle.getSnapshotVolume())
		{
			if (key(snapshot.getBaseVolume()).equals(key(volume.getVolumeRef()))
				|| key(snapshot.getRepositoryVolume()).equals(key(volume.getVolumeRef())))
				removeSnapshot(snapshot);
		}
	}

	/** Takes the snapshot, its mappings and its repository volume out of the model. */
	private void removeSnapshot(SnapshotVolume snapshot)
	{
		List<SnapshotVolume> snapshots = new ArrayList<SnapshotVolume>(java.util.Arrays.asList(m_Bundle.getSnapshotVolume()));
		if (!snapshots.remove(snapshot))
			return;
		m_Bundle.setSnapshotVolume(snapshots.toArray(new SnapshotVolume[snapshots.size()]));
		removeMappingsOf(snapshot.getSnapshotRef());
		Volume repository = findVolume(snapshot.getRepositoryVolume());
		if (repository != null)
			removeVolume(repository);
	}

	/** The volume group goes with its volumes; its drives become unassigned. */
	private void removeGroup(VolumeGroup group)
	{
		for (Volume volume : groupVolumes(group.getVolumeGroupRef()))
			removeVolume(volume);
		for (Drive drive : groupDrives(group.getVolumeGroupRef()))
		{
			drive.setCurrentVolumeGroupRef(nullGroupRef());
			drive.setVolumeGroupIndex(-1);
			drive.setAvailable(true);
		}
		List<VolumeGroup> groups = new ArrayList<VolumeGroup>(java.util.Arrays.asList(m_Bundle.getVolumeGroup()));
		groups.remove(group);
		m_Bundle.setVolumeGroup(groups.toArray(new VolumeGroup[groups.size()]));
		m_GroupCapacity.remove(key(group.getVolumeGroupRef()));
	}

	synchronized ReturnCode deleteVolumeGroup(VolumeGroupRef ref)
	{
		VolumeGroup group = findGroup(ref);
		if (group == null)
			return rc(ReturnCode.RETCODE_ILLEGAL_PARAM);
		removeGroup(group);
		placeFreeExtents();
		bumpGeneration();
		return ok();
	}

	/** Unassigned drives become hot spares, or hot spares unassigned drives. */
	synchronized ReturnCode setDriveHotSpare(DriveRef[] refs, boolean hotSpare)
	{
		List<Drive> drives = new ArrayList<Drive>();
		for (DriveRef ref : refs)
		{
			Drive drive = findDrive(ref);
			if (drive == null || !isNull(drive.getCurrentVolumeGroupRef()) || drive.getHotSpare() == hotSpare)
				return rc(ReturnCode.RETCODE_ILLEGAL_PARAM);
			drives.add(drive);
		}
		for (Drive drive : drives)
		{
			drive.setHotSpare(hotSpare);
			drive.setAvailable(!hotSpare);
		}
		bumpGeneration();
		return ok();
	}

	/** The other controller that is online and active; null when there is none. */
	private Controller otherWorkingController(Controller controller)
	{
		for (Controller other : m_Bundle.getController())
		{
			if (other != controller && other.getActive()
				&& other.getStatus().getValue() == ControllerStatus.CONTROLLER_STATUS_OPTIMAL)
				return other;
		}
		return null;
	}

	/** The controller's volumes move to the other working controller (which must exist). */
	private boolean moveVolumesOff(Controller controller)
	{
		Controller other = otherWorkingController(controller);
		if (other == null)
			return false;
		for (Volume volume : m_Bundle.getVolume())
		{
			if (key(volume.getCurrentManager()).equals(key(controller.getControllerRef())))
				volume.setCurrentManager(controllerRef(other));
		}
		return true;
	}

	/** A host's failover driver moved the controller's volumes to the other one (a path failure); they stay there until redistributed. */
	synchronized void failOverVolumes(int slot)
	{
		for (Controller controller : m_Bundle.getController())
		{
			if (controller.getPhysicalLocation().getSlot() == slot && moveVolumesOff(controller))
				bumpGeneration();
		}
	}

	/** The volumes that prefer the controller go back to it. */
	private void returnVolumesTo(Controller controller)
	{
		for (Volume volume : m_Bundle.getVolume())
		{
			if (key(volume.getPreferredManager()).equals(key(controller.getControllerRef())))
				volume.setCurrentManager(controllerRef(controller));
		}
	}

	synchronized ReturnCode setControllerAvailability(ControllerRef ref, boolean online)
	{
		Controller controller = findController(ref);
		if (controller == null)
			return rc(ReturnCode.RETCODE_INVALID_CONTROLLERREF);
		if (online)
		{
			controller.setStatus(new ControllerStatus(ControllerStatus.CONTROLLER_STATUS_OPTIMAL));
			if (controller.getActive())
				returnVolumesTo(controller);
		}
		else
		{
			if (!moveVolumesOff(controller))
				return rc(ReturnCode.RETCODE_ILLEGAL_PARAM);
			controller.setStatus(new ControllerStatus(ControllerStatus.CONTROLLER_STATUS_FAILED));
		}
		bumpGeneration();
		return ok();
	}

	synchronized ReturnCode setControllerMode(ControllerRef ref, boolean active)
	{
		Controller controller = findController(ref);
		if (controller == null)
			return rc(ReturnCode.RETCODE_INVALID_CONTROLLERREF);
		if (active)
		{
			controller.setActive(true);
			if (controller.getStatus().getValue() == ControllerStatus.CONTROLLER_STATUS_OPTIMAL)
				returnVolumesTo(controller);
		}
		else
		{
			if (!moveVolumesOff(controller))
				return rc(ReturnCode.RETCODE_ILLEGAL_PARAM);
			controller.setActive(false);
		}
		bumpGeneration();
		return ok();
	}

	/** The controller restarts: online, active, not quiesced, with the volumes that prefer it. */
	synchronized ReturnCode resetController(ControllerRef ref)
	{
		Controller controller = findController(ref);
		if (controller == null)
			return rc(ReturnCode.RETCODE_INVALID_CONTROLLERREF);
		controller.setStatus(new ControllerStatus(ControllerStatus.CONTROLLER_STATUS_OPTIMAL));
		controller.setActive(true);
		controller.setQuiesced(false);
		returnVolumesTo(controller);
		bumpGeneration();
		return ok();
	}

	synchronized ReturnCode setControllerQuiesced(ControllerRef ref, boolean quiesced)
	{
		Controller controller = findController(ref);
		if (controller == null)
			return rc(ReturnCode.RETCODE_INVALID_CONTROLLERREF);
		controller.setQuiesced(quiesced);
		bumpGeneration();
		return ok();
	}

	synchronized ReturnCode setUserLabel(String name)
	{
		if (name.length() == 0)
			return rc(ReturnCode.RETCODE_ILLEGAL_PARAM);
		m_Bundle.getSa().getSaInfo().setStorageArrayLabel(label(name));
		bumpGeneration();
		return ok();
	}

	synchronized ReturnCode setVolumeLabel(VolumeRef ref, String name)
	{
		Volume volume = findVolume(ref);
		if (volume == null)
			return rc(ReturnCode.RETCODE_INVALID_VOLUMEREF);
		if (name.length() == 0)
			return rc(ReturnCode.RETCODE_ILLEGAL_PARAM);
		volume.setLabel(label(name));
		bumpGeneration();
		return ok();
	}

	synchronized ReturnCode setPassword(String password)
	{
		m_Password = password;
		return ok();
	}

	synchronized ReturnCode clearEventLog()
	{
		m_EventLog.clear();
		return ok();
	}

	/** Today is the install date of the controller's battery (every battery for a null reference): its age is 0 days. */
	synchronized ReturnCode setBatteryInstallDate(ControllerRef ref)
	{
		boolean all = isNull(ref);
		if (!all && findController(ref) == null)
			return rc(ReturnCode.RETCODE_INVALID_CONTROLLERREF);
		for (Component component : m_Bundle.getComponent())
		{
			if (component.getComponentData().getComponentType().getValue() == ComponentType.COMPONENT_BATTERY
				&& (all || key(component.getComponentData().getBattery().getBatteryTypeData().getParentController())
					.equals(key(ref))))
				component.getComponentData().getBattery().setBatteryAge(0);
				component.getComponentData().getBattery().setBatteryLifeRemaining(BATTERY_LIFE_DAYS);
		}
		bumpGeneration();
		return ok();
	}

	/**
	 * Where a byte of a controller's NVSRAM lies: 64 bytes of its own region (0),
	 * 160 of the global one (1), then 64 for each host type (2); -1 out of range.
	 */
	private static int nvsramIndex(int region, int hostTypeIndex, int offset)
	{
		if (offset < 0 || offset >= (region == 1 ? 160 : 64) || region < 0 || region > 2
			|| (region == 2 && (hostTypeIndex < 0 || hostTypeIndex >= HOST_PORT_TYPES.length)))
			return -1;
		return (region == 0) ? offset : (region == 1) ? 64 + offset : 224 + 64 * hostTypeIndex + offset;
	}

	private byte[] nvsram(Controller controller)
	{
		byte[] nvsram = m_Nvsram.get(key(controller.getControllerRef()));
		if (nvsram == null)
		{
			nvsram = new byte[224 + 64 * HOST_PORT_TYPES.length];
			m_Nvsram.put(key(controller.getControllerRef()), nvsram);
		}
		return nvsram;
	}

	/** The NVSRAM byte; -1 when there is no such controller or byte. */
	synchronized int getNvsramByte(ControllerRef ref, int region, int hostTypeIndex, int offset)
	{
		Controller controller = findController(ref);
		int index = nvsramIndex(region, hostTypeIndex, offset);
		return (controller == null || index < 0) ? -1 : nvsram(controller)[index] & 0xff;
	}

	synchronized ReturnCode setNvsramByte(ControllerRef ref, int region, int hostTypeIndex, int offset, int mask,
		int value)
	{
		Controller controller = findController(ref);
		if (controller == null)
			return rc(ReturnCode.RETCODE_INVALID_CONTROLLERREF);
		int index = nvsramIndex(region, hostTypeIndex, offset);
		if (index < 0)
			return rc(ReturnCode.RETCODE_ILLEGAL_PARAM);
		byte[] nvsram = nvsram(controller);
		nvsram[index] = (byte) ((nvsram[index] & ~mask) | (value & mask));
		return ok();
	}

	/**
	 * Keeps the image for the drive, the tray's ESMs or the controllers (null
	 * reference); an NVSRAM image becomes the NVSRAM of both controllers. The
	 * controllers report the firmware version and management class, or the
	 * NVSRAM version, that a download package names.
	 */
	synchronized ReturnCode download(SYMbolRef target, int type, byte[] image)
	{
		boolean toControllers = isNull(target);
		if (toControllers != (type == SYMbolAPIClientV1.DOWNLOAD_NVSRAM
			|| type == SYMbolAPIClientV1.DOWNLOAD_CONTROLLER_FIRMWARE) || image.length == 0)
			return rc(ReturnCode.RETCODE_ILLEGAL_PARAM);
		DriveRef drive = new DriveRef();
		drive.setRefToken(target.getRefToken());
		boolean trayFound = false;
		for (Tray tray : m_Bundle.getTray())
			trayFound |= key(tray.getTrayRef()).equals(key(target));
		if ((type == SYMbolAPIClientV1.DOWNLOAD_DRIVE_FIRMWARE && findDrive(drive) == null)
			|| (type == SYMbolAPIClientV1.DOWNLOAD_ESM_FIRMWARE && !trayFound))
			return rc(ReturnCode.RETCODE_ILLEGAL_PARAM);
		if (type == SYMbolAPIClientV1.DOWNLOAD_NVSRAM)
		{
			for (Controller controller : m_Bundle.getController())
			{
				byte[] nvsram = nvsram(controller);
				System.arraycopy(image, 0, nvsram, 0, Math.min(image.length, nvsram.length));
			}
		}
		// A download package (the format of DownloadablePackageWrapper) names what the controllers then report.
		java.util.Properties names = new java.util.Properties();
		byte[] version = null;
		try
		{
			names.load(new java.io.ByteArrayInputStream(image));
			if (type == SYMbolAPIClientV1.DOWNLOAD_CONTROLLER_FIRMWARE && names.getProperty("firmwareVersion") != null)
				version = StorageArrayStandIn.parseFirmware(names.getProperty("firmwareVersion").trim());
		}
		catch (Exception e)
		{
			if (type == SYMbolAPIClientV1.DOWNLOAD_CONTROLLER_FIRMWARE && names.getProperty("firmwareVersion") != null)
				return rc(ReturnCode.RETCODE_ILLEGAL_PARAM);
		}
		m_Downloads.put(key(target) + "/" + type, image.clone());
		if (version != null)
		{
			setFirmwareFields(version);
			String managementClass = names.getProperty("managementClasses", "").split(",")[0].trim();
			if (managementClass.length() > 0)
				m_Bundle.getSa().getSaInfo().setManagementClassName(managementClass);
		}
		if (type == SYMbolAPIClientV1.DOWNLOAD_NVSRAM && names.getProperty("nvsramVersion") != null)
			m_Bundle.getSa().getSaInfo().setNvsramVersion(names.getProperty("nvsramVersion").trim());
		bumpGeneration();
		return ok();
	}

	synchronized byte[] getDownload(SYMbolRef target, int type)
	{
		return m_Downloads.get(key(target) + "/" + type);
	}

	/** The state capture: each controller's state, then the event log. */
	synchronized byte[] getStateCapture()
	{
		StringBuffer text = new StringBuffer("state capture of " + m_Name + "\n");
		for (Controller controller : m_Bundle.getController())
			text.append("controller " + key(controller.getControllerRef()) + ": version " + controller.getAppVersion()
				+ (controller.getActive() ? ", active" : ", passive") + "\n");
		for (MelEntry entry : m_EventLog)
			text.append(entry.getComponent() + ": " + entry.getDescription()).append("\n");
		return text.toString().getBytes();
	}

	synchronized ReturnCode setMediaScanPeriod(int days)
	{
		if (days < 1)
			return rc(ReturnCode.RETCODE_ILLEGAL_PARAM);
		m_Bundle.getSa().setMediaScanPeriod(days);
		bumpGeneration();
		return ok();
	}

	/** Flushing starts at flushStart percent of unwritten cache and stops at flushStop (no higher). */
	synchronized ReturnCode setCacheParams(int blockSize, int flushStart, int flushStop)
	{
		if ((blockSize != 4096 && blockSize != 16384) || flushStart < 0 || flushStart > 100
			|| flushStop < 0 || flushStop > flushStart)
			return rc(ReturnCode.RETCODE_ILLEGAL_PARAM);
		SACache cache = m_Bundle.getSa().getCache();
		cache.setCacheBlkSize(blockSize);
		cache.setDemandFlushThreshold(flushStart);
		cache.setDemandFlushAmount(flushStop);
		bumpGeneration();
		return ok();
	}

	synchronized ReturnCode setControllerTime(long time)
	{
		m_ControllerTime = time;
		return ok();
	}

	/** Every volume group, volume, snapshot, hot spare, host and mapping goes (the access volume's mapping stays). */
	synchronized ReturnCode clearConfiguration()
	{
		for (VolumeGroup group : m_Bundle.getVolumeGroup())
			removeGroup(group);
		for (Drive drive : m_Bundle.getDrive())
		{
			drive.setHotSpare(false);
			drive.setAvailable(true);
		}
		m_Bundle.setGhostVolume(new GhostVolume[0]);
		m_Bundle.setCluster(new Cluster[0]);
		m_Bundle.setHost(new Host[0]);
		m_Bundle.setHostPort(new HostPort[0]);
		List<LUNMapping> kept = new ArrayList<LUNMapping>();
		for (LUNMapping mapping : m_Bundle.getLunMapping())
		{
			if (key(mapping.getVolumeRef()).equals(key(m_Bundle.getSa().getAccessVolume().getAccessVolumeRef()))
				&& isNull(mapping.getMapRef()))
				kept.add(mapping);
		}
		m_Bundle.setLunMapping(kept.toArray(new LUNMapping[kept.size()]));
		placeFreeExtents();
		bumpGeneration();
		return ok();
	}

	/**
	 * The unassigned drives become one volume group (RAID 5 when there are
	 * three or more, else RAID 1 of two, else RAID 0) holding one volume of all
	 * its capacity, owned by controller A and mapped to the default group.
	 */
	synchronized ReturnCode autoConfiguration()
	{
		List<Drive> free = unassignedDrives();
		if (free.isEmpty())
			return rc(ReturnCode.RETCODE_ILLEGAL_PARAM);
		int level = (free.size() >= 3) ? 5 : (free.size() == 2) ? 1 : 0;
		VolumeCandidate candidate = newGroupCandidate(CandidateSelectionType.CANDIDATE_DRIVE_COUNT, level, free);
		int sequenceNum = 0;
		for (VolumeGroup g : m_Bundle.getVolumeGroup())
			sequenceNum = Math.max(sequenceNum, g.getSequenceNum());
		String name = String.valueOf(sequenceNum + 1);
		for (int n = 2; volumeLabelUsed(name); n++)
			name = (sequenceNum + 1) + "-" + n;
		return createVolume(m_Bundle.getController()[0].getControllerRef(), candidate, name,
			candidate.getUsableSize(), SEGMENT_SIZE, 1, false);
	}

	private boolean volumeLabelUsed(String name)
	{
		for (Volume volume : m_Bundle.getVolume())
		{
			if (UnicodeTranslator.getString(volume.getLabel().getValue()).equals(name))
				return true;
		}
		for (SnapshotVolume snapshot : m_Bundle.getSnapshotVolume())
		{
			if (UnicodeTranslator.getString(snapshot.getLabel().getValue()).equals(name))
				return true;
		}
		return false;
	}

	/** The drives start blinking; every drive when none is named. */
	synchronized ReturnCode startDriveIdentification(DriveRef[] refs)
	{
		List<String> keys = new ArrayList<String>();
		for (DriveRef ref : refs)
		{
			if (findDrive(ref) == null)
				return rc(ReturnCode.RETCODE_ILLEGAL_PARAM);
			keys.add(key(ref));
		}
		if (refs.length == 0)
		{
			for (Drive drive : m_Bundle.getDrive())
				keys.add(key(drive.getDriveRef()));
		}
		m_IdentifiedDrives.addAll(keys);
		return ok();
	}

	synchronized ReturnCode stopIdentification()
	{
		m_IdentifiedDrives.clear();
		return ok();
	}

	/** The group and its volumes take the RAID level, when the group's drives still hold its volumes. */
	synchronized ReturnCode setVolumeGroupRaidLevel(VolumeGroupRef ref, int level)
	{
		VolumeGroup group = findGroup(ref);
		if (group == null)
			return rc(ReturnCode.RETCODE_ILLEGAL_PARAM);
		List<Drive> members = groupDrives(ref);
		if (java.util.Arrays.binarySearch(RAID_LEVELS, level) < 0 || members.size() < minimumDrives(level)
			|| (level == 1 && members.size() % 2 != 0))
			return rc(ReturnCode.RETCODE_ILLEGAL_PARAM);
		long smallest = Long.MAX_VALUE;
		for (Drive drive : members)
			smallest = Math.min(smallest, drive.getUsableCapacity());
		long capacity = StorageArrayStandIn.dataCapacity(level, members.size(), smallest);
		for (Volume volume : groupVolumes(ref))
		{
			if (volume.getSectorOffset() * SECTOR_SIZE + volume.getCapacity() > capacity)
				return rc(ReturnCode.RETCODE_ILLEGAL_PARAM);
		}
		group.setRaidLevel(new RAIDLevel(level));
		for (Volume volume : groupVolumes(ref))
			volume.setRaidLevel(new RAIDLevel(level));
		m_GroupCapacity.put(key(ref), Long.valueOf(capacity));
		placeFreeExtents();
		bumpGeneration();
		return ok();
	}

	synchronized ReturnCode setVolumeSegmentSize(VolumeRef ref, int segmentSize)
	{
		Volume volume = findVolume(ref);
		if (volume == null)
			return rc(ReturnCode.RETCODE_INVALID_VOLUMEREF);
		boolean supported = false;
		for (int size : m_Bundle.getSa().getFeatureParameters().getSupportedSegSizes())
			supported |= size == segmentSize;
		if (!supported)
			return rc(ReturnCode.RETCODE_ILLEGAL_PARAM);
		volume.setSegmentSize(segmentSize);
		bumpGeneration();
		return ok();
	}

	/** The group's volumes move together to its start: its free capacity becomes one extent at its end. */
	synchronized ReturnCode defragmentVolumeGroup(VolumeGroupRef ref)
	{
		if (findGroup(ref) == null)
			return rc(ReturnCode.RETCODE_ILLEGAL_PARAM);
		List<Volume> volumes = groupVolumes(ref);
		volumes.sort((a, b) -> Long.compare(a.getSectorOffset(), b.getSectorOffset()));
		long offset = 0;
		for (Volume volume : volumes)
		{
			volume.setSectorOffset(offset / SECTOR_SIZE);
			offset += volume.getCapacity();
		}
		placeFreeExtents();
		bumpGeneration();
		return ok();
	}

	synchronized ReturnCode setVolumeGroupAvailability(VolumeGroupRef ref, boolean online)
	{
		VolumeGroup group = findGroup(ref);
		if (group == null)
			return rc(ReturnCode.RETCODE_ILLEGAL_PARAM);
		group.setOffline(!online);
		for (Volume volume : groupVolumes(ref))
			volume.setOffline(!online);
		bumpGeneration();
		return ok();
	}

	/** The status the volumes of a group have from its drives: failed drives degrade it, too many fail it. */
	private void updateGroupStatus(VolumeGroupRef ref)
	{
		VolumeGroup group = findGroup(ref);
		if (group == null)
			return;
		int failed = 0;
		for (Drive drive : groupDrives(ref))
		{
			if (drive.getStatus().getValue() == DriveStatus.DRIVE_STATUS_FAILED)
				failed++;
		}
		int redundancy = (group.getRaidLevel().getValue() == 0) ? 0 : 1;
		int status = (failed == 0) ? VOLUME_OPTIMAL : (failed <= redundancy) ? VOLUME_DEGRADED : VOLUME_FAILED;
		for (Volume volume : groupVolumes(ref))
			volume.setStatus(new VolumeStatus(status));
	}

	/** The group's failed drives come back; its volumes are optimal and online again. */
	synchronized ReturnCode reviveVolumeGroup(VolumeGroupRef ref)
	{
		VolumeGroup group = findGroup(ref);
		if (group == null)
			return rc(ReturnCode.RETCODE_ILLEGAL_PARAM);
		for (Drive drive : groupDrives(ref))
			drive.setStatus(new DriveStatus(DriveStatus.DRIVE_STATUS_OPTIMAL));
		group.setOffline(false);
		for (Volume volume : groupVolumes(ref))
			volume.setOffline(false);
		updateGroupStatus(ref);
		bumpGeneration();
		return ok();
	}

	/** The volume's data is cleared: it is online and as healthy as its drives allow. */
	synchronized ReturnCode formatVolume(VolumeRef ref)
	{
		Volume volume = findVolume(ref);
		if (volume == null)
			return rc(ReturnCode.RETCODE_INVALID_VOLUMEREF);
		if (findGroup(volume.getVolumeGroupRef()).getOffline())
			return rc(ReturnCode.RETCODE_ILLEGAL_PARAM);
		volume.setOffline(false);
		updateGroupStatus(volume.getVolumeGroupRef());
		bumpGeneration();
		return ok();
	}

	synchronized ReturnCode failDrive(DriveRef ref)
	{
		Drive drive = findDrive(ref);
		if (drive == null)
			return rc(ReturnCode.RETCODE_ILLEGAL_PARAM);
		drive.setStatus(new DriveStatus(DriveStatus.DRIVE_STATUS_FAILED));
		drive.setAvailable(false);
		countLinkChange(drive, true);
		updateGroupStatus(drive.getCurrentVolumeGroupRef());
		bumpGeneration();
		return ok();
	}

	/** A failed drive back in service (revive) or rebuilt from its group's redundancy (reconstruct). */
	synchronized ReturnCode reviveDrive(DriveRef ref, boolean reconstruct)
	{
		Drive drive = findDrive(ref);
		if (drive == null || drive.getStatus().getValue() != DriveStatus.DRIVE_STATUS_FAILED
			|| (reconstruct && isNull(drive.getCurrentVolumeGroupRef())))
			return rc(ReturnCode.RETCODE_ILLEGAL_PARAM);
		drive.setStatus(new DriveStatus(DriveStatus.DRIVE_STATUS_OPTIMAL));
		drive.setAvailable(isNull(drive.getCurrentVolumeGroupRef()) && !drive.getHotSpare());
		countLinkChange(drive, false);
		updateGroupStatus(drive.getCurrentVolumeGroupRef());
		bumpGeneration();
		return ok();
	}

	/** The drive becomes an optimal unassigned drive; one of a volume group that has volumes cannot. */
	synchronized ReturnCode initializeDrive(DriveRef ref)
	{
		Drive drive = findDrive(ref);
		if (drive == null)
			return rc(ReturnCode.RETCODE_ILLEGAL_PARAM);
		VolumeGroup group = findGroup(drive.getCurrentVolumeGroupRef());
		if (group != null && !groupVolumes(group.getVolumeGroupRef()).isEmpty())
			return rc(ReturnCode.RETCODE_ILLEGAL_PARAM);
		if (group != null)
			removeGroup(group);
		drive.setStatus(new DriveStatus(DriveStatus.DRIVE_STATUS_OPTIMAL));
		drive.setHotSpare(false);
		drive.setAvailable(true);
		placeFreeExtents();
		bumpGeneration();
		return ok();
	}

	/** The premium feature goes off, and its capability with it. */
	synchronized ReturnCode disableFeature(int capability)
	{
		boolean found = false;
		for (PremiumFeature feature : m_Bundle.getSa().getPremiumFeatures())
		{
			if (feature.getFeatureType() == capability)
			{
				feature.setIsEnabled(false);
				found = true;
			}
		}
		if (!found)
			return rc(ReturnCode.RETCODE_ILLEGAL_PARAM);
		List<Capability> kept = new ArrayList<Capability>();
		for (Capability c : m_Bundle.getSa().getCapabilities())
		{
			if (c.getValue() != capability)
				kept.add(c);
		}
		m_Bundle.getSa().setCapabilities(kept.toArray(new Capability[kept.size()]));
		bumpGeneration();
		return ok();
	}

	private boolean isFeatureEnabled(int featureType)
	{
		for (PremiumFeature feature : m_Bundle.getSa().getPremiumFeatures())
		{
			if (feature.getFeatureType() == featureType)
				return feature.getIsEnabled();
		}
		return false;
	}

	/**
	 * A snapshot of the base volume (needs the snapshot feature): its repository
	 * volume is made on the candidate like any volume, owned like the base.
	 */
	synchronized ReturnCode createSnapshot(VolumeRef baseRef, VolumeCandidate candidate, String name,
		String repositoryName, long capacity, int fullWarnThreshold, long extentStart, long extentSize,
		RepositoryFullPolicy policy, boolean mapLater)
	{
		if (!isFeatureEnabled(FEATURE_SNAPSHOT))
			return rc(ReturnCode.RETCODE_PREMIUM_FEATURE_DISABLED);
		Volume base = findVolume(baseRef);
		if (base == null)
			return rc(ReturnCode.RETCODE_INVALID_VOLUMEREF);
		if (name.length() == 0 || volumeLabelUsed(name) || fullWarnThreshold < 0 || fullWarnThreshold > 100)
			return rc(ReturnCode.RETCODE_ILLEGAL_PARAM);
		ReturnCode created = createVolume(base.getCurrentManager(), candidate, repositoryName, capacity,
			SEGMENT_SIZE, 0, true);
		if (created.getValue() != ReturnCode.RETCODE_OK)
			return created;
		Volume repository = m_Bundle.getVolume()[m_Bundle.getVolume().length - 1];
		SnapshotVolume snapshot = new SnapshotVolume();
		SnapshotRef ref = new SnapshotRef();
		byte[] token = newToken("SNAP");
		ref.setRefToken(token);
		snapshot.setSnapshotRef(ref);
		snapshot.setBaseVolume(new VolumeRef(base.getVolumeRef()));
		snapshot.setRepositoryVolume(new VolumeRef(repository.getVolumeRef()));
		snapshot.setCurrentManager(new ControllerRef(base.getCurrentManager()));
		snapshot.setLabel(label(name));
		snapshot.setStatus(new SnapshotStatus(SNAPSHOT_OPTIMAL));
		snapshot.getPerms().setMapToLUN(true);
		snapshot.setRepFullPolicy(new RepositoryFullPolicy(policy));
		snapshot.setFullWarnThreshold(fullWarnThreshold);
		snapshot.setSnapshotTime(System.currentTimeMillis() / 1000);
		snapshot.setExtentStart(extentStart);
		snapshot.setExtentSize(extentSize);
		snapshot.setRollbackPriority(PRIORITY_MEDIUM);
		snapshot.setWorldWideName(volumeWwn(token));
		m_Bundle.setSnapshotVolume(with(m_Bundle.getSnapshotVolume(), snapshot));
		if (!mapLater && lowestFreeLun(null) >= 0)
			addMapping(ref, lowestFreeLun(null), null);
		bumpGeneration();
		return ok();
	}

	private SnapshotVolume findSnapshot(SnapshotRef ref)
	{
		for (SnapshotVolume snapshot : m_Bundle.getSnapshotVolume())
		{
			if (key(snapshot.getSnapshotRef()).equals(key(ref)))
				return snapshot;
		}
		return null;
	}

	synchronized ReturnCode deleteSnapshot(SnapshotRef ref)
	{
		SnapshotVolume snapshot = findSnapshot(ref);
		if (snapshot == null)
			return rc(ReturnCode.RETCODE_INVALID_VOLUMEREF);
		removeSnapshot(snapshot);
		placeFreeExtents();
		bumpGeneration();
		return ok();
	}

	/** Disabled: the snapshot stops copying; re-created: taken anew now, its repository emptied. */
	synchronized ReturnCode setSnapshotDisabled(SnapshotRef ref, boolean disabled)
	{
		SnapshotVolume snapshot = findSnapshot(ref);
		if (snapshot == null)
			return rc(ReturnCode.RETCODE_INVALID_VOLUMEREF);
		snapshot.setStatus(new SnapshotStatus(disabled ? SNAPSHOT_DISABLED : SNAPSHOT_OPTIMAL));
		if (!disabled)
		{
			snapshot.setSnapshotTime(System.currentTimeMillis() / 1000);
			snapshot.setRepositoryFull(false);
			snapshot.setOverWarnThreshold(false);
		}
		bumpGeneration();
		return ok();
	}

	/**
	 * The redundancy check of a volume: nothing writes to a stand-in volume, so
	 * its parity matches unless a drive of its group failed or the group is
	 * offline (I/O error); RAID 0 has none to check.
	 */
	synchronized int checkVolumeParity(VolumeRef ref)
	{
		Volume volume = findVolume(ref);
		if (volume == null)
			return SYMbolAPIConstants.PARITY_CHK_IOERROR;
		VolumeGroup group = findGroup(volume.getVolumeGroupRef());
		if (group.getRaidLevel().getValue() == 0)
			return SYMbolAPIConstants.PARITY_CHK_NOTRUNNING;
		if (group.getOffline())
			return SYMbolAPIConstants.PARITY_CHK_IOERROR;
		for (Drive drive : groupDrives(group.getVolumeGroupRef()))
		{
			if (drive.getStatus().getValue() == DriveStatus.DRIVE_STATUS_FAILED)
				return SYMbolAPIConstants.PARITY_CHK_IOERROR;
		}
		return SYMbolAPIConstants.PARITY_CHK_SUCCESSFUL;
	}

	/**
	 * The unassigned drives join the volume's group (its capacity grows as its
	 * RAID level allows), then the volume grows by the capacity when the group
	 * has that much free: the group's volumes are laid out anew one after the other.
	 */
	synchronized ReturnCode expandVolume(VolumeRef ref, long added, DriveRef[] refs)
	{
		Volume volume = findVolume(ref);
		if (volume == null)
			return rc(ReturnCode.RETCODE_INVALID_VOLUMEREF);
		VolumeGroup group = findGroup(volume.getVolumeGroupRef());
		List<Drive> members = groupDrives(group.getVolumeGroupRef());
		List<Drive> joining = new ArrayList<Drive>();
		for (DriveRef driveRef : refs)
		{
			Drive drive = findDrive(driveRef);
			if (drive == null || !unassignedDrives().contains(drive))
				return rc(ReturnCode.RETCODE_ILLEGAL_PARAM);
			joining.add(drive);
		}
		members.addAll(joining);
		int level = group.getRaidLevel().getValue();
		if (added < 0 || (level == 1 && members.size() % 2 != 0))
			return rc(ReturnCode.RETCODE_ILLEGAL_PARAM);
		long smallest = Long.MAX_VALUE;
		for (Drive drive : members)
			smallest = Math.min(smallest, drive.getUsableCapacity());
		long capacity = StorageArrayStandIn.dataCapacity(level, members.size(), smallest);
		long used = added;
		for (Volume v : groupVolumes(group.getVolumeGroupRef()))
			used += v.getCapacity();
		if (used > capacity)
			return rc(ReturnCode.RETCODE_ILLEGAL_PARAM);
		for (Drive drive : joining)
		{
			drive.setCurrentVolumeGroupRef(new VolumeGroupRef(group.getVolumeGroupRef()));
			drive.setVolumeGroupIndex(members.indexOf(drive));
			drive.setAvailable(false);
		}
		m_GroupCapacity.put(key(group.getVolumeGroupRef()), Long.valueOf(capacity));
		volume.setCapacity(volume.getCapacity() + added);
		defragmentVolumeGroup(group.getVolumeGroupRef());
		return ok();
	}

	/** A premium feature key: the array refuses every one (no key turns a feature on). */
	synchronized ReturnCode enableFeature(byte[] key)
	{
		logEvent("Storage array", "feature key of " + key.length + " bytes refused");
		return rc(ReturnCode.RETCODE_INVALID_SAFE_KEY);
	}

	/** The trays, top to bottom, in the order given: each tray of the array once. */
	synchronized ReturnCode setTrayPositions(TrayRef[] refs)
	{
		Set<String> given = new HashSet<String>();
		for (TrayRef ref : refs)
			given.add(key(ref));
		Set<String> trays = new HashSet<String>();
		for (Tray tray : m_Bundle.getTray())
			trays.add(key(tray.getTrayRef()));
		if (refs.length != trays.size() || !given.equals(trays))
			return rc(ReturnCode.RETCODE_ILLEGAL_PARAM);
		m_Bundle.getSa().getTrayPositionList().setTrayPosition(copyRefs(refs));
		bumpGeneration();
		return ok();
	}

	/** The missing volume leaves the configuration, with the snapshots it was base of. */
	synchronized ReturnCode deleteGhostVolume(VolumeRef ref)
	{
		List<GhostVolume> kept = new ArrayList<GhostVolume>();
		for (GhostVolume ghost : m_Bundle.getGhostVolume())
		{
			if (!key(ghost.getVolumeRef()).equals(key(ref)))
				kept.add(ghost);
		}
		if (kept.size() == m_Bundle.getGhostVolume().length)
			return rc(ReturnCode.RETCODE_INVALID_VOLUMEREF);
		m_Bundle.setGhostVolume(kept.toArray(new GhostVolume[kept.size()]));
		for (SnapshotVolume snapshot : m_Bundle.getSnapshotVolume())
		{
			if (key(snapshot.getBaseVolume()).equals(key(ref)))
				removeSnapshot(snapshot);
		}
		removeMappingsOf(ref);
		placeFreeExtents();
		bumpGeneration();
		return ok();
	}

	// ------------------------------------------------------------------ hosts and LUN mappings

	// ------------------------------------------------------------------ read link status (event monitor's RLS capture)

	/**
	 * The read link status counters of drive channels 1 and 2: link failures, loss of sync,
	 * loss of signal, primitive sequence errors, invalid transmission words, invalid CRCs.
	 */
	private final int[][] m_ReadLinkStatus = new int[2][6];

	/** Each drive channel's number, then its counters. */
	synchronized int[][] getReadLinkStatus()
	{
		int[][] status = new int[m_ReadLinkStatus.length][7];
		for (int c = 0; c < status.length; c++)
		{
			status[c][0] = c + 1;
			System.arraycopy(m_ReadLinkStatus[c], 0, status[c], 1, 6);
		}
		return status;
	}

	/**
	 * A drive leaving its loops (failed) counts a link failure and a loss of signal on each of
	 * its channels; one coming back, a loss of sync and an invalid transmission word.
	 */
	private void countLinkChange(Drive drive, boolean failed)
	{
		FibreDriveAddressInfo[] loops = drive.getInterfaceType().getFibre();
		for (int l = 0; l < loops.length; l++)
		{
			int[] counts = m_ReadLinkStatus[loops[l].getChannel() - 1];
			counts[failed ? 0 : 1]++;
			counts[failed ? 2 : 4]++;
		}
	}

	/** A fibre channel interface of a controller on the channel. */
	private static IOInterfaceTypeData fibre(int channel, int controllerIndex)
	{
		IOInterfaceTypeData data = new IOInterfaceTypeData();
		data.getInterfaceType().setValue(IOInterfaceType.IO_IF_FC);
		FibreInterfaceInfo fibre = data.getFibre();
		fibre.setChannel(channel);
		fibre.setLoopID(125 - controllerIndex);
		fibre.setHardAddress(125 - controllerIndex);
		fibre.setPortName(new byte[] { 0x20, 0, 0, (byte) 0xA0, (byte) 0xB8, 0, (byte) controllerIndex, (byte) channel });
		fibre.setSpeed(2);
		return data;
	}

	private Component component(TrayRef tray, int slot, int type)
	{
		Component component = new Component();
		ComponentRef ref = new ComponentRef();
		ref.setRefToken(newToken("COMP"));
		component.setComponentRef(ref);
		component.setPhysicalLocation(location(tray, slot));
		component.getComponentData().getComponentType().setValue(type);
		return component;
	}

	private static VolumeUsageHint usageHint(int usage, int segmentSize, int readAhead)
	{
		VolumeUsageHint hint = new VolumeUsageHint();
		hint.setUsageHint(new UsageHint(usage));
		hint.setSegmentSize(segmentSize);
		hint.setReadAhead(readAhead);
		return hint;
	}

	/** A reference with all-zero token: no object (the default group, no host group, ...). */
	private static SYMbolRef noRef()
	{
		SYMbolRef ref = new SYMbolRef();
		ref.setRefToken(new byte[12]);
		return ref;
	}

	private void addMapping(SYMbolRef volume, int lun, SYMbolRef target)
	{
		LUNMapping mapping = new LUNMapping();
		LUNMappingRef ref = new LUNMappingRef();
		ref.setRefToken(newToken("LMAP"));
		mapping.setLunMappingRef(ref);
		mapping.setLun(lun);
		SYMbolRef volumeRef = new SYMbolRef();
		volumeRef.setRefToken(volume.getRefToken().clone());
		mapping.setVolumeRef(volumeRef);
		mapping.setMapRef((target == null) ? noRef() : target);
		mapping.setPerms(ALL_PERMISSIONS);
		m_Bundle.setLunMapping(with(m_Bundle.getLunMapping(), mapping));
	}

	/** The lowest LUN the target (null: the default group) does not use yet; -1 when none is left. */
	private int lowestFreeLun(SYMbolRef target)
	{
		String targetKey = key((target == null) ? noRef() : target);
		for (int lun = 0; lun < MAPPABLE_LUNS; lun++)
		{
			boolean used = false;
			for (LUNMapping mapping : m_Bundle.getLunMapping())
				used |= mapping.getLun() == lun && key(mapping.getMapRef()).equals(targetKey);
			if (!used)
				return lun;
		}
		return -1;
	}

	private void removeMappingsOf(SYMbolRef volume)
	{
		List<LUNMapping> kept = new ArrayList<LUNMapping>();
		for (LUNMapping mapping : m_Bundle.getLunMapping())
		{
			if (!key(mapping.getVolumeRef()).equals(key(volume)))
				kept.add(mapping);
		}
		m_Bundle.setLunMapping(kept.toArray(new LUNMapping[kept.size()]));
	}

	private boolean isPartitionsEnabled()
	{
		for (PremiumFeature feature : m_Bundle.getSa().getPremiumFeatures())
		{
			if (feature.getFeatureType() == PremiumFeature.FEATURE_STORAGE_PARTITIONS)
				return feature.getIsEnabled();
		}
		return false;
	}

	/**
	 * Maps a volume, snapshot or the access volume at a LUN for a host group,
	 * a host, or the default group. Mapping for a host group or host needs the
	 * storage partitions premium feature. A LUN is used once per target, and a
	 * volume is mapped once (the access volume once per target).
	 */
	synchronized ReturnCode createLUNMapping(SYMbolRef volume, int lun, int perms, SYMbolRef target)
	{
		boolean toDefaultGroup = isNull(target);
		if (!toDefaultGroup && !isPartitionsEnabled())
			return new ReturnCode(ReturnCode.RETCODE_PREMIUM_FEATURE_DISABLED);
		if (!toDefaultGroup && findTopology(target) == null)
			return new ReturnCode(ReturnCode.RETCODE_ILLEGAL_PARAM);
		boolean isAccessVolume = key(volume).equals(key(m_Bundle.getSa().getAccessVolume().getAccessVolumeRef()));
		if (!isAccessVolume && findVolume(toVolumeRef(volume)) == null)
			return new ReturnCode(ReturnCode.RETCODE_INVALID_VOLUMEREF);
		if (lun < 0 || lun >= MAPPABLE_LUNS)
			return new ReturnCode(ReturnCode.RETCODE_ILLEGAL_PARAM);
		String targetKey = key(toDefaultGroup ? noRef() : target);
		for (LUNMapping mapping : m_Bundle.getLunMapping())
		{
			boolean sameTarget = key(mapping.getMapRef()).equals(targetKey);
			if (sameTarget && mapping.getLun() == lun)
				return new ReturnCode(ReturnCode.RETCODE_LUN_IN_USE);
			if (key(mapping.getVolumeRef()).equals(key(volume)) && (!isAccessVolume || sameTarget))
				return new ReturnCode(ReturnCode.RETCODE_VOLUME_ALREADY_MAPPED);
		}
		addMapping(volume, lun, toDefaultGroup ? null : target);
		bumpGeneration();
		return new ReturnCode(ReturnCode.RETCODE_OK);
	}

	private static VolumeRef toVolumeRef(SYMbolRef ref)
	{
		VolumeRef volumeRef = new VolumeRef();
		volumeRef.setRefToken(ref.getRefToken());
		return volumeRef;
	}

	/** The host group or host the reference names; null when the array has none. */
	private Object findTopology(SYMbolRef ref)
	{
		for (Cluster cluster : m_Bundle.getCluster())
		{
			if (key(cluster.getClusterRef()).equals(key(ref)))
				return cluster;
		}
		for (Host host : m_Bundle.getHost())
		{
			if (key(host.getHostRef()).equals(key(ref)))
				return host;
		}
		return null;
	}

	private boolean labelUsed(String name)
	{
		for (Cluster cluster : m_Bundle.getCluster())
			if (UnicodeTranslator.getString(cluster.getLabel().getValue()).equals(name))
				return true;
		for (Host host : m_Bundle.getHost())
			if (UnicodeTranslator.getString(host.getLabel().getValue()).equals(name))
				return true;
		for (HostPort port : m_Bundle.getHostPort())
			if (UnicodeTranslator.getString(port.getLabel().getValue()).equals(name))
				return true;
		return false;
	}

	synchronized ReturnCode createCluster(String name)
	{
		if (name.length() == 0)
			return new ReturnCode(ReturnCode.RETCODE_ILLEGAL_PARAM);
		if (labelUsed(name))
			return new ReturnCode(ReturnCode.RETCODE_LABEL_EXISTS);
		Cluster cluster = new Cluster();
		cluster.getClusterRef().setRefToken(newToken("CLUS"));
		cluster.setLabel(label(name));
		cluster.setIsSAControlled(false);
		m_Bundle.setCluster(with(m_Bundle.getCluster(), cluster));
		bumpGeneration();
		return new ReturnCode(ReturnCode.RETCODE_OK);
	}

	synchronized ReturnCode createHost(String name, ClusterRef clusterRef)
	{
		if (name.length() == 0 || (!isNull(clusterRef) && !(findTopology(clusterRef) instanceof Cluster)))
			return new ReturnCode(ReturnCode.RETCODE_ILLEGAL_PARAM);
		if (labelUsed(name))
			return new ReturnCode(ReturnCode.RETCODE_LABEL_EXISTS);
		Host host = new Host();
		host.getHostRef().setRefToken(newToken("HOST"));
		host.setClusterRef(new ClusterRef(clusterRef));
		host.setLabel(label(name));
		host.setIsSAControlled(false);
		m_Bundle.setHost(with(m_Bundle.getHost(), host));
		bumpGeneration();
		return new ReturnCode(ReturnCode.RETCODE_OK);
	}

	/** A host port of a host; its name (the port's world wide name) is unique in the array. */
	synchronized ReturnCode createHostPort(HostPort port)
	{
		String name = UnicodeTranslator.getString(port.getLabel().getValue());
		if (name.length() == 0 || !(findTopology(port.getHostRef()) instanceof Host)
			|| port.getPortName() == null || port.getPortName().length != SYMbolAPIConstants.HOST_PORT_NAME_BYTES
			|| port.getHostPortTypeIndex() < 0 || port.getHostPortTypeIndex() >= HOST_PORT_TYPES.length)
			return new ReturnCode(ReturnCode.RETCODE_ILLEGAL_PARAM);
		if (labelUsed(name))
			return new ReturnCode(ReturnCode.RETCODE_LABEL_EXISTS);
		for (HostPort other : m_Bundle.getHostPort())
		{
			if (java.util.Arrays.equals(other.getPortName(), port.getPortName()))
				return new ReturnCode(ReturnCode.RETCODE_LABEL_EXISTS);
		}
		HostPort added = new HostPort(port);
		HostPortRef ref = new HostPortRef();
		ref.setRefToken(newToken("PORT"));
		added.setHostPortRef(ref);
		added.setIsSAControlled(false);
		m_Bundle.setHostPort(with(m_Bundle.getHostPort(), added));
		bumpGeneration();
		return new ReturnCode(ReturnCode.RETCODE_OK);
	}

	/** The host type of a port; of the array (its default) when the reference names no port. */
	synchronized ReturnCode setHostPortType(HostPortRef portRef, int typeIndex)
	{
		if (typeIndex < 0 || typeIndex >= HOST_PORT_TYPES.length)
			return new ReturnCode(ReturnCode.RETCODE_ILLEGAL_PARAM);
		if (isNull(portRef))
		{
			m_Bundle.getSa().setDefaultHostPortTypeIndex(typeIndex);
			bumpGeneration();
			return new ReturnCode(ReturnCode.RETCODE_OK);
		}
		for (HostPort port : m_Bundle.getHostPort())
		{
			if (key(port.getHostPortRef()).equals(key(portRef)))
			{
				port.setHostPortTypeIndex(typeIndex);
				bumpGeneration();
				return new ReturnCode(ReturnCode.RETCODE_OK);
			}
		}
		return new ReturnCode(ReturnCode.RETCODE_ILLEGAL_PARAM);
	}

	/** The host ports the array sees that no host port of its topology names. */
	synchronized byte[][] getUnlabeledHostPorts()
	{
		List<byte[]> unlabeled = new ArrayList<byte[]>();
		for (byte[] name : m_SeenHostPorts)
		{
			boolean labeled = false;
			for (HostPort port : m_Bundle.getHostPort())
				labeled |= java.util.Arrays.equals(port.getPortName(), name);
			if (!labeled)
				unlabeled.add(name);
		}
		return unlabeled.toArray(new byte[unlabeled.size()][]);
	}

	/** The host port the reference names; null when the array has none. */
	private HostPort findHostPort(SYMbolRef ref)
	{
		for (HostPort port : m_Bundle.getHostPort())
			if (key(port.getHostPortRef()).equals(key(ref)))
				return port;
		return null;
	}

	/**
	 * Deletes a host group with its hosts, a host with its ports, a host port, or a
	 * LUN mapping; the mappings to a deleted host group or host go with it.
	 */
	synchronized ReturnCode deleteMappingObject(SYMbolRef ref)
	{
		Set<String> gone = new HashSet<String>();
		gone.add(key(ref));
		for (Host host : m_Bundle.getHost())
			if (gone.contains(key(host.getClusterRef())))
				gone.add(key(host.getHostRef()));
		List<Cluster> clusters = new ArrayList<Cluster>();
		for (Cluster cluster : m_Bundle.getCluster())
			if (!gone.contains(key(cluster.getClusterRef())))
				clusters.add(cluster);
		List<Host> hosts = new ArrayList<Host>();
		for (Host host : m_Bundle.getHost())
			if (!gone.contains(key(host.getHostRef())))
				hosts.add(host);
		List<HostPort> ports = new ArrayList<HostPort>();
		for (HostPort port : m_Bundle.getHostPort())
			if (!gone.contains(key(port.getHostPortRef())) && !gone.contains(key(port.getHostRef())))
				ports.add(port);
		List<LUNMapping> mappings = new ArrayList<LUNMapping>();
		for (LUNMapping mapping : m_Bundle.getLunMapping())
			if (!gone.contains(key(mapping.getLunMappingRef())) && !gone.contains(key(mapping.getMapRef())))
				mappings.add(mapping);
		int before = m_Bundle.getCluster().length + m_Bundle.getHost().length + m_Bundle.getHostPort().length
			+ m_Bundle.getLunMapping().length;
		if (clusters.size() + hosts.size() + ports.size() + mappings.size() == before)
			return new ReturnCode(ReturnCode.RETCODE_ILLEGAL_PARAM);
		m_Bundle.setCluster(clusters.toArray(new Cluster[clusters.size()]));
		m_Bundle.setHost(hosts.toArray(new Host[hosts.size()]));
		m_Bundle.setHostPort(ports.toArray(new HostPort[ports.size()]));
		m_Bundle.setLunMapping(mappings.toArray(new LUNMapping[mappings.size()]));
		bumpGeneration();
		return new ReturnCode(ReturnCode.RETCODE_OK);
	}

	/** Gives a host group, host or host port another label, unique in the array. */
	synchronized ReturnCode renameMappingObject(SYMbolRef ref, String name)
	{
		Object topology = findTopology(ref);
		HostPort port = findHostPort(ref);
		if (name.length() == 0 || (topology == null && port == null))
			return new ReturnCode(ReturnCode.RETCODE_ILLEGAL_PARAM);
		if (labelUsed(name))
			return new ReturnCode(ReturnCode.RETCODE_LABEL_EXISTS);
		if (topology instanceof Cluster)
			((Cluster) topology).setLabel(label(name));
		else if (topology instanceof Host)
			((Host) topology).setLabel(label(name));
		else
			port.setLabel(label(name));
		bumpGeneration();
		return new ReturnCode(ReturnCode.RETCODE_OK);
	}

	/** Moves a host to a host group (none: a null reference) or a host port to a host. */
	synchronized ReturnCode moveMappingObject(SYMbolRef item, SYMbolRef container)
	{
		Object host = findTopology(item);
		HostPort port = findHostPort(item);
		Object into = findTopology(container);
		if (host instanceof Host && (isNull(container) || into instanceof Cluster))
			((Host) host).getClusterRef().setRefToken(container.getRefToken().clone());
		else if (port != null && into instanceof Host)
			port.getHostRef().setRefToken(container.getRefToken().clone());
		else
			return new ReturnCode(ReturnCode.RETCODE_ILLEGAL_PARAM);
		bumpGeneration();
		return new ReturnCode(ReturnCode.RETCODE_OK);
	}

	/**
	 * Moves a LUN mapping to another LUN and target (the default group: a null
	 * reference), with the same rules as a new mapping.
	 */
	synchronized ReturnCode changeLUNMapping(SYMbolRef ref, int lun, SYMbolRef target)
	{
		for (LUNMapping mapping : m_Bundle.getLunMapping())
		{
			if (key(mapping.getLunMappingRef()).equals(key(ref)))
			{
				LUNMapping[] all = m_Bundle.getLunMapping();
				List<LUNMapping> others = new ArrayList<LUNMapping>(java.util.Arrays.asList(all));
				others.remove(mapping);
				m_Bundle.setLunMapping(others.toArray(new LUNMapping[others.size()]));
				ReturnCode rc = createLUNMapping(mapping.getVolumeRef(), lun, mapping.getPerms(), target);
				if (rc.getValue() != ReturnCode.RETCODE_OK)
					m_Bundle.setLunMapping(all);
				return rc;
			}
		}
		return new ReturnCode(ReturnCode.RETCODE_ILLEGAL_PARAM);
	}

	/** Gives a host port the world wide name of the adapter that replaced its own. */
	synchronized ReturnCode replaceHostPort(SYMbolRef ref, byte[] name)
	{
		HostPort port = findHostPort(ref);
		if (port == null || name == null || name.length != SYMbolAPIConstants.HOST_PORT_NAME_BYTES)
			return new ReturnCode(ReturnCode.RETCODE_ILLEGAL_PARAM);
		for (HostPort other : m_Bundle.getHostPort())
			if (java.util.Arrays.equals(other.getPortName(), name))
				return new ReturnCode(ReturnCode.RETCODE_LABEL_EXISTS);
		port.setPortName(name.clone());
		bumpGeneration();
		return new ReturnCode(ReturnCode.RETCODE_OK);
	}
}
