package zaltevo.v0820api07.sam.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import zaltevo.dmv.GuiTestSupport;
import zaltevo.standin.StorageArrayStandIn;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.v0711api02.symbol.PremiumFeature;
import zaltevo.v0800api05.sam.mapping.Resource;
import zaltevo.v0800api05.sam.util.SelectionEvent;
import zaltevo.v0820api07.sam.jal.DiscoveredController;
import zaltevo.v0820api07.sam.jal.HostInfo;
import zaltevo.v0820api07.sam.jal.JALReturnCode;
import zaltevo.v0820api07.sam.jal.LunMappingInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayFacadeTest;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;

import java.awt.Window;
import java.io.StringReader;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The mappings view and its executor on a stand-in array.
 */
public class MappingViewTest
{
    private static final String CONTROLLER = "127.0.0.131";
    private static final String CONFIG =
        "[array Delta]\nwwn = 600A0B80001100000000000000000131\ncontrollerA = " + CONTROLLER + "\ncontrollers = 1\n" +
        "drivesPerTray = 4\ngroup = 5, 3\nvolume = Data, 10G, 1\nvolume = Logs, 10G, 1\n";

    private StorageArrayStandIn m_StandIn;
    private StorageArrayFacade m_Facade;
    private MappingView m_View;

    @Before
    public void start() throws Exception
    {
        m_StandIn = StorageArrayStandIn.start(new StringReader(CONFIG));
        m_Facade = new StorageArrayFacade(new DiscoveredController[] { StorageArrayFacadeTest.discover(CONTROLLER) });
        m_Facade.createCluster("Sales");
        m_Facade.createHost("web1", m_Facade.getStorageArrayInfo().getClusterInfos()[0]);
        m_Facade.createHost("db1", null);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                m_View = new MappingView(m_Facade, new JFrame(), null, MappingView.VIEW_PARTITION_MODE);
            }
        });
    }

    @After
    public void stop()
    {
        m_Facade.close();
        m_StandIn.stop();
    }

    private static MappingTreeNode child(TreeNode parent, String label)
    {
        for (int i = 0; i < parent.getChildCount(); i++)
        {
            if (label.equals(parent.getChildAt(i).toString()))
                return (MappingTreeNode) parent.getChildAt(i);
        }
        throw new AssertionError("no node " + label + " under " + parent);
    }

    private static int row(JTable table, String volume)
    {
        for (int i = 0; i < table.getRowCount(); i++)
        {
            if (volume.equals(table.getValueAt(i, 0)))
                return i;
        }
        throw new AssertionError("no row " + volume);
    }

    @Test
    public void showsTopologyAndMappings() throws Exception
    {
        final JTree tree = (JTree) GuiTestSupport.findComponent(m_View, JTree.class);
        TreeNode root = (TreeNode) tree.getModel().getRoot();
        assertEquals("Storage Array Delta", root.toString());
        child(child(root, "Host Group Sales"), "Host web1");
        child(root, "Host db1");
        final MappingTreeNode defaultGroup = child(root, Resource.getString("TREE_DEFAULT_CLUSTER"));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                tree.setSelectionPath(new javax.swing.tree.TreePath(defaultGroup.getPath()));
            }
        });
        JTable table = (JTable) GuiTestSupport.findComponent(m_View, JTable.class);
        // The stand-in maps its volumes and the access volume to the default group.
        assertEquals(3, table.getRowCount());
        assertEquals("Data", table.getValueAt(row(table, "Data"), MappingView.VOLUME_NAME_COLUMN));
        assertEquals("0", table.getValueAt(row(table, "Data"), MappingView.LUN_COLUMN));

        // A host added on the array shows after the next refresh.
        m_Facade.createHost("db2", null);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                m_View.notify(m_Facade.getStorageArrayInfo());
            }
        });
        child(root, "Host db2");
    }

    @Test
    public void definesMappingOnlyWithPartitionsFeature() throws Exception
    {
        StorageArrayInfo sai = m_Facade.getStorageArrayInfo();
        LunMappingInfo[] defaults = LunMappingInfo.getDefaultMappings(sai);
        for (int i = 0; i < defaults.length; i++)
        {
            if (defaults[i].getVolumeInfo() != null && "Logs".equals(defaults[i].getVolumeInfo().getUserAssignedLabel()))
                m_Facade.deleteMappingObject(defaults[i]);
        }
        HostInfo web1 = m_Facade.getStorageArrayInfo().getHostInfos()[0];
        final SelectionEvent selection = new SelectionEvent(GuiTestSupport.findComponent(m_View, JTree.class), web1);
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                m_View.getMappingExecutor().displayCreateMappingDialog(selection);
            }
        });
        final Window dialog = GuiTestSupport.waitForWindowShowing(Resource.getString("DEFINE_MAPPING_DIALOG_TEXT"));
        final JTable volumes = (JTable) GuiTestSupport.findComponent(dialog, JTable.class);
        final int logs = row(volumes, "Logs");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                volumes.setRowSelectionInterval(logs, logs);
            }
        });

        // Partitions off: the array refuses a mapping for a host.
        GuiTestSupport.press(dialog, Resource.getString("ADD"));
        Window error = GuiTestSupport.waitForWindowShowing(SamResource.getErrorString(
            new JALReturnCode(40)));
        GuiTestSupport.press(error, SamResource.getGlobalString("OK"));
        assertEquals(0, m_Facade.getStorageArrayInfo().getHostInfos()[0].getMappings(m_Facade.getStorageArrayInfo()).length);

        m_StandIn.setPremiumFeatureEnabled("Delta", PremiumFeature.FEATURE_STORAGE_PARTITIONS, true);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                volumes.setRowSelectionInterval(row(volumes, "Logs"), row(volumes, "Logs"));
            }
        });
        GuiTestSupport.press(dialog, Resource.getString("ADD"));
        long end = System.currentTimeMillis() + 10000;
        sai = m_Facade.getStorageArrayInfo();
        while (sai.getHostInfos()[0].getMappings(sai).length == 0 && System.currentTimeMillis() < end)
        {
            Thread.sleep(50);
            sai = m_Facade.getStorageArrayInfo();
        }
        assertEquals(1, sai.getHostInfos()[0].getMappings(sai).length);
        assertNotNull(sai.getHostInfos()[0].getMappings(sai)[0].getVolumeInfo());
        assertEquals("Logs", sai.getHostInfos()[0].getMappings(sai)[0].getVolumeInfo().getUserAssignedLabel());
        GuiTestSupport.press(dialog, Resource.getString("CLOSE"));
    }
}
