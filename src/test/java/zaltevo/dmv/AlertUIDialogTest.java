package zaltevo.dmv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import zaltevo.dmv.internal.AlertSetting;
import zaltevo.dmv.internal.DataStoreSynchProxy;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.protocol.jsnmp.SnmpMessage;
import zaltevo.protocol.jsnmp.SnmpPduTrap;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.text.MessageFormat;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The alert dialogs of the Enterprise Management Window: the destinations
 * of a node, their test alerts, and the mail server settings.
 */
public class AlertUIDialogTest
{
    @Rule
    public TemporaryFolder m_DataDir = new TemporaryFolder();

    private static Window waitForDialog(String titleKey) throws Exception
    {
        return GuiTestSupport.waitForDialog(SalsaResource.getString(titleKey));
    }

    /** Types the texts into the dialog's text fields, in their order, and presses the button. */
    private static void enter(Window dialog, String[] texts, String button) throws Exception
    {
        GuiTestSupport.enter(dialog, texts, SalsaResource.getString(button));
    }

    private static Window open(final DomainNode node, final AlertManager alertManager) throws Exception
    {
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                new AlertUIDialog(null, null, node, alertManager).setVisible(true);
            }
        });
        return waitForDialog("TITLE_ALERT_DESTINATIONS_DIALOG");
    }

    private static String[] destinations(DomainNode node)
    {
        AlertSetting[] settings = node.getAlertSettings();
        String[] names = new String[settings.length];
        for (int i = 0; i < settings.length; i++)
            names[i] = settings[i].toString();
        return names;
    }

    @Test
    public void alertDestinationsOfAnArrayAreAddedKeptAfterARestartAndRemoved() throws Exception
    {
        final MainScreen screen = GuiTestSupport.startMainScreen(m_DataDir.getRoot());
        try
        {
            screen.getDeviceModel().getNodeProvider().createUnidentifiedNode("array-a");
            GuiTestSupport.flushEvents();
            GuiTestSupport.selectNode(screen, "array-a");
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    screen.m_AlertDestAction.actionPerformed(new ActionEvent(screen, ActionEvent.ACTION_PERFORMED, ""));
                }
            });
            Window dialog = waitForDialog("TITLE_ALERT_DESTINATIONS_DIALOG");

            for (String bad : new String[] { "", "ops.example.com" })
            {
                enter(dialog, new String[] { bad }, "BUTTON_ADD_EMAIL");
                GuiTestSupport.press(GuiTestSupport.waitForWindowShowing(MessageFormat.format(
                    SalsaResource.getString("ALERT_EMAIL_INVALID"), new Object[] { bad })), SalsaResource.getString("BUTTON_OK"));
            }
            enter(dialog, new String[] { "ops@example.com" }, "BUTTON_ADD_EMAIL");
            enter(dialog, new String[] { "admin@example.com" }, "BUTTON_ADD_EMAIL");
            enter(dialog, new String[] { "", "127.0.1.80", "secret" }, "BUTTON_ADD_TRAP");
            GuiTestSupport.press(dialog, SalsaResource.getString("BUTTON_OK"));
        }
        finally
        {
            GuiTestSupport.closeMainScreen(screen);
        }

        NodeProvider nodeProvider = new NodeProvider(new DataStoreSynchProxy(false), 1);
        DomainNode node = AlertManagerTest.node(nodeProvider, DomainNode.NODE_TYPE_UNIDENTIFIEDDEVICE_NODE, "array-a");
        assertArrayEquals(new String[] { "ops@example.com", "admin@example.com", "127.0.1.80 (secret)" }, destinations(node));

        Window dialog = open(node, new AlertManager(null, nodeProvider));
        GuiTestSupport.selectListEntry(dialog, 0);
        GuiTestSupport.press(dialog, SalsaResource.getString("BUTTON_REMOVE"));
        GuiTestSupport.press(dialog, SalsaResource.getString("BUTTON_OK"));
        node = AlertManagerTest.node(new NodeProvider(new DataStoreSynchProxy(false), 1),
                                     DomainNode.NODE_TYPE_UNIDENTIFIEDDEVICE_NODE, "array-a");
        assertArrayEquals(new String[] { "admin@example.com", "127.0.1.80 (secret)" }, destinations(node));
    }

    @Test
    public void testSendsATestMailAndATestTrapAndShowsTheMailError() throws Exception
    {
        System.setProperty("zaltevo.datadir", m_DataDir.getRoot().getPath());
        NodeProvider nodeProvider = new NodeProvider(new DataStoreSynchProxy(false), 1);
        nodeProvider.createUnidentifiedNode("array-a");
        DomainNode node = AlertManagerTest.node(nodeProvider, DomainNode.NODE_TYPE_UNIDENTIFIEDDEVICE_NODE, "array-a");
        node.setAlertSettings(new AlertSetting[] {
            new AlertSetting(AlertSetting.EMAIL_ALERT, "ops@example.com", null),
            new AlertSetting(AlertSetting.SNMP_ALERT, AlertManagerTest.LISTENER, "secret") });
        AlertManager alertManager = new AlertManager(null, nodeProvider);
        alertManager.setMailServerName(AlertManagerTest.LISTENER);
        alertManager.setMailSenderAddr("emw@example.com");
        SmtpListener smtp = new SmtpListener(AlertManagerTest.LISTENER, SmtpListener.ANSWER);
        DatagramSocket traps = new DatagramSocket(new InetSocketAddress(AlertManagerTest.LISTENER, 162));
        try
        {
            traps.setSoTimeout(20000);
            Window dialog = open(node, alertManager);

            GuiTestSupport.selectListEntry(dialog, 0);
            GuiTestSupport.press(dialog, SalsaResource.getString("BUTTON_TEST"));
            GuiTestSupport.press(waitForDialog("TITLE_ALERT_TEST"), SalsaResource.getString("BUTTON_OK"));
            String mail = smtp.waitForMail(1);
            assertTrue(mail, mail.startsWith("<ops@example.com>\n") && mail.contains("Subject: Test alert: array-a"));

            GuiTestSupport.selectListEntry(dialog, 1);
            GuiTestSupport.press(dialog, SalsaResource.getString("BUTTON_TEST"));
            SnmpMessage trap = AlertManagerTest.receiveTrap(traps);
            SnmpPduTrap pdu = (SnmpPduTrap)trap.getSnmpPduPacket();
            assertEquals("secret", trap.getCommunity());
            assertEquals(SnmpPduTrap.PDU_V1TARP_PDU, pdu.getType());
            assertEquals(SNMPMsgPackager.ENTERPRISE_OID, pdu.m_Enterprise.toString());
            assertArrayEquals(AlertManager.m_LocalDMVHostIPBuf, pdu.m_AgentAddr.byteValue());
            assertEquals(SnmpPduTrap.TRAP_ENTERPRISE_SPECIFIC, pdu.m_GenericTrap);
            assertEquals(SNMPMsgPackager.SPECIFIC_TRAP_TEST, pdu.m_SpecificTrap);
            assertEquals(SNMPMsgPackager.NODE_NAME_OID, pdu.getSnmpVarBindList().getVarBindAt(0).getOid().toString());
            assertEquals("array-a", AlertManagerTest.varBind(trap, 0));
            assertEquals(SalsaResource.getString("ALERT_TEST_TRAP_MESSAGE"), AlertManagerTest.varBind(trap, 2));
            GuiTestSupport.press(waitForDialog("TITLE_ALERT_TEST"), SalsaResource.getString("BUTTON_OK"));

            alertManager.setMailServerName(null);
            GuiTestSupport.selectListEntry(dialog, 0);
            GuiTestSupport.press(dialog, SalsaResource.getString("BUTTON_TEST"));
            Window error = waitForDialog("TITLE_LOG_EMAIL_ERROR");
            assertTrue(GuiTestSupport.holdsText(error, SalsaResource.getString("SMTP_MAILSERVER_ERROR")));
            GuiTestSupport.press(error, SalsaResource.getString("BUTTON_OK"));
            GuiTestSupport.press(dialog, SalsaResource.getString("BUTTON_CANCEL"));
        }
        finally
        {
            traps.close();
            smtp.close();
            alertManager.stop();
        }
    }

    @Test
    public void mailServerSettingsRefuseAnUnknownHostAndKeepTheValues() throws Exception
    {
        System.setProperty("zaltevo.datadir", m_DataDir.getRoot().getPath());
        final AlertManager alertManager = new AlertManager(new DataStoreSynchProxy(false), null);
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                new AlertUIGlobal(null, null, alertManager).setVisible(true);
            }
        });
        Window dialog = waitForDialog("ALERT_GLOBAL_SETTINGS");

        enter(dialog, new String[] { "no such host!", "emw@example.com" }, "BUTTON_OK");
        GuiTestSupport.press(GuiTestSupport.waitForWindowShowing(SalsaResource.getString("SMTP_MAILSERVER_UNKNOWNHOST")),
                             SalsaResource.getString("BUTTON_OK"));
        enter(dialog, new String[] { AlertManagerTest.LISTENER, "emw@example.com" }, "BUTTON_OK");

        AlertManager stored = new AlertManager(new DataStoreSynchProxy(false), null);
        assertEquals(AlertManagerTest.LISTENER, stored.getMailServerName());
        assertEquals("emw@example.com", stored.getMailSenderAddr());
        alertManager.stop();
        stored.stop();
    }
}
