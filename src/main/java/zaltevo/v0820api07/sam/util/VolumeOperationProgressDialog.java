/*
 * Shows the progress of one operation run over a set of volumes while a VolumeOperationThread does
 * the work, and reports failures at the end. The thread is attached with setTask, and the dialog
 * is then driven through incrementCompletedVolumes, volumeOperationFailed and finally
 * operationComplete. The integer operation code picks the resource strings for the title, the
 * failure label and the final message, and code 7 also fixes the width. The Cancel button and the
 * window's close box both go through CancelDialogListener, which cancels the task only while one
 * is still set. Each completion path clears the task, so closing the dialog after that cancels
 * nothing.
 */
package zaltevo.v0820api07.sam.util;

import zaltevo.v0711api02.sam.MessageBoxWithScrollPane;
import zaltevo.v0800api05.sam.util.Resource;
import zaltevo.v0800api05.sam.util.VolumeOperationThread;
import zaltevo.dmv.util.ParentModalDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

/**
 * This dialog displays the progress being made as a group volume operation
 * executes in the background. A progress bar displays a percentage of how many
 * volumes have had the operation performed on them. Labels underneath the
 * progress bar show how many volumes have completed and how many have failed.
 * A cancel button is provided in this dialog; closing the dialog cancels
 * the running task.
 *
 * @see VolumeOperationThread */
 public class VolumeOperationProgressDialog extends ParentModalDialog implements ActionListener
{
	/**
	 * Shared with CancelDialogListener; it is null before setTask and after operationComplete, and
	 * while it is null closing the dialog does not cancel anything.
	 */
	private VolumeOperationThread	m_Task;
	private int					m_TotalVolumes;
	private int					m_CompletedVolumes;
	/**
	 * Operation code; 0, 1, 4 to 6, 7, 8 and 9 select specific resource keys, and any other value
	 * gets an empty title.
	 */
	private int					m_Operation;
	/**
	 * Names passed to volumeOperationFailed, in the order they arrived; duplicates are kept.
	 */
	private Vector				m_FailedVolumes;
	private boolean			m_ShowAVTNote;
	private JButton			m_Button;
	private JLabel				m_CurrentVolumeLabel;
	private JLabel				m_ProgressLabel;
	private JLabel				m_FailedProgressLabel;
	private JProgressBar		m_ProgressBar;
	private JTextArea			m_AVTNote;
	private static final int 	PROGRESS_SPACING	 = 8;
	private static final int 	DEFAULT_WIDTH		 = 300;
	private static final int 	DEFAULT_SANSHARE_WIDTH	 = 400;
	private static final int 	DEFAULT_HEIGHT_NOTE  = 160;
	private static final int 	DEFAULT_HEIGHT_NO_NOTE = 120;


	public VolumeOperationProgressDialog(Window parent, int totalVolumes, int operation, boolean showAVTNote)
	{
	    super(parent);

	    String			title;
	    Object[]		tempArgs = new Object[1];

	    m_ShowAVTNote = showAVTNote;
	    m_CompletedVolumes = 0;
	    m_TotalVolumes = totalVolumes;
	    m_Operation = operation;
	    m_FailedVolumes = new Vector();

	    // Becomes argument {0} when the title pattern is formatted, so a pattern without {0}
	    // ignores it.
	    tempArgs[0] = new String(Resource.getString("PROGRESS"));

	    getContentPane().setLayout(new BorderLayout());
	    switch(m_Operation)
	    {
	    	case 0:
	    		title = Resource.getString("VOLUME_PROGRESS_DIALOG_TITLE_DELETE");
	    		break;
	    	case 1:
	    		title = Resource.getString("VOLUME_PROGRESS_DIALOG_TITLE_REDISTRIBUTE");
	    		break;
	        case 4:
	    	case 5:
	        case 6:
	            title = Resource.getString("VOLUME_PROGRESS_DIALOG_TITLE_PROPERTY");
	        	break;
	        case 7:
	        	title = Resource.getString("VOLUME_OPERATION_DIALOG_TITLE_MAPPING");
	        	break;
	        case 8:
	        	title = Resource.getString("VOLUME_OPERATION_DIALOG_TITLE_REMOVE_MIRROR");
	        	break;
	        case 9:
	            title = Resource.getString("MIRROR_OPERATION_DIALOG_TITLE_PROPERTY");
	        	break;

	    	default:
	    		title = "";
	    }
	    // An unknown operation code leaves the pattern empty, so the dialog gets an empty title.
	    setTitle(MessageFormat.format(title, tempArgs));
	    buildUserInterface();

	    // The listener is added after the UI is built; both the Cancel button and the close box
	    // reach it through WINDOW_CLOSING.
	    addWindowListener(new CancelDialogListener(this));
	}

