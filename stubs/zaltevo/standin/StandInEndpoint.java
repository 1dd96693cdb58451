/*
 * Stand-in for the storage array controller / host agent: a device these machines
 * lack, used for tries and tests. Not part of the product.
 *
 * One address the stand-in answers on: either one controller of one array, or a
 * host agent with arrays behind it. It listens on its own loopback address, port
 * 2463, serves each connection on its own thread, and speaks ONC-RPC v2 with
 * record marking: program SYMBOL_PROGRAM 0x20000101, version 1, procedures
 * 0 NULL, 1 discoverControllers, 2 getStorageArray, 3 getObjectGraph, and the
 * changes of an array's configuration: 4 setVolumeParams, 5 setVolumeCacheParams,
 * 6 setVolumeMediaScanParams, 7 assignVolumeOwnership, 8 deleteVolume, 10 createVolume,
 * 11 createLUNMapping, 12 createCluster, 13 createHost, 14 createHostPort, 15 setHostPortType,
 * each applied to the array's model (see StandInArray) and answered with a ReturnCode;
 * 9 getVolumeCandidates lists the volumes the array could create, 16
 * getRepositoryUtilization how full snapshot repositories are, 17
 * getVolumeActionProgress the progress of a volume's action; 18 setSnapshotParams
 * is a change. The array's health: 120 getEventLog (the entries from a sequence
 * number on) and 121 getPerformanceStats (the requests counted for each controller
 * and volume) are reads, 122 runControllerDiagnostics a change. Each request served
 * is counted; each change made goes to the array's event log.
 *
 * Replies: wrong RPC version -> MSG_DENIED RPC_MISMATCH; wrong program ->
 * PROG_UNAVAIL; wrong version -> PROG_MISMATCH (1..1); unknown procedure ->
 * PROC_UNAVAIL; a call whose target array is known but whose credential is not
 * AUTH_SYMBOL -> MSG_DENIED AUTH_ERROR (AUTH_TOOWEAK); a change whose digest does
 * not match that array's password -> AUTH_ERROR (AUTH_BADCRED), as reading the
 * array needs no password; on a host agent, a call
 * other than NULL/discoverControllers whose credential names no array behind it ->
 * SYSTEM_ERR. NULL is answered whatever the credential. discoverControllers at a
 * host agent needs no array and so no digest check (the agent has no password).
 *
 * An unreachable endpoint (setReachable(false)) closes its listening socket and
 * every open connection, so new connections are refused; it listens again when
 * made reachable.
 */
package zaltevo.standin;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDRMessageIOV;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.symbol.CandidateSelectionType;
import zaltevo.v0711api02.symbol.ClusterRef;
import zaltevo.v0711api02.symbol.ControllerDiscoveryData;
import zaltevo.v0711api02.symbol.ControllerRef;
import zaltevo.v0711api02.symbol.DiscoveryResponse;
import zaltevo.v0711api02.symbol.DriveRef;
import zaltevo.v0711api02.symbol.DriveRefList;
import zaltevo.v0711api02.symbol.HostPort;
import zaltevo.v0711api02.symbol.HostPortRef;
import zaltevo.v0711api02.symbol.MelEntry;
import zaltevo.v0711api02.symbol.PerformanceStats;
import zaltevo.v0711api02.symbol.RAIDLevel;
import zaltevo.v0711api02.symbol.RepositoryFullPolicy;
import zaltevo.v0711api02.symbol.ReturnCode;
import zaltevo.v0711api02.symbol.SYMbolAPIClientV1;
import zaltevo.v0711api02.symbol.SYMbolAPIConstants;
import zaltevo.v0711api02.symbol.SYMbolAuthentication;
import zaltevo.v0711api02.symbol.SYMbolRef;
import zaltevo.v0711api02.symbol.SnapshotRef;
import zaltevo.v0711api02.symbol.TrayPositionList;
import zaltevo.v0711api02.symbol.UnicodeTranslator;
import zaltevo.v0711api02.symbol.UserAssignedLabel;
import zaltevo.v0711api02.symbol.VolumeCache;
import zaltevo.v0711api02.symbol.VolumeCandidate;
import zaltevo.v0711api02.symbol.VolumeGroupRef;
import zaltevo.v0711api02.symbol.VolumeMediaScanParams;
import zaltevo.v0711api02.symbol.VolumeRef;

final class StandInEndpoint
{
	static final int SYMBOL_PROGRAM = 0x20000101;
	static final int SYMBOL_VERSION = 1;

	static final int PROC_NULL = 0;
	static final int PROC_DISCOVER_CONTROLLERS = 1;
	static final int PROC_GET_STORAGE_ARRAY = 2;
	static final int PROC_GET_OBJECT_GRAPH = 3;
	static final int PROC_SET_VOLUME_PARAMS = 4;
	static final int PROC_SET_VOLUME_CACHE_PARAMS = 5;
	static final int PROC_SET_VOLUME_MEDIA_SCAN_PARAMS = 6;
	static final int PROC_ASSIGN_VOLUME_OWNERSHIP = 7;
	static final int PROC_DELETE_VOLUME = 8;
	static final int PROC_GET_VOLUME_CANDIDATES = 9;
	static final int PROC_CREATE_VOLUME = 10;
	static final int PROC_CREATE_LUN_MAPPING = 11;
	static final int PROC_CREATE_CLUSTER = 12;
	static final int PROC_CREATE_HOST = 13;
	static final int PROC_CREATE_HOST_PORT = 14;
	static final int PROC_SET_HOST_PORT_TYPE = 15;
	static final int PROC_GET_REPOSITORY_UTILIZATION = 16;
	static final int PROC_GET_VOLUME_ACTION_PROGRESS = 17;
	static final int PROC_SET_SNAPSHOT_PARAMS = 18;
	static final int PROC_GET_UNLABELED_HOST_PORTS = 80;
	static final int PROC_DELETE_MAPPING_OBJECT = 81;
	static final int PROC_RENAME_MAPPING_OBJECT = 82;
	static final int PROC_MOVE_MAPPING_OBJECT = 83;
	static final int PROC_CHANGE_LUN_MAPPING = 84;
	static final int PROC_REPLACE_HOST_PORT = 85;

