package zaltevo.v0711api02.sam.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import zaltevo.dmv.GuiTestSupport;
import zaltevo.standin.StorageArrayStandIn;
import zaltevo.v0711api02.sam.ConfirmationBox;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.v0711api02.symbol.ReturnCode;
import zaltevo.v0820api07.sam.jal.JALReturnCode;
import zaltevo.v0820api07.sam.jal.StorageArrayConfigurationTest;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;

import java.awt.Window;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Array Management Window's jobs on the array's health, each through its
 * menu item or toolbar button on what is selected in the physical view:
 * controller and drive properties, Recovery Guru, event log, performance
 * monitor, controller diagnostics.
 */
public class ArrayHealthMenuTest
{
    private static final String CONTROLLER_A = "127.0.1.20";
    private static final String CONTROLLER_B = "127.0.1.21";

    private StorageArrayStandIn m_StandIn;
    private StorageArrayFacade  m_Facade;
    private MainFrame           m_Frame;

    @Before
    public void open() throws Exception
    {
        m_StandIn = StorageArrayStandIn.start(new StringReader("[array Theta]\nwwn = 600A0B80001100000000000000000120\n"
            + "controllerA = " + CONTROLLER_A + "\ncontrollerB = " + CONTROLLER_B + "\npassword = secret\n"
            + "drivesPerTray = 6\ngroup = 5, 3\nvolume = Data, 10G, 1\n"));
        m_Facade = StorageArrayConfigurationTest.openFacade(new String[] { CONTROLLER_A, CONTROLLER_B }, "secret");
        m_Frame = GuiTestSupport.openArrayWindow(m_Facade);
    }

    @After
    public void stop() throws Exception
    {
        GuiTestSupport.disposeWindows();
        m_Facade.close();
        m_StandIn.stop();
    }

    @Test
    public void propertiesShowTheSelectedControllerWithItsLoopIdsAndTheSelectedDrive() throws Exception
    {
        GuiTestSupport.selectSlot(m_Frame.m_ConfigurationView, true, 0);
        Window controller = click(m_Frame.m_MenuItemPropertiesCtrl, ControllerProperties.class);
        GuiTestSupport.waitForWindowShowing("Controller in tray 0, slot A");
        GuiTestSupport.press(controller, Resource.getString("CHANGE_LOOP_ID_BUTTON"));
        GuiTestSupport.press(showing(ChangeLoopIdDialog.class), Resource.getString("CANCEL"));
        GuiTestSupport.press(controller, Resource.getString("CLOSE"));

        GuiTestSupport.selectSlot(m_Frame.m_ConfigurationView, false, 1);
        Window drive = click(m_Frame.m_MenuItemPropertiesDrive, PropertiesDialog.class);
        GuiTestSupport.waitForWindowShowing("Drive at tray 0, slot 2");
        GuiTestSupport.press(drive, Resource.getString("CLOSE"));
    }

    @Test
    public void recoveryGuruListsEachFailureWithItsRecoveryAndNoneOnAHealthyArray() throws Exception
    {
        Window guru = click(m_Frame.m_ButtonRecover, RecoveryGuruDialog.class);
        assertTrue(GuiTestSupport.holdsListEntry(guru, Resource.getString("RECOVERY_NO_FAILURES")));
        GuiTestSupport.press(guru, Resource.getString("CLOSE"));
        assertFalse(m_Frame.m_ButtonRecover.m_ActionTimer.isRunning());

        StorageArrayInfo info = m_Facade.getStorageArrayInfo();
        m_Facade.failDrive(info.getDriveInfos()[0]);
        m_Facade.setControllerAvailability(info.getControllerInfos()[1], false);
        m_StandIn.setBatteryAge("Theta", 800);
        m_Facade.refresh();
        GuiTestSupport.flushEvents();
        assertTrue(m_Frame.m_ButtonRecover.m_ActionTimer.isRunning());

        guru = click(m_Frame.m_MenuItemRecoverSA, RecoveryGuruDialog.class);
        GuiTestSupport.waitForWindowShowing(Resource.getString("RECOVERY_FAILED_DRIVE_TEXT"));
        for (String failure : new String[] { "Failed drive at tray 0, slot 1", "Offline controller in slot B",
            "Degraded volume group 1", "Expired battery in tray 0, slot 1", "Expired battery in tray 0, slot 2" })
            assertTrue(failure, GuiTestSupport.holdsListEntry(guru, failure));
        GuiTestSupport.press(guru, Resource.getString("CLOSE"));
    }

    @Test
    public void eventLogShowsEachChangeWithItsComponentAndClearEmptiesIt() throws Exception
    {
        m_Facade.setVolumeLabel(m_Facade.getStorageArrayInfo().getVolumeInfos()[0], "Logs");

        Window log = click(m_Frame.m_ButtonEventLog, EventLogDialog.class);
        final JTable entries = (JTable)GuiTestSupport.findComponent(log, JTable.class);
        GuiTestSupport.waitFor("the entry", new Callable<Boolean>() {
            public Boolean call()
            {
                return entries.getRowCount() == 1;
            }
        });
        assertEquals("Volume Data", entries.getValueAt(0, 1));
        assertEquals("set volume label", entries.getValueAt(0, 2));

        GuiTestSupport.press(log, Resource.getString("EVENT_LOG_CLEAR"));
        GuiTestSupport.press(GuiTestSupport.waitForWindowShowing(Resource.getString("EVENT_LOG_CLEAR_TEXT")), "OK");
        GuiTestSupport.waitFor("an empty log", new Callable<Boolean>() {
            public Boolean call()
            {
                return entries.getRowCount() == 0;
            }
        });
        assertEquals(0, m_Facade.getEventLog().length);
        GuiTestSupport.press(log, Resource.getString("CLOSE"));
    }

