package zaltevo.dmv;

import zaltevo.dmv.internal.DataStore;
import zaltevo.dmv.internal.DataStoreException;
import zaltevo.dmv.internal.InternalResource;
import zaltevo.dmv.util.MessageBox;
import zaltevo.dmv.util.ParentModalDialog;
import zaltevo.trace.Trace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.net.UnknownHostException;
import java.text.MessageFormat;

import javax.help.DefaultHelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class AlertUIGlobal
    extends ParentModalDialog
{
    /**  Creates new AlertUIGlobal dialog
      */
    public AlertUIGlobal(
        ModalSupportHelpBroker theBroker,
        Window theParent,
        AlertManager theManager)
    {
        super(theParent);
        JPanel theConfigPane = new JPanel();
        
        // Keep track of the help system
        m_Broker = theBroker;
        
        // Set the alert manager
        m_TheAlertManager = theManager;

        getContentPane().setLayout(new BorderLayout(0, 0));

        setTitle(SalsaResource.getString("ALERT_GLOBAL_SETTINGS"));
        setSize(310, 200);
        
        theConfigPane.setLayout(new BoxLayout(theConfigPane,BoxLayout.Y_AXIS));
        
        getContentPane().add("Center", theConfigPane);
        
        // Label for the mail server text field
        JLabel theMailServerLabel = new JLabel();
        theMailServerLabel.setAlignmentX((float) 0.0);
        theMailServerLabel.setDisplayedMnemonic(SalsaResource.getChar("ALERT_MAILSERVER_MNEMONIC"));
        m_MailServerTextField = new JTextField();
        // Limit the size of the input to 50 characters MAX
        m_MailServerTextField.setDocument(new LimitedLengthPlainDocument(this, 50)); 
        m_MailServerTextField.setMargin(new Insets(0, 3, 0, 0));
        m_MailServerTextField.setAlignmentX((float) 0.0);
        theMailServerLabel.setLabelFor(m_MailServerTextField);
        // Set the default text to any name that may have been stored
        m_MailServerTextField.setText(m_TheAlertManager.getMailServerName());
        // Create the border around the text fields

        EmptyBorder theDialogBorder = new EmptyBorder(10, 10, 10, 10);
       
        theConfigPane.add(theMailServerLabel);
        theConfigPane.add(Box.createVerticalStrut(5));
        theConfigPane.add(m_MailServerTextField);
        
        // Label for the mail sender text field
        JLabel theMailSenderLabel = new JLabel();
        theMailSenderLabel.setAlignmentX((float) 0.0);
        theMailSenderLabel.setDisplayedMnemonic(SalsaResource.getChar("ALERT_MAILSENDER_MNEMONIC"));
        m_MailSenderTextField = new JTextField();
        // Limit the size of the input to 50 characters MAX
        m_MailSenderTextField.setDocument(new LimitedLengthPlainDocument(this, 50)); 
        m_MailSenderTextField.setMargin(new Insets(0, 3, 0, 0));
        m_MailSenderTextField.setAlignmentX((float) 0.0);
        theMailSenderLabel.setLabelFor(m_MailSenderTextField);
        // Set the default text to any name that may have been stored
        m_MailSenderTextField.setText(m_TheAlertManager.getMailSenderAddr());
       
        theConfigPane.add(Box.createVerticalStrut(20));
        theConfigPane.add(theMailSenderLabel);
        theConfigPane.add(Box.createVerticalStrut(5));
        theConfigPane.add(m_MailSenderTextField);
        theConfigPane.add(Box.createVerticalStrut(20));
        
        theConfigPane.setBorder(theDialogBorder);
        
        // Create the pane in which the buttons will be added
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 10));
        getContentPane().add("South", buttonPanel);

        theConfigPane.add(Box.createVerticalGlue());
        
        // Add the OK button
        m_OKButton = new JButton();
        buttonPanel.add(m_OKButton);
        
        // Add the Cancel button
        m_CancelButton = new JButton();
        buttonPanel.add(m_CancelButton);
        
        // Add the Help button
        JButton tempHelpButton = new JButton();
        tempHelpButton.setMnemonic(SalsaResource.getChar("ALERT_GUI_HELP_MNEMONIC"));
        buttonPanel.add(tempHelpButton);
        if(m_Broker != null)
            ((DefaultHelpBroker) m_Broker).enableHelpOnButton(tempHelpButton, "alert_global", null);
                                            
        // Set all the text of the components
        theMailServerLabel.setText(SalsaResource.getString("SMTP_MAILSERVER_TEXT"));
        theMailSenderLabel.setText(SalsaResource.getString("SMTP_SENDER_ADDRESS"));
        m_OKButton.setText(SalsaResource.getString("BUTTON_OK"));
        m_CancelButton.setText(SalsaResource.getString("BUTTON_CANCEL"));
        tempHelpButton.setText(SalsaResource.getString("BUTTON_HELP"));
        
        // Start U.I. w/ input focused on the Mail Server Name
        //    field
        super.setInitialFocusTo(m_MailServerTextField);
        
        /**  Register the global listeners...
          */ 
         
        // Register the m_globalButtonListener w/ the OK & CANCEL button
        m_GlobalButtonListener = new GlobalButtonListener();       
        m_GlobalKeyListener = new GlobalKeyListener(this);
        
        // Register the listener w/ buttons
        m_OKButton.addActionListener(m_GlobalButtonListener);
        m_CancelButton.addActionListener(m_GlobalButtonListener);
        // Register the global key listener w/ the text fields
        m_MailServerTextField.addKeyListener(m_GlobalKeyListener); 
        m_MailSenderTextField.addKeyListener(m_GlobalKeyListener); 
        if(m_Broker != null)
            ((DefaultHelpBroker) m_Broker).enableHelpKey(this.getRootPane(), "alert_global", null);

        Dimension theMinimumSize, theActualSize;

        theMinimumSize = getPreferredSize();
        theActualSize = getSize();

        if (theActualSize.width < theMinimumSize.width)
        {
            theActualSize.width = theMinimumSize.width + 10;
        }

        if (theActualSize.height < theMinimumSize.height)
        {
            theActualSize.height = theMinimumSize.height + 10;
        }

        setSize(theActualSize);
    }

    // This routine uses the AlertManager to persist
    //    the user entered data in the Alert Global dialog
    //  to the Data Store.
    private void setGlobalEntries()
    {
        String    theMailServer = null;
        String    theMailSender = null;
        boolean theAddressInvalid = false;
        
        /** Do error checking and allow the user
          *      to fix their mistake...
          */
        if(theAddressInvalid == false)
        {
            // Get the name of the mail server
            theMailServer = m_MailServerTextField.getText().trim();
            // If the entry has length zero, NULL it out!!!
            if(theMailServer.length() == 0)
                theMailServer = null;
                
            // Get the mail sender
            theMailSender = m_MailSenderTextField.getText().trim();
            // If the entry has length zero, NULL it out!!!
            if(theMailSender.length() == 0)
                theMailSender = null;
                
            // Check for any null input
            if( (theMailServer == null) ||
                (theMailSender == null) )
            {
                String theDialogName = SalsaResource.getString("ALERT_NO_GLOBAL_INPUT_TITLE");
                MessageBox theDialog;
                theDialog = new MessageBox(this,
                                theDialogName, SalsaResource.getString("ALERT_NO_GLOBAL_INPUT_OPTIONS"),
                                2, 9, 11, true);
                theDialog.setVisible(true); 
                
                // See if the user wants to go back and edit
                if(theDialog.getResponse() == 17)
                {
                    if(theMailServer == null){
                        // Set the focus back to the mail server
                        //    address text field
                        m_MailServerTextField.requestFocus();
                        // Return w/no error
                        return;
                    } else if(theMailSender == null) {
                        // Set the focus back to the mail sender
                        //    address text field
                        m_MailSenderTextField.requestFocus();
                        // Return w/no error
                        return;
                    }
                }
            }
        }
        
        /** Make sure the user hasn't come back w/an invalid
          *      conditon
          */
        if(theAddressInvalid == false )
        {
            try {
                m_TheAlertManager.setMailServerName(theMailServer);
            } catch (UnknownHostException ex) {
                MessageBox theErrorNotice = new MessageBox(this,
                                SalsaResource.getString("ALERT_GLOBAL_SETTINGS"),
                                SalsaResource.getString("SMTP_MAILSERVER_UNKNOWNHOST"),
                                2, 6, 11, true); 
                theErrorNotice.setVisible(true);
                // Set focus to the Mail Server field
                m_MailServerTextField.requestFocus();
                // Return w/ the Dialog still open for editting
                return;
            }
            m_TheAlertManager.setMailSenderAddr(theMailSender);       
        }
        
        /**  Make the input persistent. If this fails,
          * show an error; on the data store error the
          * user may choose to retry.
          */
        try {
            m_TheAlertManager.setAlertGlobals();
        } catch (DataStoreException theException) {
            int                optionPane = 19;
            int                theReturn = 0;
            String             theDialogName = SalsaResource.getString("TITLE_DATASTORE_WRITE_ERROR");
            String             theDialogMessage = "";
            Object []          theMessageArgument = new Object[2];          
            MessageBox        theErrorNotice = null;
    
            Trace.printStackTrace(79, theException);

            if (theException.getErrorCode() == 16)
            {
                theDialogMessage = SalsaResource.getString("MESSAGE_DATASTORE_TIMESTAMP_NEWER");

                theErrorNotice = new MessageBox(this, theDialogName, theDialogMessage, optionPane,
                                                21, 11, true);
                theErrorNotice.setVisible(true);
            } 
            else {

                // Compose the message to display to the user
                theMessageArgument[0] = DataStore.getFileName();
                theMessageArgument[1] = DataStore.getBackupFileName();
                theDialogMessage = 
                    MessageFormat.format(InternalResource.getString("DATA_STORE_ERROR"),
                                         theMessageArgument);
    
                theErrorNotice = new MessageBox(this,
                                theDialogName, theDialogMessage,
                                optionPane, 22, 11, true); 
                theErrorNotice.setVisible(true);
    
                theReturn = theErrorNotice.getResponse();
    
                if (theReturn == 23)
                {
                    // Retry by pressing OK again
                    m_OKButton.requestFocus();
                    m_OKButton.doClick();
                }
            }
        }
        
        /**  All done!
          *      Close the dialog
          */
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }
    // All of the global level buttons will be tied into this
    //  internal class.
    private class GlobalButtonListener implements ActionListener{
        public void actionPerformed(ActionEvent evt){
            Object theSource = evt.getSource();
            
            if(theSource == m_OKButton)
                setGlobalEntries();
            else if(theSource == m_CancelButton)
                dispatchEvent(new WindowEvent(AlertUIGlobal.this, WindowEvent.WINDOW_CLOSING));
        }
    }
    
    private static class GlobalKeyListener
        extends KeyAdapter
    {
        private final AlertUIGlobal alertUIGlobal;

        GlobalKeyListener(final AlertUIGlobal alertUIGlobal)
        {
            this.alertUIGlobal = alertUIGlobal;
        }

        public void keyReleased(KeyEvent evt) {
            if(evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER){
                alertUIGlobal.setGlobalEntries();
            }
        }
    }
    
    private static class LimitedLengthPlainDocument
        extends PlainDocument
    {
        private final AlertUIGlobal alertUIGlobal;

        public LimitedLengthPlainDocument(final AlertUIGlobal alertUIGlobal, int theMaxLength)
        {
            this.alertUIGlobal = alertUIGlobal;
            m_MaxLength = theMaxLength; 
        }
        
        public void insertString(int offs, String str, AttributeSet a)
            throws BadLocationException
        {
            if(str == null)
                // Null input, nothing to do...
                return;
                
            // Get the default toolkit and emit
            //    an audible beep
            Toolkit theTookit = Toolkit.getDefaultToolkit();
            
            // Check the length of the submitted string
            if((this.getLength() + str.length()) > m_MaxLength) {
                // Beep
                theTookit.beep();
                // Bail on no valid condition
                return;
            } else
                // Return w/ no error
                super.insertString(offs, str, a);
        }
        
        private int m_MaxLength;
    }      
    
       // TextField that will accept the name of the mail server
   private static JTextField m_MailServerTextField;
   
   // TextField that will accept the name of the mail sender
   private static JTextField m_MailSenderTextField;
   
   // OK and CANCEL buttons
   private JButton  m_OKButton;
   private JButton  m_CancelButton;
   
   // The shared manager for Alert functions
   private static AlertManager m_TheAlertManager;
   
   // Global button listener
   private GlobalButtonListener    m_GlobalButtonListener;
   // Global key listener
   private GlobalKeyListener m_GlobalKeyListener;
   // The help system
   private ModalSupportHelpBroker    m_Broker;
}
