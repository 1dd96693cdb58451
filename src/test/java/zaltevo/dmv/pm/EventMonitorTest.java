package zaltevo.dmv.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import zaltevo.dmv.internal.DataStoreSynchProxy;
import zaltevo.dmv.internal.DeviceFactory;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.SYMbolDeviceFactory;
import zaltevo.pmlauncher.nt.SMmonitor;
import zaltevo.shared.SystemLogger;
import zaltevo.standin.StorageArrayStandIn;
import zaltevo.v0820api07.sam.jal.StorageArrayConfigurationTest;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The event monitor program: started and stopped as SMmonitor does it, on the
 * domain the EMW saved, against the stand-in arrays.
 */
public class EventMonitorTest
{
    public static final String CONFIG =
        "[array Rho]\nwwn = 600A0B80001100000000000000001201\ncontrollerA = 127.0.1.121\ncontrollerB = 127.0.1.122\n" +
        "group = 5, 5\nvolume = Data, 40G, 1\n" +
        "[array Sigma]\nwwn = 600A0B80001100000000000000001202\ncontrollerA = 127.0.1.123\n";

    @Rule
    public TemporaryFolder m_DataDir = new TemporaryFolder();

    private StorageArrayStandIn m_StandIn;
    private EventMonitor        m_Monitor;
    private final List          m_Log = Collections.synchronizedList(new ArrayList());

    /** The system log the tests read: each entry as "severity text". */
    private final SystemLogger m_Logger = new SystemLogger() {
        public void log(String message, int severity)
        {
            m_Log.add(severity + " " + message);
        }
    };

    @Before
    public void startStandIn() throws Exception
    {
        System.setProperty("zaltevo.datadir", m_DataDir.getRoot().getPath());
        m_StandIn = StorageArrayStandIn.start(new StringReader(CONFIG));
    }

    @After
    public void stopMonitorAndStandIn()
    {
        if (m_Monitor != null)
            m_Monitor.shutDownMonitor();
        m_StandIn.stop();
    }

    /** Saves the arrays at the addresses in the data store, as the EMW's Add does. */
    public static void saveDomain(String[] addresses) throws Exception
    {
        NodeProvider nodeProvider = new NodeProvider(new DataStoreSynchProxy(false), DeviceFactory.CONTEXT_EMW);
        nodeProvider.addDeviceFactory(new SYMbolDeviceFactory(nodeProvider));
        for (int i = 0; i < addresses.length; i++)
            nodeProvider.discoverDevices(InetAddress.getByName(addresses[i]));
        nodeProvider.flush();
        nodeProvider.stop();
    }

    public static DomainNode node(NodeProvider nodeProvider, String name)
    {
        DomainNode[] nodes = nodeProvider.getNodes();
        for (int i = 0; i < nodes.length; i++)
        {
            if (name.equals(nodes[i].getName()))
                return nodes[i];
        }
        return null;
    }

    public static void waitFor(Callable condition) throws Exception
    {
        long end = System.currentTimeMillis() + 20000;
        while (!Boolean.TRUE.equals(condition.call()) && System.currentTimeMillis() < end)
            Thread.sleep(100);
        assertTrue("condition not reached in time", Boolean.TRUE.equals(condition.call()));
    }

    /** @return the port the monitor wrote to its file in the data directory. */
    public static int monitorPort(File dataDir) throws Exception
    {
        java.util.Properties properties = new java.util.Properties();
        java.io.FileInputStream in = new java.io.FileInputStream(new File(dataDir, "PMServer.properties"));
        properties.load(in);
        in.close();
        return Integer.parseInt(properties.getProperty("port"));
    }