    @Test
    public void performanceMonitorCountsTheRequestsEachControllerServesAndEachVolumeIsNamedIn() throws Exception
    {
        Window monitor = click(m_Frame.m_MenuItemPerfMon, PerformanceMonitorDialog.class);
        final JTable devices = (JTable)GuiTestSupport.findComponent(monitor, JTable.class);
        GuiTestSupport.waitFor("the devices", new Callable<Boolean>() {
            public Boolean call()
            {
                return devices.getRowCount() == 3;
            }
        });
        long controllerA = requests(devices, "Controller in slot A");
        long controllerB = requests(devices, "Controller in slot B");
        long volume = requests(devices, "Volume Data");

        m_Facade.getVolumeActionPercentComplete(m_Facade.getStorageArrayInfo().getVolumeInfos()[0]);
        GuiTestSupport.press(monitor, Resource.getString("PERF_MON_UPDATE"));
        GuiTestSupport.waitFor("the rates", new Callable<Boolean>() {
            public Boolean call()
            {
                return !"".equals(devices.getValueAt(0, 2));
            }
        });
        assertEquals(controllerA + 2, requests(devices, "Controller in slot A"));
        assertEquals(controllerB, requests(devices, "Controller in slot B"));
        assertEquals(volume + 1, requests(devices, "Volume Data"));

        // When the array cannot be reached, the error is shown once: the automatic update stops
        final JCheckBox automatic = (JCheckBox)GuiTestSupport.findComponent(monitor, JCheckBox.class);
        GuiTestSupport.press(monitor, automatic.getText());
        m_StandIn.setControllerReachable(CONTROLLER_A, false);
        m_StandIn.setControllerReachable(CONTROLLER_B, false);
        GuiTestSupport.press(monitor, Resource.getString("PERF_MON_UPDATE"));
        GuiTestSupport.press(GuiTestSupport.waitForWindowShowing(
            SamResource.getErrorString(new JALReturnCode(JALReturnCode.COMMUNICATION_FAILURE))), "OK");
        assertFalse(automatic.isSelected());
        assertFalse(((PerformanceMonitorDialog)monitor).m_Timer.isRunning());
        GuiTestSupport.press(monitor, Resource.getString("CLOSE"));
    }

    @Test
    public void runDiagnosticsPassesAnOptimalControllerAndFailsAnOfflineOne() throws Exception
    {
        GuiTestSupport.selectSlot(m_Frame.m_ConfigurationView, true, 0);
        click(m_Frame.m_MenuItemRunDiagCtrl, ConfirmationBox.class);
        GuiTestSupport.press(GuiTestSupport.waitForWindowShowing(
            MessageFormat.format(Resource.getString("MB_RUN_DIAGNOSTICS_TEXT"), new Object[] { "A" })), "OK");
        GuiTestSupport.press(GuiTestSupport.waitForWindowShowing(
            MessageFormat.format(Resource.getString("MB_DIAGNOSTICS_PASSED"), new Object[] { "A" })), "OK");

        m_Facade.setControllerAvailability(m_Facade.getStorageArrayInfo().getControllerInfos()[1], false);
        GuiTestSupport.flushEvents();
        GuiTestSupport.selectSlot(m_Frame.m_ConfigurationView, true, 1);
        click(m_Frame.m_MenuItemRunDiagCtrl, ConfirmationBox.class);
        GuiTestSupport.press(GuiTestSupport.waitForWindowShowing(
            MessageFormat.format(Resource.getString("MB_RUN_DIAGNOSTICS_TEXT"), new Object[] { "B" })), "OK");
        GuiTestSupport.press(GuiTestSupport.waitForWindowShowing(
            SamResource.getErrorString(new JALReturnCode(ReturnCode.RETCODE_DIAGNOSTICS_FAILED))), "OK");
    }

    /** The total requests the monitor's table shows for the device. */
    private static long requests(JTable devices, String device)
    {
        for (int row = 0; row < devices.getRowCount(); row++)
        {
            if (device.equals(devices.getValueAt(row, 0)))
                return Long.parseLong((String)devices.getValueAt(row, 1));
        }
        throw new AssertionError("no row " + device);
    }

    /** Clicks the menu item or button as the user does: the window of the type it opens. */
    private static Window click(AbstractButton item, Class type) throws Exception
    {
        GuiTestSupport.click(item);
        return showing(type);
    }

    private static Window showing(final Class type) throws Exception
    {
        GuiTestSupport.waitFor(type.getName(), new Callable<Boolean>() {
            public Boolean call()
            {
                return GuiTestSupport.showing(type) != null;
            }
        });
        return GuiTestSupport.showing(type);
    }
}
