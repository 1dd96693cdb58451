package zaltevo.dmv.scriptframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import zaltevo.dmv.GuiTestSupport;
import zaltevo.dmv.MainScreen;
import zaltevo.dmv.SalsaResource;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.util.PMJFileChooser;
import zaltevo.standin.StorageArrayStandIn;
import zaltevo.v0711api02.sam.main.MainFrame;
import zaltevo.v0820api07.sam.jal.DiscoveredController;
import zaltevo.v0820api07.sam.jal.LunMappingInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayFacadeTest;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;

import java.awt.Window;
import java.io.File;
import java.io.StringReader;
import java.net.InetAddress;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Execute Script and Load Configuration of the Enterprise Management Window,
 * and the Array Management Window's Save Configuration, as a user does them,
 * against the stand-in arrays.
 */
public class ScriptEngineJFrameTest
{
    private static final String CONFIG =
        "[array Rho]\nwwn = 600A0B80001100000000000000000E60\ncontrollerA = 127.0.1.60\ncontrollerB = 127.0.1.61\n" +
        "password = secret\ndrivesPerTray = 10\ngroup = 5, 5\ngroup = 1, 2\n" +
        "volume = Data, 40G, 1\nvolume = Logs, 20G, 1\nvolume = Mail, 10G, 2\n" +
        "[array Tau]\nwwn = 600A0B80001100000000000000000E62\ncontrollerA = 127.0.1.62\ncontrollerB = 127.0.1.63\n" +
        "drivesPerTray = 10\n" +
        "[array Phi]\nwwn = 600A0B80001100000000000000000E64\ncontrollerA = 127.0.1.64\n";

    @Rule
    public TemporaryFolder m_Folder = new TemporaryFolder();

    private StorageArrayStandIn m_StandIn;
    private MainScreen          m_Screen;

    @Before
    public void start() throws Exception
    {
        m_StandIn = StorageArrayStandIn.start(new StringReader(CONFIG));
        m_Screen = GuiTestSupport.startMainScreen(m_Folder.newFolder());
        NodeProvider nodeProvider = m_Screen.getDeviceModel().getNodeProvider();
        for (int i = 60; i <= 64; i++)
            nodeProvider.discoverDevices(InetAddress.getByName("127.0.1." + i));
    }

    @After
    public void stop() throws Exception
    {
        GuiTestSupport.closeMainScreen(m_Screen);
        m_StandIn.stop();
    }

    private ScriptEngineJFrame open(String arrayName, String menuItemKey) throws Exception
    {
        GuiTestSupport.selectNode(m_Screen, arrayName);
        GuiTestSupport.clickMenuItem(m_Screen, SalsaResource.getString(menuItemKey));
        return (ScriptEngineJFrame)GuiTestSupport.waitForWindow(new GuiTestSupport.WindowTest() {
            public boolean matches(Window window)
            {
                return window instanceof ScriptEngineJFrame && window.isShowing();
            }
        });
    }

