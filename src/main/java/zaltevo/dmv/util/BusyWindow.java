package zaltevo.dmv.util;

import zaltevo.dmv.SalsaResource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.border.BevelBorder;

/**
 * Undecorated window with a busy icon and message, centred over its parent. The parent is disabled
 * while this window is shown and re-enabled when it is hidden.
 */
public class BusyWindow extends JWindow
{
    // Fields

    private Component            m_Parent                = null;

    /**
     * Set only when the parent is a Window; see BusyWindow(Window).
     */
    private ParentWindowListener m_ParentListener        = null;

    private BusyWindowListener   m_BusyWindowListener    = null;

    /**
     * When true, the parent gets focus again each time this window is hidden.
     */
    private boolean              m_PopParent             = true;

    /**
     * Set once dispose() has completed; imageUpdate() checks it.
     */
    private boolean              m_BusyWindowDisposed;

    // Methods

    /**
     * Constructor
     *
     * @param parent
     *            Parent of the busy window being created.
     */
    public BusyWindow(Component parent)
    {
        constructBusyWindow(parent);
    }

    /**
     * Constructor
     *
     * @param parent
     *            Parent of the busy window being created.
     * @param popParent
     *            Should parent get the focus after the busy window is hidden.
     */
    public BusyWindow(Component parent, boolean popParent)
    {
        constructBusyWindow(parent);
        // Assigned after construction, since constructBusyWindow() leaves the default of true.
        m_PopParent = popParent;
    }

    /**
     * Constructor
     *
     * @param parent
     *            Parent window of the busy window being created.
     */
    public BusyWindow(Window parent)
    {
        constructBusyWindow(parent);
        // Lets the parent raise this window when activated and dispose it when the parent closes.
        m_ParentListener = new ParentWindowListener(this);
        parent.addWindowListener(m_ParentListener);
    }

    private void constructBusyWindow(Component parent)
    {
        JTextArea busyWindowTextArea = new JTextArea();
        JPanel mainPanel = new JPanel();
        JPanel contentPanel = new JPanel();
        JLabel busyIconLabel = new JLabel();
        JLabel busyMessageLabel = new JLabel();

        m_Parent = parent;
        m_BusyWindowDisposed = false;

        mainPanel.setLayout(new BorderLayout());
        contentPanel.setLayout(new BorderLayout(10, 10));
        // Temporary size, replaced by the preferred size once the layout is revalidated below.
        setSize(100, 50);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add("Center", mainPanel);
        mainPanel.setBorder(javax.swing.BorderFactory
                .createBevelBorder(BevelBorder.RAISED));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        busyIconLabel.setIcon(SalsaResource.getIcon(getClass(), "ICON_BUSY"));
        contentPanel.add("West", busyIconLabel);
        busyMessageLabel.setText(SalsaResource.getString("MESSAGE_BUSY_WORKING"));
        contentPanel.add("Center", busyMessageLabel);
        mainPanel.add("Center", contentPanel);

        m_BusyWindowListener = new BusyWindowListener(this);
        addWindowListener(m_BusyWindowListener);

        getRootPane().revalidate();
        // Sizes the window to fit the icon and message.
        setSize(getPreferredSize());
    }

    /**
     * Disposes of the busy window and all of its components.
     */
    public void dispose()
    {
        Container contentPane = getContentPane();
        // The parent listener is detached so the parent no longer holds a reference to this
        // window.
        if (m_Parent != null)
        {
            if (m_Parent instanceof Window)
            {
                ((Window) m_Parent).removeWindowListener(m_ParentListener);
            }
            m_ParentListener = null;
        }
        removeWindowListener(m_BusyWindowListener);
        m_BusyWindowListener = null;
        if (contentPane != null)
        {
            removeComponents(contentPane);
        }
        m_Parent = null;

        super.dispose();
        // Marked only after super.dispose(); from then on imageUpdate() returns false.
        m_BusyWindowDisposed = true;
    }

