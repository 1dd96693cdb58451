/*
 * Shows a modal dialog for choosing the storage array's default host port type, and sends the
 * chosen combo index to the facade on a BackgroundTask. The first constructor builds the host type
 * list from translated labels. When every label is empty, the list is replaced by a single
 * placeholder entry. The second constructor reuses that layout and can add a "do not show again"
 * check box, whose answer is saved in the main window's preference store when the dialog closes.
 * setVisible decides whether the dialog appears at all: it shows a message instead while a
 * partitions feature is enabled or the labels are empty. The dialog itself receives the task's
 * done and handleException callbacks.
 */
package zaltevo.v0711api02.sam.main;

import zaltevo.dmv.util.BusyWindow;
import zaltevo.v0711api02.sam.MessageBox;
import zaltevo.v0711api02.sam.PreferenceStoreProvider;
import zaltevo.dmv.util.ParentModalDialog;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0711api02.sam.mapping.HostTypeLabelTranslator;
import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DefaultHostTypeDialog extends ParentModalDialog
    implements ActionListener, BackgroundTaskComplete
{
    /**
     * Assigned at the end of the first constructor and used by setVisible and the background task.
     */
    StorageArrayFacade m_Facade;
    private JButton m_OkButton;
    private JButton m_CancelButton;
    JComboBox m_HostTypeCombo;
    private String[] m_HostTypeChoices;
    private BusyWindow m_BusyWindow;
    private Window m_ParentWindow;
    /**
     * Starts true and becomes false once any translated label is non-empty, so it also stays true
     * when the array reports no host port types at all; it controls both the combo contents and
     * whether setVisible shows the dialog.
     */
    private boolean m_EmptyTypeString = true;

    /**
     * Whether the create volume wizard offers this dialog (a Boolean, true when absent).
     */
    private static final String CREATE_VOLUME_HOST_DIALOG_KEY =
            "zaltevo.v0800api05.sam.volume.CreateVolumeWizard_HOST_DIALOG";

    public DefaultHostTypeDialog(Window _parentWindow,
            StorageArrayFacade _facade,
            StorageArrayInfo _storageArrayInfo,
            HelpBroker _broker)
    {
        super(_parentWindow);

        m_ParentWindow = _parentWindow;

        // Set up host types drop down
        m_HostTypeChoices
                = new String[_storageArrayInfo.getHostPortType().length];

        // Labels keep the order of the array's port types, and the combo adds them in that order,
        // so the combo's selected index matches the array index that changeHostPortType sends.
        for(int i=0; i<_storageArrayInfo.getHostPortType().length; i++)
        {
            m_HostTypeChoices[i]
                    = HostTypeLabelTranslator.getTranslatedLabel(
                              _storageArrayInfo.getHostPortType()[i].getValue());
            // Assume that the host type list is either all empty strings
            // (unlabeled) OR none of them.
            if(m_HostTypeChoices[i].length() > 0)
            {
                m_EmptyTypeString = false;
            } // if(..)
        } // for(..)

        // Set up the dialog
        setTitle(Resource.getString("DEFAULT_HOST_PORT_TYPE_TITLE"));
        this.getContentPane().setLayout(new BoxLayout(getContentPane(),
                                        BoxLayout.X_AXIS));
        this.getContentPane().add(Box.createHorizontalStrut(20));

        // Help
        if (_broker != null)
        {
            _broker.enableHelpKey(
                getRootPane(), "change_def_host_type", null);
        }
        // The top layer (vertical box)
        Box vBox = Box.createVerticalBox();
        vBox.add(Box.createVerticalStrut(15));

        // The horizontal box containing the label
        Box hBox = Box.createHorizontalBox();
        hBox.add(new JLabel(Resource.getString(
                                "DEFAULT_HOST_PORT_TYPE_NEW_PORT_TYPE")));
        hBox.add(Box.createHorizontalGlue());
        vBox.add(hBox);

        vBox.add(Box.createVerticalStrut(2));

        hBox = Box.createHorizontalBox();
        m_HostTypeCombo = new JComboBox();
        // If all strings are empty strings, only provide a single
        // dialog box telling the user to update NVSRAM
        if(! m_EmptyTypeString)
        {
            for(int i=0; i<m_HostTypeChoices.length; i++)
            {
                m_HostTypeCombo.addItem(m_HostTypeChoices[i]);
            } // for(..)
            m_HostTypeCombo.setMaximumRowCount(3);
            // The default index from the array info selects the matching label, so the dialog
            // opens showing the current default type.
            m_HostTypeCombo.setSelectedItem(
                m_HostTypeChoices[_storageArrayInfo.getDefaultHostPortTypeIndex()]);
        } // if(..)
        else
        {
            // The placeholder is the only item, so in this case the combo shows no real host type.
            m_HostTypeCombo.addItem(Resource.getString(
                    "DEFAULT_HOST_PORT_TYPE_EMPTY_TYPE_STRING"));
        } // else

        hBox.add(m_HostTypeCombo);
        setInitialFocusTo(m_HostTypeCombo);
        hBox.add(Box.createHorizontalGlue());
        hBox.add(Box.createHorizontalStrut(150));
        vBox.add(hBox);

        vBox.add(Box.createVerticalStrut(10));

        hBox = Box.createHorizontalBox();
        m_OkButton = new JButton(Resource.getString("OK"));
        m_OkButton.addActionListener(this);
        hBox.add(m_OkButton);
        hBox.add(Box.createHorizontalStrut(10));
        m_CancelButton = new JButton(Resource.getString("CANCEL"));
        m_CancelButton.addActionListener(this);
        hBox.add(m_CancelButton);
        hBox.add(Box.createHorizontalStrut(10));

        //Help Button
        JButton helpButton = new JButton(Resource.getString("HELP"));
        helpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
        hBox.add(helpButton);
        if (_broker != null)
        {
            _broker.enableHelpOnButton(helpButton,
                                       "change_def_host_type", null);
        }
        CSH.setHelpIDString(helpButton, "change_def_host_type");

        vBox.add(hBox);
        vBox.add(Box.createVerticalStrut(10));
        this.getContentPane().add(vBox);
        this.getContentPane().add(Box.createHorizontalStrut(20));

        addEscapeListener(m_HostTypeCombo);
        setSize(getPreferredSize());
        setResizable(false);

        // Set up facade
        m_Facade = _facade;
    }

    /**
     * The dialog as the create volume wizard offers it after the array's
     * first volume: a "do not show again" box, whose answer is kept in the
     * preferences of the main window (a PreferenceStoreProvider) under
     * preferenceKey.
     */
    public DefaultHostTypeDialog(Window _parentWindow,
            final Window _mainWindow,
            StorageArrayFacade _facade,
            StorageArrayInfo _storageArrayInfo,
            HelpBroker _broker,
            boolean _offerDoNotShowAgain)
    {
        // The whole layout and facade setup comes from the first constructor; this one only wraps
        // it.
        this(_parentWindow, _facade, _storageArrayInfo, _broker);

        // Both conditions must hold; otherwise the dialog is the same as one built by the first
        // constructor.
        if (_offerDoNotShowAgain && _mainWindow instanceof PreferenceStoreProvider)
        {
            final JCheckBox doNotShowAgain = new JCheckBox(
                    Resource.getString("DEFAULT_HOST_PORT_TYPE_DO_NOT_SHOW_AGAIN"));
            JPanel content = new JPanel(new BorderLayout());
            // The existing content pane becomes the center of a new panel with the check box below
            // it, and the size is recomputed at the end because the check box adds height.
            content.add(getContentPane(), BorderLayout.CENTER);
            doNotShowAgain.setBorder(BorderFactory.createEmptyBorder(0, 20, 10, 20));
            content.add(doNotShowAgain, BorderLayout.SOUTH);
            setContentPane(content);
            addWindowListener(new WindowAdapter()
            {
                // Stores the inverse of the check box: checking "do not show again" saves false
                // under the key.
                public void windowClosed(WindowEvent e)
                {
                    ((PreferenceStoreProvider)_mainWindow).getPreferenceStore().put(
                            CREATE_VOLUME_HOST_DIALOG_KEY,
                            new Boolean(!doNotShowAgain.isSelected()));
                }
            });
            setSize(getPreferredSize());
        }
    }

    /**
     * OK shows the busy window before starting the task, so the task's callbacks always find it
     * set; Cancel closes the dialog with a WINDOW_CLOSING event.
     */
    public void actionPerformed(ActionEvent _e)
    {
        Object object = _e.getSource();

        if(object == m_OkButton)
        {
            showBusyWindow();
            changeHostPortType();
        }
        else if(object == m_CancelButton)
        {
            dispatchEvent(new WindowEvent(
                                  this, WindowEvent.WINDOW_CLOSING));
        }
    }

    public void changeHostPortType()
    {
        final BackgroundTask backgroundTask
                = new BackgroundTask(this)
        {
            public void performOp()
            throws ManagementOperationFailedException
            {

                // The combo index is read when performOp runs and passed with a null first
                // argument.
                m_Facade.setHostPortType(
                        null,
                        m_HostTypeCombo.getSelectedIndex());
            } // public void performOp()  throws ManagementOperationFailedException
        };

        backgroundTask.start();

    } // public void changeHostPortType()

    /**
     * The null check covers callbacks that arrive before any busy window has been created.
     */
    private void closeBusyWindow()
    {
        // Close the busy window
        if(m_BusyWindow != null)
        {
            m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow,
                                       WindowEvent.WINDOW_CLOSING));
        } // if(..)
    } // private void closeBusyWindow()


    /**
     * On success the busy window and then the dialog are closed, with no confirmation message.
     */
    public void done()
    {
        closeBusyWindow();

        dispatchEvent(new WindowEvent(
                              this, WindowEvent.WINDOW_CLOSING));
    }

    /**
     * Shows the error while the busy window is still open and then closes it; the dialog itself
     * stays open, so the user can press OK again or Cancel.
     */
    public void handleException(Exception _e)
    {
        String errorMsg;
        // Get the error string and include it in the message box.
        if(_e instanceof ManagementOperationFailedException)
        {
            errorMsg = SamResource.getErrorString(
                               ((ManagementOperationFailedException)_e).
                               getJALReturnCode());
            MessageBox msgBox
                    = new MessageBox(this,
                                     SamResource.getGlobalString("ERROR"),
                                     errorMsg, 18, 4,
                                     10);
            msgBox.setVisible(true);
        } // if(..)
        else
        {
            errorMsg = _e.toString();
            MessageBox msgBox
                    = new MessageBox(this,
                                     SamResource.getGlobalString("ERROR"),
                                     errorMsg, 18, 4,
                                     10);
            msgBox.setVisible(true);
        } // else

        closeBusyWindow();

    } // public void handleException(Exception _e)

    /**
     * The facade is queried on each call, so the partitions check reflects the array at the moment
     * of showing. Both refusal branches need visible to be true, so hiding always reaches super.
     * For example, with a partitions feature enabled, a call to setVisible(true) shows only the
     * refusal message, owned by the parent window, and the dialog never appears.
     */
    public void setVisible(boolean visible)
    {

        // Changing the default host type is not allowed while any
        // partitions feature is enabled.
        boolean enabled
                = m_Facade.getStorageArrayInfo().isAnyPartitionsFeatureEnabled();

        if(visible && enabled)
        {
            MessageBox msgBox
                    = new MessageBox(m_ParentWindow,
                                     Resource.getString("DEFAULT_HOST_PORT_TYPE_NOT_ALLOWED_TITLE"),
                                     Resource.getString(
                                             "DEFAULT_HOST_PORT_TYPE_HET_HOSTS_ENABLED"),
                                     18, 4,
                                     10);
            msgBox.setVisible(true);
        } // if(..)
        else if(visible && m_EmptyTypeString)
        {
            MessageBox msgBox
                    = new MessageBox(m_ParentWindow,
                                     Resource.getString(
                                             "DEFAULT_HOST_PORT_TYPE_UPDATE_NVSRAM_TITLE"),
                                     Resource.getString(
                                             "DEFAULT_HOST_PORT_TYPE_UPDATE_NVSRAM_MESSAGE"),
                                     3, 4,
                                     10);
            msgBox.setVisible(true);
        } // else if(..)
        else
        {
            super.setVisible(visible);
        }
    }

    void showBusyWindow()
    {
        // One busy window is created and then reused, so a second OK after an error shows the same
        // instance again.
        if (m_BusyWindow == null)
        {
            m_BusyWindow = new BusyWindow(this);
        } // if(..)

        m_BusyWindow.setVisible(true);
        m_BusyWindow.toFront();

    } // void showBusyWindow()

}
