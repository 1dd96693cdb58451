/*
 * Shows a modal progress dialog for a batch operation over many volumes, driven by a
 * VolumeOperationThread that calls back into it. The task reports each finished volume through
 * incrementCompletedVolumes, each failure through volumeOperationFailed, and the end of the run
 * through operationComplete, which turns Cancel into OK and lists any failures in a scrolling
 * message box. The operation code picks the title and failure texts: 0, 1, 4 to 6 and 7 have their
 * own resource strings, and other codes get empty text. The button, the window-manager close and
 * closing the failure box each send a window-closing event, so CancelDialogListener cancels the
 * task while one is still set.
 */
package zaltevo.v0800api05.sam.util;

import zaltevo.v0800api05.sam.MessageBoxWithScrollPane;
import zaltevo.v0800api05.sam.ParentModalDialog;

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

public class VolumeOperationProgressDialog extends ParentModalDialog implements ActionListener {



	    /**
	     * Gap in pixels used for every strut around the note, the progress bar and the labels.
	     */
	    private static final int PROGRESS_SPACING = 8;

	    private static final int DEFAULT_WIDTH = 300;

	    /**
	     * Fixed width used for operation code 7 in place of the usual minimum width.
	     */
	    private static final int DEFAULT_SANSHARE_WIDTH = 400;

	    /**
	     * Minimum heights: the taller one applies only when the note is shown.
	     */
	    private static final int DEFAULT_HEIGHT_NOTE = 160;

	    private static final int DEFAULT_HEIGHT_NO_NOTE = 120;

    	/**
    	 * Number of volumes the run covers; it is the denominator of the bar percentage and the
    	 * cap for the completed count.
    	 */
    	private int m_TotalVolumes;

	    private int m_CompletedVolumes;

	    /**
	     * Failure messages in the order they were reported; they become the body of the message
	     * box shown at the end.
	     */
	    private Vector m_FailedVolumes;

	    /**
	     * Operation code that selects the texts; 0, 1, 4, 5, 6 and 7 are handled by every switch
	     * in this class.
	     */
	    private int m_Operation;

	    private boolean m_ShowAVTNote;

	    private JButton m_Button;

	    /**
	     * Task being monitored; it is null before setTask, after operationComplete and after a
	     * cancel, which is how the close listener knows whether to cancel.
	     */
	    private VolumeOperationThread m_Task;

	    private JProgressBar m_ProgressBar;

	    private JLabel m_ProgressLabel;

	    private JLabel m_FailedProgressLabel;

	    private JLabel m_CurrentVolumeLabel;

	    private JTextArea m_AVTNote;




        /**
         * Constructor
         * @param parentFrame the parent window frame reference
         * @param totalVolumes the total Volumes to be acted on.
         * @param operation the type of operation.
         * @param avtNote boolean to indicate if the avt note should be visible or not.
         */

	    public VolumeOperationProgressDialog(Window parentFrame, int totalVolumes, int operation, boolean avtNote){

	        super( parentFrame );
	        String   arguments[] = new String[1];

	        m_ShowAVTNote = avtNote;
	        m_CompletedVolumes = 0;
	        m_TotalVolumes = totalVolumes;
	        m_Operation = operation;
	        m_FailedVolumes = new Vector();
	        // The PROGRESS text is placed into the title pattern as argument {0}.
	        arguments[0] = new String( Resource.getString( "PROGRESS" ));

	        getContentPane().setLayout( new BorderLayout() );
        
            // Set the frame's title according to the type of operation being carried out.
        
	        switch(m_Operation){

	        case 0:

		        setTitle( MessageFormat.format(Resource.getString("VOLUME_PROGRESS_DIALOG_TITLE_DELETE") , arguments));

            break;
            
	        case 1:

		        setTitle( MessageFormat.format(Resource.getString("VOLUME_PROGRESS_DIALOG_TITLE_REDISTRIBUTE") , arguments));

            break;
            
	        // Codes 4 and 5 fall through to 6, so all three share the property title.
	        case 4: case 5:

	        case 6:

		        setTitle( MessageFormat.format(Resource.getString("VOLUME_PROGRESS_DIALOG_TITLE_PROPERTY") , arguments));

            break;

            case 7:

		        setTitle(MessageFormat.format( Resource.getString("VOLUME_OPERATION_DIALOG_TITLE_MAPPING"), arguments));

            break;
            // Any unknown code gets an empty title instead of failing.
            default:

		        setTitle("");
            
            }
        
        
		    // The UI must be built here because later callbacks use the bar, labels and button it
		    // creates.
		    buildUserInterface();
		    addWindowListener( new CancelDialogListener( this) );
	    }

