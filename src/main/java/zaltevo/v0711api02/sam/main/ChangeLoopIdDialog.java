/*
 * Shows a modal dialog for choosing a controller host interface's preferred loop ID and applies
 * the choice to the array. Three radio buttons pick between a numeric ID from the spin box and two
 * sentinel modes. The button listener keeps the pending choice in m_SelectedValue. OK applies it
 * only if it differs from m_CurrentValue, asking for confirmation first when a sentinel mode is
 * chosen. The facade call runs on a BackgroundTask while a busy window is shown.
 * UpdateLoopIDComplete then closes the busy window, reports the result and closes the dialog, and
 * on success copies the new value into m_CurrentValue for getValue.
 */
package zaltevo.v0711api02.sam.main;

import zaltevo.dmv.util.BusyWindow;
import zaltevo.v0711api02.sam.MessageBox;
import zaltevo.dmv.util.ParentModalDialog;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.v0711api02.sam.SpinBox;
import zaltevo.v0820api07.sam.jal.ControllerInfo;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ChangeLoopIdDialog extends ParentModalDialog
{

    ////////////////////////////////////
    ////         Attributes         ////
    ////////////////////////////////////
    private final int N_PORT_ONLY = 0x07E;
    /**
     * N_PORT_ONLY is 0x07E (126) and this is 0x07F (127), one and two above the spin box maximum
     * of 125, so neither can be picked as an ordinary ID; m_SelectedValue and m_CurrentValue each
     * hold either a spin box number or one of these two.
     */
    private final int SET_DURING_INITIALIZATION = 0x07F;
    StorageArrayFacade m_Facade;
    ControllerInfo m_Controller;
    private JPanel m_ButtonsPanel;
    private JPanel m_RadioButtonPanel;
    private JButton m_OkButton;
    private JButton m_CancelButton;
    private JButton m_HelpButton;
    private JRadioButton m_NormalButton;
    private JRadioButton m_NPortButton;
    private JRadioButton m_SetDuringLoopButton;
    private ButtonGroup m_ButtonGroup;
    private SpinBox m_SpinBox;
    /**
     * The value OK would apply, read by the background task; radio actions change it, and OK
     * refreshes it from the spin box when Normal is selected.
     */
    int m_SelectedValue;
    private ButtonListener m_ButtonListener = new ButtonListener();
    /**
     * Only done() changes this after construction, so it holds the controller's value as last
     * confirmed by a successful update.
     */
    private int m_CurrentValue;
    private int m_ValueChangedTo;
    /**
     * A new busy window is created for each update attempt in updatePreferredLoopID.
     */
    private BusyWindow m_BusyWindow;
    private Window m_Parent;
    byte[] m_ioInterface;


    ////////////////////////////////////
    ////        Public Methods      ////
    ////////////////////////////////////
    public ChangeLoopIdDialog(Window _parent, StorageArrayFacade _facade,
                              ControllerInfo _controller, byte[] _ioInterface,
                              int _currentValue, HelpBroker _broker)
    {
        super(_parent);

        m_Parent = _parent;

        m_Facade = _facade;
        m_Controller = _controller;
        m_ioInterface = _ioInterface;
        m_CurrentValue = _currentValue;
        // Both start equal, so pressing OK without changing anything closes the dialog without
        // calling the controller.
        m_SelectedValue = _currentValue;
        // Create main dialog panel
        this.getContentPane().setLayout(new BorderLayout());
        setVisible(false);

        // Set up dialog window size (taller on UNIX_SV)
        if (System.getProperty("os.name").indexOf("UNIX_SV") != -1)
        {
            setSize(300, 250);
        }
        else
        {
            setSize(300, 210);
        }

        setResizable(false);

        // Set up button panel
        m_ButtonsPanel = new JPanel();
        m_ButtonsPanel.setLayout(new FlowLayout(
                                     FlowLayout.CENTER, 20, 12));
        this.getContentPane().add("South", m_ButtonsPanel);

        //Help
        if (_broker != null)
        {
            _broker.enableHelpKey(getRootPane(), "change_preferred_ID", null);
        }

        // OK Button
        m_OkButton = new JButton();
        m_OkButton.setText(Resource.getString("OK"));
        m_ButtonsPanel.add(m_OkButton);
        m_OkButton.addActionListener(m_ButtonListener);

        // Cancel Button
        m_CancelButton = new JButton();
        m_CancelButton.setText(Resource.getString("CANCEL"));
        m_ButtonsPanel.add(m_CancelButton);
        m_CancelButton.addActionListener(m_ButtonListener);

        //Help Button
        m_HelpButton = new JButton();
        m_HelpButton.setText(Resource.getString("HELP"));
        m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
        m_ButtonsPanel.add(m_HelpButton);
        if (_broker != null)
        {
            _broker.enableHelpOnButton(m_HelpButton,
                                       "change_preferred_ID", null);
        }
        CSH.setHelpIDString(m_HelpButton, "change_preferred_ID");

        // Radio Button Panel
        m_RadioButtonPanel = new JPanel(new GridBagLayout());
        getContentPane().add("Center", m_RadioButtonPanel);

        // Normal Button
        m_NormalButton = new JRadioButton(Resource.getString(
                                              "RADIO_BUTTON_NORMAL_LABEL"));
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets = new Insets(15, 15, 5, 15);
        ((GridBagLayout)(m_RadioButtonPanel.getLayout())).
        setConstraints(m_NormalButton, constraints);
        // Every component in this panel uses gridwidth REMAINDER, so each takes its own row and
        // the add order sets the vertical order: Normal, spin box, N_Port, then the
        // set-during-initialization button.
        m_RadioButtonPanel.add(m_NormalButton);
        m_NormalButton.addActionListener(m_ButtonListener);

        // Spinbox
        m_SpinBox = new SpinBox();
        m_SpinBox.setMinimum(0);
        // The 0 to 125 range keeps every spin box value below both sentinels, and a length of 3
        // fits the widest value, 125.
        m_SpinBox.setMaximum(125);
        // Position 0 is only a starting value; for an ordinary current ID the mode setup below
        // moves it to that ID.
        m_SpinBox.setPosition(0);
        m_SpinBox.setMaximumLength(3);
        m_SpinBox.setMinimumSize(new Dimension(45, 23));
        m_SpinBox.setMaximumSize(new Dimension(45, 23));
        m_SpinBox.setPreferredSize(new Dimension(45, 23));
        constraints = new GridBagConstraints();
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets = new Insets(0, 35, 10, 15);
        constraints.anchor = GridBagConstraints.NORTHWEST;
        ((GridBagLayout)(m_RadioButtonPanel.getLayout())).
        setConstraints(m_SpinBox, constraints);
        m_RadioButtonPanel.add(m_SpinBox);

        // N_Port Button
        m_NPortButton = new JRadioButton(Resource.getString(
                                             "RADIO_BUTTON_NPORT_LABEL"));
        constraints = new GridBagConstraints();
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets = new Insets(10, 15, 10, 15);
        ((GridBagLayout)(m_RadioButtonPanel.getLayout())).
        setConstraints(m_NPortButton, constraints);
        m_RadioButtonPanel.add(m_NPortButton);
        m_NPortButton.addActionListener(m_ButtonListener);

        // Set During Loop Initialization Button
        m_SetDuringLoopButton
            = new JRadioButton(Resource.getString(
                                   "RADIO_BUTTON_SET_DURING_LIP_LABEL"));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets = new Insets(10, 15, 15, 15);
        ((GridBagLayout)(m_RadioButtonPanel.getLayout())).
        setConstraints(m_SetDuringLoopButton, constraints);
        m_RadioButtonPanel.add(m_SetDuringLoopButton);
        m_SetDuringLoopButton.addActionListener(m_ButtonListener);

        // Button Group
        //
        // Button group is not part of the standard layout.
        // This is instead a background element used to
        // relate the three selector buttons.  The
        // radio button panel contains the three selector
        // buttons, but the button group relates those buttons.
        // The eventual goal is to make sure that these three
        // radio buttons can only have one set at a time.
        // For example, one could not choose N_Port Only
        // without de-selecting any of the others (spinbox, etc.)
        m_ButtonGroup = new ButtonGroup();
        // Only the three radio buttons are grouped; the spin box is outside the group and is
        // enabled or disabled by hand whenever the mode changes.
        m_ButtonGroup.add(m_NormalButton);
        m_ButtonGroup.add(m_NPortButton);
        m_ButtonGroup.add(m_SetDuringLoopButton);

        // Initialize starting mode
        if (_currentValue == N_PORT_ONLY)
        {
            m_NPortButton.setSelected(true);
            m_SpinBox.setEnabled(false);
        }
        else if (_currentValue == SET_DURING_INITIALIZATION)
        {
            m_SetDuringLoopButton.setSelected(true);
            m_SpinBox.setEnabled(false);
        }
        else
        {
            m_SpinBox.setPosition(_currentValue);
            m_NormalButton.setSelected(true);
            m_SpinBox.setEnabled(true);
        }

        // Set up dialog title & initial focus
        setTitle(Resource.getString("CHANGE_LOOP_ID_TITLE"));
        super.setInitialFocusTo(m_CancelButton);
    } // public ChangeLoopIdDialog()


    /**
     * Returns m_CurrentValue, which only a successful update changes; after Cancel or a failed
     * update, a caller gets the value passed to the constructor.
     */
    public int getValue()
    {
        return(m_CurrentValue);
    } // public int getValue()


    ////////////////////////////////////
    ////       Private Methods      ////
    ////////////////////////////////////
    private void updatePreferredLoopID()
    {
        // preMessage stays null for an ordinary ID, so only the two sentinel modes ask for
        // confirmation.
        String preMessage = null;
        boolean confirm = true;

        if (m_SelectedValue == N_PORT_ONLY)
        {
            preMessage = Resource.getString("NPORT_ONLY_WARNING");
        }
        else if (m_SelectedValue == SET_DURING_INITIALIZATION)
        {
            preMessage = Resource.getString("SOFT_ADDRESSING_WARNING");
        }
        if (preMessage != null)
        {
            // The numeric arguments are passed through as they are. Only a response code of 14
            // lets the update go ahead; any other response leaves the dialog open, with no
            // controller call and the selection unchanged.
            MessageBox confirmation
                = new MessageBox(this,
                                 Resource.getString(
                                     "CHANGE_LOOP_ID_CONFIRM_TITLE"),
                                 preMessage, 2,
                                 8,
                                 11, true);
            confirmation.setVisible(true);
            if (confirmation.getResponse() != 14)
            {
                confirm = false;
            }
        }
        if (confirm)
        {
            // The busy window is shown before the task starts; UpdateLoopIDComplete closes it in
            // both done and handleException.
            m_BusyWindow = new BusyWindow(this);
            m_BusyWindow.setVisible(true);
            m_BusyWindow.toFront();

            // performOp reads m_SelectedValue when the task runs, and it sends the controller, the
            // interface bytes and that value, which may be an ordinary ID or a sentinel.
            final BackgroundTask backgroundTask
                = new BackgroundTask(new UpdateLoopIDComplete())
            {
                public void performOp()
                throws ManagementOperationFailedException
                {
                    m_Facade.setHostInterfaceParams(m_Controller,
                                                    m_ioInterface,
                                                    m_SelectedValue);

                }
            };

            // start returns without waiting; the outcome comes back only through
            // UpdateLoopIDComplete.
            backgroundTask.start();
        }
    } // private void updatePreferredLoopID()


    ////////////////////////////////////
    ////      Inner Classes         ////
    ////////////////////////////////////
    class ButtonListener implements ActionListener
    {
        /**
         * One listener serves all the buttons and checks the event source with separate if tests;
         * since each source is a different object, only one branch runs per event.
         */
        public void actionPerformed(ActionEvent _e)
        {
            Object object = _e.getSource();

            if (object == m_CancelButton)
            {
                // The dialog is closed by posting a WINDOW_CLOSING event, so it goes through the
                // same path as the window's own close control.
                ChangeLoopIdDialog.this.dispatchEvent(new WindowEvent(
                                                          ChangeLoopIdDialog.this,
                                                          WindowEvent.WINDOW_CLOSING));
                m_Parent.repaint();

            }
            if (object == m_OkButton)
            {
                // The spin box fires no event to this listener, so its value is read again here.
                // For example, with a current value of 5, selecting Normal and then spinning to 9
                // gives 9 at OK, which differs from 5 and starts an update.
                if (m_NormalButton.isSelected() ) // read spin box value
                {
                    m_SelectedValue = m_SpinBox.getValue();
                }

                // Equal values mean there is nothing to change, for example a current value of 126
                // with N_Port still selected, so the dialog closes without a controller call.
                if (m_SelectedValue == m_CurrentValue)
                {
                    ChangeLoopIdDialog.this.dispatchEvent(new WindowEvent(
                                                              ChangeLoopIdDialog.this,
                                                              WindowEvent.WINDOW_CLOSING));
                }
                else
                {
                    updatePreferredLoopID();
                }
            }
            if (object == m_NormalButton)
            {
                m_SpinBox.setEnabled(true);
                // Switching back to Normal takes the spin box's value at once, so a later OK
                // without touching the spin box still compares the right number.
                m_SelectedValue = m_SpinBox.getValue();
            }
            if (object == m_NPortButton)
            {
                // Each sentinel mode disables the spin box so that its number is not used while
                // that mode is selected.
                m_SpinBox.setEnabled(false);
                m_SelectedValue = N_PORT_ONLY;
            }
            if (object == m_SetDuringLoopButton)
            {
                m_SpinBox.setEnabled(false);
                m_SelectedValue = SET_DURING_INITIALIZATION;
            }
        } // public void actionPerformed(ActionEvent _e)
    } // class ButtonListener() implements ActionListener


    /**
     * Receives the result of the update task started in updatePreferredLoopID.
     */
    class UpdateLoopIDComplete implements BackgroundTaskComplete
    {
        public void done()
        {
            // Recorded first, so getValue already reports the new value while the success message
            // is showing.
            m_CurrentValue = m_SelectedValue;

            if (m_BusyWindow != null)
            {
                m_BusyWindow.dispatchEvent(new WindowEvent(
                                               m_BusyWindow,
                                               WindowEvent.WINDOW_CLOSING));
            }

            MessageBox messageBox
                = new MessageBox(ChangeLoopIdDialog.this,
                                 Resource.getString(
                                     "CHANGE_LOOP_ID_TITLE"),
                                 Resource.getString(
                                     "CHANGE_LOOP_ID_MSG"),
                                 3, 4,
                                 10, true);
            messageBox.setVisible(true);
            // The dialog is closed only after the success message box's setVisible call returns.
            ChangeLoopIdDialog.this.dispatchEvent(new WindowEvent(
                                                      ChangeLoopIdDialog.this,
                                                      WindowEvent.WINDOW_CLOSING));
            m_Parent.repaint();

        } // public void done()


        /**
         * Closes the busy window, and shows an error text looked up from the return code only for
         * ManagementOperationFailedException; any other exception closes the dialog without a
         * message. m_CurrentValue is left unchanged, so getValue still returns the old value.
         */
        public void handleException(Exception _e)
        {
            if (m_BusyWindow != null)
            {
                m_BusyWindow.dispatchEvent(new WindowEvent(
                                               m_BusyWindow,
                                               WindowEvent.WINDOW_CLOSING));
            }

            if(_e instanceof ManagementOperationFailedException)
            {
                ManagementOperationFailedException mofe
                    = (ManagementOperationFailedException)_e;
                MessageBox messageBox
                    = new MessageBox(ChangeLoopIdDialog.this,
                                     Resource.getString(
                                         "CONTROLLER_PROPERTIES_TITLE"),
                                     SamResource.getErrorString(
                                         mofe.getJALReturnCode()),
                                     18,
                                     4,
                                     10, true);
                messageBox.setVisible(true);
            }
            ChangeLoopIdDialog.this.dispatchEvent(new WindowEvent(
                                                      ChangeLoopIdDialog.this,
                                                      WindowEvent.WINDOW_CLOSING));
        } // public void handleException(Exception _e)
    } // class UpdateLoopIDComplete() implements BackgroundTaskComplete
}
