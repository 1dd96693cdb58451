package zaltevo.v0711api02.sam.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import zaltevo.dmv.GuiTestSupport;
import zaltevo.dmv.MainScreen;
import zaltevo.dmv.SalsaResource;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.standin.StorageArrayStandIn;
import zaltevo.v0700api01.sam.coupler.SAStatusMonitor;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.v0820api07.sam.Profile;
import zaltevo.v0820api07.sam.configuration.PhysicalTray;
import zaltevo.v0820api07.sam.jal.DriveInfo;
import zaltevo.v0820api07.sam.jal.TrayInfo;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Array Management Window's items that open dialogs of their own
 * (password, rename, ...), clicked as the user does in the window Manage
 * opens, against the stand-in array.
 */
public class StorageArrayMenuTest
{
    private static final String CONFIG =
        "[array Delta]\nwwn = 600A0B80001100000000000000001101\ncontrollerA = 127.0.1.1\ncontrollerB = 127.0.1.2\n" +
        "trays = 2\ndrivesPerTray = 4\ngroup = 5, 3\nvolume = Data, 10G, 1\n";

    @Rule
    public TemporaryFolder m_DataDir = new TemporaryFolder();

    private StorageArrayStandIn m_StandIn;
    private MainScreen          m_Screen;
    private SADeviceNode        m_Node;
    private MainFrame           m_Frame;

    @After
    public void stop() throws Exception
    {
        if (m_Screen != null)
            GuiTestSupport.closeMainScreen(m_Screen);
        GuiTestSupport.disposeWindows();
        if (m_StandIn != null)
            m_StandIn.stop();
    }

    /** Starts the stand-in and the EMW, and opens the array's AMW through Manage. */
    private void manage(String config) throws Exception
    {
        m_StandIn = StorageArrayStandIn.start(new StringReader(config));
        m_Screen = GuiTestSupport.startMainScreen(m_DataDir.getRoot());
        m_Node = GuiTestSupport.discoverArray(m_Screen, "Delta", "127.0.1.1", "127.0.1.2");
        m_Frame = GuiTestSupport.manage(m_Node);
    }

    /** Clicks the menu item as the user does, and waits for the dialog of that title it opens. */
    private static Window click(AbstractButton item, String title) throws Exception
    {
        GuiTestSupport.click(item);
        return GuiTestSupport.waitForDialog(title);
    }

    /** Types the texts into the text fields of the window, in their order, and presses OK. */
    private static void enter(Window window, String[] texts) throws Exception
    {
        GuiTestSupport.enter(window, texts, SamResource.getGlobalString("OK"));
    }

    /** Chooses the file in the file chooser of the window. */
    private static void choose(Window window, final File file) throws Exception
    {
        final JFileChooser chooser = (JFileChooser)GuiTestSupport.findComponent(window, JFileChooser.class);
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
        GuiTestSupport.flushEvents();
    }

    /** Waits until the array's password (at the stand-in) is the given one, or fails. */
    private void awaitPassword(String password) throws Exception
    {
        for (int i = 0; i < 100 && !password.equals(m_StandIn.getArray("Delta").getPassword()); i++)
            Thread.sleep(50);
        assertEquals(password, m_StandIn.getArray("Delta").getPassword());
    }

    @Test
    public void renameGivesTheArrayTheNameTheEnterpriseWindowShows() throws Exception
    {
        manage(CONFIG);
        enter(click(m_Frame.m_MenuItemRenameSA, Resource.getString("RENAME_ARRAY_TITLE")), new String[] { " Epsilon " });

        for (int i = 0; i < 200 && !"Epsilon".equals(m_Node.getName()); i++)
            Thread.sleep(50);
        assertEquals("Epsilon", m_Node.getName());
        assertEquals("Epsilon - Array Management", m_Frame.getTitle());
    }

    @Test
    public void renameGivesTheSelectedVolumeTheName() throws Exception
    {
        manage(CONFIG);
        GuiTestSupport.selectTreeNode(m_Frame.m_ConfigurationView, "Data");
        enter(click(m_Frame.m_MenuItemRenameVol, Resource.getString("RENAME_VOLUME_TITLE")), new String[] { "Logs" });

        for (int i = 0; i < 100 && !"Logs".equals(m_Frame.m_StorageArrayFacade.getStorageArrayInfo().getVolumeInfos()[0].getUserAssignedLabel()); i++)
            Thread.sleep(50);
        assertEquals("Logs", m_Frame.m_StorageArrayFacade.getStorageArrayInfo().getVolumeInfos()[0].getUserAssignedLabel());
    }

    @Test
    public void anEmptyNameIsRefused() throws Exception
    {
        manage(CONFIG);
        long generation = m_StandIn.getConfigGeneration("Delta");
        enter(click(m_Frame.m_MenuItemRenameSA, Resource.getString("RENAME_ARRAY_TITLE")), new String[] { "   " });

        GuiTestSupport.press(GuiTestSupport.waitForWindowShowing(Resource.getString("RENAME_EMPTY")), "OK");
        assertEquals(generation, m_StandIn.getConfigGeneration("Delta"));
        assertEquals("Delta", m_Frame.m_StorageArrayFacade.getStorageArrayInfo().getUserAssignedLabel());
    }

