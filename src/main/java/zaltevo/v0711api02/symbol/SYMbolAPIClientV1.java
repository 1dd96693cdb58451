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
