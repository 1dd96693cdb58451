package zaltevo.dmv.util;

import zaltevo.dmv.SalsaResource;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;

/**
 * Message box whose responses 14, 15 and 23 can wait for a background task. The task reports back
 * through done() or handleException().
 */
public class ConfirmationBox extends MessageBox implements
        BackgroundTaskComplete
{
    /// Attributes
    ActionListener m_Listener = null;
    BusyWindow m_BusyWindow = null;
    Window m_ConfirmationBoxWindowParent;

    // Methods

    /**
     * Constructor using an icon reference to define the bitmap
     *
     * @param parent
     *            Parent window of this message box
     * @param title
     *            Message box title
     * @param message
     *            Message contents
     * @param iconType
     *            Predefined icon type, see MessageBox.
     * @param buttonTypes
     *            Predefined button types, see MessageBox.
     * @param defaultButton
     *            Define which button should be initially selected.
     */
    public ConfirmationBox(Window parent, String title, String message,
            int iconType, int buttonTypes, int defaultButton)
    {
        super(parent, title, message, iconType, buttonTypes, defaultButton);

        // Cache reference to dialog's window parent.
        m_ConfirmationBoxWindowParent = parent;

        // The close button does nothing by itself.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    /**
     * Constructor - use an image instance to define the bitmap
     *
     * @param parent
     *            Parent window of this message box
     * @param title
     *            Message box title
     * @param message
     *            Message contents
     * @param icon
     *            Icon instance
     * @param buttonTypes
     *            See MessageBox for predefined button types.
     * @param defaultButton
     *            Define which button should be initially selected.
     */
    public ConfirmationBox(Window parent, String title, String message,
            Icon icon, int buttonTypes, int defaultButton)
    {
        super(parent, title, message, icon, buttonTypes, defaultButton);

        // Cache reference to dialog's window parent.
        m_ConfirmationBoxWindowParent = parent;

        // The close button does nothing by itself.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    /**
     * Overriden so that for the responses 14, 15 and 23 the box is not closed
     * directly: if a listener is registered, a busy window is displayed and an
     * action event is fired; the box is closed later by done().
     */
    protected void closeWindow()
    {
        // For these responses ONLY, must ensure background
        // task is complete before closing message box.
        if ((m_Response != 14) && (m_Response != 15)
                && (m_Response != 23))
        {
            // Every other response closes the box at once.
            super.closeWindow();
        }
        else
        {
            // Without a registered listener, these responses also close at once.
            if (m_Listener != null)
            {
                // Set up busy window - component instance doesn't matter,
                // so just pass in 'this' reference here.
                m_BusyWindow = new BusyWindow(this);

                // Kick off busy window.
                m_BusyWindow.setVisible(true);

                // Generate the appropriate event.
                m_Listener.actionPerformed(new ActionEvent(this,
                        ActionEvent.ACTION_PERFORMED, ""));
                // The box stays open, disabled under the busy window, until done() is called.
                return;
            }
            super.closeWindow();
        }
    }

    /**
     * Indicates when the background task associated is complete. If the busy
     * window is being displayed, set this to be invisible and dispose of it.
     */
    public void done()
    {
        if (m_BusyWindow != null)
        {
            // Hiding before dispose() re-enables this box; dispose() clears the busy window's
            // parent reference.
            m_BusyWindow.setVisible(false);
            m_BusyWindow.dispose();
        }
        // Closes the box whether or not a busy window was shown.
        super.closeWindow();
    }

    /**
     * Reports an exception thrown by the background task. Displays the
     * exception in a MessageBox and then closes this box through done().
     *
     * @param e
     *            Exception thrown during background processing.
     */
    public void handleException(Exception e)
    {
        MessageBox dialog = new MessageBox(m_ConfirmationBoxWindowParent,
                SalsaResource.getString("TITLE_CONFIRMATIONBOX_EXCEPTION"), e
                        .toString(), 19,
                6, 11, true);
        dialog.setVisible(true);
        done();
    }

    /**
     * Method by which an external ActionListener can be registered to fire an
     * ActionEvent subsequent to the processing of a background task.
     *
     * @param listener
     *            ActionListener to which this class should fire an event
     */
    public void setActionListener(ActionListener listener)
    {
        // A null listener restores the immediate close for responses 14, 15 and 23.
        m_Listener = listener;
    }
}
