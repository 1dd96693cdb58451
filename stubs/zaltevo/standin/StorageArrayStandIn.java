/*
 * Stand-in for the storage array controller / host agent: a device these machines
 * lack, used for tries and tests. Not part of the product.
 *
 * The stand-in answers the SYMbol procedures of the client (ONC-RPC over TCP,
 * port 2463) on loopback addresses, for several arrays at once: each controller
 * with a configured address, and each host agent, has its own listening socket
 * bound to that address (see StandInEndpoint). Each array's configuration is
 * held in memory (see StandInArray), seeded from the config file below.
 *
 * CONFIG FILE. Plain text, one "key = value" a line, in sections. Blank lines
 * and lines whose first non-blank character is '#' or ';' are ignored (comments
 * take whole lines only, so a value may hold '#'). Keys are case-insensitive;
 * a value is everything after the first '=', trimmed.
 *
 *   [array NAME]            one storage array; NAME is its label (at most 30 characters)
 *   wwn = HEX               world wide name, hex digits (even count, at most 64 digits;
 *                           ':', '-' and spaces ignored); required, unique
 *   controllerA = ADDRESS   loopback address of controller A (optional)
 *   controllerB = ADDRESS   loopback address of controller B (optional);
 *                           no address at all = reachable only through a host agent
 *   controllers = 1|2       number of controllers (default 2; 1 allows no controllerB)
 *   firmware = a.b.c.d      firmware version, four numbers 0..255 (default 07.11.02.00)
 *   managementClass = CLASS (default zaltevo.v0700api01.sam.coupler.SADeviceCoupler)
 *   password = TEXT         array password (default empty)
 *   trays = N               number of drive trays (default 1; tray 0 holds the controllers)
 *   drivesPerTray = N       drive slots per tray, all filled (default 14)
 *   driveCapacity = SIZE    capacity of each drive (default 36G)
 *   group = RAID, DRIVES    a volume group: RAID level (0, 1, 3 or 5) and number of
 *                           drives; one line per group, numbered 1, 2, ... in file order;
 *                           each takes the next free drives (tray 0 slot 1, 2, ...)
 *   volume = NAME, SIZE, GROUP
 *                           a volume in volume group number GROUP; the volumes of a
 *                           group must fit its capacity (RAID 0: n drives, 1: n/2,
 *                           3 and 5: n-1); owners alternate A, B, A, ... in file order
 *   hostPort = HEX          world wide name (16 hex digits) of a host port the array sees
 *                           on its host side; one line per port
 *
 *   [agent ADDRESS]         a host agent listening on ADDRESS
 *   host = NAME             its host name (default: the address)
 *   arrays = NAME, NAME     the arrays behind it (optional)
 *
 * SIZE is a number with an optional suffix K, M, G or T (powers of 1024, a
 * trailing B allowed): 36G, 512M, 1.5T; a plain number is bytes. Every ADDRESS
 * is an IPv4 loopback address (127.x.x.x), used once in the file; the port is
 * always 2463 (SYMbolAPIConstants.PORT).
 *
 * Premium features (snapshot, partitions, remote mirroring) start off: each
 * array lists them disabled, and nothing here turns one on.
 *
 * CONTROL API for tests: start(File) / start(Reader), stop(), setNeedsAttention,
 * setControllerReachable, setFirmwareVersion, attachArray, setPremiumFeatureEnabled,
 * setBatteryAge, failOverVolumes, and a few getters.
 * Unknown names and addresses throw IllegalArgumentException.
 *
 * main(args): args[0] is the config file; then one command a line on standard
 * input, each answered with one line:
 *   attention <array> on|off        firmware <array> <a.b.c.d>
 *   controller <address> down|up    attach <agent-address> <array>
 *   quit
 * At the end of standard input the stand-in goes on serving until it is killed.
 */
package zaltevo.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import zaltevo.v0711api02.symbol.SYMbolAPIConstants;

public final class StorageArrayStandIn
{
	public static final int PORT = SYMbolAPIConstants.PORT;
	public static final String DEFAULT_MANAGEMENT_CLASS = "zaltevo.v0700api01.sam.coupler.SADeviceCoupler";
	public static final String DEFAULT_FIRMWARE = "07.11.02.00";

