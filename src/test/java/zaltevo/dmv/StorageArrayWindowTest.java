package zaltevo.dmv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.SYMbolDeviceFactoryTest;
import zaltevo.standin.StorageArrayStandIn;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The storage array jobs of the Enterprise Management Window as a user does
 * them in its windows, against the stand-in arrays.
 */
public class StorageArrayWindowTest
{
    @Rule
    public TemporaryFolder m_DataDir = new TemporaryFolder();

    private StorageArrayStandIn m_StandIn;
    private MainScreen          m_Screen;

    @Before
    public void startStandIn() throws Exception
    {
        m_StandIn = StorageArrayStandIn.start(new StringReader(SYMbolDeviceFactoryTest.CONFIG));
    }

    @After
    public void closeWindowAndStandIn() throws Exception
    {
        if (m_Screen != null)
            GuiTestSupport.closeMainScreen(m_Screen);
        m_StandIn.stop();
    }

    private void startWindow() throws Exception
    {
        m_Screen = GuiTestSupport.startMainScreen(m_DataDir.getRoot());
    }

    /** Starts the window on the devices found at the addresses; the table then shows the names. */
    private void startWindow(String tableNames, String... addresses) throws Exception
    {
        startWindow();
        for (String address : addresses)
            m_Screen.getDeviceModel().getNodeProvider().discoverDevices(java.net.InetAddress.getByName(address));
        waitForTableNames(tableNames);
    }

    @Test
    public void firstStartOfferDiscoversTheArraysOfTheRange() throws Exception
    {
        m_Screen = GuiTestSupport.startMainScreen(m_DataDir.getRoot(), SalsaResource.getString("BUTTON_YES"));
        waitForTableNames("[Alpha, Beta, Gamma]");
    }

    private static Window waitForDialog(String titleKey) throws Exception
    {
        return GuiTestSupport.waitForDialog(SalsaResource.getString(titleKey));
    }

