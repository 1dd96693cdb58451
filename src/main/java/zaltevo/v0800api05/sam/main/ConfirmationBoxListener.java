package zaltevo.v0800api05.sam.main;

import zaltevo.dmv.util.BusyWindow;
import zaltevo.v0711api02.sam.ConfirmationBox;
import zaltevo.v0711api02.sam.MessageBox;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.v0711api02.sam.main.MainFrame;
import zaltevo.v0711api02.sam.main.Resource;
import zaltevo.v0711api02.sam.main.MenuAndToolBarListener;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;
import zaltevo.v0820api07.sam.jal.VolumeInfo;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;
import zaltevo.v0800api05.sam.util.ConfirmationDialog;
import zaltevo.v0711api02.symbol.RAIDLevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 This class Listens to Confirmation Box events.
 It shows a BusyWindow while some of the operations run.
  */

public class ConfirmationBoxListener
implements ActionListener,BackgroundTaskComplete
{
	/**
	 * To access the menu items
	 */

	private MenuAndToolBarListener m_MenuListener;


	/**
	 * When a reference to a main frame is needed
	 */

	MainFrame m_MainFrame;


	private VolumeInfo m_Volume       = null;
	private VolumeInfo m_Volumes[];
	private int        m_SegmentSize  = 0;

	/*
	 * Busy window
	 */
	private BusyWindow m_BusyWindow;


	/*
	 * Confirmation boxes
	 */

	private ConfirmationBox m_CBLocateSA,
							m_CBLocateVG,
							m_CBLocateDrive;

	/*
	 * Message boxes
	 */

	private MessageBox m_MCStopIndications,
					   m_MCUnQuiesceController;


	private RAIDLevel m_RaidLevel  = new RAIDLevel();


	/**
	 * Selects what done() does, so it must be set before starting any task that calls done(). The
	 * initial -1 matches no case, so done() then does nothing.
	 */
	public int m_CurrentTask = -1;

	public static final int SA_LOCATE     = 1;
	static final int CLOSE_BUSY_WINDOW = 2;
	static final int VG_LOCATE    = 3;
	static final int DRIVE_LOCATE    = 4;
	static final int STOP_ALL_INDICATIONS  = 5;
	static final int UNQUIESCE_CONTROLLER  = 6;


	/**
	 *	Empty Constructor
	 */

	public ConfirmationBoxListener()
	{
	}


	/**
	 *	Handles the confirmation box and menu actions
	 */

	public void actionPerformed( ActionEvent e )
	{
		Object source = e.getSource();

		// Sources are matched by reference against the stored boxes and menu items. Any other
		// source falls through and has no effect.
		if( source==m_CBLocateSA )
		{
			stopLocate(  m_CBLocateSA );
			return;
		}

		// m_MenuListener is dereferenced here, so setMainAndMenuListener must run before any event
		// from a source other than m_CBLocateSA arrives.
		if( source==m_MenuListener.m_MbSetControllerClocks )
		{
			setControllerClocks( m_MenuListener.m_MbSetControllerClocks );
			return;
		}

		if( source==m_MenuListener.m_MbAutomaticConfig )
		{
			autoConfig( m_MenuListener.m_MbAutomaticConfig );
			return;
		}

		if( source==m_MenuListener.m_MbResetConfig )
		{
			resetConfig( m_MenuListener.m_MbResetConfig, e );
	    	return;
    	}

	}



	/**
	 * Auto configure the SA
	 */

	private void autoConfig( ConfirmationBox m_MbAutomaticConfig )
	{

		new AutomaticConfigurationTask( this, m_MbAutomaticConfig ).start();
	}






	/**
	 * Hides and disposes of the busy window
	 */


	public void dispose()
	{
		// The null check means repeated calls do nothing after the first. Only the first call
		// re-enables the main frame.
		if( m_BusyWindow != null )
		{
			m_MainFrame.setEnabled( true );
			m_BusyWindow.setVisible( false );
            m_BusyWindow.dispose();
			// Clearing the field makes the next showBusyWindow build a new window.
			m_BusyWindow = null;
		}
	}
	/*
	 * Defined to satisfy the BackgroundTaskComplete interface but using m_CurrentTask
	 * to indicate which action has been completed
	 */

	public void done()
	{
		// A value with no case here, including -1 and DRIVE_LOCATE, leaves everything unchanged.
		switch(m_CurrentTask)
		{
			case SA_LOCATE:
				saLocate();
				break;
			case CLOSE_BUSY_WINDOW:
				dispose();
				break;
			case VG_LOCATE:
				vgLocate();
				break;
			case STOP_ALL_INDICATIONS:
				stopAllIndications();
				break;
			case UNQUIESCE_CONTROLLER:
				unQuiesceController();
				break;
		}
	}

	public void handleException(Exception e)
	{
		// The busy window is hidden but kept, so a later showBusyWindow reuses it.
		if( m_BusyWindow != null )
			m_BusyWindow.setVisible( false );

		// Management failures show the error text for their return code. Any other exception shows
		// its toString text.
		if ( e instanceof ManagementOperationFailedException )
 		{
 			ManagementOperationFailedException jE = (ManagementOperationFailedException)e;

 			new MessageBox(  m_MainFrame,
							 SamResource.getGlobalString("ERROR"),
							 SamResource.getErrorString(jE.getJALReturnCode()), 18, 4, 10 ).setVisible( true );
 		}
 		else
 		{
 			new MessageBox(  m_MainFrame,
							 SamResource.getGlobalString("ERROR"),
							 e.toString(), 18, 4, 10 ).setVisible( true );
		}

	}



	/**
	 * Hides BusyWindow.
	 */

	private void hideBusyWindow()
	{
		if( m_BusyWindow != null )
			m_BusyWindow.setVisible( false );
	}


	/**
	 * Clears the storage array configuration once the user has confirmed it
	 *
	 * @param confirmationDialog  the dialog that asked for confirmation
	 * @param ae                  the action event of the dialog
	 */

	private void resetConfig( ConfirmationDialog confirmationDialog, ActionEvent ae )
	{

		// Any action command other than "Confirmed" returns without resetting anything.
		if (ae.getActionCommand() != "Confirmed")
			return;


		showBusyWindow();

		// Set before the task starts, so that a done() call after the reset closes the busy
		// window.
		m_CurrentTask = CLOSE_BUSY_WINDOW;
		new ResetConfigurationTask( this, this ).start();
	}





	/**
	 * Starts locating the storage array
	 *
	 */

	private void saLocate()
	{
		// Hides the busy window before the confirmation box appears over the main frame.
		if( m_BusyWindow != null )
			m_BusyWindow.setVisible( false );

		m_CBLocateSA  = new ConfirmationBox( m_MainFrame,
											  Resource.getString("MB_LOCATE_SA_DIALOG_TITLE"),
										 	  Resource.getString("MB_LOCATE_SA_DIALOG_TEXT"),
										 	  SamResource.getGlobalIcon("ICON_LOCATE"),
										 	  4, 10);


		// This listener gets the box's action, and actionPerformed routes it to stopLocate.
		m_CBLocateSA.setActionListener( this );
		m_CBLocateSA.setVisible(true);
		//must wait until user stops the indication before proceeding

	}


	/**
	 * Sets the controller clocks to those of the host.
	 *
	 */

	private void setControllerClocks( ConfirmationBox confirmationBox )
	{

		new SetControllerTimeTask( this, confirmationBox ).start();
	}




	/**
	 * Sets the reference to the MainFrame and MenuListener
     * @param mainFrame MainFrame AWT Frame object.
     * @param menuListener MenuAndToolBarListener Application level action listener for the
     * Menu Items and the Tool Bar Buttons.
	 */

	public void setMainAndMenuListener( MainFrame mainFrame, MenuAndToolBarListener menuListener )
	{
		m_MainFrame    = mainFrame;
		m_MenuListener = menuListener;
    }

    /**
     * This will tell the busy window to show itself.
     */
	void showBusyWindow()
	{
		// The window is created on first use with m_MainFrame as its owner, so the main frame
		// should be set first.
		if( m_BusyWindow == null )
			m_BusyWindow = new BusyWindow( m_MainFrame );

		m_BusyWindow.setVisible( true );
		// Brings the window forward even if it was already visible behind other windows.
		m_BusyWindow.toFront();
	}

	/**
	 * Shows the stop indications message
	 */

	private void stopAllIndications()
	{
		if( m_BusyWindow != null )
			m_BusyWindow.setVisible( false );

		m_MCStopIndications = new MessageBox( m_MainFrame,
											  Resource.getString("MB_STOP_INDICATIONS_DIALOG_TITLE"),
											  Resource.getString("MB_STOP_INDICATIONS_DIALOG_TEXT"),
											  3, 4, 10);
		m_MCStopIndications.setVisible(true);
	}


	/**
	 * Stops the locate indication
	 *
	 * @param  confirmationBox  the confirmation box of the locate operation
	 */

	private void stopLocate( ConfirmationBox confirmationBox )
	{
		new StopIdentificationTask( this, confirmationBox ).start();
	}


	/**
	 * Shows the unquiesce controller message
	 */

	private void unQuiesceController()
	{
		if( m_BusyWindow != null )
			m_BusyWindow.setVisible( false );

		m_MCUnQuiesceController = new MessageBox( m_MainFrame,
											  Resource.getString("MB_UNQUIESCE_CONTROLLER_DIALOG_TITLE"),
											  Resource.getString("MB_UNQUIESCE_CONTROLLER_DIALOG_TEXT"),
											  3, 4, 10);
		m_MCUnQuiesceController.setVisible(true);
	}


	/**
	 * Starts locating a volume group
	 *
	 */

	private void vgLocate()
	{
		if( m_BusyWindow != null )
			m_BusyWindow.setVisible( false );

			//prompt confirmation box
		m_CBLocateVG =	new ConfirmationBox( m_MainFrame,
											  Resource.getString("MB_LOCATE_GROUP_DIALOG_TITLE"),
											  Resource.getString("MB_LOCATE_GROUP_DIALOG_TEXT"),
											  SamResource.getGlobalIcon("ICON_LOCATE"),
											  4, 10);
		m_CBLocateVG.setActionListener( this );
		m_CBLocateVG.setVisible(true);
		//must wait until user stops the indication before proceeding

	}

}
