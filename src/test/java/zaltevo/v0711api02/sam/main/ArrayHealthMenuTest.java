package zaltevo.v0711api02.sam.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import zaltevo.dmv.GuiTestSupport;
import zaltevo.standin.StorageArrayStandIn;
import zaltevo.v0820api07.sam.configuration.PhysicalController;
import zaltevo.v0820api07.sam.configuration.PhysicalDrive;
import zaltevo.v0820api07.sam.configuration.PhysicalViewPanel;
import zaltevo.v0820api07.sam.jal.StorageArrayConfigurationTest;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.StringReader;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Array Management Window's jobs on the array's health, each through its
 * menu item or toolbar button on what is selected in the physical view:
 * controller and drive properties, the Recovery Guru.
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
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                m_Frame = new MainFrame(m_Facade);
                m_Frame.start(new Hashtable());
            }
        });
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
        select(PhysicalController.class, 1);
        Window controller = click(m_Frame.m_MenuItemPropertiesCtrl, ControllerProperties.class);
        GuiTestSupport.waitForWindowShowing("Controller in tray 0, slot A");
        GuiTestSupport.press(controller, Resource.getString("CHANGE_LOOP_ID_BUTTON"));
        GuiTestSupport.press(showing(ChangeLoopIdDialog.class), Resource.getString("CANCEL"));
        GuiTestSupport.press(controller, Resource.getString("CLOSE"));

        select(PhysicalDrive.class, 2);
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

    /** Presses, in the physical view, the controller or drive of tray 0 in the slot. */
    private void select(final Class type, final int slot) throws Exception
    {
        final Container trays = (Container)GuiTestSupport.findComponent(m_Frame.m_ConfigurationView, PhysicalViewPanel.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                for (Component slotView : ((Container)trays.getComponent(0)).getComponents())
                {
                    if (type.isInstance(slotView) && slot == (slotView instanceof PhysicalDrive
                        ? ((PhysicalDrive)slotView).getDriveInfo().getPhysicalLocation().getSlot()
                        : ((PhysicalController)slotView).getControllerInfo().getPhysicalLocation().getSlot()))
                        slotView.dispatchEvent(new MouseEvent(slotView, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false,
                            MouseEvent.BUTTON1));
                }
            }
        });
    }

    /** Clicks the menu item or button as the user does: the window of the type it opens. */
    private static Window click(final AbstractButton item, Class type) throws Exception
    {
        assertTrue(item.isEnabled());
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                item.doClick();
            }
        });
        return showing(type);
    }

    private static Window showing(final Class type) throws Exception
    {
        return GuiTestSupport.waitForWindow(new GuiTestSupport.WindowTest() {
            public boolean matches(Window window)
            {
                return window.isShowing() && type.isInstance(window);
            }
        });
    }
}
