/*
 * Base for mapping dialogs that run an array operation in a background task and react to its end
 * through done and handleException. Subclasses show the busy window before starting a task. done
 * closes it and also closes the dialog unless m_CloseAfterOperation was cleared, while
 * handleException clears that flag, reports the error and closes the busy window. It also derives
 * a feature enable ID from the array's world wide name, focuses a chosen widget when the window
 * opens, and defers escape listener setup to the event queue.
 */
package zaltevo.v0711api02.sam.mapping;

import zaltevo.v0800api05.sam.mapping.Resource;
import zaltevo.dmv.util.BusyWindow;
import zaltevo.v0711api02.sam.MessageBox;
import zaltevo.dmv.util.ParentModalDialog;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.v0820api07.sam.jal.Convert;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class MappingModalDialog extends ParentModalDialog implements BackgroundTaskComplete
{
    /**
     * Starts true; handleException sets it false, so a failed operation never closes the dialog.
     */
    protected boolean                   m_CloseAfterOperation = true;
    BusyWindow                          m_BusyWindow;
    JComponent                          m_DefaultFocusWidget;
    String                              m_FeatureEnableID;

    public MappingModalDialog(Window parentWindow, StorageArrayInfo storageArray)
    {
        super(parentWindow);

        // Uppercase hex of the world wide name, computed once here for use in the
        // too-many-partitions message.
        m_FeatureEnableID = Convert.toHexNoSpaces(
            storageArray.getSafeId().getWorldWideName()).toUpperCase();
        addWindowListener(new DialogWindowListener(this));
    }

    static class DialogWindowListener extends WindowAdapter
    {
        private MappingModalDialog dialog;
        DialogWindowListener(MappingModalDialog dialog)
        {
            this.dialog = dialog;
            this.dialog = dialog;
        }
        /**
         * Focus is requested when the window opens, once the widget is showing, rather than when
         * setInitialFocus is called.
         */
        public void windowOpened(WindowEvent e)
        {
            if (dialog.m_DefaultFocusWidget != null)
            {
                dialog.m_DefaultFocusWidget.requestFocus();
            }
        }
    }

    protected void showBusyWindow()
    {
        // Created on first use and reused until closeBusyWindow discards it.
        if (m_BusyWindow == null)
        {
            m_BusyWindow = new BusyWindow(this);
        }
        m_BusyWindow.setVisible(true);
        m_BusyWindow.toFront();
    }

    private void closeBusyWindow()
    {
        if (m_BusyWindow != null)
        {
            m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
            // Cleared after closing so the next showBusyWindow builds a new window and a repeated
            // close does nothing.
            m_BusyWindow = null;
        }
    }

    public void done()
    {
        closeBusyWindow();
        if (m_CloseAfterOperation)
        {
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
    }

    public void handleException(Exception e)
    {
        //used for formatting MessageBox text
        Object[] args = new Object[1];
        // Cleared so that a later done() keeps the dialog open after a failure.
        m_CloseAfterOperation = false;
        if (e instanceof ManagementOperationFailedException)
        {
            ManagementOperationFailedException mop = (ManagementOperationFailedException)e;
            // Management failures get a message looked up by their return code; any other
            // exception is shown by its toString text.
            String errString = SamResource.getErrorString(mop.getJALReturnCode());
            // too many partitions: append the feature enable identifier
            if (mop.getJALReturnCode().getValue() == 89)
            {
                args[0] = m_FeatureEnableID;
                errString += MessageFormat.format(Resource.getString("ERROR_STRING_TOO_MANY_PARTITIONS"),
                                                  args);
            }

            MessageBox msg = new MessageBox(this, SamResource.getGlobalString("ERROR"), errString,
                                            18, 4, 10);
            msg.setVisible(true);
        }
        else
        {
            MessageBox msg = new MessageBox(this,SamResource.getGlobalString("ERROR"),
                                            e.toString(), 18, 4, 10);
            msg.setVisible(true);
        }
        closeBusyWindow();
    }

    public void setInitialFocus(JComponent component)
    {
        m_DefaultFocusWidget = component;
    }

    class EscapeRunnable implements Runnable
    {
        JComponent m_Comp;
        MappingModalDialog m_Dialog;

        public EscapeRunnable(JComponent component, MappingModalDialog dialog)
        {
            m_Comp = component;
            m_Dialog = dialog;
        }

        public void run()
        {
            m_Dialog.addEscapeListener(m_Comp);
        }
    }

    /**
     * Queued with invokeLater, so the listener is added only after the code now running on the
     * event thread, such as a calling constructor, has finished.
     */
    public void createEscapeListener(JComponent component)
    {
        SwingUtilities.invokeLater(new EscapeRunnable(component, this));
    }
}