    private static Object field(Object object, Class type, String name) throws Exception
    {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    @Test
    public void smMonitorLoadsTheSavedDomainWatchesEachArrayAndStopsCleanly() throws Exception
    {
        saveDomain(new String[] { "127.0.1.121", "127.0.1.123" });
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream oldErr = System.err;
        System.setErr(new PrintStream(err, true));
        try
        {
            SMmonitor.main(new String[0]);
            EventMonitor monitor = (EventMonitor)field(field(null, SMmonitor.class, "m_SMmonitor"),
                                                       SMmonitor.class, "m_PersistentMonitor");
            final NodeProvider nodeProvider = monitor.getNodeProvider();
            assertEquals(DeviceFactory.CONTEXT_MONITOR, nodeProvider.getContext());
            waitFor(new Callable() {
                public Object call()
                {
                    return Boolean.valueOf(node(nodeProvider, "Rho").getStatus() == DomainNode.NODE_STATUS_OPTIMAL
                                           && node(nodeProvider, "Sigma").getStatus() == DomainNode.NODE_STATUS_OPTIMAL);
                }
            });
            m_StandIn.setNeedsAttention("Rho", true);
            waitFor(new Callable() {
                public Object call()
                {
                    return Boolean.valueOf(node(nodeProvider, "Rho").getStatus() == DomainNode.NODE_STATUS_NEEDATTENTION);
                }
            });
            Thread server = (Thread)field(monitor, EventMonitor.class, "m_PMServer");
            Thread collector = (Thread)field(monitor, EventMonitor.class, "m_PMRlsCollector");
            SMmonitor.shutdown();
            server.join(5000);
            collector.join(5000);
            assertFalse("server", server.isAlive());
            assertFalse("collector", collector.isAlive());
            assertEquals(null, monitor.getNodeProvider());
        }
        finally
        {
            System.setErr(oldErr);
        }
        assertEquals("SMmonitor Information: " + PMResource.getString("PM_LOADED") + "\n"
                     + "SMmonitor Information: " + PMResource.getString("PM_SHUTDOWN") + "\n",
                     err.toString().replace(System.getProperty("line.separator"), "\n"));
    }

    private static String date(int daysFromToday)
    {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return DateFormat.getDateInstance(DateFormat.SHORT).format(day.getTime());
    }

    private static void write(File file, String text) throws Exception
    {
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("ISO-8859-1"));
        out.close();
    }

    private static List lines(File file) throws Exception
    {
        return Files.readAllLines(file.toPath());
    }

