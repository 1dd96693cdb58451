/*
 * Shows a modal dialog for choosing a controller's preferred loop ID: either a numeric ID from a
 * spin box (0 to 125) or one of two special values, 126 for N-port only and 127 for setting the ID
 * during loop initialization. Radio-button actions record the choice in m_SelectedValue, and OK
 * compares it with m_CurrentValue to decide between closing and updating. An update may first ask
 * for confirmation, then shows a busy window and starts a ChangeLoopIdDialogClosure with an
 * UpdateLoopIDComplete callback. The callback closes the busy window and the dialog, and on
 * success copies the selected value into m_CurrentValue, which getValue then returns.
 */
package zaltevo.v0700api01.sam.main;

import zaltevo.v0700api01.sam.BusyWindow;
import zaltevo.v0700api01.sam.MessageBox;
import zaltevo.v0700api01.sam.ParentModalDialog;
import zaltevo.v0700api01.sam.SamResource;
import zaltevo.v0700api01.sam.SpinBox;
import zaltevo.v0700api01.sam.jal.ControllerInfo;
import zaltevo.v0700api01.sam.jal.ManagementOperationFailedException;
import zaltevo.v0700api01.sam.jal.StorageArrayFacade;
import zaltevo.v0700api01.sam.util.BackgroundTaskComplete;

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
 * Dialog for changing a controller's preferred loop ID.
 *
 */

public class ChangeLoopIdDialog extends ParentModalDialog
{
  /**
   * Both special values lie just above the spin box maximum of 125, so they can't be confused with
   * an ID typed there.
   */
  private final int N_PORT_ONLY = 126;
  private final int SET_DURING_INITIALIZATION = 127;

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
   * Pending choice, read by OK and later by the completion callback; it starts equal to the
   * current value, so OK with no change just closes.
   */
  int m_SelectedValue;

  private ButtonListener m_ButtonListener = new ButtonListener();
  /**
   * Only replaced after a successful update, so getValue keeps the old ID when the user cancels or
   * the update fails.
   */
  private int m_CurrentValue;
  private int m_ValueChangedTo;
  private BusyWindow m_BusyWindow;
  private Window m_Parent;

