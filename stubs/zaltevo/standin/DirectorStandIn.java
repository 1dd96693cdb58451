/*
 * Stand-in for ContinuStor SAN directors (the SD devices of the EMW): devices
 * these machines lack, used for tries and tests. Not part of the product.
 *
 * Each director of the config file is an SNMP v1 agent on its own loopback
 * address, UDP port 161, written on the project's jsnmp classes. It answers
 * get, get-next and set requests on the objects SDDeviceFactory reads (see
 * DEVICE_OIDS there): the MIB-II system group, the director's enterprise
 * objects (1.3.6.1.4.1.4664) and the table of its cluster's member addresses
 * (every director of the file naming the same cluster). sysName and
 * sysLocation can be set. As RFC 1157 says, a request with a community the
 * director doesn't accept is dropped: a get needs the read or the write
 * community, a set the write community. Traps (enterprise-specific, carrying
 * csdSysStatus) go to 127.0.0.1 on the EMW's and the event monitor's trap
 * ports (CONTINUSTOR_DIRECTOR_MGT_PORT, CONTINUSTOR_DIRECTOR_MONITOR_PORT).
 *
 * CONFIG FILE: one director a line, blank lines and '#' lines ignored:
 *   director ADDRESS NAME key=value ...
 * keys: wwn (hex, required), cluster (default: none), signature (management
 * signature, default csdM), version (system version, default 1.0), status
 * (optimal or attention, default optimal), read and write (communities,
 * default public and private).
 *
 * main(args): args[0] is the config file; then one command a line on standard
 * input, each answered with one line (tests call command(String)):
 *   status <address> optimal|attention     signature <address> <signature>
 *   trap <address>                         down|up <address>
 *   quit
 */
package zaltevo.standin;