    @Test
    public void rlsCaptureAtTheConfiguredHourWritesEachDriveChannelAppendsAndRotatesOldFiles() throws Exception
    {
        saveDomain(new String[] { "127.0.1.121", "127.0.1.123" });
        write(new File(m_DataDir.getRoot(), "PMServer.properties"), "port=0\ncapture_start_time=0\n");
        File dir = m_DataDir.newFolder("monitor");
        File expired = new File(dir, "RLS.OLD.csv");
        write(expired, "Data collected from: " + date(-20) + " through: " + date(-7) + ",\n");
        File oldBackup = new File(dir, "RLS.GONE.csv.bak");
        write(oldBackup, "Data collected from: " + date(-40) + " through: " + date(-27) + ",\n");
        File lastYearsBackup = new File(dir, "RLS.LAST.csv.bak");
        write(lastYearsBackup, "Data collected from: " + date(-373) + " through: " + date(-360) + ",\n");
        write(new File(dir, "notes.txt"), "no date here\n");

        m_Monitor = new EventMonitor(m_Logger);
        m_Monitor.loadMonitor();
        final File rho = new File(dir, "RLS." + node(m_Monitor.getNodeProvider(), "Rho").getWorldWideName() + ".csv");
        final File sigma = new File(dir, "RLS." + node(m_Monitor.getNodeProvider(), "Sigma").getWorldWideName() + ".csv");
        waitFor(new Callable() {
            public Object call() throws Exception
            {
                return Boolean.valueOf(rho.exists() && lines(rho).size() == 6 && sigma.exists() && lines(sigma).size() == 6);
            }
        });
        String heading = java.util.ResourceBundle.getBundle("zaltevo.v0711api02.sam.scriptengine.ScriptEngineStrings").getString("SE_RLS_HEADING");
        String wwn = node(m_Monitor.getNodeProvider(), "Rho").getWorldWideName();
        assertEquals(Arrays.asList(new String[] { "Data collected from: " + date(0) + " through: " + date(13) + ",",
                                                  "World Wide Name: " + wwn + ",", "User Array Label: Rho,", heading,
                                                  "1,0,0,0,0,0,0,", "2,0,0,0,0,0,0," }),
                     lines(rho));
        assertFalse(expired.exists());
        assertTrue(new File(dir, "RLS.OLD.csv.bak").exists());
        assertFalse(oldBackup.exists());
        assertFalse(lastYearsBackup.exists());

        // A drive fails; the next capture (the monitor restarted by the EMW) is appended.
        StorageArrayFacade facade = StorageArrayConfigurationTest.openFacade(new String[] { "127.0.1.121" }, "");
        facade.failDrive(facade.getStorageArrayInfo().getDriveInfos()[0]);
        assertEquals(PMConstants.MONITOR_SYNCH_SUCCESSFUL, m_Monitor.restartMonitor());
        waitFor(new Callable() {
            public Object call() throws Exception
            {
                return Boolean.valueOf(lines(rho).size() == 12);
            }
        });
        assertEquals(Arrays.asList(new String[] { "Data collected from: " + date(0) + ",", "World Wide Name: " + wwn + ",",
                                                  "User Array Label: Rho,", heading, "1,1,0,1,0,0,0,", "2,1,0,1,0,0,0," }),
                     lines(rho).subList(6, 12));
    }

    @Test
    public void monitorErrorsAreLoggedAndTheMonitorStillAnswersTheEMW() throws Exception
    {
        // No data store yet, then an unreadable one: logged, and the monitor writes
        // none; the server for the EMW runs, and the monitor takes the data store
        // once the EMW has written a good one.
        File dataFile = new File(m_DataDir.getRoot(), "emwdata.bin");
        Object[] files = { dataFile.getPath(), new File(m_DataDir.getRoot(), "emwback.bin").getPath() };
        m_Monitor = new EventMonitor(m_Logger);
        m_Monitor.loadMonitor();
        assertTrue(m_Log.toString(), m_Log.contains("3 " + MessageFormat.format(
            PMResource.getString("PM_DATASTORE_NOT_EXIST_ERROR"), files)));
        assertFalse(dataFile.exists());
        write(dataFile, "not a data store");
        assertEquals(PMConstants.MONITOR_SYNCH_FAILURE, m_Monitor.restartMonitor());
        assertTrue(m_Log.toString(), m_Log.contains("3 " + MessageFormat.format(
            PMResource.getString("PM_DATASTORE_CORRUPTED_ERROR"), files)));
        assertEquals(null, m_Monitor.getNodeProvider());
        new File(m_DataDir.getRoot(), "emwdata.bin").delete();
        saveDomain(new String[] { "127.0.1.123" });
        assertEquals(PMConstants.MONITOR_SYNCH_SUCCESSFUL, m_Monitor.restartMonitor());
        assertTrue(node(m_Monitor.getNodeProvider(), "Sigma") != null);

        // A second monitor finds the port of the monitor file taken: it says so and ends.
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream oldErr = System.err;
        System.setErr(new PrintStream(err, true));
        try
        {
            SMmonitor.main(new String[0]);
        }
        finally
        {
            System.setErr(oldErr);
        }
        assertEquals("SMmonitor Error: " + PMResource.getString("MONITOR_SERVER_SOCKET_ERROR") + "\n"
                     + "SMmonitor Information: " + PMResource.getString("PM_SHUTDOWN") + "\n",
                     err.toString().replace(System.getProperty("line.separator"), "\n"));
    }
}