    // This is a poor man's way of just destroying the BusyWindow in
    // one statement...When the Component finally completes being
    // painted, the image updates should stop...
    public boolean imageUpdate(Image img, int infoflags, int x, int y,
            int width, int height)
    {
        if (m_BusyWindowDisposed)
        {
            // Returning false tells the image producer this observer needs no further updates,
            // which ends repaints of the busy icon.
            return false;
        }
        return super.imageUpdate(img, infoflags, x, y, width, height);
    }

    public boolean isDisposed()
    {
        return m_BusyWindowDisposed;
    }

    private void recenterOverParent()
    {
        Point location = null;
        // Precondition: m_Parent is non-null, which no longer holds after dispose().
        Rectangle parentBounds = m_Parent.getBounds();
        if (m_Parent.isShowing())
        {
            // getLocationOnScreen() throws for a component that is not showing, so the location in
            // its own container is used instead.
            location = m_Parent.getLocationOnScreen();
        }
        else
        {
            location = m_Parent.getLocation();
        }
        // Centres on the parent: a 400x300 parent at (100, 200) and a 120x40 window give (100 +
        // 200 - 60, 200 + 150 - 20) = (240, 330).
        location.x = (location.x + (parentBounds.width / 2))
                - (getBounds().width / 2);
        location.y = (location.y + (parentBounds.height / 2))
                - (getBounds().height / 2);
        setLocation(location.x, location.y);
    }

    /**
     * Recursively removes all child components of the specified container.
     */
    private void removeComponents(Container component)
    {
        Component children[] = component.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            Component cmp = children[i];
            if (cmp != null)
            {
                // Each child is removed from this container before its own children are cleared.
                component.remove(cmp);
                if (cmp instanceof Container)
                {
                    removeComponents((Container) cmp);
                }
            }
        }
    }

    // Disables the parent while the busy window is shown and re-enables it
    // when the busy window is hidden.
    public void setVisible(boolean newVisibleState)
    {
        if (newVisibleState)
        {
            recenterOverParent();
            // Showing requires a parent; after dispose() m_Parent is null and this throws
            // NullPointerException.
            m_Parent.setEnabled(false);
        }
        else if (m_Parent != null)
        {
            // Re-enable the parent; give it the focus only if it should be
            // popped.
            m_Parent.setEnabled(true);
            if (m_PopParent)
            {
                m_Parent.requestFocus();
            }
        }
        super.setVisible(newVisibleState);
    }

    /**
     * The listener for this window.
     */
    static class BusyWindowListener extends WindowAdapter
    {
        private final BusyWindow window;

        BusyWindowListener(BusyWindow window)
        {
            this.window = window;
        }

        public void windowClosing(WindowEvent e)
        {
            // The parent listener is removed first, so a later parent activation does not try to
            // raise this window.
            if (window.m_Parent instanceof Window)
            {
                ((Window) window.m_Parent).removeWindowListener(window.m_ParentListener);
            }

            // -- Hide the busy window.
            //
            if (e.getWindow().isVisible())
            {
                // Hiding first re-enables the parent while m_Parent is still set, because
                // dispose() clears it.
                e.getWindow().setVisible(false);
            }

            // -- Remove this window listener.
            //
            e.getWindow().removeWindowListener(this);

            // -- Get ready for garbage collection.
            //
            window.dispose();
        }
    }

    /**
     * The listener for the main window (i.e. the parent window).
     */
    static class ParentWindowListener extends WindowAdapter
    {
        private final BusyWindow window;

        ParentWindowListener(BusyWindow window)
        {
            this.window = window;
        }

        public void windowActivated(WindowEvent e)
        {
            // Keeps the busy window above the parent whenever the parent is activated.
            if (window.isVisible())
            {
                window.toFront(); // need this to put Busy window up front
                window.requestFocus();
            }
        }

        public void windowClosing(WindowEvent e)
        {
            if (window.isVisible())
            {
                // Hiding before dispose() re-enables the parent.
                window.setVisible(false);
            }

            // -- Remove this window listener.
            //
            e.getWindow().removeWindowListener(this);

            // -- Get ready for garbage collection.
            //
            window.dispose();
        }
    }
}
