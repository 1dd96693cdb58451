package zaltevo.v0820api07.sam.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import zaltevo.dmv.GuiTestSupport;
import zaltevo.standin.StorageArrayStandIn;
import zaltevo.v0800api05.sam.util.SelectionEvent;
import zaltevo.v0800api05.sam.util.SelectionListener;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.v0820api07.sam.jal.ComponentInfo;
import zaltevo.v0820api07.sam.jal.ControllerInfo;
import zaltevo.v0820api07.sam.jal.DiscoveredController;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayFacadeTest;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Test;

/**
 * The configuration view of a stand-in array: its logical tree, its trays,
 * the selections it posts, and the components dialog of a tray.
 */
public class ConfigurationViewTest
{
    private static final String CONFIG =
        "[array Sigma]\nwwn = 600A0B80001100000000000000000121\n" +
        "controllerA = 127.0.0.121\ncontrollerB = 127.0.0.122\ntrays = 2\ndrivesPerTray = 4\n" +
        "driveCapacity = 36G\ngroup = 5, 3\nvolume = Data, 10G, 1\ngroup = 1, 2\nvolume = All, 36G, 2\n";

    private StorageArrayStandIn m_StandIn = StorageArrayStandIn.start(new StringReader(CONFIG));
    private StorageArrayFacade  m_Facade;
    private JFrame              m_Frame;
    private ConfigurationView   m_View;
    private List<SelectionEvent> m_Events = new ArrayList<SelectionEvent>();

    public ConfigurationViewTest() throws Exception
    {
    }

    @After
    public void close() throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                m_View.dispose();
                m_Frame.dispose();
            }
        });
        m_Facade.close();
        m_StandIn.stop();
    }

    private void openView() throws Exception
    {
        m_Facade = new StorageArrayFacade(new DiscoveredController[] {
            StorageArrayFacadeTest.discover("127.0.0.121"), StorageArrayFacadeTest.discover("127.0.0.122") });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                m_Frame = new JFrame();
                m_View = new ConfigurationView(m_Frame, m_Facade);
                m_View.addSelectionListener(new SelectionListener() {
                    public void actionPerformed(SelectionEvent event)
                    {
                        m_Events.add(event);
                    }
                });
                m_Frame.getContentPane().add(m_View);
                m_Frame.pack();
                m_Frame.setVisible(true);
                m_View.doThisBeforeVisible();
            }
        });
        GuiTestSupport.flushEvents();

    }

    @Test
    public void componentsButtonOpensTheTrayDialogWhoseResetRenewsTheControllersBattery() throws Exception
    {
        openView();
        PhysicalViewPanel physical = (PhysicalViewPanel)GuiTestSupport.findComponent(m_View, PhysicalViewPanel.class);
        final JButton components = (JButton)GuiTestSupport.findComponent((PhysicalTray)physical.getComponent(0), JButton.class);
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                components.doClick();
            }
        });
        Window dialog = GuiTestSupport.waitForWindow(new GuiTestSupport.WindowTest() {
            public boolean matches(Window window)
            {
                return window instanceof Dialog && window.isShowing() && "Controller Tray 0 Components".equals(((Dialog)window).getTitle());
            }
        });
        GuiTestSupport.press(dialog, "Reset");
        GuiTestSupport.press(GuiTestSupport.waitForWindowShowing(
            "Reset the battery age only after the battery has been replaced. Reset the battery age?"), SamResource.getGlobalString("OK"));

        long end = System.currentTimeMillis() + 10000;
        while (!"[0, 90]".equals(batteryAges()) && System.currentTimeMillis() < end)
            Thread.sleep(100);
        assertEquals("[0, 90]", batteryAges());
        GuiTestSupport.press(dialog, "Close");
    }

    // the battery ages of controllers A and B
    private String batteryAges()
    {
        List<Integer> ages = new ArrayList<Integer>();
        for (ControllerInfo controller : m_Facade.getStorageArrayInfo().getControllerInfos())
            for (ComponentInfo component : m_Facade.getStorageArrayInfo().getComponentInfos())
                if (component.getComponentData().getComponentType().getValue() == 2 && Arrays.equals(controller.getControllerRef().getRefToken(),
                        component.getComponentData().getBattery().getBatteryTypeData().getParentController().getRefToken()))
                    ages.add(component.getComponentData().getBattery().getBatteryAge());
        return ages.toString();
    }

    @Test
    public void viewShowsGroupsVolumesTraysAndDrivesAndPostsSelections() throws Exception
    {
        openView();

        final JTree tree = (JTree)GuiTestSupport.findComponent(m_View, JTree.class);
        List<String> labels = new ArrayList<String>();
        for (Enumeration nodes = ((DefaultMutableTreeNode)tree.getModel().getRoot()).preorderEnumeration(); nodes.hasMoreElements();)
            labels.add(nodes.nextElement().toString());
        assertEquals("[Storage Array Sigma, Unconfigured Capacity (108 GB), Volume Group 1 (RAID 5), Data (10 GB),"
            + " Free Capacity (62 GB), Volume Group 2 (RAID 1), All (36 GB)]", labels.toString());

        PhysicalViewPanel physical = (PhysicalViewPanel)GuiTestSupport.findComponent(m_View, PhysicalViewPanel.class);
        assertEquals(2, physical.getComponentCount());
        List<PhysicalDrive> drives = new ArrayList<PhysicalDrive>();
        for (Component tray : physical.getComponents())
            for (Component slot : ((PhysicalTray)tray).getComponents())
                if (slot instanceof PhysicalDrive && ((PhysicalDrive)slot).getDriveInfo() != null)
                    drives.add((PhysicalDrive)slot);
        assertEquals(8, drives.size());

        // Selecting the volume posts it and marks the three drives of its group.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                tree.setSelectionRow(3);
            }
        });
        SelectionEvent event = m_Events.get(m_Events.size() - 1);
        assertEquals("Data", event.getVolume().getUserAssignedLabel());
        assertEquals("[true, true, true, false, false, false, false, false]", associations(drives));

        // Clicking a drive selects it alone and posts it.
        final PhysicalDrive drive = drives.get(4);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                drive.dispatchEvent(new MouseEvent(drive, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
            }
        });
        event = m_Events.get(m_Events.size() - 1);
        assertEquals(3, event.getSelectionType());
        assertSame(drive.getDriveInfo(), event.getDrives()[0]);
        assertEquals(1, event.getDrives().length);

        // After the second group is deleted, the refreshed view shows its drives as unconfigured.
        m_Facade.deleteVolumeGroup(m_Facade.getStorageArrayInfo().getVolumeGroupInfos()[1]);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                m_View.notify(m_Facade.getStorageArrayInfo());
                tree.setSelectionRow(1);
            }
        });
        assertEquals("Unconfigured Capacity (180 GB)", tree.getSelectionPath().getLastPathComponent().toString());
        assertEquals("[false, false, false, true, true, true, true, true]", associations(drives));
    }

    private static String associations(List<PhysicalDrive> drives)
    {
        List<Boolean> marked = new ArrayList<Boolean>();
        for (PhysicalDrive drive : drives)
            marked.add(drive.isAssociated());
        return marked.toString();
    }
}