	private final Map<String, StandInArray> m_Arrays = new LinkedHashMap<String, StandInArray>();
	private final Map<InetAddress, StandInEndpoint> m_Endpoints = new LinkedHashMap<InetAddress, StandInEndpoint>();
	private boolean m_Stopped;

	private StorageArrayStandIn()
	{
	}

	// ------------------------------------------------------------------ control API

	/** Reads the config file and starts answering on every address it names. */
	public static StorageArrayStandIn start(File config) throws IOException
	{
		Reader reader = new InputStreamReader(new FileInputStream(config), "UTF-8");
		try
		{
			return start(reader, config.getPath());
		}
		finally
		{
			reader.close();
		}
	}

	/** Same as start(File), the config read from {@code config}. */
	public static StorageArrayStandIn start(Reader config) throws IOException
	{
		return start(config, "config");
	}

	private static StorageArrayStandIn start(Reader config, String source) throws IOException
	{
		Config parsed = parse(config, source);
		StorageArrayStandIn standIn = new StorageArrayStandIn();
		for (int i = 0; i < parsed.arrays.size(); i++)
		{
			ArrayConfig arrayConfig = parsed.arrays.get(i);
			StandInArray array = new StandInArray(arrayConfig);
			standIn.m_Arrays.put(arrayConfig.name, array);
			for (int c = 0; c < arrayConfig.controllerCount; c++)
			{
				InetAddress address = arrayConfig.controllerAddress[c];
				if (address != null)
					standIn.m_Endpoints.put(address, new StandInEndpoint(address, PORT, array, c));
			}
		}
		for (int i = 0; i < parsed.agents.size(); i++)
		{
			AgentConfig agentConfig = parsed.agents.get(i);
			StandInEndpoint agent = new StandInEndpoint(agentConfig.address, PORT, agentConfig.hostName);
			for (int a = 0; a < agentConfig.arrays.size(); a++)
				agent.attach(standIn.m_Arrays.get(agentConfig.arrays.get(a)));
			standIn.m_Endpoints.put(agentConfig.address, agent);
		}
		try
		{
			for (StandInEndpoint endpoint : standIn.m_Endpoints.values())
				endpoint.start();
		}
		catch (IOException e)
		{
			standIn.stop();
			throw e;
		}
		return standIn;
	}

	/** Closes every listening socket and connection. */
	public synchronized void stop()
	{
		m_Stopped = true;
		for (StandInEndpoint endpoint : m_Endpoints.values())
			endpoint.stop();
		notifyAll();
	}

	/**
	 * Sets the array's needsAttention flag (SAInfo) and increments its configGeneration;
	 * the array needs attention anyway while one of its components is not optimal.
	 */
	public void setNeedsAttention(String arrayName, boolean needsAttention)
	{
		array(arrayName).setNeedsAttention(needsAttention);
	}

	/**
	 * Makes the controller or host agent at {@code address} unreachable (its
	 * connections are closed, new ones refused) or reachable again. The array's
	 * model does not change.
	 */
	public void setControllerReachable(String address, boolean reachable) throws IOException
	{
		endpoint(address).setReachable(reachable);
	}

	/**
	 * The volumes the controller in the slot (1 A, 2 B) owns move to the other
	 * controller, as a host's failover driver moves them on a path failure; they
	 * stay there, off their preferred owner, until redistributed.
	 */
	public void failOverVolumes(String arrayName, int slot)
	{
		array(arrayName).failOverVolumes(slot);
	}

	/** Sets the array's firmware version (a.b.c.d) and increments its configGeneration. */
	public void setFirmwareVersion(String arrayName, String version)
	{
		byte[] bytes;
		try
		{
			bytes = parseFirmware(version);
		}
		catch (IllegalArgumentException e)
		{
			throw new IllegalArgumentException("bad firmware version '" + version + "': " + e.getMessage());
		}
		array(arrayName).setFirmwareVersion(bytes);
	}

	/**
	 * Turns a premium feature (PremiumFeature type) of the array on or off and
	 * increments its configGeneration. For tests only: no command or config
	 * key turns a feature on, and the array refuses every feature key.
	 */
	public void setPremiumFeatureEnabled(String arrayName, int featureType, boolean enabled)
	{
		array(arrayName).setPremiumFeatureEnabled(featureType, enabled);
	}

