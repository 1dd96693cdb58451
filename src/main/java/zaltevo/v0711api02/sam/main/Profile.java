/*
 * Builds a plain-text, indented report of a storage array by reading info objects from a
 * StorageArrayFacade and appending formatted resource strings to one StringBuffer.
 * getProfileString runs the sections in a fixed order: summary, controllers, volume groups,
 * volumes, drives, trays and partitions. The summary fills the groups vector that the group
 * section walks, and the group section fills the volumes vector that the volume section drains, so
 * that order must hold. Live host interface data comes only from an earlier getHostInterfaces
 * call. Host minihub text is spliced in at a static insert point, which each tray section resets.
 */
package zaltevo.v0711api02.sam.main;

import zaltevo.trace.Trace;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.v0711api02.sam.jal.ClusterInfo;
import zaltevo.v0711api02.sam.jal.ComponentInfo;
import zaltevo.v0711api02.sam.jal.ControllerInfo;
import zaltevo.v0711api02.sam.jal.Convert;
import zaltevo.v0711api02.sam.jal.DriveInfo;
import zaltevo.v0711api02.sam.jal.FreeExtentInfo;
import zaltevo.v0711api02.sam.jal.HostInfo;
import zaltevo.v0711api02.sam.jal.HostPortInfo;
import zaltevo.v0711api02.sam.jal.LunMappingInfo;
import zaltevo.v0711api02.sam.jal.ManagementObjectReference;
import zaltevo.v0711api02.sam.jal.StorageArrayFacade;
import zaltevo.v0711api02.sam.jal.StorageArrayInfo;
import zaltevo.v0711api02.sam.jal.TrayInfo;
import zaltevo.v0711api02.sam.jal.VolumeGroupInfo;
import zaltevo.v0711api02.sam.jal.VolumeInfo;
import zaltevo.v0711api02.sam.mapping.CompareInterface;
import zaltevo.v0711api02.sam.mapping.HostTypeLabelTranslator;
import zaltevo.v0711api02.sam.mapping.StringSorter;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;
import zaltevo.v0711api02.sam.util.SamUtilities;
import zaltevo.v0711api02.symbol.BatteryInfo;
import zaltevo.v0711api02.symbol.ControllerGBICInfo;
import zaltevo.v0711api02.symbol.FibreDriveAddressInfo;
import zaltevo.v0711api02.symbol.FibreInterfaceInfo;
import zaltevo.v0711api02.symbol.GBICInfo;
import zaltevo.v0711api02.symbol.IOInterfaceTypeData;
import zaltevo.v0711api02.symbol.MinihubInfo;
import zaltevo.v0711api02.symbol.NetInterfaceTypeData;
import zaltevo.v0711api02.symbol.SACache;
import zaltevo.v0711api02.symbol.SAInfo;
import zaltevo.v0711api02.symbol.SCSIInterfaceInfo;
import zaltevo.v0711api02.symbol.SFPInfo;
import zaltevo.v0711api02.symbol.Tray;
import zaltevo.v0711api02.symbol.UserAssignedLabel;
import zaltevo.v0711api02.symbol.VolumeGroup;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

/**
 * The Profile class is the object responsible for generating the text based profile of a storage
 * array.
 *
 */
public class Profile implements BackgroundTaskComplete
{
    /**
     * Newline character sequence for the current platform.
     */
    public static final String m_NewLine = System.getProperty("line.separator");
    
    /**
     * Characters to use for indenting.
     */
    public static final String m_Indent = "   ";
    
    /**
     * Bit flags combined by calculateDriveStatus. Optimal, hot spare and assigned are ORed
     * together, while DRIVE_REPLACED replaces the whole value rather than joining it.
     */
    public static final byte DRIVE_OPTIMAL             = 0x01;    
    public static final byte DRIVE_HOTSPARE            = 0x02;
    public static final byte DRIVE_ASSIGNED            = 0x04;
    public static final byte DRIVE_REPLACED            = 0x08;
    
    /**
     * Every combination of the three lower flags has a name, so switch statements can test the
     * result of calculateDriveStatus directly. For example, an assigned drive with status value 1
     * gives 0x04 | 0x01 = DRIVE_ASSIGNED_OPTIMAL. A hot spare in a group with any other status
     * gives 0x06 = DRIVE_HOTSPARE_INUSE_FAILED.
     */
    public static final byte DRIVE_UNASSIGNED_FAILED              = 0x00;
    public static final byte DRIVE_UNASSIGNED_OPTIMAL             = 0x01;
    public static final byte DRIVE_HOTSPARE_STANDBY_FAILED        = 0x02;
    public static final byte DRIVE_HOTSPARE_STANDBY_OPTIMAL       = 0x03;
    public static final byte DRIVE_ASSIGNED_FAILED                = 0x04;
    public static final byte DRIVE_ASSIGNED_OPTIMAL               = 0x05;
    public static final byte DRIVE_HOTSPARE_INUSE_FAILED          = 0x06;
    public static final byte DRIVE_HOTSPARE_INUSE_OPTIMAL         = 0x07;
        
    /**
     * Labels indexed by a volume's cache flush modifier value in addVolumeInfo. Modifier 0 shows
     * "0.00", 4 shows "1.00", 14 shows "3600.00", and 15 shows the localized no-limit text. The
     * array is built in a static initializer, so the resource lookup for the last entry runs once.
     */
    public static final String[] m_WriteCacheAfter = 
    {
        "0.00", "0.25", "0.50", "0.75", "1.00", "1.50", "2.00", "5.00",
        "10.00", "20.00", "60.00", "120.00", "300.00", "1200.00", "3600.00",
        Resource.getString("VOLUME_PROP_NO_LIMIT")
    };
    
    public static final int N_PORT_ONLY                     = 0x7E;
    /**
     * Special loop IDs that idToString treats apart: SET_DURING_INITIALIZATION prints only its
     * decimal value, and NOT_APPLICABLE_ID prints a resource text instead of a number.
     */
    public static final int SET_DURING_INITIALIZATION       = 0x7F;
    public static final int NOT_APPLICABLE_ID               = 0xFF;
    
    /**
     * Source of all array data. Sections read through it when they run, so a profile reflects
     * whatever the facade returns at that time.
     */
    private StorageArrayFacade m_Facade;
    
    /** 
     * Number of seconds between 1-1-1970 and 1-1-1985.
     */
    private static final long SECONDS_FROM_1_1_1970_UNTIL_1_1_1985 = 476085600;
    
    /**
     * Host interface lists for the controllers in slots 1 and 2, filled by getHostInterfaces and
     * read by addControllerInterfaceData. A null list makes that method fall back to the
     * interfaces held by the ControllerInfo and print the old-data notice.
     */
    private IOInterfaceTypeData[] m_HostInterfaceListA;
    private IOInterfaceTypeData[] m_HostInterfaceListB;
    
	/**
	 * Static splice state for host minihub output. insertPoint is the buffer offset where
	 * insertStringBuffer writes next, and hostMinihubFoundBefore records whether the current tray
	 * has already set it. Both are reset by appendTrayProfile and are shared by every Profile
	 * instance.
	 */
	private static int insertPoint;
	private static boolean hostMinihubFoundBefore;
    
	/**
	 * Constructor
	 * @param facade the associated facade object.
	 */
    public Profile(StorageArrayFacade facade)
    {
        // Only the facade is kept; the two host interface lists stay null until getHostInterfaces
        // runs.
        m_Facade = facade;        
    }

    
    /**
     * Add the nodes for all the hosts and hostports in a cluster defined in the controller.
	 * @param clusterInfo the cluster information object.
	 * @param hostInfos array of HostInfo objects
	 * @param hostPortInfos array of HostPortInfo objects
	 * @param profile the profile string buffer
	 * @param topLevel flag for a top level entry
	 * @param indentLevel number of spaces to indent
	 * @param msgArgs array of message arguments
	 * @param hostPortTypeLabels array of portTypeLabels
     */
    private void addCluster(ClusterInfo clusterInfo, HostInfo[] hostInfos,
    			HostPortInfo[] hostPortInfos, StringBuffer profile,
    			boolean topLevel, int indentLevel, Object[] msgArgs,
    			String[] hostPortTypeLabels)
    {
        // msgArgs is the caller's one-element array, overwritten here and again inside addHost.
        // Each createString call formats it at once, so a later overwrite does not change text
        // already appended.
        msgArgs[0] = clusterInfo.getClusterLabel();
        // Top-level and nested clusters use different resource keys. addTopologyFamily passes
        // topLevel true only for clusters whose array-controlled flag is false.
        if (topLevel)
        {
        	addStringBuffer(createString("PROFILE_CLUSTER_TOPLEVEL", msgArgs), indentLevel, profile);
        }
        else
        {
            addStringBuffer(createString("PROFILE_CLUSTER", msgArgs), indentLevel, profile);
        }
        //Iterate through the hosts to see which ones are in the cluster.
       	for (int i = 0; i < hostInfos.length; i++)
   		{
   			// Membership is tested by reference identity, so a host counts only when its
   			// ClusterInfo is this very object, not an equal copy.
   			if (hostInfos[i].getClusterInfo() == clusterInfo)
   			{
   				// Hosts inside a cluster print one level deeper and always with the nested host
   				// key.
   				addHost(hostInfos[i], hostPortInfos, profile, false,
   						indentLevel + 1, msgArgs, hostPortTypeLabels);
   			}
   		}
    }

    /**
	 * Add the controller properties.
	 * @param controllers array of ControllerInfo objects
	 * @param profile the profile string buffer
     */
	private void addControllerInfo(ControllerInfo[] controllers, StringBuffer profile)
    {
        // Works on a copy, so the slot-order swap below does not reorder the caller's controller
        // array.
        ControllerInfo[] controllerInfo = new ControllerInfo[controllers.length];
        
        addStringBuffer(createString("PROFILE_CONTROLLERS", null), 0, profile);
        
        for (int i = 0; i < controllers.length; i++)
        {
            controllerInfo[i] = controllers[i];
        }
        
        //Put in order by physical slot
        if (controllerInfo.length == 2 && controllerInfo[0].getPhysicalLocation() != null
			&& controllerInfo[1].getPhysicalLocation() != null)
        {
        	// Ordering applies only when there are exactly two controllers and both have a
        	// physical location. The controller with the lower slot then prints first, so slots 2,
        	// 1 become 1, 2. Any other count keeps the facade's order.
        	if (controllerInfo[0].getPhysicalLocation().getSlot() > controllerInfo[1].getPhysicalLocation().getSlot())
        	{
        		ControllerInfo swapInfo = controllerInfo[0];
        		controllerInfo[0] = controllerInfo[1];
        		controllerInfo[1] = swapInfo;
        	}
        }
        
        for (int i = 0; i < controllerInfo.length; i++)
        {
			// For a null controller, or one whose status value is 3, the vector is empty. Nothing
			// prints for it but the trailing blank line, and addControllerInterfaceData skips it
			// by the same test.
			Vector properties = getControllerProperties(controllerInfo[i]);

            for (int j = 0; j < properties.size(); j++)
            {
				StringBuffer propertyBuffer = (StringBuffer) properties.elementAt(j);
				// The first property is the controller heading at indent 1; the remaining
				// properties sit under it at indent 2.
				if (j == 0)
				{
					addStringBuffer(propertyBuffer, 1, profile);
				}
				else
				{
					addStringBuffer(propertyBuffer, 2, profile);
				}
            }            
            addControllerInterfaceData(controllerInfo[i], profile);
	        profile.append(m_NewLine);
        }
    }

    /**
     * Add the controller interface data
	 * @param controllerInfo the controller information object
	 * @param profile the profile string buffer
     */
	private void addControllerInterfaceData(ControllerInfo controllerInfo, StringBuffer profile)
    {
        IOInterfaceTypeData[] interfaces;
		Object[] msgArgs = new Object[1];
        
        // Same check as getControllerProperties, so a controller whose status value is 3 produces
        // no interface lines.
        if ((controllerInfo != null) && (controllerInfo.getStatus().getValue() != 3))
        {    
			interfaces = controllerInfo.getDriveInterfaces();
            for (int i = 0; i < interfaces.length; i++)
			{
                // Interface type 2 is read through getFibre and type 1 through getScsi. Drive
                // interfaces of any other type print nothing.
                if (interfaces[i].getInterfaceType().getValue() == 2)
				{
	                FibreInterfaceInfo fibreInterface = interfaces[i].getFibre();

	                addStringBuffer(createString("PROFILE_CONTROLLER_DRIVE_IF_FIBRE", null), 2, profile);

                    // The miswire line appears before the channel, and only when the fibre
                    // interface reports a miswire.
                    if (fibreInterface.getChanMiswire())
                    {
                        //Channel Miswire
                        addStringBuffer(createString("PROFILE_CHANNEL_MISWIRE", null), 3, profile);
                    }
                    
                    // Channel numbers go through Integer.toString, so MessageFormat does not apply
                    // locale digit grouping to them.
                    msgArgs[0] = Integer.toString(fibreInterface.getChannel());
                    addStringBuffer(createString("PROFILE_CONTROLLER_CHANNEL", msgArgs), 3, profile);
                    // Loop IDs go through idToString, which adds the derived hex address or
                    // returns a not-applicable text.
                    msgArgs[0] = idToString(fibreInterface.getLoopID());
                    addStringBuffer(createString("PROFILE_CNTRL_CURRENT_ID", msgArgs), 3, profile);
                }
                else if (interfaces[i].getInterfaceType().getValue() == 1)
				{
					// SCSI drive interfaces print channel and SCSI ID under the same channel and
					// current-ID keys that the fibre branch uses.
					SCSIInterfaceInfo scsiInterface = interfaces[i].getScsi();

	                addStringBuffer(createString("PROFILE_CONTROLLER_DRIVE_IF_SCSI", null), 2, profile);

                    msgArgs[0] = Integer.toString(scsiInterface.getChannel());
                    addStringBuffer(createString("PROFILE_CONTROLLER_CHANNEL", msgArgs), 3, profile);
                    msgArgs[0] = Integer.toString(scsiInterface.getScsiID());
                    addStringBuffer(createString("PROFILE_CNTRL_CURRENT_ID", msgArgs), 3, profile);
				}
			}

			IOInterfaceTypeData[] hostInterfaces;
			// Prefers the live list fetched for slot 1 or 2 by getHostInterfaces. A controller in
			// another slot, or one whose fetch failed or never ran, falls through to the stored
			// data.
			if (controllerInfo.getLocationInfo().getSlot() == 1 && m_HostInterfaceListA != null)
			{
				hostInterfaces = m_HostInterfaceListA;
			}
			else if (controllerInfo.getLocationInfo().getSlot() == 2 && m_HostInterfaceListB != null)
			{
				hostInterfaces = m_HostInterfaceListB;
			}
			else
			{
				//Use the controller data as backup, however, not live data.
				profile.append(m_NewLine);
				// A blank line and the old-data notice come first, so readers can tell these host
				// interfaces come from the ControllerInfo rather than a fresh fetch.
				addStringBuffer(new StringBuffer(Resource.getString("PROFILE_HOST_IF_OLD_DATA")), 2, profile);
				hostInterfaces = controllerInfo.getHostInterfaces();
			}

			// A null or empty list prints no host interface section at all.
			if (hostInterfaces != null && hostInterfaces.length > 0)
			{
				for (int i = 0; i < hostInterfaces.length; i++)
				{
					if (hostInterfaces[i].getInterfaceType().getValue() == 1)
					{
						SCSIInterfaceInfo scsiInterface = hostInterfaces[i].getScsi();

				        addStringBuffer(createString("CONTROLLER_HOST_IF_SCSI", null), 2, profile);

        				// Unlike the drive side, SCSI host details use the CONTROLLER_ keys, and
        				// both the heading and the ID line stay at indent 2.
        				msgArgs[0] = Integer.toString(scsiInterface.getScsiID());
        				addStringBuffer(createString("CONTROLLER_SCSI_ID", msgArgs), 2, profile);
        			}
                    else if (hostInterfaces[i].getInterfaceType().getValue() == 2)
    			    {
						FibreInterfaceInfo fibreInterface = hostInterfaces[i].getFibre();
						
				        addStringBuffer(createString("CONTROLLER_HOST_IF_FIBRE", null), 2, profile);

        				msgArgs[0] = Integer.toString(fibreInterface.getChannel());
        				addStringBuffer(createString("PROFILE_CONTROLLER_PORT", msgArgs), 3, profile);
        				
			            msgArgs[0] = idToString(fibreInterface.getLoopID());
        				addStringBuffer(createString("PROFILE_CNTRL_CURRENT_ID", msgArgs), 3, profile);

			            msgArgs[0] = idToString(fibreInterface.getHardAddress());
        				addStringBuffer(createString("PROFILE_CNTRL_PREFERRED_ID", msgArgs), 3, profile);
        				
   		                // The port ID bytes are shown as one hex string; for example, {0x01, 0x0A,
   		                // 0xEF} becomes "0x010AEF".
   		                msgArgs[0] = portIDToString(fibreInterface.getPortId());
    					addStringBuffer(createString("PROFILE_CNTRL_NL_PORT_ID", msgArgs), 3, profile);
    	        		
    					// Topology values 1 to 4 map to the point-to-point, fabric, private loop
    					// and public loop texts. Any other value shows the unknown text.
    					switch (fibreInterface.getTopology().getValue())
    					{
    						case 1:
    				            msgArgs[0] = Resource.getString("PROFILE_POINT_TO_POINT");
    							break;
    					
    						case 2:
    				            msgArgs[0] = Resource.getString("PROFILE_FABRIC_ATTACH");
    							break;
    					
    						case 3:
    				            msgArgs[0] = Resource.getString("PROFILE_ARBITRATED_PRIVATE");
    				            break;
    				            
    						case 4:
    				            msgArgs[0] = Resource.getString("PROFILE_ARBITRATED_PUBLIC");
    				            break;    					
    				            
    					    default:
    				            msgArgs[0] = Resource.getString("UNKNOWN");
    				            break;
    					}
    					addStringBuffer(createString("PROFILE_CNTRL_TOPOLOGY", msgArgs), 3, profile);
    						        						
    					// World wide names print as uppercase hex with two digits per byte; a null
    					// name gives an empty string.
    					msgArgs[0] = convertWWNameToString(fibreInterface.getPortName());
    					addStringBuffer(createString("PROFILE_CNTRL_WW_PORT_NAME", msgArgs), 3, profile);
    						        						
    					msgArgs[0] = convertWWNameToString(fibreInterface.getNodeName());
    					addStringBuffer(createString("PROFILE_CNTRL_WW_NODE_NAME", msgArgs), 3, profile);						        						
    			    }
				}
			}
        }
    }
    
