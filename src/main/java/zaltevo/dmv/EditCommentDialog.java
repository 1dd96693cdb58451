/*
 * Edits the description of one DomainNode in a modal dialog with a label, a single-line text field
 * and OK, Cancel and Help buttons. The field starts with the node's current description and holds
 * at most 60 characters. OK, or Enter in the field, stores the text on the node, closes the dialog
 * and then starts a background WriteDataStoreTask. FlushThreadComplete reports a failed write in a
 * message box. The node is updated before the write starts, and nothing restores the old
 * description when the write fails; Cancel only closes the dialog.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DataStore;
import zaltevo.dmv.internal.DataStoreException;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;
import zaltevo.dmv.util.MessageBox;
import zaltevo.dmv.util.ParentModalDialog;
import zaltevo.trace.Trace;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.help.DefaultHelpBroker;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class EditCommentDialog extends ParentModalDialog {

	private DomainNode m_Node;
	private JTextField m_CommentTextField;
	/**
	 * Kept so that the error box raised after this dialog has closed can still be parented to the
	 * owning window.
	 */
	private Window m_Parent;
	NodeProvider m_NodeProvider;
	
	public EditCommentDialog(ModalSupportHelpBroker deviceViewHelpBroker,
						Window parent, DomainNode node, NodeProvider nodeProvider) {

		super(parent);
		m_Node = node;
		m_Parent = parent;
		m_NodeProvider = nodeProvider;
		
		Container container = getContentPane();
		container.setLayout(new GridBagLayout());
		setSize(290,110);
		setTitle(SalsaResource.getString("TITLE_EDIT_COMMENT_DIALOG"));
		
		JLabel label = new JLabel(SalsaResource.getString("LABEL_EDIT_COMMENT_FIELD"),SwingConstants.LEFT);
		label.setDisplayedMnemonic(SalsaResource.getChar("LABEL_EDIT_COMMENT_FIELD_MNEMONIC"));
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy =0;
		gridBagConstraints.gridx =0;
		gridBagConstraints.gridheight =1;
		gridBagConstraints.fill =GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(15,15,0,15);
		((GridBagLayout)container.getLayout()).setConstraints(label,gridBagConstraints);		
		container.add(label);
		
		m_CommentTextField = new JTextField();
		label.setLabelFor(m_CommentTextField);		
		// The length-limited document is installed before setText so the initial description
		// passes through its check. A description longer than 60 characters is rejected as a
		// whole, with a beep, and the field opens empty.
		m_CommentTextField.setDocument(new LimitedLengthPlainDocument(60));
		m_CommentTextField.setText(node.getDescription());
		m_CommentTextField.setMargin(new Insets(0,3,0,3));
		gridBagConstraints = new GridBagConstraints();
		// A gridy of -1 is GridBagConstraints.RELATIVE, so the field goes in the row after the
		// label.
		gridBagConstraints.gridy =-1;
		gridBagConstraints.gridx =0;
		gridBagConstraints.gridheight =-1;
		gridBagConstraints.fill =GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(5,15,3,15);
		((GridBagLayout)container.getLayout()).setConstraints(m_CommentTextField,gridBagConstraints);		
		container.add(m_CommentTextField);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,12,12));
		container.add(buttonPanel);
		
		AbstractButton okButton = new JButton();
		okButton.setText(SalsaResource.getString("BUTTON_OK"));
		buttonPanel.add(okButton);
		
		AbstractButton cancelButton = new JButton();
		cancelButton.setText(SalsaResource.getString("BUTTON_CANCEL"));
		buttonPanel.add(cancelButton);
		
		AbstractButton helpButton = new JButton();
		helpButton.setText(SalsaResource.getString("BUTTON_HELP"));
		helpButton.setMnemonic(SalsaResource.getChar("BUTTON_HELP_MNEMONIC"));
		
		// The broker is cast to DefaultHelpBroker to bind help to the button. With a null broker
		// the Help button is still shown but has no help attached.
		if (deviceViewHelpBroker != null)
			((DefaultHelpBroker) deviceViewHelpBroker).enableHelpOnButton(helpButton,"add_sarray_comment",null);
					
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy =-1;
		gridBagConstraints.gridx =0;
		// A gridheight of 0 is GridBagConstraints.REMAINDER, which makes the button panel the last
		// row, and weighty 1.0 gives it all spare vertical space.
		gridBagConstraints.gridheight =0;
		gridBagConstraints.fill =GridBagConstraints.BOTH;
		gridBagConstraints.weighty =1.0;		
		gridBagConstraints.insets = new java.awt.Insets(5,10,10,10);
		((GridBagLayout)container.getLayout()).setConstraints(buttonPanel,gridBagConstraints);		
		buttonPanel.add(helpButton);
		
		setInitialFocusTo(m_CommentTextField);

		if (deviceViewHelpBroker != null)
			((DefaultHelpBroker) deviceViewHelpBroker).enableHelpKey(getRootPane(),"add_sarray_comment",null);		
		okButton.addActionListener(new java.awt.event.ActionListener() {
			
			public void actionPerformed(ActionEvent event) {
				okButton_Action();
			}
		});
		
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
		
			public void actionPerformed(ActionEvent event) {			
				cancelButton_Action();			
			}
		});

		m_CommentTextField.addKeyListener(new SymKeyListener());

		// Replaces the provisional 290 by 110 size with the preferred size of the finished layout.
		setSize(getPreferredSize());	
	}
	
	void cancelButton_Action() {		
		closeWindow();
	}
	
	/**
	 * The dialog closes before the write task starts, so any write error appears later through
	 * FlushThreadComplete, parented to m_Parent rather than to this dialog.
	 */
	void okButton_Action() {
		m_Node.setDescription(m_CommentTextField.getText());
		Trace.printf(37,"Setting comment to \"%s\"\n",m_CommentTextField.getText());
		closeWindow();
		new WriteDataStoreTask(this,new FlushThreadComplete()).start();		
	}
	
	/**
	 * Enter in the text field commits exactly as the OK button does.
	 */
	class SymKeyListener extends java.awt.event.KeyAdapter	{
		
		public void keyPressed(java.awt.event.KeyEvent event)		
		{					
			if (event.getKeyCode() == KeyEvent.VK_ENTER)				
				okButton_Action();
		}
	}
	
	private class LimitedLengthPlainDocument extends PlainDocument {

		private int m_MaxLength;
	
	    public LimitedLengthPlainDocument(int maxLength) 
	    {
	    	super();
	    	m_MaxLength = maxLength;	                
	    }
	
	    /**
	     * Insertion is all or nothing: with 55 characters present, inserting 10 gives 65 > 60, so
	     * the toolkit beeps and nothing is inserted, rather than truncating the text. A null
	     * string is ignored.
	     */
	    public void insertString(int offs, String str, AttributeSet a) 
	    	throws BadLocationException 
	    {
	    	if (str == null) 
	    		return;	    	

	    	if (getLength() + str.length() > m_MaxLength)
			{
	    		Toolkit.getDefaultToolkit().beep();
				return;
			}
			super.insertString(offs, str, a);				
	    }
	}
	
	/**
	 * Completion callback for the data store write. Success needs no action, while a failure opens
	 * a message box over the parent window.
	 */
	private class FlushThreadComplete implements BackgroundTaskComplete
	{
		public void done()
		{
		}
		
		public void handleException(Exception e)
		{
			String errorMessage = "";
			Object args[] = new Object[2];
			
			// A DataStoreException with error code 16 gets a fixed message. Every other exception
			// gets a message formatted with the data store file name as argument 0 and the backup
			// file name as argument 1.
			if (e instanceof DataStoreException && ((DataStoreException) e).getErrorCode() == 16)
			{
				errorMessage = SalsaResource.getString("MESSAGE_DATASTORE_TIMESTAMP_NEWER");
			}
			else
			{
				args[0] = DataStore.getFileName();
				args[1] = DataStore.getBackupFileName();				
				errorMessage = java.text.MessageFormat.format
				(
					SalsaResource.getString("MESSAGE_DATASTORE_COMMENT_ERROR"),
					args
				);
			}
			MessageBox msgBox = new MessageBox
									(
			 							m_Parent,
			 							SalsaResource.getString("TITLE_DATASTORE_WRITE_ERROR"),
			 							errorMessage,
			 							19,
			 							6,
			 							11,
			 							true
									);
			msgBox.setVisible(true);
		}
	}
}
