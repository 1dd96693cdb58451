package zaltevo.v0820api07.sam.configuration;

import zaltevo.trace.Trace;
import zaltevo.v0820api07.sam.Profile;
import zaltevo.v0800api05.sam.configuration.Resource;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.v0820api07.sam.jal.ComponentInfo;
import zaltevo.v0820api07.sam.jal.ControllerInfo;
import zaltevo.v0820api07.sam.jal.DriveInfo;
import zaltevo.v0820api07.sam.jal.FreeExtentInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.TrayInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;
import zaltevo.v0800api05.sam.util.LaunchPopupEvent;
import zaltevo.v0800api05.sam.util.LaunchPopupListener;
import zaltevo.v0800api05.sam.util.SelectionEvent;
import zaltevo.v0800api05.sam.util.SelectionListener;
import zaltevo.v0711api02.symbol.MinihubInfo;

import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Base panel for one tray. It keeps the drive and controller views, tracks which of them are
 * selected, and forwards clicks to selection and popup listeners. Subclasses fill the arrays and
 * m_PhysicalObjects.
 */
public abstract class PhysicalTray extends JPanel
{
	// types of trays
	protected static final int GENERIC_TRAY			= 1;
	protected static final int CONTROLLER_TRAY		= 2;
	protected static final int DRIVE_TRAY			= 3;
	protected static final int TRAY_TYPE_2772		= 4;

	protected int						m_TrayType = GENERIC_TRAY;

	protected Vector					m_SelectionListeners	= new Vector( 1 );
	protected Vector					m_PopupListeners		= new Vector( 0 );
	/**
	 * Every element must be a PhysicalObject, since each loop here casts to it without checking.
	 */
	protected Vector					m_PhysicalObjects		= new Vector( 0 );	// use to hold refs to all drives, controllers, transceivers, etc..
	protected TrayInfo					m_TrayInfo;
	protected PhysicalDrive[]			m_PhysicalDrives;
	protected PhysicalController[]		m_PhysicalControllers;
	protected StorageArrayFacade		m_ArrayFacade;
	protected JButton					m_ComponentsButton;


	public void addPopupListener(LaunchPopupListener listener)
	{
		if (!m_PopupListeners.contains(listener))
		{
			m_PopupListeners.addElement(listener);
		} //end if
	} // end addPopupListener()

	// add the SelectionListener to the vector of listeners - IF IT IS NOT ALREADY THERE
	public void addSelectionListener(SelectionListener listener)
	{
		if (!m_SelectionListeners.contains(listener))
		{
			m_SelectionListeners.addElement(listener);
		} //end if
	} // end addSelectionListener()

	public void clearAssociations()
	{
		for (int i=0; i<m_PhysicalObjects.size(); i++)
		{
			((PhysicalObject)m_PhysicalObjects.elementAt(i)).clearAssociations();
		} // end for
	} // end clearAssociations()

	public void clearControllerSelections()
	{
		for (int i=0; i<m_PhysicalObjects.size(); i++)
		{
			PhysicalObject phyObj = (PhysicalObject)m_PhysicalObjects.elementAt(i);
			if (phyObj instanceof PhysicalController)
			{
				phyObj.clearSelections();
			} // end if
		} // end for
	} // end clearControllerSelections()

	public void clearDriveSelections()
	{
		for (int i=0; i<m_PhysicalObjects.size(); i++)
		{
			PhysicalObject phyObj = (PhysicalObject)m_PhysicalObjects.elementAt(i);
			if (phyObj instanceof PhysicalDrive)
			{
				phyObj.clearSelections();
			} // end if
		} // end for
	} // end clearDriveSelections()

	protected void clearSelectionsExcept(PhysicalDrive drive)
	{
		for (int i=0; i<m_PhysicalObjects.size(); i++)
		{
			PhysicalObject phyObj = (PhysicalObject)m_PhysicalObjects.elementAt(i);
			if (phyObj != drive)
			{
 				phyObj.clearSelections();
			} // end if
		} // end for
	} // end clearSelectionsExcept()

