/*
 * Modal dialog that defines host ports for one host on a storage array. The constructor lays out
 * an editable identifier combo, a port type combo and an editable label combo, then fills the
 * label and type lists. Showing the dialog fills them again and also starts the identifier list
 * loader. Add, or Enter in either editable field, checks the chosen type and the hex identifier on
 * the event thread, then creates the port and refreshes the facade in a BackgroundTask; done()
 * refills the lists afterward. The inherited flag m_CloseAfterOperation is cleared before each add
 * so the dialog stays open for further ports.
 */
package zaltevo.v0711api02.sam.mapping;

import zaltevo.v0800api05.sam.mapping.Resource;
import zaltevo.v0800api05.sam.mapping.StringSorter;
import zaltevo.v0711api02.sam.FixedLengthDocument;
import zaltevo.v0711api02.sam.MessageBox;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.v0820api07.sam.jal.Convert;
import zaltevo.v0820api07.sam.jal.HostInfo;
import zaltevo.v0820api07.sam.jal.HostPortInfo;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.symbol.UserAssignedLabel;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Acts as its own ActionListener for Add and Close; the Help button gets its behaviour only from
 * the help broker wiring in the constructor.
 */
public class HostPortCreateDialog extends MappingModalDialog
    implements ActionListener
{
    StorageArrayFacade          m_Facade;
    HostInfo                    m_Host;
    JLabel                      m_HostLabel;
    JTextField                  m_PortLabelField;
    JPanel                      m_TextFieldPanel;
    JComboBox                   m_PortIDCombo;
    JComboBox                   m_PortLabelCombo;
    JComboBox                   m_PortTypeCombo;
    JButton                     m_AddButton;
    JButton                     m_CloseButton;
    JButton                     m_HelpButton;
    /**
     * Parsed in createHostPort on the event thread and then read by the background task; a parse
     * failure throws before assignment, so the field keeps the last good value.
     */
    byte[]                      m_HostPortIdentifier;
    /**
     * Visible row count for the identifier dropdown; the label combo is limited to 1 instead.
     */
    public static final int     COMBO_VIEWPORT_ROWS = 6;

    /**
     * Attached to the editor fields of the identifier and label combos: Enter runs the same add
     * sequence as the Add button but without refocusing, and Escape closes through a
     * WINDOW_CLOSING event so window listeners run as for any normal close.
     */
    static class EnterKeyListener extends KeyAdapter
    {
        private HostPortCreateDialog dialog;
        EnterKeyListener(HostPortCreateDialog dialog)
        {
            this.dialog = dialog;
            this.dialog = dialog;
        }
        public void keyPressed(KeyEvent e)
        {
            if(e.getKeyCode() == KeyEvent.VK_ENTER)
            {
                // Cleared before each add so done() in the base class leaves the dialog open after
                // a success.
                dialog.m_CloseAfterOperation = false;
                dialog.createHostPort();
                try
                {
                    // Pauses the event thread 100 ms after the task is started; clearing the text
                    // afterward does not disturb the create, because createHostPort has already
                    // copied the parsed bytes into m_HostPortIdentifier.
                    Thread.sleep(100);
                }
                catch (InterruptedException e1)
                {
                }
                ((JTextField)dialog.m_PortIDCombo.getEditor().getEditorComponent()).setText("");
            }
            else if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
            {
                dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
            }
        }
    }
    // Create Host Port window
    public HostPortCreateDialog(Window parentWindow, StorageArrayFacade facade, StorageArrayInfo storageArray, HostInfo host, HelpBroker helpBroker)
    {
        // The base constructor derives the feature enable ID from this array and installs the
        // listener that applies the initial focus when the window opens.
        super(parentWindow, storageArray);

        // used for MessageDialog formatting
        Object[] args = new Object[1];

        storageArray.getHostPortInfos();
        m_Facade = facade;
        m_Host = host;

        setTitle(Resource.getString("CREATE_HOST_PORT_DIALOG_TITLE"));
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.X_AXIS));
        getContentPane().add(Box.createHorizontalStrut(20));

        // Without a broker the help key and help button wiring are skipped, but the help ID string
        // is still set on the button further down.
        if (helpBroker != null)
        {
            helpBroker.enableHelpKey(getRootPane(), "spool_def_host_port", null);
        }

        Container mainBox = Box.createVerticalBox();

        mainBox.add(Box.createVerticalStrut(10));

        // Host label
        Container hostLabelBox = Box.createHorizontalBox();
        args[0] = host.getHostLabel();
        m_HostLabel = new JLabel(MessageFormat.format(Resource.getString("CREATE_HOST_PORT_HOST_LABEL"), args));
        hostLabelBox.add(m_HostLabel);
        hostLabelBox.add(Box.createHorizontalGlue());
        mainBox.add(hostLabelBox);

        mainBox.add(Box.createVerticalStrut(10));

        // container for the 2 vertical boxes
        //  col 1
        Container firstBox = Box.createHorizontalBox();
        Container leftBox = Box.createVerticalBox();

        // Left column: Host port identifier
        JLabel portIDLabel = new JLabel(Resource.getString("CREATE_HOST_PORT_PORT_ID"));
        portIDLabel.setAlignmentX(LEFT_ALIGNMENT);
        leftBox.add(portIDLabel);

        m_PortIDCombo = new JComboBox();
        m_PortIDCombo.setAlignmentX(LEFT_ALIGNMENT);
        // Editable so any identifier can be typed; the editor document below caps input at 16
        // characters, matching the 16 shown in the invalid identifier message and the 8-byte
        // length passed to Convert.toBin.
        m_PortIDCombo.setEditable(true);
        m_PortIDCombo.setMaximumRowCount(COMBO_VIEWPORT_ROWS);
        ((JTextField)m_PortIDCombo.getEditor().getEditorComponent()).addKeyListener(new EnterKeyListener(this));
        ((JTextField)m_PortIDCombo.getEditor().getEditorComponent()).setDocument(new FixedLengthDocument(16));
        // Seeds one entry, the hex form of an eight-byte zero array, until the identifier list is
        // loaded with refreshIdentifierList set.
        m_PortIDCombo.addItem(Convert.toHexNoSpaces(new byte[8]));
        // Each label takes its combo's insets so the label text lines up with the combo content
        // beneath it.
        portIDLabel.setBorder(new EmptyBorder(m_PortIDCombo.getInsets()));
        leftBox.add(m_PortIDCombo);
        leftBox.add(Box.createVerticalStrut(10));

        // set default focus
        setInitialFocus((JComponent) m_PortIDCombo.getEditor().getEditorComponent());

        // Left column: Host port type
        JLabel portTypeLabel = new JLabel(Resource.getString("CREATE_HOST_PORT_PORT_TYPE"));
        portTypeLabel.setAlignmentX(LEFT_ALIGNMENT);
        leftBox.add(portTypeLabel);

        // Filled by loadComboBoxes in the array's type order; its selected index is sent to the
        // facade as the port type, so that order must match the array's list.
        m_PortTypeCombo = new JComboBox();
        m_PortTypeCombo.setAlignmentX(LEFT_ALIGNMENT);
        portTypeLabel.setBorder(new EmptyBorder(m_PortTypeCombo.getInsets()));
        leftBox.add(m_PortTypeCombo);
        leftBox.add(Box.createVerticalGlue());
        firstBox.add(leftBox);
        // horizontal glue to force col 2 to the right
        firstBox.add(Box.createHorizontalGlue());
        firstBox.add(Box.createHorizontalStrut(20));
        // col 2
        //  Right column: Host port label
        Container rightBox = Box.createVerticalBox();
        JLabel portLabel = new JLabel(Resource.getString("CREATE_HOST_PORT_PORT_LABEL"));
        portLabel.setAlignmentX(LEFT_ALIGNMENT);
        rightBox.add(portLabel);
        // Editable so the proposed label can be changed; createHostPort trims its selected item,
        // and the editor below caps input at 30 characters.
        m_PortLabelCombo = new JComboBox();
        m_PortLabelCombo.setAlignmentX(LEFT_ALIGNMENT);
        m_PortLabelCombo.setEditable(true);
        // only 1 item is ok for a label combo box
        m_PortLabelCombo.setMaximumRowCount(1);
        ((JTextField)m_PortLabelCombo.getEditor().getEditorComponent()).addKeyListener(new EnterKeyListener(this));
        ((JTextField)m_PortLabelCombo.getEditor().getEditorComponent()).setDocument(new FixedLengthDocument(30));
        portLabel.setBorder(new EmptyBorder(m_PortLabelCombo.getInsets()));
        rightBox.add(m_PortLabelCombo);

        rightBox.add(Box.createVerticalGlue());
        firstBox.add(rightBox);

        mainBox.add(firstBox);

        mainBox.add(Box.createVerticalStrut(10));

        // container for the last horizontal box
        Container buttonBox = Box.createHorizontalBox();

        m_AddButton = new JButton(Resource.getString("ADD"));
        m_AddButton.addActionListener(this);
        m_AddButton.setMnemonic(Resource.getChar("ADD_MNEMONIC"));
        buttonBox.add(m_AddButton);
        buttonBox.add(Box.createHorizontalStrut(10));

        m_CloseButton = new JButton(Resource.getString("CLOSE"));
        m_CloseButton.addActionListener(this);
        m_CloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
        buttonBox.add(m_CloseButton);
        buttonBox.add(Box.createHorizontalStrut(10));

        m_HelpButton = new JButton(Resource.getString("HELP"));
        m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
        buttonBox.add(m_HelpButton);

        if (helpBroker != null)
            helpBroker.enableHelpOnButton(m_HelpButton, "spool_def_host_port", null);

        CSH.setHelpIDString(m_HelpButton, "spool_def_host_port"); // full screen help

        mainBox.add(buttonBox);

        mainBox.add(Box.createVerticalStrut(10));

        getContentPane().add(mainBox);

        getContentPane().add(Box.createHorizontalStrut(20));

        // Uses the type combo's insets so the host label lines up with the column labels.
        m_HostLabel.setBorder(new EmptyBorder(m_PortTypeCombo.getInsets()));

        // key nav
        m_PortIDCombo.setNextFocusableComponent(m_PortLabelCombo);
        // Together with the line above, Tab order runs identifier, label, type, then Add.
        m_PortLabelCombo.setNextFocusableComponent(m_PortTypeCombo);
        m_PortTypeCombo.setNextFocusableComponent(m_AddButton);
        // Each registration is queued on the event thread by the base class rather than done at
        // once.
        createEscapeListener(m_PortIDCombo);
        createEscapeListener(m_PortLabelCombo);
        createEscapeListener(m_PortTypeCombo);

        // Add is the default button, so Enter where no other key handler consumes it goes down
        // actionPerformed's add path.
        getRootPane().setDefaultButton(m_AddButton);

         // do this last to get correct information displayed
        loadComboBoxes(false, storageArray, m_Host);

        // Fixed at the preferred size computed once the lists have been filled.
        this.setSize(this.getPreferredSize());
        this.setResizable(false);
    }

    /**
     * Add runs the same steps as Enter in EnterKeyListener and then returns focus to the
     * identifier field; Close goes through WINDOW_CLOSING just as Escape does.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object comp = e.getSource();

        if (comp == m_AddButton)
        {
             // don't close window
            m_CloseAfterOperation = false;
            createHostPort();
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e1)
            {
            }
            ((JTextField)m_PortIDCombo.getEditor().getEditorComponent()).setText("");  //Reset text field
            ((JComponent)m_PortIDCombo.getEditor().getEditorComponent()).requestFocus();
        }
        else if (comp == m_CloseButton)
        {
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
    }

    /**
     * Both checks run on the calling thread, and each failure shows a message and returns before
     * the busy window appears; only when both pass is the create handed to a BackgroundTask whose
     * completion target is this dialog.
     */
    public void createHostPort()
    {
        //used for formatting MessageBox text
        Object[] args = new Object[1];
        // The invalid identifier message takes the digit count 16 as its single argument.
        args[0] = String.valueOf(16);
        StorageArrayInfo storageArray = m_Facade.getStorageArrayInfo();
        int defaultType = storageArray.getDefaultHostPortTypeIndex();
        // A non-default port type needs the partitions feature; without it the choice is refused
        // and reset, e.g. default index 0 with index 2 selected puts the selection back to 0.
        if (m_PortTypeCombo.getSelectedIndex() != defaultType && !storageArray.isAnyPartitionsFeatureEnabled())
        {
            MessageBox messageBox = new MessageBox(this, Resource.getString("OPERATION_NOT_ALLOWED"),
                                                          Resource.getString("CREATE_HOST_PORT_HET_HOSTS_DISABLED"),
                                                          18, 4, 10);
            messageBox.setVisible(true);
            m_PortTypeCombo.setSelectedIndex(defaultType);
            return;
        }
        //check for valid host port identifier content
        String hostIDString = ((String)m_PortIDCombo.getSelectedItem());

        // When nothing is selected, the editor's current text is parsed instead.
        if (hostIDString == null)
        {
            hostIDString = (String) m_PortIDCombo.getEditor().getItem();
        }

        try
        {
            // Parse failures surface as NumberFormatException, which shows the error and returns
            // without starting the task or the busy window.
            m_HostPortIdentifier = Convert.toBin(hostIDString, 8);
        }
        catch (NumberFormatException e)
        {

            MessageBox messageBox = new MessageBox(this, SamResource.getGlobalString("ERROR"),
                                                   MessageFormat.format(Resource.getString("CREATE_HOST_PORT_INVALID_IDENTIFIER"), args),
                                                   18, 4, 10);
            messageBox.setVisible(true);
            m_CloseAfterOperation = false;
            return;
        }
        // Shown before the task starts; the base class closes it in done() or handleException.
        showBusyWindow();
        new BackgroundTask(this)
        {
            public void performOp() throws ManagementOperationFailedException
            {
                // Surrounding spaces typed into the label editor are trimmed before the label is
                // sent.
                String hostPortLabel = ((String)m_PortLabelCombo.getSelectedItem()).trim();
                m_Facade.createHostPort(m_HostPortIdentifier,  // host port identifier
                                                 hostPortLabel,  // host port label
                                                 m_PortTypeCombo.getSelectedIndex(), // host port type (index)
                                                 m_Host);        // associated host
                // The facade refresh runs inside the task as well, keeping it off the event
                // thread.
                m_Facade.refresh();
            }
        }.start();
    }

    /**
     * After the base class closes the busy window, and the dialog too if m_CloseAfterOperation is
     * set, the lists are rebuilt from the facade's current array info and the identifier reload is
     * started.
     */
    public void done()
    {
        super.done();

        loadComboBoxes(true, m_Facade.getStorageArrayInfo(), m_Host);
    }

    /**
     * Rebuilds the label and type lists from the given array; refreshIdentifierList also starts a
     * PortComboInitializer for the identifier combo, which the constructor skips and setVisible
     * and done request.
     */
    public void loadComboBoxes(boolean refreshIdentifierList, StorageArrayInfo storageArray, HostInfo host)
    {
        HostPortInfo[]  hostPorts = storageArray.getHostPortInfos();
        UserAssignedLabel[] hostPortTypes = storageArray.getHostPortType();
        String lastLabel = null;
        String proposedLabel = new String();
        int i = 0;
        int newLabelCount = 1;
        // build the host port identifier list
        // maintain the selection if it is still valid

        // cache the current selection
        int selection = m_PortLabelCombo.getSelectedIndex();

        // The old label index is kept only if it is below the host port count, e.g. index 4 with
        // three ports falls back to 0, the proposed label.
        if (selection == -1 || selection >= hostPorts.length)
        {
            selection = 0;
        }
        if (m_PortLabelCombo.getItemCount() != 0)
        {
            m_PortLabelCombo.removeAllItems();
        }

        // sort host ports by label
        // get Label strings for all hostports
        String [] labels = new String[hostPorts.length];
        for (i = 0; i < hostPorts.length; i++)
        {
            labels[i] = hostPorts[i].getHostPortLabel();
        }

        // find first available host port label
        proposedLabel = host.getHostLabel().concat(Integer.toString(newLabelCount));
        // Steps the counter each time a port whose label starts with the host label equals the
        // current proposal, and stops at the first such port that differs; e.g. host H with ports
        // H1, H2, X in that order gives H3, while H2 first gives H1 at once, so the result depends
        // on array order.
        for (i = 0; i < hostPorts.length; i++)
        {
            if (host.getHostLabel().regionMatches(0, hostPorts[i].getHostPortLabel(), 0, host.getHostLabel().length()))
            {
                if ((proposedLabel.equals(hostPorts[i].getHostPortLabel())) && (hostPorts[i].getHostPortLabel() != null))
                {
                    proposedLabel = "";
                    newLabelCount++;
                    proposedLabel = host.getHostLabel().concat(Integer.toString(newLabelCount));
                }
                else
                {
                    break;
                }
            }
        }
        // The proposal is always item 0, the index the clamped selection falls back to.
        m_PortLabelCombo.addItem(proposedLabel);

        // sort the array 
        StringSorter.sortStringArray(labels);

        // dump the sorted list into the dropdown
        for (i = 1; i < hostPorts.length; i++)
        {
            m_PortLabelCombo.addItem(labels[i]);
        }

        // handle no host ports defined
        if (hostPorts.length == 0)
        {
            m_PortLabelCombo.addItem(proposedLabel);
        }

        // restore the current selection (or the default)
        m_PortLabelCombo.setSelectedIndex(selection);

        // cache the current host port type selection
        selection = m_PortTypeCombo.getSelectedIndex();

        if (selection == -1 || selection >= hostPortTypes.length)
        {
            selection = 0;
        }
        if (m_PortTypeCombo.getItemCount() != 0)
        {
            m_PortTypeCombo.removeAllItems();
        }

        // handle special case where No Host Type list provided
        // show default host type
        boolean defaultHostType = true;
        // Each type's byte value is translated for display; defaultHostType stays true only if
        // every value is empty, which includes the case of no types at all.
        for (i = 0; i < hostPortTypes.length; i++)
        {
            m_PortTypeCombo.addItem(HostTypeLabelTranslator.getTranslatedLabel(hostPortTypes[i].getValue()));
            if (hostPortTypes[i].getValue().length > 0)
                defaultHostType = false;
        }

        // Empty types give one default entry; otherwise partitions off selects the array's default
        // type, and partitions on selects the type of the host's first port if the host has any.
        if (defaultHostType)
        {
            m_PortTypeCombo.removeAllItems();
            m_PortTypeCombo.addItem(Resource.getString("CREATE_HOST_PORT_DEFAULT_HOST_TYPE"));
        }
        else if (!storageArray.isAnyPartitionsFeatureEnabled())
        {
            m_PortTypeCombo.setSelectedIndex(storageArray.getDefaultHostPortTypeIndex());
        }
        else if (m_Host.getChildCount(storageArray) > 0)
        {
            m_PortTypeCombo.setSelectedIndex(((HostPortInfo)m_Host.getChild(storageArray, 0)).getHostPortTypeIndex());
        }
        // The constructor passes false, so identifier loading first runs when the dialog is shown.
        if (refreshIdentifierList)
        {
            new PortComboInitializer(this, m_Facade, m_PortIDCombo);
        }
    }


    /**
     * Each show reloads the lists from the facade's current array info rather than from the array
     * given to the constructor.
     */
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        if (visible)
        {
            StorageArrayInfo storageArray= m_Facade.getStorageArrayInfo();
            loadComboBoxes(true, storageArray, m_Host);
        }
    }
}