    @Test
    public void aMenuStaysOpenWhileTheMonitorReadsTheUnchangedArray() throws Exception
    {
        manage(CONFIG);
        GuiTestSupport.selectTreeNode(m_Frame.m_ConfigurationView, "Data");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                m_Frame.m_MenuVolume.doClick();
            }
        });
        Thread.sleep(SAStatusMonitor.POLL_INTERVAL + 1000);
        assertTrue(m_Frame.m_MenuVolume.isPopupMenuVisible());
    }

    @Test
    public void changePasswordGivesTheArrayTheNewPassword() throws Exception
    {
        manage(CONFIG + "password = secret\n");
        enter(click(m_Frame.m_MenuChangePassword, Resource.getString("PASSWORD_CHANGE_TITLE")),
            new String[] { "secret", "open sesame", "open sesame" });

        awaitPassword("open sesame");
    }

    @Test
    public void aWrongCurrentPasswordIsRefused() throws Exception
    {
        manage(CONFIG + "password = secret\n");
        enter(click(m_Frame.m_MenuChangePassword, Resource.getString("PASSWORD_CHANGE_TITLE")),
            new String[] { "guess", "open sesame", "open sesame" });

        // The array refuses the change: the password is asked for again; cancelled, the refusal shows.
        GuiTestSupport.press(GuiTestSupport.waitForWindowShowing(
            SamResource.getGlobalString("PASSWORD_PROMPT").replace("{0}", "Delta")), "Cancel");
        GuiTestSupport.press(GuiTestSupport.waitForWindowShowing(SamResource.getGlobalString("ERROR_1002")), "OK");
        awaitPassword("secret");
    }

    @Test
    public void theArrayRefusesAFeatureKey() throws Exception
    {
        manage(CONFIG);
        File key = m_DataDir.newFile("snapshot.key");
        Files.write(key.toPath(), "FEATURE 12 600A0B80001100000000000000001101".getBytes("US-ASCII"));
        choose(click(m_Frame.m_MenuItemFeatureEnable, Resource.getString("FEATURE_ENABLE_TITLE")), key);

        GuiTestSupport.press(GuiTestSupport.waitForWindowShowing(SamResource.getGlobalString("ERROR_110")), "OK");
        assertFalse(m_Frame.m_StorageArrayFacade.getStorageArrayInfo().areAnyPremiumFeaturesEnabled());
    }

    @Test
    public void listShowsEachPremiumFeatureEnabledOrDisabled() throws Exception
    {
        manage(CONFIG);
        m_StandIn.setPremiumFeatureEnabled("Delta", 12, true);
        m_Frame.m_StorageArrayFacade.refresh();
        Window list = click(m_Frame.m_MenuItemFeatureList, Resource.getString("FEATURE_LIST_TITLE"));

        assertSame(list, GuiTestSupport.waitForWindowShowing("Storage Partitioning (4 partitions): Disabled\n"
            + "Snapshot Volumes: Enabled\nRemote Volume Mirroring: Disabled"));
        GuiTestSupport.press(list, "OK");
    }

    @Test
    public void theArrayKeepsTheTrayOrderThePhysicalViewShows() throws Exception
    {
        manage(CONFIG);
        Window dialog = click(m_Frame.m_MenuItemTrayOrder, Resource.getString("TRAY_ORDER_TITLE"));
        GuiTestSupport.selectListEntry(dialog, 0);
        GuiTestSupport.press(dialog, Resource.getString("TRAY_ORDER_DOWN"));
        GuiTestSupport.press(dialog, SamResource.getGlobalString("OK"));

        for (int i = 0; i < 100 && m_Frame.m_StorageArrayFacade.getStorageArrayInfo().getTrayInfos()[0].getTrayId() == 0; i++)
            Thread.sleep(50);
        GuiTestSupport.flushEvents();
        TrayInfo[] order = m_Frame.m_StorageArrayFacade.getStorageArrayInfo().getTrayInfos();
        assertEquals(1, order[0].getTrayId());
        assertEquals(0, order[1].getTrayId());
        List<Component> shown = new ArrayList<Component>();
        GuiTestSupport.collect(m_Frame.m_ConfigurationView, PhysicalTray.class, shown);
        assertEquals(1, ((PhysicalTray)shown.get(0)).getTrayId());
        assertEquals(0, ((PhysicalTray)shown.get(1)).getTrayId());
    }

    @Test
    public void addFreeCapacityAddsTheChosenUnassignedDriveToTheVolumeGroup() throws Exception
    {
        manage(CONFIG);
        GuiTestSupport.selectTreeNode(m_Frame.m_ConfigurationView, "Volume Group 1");
        Window dialog = click(m_Frame.m_MenuItemAddFreeCap, "Add Free Capacity");
        GuiTestSupport.selectListEntry(dialog, 0);
        GuiTestSupport.press(dialog, SamResource.getGlobalString("OK"));
        GuiTestSupport.press(GuiTestSupport.waitForWindowShowing("Free capacity will be added to volume group 1."),
            SamResource.getGlobalString("OK"));

        for (int i = 0; i < 100 && unassignedDrives() == 5; i++)
            Thread.sleep(50);
        assertEquals(4, unassignedDrives());
        assertEquals(10L << 30, m_Frame.m_StorageArrayFacade.getStorageArrayInfo().getVolumeInfos()[0].getCapacity());
        // the drive is a piece of the group, as its profile lists it
        assertTrue(new Profile(m_Frame.m_StorageArrayFacade).getVolumeGroupSectionString().contains("Drive at tray 0, slot 4"));
    }

    private int unassignedDrives()
    {
        DriveInfo[] drives = m_Frame.m_StorageArrayFacade.getStorageArrayInfo().getDriveInfos();
        int count = 0;
        for (int i = 0; i < drives.length; i++)
        {
            if (drives[i].getAvailable())
                count++;
        }
        return count;
    }

    /** A download package file of the given properties. */
    private File downloadPackage(String properties) throws Exception
    {
        File file = m_DataDir.newFile();
        Files.write(file.toPath(), properties.getBytes("ISO-8859-1"));
        return file;
    }

    /** Downloads the package through the menu item: the file chosen, the download confirmed, its end told. */
    private void download(AbstractButton item, String title, File file) throws Exception
    {
        choose(click(item, title), file);
        Object[] args = { file.getName(), "Delta" };
        GuiTestSupport.press(GuiTestSupport.waitForWindowShowing(
            MessageFormat.format(Resource.getString("DOWNLOAD_CONFIRM"), args)), SamResource.getGlobalString("OK"));
        GuiTestSupport.press(GuiTestSupport.waitForWindowShowing(
            MessageFormat.format(Resource.getString("DOWNLOAD_DONE"), args)), SamResource.getGlobalString("OK"));
    }

    @Test
    public void firmwareDownloadGivesTheArrayThePackagesVersionAndManagementClass() throws Exception
    {
        manage(CONFIG);
        String managementClass = "zaltevo.v0711api02.sam.coupler.SADeviceCoupler";
        download(m_Frame.m_MenuItemDownloadFirmware, Resource.getString("DOWNLOAD_FIRMWARE_TITLE"), downloadPackage(
            "contents = firmware\nfirmwareVersion = 07.11.05.00\ncompatibleFirmware = 07.11.255.255\n"
            + "managementClasses = " + managementClass + ", " + StorageArrayStandIn.DEFAULT_MANAGEMENT_CLASS + "\n"));

        assertEquals("07.11.05.00", m_StandIn.getFirmwareVersion("Delta"));
        // The EMW takes the array's new management class: the coupler of the old one closes its window.
        GuiTestSupport.press(GuiTestSupport.waitForWindowShowing(MessageFormat.format(
            SalsaResource.getString("MESSAGE_SHUTDOWN_SAM_NOT_AVAILABLE"), new Object[] { "Delta" })), "OK");
        assertEquals(managementClass, m_Node.getManagementClassName());
    }

    @Test
    public void nvsramDownloadGivesTheArrayThePackagesNvsramVersion() throws Exception
    {
        manage(CONFIG);
        download(m_Frame.m_MenuItemDownloadNVSram, Resource.getString("DOWNLOAD_NVSRAM_TITLE"),
            downloadPackage("contents = nvsram\nnvsramVersion = N4884-711834-002\n"));

        assertEquals("N4884-711834-002", m_Frame.m_StorageArrayFacade.getStorageArrayInfo().getSaInfo().getNvsramVersion());
    }

    @Test
    public void anIncompatibleFirmwarePackageIsRefused() throws Exception
    {
        manage(CONFIG);
        long generation = m_StandIn.getConfigGeneration("Delta");
        File file = downloadPackage("contents = firmware\nfirmwareVersion = 08.20.07.00\ncompatibleFirmware = 08.10.255.255\n"
            + "managementClasses = " + StorageArrayStandIn.DEFAULT_MANAGEMENT_CLASS + "\n");
        choose(click(m_Frame.m_MenuItemDownloadFirmware, Resource.getString("DOWNLOAD_FIRMWARE_TITLE")), file);

        GuiTestSupport.press(GuiTestSupport.waitForWindowShowing(MessageFormat.format(
            Resource.getString("DOWNLOAD_REFUSED_4"), new Object[] { file.getName(), "Delta" })), "OK");
        assertEquals(generation, m_StandIn.getConfigGeneration("Delta"));
        assertEquals(StorageArrayStandIn.DEFAULT_FIRMWARE, m_StandIn.getFirmwareVersion("Delta"));
    }
}
