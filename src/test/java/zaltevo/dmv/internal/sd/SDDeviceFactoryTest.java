package zaltevo.dmv.internal.sd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import zaltevo.dmv.GuiTestSupport;
import zaltevo.dmv.MainScreen;
import zaltevo.dmv.SalsaResource;
import zaltevo.dmv.internal.DataStoreSynchProxy;
import zaltevo.dmv.internal.DeviceFactory;
import zaltevo.dmv.internal.DomainChangeEvent;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeProviderException;
import zaltevo.standin.DirectorStandIn;

import java.awt.Frame;
import java.awt.Window;
import java.io.StringReader;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The SD device (SAN director) jobs of the Enterprise Management Window,
 * through the node provider, SDDeviceFactory and SDDeviceNode, against the
 * director stand-in and the SD management stand-in.
 */
public class SDDeviceFactoryTest
{
    private static final String CONFIG =
        "director 127.0.1.100 Ares wwn=10000060690A0100\n" +
        "director 127.0.1.101 Boreas wwn=10000060690A0101 cluster=Winds\n" +
        "director 127.0.1.102 Notus wwn=10000060690A0102 cluster=Winds\n" +
        "director 127.0.1.103 Hidden wwn=10000060690A0103 read=secret\n" +
        "director 127.0.0.27 Zephyr wwn=10000060690A0027\n" +
        "director 127.0.0.28 Eurus wwn=10000060690A0028 cluster=Breezes\n" +
        "director 127.0.0.29 Aura wwn=10000060690A0029 cluster=Breezes\n";

    @Rule
    public TemporaryFolder m_DataDir = new TemporaryFolder();

    private DirectorStandIn m_StandIn;
    private NodeProvider    m_NodeProvider;
    private MainScreen      m_Screen;

    @Before
    public void startStandIn() throws Exception
    {
        System.setProperty("zaltevo.datadir", m_DataDir.getRoot().getPath());
        m_StandIn = DirectorStandIn.start(new StringReader(CONFIG));
    }

    @After
    public void stopDomainAndStandIn() throws Exception
    {
        if (m_NodeProvider != null)
            m_NodeProvider.stop();
        if (m_Screen != null)
            GuiTestSupport.closeMainScreen(m_Screen);
        GuiTestSupport.disposeWindows();
        m_StandIn.stop();
    }

    private void openDomain() throws Exception
    {
        m_NodeProvider = new NodeProvider(new DataStoreSynchProxy(false), DeviceFactory.CONTEXT_EMW);
        m_NodeProvider.addDeviceFactory(new SDDeviceFactory(m_NodeProvider));
    }

    private DomainNode node(String name)
    {
        DomainNode[] nodes = m_NodeProvider.getNodes();
        for (int i = 0; i < nodes.length; i++)
        {
            if (name.equals(nodes[i].getName()))
                return nodes[i];
        }
        return null;
    }

    private SDDeviceNode addDirector(String address, String name, int status) throws Exception
    {
        m_NodeProvider.discoverDevices(InetAddress.getByName(address));
        SDDeviceNode director = (SDDeviceNode)node(name);
        waitForStatus(director, status, 5000);
        return director;
    }

    private static void waitForStatus(DomainNode node, int status, long millis) throws Exception
    {
        long end = System.currentTimeMillis() + millis;
        while (node.getStatus() != status && System.currentTimeMillis() < end)
            Thread.sleep(50);
        assertEquals(status, node.getStatus());
    }

    private static Window waitForFrame(final String title) throws Exception
    {
        return GuiTestSupport.waitForWindow(new GuiTestSupport.WindowTest() {
            public boolean matches(Window window)
            {
                return window instanceof Frame && window.isShowing() && ((Frame)window).getTitle().endsWith(title);
            }
        });
    }

    @Test
    public void addingAnAddressFindsTheDirectorOrItsClusterAndAutomaticDiscoveryFindsThemToo() throws Exception
    {
        openDomain();
        SDDeviceNode ares = addDirector("127.0.1.100", "Ares", DomainNode.NODE_STATUS_OPTIMAL);
        assertEquals(DomainNode.NODE_TYPE_SD_ORGANIZER_NODE, ares.getToNodes()[0].getNodeType());
        assertEquals("csdMgmtApi001", ares.getCsdSysManagementSignature());

        // Only part of the cluster answers: the cluster is partially managed until all do
        m_StandIn.command("down 127.0.1.102");
        m_NodeProvider.discoverDevices(InetAddress.getByName("127.0.1.101"));
        DomainNode winds = node("Winds");
        assertEquals(DomainNode.NODE_TYPE_SD_CLUSTER_NODE, winds.getNodeType());
        assertEquals(winds, node("Boreas").getToNodes()[0]);
        assertEquals("Winds", m_NodeProvider.getIncompletePathForSD()[0].getClusterName());
        m_StandIn.command("up 127.0.1.102");
        m_NodeProvider.discoverDevices(InetAddress.getByName("127.0.1.101"));
        assertEquals(winds, node("Notus").getToNodes()[0]);
        assertEquals(0, m_NodeProvider.getIncompletePathForSD().length);

        // A director whose read community is another than the setting's does not answer
        try
        {
            m_NodeProvider.discoverDevices(InetAddress.getByName("127.0.1.103"));
            fail("a director answered to a wrong read community");
        }
        catch (NodeProviderException npe)
        {
            assertEquals(NodeProviderException.DEVICE_NOT_REACHABLE, npe.getErrorCode());
        }

        m_NodeProvider.startAutoDiscovery();
        assertEquals(DomainNode.NODE_TYPE_SD_NODE, node("Zephyr").getNodeType());
    }