        /**
         * Action Performed arises when the dialog's button was pressed.
         */

	    public void actionPerformed( ActionEvent event ) {

            // The button sends the same closing event as the window manager, so both paths go
            // through CancelDialogListener and cancel a running task.
            dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_CLOSING ) );

	    }


        /**
         * Constructs the user interface.
         */

	    private void buildUserInterface() {
		    Box             progressRow = new Box( BoxLayout.X_AXIS );
    		JPanel          topPanel = new JPanel();
		
		    JPanel          buttonPanel = new JPanel();
		    Object          arguments[] = new Object[2];


		    topPanel.setLayout( new BoxLayout( topPanel, BoxLayout.Y_AXIS ) );


            // add a strut followed by the AVT  instructional notes and another strut.
            
		    topPanel.add( Box.createVerticalStrut( PROGRESS_SPACING ) );
		    // The note row, with its trailing strut, is added only when requested, which is also
		    // what decides the minimum height below.
		    if( m_ShowAVTNote ) {
		        Box     avtBox = new Box(BoxLayout.X_AXIS);

			    avtBox.add( Box.createHorizontalStrut( PROGRESS_SPACING));
			    m_AVTNote = new JTextArea(Resource.getString("VOLUME_CHANGE_OWNER_NOTE"));
			    // The text area takes a label's font and the panel background so the read-only
			    // note looks like plain label text.
			    m_AVTNote.setFont(new JLabel().getFont());
                m_AVTNote.setBackground(topPanel.getBackground());
			    m_AVTNote.setLineWrap(true);
			    m_AVTNote.setWrapStyleWord(true);
			    m_AVTNote.setEditable(false);
			    avtBox.add( m_AVTNote );
			    avtBox.add( Box.createHorizontalStrut( PROGRESS_SPACING));
			    topPanel.add( avtBox );
			    topPanel.add( Box.createVerticalStrut( PROGRESS_SPACING ) );
		    }  // if

            progressRow.add( Box.createHorizontalStrut(PROGRESS_SPACING) );
		    m_ProgressBar = new JProgressBar();
		    m_ProgressBar.setValue(0);
		    // The bar keeps its default range, and incrementCompletedVolumes sets it as a
		    // percentage of the total.
		    m_ProgressBar.setStringPainted( false );
		    progressRow.add( m_ProgressBar);
		    progressRow.add( Box.createHorizontalStrut(PROGRESS_SPACING) );
		    topPanel.add( progressRow);
		    topPanel.add( Box.createVerticalStrut( PROGRESS_SPACING ) );


            // label containing progress numbers.
            
		    progressRow = new Box( BoxLayout.X_AXIS );
		    progressRow.add( Box.createHorizontalStrut( PROGRESS_SPACING ) );
		    // The label starts as zero of the total, e.g. 0 and 8 formatted into the status
		    // pattern.
		    arguments[0] = new Integer(m_CompletedVolumes);
		    arguments[1] = new Integer(m_TotalVolumes);
		    m_ProgressLabel = new JLabel(MessageFormat.format( Resource.getString( "VOLUME_PROGRESS_STATUS"), arguments));
		    progressRow.add( m_ProgressLabel);
		    progressRow.add(Box.createHorizontalGlue());
		    topPanel.add(progressRow);


            // label containing failed numbers, also gets added to the main window.
            
   		    progressRow = new Box( BoxLayout.X_AXIS );
		    progressRow.add( Box.createHorizontalStrut( PROGRESS_SPACING) );
		    arguments[0] = new Integer(m_FailedVolumes.size());
		    // The failed-count label starts empty and hidden; volumeOperationFailed fills it and
		    // shows it on the first failure.
		    m_FailedProgressLabel = new JLabel();
		    m_FailedProgressLabel.setVisible(false);
		    progressRow.add( m_FailedProgressLabel );
            progressRow.add(Box.createHorizontalGlue());
		    topPanel.add(progressRow);
		    topPanel.add( Box.createVerticalStrut( PROGRESS_SPACING ) );
		
		    m_Button = new JButton( Resource.getString( "CANCEL" ));
		    m_Button.addActionListener( this );
		    buttonPanel.add(m_Button);

		    getContentPane().add( topPanel , BorderLayout.CENTER);
		    getContentPane().add( buttonPanel, BorderLayout.SOUTH );

            // set the dimensions ensuring a minimum dimension exists.
  
		    int width = getPreferredSize().width;
		    int height = getPreferredSize().height;
		    // Code 7 always gets the fixed wider width, even if the preferred width is larger;
		    // other codes only get raised up to the minimum.
		    if ( width < DEFAULT_WIDTH && m_Operation != 7 ) {
			    width = DEFAULT_WIDTH;
		    }else if ( m_Operation == 7 ) {
			    width = DEFAULT_SANSHARE_WIDTH;
		    }
		    // With the note, a height under the note minimum is raised to it; without the note,
		    // only the smaller minimum applies.
		    if ( m_ShowAVTNote && height < DEFAULT_HEIGHT_NOTE){
			    height = DEFAULT_HEIGHT_NOTE;
		    }
		    else if (  height < DEFAULT_HEIGHT_NO_NOTE){
			    height = DEFAULT_HEIGHT_NO_NOTE;
		    }
		    setSize( new Dimension( width, height));

		    
	    }


        /**
         * Gets the reference of the parent task
         * @return a reference to the task
         */

	    public VolumeOperationThread getTask() {
		    return m_Task;
	    }


        /**
         * Method called from the Task thread to do its progress reporting.
         */
        
	    public void incrementCompletedVolumes() {

		    // Completion stops counting once it reaches the total, which also means a total of
		    // zero never reaches the division below.
		    Object  parms[] = new Object[2] ;

             // increment if really we're not "done" yet!
		    
            if ( m_CompletedVolumes != m_TotalVolumes ) {

			    m_CompletedVolumes++;
			    parms[0] = new Integer( m_CompletedVolumes );
			    parms[1] = new Integer( m_TotalVolumes );

			    m_ProgressLabel.setText( MessageFormat.format( Resource.getString("VOLUME_PROGRESS_STATUS") , parms));
                // Integer percentage for the bar: 3 of 8 done gives 3 * 100 / 8 = 37.
                m_ProgressBar.setValue ( m_CompletedVolumes * 100 / m_TotalVolumes );
            }
	    }


        /**
         * Method called by the task when an operation is complete.
         * 
         */

	    public void operationComplete(){
		    StringBuffer    buffer;
            Object          parms[] = new Object[1];	

		    m_Button.setText(Resource.getString("OK"));
		    // Clearing the task here means a later close, from the button or the window, no longer
		    // cancels anything.
		    m_Task = null;
		    parms[0] = new String( Resource.getString( "ERROR"));

            // if there were any error incurred during operation,
            // we display them in a scroll box!
		    if (m_FailedVolumes.size() != 0) {
			    // Each failure message is appended after the header text, one per line.
			    buffer = new StringBuffer(Resource.getString("VOLUME_OPERATION_FAILED_MESSAGE"));
			    for (int i = 0; i < m_FailedVolumes.size(); i++) {
				    buffer.append( m_FailedVolumes.elementAt(i) + "\n");
			    }              
       
               String title = "";
    	        
		            switch(m_Operation){
		        
		            case 0:
        		
        		        title = Resource.getString("VOLUME_PROGRESS_DIALOG_TITLE_DELETE");
                    
                    break;
        		    
		            case 1:
        		
        		        title = Resource.getString("VOLUME_PROGRESS_DIALOG_TITLE_REDISTRIBUTE");
        		        
        		         break;
        		        
		            case 4: case 5:
        		    
		            case 6:
        		
        		        title = Resource.getString("VOLUME_PROGRESS_DIALOG_TITLE_PROPERTY");
                        
                    break;
        		
                    case 7:
        		        
        		        title = Resource.getString("VOLUME_OPERATION_DIALOG_TITLE_MAPPING");
    
                    break;
                    
                    default:
        		
        		        title="";
                        
                }
                    
		        // The title is the operation title with the ERROR text as argument {0}; the
		        // failure list becomes the scrollable body.
		        MessageBoxWithScrollPane mBox = new MessageBoxWithScrollPane( this ,
		                                                            MessageFormat.format(title, parms), 
		                                                            buffer.toString(),
		                                                            18,
                                                                    4,
                                                                    13);
                // When the message box closes, this listener closes the progress dialog as well,
                // so the user dismisses both with one action.
                mBox.addWindowListener(new MessageBoxListener(this, this));
                mBox.setVisible(true);

            }else {
               // With no failures, the completed text is appended to the final count in the status
               // label.
               m_ProgressLabel.setText(m_ProgressLabel.getText() + Resource.getString("COMPLETED"));   
            }
            
	    }


        /**
         * Set the reference of the task that this progress dialog
         * monitors.
         */

	    public void setTask( VolumeOperationThread task) {
		    m_Task = task;
	    }


	    /**
         * Method called if a volume operation fails. Failures are arguments within
         * a message that is displayed at a later time when the operation completes.
         */

	    public void volumeOperationFailed(String failMsg){

            Object  parms[] = new Object[2] ;
		    String  temp = null;

		    // A failure is recorded but does not advance the completed count; only
		    // incrementCompletedVolumes does that.
		    m_FailedVolumes.addElement(failMsg);
		    parms[0] = new Integer(m_FailedVolumes.size());
		    parms[1] =  new Integer( m_TotalVolumes );
        
		    switch(m_Operation){
	        case 0:
		        temp = Resource.getString("VOLUME_PROGRESS_FAILED_DELETE");
                break;
            
	        case 1:
		        temp = Resource.getString("VOLUME_PROGRESS_FAILED_REDISTRIBUTE");
                break;
                
	        // As in the title switch, codes 4 and 5 fall through to the property message.
	        case 4: case 5:

	        case 6:
		        temp = Resource.getString("VOLUME_PROGRESS_FAILED_PROPERTY");
                break;
            
            case 7:
		        temp = Resource.getString("VOLUME_OPERATION_FAILED_MAPPING");
                break;
                
            default:
		        temp="";
            
            }
            
		    // The label shows failures so far against the total, e.g. 2 and 8 as arguments {0} and
		    // {1}.
		    m_FailedProgressLabel.setText( MessageFormat.format(temp, parms));
		    if (!m_FailedProgressLabel.isVisible()){
			    m_FailedProgressLabel.setVisible(true);
	        }
        }


       /**
        * Class implements the logic to handle the case when a user intentionally
        * attempts to close this window via the window-manager.
        */
     
        static class CancelDialogListener extends WindowAdapter  {

            private final VolumeOperationProgressDialog owner;

            CancelDialogListener( VolumeOperationProgressDialog  owner) { 
                this.owner=owner; 
        }


           /**
            * Cancels the running task, if any, when the user
            * closes the window.
            */ 
        
          public void windowClosing ( WindowEvent event ) {
		    // The dialog is taken from the event source, so this works for any progress dialog it
		    // is attached to.
		    VolumeOperationProgressDialog   dialog = (VolumeOperationProgressDialog)event.getSource();
		    VolumeOperationThread           task =  dialog.getTask();

		    // cancel a running task and clear it out here.
		
		    if ( task != null ) {
			    task.cancelOperation();
			    // Clearing the task after cancelling stops a second close event from cancelling
			    // the same task again.
			    dialog.setTask( null );
		    }
        }
        
    };
    
	static class MessageBoxListener extends WindowAdapter {

        private final VolumeOperationProgressDialog owner;

		private VolumeOperationProgressDialog m_Dialog;

		/**
		 * Constructor call.
		 */
		public MessageBoxListener( VolumeOperationProgressDialog owner, VolumeOperationProgressDialog dialog ) {
            
            this.owner = owner;
			
			m_Dialog = dialog;
			
		}
		
		/**
		 * Occurs when the message box is closed.  
		 */
		public void windowClosed( WindowEvent event ) {
              // Sends a closing event to the progress dialog; since operationComplete already
              // cleared the task, this closes it without cancelling anything.
              m_Dialog.dispatchEvent(new WindowEvent( m_Dialog, 
                             WindowEvent.WINDOW_CLOSING));                   
			}

}

}
