package zaltevo.dmv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import zaltevo.dmv.internal.DataStore;
import zaltevo.dmv.internal.DataStoreSynchProxy;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.trace.TraceDialog;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.FileOutputStream;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainScreenTest
{
    @Rule
    public TemporaryFolder m_DataDir = new TemporaryFolder();

    @Test
    public void startShowsTheStationInTheTreeWithTableToolbarMenusAndStatusBar() throws Exception
    {
        MainScreen screen = GuiTestSupport.startMainScreen(m_DataDir.getRoot());
        try
        {
            DeviceNode root = (DeviceNode)screen.getDeviceView().getDeviceTree().getModel().getRoot();
            assertEquals(DomainNode.NODE_TYPE_DMVHOST_NODE, root.getType());
            assertEquals(5, screen.getDeviceView().getDeviceTable().getColumnCount());
            assertEquals(6, count(screen.m_MainToolBar, javax.swing.JButton.class));
            assertEquals(4, count(screen.m_MainMenuBar, javax.swing.JMenu.class));
            assertTrue(screen.getProgressBar().isShowing());
            assertTrue(screen.getProgressLabel().isShowing());
        }
        finally
        {
            GuiTestSupport.closeMainScreen(screen);
        }
    }

    @Test
    public void helpContentsAndF1OpenTheHelpWindow() throws Exception
    {
        final MainScreen screen = GuiTestSupport.startMainScreen(m_DataDir.getRoot());
        try
        {
            final ModalSupportHelpBroker broker = (ModalSupportHelpBroker)screen.getHelpBroker();
            final JMenuItem contents = (JMenuItem)GuiTestSupport.findButton(screen.m_HelpMenu.getPopupMenu(),
                                                                           SalsaResource.getString("MENU_ITEM_CONTENTS"));
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run()
                {
                    contents.doClick();
                }
            });
            assertTrue(broker.isDisplayed());
            assertEquals("use_help_DMV", broker.getCurrentID().id);

            SwingUtilities.invokeAndWait(new Runnable() {
                public void run()
                {
                    broker.setDisplayed(false);
                    JComponent root = screen.getRootPane();
                    root.dispatchEvent(new KeyEvent(root, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
                                                    0, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED));
                }
            });
            assertTrue(broker.isDisplayed());
            assertEquals("dmv_main_screen", broker.getCurrentID().id);
        }
        finally
        {
            GuiTestSupport.closeMainScreen(screen);
        }
    }

    @Test
    public void aboutBoxShowsTheVersionAndCtrlTOpensTheTraceDialog() throws Exception
    {
        final MainScreen screen = GuiTestSupport.startMainScreen(m_DataDir.getRoot());
        try
        {
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    screen.m_AboutAction.actionPerformed(new ActionEvent(screen, ActionEvent.ACTION_PERFORMED, ""));
                }
            });
            final Window about = GuiTestSupport.waitForWindowShowing(VersionStamp.getVersion());

            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    JComponent root = ((javax.swing.RootPaneContainer)about).getRootPane();
                    root.dispatchEvent(new KeyEvent(root, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
                                                    InputEvent.CTRL_MASK, KeyEvent.VK_T, KeyEvent.CHAR_UNDEFINED));
                }
            });
            Window trace = GuiTestSupport.waitForWindow(new GuiTestSupport.WindowTest() {
                public boolean matches(Window window)
                {
                    return window instanceof TraceDialog && window.isShowing();
                }
            });
            trace.dispose();
            about.dispose();
        }
        finally
        {
            GuiTestSupport.closeMainScreen(screen);
        }
    }

    @Test
    public void closingTheWindowSavesItsBoundsAndTheNextStartRestoresThem() throws Exception
    {
        final Rectangle bounds = new Rectangle(120, 90, 700, 480);
        final MainScreen screen = GuiTestSupport.startMainScreen(m_DataDir.getRoot());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                screen.setBounds(bounds);
            }
        });
        GuiTestSupport.closeMainScreen(screen);

        Hashtable preferences = (Hashtable)new DataStoreSynchProxy(false).get(PreferenceStore.APPLICATION_PREFERENCES_KEY);
        assertEquals(bounds, preferences.get(PreferenceStore.EMW_WINDOW_BOUNDS_KEY));

        MainScreen next = GuiTestSupport.startMainScreen(m_DataDir.getRoot());
        try
        {
            assertEquals(bounds, next.getBounds());
        }
        finally
        {
            GuiTestSupport.closeMainScreen(next);
        }
    }

    @Test
    public void unreadableDataStoreIsReportedAndTheProgramGoesOnWithANewOne() throws Exception
    {
        System.setProperty("zaltevo.datadir", m_DataDir.getRoot().getPath());
        for (String name : new String[] { DataStore.getFileName(), DataStore.getBackupFileName() })
        {
            FileOutputStream out = new FileOutputStream(name);
            out.write("garbage".getBytes("UTF-8"));
            out.close();
        }

        MainScreen.EXIT_VM_ON_CLOSE = false;
        MainScreen.main(new String[0]);
        Window box = GuiTestSupport.waitForWindow(new GuiTestSupport.WindowTest() {
            public boolean matches(Window window)
            {
                return window instanceof java.awt.Dialog && window.isShowing()
                    && SalsaResource.getString("TITLE_DATASTORE_CORRUPTION_ERROR").equals(((java.awt.Dialog)window).getTitle());
            }
        });
        GuiTestSupport.press(box, SalsaResource.getString("BUTTON_OK"));
        Window offer = GuiTestSupport.waitForWindowShowing(SalsaResource.getString("MESSAGE_INIT_AUTO_DISCOV"));
        GuiTestSupport.press(offer, SalsaResource.getString("BUTTON_NO"));

        MainScreen screen = (MainScreen)GuiTestSupport.waitForWindow(new GuiTestSupport.WindowTest() {
            public boolean matches(Window window)
            {
                return window instanceof MainScreen && window.isShowing();
            }
        });
        GuiTestSupport.closeMainScreen(screen);
        assertNotNull(new DataStoreSynchProxy(false).get(PreferenceStore.APPLICATION_PREFERENCES_KEY));
    }

    @Test
    public void editedCommentIsStoredAndStillThereAfterARestart() throws Exception
    {
        System.setProperty("zaltevo.datadir", m_DataDir.getRoot().getPath());
        NodeProvider nodeProvider = new NodeProvider(new DataStoreSynchProxy(false), 1);
        nodeProvider.createUnidentifiedNode("array-a");

        editComment(nodeProvider, "rack 4, lab");

        long end = System.currentTimeMillis() + 10000;
        String stored = null;
        while (stored == null && System.currentTimeMillis() < end)
        {
            Thread.sleep(100);
            DomainNode[] nodes = new NodeProvider(new DataStoreSynchProxy(false), 1).getNodes();
            stored = nodes[nodes.length - 1].getDescription();
        }
        assertEquals("rack 4, lab", stored);
    }

    @Test
    public void commentThatCannotBeWrittenIsReported() throws Exception
    {
        System.setProperty("zaltevo.datadir", m_DataDir.getRoot().getPath());
        NodeProvider nodeProvider = new NodeProvider(new DataStoreSynchProxy(false), 1);
        nodeProvider.createUnidentifiedNode("array-a");
        m_DataDir.delete();

        editComment(nodeProvider, "rack 5");

        Window box = GuiTestSupport.waitForWindow(new GuiTestSupport.WindowTest() {
            public boolean matches(Window window)
            {
                return window instanceof java.awt.Dialog && window.isShowing()
                    && SalsaResource.getString("TITLE_DATASTORE_WRITE_ERROR").equals(((java.awt.Dialog)window).getTitle());
            }
        });
        assertTrue(GuiTestSupport.holdsText(box, DataStore.getFileName()));
        GuiTestSupport.press(box, SalsaResource.getString("BUTTON_OK"));
    }

    /** Edits the comment of the last node in the Edit Comment dialog and presses OK. */
    private static void editComment(final NodeProvider nodeProvider, final String comment) throws Exception
    {
        final DomainNode node = nodeProvider.getNodes()[nodeProvider.getNodes().length - 1];
        final EditCommentDialog[] dialog = new EditCommentDialog[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                dialog[0] = new EditCommentDialog(null, null, node, nodeProvider);
                dialog[0].setVisible(true);
                ((JTextField)find(dialog[0], JTextField.class)).setText(comment);
            }
        });
        GuiTestSupport.press(dialog[0], SalsaResource.getString("BUTTON_OK"));
    }

    private static int count(java.awt.Container container, Class type)
    {
        int count = 0;
        for (java.awt.Component child : container.getComponents())
        {
            if (type.isInstance(child))
                count++;
        }
        return count;
    }

    private static java.awt.Component find(java.awt.Container container, Class type)
    {
        return GuiTestSupport.findComponent(container, type);
    }
}