	private static final int CALL = 0;
	private static final int REPLY = 1;
	private static final int MSG_ACCEPTED = 0;
	private static final int MSG_DENIED = 1;
	private static final int SUCCESS = 0;
	private static final int PROG_UNAVAIL = 1;
	private static final int PROG_MISMATCH = 2;
	private static final int PROC_UNAVAIL = 3;
	private static final int GARBAGE_ARGS = 4;
	private static final int SYSTEM_ERR = 5;
	private static final int RPC_MISMATCH = 0;
	private static final int AUTH_ERROR = 1;
	private static final int AUTH_BADCRED = 1;
	private static final int AUTH_TOOWEAK = 5;

	private static final int AGENT_TYPE_CONTROLLER = 0;
	private static final int AGENT_TYPE_HOST_AGENT = 1;

	private static final int MAX_RECORD = 1024 * 1024;
	private static final int MAX_AUTH_BYTES = 400;
	private static final int DIGEST_LENGTH = 20;
	private static final long JOIN_MILLIS = 2000;

	private final InetAddress m_Address;
	private final int m_Port;
	/** Controller endpoint: its array and slot index (0 = A, 1 = B); null for a host agent. */
	private final StandInArray m_Array;
	private final int m_ControllerIndex;
	/** Host agent endpoint: its host name and the arrays behind it. */
	private final String m_HostName;
	private final List<StandInArray> m_AgentArrays = new CopyOnWriteArrayList<StandInArray>();

	/** Guards start/stop/setReachable, so they never interleave; `this` guards the sockets below. */
	private final Object m_ControlLock = new Object();
	private final Map<Socket, Thread> m_Connections = new HashMap<Socket, Thread>();
	private ServerSocket m_ServerSocket;
	private Thread m_AcceptThread;
	private boolean m_Reachable = true;
	private boolean m_Stopped;
	private int m_ConnectionCount;

	/** A controller endpoint. */
	StandInEndpoint(InetAddress address, int port, StandInArray array, int controllerIndex)
	{
		m_Address = address;
		m_Port = port;
		m_Array = array;
		m_ControllerIndex = controllerIndex;
		m_HostName = null;
	}

	/** A host agent endpoint. */
	StandInEndpoint(InetAddress address, int port, String hostName)
	{
		m_Address = address;
		m_Port = port;
		m_Array = null;
		m_ControllerIndex = -1;
		m_HostName = hostName;
	}

	InetAddress getAddress()
	{
		return m_Address;
	}

	boolean isHostAgent()
	{
		return m_Array == null;
	}

	StandInArray getArray()
	{
		return m_Array;
	}

	String getHostName()
	{
		return m_HostName;
	}

	List<StandInArray> getAgentArrays()
	{
		return new ArrayList<StandInArray>(m_AgentArrays);
	}

	/** Puts an array behind this host agent; false when it already was. */
	boolean attach(StandInArray array)
	{
		synchronized (m_AgentArrays)
		{
			if (m_AgentArrays.contains(array))
				return false;
			m_AgentArrays.add(array);
			return true;
		}
	}

	String describe()
	{
		String where = m_Address.getHostAddress() + ":" + m_Port;
		if (m_Array != null)
			return "controller " + (m_ControllerIndex == 0 ? "A" : "B") + " of " + m_Array.getName() + " at " + where;
		StringBuffer text = new StringBuffer("host agent ").append(m_HostName).append(" at ").append(where).append(" with");
		List<StandInArray> arrays = getAgentArrays();
		if (arrays.isEmpty())
			text.append(" no array");
		for (int i = 0; i < arrays.size(); i++)
			text.append(i == 0 ? " " : ", ").append(arrays.get(i).getName());
		return text.toString();
	}

	// ------------------------------------------------------------------ listening

	/** Opens the listening socket (when reachable) and starts the accept thread. */
	void start() throws IOException
	{
		synchronized (m_ControlLock)
		{
			m_Stopped = false;
			if (m_Reachable)
				listen();
		}
	}

	/** Closes the listening socket and all connections for good. */
	void stop()
	{
		synchronized (m_ControlLock)
		{
			m_Stopped = true;
			closeAll();
		}
	}

	boolean isReachable()
	{
		synchronized (m_ControlLock)
		{
			return m_Reachable;
		}
	}

	/**
	 * Makes the address unreachable (closes everything, refuses connections) or
	 * reachable again. Returns once the sockets are really closed or listening.
	 */
	void setReachable(boolean reachable) throws IOException
	{
		synchronized (m_ControlLock)
		{
			if (m_Reachable == reachable)
				return;
			if (reachable)
			{
				if (!m_Stopped)
					listen();
			}
			else
			{
				closeAll();
			}
			m_Reachable = reachable;
		}
	}