    /**
     * Add the drive info with text status.
	 * @param drives array of DriveInfo objects
	 * @param profile the profile string buffer
     */
    private void addDriveInfo(DriveInfo[] drives, StringBuffer profile)
    {
        // Collects only present, located drives, then orders them with a bubble sort before
        // printing.
        Vector sortedDriveList = new Vector(0);

        addStringBuffer(createString("PROFILE_DRIVES", null), 0, profile);
        
        for (int i = 0; i < drives.length; i++)
        {
        	//Don't show removed drives or drives without a physical location
        	if ((drives[i].getPhysicalLocation() != null) && (!drives[i].getRemoved()))
			{
				sortedDriveList.addElement(drives[i]);
			}
        }
           
		/*
		 * Sort the drives list by tray and slot.
		 */
        boolean drivesChanged = true;
		
    	// Each pass swaps neighbours that are out of order by tray ID, then by slot within a tray,
    	// and passes repeat until one makes no swap. For example, (tray 1, slot 3), (tray 0, slot
    	// 5), (tray 1, slot 1) ends as (0, 5), (1, 1), (1, 3).
    	while (drivesChanged == true)
	    {
	    	drivesChanged = false;
			for (int i = 0; i < sortedDriveList.size() - 1; i++)
			{
				DriveInfo firstDrive = (DriveInfo)sortedDriveList.elementAt(i);
				DriveInfo secondDrive = (DriveInfo)sortedDriveList.elementAt(i+1);
				
   				int trayID1 = firstDrive.getLocationInfo().getTrayInfo().getTrayId();
   				int trayID2 = secondDrive.getLocationInfo().getTrayInfo().getTrayId();
   				int slot1 = firstDrive.getLocationInfo().getSlot();
   				int slot2 = secondDrive.getLocationInfo().getSlot();
   				
   				if (trayID1 > trayID2)
   				{
   					// Removing element i and reinserting it at i+1 swaps the pair in place. The
   					// loop then compares the moved drive with the next one in the same pass, so a
   					// high entry can travel several places per pass.
   					sortedDriveList.removeElementAt(i);
   					sortedDriveList.insertElementAt(firstDrive, i+1);
   					drivesChanged = true;
   				}
   				else if (trayID1 == trayID2 && slot1 > slot2)
   				{
   					sortedDriveList.removeElementAt(i);
   					sortedDriveList.insertElementAt(firstDrive, i+1);
   					drivesChanged = true;
   				}
			} 
    	}

		// Drains the sorted list from the front, so the vector is empty once the section is done.
		while (sortedDriveList.size() > 0)
		{
			DriveInfo driveInfo = (DriveInfo)sortedDriveList.elementAt(0);            	

			sortedDriveList.removeElementAt(0);
			Vector properties = getDriveProperties(driveInfo);

			for (int j = 0; j < properties.size(); j++)
			{
				StringBuffer propertyBuffer = (StringBuffer) properties.elementAt(j);
				
				// Same layout as for controllers: the drive heading at indent 1, details at indent
				// 2, then the mode and group lines from addDriveOtherData.
				if (j == 0)
				{
					addStringBuffer(propertyBuffer, 1, profile);
				}
				else
				{
					addStringBuffer(propertyBuffer, 2, profile);
				}
			}			

			addDriveOtherData(driveInfo, profile);
	        profile.append(m_NewLine);
		}
    }
    
    /**
     * Add other drive data.
	 * @param driveInfo the DriveInfo object
	 * @param profile the profile string buffer
     */
	private void addDriveOtherData(DriveInfo driveInfo, StringBuffer profile)
    {
		Object[] msgArgs = new Object[1];
		String status;
		String groupName;

        // Starts with the not-available text, which stays only if the computed status matches no
        // case.
        status = Resource.getString("NOT_AVAILABLE");
		// The optimal and failed variants of each role print the same mode text, because only the
		// role bits matter here. DRIVE_REPLACED, set when the drive status value is 3, gets its
		// own text.
		switch (calculateDriveStatus(driveInfo))
		{
			case DRIVE_UNASSIGNED_OPTIMAL:
			case DRIVE_UNASSIGNED_FAILED:
				status = Resource.getString("UNASSIGNED");
				break;
			
			case DRIVE_HOTSPARE_STANDBY_OPTIMAL:
			case DRIVE_HOTSPARE_STANDBY_FAILED:
				status = Resource.getString("PROFILE_HOT_SPARE_STANDBY");
				break;
			
			case DRIVE_ASSIGNED_OPTIMAL:
			case DRIVE_ASSIGNED_FAILED:
				status = Resource.getString("ASSIGNED");
				break;
			
			case DRIVE_HOTSPARE_INUSE_OPTIMAL:
			case DRIVE_HOTSPARE_INUSE_FAILED:
				status = Resource.getString("PROFILE_HOT_SPARE_INUSE");
				break;
			
			case DRIVE_REPLACED:
				status = Resource.getString("REPLACED");
				break;
			
		    default:
		    	break;
	    }
		msgArgs[0] = status;
        addStringBuffer(createString("PROFILE_MODE", msgArgs), 2, profile);
        
        // A drive without a volume group shows the none text; otherwise the group's sequence
        // number is shown, for example "3".
        VolumeGroup volumeGroup = driveInfo.getVolumeGroupInfo();
        if (volumeGroup == null)
        {
            groupName = Resource.getString("NONE");
        }        
        else
        {
            groupName = Integer.toString(volumeGroup.getSequenceNum());
        }
		msgArgs[0] = groupName;
        addStringBuffer(createString("PROFILE_ASSOCIATED_GROUP", msgArgs), 2, profile);        
    }

    /**
     * Add any drive side transceivers for the drive minihub.
	 * @param minihubInfo the ComponentInfo object for the minihub.
	 * @param components array of ComponentInfo objects 
	 * @param profile the profile string buffer
     */
	private static void addDriveSideTranceivers(ComponentInfo minihubInfo,
      	ComponentInfo[] components, StringBuffer profile)
    {
        Object[] msgArgs = new Object[1];
		long unwriteableCapacity = 0;
        
        // Scans every component of the array, not only this tray, and keeps the transceivers whose
        // parent is this drive minihub.
        for (int j = 0; j < components.length; j++)
        {
			switch (components[j].getComponentData().getComponentType().getValue())
			{
				// Component type 8 reads GBIC data and type 9 reads SFP data. A transceiver is
				// shown only when its parent type is 1 and its parent reference equals this
				// minihub's reference.
				case 8:
					GBICInfo gbic = components[j].getComponentData().getGbic();
					if (gbic.getParentData().getGbicParentType().getValue() == 1)
					{
						//Show only the GBICs that have this minihub as a parent
						if (minihubInfo.getReference().equals(gbic.getParentData().getParentComponent()))
						{
                            addStringBuffer(createString("PROFILE_GBIC", null), 2, profile);

							msgArgs[0] = getComponentStatusString(components[j].getStatus().getValue());					
        					addStringBuffer(createString("PROFILE_GBIC_STATUS", msgArgs), 3, profile);
							msgArgs[0] = getGBICTypeString(gbic.getGbicType().getValue());
	                        addStringBuffer(createString("PROFILE_GBIC_TYPE", msgArgs), 3, profile);
						}
					}
					break;

                case 9:
					SFPInfo sfp = components[j].getComponentData().getSfp();
					if (sfp.getParentData().getSfpParentType().getValue() == 1)
					{
						//Show all SFPS only for this minihub
						if (minihubInfo.getReference().equals(sfp.getParentData().getParentComponent()))
						{
                            addStringBuffer(createString("PROFILE_SFP", null), 2, profile);

							msgArgs[0] = getComponentStatusString(components[j].getStatus().getValue());					
        					addStringBuffer(createString("PROFILE_SFP_STATUS", msgArgs), 3, profile);
        					
        					// Speed and transmission media are bit sums decoded by
        					// getSFPSpeedString and getSFPTransmissionTypeString. Link length,
        					// connector and transmitter type are single codes looked up by switch.
        					msgArgs[0] = getSFPSpeedString(sfp.getSfpTypeInfo().getSfpSpeed().getValue());
	                        addStringBuffer(createString("PROFILE_SFP_SPEED", msgArgs), 3, profile);
        					
        					msgArgs[0] = getSFPLinklengthString(sfp.getSfpTypeInfo().getSfpLinkLType().getValue());
	                        addStringBuffer(createString("PROFILE_SFP_LINK_LENGTH", msgArgs), 3, profile);

        					msgArgs[0] = getSFPConnectorTypeString(sfp.getSfpTypeInfo().getSfpConnectType().getValue());
	                        addStringBuffer(createString("PROFILE_SFP_CONNECTOR", msgArgs), 3, profile);
	                        
        					msgArgs[0] = getSFPTransmitterTypeString(sfp.getSfpTypeInfo().getSfpTransmitterType().getValue());
	                        addStringBuffer(createString("PROFILE_SFP_TRANSMITTER_TYPE", msgArgs), 3, profile);
        					
        					msgArgs[0] = getSFPTransmissionTypeString(sfp.getSfpTypeInfo().getSfpTransmissionMedia().getValue());
	                        addStringBuffer(createString("PROFILE_SFP_TRANSMISSION_MEDIA", msgArgs), 3, profile);
	                        
        					msgArgs[0] =  sfp.getSfpTypeInfo().getVendorName();
	                        addStringBuffer(createString("PROFILE_SFP_VENDOR_NAME", msgArgs), 3, profile);
	                        
        					// Each vendor OUI byte is passed to Convert.toHex, and the pieces are
        					// joined in byte order with no separator.
        					byte[] ioi = (byte[]) sfp.getSfpTypeInfo().getVendorOUI();
        					String ieeeCompanyId = "";
        					int i;
        					for (i = 0; i < ioi.length; i++)
        					{
        						ieeeCompanyId += Convert.toHex(ioi[i]);
        					}
        					
							msgArgs[0] = ieeeCompanyId;
	                        addStringBuffer(createString("PROFILE_SFP_VENDOR_IEEE_COMPANY_ID", msgArgs), 3, profile);
							
        					msgArgs[0] = sfp.getSfpTypeInfo().getVendorPN();
	                        addStringBuffer(createString("PROFILE_SFP_VENDOR_PART_NUMBER", msgArgs), 3, profile);
	                        	                        
        					msgArgs[0] = sfp.getSfpTypeInfo().getVendorRev();
	                        addStringBuffer(createString("PROFILE_SFP_VENDOR_REVISION", msgArgs), 3, profile);

        					msgArgs[0] = sfp.getSfpTypeInfo().getVendorSN();
	                        addStringBuffer(createString("PROFILE_SFP_VENDOR_SERIAL_NUMBER", msgArgs), 3, profile);
	                        
        					// The SFP date is in seconds. Values under 1000 are treated as absent.
        					// Other values are multiplied by 1000 for java.util.Date and formatted
        					// as a long date in GMT, so the printed day does not shift with the
        					// local time zone.
        					long sfpManfDate = sfp.getSfpTypeInfo().getManufacturerDate();
			
        					if (sfpManfDate < 1000)
        					{
        						msgArgs[0] = Resource.getString("NOT_AVAILABLE");
        					} 
        					else 
        					{				
        						java.text.DateFormat dateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG);
        						dateFormat.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));

        						msgArgs[0] = (Object) dateFormat.format(new java.util.Date(sfpManfDate * 1000));
        					}
        					addStringBuffer(createString("PROFILE_SFP_MANUFACTURE_DATE", msgArgs), 3, profile);
    					}
    				}
    				break;
    				
