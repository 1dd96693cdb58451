package zaltevo.dmv;

import zaltevo.dmv.internal.AlertSetting;
import zaltevo.dmv.internal.DataStore;
import zaltevo.dmv.internal.DataStoreException;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.InternalResource;
import zaltevo.dmv.util.MessageBox;
import zaltevo.dmv.util.ParentModalDialog;
import zaltevo.trace.Trace;
import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.help.DefaultHelpBroker;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The alert destinations (e-mail addresses, SNMP trap receivers) of a node
 * of the domain: a storage array, a host, an organizer, or the station root,
 * whose destinations get the alerts of every device.  The user adds and
 * removes destinations and sends a test alert to the selected one; OK keeps
 * the destinations with the node in the data store.
 */
class AlertUIDialog extends ParentModalDialog
{
    private ModalSupportHelpBroker m_Broker;
    private DomainNode m_Node;
    private AlertManager m_AlertManager;

    // The destinations shown, and their texts in the list
    private Vector m_Settings = new Vector();
    private Vector m_ListEntries = new Vector();
    private JList m_DestinationList;

    private JTextField m_EmailTextField;
    private JTextField m_TrapDestTextField;
    private JTextField m_CommunityTextField;
    private JButton m_AddEmailButton;
    private JButton m_AddTrapButton;
    private JButton m_RemoveButton;
    private JButton m_TestButton;
    private JButton m_OKButton;
    private JButton m_CancelButton;