	public ControllerInfo[] getSelectedControllers()
	{
		ControllerInfo[] controllers= new ControllerInfo[0];
		return controllers;
	} // end getSelectedControllers()

	public DriveInfo[] getSelectedDrives()
	{
		//get an indication of how many drives are selected
		int count = 0;
		// First pass only counts, to size the array. The second pass must see the same selection,
		// or the index goes out of range or slots stay null.
		for (int i=0; i<m_PhysicalObjects.size(); i++)
		{
			PhysicalObject phyObj = (PhysicalObject)m_PhysicalObjects.elementAt(i);
			if (	(phyObj instanceof PhysicalDrive)
					&&	((PhysicalDrive)phyObj).isSelected()	)
			{
				count++;
			} // end if
		} // end for

		//make an array of these drives
		DriveInfo[] drives = new DriveInfo[count];
		count = 0;
		for (int i=0; i<m_PhysicalObjects.size(); i++)
		{
			PhysicalObject phyObj = (PhysicalObject)m_PhysicalObjects.elementAt(i);
			if (phyObj instanceof PhysicalDrive)
			{
				PhysicalDrive phyDrive = (PhysicalDrive)phyObj;
				if (phyDrive.isSelected())
				{
					drives[count] = phyDrive.getDriveInfo();
					count++;
				} // end if
			} // end if
		} // end for

		return drives;
	} // end getSelectedDrives()


	public int getTrayId()
	{
		// setTrayInfo must have been called first.
		return m_TrayInfo.getTrayId();
	} // end getTrayID()



	private boolean isDriveMinihubSpeedMismatched()
	{
		MinihubInfo[] driveMinihubInfos = m_ArrayFacade.getStorageArrayInfo().getDriveSideMinihubInfos();
		boolean isMismatch = false;

		// Each speed is compared with the first entry. With zero or one minihub, the result is
		// false.
		for (int i = 1; i < driveMinihubInfos.length; i++)
		{
			if (driveMinihubInfos[i].getCurrentSpeed().getValue() != driveMinihubInfos[0].getCurrentSpeed().getValue())
			{
				isMismatch = true;
				break;
			} // end if
		} // end for

		return isMismatch;
	} // end isDriveMinihubSpeedMismatch()




