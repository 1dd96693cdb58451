package zaltevo.v0711api02.sam.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import zaltevo.dmv.GuiTestSupport;
import zaltevo.dmv.util.BusyWindow;
import zaltevo.standin.StorageArrayStandIn;
import zaltevo.v0820api07.sam.jal.StorageArrayConfigurationTest;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;

import java.awt.Window;
import java.io.StringReader;
import java.text.MessageFormat;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Array Management Window's jobs, each started from its own menu item
 * on what is selected in the window, as the user does, against a stand-in array.
 */
public class MenuItemsTest
{
    private static final String CONTROLLER_A = "127.0.1.40";
    private static final String CONTROLLER_B = "127.0.1.41";
    private static final String CONFIG =
        "[array Kappa]\nwwn = 600A0B80001100000000000000010140\n" +
        "controllerA = " + CONTROLLER_A + "\ncontrollerB = " + CONTROLLER_B + "\npassword = secret\n" +
        "drivesPerTray = 6\ndriveCapacity = 36G\ngroup = 5, 3\nvolume = Data, 10G, 1\nvolume = Logs, 10G, 1\n";

    private StorageArrayStandIn m_StandIn;
    private StorageArrayFacade  m_Facade;
    private MainFrame           m_Frame;

    @Before
    public void open() throws Exception
    {
        m_StandIn = StorageArrayStandIn.start(new StringReader(CONFIG));
        m_Facade = StorageArrayConfigurationTest.openFacade(new String[] { CONTROLLER_A, CONTROLLER_B }, "secret");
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

    private static void click(AbstractButton item) throws Exception
    {
        GuiTestSupport.click(item);
    }

    /** A text of the configuration view's bundle. */
    private static String config(String key, Object... args)
    {
        String text = zaltevo.v0800api05.sam.configuration.Resource.getString(key);
        return (args.length == 0) ? text : MessageFormat.format(text, args);
    }

    /** Presses the button of the window that shows the text. */
    private static void answer(String text, String button) throws Exception
    {
        GuiTestSupport.press(GuiTestSupport.waitForWindowShowing(text), button);
    }

    /** Types the confirmation word into the dialog that shows the text and presses OK. */
    private static void confirm(String text) throws Exception
    {
        Window dialog = GuiTestSupport.waitForWindowShowing(text);
        JTextField word = (JTextField)GuiTestSupport.findComponent(dialog, JTextField.class);
        SwingUtilities.invokeAndWait(() -> word.setText("yes"));
        GuiTestSupport.press(dialog, "OK");
    }

    private void select(String label) throws Exception
    {
        GuiTestSupport.selectTreeNode(m_Frame.m_ConfigurationView, label);
    }

    private void press(boolean controller, int index) throws Exception
    {
        GuiTestSupport.selectSlot(m_Frame.m_ConfigurationView, controller, index);
    }

    @Test
    public void setControllerClocksSetsTheArraysTimeToThisComputers() throws Exception
    {
        long before = System.currentTimeMillis();
        click(m_Frame.m_MenuItemSetClock);
        answer(Resource.getString("MB_SET_CLOCKS_TEXT"), "OK");
        GuiTestSupport.waitFor("the clocks are set", () -> m_StandIn.getArray("Kappa").getControllerTime() >= before);
    }

    @Test
    public void locateBlinksTheArrayUntilTheBoxIsClosedOrStopLocate() throws Exception
    {
        click(m_Frame.m_MenuItemLocate);
        Window box = GuiTestSupport.waitForWindowShowing(Resource.getString("MB_LOCATE_SA_DIALOG_TEXT"));
        assertEquals(6, m_StandIn.getArray("Kappa").getIdentifiedDriveKeys().size());
        GuiTestSupport.press(box, "OK");
        GuiTestSupport.waitFor("the blinking stops", () -> m_StandIn.getArray("Kappa").getIdentifiedDriveKeys().isEmpty());

        click(m_Frame.m_MenuItemLocate);
        box = GuiTestSupport.waitForWindowShowing(Resource.getString("MB_LOCATE_SA_DIALOG_TEXT"));
        click(m_Frame.m_MenuItemStopLocate);
        GuiTestSupport.waitFor("the blinking stops", () -> m_StandIn.getArray("Kappa").getIdentifiedDriveKeys().isEmpty());
        GuiTestSupport.press(box, "OK");
    }

    @Test
    public void automaticConfigurationMakesAVolumeGroupOfTheUnassignedDrives() throws Exception
    {
        click(m_Frame.m_MenuItemAutoConfig);
        answer(Resource.getString("MB_AUTO_CONFIG_TEXT"), "OK");
        GuiTestSupport.waitFor("a second volume group", () -> sai().getVolumeGroupInfos().length == 2);
        assertEquals(3, sai().getVolumeInfos().length);
    }

    @Test
    public void resetConfigurationClearsTheArrayOnlyOnceConfirmed() throws Exception
    {
        click(m_Frame.m_MenuItemClearConfig);
        answer(Resource.getString("MB_RESET_CONFIG_TEXT"), "Cancel");
        GuiTestSupport.flushEvents();
        assertEquals(1, sai().getVolumeGroupInfos().length);

        click(m_Frame.m_MenuItemClearConfig);
        confirm(Resource.getString("MB_RESET_CONFIG_TEXT"));
        GuiTestSupport.waitFor("the array is cleared", () -> sai().getVolumeGroupInfos().length == 0);
        JTree tree = (JTree)GuiTestSupport.findComponent(m_Frame.m_ConfigurationView, JTree.class);
        GuiTestSupport.waitFor("the view shows only unconfigured capacity", () -> tree.getRowCount() == 2);
        GuiTestSupport.waitFor("the busy window goes", () -> GuiTestSupport.showing(BusyWindow.class) == null);
    }

    @Test
    public void volumeGroupCommandsChangeTheSelectedGroup() throws Exception
    {
        select("Volume Group 1");
        click(m_Frame.m_MenuItemLocateVG);
        Window box = GuiTestSupport.waitForWindowShowing(config("MB_LOCATE_GROUP_DIALOG_TEXT"));
        assertEquals(3, m_StandIn.getArray("Kappa").getIdentifiedDriveKeys().size());
        GuiTestSupport.press(box, "OK");
        GuiTestSupport.waitFor("the blinking stops", () -> m_StandIn.getArray("Kappa").getIdentifiedDriveKeys().isEmpty());

        select("Volume Group 1");
        click(m_Frame.m_MenuItemRaid0);
        answer(config("MB_RAID_LEVEL_DIALOG_TEXT", "0"), "OK");
        GuiTestSupport.waitFor("RAID 0", () -> sai().getVolumeGroupInfos()[0].getRaidLevel().getValue() == 0);

        select("Volume Group 1");
        click(m_Frame.m_MenuItemSlotB);
        answer(config("MB_CHANGE_OWNER_GROUP_TEXT"), "OK");
        GuiTestSupport.waitFor("both volumes on controller B", () -> sai().getVolumeInfos()[0].getCurrentManagerInfo().getPhysicalLocation().getSlot() == 2
            && sai().getVolumeInfos()[1].getCurrentManagerInfo().getPhysicalLocation().getSlot() == 2);

        select("Volume Group 1");
        click(m_Frame.m_MenuItemOfflineVG);
        answer(config("MB_GROUP_OFFLINE_DIALOG_TEXT"), "OK");
        GuiTestSupport.waitFor("the group is offline", () -> sai().getVolumeGroupInfos()[0].getOffline());
        select("Volume Group 1");
        click(m_Frame.m_MenuItemOnlineVG);
        GuiTestSupport.waitFor("the group is online", () -> !sai().getVolumeGroupInfos()[0].getOffline());

        long generation = m_StandIn.getConfigGeneration("Kappa");
        select("Volume Group 1");
        click(m_Frame.m_MenuItemInitVG);
        confirm(config("MB_GROUP_INIT_TEXT"));
        GuiTestSupport.waitFor("the volumes are initialized", () -> m_StandIn.getConfigGeneration("Kappa") == generation + 2);

        select("Volume Group 1");
        click(m_Frame.m_MenuItemDeleteVG);
        confirm(config("MB_GROUP_DELETE_DIALOG_TEXT"));
        GuiTestSupport.waitFor("the group is gone", () -> sai().getVolumeGroupInfos().length == 0);
    }

    @Test
    public void defragmentGathersTheFreeCapacityAndReviveBringsAFailedGroupBack() throws Exception
    {
        m_Facade.deleteVolume(sai().getVolumeInfos()[0]);
        assertEquals(2, sai().getFreeExtentInfos().length);
        select("Volume Group 1");
        click(m_Frame.m_MenuItemDefragment);
        answer(config("MB_DEFRAGMENT_DIALOG_TEXT"), "OK");
        GuiTestSupport.waitFor("one free capacity area", () -> sai().getFreeExtentInfos().length == 1);

        m_Facade.failDrive(sai().getDriveInfos()[0]);
        m_Facade.failDrive(sai().getDriveInfos()[1]);
        select("Volume Group 1");
        click(m_Frame.m_MenuItemReviveVG);
        confirm(config("MB_GROUP_REVIVE_TEXT"));
        GuiTestSupport.waitFor("the volume is optimal", () -> sai().getVolumeInfos()[0].getStatus().getValue() == 1);
    }

    @Test
    public void volumeCommandsChangeTheSelectedVolume() throws Exception
    {
        select("Data");
        click(m_Frame.m_MenuVolItemSlotB);
        answer(config("MB_CHANGE_OWNER_GROUP_TEXT"), "OK");
        GuiTestSupport.waitFor("Data on controller B", () -> volume("Data").getCurrentManagerInfo().getPhysicalLocation().getSlot() == 2);

        select("Data");
        click(m_Frame.m_MenuSegmentSize.getItem(4));
        answer(config("MB_SEGMENT_SIZE_DIALOG_TEXT", "128"), "OK");
        GuiTestSupport.waitFor("128 KB segments", () -> volume("Data").getSegmentSize() == 128 * 1024);

        long generation = m_StandIn.getConfigGeneration("Kappa");
        select("Data");
        click(m_Frame.m_MenuItemFormatVol);
        confirm(config("MB_FORMAT_VOLUME_TEXT"));
        GuiTestSupport.waitFor("the volume is initialized", () -> m_StandIn.getConfigGeneration("Kappa") == generation + 1);

        select("Data");
        click(m_Frame.m_MenuItemDeleteVol);
        confirm(config("MB_DELETE_VOLUME_TEXT"));
        GuiTestSupport.waitFor("Data is gone", () -> sai().getVolumeInfos().length == 1);
        assertEquals("Logs", sai().getVolumeInfos()[0].getUserAssignedLabel());
    }

    @Test
    public void controllerCommandsChangeTheSelectedController() throws Exception
    {
        press(true, 1);
        click(m_Frame.m_MenuItemOfflineCtrl);
        answer(config("MB_OFFLINE_CONTROLLER_TEXT"), "OK");
        GuiTestSupport.waitFor("B is offline", () -> sai().getControllerInfos()[1].getStatus().getValue() == 2);
        press(true, 1);
        click(m_Frame.m_MenuItemOnlineCtrl);
        answer(config("MB_ONLINE_CONTROLLER_TEXT"), "OK");
        GuiTestSupport.waitFor("B is online", () -> sai().getControllerInfos()[1].getStatus().getValue() == 1);

        press(true, 1);
        click(m_Frame.m_MenuItemQuiesceCtrl);
        confirm(config("CD_QUIESCE_CONTROLLER_CAUTION_MSG"));
        GuiTestSupport.waitFor("B is quiesced", () -> sai().getControllerInfos()[1].getQuiesced());
        press(true, 1);
        click(m_Frame.m_MenuItemUnQuiesceCtrl);
        answer(config("MB_UNQUIESCE_CONTROLLER_DIALOG_TEXT"), "OK");
        assertEquals(false, sai().getControllerInfos()[1].getQuiesced());

        press(true, 1);
        click(m_Frame.m_MenuItemPassiveCtrl);
        GuiTestSupport.waitFor("B is passive, Logs on A", () -> !sai().getControllerInfos()[1].getActive()
            && volume("Logs").getCurrentManagerInfo().getPhysicalLocation().getSlot() == 1);
        press(true, 1);
        click(m_Frame.m_MenuItemActiveCtrl);
        answer(config("MB_ACTIVE_CONTROLLER_TEXT"), "OK");
        GuiTestSupport.waitFor("B is active", () -> sai().getControllerInfos()[1].getActive());

        press(true, 1);
        click(m_Frame.m_MenuItemComponentsCtrl);
        GuiTestSupport.press(GuiTestSupport.waitForWindow(window -> window.isShowing() && window instanceof TrayComponentsDialog
            && "Controller Tray 0 Components".equals(((TrayComponentsDialog)window).getTitle())), "Close");
    }

    @Test
    public void driveCommandsChangeTheSelectedDrive() throws Exception
    {
        press(false, 3);
        click(m_Frame.m_MenuItemSetSpareDrive);
        GuiTestSupport.waitFor("a hot spare", () -> sai().getDriveInfos()[3].getHotSpare());
        press(false, 3);
        click(m_Frame.m_MenuItemUnsetSpareDrive);
        answer(config("MB_UNSET_HOTSPARE_TEXT"), "OK");
        GuiTestSupport.waitFor("no hot spare", () -> !sai().getDriveInfos()[3].getHotSpare());

        press(false, 3);
        click(m_Frame.m_MenuItemLocateDrive);
        Window box = GuiTestSupport.waitForWindowShowing(config("MB_LOCATE_DRIVE_TEXT"));
        assertEquals(1, m_StandIn.getArray("Kappa").getIdentifiedDriveKeys().size());
        GuiTestSupport.press(box, "OK");
        GuiTestSupport.waitFor("the blinking stops", () -> m_StandIn.getArray("Kappa").getIdentifiedDriveKeys().isEmpty());

        press(false, 3);
        click(m_Frame.m_MenuItemFailDrive);
        confirm(config("MB_FAIL_UNASSIGNED_DRIVE_TEXT"));
        GuiTestSupport.waitFor("the drive failed", () -> sai().getDriveInfos()[3].getStatus().getValue() == 2);
        press(false, 3);
        click(m_Frame.m_MenuItemReviveDrive);
        confirm(config("MB_REVIVE_DRIVE_TEXT"));
        GuiTestSupport.waitFor("the drive is optimal", () -> sai().getDriveInfos()[3].getStatus().getValue() == 1);

        m_Facade.failDrive(sai().getDriveInfos()[0]);
        press(false, 0);
        click(m_Frame.m_MenuItemReconstructDrive);
        answer(config("MB_RECONSTRUCT_DRIVE_TEXT"), "OK");
        GuiTestSupport.waitFor("the drive is rebuilt", () -> sai().getDriveInfos()[0].getStatus().getValue() == 1);

        press(false, 0);
        click(m_Frame.m_MenuItemComponentsDrive);
        GuiTestSupport.press(GuiTestSupport.waitForWindow(window -> window.isShowing() && window instanceof TrayComponentsDialog
            && "Controller Tray 0 Components".equals(((TrayComponentsDialog)window).getTitle())), "Close");
    }

    @Test
    public void profileAndVolumePropertiesShowTheArrayAndTheSelectedVolume() throws Exception
    {
        click(m_Frame.m_MenuItemProfile);
        GuiTestSupport.press(GuiTestSupport.waitForWindowShowing("Volume name: Logs"), "Close");

        select("Data");
        click(m_Frame.m_MenuItemPropertiesVol);
        GuiTestSupport.press(GuiTestSupport.waitForWindowShowing(config("VOLUME_BASE_VOLUME_NAME", "Data")), "Close");
    }

    @Test
    public void mediaScanAndCacheSettingsReachTheVolumesChosen() throws Exception
    {
        boolean scan = volume("Data").getMediaScan().getEnable();
        click(m_Frame.m_MenuItemMediaScan);
        changeEveryVolume(config("VOLUME_PROP_BACKGROUND_SCAN"), !scan);
        GuiTestSupport.waitFor("media scan turned over", () -> volume("Data").getMediaScan().getEnable() != scan
            && volume("Logs").getMediaScan().getEnable() != scan);
        closeProgress();

        boolean read = volume("Data").getCache().getReadCacheEnable();
        click(m_Frame.m_MenuItemCacheSettings);
        changeEveryVolume(config("VOLUME_CACHE_ENABLE_READ"), !read);
        GuiTestSupport.waitFor("read caching turned over", () -> volume("Data").getCache().getReadCacheEnable() != read
            && volume("Logs").getCache().getReadCacheEnable() != read);
        closeProgress();
    }

    /** In the settings dialog: every volume, the check box set, OK, and OK to the confirmation. */
    private void changeEveryVolume(String checkBox, boolean selected) throws Exception
    {
        Window dialog = GuiTestSupport.waitForWindow(window -> window.isShowing()
            && window instanceof zaltevo.v0800api05.sam.configuration.GlobalVolumePropertiesDialog);
        GuiTestSupport.press(dialog, config("GLOBAL_VOLUME_PROP_SELECT_ALL"));
        AbstractButton box = GuiTestSupport.findButton(dialog, checkBox);
        if (box.isSelected() != selected)
            GuiTestSupport.press(dialog, checkBox);
        GuiTestSupport.press(dialog, "OK");
        answer("Change the settings of the selected volumes?", "OK");
    }

    private void closeProgress() throws Exception
    {
        GuiTestSupport.flushEvents();
        GuiTestSupport.press(GuiTestSupport.showing(zaltevo.v0820api07.sam.util.VolumeOperationProgressDialog.class), "OK");
    }

    @Test
    public void redistributeReturnsFailedOverVolumesToTheirPreferredController() throws Exception
    {
        m_StandIn.failOverVolumes("Kappa", 2);
        m_Facade.refresh();
        GuiTestSupport.flushEvents();
        click(m_Frame.m_MenuItemRedistVolumes);
        answer(config("MB_REDISTRIBUTE_VOLUMES_TEXT"), "OK");
        GuiTestSupport.waitFor("Logs back on B", () -> volume("Logs").getCurrentManagerInfo().getPhysicalLocation().getSlot() == 2);
        closeProgress();
    }

    @Test
    public void featureDisableListsTheEnabledFeaturesAndMappingsShowTheMappingsView() throws Exception
    {
        m_StandIn.setPremiumFeatureEnabled("Kappa", 12, true);
        m_Facade.refresh();
        GuiTestSupport.flushEvents();
        click(m_Frame.m_MenuItemFeatureDisable);
        Window dialog = GuiTestSupport.waitForWindow(window -> window.isShowing()
            && window instanceof zaltevo.v0800api05.sam.main.FeatureDisableDialog);
        assertTrue(GuiTestSupport.holdsListEntry(dialog, "Snapshot Volumes"));
        GuiTestSupport.press(dialog, "Cancel");

        click(m_Frame.m_MenuItemViewMappings);
        assertTrue(m_Frame.m_ViewTabs.getSelectedComponent() == m_Frame.m_MappingView);
    }

    @Test
    public void defaultHostTypeIsChangedAtTheArray() throws Exception
    {
        click(m_Frame.m_MenuItemDefaultHostOSType);
        Window dialog = GuiTestSupport.waitForWindowShowing(Resource.getString("DEFAULT_HOST_PORT_TYPE_NEW_PORT_TYPE"));
        javax.swing.JComboBox types = (javax.swing.JComboBox)GuiTestSupport.findComponent(dialog, javax.swing.JComboBox.class);
        SwingUtilities.invokeAndWait(() -> types.setSelectedIndex(1));
        GuiTestSupport.press(dialog, "OK");
        GuiTestSupport.waitFor("the array's default host type", () -> sai().getDefaultHostPortTypeIndex() == 1);
    }

    /** Opens the create volume wizard on the selected free capacity. */
    private Window createVolumeWizard() throws Exception
    {
        select("Free Capacity");
        click(m_Frame.m_MenuItemCreateVol);
        Window wizard = GuiTestSupport.waitForWindow(window -> window.isShowing()
            && window instanceof zaltevo.v0800api05.sam.volume.CreateVolumeWizard);
        // offered once, after the wizard opens
        answer(Resource.getString("DEFAULT_HOST_PORT_TYPE_NEW_PORT_TYPE"), "Cancel");
        return wizard;
    }

    @Test
    public void createVolumeMakesAVolumeOnTheSelectedFreeCapacity() throws Exception
    {
        Window wizard = createVolumeWizard();
        GuiTestSupport.press(wizard, "Next >");
        GuiTestSupport.press(wizard, "Finish");
        GuiTestSupport.waitFor("a third volume in volume group 1", () -> sai().getVolumeInfosInVolGroup(
            sai().getVolumeGroupInfos()[0].getVolumeGroupRef()).length == 3);
        answer("The volume was created. Create another volume?", "No");
        answer("The new volume is ready for use.", "OK");
        GuiTestSupport.waitFor("the wizard closes", () -> !wizard.isShowing());
    }

    @Test
    public void closingTheWindowClosesTheWizardItOpened() throws Exception
    {
        Window wizard = createVolumeWizard();
        SwingUtilities.invokeLater(() -> m_Frame.dispatchEvent(new java.awt.event.WindowEvent(m_Frame, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        GuiTestSupport.waitFor("the wizard closes with the window", () -> !m_Frame.isDisplayable() && !wizard.isShowing());
    }

    @Test
    public void aboutShowsTheVersionAndExitClosesTheWindow() throws Exception
    {
        click(m_Frame.m_MenuItemAbout);
        answer(Resource.getString("MB_ABOUT_TEXT") + zaltevo.v0700api01.sam.VersionStamp.getVersion(), "OK");

        click(m_Frame.m_MenuItemExit);
        GuiTestSupport.waitFor("the window is gone", () -> !m_Frame.isDisplayable());
    }

    private zaltevo.v0820api07.sam.jal.VolumeInfo volume(String label)
    {
        for (zaltevo.v0820api07.sam.jal.VolumeInfo volume : sai().getVolumeInfos())
            if (label.equals(volume.getUserAssignedLabel()))
                return volume;
        throw new AssertionError("no volume " + label);
    }
}