    public AlertUIDialog(ModalSupportHelpBroker broker, Window parent,
                         DomainNode node, AlertManager alertManager)
    {
        super(parent);
        m_Broker = broker;
        m_Node = node;
        m_AlertManager = alertManager;

        setTitle(SalsaResource.getString("TITLE_ALERT_DESTINATIONS_DIALOG"));
        getContentPane().setLayout(new BorderLayout(0, 5));

        JLabel nodeLabel = new JLabel((m_Node.getNodeType() == DomainNode.NODE_TYPE_DMVHOST_NODE)
            ? SalsaResource.getString("LABEL_ALERT_DESTINATIONS_ROOT")
            : MessageFormat.format(SalsaResource.getString("LABEL_ALERT_DESTINATIONS_NODE"),
                                   new Object[] { m_Node.getName() }));
        nodeLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        getContentPane().add(nodeLabel, BorderLayout.NORTH);

        AlertSetting[] settings = m_Node.getAlertSettings();
        for (int i = 0; settings != null && i < settings.length; i++)
            addDestination(settings[i]);

        ButtonListener buttonListener = new ButtonListener();

        // The destinations, with Remove and Test for the selected one
        m_DestinationList = new JList(m_ListEntries);
        m_DestinationList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_DestinationList.setVisibleRowCount(6);
        m_DestinationList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event)
            {
                enableButtons();
            }
        });
        m_RemoveButton = createButton("BUTTON_REMOVE", buttonListener);
        m_TestButton = createButton("BUTTON_TEST", buttonListener);
        JPanel listButtons = new JPanel(new GridLayout(2, 1, 0, 5));
        listButtons.add(m_RemoveButton);
        listButtons.add(m_TestButton);
        JPanel listButtonPanel = new JPanel(new BorderLayout());
        listButtonPanel.add(listButtons, BorderLayout.NORTH);

        JPanel listPanel = new JPanel(new BorderLayout(10, 0));
        listPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        listPanel.add(new JScrollPane(m_DestinationList), BorderLayout.CENTER);
        listPanel.add(listButtonPanel, BorderLayout.EAST);

        // New destinations: an e-mail address, or a trap receiver and its community
        m_EmailTextField = new JTextField(20);
        m_TrapDestTextField = new JTextField(20);
        m_CommunityTextField = new JTextField(SalsaResource.getString("ALERT_DEFAULT_COMMUNITY"), 10);
        m_AddEmailButton = createButton("BUTTON_ADD_EMAIL", buttonListener);
        m_AddTrapButton = createButton("BUTTON_ADD_TRAP", buttonListener);

        JPanel emailPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        emailPanel.add(new JLabel(SalsaResource.getString("LABEL_ALERT_EMAIL_ADDRESS")));
        emailPanel.add(m_EmailTextField);
        emailPanel.add(m_AddEmailButton);
        JPanel trapPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        trapPanel.add(new JLabel(SalsaResource.getString("LABEL_ALERT_TRAP_DESTINATION")));
        trapPanel.add(m_TrapDestTextField);
        trapPanel.add(new JLabel(SalsaResource.getString("LABEL_ALERT_COMMUNITY")));
        trapPanel.add(m_CommunityTextField);
        trapPanel.add(m_AddTrapButton);
        JPanel addPanel = new JPanel(new GridLayout(2, 1, 0, 5));
        addPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 0, 10));
        addPanel.add(emailPanel);
        addPanel.add(trapPanel);

        JPanel centerPanel = new JPanel(new BorderLayout());
        centerPanel.add(listPanel, BorderLayout.CENTER);
        centerPanel.add(addPanel, BorderLayout.SOUTH);
        getContentPane().add(centerPanel, BorderLayout.CENTER);

        // OK, Cancel, Help
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 10));
        m_OKButton = createButton("BUTTON_OK", buttonListener);
        m_CancelButton = createButton("BUTTON_CANCEL", buttonListener);
        JButton helpButton = new JButton(SalsaResource.getString("BUTTON_HELP"));
        helpButton.setMnemonic(SalsaResource.getChar("BUTTON_HELP_MNEMONIC"));
        buttonPanel.add(m_OKButton);
        buttonPanel.add(m_CancelButton);
        buttonPanel.add(helpButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        if (m_Broker != null)
        {
            ((DefaultHelpBroker) m_Broker).enableHelpOnButton(helpButton, "alert_destinations", null);
            ((DefaultHelpBroker) m_Broker).enableHelpKey(getRootPane(), "alert_destinations", null);
        }

        enableButtons();
        setInitialFocusTo(m_EmailTextField);
        setSize(getPreferredSize());
    }

    private static JButton createButton(String key, ActionListener listener)
    {
        JButton button = new JButton(SalsaResource.getString(key));
        button.addActionListener(listener);
        return button;
    }

    private void addDestination(AlertSetting setting)
    {
        if (m_Settings.contains(setting))
            return;
        m_Settings.addElement(setting);
        m_ListEntries.addElement((setting.getAlertType() == AlertSetting.SNMP_ALERT)
            ? MessageFormat.format(SalsaResource.getString("LABEL_ALERT_TRAP_ENTRY"),
                                   new Object[] { setting.getDestination(), setting.getCommunityName() })
            : MessageFormat.format(SalsaResource.getString("LABEL_ALERT_EMAIL_ENTRY"),
                                   new Object[] { setting.getDestination() }));
        if (m_DestinationList != null)
            m_DestinationList.setListData(m_ListEntries);
    }

    private void enableButtons()
    {
        boolean selected = m_DestinationList.getSelectedIndex() >= 0;
        m_RemoveButton.setEnabled(selected);
        m_TestButton.setEnabled(selected);
    }

    private void showMessage(String title, String message, int iconType)
    {
        new MessageBox(this, title, message, iconType, 6, 11, true).setVisible(true);
    }

    /**
     * Adds the e-mail address of the text field, if it is a valid address.
     */
    private void addEmail()
    {
        String address = m_EmailTextField.getText().trim();

        try
        {
            if (address.indexOf('@') <= 0)
                throw new AddressException(address);
            new InternetAddress(address, true).validate();
        }
        catch (AddressException e)
        {
            showMessage(SalsaResource.getString("TITLE_ALERT_DESTINATIONS_DIALOG"),
                        MessageFormat.format(SalsaResource.getString("ALERT_EMAIL_INVALID"), new Object[] { address }), 2);
            m_EmailTextField.requestFocus();
            return;
        }
        addDestination(new AlertSetting(AlertSetting.EMAIL_ALERT, address, null));
        m_EmailTextField.setText("");
    }

    /**
     * Adds the trap destination of the text fields, if its name resolves
     * and a community is given.
     */
    private void addTrap()
    {
        String destination = m_TrapDestTextField.getText().trim();
        String community = m_CommunityTextField.getText().trim();

        try
        {
            if (destination.length() == 0)
                throw new UnknownHostException(destination);
            InetAddress.getByName(destination);
        }
        catch (UnknownHostException e)
        {
            showMessage(SalsaResource.getString("TITLE_ALERT_DESTINATIONS_DIALOG"),
                        MessageFormat.format(SalsaResource.getString("ALERT_TRAP_DESTINATION_UNKNOWNHOST"),
                                             new Object[] { destination }), 2);
            m_TrapDestTextField.requestFocus();
            return;
        }
        if (community.length() == 0)
        {
            showMessage(SalsaResource.getString("TITLE_ALERT_DESTINATIONS_DIALOG"),
                        SalsaResource.getString("ALERT_NO_COMMUNITY"), 2);
            m_CommunityTextField.requestFocus();
            return;
        }
        addDestination(new AlertSetting(AlertSetting.SNMP_ALERT, destination, community));
        m_TrapDestTextField.setText("");
    }

    private void removeDestination()
    {
        int index = m_DestinationList.getSelectedIndex();
        m_Settings.removeElementAt(index);
        m_ListEntries.removeElementAt(index);
        m_DestinationList.setListData(m_ListEntries);
        enableButtons();
    }

    /**
     * Sends a test alert to the selected destination in the background: a
     * test mail, or a test trap on an SNMPTestNotifyThread.
     */
    private void testDestination()
    {
        final AlertSetting setting = (AlertSetting) m_Settings.elementAt(m_DestinationList.getSelectedIndex());
        TestComplete complete = new TestComplete(setting);

        m_TestButton.setEnabled(false);
        if (setting.getAlertType() == AlertSetting.EMAIL_ALERT)
        {
            new BackgroundTask(complete) {
                public void performOp() throws Exception
                {
                    m_AlertManager.sendTestMail(setting.getDestination(), m_Node.getName());
                }
            }.start();
        }
        else
        {
            Hashtable table = new Hashtable();
            table.put("CommunityKey", setting.getCommunityName());
            table.put("NodeNameKey", m_Node.getName());
            table.put("DateTimeKey", DateFormat.getDateTimeInstance().format(new Date()));
            table.put("MessageKey", SalsaResource.getString("ALERT_TEST_TRAP_MESSAGE"));
            new SNMPTestNotifyThread(setting.getDestination(), table, complete, m_AlertManager).start();
        }
    }

    /**
     * Keeps the destinations with the node and closes the dialog.
     */
    private void okAction()
    {
        AlertSetting[] settings = null;

        if (m_Settings.size() > 0)
        {
            settings = new AlertSetting[m_Settings.size()];
            m_Settings.copyInto(settings);
        }
        try
        {
            m_AlertManager.setAlertSettings(m_Node, settings);
        }
        catch (DataStoreException e)
        {
            Trace.printStackTrace(79, e);
            showMessage(SalsaResource.getString("TITLE_DATASTORE_WRITE_ERROR"), (e.getErrorCode() == 16)
                ? SalsaResource.getString("MESSAGE_DATASTORE_TIMESTAMP_NEWER")
                : MessageFormat.format(InternalResource.getString("DATA_STORE_ERROR"),
                                       new Object[] { DataStore.getFileName(), DataStore.getBackupFileName() }), 19);
        }
        closeWindow();
    }

    private class ButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object source = event.getSource();

            if (source == m_AddEmailButton)
                addEmail();
            else if (source == m_AddTrapButton)
                addTrap();
            else if (source == m_RemoveButton)
                removeDestination();
            else if (source == m_TestButton)
                testDestination();
            else if (source == m_OKButton)
                okAction();
            else if (source == m_CancelButton)
                closeWindow();
        }
    }

    /**
     * Tells the user whether the test alert was sent.
     */
    private class TestComplete implements BackgroundTaskComplete
    {
        private AlertSetting m_Setting;

        TestComplete(AlertSetting setting)
        {
            m_Setting = setting;
        }

        public void done()
        {
            enableButtons();
            showMessage(SalsaResource.getString("TITLE_ALERT_TEST"),
                        MessageFormat.format(SalsaResource.getString("ALERT_TEST_SENT"),
                                             new Object[] { m_Setting.getDestination() }), 3);
        }

        public void handleException(Exception exception)
        {
            int code = (exception instanceof TestNotifyException) ? ((TestNotifyException) exception).getErrorCode() : 6;
            String message;

            Trace.printStackTrace(79, exception);
            enableButtons();
            if (m_Setting.getAlertType() == AlertSetting.EMAIL_ALERT)
                message = AlertManager.getMailErrorString(code);
            else if (code == 15)
                message = SalsaResource.getString("SNMP_UNKNOWNHOST_ERROR");
            else if (code == 4)
                message = SalsaResource.getString("ALERT_CONVERSION_ENCODE_ERROR");
            else if (code == 10)
                message = SalsaResource.getString("SNMP_SOCKET_ERROR");
            else
                message = SalsaResource.getString("SNMP_SEND_IOERROR");
            showMessage(SalsaResource.getString((m_Setting.getAlertType() == AlertSetting.EMAIL_ALERT)
                                                ? "TITLE_LOG_EMAIL_ERROR" : "TITLE_LOG_SNMP_ERROR"), message, 19);
        }
    }
}
