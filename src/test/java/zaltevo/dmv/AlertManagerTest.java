package zaltevo.dmv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import zaltevo.dmv.internal.AlertSetting;
import zaltevo.dmv.internal.DataStoreSynchProxy;
import zaltevo.dmv.internal.DeviceFactory;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.NodeAlertEvent;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.SALinkAlertInfo;
import zaltevo.dmv.internal.SYMbolDeviceFactory;
import zaltevo.protocol.jsnmp.SnmpMessage;
import zaltevo.protocol.jsnmp.SnmpPduTrap;
import zaltevo.standin.StorageArrayStandIn;

import java.awt.Dialog;
import java.awt.Window;
import java.io.StringReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Alerts sent by the AlertManager: the mail and the trap of an array's
 * status change, and the failures of the mail exchange. The SMTP server
 * and the trap receiver are the test's own, on 127.0.1.80.
 */
public class AlertManagerTest
{
    static final String LISTENER = "127.0.1.80";

    @Rule
    public TemporaryFolder m_DataDir = new TemporaryFolder();

    private NodeProvider m_NodeProvider;
    private AlertManager m_AlertManager;

    @Before
    public void openDomain() throws Exception
    {
        System.setProperty("zaltevo.datadir", m_DataDir.getRoot().getPath());
        m_NodeProvider = new NodeProvider(new DataStoreSynchProxy(false), DeviceFactory.CONTEXT_EMW);
        m_AlertManager = new AlertManager(null, m_NodeProvider);
        m_AlertManager.setMailServerName(LISTENER);
        m_AlertManager.setMailSenderAddr("emw@example.com");
    }

    @After
    public void stop()
    {
        m_AlertManager.stop();
        m_NodeProvider.stop();
    }

    static DomainNode node(NodeProvider nodeProvider, int type, String name)
    {
        DomainNode[] nodes = nodeProvider.getNodes();
        for (int i = 0; i < nodes.length; i++)
        {
            if (nodes[i].getNodeType() == type && (name == null || name.equals(nodes[i].getName())))
                return nodes[i];
        }
        throw new AssertionError("no node " + name);
    }

    /** Receives one trap on the socket and decodes it with the jsnmp BER decoder. */
    static SnmpMessage receiveTrap(DatagramSocket socket) throws Exception
    {
        DatagramPacket packet = new DatagramPacket(new byte[1500], 1500);
        socket.receive(packet);
        SnmpMessage message = new SnmpMessage();
        message.decode(packet.getData(), packet.getLength());
        return message;
    }

    static String varBind(SnmpMessage message, int index)
    {
        return ((SnmpPduTrap)message.getSnmpPduPacket()).getSnmpVarBindList().getVarBindAt(index).getSnmpValue().toString();
    }

    @Test
    public void arrayNeedingAttentionSendsOneMailAndOneTrapToItsAndTheRootsDestinations() throws Exception
    {
        StorageArrayStandIn standIn = StorageArrayStandIn.start(new StringReader(
            "[array Omega]\nwwn = 600A0B80001100000000000000000E80\ncontrollerA = 127.0.1.81\ncontrollerB = 127.0.1.82\n"));
        SmtpListener smtp = new SmtpListener(LISTENER, SmtpListener.ANSWER);
        DatagramSocket traps = new DatagramSocket(new InetSocketAddress(LISTENER, 162));
        try
        {
            traps.setSoTimeout(20000);
            m_NodeProvider.addDeviceFactory(new SYMbolDeviceFactory(m_NodeProvider));
            m_NodeProvider.discoverDevices(InetAddress.getByName("127.0.1.81"));
            DomainNode omega = node(m_NodeProvider, DomainNode.NODE_TYPE_SADEVICE_NODE, "Omega");
            omega.setAlertSettings(new AlertSetting[] {
                new AlertSetting(AlertSetting.EMAIL_ALERT, "ops@example.com", null),
                new AlertSetting(AlertSetting.SNMP_ALERT, LISTENER, "public") });
            node(m_NodeProvider, DomainNode.NODE_TYPE_DMVHOST_NODE, null).setAlertSettings(new AlertSetting[] {
                new AlertSetting(AlertSetting.EMAIL_ALERT, "admin@example.com", null) });

            standIn.setNeedsAttention("Omega", true);
            String mail = smtp.waitForMail(1);
            assertTrue(mail, mail.startsWith("<ops@example.com>\n<admin@example.com>\n"));
            assertTrue(mail, mail.contains("Subject: Storage alert: Omega - Needs Attention"));
            SnmpMessage trap = receiveTrap(traps);
            assertEquals("public", trap.getCommunity());
            assertEquals("Omega", varBind(trap, 0));
            assertEquals("Needs Attention: The storage array needs attention.", varBind(trap, 2));

            standIn.setNeedsAttention("Omega", false);
            assertTrue(smtp.waitForMail(2).contains("Subject: Storage alert: Omega - Optimal"));
            assertEquals("Optimal: The storage array is optimal again.", varBind(receiveTrap(traps), 2));
        }
        finally
        {
            traps.close();
            smtp.close();
            standIn.stop();
        }
    }

    @Test
    public void mailFailuresGiveTheirCodesAndTheEMWShowsTheAlertError() throws Exception
    {
        int timeout = AlertManager.m_SMTPTimeout;
        int[] behaviours = { SmtpListener.REFUSE_SENDER, SmtpListener.CLOSE_AT_SENDER, SmtpListener.SILENT };
        int[] codes = { 12, 11, 13 };
        try
        {
            for (int i = 0; i < behaviours.length; i++)
            {
                // only the silent server is waited for briefly: the others answer, however slowly the machine runs
                AlertManager.m_SMTPTimeout = (behaviours[i] == SmtpListener.SILENT) ? 1000 : timeout;
                SmtpListener smtp = new SmtpListener(LISTENER, behaviours[i]);
                try
                {
                    m_AlertManager.sendMail(new String[] { "ops@example.com" }, "subject", "text");
                    throw new AssertionError("sent");
                }
                catch (TestNotifyException e)
                {
                    assertEquals(codes[i], e.getErrorCode());
                }
                finally
                {
                    smtp.close();
                }
            }

            // An alert that cannot be mailed: nothing listens there
            m_AlertManager.setMailServerName("127.0.1.83");
            MainLogListener logListener = new MainLogListener(null, m_NodeProvider, m_AlertManager, null);
            m_NodeProvider.createUnidentifiedNode("array-a");
            DomainNode node = node(m_NodeProvider, DomainNode.NODE_TYPE_UNIDENTIFIEDDEVICE_NODE, "array-a");
            node.setAlertSettings(new AlertSetting[] { new AlertSetting(AlertSetting.EMAIL_ALERT, "ops@example.com", null) });
            m_AlertManager.nodeAlert(new NodeAlertEvent(new SALinkAlertInfo("down", "down", 0, 0, null), node));

            Window box = GuiTestSupport.waitForWindow(new GuiTestSupport.WindowTest() {
                public boolean matches(Window window)
                {
                    return window instanceof Dialog && window.isShowing()
                        && SalsaResource.getString("TITLE_LOG_EMAIL_ERROR").equals(((Dialog)window).getTitle());
                }
            });
            assertTrue(GuiTestSupport.holdsText(box, SalsaResource.getString("SMTP_SOCKET_ERROR")));
            GuiTestSupport.press(box, SalsaResource.getString("BUTTON_OK"));
            logListener.shutdown();
        }
        finally
        {
            AlertManager.m_SMTPTimeout = timeout;
        }
    }
}