    private void add(Window addDialog, final String address) throws Exception
    {
        final JTextField field = (JTextField)GuiTestSupport.findComponent(addDialog, JTextField.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                field.setText(address);
                field.postActionEvent();
            }
        });
        GuiTestSupport.press(addDialog, SalsaResource.getString("BUTTON_ADD"));
    }

    private List tableNames() throws Exception
    {
        final List names = new ArrayList();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                JTable table = m_Screen.getDeviceView().getDeviceTable();
                for (int row = 0; row < table.getRowCount(); row++)
                    names.add(table.getValueAt(row, table.convertColumnIndexToView(0)));
            }
        });
        return names;
    }

    private void waitForTableNames(String expected) throws Exception
    {
        long end = System.currentTimeMillis() + 15000;
        while (!tableNames().toString().equals(expected) && System.currentTimeMillis() < end)
            Thread.sleep(100);
        assertEquals(expected, tableNames().toString());
    }

    @Test
    public void addDialogAddsArraysAndOffersTheUnidentifiedDeviceAndThePartiallyManagedList() throws Exception
    {
        startWindow();
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                m_Screen.m_AddAction.actionPerformed(new ActionEvent(m_Screen, ActionEvent.ACTION_PERFORMED, ""));
            }
        });
        Window addDialog = waitForDialog("TITLE_ADD_DEVICE_DIALOG");

        add(addDialog, "127.0.0.33");
        waitForTableNames("[Beta]");
        add(addDialog, "127.0.0.35");
        waitForTableNames("[Beta, Gamma]");

        add(addDialog, "no such host!");
        GuiTestSupport.press(waitForDialog("TITLE_CONNECTION_ERROR"), SalsaResource.getString("BUTTON_OK"));

        add(addDialog, "127.0.0.38");
        GuiTestSupport.press(waitForDialog("TITLE_CONNECTION_FAILED"), SalsaResource.getString("BUTTON_YES"));
        long end = System.currentTimeMillis() + 10000;
        while (m_Screen.getDeviceModel().getNodeProvider().getNodes().length < 9 && System.currentTimeMillis() < end)
            Thread.sleep(100);
        DomainNode[] nodes = m_Screen.getDeviceModel().getNodeProvider().getNodes();
        assertEquals(DomainNode.NODE_TYPE_UNIDENTIFIEDDEVICE_NODE, nodes[nodes.length - 1].getNodeType());

        GuiTestSupport.press(addDialog, SalsaResource.getString("BUTTON_CLOSE"));
        Window partiallyManaged = waitForDialog("TITLE_INCOMPLETE_PATH_DIALOG");
        assertTrue(GuiTestSupport.holdsListEntry(partiallyManaged, "Beta: 1 of 2 controllers managed (127.0.0.33)"));
        GuiTestSupport.press(partiallyManaged, SalsaResource.getString("BUTTON_CLOSE"));
    }

    @Test
    public void viewMenuSortsTheTableByNameAndByComment() throws Exception
    {
        startWindow("[Beta, Alpha]", "127.0.0.33", "127.0.0.31");
        DomainNode[] nodes = m_Screen.getDeviceModel().getNodeProvider().getNodes();
        for (int i = 0; i < nodes.length; i++)
        {
            if ("Alpha".equals(nodes[i].getName()))
                nodes[i].setDescription("z last");
            if ("Beta".equals(nodes[i].getName()))
                nodes[i].setDescription("a first");
        }

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                DeviceTree tree = m_Screen.getDeviceView().getDeviceTree();
                tree.setSelectionRow(1);
                tree.setSelectionRow(0);
            }
        });
        click(m_Screen.m_ByNameMenuItem);
        assertEquals("[Alpha, Beta]", tableNames().toString());
        click(m_Screen.m_ByCommentMenuItem);
        assertEquals("[Beta, Alpha]", tableNames().toString());
    }

    @Test
    public void removeTakesTheSelectedArrayOutOfTreeTableAndDataStore() throws Exception
    {
        startWindow("[Beta, Alpha]", "127.0.0.33", "127.0.0.31");
        final DeviceTree tree = m_Screen.getDeviceView().getDeviceTree();
        GuiTestSupport.selectNode(m_Screen, "Alpha");
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                m_Screen.m_RemoveAction.actionPerformed(new ActionEvent(m_Screen, ActionEvent.ACTION_PERFORMED, ""));
            }
        });
        GuiTestSupport.press(waitForDialog("TITLE_REMOVE_CONFIRM"), SalsaResource.getString("BUTTON_YES"));

        waitForTableNames("[Beta]");
        for (int row = 0; row < tree.getRowCount(); row++)
            assertTrue(!"Alpha".equals(((DeviceNode)tree.getPathForRow(row).getLastPathComponent()).getName()));
        DomainNode[] stored = new zaltevo.dmv.internal.NodeProvider(new zaltevo.dmv.internal.DataStoreSynchProxy(false), 1).getNodes();
        for (int i = 0; i < stored.length; i++)
            assertTrue(!"Alpha".equals(stored[i].getName()));
    }

    @Test
    public void treeNodeChosenAfterATableRowIsTheOneRescannedAndRemoved() throws Exception
    {
        startWindow("[Beta, Gamma]", "127.0.0.33", "127.0.0.35");
        SwingUtilities.invokeAndWait(() -> m_Screen.getDeviceView().getDeviceTable().setRowSelectionInterval(1, 1));
        GuiTestSupport.selectNode(m_Screen, "sanhost");
        assertEquals("sanhost", m_Screen.getDeviceView().getSelectedNode().getName());

        SwingUtilities.invokeLater(() -> m_Screen.m_RescanAction.actionPerformed(new ActionEvent(m_Screen, ActionEvent.ACTION_PERFORMED, "")));
        GuiTestSupport.press(waitForDialog("TITLE_RESCAN_CONFIRM"), SalsaResource.getString("BUTTON_OK"));
        GuiTestSupport.waitFor("rescan complete", () -> m_Screen.getProgressLabel().getText().startsWith(SalsaResource.getString("GUI_DISCOVERY_RESCAN_COMPLETED")));

        SwingUtilities.invokeLater(() -> m_Screen.m_RemoveAction.actionPerformed(new ActionEvent(m_Screen, ActionEvent.ACTION_PERFORMED, "")));
        GuiTestSupport.press(waitForDialog("TITLE_REMOVE_CONFIRM"), SalsaResource.getString("BUTTON_YES"));
        waitForTableNames("[Beta]");
    }

    @Test
    public void dataStoreThatCannotBeWrittenIsReportedAndRetryWritesIt() throws Exception
    {
        startWindow();
        m_DataDir.delete();
        m_Screen.getDeviceModel().getNodeProvider().discoverDevices(java.net.InetAddress.getByName("127.0.0.33"));
        Window box = waitForDialog("TITLE_DATASTORE_WRITE_ERROR");

        assertTrue(m_DataDir.getRoot().mkdir());
        GuiTestSupport.press(box, SalsaResource.getString("BUTTON_RETRY"));
        GuiTestSupport.waitFor("data store written", () -> new java.io.File(m_DataDir.getRoot(), "emwdata.bin").exists());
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
}
