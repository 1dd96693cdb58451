package zaltevo.v0711api02.sam.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import zaltevo.dmv.GuiTestSupport;
import zaltevo.dmv.MainScreen;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.standin.StorageArrayStandIn;

import java.awt.Window;
import java.io.StringReader;
import java.net.InetAddress;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Manage on an array of the domain opens its Array Management Window, whose
 * menus follow what is selected in its configuration view.
 */
public class MainFrameTest
{
    private static final String CONFIG =
        "[array Omega]\nwwn = 600A0B80001100000000000000000151\ncontrollerA = 127.0.0.151\ncontrollerB = 127.0.0.152\n" +
        "group = 5, 5\nvolume = Data, 40G, 1\n";

    @Rule
    public TemporaryFolder m_DataDir = new TemporaryFolder();

    private StorageArrayStandIn m_StandIn = StorageArrayStandIn.start(new StringReader(CONFIG));
    private MainScreen          m_Screen;

    public MainFrameTest() throws Exception
    {
    }

    @After
    public void stop() throws Exception
    {
        GuiTestSupport.closeMainScreen(m_Screen);
        m_StandIn.stop();
    }

    @Test
    public void manageOpensTheWindowWhoseMenusFollowTheSelection() throws Exception
    {
        m_Screen = GuiTestSupport.startMainScreen(m_DataDir.getRoot());
        NodeProvider nodeProvider = m_Screen.getDeviceModel().getNodeProvider();
        nodeProvider.discoverDevices(InetAddress.getByName("127.0.0.151"));
        nodeProvider.discoverDevices(InetAddress.getByName("127.0.0.152"));
        DomainNode[] nodes = nodeProvider.getNodes();
        SADeviceNode omega = null;
        for (int i = 0; i < nodes.length; i++)
        {
            if ("Omega".equals(nodes[i].getName()))
                omega = (SADeviceNode)nodes[i];
        }

        final SADeviceNode node = omega;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                try
                {
                    node.invokeManagementApp();
                }
                catch (Exception e)
                {
                    throw new AssertionError(e);
                }
            }
        });
        final MainFrame frame = (MainFrame)GuiTestSupport.waitForWindow(new GuiTestSupport.WindowTest() {
            public boolean matches(Window window)
            {
                return window instanceof MainFrame && window.isShowing();
            }
        });
        assertEquals("Omega - Array Management", frame.getTitle());
        assertEquals(2, frame.m_ViewTabs.getTabCount());

        final JTree tree = (JTree)GuiTestSupport.findComponent(frame.m_ConfigurationView, JTree.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                for (int row = 0; row < tree.getRowCount(); row++)
                {
                    if (tree.getPathForRow(row).getLastPathComponent().toString().startsWith("Data"))
                        tree.setSelectionRow(row);
                }
            }
        });
        GuiTestSupport.flushEvents();
        assertTrue(frame.m_MenuItemDeleteVol.isEnabled());
        assertFalse(frame.m_MenuItemDeleteVG.isEnabled());
    }
}
