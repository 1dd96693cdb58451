package zaltevo.dmv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import zaltevo.dmv.internal.AlertSetting;
import zaltevo.dmv.internal.DataStoreSynchProxy;
import zaltevo.dmv.internal.DeviceFactory;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.SYMbolDeviceFactory;
import zaltevo.dmv.pm.EventMonitor;
import zaltevo.dmv.pm.EventMonitorTest;
import zaltevo.dmv.pm.PMResource;
import zaltevo.shared.SystemLogger;
import zaltevo.standin.StorageArrayStandIn;

import java.io.StringReader;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The event monitor running alone sends the alerts the EMW configured, and
 * logs what fails. The SMTP server and the trap receiver are the test's own,
 * on 127.0.1.130.
 */
public class MonitorAlertTest
{
    static final String LISTENER = "127.0.1.130";

    @Rule
    public TemporaryFolder m_DataDir = new TemporaryFolder();

    private StorageArrayStandIn m_StandIn;
    private EventMonitor        m_Monitor;
    private final List          m_Log = Collections.synchronizedList(new ArrayList());

    @Before
    public void startStandIn() throws Exception
    {
        System.setProperty("zaltevo.datadir", m_DataDir.getRoot().getPath());
        m_StandIn = StorageArrayStandIn.start(new StringReader(EventMonitorTest.CONFIG));
    }

    @After
    public void stop()
    {
        if (m_Monitor != null)
            m_Monitor.shutDownMonitor();
        m_StandIn.stop();
    }

    /**
     * Saves, as the EMW does, the mail server settings and the arrays at the
     * addresses, with the alert destinations given to the first one.
     */
    static void saveAlertDomain(String[] addresses, AlertSetting[] destinations) throws Exception
    {
        DataStoreSynchProxy dataStore = new DataStoreSynchProxy(false);
        NodeProvider nodeProvider = new NodeProvider(dataStore, DeviceFactory.CONTEXT_EMW);
        nodeProvider.addDeviceFactory(new SYMbolDeviceFactory(nodeProvider));
        AlertManager alertManager = new AlertManager(dataStore, nodeProvider);
        alertManager.setMailServerName(LISTENER);
        alertManager.setMailSenderAddr("monitor@example.com");
        alertManager.setAlertGlobals();
        for (int i = 0; i < addresses.length; i++)
            nodeProvider.discoverDevices(InetAddress.getByName(addresses[i]));
        if (destinations != null)
            AlertManagerTest.node(nodeProvider, DomainNode.NODE_TYPE_SADEVICE_NODE, null).setAlertSettings(destinations);
        nodeProvider.flush();
        alertManager.stop();
        nodeProvider.stop();
    }

    @Test
    public void monitorAloneSendsTheConfiguredAlertsAndLogsTheMailServerDown() throws Exception
    {
        saveAlertDomain(new String[] { "127.0.1.121" }, new AlertSetting[] {
            new AlertSetting(AlertSetting.EMAIL_ALERT, "ops@example.com", null),
            new AlertSetting(AlertSetting.SNMP_ALERT, LISTENER, "public") });
        SmtpListener smtp = new SmtpListener(LISTENER, SmtpListener.ANSWER);
        DatagramSocket traps = new DatagramSocket(new InetSocketAddress(LISTENER, 162));
        try
        {
            traps.setSoTimeout(20000);
            m_Monitor = new EventMonitor(new SystemLogger() {
                public void log(String message, int severity)
                {
                    m_Log.add(severity + " " + message);
                }
            });
            m_Monitor.loadMonitor();
            EventMonitorTest.waitFor(new Callable() {
                public Object call()
                {
                    return Boolean.valueOf(EventMonitorTest.node(m_Monitor.getNodeProvider(), "Rho").getStatus()
                                           == DomainNode.NODE_STATUS_OPTIMAL);
                }
            });

            m_StandIn.setNeedsAttention("Rho", true);
            String mail = smtp.waitForMail(1);
            assertTrue(mail, mail.startsWith("<ops@example.com>\n"));
            assertTrue(mail, mail.contains("Subject: Storage alert: Rho - Needs Attention"));
            assertEquals("Rho", AlertManagerTest.varBind(AlertManagerTest.receiveTrap(traps), 0));

            // The mail server down when the array can no longer be reached: the trap goes, the mail error is logged.
            smtp.close();
            m_StandIn.setControllerReachable("127.0.1.121", false);
            m_StandIn.setControllerReachable("127.0.1.122", false);
            assertEquals("Rho", AlertManagerTest.varBind(AlertManagerTest.receiveTrap(traps), 0));
            EventMonitorTest.waitFor(new Callable() {
                public Object call()
                {
                    return Boolean.valueOf(m_Log.contains("3 " + PMResource.getString("PM_SMTP_SOCKET_ERROR")));
                }
            });
        }
        finally
        {
            traps.close();
            smtp.close();
        }
    }
}
