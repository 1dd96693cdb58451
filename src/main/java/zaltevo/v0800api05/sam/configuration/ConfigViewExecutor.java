/*
 * Carries out storage-array configuration commands chosen in a configuration view, in two phases
 * linked by shared fields. A public method taking a SelectionEvent records the operation in
 * m_CurrentTask and the selection in m_CurrentEvent. It then either shows a ConfirmationBox or
 * ConfirmationDialog with this object as its action listener, or, for a few commands, starts a
 * background task at once. When a dialog reports any action other than "Closed", actionPerformed
 * dispatches on m_CurrentTask to a private no-argument method that starts the matching task, often
 * behind a shared busy window. done() runs per-task follow-ups, such as turning a locate into a
 * stop-locate prompt, and then disposes the busy window, while handleException reports failures;
 * because the pending operation lives in single fields, a new request replaces an unconfirmed one.
 */
package zaltevo.v0800api05.sam.configuration;

import zaltevo.dmv.util.BusyWindow;
import zaltevo.v0711api02.sam.ConfirmationBox;
import zaltevo.v0711api02.sam.MessageBox;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.v0820api07.sam.jal.ControllerInfo;
import zaltevo.v0820api07.sam.jal.FreeExtentInfo;
import zaltevo.v0820api07.sam.jal.GhostVolumeInfo;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;
import zaltevo.v0820api07.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;
import zaltevo.v0800api05.sam.util.ConfirmationDialog;
import zaltevo.v0800api05.sam.util.SamUtilities;
import zaltevo.v0800api05.sam.util.SelectionEvent;
import zaltevo.v0820api07.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0800api05.sam.util.VolumeOperationThread;
import zaltevo.v0800api05.sam.volume.CreateSnapshotWizard;
import zaltevo.v0800api05.sam.volume.CreateVolumeWizard;
import zaltevo.v0711api02.symbol.Controller;
import zaltevo.v0711api02.symbol.RAIDLevel;
import zaltevo.v0711api02.symbol.VolumeGroupRef;
import zaltevo.v0711api02.symbol.VolumeRef;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.HelpBroker;
import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * Implements ActionListener to receive confirmation-dialog results and BackgroundTaskComplete, and
 * is handed as the second argument to many of the tasks it starts.
 */