	private void listen() throws IOException
	{
		final ServerSocket server = new ServerSocket();
		server.setReuseAddress(true);
		try
		{
			server.bind(new InetSocketAddress(m_Address, m_Port), 50);
		}
		catch (IOException e)
		{
			server.close();
			IOException failure = new IOException("cannot listen on " + m_Address.getHostAddress() + ":" + m_Port + ": " + e.getMessage());
			failure.initCause(e);
			throw failure;
		}
		Thread acceptor = new Thread("standin-accept-" + m_Address.getHostAddress())
		{
			public void run()
			{
				acceptLoop(server);
			}
		};
		acceptor.setDaemon(true);
		synchronized (this)
		{
			m_ServerSocket = server;
			m_AcceptThread = acceptor;
		}
		acceptor.start();
	}

	/**
	 * Closes the listening socket and every connection, then waits for their
	 * threads: a socket closed while a thread is blocked on it is only released
	 * when that thread wakes, and a test may bind or connect again at once.
	 */
	private void closeAll()
	{
		ServerSocket server;
		List<Socket> connections;
		List<Thread> threads = new ArrayList<Thread>();
		synchronized (this)
		{
			server = m_ServerSocket;
			m_ServerSocket = null;
			if (m_AcceptThread != null)
				threads.add(m_AcceptThread);
			m_AcceptThread = null;
			connections = new ArrayList<Socket>(m_Connections.keySet());
			threads.addAll(m_Connections.values());
			m_Connections.clear();
		}
		closeQuietly(server);
		for (int i = 0; i < connections.size(); i++)
			closeQuietly(connections.get(i));
		for (int i = 0; i < threads.size(); i++)
		{
			Thread thread = threads.get(i);
			if (thread == Thread.currentThread())
				continue;
			try
			{
				thread.join(JOIN_MILLIS);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	private void acceptLoop(ServerSocket server)
	{
		while (true)
		{
			final Socket socket;
			try
			{
				socket = server.accept();
			}
			catch (IOException e)
			{
				return; // closed
			}
			Thread worker;
			synchronized (this)
			{
				if (m_ServerSocket != server)
				{
					closeQuietly(socket);
					return;
				}
				worker = new Thread("standin-" + m_Address.getHostAddress() + "-" + (++m_ConnectionCount))
				{
					public void run()
					{
						serve(socket);
					}
				};
				worker.setDaemon(true);
				m_Connections.put(socket, worker);
			}
			worker.start();
		}
	}

	private void serve(Socket socket)
	{
		try
		{
			socket.setTcpNoDelay(true);
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			OutputStream out = new BufferedOutputStream(socket.getOutputStream());
			while (true)
			{
				byte[] record = readRecord(in);
				if (record == null)
					break;
				byte[] reply = handleCall(record);
				if (reply != null)
					writeRecord(out, reply);
			}
		}
		catch (IOException e)
		{
			// connection closed by the client, by setReachable(false) or by stop()
		}
		finally
		{
			synchronized (this)
			{
				m_Connections.remove(socket);
			}
			closeQuietly(socket);
		}
	}

	/** Reads one record (all its fragments); null at a clean end of stream. */
	private static byte[] readRecord(DataInputStream in) throws IOException
	{
		byte[] record = new byte[0];
		boolean first = true;
		while (true)
		{
			int header;
			try
			{
				header = in.readInt();
			}
			catch (EOFException e)
			{
				if (first)
					return null;
				throw e;
			}
			first = false;
			int length = header & 0x7fffffff;
			if (record.length + (long)length > MAX_RECORD)
				throw new IOException("record too long");
			byte[] joined = Arrays.copyOf(record, record.length + length);
			in.readFully(joined, record.length, length);
			record = joined;
			if ((header & 0x80000000) != 0)
				return record;
		}
	}

	private static void writeRecord(OutputStream out, byte[] data) throws IOException
	{
		int header = 0x80000000 | data.length;
		out.write(header >>> 24);
		out.write(header >>> 16);
		out.write(header >>> 8);
		out.write(header);
		out.write(data);
		out.flush();
	}

	private static void closeQuietly(java.io.Closeable closeable)
	{
		if (closeable == null)
			return;
		try
		{
			closeable.close();
		}
		catch (IOException e)
		{
		}
	}

	// ------------------------------------------------------------------ calls

	/** Answers one call message; null when the record is no call (it is then dropped). */
	byte[] handleCall(byte[] record)
	{
		ByteBuffer in = ByteBuffer.wrap(record);
		if (record.length < 8)
			return null;
		int xid = in.getInt();
		if (in.getInt() != CALL)
			return null;
		int procedure;
		int credFlavor;
		byte[] credBody;
		int argsStart;
		try
		{
			int rpcVersion = in.getInt();
			if (rpcVersion != 2)
			{
				XDROutputStream out = replyHeader(xid, MSG_DENIED);
				out.putInt(RPC_MISMATCH);
				out.putInt(2);
				out.putInt(2);
				return bytes(out);
			}
			int program = in.getInt();
			int version = in.getInt();
			procedure = in.getInt();
			credFlavor = in.getInt();
			credBody = getOpaque(in);
			in.getInt(); // verifier flavor
			getOpaque(in);
			argsStart = in.position();
			if (program != SYMBOL_PROGRAM)
				return accepted(xid, PROG_UNAVAIL);
			if (version != SYMBOL_VERSION)
			{
				XDROutputStream out = acceptedHeader(xid, PROG_MISMATCH);
				out.putInt(SYMBOL_VERSION);
				out.putInt(SYMBOL_VERSION);
				return bytes(out);
			}
		}
		catch (BufferUnderflowException e)
		{
			return accepted(xid, GARBAGE_ARGS);
		}
		catch (IllegalArgumentException e)
		{
			return accepted(xid, GARBAGE_ARGS);
		}
		catch (RPCError e)
		{
			return null;
		}
		if (procedure < PROC_NULL || (procedure > PROC_SET_SNAPSHOT_PARAMS
			&& (procedure < SYMbolAPIClientV1.PROC_DELETE_VOLUME_GROUP || procedure > SYMbolAPIClientV1.PROC_START_VOLUME_EXPANSION)
			&& (procedure < SYMbolAPIClientV1.PROC_SET_VOLUME_LABEL || procedure > SYMbolAPIClientV1.PROC_GET_STATE_CAPTURE)
			&& (procedure < PROC_GET_UNLABELED_HOST_PORTS || procedure > PROC_REPLACE_HOST_PORT)
			&& (procedure < SYMbolAPIClientV1.PROC_GET_EVENT_LOG || procedure > SYMbolAPIClientV1.PROC_RUN_CONTROLLER_DIAGNOSTICS)
			&& procedure != SYMbolAPIClientV1.PROC_SET_HOST_INTERFACE_PARAMS
			&& (procedure < SYMbolAPIClientV1.PROC_ENABLE_FEATURE || procedure > SYMbolAPIClientV1.PROC_SET_TRAY_POSITIONS)
			&& procedure != SYMbolAPIClientV1.PROC_GET_READ_LINK_STATUS))
			return accepted(xid, PROC_UNAVAIL);
		if (procedure == PROC_NULL)
			return accepted(xid, SUCCESS);

		// The target array: a controller's own; at a host agent the one named by the credential.
		StandInArray target = m_Array;
		if (target == null && credFlavor == SYMbolAPIConstants.AUTH_SYMBOL)
		{
			byte[] arrayId = arrayIdOf(credBody);
			List<StandInArray> arrays = getAgentArrays();
			for (int i = 0; i < arrays.size() && target == null; i++)
			{
				if (arrays.get(i).hasWorldWideName(arrayId))
					target = arrays.get(i);
			}
		}
		if (target == null && procedure != PROC_DISCOVER_CONTROLLERS)
			return accepted(xid, SYSTEM_ERR);

		if (target != null && !(isHostAgent() && procedure == PROC_DISCOVER_CONTROLLERS))
		{
			if (credFlavor != SYMbolAPIConstants.AUTH_SYMBOL)
				return denied(xid, AUTH_TOOWEAK);
			if (isChange(procedure) && !digestMatches(credBody, record, argsStart, target.getPassword()))
				return denied(xid, AUTH_BADCRED);
		}

		// The array counts each request it serves (performance statistics); its event log names the
		// component a change's first argument refers to
		byte[] firstToken = Arrays.copyOfRange(record, argsStart, Math.min(record.length, argsStart + SYMbolAPIConstants.REF_BYTES));
		if (target != null)
			target.countRequest(m_ControllerIndex, firstToken);

		if (isChange(procedure))
			return change(xid, procedure, target, new XDRInputStream(record, argsStart, record.length - argsStart),
				target.componentName(firstToken));

		try
		{
			XDROutputStream out = acceptedHeader(xid, SUCCESS);
			switch (procedure)
			{
			case PROC_DISCOVER_CONTROLLERS:
				discoverControllers().xdrEncode(out);
				break;
			case PROC_GET_STORAGE_ARRAY:
				target.encodeStorageArray(out);
				break;
			case PROC_GET_OBJECT_GRAPH:
				target.encodeObjectGraph(out);
				break;
			case PROC_GET_REPOSITORY_UTILIZATION:
				XDRInputStream refsIn = new XDRInputStream(record, argsStart, record.length - argsStart);
				int count = refsIn.getInt();
				if (count < 0)
					return accepted(xid, GARBAGE_ARGS);
				SnapshotRef[] refs = new SnapshotRef[count];
				for (int i = 0; i < count; i++)
				{
					refs[i] = new SnapshotRef();
					refs[i].xdrDecode(refsIn);
				}
				target.getRepositoryUtilization(refs).xdrEncode(out);
				break;
			case PROC_GET_UNLABELED_HOST_PORTS:
				byte[][] names = target.getUnlabeledHostPorts();
				out.putInt(names.length);
				for (int i = 0; i < names.length; i++)
					out.putFixedOpaque(names[i], SYMbolAPIConstants.HOST_PORT_NAME_BYTES);
				break;
			case PROC_GET_VOLUME_ACTION_PROGRESS:
				VolumeRef progressOf = new VolumeRef();
				progressOf.xdrDecode(new XDRInputStream(record, argsStart, record.length - argsStart));
				out.putInt(target.getVolumeActionProgress(progressOf));
				break;
			case SYMbolAPIClientV1.PROC_GET_NVSRAM_BYTE:
				XDRInputStream nvsramArgs = new XDRInputStream(record, argsStart, record.length - argsStart);
				ControllerRef nvsramOf = new ControllerRef();
				nvsramOf.xdrDecode(nvsramArgs);
				out.putInt(target.getNvsramByte(nvsramOf, nvsramArgs.getInt(), nvsramArgs.getInt(), nvsramArgs.getInt()));
				break;
			case SYMbolAPIClientV1.PROC_GET_STATE_CAPTURE:
				out.putVariableOpaque(target.getStateCapture());
				break;
			case SYMbolAPIClientV1.PROC_GET_READ_LINK_STATUS:
				int[][] linkStatus = target.getReadLinkStatus();
				out.putInt(linkStatus.length);
				for (int i = 0; i < linkStatus.length; i++)
					for (int j = 0; j < linkStatus[i].length; j++)
						out.putInt(linkStatus[i][j]);
				break;
			case SYMbolAPIClientV1.PROC_GET_EVENT_LOG:
				MelEntry[] entries = target.getEventLog(new XDRInputStream(record, argsStart, record.length - argsStart).getLong());
				out.putInt(entries.length);
				for (int i = 0; i < entries.length; i++)
					entries[i].xdrEncode(out);
				break;
			case SYMbolAPIClientV1.PROC_GET_PERFORMANCE_STATS:
				PerformanceStats[] stats = target.getPerformanceStats();
				out.putInt(stats.length);
				for (int i = 0; i < stats.length; i++)
					stats[i].xdrEncode(out);
				break;
			case SYMbolAPIClientV1.PROC_CHECK_VOLUME_PARITY:
				VolumeRef checked = new VolumeRef();
				checked.xdrDecode(new XDRInputStream(record, argsStart, record.length - argsStart));
				out.putInt(target.checkVolumeParity(checked));
				break;
			case PROC_GET_VOLUME_CANDIDATES:
				XDRInputStream args = new XDRInputStream(record, argsStart, record.length - argsStart);
				CandidateSelectionType type = new CandidateSelectionType();
				type.xdrDecode(args);
				RAIDLevel raidLevel = new RAIDLevel();
				raidLevel.xdrDecode(args);
				DriveRefList drives = new DriveRefList();
				drives.xdrDecode(args);
				VolumeCandidate[] candidates = target.getVolumeCandidates(type.getValue(), raidLevel.getValue(),
					drives.getDriveRef());
				out.putInt(candidates.length);
				for (int i = 0; i < candidates.length; i++)
					candidates[i].xdrEncode(out);
				break;
			}
			return bytes(out);
		}
		catch (RPCError e)
		{
			System.err.println("stand-in " + m_Address.getHostAddress() + ": procedure " + procedure + " failed: " + e.getMessage());
			return accepted(xid, SYSTEM_ERR);
		}
	}

	/** Applies a change of one volume: procedures 4-8, whose first argument is the volume. */
	private static ReturnCode changeVolume(int procedure, StandInArray target, VolumeRef volume, XDRInputStream in)
		throws RPCError
	{
		switch (procedure)
		{
		case PROC_SET_VOLUME_PARAMS:
			return target.setVolumeParams(volume, in.getInt());
		case PROC_SET_VOLUME_CACHE_PARAMS:
			VolumeCache cache = new VolumeCache();
			cache.xdrDecode(in);
			return target.setVolumeCacheParams(volume, cache);
		case PROC_SET_VOLUME_MEDIA_SCAN_PARAMS:
			VolumeMediaScanParams mediaScan = new VolumeMediaScanParams();
			mediaScan.xdrDecode(in);
			return target.setVolumeMediaScanParams(volume, mediaScan);
		case PROC_ASSIGN_VOLUME_OWNERSHIP:
			ControllerRef controller = new ControllerRef();
			controller.xdrDecode(in);
			return target.assignVolumeOwnership(volume, controller);
		default:
			return target.deleteVolume(volume);
		}
	}

	/** Applies a change of the hosts and LUN mappings: procedures 11-15 and 81-85. */
	private static ReturnCode changeHosts(int procedure, StandInArray target, XDRInputStream in)
		throws RPCError
	{
		UserAssignedLabel label = new UserAssignedLabel();
		switch (procedure)
		{
		case PROC_CREATE_LUN_MAPPING:
			SYMbolRef volume = new SYMbolRef();
			volume.xdrDecode(in);
			int lun = in.getInt();
			int perms = in.getInt();
			SYMbolRef mapTarget = new SYMbolRef();
			mapTarget.xdrDecode(in);
			return target.createLUNMapping(volume, lun, perms, mapTarget);
		case PROC_CREATE_CLUSTER:
			label.xdrDecode(in);
			return target.createCluster(UnicodeTranslator.getString(label.getValue()));
		case PROC_CREATE_HOST:
			label.xdrDecode(in);
			ClusterRef cluster = new ClusterRef();
			cluster.xdrDecode(in);
			return target.createHost(UnicodeTranslator.getString(label.getValue()), cluster);
		case PROC_CREATE_HOST_PORT:
			HostPort port = new HostPort();
			port.xdrDecode(in);
			return target.createHostPort(port);
		case PROC_DELETE_MAPPING_OBJECT:
		case PROC_RENAME_MAPPING_OBJECT:
		case PROC_MOVE_MAPPING_OBJECT:
		case PROC_CHANGE_LUN_MAPPING:
			SYMbolRef object = new SYMbolRef();
			object.xdrDecode(in);
			if (procedure == PROC_DELETE_MAPPING_OBJECT)
				return target.deleteMappingObject(object);
			if (procedure == PROC_RENAME_MAPPING_OBJECT)
			{
				label.xdrDecode(in);
				return target.renameMappingObject(object, UnicodeTranslator.getString(label.getValue()));
			}
			int newLun = (procedure == PROC_CHANGE_LUN_MAPPING) ? in.getInt() : 0;
			SYMbolRef container = new SYMbolRef();
			container.xdrDecode(in);
			if (procedure == PROC_MOVE_MAPPING_OBJECT)
				return target.moveMappingObject(object, container);
			return target.changeLUNMapping(object, newLun, container);
		case PROC_REPLACE_HOST_PORT:
			HostPort replacement = new HostPort();
			replacement.xdrDecode(in);
			return target.replaceHostPort(replacement.getHostPortRef(), replacement.getPortName());
		default:
			HostPortRef portRef = new HostPortRef();
			portRef.xdrDecode(in);
			return target.setHostPortType(portRef, in.getInt());
		}
	}

	/** Applies a change of volume groups, drives, controllers, the array or snapshots: procedures 19-50, 110-111. */
	private static ReturnCode changeConfiguration(int procedure, StandInArray target, XDRInputStream in)
		throws RPCError
	{
		VolumeGroupRef group = new VolumeGroupRef();
		ControllerRef controller = new ControllerRef();
		DriveRefList drives = new DriveRefList();
		DriveRef drive = new DriveRef();
		VolumeRef volume = new VolumeRef();
		SnapshotRef snapshot = new SnapshotRef();
		switch (procedure)
		{
		case SYMbolAPIClientV1.PROC_DELETE_VOLUME_GROUP:
			group.xdrDecode(in);
			return target.deleteVolumeGroup(group);
		case SYMbolAPIClientV1.PROC_SET_DRIVE_HOT_SPARE:
			drives.xdrDecode(in);
			return target.setDriveHotSpare(drives.getDriveRef(), in.getInt() != 0);
		case SYMbolAPIClientV1.PROC_SET_CONTROLLER_AVAILABILITY:
			controller.xdrDecode(in);
			return target.setControllerAvailability(controller, in.getInt() != 0);
		case SYMbolAPIClientV1.PROC_SET_CONTROLLER_MODE:
			controller.xdrDecode(in);
			return target.setControllerMode(controller, in.getInt() != 0);
		case SYMbolAPIClientV1.PROC_RESET_CONTROLLER:
			controller.xdrDecode(in);
			return target.resetController(controller);
		case SYMbolAPIClientV1.PROC_SET_CONTROLLER_QUIESCED:
			controller.xdrDecode(in);
			return target.setControllerQuiesced(controller, in.getInt() != 0);
		case SYMbolAPIClientV1.PROC_SET_SA_USER_LABEL:
			UserAssignedLabel label = new UserAssignedLabel();
			label.xdrDecode(in);
			return target.setUserLabel(UnicodeTranslator.getString(label.getValue()));
		case SYMbolAPIClientV1.PROC_SET_VOLUME_LABEL:
			volume.xdrDecode(in);
			UserAssignedLabel volumeLabel = new UserAssignedLabel();
			volumeLabel.xdrDecode(in);
			return target.setVolumeLabel(volume, UnicodeTranslator.getString(volumeLabel.getValue()));
		case SYMbolAPIClientV1.PROC_SET_SA_PASSWORD:
			UserAssignedLabel password = new UserAssignedLabel();
			password.xdrDecode(in);
			return target.setPassword(UnicodeTranslator.getString(password.getValue()));
		case SYMbolAPIClientV1.PROC_CLEAR_EVENT_LOG:
			return target.clearEventLog();
		case SYMbolAPIClientV1.PROC_SET_BATTERY_INSTALL_DATE:
			controller.xdrDecode(in);
			return target.setBatteryInstallDate(controller);
		case SYMbolAPIClientV1.PROC_SET_NVSRAM_BYTE:
			controller.xdrDecode(in);
			return target.setNvsramByte(controller, in.getInt(), in.getInt(), in.getInt(), in.getInt(), in.getInt());
		case SYMbolAPIClientV1.PROC_DOWNLOAD_FIRMWARE:
			SYMbolRef downloadTo = new SYMbolRef();
			downloadTo.xdrDecode(in);
			return target.download(downloadTo, in.getInt(), in.getVariableOpaque());
		case SYMbolAPIClientV1.PROC_SET_SA_MEDIA_SCAN_PERIOD:
			return target.setMediaScanPeriod(in.getInt());
		case SYMbolAPIClientV1.PROC_SET_SA_CACHE_PARAMS:
			return target.setCacheParams(in.getInt(), in.getInt(), in.getInt());
		case SYMbolAPIClientV1.PROC_SET_CONTROLLER_TIME:
			return target.setControllerTime(in.getLong());
		case SYMbolAPIClientV1.PROC_CLEAR_SA_CONFIGURATION:
			return target.clearConfiguration();
		case SYMbolAPIClientV1.PROC_AUTO_SA_CONFIGURATION:
			return target.autoConfiguration();
		case SYMbolAPIClientV1.PROC_START_DRIVE_IDENTIFICATION:
			drives.xdrDecode(in);
			return target.startDriveIdentification(drives.getDriveRef());
		case SYMbolAPIClientV1.PROC_STOP_IDENTIFICATION:
			return target.stopIdentification();
		case SYMbolAPIClientV1.PROC_SET_VOLUME_GROUP_RAID_LEVEL:
			group.xdrDecode(in);
			RAIDLevel level = new RAIDLevel();
			level.xdrDecode(in);
			return target.setVolumeGroupRaidLevel(group, level.getValue());
		case SYMbolAPIClientV1.PROC_SET_VOLUME_SEGMENT_SIZE:
			volume.xdrDecode(in);
			return target.setVolumeSegmentSize(volume, in.getInt());
		case SYMbolAPIClientV1.PROC_START_VOLUME_GROUP_DEFRAG:
			group.xdrDecode(in);
			return target.defragmentVolumeGroup(group);
		case SYMbolAPIClientV1.PROC_SET_VOLUME_GROUP_AVAILABILITY:
			group.xdrDecode(in);
			return target.setVolumeGroupAvailability(group, in.getInt() != 0);
		case SYMbolAPIClientV1.PROC_REVIVE_VOLUME_GROUP:
			group.xdrDecode(in);
			return target.reviveVolumeGroup(group);
		case SYMbolAPIClientV1.PROC_FORMAT_VOLUME:
			volume.xdrDecode(in);
			return target.formatVolume(volume);
		case SYMbolAPIClientV1.PROC_FAIL_DRIVE:
			drive.xdrDecode(in);
			return target.failDrive(drive);
		case SYMbolAPIClientV1.PROC_REVIVE_DRIVE:
		case SYMbolAPIClientV1.PROC_RECONSTRUCT_DRIVE:
			drive.xdrDecode(in);
			return target.reviveDrive(drive, procedure == SYMbolAPIClientV1.PROC_RECONSTRUCT_DRIVE);
		case SYMbolAPIClientV1.PROC_INITIALIZE_DRIVE:
			drive.xdrDecode(in);
			return target.initializeDrive(drive);
		case SYMbolAPIClientV1.PROC_DISABLE_FEATURE:
			return target.disableFeature(in.getInt());
		case SYMbolAPIClientV1.PROC_CREATE_SNAPSHOT:
			volume.xdrDecode(in);
			VolumeCandidate candidate = new VolumeCandidate();
			candidate.xdrDecode(in);
			UserAssignedLabel name = new UserAssignedLabel();
			name.xdrDecode(in);
			UserAssignedLabel repositoryName = new UserAssignedLabel();
			repositoryName.xdrDecode(in);
			long capacity = in.getLong();
			int threshold = in.getInt();
			long extentStart = in.getLong();
			long extentSize = in.getLong();
			RepositoryFullPolicy policy = new RepositoryFullPolicy();
			policy.xdrDecode(in);
			return target.createSnapshot(volume, candidate, UnicodeTranslator.getString(name.getValue()),
				UnicodeTranslator.getString(repositoryName.getValue()), capacity, threshold, extentStart,
				extentSize, policy, in.getInt() != 0);
		case SYMbolAPIClientV1.PROC_DELETE_SNAPSHOT:
			snapshot.xdrDecode(in);
			return target.deleteSnapshot(snapshot);
		case SYMbolAPIClientV1.PROC_DISABLE_SNAPSHOT:
		case SYMbolAPIClientV1.PROC_RECREATE_SNAPSHOT:
			snapshot.xdrDecode(in);
			return target.setSnapshotDisabled(snapshot, procedure == SYMbolAPIClientV1.PROC_DISABLE_SNAPSHOT);
		case SYMbolAPIClientV1.PROC_SET_HOST_INTERFACE_PARAMS:
			controller.xdrDecode(in);
			return target.setHostInterfaceParams(controller, in.getVariableOpaque(), in.getInt());
		case SYMbolAPIClientV1.PROC_ENABLE_FEATURE:
			return target.enableFeature(in.getVariableOpaque());
		case SYMbolAPIClientV1.PROC_SET_TRAY_POSITIONS:
			TrayPositionList positions = new TrayPositionList();
			positions.xdrDecode(in);
			return target.setTrayPositions(positions.getTrayPosition());
		case SYMbolAPIClientV1.PROC_START_VOLUME_EXPANSION:
			volume.xdrDecode(in);
			long added = in.getLong();
			drives.xdrDecode(in);
			return target.expandVolume(volume, added, drives.getDriveRef());
		case SYMbolAPIClientV1.PROC_RUN_CONTROLLER_DIAGNOSTICS:
			controller.xdrDecode(in);
			return target.runDiagnostics(controller);
		default:
			volume.xdrDecode(in);
			return target.deleteGhostVolume(volume);
		}
	}

	/** The procedures that change the array: they need its password. */
	private static boolean isChange(int procedure)
	{
		return procedure >= PROC_SET_VOLUME_PARAMS && procedure != PROC_GET_VOLUME_CANDIDATES
			&& procedure != PROC_GET_REPOSITORY_UTILIZATION && procedure != PROC_GET_VOLUME_ACTION_PROGRESS
			&& procedure != SYMbolAPIClientV1.PROC_GET_NVSRAM_BYTE && procedure != SYMbolAPIClientV1.PROC_GET_STATE_CAPTURE
			&& procedure != SYMbolAPIClientV1.PROC_CHECK_VOLUME_PARITY && procedure != PROC_GET_UNLABELED_HOST_PORTS
			&& procedure != SYMbolAPIClientV1.PROC_GET_EVENT_LOG && procedure != SYMbolAPIClientV1.PROC_GET_PERFORMANCE_STATS
			&& procedure != SYMbolAPIClientV1.PROC_GET_READ_LINK_STATUS;
	}

	/**
	 * Applies a change procedure to the array and answers its ReturnCode; bad arguments -> GARBAGE_ARGS.
	 * A change made goes to the array's event log, on the component (named before the change).
	 */
	private byte[] change(int xid, int procedure, StandInArray target, XDRInputStream in, String component)
	{
		ReturnCode rc;
		try
		{
			if (procedure == PROC_CREATE_VOLUME)
			{
				ControllerRef owner = new ControllerRef();
				owner.xdrDecode(in);
				VolumeCandidate candidate = new VolumeCandidate();
				candidate.xdrDecode(in);
				UserAssignedLabel label = new UserAssignedLabel();
				label.xdrDecode(in);
				rc = target.createVolume(owner, candidate, UnicodeTranslator.getString(label.getValue()),
					in.getLong(), in.getInt(), in.getInt(), in.getInt() != 0);
			}
			else if (procedure == PROC_SET_SNAPSHOT_PARAMS)
			{
				SnapshotRef snapshot = new SnapshotRef();
				snapshot.xdrDecode(in);
				int threshold = in.getInt();
				long extentStart = in.getLong();
				long extentSize = in.getLong();
				RepositoryFullPolicy policy = new RepositoryFullPolicy();
				policy.xdrDecode(in);
				rc = target.setSnapshotParams(snapshot, threshold, extentStart, extentSize, policy, in.getInt());
			}
			else if (procedure >= SYMbolAPIClientV1.PROC_DELETE_VOLUME_GROUP
				&& (procedure < PROC_GET_UNLABELED_HOST_PORTS || procedure > PROC_REPLACE_HOST_PORT))
			{
				rc = changeConfiguration(procedure, target, in);
			}
			else if (procedure > PROC_CREATE_VOLUME)
			{
				rc = changeHosts(procedure, target, in);
			}
			else
			{
				VolumeRef volume = new VolumeRef();
				volume.xdrDecode(in);
				rc = changeVolume(procedure, target, volume, in);
			}
		}
		catch (RPCError e)
		{
			return accepted(xid, GARBAGE_ARGS);
		}
		catch (RuntimeException e)
		{
			return accepted(xid, GARBAGE_ARGS);
		}
		if (rc.getValue() == ReturnCode.RETCODE_OK && procedure != SYMbolAPIClientV1.PROC_CLEAR_EVENT_LOG)
			target.logChange(procedure, component);
		try
		{
			XDROutputStream out = acceptedHeader(xid, SUCCESS);
			rc.xdrEncode(out);
			return bytes(out);
		}
		catch (RPCError e)
		{
			return accepted(xid, SYSTEM_ERR);
		}
	}

	private DiscoveryResponse discoverControllers()
	{
		DiscoveryResponse response = new DiscoveryResponse();
		List<ControllerDiscoveryData> controllers = new ArrayList<ControllerDiscoveryData>();
		if (m_Array != null)
		{
			response.setAgentType(AGENT_TYPE_CONTROLLER);
			response.setHostName("");
			controllers.add(m_Array.getDiscoveryData(m_ControllerIndex));
		}
		else
		{
			response.setAgentType(AGENT_TYPE_HOST_AGENT);
			response.setHostName(m_HostName);
			List<StandInArray> arrays = getAgentArrays();
			for (int a = 0; a < arrays.size(); a++)
			{
				StandInArray array = arrays.get(a);
				for (int c = 0; c < array.getControllerCount(); c++)
					controllers.add(array.getDiscoveryData(c));
			}
		}
		response.setControllers(controllers.toArray(new ControllerDiscoveryData[controllers.size()]));
		return response;
	}

	/** The world wide name in an AUTH_SYMBOL credential body; null when it does not decode. */
	private static byte[] arrayIdOf(byte[] credBody)
	{
		try
		{
			SYMbolAuthentication auth = new SYMbolAuthentication();
			auth.xdrDecode(new XDRInputStream(credBody));
			return auth.getArrayId().getWorldWideName();
		}
		catch (RPCError e)
		{
			return null;
		}
		catch (RuntimeException e)
		{
			return null;
		}
	}

	/** digest = SHA1(pw || SHA1(pw || argument bytes)), pw = UTF-16BE password, in the last 20 bytes of the body. */
	static boolean digestMatches(byte[] credBody, byte[] record, int argsStart, String password)
	{
		if (credBody.length < DIGEST_LENGTH)
			return false;
		byte[] pw = UnicodeTranslator.getBytes(password);
		MessageDigest sha;
		try
		{
			sha = MessageDigest.getInstance("SHA-1");
		}
		catch (NoSuchAlgorithmException e)
		{
			return false;
		}
		sha.update(pw);
		sha.update(record, argsStart, record.length - argsStart);
		byte[] inner = sha.digest();
		sha.update(pw);
		sha.update(inner);
		byte[] expected = sha.digest();
		byte[] given = Arrays.copyOfRange(credBody, credBody.length - DIGEST_LENGTH, credBody.length);
		return MessageDigest.isEqual(expected, given);
	}

	private static byte[] getOpaque(ByteBuffer in)
	{
		int length = in.getInt();
		if (length < 0 || length > MAX_AUTH_BYTES)
			throw new IllegalArgumentException("bad opaque length " + length);
		byte[] body = new byte[length];
		in.get(body);
		int pad = (4 - (length & 3)) & 3;
		in.position(in.position() + pad);
		return body;
	}

	private static XDROutputStream replyHeader(int xid, int replyStat) throws RPCError
	{
		XDROutputStream out = new XDROutputStream();
		out.putInt(xid);
		out.putInt(REPLY);
		out.putInt(replyStat);
		return out;
	}

	private static XDROutputStream acceptedHeader(int xid, int acceptStat) throws RPCError
	{
		XDROutputStream out = replyHeader(xid, MSG_ACCEPTED);
		out.putInt(0); // verifier AUTH_NONE
		out.putInt(0); // empty body
		out.putInt(acceptStat);
		return out;
	}

	private static byte[] accepted(int xid, int acceptStat)
	{
		try
		{
			return bytes(acceptedHeader(xid, acceptStat));
		}
		catch (RPCError e)
		{
			return null;
		}
	}

	private static byte[] denied(int xid, int authStat)
	{
		try
		{
			XDROutputStream out = replyHeader(xid, MSG_DENIED);
			out.putInt(AUTH_ERROR);
			out.putInt(authStat);
			return bytes(out);
		}
		catch (RPCError e)
		{
			return null;
		}
	}

	private static byte[] bytes(XDROutputStream out)
	{
		XDRMessageIOV message = out.getMessage();
		byte[] data = new byte[message.getMessageSize()];
		message.copyData(data);
		return data;
	}
}
