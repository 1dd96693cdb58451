package zaltevo.v0711api02.sam;

import zaltevo.dmv.util.BusyWindow;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Icon;

/**
 * This class extends MessageBox to handle the case where 
 * a confirmation message is displayed to the user to check
 * to see if an operation should take place.  If the user 
 * confirms the operation, the ConfirmationBox can display
 * a 'busy' message while the operation is being performed.
 * The code that is to perform the operation calls the
 * 'setActionListener' method with an 
 * 'java.awt.event.ActionListener' object in order to receive
 * notification when the confirmation message box is closed.
 * Once notified by the processing ActionListener that the 
 * background processing is completed the 'done()' method
 * must be called from the ActionPerformed code.
 * 
 *  @see MessageBox
 *  @see java.awt.event.ActionListener
 *  @see java.awt.event.ActionEvent
 */

public class ConfirmationBox extends MessageBox implements BackgroundTaskComplete
{
    /**
     * The default constructor, accepting the owner of the message
     * box, the title, message, message type, button(s) to be shown
     * and the position of the button to be considered the initial
     * dominant button.
     */
    public ConfirmationBox(
        Window owner, 
        String title, 
        String message, 
        int messageType, 
        int showButton, 
        int dominantButton)
    {
        super(owner, 
            title, 
            message, 
            messageType, 
            showButton, 
            dominantButton);
        
        m_ConfirmationBoxParent = owner;
        
        // Closing from the title bar does not dispose this dialog by itself. It stays open until
        // closeWindow or done disposes it.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        
    } // Constructor
    
    /**
     * The alternate version of the constructor, accepting the owner 
     * of the message box, the title, message, message icon, button(s) 
     * to be shown and the position of the button to be considered the 
     * initial dominant button.
     */
    public ConfirmationBox(
        Window owner, 
        String title, 
        String message, 
        Icon messageIcon, 
        int showButton, 
        int dominantButton)
    {
        super(owner, 
            title, 
            message, 
            messageIcon, 
            showButton, 
            dominantButton);
        
        m_ConfirmationBoxParent = owner;
        
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        
    } // Constructor
	  
    /**
	 * Close the confirmation dialog windows, and do some
	 * housecleaning since the operation has completed.  Depending
	 * on the response either notify the action listener or
	 * close the window.
	 */
	protected void closeWindow()
	{
		
		// Responses 13 and 14 keep the dialog open and hand the work to the listener. Any other
		// response closes it at once. With no listener set, these two responses do nothing and the
		// dialog stays open.
		if ((m_Response == 13) ||
			(m_Response == 14)	)
		{
		    /**
		     * Only do the operation if it hasn't been done
		     * yet.
		     */
		    if ((m_Listener != null) && (m_BusyWindow == null))
			{
			    /**
			     * Inform the user that while the
			     * background task is processing 
			     * don't allow any interuption.
			     */
				m_BusyWindow = new BusyWindow(this);
				// From here on a non-null m_BusyWindow also marks the operation as started, so a
				// repeated response does not notify the listener twice.
				m_BusyWindow.setVisible(true);
				// The listener must later call done() or handleException(). Otherwise the busy
				// window and this dialog stay open.
				setButtonsMode(false);

				/* ACTION_PERFORMED
    			 * 
    			 * This validates the users response to the 
    			 * confirmation message and if they answered 
    			 * 'YES' (or 'OK'), then the action listener 
    			 * is notified.
    			 */
				m_Listener.actionPerformed(
					new ActionEvent(
						this, 
						ActionEvent.ACTION_PERFORMED, 
						""));
			} // background work not completed yet

		} // Yes option
		else
		{
			// The dialog is closed first, then any leftover busy window.
			super.closeWindow();
			
			if (m_BusyWindow != null)
			{
				/**
				 * Manually close the busy window if it
				 * exists.
				 */
				m_BusyWindow.dispatchEvent(
					new WindowEvent(
						m_BusyWindow, 
						WindowEvent.WINDOW_CLOSING));
				// Cleared so a later done() or handleException() does not send a second closing
				// event.
				m_BusyWindow = null;
			} // busy window exists
		} // potentially closing the window
		
	} // closeWindow()
	