public class ConfigViewExecutor 
  implements ActionListener, BackgroundTaskComplete
{
    /**
     * Task codes held in m_CurrentTask; actionPerformed, done, handleException and GetOkListener
     * branch on them. UNKNOWN_TASK is the value before any operation is requested and matches no
     * case in those switches.
     */
    static final int UNKNOWN_TASK = -1;
    static final int TASK_LOCATE_STORAGE_ARRAY = 1;
    static final int TASK_LOCATE_VOLUME_GROUP = 3;
        static final int TASK_LOCATE_DRIVE = 4;
        static final int TASK_STOP_ALL_INDICATIONS = 5;
        static final int TASK_UNQUIESCE_CONTROLLER = 6;
        static final int TASK_DELETE_VOLUME = 7;
        static final int TASK_SET_VOLUME_SEGMENT_SIZE = 8;
        static final int TASK_FORMAT_VOLUME = 9;
        static final int TASK_CHANGE_VOLUME_OWNERSHIP = 10;
        static final int TASK_SET_RAID_LEVEL = 11;
        static final int TASK_DEFRAG_VOLUME_GROUP = 12;
        static final int TASK_PLACE_VOLUME_GROUP_ONLINE = 13;
        static final int TASK_PLACE_VOLUME_GROUP_OFFLINE = 14;
        static final int TASK_INIT_VOLUME_GROUP = 15;
        static final int TASK_REVIVE_VOLUME_GROUP = 16;
        static final int TASK_DELETE_VOLUME_GROUP = 17;
        static final int TASK_CHANGE_VOLUME_GROUP_OWNERSHIP = 18;
        static final int TASK_SET_CONTROLLER_ONLINE = 19;
        static final int TASK_REDISTRIBUTE_VOLUMES = 20;
        static final int TASK_SET_CONTROLLER_ACTIVE = 21;
        static final int TASK_QUIESCE_CONTROLLER = 22;
        static final int TASK_SET_CONTROLLER_OFFLINE = 24;
        static final int TASK_STOP_LOCATE_DRIVE = 25;
        static final int TASK_RECONSTRUCT_DRIVE = 26;
        static final int TASK_UNSET_HOT_SPARE = 27;
        static final int TASK_INITIALIZE_DRIVE = 28;
        static final int TASK_SET_HOT_SPARE = 29;
        static final int TASK_FAIL_DRIVE = 30;
        static final int TASK_REVIVE_DRIVE = 31;
        static final int TASK_STOP_LOCATE_VOLUME_GROUP = 32;
        static final int TASK_DISABLE_SNAPSHOT = 33;
        static final int TASK_RECREATE_SNAPSHOT = 34;
        static final int TASK_DELETE_SNAPSHOT_VOLUME = 35;
        static final int TASK_DELETE_GHOST_VOLUME = 36;
    /**
     * Operation awaiting confirmation or running; it must be set before a dialog is shown, because
     * the dialog's action event is routed by this value alone. Package-visible, like the other
     * unmodified fields, so the task classes of this package can reach it.
     */
    int m_CurrentTask = UNKNOWN_TASK;
    /**
     * Selection the pending operation acts on; private handlers such as deleteGroup(),
     * initVolumeGroup() and setSegmentSize() read it from here rather than from a parameter.
     */
    SelectionEvent m_CurrentEvent = null;
	/**
	 * Set by the private setSegmentSize() from the current selection just before
	 * ChangeSegmentSizeTask starts.
	 */
	VolumeInfo m_Volume = null;
	/**
	 * Volume list filled just before a bulk operation starts: the selected group's volumes for
	 * deleteGroup() and initVolumeGroup(), every volume of the array for redistributeVolumes().
	 */
	VolumeInfo [] m_Volumes;
    /**
     * Requested segment size, stored by setSegmentSize(int, SelectionEvent) and compared against
     * the volume's size again when the confirmation arrives.
     */
    int m_SegmentSize = 0;
    /**
     * Created lazily by showBusyWindow and reused until dispose() nulls it; null means no busy
     * window exists yet.
     */
    private BusyWindow m_BusyWindow;
    /**
     * Target RAID level object; changeRaidLevel copies m_NewRaidLevel into it just before
     * ChangeRaidLevelTask starts.
     */
    RAIDLevel m_RaidLevel = new RAIDLevel();
    /**
     * Stays -1 until setRaidLevel records a level that differs from the group's current one.
     */
    private int m_NewRaidLevel = -1;
    JFrame m_Parent;
    StorageArrayFacade m_StorageArrayFacade;
    /**
     * Most recent ConfirmationBox; several tasks receive it instead of this, and the ownership
     * paths call done() on it when the operation ends or fails.
     */
    ConfirmationBox m_CurrentConfirmationBox = null;

	/**
	 * Controller whose physical slot matched the requested slot in the ownership methods;
	 * changeVolumeGroupOwnership leaves it null when no controller sits in that slot.
	 */
	ControllerInfo m_NewGroupOwner = null;

    HelpBroker m_HelpBroker;

    /**
     * Stores the parent frame used for every dialog, the facade that all array queries go through,
     * and the help broker passed to wizards and some dialogs.
     */
    public ConfigViewExecutor(JFrame i_Parent, 
                              StorageArrayFacade iStorageArrayFacade,
                              HelpBroker helpBroker)
    {
        m_StorageArrayFacade = iStorageArrayFacade;
        m_Parent = i_Parent;
        m_HelpBroker = helpBroker;
    }

    /**
     * Second phase of a confirmed operation: any command other than "Closed" counts as going
     * ahead, and m_CurrentTask picks the handler. The three delete codes share deleteVolume() and
     * both stop-locate codes share stopLocate(); codes without a case here, such as redistribution
     * or hot-spare assignment, start nothing.
     */
    public void actionPerformed(ActionEvent iEvent)
    {
        // Compared ignoring case; closing the dialog leaves every field as it was, so the next
        // request simply overwrites them.
        if (iEvent.getActionCommand().equalsIgnoreCase("Closed")) return;
		
		switch (m_CurrentTask)
		{
			case TASK_FORMAT_VOLUME:		formatVolume();	 			break;
			case TASK_DELETE_VOLUME:			
			case TASK_DELETE_GHOST_VOLUME:			
			case TASK_DELETE_SNAPSHOT_VOLUME:			
							deleteVolume();	 			break;
			case TASK_SET_VOLUME_SEGMENT_SIZE:						setSegmentSize();	 								break;
			case TASK_CHANGE_VOLUME_OWNERSHIP:						changeVolumeOwnership();		 		break;
			case TASK_SET_RAID_LEVEL: 								changeRaidLevel();		 						break;
			case TASK_CHANGE_VOLUME_GROUP_OWNERSHIP:				changeVolumeGroupOwnership();		 			break;
			case TASK_DEFRAG_VOLUME_GROUP:						    defragmentVolumeGroup(); 			    break;
			case TASK_PLACE_VOLUME_GROUP_OFFLINE:					placeVolumeGroupOffline();	 							break;
			case TASK_INIT_VOLUME_GROUP:							initVolumeGroup();	 							break;
			case TASK_DELETE_VOLUME_GROUP:							deleteGroup();	 								break;
			case TASK_REVIVE_VOLUME_GROUP: 										reviveVolumeGroup();	 								break;
			case TASK_SET_CONTROLLER_ONLINE:						setControllerOnline();	 							break;
			case TASK_SET_CONTROLLER_OFFLINE:						setControllerOffline();	 							break;
			case TASK_SET_CONTROLLER_ACTIVE:						setControllerActive();	 							break;
			case TASK_QUIESCE_CONTROLLER:							quiesceController();			 			break;
			case TASK_STOP_LOCATE_DRIVE:			
			case TASK_STOP_LOCATE_VOLUME_GROUP:										stopLocate();											break;
      case TASK_INITIALIZE_DRIVE:  initializeDrive();                   break;
			case TASK_REVIVE_DRIVE:  reviveDrive();													  break;
			case TASK_FAIL_DRIVE: failDrive();																break;
			case TASK_RECONSTRUCT_DRIVE: reconstructDrive();										break;
			case TASK_UNSET_HOT_SPARE: unsetHotSpare();										      break;
			case TASK_DISABLE_SNAPSHOT: disableSnapshot();    										  break;
			case TASK_RECREATE_SNAPSHOT: recreateSnapshot();    										  break;
				
		}
    }

    private void autoConfig(ConfirmationBox confirmationBox)
    {
        new AutomaticConfigurationTask(this, confirmationBox).start();
    }

    /**
     * Places a window over the center of the parent frame, then keeps it on screen. Example:
     * parent at (100, 600) sized 800x600, window 400x500, screen 1280x1024: Y = 600 + 50 = 650,
     * whose bottom 1150 overflows, so Y becomes 524; the parent's left edge 100 lies in the left
     * half, so X moves to 900, then to 880 to keep the right edge on screen.
     */
    private void centerComponentOverMain(Window i_Component)
    {
        Dimension mainSize = m_Parent.getSize();
        // getLocationOnScreen needs the parent frame to be showing on screen when this runs.
        Point mainLocation = m_Parent.getLocationOnScreen();

        Rectangle componentBounds = i_Component.getBounds();

        //Find the upper left coordinates of where the Component should go.
        int componentX = mainLocation.x + (mainSize.width - componentBounds.width >> 1);
        // The shift binds looser than the subtraction, so this is half of (parent size minus
        // window size), which turns negative when the window is the larger of the two.
        int componentY = mainLocation.y + (mainSize.height - componentBounds.height >> 1);

        // Make sure the location is fully on the screen.
        Dimension size = i_Component.getToolkit().getScreenSize();
        // A window that would run off the bottom is pinned to the bottom edge and moved beside the
        // parent instead of over it: to the right when the parent starts in the left half of the
        // screen, otherwise to the left.
        if ((componentY + componentBounds.height) > size.height)
        {
            componentY = size.height - componentBounds.height;

            if (mainLocation.x < size.width >> 1)
                componentX = mainLocation.x + mainSize.width;
            else
                componentX = mainLocation.x - componentBounds.width;
        }

        // The right-edge clamp runs before the zero clamps, so a window wider than the screen, say
        // 1500 on a 1280 screen, ends at x = 0 with its left edge visible.
        if ((componentX + componentBounds.width) > size.width)
            componentX = size.width - componentBounds.width;

        if (componentX < 0)
            componentX = 0;

        if (componentY < 0)
            componentY = 0;

        // Position the component
        i_Component.setLocation(componentX, componentY);
    }

    /**
     * Copies the level saved by setRaidLevel into the shared RAIDLevel object before the task
     * starts; the confirmation box, not this, is the task's second argument.
     */
    private void changeRaidLevel()
    {
        m_RaidLevel.setValue(m_NewRaidLevel);
        new ChangeRaidLevelTask(this, m_CurrentConfirmationBox).start();
    }

	/**
	 * Confirmed branch of the group-ownership request; this object is the task's second argument,
	 * and done() holds the matching follow-up case.
	 */
	private void changeVolumeGroupOwnership()
	{
		new ChangeVolumeGroupOwnershipTask(this, this).start();
	}

	/**
	 * Classifies each volume of the selected group by the slots of its current and preferred
	 * controllers: both 1 counts as primary, both 2 as secondary, anything else as conflicting.
	 * Example: three volumes all owned and preferred by slot 1 with slot = 1 give primaryVolumes 3
	 * and nothing else, so no dialog appears; if one of them prefers slot 2, it counts as
	 * conflicting and the dialog is shown.
	 */
	public void changeVolumeGroupOwnership(int slot, SelectionEvent selectionEvent)
	{
		VolumeInfo [] volumesInVolumeGroup = null;
		int primaryVolumes = 0;
		int secondaryVolumes = 0;
		int conflictingVolumes = 0;
		int primary = 1;
		int secondary = 2; 
		int selectedController = 0;
		int otherController = 0; 
		
		// The task and event are recorded before the early returns below, so even a skipped
		// request replaces the previous pending operation.
		m_CurrentTask = TASK_CHANGE_VOLUME_GROUP_OWNERSHIP;
		m_CurrentEvent = selectionEvent;
		VolumeGroupRef volGrpRef = selectionEvent.getVolumeGroup().getVolumeGroupRef();
		volumesInVolumeGroup = m_StorageArrayFacade.getStorageArrayInfo().getVolumeInfosInVolGroup(volGrpRef);

		for (int i = 0; i < volumesInVolumeGroup.length; i++)
		{
			int currentPhysLocSlot = volumesInVolumeGroup[i].getCurrentManagerInfo().getPhysicalLocation().getSlot();
			int prefPhysLocSlot = volumesInVolumeGroup[i].getPreferredManagerInfo().getPhysicalLocation().getSlot();
						
			if(currentPhysLocSlot == primary && prefPhysLocSlot == primary)
				primaryVolumes++;
			else if (currentPhysLocSlot == secondary && prefPhysLocSlot == secondary)
				secondaryVolumes++;
			else
				conflictingVolumes++; 
		}

		// An empty group never returns here, since each check needs at least one matching volume,
		// so it always reaches the dialog.
		if((conflictingVolumes ==0) && (secondaryVolumes == 0) && (primaryVolumes > 0) && (slot == primary))
			return;

		if((conflictingVolumes ==0) && (primaryVolumes == 0) && (secondaryVolumes > 0) && (slot == secondary))
			return; 
				
		// Cleared first so that a slot with no matching controller leaves null rather than a
		// controller from an earlier request.
		m_NewGroupOwner = null;
		ControllerInfo[] controllers = m_StorageArrayFacade.getStorageArrayInfo().getControllerInfos();

		for (int i = 0; i < controllers.length; i++)
		{
			if (slot == controllers[i].getPhysicalLocation().getSlot())
			{
				m_NewGroupOwner = controllers[i];
				break;
			}
		}

		m_CurrentConfirmationBox = new ConfirmationBox(m_Parent,
													   Resource.getString("MB_CHANGE_OWNER_GROUP_TITLE"),
													   Resource.getString("MB_CHANGE_OWNER_GROUP_TEXT"),
														Resource.getIcon(getClass(), "MB_ICON_CHANGE_OWNER_DIALOG"),
														8,
														11);
		m_CurrentConfirmationBox.setActionListener(this);
		m_CurrentConfirmationBox.setVisible(true);
	}

	/**
	 * Follow-up from done(); the success message, with the ownership note appended, appears only
	 * when capability 5 is enabled, the same capability redistributeVolumes passes to its progress
	 * dialog.
	 */
	private void changeVolumeGroupOwnershipSuccessful()
	{
		m_CurrentConfirmationBox.done();
		
		if (m_StorageArrayFacade.getStorageArrayInfo().isCapabilityEnabled(5))
		{
			new MessageBox(m_Parent,
						   Resource.getString("MB_CHANGE_OWNER_GROUP_SUCCESS_TITLE"),
						   Resource.getString("MB_CHANGE_OWNER_GROUP_SUCCESS_TEXT") +
                                Resource.getString("MB_CHANGE_OWNER_NOTE"),
						   3,
						   4,
						   10).setVisible(true);
		}
	}

	/**
	 * Confirmed branch of the volume-ownership request; done() holds the matching follow-up case.
	 */
	private void changeVolumeOwnership()
	{
		new ChangeVolumeOwnershipTask(this, this).start();
	}

    /**
     * Skips the dialog only when the requested slot is both the current and the preferred
     * controller of the selected volume; with current slot 1, preferred slot 2 and slot 1
     * requested, the dialog is still shown.
     */
    public void changeVolumeOwnership(int slot, SelectionEvent selectionEvent)
    {
        ControllerInfo newGroupOwner = null;
        VolumeInfo currentVolume = null;
        Controller currentVolumeCurrentController = null;
        Controller currentVolumePreferredController = null;

        m_CurrentEvent = selectionEvent;

        m_CurrentTask = TASK_CHANGE_VOLUME_OWNERSHIP;

        m_CurrentEvent = selectionEvent;
        currentVolume = selectionEvent.getVolume();
        currentVolumeCurrentController = currentVolume.getCurrentManagerInfo();
        currentVolumePreferredController = currentVolume.getPreferredManagerInfo();

        if ((slot == currentVolumeCurrentController.getPhysicalLocation().getSlot()) &&
			(slot == currentVolumePreferredController.getPhysicalLocation().getSlot()))
        {
            // Don't put up the dialog if we are trying to change the ownership to a controller who already owns the Volume.
            return;
        }

        ControllerInfo[] controllers = m_StorageArrayFacade.getStorageArrayInfo().getControllerInfos();

        for (int i = 0; i < controllers.length; i++)
        {
            if (slot == controllers[i].getPhysicalLocation().getSlot())
            {
                m_NewGroupOwner = controllers[i];
                break;
            }
        }

        // Reuses the title, text and icon keys of the group-ownership dialog.
        m_CurrentConfirmationBox = new ConfirmationBox(m_Parent,
													   Resource.getString("MB_CHANGE_OWNER_GROUP_TITLE"),
													   Resource.getString("MB_CHANGE_OWNER_GROUP_TEXT"),
														Resource.getIcon(getClass(), "MB_ICON_CHANGE_OWNER_DIALOG"),
														8,
														11);
        m_CurrentConfirmationBox.setActionListener(this);
        m_CurrentConfirmationBox.setVisible(true);
    }

	/**
	 * Follow-up from done() for volume ownership; shows the volume success text, with the
	 * ownership note, only under capability 5.
	 */
	private void changeVolumeOwnershipSuccessful()
	{
		m_CurrentConfirmationBox.done();
		if (m_StorageArrayFacade.getStorageArrayInfo().isCapabilityEnabled(5))
		{
			new MessageBox(m_Parent,
						   Resource.getString("MB_CHANGE_OWNER_VOLUME_SUCCESS_TITLE"),
						   Resource.getString("MB_CHANGE_OWNER_VOLUME_SUCCESS_TEXT") +
                                Resource.getString("MB_CHANGE_OWNER_NOTE"),
						   3,
						   4,
						   10).setVisible(true);
		}
	}

    /**
     * Uses a plain MessageBox watched by a window listener instead of an action listener, so the
     * decision is taken when the box closes and actionPerformed has no case for this task.
     */
    public void confirmRedistributeVolumes()
    {
        m_CurrentTask = TASK_REDISTRIBUTE_VOLUMES;
        MessageBox redistributeConfirmation = new MessageBox(m_Parent,
															 Resource.getString("MB_REDISTRIBUTE_VOLUMES_TITLE"),
															 Resource.getString("MB_REDISTRIBUTE_VOLUMES_TEXT"),
															 Resource.getIcon(getClass(), "MB_ICON_REDISTRIBUTE_VOLUMES"),
															 8,
															 11);

        redistributeConfirmation.addWindowListener(new GetOkListener(this));
        //
        // The GetOkListener redistributes the volumes only when the message box is closed with 'OK'.
        //
        redistributeConfirmation.setVisible(true);
    }

    /**
     * Applies two limits before opening the wizard: the array-wide snapshot count against
     * getMaxSnapshots, then the number of snapshots whose base is the selected volume against
     * getMaxSnapshotsPerBase. Example: with a per-base limit of 4 and four snapshots already based
     * on this volume, the per-volume message appears showing 4 and no wizard opens.
     */
    public void createSnapshot(SelectionEvent selectionEvent)
    {
        StorageArrayInfo info = m_StorageArrayFacade.getStorageArrayInfo();
        SnapshotVolumeInfo [] snapshots = m_StorageArrayFacade.getStorageArrayInfo().getSnapshotVolumeInfos();

        if (info.getSnapshotVolumeInfos().length >= info.getFeatureParameters().getMaxSnapshots())
        {

            new MessageBox(m_Parent,
                           Resource.getString("MB_MAX_SNAPSHOTS_TITLE"),
                           MessageFormat.format(Resource.getString("MB_MAX_SNAPSHOTS_CREATED"),
                                                new Object[] {new Integer(info.getFeatureParameters().getMaxSnapshots()) }),
						   18,
						   4,
						   10).setVisible(true);
            return;
        }

        int snapshotsForVolume = 0;
        for (int i = 0; i < snapshots.length; i++)
        {
            Object baseVolume = snapshots[i].getBaseVolumeInfo();
            // Bases that are not VolumeInfo objects are skipped and never count toward the
            // per-volume limit.
            if (baseVolume instanceof VolumeInfo)
            {
                VolumeInfo baseVolumeInfo = (VolumeInfo)baseVolume;
                // Base volumes are matched by equality of their references, not by object
                // identity.
                if (baseVolumeInfo.getReference().equals(selectionEvent.getVolume().getReference()))
                {
                    snapshotsForVolume++;
                }
            }
        }

        if (snapshotsForVolume >= info.getFeatureParameters().getMaxSnapshotsPerBase())
        {
            new MessageBox(m_Parent,
                           Resource.getString("MB_MAX_SNAPSHOTS_FOR_VOLUME_TITLE"),
                           MessageFormat.format(Resource.getString("MB_MAX_SNAPSHOTS_FOR_VOLUME"),
                                                new Object[] {new Integer(info.getFeatureParameters().getMaxSnapshotsPerBase()) }),
						   18,
						   4,
						   10).setVisible(true);
            return;
        }

        CreateSnapshotWizard createSnapshotWizard =
            new CreateSnapshotWizard (m_Parent, m_StorageArrayFacade, selectionEvent.getVolume(), m_HelpBroker);

        // Positioned from the wizard's bounds as they stand after construction, before it becomes
        // visible.
        centerComponentOverMain(createSnapshotWizard);
        createSnapshotWizard.setVisible(true);

    }



    /**
     * Checks the array-wide volume limit, then seeds the wizard by selection type: type 2 starts
     * from the selected volume group's largest free extent, type 5 from the selected free extent,
     * type 3 from the selected drives, and any other type opens the wizard with no starting point.
     */
    public void createVolume(SelectionEvent selectionEvent)
    {
        CreateVolumeWizard createVolumeWizard = null;
        StorageArrayInfo info = m_StorageArrayFacade.getStorageArrayInfo();



        if (info.getVolumeInfos().length >= info.getFeatureParameters().getMaxVolumes())
        {
            new MessageBox(m_Parent,
                           Resource.getString("MB_MAX_VOLUMES_TITLE"),
                           MessageFormat.format(Resource.getString("MB_MAX_VOLUMES_CREATED"),
                                                new Object[] {new Integer(info.getFeatureParameters().getMaxVolumes()) }),
						   18,
						   4,
						   10).setVisible(true);
            return;
        }

        switch (selectionEvent.getSelectionType())
        {
            case 2:
                // The strict comparison keeps the first of equal extents: raw capacities 10, 40,
                // 40 select index 1. If no extent exceeds zero, index 0 is used, so the group is
                // expected to hold at least one free extent.
                long maxFreeCapacity = 0;
                int index = 0;
                FreeExtentInfo [] freeExtentInfos = m_StorageArrayFacade.getStorageArrayInfo().getFreeExtentInfosInVolGroup(selectionEvent.getVolumeGroup().getVolumeGroupRef());
                for (int i = 0; i < freeExtentInfos.length; i++)
                {
                    if (freeExtentInfos[i].getRawCapacity() > maxFreeCapacity)
                    {
                        maxFreeCapacity = freeExtentInfos[i].getRawCapacity();
                        index = i;
                    }
                }
                createVolumeWizard = new CreateVolumeWizard(m_Parent, m_StorageArrayFacade, freeExtentInfos[index], m_HelpBroker);
                break;

            case 5:
                createVolumeWizard = new CreateVolumeWizard(m_Parent, m_StorageArrayFacade, selectionEvent.getFreeExtent(), m_HelpBroker);
                break;

             case 3:
                createVolumeWizard = new CreateVolumeWizard(m_Parent, m_StorageArrayFacade, selectionEvent.getDrives(), m_HelpBroker);
                break;

            default:
                createVolumeWizard = new CreateVolumeWizard(m_Parent, m_StorageArrayFacade, m_HelpBroker);
        }

        centerComponentOverMain(createVolumeWizard);
        createVolumeWizard.setVisible(true);
    }

    /**
     * Runs the defragment task with the confirmation box from startDefragment as its second
     * argument.
     */
    private void defragmentVolumeGroup()
    {
        new DefragmentVolumeGroupTask(this, m_CurrentConfirmationBox).start();
    }

    /**
     * Chooses the message by selection type: 16 gives the ghost-volume text, 25 the base-ghost
     * text. Confirmation reaches the shared deleteVolume() handler through
     * TASK_DELETE_GHOST_VOLUME.
     */
    public void deleteGhostVolume(SelectionEvent i_Event)
    {
	String msgKey = null;
	
	m_CurrentTask = TASK_DELETE_GHOST_VOLUME;

        m_CurrentEvent = i_Event;

	if (this.m_CurrentEvent.getSelectionType() == 16)
	{
	    msgKey = "MB_DELETE_GHOST_VOLUME_TEXT";
	}
	else if (this.m_CurrentEvent.getSelectionType() == 
		 25)
	{
	    msgKey = "MB_DELETE_BASE_GHOST_VOLUME_TEXT";
	}
			
        ConfirmationDialog confirmDestructiveOpDialog = new ConfirmationDialog(
            m_Parent, 
            Resource.getString("MB_DELETE_GHOST_VOLUME_TITLE"),
            Resource.getString(msgKey),
            Resource.getString("MB_DESTRUCTIVE_OP_CONFIRM_MSG"),
            UIManager.getIcon("OptionPane.warningIcon"));

        confirmDestructiveOpDialog.setActionListener(this);
        confirmDestructiveOpDialog.setVisible(true);
    }

    /**
     * Hands every volume of the selected group to a VolumeOperationThread with operation code 0,
     * while redistributeVolumes uses 1; the progress dialog is sized to the volume count. The
     * group's volumes are looked up again here rather than reused from the prompt.
     */
    private void deleteGroup()
    {
		m_Volumes = m_StorageArrayFacade.getStorageArrayInfo().getVolumeInfosInVolGroup(m_CurrentEvent.getVolumeGroup().getVolumeGroupRef());
        VolumeOperationProgressDialog deleteProgressDialog = new VolumeOperationProgressDialog(m_Parent, m_Volumes.length, 0, false);
		VolumeOperationThread deleteVolumeThread = new VolumeOperationThread(0, m_StorageArrayFacade, m_Volumes, deleteProgressDialog);
        // The dialog gets the thread before either runs, and the thread starts before setVisible,
        // so the work begins even if showing the dialog blocks.
        deleteProgressDialog.setTask(deleteVolumeThread);
        deleteVolumeThread.start();
        deleteProgressDialog.setVisible(true);
    }

    /**
     * Counts the snapshots that go with the group to choose the warning: 0 gives the plain text, 1
     * the single-snapshot text, more the multiple text with the count. Example: a base volume with
     * two snapshots plus a repository whose snapshot's base lives in another group gives 3.
     */
    public void deleteGroup(SelectionEvent selectionEvent)
    {
        StorageArrayInfo info = m_StorageArrayFacade.getStorageArrayInfo();
        ConfirmationDialog confirmDestructiveOpDialog = null;
        String confirmationDeleteMessage = null;
        VolumeInfo [] volumes = null;
        int snapshotCount = 0;
        SnapshotVolumeInfo snapshot = null;
        Object [] args = {null};

        m_CurrentTask = TASK_DELETE_VOLUME_GROUP;
        m_CurrentEvent = selectionEvent;
        VolumeGroupRef volGrpRef = selectionEvent.getVolumeGroup().getVolumeGroupRef();
        volumes = info.getVolumeInfosInVolGroup(volGrpRef);

        for (int i = 0; i < volumes.length; i++)
        {
            if (volumes[i].isBaseVolume())
            {
                // Each base volume contributes all of its snapshots, wherever their repositories
                // are.
                snapshotCount += info.getSnapshotVolumeInfosInVolume(volumes[i].getVolumeRef()).length;
            }
            else if (volumes[i].isRepository())
            {
                // For a repository, whether it counts depends on where its snapshot's base volume
                // lives, compared by the bytes of the two group reference tokens.
                SnapshotVolumeInfo ghostVolumeInfo = info.getSnapshotVolumeInfoFor(volumes[i].getVolumeRef());
                Object baseVolumeInfo = ghostVolumeInfo.getBaseVolumeInfo();
                if ((baseVolumeInfo instanceof VolumeInfo) && (SamUtilities.areByteArraysEqual(volGrpRef.getRefToken(), ((VolumeInfo)baseVolumeInfo).getVolumeGroupRef().getRefToken())))
                {
                    // A snapshot whose base volume is in this volume group is not counted,
                    // since it is deleted along with the group anyway.
                    continue;
                }
                // Repository here whose base lies in another group: no base volume of this group
                // accounts for it, so it adds one.
                snapshotCount++;
            }
        }

        if (snapshotCount == 0)
        {
            confirmationDeleteMessage = Resource.getString("MB_GROUP_DELETE_DIALOG_TEXT");
        }
        else if (snapshotCount == 1)
        {
            confirmationDeleteMessage = Resource.getString("MB_GROUP_DELETE_SNAPSHOT_DIALOG_TEXT_SINGLE");
        }
        else
        {
            args[0] = new Integer(snapshotCount);
            confirmationDeleteMessage = MessageFormat.format(Resource.getString("MB_GROUP_DELETE_SNAPSHOT_DIALOG_TEXT_MULTIPLE"),
                                                             args);
        }

        confirmDestructiveOpDialog = new ConfirmationDialog(
            m_Parent, 
            Resource.getString("MB_GROUP_DELETE_DIALOG_TITLE"),
            confirmationDeleteMessage,
            Resource.getString("MB_DESTRUCTIVE_OP_CONFIRM_MSG"),
            UIManager.getIcon("OptionPane.warningIcon"));
        confirmDestructiveOpDialog.setActionListener(this);
        confirmDestructiveOpDialog.setVisible(true);
        
    }

    /**
     * Type 9 gets the snapshot text; type 27 casts the snapshot's base to GhostVolumeInfo and
     * warns specially when that base has only one snapshot. Example: a base with 1 snapshot gives
     * the last-snapshot text, a base with 3 the regular ghost text.
     */
    public void deleteSnapshotVolume(SelectionEvent i_Event)
    {
	String msgKey = null;
	
	m_CurrentTask = TASK_DELETE_SNAPSHOT_VOLUME;

        m_CurrentEvent = i_Event;

	if (this.m_CurrentEvent.getSelectionType() == 9)
	{
	    msgKey = "MB_DELETE_SNAPSHOT_VOLUME_TEXT";
	}
	else if (this.m_CurrentEvent.getSelectionType() == 
		 27)
	{
	    if (m_StorageArrayFacade.getStorageArrayInfo().getSnapshotVolumeInfosInVolume(((GhostVolumeInfo)this.m_CurrentEvent.getSnapshot().getBaseVolumeInfo()).getVolumeRef()).length > 1)
	    {
		msgKey = "MB_DELETE_SNAPSHOT_GHOST_VOLUME_TEXT";
	    } 
	    else 
	    {
		msgKey = "MB_DELETE_LAST_SNAPSHOT_GHOST_VOLUME_TEXT";
	    } 
	}
			
        ConfirmationDialog confirmDestructiveOpDialog = new ConfirmationDialog(
            m_Parent, 
            Resource.getString("MB_DELETE_SNAPSHOT_VOLUME_TITLE"),
            Resource.getString(msgKey),
            Resource.getString("MB_DESTRUCTIVE_OP_CONFIRM_MSG"),
            UIManager.getIcon("OptionPane.warningIcon"));

        confirmDestructiveOpDialog.setActionListener(this);
        confirmDestructiveOpDialog.setVisible(true);
    }

    /**
     * One task class serves all three delete codes; the busy window stays up until done() disposes
     * it or handleException hides it.
     */
    private void  deleteVolume()
    {
        showBusyWindow();
        new DeleteVolumeTask(this, this).start();
    }

    /**
     * Only selection type 1 is handled; other types record the task and event but show nothing. A
     * volume that is not a base volume gets the only-volume text when it is alone in its group,
     * otherwise the plain delete text, and returns early.
     */
    public void deleteVolume(SelectionEvent i_Event)
    {
	String confirmationDeleteMessage = null;
        ConfirmationDialog confirmDestructiveOpDialog = null;
	VolumeInfo volumeToDelete = null;
	Object [] arguments = {null};
	VolumeRef volumeRef = null;
	SnapshotVolumeInfo [] snapshots = null;
	VolumeGroupRef volGrpToDeleteRef = null;
	boolean onlyVolumeInGroup = false;
	boolean snapshotsExist = false;

	m_CurrentTask = TASK_DELETE_VOLUME;

        m_CurrentEvent = i_Event;

	if (this.m_CurrentEvent.getSelectionType() == 1)
	{
	    volumeToDelete = m_CurrentEvent.getVolume();
	    
	    if (!volumeToDelete.isBaseVolume())
	    {
		//
		// The selected volume is not a base volume.
		//
		VolumeGroupRef volGrpRef = volumeToDelete.getVolumeGroupInfo().getVolumeGroupRef();
		VolumeInfo [] volumes = m_StorageArrayFacade.getStorageArrayInfo().getVolumeInfosInVolGroup(volGrpRef);
	        if (volumes.length == 1)
	        {
		    confirmationDeleteMessage = "MB_DELETE_ONLY_VOLUME_TEXT";
	        }
	        else
	        {
		    confirmationDeleteMessage = "MB_DELETE_VOLUME_TEXT";
	        }

		confirmDestructiveOpDialog = new ConfirmationDialog
                    (m_Parent, 
                     Resource.getString("MB_DELETE_VOLUME_TITLE"),
                     Resource.getString(confirmationDeleteMessage),
                     Resource.getString("MB_DESTRUCTIVE_OP_CONFIRM_MSG"),
                     UIManager.getIcon("OptionPane.warningIcon"));
                confirmDestructiveOpDialog.setActionListener(this);
                confirmDestructiveOpDialog.setVisible(true);
         
		return;
	     }

	    // For a base volume, the message reflects both whether it is alone in its group and how
	    // many snapshots it has.
	    VolumeRef volRef = m_CurrentEvent.getVolume().getVolumeRef();
	    snapshots = m_StorageArrayFacade.getStorageArrayInfo().getSnapshotVolumeInfosInVolume(volRef);
	    volGrpToDeleteRef = m_CurrentEvent.getVolume().getVolumeGroupInfo().getVolumeGroupRef();
	    VolumeInfo [] volumesInVG = m_StorageArrayFacade.getStorageArrayInfo().getVolumeInfosInVolGroup(volGrpToDeleteRef);
	    if (volumesInVG.length == 1)
	    {
		onlyVolumeInGroup = true;
	    }
	    // Zero and one snapshot both leave snapshotsExist false and so use a _SINGLE text; only
	    // two or more use a _MULTIPLE text with the count. Example: three snapshots in a group of
	    // two volumes give MB_DELETE_BASE_VOLUME_TEXT_MULTIPLE formatted with 3.
	    if (snapshots.length == 1)
	    {
		snapshotsExist = false;
	    }
	    else if (snapshots.length > 1)
	    {
		snapshotsExist = true;
	    }
	    if (onlyVolumeInGroup == true && snapshotsExist == false)
	    {
		confirmationDeleteMessage = Resource.getString("MB_DELETE_ONLY_BASE_VOLUME_TEXT_SINGLE");
	    }
	    else if (onlyVolumeInGroup == true && snapshotsExist == true)
	    {
	       arguments[0] = new Integer(snapshots.length);
	       confirmationDeleteMessage = MessageFormat.format(Resource.getString("MB_DELETE_ONLY_BASE_VOLUME_TEXT_MULTIPLE"),
								      arguments);
	    }
	    else if (onlyVolumeInGroup == false && snapshotsExist == false)
	    {
		confirmationDeleteMessage = Resource.getString("MB_DELETE_BASE_VOLUME_TEXT_SINGLE");
	    }
	    else if (onlyVolumeInGroup == false && snapshotsExist == true)
	    {
	       arguments[0] = new Integer(snapshots.length);
	       confirmationDeleteMessage = MessageFormat.format(Resource.getString("MB_DELETE_BASE_VOLUME_TEXT_MULTIPLE"),
						      arguments);
	    }

            confirmDestructiveOpDialog = new ConfirmationDialog(
                m_Parent, 
                Resource.getString("MB_DELETE_VOLUME_TITLE"),
                confirmationDeleteMessage,
                Resource.getString("MB_DESTRUCTIVE_OP_CONFIRM_MSG"),
                UIManager.getIcon("OptionPane.warningIcon"));

            confirmDestructiveOpDialog.setActionListener(this);
            confirmDestructiveOpDialog.setVisible(true);
	}

    }

    /**
     * Confirmed branch; done() has an empty case for this task, so only dispose() runs after the
     * task completes.
     */
    private void disableSnapshot()
    {
        showBusyWindow();
        new DisableSnapshotTask(this, this).start();
    }

    /**
     * The confirmation here also carries a help topic and the help broker, as does
     * recreateSnapshot's.
     */
    public void disableSnapshot(SelectionEvent i_Event)
    {
        m_CurrentEvent = i_Event;
        m_CurrentTask = TASK_DISABLE_SNAPSHOT;

        ConfirmationDialog confirmDestructiveOpDialog =
            new ConfirmationDialog(
                      m_Parent,
                      Resource.getString("MB_DISABLE_SNAPSHOT_TITLE"),
                      Resource.getString("MB_DISABLE_SNAPSHOT_TEXT"),
                      Resource.getString("MB_DESTRUCTIVE_OP_CONFIRM_MSG"),
                      UIManager.getIcon("OptionPane.warningIcon"), "disable_snapshot", m_HelpBroker);

        confirmDestructiveOpDialog.setActionListener(this);
        confirmDestructiveOpDialog.setVisible(true);
    }
    
    
    /**
     * Re-enables the parent and releases the busy window, then nulls the field so the next
     * showBusyWindow builds a fresh one. When no busy window exists it does nothing, leaving the
     * parent's enabled state alone.
     */
    public void dispose()
    {
        if(m_BusyWindow != null)
        {
            m_Parent.setEnabled(true);
            m_BusyWindow.setVisible(false);
            m_BusyWindow.dispose();
            m_BusyWindow = null;
        }
    }

    /**
     * Completion path: runs the follow-up for the tasks that have one, then always calls
     * dispose(). Locate tasks become their stop-locate prompts, ownership changes show their
     * success notes and an unquiesce shows its result; every other code, listed or not, only
     * disposes.
     */
    public void done()
    {
        switch(m_CurrentTask)
        {
            case TASK_SET_CONTROLLER_ACTIVE: case TASK_UNSET_HOT_SPARE:
            {
                break;
            }
            // stopLocateDrive switches m_CurrentTask to TASK_STOP_LOCATE_DRIVE, so the prompt's
            // action event reaches stopLocate(); dispose() below then removes the busy window it
            // already hid.
            case TASK_LOCATE_DRIVE:
            {
                stopLocateDrive();
                break;
            }
            case TASK_DISABLE_SNAPSHOT:
            {
                break;
            }
            case TASK_LOCATE_STORAGE_ARRAY:
            {
                saLocate();
                break;
            }
	    case TASK_CHANGE_VOLUME_GROUP_OWNERSHIP:
		{
			changeVolumeGroupOwnershipSuccessful();
            break;
		}
			case TASK_CHANGE_VOLUME_OWNERSHIP:
		{
			changeVolumeOwnershipSuccessful();
            break;
		}
			case TASK_LOCATE_VOLUME_GROUP:
		{
			vgLocate();
			break;
		}
			case TASK_STOP_LOCATE_DRIVE:
            {
                break;
            }
			case TASK_STOP_LOCATE_VOLUME_GROUP:
		{
			break;
		}
			case TASK_STOP_ALL_INDICATIONS:
            {
                break;
            }
			case TASK_UNQUIESCE_CONTROLLER:
            {
                unQuiesceController();
                break;
            }
        }
        // Runs after the follow-ups, which hide the busy window themselves; dispose then destroys
        // it and re-enables the parent.
        dispose();
    }

    /**
     * No confirmation: the busy window shows at once, and done() turns completion into the
     * stop-locate prompt.
     */
    public void driveLocate(SelectionEvent i_Event)
    {
	    showBusyWindow();
		m_CurrentTask = TASK_LOCATE_DRIVE;
        m_CurrentEvent = i_Event;
        new LocateDrivesTask(this, this).start();
    }

    private void failDrive()
    {
	    showBusyWindow();
        new FailDrivesTask(this, this).start();
    }

    /**
     * The message depends on the first selected drive only: when it reports available, the
     * unassigned-drive text is used. The event must carry at least one drive.
     */
    public void failDrive(SelectionEvent i_Event)
    {
        m_CurrentEvent = i_Event;
        m_CurrentTask = TASK_FAIL_DRIVE;

	    String failDriveText = null;

	    if (m_CurrentEvent.getDrives()[0].getAvailable())
	    {
		    failDriveText = new String(Resource.getString("MB_FAIL_UNASSIGNED_DRIVE_TEXT"));
	    }
	    else
	    {
		    failDriveText = new String(Resource.getString("MB_FAIL_DRIVE_TEXT"));
	    }

		ConfirmationDialog confirmDestructiveOpDialog =
            new ConfirmationDialog(
                      m_Parent,
                      Resource.getString("MB_FAIL_DRIVE_TITLE"),
                      failDriveText,
                      Resource.getString("MB_DESTRUCTIVE_OP_CONFIRM_MSG"),
                      UIManager.getIcon("OptionPane.warningIcon"));

        confirmDestructiveOpDialog.setActionListener(this);
        confirmDestructiveOpDialog.setVisible(true);
    }

    /**
     * Confirmed branch of formatVolume; runs InitializeVolumeTask behind the busy window.
     */
    private void formatVolume()
    {
        showBusyWindow();
        new InitializeVolumeTask(this, this).start();
    }

    public void formatVolume(SelectionEvent i_Event)
    {
        m_CurrentEvent = i_Event;
        m_CurrentTask = TASK_FORMAT_VOLUME;

        ConfirmationDialog confirmDestructiveOpDialog =
            new ConfirmationDialog(
                      m_Parent,
                      Resource.getString("MB_FORMAT_VOLUME_TITLE"),
                      Resource.getString("MB_FORMAT_VOLUME_TEXT"),
                      Resource.getString("MB_DESTRUCTIVE_OP_CONFIRM_MSG"),
                      UIManager.getIcon("OptionPane.warningIcon"));

        confirmDestructiveOpDialog.setActionListener(this);
        confirmDestructiveOpDialog.setVisible(true);
    }

    /**
     * Failure path: the ownership tasks end their confirmation box, all other codes hide the busy
     * window, then an error box is shown. Unlike done(), the busy window is only hidden, not
     * disposed, so the next showBusyWindow reuses it and the parent is not re-enabled here.
     */
    public void handleException(Exception e)
    {
        switch (m_CurrentTask)
        {
            case TASK_CHANGE_VOLUME_GROUP_OWNERSHIP:		m_CurrentConfirmationBox.done();		break ;
            case TASK_CHANGE_VOLUME_OWNERSHIP:		m_CurrentConfirmationBox.done();		break ;

            default:
            {
                if(m_BusyWindow != null)
                {
                    m_BusyWindow.setVisible(false);
                }
            }
        }
		
        // Management failures show the localized text for their return code; any other exception
        // shows its toString() text.
        if (e instanceof ManagementOperationFailedException)
        {
			ManagementOperationFailedException managementException = (ManagementOperationFailedException)e;

            new MessageBox(m_Parent,
						   SamResource.getGlobalString("ERROR"),
						   SamResource.getErrorString(managementException.getJALReturnCode()),
						   18,
						   4,
						   10).setVisible(true);
        }
        else
        {
            new MessageBox(m_Parent,
						   SamResource.getGlobalString("ERROR"),
						   e.toString(),
						   18,
						   4,
						   10).setVisible(true);
        }
    }

    /**
     * Hides without disposing, so the window object survives for reuse or for dispose().
     */
    private void hideBusyWindow()
    {
        if (m_BusyWindow != null) m_BusyWindow.setVisible(false);
    }

    /**
     * Fills m_Volumes with the group's volumes before the task starts, so the list is in place
     * when InitializeVolumeGroupTask runs.
     */
    private void initVolumeGroup()
	{
		StorageArrayInfo info = m_StorageArrayFacade.getStorageArrayInfo();

		VolumeGroupRef volGrpRef = m_CurrentEvent.getVolumeGroup().getVolumeGroupRef();
		showBusyWindow();
		m_Volumes = info.getVolumeInfosInVolGroup(volGrpRef);
		new InitializeVolumeGroupTask(this, this).start();
	}

    /**
     * The group's volume list is gathered only after confirmation, in the private
     * initVolumeGroup().
     */
    public void initVolumeGroup(SelectionEvent i_Event)
    {
        m_CurrentTask = TASK_INIT_VOLUME_GROUP;
        m_CurrentEvent = i_Event;

        ConfirmationDialog confirmDestructiveOpDialog =
            new ConfirmationDialog(
                      m_Parent,
                      Resource.getString("MB_GROUP_INIT_TITLE"),
                      Resource.getString("MB_GROUP_INIT_TEXT"),
                      Resource.getString("MB_DESTRUCTIVE_OP_CONFIRM_MSG"),
                      UIManager.getIcon("OptionPane.warningIcon"));

        confirmDestructiveOpDialog.setActionListener(this);
        confirmDestructiveOpDialog.setVisible(true);
        
    }

    private void initializeDrive()
    {
        showBusyWindow();
        new InitializeDrivesTask(this, this).start();
    }

    public void initializeDrive(SelectionEvent i_Event)
    {
        m_CurrentEvent = i_Event;
        m_CurrentTask = TASK_INITIALIZE_DRIVE;

		ConfirmationDialog confirmDestructiveOpDialog =
            new ConfirmationDialog(
                      m_Parent,
                      Resource.getString("MB_INIT_DRIVE_TITLE"),
                      Resource.getString("MB_INIT_DRIVE_TEXT"),
                      Resource.getString("MB_DESTRUCTIVE_OP_CONFIRM_MSG"),
                      UIManager.getIcon("OptionPane.warningIcon"));

        confirmDestructiveOpDialog.setActionListener(this);
        confirmDestructiveOpDialog.setVisible(true);
    }

    /**
     * Runs PlaceVolumeGroupOfflineTask with the confirmation box from placeVolumeGroupOffline as
     * its second argument.
     */
    private void placeVolumeGroupOffline()
    {
        new PlaceVolumeGroupOfflineTask(this, m_CurrentConfirmationBox).start();
    }

    /**
     * Uses a ConfirmationBox rather than a destructive-operation dialog; that box becomes the
     * offline task's second argument.
     */
    public void placeVolumeGroupOffline(SelectionEvent i_Event)
    {
        m_CurrentTask = TASK_PLACE_VOLUME_GROUP_OFFLINE;
        m_CurrentEvent = i_Event;
        
        m_CurrentConfirmationBox = new ConfirmationBox(m_Parent,
                                                       Resource.getString("MB_GROUP_OFFLINE_DIALOG_TITLE"),
                                                       Resource.getString("MB_GROUP_OFFLINE_DIALOG_TEXT"),
                                                       Resource.getIcon(getClass(), "MB_ICON_GROUP_OFFLINE"),
                                                       8,
                                                       11);
        m_CurrentConfirmationBox.setActionListener(this);
        m_CurrentConfirmationBox.setVisible(true);
        
    }

    /**
     * The task code is set after the busy window appears but before the task starts, so done() and
     * handleException see TASK_PLACE_VOLUME_GROUP_ONLINE.
     */
    public void placeVolumeGroupOnline(SelectionEvent i_Event)
    {
		//
		// No confirmation is required when placing a volume group online.
		//
		showBusyWindow();
		m_CurrentTask = TASK_PLACE_VOLUME_GROUP_ONLINE;
        m_CurrentEvent = i_Event;
		new PlaceVolumeGroupOnlineTask(this, this).start();
    }

    /**
     * Confirmed branch; runs QuiesceControllerTask behind the busy window.
     */
    private void quiesceController()
    {
        showBusyWindow();
        new QuiesceControllerTask(this, this).start();
    }

    /**
     * Cautionary wording: title, caution text, confirm text and icon all come from the
     * CD_QUIESCE_CONTROLLER resources instead of the shared destructive-operation ones.
     */
    public void quiesceController(SelectionEvent i_Event)
    {
        m_CurrentEvent = i_Event;
        m_CurrentTask = TASK_QUIESCE_CONTROLLER;

        ConfirmationDialog confirmCautionaryOpDialog =
            new ConfirmationDialog(
                      m_Parent,
                      Resource.getString("CD_QUIESCE_CONTROLLER_TITLE"),
                      Resource.getString("CD_QUIESCE_CONTROLLER_CAUTION_MSG"),
                      Resource.getString("CD_QUIESCE_CONTROLLER_CONFIRM_MSG"),
                      Resource.getIcon(getClass(), "CD_QUIESCE_CONTROLLER_CONFIRM_ICON"));

        confirmCautionaryOpDialog.setActionListener(this);
        confirmCautionaryOpDialog.setVisible(true);
    }

    /**
     * The confirmation box from reconstructDrive(SelectionEvent) becomes the reconstruct task's
     * second argument.
     */
    private void reconstructDrive()
    {
        new ReconstructDrivesTask(this, m_CurrentConfirmationBox).start();
    }

    public void reconstructDrive(SelectionEvent i_Event)
    {
        m_CurrentEvent = i_Event;
        m_CurrentTask = TASK_RECONSTRUCT_DRIVE;

        m_CurrentConfirmationBox = new ConfirmationBox(m_Parent,
                                                       Resource.getString("MB_RECONSTRUCT_DRIVE_TITLE"),
                                                       Resource.getString("MB_RECONSTRUCT_DRIVE_TEXT"),
                                                       Resource.getIcon(getClass(), "MB_ICON_DRIVE_RECONSTRUCT"),
                                                       8,
                                                       11);
        m_CurrentConfirmationBox.setActionListener(this);
        m_CurrentConfirmationBox.setVisible(true);
    }

    /**
     * Confirmed branch; runs RecreateSnapshotTask behind the busy window.
     */
    private void recreateSnapshot()
    {
        showBusyWindow();
        new RecreateSnapshotTask(this, this).start();
    }

    public void recreateSnapshot(SelectionEvent i_Event)
    {
        m_CurrentEvent = i_Event;
        m_CurrentTask = TASK_RECREATE_SNAPSHOT;

        ConfirmationDialog confirmDestructiveOpDialog = new ConfirmationDialog(
                      m_Parent,
                      Resource.getString("MB_RECREATE_SNAPSHOT_TITLE"),
                      Resource.getString("MB_RECREATE_SNAPSHOT_TEXT"),
                      Resource.getString("MB_DESTRUCTIVE_OP_CONFIRM_MSG"),
                      UIManager.getIcon("OptionPane.warningIcon"), "recreate_snapshot", m_HelpBroker);

        confirmDestructiveOpDialog.setActionListener(this);
        confirmDestructiveOpDialog.setVisible(true);
    }
    
    /**
     * Hands every volume of the array to a VolumeOperationThread with operation code 1, the
     * counterpart of deleteGroup's 0; the progress dialog also gets whether capability 5 is
     * enabled. Reached only from GetOkListener after the box closes with response 14.
     */
    private void redistributeVolumes()
    {
        int numberOfVolumes = 0;
        m_Volumes = m_StorageArrayFacade.getStorageArrayInfo().getVolumeInfos();

        boolean avtCapable = m_StorageArrayFacade.getStorageArrayInfo().isCapabilityEnabled(5);
        VolumeOperationProgressDialog redistributeProgressDialog = new VolumeOperationProgressDialog(m_Parent, m_Volumes.length, 1, avtCapable);
		VolumeOperationThread redistributeVolumeThread = new VolumeOperationThread(1, m_StorageArrayFacade, m_Volumes, redistributeProgressDialog);
        // Same order as deleteGroup(): dialog linked to the thread, thread started, dialog shown.
        redistributeProgressDialog.setTask(redistributeVolumeThread);
        redistributeVolumeThread.start();
        redistributeProgressDialog.setVisible(true);
    }
    
    /**
     * Reads the box's response as soon as setVisible returns, unlike confirmRedistributeVolumes,
     * which waits for a window-closed event; only response 14 opens the parity scan dialog for the
     * selected volume group. m_CurrentTask is left untouched.
     */
    public void redundancyCheck(SelectionEvent i_Event)
    {
        MessageBox correctConfirmation = new MessageBox(m_Parent, 
                                                        Resource.getString("REDUNDANCY_CHECK_CONFIRM_WINDOW_TITLE"), 
                                                        Resource.getString("REDUNDANCY_CHECK_WARNING_MESSAGE"), 
                                                        3, 
                                                        9, 
                                                        11, 
                                                        true);
        correctConfirmation.setVisible(true);
        if(correctConfirmation.getResponse() == 14)
        {
            ParityScanJDialog parityCorrectDialog = new ParityScanJDialog(m_Parent, 
                                                                          m_StorageArrayFacade, 
                                                                          i_Event.getVolumeGroup(), 
                                                                          m_HelpBroker);
            parityCorrectDialog.setVisible(true);
        }
    }

    private void resetConfig(ConfirmationDialog confirmationDialog, ActionEvent iEvent)
    {
        if(iEvent.getActionCommand() == "Confirmed")
        {
            showBusyWindow();
            new ResetConfigurationTask(this, this).start();
        }
    }

    private void reviveDrive()
    {
        showBusyWindow();
        new ReviveDrivesTask(this, this).start();
    }
						
    public void reviveDrive(SelectionEvent i_Event)
    {
        m_CurrentEvent = i_Event;
        m_CurrentTask = TASK_REVIVE_DRIVE;

		ConfirmationDialog confirmDestructiveOpDialog =
            new ConfirmationDialog(
                      m_Parent,
                      Resource.getString("MB_REVIVE_DRIVE_TITLE"),
                      Resource.getString("MB_REVIVE_DRIVE_TEXT"),
                      Resource.getString("MB_DESTRUCTIVE_OP_CONFIRM_MSG"),
                      UIManager.getIcon("OptionPane.warningIcon"));

        confirmDestructiveOpDialog.setActionListener(this);
        confirmDestructiveOpDialog.setVisible(true);
    }

    /**
     * Confirmed branch; runs ReviveVolumeGroupTask behind the busy window.
     */
    private void reviveVolumeGroup()
	{
		showBusyWindow();
		new ReviveVolumeGroupTask(this, this).start();

	}

    public void reviveVolumeGroup(SelectionEvent i_Event)
    {
        m_CurrentTask = TASK_REVIVE_VOLUME_GROUP;
        m_CurrentEvent = i_Event;

        ConfirmationDialog confirmDestructiveOpDialog =
            new ConfirmationDialog(
                      m_Parent,
                      Resource.getString("MB_GROUP_REVIVE_TITLE"),
                      Resource.getString("MB_GROUP_REVIVE_TEXT"),
                      Resource.getString("MB_DESTRUCTIVE_OP_CONFIRM_MSG"),
                      UIManager.getIcon("OptionPane.warningIcon"));

        confirmDestructiveOpDialog.setActionListener(this);
        confirmDestructiveOpDialog.setVisible(true);
        
    }

    /**
     * Follow-up from done() after locating the array: hides the busy window, keeps the
     * locate-array code and shows a locate prompt whose button codes (4, 10) differ from the 8, 11
     * used by the confirmation boxes.
     */
    private void saLocate()
	{
        hideBusyWindow();
        m_CurrentTask = TASK_LOCATE_STORAGE_ARRAY;
        m_CurrentConfirmationBox = new ConfirmationBox(m_Parent,
                                                       Resource.getString("MB_LOCATE_SA_DIALOG_TITLE"),
                                                       Resource.getString("MB_LOCATE_SA_DIALOG_TEXT"),
                                                       SamResource.getGlobalIcon("ICON_LOCATE"),
                                                       4,
                                                       10);
        m_CurrentConfirmationBox.setActionListener(this);
        m_CurrentConfirmationBox.setVisible(true);
    }

    /**
     * Confirmed branch; done() has an empty case for this task, so only dispose() follows.
     */
    private void setControllerActive()
    {
        new MakeControllerActiveTask(this, m_CurrentConfirmationBox).start();
    }

    /**
     * Returns with no dialog and no change to the pending task when the controller is already
     * active.
     */
    public void setControllerActive(SelectionEvent i_Event)
    {
        if (i_Event.getController().getActive() == true) return;
        
        m_CurrentEvent = i_Event;
        m_CurrentTask = TASK_SET_CONTROLLER_ACTIVE;

        m_CurrentConfirmationBox = new ConfirmationBox(m_Parent,
                                                       Resource.getString("MB_ACTIVE_CONTROLLER_TITLE"),
                                                       Resource.getString("MB_ACTIVE_CONTROLLER_TEXT"),
                                                       Resource.getIcon(getClass(), "MB_ICON_ACTIVE_CONTROLLER"),
                                                       8,
                                                       11);
        m_CurrentConfirmationBox.setActionListener(this);
        m_CurrentConfirmationBox.setVisible(true);
    }

    private void setControllerClocks(ConfirmationBox confirmationBox)
    {
        new SetControllerTimeTask(this, confirmationBox).start();
    }

    /**
     * Runs PlaceControllerOfflineTask with the confirmation box from setControllerOffline as its
     * second argument.
     */
    private void setControllerOffline()
    {
        new PlaceControllerOfflineTask(this, m_CurrentConfirmationBox).start();
    }

    public void setControllerOffline(SelectionEvent i_Event)
    {
        m_CurrentTask = TASK_SET_CONTROLLER_OFFLINE;
        m_CurrentEvent = i_Event;

        m_CurrentConfirmationBox = new ConfirmationBox(m_Parent,
                                                        Resource.getString("MB_OFFLINE_CONTROLLER_TITLE"),
                                                        Resource.getString("MB_OFFLINE_CONTROLLER_TEXT"),
                                                        Resource.getIcon(getClass(), "MB_ICON_CONTROLLER_OFFLINE"),
                                                        8,
                                                        11);
        m_CurrentConfirmationBox.setActionListener(this);
        m_CurrentConfirmationBox.setVisible(true);
    }

    /**
     * Runs PlaceControllerOnlineTask with the confirmation box from setControllerOnline as its
     * second argument.
     */
    private void setControllerOnline()
    {
        new PlaceControllerOnlineTask(this, m_CurrentConfirmationBox).start();
    }

    public void setControllerOnline(SelectionEvent i_Event)
    {
        m_CurrentTask = TASK_SET_CONTROLLER_ONLINE;
        m_CurrentEvent = i_Event;

        m_CurrentConfirmationBox = new ConfirmationBox(m_Parent,
                                                        Resource.getString("MB_ONLINE_CONTROLLER_TITLE"),
                                                        Resource.getString("MB_ONLINE_CONTROLLER_TEXT"),
                                                        Resource.getIcon(getClass(), "MB_ICON_CONTROLLER_ONLINE"),
                                                        8,
                                                        11);
        m_CurrentConfirmationBox.setActionListener(this);
        m_CurrentConfirmationBox.setVisible(true);
    }

	/**
	 * Starts AssignHotSparesTask at once with no confirmation; actionPerformed has no case for
	 * TASK_SET_HOT_SPARE.
	 */
	public void setHotSpareDrive(SelectionEvent i_Event)
    {
        m_CurrentEvent = i_Event;
        m_CurrentTask = TASK_SET_HOT_SPARE;
	    showBusyWindow();
		new AssignHotSparesTask(this, this).start();
    }

    /**
     * Returns before touching any state when the level equals the group's current one; otherwise
     * saves it for changeRaidLevel and shows it in the dialog text, where level 5 formats as "5".
     */
    public void setRaidLevel(SelectionEvent                       i_Event, 
                             int                                  iRaidLevel)
    {
        if(iRaidLevel == i_Event.getVolumeGroup().getRaidLevel().getValue()) return;
 
        m_CurrentTask = TASK_SET_RAID_LEVEL;
        m_CurrentEvent = i_Event;
        m_NewRaidLevel = iRaidLevel;

        String dialogText = MessageFormat.format(Resource.getString("MB_RAID_LEVEL_DIALOG_TEXT"), 
                                new Object[] {Integer.toString(iRaidLevel)});

        m_CurrentConfirmationBox = new ConfirmationBox(m_Parent,
                                                       Resource.getString("MB_RAID_LEVEL_DIALOG_TITLE"),
                                                       dialogText,
                                                       Resource.getIcon(getClass(), "MB_ICON_RAID_LEVEL_DIALOG"),
                                                       8,
                                                       11);
        m_CurrentConfirmationBox.setActionListener(this);
        m_CurrentConfirmationBox.setVisible(true);
    }

    /**
     * Reads the volume again at confirmation time and skips the task when its segment size already
     * equals the requested one.
     */
    private void setSegmentSize()
    {
		m_Volume = m_CurrentEvent.getVolume();
		if (m_Volume.getSegmentSize() == m_SegmentSize)
		{
			return;
		}

        new ChangeSegmentSizeTask(this, m_CurrentConfirmationBox).start();
    }

    /**
     * Does nothing when the size matches the volume's current size. The dialog shows the size
     * divided by 1024 with integer division: 65536 shows as 64, 1536 as 1.
     */
    public void setSegmentSize(int                                  iSegmentSize,
                               SelectionEvent                       i_Event)
    {
		
		if (iSegmentSize == i_Event.getVolume().getSegmentSize())
		{
			return;
		}

        m_CurrentTask = TASK_SET_VOLUME_SEGMENT_SIZE;
        m_CurrentEvent = i_Event;
        m_SegmentSize = iSegmentSize;

        String dialogText = MessageFormat.format(Resource.getString("MB_SEGMENT_SIZE_DIALOG_TEXT"), 
                                                 new Object[] {Integer.toString(iSegmentSize / 1024)});

        m_CurrentConfirmationBox = new ConfirmationBox(m_Parent,
                                                       Resource.getString("MB_SEGMENT_SIZE_DIALOG_TITLE"),
                                                       dialogText,
                                                       Resource.getIcon(getClass(), "MB_ICON_VOL_SEGMENT_SIZE"),
                                                       8,
                                                       11);
        m_CurrentConfirmationBox.setActionListener(this);
        m_CurrentConfirmationBox.setVisible(true);
        
    }

    /**
     * Creates the window on first use or after dispose(), then shows it and raises it above other
     * windows; repeated calls reuse the same instance.
     */
    private void showBusyWindow()
    {
           if(m_BusyWindow == null) m_BusyWindow = new BusyWindow(m_Parent);
           m_BusyWindow.setVisible(true);
           m_BusyWindow.toFront();
    }

    /**
     * Type 1 opens volume properties, 10 repository properties, 9 and 27 snapshot properties; any
     * other selection type opens nothing.
     */
    public void showVolumeProperties(SelectionEvent i_Event)
    {
        switch (i_Event.getSelectionType())
        {
            case 1:
                new VolumeProperties(m_Parent, m_StorageArrayFacade, i_Event.getVolume(), m_HelpBroker).setVisible(true);
                break;

            case 10:
                new RepositoryVolumeProperties(m_Parent, m_StorageArrayFacade, i_Event.getVolume(), m_HelpBroker).setVisible(true);
                break;

            case 9:
            case 27:
                new SnapshotProperties(m_Parent, i_Event.getSnapshot(), m_HelpBroker).setVisible(true);
                break;
        }        
    }

    /**
     * Prompt for defragmenting; confirming runs defragmentVolumeGroup() with this box.
     */
    public void startDefragment(SelectionEvent i_Event)
    {
        m_CurrentTask = TASK_DEFRAG_VOLUME_GROUP;
        m_CurrentEvent = i_Event;
        
        m_CurrentConfirmationBox = new ConfirmationBox(m_Parent,
                                                       Resource.getString("MB_DEFRAGMENT_DIALOG_TITLE"),
                                                       Resource.getString("MB_DEFRAGMENT_DIALOG_TEXT"),
                                                       Resource.getIcon(getClass(), "MB_ICON_DEFRAGMENT"),
                                                       8,
                                                       11);
        m_CurrentConfirmationBox.setActionListener(this);
        m_CurrentConfirmationBox.setVisible(true);
        
    }

    private void stopAllIndications()
    {
	    
    }

    /**
     * Shared by the drive and volume-group stop-locate prompts; the box that prompted becomes the
     * task's second argument.
     */
    private void stopLocate()
    {
        new StopIdentificationTask(this, m_CurrentConfirmationBox).start();
    }

    /**
     * Re-labels the pending task as TASK_STOP_LOCATE_DRIVE before showing the prompt, so the
     * prompt's action event reaches stopLocate() through actionPerformed.
     */
    private void stopLocateDrive()
	{
		hideBusyWindow();
		m_CurrentTask = TASK_STOP_LOCATE_DRIVE;
        m_CurrentConfirmationBox = new ConfirmationBox(m_Parent,
                                                       Resource.getString("MB_LOCATE_DRIVE_TITLE"),
                                                       Resource.getString("MB_LOCATE_DRIVE_TEXT"),
                                                       SamResource.getGlobalIcon("ICON_LOCATE"),
                                                       4,
                                                       10);
        m_CurrentConfirmationBox.setActionListener(this);
        m_CurrentConfirmationBox.setVisible(true);
    }

    /**
     * Follow-up from done() for TASK_UNQUIESCE_CONTROLLER: hides the busy window and shows the
     * result message.
     */
    private void unQuiesceController()
    {
        hideBusyWindow();

        new MessageBox(m_Parent,
					   Resource.getString("MB_UNQUIESCE_CONTROLLER_DIALOG_TITLE"),
                       Resource.getString("MB_UNQUIESCE_CONTROLLER_DIALOG_TEXT"),
					   3,
					   4,
					   10).setVisible(true);
    }

    /**
     * No confirmation; the task starts at once and done() shows the result.
     */
    public void unQuiesceController(SelectionEvent i_Event)
    {
		m_CurrentEvent = i_Event;
        m_CurrentTask = TASK_UNQUIESCE_CONTROLLER;
        showBusyWindow();
        new UnquiesceControllerTask(this, this).start();
    }

    /**
     * Confirmed branch; done() treats this task as needing no follow-up beyond dispose().
     */
    private void unsetHotSpare()
    {
        new UnassignHotSparesTask(this, m_CurrentConfirmationBox).start();
    }

    public void unsetHotSpare(SelectionEvent i_Event)
    {
        m_CurrentEvent = i_Event;
        m_CurrentTask = TASK_UNSET_HOT_SPARE;
        
        m_CurrentConfirmationBox = new ConfirmationBox(m_Parent,
                                                       Resource.getString("MB_UNSET_HOTSPARE_TITLE"),
                                                       Resource.getString("MB_UNSET_HOTSPARE_TEXT"),
                                                       Resource.getIcon(getClass(), "MB_ICON_UNSET_HOTSPARE"),
                                                       8,
                                                       11);
        m_CurrentConfirmationBox.setActionListener(this);
        m_CurrentConfirmationBox.setVisible(true);
        
    }

    /**
     * Same pattern as stopLocateDrive for groups: the code becomes TASK_STOP_LOCATE_VOLUME_GROUP,
     * so confirming the prompt runs stopLocate().
     */
    private void vgLocate()
	{
  		hideBusyWindow();
		m_CurrentTask = TASK_STOP_LOCATE_VOLUME_GROUP;
        m_CurrentConfirmationBox = new ConfirmationBox(m_Parent,
                                                       Resource.getString("MB_LOCATE_GROUP_DIALOG_TITLE"),
                                                       Resource.getString("MB_LOCATE_GROUP_DIALOG_TEXT"),
                                                       SamResource.getGlobalIcon("ICON_LOCATE"),
                                                       4,
                                                       10);
        m_CurrentConfirmationBox.setActionListener(this);
        m_CurrentConfirmationBox.setVisible(true);
    }

    /**
     * Completion is turned into the stop-locate prompt by done() through the private vgLocate().
     */
    public void vgLocate(SelectionEvent i_Event)
    {
		//
		// No confirmation dialog required to locate the volume group.
		//
        showBusyWindow();
		m_CurrentTask = TASK_LOCATE_VOLUME_GROUP;
		m_CurrentEvent = i_Event;
        new LocateVolumeGroupTask(this, this).start();
    }
    
    /**
     * Window listener for the redistribution MessageBox; being static, it reaches the executor
     * only through the reference given at construction.
     */
    static class GetOkListener extends WindowAdapter
    {
        private final ConfigViewExecutor executor;

        GetOkListener (ConfigViewExecutor m)
        {
            executor = m;
        }
        
        /**
         * Runs once the box has closed; the event source must be a MessageBox, and the task code
         * is read at that moment, so if m_CurrentTask changed while the box was open, nothing is
         * started.
         */
        public void windowClosed(WindowEvent evt)
        {
            int userResponse = ((MessageBox)evt.getSource()).getResponse();
            
            if (userResponse == 14)
            {
                switch (executor.m_CurrentTask)
                {
                    case TASK_REDISTRIBUTE_VOLUMES:
                        executor.redistributeVolumes();
                        break;

                    default:
                        break;
                }
                
            }

        }

    }
}
