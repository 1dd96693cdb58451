package zaltevo.dmv;

import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.v0711api02.sam.main.MainFrame;
import zaltevo.v0820api07.sam.configuration.PhysicalController;
import zaltevo.v0820api07.sam.configuration.PhysicalDrive;
import zaltevo.v0820api07.sam.configuration.PhysicalObject;
import zaltevo.v0820api07.sam.configuration.PhysicalViewPanel;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Starts the Enterprise Management Window in the test's JVM and finds and
 * presses the windows and buttons it shows.
 */
public class GuiTestSupport
{
    public interface WindowTest
    {
        boolean matches(Window window);
    }

    /**
     * Starts the EMW as its main() does, on the given data directory, and
     * answers No to the offer of an automatic discovery.
     */
    public static MainScreen startMainScreen(File dataDir) throws Exception
    {
        return startMainScreen(dataDir, SalsaResource.getString("BUTTON_NO"));
    }

    /**
     * Starts the EMW as its main() does, on the given data directory, and
     * answers the offer of an automatic discovery with the given button.
     */
    public static MainScreen startMainScreen(File dataDir, String offerAnswer) throws Exception
    {
        System.setProperty("zaltevo.datadir", dataDir.getPath());
        MainScreen.EXIT_VM_ON_CLOSE = false;
        MainScreen.main(new String[0]);
        MainScreen screen = (MainScreen)waitForWindow(new WindowTest() {
            public boolean matches(Window window)
            {
                return window instanceof MainScreen && window.isShowing();
            }
        });
        Window offer = waitForWindowShowing(SalsaResource.getString("MESSAGE_INIT_AUTO_DISCOV"));
        press(offer, offerAnswer);
        flushEvents();
        return screen;
    }