  public ChangeLoopIdDialog(Window parent, StorageArrayFacade facade,
                            ControllerInfo controller, int currentValue,
                            HelpBroker helpBroker)
  {
    super(parent);
    m_Parent = parent;
    m_Facade = facade;
    m_Controller = controller;
    m_CurrentValue = currentValue;
    // Seeding the selection with the current value makes an untouched dialog count as no change.
    m_SelectedValue = currentValue;

    getContentPane().setLayout(new BorderLayout());
    setVisible(false);
    setSize(300, 210);
    setResizable(false);
    m_ButtonsPanel = new JPanel();
    m_ButtonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));
    getContentPane().add("South", m_ButtonsPanel);

    // The help key and help button are only wired when a broker is given; the button is still
    // added without one.
    if (helpBroker != null)
      helpBroker.enableHelpKey( getRootPane(), "change_preferred_ID", null );       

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

    // Help Button

    m_HelpButton = new JButton();
    m_HelpButton.setText(Resource.getString("HELP"));
    m_HelpButton.setMnemonic( Resource.getChar("HELP_MNEMONIC") );
    m_ButtonsPanel.add(m_HelpButton);

    if (helpBroker != null)
      helpBroker.enableHelpOnButton(m_HelpButton, "change_preferred_ID", null);       

    
    
    // Enable context sensitive help for the topic indicated by the
    // string applied
   
    CSH.setHelpIDString(m_HelpButton, "change_preferred_ID");     

    // Radio Button Panel

    m_RadioButtonPanel = new JPanel(new GridBagLayout());
    getContentPane().add("Center", m_RadioButtonPanel);

    // Normal

    m_NormalButton = new JRadioButton(
                                      Resource
                                          .getString("RADIO_BUTTON_NORMAL_LABEL"));

    GridBagConstraints gbc = new GridBagConstraints();

    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridwidth = GridBagConstraints.REMAINDER; // specify that this comp is
                                                      // the last one in its row
    gbc.insets = new Insets(15, 15, 5, 15);

    ((GridBagLayout) m_RadioButtonPanel.getLayout()).setConstraints(
                                                                    m_NormalButton, gbc);

    m_RadioButtonPanel.add(m_NormalButton);
    m_NormalButton.addActionListener(m_ButtonListener);

    // spin box

    m_SpinBox = new SpinBox();
    m_SpinBox.setMinimum(0);
    m_SpinBox.setMaximum(125);
    // Position 0 is the default shown when the current value is one of the special IDs; a numeric
    // current value overwrites it below.
    m_SpinBox.setPosition(0);
    m_SpinBox.setMaximumLength(3);
    m_SpinBox.setMinimumSize(new Dimension(45, 23));
    m_SpinBox.setMaximumSize(new Dimension(45, 23));
    m_SpinBox.setPreferredSize(new Dimension(45, 23));

    GridBagConstraints gbc1 = new GridBagConstraints();

    gbc1.gridx = GridBagConstraints.RELATIVE;
    gbc1.weightx = 1;
    gbc1.weighty = 1;
    gbc1.fill = GridBagConstraints.NONE;
    gbc1.gridwidth = GridBagConstraints.REMAINDER; // specify that this comp is
                                                      // the last one in its row
    gbc1.insets = new Insets(0, 35, 10, 15);
    gbc1.anchor = GridBagConstraints.NORTHWEST;

    ((GridBagLayout) m_RadioButtonPanel.getLayout()).setConstraints(m_SpinBox,
                                                                    gbc1);

    m_RadioButtonPanel.add(m_SpinBox);


    // N Port

    m_NPortButton = new JRadioButton(
                                     Resource.getString("RADIO_BUTTON_NPORT_LABEL"));

    GridBagConstraints gbc2 = new GridBagConstraints();

    gbc2.gridx = GridBagConstraints.RELATIVE;
    gbc2.weightx = 1;
    gbc2.weighty = 1;
    gbc2.fill = GridBagConstraints.BOTH;
    gbc2.gridwidth = GridBagConstraints.REMAINDER; // specify that this comp is
                                                   // the last one in its row
    gbc2.insets = new Insets(10, 15, 10, 15);

    ((GridBagLayout) m_RadioButtonPanel.getLayout()).setConstraints(
                                                                    m_NPortButton, gbc2);
    m_RadioButtonPanel.add(m_NPortButton);
    m_NPortButton.addActionListener(m_ButtonListener);

    // Set During Loop Initialization
    m_SetDuringLoopButton = new JRadioButton(
                                             Resource
                                                 .getString("RADIO_BUTTON_SET_DURING_LIP_LABEL"));

    GridBagConstraints gbc3 = new GridBagConstraints();

    gbc3.gridx = 0;
    gbc3.weightx = 1;
    gbc3.weighty = 1;
    gbc3.fill = GridBagConstraints.BOTH;
    gbc3.gridwidth = GridBagConstraints.REMAINDER; // specify that this comp is
                                                   // the last one in its row
    gbc3.insets = new Insets(10, 15, 15, 15);

    ((GridBagLayout) m_RadioButtonPanel.getLayout()).setConstraints(
                                                                    m_SetDuringLoopButton, gbc3);

    m_RadioButtonPanel.add(m_SetDuringLoopButton);
    m_SetDuringLoopButton.addActionListener(m_ButtonListener);

    // button group

    m_ButtonGroup = new ButtonGroup();
    m_ButtonGroup.add(m_NormalButton);
    m_ButtonGroup.add(m_NPortButton);
    m_ButtonGroup.add(m_SetDuringLoopButton);

    // Picks the initial radio button from the current value. For example, 126 selects N-port with
    // the spin box disabled at 0, and 42 selects Normal with the spin box enabled at 42.
    if (m_CurrentValue == N_PORT_ONLY)
    {
      m_NPortButton.setSelected(true);
      m_SpinBox.setEnabled(false);
    }

    else if (m_CurrentValue == SET_DURING_INITIALIZATION)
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

    // Focus starts on Cancel rather than OK.
    super.setInitialFocusTo(m_CancelButton);
  }

  /**
   * Returns the current loop ID value.
   */
  public int getValue()
  {
    // After a successful update this is the newly applied ID, because done copies the selection
    // here.
    return m_CurrentValue;
  }

  /**
   * Pops up a confirm messagebox if needed, then starts the update in the
   * background
   */
  private void updatePreferredLoopID()
  {
    // Only N-port-only and soft addressing need confirmation.

    String message = null;
    // Defaults to true so that a plain numeric ID, which shows no warning, goes straight to the
    // update.
    boolean isChange = true;

    if (m_SelectedValue == N_PORT_ONLY)
      message = Resource.getString("NPORT_ONLY_WARNING");

    else if (m_SelectedValue == SET_DURING_INITIALIZATION)
      message = Resource.getString("SOFT_ADDRESSING_WARNING");

    // A message is only set for the two special values, so only they bring up the confirmation
    // box.
    if (message != null)
    {
      MessageBox msgbox = new MessageBox(this, Resource
                                             .getString("CHANGE_LOOP_ID_CONFIRM_TITLE"), message,
                                         2, 8, 11, true);

      msgbox.setVisible(true);

      // Any response other than 14 counts as declining, leaving the dialog open with nothing sent.
      if (msgbox.getResponse() == 14)
        isChange = true;
      else
        isChange = false;
    }

    // The busy window is shown before the closure starts so it is up while the update runs; the
    // callback methods close it.
    if (isChange)
    {
      // Pop up the busy window before updating the loop ID

      m_BusyWindow = new BusyWindow(this);
      m_BusyWindow.setVisible(true);
      m_BusyWindow.toFront();

      // Update the loop ID in the background
      new ChangeLoopIdDialogClosure(this, new UpdateLoopIDComplete()).start();
    }
  }

  /**
   * Listens for actions performed on the buttons
   */
  class ButtonListener implements ActionListener
  {
    /**
     * Cancel closes through a window-closing event rather than disposing directly, so the dialog's
     * normal closing handling runs.
     */
    public void actionPerformed(ActionEvent e)
    {
      Object source = e.getSource();

      if (source == m_CancelButton)
        dispatchEvent(new WindowEvent(ChangeLoopIdDialog.this,
                                      WindowEvent.WINDOW_CLOSING));

      // OK reads the spin box again at this point, because the user may have changed the number
      // after choosing Normal.
      if (source == m_OkButton)
      {
        if (m_NormalButton.isSelected())
        {
          m_SelectedValue = m_SpinBox.getValue();
        }

        // Re-choosing the current setting, for example pressing OK with 127 already current,
        // closes without calling the update.
        if (m_SelectedValue == m_CurrentValue)
          dispatchEvent(new WindowEvent(ChangeLoopIdDialog.this,
                                        WindowEvent.WINDOW_CLOSING));

        else
          updatePreferredLoopID();
      }

      // These checks run after the OK and Cancel branches without a return; they only match the
      // radio buttons, so at most one branch applies per event.
      if (source == m_NormalButton)
      {
        m_SpinBox.setEnabled(true);
        // Records the spin value as it stands now, but OK re-reads it, so later edits still count.
        m_SelectedValue = m_SpinBox.getValue();
      }

      else if (source == m_NPortButton)
      {
        m_SpinBox.setEnabled(false);
        // Disabling the spin box shows that the number is ignored while a special value is chosen.
        m_SelectedValue = N_PORT_ONLY;

      }

      else if (source == m_SetDuringLoopButton)
      {
        m_SpinBox.setEnabled(false);
        m_SelectedValue = SET_DURING_INITIALIZATION;
      }
    }
  }

  /**
   * Callback handed to the closure; its two methods end the busy state on success and on failure.
   */
  class UpdateLoopIDComplete implements BackgroundTaskComplete
  {
    public void done()
    {
      // Commits the selection only once the background update has reported success.
      m_CurrentValue = m_SelectedValue;

      if (m_BusyWindow != null)
        m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow,
                                                   WindowEvent.WINDOW_CLOSING));
      // The busy window is closed first, then the dialog itself.
      ChangeLoopIdDialog.this.dispatchEvent(new WindowEvent(
                                                            ChangeLoopIdDialog.this, WindowEvent.WINDOW_CLOSING));

      // Repaints the parent so it can redraw with the new loop ID.
      m_Parent.repaint();

    }

    /**
     * On failure m_CurrentValue is left unchanged, so getValue still returns the old ID.
     */
    public void handleException(Exception e)
    {
      // Kill the busy window

      if (m_BusyWindow != null)
        m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow,
                                                   WindowEvent.WINDOW_CLOSING));

      // paint a messagebox with the error description

      if (e instanceof ManagementOperationFailedException)
      {
        // Only this exception type gets an error box; any other exception closes the busy window
        // and the dialog without a message.
        ManagementOperationFailedException mex = (ManagementOperationFailedException) e;

        // The message text is looked up from the JAL return code carried by the exception.
        String msg = SamResource
            .getErrorString(mex.getJALReturnCode());

        MessageBox box = new MessageBox(ChangeLoopIdDialog.this, Resource
                                            .getString("CONTROLLER_PROPERTIES_TITLE"), msg,
                                        18, 4, 10, true);

        // The error box is shown before the dialog is closed, so the dialog is still open as its
        // owner while the box is up.
        box.setVisible(true);
      }

      // Kill the dialog window

      ChangeLoopIdDialog.this.dispatchEvent(new WindowEvent(
                                                            ChangeLoopIdDialog.this, WindowEvent.WINDOW_CLOSING));
    }
  }
}
