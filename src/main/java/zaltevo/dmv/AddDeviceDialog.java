/*
 * Lets the user add a device by typing its address, then shows what the discovery found. Pressing
 * Add or Enter starts a CreateDeviceThread that resolves the address and calls the NodeProvider's
 * discoverDevices. The MyConnection handler shows a ConnectingDialog while that runs, then
 * dismisses it and reports any failure. Discovered nodes come back as DomainChangeEvents, which
 * are moved onto the Swing event thread to update the feedback line, icon and progress label.
 * Closing runs through cancelButton_Action, which may show an IncompletePathDialog first and, once
 * closing, removes the domain-change listener.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DataStoreException;
import zaltevo.dmv.internal.DomainChangeEvent;
import zaltevo.dmv.internal.DomainChangeListener;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.Edge;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeProviderException;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.dmv.internal.SAPathInfo;
import zaltevo.dmv.internal.sd.SDPathInfo;
import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;
import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.ConfirmationBox;
import zaltevo.dmv.util.FeatureOption;
import zaltevo.dmv.util.MessageBox;
import zaltevo.dmv.util.ParentModalDialog;
import zaltevo.trace.Trace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;

import javax.help.DefaultHelpBroker;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class AddDeviceDialog
        extends ParentModalDialog
        implements DomainChangeListener {
    private static class AddDeviceDialogWindowAdapter extends WindowAdapter {

        private final AddDeviceDialog dialog;

        AddDeviceDialogWindowAdapter(AddDeviceDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Focuses the one-shot focus target, if any, and clears it so later activations leave
         * focus where the user put it. The Add button's state is then rechecked because the
         * address text may have changed while another window was active.
         */
        public void windowActivated(WindowEvent windowevent) {
            if (dialog.m_FocusOnActivate != null) {
                dialog.m_FocusOnActivate.requestFocus();
                dialog.m_FocusOnActivate = null;
            }
            dialog.handleButtonEnables();
        }

        /**
         * The constructor sets DO_NOTHING_ON_CLOSE, so the window-manager close goes through the
         * same incomplete-path check as the Close button instead of closing at once.
         */
        public void windowClosing(WindowEvent windowevent) {
            dialog.cancelButton_Action();
        }
    }

    private class ConnectionErrorActionListener
            implements ActionListener {

        /**
         * Holds the address that failed to connect, so that retrying as an unidentified node uses
         * the address typed at that time, not the current field text.
         */
        private String mI_UserEnteredAddress;

        ConnectionErrorActionListener(String s) {
            mI_UserEnteredAddress = s;
        }

        /**
         * Runs when the user acts on the connection-failed confirmation box. It starts a task that
         * creates an unidentified node for the stored address, passing the box so the task can
         * close it.
         */
        public void actionPerformed(ActionEvent actionevent) {
            (new CreateUnidentifiedDeviceNodeTask(AddDeviceDialog.this, new CreateUnidentifiedDeviceNodeTaskComplete(), m_NodeProvider, m_ConnectionErrorDialog, mI_UserEnteredAddress)).start();
        }
    }

    /**
     * Creates a node for an address that could not be contacted; its completion handler reports
     * the outcome.
     */
    static class CreateUnidentifiedDeviceNodeTask extends BackgroundTask {

        final AddDeviceDialog dialog;
        private NodeProvider mI_NodeProvider;
        ConfirmationBox mI_ConnectionErrorDialog;
        private String mI_UserEnteredAddress;

        CreateUnidentifiedDeviceNodeTask(AddDeviceDialog adddevicedialog, CreateUnidentifiedDeviceNodeTaskComplete taskcomplete, NodeProvider nodeprovider, ConfirmationBox confirmationbox, String s) {
            super(taskcomplete);
            dialog = adddevicedialog;
            mI_NodeProvider = nodeprovider;
            mI_ConnectionErrorDialog = confirmationbox;
            mI_UserEnteredAddress = s;
        }

        /**
         * Queues ConnectionErrorCloser on the event thread before the provider call, so closing
         * the confirmation box is not held up by node creation. Any exception from
         * createUnidentifiedNode goes to the completion handler's handleException.
         */
        public void performOp()
                throws Exception {
            SwingUtilities.invokeLater(new ConnectionErrorCloser(this));
            mI_NodeProvider.createUnidentifiedNode(mI_UserEnteredAddress);
        }


    }

    private class CreateUnidentifiedDeviceNodeTaskComplete
            implements BackgroundTaskComplete {

        CreateUnidentifiedDeviceNodeTaskComplete() {
        }

        /**
         * If a busy window is set, dispatching a WindowEvent with id 201 (WINDOW_CLOSING) asks it
         * to close as if the user closed it.
         */
        public void done() {
            if (m_BusyWindow != null) {
                m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, 201));
            }
        }

        /**
         * Closes the busy window first so that it does not cover the error. The message then
         * depends on the exception type: NodeProviderException, DataStoreException, or any other
         * exception.
         */
        public void handleException(Exception exception) {
            if (m_BusyWindow != null) {
                m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, 201));
            }
            if (exception instanceof NodeProviderException) {
                MessageBox messagebox = new MessageBox(AddDeviceDialog.this, SalsaResource.getString("TITLE_NODE_CREATION_ERROR_DIALOG"), SalsaResource.getString("MESSAGE_NODE_CREATION_DIALOG_NODE_PROVIDER_EXCEPTION"), 2, 6, 11, false);
                messagebox.setVisible(true);
            } else if (exception instanceof DataStoreException) {
                MessageBox messagebox1 = new MessageBox(AddDeviceDialog.this, SalsaResource.getString("TITLE_NODE_CREATION_ERROR_DIALOG"), SalsaResource.getString("MESSAGE_NODE_CREATION_DIALOG_DATA_STORE_EXCEPTION"), 2, 6, 11, false);
                messagebox1.setVisible(true);
            } else {
                MessageBox messagebox2 = new MessageBox(AddDeviceDialog.this, SalsaResource.getString("TITLE_NODE_CREATION_ERROR_DIALOG"), SalsaResource.getString("MESSAGE_NODE_CREATION_DIALOG_UNKNOWN_EXCEPTION"), 2, 6, 11, false);
                messagebox2.setVisible(true);
            }
        }

    }

    /**
     * Resolves the typed address and asks the dialog's NodeProvider to discover devices there;
     * results arrive later as domain-change events, not from this task.
     */
    private static class CreateDeviceThread
            extends BackgroundTask {

        private final AddDeviceDialog dialog;
        private InetAddress m_Ip;
        private String m_DeviceAddress;

        CreateDeviceThread(AddDeviceDialog adddevicedialog, BackgroundTaskComplete backgroundtaskcomplete, String s) {
            super(backgroundtaskcomplete);
            dialog = adddevicedialog;
            m_DeviceAddress = s;
        }

        /**
         * InetAddress.getByName accepts a host name or a literal IP string. If it cannot resolve
         * the name it throws UnknownHostException, which MyConnection.handleException reports as a
         * connection error. discoverDevices is reached only after resolution succeeds.
         */
        public void performOp()
                throws Exception {
            if (Trace.isTracing(35)) {
                Trace.println(35, "***CreateDeviceThread started.");
            }
            m_Ip = InetAddress.getByName(m_DeviceAddress);
            if (Trace.isTracing(35)) {
                Trace.println(35, (new StringBuffer()).append("***CreateDeviceThread discoverDevices for ").append(m_Ip).toString());
            }
            dialog.m_NodeProvider.discoverDevices(m_Ip);
        }

        /**
         * Called from ConnectingDialogListener when the user closes the connecting dialog. It
         * stops discovery through the provider, not by stopping this task.
         */
        public void stopCreateDeviceThread() {
            if (Trace.isTracing(35)) {
                Trace.println(35, (new StringBuffer()).append("***CreateDeviceThread ").append(m_Ip).append(" stopping...").toString());
            }
            dialog.m_NodeProvider.stopDiscovery();
        }

    }

    private static class ConnectingDialogListener extends WindowAdapter {

        private final AddDeviceDialog dialog;

        ConnectingDialogListener(AddDeviceDialog adddevicedialog) {
            dialog = adddevicedialog;
        }

        /**
         * Stops discovery only while the latest create-device task is still alive; closing the
         * connecting dialog after the task ends does nothing here.
         */
        public void windowClosing(WindowEvent windowevent) {
            if (dialog.m_CreateDeviceThread != null && dialog.m_CreateDeviceThread.isAlive()) {
                if (Trace.isTracing(35)) {
                    Trace.println(35, "&-> Stopping add thread...");
                }
                dialog.m_CreateDeviceThread.stopCreateDeviceThread();
            }
        }
    }

    /**
     * Completion handler for one add attempt. Constructing it opens the ConnectingDialog, and
     * addButton_Action constructs it before starting the task, so the dialog is visible for the
     * whole attempt.
     */
    private class MyConnection implements BackgroundTaskComplete {

        private ConnectingDialog m_ConnectingDialog;
        private String m_DeviceAddress;

        MyConnection(String s) {
            m_DeviceAddress = s;
            m_ConnectingDialog = new ConnectingDialog(AddDeviceDialog.this, m_DeviceAddress, m_NodeProvider);
            m_ConnectingDialog.addWindowListener(new ConnectingDialogListener(AddDeviceDialog.this));
            m_ConnectingDialog.setVisible(true);
        }

        /**
         * Hides the connecting dialog if it is still showing and returns whether its cancel button
         * was chosen; returns false if no dialog exists.
         */
        private boolean dismissConnectingDialog() {
            boolean flag = false;
            if (m_ConnectingDialog != null) {
                if (m_ConnectingDialog.isVisible()) {
                    if (Trace.isTracing(35)) {
                        Trace.println(35, "&-> Dismissing ConnectingDialog from AddDeviceDialog.");
                    }
                    m_ConnectingDialog.dismissDialog();
                }
                flag = m_ConnectingDialog.isCancelButtonSelected();
            }
            return flag;
        }

        public void done() {
            dismissConnectingDialog();
        }

        /**
         * Errors are shown only when the user did not cancel, so a cancelled attempt ends quietly.
         * An unresolvable name gives a plain error box. A provider failure opens the retry
         * confirmation. Any other exception is only traced.
         */
        public void handleException(Exception exception) {
            boolean flag = dismissConnectingDialog();
            if (exception instanceof UnknownHostException) {
                if (Trace.isTracing(35)) {
                    Trace.println(35, (new StringBuffer()).append("UnknownHostException connecting to ").append(m_DeviceAddress).toString());
                }
                if (!flag) {
                    MessageBox messagebox = new MessageBox(AddDeviceDialog.this, SalsaResource.getString("TITLE_CONNECTION_ERROR"), SalsaResource.getString("MESSAGE_CONNECTION_ERROR"), 2, 6, 11, true);
                    messagebox.setVisible(true);
                }
            } else if (exception instanceof NodeProviderException) {
                if (Trace.isTracing(35)) {
                    Trace.println(35, (new StringBuffer()).append("NodeProviderException connecting to ").append(m_DeviceAddress).append(", cancel=").append(flag).toString());
                }
                if (!flag) {
                    AddDeviceDialog.this.showConnectErrorDialog(m_DeviceAddress);
                }
            } else if (Trace.isTracing(35)) {
                Trace.println(35, (new StringBuffer()).append("UnknownException connecting to ").append(m_DeviceAddress).append(", ").append(exception.getMessage()).toString());
            }
        }
    }

    /**
     * Panel whose getInsets returns a settable Insets object, 10 pixels on each side unless
     * replaced, which gives the layout its padding without a border.
     */
    private static class BorderJPanel extends JPanel {

        private Insets m_pInsets;

        public Insets getInsets() {
            return m_pInsets;
        }

        public void setInsets(Insets insets) {
            m_pInsets = insets;
        }

        BorderJPanel() {
            m_pInsets = new Insets(10, 10, 10, 10);
        }
    }

    private static class ReplacingDocument extends PlainDocument {

    	ReplacingDocument() {}

        public void insertString(int offset, String s, AttributeSet aattributeset) throws BadLocationException {
            StringBuffer stringbuffer = new StringBuffer();
            if (s != null) {
                for (int i = 0; i < s.length(); i++) {
                    if (!Character.isISOControl(s.charAt(i))) {
                        stringbuffer.append(s.charAt(i));
                    } else {
                        Toolkit.getDefaultToolkit().beep();
                    }
                }

                super.insertString(offset, stringbuffer.toString(), aattributeset);
            }
        }
    }

    private static class SymKeyListener extends KeyAdapter {

        private final AddDeviceDialog dialog;

        SymKeyListener(AddDeviceDialog adddevicedialog) {
            dialog = adddevicedialog;
        }

        /**
         * Rechecks the Add button after each key release so it follows the field's text while
         * typing.
         */
        public void keyReleased(KeyEvent keyevent) {
            dialog.handleButtonEnables();
        }

    }

    /**
     * Registered on the root pane for the Escape key, so Escape in any focused child goes through
     * the same close path as the Close button.
     */
    class EscapeKeyListener
            implements ActionListener {

        public void actionPerformed(ActionEvent actionevent) {
            cancelButton_Action();
        }

    }

    /**
     * Registers for domain changes at once; only the close path in cancelButton_Action removes
     * that registration. aobj holds a format argument used only for sizing.
     */
    AddDeviceDialog(ModalSupportHelpBroker modalsupporthelpbroker, DMVProgressLabel dmvprogresslabel, Window window, NodeProvider nodeprovider) {
        super(window);
        Object aobj[] = new Object[1];
        m_EscapeKeyListener = new EscapeKeyListener();
        m_FocusOnActivate = null;
        m_Lock = 0;
        m_Broker = modalsupporthelpbroker;
        m_PLabel = dmvprogresslabel;
        m_NodeProvider = nodeprovider;
        m_UserEnteredAddress = "";
        m_NodeProvider.addDomainChangeListener(this);
        m_AddDeviceDialogDisposed = false;
        getContentPane().setLayout(new BorderLayout());
        setTitle(SalsaResource.getString("TITLE_ADD_DEVICE_DIALOG"));
        BorderJPanel borderjpanel = new BorderJPanel();
        borderjpanel.setLayout(new BorderLayout());
        m_IconLabel = new JLabel(SalsaResource.getIcon(getClass(), "ICON_ADD_CONFIRM"));
        borderjpanel.add(m_IconLabel, "West");
        BorderJPanel borderjpanel1 = new BorderJPanel();
        borderjpanel1.setInsets(new Insets(10, 20, 0, 10));
        borderjpanel1.setLayout(new BorderLayout());
        JTextArea jtextarea;
        // A feature option value of 1 selects the generic-device text; every other value uses the
        // standard text.
        if (FeatureOption.getFeatureOption() == 1) {
            jtextarea = new NonFocusableTextArea(SalsaResource.getString("LABEL_ADD_GENERIC_DEVICE"));
        } else {
            jtextarea = new NonFocusableTextArea(SalsaResource.getString("LABEL_ADD_DEVICE"));
        }
        jtextarea.setBackground(UIManager.getColor("control"));
        // The wrapping text area's width comes from the preferred width of a scratch text field
        // holding the partial-add message, filled with a 30-character placeholder, minus 30
        // pixels. The instructions therefore wrap to about the width of a long feedback line.
        aobj[0] = "abcdefghijklmnopqrstuvwxyzabcd";
        jtextarea.setBounds(0, 0, (new JTextField(MessageFormat.format(SalsaResource.getString("GUI_DISCOVERY_ADDED_PARTIALY"), aobj))).getPreferredSize().width - 30, 10);
        jtextarea.setFont(borderjpanel1.getFont());
        jtextarea.setEditable(false);
        jtextarea.setHighlighter(null);
        jtextarea.setLineWrap(true);
        jtextarea.setWrapStyleWord(true);
        borderjpanel1.add(jtextarea, "North");
        JLabel jlabel;
        if (FeatureOption.getFeatureOption() == 1) {
            jlabel = new JLabel(SalsaResource.getString("LABEL_ADD_GENERIC_DEVICE_DIALOG"));
        } else {
            jlabel = new JLabel(SalsaResource.getString("LABEL_ADD_DEVICE_DIALOG"));
        }
        jlabel.setDisplayedMnemonic(SalsaResource.getChar("LABEL_ADD_DEVICE_DIALOG_MNEMONIC"));
        borderjpanel1.add(jlabel, "Center");
        m_AddressTextField = new JTextField();
        m_AddressTextField.setDocument(new ReplacingDocument());
        m_AddressTextField.setMargin(new Insets(0, 5, 0, 5));
        // Enter in the address field adds when there is text and no add task is still alive, so
        // repeated Enter presses do not start overlapping discoveries. Enter on an empty field
        // closes the dialog.
        m_AddressTextField.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent) {
                if (m_AddressTextField.getText() != null && !m_AddressTextField.getText().equals("")) {
                    if (m_CreateDeviceThread == null || !m_CreateDeviceThread.isAlive()) {
                        addButton_Action();
                    }
                } else {
                    cancelButton_Action();
                }
            }
        });
        // The address field receives focus on the first activation as well as through
        // setInitialFocusTo below.
        setFocusOnNextActivate(m_AddressTextField);
        jlabel.setLabelFor(m_AddressTextField);
        borderjpanel1.add(m_AddressTextField, "South");
        borderjpanel.add(borderjpanel1, "Center");
        getContentPane().add(borderjpanel, "Center");
        JPanel jpanel = new JPanel();
        jpanel.setLayout(new FlowLayout(1, 20, 5));
        Box box = Box.createVerticalBox();
        box.add(jpanel);
        Box box1 = Box.createHorizontalBox();
        // Indents the feedback line by the icon width plus 25 pixels so it sits under the text
        // column rather than under the icon.
        box1.add(Box.createHorizontalStrut(25 + m_IconLabel.getPreferredSize().width));
        m_FeedbackTextField = new JTextField();
        m_FeedbackTextField.setEditable(false);
        m_FeedbackTextField.setBackground(UIManager.getColor("control"));
        m_FeedbackTextField.setFont(borderjpanel1.getFont());
        m_FeedbackTextField.setBorder(new EmptyBorder(0, 0, 5, 0));
        box1.add(m_FeedbackTextField);
        box.add(box1);
        m_AddButton = new JButton();
        m_AddButton.setText(SalsaResource.getString("BUTTON_ADD"));
        m_AddButton.setMnemonic(SalsaResource.getChar("BUTTON_ADD_MNEMONIC"));
        jpanel.add(m_AddButton);
        m_CloseButton = new JButton();
        m_CloseButton.setText(SalsaResource.getString("BUTTON_CLOSE"));
        m_CloseButton.setMnemonic(SalsaResource.getChar("BUTTON_CLOSE_MNEMONIC"));
        jpanel.add(m_CloseButton);
        m_HelpButton = new JButton();
        m_HelpButton.setText(SalsaResource.getString("BUTTON_HELP"));
        m_HelpButton.setMnemonic(SalsaResource.getChar("BUTTON_HELP_MNEMONIC"));
        m_HelpButton.setNextFocusableComponent(m_AddressTextField);
        // Help is wired to both the Help button and the help key only when a broker was given, and
        // the broker is used as a DefaultHelpBroker.
        if (m_Broker != null) {
            ((DefaultHelpBroker) m_Broker).enableHelpOnButton(m_HelpButton, "add_device", null);
            ((DefaultHelpBroker) m_Broker).enableHelpKey(getRootPane(), "add_device", null);
        }
        jpanel.add(m_HelpButton);
        getContentPane().add(box, "South");
        super.setInitialFocusTo(m_AddressTextField);
        setDefaultCloseOperation(0);
        removeAllListeners();
        // Key code 27 is Escape, and condition 2 is WHEN_IN_FOCUSED_WINDOW, so Escape works
        // whichever component has focus.
        getRootPane().registerKeyboardAction(m_EscapeKeyListener, KeyStroke.getKeyStroke(27, 0, false), 2);
        addWindowListener(new AddDeviceDialogWindowAdapter(this));
        m_AddButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent) {
                addButton_Action();
            }
        });
        m_CloseButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent) {
                cancelButton_Action();
            }
        });
        m_AddressTextFieldKeyListener = new SymKeyListener(this);
        m_AddressTextField.addKeyListener(m_AddressTextFieldKeyListener);
        // Keeps the current location but sizes the window to its preferred size once all
        // components are added.
        Rectangle rectangle = getBounds();
        Dimension dimension = getPreferredSize();
        rectangle.width = dimension.width;
        rectangle.height = dimension.height;
        setBounds(rectangle);
    }

    /**
     * Clears old feedback and starts a new CreateDeviceThread for the trimmed address. An address
     * of only spaces empties the field and disables Add instead. Unlike the Enter handler, this
     * does not check for a running task.
     */
    private void addButton_Action() {
        setFocusOnNextActivate(m_AddressTextField);
        m_FeedbackTextField.setText("");
        m_UserEnteredAddress = m_AddressTextField.getText().trim();
        if (m_UserEnteredAddress != null) {
            m_UserEnteredAddress = m_UserEnteredAddress.trim();
            if (!m_UserEnteredAddress.equals("")) {
                // m_CreateDeviceThread is replaced on each add, so the Enter check and the
                // stop-on-close listener both refer only to the latest attempt.
                m_CreateDeviceThread = new CreateDeviceThread(this, new MyConnection(m_UserEnteredAddress), m_UserEnteredAddress);
                m_CreateDeviceThread.setName("CreateDeviceThread");
                m_CreateDeviceThread.start();
            } else {
                m_AddressTextField.setText("");
                m_AddressTextField.requestFocus();
                handleButtonEnables();
            }
        }
    }

    /**
     * Before closing, asks the provider for devices with incomplete paths, and also for SD paths
     * when the feature option is 1. With none found, the dialog closes at once. Otherwise an
     * IncompletePathDialog is shown, and a result of 1 keeps this dialog open. Closing always
     * removes the domain-change listener first so that later events do not reach a closed window.
     */
    private void cancelButton_Action() {
        boolean flag = false;
        SDPathInfo asdpathinfo[] = null;
        SAPathInfo asapathinfo[] = m_NodeProvider.getIncompletePath();
        setFocusOnNextActivate(m_AddressTextField);
        if (FeatureOption.getFeatureOption() == 1) {
            flag = true;
            asdpathinfo = m_NodeProvider.getIncompletePathForSD();
        }
        if (asapathinfo == null || asapathinfo.length == 0) {
            if (!flag || asdpathinfo == null || asdpathinfo.length == 0) {
                m_NodeProvider.removeDomainChangeListener(this);
                closeWindow();
                return;
            }
        }
        IncompletePathDialog incompletepathdialog = new IncompletePathDialog(m_Broker, this, asapathinfo, asdpathinfo, true, flag);
        incompletepathdialog.setVisible(true);
        if (incompletepathdialog.getResult() == 1) {
            return;
        } else {
            m_NodeProvider.removeDomainChangeListener(this);
            closeWindow();
            return;
        }
    }

    /**
     * Detaches the key listener and the Escape binding, then strips the content tree before
     * super.dispose. The disposed flag is set last and from then on makes imageUpdate refuse
     * further image updates.
     */
    public void dispose() {
        JRootPane jrootpane = getRootPane();
        m_AddressTextField.removeKeyListener(m_AddressTextFieldKeyListener);
        m_AddressTextFieldKeyListener = null;
        if (jrootpane != null) {
            jrootpane.unregisterKeyboardAction(KeyStroke.getKeyStroke(27, 0, false));
            Container container = jrootpane.getContentPane();
            if (container != null) {
                removeComponents(container);
            }
            m_EscapeKeyListener = null;
        }
        super.dispose();
        m_AddDeviceDialogDisposed = true;
    }

    /**
     * Provider events may arrive on any thread, so the work is moved to the event thread. Each
     * queued runnable stores its own event just before calling updateDialogOnDomainChange, so the
     * shared field holds the right event at the moment it is read.
     */
    public void domainChanged(final DomainChangeEvent domainchangeevent) {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                m_EventReceived = domainchangeevent;
                updateDialogOnDomainChange();
            }
        });
    }

    /**
     * Enables Add whenever the field has text. It disables Add only while the address field itself
     * is enabled, so with a disabled field the button keeps its state.
     */
    public void handleButtonEnables() {
        boolean flag = false;
        flag = m_AddressTextField.getText().length() > 0;
        if (flag) {
            if (!m_AddButton.isEnabled()) {
                m_AddButton.setEnabled(true);
            }
        } else if (m_AddressTextField.isEnabled()) {
            m_AddButton.setEnabled(false);
        }
    }

    /**
     * Returning false tells the image producer that no more updates are wanted, which stops icon
     * repaints on a disposed dialog.
     */
    public boolean imageUpdate(Image image, int i, int j, int k, int l, int i1) {
        if (m_AddDeviceDialogDisposed) {
            return false;
        } else {
            return super.imageUpdate(image, i, j, k, l, i1);
        }
    }

    /**
     * Removes children depth first. getComponents returns an array, so removing entries during the
     * loop does not change the items it visits.
     */
    private void removeComponents(Container container) {
        Component acomponent[] = container.getComponents();
        for (int i = 0; i < acomponent.length; i++) {
            Component component = acomponent[i];
            if (component != null) {
                container.remove(component);
                if (component instanceof Container) {
                    removeComponents((Container) component);
                }
            }
        }

    }

    /**
     * One-shot target consumed by the next windowActivated; add and close both set it so focus
     * comes back to the address field after a nested dialog closes.
     */
    public void setFocusOnNextActivate(JComponent jcomponent) {
        m_FocusOnActivate = jcomponent;
    }

    /**
     * Keeps the confirmation box in a field so that the retry task started from its listener can
     * close it.
     */
    private void showConnectErrorDialog(String s) {
        m_ConnectionErrorDialog = new ConfirmationBox(this, SalsaResource.getString("TITLE_CONNECTION_FAILED"), SalsaResource.getString("MESSAGE_CONNECTION_FAILED"), 2, 9, 12);
        m_ConnectionErrorDialog.setActionListener(new ConnectionErrorActionListener(s));
        m_ConnectionErrorDialog.setVisible(true);
    }

    /**
     * Event type 4 shows the generic success text. Event type 6 walks the discovered edges using
     * each edge's from-node. For node type 1, type 2 with a to-node of type 5, or type 4 with
     * feature option 1, it sets the progress label, feedback text and icon. Each match overwrites
     * the last, so with three matching edges only the third edge's text remains. An empty edge
     * array only clears the address field.
     */
    public void updateDialogOnDomainChange() {
        if (m_EventReceived.getEventType() == 4) {
            m_AddressTextField.setText("");
            m_FeedbackTextField.setText(SalsaResource.getString("GUI_DISCOVERY_ADDED_SUCCESSFULLY"));
            m_IconLabel.setIcon(SalsaResource.getIcon(getClass(), "ICON_ADD_CONFIRM"));
            m_FeedbackTextField.invalidate();
            validate();
            pack();
        } else if (m_EventReceived.getEventType() == 6) {
            Edge aedge[] = m_EventReceived.getDiscoveredEdges();
            int i = aedge.length;
            if (Trace.isTracing(35)) {
                Trace.println(35, (new StringBuffer()).append("***Add device counter is :").append(i).toString());
            }
            DomainNode adomainnode[] = new DomainNode[i];
            for (int j = 0; j < i; j++) {
                adomainnode[j] = aedge[j].getFromNode();
                int k = adomainnode[j].getNodeType();
                if (Trace.isTracing(35)) {
                    Trace.println(35, (new StringBuffer()).append("***node type is: ").append(k).toString());
                }
                if (k == 1) {
                    Object aobj[] = new Object[1];
                    aobj[0] = adomainnode[j].getName();
                    String s = MessageFormat.format(SalsaResource.getString("GUI_DISCOVERY_ADDED_SERVER"), aobj);
                    m_PLabel.setMessage(s);
                    m_FeedbackTextField.setText(s);
                    m_IconLabel.setIcon(SalsaResource.getIcon(getClass(), "ICON_ADD_CONFIRM"));
                } else if (k == 2) {
                    if (aedge[j].getToNode().getNodeType() == 5) {
                        Object aobj1[] = new Object[1];
                        aobj1[0] = adomainnode[j].getName();
                        String s1 = MessageFormat.format(SalsaResource.getString("GUI_DISCOVERY_ADDED_DEVICE"), aobj1);
                        m_PLabel.setMessage(s1);
                        // Only from-nodes of type 2 whose to-node is of type 5 are cast to
                        // SADeviceNode. A device with an incomplete path gets the partial text and
                        // the incomplete-path icon instead of the success pair.
                        if (((SADeviceNode) adomainnode[j]).hasIncompletePath()) {
                            m_FeedbackTextField.setText(MessageFormat.format(SalsaResource.getString("GUI_DISCOVERY_ADDED_PARTIALY"), aobj1));
                            m_IconLabel.setIcon(SalsaResource.getIcon(getClass(), "ICON_INCOMPLETE_PATH"));
                        } else {
                            m_FeedbackTextField.setText(s1);
                            m_IconLabel.setIcon(SalsaResource.getIcon(getClass(), "ICON_ADD_CONFIRM"));
                        }
                    }
                } else if (FeatureOption.getFeatureOption() == 1 && k == 4) {
                    Object aobj2[] = new Object[1];
                    aobj2[0] = adomainnode[j].getName();
                    String s2 = MessageFormat.format(SalsaResource.getString("GUI_DISCOVERY_ADDED_SDDEVICE"), aobj2);
                    m_PLabel.setMessage(s2);
                    m_FeedbackTextField.setText(s2);
                    m_IconLabel.setIcon(SalsaResource.getIcon(getClass(), "ICON_ADD_CONFIRM"));
                }
                // The window is repacked after each edge so it grows to fit the longest feedback
                // text set so far.
                m_FeedbackTextField.invalidate();
                validate();
                pack();
            }

            if (Trace.isTracing(35)) {
                Trace.println(35, "***Add successful");
            }
            m_AddressTextField.setText("");
        }
    }

    private JTextField m_AddressTextField;
    /**
     * Latest add task, or null before the first add; read by the Enter handler and
     * ConnectingDialogListener.
     */
    private CreateDeviceThread m_CreateDeviceThread;
    private JButton m_AddButton;
    private JButton m_CloseButton;
    private JButton m_HelpButton;
    private JTextField m_FeedbackTextField;
    private EscapeKeyListener m_EscapeKeyListener;
    /**
     * Component to focus on the next activation, cleared once used.
     */
    private JComponent m_FocusOnActivate;
    private int m_Lock;
    /**
     * Most recent connection-failed confirmation box, passed to the retry task.
     */
    private ConfirmationBox m_ConnectionErrorDialog;
    BusyWindow m_BusyWindow;
    private NodeProvider m_NodeProvider;
    private JLabel m_IconLabel;
    private ModalSupportHelpBroker m_Broker;
    private DMVProgressLabel m_PLabel;
    private String m_UserEnteredAddress;
    private SymKeyListener m_AddressTextFieldKeyListener;
    /**
     * Set by dispose; imageUpdate checks it to ignore late image notifications.
     */
    private boolean m_AddDeviceDialogDisposed;
    /**
     * Event being applied, written only on the event thread just before updateDialogOnDomainChange
     * reads it.
     */
    private DomainChangeEvent m_EventReceived;
}