    @Test
    public void automaticDiscoveryAnnouncesAClusterAnsweringAtEachMemberOnce() throws Exception
    {
        openDomain();
        final List announced = new ArrayList();
        final List unannouncedChanges = new ArrayList();
        final List events = new ArrayList();
        m_NodeProvider.addDomainChangeListener(event -> {
            events.add(Integer.valueOf(event.getEventType()));
            if (event.getEventType() == DomainChangeEvent.NODES_AUTO_DISCOVERED_EVENT)
                announced.addAll(Arrays.asList(event.getDiscoveredEdges()));
        });
        m_NodeProvider.addEdgeStateChangeListener(event -> {
            if (!announced.contains(event.getSource()))
                unannouncedChanges.add(event.getSource());
        });

        m_NodeProvider.startAutoDiscovery();
        assertEquals("[]", unannouncedChanges.toString());
        assertEquals(4, announced.size()); // Zephyr, Breezes, Eurus, Aura

        m_NodeProvider.discoverDevices(InetAddress.getByName("127.0.0.28"));
        assertEquals(Integer.valueOf(DomainChangeEvent.NO_NEW_NODE_DISCOVERED_EVENT), events.get(events.size() - 1));
    }

    @Test
    public void directorStatusReachesTheNodeByTrapAndByPoll() throws Exception
    {
        openDomain();
        SDDeviceNode ares = addDirector("127.0.1.100", "Ares", DomainNode.NODE_STATUS_OPTIMAL);

        m_StandIn.command("status 127.0.1.100 attention");
        m_StandIn.command("trap 127.0.1.100");
        waitForStatus(ares, DomainNode.NODE_STATUS_NEEDATTENTION, 2000);

        m_NodeProvider.start();
        m_StandIn.command("status 127.0.1.100 optimal");
        waitForStatus(ares, DomainNode.NODE_STATUS_OPTIMAL, 8000);
        m_StandIn.command("down 127.0.1.100");
        waitForStatus(ares, DomainNode.NODE_STATUS_UNRESPONSIVE, 12000);
    }

    @Test
    public void manageOpensTheDirectorsWindowOnceWithItsStatusAndRenamingAsksForTheWriteCommunity() throws Exception
    {
        openDomain();
        SDDeviceNode ares = addDirector("127.0.1.100", "Ares", DomainNode.NODE_STATUS_OPTIMAL);
        m_StandIn.command("status 127.0.1.100 attention");
        ares.invokeManagementApp(25, 25);
        Window window = waitForFrame("Ares");
        assertEquals(window, GuiTestSupport.waitForWindowShowing("Needs Attention"));
        ares.invokeManagementApp(50, 50);
        GuiTestSupport.flushEvents();
        assertTrue(ares.isManagementAppRunning());
        assertEquals(window, waitForFrame("Ares"));

        // The write community is asked for; the director refuses a wrong one
        rename(window, "Apollo", "nope");
        GuiTestSupport.press(GuiTestSupport.waitForWindowShowing("SAN director Ares refused the change: wrong write community."), "OK");
        rename(window, "Apollo", "private");
        waitForFrame("Apollo");
        assertEquals("Apollo", ares.getName());
    }

    private static void rename(Window window, final String name, final String community) throws Exception
    {
        final JTextField nameField = (JTextField)GuiTestSupport.findComponent(window, JTextField.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                nameField.setText(name);
            }
        });
        GuiTestSupport.press(window, "Rename");
        Window ask = GuiTestSupport.waitForWindowShowing("Write community of SAN director Ares:");
        final JTextField communityField = (JTextField)GuiTestSupport.findComponent(ask, JTextField.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                communityField.setText(community);
            }
        });
        GuiTestSupport.press(ask, "OK");
    }

    @Test
    public void managementClassChangeShutsTheCouplerDownAndTellsTheUser() throws Exception
    {
        m_Screen = GuiTestSupport.startMainScreen(m_DataDir.getRoot());
        NodeProvider nodeProvider = m_Screen.getDeviceModel().getNodeProvider();
        nodeProvider.discoverDevices(InetAddress.getByName("127.0.1.100"));
        DomainNode[] nodes = nodeProvider.getNodes();
        SDDeviceNode ares = (SDDeviceNode)nodes[nodes.length - 1];
        waitForStatus(ares, DomainNode.NODE_STATUS_OPTIMAL, 5000);
        ares.invokeManagementApp(25, 25);
        Window window = waitForFrame("Ares");

        m_StandIn.command("signature 127.0.1.100 csdMgmtApi002");
        m_StandIn.command("trap 127.0.1.100");
        Window told = GuiTestSupport.waitForWindowShowing(MessageFormat.format(
            SalsaResource.getString("MESSAGE_SHUTDOWN_SDMW_NOT_AVAILABLE"), new Object[] { "Ares" }));
        GuiTestSupport.press(told, SalsaResource.getString("BUTTON_OK"));
        Window logged = GuiTestSupport.waitForWindowShowing("zaltevo.sdversioned.csdMgmtApi002.SDManager");
        GuiTestSupport.press(logged, SalsaResource.getString("BUTTON_OK"));
        long end = System.currentTimeMillis() + 5000;
        while (window.isDisplayable() && System.currentTimeMillis() < end)
            Thread.sleep(50);
        assertFalse(window.isDisplayable());
        assertEquals(DomainNode.NODE_STATUS_UNRESPONSIVE, ares.getStatus());
    }
}
