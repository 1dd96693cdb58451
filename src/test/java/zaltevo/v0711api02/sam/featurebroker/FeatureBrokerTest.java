package zaltevo.v0711api02.sam.featurebroker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import zaltevo.dmv.GuiTestSupport;
import zaltevo.standin.StorageArrayStandIn;
import zaltevo.v0711api02.sam.main.MainFrame;
import zaltevo.v0711api02.sam.main.Resource;
import zaltevo.v0711api02.symbol.RAIDLevel;
import zaltevo.v0711api02.symbol.RepositoryFullPolicy;
import zaltevo.v0820api07.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayConfigurationTest;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;

import java.awt.Window;
import java.io.StringReader;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The snapshot jobs, each started from the feature plug-in's Snapshot menu in the
 * Array Management Window on what is selected there, against a stand-in array.
 */
public class FeatureBrokerTest
{
    private static final String CONTROLLER_A = "127.0.1.160";
    private static final String CONFIG =
        "[array Sigma]\nwwn = 600A0B80001100000000000000010160\ncontrollerA = " + CONTROLLER_A + "\npassword = secret\n" +
        "drivesPerTray = 6\ndriveCapacity = 36G\ngroup = 5, 3\nvolume = Data, 10G, 1\n";

    private StorageArrayStandIn m_StandIn;
    private StorageArrayFacade  m_Facade;
    private MainFrame           m_Frame;

    @Before
    public void open() throws Exception
    {
        m_StandIn = StorageArrayStandIn.start(new StringReader(CONFIG));
        m_Facade = StorageArrayConfigurationTest.openFacade(new String[] { CONTROLLER_A }, "secret");
        m_Frame = GuiTestSupport.openArrayWindow(m_Facade);
    }

    @After
    public void close() throws Exception
    {
        GuiTestSupport.disposeWindows();
        m_Facade.close();
        m_StandIn.stop();
    }

    private StorageArrayInfo sai()
    {
        return m_Facade.getStorageArrayInfo();
    }

    /** The item of the Snapshot menu with the text of the main bundle's key. */
    private JMenuItem item(String key)
    {
        JMenuBar bar = (JMenuBar)GuiTestSupport.findComponent(m_Frame, JMenuBar.class);
        for (int m = 0; m < bar.getMenuCount(); m++)
        {
            JMenu menu = bar.getMenu(m);
            for (int i = 0; menu.getText().equals(Resource.getString("MENU_SNAPSHOT")) && i < menu.getItemCount(); i++)
            {
                if (menu.getItem(i) != null && menu.getItem(i).getText().equals(Resource.getString(key)))
                    return menu.getItem(i);
            }
        }
        throw new AssertionError("no Snapshot menu item " + key);
    }

    private void select(String label) throws Exception
    {
        GuiTestSupport.selectTreeNode(m_Frame, label);
    }

    /** Turns the snapshot feature on and makes snapshot Data-1 of Data, its repository Data-R1 of 1 GB. */
    private SnapshotVolumeInfo snapshot() throws Exception
    {
        m_StandIn.setPremiumFeatureEnabled("Sigma", 12, true);
        VolumeInfo base = sai().getVolumeInfos()[0];
        m_Facade.createSnapshot(base, m_Facade.getFreeExtentVolumeCandidates(new RAIDLevel(-1), sai())[0],
            "Data-1", "Data-R1", 1L << 30, 50, 0, base.getCapacity(), new RepositoryFullPolicy(1), false);
        GuiTestSupport.flushEvents();
        return sai().getSnapshotVolumeInfos()[0];
    }

    /** Types the confirmation word into the dialog that shows the text and presses OK. */
    private static void confirm(String text) throws Exception
    {
        Window dialog = GuiTestSupport.waitForWindowShowing(text);
        JTextField word = (JTextField)GuiTestSupport.findComponent(dialog, JTextField.class);
        SwingUtilities.invokeAndWait(() -> word.setText("yes"));
        GuiTestSupport.press(dialog, "OK");
    }

    private static String config(String key)
    {
        return zaltevo.v0800api05.sam.configuration.Resource.getString(key);
    }