    /** Exits the EMW as its window's close button does, and waits until it is gone. */
    public static void closeMainScreen(final MainScreen screen) throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                screen.dispatchEvent(new java.awt.event.WindowEvent(screen, java.awt.event.WindowEvent.WINDOW_CLOSING));
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (screen.isDisplayable() && System.currentTimeMillis() < end)
            Thread.sleep(50);
        if (screen.isDisplayable())
            throw new AssertionError("the main window did not close");
    }

    public static Window waitForWindow(WindowTest test) throws Exception
    {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end)
        {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++)
            {
                if (test.matches(windows[i]))
                    return windows[i];
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no such window");
    }

    /** Disposes, on the event thread, every window still displayable. */
    public static void disposeWindows() throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++)
                {
                    if (windows[i].isDisplayable())
                        windows[i].dispose();
                }
            }
        });
    }

    /** Waits for a showing dialog of the title. */
    public static Window waitForDialog(String title) throws Exception
    {
        return waitForWindow(window -> window instanceof Dialog && window.isShowing() && title.equals(((Dialog)window).getTitle()));
    }

    /** Waits for a showing window holding the given text in a text component. */
    public static Window waitForWindowShowing(final String text) throws Exception
    {
        return waitForWindow(new WindowTest() {
            public boolean matches(Window window)
            {
                return window.isShowing() && holdsText(window, text);
            }
        });
    }

    static boolean holdsText(Component component, String text)
    {
        if (component instanceof javax.swing.text.JTextComponent
            && ((javax.swing.text.JTextComponent)component).getText().contains(text))
            return true;
        if (component instanceof javax.swing.JLabel && text.equals(((javax.swing.JLabel)component).getText()))
            return true;
        if (component instanceof Container)
        {
            Component[] children = ((Container)component).getComponents();
            for (int i = 0; i < children.length; i++)
            {
                if (holdsText(children[i], text))
                    return true;
            }
        }
        return false;
    }

    /** @return the first component of the given type in the container. */
    public static Component findComponent(Container container, Class type)
    {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            if (type.isInstance(children[i]))
                return children[i];
            if (children[i] instanceof Container)
            {
                Component found = findComponent((Container)children[i], type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** @return true if a list of the window shows an entry with the given text. */
    public static boolean holdsListEntry(Window window, String text)
    {
        javax.swing.JList list = (javax.swing.JList)findComponent(window, javax.swing.JList.class);
        for (int i = 0; list != null && i < list.getModel().getSize(); i++)
        {
            if (text.equals(String.valueOf(list.getModel().getElementAt(i))))
                return true;
        }
        return false;
    }

    /** Selects the entry of the index in the (first) list of the window. */
    public static void selectListEntry(Window window, int index) throws Exception
    {
        javax.swing.JList list = (javax.swing.JList)findComponent(window, javax.swing.JList.class);
        SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(index));
    }

    /** Presses the button of the window that shows the given text. */
    public static void press(Window window, String buttonText) throws Exception
    {
        final AbstractButton button = findButton(window, buttonText);
        if (button == null)
            throw new AssertionError("no button " + buttonText);
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                button.doClick();
            }
        });
        flushEvents();
    }

    public static AbstractButton findButton(Container container, String text)
    {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            if (children[i] instanceof AbstractButton && text.equals(((AbstractButton)children[i]).getText()))
                return (AbstractButton)children[i];
            if (children[i] instanceof Container)
            {
                AbstractButton button = findButton((Container)children[i], text);
                if (button != null)
                    return button;
            }
        }
        return null;
    }

    /** Clicks the (enabled) menu item or button as the user does. */
    public static void click(AbstractButton item) throws Exception
    {
        org.junit.Assert.assertTrue(item.getText() + " is enabled", item.isEnabled());
        SwingUtilities.invokeLater(() -> item.doClick());
        flushEvents();
    }

    /** Types the texts into the editable text fields of the window, in their order, and presses the button. */
    public static void enter(Window window, String[] texts, String button) throws Exception
    {
        List<Component> fields = new ArrayList<Component>();
        collect(window, JTextComponent.class, fields);
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < texts.length; i++)
                ((JTextComponent)fields.get(i)).setText(texts[i]);
        });
        press(window, button);
    }

    /** Adds the components of the type in the container (editable ones of text components) to the list, in their order. */
    public static void collect(Container container, Class type, List<Component> found)
    {
        for (Component child : container.getComponents())
        {
            if (type.isInstance(child) && !(child instanceof JTextComponent && !((JTextComponent)child).isEditable()))
                found.add(child);
            else if (child instanceof Container)
                collect((Container)child, type, found);
        }
    }

    /** Waits until the event queue has handled what was posted so far. */
    public static void flushEvents() throws Exception
    {
        Thread.sleep(100);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
            }
        });
    }

    /** Selects the node with the given name in the EMW's device tree, its parents expanded. */
    public static void selectNode(MainScreen screen, final String name) throws Exception
    {
        final DeviceTree tree = screen.getDeviceView().getDeviceTree();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                for (int row = 0; row < tree.getRowCount(); row++)
                    tree.expandRow(row);
                for (int row = 0; row < tree.getRowCount(); row++)
                {
                    if (name.equals(((DeviceNode)tree.getPathForRow(row).getLastPathComponent()).getName()))
                        tree.setSelectionRow(row);
                }
            }
        });
    }

    /** Clicks the item with the given text of a menu of the window's menu bar. */
    public static void clickMenuItem(Window window, String text) throws Exception
    {
        final javax.swing.JMenuItem item = findMenuItem(window, text);
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                item.doClick();
            }
        });
        flushEvents();
    }

    /** @return the item with the given text of a menu of the window's menu bar. */
    public static javax.swing.JMenuItem findMenuItem(Window window, String text)
    {
        javax.swing.JMenuBar bar = (javax.swing.JMenuBar)findComponent(window, javax.swing.JMenuBar.class);
        for (int m = 0; m < bar.getMenuCount(); m++)
        {
            for (int i = 0; bar.getMenu(m) != null && i < bar.getMenu(m).getItemCount(); i++)
            {
                javax.swing.JMenuItem item = bar.getMenu(m).getItem(i);
                if (item != null && text.equals(item.getText()))
                    return item;
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    /** Waits up to 10 s until the condition holds; fails, saying what was awaited, if it does not. */
    public static void waitFor(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception
    {
        for (int i = 0; i < 100 && !condition.call(); i++)
            Thread.sleep(100);
        if (!condition.call())
            throw new AssertionError(what);
    }

    /** @return the showing window of the type, or null. */
    public static Window showing(Class type)
    {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++)
        {
            if (type.isInstance(windows[i]) && windows[i].isShowing())
                return windows[i];
        }
        return null;
    }

    /** Opens the Array Management Window on the facade, as the array's coupler makes and starts it. */
    public static MainFrame openArrayWindow(StorageArrayFacade facade) throws Exception
    {
        MainFrame[] frame = new MainFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = new MainFrame(facade);
            frame[0].start(new Hashtable());
        });
        flushEvents();
        return frame[0];
    }

    /** Discovers the controllers at the addresses in the EMW: the node of the array of that name. */
    public static SADeviceNode discoverArray(MainScreen screen, String name, String... addresses) throws Exception
    {
        NodeProvider nodeProvider = screen.getDeviceModel().getNodeProvider();
        for (String address : addresses)
            nodeProvider.discoverDevices(InetAddress.getByName(address));
        for (DomainNode node : nodeProvider.getNodes())
        {
            if (name.equals(node.getName()))
                return (SADeviceNode)node;
        }
        throw new AssertionError("no array " + name);
    }

    /** Opens the array's Array Management Window as Manage does: the window, once it shows. */
    public static MainFrame manage(SADeviceNode node) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                node.invokeManagementApp();
            }
            catch (Exception e)
            {
                throw new AssertionError(e);
            }
        });
        return (MainFrame)waitForWindow(window -> window instanceof MainFrame && window.isShowing());
    }

    /** Selects the first node of the view's tree whose label starts with the text. */
    public static void selectTreeNode(Container view, String label) throws Exception
    {
        JTree tree = (JTree)findComponent(view, JTree.class);
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < tree.getRowCount(); row++)
            {
                if (tree.getPathForRow(row).getLastPathComponent().toString().startsWith(label))
                {
                    tree.setSelectionRow(row);
                    return;
                }
            }
            throw new AssertionError("no node " + label);
        });
        flushEvents();
    }

    /** Clicks the drive of the view's physical view (or, with controller, the controller), in tray and slot order. */
    public static void selectSlot(Container view, boolean controller, int index) throws Exception
    {
        List<Component> slots = new ArrayList<Component>();
        Container physical = (Container)findComponent(view, PhysicalViewPanel.class);
        for (Component tray : physical.getComponents())
            for (Component slot : ((Container)tray).getComponents())
                if (controller ? slot instanceof PhysicalController && ((PhysicalController)slot).getControllerInfo() != null
                    : slot instanceof PhysicalDrive && ((PhysicalDrive)slot).getDriveInfo() != null)
                    slots.add(slot);
        PhysicalObject slot = (PhysicalObject)slots.get(index);
        // a click on the selected slot unselects it: the next selects it again
        do
            SwingUtilities.invokeAndWait(() -> slot.dispatchEvent(
                new MouseEvent(slot, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
        while (!slot.isSelected());
        flushEvents();
    }
}
