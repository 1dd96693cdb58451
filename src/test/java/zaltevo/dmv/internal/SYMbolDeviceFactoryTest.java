package zaltevo.dmv.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import zaltevo.standin.StorageArrayStandIn;

import java.io.StringReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The storage array jobs of the Enterprise Management Window, through the
 * node provider and the SYMbol device factory, against the stand-in arrays.
 */
public class SYMbolDeviceFactoryTest
{
    public static final String CONFIG =
        "[array Alpha]\nwwn = 600A0B80001100000000000000000A01\ncontrollerA = 127.0.0.31\ncontrollerB = 127.0.0.32\n" +
        "group = 5, 5\nvolume = Data, 40G, 1\n" +
        "[array Beta]\nwwn = 600A0B80001100000000000000000B02\ncontrollerA = 127.0.0.33\n" +
        "[array Gamma]\nwwn = 600A0B80001100000000000000000C03\n" +
        "[array Delta]\nwwn = 600A0B80001100000000000000000D04\n" +
        "[agent 127.0.0.35]\nhost = sanhost\narrays = Gamma\n";

    @Rule
    public TemporaryFolder m_DataDir = new TemporaryFolder();

    private StorageArrayStandIn m_StandIn;
    private NodeProvider        m_NodeProvider;
    private List                m_Events = new ArrayList();

    @Before
    public void startStandInAndDomain() throws Exception
    {
        System.setProperty("zaltevo.datadir", m_DataDir.getRoot().getPath());
        m_StandIn = StorageArrayStandIn.start(new StringReader(CONFIG));
        m_NodeProvider = openDomain();
    }

    @After
    public void stopStandIn()
    {
        m_StandIn.stop();
    }

    private NodeProvider openDomain() throws Exception
    {
        NodeProvider nodeProvider = new NodeProvider(new DataStoreSynchProxy(false), DeviceFactory.CONTEXT_EMW);
        nodeProvider.addDeviceFactory(new SYMbolDeviceFactory(nodeProvider));
        nodeProvider.addDomainChangeListener(new DomainChangeListener() {
            public void domainChanged(DomainChangeEvent event)
            {
                m_Events.add(Integer.valueOf(event.getEventType()));
            }
        });
        return nodeProvider;
    }

    private static DomainNode node(NodeProvider nodeProvider, String name)
    {
        DomainNode found = null;
        DomainNode[] nodes = nodeProvider.getNodes();
        for (int i = 0; i < nodes.length; i++)
        {
            if (name.equals(nodes[i].getName()))
            {
                assertNull("two nodes named " + name, found);
                found = nodes[i];
            }
        }
        return found;
    }

    private static InetAddress address(String address) throws Exception
    {
        return InetAddress.getByName(address);
    }

    @Test
    public void controllerAddressAddsTheArrayAndItsOtherControllerJoinsIt() throws Exception
    {
        m_NodeProvider.discoverDevices(address("127.0.0.31"));
        SADeviceNode alpha = (SADeviceNode)node(m_NodeProvider, "Alpha");
        assertEquals(DomainNode.NODE_STATUS_OPTIMAL, alpha.getStatus());
        assertEquals("07.11.02.00", alpha.getFWVersion());
        Edge[] edges = alpha.getConnectivity().getOutEdges();
        assertEquals(1, edges.length);
        assertEquals(DomainNode.NODE_TYPE_SA_DIRECT_ORGANIZER_NODE, edges[0].getToNode().getNodeType());
        assertTrue(alpha.hasIncompletePath());

        m_NodeProvider.discoverDevices(address("127.0.0.32"));
        assertEquals(alpha, node(m_NodeProvider, "Alpha"));
        assertEquals(2, alpha.getConnectivity().getOutEdges()[0].getLinkPath().length);
        assertFalse(alpha.hasIncompletePath());
        assertEquals("[3, 6, 3, 4]", m_Events.toString());
    }

    @Test
    public void hostAgentAddressAddsTheHostWithTheArraysBehindIt() throws Exception
    {
        m_NodeProvider.discoverDevices(address("127.0.0.35"));
        DomainNode host = node(m_NodeProvider, "sanhost");
        DomainNode gamma = node(m_NodeProvider, "Gamma");

        assertEquals(DomainNode.NODE_TYPE_SERVER_NODE, host.getNodeType());
        assertEquals(DomainNode.NODE_TYPE_SA_HOST_ORGANIZER_NODE,
                     host.getConnectivity().getOutEdges()[0].getToNode().getNodeType());
        assertEquals(host, gamma.getConnectivity().getOutEdges()[0].getToNode());
    }

    @Test
    public void addressNothingAnswersAtIsNotReachableAndCanBeAddedUnidentified() throws Exception
    {
        try
        {
            m_NodeProvider.discoverDevices(address("127.0.0.38"));
            fail("discovered a device where none answers");
        }
        catch (NodeProviderException npe)
        {
            assertEquals(NodeProviderException.DEVICE_NOT_REACHABLE, npe.getErrorCode());
        }
        m_NodeProvider.createUnidentifiedNode("127.0.0.38");
        assertEquals(DomainNode.NODE_TYPE_UNIDENTIFIEDDEVICE_NODE, node(m_NodeProvider, "127.0.0.38").getNodeType());
    }