			    default:
					break;
            }
        }
    }

    /**
     * Add the ESM properties and associated GBICs.
	 * @param esmInfo the ComponentInfo object for the ESM
	 * @param components array of ComponentInfo objects
	 * @param arrayInfo the StorageArrayInfo object
	 * @param profile the profile string buffer
     */
	private static void addEsmInfo(ComponentInfo esmInfo,
      	ComponentInfo[] components, StorageArrayInfo arrayInfo, 
		StringBuffer profile)
    {
        Object[] msgArgs = new Object[1];
        
        // ESM properties mix StringBuffer and String entries. Each entry is therefore copied into
        // a new StringBuffer through toString before addStringBuffer indents it. The first entry,
        // the ESM heading, goes at indent 2 and the rest at 3.
        Vector properties = getESMProperties(esmInfo, arrayInfo);
        for (int i = 0; i < properties.size(); i++)
        {        
            if (i == 0)
            {
				addStringBuffer(new StringBuffer(properties.elementAt(i).toString()), 2, profile);
			}
			else
			{
				addStringBuffer(new StringBuffer(properties.elementAt(i).toString()), 3, profile);
			}
		}
		// The entries have already been appended, so the vector is emptied before the GBIC scan.
		properties.removeAllElements();

		// Same parent test as for minihubs: GBICs with parent type 1 whose parent reference is
		// this ESM print one level below the ESM lines.
		for (int j = 0; j < components.length; j++)
		{
		    switch (components[j].getComponentData().getComponentType().getValue())
		    {
				case 8:
					GBICInfo gbic = components[j].getComponentData().getGbic();
					if (gbic.getParentData().getGbicParentType().getValue() == 1)
					{
						//Show this gbic only if it corresponds to this esm
						if (esmInfo.getReference().equals(gbic.getParentData().getParentComponent()))
						{
					        addStringBuffer(createString("PROFILE_GBIC", null), 3, profile);

							msgArgs[0] = getComponentStatusString(components[j].getStatus().getValue());					
							addStringBuffer(createString("PROFILE_GBIC_STATUS", msgArgs), 4, profile);
							msgArgs[0] = getGBICTypeString(gbic.getGbicType().getValue());
							addStringBuffer(createString("PROFILE_GBIC_TYPE", msgArgs), 4, profile);						
						}
					}
				    break;
			}
		}
	}

    /**
     * Add the GBICs for the controller
	 * @param gbicInfo the ComponentInfo object for the gbic
	 * @param profile the profile string buffer
     */
	private static void addGbicInfo(ComponentInfo gbicInfo, StringBuffer profile, StorageArrayInfo arrayInfo)
    {
        Object[] msgArgs = new Object[1];
        
        GBICInfo gbic = gbicInfo.getComponentData().getGbic();
        // Only GBICs whose parent type is 2 print here. Parent type 1 GBICs appear under their ESM
        // or minihub instead, so a GBIC of that kind adds nothing from this method.
        if (gbic.getParentData().getGbicParentType().getValue() == 2)
        {
			ControllerGBICInfo gbicData = gbic.getParentData().getControllerGBICInfo();
			addStringBuffer(createString("PROFILE_GBIC", null), 2, profile);
			msgArgs[0] = getComponentStatusString(gbicInfo.getStatus().getValue());						
			addStringBuffer(createString("PROFILE_GBIC_STATUS", msgArgs), 3, profile);
			msgArgs[0] = getGBICTypeString(gbic.getGbicType().getValue());
			addStringBuffer(createString("PROFILE_GBIC_TYPE", msgArgs), 3, profile);				
			// The controller is resolved from the GBIC's parent reference to get its slot name.
			// Controller GBIC type 1 uses the host GBIC key; any other value uses the drive GBIC
			// key.
			msgArgs[0] = arrayInfo.getControllerInfoFor(gbicData.getParentController()).getControllerSlotName();
			if (gbicData.getControllerGBICType().getValue() == 1)
			{
				addStringBuffer(createString("TRAY_COMPONENTS_CONTROLLER_HOST_GBIC", msgArgs), 3, profile);
			}
			else
			{				
				addStringBuffer(createString("TRAY_COMPONENTS_CONTROLLER_DRIVE_GBIC", msgArgs), 3, profile);					
			}
		}
	}

    /**
     * Add all the volume groups in the storage array and populate
     * an array of all volumes in the storage array.
	 * @param groups Vector of VolumeGroup objects
	 * @param volumes Vector of VolumeInfo objects
	 * @param info the StorageArrayInfo object
	 * @param profile the profile string buffer
     */
    private void addGroupInfo(Vector groups, Vector volumes, StorageArrayInfo info, StringBuffer profile)
    {
        Object[] msgArgs = new Object[1];
        Object[] groupNodeMsgArgs = new Object[2];
        String owner = "";
        StringBuffer ownerBuf = null;
        
        String itemCapacity = "0";
        
        /* Sort the volume group list */
        boolean groupsChanged = true;
		
    	// Bubble sort of the groups by sequence number. The groups vector belongs to the caller,
    	// so the new order persists after return.
    	while (groupsChanged == true)
	    {
	    	groupsChanged = false;
			for (int i = 0; i < groups.size() - 1; i++)
			{
				VolumeGroup firstGroup = (VolumeGroupInfo)groups.elementAt(i);
				VolumeGroup secondGroup = (VolumeGroupInfo)groups.elementAt(i+1);
   				
   				if (firstGroup.getSequenceNum() > secondGroup.getSequenceNum())
   				{
   					groups.removeElementAt(i);
   					groups.insertElementAt(firstGroup, i+1);
   					groupsChanged = true;
   				}
			} 
    	}    	

        addStringBuffer(createString("PROFILE_VOLUME_GROUPS", null), 0, profile);
        for (int i = 0; i < groups.size(); i++)
        {
            VolumeGroup group = (VolumeGroupInfo)groups.elementAt(i);               
			// Resets the owner list for each group, so owners from the previous group do not carry
			// over.
			if (ownerBuf != null)
			{
				ownerBuf = null;
			}
			// Group heading arguments are the sequence number and the RAID level value, both
			// passed to MessageFormat as Integers.
			groupNodeMsgArgs[0] = new Integer(group.getSequenceNum());
			groupNodeMsgArgs[1] = new Integer(group.getRaidLevel().getValue());
            addStringBuffer(createString("TREE_NODE_VOLUME_GROUP", groupNodeMsgArgs), 1, profile);

			/* CONTINUE STATUS AREA */
			if (group.getOffline())
			{
				msgArgs[0] = Resource.getString("OFFLINE");
			}
			else
			{
				msgArgs[0] = Resource.getString("ONLINE");
			}
            addStringBuffer(createString("PROFILE_STATUS", msgArgs), 2, profile);

			/* CONTINUE OWNER AREA */				
			VolumeInfo[] volumeInfos = info.getVolumeInfosInVolGroup(group.getVolumeGroupRef());
			
			for (int k = 0; k < volumeInfos.length; k++)
			{
				String currentOwnerStr = volumeInfos[k].getCurrentManagerInfo().getControllerSlotName();

                /*
                 * Collect the distinct owning controller slots (A and/or B).
                 */
                if (currentOwnerStr.equals("A"))
                {
                	if (ownerBuf == null)
                	{
                		ownerBuf = new StringBuffer(currentOwnerStr);
                	}
                	else if (ownerBuf.toString().lastIndexOf(currentOwnerStr) < 0)
                	{
						msgArgs[0] = currentOwnerStr;
            			ownerBuf.append(MessageFormat.format((SamResource.getString("COMMA_SPACE_ARG")), msgArgs));
                	}
                }
                else if (currentOwnerStr.equals("B"))
                {
                	if (ownerBuf == null)
                	{
                		ownerBuf = new StringBuffer(currentOwnerStr);
                	}
                	else if (ownerBuf.toString().lastIndexOf(currentOwnerStr) < 0)
                	{
						msgArgs[0] = currentOwnerStr;
            			ownerBuf.append(MessageFormat.format((SamResource.getString("COMMA_SPACE_ARG")), msgArgs));
                	}                	
                }
			}
			msgArgs[0] = (ownerBuf != null) ? ownerBuf.toString() : Resource.getString("NONE");

			StringBuffer ownerString = createString("PROFILE_GROUP_OWNER", msgArgs);
            addStringBuffer(ownerString, 2, profile);

			/* CONTINUE VOLUME INFO AREA -- VOLUME AND FREE CAPACITY */
			Vector sortedVolumeList = new Vector(0);

			// Volumes and free extents of the group are merged into one list, so the section shows
			// the group's space in on-disk order.
			volumeInfos = info.getVolumeInfosInVolGroup(group.getVolumeGroupRef());
			FreeExtentInfo[] freeExtentInfos = info.getFreeExtentInfosInVolGroup(group.getVolumeGroupRef());
			
			for (int k = 0; k < volumeInfos.length; k++)
			{
				sortedVolumeList.addElement(volumeInfos[k]);
			}

			for (int k = 0; k < freeExtentInfos.length; k++)
			{
				sortedVolumeList.addElement(freeExtentInfos[k]);
			}
			
			/*
			 * Sort the volume list by sector offset.
			 */
			boolean volumesChanged = true;
			long size1 = -1;
			long size2 = -1;
			
    		// Bubble sort by sector offset over the mixed list; each element is read as a
    		// VolumeInfo or a FreeExtentInfo to get its offset. For example, offsets 2048, 0, 1024
    		// end as 0, 1024, 2048.
    		while (volumesChanged == true)
	    	{
	    		volumesChanged = false;
				for (int k = 0; k < sortedVolumeList.size() - 1; k++)
				{
					Object firstVolume = sortedVolumeList.elementAt(k);
					Object secondVolume = sortedVolumeList.elementAt(k+1);
					
					if (firstVolume instanceof VolumeInfo)
					{
				    	size1 = ((VolumeInfo)firstVolume).getSectorOffset();
				    }
				    else if (firstVolume instanceof FreeExtentInfo)
				    {
				    	size1 = ((FreeExtentInfo)firstVolume).getSectorOffset();
				    }

					if (secondVolume instanceof VolumeInfo)
					{
				    	size2 = ((VolumeInfo)secondVolume).getSectorOffset();
				    }
				    else if (secondVolume instanceof FreeExtentInfo)
				    {
				    	size2 = ((FreeExtentInfo)secondVolume).getSectorOffset();
				    }

   					if (size1 > size2)
   					{
   						sortedVolumeList.removeElementAt(k);
   						sortedVolumeList.insertElementAt(firstVolume, k+1);
   						volumesChanged = true;
   					}
     			} 
            }

			// Each volume is also appended to the caller's volumes vector here. addVolumeInfo
			// therefore later lists volumes group by group in this same offset order. Free extents
			// print only their raw capacity.
			while (sortedVolumeList.size() > 0)
			{
				Object volOrFreeCap = sortedVolumeList.elementAt(0);
				sortedVolumeList.removeElementAt(0);
            	if (volOrFreeCap instanceof VolumeInfo)
            	{
					VolumeInfo vol = (VolumeInfo)volOrFreeCap;
					volumes.addElement(volOrFreeCap);
					groupNodeMsgArgs[0] = vol.getUserAssignedLabel();
	                groupNodeMsgArgs[1] = Resource.createCapacityString(vol.getCapacity());
            	    ownerString = createString("TREE_NODE_VOLUME", groupNodeMsgArgs);
            	}
            	else if (volOrFreeCap instanceof FreeExtentInfo)
            	{
                	msgArgs[0] = Resource.createCapacityString(((FreeExtentInfo)volOrFreeCap).getRawCapacity());
            	    ownerString = createString("TREE_NODE_FREE_CAPACITY", msgArgs);
            	}
                addStringBuffer(ownerString, 2, profile);
			}            
            // A blank line closes each group, and another closes the whole section.
            profile.append(m_NewLine);
        }
        profile.append(m_NewLine);
    }

    /**
     * Add the nodes for the host and all the host ports defined in the controller
     * which are not part of any cluster.
	 * @param hostInfo the HostInfo object
	 * @param hostPortInfos array of HostPortInfo objects
	 * @param profile the profile string buffer
	 * @param topLevel flag for a top level entry
	 * @param indentLevel number of spaces to indent
	 * @param msgArgs array of message arguments
	 * @param hostPortTypeLabels array of portTypeLabels
     */
    private void addHost(HostInfo hostInfo, HostPortInfo[] hostPortInfos, StringBuffer profile,
    			boolean topLevel, int indentLevel, Object[] msgArgs, String[] hostPortTypeLabels)
    {
        // A separate three-element array holds the port label, identifier and type text, so the
        // caller's msgArgs keeps only the host label.
        Object[] hostPortNodeMsgArgs = new Object[3];
        
        msgArgs[0] = hostInfo.getHostLabel();
        if (topLevel)
        {        	
        	addStringBuffer(createString("PROFILE_HOST_TOPLEVEL", msgArgs), indentLevel, profile);
        } 
        else
        {
            addStringBuffer(createString("PROFILE_HOST", msgArgs), indentLevel, profile);
        }
        
       	for (int i = 0; i < hostPortInfos.length; i++)
   		{
   			// Ports are matched to the host by reference identity.
   			if (hostPortInfos[i].getHostInfo() == hostInfo)
   			{
				hostPortNodeMsgArgs[0] = hostPortInfos[i].getHostPortLabel();
   				hostPortNodeMsgArgs[1] = hostPortInfos[i].getHostPortIdentifier();

   				// The port's type index selects a translated label from hostPortTypeLabels. An
   				// index at or past the end of the array shows the not-available text.
   				if (hostPortInfos[i].getHostPortTypeIndex() < hostPortTypeLabels.length)
   				{
   					hostPortNodeMsgArgs[2] = hostPortTypeLabels[hostPortInfos[i].getHostPortTypeIndex()];
   				}
   				else
   				{
   					hostPortNodeMsgArgs[2] = Resource.getString("NOT_AVAILABLE");
   				}
   				addStringBuffer(createString("PROFILE_HOSTPORT", hostPortNodeMsgArgs), indentLevel + 1, profile);   
	   		}
   		}
    }    

    /**
     * Add all the information about each minihub for the controller.
     * @param minihubInfo the minihub info object
     * @param componentStatusValue the status of the minihub
     * @param components array of ComponentInfo objects
     * @param tray the TrayInfo object
     * @param profile the profile string buffer
     */
	private static void addMiniHubInfo(ComponentInfo minihubInfo, int componentStatusValue,
    	ComponentInfo[] components, TrayInfo tray, StringBuffer profile, StorageArrayInfo arrayInfo)
    {
        Object[] msgArgs = new Object[1];
        Object[] twoMsgArgs = new Object[2];
        
        MinihubInfo minihub = minihubInfo.getComponentData().getMinihub();

		// Minihub type 1 prints as a host minihub spliced in at insertPoint. Every other type is
		// appended in place as a drive minihub, followed by its drive-side transceivers.
		if (minihub.getMinihubData().getMinihubType().getValue() == 1)
		{
			// The location line combines the parent controller's slot name with the minihub
			// channel.
			twoMsgArgs[0] = arrayInfo.getControllerInfoFor(minihub.getMinihubData().getParentController()).getControllerSlotName();
	        twoMsgArgs[1] = Integer.toString(minihub.getChannel());
			
			msgArgs[0] = getComponentStatusString(minihubInfo.getStatus().getValue());

			// The first host minihub of a tray fixes insertPoint at the current end of the
			// profile. Later host minihubs continue from where the previous insert stopped. All
			// host minihub blocks therefore stay together in arrival order, even when drive
			// minihubs are appended after them.
			if (hostMinihubFoundBefore == false)
			{
				insertPoint = profile.length();
				hostMinihubFoundBefore = true;
			}
            // Each host minihub line goes through insertStringBuffer, which writes it at
            // insertPoint and then advances insertPoint.
            insertStringBuffer(createString("PROFILE_HOST_MINIHUB", null), 1, profile);

			insertStringBuffer(createString("PROFILE_HOST_MINIHUB_STATUS", msgArgs), 2, profile);
			insertStringBuffer(createString("PROFILE_HOST_MINIHUB_LOCATION", twoMsgArgs), 2, profile);
			msgArgs[0] = getMinihubSpeedString(minihub.getMinihubSpeed().getValue());
			insertStringBuffer(createString("PROFILE_HOST_MINIHUB_SPEED", msgArgs), 2, profile);

			insertHostSideTranceivers(minihubInfo, components, profile);
		} 
		else 
		{
            // Drive minihubs append normally, so they appear in component order at the current end
            // of the profile.
            addStringBuffer(createString("PROFILE_DRIVE_MINIHUB", null), 1, profile);

			msgArgs[0] = getComponentStatusString(minihubInfo.getStatus().getValue());
			addStringBuffer(createString("PROFILE_DRIVE_MINIHUB_STATUS", msgArgs), 2, profile);

			msgArgs[0] = Integer.toString(minihub.getChannel());
			addStringBuffer(createString("PROFILE_DRIVE_MINIHUB_LOCATION", msgArgs), 2, profile);

			msgArgs[0] = getMinihubSpeedString(minihub.getMinihubSpeed().getValue());
			addStringBuffer(createString("PROFILE_DRIVE_MINIHUB_SPEED", msgArgs), 2, profile);

			addDriveSideTranceivers(minihubInfo, components, profile);
      	}
    }
                
    /**
     * Display the host nodes and each host port for each defined cluster.
     */
    private void addPartitionInfo(ClusterInfo[] clusterInfos, HostInfo[] hostInfos,
  			HostPortInfo[] hostPortInfos, LunMappingInfo[] lunMappingInfos,
  			StringBuffer profile, UserAssignedLabel[] hostPortTypeLabels,
  			boolean anyPartitionsFeatureEnabled, int maxResourcePerHostCount,
  			int definedPartitionCount)
    {
        Object[] msgArgs = new Object[3];
        String[] portTypeLabels;
        
        // Builds display labels from the array's host port types: each is translated and trimmed,
        // and a blank result becomes the default host port type text. With no types, the table
        // still gets one default entry at index 0.
        if (hostPortTypeLabels.length > 0)
        {
            portTypeLabels = new String[hostPortTypeLabels.length];
            for (int i = 0; i < hostPortTypeLabels.length; i++)
            {
				portTypeLabels[i] = HostTypeLabelTranslator.getTranslatedLabel((hostPortTypeLabels[i].getValue())).trim();
				if (portTypeLabels[i].length() == 0)
				{
					portTypeLabels[i] = Resource.getString("PROFILE_DEFAULT_HOSTPORT_TYPE");
				}
            }
        }
        else
        {
			portTypeLabels = new String[1];
			portTypeLabels[0] = Resource.getString("PROFILE_DEFAULT_HOSTPORT_TYPE");        	
        }
        
        // The section heading depends on whether any partitions feature is enabled; the listing
        // below is the same either way.
        if (anyPartitionsFeatureEnabled)
        {
	    	addStringBuffer(createString("PROFILE_PARTITIONS", null), 0, profile);
	    }
    	else
        {
	    	addStringBuffer(createString("PROFILE_PARTITIONS_DISABLED", null), 0, profile);
	    }
		addStringBuffer(createString("PROFILE_TOPOLOGY", null), 1, profile);
        // Two passes over the topology. The first prints a default node and nests the
        // array-controlled clusters and hosts beneath it. The second prints the clusters and hosts
        // that are not array-controlled at top level.
        addTopologyFamily(clusterInfos, hostInfos, hostPortInfos, profile, true, 2, portTypeLabels);
       	addTopologyFamily(clusterInfos, hostInfos, hostPortInfos, profile, false, 2, portTypeLabels);

        profile.append(m_NewLine);        

        // The mappings heading takes the maximum per-host count and the defined partition count.
        // The third slot is cleared before it is reused for each mapping's target.
        msgArgs[0] = new Integer(maxResourcePerHostCount);
        msgArgs[1] = new Integer(definedPartitionCount);
        msgArgs[2] = null;

        addStringBuffer(createString("PROFILE_MAPPINGS", msgArgs), 1, profile);

        // Loop through mappings
        for (int i = 0; i < lunMappingInfos.length; i++)
        {
            // The mapped object's name comes from its volume label, or from the access volume text
            // when the mapping targets the access volume.
            if (lunMappingInfos[i].getVolumeInfo() != null)
            {
                msgArgs[0] = lunMappingInfos[i].getVolumeInfo().getUserAssignedLabel();
            }
            else if (lunMappingInfos[i].getAccessVolumeInfo() != null)
            {
                msgArgs[0] = Resource.getString("PROFILE_LUN_MAPPING_ACCESS_VOLUME");
            }
            
            // The LUN goes through String.valueOf, so it prints without the digit grouping
            // MessageFormat would add to a number.
            msgArgs[1] = String.valueOf(lunMappingInfos[i].getLun());

            // A mapping with no topology element belongs to the default cluster. Otherwise the
            // element's runtime class picks the cluster or host key and supplies its label. An
            // element of any other class prints nothing.
            if (lunMappingInfos[i].getTopologyElement() == null)
            {
                msgArgs[2] = null;
                addStringBuffer(createString("PROFILE_LUN_MAPPING_DEFAULT_CLUSTER", msgArgs), 2, profile);
            }
            else if (lunMappingInfos[i].getTopologyElement() instanceof ClusterInfo)
            {
                msgArgs[2] = ((ClusterInfo) lunMappingInfos[i].getTopologyElement()).getClusterLabel();
                addStringBuffer(createString("PROFILE_LUN_MAPPING_CLUSTER", msgArgs), 2, profile);
            }
            else if (lunMappingInfos[i].getTopologyElement() instanceof HostInfo)
            {
                msgArgs[2] = ((HostInfo) lunMappingInfos[i].getTopologyElement()).getHostLabel();
                addStringBuffer(createString("PROFILE_LUN_MAPPING_HOST", msgArgs), 2, profile);
            }
		}
        
        profile.append(m_NewLine);
        
        addStringBuffer(createString("PROFILE_HOSTTYPE_TABLE_HEADER", null), 1, profile);
        // Host type table rows pair each index with its label, matching the indexes addHost uses
        // to look up port types.
        for (int i = 0; i < portTypeLabels.length; i++)
        {
            msgArgs[0] = new Integer(i);
            msgArgs[1] = portTypeLabels[i];
			addStringBuffer(createString("PROFILE_HOSTTYPE_TABLE_ENTRY", msgArgs), 2, profile);
        }
    }

	/**
	 * Add the string buffer to the profile buffer, followed by a newline
	 * and indented as necessary.
	 * @param str the StringBuffer object
	 * @param indent number of spaces to indent
	 * @param profile the profile string buffer
	 */
	private static void addStringBuffer(StringBuffer str, int indent, StringBuffer profile)
	{
	    // Prepends m_Indent once per level, so level 2 adds six spaces, then appends the platform
	    // newline. The passed buffer itself is changed, so every caller hands in a buffer that is
	    // not used again.
	    for (int i = 0; i < indent; i++)
		{
		    str.insert(0, m_Indent);
		}
	    str.append(m_NewLine);
	    profile.append(str);	
	}

	/**
	 * Add the summary section: controller, group, volume and drive counts,
	 * access volume, firmware and NVSRAM versions and cache settings.
	 */
	private void addSummaryInfo(StorageArrayInfo arrayInfo, ControllerInfo[] controllers,
			DriveInfo[] drives, int volumeCount, Vector groups, StringBuffer profile)
	{
	    Object[] msgArgs = new Object[1];
	    int count = 0;
	    
	    SAInfo saInfo = arrayInfo.getSaInfo();
	    SACache saCache = arrayInfo.getCache();
		
	    Object[] models = null;
	    Object[] trayGroups = null;
		
		// The header carries the array's user label and is followed by a blank line before the
		// summary heading.
		msgArgs[0] = arrayInfo.getUserAssignedLabel();
		addStringBuffer(createString("PROFILE_TEXT_HEADER", msgArgs), 0, profile);
		profile.append(m_NewLine);

		addStringBuffer(createString("PROFILE_SUMMARY", null), 0, profile);

        // Counts controllers whose status value is not 3, the same value the controller section
        // skips.
        int nActiveControllers = 0;
        for (int i = 0; i < controllers.length; i++)
        {
            if (controllers[i].getStatus().getValue() != 3)
            {
                nActiveControllers++;
            }
        }
        msgArgs[0] = Integer.toString(nActiveControllers);
		addStringBuffer(createString("PROFILE_NUM_CONTROLLERS", msgArgs), 1, profile);

        // Counts distinct volume groups reached from present drives and appends each new one to
        // the groups vector. Since getProfileString passes an empty vector, the count equals the
        // vector's size. addGroupInfo later lists exactly these groups.
        count = 0;
        for (int i = 0; i < drives.length; i++)
        {
            if (drives[i].getRemoved())
            {
                continue;
            }
        
            VolumeGroup volumeGroup = drives[i].getVolumeGroupInfo();
            if (volumeGroup != null)
            {
                // Vector.contains uses equals, so a group reported by several drives is added only
                // once.
                if (!groups.contains(volumeGroup))
                {
                    groups.addElement(volumeGroup);
                    count++;
                }
            }
        }
		msgArgs[0] = Integer.toString(count);
		addStringBuffer(createString("PROFILE_NUM_GROUPS", msgArgs), 1, profile);
		msgArgs[0] = Integer.toString(volumeCount);
		addStringBuffer(createString("PROFILE_NUM_VOLUMES", msgArgs), 1, profile);
		
        // The drive count excludes removed drives but, unlike the drive section, includes drives
        // that lack a physical location.
        count = 0;
        for (int i = 0; i < drives.length; i++)
        {
            if (drives[i].getRemoved() == false)
            {
                count++;
            }
        }        
		msgArgs[0] = Integer.toString(count);		
		addStringBuffer(createString("PROFILE_NUM_DRIVES", msgArgs), 1, profile);

		// With the access volume enabled, the LUNs mapped to it are gathered, sorted in ascending
		// order and joined with commas.
		if (arrayInfo.getAccessVolume().getEnabled())
		{
			LunMappingInfo[] accessVolLuns = arrayInfo.getLunMappingInfos();
			
			// accessLuns is sized for every mapping but only its first count slots are filled,
			// which is why the sort and the join stop at count.
			Integer[] accessLuns = new Integer[accessVolLuns.length];
			msgArgs[0] = new StringBuffer("");
			count = 0;
			
			for (int i = 0; i < accessVolLuns.length; i++)
			{
				if ((accessVolLuns[i]).getAccessVolumeInfo() != null)
				{
					accessLuns[count] = new Integer(accessVolLuns[i].getLun());
					count++;
				}
			}
			
			// The comparator returns the difference of the two values, so smaller LUNs sort first.
			StringSorter.sortArraySubset(accessLuns, 0, count, new CompareInterface()
			{
				public int compareObjects(Object object1, Object object2)
				{
					Integer int1 = (Integer) object1;
					Integer int2 = (Integer) object2;
					return (int1.intValue() - int2.intValue());
				}
			});

			for (int i = 0; i < count; i++)
			{
				((StringBuffer) msgArgs[0]).append(accessLuns[i]);
				((StringBuffer) msgArgs[0]).append(",");
			}

			StringBuffer accessVol;
			
			// The trailing comma becomes a space, so LUNs 31 and 7 give "7,31 ". With no LUN
			// mapped to the access volume, the none key and text are used instead.
			if (count != 0)
			{
				// Replace the trailing comma with a space
				((StringBuffer) msgArgs[0]).setCharAt(((StringBuffer) msgArgs[0]).length() - 1, ' ');
				accessVol = (StringBuffer) createString("PROFILE_ACCCESS_VOLUME", msgArgs);
			}
			else
			{
				msgArgs[0] = Resource.getString("NONE");
				accessVol = (StringBuffer) createString("PROFILE_ACCCESS_VOLUME_NONE", msgArgs);
			}
			addStringBuffer(accessVol, 1, profile);
		}
		else
		{
			msgArgs[0] = Resource.getString("NONE");
			addStringBuffer(createString("PROFILE_ACCCESS_VOLUME_NONE", msgArgs), 1, profile);
		}

		StringBuffer fwVersion;
		// Firmware text is the prefix, then a space only when the prefix is non-empty, then the
		// dotted version from convertVersionToString.
		fwVersion = new StringBuffer(saInfo.getFwPrefix());
		if (fwVersion.length() > 0)
		{
			fwVersion.append(" ");
		}
		fwVersion.append(convertVersionToString(saInfo.getFwVersion()));
		
		msgArgs[0] = fwVersion.toString();
        addStringBuffer(createString("PROFILE_FIRMWARE_VERSION", msgArgs), 1, profile);

        // An empty NVSRAM version shows the not-available text.
        if (saInfo.getNvsramVersion().length() == 0)
        {
            msgArgs[0] = Resource.getString("NOT_AVAILABLE");
        }
        else
        {
            msgArgs[0] = saInfo.getNvsramVersion();
        }
        addStringBuffer(createString("PROFILE_NVSRAM_VERSION", msgArgs), 1, profile);

		msgArgs[0] = Integer.toString(saCache.getDemandFlushThreshold());
        addStringBuffer(createString("PROFILE_START_CACHE_FLUSH", msgArgs), 1, profile);
		msgArgs[0] = Integer.toString(saCache.getDemandFlushAmount());
        addStringBuffer(createString("PROFILE_STOP_CACHE_FLUSH", msgArgs), 1, profile);
		// Cache block size is divided by 1024 with integer division, so 4096 prints as 4 and 512
		// prints as 0.
		msgArgs[0] = Integer.toString(saCache.getCacheBlkSize() / 1024);
        addStringBuffer(createString("PROFILE_SA_CACHE_BLOCK_SIZE", msgArgs), 1, profile);
		// A media scan period of 0 prints as disabled; any other value prints as the number.
		if (arrayInfo.getMediaScanPeriod() == 0)
		{
			msgArgs[0] = Resource.getString("DISABLED");					
		}
		else
		{
			msgArgs[0] = Integer.toString(arrayInfo.getMediaScanPeriod());
		}
        addStringBuffer(createString("PROFILE_SA_MEDIA_SCAN_DURATION", msgArgs), 1, profile);
		
		// Capability 5 decides whether the PROFILE_SA_AVT line reads enabled or disabled.
		if (arrayInfo.isCapabilityEnabled(5))
		{
	        msgArgs[0] = Resource.getString("ENABLED");
		}
		else
		{
	        msgArgs[0] = Resource.getString("DISABLED");
	    }
        addStringBuffer(createString("PROFILE_SA_AVT", msgArgs), 1, profile);
		
        profile.append(m_NewLine);
	}
    
	/**
	 * Add all topology nodes, both with and without a default cluster.
	 * @param clusterInfos array of ClusterInfo objects
	 * @param hostInfos array of HostInfo objects
	 * @param hostPortInfos array of HostPortInfo objects
	 * @param profile the profile string buffer
	 * @param topLevel flag for a top level entry
	 * @param indentLevel number of spaces to indent
	 * @param hostPortTypeLabels array of portTypeLabels
     */
    private void addTopologyFamily(ClusterInfo[] clusterInfos, HostInfo[] hostInfos, 
    				HostPortInfo[] hostPortInfos, StringBuffer profile,
    				boolean topLevel, int indentLevel, String[] hostPortTypeLabels)
	{
        Object[] msgArgs = new Object[1];
        int i, j;
        
		// In the first pass the default node is printed and indentLevel is raised, so everything
		// below nests one level under it.
		if (topLevel)
        {
        	//Display a default node
        	addStringBuffer(createString("PROFILE_DEFAULT_CLUSTER", null), indentLevel, profile);
        	indentLevel++;
        }

       	for (i = 0, j = 0; i < clusterInfos.length; i++)
   		{
   			// A cluster is taken in this pass when its array-controlled flag equals topLevel, and
   			// addCluster receives the opposite flag. Clusters under the default node therefore use
   			// the nested key, and the rest use the top-level key.
   			if (clusterInfos[i].getIsSAControlled() == topLevel)
   			{
		       	addCluster(clusterInfos[i], hostInfos, hostPortInfos, profile, !topLevel,
		       									indentLevel, msgArgs, hostPortTypeLabels);
			}
		}       
       	
       	for (i = 0; i < hostInfos.length; i++)
   		{
   			// Only hosts without a cluster are listed directly here; hosts in a cluster were
   			// already printed by addCluster.
   			if ((hostInfos[i].getIsSAControlled() == topLevel) && (hostInfos[i].getClusterInfo() == null))
   			{
		       	addHost(hostInfos[i], hostPortInfos, profile, !topLevel,
		       									indentLevel, msgArgs, hostPortTypeLabels);
			}
		}       
	}

	/**
	 * Tray Profile Section.
	 */
	public static void addTrayInfo(TrayInfo trayInfo[], StorageArrayInfo arrayInfo, StringBuffer profile)
    {	
        addStringBuffer(createString("PROFILE_TRAYS", null), 0, profile);
        
        for (int i = 0; i < trayInfo.length; i++)
        {
            // Each tray gets its own block, followed by a blank line.
            appendTrayProfile(trayInfo[i], arrayInfo, profile);
            profile.append(m_NewLine);
        }
    }

    /**
     * Add the volume properties.
	 * @param volumes Vector of VolumeInfo objects
	 * @param profile the profile string buffer
     */
    private void addVolumeInfo(Vector volumes, StringBuffer profile)
    {
        Object[] msgArgs = new Object[1];
        String defaultVolGroupOwner = "";
		// LUN mappings are indexed by their VolumeInfo, so each volume finds its mapping in one
		// lookup. A volume with no mapping passes null to getVolumeBaseProperties. If two mappings
		// name the same volume, the later one wins.
		LunMappingInfo[] lunMappingInfos = m_Facade.getStorageArrayInfo().getLunMappingInfos();
        
        // Store LUN information for each volume
        Hashtable volumeLunTable = new Hashtable(volumes.size());
        if (lunMappingInfos != null)
        {
            for (int x = 0; x < lunMappingInfos.length; x++)
            {
                if (lunMappingInfos[x].getVolumeInfo() != null)
                {
                    volumeLunTable.put(lunMappingInfos[x].getVolumeInfo(), lunMappingInfos[x]);
                }
            }
        }
        
        addStringBuffer(createString("PROFILE_VOLUMES", null), 0, profile);
        
		// Drains the vector filled by addGroupInfo from the front. Volumes therefore print in
		// group order, then offset order, and the vector ends empty.
		while (volumes.isEmpty() == false)
		{
			VolumeInfo volumeInfo = (VolumeInfo)volumes.elementAt(0);
			volumes.removeElementAt(0);
        
            msgArgs[0] = volumeInfo.getUserAssignedLabel();
            addStringBuffer(createString("PROFILE_VOLUME", msgArgs), 1, profile);

			Vector properties = getVolumeBaseProperties(volumeInfo, (LunMappingInfo)volumeLunTable.get(volumeInfo));
			
	        while (properties.size() > 0)
	        {
	        	StringBuffer propertyBuffer = (StringBuffer) properties.elementAt(0);
	        	properties.removeElementAt(0);
	            addStringBuffer(propertyBuffer, 2, profile);
	        }
        
            VolumeGroup volumeGroup = volumeInfo.getVolumeGroupInfo();
            msgArgs[0] = new Integer(volumeGroup.getSequenceNum());
	        // The group line shows the group's sequence number, matching the headings in the group
	        // section.
	        addStringBuffer(createString("PROFILE_VOLUME_GROUP", msgArgs), 2, profile);
	        
			String workMarker;
			
			// Each cache and scan flag below is shown as the enabled or disabled text.
			if (volumeInfo.getCache().getReadCacheEnable())
			{
		       	workMarker = Resource.getString("ENABLED");
	        }
	        else
	        {
		       	workMarker = Resource.getString("DISABLED");
		    }
		    
	        msgArgs[0] = workMarker;
	        addStringBuffer(createString("PROFILE_VOL_READ_CACHE", msgArgs), 2, profile);

			if (volumeInfo.getCache().getWriteCacheEnable())
			{
		       	workMarker = Resource.getString("ENABLED");
	        }
	        else
	        {
		       	workMarker = Resource.getString("DISABLED");
		    }
		    
	        msgArgs[0] = workMarker;
	        addStringBuffer(createString("PROFILE_VOL_WRITE_CACHE", msgArgs), 2, profile);
	        
			if (volumeInfo.getCache().getMirrorEnable())
			{
	        	workMarker = Resource.getString("ENABLED");
	        }
	        else
	        {
		   		workMarker = Resource.getString("DISABLED");
		    }

	        msgArgs[0] = workMarker;
	        addStringBuffer(createString("PROFILE_VOL_CACHE_W_MIRROR", msgArgs), 2, profile);
	        
			if (volumeInfo.getCache().getCwob())
			{
	        	workMarker = Resource.getString("ENABLED");
	       	}
	       	else
	       	{
		       	workMarker = Resource.getString("DISABLED");
		    }

	    	msgArgs[0] = workMarker;
	        addStringBuffer(createString("PROFILE_VOL_CACHE_WO_BATTERY", msgArgs), 2, profile);
	        	
			/* select the string that matches cache flush modifier */
	    	msgArgs[0] = m_WriteCacheAfter[volumeInfo.getCache().getCacheFlushModifier().getValue()];
            // The flush text above comes from m_WriteCacheAfter indexed by the cache flush
            // modifier value; for example, value 5 gives "1.50".
            addStringBuffer(createString("PROFILE_VOL_FLUSH_WRITE", msgArgs), 2, profile);

            msgArgs[0] = Integer.toString(volumeInfo.getCache().getReadAheadMultiplier());
            // Read-ahead prints the raw multiplier number.
            addStringBuffer(createString("PROFILE_VOL_CACHE_READ_AHEAD", msgArgs), 2, profile);            

	    	if (volumeInfo.getMediaScan().getEnable())
	    	{
	        	workMarker = Resource.getString("ENABLED");
    	    }
    	    else
    	    {
		    	workMarker = Resource.getString("DISABLED");
		    }

	        msgArgs[0] = workMarker;
            addStringBuffer(createString("PROFILE_VOL_BACKGROUND_SCAN", msgArgs), 2, profile);

			if (volumeInfo.getMediaScan().getParityValidationEnable())
			{
	        	workMarker = Resource.getString("ENABLED");
    	    }
	    	else
	    	{
	        	workMarker = Resource.getString("DISABLED");
	    	}

	        msgArgs[0] = workMarker;
	        addStringBuffer(createString("PROFILE_VOL_SCAN_W_CHECK", msgArgs), 2, profile);
            // A blank line follows each volume, and another follows the section.
            profile.append(m_NewLine);
		}
        profile.append(m_NewLine);
    }
    
    /**
     * Add the properties for a tray.
     * @param trayInfo TrayInfo object
     * @param arrayInfo StorageArrayInfo object
     * @param profile the profile string buffer
     */
    public static void appendTrayProfile(TrayInfo trayInfo, StorageArrayInfo arrayInfo, StringBuffer profile)
    {    	
        Object[] msgArgs = new Object[1];
    	StringBuffer trayProfile;

		// Works on a sorted copy of every component in the array. Components of other trays are
		// skipped later by comparing tray references.
		ComponentInfo[] components = arrayInfo.getComponentInfos();
		ComponentInfo[] sortedComponents = new ComponentInfo[components.length];
	    java.text.DateFormat dateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG);
	    dateFormat.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
	    // Resets the static splice state, so the first host minihub found in this tray sets a
	    // fresh insertPoint.
	    insertPoint = 0;
	    hostMinihubFoundBefore = false;
	    
        for (int i = 0; i < components.length; i++)
        {
			sortedComponents[i] = components[i];
		}
		
    	boolean componentsChanged = true;
		
    	// Bubble sort by component type value. This groups the output by type in ascending order,
    	// following the switch below: fan status (1), batteries (2), power supply (3), thermal
    	// sensor (4), ESMs (5), UPS (6), minihubs (7) and GBICs (8).
    	while (componentsChanged == true)
	    {
	    	componentsChanged = false;
			for (int i = 0; i < sortedComponents.length - 1; i++)
			{
				if (sortedComponents[i].getComponentData().getComponentType().getValue() >
					sortedComponents[i+1].getComponentData().getComponentType().getValue())
   				{
   					ComponentInfo temp = sortedComponents[i];
   					sortedComponents[i] = sortedComponents[i+1];
   					sortedComponents[i+1] = temp;
   					componentsChanged = true;
   				}
			} 
    	}

        // A tray ID of -1 leaves the ID argument empty.
        if (trayInfo.getTrayId() == -1)
        {
            msgArgs[0] = "";
        }
        else
        {
        	msgArgs[0] = Integer.toString(trayInfo.getTrayId());
    	}

		// Tray type values 1 and 7 use the controller tray key with no ID. Values 2 and 6 use the
		// drive tray key. Values 3 and 4 have their own keys, and any other value uses the generic
		// key.
		switch (trayInfo.getType().getValue())
		{
		    case 1:
		    case 7:
		    	trayProfile = createString("PROFILE_CONTROLLER_TRAY", null);
		    	break;
		
		    case 2:
		    	trayProfile = createString("PROFILE_DRIVE_TRAY", msgArgs);
		    	break;
		
			case 3:
				trayProfile = createString("PROFILE_2772_TRAY", msgArgs);
				break;

		    case 4:
		    	trayProfile = createString("PROFILE_PCI_RAID_TRAY", msgArgs);
		    	break;
		    	
	    	case 6:
		    	trayProfile = createString("PROFILE_DRIVE_TRAY", msgArgs);
		    	break;
		    
		    default:
		    	trayProfile = createString("PROFILE_GENERIC_TRAY", msgArgs);
	    }

		addStringBuffer(trayProfile, 1, profile);

		if (trayInfo.getVendorName().length() > 0)
		{
		    msgArgs[0] = trayInfo.getVendorName();
	    }
	    else
	    {
		    msgArgs[0] = Resource.getString("NOT_AVAILABLE");
	    }
        addStringBuffer(createString("PROFILE_TRAY_VENDOR", msgArgs), 2, profile);

        if (trayInfo.getPartNumber().length() > 0)
        {
		    msgArgs[0] = trayInfo.getPartNumber();
		}
		else
		{
		    msgArgs[0] = Resource.getString("NOT_AVAILABLE");
		}
        addStringBuffer(createString("PROFILE_TRAY_PART_NUMBER", msgArgs), 2, profile);

        if (trayInfo.getSerialNumber().length() > 0)
        {
            msgArgs[0] = trayInfo.getSerialNumber();
        }
        else
        {
            msgArgs[0] = Resource.getString("NOT_AVAILABLE");
        }
        addStringBuffer(createString("PROFILE_SERIAL_NUMBER", msgArgs), 2, profile);

		// The tray date is in seconds. Only positive values are formatted, as a long GMT date
		// after multiplying by 1000.
		if (trayInfo.getManufacturerDate() > 0)
		{
		    msgArgs[0] = (Object) dateFormat.format(new java.util.Date(trayInfo.getManufacturerDate() * 1000));
	    } 
	    else 
	    {
		    msgArgs[0] = Resource.getString("NOT_AVAILABLE");
	    }
        addStringBuffer(createString("PROFILE_TRAY_DATE_CODE", msgArgs), 2, profile);

		if (trayInfo.getFruType().length() > 0)
		{
			msgArgs[0] = trayInfo.getFruType();
		} 
		else 
		{
			msgArgs[0] = Resource.getString("NOT_AVAILABLE");
		}
		addStringBuffer(createString("PROFILE_TRAY_FRU_TYPE", msgArgs), 2, profile);

		// The path redundancy line is shown only when isTrayLabelValid accepts the tray.
		if (isTrayLabelValid(trayInfo, arrayInfo) == true)
		{
		    if (trayInfo.getNonRedundantAccess() == true)
		    {
			    msgArgs[0] = Resource.getString("PATH_REDUNDANCY_LOST");
			}
			else
			{
			    msgArgs[0] = Resource.getString("OK");
			}
            addStringBuffer(createString("TRAY_PATH_REDUNDANCY", msgArgs), 2, profile);
		}

		// A tray ID conflict repeats the ID as an Integer argument.
		if (trayInfo.getTrayIDConflict() == true)
		{
			msgArgs[0] = new Integer(trayInfo.getTrayId());
            addStringBuffer(createString("PROFILE_TRAY_ID_CONFLICT", msgArgs), 2, profile);
		}

        for (int i = 0; i < sortedComponents.length; i++)
        {
			ManagementObjectReference trayRef = sortedComponents[i].getLocationInfo().getTrayInfo().getReference();

			/*
			 * Only display devices associated with this tray.
			 */
			if (trayInfo.getReference().equals(trayRef) == false)
			{
				continue;
			}

			// The status value is passed on to the status-only component types; the other types
			// read status themselves.
			int value = sortedComponents[i].getStatus().getValue();
			
			switch (sortedComponents[i].getComponentData().getComponentType().getValue())
			{
				case 1:
				    setComponentStatusText("FAN_STATUS", value, profile);
					break;
					
				case 2:
				    // Battery properties print their first line at indent 2 and the rest at 3.
				    Vector properties = getBatteryProperties(sortedComponents[i], arrayInfo);
					for (int j = 0; j < properties.size(); j++)
					{
						StringBuffer propertyBuffer = (StringBuffer) properties.elementAt(j);
						if (j == 0)
						{
							addStringBuffer(propertyBuffer, 2, profile);
						}
						else
						{
							addStringBuffer(propertyBuffer, 3, profile);
						}
					}
				    break;
				    
				case 3:
					setComponentStatusText("POWER_SUPPLY_STATUS", value, profile);
                    break;
                    
				case 4:
				    setComponentStatusText("THERMAL_SENSOR_STATUS", value, profile);
                    break;
                    
				case 5:
				    // ESMs and minihubs receive the full sorted array, so they can find their
				    // child transceivers anywhere in it.
				    addEsmInfo(sortedComponents[i], sortedComponents, arrayInfo, profile);
                    break;
                    
                case 6:
				    setComponentStatusText("UPS_STATUS", value, profile);
                    break;
                    
				case 7:
					addMiniHubInfo(sortedComponents[i], value, sortedComponents,
									trayInfo, profile, arrayInfo);
						
					break;

				case 8:
				    // Every GBIC in the tray reaches addGbicInfo, which prints only the ones whose
				    // parent is a controller.
				    addGbicInfo(sortedComponents[i], profile, arrayInfo);
                    break;

			    default:
			        break;
			}
        }
    }    

	/**
	 * Method to calculate the drives status.
	 * @param driveInfo the DriveInfo object
	 * @return drivestatus value for the drive
	 */
	public static byte calculateDriveStatus(DriveInfo driveInfo)
	{
		// Builds the status from bits: group membership adds DRIVE_ASSIGNED, hot spare adds
		// DRIVE_HOTSPARE, and status value 1 adds DRIVE_OPTIMAL. Status value 3 overrides all of
		// them with DRIVE_REPLACED. For example, a hot spare with no group and status 1 gives 0x02
		// | 0x01 = DRIVE_HOTSPARE_STANDBY_OPTIMAL.
		byte driveStatus = 0;

        if (driveInfo.getVolumeGroupInfo() != null)
        {
			driveStatus |= DRIVE_ASSIGNED;
		}

		if (driveInfo.getHotSpare())
		{
			driveStatus |= DRIVE_HOTSPARE;
		}

		switch (driveInfo.getStatus().getValue())
		{
			case 1:
				driveStatus |= DRIVE_OPTIMAL;
				break;

			case 3:
				driveStatus = DRIVE_REPLACED;
				break;

			default:
				break;
		}
		return driveStatus;
	}

	/**
	 * Convert an integer to dotteded ip representation.
	 * @param ipAddress the integer value of the ip address
	 * @return String dotteded version of the ip address.
	 */
	private static String convertIPAddress(int ipAddress)
    {
    	StringBuffer ipAddressString = new StringBuffer();
	    ipAddressString.append(Integer.toString((ipAddress >> 24) & 0xFF));
		ipAddressString.append(".");
		ipAddressString.append(Integer.toString(((ipAddress << 8) >> 24) & 0xFF));
		ipAddressString.append(".");
		ipAddressString.append(Integer.toString(((ipAddress << 16) >> 24) & 0xFF));
		ipAddressString.append(".");
		ipAddressString.append(Integer.toString(((ipAddress << 24) >> 24) & 0xFF));
	    return ipAddressString.toString();
    }
    
	/**
	 * Format a version byte array as dot-separated fields of at least two digits.
	 */
	private String convertVersionToString(byte[] version)
	{
		String versionStr = "";
        NumberFormat formatter = NumberFormat.getInstance();
        formatter.setMinimumIntegerDigits(2);
		
		boolean firstTime = true;
		for (int i = 0; i < version.length; ++i)
		{
			if (!firstTime)
			{
				versionStr += ".";
			}
			firstTime = false;
			versionStr += formatter.format(version[i]);
		}
		return versionStr;
	}

	/**
	 * Convert a world wide name to an upper case hex string.
	 * @param wwName the world wide name bytes, may be null
	 */
	public static String convertWWNameToString(byte[] wwName)
	{
		String wwNameString = "";

        if (wwName == null)
        {
        	return wwNameString;
        }
        
		// Each byte yields two hex digits, the upper four bits first, so 0x5A then 0x03 give
		// "5A03" after the final uppercase.
		for (int i = 0; i < wwName.length; ++i)
		{
			int low_order_bits = (wwName[i] & 0xF0) >> 4;
		    wwNameString += Integer.toString(low_order_bits,16);
	
			int hi_order_bits = wwName[i] & 0x0F;
		    wwNameString += Integer.toString(hi_order_bits,16);
   		}
   		return wwNameString.toUpperCase();
	}
	
	/**
	 * Method to create the string.
	 * @param key the resource string key for the MessageFormat.format call
	 * @param msgArgs array of message arguments or null
	 * @return StringBuffer object containing the built string
	 */
	private static StringBuffer createString(String key, Object[] msgArgs)
	{
		StringBuffer temp = new StringBuffer("");
		// With null arguments the resource text is used as is, without passing through
		// MessageFormat. Otherwise the arguments are formatted into the pattern.
		if (msgArgs == null)
		{
			temp.append(Resource.getString(key));
		}
		else
		{
			temp.append((Object) MessageFormat.format(Resource.getString(key), msgArgs));
		}
		return temp;
	}

    /**
     * @see zaltevo.v0711api02.sam.util.BackgroundTaskComplete#done()
     */
    public void done()
    {
    }

	/**
	 * Returns a vector with the battery properties.
	 * @param componentInfo the ComponentInfo object
	 * @param arrayInfo the StorageArrayInfo object
	 * @return Vector containing the properties
	 */
	public static Vector getBatteryProperties(ComponentInfo componentInfo, StorageArrayInfo arrayInfo)
	{
		Vector properties = new Vector();
		
        Object[] msgArgs = new Object[1];
		
        BatteryInfo battery = componentInfo.getComponentData().getBattery();

		// Battery status value 1 is optimal and 2 is near expiration; every other value is shown
		// as failed.
		if (componentInfo.getStatus().getValue() == 1)
		{
			msgArgs[0] = Resource.getString("OPTIMAL");
		}
		else if (componentInfo.getStatus().getValue() == 2)
		{
			msgArgs[0] = Resource.getString("NEAR_EXPIRATION");
		}
		else
		{
			msgArgs[0] = Resource.getString("FAILED");
		}
		properties.addElement(createString("PROFILE_BATTERY_STATUS", msgArgs));
    	    		
		// Only battery type 2 carries a parent controller. Its slot name is listed when the
		// controller is found, and the location line is omitted when it is not.
		if (battery.getBatteryTypeData().getBatteryType().getValue() == 2)
        {
	        ControllerInfo contInfo = arrayInfo.getControllerInfoFor(battery.getBatteryTypeData().getParentController());    	
	        if (contInfo != null)
	        {
	            msgArgs[0] = contInfo.getControllerSlotName();
				properties.addElement(createString("PROFILE_BATTERY_LOCATION", msgArgs));
	        }
    	}

		msgArgs[0] = Integer.toString(battery.getBatteryAge());
		properties.addElement(createString("BATTERY_AGE", msgArgs));	
   		
   		StringBuffer dataString = null;
   		// Zero remaining life uses its own message without an argument; other values pass the day
   		// count.
   		if (battery.getBatteryLifeRemaining() == 0)
   		{
	   		dataString = createString("BATTERY_0_DAYS_LEFT", null);
	   	}
	   	else
	   	{
	   		msgArgs[0] = Integer.toString(battery.getBatteryLifeRemaining());
	   		dataString = createString("BATTERY_DAYS_LEFT", msgArgs);
	   	}
		properties.addElement(dataString);	
  	
		return properties;	
	}

	
	
	/**
	 * Return the shortened string form of the component status based on the
	 * componentStatusValue.
	 * @param componentStatusValue the value of the component status
	 * @return String shortened string indicting the status.
	 */
	public static String getComponentStatusString(int componentStatusValue)
	{
		// Maps component status values 1 to 8 to resource texts and anything else to the unknown
		// text. setComponentStatusText uses a similar table with UPS-specific wording.
		switch (componentStatusValue)
		{
			case 1:
				return Resource.getString("OPTIMAL");
		
			case 2:
				return Resource.getString("NEAR_EXPIRATION");

			case 3:
				return Resource.getString("NOMINAL_TEMP_EXCEED");

			case 4:
				return Resource.getString("MAX_TEMP_EXCEED");

			case 5:
				return Resource.getString("FAILED");
			
			case 6:
				return Resource.getString("UPS_ON_BATTERY");
			    
			case 7:
				return Resource.getString("REMOVED");
				
			case 8:
				return Resource.getString("INCOMPATIBLE");
		
			default:
				return Resource.getString("UNKNOWN");
		}
	}

	/**
	 * Returns a vector with the controller properties.
	 * @param controllerInfo the ControllerInfo object
	 * @return Vectorcontaining the properties
	 */
	public static Vector getControllerProperties(ControllerInfo controllerInfo)
	{
        Object[] msgArgs = new Object[1];
        Object[] twoMsgArgs = new Object[2];
		
        Vector properties = new Vector();
        
        // Returns an empty vector for a null controller or status value 3, so callers print no
        // heading for it.
        if ((controllerInfo != null) && (controllerInfo.getStatus().getValue() != 3))
        {
	        int trayID = controllerInfo.getLocationInfo().getTrayInfo().getTrayId();
			// A tray ID of -1 gives a heading with only the slot name; otherwise both tray and
			// slot appear.
			if (trayID == -1)
			{
			    msgArgs[0] = controllerInfo.getControllerSlotName();
     		    properties.addElement(createString("PROFILE_CONTROLLER_IN", msgArgs));
		    }
	        else
	        {
				twoMsgArgs[0] = Integer.toString(trayID);
				twoMsgArgs[1] = controllerInfo.getControllerSlotName();

				properties.addElement(createString("PROFILE_CONTROLLER_IN_TRAY", twoMsgArgs));
		    }
		    
			// The IP defaults to the none text. Each Ethernet-type interface (type value 1)
			// overwrites it, so the last such interface in the array is shown.
			msgArgs[0] = Resource.getString("NONE");
			if (controllerInfo.getNetInterfaces().length > 0)
			{
				NetInterfaceTypeData[] netInterfaces = controllerInfo.getNetInterfaces();
				for (int i = 0; i < netInterfaces.length; i++)
				{
				    if (netInterfaces[i].getInterfaceType().getValue() == 1)
                    {
						msgArgs[0] = convertIPAddress(netInterfaces[i].getEthernet().getIp());
                   	}
                }
			}
			properties.addElement(createString("CONTROLLER_IP_ADDRESS", msgArgs));

			msgArgs[0] = controllerInfo.getAppVersion();
			properties.addElement(createString("PROFILE_APPWARE_VERSION", msgArgs));
	
			msgArgs[0] = controllerInfo.getBootVersion();
			properties.addElement(createString("PROFILE_BOOTWARE_VERSION", msgArgs));
			
			// Status values 1, 2 and 4 have their own texts; every other value shows removed.
			if (controllerInfo.getStatus().getValue() == 1)
		   	{
				msgArgs[0] = Resource.getString("OPTIMAL");
			}
			else if (controllerInfo.getStatus().getValue() == 2)
			{
				msgArgs[0] = Resource.getString("FAILED");
			}
			else if (controllerInfo.getStatus().getValue() == 4)
		   	{
				msgArgs[0] = Resource.getString("CONTROLLER_RPA_PAR_ERR");
			}
			else
			{
		    	msgArgs[0] = Resource.getString("REMOVED");
		    }
		    properties.addElement(createString("PROFILE_STATUS", msgArgs));
			
			if (controllerInfo.getActive())
			{
		    	msgArgs[0] = Resource.getString("ACTIVE");
		    }
		    else
		    {
		     	msgArgs[0] = Resource.getString("PASSIVE");
		    }
		   	properties.addElement(createString("PROFILE_MODE", msgArgs));
		    
	   		msgArgs[0] = controllerInfo.getBoardID();
			properties.addElement(createString("CONTROLLER_BOARD_ID", msgArgs));

	   		msgArgs[0] = controllerInfo.getProductID();
			properties.addElement(createString("CONTROLLER_PRODUCT_ID", msgArgs));

	 		msgArgs[0] = controllerInfo.getProductRevLevel();
			properties.addElement(createString("CONTROLLER_PRODUCT_REV_LEVEL", msgArgs));
			
	   		msgArgs[0] = controllerInfo.getManufacturer();
			properties.addElement(createString("CONTROLLER_VENDOR", msgArgs));

	   		msgArgs[0] = controllerInfo.getSerialNumber();
			properties.addElement(createString("CONTROLLER_SERIAL_NUMBER", msgArgs));

			// Manufacture dates under 1000 seconds show as not available; larger values are
			// formatted as long GMT dates.
			if (controllerInfo.getManufacturerDate() < 1000)
			{
				msgArgs[0] = Resource.getString("NOT_AVAILABLE");					
			}	
			else
			{
		   		java.text.DateFormat dateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG);
		   		dateFormat.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
		   		msgArgs[0] = (Object) dateFormat.format(new java.util.Date(controllerInfo.getManufacturerDate() * 1000));
		   	}
			properties.addElement(createString("CONTROLLER_DATE_CODE", msgArgs));

			// Cache and processor memory sizes are printed as the raw integers held by the
			// ControllerInfo.
			twoMsgArgs[0] = Integer.toString(controllerInfo.getCacheMemorySize());
			twoMsgArgs[1] = Integer.toString(controllerInfo.getProcessorMemorySize());
			properties.addElement(createString("CONTROLLER_CACHE_PROCESSOR_SIZE", twoMsgArgs));
	        
	  	}
		return properties;
	}

	/**
	 * Returns a vector with the drive properties associated with this
	 * driveInfo object
	 * @param driveInfo the DriveInfo object
	 * @return Vector containing the properties
	 */
	public static Vector getDriveProperties(DriveInfo driveInfo)
	{
		String status;
		Object[] msgArgs = new Object[1];
		Object[] twoMsgArgs = new Object[2];
		Object[] threeMsgArgs = new Object[3];
	    
		Vector properties = new Vector();
		
        // Removed drives yield an empty vector, so nothing prints for them.
        if (driveInfo.getRemoved())
        {
        	return properties;
        }
	    
		twoMsgArgs[0] = Integer.toString(driveInfo.getLocationInfo().getTrayInfo().getTrayId());
		twoMsgArgs[1] = Integer.toString(driveInfo.getLocationInfo().getSlot());
        properties.addElement(createString("PROFILE_DRIVE_AT", twoMsgArgs));
		
		// Drive type 1 lists one SCSI channel and ID. Type 2 lists each fibre port, numbered from
		// 1, followed by a path redundancy line. Other types list neither.
		if (driveInfo.getInterfaceType().getDriveType().getValue() == 1)
		{
			twoMsgArgs[0] = Integer.toString(driveInfo.getInterfaceType().getScsi().getChannel());
			twoMsgArgs[1] = Integer.toString(driveInfo.getInterfaceType().getScsi().getId());
	        properties.addElement(createString("PROFILE_DRIVE_CHANNEL_ID", twoMsgArgs));	
		}
		else if (driveInfo.getInterfaceType().getDriveType().getValue() == 2)
		{
			FibreDriveAddressInfo fibreInterfaces[] = driveInfo.getInterfaceType().getFibre();
			
			for (int i = 0; i < fibreInterfaces.length; i++)
			{
				threeMsgArgs[0] = Integer.toString(i+1);
				threeMsgArgs[1] = Integer.toString(fibreInterfaces[i].getChannel());
				threeMsgArgs[2] = idToString(fibreInterfaces[i].getLoopID());

				properties.addElement(createString("DRIVE_PORT_CHANNEL_ID", threeMsgArgs));
			}

			if (driveInfo.getNonRedundantAccess())
			{
				msgArgs[0] = Resource.getString("PATH_REDUNDANCY_LOST");
			}
			else
			{
				msgArgs[0] = Resource.getString("OK");
			}
			
			properties.addElement(createString("DRIVE_PATH_REDUNDANCY", msgArgs));
		}
		
		// Failed variants map to failed, optimal variants to optimal, and DRIVE_REPLACED to
		// replaced. Offline then overrides the result, and impending failure overrides it only
		// when the drive is not offline.
		status = Resource.getString("OPTIMAL");				
		switch (calculateDriveStatus(driveInfo))
		{
			case DRIVE_UNASSIGNED_FAILED:
			case DRIVE_HOTSPARE_STANDBY_FAILED:
			case DRIVE_ASSIGNED_FAILED:
			case DRIVE_HOTSPARE_INUSE_FAILED:
				status = Resource.getString("FAILED");

				break;
			
			case DRIVE_UNASSIGNED_OPTIMAL:
			case DRIVE_HOTSPARE_STANDBY_OPTIMAL:
			case DRIVE_ASSIGNED_OPTIMAL:
			case DRIVE_HOTSPARE_INUSE_OPTIMAL:
				status = Resource.getString("OPTIMAL");
				break;
			
			case DRIVE_REPLACED:
				status = Resource.getString("REPLACED");
			    break;
			    
		    default:
		    	break;
	    }
        
        if ((driveInfo != null) && (driveInfo.getOffline()))
        {
		    status = Resource.getString("OFFLINE");
        }
        else if ((driveInfo != null) && (driveInfo.getPfa()))
        {
 		    status = Resource.getString("IMPENDING_FAILURE");
        }
		msgArgs[0] = status;
        properties.addElement(createString("PROFILE_STATUS", msgArgs));

		// Raw and usable capacities are both formatted by Resource.createCapacityString.
		msgArgs[0] = Resource.createCapacityString(driveInfo.getRawCapacity());
        properties.addElement(createString("DRIVE_RAW_CAPACITY", msgArgs));
    
		msgArgs[0] = Resource.createCapacityString(driveInfo.getUsableCapacity());
        properties.addElement(createString("DRIVE_USABLE_CAPACITY", msgArgs));
        
		msgArgs[0] = driveInfo.getProductID();
        properties.addElement(createString("DRIVE_PRODUCT_ID", msgArgs));

		msgArgs[0] = driveInfo.getManufacturer();
        properties.addElement(createString("DRIVE_MANUFACTURER", msgArgs));

		msgArgs[0] = driveInfo.getSoftwareVersion();
        properties.addElement(createString("DRIVE_FIRMWARE_VERSION", msgArgs));

        // The serial number is trimmed, and a blank result shows the not-available text.
        String serialNum = driveInfo.getSerialNumber().trim();
        if (serialNum.length() == 0)
        {
        	serialNum = Resource.getString("NOT_AVAILABLE");
        }
        msgArgs[0] = serialNum;
        properties.addElement(createString("DRIVE_SERIAL_NUMBER", msgArgs));
        
		// Dates below the SECONDS_FROM_1_1_1970_UNTIL_1_1_1985 threshold are treated as unset and
		// print as not available.
		if (driveInfo.getManufacturerDate() < SECONDS_FROM_1_1_1970_UNTIL_1_1_1985)
  		{
  			msgArgs[0] = Resource.getString("NOT_AVAILABLE");
  		}
  		else
  		{
			java.text.DateFormat dateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG);
			dateFormat.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));

			msgArgs[0] = (Object) dateFormat.format(new java.util.Date(driveInfo.getManufacturerDate() * 1000));
		}
		properties.addElement(createString("DRIVE_DATE_CODE", msgArgs));
		
        /*
		 * Worldwide name for the drive.  If it does not exist 
		 * for this drive, place not available in the field.
		 */
	    byte[] wwn = driveInfo.getWorldWideName();
		
        // A null or empty world wide name shows the not-available text rather than the empty
        // string that convertWWNameToString would return.
        if ((wwn == null) || (wwn.length == 0))
        {
			msgArgs[0] = Resource.getString("NOT_AVAILABLE");
		}
		else
		{
            msgArgs[0] = convertWWNameToString(wwn);
		}
        properties.addElement(createString("PROFILE_DRIVE_WW_NAME", msgArgs));

		return properties;
	}

	/**
	 * Returns a vector with the ESM properties.
	 * @param esmInfo the ComponentInfo object
	 * @param arrayInfo the StorageArrayInfo object
	 * @return Vector object containing the properties
	 */
	public static Vector getESMProperties(ComponentInfo esmInfo, StorageArrayInfo arrayInfo)
	{
        Vector properties = new Vector();
		
        Object[] msgArgs = new Object[1];
        
	    // The ESM's tray supplies the miswire, type, version mismatch and tray ID mismatch flags
	    // used below.
	    Tray tray = arrayInfo.getTrayInfoFor(esmInfo.getPhysicalLocation().getTrayRef());
	    msgArgs[0] = getComponentStatusString(esmInfo.getStatus().getValue());
	   		
	   	// A miswire is shown by appending its text to the status, in the same line.
	   	if (tray.getEsmMiswire() == true)
	   	{
	   	    msgArgs[0] = msgArgs[0] + " " + Resource.getString("PROFILE_ESM_MISWIRE");
	   	}

	    properties.addElement(createString("PROFILE_ESM_CARD", null));
	    properties.addElement(createString("PROFILE_ESM_STATUS", msgArgs));
    	 			 
	    // Only trays of type value 6 get a location line. Slot 1 is left and slot 2 is right. Any
	    // other slot logs a trace message with the slot and component reference, and prints the
	    // unknown location.
	    if (tray.getType().getValue () == 6)
	   	{
	   		switch (esmInfo.getPhysicalLocation().getSlot())
	   		{
    			case 1:	
					properties.addElement(Resource.getString("PROFILE_ESM_LOCATION_LEFT"));	    				
	    			 break;
	    			 	
    			case 2:
    				properties.addElement(Resource.getString("PROFILE_ESM_LOCATION_RIGHT"));	    				
	    			 break;
	    			 	
    			default:
    				properties.addElement(Resource.getString("PROFILE_ESM_LOCATION_UNKNOWN"));
    				Trace.println(8, "Error - Invalid slot number for ESM! Slot number = " 
	    			 				+ Integer.toString(esmInfo.getPhysicalLocation().getSlot())
	    			 				+ " ESM component reference = " + esmInfo.getComponentRef());
    				break;	    				    				   			    			
    		}
        }
	   	
		if (esmInfo.getComponentData().getEsm().getNonRedundantAccess() == true)
		{
	    	msgArgs[0] = Resource.getString("PATH_REDUNDANCY_LOST");
	    }
	    else
	    {
	    	msgArgs[0] = Resource.getString("OK");
	    }
	    // From here on, entries are added as formatted Strings rather than StringBuffers, which is
	    // why addEsmInfo copies each entry through toString.
	    properties.addElement(MessageFormat.format(Resource.getString("CARD_PATH_REDUNDANCY"), msgArgs));
	    
  		msgArgs[0] = (esmInfo.getComponentData().getEsm().getProductID());
  		properties.addElement(MessageFormat.format(Resource.getString("PROFILE_ESM_PRODUCT_ID"), msgArgs));

	    String esmProfileString = null;
	    // A firmware version mismatch on the tray switches to the mismatch pattern; the version
	    // argument stays the same.
	    if (tray.getEsmVersionMismatch() == true) 
	    {
	      esmProfileString = Resource.getString("PROFILE_ESM_FW_VERSION_MISMATCH");
	    }
	    else 
	    {
	      esmProfileString = Resource.getString("PROFILE_ESM_FW_VERSION");
	    }

  		msgArgs[0] = (esmInfo.getComponentData().getEsm().getSoftwareVersion());

        properties.addElement(MessageFormat.format(esmProfileString, msgArgs));
        
        // The tray ID mismatch line is added only when the tray reports a mismatch.
        if (tray.getTrayIDMismatch() == true)
        {
            msgArgs[0] = (new Integer(tray.getTrayId()));
           	properties.addElement(MessageFormat.format(Resource.getString("PROFILE_ESM_TRAYID_MISMATCH"), msgArgs));
        }
	    return properties;
	}

	/**
	 * Returns a string representing the type of GBIC
	 * @param gbicTypeValue the GBIC type value
	 * @return String the GBIC type string
	 */
    public static String getGBICTypeString(int gbicTypeValue)
    {
    	// GBIC type values 0 to 7 map to their texts; any other value shows unknown.
    	switch (gbicTypeValue)
		{
			case 0 :
		    	return Resource.getString("PROFILE_GBIC_TYPE_NOT_PRESENT");

			case 1 :
				return Resource.getString("PROFILE_GBIC_TYPE_CS12_ACTIVE");
			
		    case 2 :
		  		return Resource.getString("PROFILE_GBIC_TYPE_CS12_PASSIVE");

	   		case 3 :
	   			return Resource.getString("PROFILE_GBIC_TYPE_OPTICAL_LW");
	
			case 4 :
	   			return Resource.getString("PROFILE_GBIC_TYPE_SERIAL_MODULE");
			
			case 5 :
	   			return Resource.getString("PROFILE_GBIC_TYPE_OPTICAL_SW");
			
			case 6 :
	   			return Resource.getString("PROFILE_GBIC_TYPE_OPTICAL_LW_LX_SINGLE_MODE");
			
			case 7 :
	   			return Resource.getString("PROFILE_GBIC_TYPE_OPTICAL_SW_SX");
			
			default:
				return Resource.getString("UNKNOWN");
	    }
    }
    
    /**
     * Iterate over all controllers and retrieve/set host interfaces.
     */
	public void getHostInterfaces()
	{
		// Reads controllers from the facade's current StorageArrayInfo. Call this before
		// getProfileString so that the controller section can show live host interfaces.
		StorageArrayInfo arrayInfo = m_Facade.getStorageArrayInfo();
		ControllerInfo[] controllerInfos = arrayInfo.getControllerInfos();
		
		// Skips controllers with status value 3 and those without location info. A slot 1
		// controller fills list A and a slot 2 controller fills list B. A slot with no such
		// controller keeps whatever list an earlier call stored.
		for (int i = 0; i < controllerInfos.length; i++)
 		{
			if (controllerInfos[i].getStatus().getValue() != 3)
			{
				if (controllerInfos[i].getLocationInfo() != null &&
		    		controllerInfos[i].getLocationInfo().getSlot() == 1)
		    	{
			    	// Any exception while fetching leaves the list null, so
			    	// addControllerInterfaceData falls back to stored data instead of the profile
			    	// failing.
			    	try
				    {	
			    		//Controller in slot 1
    					m_HostInterfaceListA = m_Facade.getControllerHostInterfaces(controllerInfos[i]);
				    }
			    	catch (Exception e)
			    	{
    					m_HostInterfaceListA = null;
				    }
		    	}

				if (controllerInfos[i].getLocationInfo() != null &&
		   			controllerInfos[i].getLocationInfo().getSlot() == 2)
		     	{
			   		try
			   		{
						//Controller in slot 2
						m_HostInterfaceListB = m_Facade.getControllerHostInterfaces(controllerInfos[i]);
					}
			   		catch (Exception e)
			   		{
			    		m_HostInterfaceListB = null;
					}
		     	}
			}
		}
	}

	/**
	 * Return a string representing the minihub speed.
	 * @param minihubSpeed the minihub speed
	 * @return String the string representing the type of speed
	 */
	public static String getMinihubSpeedString(int minihubSpeed)
	{
		// Speed values 1, 2 and 3 map to the 1, 2 and 4 gigabit texts; other values show unknown.
		switch (minihubSpeed)
		{
	        case 1:
				return Resource.getString("PROFILE_MINIHUB_SPEED_1_GIG");
            
            case 2:
                return Resource.getString("PROFILE_MINIHUB_SPEED_2_GIG");
            
            case 3:
                return Resource.getString("PROFILE_MINIHUB_SPEED_4_GIG");
            
			default:
				return Resource.getString("UNKNOWN");
		}
    }

	/**
	 * Build and return a string version of the storage array profile.
	 *
	 * @return String with the storage array profile.
	 */
	public String getProfileString()
    {
        // StorageArrayInfo is fetched once here and passed to most sections; addVolumeInfo fetches
        // it from the facade again for its LUN mappings.
        StorageArrayInfo info = m_Facade.getStorageArrayInfo();
        StringBuffer profile = new StringBuffer("");
        
        //Extract and retrieve infos
        DriveInfo[] drives = info.getDriveInfos();
        ControllerInfo[] controllers = info.getControllerInfos();
        // groups and volumes start empty. addSummaryInfo fills groups, addGroupInfo sorts groups
        // and fills volumes, and addVolumeInfo drains volumes.
        Vector groups = new Vector();
        Vector volumes = new Vector();
        ComponentInfo[] components = info.getComponentInfos();
        TrayInfo[] trays = info.getTrayInfos();
        ClusterInfo[] clusters = info.getClusterInfos();
        HostInfo[] hosts = info.getHostInfos();
        HostPortInfo[] hostPorts = info.getHostPortInfos();
        LunMappingInfo[] lunMappingInfos = info.getLunMappingInfos();
        UserAssignedLabel[] hostPortTypeLabels = info.getHostPortType();
        
		// The first four calls must stay in this order, because each later call reads a vector
		// that an earlier call fills.
		addSummaryInfo(info, controllers, drives, info.getVolumeInfos().length, groups, profile);
        addControllerInfo(controllers, profile);
        addGroupInfo(groups, volumes, info, profile);
        addVolumeInfo(volumes, profile);
        addDriveInfo(drives, profile);
        addTrayInfo(trays, info, profile);
		addPartitionInfo(clusters, hosts, hostPorts, lunMappingInfos, profile,
        		hostPortTypeLabels, info.isAnyPartitionsFeatureEnabled(),
        		info.getFeatureParameters().getMaxPartitionCount(),
        		info.getDefinedPartitionCount());
        
        return profile.toString();
    }

	/**
	 * Returns a string representing the SFP connector type.
	 * @param connectorTypeValue the SFP connector type value
	 * @return String the SFP connector type string
	 */
    public static String getSFPConnectorTypeString(int connectorTypeValue)
    {
    	// Connector type values 1 to 13 map to their texts; 0 and any other value give the
    	// connector-unknown text.
    	switch (connectorTypeValue)
		{
			case 0 :
		    	return Resource.getString("PROFILE_SFP_CONNECTOR_UNKNOWN");

			case 1 :
		    	return Resource.getString("PROFILE_SFP_CONNECTOR_SC");

			case 2 :
				return Resource.getString("PROFILE_SFP_CONENCTOR_FCS1CC");
			
		    case 3 :
		  		return Resource.getString("PROFILE_SFP_CONNECTOR_FCS2CC");

	   		case 4 :
	   			return Resource.getString("PRFILE_SFP_CONNECTOR_BNCORTNC");
	
			case 5 :
	   			return Resource.getString("PROFILE_SFP_CONNECTOR_FC_COAX");
			
			case 6 :
	   			return Resource.getString("PROFILE_SFP_CONNECTOR_F_JACK");
			
			case 7 :
	   			return Resource.getString("PROFILE_SFP_CONNECTOR_LC");
	
		    case 8 :
	   			return Resource.getString("PROFILE_SFP_CONNECTOR_MT_RJ");
			
		    case 9 :
		  		return Resource.getString("PROFILE_SFP_CONNECTOR_MU");

	   		case 10 :
	   			return Resource.getString("PROFILE_SFP_CONNECTOR_SG");
	
			case 11 :
	   			return Resource.getString("PROFILE_SFP_CONNECTOR_OPTICAL_PIGTAIL");
			
			case 12 :
	   			return Resource.getString("PROFILE_SFP_CONNECTOR_HSSDCII");
			
			case 13 :
	   			return Resource.getString("PROFILE_SFP_CONNECTOR_COPPER_PIGTAIL");

			default:
				return Resource.getString("PROFILE_SFP_CONNECTOR_UNKNOWN");
	    }
    }
    
    /**
	 * Returns a string representing the SFP link length.
	 * @param sfpLinkLength the SFP link length value
	 * @return String the SFP link length string
	 */
    public static String getSFPLinklengthString(int sfpLinkLength)
    {
    	// Link length codes 1 to 4 map to very long, short, intermediate and long; any other code
    	// shows unknown.
    	switch (sfpLinkLength)
		{
            case 3 :
			    return Resource.getString("PROFILE_SFP_LINK_LENGTH_INTERMEDIATE");

            case 4 :
				return Resource.getString("PROFILE_SFP_LINK_LENGTH_LONG");

            case 2 :
				return Resource.getString("PROFILE_SFP_LINK_LENGTH_SHORT");

            case 1 :
				return Resource.getString("PROFILE_SFP_LINK_LENGTH_VERY_LONG");
 			
            default:
				return Resource.getString("UNKNOWN");
	    }
    }

    /**
	 * Returns a string representing the SFP speed.
	 * @param sfpSpeed the SFP speed value
	 * @return String the SFP speed string
	 */
    public static String getSFPSpeedString(int sfpSpeed)
    {
    	String temp = "";
		boolean firstIn = false;
		
        // Treats the value as a sum of 4, 2 and 1 and lists one label per part, largest first.
        // Values below 1 give the speed-unknown text.
        if (sfpSpeed < 1)
        {
            return Resource.getString("PROFILE_SFP_SPEED_UNKNOWN");
        }
        
        // Each pass removes the largest part present. For 7 the result is the 4 gig label and a
        // space, then ", " and the 2 gig label, then ", " and the 1 gig label. All multiples of 4
        // are removed at once, so a value such as 12 yields a single 4 gig label.
        while (sfpSpeed > 0)
        {
			int foo = sfpSpeed / 4;
			if (foo > 0)
			{
	   			firstIn = true;
				temp += Resource.getString("PROFILE_SFP_SPEED_4GIG") + " ";
				sfpSpeed -= (foo * 4);
			}
			else
			{
				foo = sfpSpeed / 2;
				if (foo > 0)
				{
			   		if (firstIn == true)
					{
						temp += ", " + Resource.getString("PROFILE_SFP_SPEED_2GIG");
					}
					else
					{
						temp += Resource.getString("PROFILE_SFP_SPEED_2GIG");
						firstIn = true;
					}
					sfpSpeed -= (foo * 2);
				}
				else
				{
					foo = sfpSpeed;
					if (foo > 0)
					{	
						if (firstIn == true)
						{
							temp += ", " + Resource.getString("PROFILE_SFP_SPEED_1GIG");
						}
						else
						{
							firstIn = true;
							temp += Resource.getString("PROFILE_SFP_SPEED_1GIG");
						}
						sfpSpeed -= foo;
					}
				}
			}
        }
        return temp;
    }

    /**
     * Decodes the transmission media value as a sum of 64, 32, 16, 8, 4, 2 and 1. One label is
     * appended per part, from largest to smallest, with ", " between labels. Values below 1 give
     * the unknown text.
     */
    public static String getSFPTransmissionTypeString(int sfpType)
    {
    	String temp = "";
		boolean firstIn = false;

        if (sfpType < 1)
        {
            return Resource.getString("UNKNOWN");
        }
        
        // For example, 96 gives the single mode label, then ", " and the multi mode M5 label. 5
        // gives the miniature coax label, then ", " and the twin axial pair label. Only one single
        // mode label appears however large the value, since all multiples of 64 are removed in one
        // step.
        while (sfpType > 0)
        {
			int foo = sfpType / 64;
			if (foo > 0)
			{
	   			firstIn = true;
				temp += Resource.getString("PROFILE_SFP_TRANSMISSION_TM_SINGLE_MODE");
				sfpType -= (foo * 64);
			}
			else
			{
		   		foo = sfpType / 32;
				if (foo > 0)
				{
					if (firstIn == true)
					{
						temp += ", " + Resource.getString("PROFILE_SFP_TRANSMISSION_TM_MULTI_MODE_M5");
					}
					else
					{
						temp += Resource.getString("PROFILE_SFP_TRANSMISSION_TM_MULTI_MODE_M5");
						firstIn = true;
					}
					sfpType -= (foo * 32);
				}
				else
				{
					foo = sfpType / 16;
					if (foo > 0)
					{
				   		if (firstIn == true)
						{
							temp += ", " + Resource.getString("PROFILE_SFP_TRANSMISSION_TM_MULTI_MODE_M6");
						}
						else
						{
							temp += Resource.getString("PROFILE_SFP_TRANSMISSION_TM_MULTI_MODE_M6");
							firstIn = true;
						}
						sfpType -= (foo * 16);
					}
					else
					{
						foo = sfpType / 8;
						if (foo > 0)
						{
				   			if (firstIn == true)
					   		{
								temp += ", " + Resource.getString("PROFILE_SFP_TRANSMISSION_TM_VIDEO_COAX");
							}
							else
							{
								temp += Resource.getString("PROFILE_SFP_TRANSMISSION_TM_VIDEO_COAX");
								firstIn = true;
							}
							sfpType -= (foo * 8);
						}
						else
						{
							foo = sfpType / 4;
							if (foo > 0)
							{
	   							if (firstIn == true)
					   			{
									temp += ", " + Resource.getString("PROFILE_SFP_TRANSMISSION_TM_MINIATURE_COAX");
								}
								else
								{
									temp += Resource.getString("PROFILE_SFP_TRANSMISSION_TM_MINIATURE_COAX");
									firstIn = true;
								}
								sfpType -= (foo * 4);
							}
							else
							{
								foo = sfpType / 2;
								if (foo > 0)
								{
	   								if (firstIn == true)
					   				{
										temp += ", " + Resource.getString("PROFILE_SFP_TRANSMISSION_TM_SHIELDED_TWISTED_PAIR");
									}
									else
									{
										temp += Resource.getString("PROFILE_SFP_TRANSMISSION_TM_SHIELDED_TWISTED_PAIR");
										firstIn = true;
									}
									sfpType -= (foo * 2);
								}
								else
								{
									foo = sfpType;
									if (foo > 0)
									{
	   									if (firstIn == true)
											{
												temp += ", " + Resource.getString("PROFILE_SFP_TRANSMISSION_TWIN_AXIAL_PAIR");
										}
										else
										{
											temp += Resource.getString("PROFILE_SFP_TRANSMISSION_TWIN_AXIAL_PAIR");
											firstIn = true;
										}
										sfpType -= foo;
									}
								}
							}
						}
					}
				}
			}
        }
        return temp;
    }

    /**
     * Transmitter type codes 1, 2, 4, 5 and 6 map to their texts; 3 and every other value give the
     * PROFILE_UNKNOWN text.
     */
    public static String getSFPTransmitterTypeString(int sfpTransmitterType)
    {
    	switch (sfpTransmitterType)
		{
            case 6 :
	   		{
	   			return Resource.getString("PROFILE_SFP_TRANSMITTER_TYPE_LWL_LL");
	   		}
	   		
	   		case 2 :
	   		{
	   			return Resource.getString("PROFILE_SFP_TRANSMITTER_TYPE_EIeE");
	   		}
	   		
	   		case 4 :
	   		{
	   			return Resource.getString("PROFILE_SFP_TRANSMITTER_TYPE_SWLwoOFC");
	   		}
	   		
	   		case 5 :
	   		{
	   			return Resource.getString("PROFILE_SFP_TRANSMITTER_TYPE_SWLwOFC");
	   		}
	   		
	   		case 1 :
	   		{
	   			return Resource.getString("PROFILE_SFP_TRANSMITTER_TYPE_LWL_LC");
	   		}
	
		    default:
		    {
		    	return Resource.getString("PROFILE_UNKNOWN");
      		}
        }
    }

    /**
	 * Returns as vector with all the volume properties.
	 * @param volumeInfo the VolumeInfo object
	 * @param lunMappingInfo the LunMappingInfo object
	 * @return Vector containing the properties
	 */
	public static Vector getVolumeBaseProperties(VolumeInfo volumeInfo, LunMappingInfo lunMappingInfo)
	{
		Object[] msgArgs = new Object[1];
		
	    Vector properties = new Vector();
		
        // A null volume yields an empty vector.
        if (volumeInfo == null)
        {
        	return properties;
        }
        
        msgArgs[0] = convertWWNameToString(volumeInfo.getWorldWideName());
        properties.addElement(createString("VOLUME_BASE_WW_NAME", msgArgs));

        msgArgs[0] = Integer.toString(volumeInfo.getVolumeHandle());
		properties.addElement(createString("PROFILE_VOL_SSID", msgArgs));

		// Status values 2, 3 and 4 give degraded, failed and impaired, and any other value is
		// optimal. An offline volume shows offline whatever its status.
		switch (volumeInfo.getStatus().getValue())
		{
			case 2 :
        		msgArgs[0] = Resource.getString("DEGRADED");
		    	break;

			case 3 :
        		msgArgs[0] = Resource.getString("FAILED");
		    	break;
			
			case 4 :
         		msgArgs[0] = Resource.getString("IMPAIRED");
		    	break;

		    default :
         		msgArgs[0] = Resource.getString("OPTIMAL");
		    	break;
		}
		if (volumeInfo.getOffline() == true)
		{
	       	msgArgs[0] = Resource.getString("OFFLINE");
		}
		properties.addElement(createString("PROFILE_STATUS", msgArgs));

		// The owner line shows the slot name of the controller currently managing the volume.
		msgArgs[0] = volumeInfo.getCurrentManagerInfo().getControllerSlotName();
	    properties.addElement(createString("PROFILE_GROUP_OWNER", msgArgs));

 		msgArgs[0] = Resource.createCapacityString(volumeInfo.getCapacity());
		properties.addElement(createString("PROFILE_VOL_CAPACITY", msgArgs));

		/*
		 * Volumes with extreme protection use a separate RAID level label.
		 */
 		msgArgs[0] = Integer.toString(volumeInfo.getRaidLevel().getValue());
		// The RAID level number is the same either way; extreme protection only picks a different
		// label pattern.
		if (volumeInfo.getExtremeProtection())
		{
		    properties.addElement(createString("VOLUME_BASE_RAID_LEVEL_EXTREME", msgArgs));
	    }
        else
        {
		    properties.addElement(createString("VOLUME_BASE_RAID_LEVEL", msgArgs));
		}

 		// Segment size is divided by 1024 with integer division, so 65536 prints as 64.
 		msgArgs[0] = Integer.toString(volumeInfo.getSegmentSize() / 1024);

		properties.addElement(createString("VOLUME_BASE_SEGMENT_SIZE", msgArgs));		
        
	    return properties;
	}

	/**
	 * @see zaltevo.v0711api02.sam.util.BackgroundTaskComplete#handleException(Exception)
	 */
	public void handleException(Exception ignored)
	{
	}

    /**
	 * Return a string representing the id where if the value is not
	 * applicable it indicates so and if it is not available it also
	 * indicates so.
	 * @param ID the id value
	 * @return String the id as a string
	 */
	public static String idToString(int ID)
	{
		StringBuffer value = null;
		
		// NOT_APPLICABLE_ID (255) returns a text with no number, and SET_DURING_INITIALIZATION
		// (127) returns just "127". Any other ID returns its decimal value, then "/0x" and the
		// uppercase hex of the value SamUtilities.getAL_PL gives for that ID.
		if (ID == NOT_APPLICABLE_ID)
		{
			return Resource.getString("NOT_APPLICABLE_PREFERRED_ID");
		}
		else
		{
			value = new StringBuffer(Integer.toString(ID));
		}

		if (ID != SET_DURING_INITIALIZATION)
		{
			int alpa = SamUtilities.getAL_PL(ID);
			value.append("/0x").append(Integer.toHexString(alpa).toUpperCase());
		}
		return  value.toString();
	}
	
	/**
	 * Add any host side transceivers for the host minihub.
	 * @param minihubInfo the ComponentInfo object for the minihub
	 * @param components array of component info objects
	 * @param profile the profile string buffer
	 */
	private static void insertHostSideTranceivers(ComponentInfo minihubInfo,
		ComponentInfo[] components, StringBuffer profile)
	{
		Object[] msgArgs = new Object[1];
		long unwriteableCapacity = 0;

		// Same selection as addDriveSideTranceivers, but every line goes through
		// insertStringBuffer, so host transceivers land inside the host minihub block at
		// insertPoint.
		for (int j = 0; j < components.length; j++)
		{
		    switch (components[j].getComponentData().getComponentType().getValue())
		    {
				case 8:
					GBICInfo gbic = components[j].getComponentData().getGbic();
					if (gbic.getParentData().getGbicParentType().getValue() == 1)
					{
						//Show only the GBICs that have this minihub as a parent
						if (minihubInfo.getReference().equals(gbic.getParentData().getParentComponent()))
						{
				            insertStringBuffer(createString("PROFILE_GBIC", null), 2, profile);

							msgArgs[0] = getComponentStatusString(components[j].getStatus().getValue());					
							insertStringBuffer(createString("PROFILE_GBIC_STATUS", msgArgs), 3, profile);
							msgArgs[0] = getGBICTypeString(gbic.getGbicType().getValue());
				            insertStringBuffer(createString("PROFILE_GBIC_TYPE", msgArgs), 3, profile);
						}
					}
					break;

                case 9:
					SFPInfo sfp = components[j].getComponentData().getSfp();
					if (sfp.getParentData().getSfpParentType().getValue() == 1)
					{
						//Shows all SFPS for this minihub
						if (minihubInfo.getReference().equals(sfp.getParentData().getParentComponent()))
						{
				            insertStringBuffer(createString("PROFILE_SFP", null), 2, profile);

							msgArgs[0] = getComponentStatusString(components[j].getStatus().getValue());					
							insertStringBuffer(createString("PROFILE_SFP_STATUS", msgArgs), 3, profile);
        					
        					msgArgs[0] = getSFPSpeedString(sfp.getSfpTypeInfo().getSfpSpeed().getValue());
				            insertStringBuffer(createString("PROFILE_SFP_SPEED", msgArgs), 3, profile);
        					
        					msgArgs[0] = getSFPLinklengthString(sfp.getSfpTypeInfo().getSfpLinkLType().getValue());
				            insertStringBuffer(createString("PROFILE_SFP_LINK_LENGTH", msgArgs), 3, profile);

        					msgArgs[0] = getSFPConnectorTypeString(sfp.getSfpTypeInfo().getSfpConnectType().getValue());
				            insertStringBuffer(createString("PROFILE_SFP_CONNECTOR", msgArgs), 3, profile);
	                        
        					msgArgs[0] = getSFPTransmitterTypeString(sfp.getSfpTypeInfo().getSfpTransmitterType().getValue());
				            insertStringBuffer(createString("PROFILE_SFP_TRANSMITTER_TYPE", msgArgs), 3, profile);
        					
        					msgArgs[0] = getSFPTransmissionTypeString(sfp.getSfpTypeInfo().getSfpTransmissionMedia().getValue());
				            insertStringBuffer(createString("PROFILE_SFP_TRANSMISSION_MEDIA", msgArgs), 3, profile);
	                        
        					msgArgs[0] =  sfp.getSfpTypeInfo().getVendorName();
				            insertStringBuffer(createString("PROFILE_SFP_VENDOR_NAME", msgArgs), 3, profile);
	                        
        					byte[] ioi = sfp.getSfpTypeInfo().getVendorOUI();
        					String ieeeCompanyId = "";
        					int i;
        					for (i = 0; i < ioi.length; i++)
        					{
        						ieeeCompanyId += Convert.toHex(ioi[i]);
        					}
        					
							msgArgs[0] = ieeeCompanyId;
				            insertStringBuffer(createString("PROFILE_SFP_VENDOR_IEEE_COMPANY_ID", msgArgs), 3, profile);
							
        					msgArgs[0] = sfp.getSfpTypeInfo().getVendorPN();
				            insertStringBuffer(createString("PROFILE_SFP_VENDOR_PART_NUMBER", msgArgs), 3, profile);
	                        	                        
        					msgArgs[0] = sfp.getSfpTypeInfo().getVendorRev();
				            insertStringBuffer(createString("PROFILE_SFP_VENDOR_REVISION", msgArgs), 3, profile);

        					msgArgs[0] = sfp.getSfpTypeInfo().getVendorSN();
				            insertStringBuffer(createString("PROFILE_SFP_VENDOR_SERIAL_NUMBER", msgArgs), 3, profile);
	                        
        					long sfpManfDate = sfp.getSfpTypeInfo().getManufacturerDate();
			
        					if (sfpManfDate < 1000)
        					{
        						msgArgs[0] = Resource.getString("NOT_AVAILABLE");
        					} 
        					else 
        					{				
        						java.text.DateFormat dateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG);
        						dateFormat.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));

        						msgArgs[0] = (Object) dateFormat.format(new java.util.Date(sfpManfDate * 1000));
        					}
				            insertStringBuffer(createString("PROFILE_SFP_MANUFACTURE_DATE", msgArgs), 3, profile);
						}
					}
					break;
			}
		}
	}

	/**
	 *	Inserts string buffer into the existing buffer. Adds the string buffer
	 *	at the point insertPoint.	
	 *
	 * @param str StringBuffer that is to be inserted.
	 * @param indent LEVEL of the string to be inserted. This is
	 * used to determine the number of spaces to be inserted before the str
	 * in the buffer.
	 * @param profile consists of the existing profile to which the 
	 * str is to be added.
	 */
	private static void insertStringBuffer(StringBuffer str, int indent, StringBuffer profile)
	{
	    // Indents the text, inserts it at insertPoint, inserts a newline right after it, then
	    // moves insertPoint past both so the next insert follows this line. For a line of 10
	    // characters after indenting and a 2-character newline at insertPoint 100, the next insert
	    // starts at 112.
	    for (int i = 0; i < indent; i++)
		{
		    str.insert(0, m_Indent);
		}
	    profile.insert(insertPoint, str);
	    profile.insert((insertPoint) + str.length(), m_NewLine);
	    insertPoint = insertPoint + str.length() + m_NewLine.length();
	}

    /**
     * Returns true if the tray has drive slots and the first controller that
     * reports drive interfaces uses Fibre Channel drive channels.
     */
	public static boolean isTrayLabelValid(TrayInfo trayInfo, StorageArrayInfo arrayInfo)
	{
		// Controllers whose drive interface array is empty are skipped. The first controller with
		// any drive interface decides by its first interface: type value 2 gives true, any other
		// value gives false. With no such controller the result is false.
		boolean valid = false;

		//A tray without drive slots is never valid
		if (trayInfo.getNumDriveSlots() == 0)
		{
		    return false;
		}

		//The first controller with drive interfaces decides
		ControllerInfo[] controllerInfos = arrayInfo.getControllerInfos();
		for (int i = 0; i < controllerInfos.length; i++)
		{
			IOInterfaceTypeData[] driveInterfaces = controllerInfos[i].getDriveInterfaces();
			if (driveInterfaces.length > 0)
			{
        		if (driveInterfaces[0].getInterfaceType().getValue() == 2)
				{
					valid = true;
		        	break;
				}
        		else
				{
					return false;
				}
			}
		}
    	return valid;
	}
    
	/**
	 * Each byte is masked to the range 0 to 255 and printed as two uppercase hex digits, with a
	 * leading zero when needed, after "0x". An empty array gives just "0x".
	 */
	private String portIDToString(byte[] byte_ary)
	{
		String str = "0x"; 
		for(int i=0; i< byte_ary.length; i++){
		   String temp = Integer.toHexString(((int)byte_ary[i]) & 0x000000FF);
		   if(temp.length() <2){
			 temp= "0"+temp;
		   }
		   str +=  temp.toUpperCase();  
		}
		return str;
    }

	/**
	 * The status key both names the line's resource pattern and chooses the wording. For
	 * UPS_STATUS, value 1 reads standby and 5 reads UPS failed; other keys read optimal and
	 * failed. Values 2, 3, 4, 6 and 7 use the same text for every key, and any other value shows
	 * unknown.
	 */
	private static void setComponentStatusText(String status, int valueInfo, StringBuffer profile)
	{
		Object[] msgArgs = new Object[1];
			
		switch (valueInfo)
		{
			case 1:
				if (status.equals("UPS_STATUS") == true)
				{
					msgArgs[0] = Resource.getString("UPS_STANDBY");
				}
				else
				{
					msgArgs[0] = Resource.getString("OPTIMAL");
				}				
				break;
		
			case 2:
				msgArgs[0] = Resource.getString("NEAR_EXPIRATION");
				break;

			case 3:
				msgArgs[0] = Resource.getString("NOMINAL_TEMP_EXCEED");
				break;

			case 4:
				msgArgs[0] = Resource.getString("MAX_TEMP_EXCEED");
				break;

			case 5:
				if (status.equals("UPS_STATUS") == true)
				{
					msgArgs[0] = Resource.getString("UPS_FAILED");
				}
				else
				{
					msgArgs[0] = Resource.getString("FAILED");
				}
				break;
			
			case 6:
				msgArgs[0] = Resource.getString("UPS_ON_BATTERY");
			    break;
			    
			case 7:
				msgArgs[0] = Resource.getString("REMOVED");
		    	break;
		
			default:
			    msgArgs[0] = Resource.getString("UNKNOWN");
				break;
		}
		
		StringBuffer temp = createString(status, msgArgs);
	    addStringBuffer(temp, 2, profile);
	}
}