    private static void click(final JMenuItem item) throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                item.doClick();
            }
        });
    }

    /** Types the script, clicks the menu item and returns the output once the engine is done. */
    private static String run(final ScriptEngineJFrame frame, final String script, JMenuItem item) throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                frame.m_ScriptArea.setText(script);
            }
        });
        click(item);
        return output(frame);
    }

    private static String output(ScriptEngineJFrame frame) throws Exception
    {
        for (int i = 0; i < 150; i++)
        {
            GuiTestSupport.flushEvents();
            boolean done = frame.m_MenuItemExecute.isEnabled();
            if (done && frame.m_OutputArea.getText().length() > 0)
                break;
        }
        return frame.m_OutputArea.getText();
    }

    /** Answers the showing file chooser with the file, through its approve button. */
    private static void choose(final File file) throws Exception
    {
        Window window = GuiTestSupport.waitForWindow(new GuiTestSupport.WindowTest() {
            public boolean matches(Window window)
            {
                return window.isShowing() && GuiTestSupport.findComponent(window, JFileChooser.class) != null;
            }
        });
        final JFileChooser chooser = (JFileChooser)GuiTestSupport.findComponent(window, JFileChooser.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                chooser.setSelectedFile(file);
            }
        });
        GuiTestSupport.press(window, chooser.getUI().getApproveButtonText(chooser));
    }

    private static String configuration(String controller) throws Exception
    {
        StorageArrayFacade facade = new StorageArrayFacade(new DiscoveredController[] { StorageArrayFacadeTest.discover(controller) });
        StorageArrayInfo info = facade.getStorageArrayInfo();
        VolumeInfo[] volumes = info.getVolumeInfos();
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < volumes.length; i++)
        {
            text.append(volumes[i].getUserAssignedLabel()).append(' ').append(volumes[i].getCapacity())
                .append(" RAID ").append(volumes[i].getVolumeGroupInfo().getRaidLevel().getValue())
                .append(" on ").append(info.getDriveInfosInVolGroup(volumes[i].getVolumeGroupRef()).length)
                .append(" owner ").append(volumes[i].getPreferredManagerInfo().getControllerSlotName())
                .append(LunMappingInfo.hasDefaultGroupVolumeMapping(info, volumes[i].getVolumeRef()) ? " mapped\n" : "\n");
        }
        facade.close();
        return text.toString();
    }

    @Test
    public void executeScriptRunsEachCommandAndShowsItsResult() throws Exception
    {
        ScriptEngineJFrame frame = open("Rho", "MENU_ITEM_EXECUTE_SCRIPT");
        assertEquals("Script Editor - Rho", frame.getTitle());
        GuiTestSupport.selectNode(m_Screen, "Tau");
        GuiTestSupport.selectNode(m_Screen, "Rho");
        assertFalse(GuiTestSupport.findMenuItem(m_Screen, SalsaResource.getString("MENU_ITEM_EXECUTE_SCRIPT")).isEnabled());
        assertTrue(GuiTestSupport.findMenuItem(m_Screen, SalsaResource.getString("MENU_ITEM_LOAD_CONFIG")).isEnabled());

        String output = run(frame, "use password \"secret\";\n"
            + "create logicalDrive array [1] capacity=2 GB userLabel=\"Archive\";\n"
            + "set logicalDrive [Archive] userLabel=\"Old\";\n"
            + "create logicalDrive array [1] capacity=1 GB userLabel=\"Data\";\n"
            + "show storageSubsystem healthStatus;\n", frame.m_MenuItemExecute);

        assertTrue(output, output.startsWith("Error in line 4: "));
        assertTrue(output, output.endsWith("Storage subsystem Rho is optimal.\n" + Resource.getString("TEXT_EXECUTE_COMPLETE")));
        assertTrue(configuration("127.0.1.60").contains("Old 2147483648 RAID 5"));

        click(frame.m_MenuItemClose);
        GuiTestSupport.flushEvents();
        assertFalse(m_Screen.getDeviceModel().getOpenScriptEngineMap().containsValue(frame));
        GuiTestSupport.clickMenuItem(m_Screen, SalsaResource.getString("MENU_ITEM_EXECUTE_SCRIPT"));
        GuiTestSupport.flushEvents();
        assertEquals(1, m_Screen.getDeviceModel().getOpenScriptEngineMap().size());
    }

    @Test
    public void verifyShowsTheSyntaxErrorAndOnErrorStopEndsTheScript() throws Exception
    {
        ScriptEngineJFrame frame = open("Rho", "MENU_ITEM_EXECUTE_SCRIPT");

        String output = run(frame, "show \"checked\";\nset logicalDrive [Data] RAIDLevel=5;\n", frame.m_MenuItemExecute);
        assertTrue(output, output.startsWith("Line 2, column 25: "));
        assertFalse(output, output.contains("checked"));
        assertTrue(output, output.endsWith(Resource.getString("TEXT_VERIFY_FAILED")));

        output = run(frame, "on error stop;\ndelete logicalDrive [Missing];\nshow \"never\";\n", frame.m_MenuItemExecute);
        assertTrue(output, output.startsWith("Error in line 2: "));
        assertTrue(output, output.endsWith(Resource.getString("TEXT_EXECUTE_STOPPED")));
        assertFalse(output, output.contains("never"));
    }

    @Test
    public void scriptFilesAreOpenedAndSaved() throws Exception
    {
        File script = m_Folder.newFile("health.scr");
        Files.write(script.toPath(), "show storageSubsystem healthStatus;\n".getBytes());
        ScriptEngineJFrame frame = open("Rho", "MENU_ITEM_EXECUTE_SCRIPT");

        click(frame.m_MenuItemOpen);
        choose(script);
        assertEquals("show storageSubsystem healthStatus;\n", frame.m_ScriptArea.getText());

        frame.m_ScriptArea.append("show \"saved\";\n");
        click(frame.m_MenuItemSaveAs);
        choose(new File(m_Folder.getRoot(), "copy"));
        assertEquals(frame.m_ScriptArea.getText(), new String(Files.readAllBytes(new File(m_Folder.getRoot(), "copy.scr").toPath())));
    }

    @Test
    public void savedConfigurationLoadsIntoAnArrayWithDrivesOnly() throws Exception
    {
        GuiTestSupport.selectNode(m_Screen, "Rho");
        GuiTestSupport.clickMenuItem(m_Screen, SalsaResource.getString("MENU_ITEM_MANAGE"));
        MainFrame amw = (MainFrame)GuiTestSupport.waitForWindow(new GuiTestSupport.WindowTest() {
            public boolean matches(Window window)
            {
                return window instanceof MainFrame && window.isShowing();
            }
        });
        File saved = new File(m_Folder.getRoot(), "rho.scr");
        GuiTestSupport.clickMenuItem(amw, zaltevo.v0711api02.sam.main.Resource.getString("MENU_ITEM_SAVE_CONFIG"));
        choose(new File(m_Folder.getRoot(), "rho"));

        ScriptEngineJFrame frame = open("Tau", "MENU_ITEM_LOAD_CONFIG");
        assertEquals("Load Configuration - Tau", frame.getTitle());
        choose(saved);
        assertTrue(output(frame).endsWith(Resource.getString("TEXT_EXECUTE_COMPLETE")));
        assertEquals(configuration("127.0.1.60"), configuration("127.0.1.62"));
    }

    @Test
    public void executeScriptWarnsOfAPartiallyManagedOrUnresponsiveArray() throws Exception
    {
        GuiTestSupport.selectNode(m_Screen, "Phi");
        GuiTestSupport.clickMenuItem(m_Screen, SalsaResource.getString("MENU_ITEM_EXECUTE_SCRIPT"));
        GuiTestSupport.press(GuiTestSupport.waitForWindowShowing(SalsaResource.getString("LABEL_SENGINE_PARTIALLY_MANAGED_NOTICE")),
            SalsaResource.getString("BUTTON_NO"));

        DomainNode tau = null;
        DomainNode[] nodes = m_Screen.getDeviceModel().getNodeProvider().getNodes();
        for (int i = 0; i < nodes.length; i++)
        {
            if ("Tau".equals(nodes[i].getName()))
                tau = nodes[i];
        }
        m_StandIn.setControllerReachable("127.0.1.62", false);
        m_StandIn.setControllerReachable("127.0.1.63", false);
        for (int i = 0; i < 100 && tau.getStatus() != DomainNode.NODE_STATUS_UNRESPONSIVE; i++)
            Thread.sleep(100);
        GuiTestSupport.selectNode(m_Screen, "Tau");
        GuiTestSupport.clickMenuItem(m_Screen, SalsaResource.getString("MENU_ITEM_EXECUTE_SCRIPT"));
        GuiTestSupport.press(GuiTestSupport.waitForWindowShowing(SalsaResource.getString("LABEL_SENGINE_UNRESPONSIVE_STORAGE_ARRAY")),
            SalsaResource.getString("BUTTON_NO"));
        assertTrue(m_Screen.getDeviceModel().getOpenScriptEngineMap().isEmpty());
    }
}