	// process mouse clicks on physical controllers in the tray
	protected void mouseClickController(java.awt.event.MouseEvent event)
	{
		PhysicalController phyController = (PhysicalController)event.getSource();
		// False only for a right click or popup trigger on a controller that is already selected.
		// Any other click, including a right click on an unselected controller, toggles it.
		boolean singleAndSelected = !(	(event.isPopupTrigger()
								||	((event.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK))
								&&	phyController.isSelected()	);

		// a right click on an already selected controller doesn't toggle selection
		if (singleAndSelected)
		{
			phyController.toggleSelection();
			// The selection is recorded after the toggle, so a change made by a listener during
			// notification can be undone below.
			boolean oldSelection = phyController.isSelected();
			// create a selection info object so we can fire a selection event
			ControllerInfo controller = phyController.getControllerInfo();
			for (int i=0; i<m_PhysicalObjects.size(); i++)
			{
				PhysicalObject phyObj = (PhysicalObject)m_PhysicalObjects.elementAt(i);
				if (phyObj != phyController)
				{
	 				phyObj.clearSelections();
				} // end if
			} // end for
			SelectionEvent selEvent;
			if (phyController.isSelected())
			{
				selEvent = new SelectionEvent(this, controller);
			} else
			{
				// Sent when the click left the controller unselected, so no controller is passed
				// to listeners.
				selEvent = new SelectionEvent(this, 1000, 101);
			} // end if

			// go thru all selection listeners and tell them that the controller selection has changed
			for (int i=0; i<m_SelectionListeners.size(); i++)
			{
				((SelectionListener)m_SelectionListeners.elementAt(i)).actionPerformed(selEvent);
				// If a listener flipped the selection, it is flipped back so the click's result
				// stands. This is checked after each listener.
				if (oldSelection != phyController.isSelected())
				{
					phyController.toggleSelection();
				} // end if
			} //end for
		} //end if leftButton

		// check for the the BUTTON3 was the trigger
		if (		(event.isPopupTrigger())
				||	((event.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK)		)
		{
		    // only a selected controller gets the popup menu
		    if (!phyController.isSelected())
		    {
		        // A right click on an unselected controller was already toggled above, so this
		        // return is reached only if that toggle or a listener left it unselected.
		        return;
		    }
			//create a popup event object
			LaunchPopupEvent popEvent = new LaunchPopupEvent(phyController, event.getX(), event.getY(), 3);

			// go through list of popup listeners and notify them
			for (int i=0; i<m_PopupListeners.size(); i++)
			{
				((LaunchPopupListener)m_PopupListeners.elementAt(i)).performPopup(popEvent);
			} // end if
		} // end if
	} // end mouseClickController()


	// process the mouse clicks on the drives in the tray
	protected void mouseClickDrive(java.awt.event.MouseEvent event)
	{
		DriveInfo[]		driveArray	= null;
		boolean leftClick			= true;
		PhysicalDrive	phyDrive	= (PhysicalDrive)event.getSource();
		// Despite its name, this is false only for a right click or popup trigger on a drive that
		// is already selected. The control key is not tested here.
		boolean notControlOrRightClick = !(	(event.isPopupTrigger()
								||	((event.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK))
								&& 	phyDrive.isSelected());

		// a right click on an already selected drive doesn't toggle selection
		if (!notControlOrRightClick)
		{
		    leftClick = false;
		} // end if


		// left click?
		if (leftClick)
		{
			boolean oldSelection;
			// ctrl-left click - toggle selected
			if ( (event.getModifiers() & MouseEvent.CTRL_MASK) == MouseEvent.CTRL_MASK)
			{
				phyDrive.toggleSelection();
				// The state is captured before postDriveSelectionEvent runs the listeners, so the
				// check below can restore the click's result.
				oldSelection = phyDrive.isSelected();

				// create a selection info object so we can fire a selection event
				postDriveSelectionEvent( 22 );
			} else
			// just a single left click - unselect all other items
			{
				phyDrive.toggleSelection();
				oldSelection = phyDrive.isSelected();
				// A plain click clears every other object in the tray, controllers included,
				// before listeners are told.
				clearSelectionsExcept(phyDrive);
				postDriveSelectionEvent( 3 );
			} // end if

			// Undoes a single flip made by a listener, just as in mouseClickController.
			if (oldSelection != phyDrive.isSelected())
			{
				phyDrive.toggleSelection();
			} // end if
		} // end if leftButton

		// check for the BUTTON3 was the trigger
		if (		(event.isPopupTrigger())
				||	((event.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK)		)
		{
			// right-click popup menus reference only a single drive
		    if (!phyDrive.isSelected())
		    {
		        return;
		    }
			driveArray = new DriveInfo[1];
			driveArray[0] = phyDrive.getDriveInfo();

			//	create a popup event object
			LaunchPopupEvent popEvent = new LaunchPopupEvent(phyDrive, event.getX(), event.getY(), 2);

			//	go through list of popup listeners and notify them
			for (int i=0; i<m_PopupListeners.size(); i++)
			{
				((LaunchPopupListener)m_PopupListeners.elementAt(i)).performPopup(popEvent);
			} // end if
		} // end if
	} // end mouseClickDrive()


	protected void postDriveSelectionEvent( int whichSelectionEvent )
	{
		DriveInfo[]    driveArray	= getSelectedDrives();
		SelectionEvent selEvent;

		// create a selection info object so we can fire a selection event
		if(	(driveArray.length > 0)	|| ( whichSelectionEvent == 22 ) )
		{
			selEvent = new SelectionEvent(this, driveArray, whichSelectionEvent);
		} else
		{
			selEvent = new SelectionEvent(this, 1000, 101);
		} // end if/else

		//	go thru all selection listeners and tell them that the drive has been selected
		for (int i=0; i<m_SelectionListeners.size(); i++)
			((SelectionListener)m_SelectionListeners.elementAt(i)).actionPerformed(selEvent);
	} // postDriveSelectionEvent()

	public void removePopupListener(LaunchPopupListener listener)
	{
		//	remove the popup listener
		m_PopupListeners.removeElement(listener);
	} // end removePopupListener()

	//remove the SelectionListener from the vector of listeners
	public void removeSelectionListener(SelectionListener listener)
	{
		//	remove the selection listener
		m_SelectionListeners.removeElement(listener);
 	} //end removeSelectionListener()

	//	set the info object associated with this tray
	public void setTrayInfo(TrayInfo newInfo)
	{
		m_TrayInfo = newInfo;
	} // end setTrayInfo()

	public void showAssociations()
	{
		for (int i=0; i<m_PhysicalObjects.size(); i++)
		{
			((PhysicalObject)m_PhysicalObjects.elementAt(i)).showAssociations();
		} // end for
	} // end showAssociations()

	public void showAssociations(FreeExtentInfo freeExtentInfo)
	{
		for (int i=0; i<m_PhysicalObjects.size(); i++)
		{
			((PhysicalObject)m_PhysicalObjects.elementAt(i)).showAssociations(freeExtentInfo);
		} // end for
	} // end showAssociations()

	public void showAssociations(VolumeInfo[] volumes)
	{
		for (int i=0; i<m_PhysicalObjects.size(); i++)
		{
			((PhysicalObject)m_PhysicalObjects.elementAt(i)).showAssociations(volumes);
		} // end for
	} // end showAssociations()

	// runs through the drives and controllers to see if they need to be updated
	public void updatePhysicalObjects()
	{
		StorageArrayInfo sysInfo	= m_ArrayFacade.getStorageArrayInfo();
		int nSlot					= 0;

		// run through the drive slots
		DriveInfo[] drives = sysInfo.getDriveInfos();
		// Every slot index below getNumDriveSlots must have an entry in m_PhysicalDrives.
		for (int i=0; i<m_TrayInfo.getNumDriveSlots(); i++)
		{
			// run through all the drives looking for a matching slot number
			DriveInfo matchDrv = null;
			for (int j=0; j<drives.length; j++)
			{
				// Only drives whose tray reference equals this tray's reference are considered.
				if (m_TrayInfo.getReference().equals(drives[j].getPhysicalLocation().getTrayRef()))
				{
					nSlot = drives[j].getPhysicalLocation().getSlot();
					// Slot numbers are one-based and the array is zero-based, so slot 1 updates
					// m_PhysicalDrives[0].
					nSlot--;
					if (nSlot == i)
					{
						matchDrv = drives[j];
						break;
					} // end if
				} // end if
			} // end for

			// did we find a drive for this slot
			m_PhysicalDrives[i].updateObject(matchDrv);
			Trace.println(9, "PhyiscalTray - updating drive in slot "+Integer.toString(i));
		} // end for

		// run through the controller slots
		ControllerInfo[] controllers = sysInfo.getControllerInfos();
		for (int i=0; i<m_TrayInfo.getNumControllerSlots(); i++)
		{
			// run through all the controllers looking for a matching slot number
			ControllerInfo matchControl = null;
			for (int j=0; j<controllers.length; j++)
			{
				if (m_TrayInfo.getReference().equals(controllers[j].getPhysicalLocation().getTrayRef()))
				{
					nSlot = controllers[j].getPhysicalLocation().getSlot();
					nSlot--;
					if (nSlot == i)
					{
						matchControl = controllers[j];
						break;
					} // end if
				} // end if
			} // end for

			// The controller slots follow the same rules as the drive slots: one-based slot
			// numbers, and null for an empty slot.
			m_PhysicalControllers[i].updateObject(matchControl);
			Trace.println(9, "PhyiscalTray - updating controller in slot "+Integer.toString(i));
		} // end for
		// Run last, so the components button reflects the same refresh.
		updateTrayComponents();
	} // end updatePhysicalObjects()


	public void updateTrayComponents()
	{
		String toolTipString;
		Object[] toolTipArgs = new Object[ 1 ];

		String needsAttentionToolTip = SamResource.getString( "NEEDS_ATTENTION_TOOLTIP" );


		// The state starts as optimal. Each check below can only switch it to failed and never
		// back.
		String buttonState		= "ICON_COMPONENTS_BUTTON_OPTIMAL";
		String buttonToolTip	= Resource.getString( "OPTIMAL" );

		if(   m_TrayInfo.getTrayIDMismatch()
		   || m_TrayInfo.getTrayIDConflict()
		   || isDriveMinihubSpeedMismatched()
		  )
		{
			buttonState		= "ICON_COMPONENTS_BUTTON_FAILED";
			buttonToolTip	= Resource.getString( "NEEDS_ATTENTION_TOOLTIP" );
		}

		if( m_TrayInfo.getEsmVersionMismatch() || m_TrayInfo.getEsmMiswire() )
		{
			buttonState		= "ICON_COMPONENTS_BUTTON_FAILED";
			buttonToolTip	= Resource.getString( "NEEDS_ATTENTION_TOOLTIP" );
		}

		//	if the components are in the tray, we may have to change the
		//	tooltip for the componentsButton; an ESM component is also
		//	flagged when it has non-redundant access
		ComponentInfo[] components	= m_ArrayFacade.getStorageArrayInfo().getComponentInfos();
		// Stops at the first flagged component in this tray. Components in other trays are
		// skipped.
		for (int i=0; i<components.length; i++)
		{
			if (components[i].getLocationInfo().getTrayInfo().getReference().equals(m_TrayInfo.getReference()))
			{
				if( components[i].getStatus().getValue() != 1 )
				{
					buttonState		= "ICON_COMPONENTS_BUTTON_FAILED";
					buttonToolTip	= needsAttentionToolTip;
					break;
				}
				else if( components[ i ].getComponentData().getComponentType().getValue() == 5 )
				{
					if( components[ i ].getComponentData().getEsm().getNonRedundantAccess() )
					{
						buttonState		= "ICON_COMPONENTS_BUTTON_FAILED";
						buttonToolTip	= needsAttentionToolTip;
						break;
					}
				}
			} // end if
		} // end for

		// Non-redundant tray access only counts when Profile accepts the tray label.
		if( Profile.isTrayLabelValid( m_TrayInfo, m_ArrayFacade.getStorageArrayInfo() ) &&
		     m_TrayInfo.getNonRedundantAccess() )
		{
			buttonState		= "ICON_COMPONENTS_BUTTON_FAILED";
			buttonToolTip	= needsAttentionToolTip;
		}

		//	specialize the toolTip by the tray type
		toolTipArgs[ 0 ] = buttonToolTip;
		// Type values 1, 3 and 7 use the controller text, 2 and 6 use the drive text, and any
		// other value uses the generic text.
		switch( m_TrayInfo.getType().getValue() )
		{
		case  1:
		case  3:
		case  7:
			toolTipString = MessageFormat.format( Resource.getString( "COMPONENTS_BUTTON_CONTROLLER_TOOLTIP"  ), toolTipArgs );
			break;

		case  2:
		case  6:
			toolTipString = MessageFormat.format( Resource.getString( "COMPONENTS_BUTTON_DRIVE_TOOLTIP"  ), toolTipArgs );
			break;

		default:
			toolTipString = MessageFormat.format( Resource.getString( "COMPONENTS_BUTTON_GENERIC_TOOLTIP"), toolTipArgs );
			break;
		} // end switch

		// set the tooltip for the button
		m_ComponentsButton.setToolTipText( toolTipString );

		Icon theIcon = Resource.getIcon( getClass(), buttonState );
		// set the icon on the button
		m_ComponentsButton.setIcon( theIcon );

	} // end updateTrayComponents()
} // end PhysicalTray