    @Test
    public void createMakesASnapshotOfTheSelectedVolumeOnlyWhileTheFeatureIsEnabled() throws Exception
    {
        select("Data");
        assertFalse(item("MENU_ITEM_CREATE_SNAPSHOT").isEnabled());

        m_StandIn.setPremiumFeatureEnabled("Sigma", 12, true);
        m_Facade.refresh();
        select("Free Capacity");
        select("Data");
        GuiTestSupport.click(item("MENU_ITEM_CREATE_SNAPSHOT"));
        GuiTestSupport.press(GuiTestSupport.waitForWindowShowing(
            "Before a snapshot is taken, stop writing to the base volume on the host, and flush the host's caches, so the snapshot holds consistent data."), "OK");
        Window wizard = GuiTestSupport.showing(zaltevo.v0800api05.sam.volume.CreateSnapshotWizard.class);
        for (int card = 0; card < 3; card++)
            GuiTestSupport.press(wizard, "Next >");
        GuiTestSupport.press(wizard, "Finish");
        GuiTestSupport.press(GuiTestSupport.waitForWindowShowing(
            "The snapshot volume and its repository volume were created."), "OK");
        GuiTestSupport.waitFor("the wizard closes", () -> !wizard.isShowing());

        assertEquals(1, sai().getSnapshotVolumeInfos().length);
        assertEquals("Data-1", sai().getSnapshotVolumeInfos()[0].getUserAssignedLabel());
        assertEquals("Data", ((VolumeInfo)sai().getSnapshotVolumeInfos()[0].getBaseVolumeInfo()).getUserAssignedLabel());
    }

    @Test
    public void disableStopsTheSelectedSnapshot() throws Exception
    {
        snapshot();
        select("Data-1");
        GuiTestSupport.click(item("MENU_ITEM_DISABLE_SNAPSHOT"));
        confirm(config("MB_DISABLE_SNAPSHOT_TEXT"));
        GuiTestSupport.waitFor("the snapshot is disabled", () -> sai().getSnapshotVolumeInfos()[0].getStatus().getValue() == 3);
    }

    @Test
    public void recreateTakesTheSelectedSnapshotAnew() throws Exception
    {
        m_Facade.disableSnapshot(snapshot());
        select("Data-1");
        GuiTestSupport.click(item("MENU_ITEM_RECREATE_SNAPSHOT"));
        confirm(config("MB_RECREATE_SNAPSHOT_TEXT"));
        GuiTestSupport.waitFor("the snapshot is optimal again", () -> sai().getSnapshotVolumeInfos()[0].getStatus().getValue() == 1);
    }

    @Test
    public void deleteRemovesTheSelectedSnapshotAndItsRepository() throws Exception
    {
        snapshot();
        select("Data-1");
        GuiTestSupport.click(item("MENU_ITEM_DELETE_SNAPSHOT"));
        confirm(config("MB_DELETE_SNAPSHOT_VOLUME_TEXT"));
        GuiTestSupport.waitFor("the snapshot is gone", () -> sai().getSnapshotVolumeInfos().length == 0);
        assertEquals(1, sai().getVolumeInfos().length);
    }

    @Test
    public void propertiesShowTheSelectedSnapshotOrRepository() throws Exception
    {
        snapshot();
        select("Data-1");
        GuiTestSupport.click(item("MENU_ITEM_PROPERTIES_VOL"));
        Window properties = GuiTestSupport.waitForWindow(window -> window.isShowing()
            && window instanceof zaltevo.v0800api05.sam.configuration.SnapshotProperties);
        GuiTestSupport.press(properties, config("CLOSE"));

        select("Data-R1");
        GuiTestSupport.click(item("MENU_ITEM_PROPERTIES_VOL"));
        properties = GuiTestSupport.waitForWindow(window -> window.isShowing()
            && window instanceof zaltevo.v0800api05.sam.configuration.RepositoryVolumeProperties);
        GuiTestSupport.press(properties, "Cancel");
    }

    @Test
    public void increaseCapacityGrowsTheSelectedRepository() throws Exception
    {
        snapshot();
        select("Data-R1");
        assertFalse(item("MENU_ITEM_DISABLE_SNAPSHOT").isEnabled());
        GuiTestSupport.click(item("MENU_ITEM_INCREASE_REPOSITORY_CAPACITY"));
        Window dialog = GuiTestSupport.waitForWindow(window -> window.isShowing()
            && window instanceof zaltevo.v0800api05.sam.volume.RepositoryIncreaseCapacityDialog);
        GuiTestSupport.enter(dialog, new String[] { "1" }, "OK");
        GuiTestSupport.press(GuiTestSupport.waitForWindow(window -> window.isShowing()
            && window instanceof zaltevo.v0711api02.sam.MessageBox), "OK");
        GuiTestSupport.waitFor("the repository has 2 GB", () ->
            sai().getVolumeInfoFor(sai().getSnapshotVolumeInfos()[0].getRepositoryVolume()).getCapacity() == (2L << 30));
    }
}