	/** Makes every battery of the array the days old (a battery lasts 730 days) and increments its configGeneration. */
	public void setBatteryAge(String arrayName, int days)
	{
		array(arrayName).setBatteryAge(days);
	}

	/** Puts an array behind the host agent at {@code agentAddress}; false when it already was there. */
	public boolean attachArray(String agentAddress, String arrayName)
	{
		StandInEndpoint agent = endpoint(agentAddress);
		if (!agent.isHostAgent())
			throw new IllegalArgumentException(agentAddress + " is a controller, not a host agent");
		return agent.attach(array(arrayName));
	}

	public String[] getArrayNames()
	{
		return m_Arrays.keySet().toArray(new String[m_Arrays.size()]);
	}

	public byte[] getWorldWideName(String arrayName)
	{
		return array(arrayName).getWorldWideName();
	}

	public long getConfigGeneration(String arrayName)
	{
		return array(arrayName).getConfigGeneration();
	}

	public boolean getNeedsAttention(String arrayName)
	{
		return array(arrayName).getNeedsAttention();
	}

	public String getFirmwareVersion(String arrayName)
	{
		return array(arrayName).getFirmwareVersion();
	}

	/** The array's in-memory model (for tests that look deeper). */
	public StandInArray getArray(String arrayName)
	{
		return array(arrayName);
	}

	private StandInArray array(String name)
	{
		StandInArray array = m_Arrays.get(name);
		if (array == null)
			throw new IllegalArgumentException("no array named '" + name + "'");
		return array;
	}

	private StandInEndpoint endpoint(String address)
	{
		StandInEndpoint endpoint = null;
		try
		{
			endpoint = m_Endpoints.get(InetAddress.getByName(address));
		}
		catch (UnknownHostException e)
		{
		}
		if (endpoint == null)
			throw new IllegalArgumentException("no controller or host agent at '" + address + "'");
		return endpoint;
	}

	/** One line for each address served. */
	public List<String> describe()
	{
		List<String> lines = new ArrayList<String>();
		for (StandInEndpoint endpoint : m_Endpoints.values())
			lines.add(endpoint.describe());
		for (StandInArray array : m_Arrays.values())
		{
			boolean direct = false;
			InetAddress[] addresses = array.getControllerAddresses();
			for (int i = 0; i < addresses.length; i++)
				direct |= addresses[i] != null;
			if (!direct)
				lines.add("array " + array.getName() + " has no controller address: reachable through a host agent only");
		}
		return lines;
	}

	// ------------------------------------------------------------------ main