import zaltevo.dmv.internal.InternalResource;
import zaltevo.protocol.jsnmp.SnmpDefinitions;
import zaltevo.protocol.jsnmp.SnmpInt;
import zaltevo.protocol.jsnmp.SnmpIpAddress;
import zaltevo.protocol.jsnmp.SnmpMessage;
import zaltevo.protocol.jsnmp.SnmpOid;
import zaltevo.protocol.jsnmp.SnmpPduRequest;
import zaltevo.protocol.jsnmp.SnmpPduTrap;
import zaltevo.protocol.jsnmp.SnmpString;
import zaltevo.protocol.jsnmp.SnmpTimeticks;
import zaltevo.protocol.jsnmp.SnmpValue;
import zaltevo.protocol.jsnmp.SnmpVarBind;
import zaltevo.protocol.jsnmp.SnmpVarBindList;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class DirectorStandIn
{
	public static final int PORT = 161;

	static final String SYS_NAME = "1.3.6.1.2.1.1.5.0", SYS_LOCATION = "1.3.6.1.2.1.1.6.0";
	static final String SIGNATURE = "1.3.6.1.4.1.4664.1.1.3.0", STATUS = "1.3.6.1.4.1.4664.1.1.4.0";
	static final String MEMBER_TABLE = "1.3.6.1.4.1.4664.1.2.1.";

	private final Map<String, Director> m_Directors = new LinkedHashMap<String, Director>();

	public static DirectorStandIn start(Reader config) throws IOException
	{
		DirectorStandIn standIn = new DirectorStandIn();
		Map<String, List<InetAddress>> clusters = new TreeMap<String, List<InetAddress>>();
		BufferedReader in = new BufferedReader(config);
		String line;
		while ((line = in.readLine()) != null)
		{
			String[] words = line.trim().split("\\s+");
			if (words[0].length() == 0 || words[0].startsWith("#"))
				continue;
			if (!words[0].equals("director") || words.length < 3)
				throw new IllegalArgumentException("not a director line: " + line);
			Map<String, String> keys = new TreeMap<String, String>();
			for (int i = 3; i < words.length; i++)
			{
				int eq = words[i].indexOf('=');
				keys.put(words[i].substring(0, eq), words[i].substring(eq + 1));
			}
			Director director = new Director(InetAddress.getByName(words[1]), words[2], keys);
			standIn.m_Directors.put(words[1], director);
			if (!director.m_Cluster.isEmpty())
			{
				if (!clusters.containsKey(director.m_Cluster))
					clusters.put(director.m_Cluster, new ArrayList<InetAddress>());
				clusters.get(director.m_Cluster).add(director.m_Address);
			}
		}
		for (Director director : standIn.m_Directors.values())
		{
			List<InetAddress> members = clusters.get(director.m_Cluster);
			for (int i = 0; members != null && i < members.size(); i++)
				director.m_Mib.put(new SnmpOid(MEMBER_TABLE + (i + 1)), new SnmpIpAddress(members.get(i)));
			director.up();
		}
		return standIn;
	}

	public synchronized void stop()
	{
		for (Director director : m_Directors.values())
			director.down();
	}

	/** Carries out one command line of main; returns the line to print. */
	public String command(String line)
	{
		String[] words = line.trim().split("\\s+");
		Director director = words.length > 1 ? m_Directors.get(words[1]) : null;
		try
		{
			if (director == null)
				return "error: usage: status <address> optimal|attention, signature <address> <signature>, trap <address>, down|up <address>, quit";
			if (words[0].equals("status") && words.length == 3)
				director.set(STATUS, new SnmpInt(words[2].equals("optimal") ? 1 : 2));
			else if (words[0].equals("signature") && words.length == 3)
				director.set(SIGNATURE, new SnmpString(words[2]));
			else if (words[0].equals("trap"))
				director.trap();
			else if (words[0].equals("down"))
				director.down();
			else if (words[0].equals("up"))
				director.up();
			else
				return "error: unknown command '" + line + "'";
			return "ok";
		}
		catch (Exception e)
		{
			return "error: " + e;
		}
	}

	public static void main(String[] args) throws IOException
	{
		DirectorStandIn standIn = start(new FileReader(args[0]));
		System.out.println("ready; directors " + standIn.m_Directors.keySet()
			+ "; commands: status <address> optimal|attention, signature <address> <signature>, trap <address>, down|up <address>, quit");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("quit"))
		{
			if (line.trim().length() > 0)
				System.out.println(standIn.command(line));
		}
		standIn.stop();
	}

	/** One director: its objects and its agent's socket. */
	private static final class Director implements Runnable
	{
		final InetAddress m_Address;
		final String m_Cluster, m_Read, m_Write;
		final long m_Started = System.currentTimeMillis();
		final TreeMap<SnmpOid, SnmpValue> m_Mib = new TreeMap<SnmpOid, SnmpValue>(new Comparator<SnmpOid>() {
			public int compare(SnmpOid a, SnmpOid b)
			{
				return a.compareTo(b);
			}
		});
		DatagramSocket m_Socket;

		Director(InetAddress address, String name, Map<String, String> keys)
		{
			if (!keys.containsKey("wwn"))
				throw new IllegalArgumentException("director " + name + " has no wwn");
			m_Address = address;
			m_Cluster = value(keys, "cluster", "");
			m_Read = value(keys, "read", "public");
			m_Write = value(keys, "write", "private");
			String wwn = keys.get("wwn");
			byte[] wwnBytes = new byte[wwn.length() / 2];
			for (int i = 0; i < wwnBytes.length; i++)
				wwnBytes[i] = (byte)Integer.parseInt(wwn.substring(2 * i, 2 * i + 2), 16);

			m_Mib.put(new SnmpOid("1.3.6.1.2.1.1.1.0"), new SnmpString("ContinuStor Director (stand-in)"));
			m_Mib.put(new SnmpOid("1.3.6.1.2.1.1.3.0"), new SnmpTimeticks(0));
			m_Mib.put(new SnmpOid(SYS_NAME), new SnmpString(name));
			m_Mib.put(new SnmpOid(SYS_LOCATION), new SnmpString(""));
			m_Mib.put(new SnmpOid("1.3.6.1.4.1.4664.1.1.1.0"), new SnmpString(value(keys, "version", "1.0")));
			m_Mib.put(new SnmpOid("1.3.6.1.4.1.4664.1.1.2.0"), new SnmpString(wwnBytes));
			m_Mib.put(new SnmpOid(SIGNATURE), new SnmpString(value(keys, "signature", "csdM")));
			m_Mib.put(new SnmpOid(STATUS), new SnmpInt(value(keys, "status", "optimal").equals("optimal") ? 1 : 2));
			m_Mib.put(new SnmpOid("1.3.6.1.4.1.4664.1.1.5.0"), new SnmpString(m_Cluster));
			m_Mib.put(new SnmpOid("1.3.6.1.4.1.4664.2.1.1.0"), new SnmpInt(1));
			m_Mib.put(new SnmpOid("1.3.6.1.4.1.4664.2.1.2.0"), new SnmpInt(1));
		}

		private static String value(Map<String, String> keys, String key, String defaultValue)
		{
			return keys.containsKey(key) ? keys.get(key) : defaultValue;
		}

		synchronized void set(String oid, SnmpValue value)
		{
			m_Mib.put(new SnmpOid(oid), value);
		}

		synchronized void up() throws IOException
		{
			if (m_Socket == null)
			{
				m_Socket = new DatagramSocket(new InetSocketAddress(m_Address, PORT));
				Thread thread = new Thread(this, "director " + m_Address.getHostAddress());
				thread.setDaemon(true);
				thread.start();
			}
		}

		synchronized void down()
		{
			if (m_Socket != null)
				m_Socket.close();
			m_Socket = null;
		}

		public void run()
		{
			DatagramSocket socket = m_Socket;
			byte[] buffer = new byte[2048];
			while (!socket.isClosed())
			{
				try
				{
					DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
					socket.receive(packet);
					SnmpMessage request = new SnmpMessage();
					request.decode(packet.getData(), packet.getLength());
					byte[] response = answer(request);
					if (response != null)
						socket.send(new DatagramPacket(response, response.length, packet.getSocketAddress()));
				}
				catch (Exception e)
				{
					if (!socket.isClosed())
						System.err.println("director " + m_Address.getHostAddress() + ": " + e);
				}
			}
		}

		/** @return the encoded response, or null if the request is dropped. */
		synchronized byte[] answer(SnmpMessage msg) throws Exception
		{
			SnmpPduRequest pdu = (SnmpPduRequest)msg.getSnmpPduPacket();
			boolean set = pdu.getType() == SnmpDefinitions.PDU_SET_REQUEST_PDU;
			if (!msg.getCommunity().equals(m_Write) && (set || !msg.getCommunity().equals(m_Read)))
				return null;

			m_Mib.put(new SnmpOid("1.3.6.1.2.1.1.3.0"), new SnmpTimeticks((System.currentTimeMillis() - m_Started) / 10));
			SnmpVarBindList in = pdu.getSnmpVarBindList(), out = new SnmpVarBindList();
			int errorStatus = SnmpDefinitions.SNMP_RSP_NOERROR, errorIndex = 0;
			for (int i = 0; i < in.getVarBindCount() && errorStatus == 0; i++)
			{
				SnmpOid oid = in.getVarBindAt(i).getOid();
				if (pdu.getType() == SnmpDefinitions.PDU_GETNEXT_REQUEST_PDU)
					oid = m_Mib.higherKey(oid);
				SnmpValue value = (oid == null) ? null : m_Mib.get(oid);
				if (value == null || set && !(oid.toString().equals(SYS_NAME) || oid.toString().equals(SYS_LOCATION)))
					errorStatus = SnmpDefinitions.SNMP_RSP_NOSUCHNAME;
				else if (set && !(in.getVarBindAt(i).getSnmpValue() instanceof SnmpString))
					errorStatus = SnmpDefinitions.SNMP_RSP_BADVALUE;
				else
					out.addVarBind(new SnmpVarBind(oid, set ? in.getVarBindAt(i).getSnmpValue() : value));
				errorIndex = (errorStatus == 0) ? 0 : i + 1;
			}
			for (int i = 0; set && errorStatus == 0 && i < out.getVarBindCount(); i++)
				m_Mib.put(out.getVarBindAt(i).getOid(), out.getVarBindAt(i).getSnmpValue());

			SnmpPduRequest response = new SnmpPduRequest();
			response.setType(SnmpDefinitions.PDU_GET_RESPONSE_PDU);
			response.setRequestId(pdu.getRequestId());
			response.setErrorStatus(errorStatus);
			response.setErrorIndex(errorIndex);
			response.setSnmpVarBindList(errorStatus == 0 ? out : in);
			SnmpMessage reply = new SnmpMessage(response);
			reply.setCommunity(msg.getCommunity());
			return reply.encode();
		}

		/** Sends an enterprise-specific trap carrying the director's status. */
		synchronized void trap() throws Exception
		{
			SnmpPduTrap pdu = new SnmpPduTrap();
			pdu.setType(SnmpDefinitions.PDU_V1TARP_PDU);
			pdu.m_Enterprise = new SnmpOid("1.3.6.1.4.1.4664");
			pdu.m_AgentAddr = new SnmpIpAddress(m_Address);
			pdu.m_GenericTrap = SnmpDefinitions.TRAP_ENTERPRISE_SPECIFIC;
			pdu.m_SpecificTrap = 1;
			pdu.m_TimeStamp = (System.currentTimeMillis() - m_Started) / 10;
			SnmpVarBindList list = new SnmpVarBindList();
			list.addVarBind(new SnmpVarBind(new SnmpOid(STATUS), m_Mib.get(new SnmpOid(STATUS))));
			pdu.setSnmpVarBindList(list);
			SnmpMessage msg = new SnmpMessage(pdu);
			msg.setCommunity(m_Read);
			byte[] encoded = msg.encode();

			DatagramSocket socket = new DatagramSocket(new InetSocketAddress(m_Address, 0));
			String[] ports = { "CONTINUSTOR_DIRECTOR_MGT_PORT", "CONTINUSTOR_DIRECTOR_MONITOR_PORT" };
			for (int i = 0; i < ports.length; i++)
				socket.send(new DatagramPacket(encoded, encoded.length, InetAddress.getByName("127.0.0.1"),
				                               Integer.parseInt(InternalResource.getString(ports[i]))));
			socket.close();
		}
	}
}
