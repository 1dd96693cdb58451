/*
 * Builds a modal dialog that shows one host port's label, identifier and current type, and lets
 * the user pick a new type from the array's list of host port types. The constructor translates
 * every type label once into m_HostTypeChoices, and those strings feed both the current-type line
 * and the combo box, so combo positions match the array's type positions. OK first checks whether
 * a non-default choice is permitted and then passes the combo's selected index to the facade
 * inside a BackgroundTask. Cancel closes the dialog through a window-closing event.
 */
package zaltevo.v0711api02.sam.mapping;

import zaltevo.v0800api05.sam.mapping.Resource;
import zaltevo.v0711api02.sam.MessageBox;
import zaltevo.v0820api07.sam.jal.HostPortInfo;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.symbol.UserAssignedLabel;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class ChangeHostPortTypeDialog extends MappingModalDialog implements ActionListener
{
  StorageArrayFacade m_Facade;
  private JButton m_OkButton;
  private JButton m_CancelButton;
  JComboBox m_HostTypeCombo;
  HostPortInfo m_SelectedPort;
  private String [] m_HostTypeChoices;
  private JTree m_OwningTree;
  private TreePath m_CurrentSelectionPath;

  private Window m_ParentWindow;

  public ChangeHostPortTypeDialog( Window parentWindow, StorageArrayFacade facade, 
                                  StorageArrayInfo ainfo, JTree owningTree, 
                                  HostPortInfo selectedPort, HelpBroker hb )
  {
    super( parentWindow, ainfo );
    // Stays true only when every translated label is empty, or when the array reports no types at
    // all; for example, three types that all translate to "" leave it true, and the combo then
    // offers only the single default entry.
    boolean m_NoPortTypesSpecified = true;

    m_ParentWindow = parentWindow;

    int i;
    // Sized from the array's type list, so choice i is the label for type i, which is what
    // getHostPortTypeIndex indexes into below.
    m_HostTypeChoices = new String[ ainfo.getHostPortType().length ];
    for (i = 0; i < ainfo.getHostPortType().length; i++)
    {
      m_HostTypeChoices[i] = HostTypeLabelTranslator.getTranslatedLabel(ainfo.getHostPortType()[i].getValue());
      if (m_HostTypeChoices[i].length() > 0)
        m_NoPortTypesSpecified = false;
    }

    setTitle(Resource.getString("CHANGE_HOST_PORT_TYPE_TITLE"));

    getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.X_AXIS));
    getContentPane().add(Box.createHorizontalStrut(20));

    // The help key is wired only when a broker is given, while the button's help ID further down
    // is set in either case.
    if (hb != null)
      hb.enableHelpKey(getRootPane(), "change_hostport_type", null);

    // main vertical box
    Box vBox = Box.createVerticalBox();
    vBox.add(Box.createVerticalStrut(15));

    {
      Box hBox = Box.createHorizontalBox();
      Object args[] = new Object[1];
      args[0] = selectedPort.getHostPortLabel();
      hBox.add(new JLabel(MessageFormat.format
                          (Resource.getString("CHANGE_HOST_PORT_TYPE_PORT_LABEL"),
                           args)));
      hBox.add(Box.createHorizontalGlue());
      vBox.add(hBox);
    }

    vBox.add(Box.createVerticalStrut(2));

    {
      Box hBox = Box.createHorizontalBox();
      Object args[] = new Object[1];
      args[0] = selectedPort.getHostPortIdentifier();
      hBox.add(new JLabel(MessageFormat.format
                          (Resource.getString("CHANGE_HOST_PORT_TYPE_PORT_ID"),
                           args)));
      hBox.add(Box.createHorizontalGlue());
      vBox.add(hBox);
    }

    vBox.add(Box.createVerticalStrut(2));

    {
      Box hBox = Box.createHorizontalBox();
      Object args[] = new Object[1];
      // With no usable labels, the port's type index is not used to look up a choice, and the
      // current type shows as an empty string.
      if (m_NoPortTypesSpecified)
        args[0] = "";
      else
        args[0] = m_HostTypeChoices[selectedPort.getHostPortTypeIndex()];
      hBox.add(new JLabel(MessageFormat.format
                          (Resource.getString("CHANGE_HOST_PORT_TYPE_CURRENT_PORT_TYPE"),
                           args)));
      hBox.add(Box.createHorizontalGlue());
      vBox.add(hBox);
    }

    vBox.add(Box.createVerticalStrut(10));

    {
      Box hBox = Box.createHorizontalBox();
      hBox.add(new JLabel(Resource.getString("CHANGE_HOST_PORT_TYPE_PORT_TYPE")));
      hBox.add(Box.createHorizontalGlue());
      vBox.add(hBox);
    }

    vBox.add(Box.createVerticalStrut(2));

    {
      Box hBox = Box.createHorizontalBox();
      m_HostTypeCombo = new JComboBox();

      if (m_NoPortTypesSpecified)
      {
        m_HostTypeCombo.addItem(Resource.getString("CREATE_HOST_PORT_DEFAULT_HOST_TYPE"));
      }
      else
      {
        for (i = 0; i < m_HostTypeChoices.length; i++)
          m_HostTypeCombo.addItem(m_HostTypeChoices[i]);
        // Lists longer than three entries scroll inside the popup.
        m_HostTypeCombo.setMaximumRowCount(3);
        // Selection is by string, and JComboBox.getSelectedIndex later returns the first item
        // equal to it, so if two types translate to the same label, the earlier index is the one
        // sent on OK.
        m_HostTypeCombo.setSelectedItem(m_HostTypeChoices[selectedPort.getHostPortTypeIndex()]);
      }

      hBox.add(m_HostTypeCombo);
      setInitialFocus(m_HostTypeCombo);

      hBox.add(Box.createHorizontalStrut(100));
      vBox.add(hBox);
    }

    vBox.add(Box.createVerticalStrut(10));

    // buttons
    {
      Box hBox = Box.createHorizontalBox();

      m_OkButton = new JButton(Resource.getString("OK"));
      m_OkButton.addActionListener(this);
      hBox.add(m_OkButton);
      hBox.add(Box.createHorizontalStrut(10));

      m_CancelButton = new JButton(Resource.getString("CANCEL"));
      m_CancelButton.addActionListener(this);
      hBox.add(m_CancelButton);
      hBox.add(Box.createHorizontalStrut(10));

      AbstractButton b = new JButton(Resource.getString("HELP"));
      b.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
      hBox.add(b);
      if (hb != null)
        hb.enableHelpOnButton(b, "change_hostport_type", null);
      CSH.setHelpIDString(b,"change_hostport_type");

      vBox.add(hBox);
      vBox.add(Box.createVerticalStrut(10));
    }

    getContentPane().add(vBox);
    getContentPane().add(Box.createHorizontalStrut(20));

    createEscapeListener(m_HostTypeCombo);
    setSize(getPreferredSize());
    setResizable(false);

    m_Facade = facade;
    m_SelectedPort = selectedPort;
    m_OwningTree = owningTree;
    // The tree's selection path is captured once, at construction time.
    m_CurrentSelectionPath = m_OwningTree.getSelectionPath();
  }

  public void actionPerformed(ActionEvent e)
  {
    Object source = e.getSource();

    // Example: the default index is 0, the user picks 2 and no partitions feature is on; a message
    // is shown, the combo snaps back to 0, and the method returns with the dialog still open and
    // nothing sent.
    if (source == m_OkButton)
    {
      // a non-default host type is not allowed unless a partitions feature is enabled
      if((m_Facade.getStorageArrayInfo().getDefaultHostPortTypeIndex() !=
          m_HostTypeCombo.getSelectedIndex()) &&
          (!m_Facade.getStorageArrayInfo().isAnyPartitionsFeatureEnabled()))
      {
          //Show message that modification not be done and recover back the host type
          (new MessageBox(this,
          Resource.getString("OPERATION_NOT_ALLOWED"),
          Resource.getString("CHANGE_HOST_PORT_HET_HOSTS_DISABLED"),
          18, 4, 10)).setVisible(true);
          m_HostTypeCombo.setSelectedIndex(m_Facade.getStorageArrayInfo().getDefaultHostPortTypeIndex());
          return;
      }

      // The flag is set to true here, whereas the cluster dialog's Add path sets it to false.
      m_CloseAfterOperation = true;
      showBusyWindow();
      changeHostPortType();
    }
    else if (source == m_CancelButton)
    {
      // Cancel goes through WINDOW_CLOSING so that it follows the same window-listener path as
      // closing from the title bar.
      dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_CLOSING ));
    }
  }

  /**
   * The combo index is read when performOp runs, not captured when OK was pressed, so it must
   * still be the validated selection at that point.
   */
  public void changeHostPortType()
  {
    (new BackgroundTask(this)
    {
      public void performOp()
      throws ManagementOperationFailedException
      {
        m_Facade.setHostPortType(m_SelectedPort, m_HostTypeCombo.getSelectedIndex());
      }
    }).start();
  }

  public void done()
  {
    super.done();
  }

  /**
   * Expects each value to be a UserAssignedLabel and shows its translated text; a plain String
   * value would fail the cast with a ClassCastException.
   */
  static class HostTypeComboRenderer extends DefaultListCellRenderer
  {
    // the dialog this belongs to
    private ChangeHostPortTypeDialog dialog;

    HostTypeComboRenderer(ChangeHostPortTypeDialog dialog)
    {
      super();
      this.dialog = dialog;
    }

    public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus)
    {
      // The superclass call applies the selection colours and focus border first, and only then is
      // the text replaced.
      super.getListCellRendererComponent(list, value, index, isSelected,
                                         cellHasFocus);

      setText(HostTypeLabelTranslator.getTranslatedLabel(((UserAssignedLabel)value).getValue()));

      return this;
    }
  }
}
