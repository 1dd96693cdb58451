/*
 * Shows a modal dialog for picking a controller's preferred loop ID: either a number from 0 to 125
 * in a spin box, or one of two special codes, 126 for N-port only and 127 for set during
 * initialization. The constructor builds the layout and preselects the radio button that matches
 * the passed-in value. ButtonListener keeps m_SelectedValue in step with the radio buttons and the
 * spin box. When OK is pressed with a changed value, updatePreferredLoopID may ask for
 * confirmation, shows a BusyWindow and starts a ChangeLoopIdDialogClosure with an
 * UpdateLoopIDComplete callback. That callback closes both windows, and on success it copies the
 * selection into m_CurrentValue, which getValue returns.
 */
package zaltevo.v0701api01.sam.main;

import zaltevo.v0701api01.sam.BusyWindow;
import zaltevo.v0701api01.sam.MessageBox;
import zaltevo.v0701api01.sam.ParentModalDialog;
import zaltevo.v0701api01.sam.SamResource;
import zaltevo.v0701api01.sam.SpinBox;
import zaltevo.v0701api01.sam.jal.ControllerInfo;
import zaltevo.v0701api01.sam.jal.ManagementOperationFailedException;
import zaltevo.v0701api01.sam.jal.StorageArrayFacade;
import zaltevo.v0701api01.sam.util.BackgroundTaskComplete;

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

/**
 * This is a dialog which allows the user to change the
 * controller's LoopId.  Its a dialog with a few buttons
 * and a spin box for getting numeric input which is
 * less than the max value.
 */

public class ChangeLoopIdDialog extends ParentModalDialog
{
    /**
     * Special codes just above the spin box range of 0 to 125, so a numeric choice can never
     * collide with either mode.
     */
    private final int N_PORT_ONLY = 126;
    private final int SET_DURING_INITIALIZATION = 127;

    StorageArrayFacade m_Facade;
    ControllerInfo     m_Controller;

    private JPanel 		m_ButtonsPanel;
    private JPanel 		m_RadioButtonPanel;

    private JButton     m_OkButton;
    private JButton     m_CancelButton;
    private JButton     m_HelpButton;

    private JRadioButton  m_NormalButton;  // normal integer input
    private JRadioButton  m_NPortButton;   // port only
    private JRadioButton  m_SetDuringLoopButton; // set during inititialization

    private ButtonGroup   m_ButtonGroup;   // Group of normal, port only
    //  ,and set during initialization buttons

    private SpinBox     m_SpinBox;         // gets the loop id if normal button
    // 	is selected

    private ButtonListener m_ButtonListener = new ButtonListener();

    /**
     * m_CurrentValue is the value in effect and changes only when an update succeeds;
     * m_SelectedValue is what OK would apply. Both start equal, so pressing OK without changing
     * anything closes the dialog with no update.
     */
    private int 	m_CurrentValue; 				// Passed in value
    int 	m_SelectedValue;  			// Currently selected value
    private int 	m_ValueChangedTo;			// which value to change to
    /**
     * Created only when an update starts; both completion callbacks check for null before closing
     * it.
     */
    private BusyWindow  m_BusyWindow;

    /**
     * Kept so the parent can be repainted after a successful update closes this dialog.
     */
    private Window m_Parent;