	public void actionPerformed(ActionEvent e)
	{
	    // Sends the same closing event the window's close box would, so Cancel and OK share one
	    // cancel path; after completion the task is null and the listener does nothing.
	    dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}

	/**
	 * Adds components to the base frame for this dialog. The components added are
	 * a JProgressBar, a cancel button and various labels.
	 */
	private void buildUserInterface()
	{
	    Box			tempProgressLine;
		JPanel 		mainPanel;
		JPanel		mainPanelButtons;
		int			winHeight;
		int			winWidth;
	    String 		tempS;
	    Object[]	tempArgs = new Object[2];

		mainPanel = new JPanel();
		mainPanelButtons = new JPanel();

	    mainPanel.setLayout(
	    	new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

	    // (temp)Vertical strut
		mainPanel.add(Box.createVerticalStrut(PROGRESS_SPACING));

		if (m_ShowAVTNote == true)
		{
			Box tempAVTNoteLine = new Box(BoxLayout.X_AXIS);

	        // (temp) Horizontal strut
			tempAVTNoteLine.add(Box.createHorizontalStrut(PROGRESS_SPACING));

			// Note shown above the progress bar.
			m_AVTNote = new JTextArea(Resource.getString("VOLUME_CHANGE_OWNER_NOTE"));
	        // Uses a label's font so the read-only text area reads as plain text rather than an
	        // input field.
	        m_AVTNote.setFont(new JLabel().getFont());

			m_AVTNote.setBackground(mainPanel.getBackground());
			m_AVTNote.setLineWrap(true);
			m_AVTNote.setWrapStyleWord(true);
			m_AVTNote.setEditable(false);
	        tempAVTNoteLine.add(m_AVTNote);

	        // (temp) Horizontal strut
			tempAVTNoteLine.add(Box.createHorizontalStrut(PROGRESS_SPACING));

	        mainPanel.add(tempAVTNoteLine);

	        // temp vertical strut.
	        mainPanel.add(Box.createVerticalStrut(PROGRESS_SPACING));
		}

        tempProgressLine = new Box(BoxLayout.X_AXIS);

        // Horizontal strut
        tempProgressLine.add(Box.createHorizontalStrut(PROGRESS_SPACING));

        m_ProgressBar = new JProgressBar();
        m_ProgressBar.setValue(0);

        // No percentage text is painted on the bar; the labels below give the counts instead.
        m_ProgressBar.setStringPainted(false);
        tempProgressLine.add(m_ProgressBar);

        // Horizontal strut
        tempProgressLine.add(Box.createHorizontalStrut(PROGRESS_SPACING));

		mainPanel.add(tempProgressLine);

	    //vertical strut
	    mainPanel.add(Box.createVerticalStrut(PROGRESS_SPACING));

	    tempProgressLine = new Box(BoxLayout.X_AXIS);

	    tempProgressLine.add(Box.createHorizontalStrut(PROGRESS_SPACING));

	    // Completed progress label.
	    tempArgs[0] = new Integer(m_CompletedVolumes);
	    tempArgs[1] = new Integer(m_TotalVolumes);
	    // Formats with {0} as completed and {1} as total, for example "0" and "5" at start.
	    tempS = MessageFormat.format(Resource.getString("VOLUME_PROGRESS_STATUS"), tempArgs);
	    m_ProgressLabel = new JLabel(tempS);
	    tempProgressLine.add(m_ProgressLabel);

	    tempProgressLine.add(Box.createHorizontalGlue());

		mainPanel.add(tempProgressLine);

		// Failed progress label.
		tempProgressLine = new Box(BoxLayout.X_AXIS);
		tempProgressLine.add(Box.createHorizontalStrut(PROGRESS_SPACING));
	    // Set but not used by this label, which stays empty and hidden until volumeOperationFailed
	    // fills it.
	    tempArgs[0] = new Integer(m_FailedVolumes.size());
	    m_FailedProgressLabel = new JLabel();
	    m_FailedProgressLabel.setVisible(false);
	    tempProgressLine.add(m_FailedProgressLabel);
	    tempProgressLine.add(Box.createHorizontalGlue());
	    mainPanel.add(tempProgressLine);

	    mainPanel.add(Box.createVerticalStrut(PROGRESS_SPACING));

		m_Button = new JButton(Resource.getString("CANCEL"));
	    m_Button.addActionListener(this);

	    mainPanelButtons.add(m_Button);

	    getContentPane().add(mainPanel, BorderLayout.CENTER);
	    getContentPane().add(mainPanelButtons, BorderLayout.SOUTH);

	    winWidth = getPreferredSize().width;
	    winHeight = getPreferredSize().height;

	    // Width is raised to at least 300 unless the code is 7, and code 7 always gets 400 even if
	    // the content is wider; for example, a preferred width of 250 becomes 300.
	    if (winWidth < DEFAULT_WIDTH && m_Operation != 7)
	    {
	    	winWidth = DEFAULT_WIDTH;
	    }
	    else if (m_Operation == 7)
	    {
	    	winWidth = DEFAULT_SANSHARE_WIDTH;
	    }

	    // With the note, height is at least 160; without it, at least 120; if the note is shown
	    // and the height is already 160 or more, the else branch cannot lower it.
	    if (m_ShowAVTNote == true && winHeight < DEFAULT_HEIGHT_NOTE)
	    {
	    	winHeight = DEFAULT_HEIGHT_NOTE;
	    }
	    else if (winHeight < DEFAULT_HEIGHT_NO_NOTE)
	    {
	    	winHeight = DEFAULT_HEIGHT_NO_NOTE;
	    }

	    setSize(new Dimension(winWidth, winHeight));
	}

	/**
	 * @return the VolumeOperationThread that is performing the operations.
	 */
	public VolumeOperationThread getTask()
	{
	    return m_Task;
	}

	/**
	 * Increments the number of completed volumes and updates the progress bar
	 * and the status label.
	 */
	public void incrementCompletedVolumes()
	{
	    Object[]	tempArgs = new Object[2];

	    // Stops counting at the total, so extra calls change nothing; this also keeps a zero total
	    // from reaching the division below.
	    if (m_CompletedVolumes != m_TotalVolumes)
	    {
	        m_CompletedVolumes++;

	        tempArgs[0] = new Integer(m_CompletedVolumes);
	        tempArgs[1] = new Integer(m_TotalVolumes);

	        m_ProgressLabel.setText(
	        			MessageFormat.format(Resource.getString("VOLUME_PROGRESS_STATUS"), tempArgs));

	        // Integer percentage rounded down: 3 of 8 gives 300 / 8 = 37.
	        m_ProgressBar.setValue(m_CompletedVolumes * 100 / m_TotalVolumes);
	    }
	}

	public void operationComplete()
	{
		MessageBoxWithScrollPane dlg;	// used to display error messages
	    Object[]	tempArgs = new Object[1];
		String title;
		StringBuffer	tempS = null;

	    // The button keeps its listener, so OK still sends WINDOW_CLOSING, which now finds no task
	    // to cancel.
	    m_Button.setText(Resource.getString("OK"));
	    tempArgs[0] = new String(Resource.getString("ERROR"));

		if (m_FailedVolumes.size() != 0)
		{
			tempS = new StringBuffer( Resource.getString("VOLUME_OPERATION_FAILED_MESSAGE"));

			for (int ndx = 0; ndx < m_FailedVolumes.size(); ndx++)
			{
				// Each failed name is followed by a newline, after the header message.
				tempS.append(new StringBuffer( String.valueOf( m_FailedVolumes.elementAt( ndx))).append( "\n").toString() );
			}
		}
		else  // must have been successful
		{
	        // Success path: the task is cleared, "completed" text is appended to the status label,
	        // and no message box is shown.
	        m_Task = null;
		    m_ProgressLabel.setText(new StringBuffer(String.valueOf( m_ProgressLabel.getText() ) ).append( Resource.getString("COMPLETED")).toString());

		    return;
		}

	    switch(m_Operation)
	    {
	    	case 0:
	    		title = Resource.getString("VOLUME_PROGRESS_DIALOG_TITLE_DELETE");

             	// Reads the task before it is cleared, so this branch depends on m_Task still
             	// being set when operationComplete is called.
             	if ( m_Task.isVolGroupContainsMetadatVol() ) {

					tempS.append( Resource.getString( "VOLUME_PROGRESS_DELETE_MIRROR_REPOSITORY" ) );
				} // if

	    		// Codes 0 and 8 return early and show their box over the task's parent window,
	    		// without a MessageBoxListener, so closing that box does not close this dialog.
	    		operationCompletedWithMessageBoxes( MessageFormat.format( title, tempArgs), tempS.toString() );

	    		return;
	    	case 1:
	    		title = Resource.getString("VOLUME_PROGRESS_DIALOG_TITLE_REDISTRIBUTE");
	    		break;

	        case 4:
	    	case 5:
	        case 6:
	            title = Resource.getString("VOLUME_PROGRESS_DIALOG_TITLE_PROPERTY");
	        	break;

	        case 7:
	        	title = Resource.getString("VOLUME_OPERATION_DIALOG_TITLE_MAPPING");
	        	// For code 7 the message is replaced by the mapping message alone, so the list of
	        	// failed names built above is not shown.
	        	tempS = new StringBuffer( Resource.getString("VOLUME_MAPPING_OPERATION_FAILED_MESSAGE"));

	        	break;

	        case 8:
	        	operationCompletedWithMessageBoxes( MessageFormat.format( Resource.getString("VOLUME_OPERATION_DIALOG_TITLE_REMOVE_MIRROR"), tempArgs), tempS.toString() );

	        	return;

	        case 9:
	            title = Resource.getString("MIRROR_OPERATION_DIALOG_TITLE_PROPERTY");
	        	break;

	    	default:
	    		title = "";
	    }

	    // Cleared before the box opens, so the WINDOW_CLOSING sent when the box closes reaches
	    // CancelDialogListener with no task and cancels nothing.
	    m_Task = null;

	    dlg = new MessageBoxWithScrollPane(this, MessageFormat.format(title, tempArgs),
	    						tempS.toString(), 18,
	    						4,
								13);
        // When the message box closes, this dialog receives WINDOW_CLOSING, which ties the two
        // dialogs' lifetimes together.
        dlg.addWindowListener( new MessageBoxListener( this, this ) );
	    dlg.setVisible(true);
	}

	public void operationCompletedWithMessageBoxes(String title, String messages)
	{
		MessageBoxWithScrollPane	dlg;

	    // The parent window is read from the task before m_Task is set to null; swapping these two
	    // steps would dereference null.
	    dlg = new MessageBoxWithScrollPane(m_Task.getParentWindowToLock(), title, messages,
	    						18, 4, 13);

        m_Task = null;

	    dlg.setVisible(true);
	}

	/**
	 * Sets the VolumeOperationThread that is being monitored by this dialog.
	 *
	 * @param newTask the VolumeOperationThread that this dialog is monitoring
	 * @see #getTask
	 */
	public void setTask(VolumeOperationThread newTask)
	{
	    // Must be called before the task starts reporting, or closing the dialog cannot cancel it
	    // and operationComplete cannot reach it for code 0.
	    m_Task = newTask;
	}

	/**
	 * Adds the given volume to the list of failed volumes.
	 *
	 * @param volumeName the volume that has failed
	 */
	public void volumeOperationFailed(String volumeName)
	{
	    Object[]	tempArgs = new Object[2];
		String		title;

		// Only the failure count and the operation-specific label change here; the completed count
		// and the bar are not changed by a failure.
		m_FailedVolumes.addElement( volumeName);
		// The label pattern gets {0} as the failure count and {1} as the total, for example 2 and
		// 10.
		tempArgs[0] = new Integer(m_FailedVolumes.size());
		tempArgs[1] = new Integer(m_TotalVolumes);

	    switch(m_Operation)
	    {
	    	case 0:
	    		title = Resource.getString("VOLUME_PROGRESS_FAILED_DELETE");
	    		break;
	    	case 1:
	    		title = Resource.getString("VOLUME_PROGRESS_FAILED_REDISTRIBUTE");
	    		break;
        	case 4:
    		case 5:
        	case 6:
            	title = Resource.getString("VOLUME_PROGRESS_FAILED_PROPERTY");
        		break;
	        case 7:
	        	title = Resource.getString("VOLUME_OPERATION_FAILED_MAPPING");
	        	break;
	        case 8:
	        	title = Resource.getString("VOLUME_OPERATION_FAILED_REMOVE_MIRROR");
	        	break;
	        case 9:
	            title = Resource.getString("MIRROR_PROGRESS_FAILED_PROPERTY");
	        	break;

	    	default:
	    		title = "";
	    }

		m_FailedProgressLabel.setText(MessageFormat.format(title, tempArgs));

		// The label was hidden at build time and is shown on the first failure; later calls only
		// change its text.
		if (m_FailedProgressLabel.isVisible() == false)
			{m_FailedProgressLabel.setVisible(true);}
	}

	/*
	 * Feeds the cancelOperation event to this dialog's task.
	 */
	static class CancelDialogListener extends WindowAdapter
	{
		private final VolumeOperationProgressDialog owner;

	    CancelDialogListener(VolumeOperationProgressDialog _owner)
	    {
	        owner = _owner;
	    }

	    public void windowClosing(WindowEvent e)
	    {
	        // Uses the event source rather than the stored owner, so it works for whichever
	        // progress dialog it was added to.
	        VolumeOperationProgressDialog	progressDlg =
	            (VolumeOperationProgressDialog)e.getSource();
	        VolumeOperationThread			task = progressDlg.getTask();

	        if (task != null)
	        {
	            task.cancelOperation();
	            // Clearing the task after cancelling means a second close or Cancel press does not
	            // call cancelOperation again.
	            progressDlg.setTask(null);
	        }
	    }
	}
	
    /**
     * Handles when the message box is closed
     */
    static class MessageBoxListener extends WindowAdapter
    {
    	private final VolumeOperationProgressDialog owner;
        private VolumeOperationProgressDialog m_Dialog;

        public MessageBoxListener( VolumeOperationProgressDialog _owner, VolumeOperationProgressDialog dlg)
        {
        	owner = _owner;
            m_Dialog = dlg;
        }

        /**
         * Reacts to windowClosed on the message box, after it has gone, and forwards a close to
         * the progress dialog.
         */
        public void windowClosed( WindowEvent e )
        {
            m_Dialog.dispatchEvent( new WindowEvent( m_Dialog, WindowEvent.WINDOW_CLOSING ) );
        }
    }

}
