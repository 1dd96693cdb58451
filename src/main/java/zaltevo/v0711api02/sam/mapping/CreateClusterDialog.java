/*
 * Provides a dialog for adding clusters one after another by name. Add, or Enter in the name
 * field, starts a background create through the facade using the trimmed text, then clears the
 * field and returns focus so the next name can be typed. Close and Escape both dispatch a
 * window-closing event. createClient is the single point that decides what gets created, so a
 * subclass can reuse the same layout and Add flow by overriding it.
 */
package zaltevo.v0711api02.sam.mapping;

import zaltevo.v0800api05.sam.mapping.Resource;
import zaltevo.v0711api02.sam.FixedLengthDocument;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;

import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class CreateClusterDialog extends MappingModalDialog
  implements BackgroundTaskComplete, ActionListener
{
  StorageArrayFacade  m_Facade;

  JTextField          m_NameField;

  JButton             m_AddButton;
  JButton             m_CloseButton;
  JButton             m_HelpButton;

  JLabel              m_Label;

  /**
   * Lets a subclass change the prompt text; it relies on m_Label already being built, so it can
   * only be called after this class's constructor has run.
   */
  public void setLabelText(String labelText)
  {
    m_Label.setText(labelText);
  }

  /**
   * Repeats the Add button's sequence when Enter is pressed in the name field, and closes the
   * dialog on Escape.
   */
  private static class EnterKeyListener extends KeyAdapter
  {
    // the dialog this belongs to
    private CreateClusterDialog dialog;

    EnterKeyListener(CreateClusterDialog dialog)
    {
      super();
      this.dialog = dialog;
    }

    public void keyPressed(KeyEvent e)
    {
      if (e.getKeyCode() == KeyEvent.VK_ENTER)
      {
        dialog.m_CloseAfterOperation = false;
        dialog.showBusyWindow();
        dialog.createClient();

        try
        {
          // Pauses the thread that handled the key for 100 ms before the field is cleared; the
          // name was already copied in createClient, so clearing it does not change what gets
          // sent.
          Thread.sleep(100);
        }
        catch (InterruptedException ex)
        {
          // do nothing
        }
        dialog.m_NameField.setText("");
        dialog.m_NameField.requestFocus();
      }
      else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
      {
        dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
      }
    }
  }

  public CreateClusterDialog( Window parentWindow, StorageArrayFacade facade, HelpBroker hb )
  {
    super( parentWindow, facade.getStorageArrayInfo() );

    setTitle(Resource.getString("CREATE_CLUSTER_DIALOG_TITLE"));

    getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.X_AXIS));
    getContentPane().add(Box.createHorizontalStrut(20));

    // This help topic is replaced by the subclass, which enables a different one after this
    // constructor finishes.
    if (hb != null)
      hb.enableHelpKey(super.getRootPane(), "spool_def_cluster", null);

    // main vertical box
    Box vBox = Box.createVerticalBox();

    vBox.add(Box.createVerticalStrut(15));

    // name
    {
      Box hBox = Box.createHorizontalBox();
      m_Label = new JLabel(Resource.getString("CREATE_CLUSTER_CLUSTER_LABEL"));
      hBox.add(m_Label);
      hBox.add(Box.createHorizontalGlue());
      vBox.add(hBox);

      m_NameField = new JTextField();
      m_NameField.setMargin(new Insets(0,5,0,5));
      m_NameField.addKeyListener(new EnterKeyListener(this));

      m_NameField.setDocument
        (new FixedLengthDocument(30));
      setInitialFocus(m_NameField);
      vBox.add(m_NameField);
    }

    vBox.add(Box.createVerticalStrut(10));

    // buttons
    {
      Box hBox = Box.createHorizontalBox();

      m_AddButton = new JButton(Resource.getString("ADD"));
      m_AddButton.addActionListener(this);
      m_AddButton.setMnemonic(Resource.getChar("ADD_MNEMONIC"));

      hBox.add(m_AddButton);
      hBox.add(Box.createHorizontalStrut(10));

      m_CloseButton = new JButton(Resource.getString("CLOSE"));
      m_CloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
      m_CloseButton.addActionListener(this);
      hBox.add(m_CloseButton);
      hBox.add(Box.createHorizontalStrut(10));

      m_HelpButton = new JButton(Resource.getString("HELP"));
      m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
      if (hb != null)
        hb.enableHelpOnButton(m_HelpButton, "spool_def_cluster", null);
      CSH.setHelpIDString(m_HelpButton,"spool_def_cluster");
      hBox.add(m_HelpButton);

      vBox.add(hBox);
    }

    vBox.add(Box.createVerticalStrut(10));

    getContentPane().add(vBox);
    getContentPane().add(Box.createHorizontalStrut(20));
    setSize(getPreferredSize());

    // Starts as false, and every Add or Enter sets it back to false before each create.
    m_CloseAfterOperation = false;

    m_Facade = facade;

    m_NameField.requestFocus();
    setResizable(false);
  }

  public void actionPerformed(ActionEvent e)
  {
    Object source = e.getSource();

    if (source == m_AddButton)
    {
      m_CloseAfterOperation = false;
      showBusyWindow();
      createClient();
      try
      {
        Thread.sleep(100);
      }
      catch (InterruptedException ex)
      {
        // do nothing
      }

      m_NameField.setText("");
      m_NameField.requestFocus();
    }
    else if (source == m_CloseButton)
      dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
  }

  /**
   * The trimmed text is copied into a final local before the task starts, so later edits to the
   * field do not affect the request; a field holding only blanks sends "" unchanged.
   */
  public void createClient()
  {
    final String name = getNameFieldText();
    (new BackgroundTask(this)
    {
      public void performOp()
      throws ManagementOperationFailedException
      {
        m_Facade.createCluster(name);
      }
    }).start();
  }

  /**
   * Removes leading and trailing whitespace, so "  dbA " becomes "dbA".
   */
  public String getNameFieldText()
  {

    return m_NameField.getText().trim();
  }
}