    @Test
    public void automaticDiscoveryFindsEveryArrayAndHostInTheRangeWithProgress() throws Exception
    {
        final List progress = new ArrayList();
        m_NodeProvider.addOperationProgressListener(new OperationProgressListener() {
            public void operationProgress(int percentComplete)
            {
                progress.add(Integer.valueOf(percentComplete));
            }
        });
        m_NodeProvider.startAutoDiscovery();

        for (String name : new String[] { "Alpha", "Beta", "Gamma", "sanhost" })
            assertNotNull(name, node(m_NodeProvider, name));
        assertNull(node(m_NodeProvider, "Delta"));
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        assertTrue(progress.size() > 10);
    }

    @Test
    public void removedArrayLeavesTheDomainAndTheDataStore() throws Exception
    {
        m_NodeProvider.discoverDevices(address("127.0.0.31"));
        m_NodeProvider.discoverDevices(address("127.0.0.35"));
        DomainNode host = node(m_NodeProvider, "sanhost");

        m_NodeProvider.removeEdge(node(m_NodeProvider, "Alpha").getConnectivity().getOutEdges()[0], this, true);
        m_NodeProvider.removeEdge(host.getConnectivity().getOutEdges()[0], this, true);

        NodeProvider restarted = openDomain();
        for (String name : new String[] { "Alpha", "Gamma", "sanhost" })
            assertNull(name, node(restarted, name));
        assertEquals(4, restarted.getEdges().length);
    }

    @Test
    public void rescanOfTheHostAddsTheArraysAttachedSince() throws Exception
    {
        m_NodeProvider.discoverDevices(address("127.0.0.35"));
        assertNull(node(m_NodeProvider, "Delta"));

        m_StandIn.attachArray("127.0.0.35", "Delta");
        m_NodeProvider.refreshNode((ServerNode)node(m_NodeProvider, "sanhost"));

        assertNotNull(node(m_NodeProvider, "Delta"));
    }

    @Test
    public void arrayWithOneOfTwoControllersManagedIsListedAsPartiallyManaged() throws Exception
    {
        m_NodeProvider.discoverDevices(address("127.0.0.33"));

        assertTrue(m_NodeProvider.hasIncompletePaths());
        SAPathInfo[] paths = m_NodeProvider.getIncompletePath();
        assertEquals(1, paths.length);
        assertTrue(paths[0].toString(), paths[0].toString().startsWith("Beta: 1 of 2"));
    }

    @Test
    public void restoredDomainTakesTheArraysStatusAtStart() throws Exception
    {
        m_NodeProvider.discoverDevices(address("127.0.0.31"));
        m_NodeProvider.discoverDevices(address("127.0.0.32"));
        node(m_NodeProvider, "Alpha").setDescription("lab rack 2");
        m_NodeProvider.flush();

        m_StandIn.setNeedsAttention("Alpha", true);
        NodeProvider restarted = openDomain();
        SADeviceNode alpha = (SADeviceNode)node(restarted, "Alpha");
        assertEquals("lab rack 2", alpha.getDescription());
        assertEquals(DomainNode.NODE_STATUS_INITIALIZING, alpha.getStatus());
        restarted.start();
        assertEquals(DomainNode.NODE_STATUS_NEEDATTENTION, alpha.getStatus());

        m_StandIn.setControllerReachable("127.0.0.32", false);
        restarted.start();
        assertTrue(alpha.hasIncompletePath());
        assertTrue(restarted.hasIncompletePaths());

        m_StandIn.setControllerReachable("127.0.0.31", false);
        restarted.start();
        assertEquals(DomainNode.NODE_STATUS_UNRESPONSIVE, alpha.getStatus());
        assertEquals(Edge.EDGE_STATUS_DOWN, alpha.getConnectivity().getOutEdges()[0].getEdgeStatus());
    }

    @Test
    public void arrayStatusFollowsTheArrayWithoutUserAction() throws Exception
    {
        m_NodeProvider.discoverDevices(address("127.0.0.31"));
        m_NodeProvider.discoverDevices(address("127.0.0.32"));
        SADeviceNode alpha = (SADeviceNode)node(m_NodeProvider, "Alpha");

        m_StandIn.setNeedsAttention("Alpha", true);
        waitForStatus(alpha, DomainNode.NODE_STATUS_NEEDATTENTION);
        m_StandIn.setNeedsAttention("Alpha", false);
        waitForStatus(alpha, DomainNode.NODE_STATUS_OPTIMAL);

        m_StandIn.setControllerReachable("127.0.0.31", false);
        m_StandIn.setControllerReachable("127.0.0.32", false);
        waitForStatus(alpha, DomainNode.NODE_STATUS_UNRESPONSIVE);
        m_StandIn.setControllerReachable("127.0.0.31", true);
        m_StandIn.setControllerReachable("127.0.0.32", true);
        waitForStatus(alpha, DomainNode.NODE_STATUS_OPTIMAL);
        m_NodeProvider.stop();
    }

    private static void waitForStatus(DomainNode node, int status) throws InterruptedException
    {
        for (int i = 0; i < 100 && node.getStatus() != status; i++)
            Thread.sleep(100);
        assertEquals(status, node.getStatus());
    }
}