	public static void main(String[] args) throws IOException
	{
		if (args.length != 1)
		{
			System.err.println("usage: StorageArrayStandIn <config file>");
			System.exit(2);
		}
		StorageArrayStandIn standIn;
		try
		{
			standIn = start(new File(args[0]));
		}
		catch (IOException e)
		{
			System.err.println("stand-in: " + e.getMessage());
			System.exit(1);
			return;
		}
		List<String> lines = standIn.describe();
		for (int i = 0; i < lines.size(); i++)
			System.out.println(lines.get(i));
		System.out.println("ready; commands: attention <array> on|off, controller <address> down|up, firmware <array> <a.b.c.d>, attach <agent-address> <array>, quit");
		System.out.flush();

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null)
		{
			line = line.trim();
			if (line.length() == 0)
				continue;
			if (line.equals("quit"))
			{
				standIn.stop();
				System.out.println("stopped");
				System.out.flush();
				System.exit(0);
			}
			System.out.println(standIn.command(line));
			System.out.flush();
		}
		System.out.println("end of standard input: serving until killed");
		System.out.flush();
		synchronized (standIn)
		{
			while (!standIn.m_Stopped)
			{
				try
				{
					standIn.wait();
				}
				catch (InterruptedException e)
				{
					return;
				}
			}
		}
	}

	/** Carries out one command line of main; returns the line to print. */
	String command(String line)
	{
		String[] words = line.trim().split("\\s+");
		try
		{
			if (words.length == 3 && words[0].equals("attention") && isOnOff(words[2]))
			{
				setNeedsAttention(words[1], words[2].equals("on"));
				return "ok: " + words[1] + " needs attention " + words[2] + ", generation " + getConfigGeneration(words[1]);
			}
			if (words.length == 3 && words[0].equals("controller") && (words[2].equals("down") || words[2].equals("up")))
			{
				setControllerReachable(words[1], words[2].equals("up"));
				return "ok: " + words[1] + " " + words[2];
			}
			if (words.length == 3 && words[0].equals("firmware"))
			{
				setFirmwareVersion(words[1], words[2]);
				return "ok: " + words[1] + " firmware " + getFirmwareVersion(words[1]) + ", generation " + getConfigGeneration(words[1]);
			}
			if (words.length == 3 && words[0].equals("attach"))
			{
				boolean added = attachArray(words[1], words[2]);
				return "ok: " + words[2] + (added ? " attached to " : " was already behind ") + "the host agent at " + words[1];
			}
			return "error: unknown command '" + line + "'; commands: attention <array> on|off, controller <address> down|up, firmware <array> <a.b.c.d>, attach <agent-address> <array>, quit";
		}
		catch (IllegalArgumentException e)
		{
			return "error: " + e.getMessage();
		}
		catch (IOException e)
		{
			return "error: " + e.getMessage();
		}
	}

	private static boolean isOnOff(String word)
	{
		return word.equals("on") || word.equals("off");
	}

	// ------------------------------------------------------------------ config

	static final class Config
	{
		final List<ArrayConfig> arrays = new ArrayList<ArrayConfig>();
		final List<AgentConfig> agents = new ArrayList<AgentConfig>();
	}

	static final class ArrayConfig
	{
		String name;
		int line;
		byte[] wwn;
		final InetAddress[] controllerAddress = new InetAddress[2];
		int controllerCount = 2;
		byte[] firmware = parseFirmware(DEFAULT_FIRMWARE);
		String managementClass = DEFAULT_MANAGEMENT_CLASS;
		String password = "";
		int trays = 1;
		int drivesPerTray = 14;
		long driveCapacity = 36L * 1024 * 1024 * 1024;
		final List<GroupConfig> groups = new ArrayList<GroupConfig>();
		final List<VolumeConfig> volumes = new ArrayList<VolumeConfig>();
		final List<byte[]> hostPorts = new ArrayList<byte[]>();
	}

	static final class GroupConfig
	{
		int raidLevel;
		int drives;
		int line;
	}

	static final class VolumeConfig
	{
		String name;
		long capacity;
		int group;
		int line;
	}

	static final class AgentConfig
	{
		InetAddress address;
		String hostName;
		int line;
		final List<String> arrays = new ArrayList<String>();
	}

	private static final class ConfigException extends IOException
	{
		private static final long serialVersionUID = 1L;

		ConfigException(String source, int line, String message)
		{
			super(source + (line > 0 ? " line " + line : "") + ": " + message);
		}
	}

	static Config parse(Reader reader, String source) throws IOException
	{
		Config config = new Config();
		BufferedReader in = new BufferedReader(reader);
		ArrayConfig array = null;
		AgentConfig agent = null;
		Map<InetAddress, String> usedAddresses = new LinkedHashMap<InetAddress, String>();
		String text;
		int lineNumber = 0;
		while ((text = in.readLine()) != null)
		{
			lineNumber++;
			String line = text.trim();
			if (line.length() == 0 || line.startsWith("#") || line.startsWith(";"))
				continue;
			try
			{
				if (line.startsWith("["))
				{
					if (!line.endsWith("]"))
						throw new IllegalArgumentException("a section header ends with ']'");
					String header = line.substring(1, line.length() - 1).trim();
					int space = header.indexOf(' ');
					String kind = (space < 0 ? header : header.substring(0, space)).toLowerCase(Locale.ROOT);
					String value = (space < 0) ? "" : header.substring(space + 1).trim();
					if (value.length() == 0)
						throw new IllegalArgumentException("a section is [array NAME] or [agent ADDRESS]");
					array = null;
					agent = null;
					if (kind.equals("array"))
					{
						if (value.length() > SYMbolAPIConstants.UAL_MAX_CHARS)
							throw new IllegalArgumentException("array name longer than " + SYMbolAPIConstants.UAL_MAX_CHARS + " characters");
						for (int i = 0; i < config.arrays.size(); i++)
						{
							if (config.arrays.get(i).name.equals(value))
								throw new IllegalArgumentException("array '" + value + "' is defined twice");
						}
						array = new ArrayConfig();
						array.name = value;
						array.line = lineNumber;
						config.arrays.add(array);
					}
					else if (kind.equals("agent"))
					{
						agent = new AgentConfig();
						agent.address = loopbackAddress(value);
						useAddress(usedAddresses, agent.address, "host agent");
						agent.hostName = value;
						agent.line = lineNumber;
						config.agents.add(agent);
					}
					else
					{
						throw new IllegalArgumentException("unknown section [" + kind + "]: a section is [array NAME] or [agent ADDRESS]");
					}
					continue;
				}
				int equals = line.indexOf('=');
				if (equals < 0)
					throw new IllegalArgumentException("expected 'key = value'");
				String key = line.substring(0, equals).trim().toLowerCase(Locale.ROOT);
				String value = line.substring(equals + 1).trim();
				if (array != null)
					arrayKey(array, key, value, lineNumber, usedAddresses);
				else if (agent != null)
					agentKey(agent, key, value);
				else
					throw new IllegalArgumentException("'" + key + "' before any [array NAME] or [agent ADDRESS] section");
			}
			catch (IllegalArgumentException e)
			{
				throw new ConfigException(source, lineNumber, e.getMessage());
			}
		}
		check(config, source);
		return config;
	}

	private static void arrayKey(ArrayConfig array, String key, String value, int line, Map<InetAddress, String> usedAddresses)
	{
		if (key.equals("wwn"))
		{
			array.wwn = parseHex(value);
		}
		else if (key.equals("controllera") || key.equals("controllerb"))
		{
			int index = key.equals("controllera") ? 0 : 1;
			if (array.controllerAddress[index] != null)
				throw new IllegalArgumentException(key + " is given twice");
			InetAddress address = loopbackAddress(value);
			useAddress(usedAddresses, address, "controller " + (index == 0 ? "A" : "B") + " of " + array.name);
			array.controllerAddress[index] = address;
		}
		else if (key.equals("hostport"))
		{
			byte[] port = parseHex(value);
			if (port.length != SYMbolAPIConstants.HOST_PORT_NAME_BYTES)
				throw new IllegalArgumentException("hostPort is not " + SYMbolAPIConstants.HOST_PORT_NAME_BYTES + " bytes");
			array.hostPorts.add(port);
		}
		else if (key.equals("controllers"))
		{
			array.controllerCount = parseInt(value, 1, 2, key);
		}
		else if (key.equals("firmware"))
		{
			array.firmware = parseFirmware(value);
		}
		else if (key.equals("managementclass"))
		{
			if (value.length() == 0)
				throw new IllegalArgumentException("managementClass is empty");
			array.managementClass = value;
		}
		else if (key.equals("password"))
		{
			if (value.length() > SYMbolAPIConstants.PASSWD_MAX_CHARS)
				throw new IllegalArgumentException("password longer than " + SYMbolAPIConstants.PASSWD_MAX_CHARS + " characters");
			array.password = value;
		}
		else if (key.equals("trays"))
		{
			array.trays = parseInt(value, 1, SYMbolAPIConstants.MAX_SA_TRAYS, key);
		}
		else if (key.equals("drivespertray"))
		{
			array.drivesPerTray = parseInt(value, 1, 64, key);
		}
		else if (key.equals("drivecapacity"))
		{
			array.driveCapacity = parseSize(value);
		}
		else if (key.equals("group"))
		{
			String[] parts = value.split(",");
			if (parts.length != 2)
				throw new IllegalArgumentException("group = RAID, DRIVES");
			GroupConfig group = new GroupConfig();
			group.raidLevel = parseInt(parts[0].trim(), 0, 5, "RAID level");
			if (group.raidLevel != 0 && group.raidLevel != 1 && group.raidLevel != 3 && group.raidLevel != 5)
				throw new IllegalArgumentException("RAID level is 0, 1, 3 or 5");
			group.drives = parseInt(parts[1].trim(), 1, 1024, "number of drives");
			if (group.raidLevel == 1 && group.drives % 2 != 0)
				throw new IllegalArgumentException("RAID 1 takes an even number of drives");
			if ((group.raidLevel == 3 || group.raidLevel == 5) && group.drives < 3)
				throw new IllegalArgumentException("RAID " + group.raidLevel + " takes at least 3 drives");
			group.line = line;
			array.groups.add(group);
		}
		else if (key.equals("volume"))
		{
			int last = value.lastIndexOf(',');
			int middle = (last < 0) ? -1 : value.lastIndexOf(',', last - 1);
			if (middle < 0)
				throw new IllegalArgumentException("volume = NAME, SIZE, GROUP");
			VolumeConfig volume = new VolumeConfig();
			volume.name = value.substring(0, middle).trim();
			if (volume.name.length() == 0 || volume.name.length() > SYMbolAPIConstants.UAL_MAX_CHARS)
				throw new IllegalArgumentException("a volume name has 1 to " + SYMbolAPIConstants.UAL_MAX_CHARS + " characters");
			for (int i = 0; i < array.volumes.size(); i++)
			{
				if (array.volumes.get(i).name.equals(volume.name))
					throw new IllegalArgumentException("volume '" + volume.name + "' is defined twice");
			}
			volume.capacity = parseSize(value.substring(middle + 1, last).trim());
			volume.group = parseInt(value.substring(last + 1).trim(), 1, Integer.MAX_VALUE, "group number");
			volume.line = line;
			array.volumes.add(volume);
		}
		else
		{
			throw new IllegalArgumentException("unknown key '" + key + "' in [array " + array.name + "]");
		}
	}

	private static void agentKey(AgentConfig agent, String key, String value)
	{
		if (key.equals("host"))
		{
			if (value.length() == 0)
				throw new IllegalArgumentException("host is empty");
			agent.hostName = value;
		}
		else if (key.equals("arrays"))
		{
			String[] names = value.split(",");
			for (int i = 0; i < names.length; i++)
			{
				String name = names[i].trim();
				if (name.length() > 0 && !agent.arrays.contains(name))
					agent.arrays.add(name);
			}
		}
		else
		{
			throw new IllegalArgumentException("unknown key '" + key + "' in [agent " + agent.address.getHostAddress() + "]");
		}
	}

	/** The capacity a volume group offers for volumes: RAID 0 all its drives, 1 half, 3 and 5 all but one. */
	static long dataCapacity(int raidLevel, int drives, long driveCapacity)
	{
		int dataDrives = drives;
		if (raidLevel == 1)
			dataDrives = drives / 2;
		else if (raidLevel == 3 || raidLevel == 5)
			dataDrives = drives - 1;
		return dataDrives * driveCapacity;
	}

	/** The checks that need the whole file: required keys, drive and capacity counts, agents' arrays. */
	private static void check(Config config, String source) throws ConfigException
	{
		List<byte[]> wwns = new ArrayList<byte[]>();
		for (int a = 0; a < config.arrays.size(); a++)
		{
			ArrayConfig array = config.arrays.get(a);
			if (array.wwn == null)
				throw new ConfigException(source, array.line, "array " + array.name + " has no wwn");
			for (int i = 0; i < wwns.size(); i++)
			{
				if (java.util.Arrays.equals(wwns.get(i), array.wwn))
					throw new ConfigException(source, array.line, "array " + array.name + " has the wwn of another array");
			}
			wwns.add(array.wwn);
			if (array.controllerCount == 1 && array.controllerAddress[1] != null)
				throw new ConfigException(source, array.line, "array " + array.name + " has one controller but a controllerB address");
			int freeDrives = array.trays * array.drivesPerTray;
			long[] freeCapacity = new long[array.groups.size()];
			for (int g = 0; g < array.groups.size(); g++)
			{
				GroupConfig group = array.groups.get(g);
				if (group.drives > freeDrives)
					throw new ConfigException(source, group.line, "array " + array.name + " has only " + freeDrives + " drives left for this group");
				freeDrives -= group.drives;
				freeCapacity[g] = dataCapacity(group.raidLevel, group.drives, array.driveCapacity);
			}
			for (int v = 0; v < array.volumes.size(); v++)
			{
				VolumeConfig volume = array.volumes.get(v);
				if (volume.group > array.groups.size())
					throw new ConfigException(source, volume.line, "array " + array.name + " has no volume group " + volume.group);
				if (volume.capacity <= 0 || volume.capacity > freeCapacity[volume.group - 1])
					throw new ConfigException(source, volume.line, "volume " + volume.name + " does not fit in volume group " + volume.group
						+ " (" + freeCapacity[volume.group - 1] + " bytes free)");
				freeCapacity[volume.group - 1] -= volume.capacity;
			}
		}
		for (int g = 0; g < config.agents.size(); g++)
		{
			AgentConfig agent = config.agents.get(g);
			for (int i = 0; i < agent.arrays.size(); i++)
			{
				boolean found = false;
				for (int a = 0; a < config.arrays.size(); a++)
					found |= config.arrays.get(a).name.equals(agent.arrays.get(i));
				if (!found)
					throw new ConfigException(source, agent.line, "host agent " + agent.hostName + " names an unknown array '" + agent.arrays.get(i) + "'");
			}
		}
	}

	private static void useAddress(Map<InetAddress, String> used, InetAddress address, String user)
	{
		String other = used.get(address);
		if (other != null)
			throw new IllegalArgumentException(address.getHostAddress() + " is already used by " + other);
		used.put(address, user);
	}

	static InetAddress loopbackAddress(String text)
	{
		String[] parts = text.split("\\.");
		if (parts.length != 4)
			throw new IllegalArgumentException("'" + text + "' is no IPv4 address");
		byte[] bytes = new byte[4];
		for (int i = 0; i < 4; i++)
			bytes[i] = (byte)parseInt(parts[i], 0, 255, "address part");
		if (bytes[0] != 127)
			throw new IllegalArgumentException("'" + text + "' is no loopback address (127.x.x.x): the stand-in serves loopback addresses only");
		try
		{
			return InetAddress.getByAddress(bytes);
		}
		catch (UnknownHostException e)
		{
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	static byte[] parseFirmware(String text)
	{
		String[] parts = text.trim().split("\\.");
		if (parts.length != 4)
			throw new IllegalArgumentException("a firmware version is a.b.c.d");
		byte[] version = new byte[4];
		for (int i = 0; i < 4; i++)
			version[i] = (byte)parseInt(parts[i], 0, 255, "firmware version part");
		return version;
	}

	private static byte[] parseHex(String text)
	{
		StringBuffer digits = new StringBuffer();
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c == ':' || c == '-' || c == ' ')
				continue;
			if (Character.digit(c, 16) < 0)
				throw new IllegalArgumentException("'" + text + "' is no hex number");
			digits.append(c);
		}
		if (digits.length() == 0 || digits.length() % 2 != 0 || digits.length() > 64)
			throw new IllegalArgumentException("a wwn has an even number of hex digits, 2 to 64");
		byte[] bytes = new byte[digits.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte)Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
		return bytes;
	}

	private static int parseInt(String text, int min, int max, String what)
	{
		int value;
		try
		{
			value = Integer.parseInt(text.trim());
		}
		catch (NumberFormatException e)
		{
			throw new IllegalArgumentException(what + " '" + text + "' is no number");
		}
		if (value < min || value > max)
			throw new IllegalArgumentException(what + " " + value + " is not in " + min + ".." + max);
		return value;
	}

	static long parseSize(String text)
	{
		String number = text.trim().toUpperCase(Locale.ROOT);
		if (number.endsWith("B"))
			number = number.substring(0, number.length() - 1).trim();
		long unit = 1;
		if (number.length() > 0)
		{
			int index = "KMGT".indexOf(number.charAt(number.length() - 1));
			if (index >= 0)
			{
				unit = 1L << (10 * (index + 1));
				number = number.substring(0, number.length() - 1).trim();
			}
		}
		try
		{
			BigDecimal size = new BigDecimal(number).multiply(BigDecimal.valueOf(unit));
			if (size.signum() <= 0)
				throw new IllegalArgumentException("size '" + text + "' is not positive");
			return size.setScale(0, RoundingMode.DOWN).longValueExact();
		}
		catch (NumberFormatException e)
		{
			throw new IllegalArgumentException("'" + text + "' is no size (a number with K, M, G or T)");
		}
		catch (ArithmeticException e)
		{
			throw new IllegalArgumentException("size '" + text + "' is too large");
		}
	}
}
