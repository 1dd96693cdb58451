package zaltevo.dmv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import zaltevo.dmv.internal.AlertSetting;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.pm.EventMonitor;
import zaltevo.dmv.pm.EventMonitorTest;
import zaltevo.dmv.pm.PMResource;
import zaltevo.shared.SystemLogger;
import zaltevo.standin.StorageArrayStandIn;

import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tools > Update Monitor of the Enterprise Management Window and the update
 * when it exits, with the event monitor running beside it.
 */
public class UpdateMonitorActionTest
{
    @Rule
    public TemporaryFolder m_DataDir = new TemporaryFolder();

    private StorageArrayStandIn m_StandIn;
    private EventMonitor        m_Monitor;
    private MainScreen          m_Screen;

    @Before
    public void startStandInAndMonitor() throws Exception
    {
        System.setProperty("zaltevo.datadir", m_DataDir.getRoot().getPath());
        m_StandIn = StorageArrayStandIn.start(new StringReader(EventMonitorTest.CONFIG));
        MonitorAlertTest.saveAlertDomain(new String[0], null);
        m_Monitor = new EventMonitor(new SystemLogger() {
            public void log(String message, int severity)
            {
            }
        });
        m_Monitor.loadMonitor();
    }

    @After
    public void stopAll() throws Exception
    {
        if (m_Screen != null && m_Screen.isDisplayable())
            GuiTestSupport.closeMainScreen(m_Screen);
        if (m_Monitor != null)
            m_Monitor.shutDownMonitor();
        m_StandIn.stop();
    }

    private AbstractButton updateMonitorItem()
    {
        return GuiTestSupport.findButton(m_Screen.m_ToolsMenu.getPopupMenu(),
                                         SalsaResource.getString("MENU_ITEM_UPDATE_MONITOR"));
    }

    private void clickUpdateMonitor() throws Exception
    {
        final AbstractButton item = updateMonitorItem();
        EventMonitorTest.waitFor(new Callable() {
            public Object call()
            {
                return Boolean.valueOf(item.isEnabled());
            }
        });
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                item.doClick();
            }
        });
    }

    private void waitForProgress(final String key) throws Exception
    {
        EventMonitorTest.waitFor(new Callable() {
            public Object call()
            {
                return Boolean.valueOf(PMResource.getString(key).equals(m_Screen.getProgressLabel().getText()));
            }
        });
    }

    private Callable monitorHolds(final String name)
    {
        return new Callable() {
            public Object call()
            {
                return Boolean.valueOf(m_Monitor.getNodeProvider() != null
                                       && EventMonitorTest.node(m_Monitor.getNodeProvider(), name) != null);
            }
        };
    }

    private void setDestination(String address) throws Exception
    {
        NodeProvider nodeProvider = m_Screen.getDeviceModel().getNodeProvider();
        EventMonitorTest.node(nodeProvider, "Rho").setAlertSettings(new AlertSetting[] {
            new AlertSetting(AlertSetting.EMAIL_ALERT, address, null) });
        nodeProvider.flush();
    }

    /** Waits until Rho has the status, and the destination if not null, in the monitor's or else the EMW's domain. */
    private void waitForRho(final boolean inMonitor, final int status, final String destination) throws Exception
    {
        EventMonitorTest.waitFor(new Callable() {
            public Object call()
            {
                DomainNode rho = EventMonitorTest.node(inMonitor ? m_Monitor.getNodeProvider()
                                                       : m_Screen.getDeviceModel().getNodeProvider(), "Rho");
                return Boolean.valueOf(rho != null && rho.getStatus() == status && (destination == null
                                       || destination.equals(rho.getAlertSettings()[0].getDestination())));
            }
        });
    }

    @Test
    public void updateMonitorAndExitSendTheChangedDomainAndTheNextAlertGoesToTheNewDestination() throws Exception
    {
        SmtpListener smtp = new SmtpListener(MonitorAlertTest.LISTENER, SmtpListener.ANSWER);
        try
        {
            m_Screen = GuiTestSupport.startMainScreen(m_DataDir.getRoot());
            assertFalse(updateMonitorItem().isEnabled());
            m_Screen.getDeviceModel().getNodeProvider().discoverDevices(InetAddress.getByName("127.0.1.121"));
            setDestination("ops@example.com");
            assertFalse(Boolean.TRUE.equals(monitorHolds("Rho").call()));

            clickUpdateMonitor();
            waitForProgress("MONITOR_UPDATE_SUCCESSFUL");
            assertTrue(Boolean.TRUE.equals(monitorHolds("Rho").call()));
            assertFalse(updateMonitorItem().isEnabled());

            // The next alert, from the monitor as from the EMW, goes to the new destination.
            setDestination("oncall@example.com");
            clickUpdateMonitor();
            waitForRho(true, DomainNode.NODE_STATUS_OPTIMAL, "oncall@example.com");
            waitForRho(false, DomainNode.NODE_STATUS_OPTIMAL, null);
            m_StandIn.setNeedsAttention("Rho", true);
            assertTrue(smtp.waitForMail(1).startsWith("<oncall@example.com>\n\n"));
            assertTrue(smtp.waitForMail(2).startsWith("<oncall@example.com>\n\n"));

            // Exit with a change not sent: the monitor alone sends the next alert to the destination of that change.
            setDestination("night@example.com");
            assertTrue(updateMonitorItem().isEnabled());
            GuiTestSupport.closeMainScreen(m_Screen);
            waitForRho(true, DomainNode.NODE_STATUS_NEEDATTENTION, "night@example.com");
            m_StandIn.setNeedsAttention("Rho", false);
            assertTrue(smtp.waitForMail(3).startsWith("<night@example.com>\n\n"));
        }
        finally
        {
            smtp.close();
        }
    }

    @Test
    public void updateMonitorTellsWhenTheMonitorDoesNotReplyOrIsNotRunning() throws Exception
    {
        int port = EventMonitorTest.monitorPort(m_DataDir.getRoot());
        m_Monitor.shutDownMonitor();
        m_Monitor = null;
        m_Screen = GuiTestSupport.startMainScreen(m_DataDir.getRoot());
        m_Screen.getDeviceModel().getNodeProvider().createUnidentifiedNode("sanbox");

        // Something on the monitor's port that takes the request but closes without a reply.
        final ServerSocket silent = new ServerSocket(port, 1, InetAddress.getByName(null));
        new Thread() {
            public void run()
            {
                try
                {
                    java.net.Socket connection = silent.accept();
                    new java.io.ObjectOutputStream(connection.getOutputStream()).flush();
                    new java.io.ObjectInputStream(connection.getInputStream()).readObject();
                    connection.close();
                }
                catch (Exception e)
                {
                }
            }
        }.start();
        clickUpdateMonitor();
        GuiTestSupport.press(GuiTestSupport.waitForWindowShowing(PMResource.getString("MONITOR_EMW_READ_ERROR")),
                             SalsaResource.getString("BUTTON_OK"));
        waitForProgress("MONITOR_UPDATE_EXCEPTION");
        silent.close();

        clickUpdateMonitor();
        GuiTestSupport.press(GuiTestSupport.waitForWindowShowing(PMResource.getString("MONITOR_EMW_CONNECTION_REFUSED_ERROR")),
                             SalsaResource.getString("BUTTON_OK"));
        waitForProgress("MONITOR_UPDATE_EXCEPTION");
        assertEquals(true, updateMonitorItem().isEnabled());
    }
}