    public ChangeLoopIdDialog(Window parent, StorageArrayFacade facade,
        ControllerInfo controller, int value, HelpBroker broker)
    {
        super(parent);

        m_Parent = parent;

        m_Facade = facade;
        m_Controller = controller;

        // Set current value
        m_CurrentValue = value;
        m_SelectedValue = value;

        getContentPane().setLayout(new BorderLayout());

        // Preset the dialog to be non-visible
        this.setVisible(false);
        this.setSize(300,210);
        this.setResizable(false);

        m_ButtonsPanel = new JPanel();
        m_ButtonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER,20,12));
        getContentPane().add("South",m_ButtonsPanel);
        // The F1 key and the help button below both open the same help topic.
        if( broker != null )
        {
            broker.enableHelpKey( getRootPane(), "change_preferred_ID", null );
        }

        // Ok button
        m_OkButton = new JButton();
        m_OkButton.setText(Resource.getString("OK"));
        m_ButtonsPanel.add(m_OkButton);
        m_OkButton.addActionListener(m_ButtonListener);

        // Cancel button
        m_CancelButton = new JButton();
        m_CancelButton.setText(Resource.getString("CANCEL"));
        m_ButtonsPanel.add(m_CancelButton);
        m_CancelButton.addActionListener(m_ButtonListener);

        // help button
        m_HelpButton = new JButton();
        m_HelpButton.setText( Resource.getString( "HELP" ) );
        m_HelpButton.setMnemonic( Resource.getChar( "HELP_MNEMONIC" ) );
        m_ButtonsPanel.add( m_HelpButton );
        if( broker != null )
        {
            broker.enableHelpOnButton(
                m_HelpButton, "change_preferred_ID", null );
        }
        CSH.setHelpIDString( m_HelpButton, "change_preferred_ID");

        // Radio button panel
        m_RadioButtonPanel = new JPanel(new GridBagLayout());
        getContentPane().add("Center",m_RadioButtonPanel);

        // Normal button
        m_NormalButton = new JRadioButton(Resource.getString("RADIO_BUTTON_NORMAL_LABEL"));
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = GridBagConstraints.RELATIVE;

        gbc.weightx=1.0;
        gbc.weighty=1.0;
        gbc.fill = GridBagConstraints.BOTH;
        // REMAINDER ends the row after each component, so the radio buttons and the spin box stack
        // vertically in the order they are added.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(15,15,5,15);

        ((GridBagLayout)m_RadioButtonPanel.getLayout()).setConstraints(m_NormalButton, gbc);

        m_RadioButtonPanel.add(m_NormalButton);

        m_NormalButton.addActionListener(m_ButtonListener);

        // Spin box
        m_SpinBox = new SpinBox();
        // A maximum of 125 leaves 126 and 127 to the two radio button modes, and three characters
        // are enough to type 125.
        m_SpinBox.setMinimum(0);
        m_SpinBox.setMaximum(125);
        m_SpinBox.setPosition(0);
        m_SpinBox.setMaximumLength(3);

        m_SpinBox.setMinimumSize(new Dimension(45,23));
        m_SpinBox.setMaximumSize(new Dimension(45,23));
        m_SpinBox.setPreferredSize(new Dimension(45,23));

        GridBagConstraints gbc2 = new GridBagConstraints();

        gbc2.gridx = GridBagConstraints.RELATIVE;

        gbc2.weightx=1.0;
        gbc2.weighty=1.0;
        gbc2.fill = GridBagConstraints.NONE;
        gbc2.gridwidth = GridBagConstraints.REMAINDER;
        // The 35-pixel left inset and the northwest anchor indent the fixed-size spin box under
        // the normal button instead of stretching it.
        gbc2.insets = new Insets(0,35,10,15);
        gbc2.anchor = GridBagConstraints.NORTHWEST;

        ((GridBagLayout)m_RadioButtonPanel.getLayout()).setConstraints(m_SpinBox, gbc2);

        m_RadioButtonPanel.add(m_SpinBox);

        // Port only button
        m_NPortButton = new JRadioButton(Resource.getString("RADIO_BUTTON_NPORT_LABEL"));
        GridBagConstraints gbc3 = new GridBagConstraints();

        gbc3.gridx = GridBagConstraints.RELATIVE;

        gbc3.weightx=1.0;
        gbc3.weighty=1.0;
        gbc3.fill = GridBagConstraints.BOTH;
        gbc3.gridwidth = GridBagConstraints.REMAINDER;
        gbc3.insets = new Insets(10,15,10,15);

        ((GridBagLayout)m_RadioButtonPanel.getLayout()).setConstraints(m_NPortButton, gbc3);

        m_RadioButtonPanel.add(m_NPortButton);

        m_NPortButton.addActionListener(m_ButtonListener);

        // Set during lip button
        m_SetDuringLoopButton = new JRadioButton(Resource.getString("RADIO_BUTTON_SET_DURING_LIP_LABEL"));

        GridBagConstraints gbc4 = new GridBagConstraints();

        gbc4.gridx = 0;

        gbc4.weightx=1.0;
        gbc4.weighty=1.0;
        gbc4.fill = GridBagConstraints.BOTH;
        gbc4.gridwidth = GridBagConstraints.REMAINDER;
        gbc4.insets = new Insets(10,15,15,15);

        ((GridBagLayout)m_RadioButtonPanel.getLayout()).setConstraints(m_SetDuringLoopButton, gbc4);

        m_RadioButtonPanel.add(m_SetDuringLoopButton);

        m_SetDuringLoopButton.addActionListener(m_ButtonListener);

        // Grouping makes the three radio buttons mutually exclusive.
        m_ButtonGroup = new ButtonGroup();
        m_ButtonGroup.add(m_NormalButton);
        m_ButtonGroup.add(m_NPortButton);
        m_ButtonGroup.add(m_SetDuringLoopButton);

        // Preselects from the passed-in value. 126 selects N-port only and 127 selects set during
        // initialization; both leave the spin box disabled at position 0. Any other value, such as
        // 45, selects normal and moves the spin box to 45.
        if(m_CurrentValue==N_PORT_ONLY)
        {
            m_NPortButton.setSelected(true);
            m_SpinBox.setEnabled(false);
        }
        else if(m_CurrentValue==SET_DURING_INITIALIZATION)
        {
            m_SetDuringLoopButton.setSelected(true);
            m_SpinBox.setEnabled(false);
        }
        else
        {
            m_SpinBox.setPosition(m_CurrentValue);
            m_NormalButton.setSelected(true);
            m_SpinBox.setEnabled(true);
        }

        setTitle(Resource.getString("CHANGE_LOOP_ID_TITLE"));

        super.setInitialFocusTo(m_CancelButton);
    }

    /**
     * Returns the new loop ID after a successful update, and the constructor's value after cancel
     * or a failed update, so callers read it once the dialog has closed.
     */
    public int getValue()
    {
        return m_CurrentValue;
    }

    /**
     * Only the two special codes need confirmation; a numeric loop ID goes straight to the update.
     * If the message box answer is anything other than 14, doIt stays false, nothing is started
     * and this dialog stays open for another choice.
     */
    private void updatePreferredLoopID()
    {
        String confirmation = null;
        boolean doIt = true;

        // Pull up a dialog to confirm the change
        if(m_SelectedValue==N_PORT_ONLY)
        {
            confirmation = Resource.getString("NPORT_ONLY_WARNING");

        }
        else if(m_SelectedValue==SET_DURING_INITIALIZATION)
        {
            confirmation = Resource.getString("SOFT_ADDRESSING_WARNING");
        }

        if(confirmation!=null)
        {
            MessageBox mb = new MessageBox(this,
                Resource.getString("CHANGE_LOOP_ID_CONFIRM_TITLE"),
                confirmation,2,
                8,11,
                    true);
            mb.setVisible(true);

            int answer = mb.getResponse();
            if(answer!=14)
            {
                doIt = false;
            }
        }

        if(doIt)
        {
            // The busy window is shown before the background task starts, so it is up for the
            // whole update. The closure is given this dialog and the callback that will close both
            // windows.
            m_BusyWindow = new BusyWindow(this);
            m_BusyWindow.setVisible(true);
            m_BusyWindow.toFront();
            new ChangeLoopIdDialogClosure(this,
                    new UpdateLoopIDComplete()).start();
        }
    }

    /**
     * Completion callback for the background update started in updatePreferredLoopID. Both of its
     * paths close the busy window and this dialog.
     */
    class UpdateLoopIDComplete implements BackgroundTaskComplete
    {
        /**
         * Copying the selection into m_CurrentValue happens only on this success path, which is
         * what lets getValue report the new loop ID.
         */
        public void done()
        {
            // Store new value
            m_CurrentValue = m_SelectedValue;

            if(m_BusyWindow!=null)
            {
                // Windows are closed by dispatching WINDOW_CLOSING, so their close handling runs
                // as if the user had closed them.
                m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow,WindowEvent.WINDOW_CLOSING));
            }
            ChangeLoopIdDialog.this.dispatchEvent(new WindowEvent(ChangeLoopIdDialog.this,
                        WindowEvent.WINDOW_CLOSING));
            // Force a repaint on the parent window to prevent the
            // dialog from leaving messed up bits on the parent.
            m_Parent.repaint();
        }

        /**
         * m_CurrentValue is left unchanged, so getValue still returns the original value. Only a
         * ManagementOperationFailedException produces a message box, with text looked up from its
         * JAL return code; any other exception just closes the dialog.
         */
        public void handleException(Exception e)
        {
            if(m_BusyWindow!=null)
            {
                m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow,WindowEvent.WINDOW_CLOSING));
            }

            if(e instanceof ManagementOperationFailedException)
            {
                ManagementOperationFailedException me = (ManagementOperationFailedException)e;

                int errCode = me.getJALReturnCode();
                String errorString = SamResource.getErrorString(errCode);

                MessageBox mb = new MessageBox(ChangeLoopIdDialog.this,Resource.getString("CONTROLLER_PROPERTIES_TITLE"),errorString,
                    18,4,
                        10,true);
                mb.setVisible(true);
            }
            ChangeLoopIdDialog.this.dispatchEvent(new WindowEvent(ChangeLoopIdDialog.this,
                        WindowEvent.WINDOW_CLOSING));
        }
    }

    /**
     * Dispatches by event source. Cancel closes the dialog without touching m_CurrentValue. OK
     * applies the selection, and the three radio buttons switch modes.
     */
    class ButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent evt)
        {
            Object ev = evt.getSource();

            if(ev == m_CancelButton)
            {
                // cancel button
                dispatchEvent(new WindowEvent(ChangeLoopIdDialog.this,WindowEvent.WINDOW_CLOSING));
            }

            if(ev == m_OkButton)
            {
                // Ok button
                if(m_NormalButton.isSelected())
                {
                    // The spin box is re-read here because this listener is attached only to
                    // buttons, so spin box edits made after the normal button was clicked are not
                    // otherwise captured.
                    m_SelectedValue = m_SpinBox.getValue();
                }

                // For example, if the dialog opened at 126 and N-port only is still chosen, 126
                // equals 126 and the dialog simply closes.
                if(m_SelectedValue==m_CurrentValue)
                {
                    // no change, just close the window.
                    dispatchEvent(new WindowEvent(ChangeLoopIdDialog.this,
                            WindowEvent.WINDOW_CLOSING));
                }
                else
                {
                    // There is a change to the preferred loop id,
                    // update it and close the dialog.
                    updatePreferredLoopID();
                }
                return;
            }

            // Switching back to normal takes whatever number the spin box currently shows.
            if(ev == m_NormalButton)
            {
                m_SpinBox.setEnabled(true);

                // update selected value to the loop id in the spin box
                m_SelectedValue = m_SpinBox.getValue();
                return;
            }

            // Either special mode disables the spin box without resetting it and sets
            // m_SelectedValue to its fixed code.
            if(ev == m_NPortButton)
            {
                m_SpinBox.setEnabled(false);

                m_SelectedValue = N_PORT_ONLY;
                return;
            }

            if(ev == m_SetDuringLoopButton)
            {
                m_SpinBox.setEnabled(false);

                m_SelectedValue = SET_DURING_INITIALIZATION;
                return;
            }
        }
    }
}