	/**
	 * The background task is complete and the confirmation dialog
	 * can be shutdown.  The 'busy window' is closed first and
	 * then the confirmation box itself.
	 */
	public void done()
	{
	    // The busy window can already be gone here, since handleException clears it before calling
	    // done().
	    if (m_BusyWindow != null)
	    {
	        /**
	         * Now that the work is done, manually close
	         * the busy window.
	         */
	        m_BusyWindow.dispatchEvent(
	                new WindowEvent(
	                        m_BusyWindow, 
	                        WindowEvent.WINDOW_CLOSING));
	        m_BusyWindow = null;
	    } // busy window exists
	    
	    /**
	     * Make sure the ConfirmationBox window and allocated
	     * resources are cleaned up properly.
	     */
		super.closeWindow();
		
	} // done()
	
	/**
	 * The handleException method is called when a background
	 * task completes with an exception.
	 */
	public void handleException(Exception exception)
	{
	    // Stays null when no error is to be shown. The dialog is then closed directly.
	    MessageBox messageBox = null;
	    
		if (m_BusyWindow != null)
		{
			// The busy window is closed before any error box appears, and cleared so the following
			// done() skips it.
			m_BusyWindow.dispatchEvent(
				new WindowEvent(
					m_BusyWindow, 
					WindowEvent.WINDOW_CLOSING));
			m_BusyWindow = null;
		} // busy window exists

		// Return code 14 shows no error box. Any other return code, or any other exception type,
		// shows one.
		if (exception instanceof ManagementOperationFailedException)
		{
		    /**
		     * Display a pop-up message indicating that the operation
		     * failed, unless the return code is 14.
		     */

		    if (((ManagementOperationFailedException) exception).
        		getJALReturnCode().
        		getValue() != 14)
		    {    
			    messageBox = 
			        new MessageBox(
						    this,
						    SamResource.getGlobalString("ERROR"), 
						    SamResource.getErrorString(
						        ((ManagementOperationFailedException)exception).
						        getJALReturnCode()),
			            18,
					    4,
					    10);
		    }
		    
		} // ManagementOperationFailedException
		else
		{		        
		    /**
			 * Create an message box that tells that an unknown
			 * reason cased the process to fail.
			 */
		    messageBox = 
		        new MessageBox(
						this,
						SamResource.getGlobalString("ERROR"), 
						exception.toString(),
		                18,
						4,
						10);
		        
		} // Not an ManagementOperationFailedException
				
		// done() is delayed until the error box is disposed, so this dialog stays open behind it
		// until then.
		if (messageBox != null)
		{
            /**
             * Perform the close confirmation dialog box
             * callback when the messageBox is closed.
             */
			messageBox.addWindowListener (
			    new WindowAdapter ()
			    {
			        // windowClosed fires only when the error box is disposed, not when it is
			        // merely hidden.
			        public void windowClosed (WindowEvent e)
			        {
			            done();
			        }
			    }); 

			messageBox.setVisible(true);
			
		} // create and show the message box
	    else
	    {
	        /**
	         * Cause the confirmation dialog to close.
	         */
	        done();
    	} // no message box to show
		
	} // handleException()

	/**
	 * Store the object that should be notified to perform
	 * the user initiated operation that the confirmation
	 * dialog is for.
	 */
	public void setActionListener(ActionListener l)
	{
		// Must be set before the user answers, or responses 13 and 14 have no effect.
		m_Listener = l;
		
	} // setActionListener()
	
	/**
	 * The listener for the confirmation dialog messages.
	 */
	ActionListener m_Listener;
	
	/**
	 * The indicator that the operation is busy.
	 */
	BusyWindow m_BusyWindow;
	
	/**
	 * The parent window that opened the Confirmation Dialog.
	 */
	Window m_ConfirmationBoxParent;
	
} // ConfirmationBox
