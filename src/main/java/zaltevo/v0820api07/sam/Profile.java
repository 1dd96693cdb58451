/*
 * Renders a storage array's state, read from a StorageArrayFacade, as an indented plain-text
 * profile report. The report is split into sections: summary, controllers, volume groups, volumes,
 * repositories, snapshots, missing volumes, mirrors, drives, trays and partitions. Each section
 * has a public getter that builds it on the first request through a private build method and
 * caches the resulting string in a field, so later calls return the same text. getProfileString
 * joins the getters in a fixed order. Build methods sort facade arrays with insertion sorts, fill
 * SamResource templates through MessageFormat and indent each line with getFormattedString, using
 * static helpers to turn single components and status codes into lines. getHostInterfaces should
 * run before the controller section is built, because that section reads the host interface lists
 * it fills.
 */
package zaltevo.v0820api07.sam;

import zaltevo.services.sa.ServiceBroker;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.v0820api07.sam.jal.ControllerInfo;
import zaltevo.v0820api07.sam.jal.DriveInfo;
import zaltevo.v0820api07.sam.jal.MetadataVolumeInfo;
import zaltevo.v0820api07.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.VolumeGroupInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;
import zaltevo.v0800api05.sam.util.TextTablePrinter;
import zaltevo.v0711api02.symbol.IOInterfaceTypeData;
import zaltevo.v0711api02.symbol.RemoteVolumeState;
import zaltevo.v0711api02.symbol.RepositoryUtilizationList;
import java.text.MessageFormat;
import java.util.Vector;
import zaltevo.v0820api07.sam.jal.GhostVolumeInfo;
import zaltevo.v0820api07.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0800api05.sam.util.SamUtilities;
import zaltevo.v0820api07.sam.jal.Convert;
import zaltevo.v0820api07.sam.jal.LunMappingInfo;
import zaltevo.v0820api07.sam.jal.TrayInfo;
import zaltevo.v0711api02.sam.mapping.HostTypeLabelTranslator;
import zaltevo.v0711api02.symbol.SACache;
import zaltevo.v0820api07.sam.jal.ClusterInfo;
import zaltevo.v0820api07.sam.jal.ComponentInfo;
import zaltevo.v0820api07.sam.jal.HostInfo;
import zaltevo.v0711api02.symbol.BatteryInfo;
import zaltevo.v0711api02.symbol.FibreInterfaceInfo;
import zaltevo.v0711api02.symbol.NetInterfaceTypeData;
import zaltevo.v0711api02.symbol.SCSIInterfaceInfo;
import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;
import zaltevo.v0711api02.symbol.ControllerGBICInfo;
import zaltevo.v0711api02.symbol.ESMInfo;
import zaltevo.v0711api02.symbol.FibreDriveAddressInfo;
import zaltevo.v0711api02.symbol.GBICInfo;
import zaltevo.v0711api02.symbol.SFPInfo;
import zaltevo.v0711api02.symbol.Tray;
import zaltevo.trace.Trace;
import zaltevo.v0820api07.sam.jal.HostPortInfo;
import zaltevo.v0820api07.sam.jal.TopologyElement;
import zaltevo.v0711api02.symbol.InterfaceSpeed;
import zaltevo.v0711api02.symbol.MinihubInfo;
import zaltevo.v0711api02.symbol.MirrorProxyRole;
import zaltevo.v0711api02.symbol.UserAssignedLabel;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;
import zaltevo.v0800api05.sam.volume.CapacityConverter;
import zaltevo.v0711api02.symbol.HostSpecificValues;
import zaltevo.v0711api02.symbol.PowerSupplyInfo;
import zaltevo.v0711api02.symbol.RepositoryFullPolicy;
import zaltevo.v0711api02.symbol.RepositoryUtilization;
import zaltevo.v0820api07.sam.jal.FreeExtentInfo;

/**
 * Build the profile from the info in the Storage Array/Volume facade
 * 
 */

public class Profile 
{
    /**
     * Bit flags of a drive status mask, in the same encoding calculateDriveStatus returns: 1 for
     * the optimal bit, 2 for a hot spare, 4 for membership in a volume group, 8 for the replaced
     * value and 0x10 for the bypassed bit.
     */
    public static final byte DRIVE_OPTIMAL = 0x01;
    public static final byte DRIVE_HOTSPARE = 0x02;
    public static final byte DRIVE_ASSIGNED = 0x04;
    public static final byte DRIVE_REPLACED = 0x08;
    public static final byte DRIVE_BYPASSED = 0x10;

    /**
     * Combined masks for each drive role and condition. For example DRIVE_ASSIGNED_OPTIMAL is 4 |
     * 1 = 5, the value calculateDriveStatus yields for a drive that is in a volume group, is not a
     * hot spare and has status code 1.
     */
    public static final byte DRIVE_UNASSIGNED_FAILED = 0;
    public static final byte DRIVE_UNASSIGNED_OPTIMAL = DRIVE_OPTIMAL;
    public static final byte DRIVE_UNASSIGNED_BYPASSED = DRIVE_BYPASSED;
    
    public static final byte DRIVE_HOTSPARE_STANDBY_FAILED = DRIVE_HOTSPARE;
    public static final byte DRIVE_HOTSPARE_STANDBY_OPTIMAL = DRIVE_HOTSPARE | DRIVE_OPTIMAL;
    
    public static final byte DRIVE_ASSIGNED_FAILED = DRIVE_ASSIGNED;
    public static final byte DRIVE_ASSIGNED_OPTIMAL = DRIVE_ASSIGNED | DRIVE_OPTIMAL;
    public static final byte DRIVE_ASSIGNED_BYPASSED = DRIVE_ASSIGNED | DRIVE_BYPASSED;

    /**
     * An in-use hot spare carries both the hot spare and the assigned bits, so it is 2 | 4 = 6, or
     * 7 with the optimal bit. getAdditionalDriveData labels these two values as hot spare in use.
     */
    public static final byte DRIVE_HOTSPARE_INUSE_FAILED = DRIVE_HOTSPARE | DRIVE_ASSIGNED;
    public static final byte DRIVE_HOTSPARE_INUSE_OPTIMAL = DRIVE_HOTSPARE | DRIVE_ASSIGNED | DRIVE_OPTIMAL;

    private static final byte HOST_REGION_OFFSET = 0x08;
    private static final byte AVT_STATUS_OFFSET = 0x24;
    private static final byte AVT_ENABLE_BIT = 0x01;  
    /**
     * Three spaces per indent level. getFormattedString repeats the same three-space literal once
     * per level.
     */
    public static final String m_Indent = "   ";
    /**
     * The platform line separator, read once when the class loads. Every formatted line and every
     * section break ends with it, so the report's line endings follow the host platform.
     */
    private static final String m_NewLine = System.getProperty("line.separator");
    private static final String SPACE = " ";

    /**
     * Indent levels passed to getFormattedString. Level n puts 3 * n spaces in front of the line,
     * so INDENT_LEVEL_2 gives six spaces.
     */
    public static final int INDENT_LEVEL_0 = 0;
    public static final int INDENT_LEVEL_1 = 1;
    public static final int INDENT_LEVEL_2 = 2;
    public static final int INDENT_LEVEL_3 = 3;
    public static final int INDENT_LEVEL_4 = 4;
    private static final int HIGHEST = 0;
    private static final int SECOND_HIGHEST = 1;
    private static final int MIDDLE = 2;
    private static final int SECOND_LOWEST = 3;
    private static final int LOWEST = 4;
 
    /**
     * Labels for a volume's write cache flush setting, indexed directly by the value of the cache
     * flush modifier in getAdditionalVolumeProperties. A value of 4 shows "1.00" and 15 shows the
     * no-limit text, which is looked up through SamResource when the class loads. There are 16
     * entries, so the modifier value has to lie in 0..15 for the lookup to succeed.
     */
    private static final String[] m_WriteCacheAfter = { "0.00", "0.25", "0.50", "0.75", 
                                                        "1.00", "1.50", "2.00", "5.00", 
                                                        "10.00", "20.00", "60.00", "120.00", 
                                                        "300.00", "1200.00", "3600.00", 
                                                        SamResource.getString("PROFILE_VOL_PROP_NO_LIMIT") };

    private static final int VOLUMEGROUP_OWN_A = 1;
    private static final int VOLUMEGROUP_OWN_B = 2; 
    private static final int VOLUMEGROUP_OWN_AB = 3;  
  
    /* compare key constants */
    private static final int EQUALS = 0;
    private static final int LESS_THAN = -1;
    private static final int GREATER_THAN = 1;

    /**
     * idToString tests the literals 127 and 255, which are the values of SET_DURING_INITIALIZATION
     * and NOT_APPLICABLE_ID.
     */
    public static final int N_PORT_ONLY = 0x7E;
    public static final int SET_DURING_INITIALIZATION = 0x7F;
    public static final int NOT_APPLICABLE_ID = 0xFF;    
    private static final int BLOCK_CONVERSION = 1024;
    private static final int CONVERT_MS = 1000;
    private static final int LOCATION_LEFT = 1;
    private static final int LOCATION_RIGHT = 2;
    private static final int SUMMARY_TABLE_INDENTATION = 3;
    private static final int SUMMARY_VOL_COLUMNS = 5; 
    /**
     * Per-column maximum widths handed to TextTablePrinter.setMaxColWidths. Each array has one
     * entry per column of the matching header array: five for the volume and snapshot tables, six
     * for the repository and drive tables, one for the missing volume table.
     */
    private static final int SUMMARY_VOL_MAX_COLUMN_WIDTH[] = { 30, 30, 30, 30, 30 };
    private static final int SUMMARY_MISSING_VOL_COLUMNS = 1; 
    private static final int SUMMARY_MISSING_VOL_MAX_COLUMN_WIDTH[] = { 150 };
    private static final int SUMMARY_REP_COLUMNS = 6; 
    private static final int SUMMARY_REP_MAX_COLUMN_WIDTH[] = { 30, 30, 30, 30, 30, 40 };
    private static final int SUMMARY_MIRROR_REP_COLUMNS = 5; 
    private static final int SUMMARY_MIRROR_REP_MAX_COLUMN_WIDTH[] = { 40, 30, 30, 30, 30 };
    private static final int SUMMARY_DRIVE_COLUMNS = 6; 
    private static final int SUMMARY_DRIVE_MAX_COLUMN_WIDTH[] = { 30, 30, 30, 30, 30, 30 };
    private static final int INITIAL_SECTION_LENGTH = 1024;
    private static final long SECONDS_FROM_1_1_1970_UNTIL_1_1_1985 = 476085600L;

    /**
     * These two fields are class-wide, not per instance. getMinihubStrings records the buffer
     * length after the first host minihub it formats and then sets hostMinihubFoundBefore. Nothing
     * in this class resets either field, so they keep those values for every later Profile object
     * in the same JVM.
     */
    private static int insertPoint = 0;
    private static boolean hostMinihubFoundBefore = false;
    
    /**
     * The source of every array read by the build methods. Sections are built lazily and at
     * different times, and each build reads the facade when it runs.
     */
    private StorageArrayFacade m_Facade;
    /**
     * Taken from the facade in the constructor and passed to getMirrorProfile, which uses it to
     * look up the remote storage array's name by its world wide name. getMirrorProfile also
     * accepts a null broker.
     */
    private ServiceBroker m_ServiceBroker;

    /**
     * Host interfaces fetched by getHostInterfaces: list A for the controller in slot 1 and list B
     * for the controller in slot 2. A list stays null until it is fetched, and is set to null if
     * the fetch throws. In either case getControllerHostInterfaceData falls back to the
     * controller's own interface list and prints an old-data notice.
     */
    private IOInterfaceTypeData[] m_HostInterfaceListA;   
    private IOInterfaceTypeData[] m_HostInterfaceListB;

    /**
     * Snapshot repository usage fetched by getRepositoryUtilizationList. It stays null if that
     * fetch fails or never runs; getRepositoryUtilization then returns null, and the repository
     * lines show not available.
     */
    private RepositoryUtilizationList m_RepositoryUtilizationList; 

    /**
     * Cached section text, null until the matching getter first builds it. Once set it is returned
     * unchanged. A section that does not apply is cached as the empty string rather than null, so
     * it is not rebuilt on later calls.
     */
    private String m_SummarySection;
    private String m_ControllerSection;
    private String m_VolumeGroupSection;
    private String m_VolumeSection;
    private String m_MirrorRepositorySection;
    private String m_SnapshotRepositorySection;
    private String m_SnapshotSection;
    private String m_MissingVolumeSection;
    private String m_MirrorSection;
    private String m_DriveSection;
    private String m_TraySection;
    private String m_PartitionSection;   

    /**
     * Create a profile for the given storage array facade.
     *
     * @param symFacade - the symbol facade to retrieve data from
     */
    public Profile(StorageArrayFacade symFacade)
    {
        // The facade is kept for every later read. Nothing is built here; apart from the broker,
        // the constructor reads nothing from the array.
        m_Facade = symFacade;
        m_ServiceBroker = symFacade.getServiceBroker();         
    }
   
    /**
     * Build the controller profile section.
     */
    private void buildControllerProfile()
    {
        ControllerInfo controllerArray[] = m_Facade.getStorageArrayInfo().getControllerInfos();
        Object[] args = new Object[1];
        StringBuffer section = new StringBuffer(INITIAL_SECTION_LENGTH);
        // Controllers are ordered by slot number with an insertion sort. A controller goes before
        // the first entry with a larger slot, so controllers with equal slots keep the facade's
        // order.
        Vector sortedControllers = new Vector();
        int i = 0, k = 0;

        // put controller into position based on slot
        for (i=0; i<controllerArray.length; i++)
        {
            // if we have a slot number and the controller status is not 3
            if (controllerArray[i].getPhysicalLocation() != null && controllerArray[i].getStatus().getValue() != 3)
            {
                // Controllers that lack a physical location, or that have status code 3, never
                // enter this list. They are neither counted in the header nor described below.
                for (k=0; k<sortedControllers.size(); k++)
                {
                    // if we find the index spot, stop the loop
                    if (controllerArray[i].getPhysicalLocation().getSlot() < ((ControllerInfo)sortedControllers.elementAt(k)).getPhysicalLocation().getSlot())
                    {
                        sortedControllers.insertElementAt(controllerArray[i], k);
                        break;
                    }
                }
                
                // Reaching the end without inserting means the list was empty or every entry had a
                // smaller or equal slot, so the controller is appended.
                if (k == sortedControllers.size())
                {
                    sortedControllers.addElement(controllerArray[i]);
                }
            }
        }
      
        section.append(getFormattedString(SamResource.getString("PROFILE_CONTROLLERS"), INDENT_LEVEL_0));
        // The count reflects only the filtered, sorted controllers, not the length of the raw
        // array.
        args[0] = Integer.toString(sortedControllers.size());
        section.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_NUM_CONTROLLERS"), args), INDENT_LEVEL_1));
        section.append(m_NewLine);

        // get controller properties
        for (i=0; i<sortedControllers.size(); i++)
        {
            // getControllerProperties returns an empty vector for status code 3, but those
            // controllers were filtered out above. The first returned line is the location heading
            // and goes at level 1; the rest are nested at level 2.
            Vector props = getControllerProperties((ControllerInfo) sortedControllers.elementAt(i));
            for (int j=0; j<props.size(); j++)
            {
                if (j==0)  // first one
                {
                    section.append(getFormattedString(props.elementAt(j).toString(), INDENT_LEVEL_1));
                }
                else
                {
                    section.append(getFormattedString(props.elementAt(j).toString(), INDENT_LEVEL_2));
                }
            }
            
            // Drive-side interface lines come first, then host-side lines. The host-side lines
            // depend on the lists that getHostInterfaces fills.
            section.append(getControllerDriveInterfaceData((ControllerInfo) sortedControllers.elementAt(i)));
            section.append(getControllerHostInterfaceData((ControllerInfo) sortedControllers.elementAt(i)));
            section.append(m_NewLine);
        }
       
        // The result is cached, so a second getControllerSectionString call returns this text
        // without reading the facade again.
        m_ControllerSection = section.toString();
    }
  
    /**
     * Build the drive profile section.
     */
    private void buildDriveProfile()
    {
        DriveInfo driveArray[] = m_Facade.getStorageArrayInfo().getDriveInfos();
        
        Object[] args = new Object[1];
        StringBuffer section = new StringBuffer(INITIAL_SECTION_LENGTH);
        StringBuffer detailSubSection = new StringBuffer(INITIAL_SECTION_LENGTH);
        // Kept drives are ordered by tray id and then by slot within the tray, using insertion. A
        // drive goes before the first entry with a larger tray id, or with the same tray and a
        // larger slot; equal positions keep the facade's order.
        Vector sortedDrives = new Vector();
        int nNumberUncertified = 0;
        int nNumberCertified = 0;
        int i,k;

        for (i=0; i<driveArray.length; i++)
        { 
            // if the drive is not removed or has status 4, put it in the list
            if (!driveArray[i].getRemoved() || driveArray[i].getStatus().getValue() == 4)
            {
                // The certified and uncertified counts cover only the drives kept for this
                // section, so a removed drive with status code 4 is counted here.
                if (driveArray[i].getUncertified())
                {
                    nNumberUncertified++;
                }
                else
                {
                    nNumberCertified++;
                }
              
                // put drive into position based on tray then slot
                int nTrayId1 = driveArray[i].getLocationInfo().getTrayInfo().getTrayId();

                for (k=0; k<sortedDrives.size(); k++)
                {
                    int nTrayId2 = ((DriveInfo) sortedDrives.elementAt(k)).getLocationInfo().getTrayInfo().getTrayId();
                    
                    // if drive1 tray is < drive2 tray, pick this spot
                    if (nTrayId1 < nTrayId2 || (nTrayId1 == nTrayId2 && driveArray[i].getLocationInfo().getSlot() < ((DriveInfo) sortedDrives.elementAt(k)).getLocationInfo().getSlot()))
                    {
                        sortedDrives.insertElementAt(driveArray[i], k);
                        break;
                    }
                }
                
                if (k == sortedDrives.size())
                {
                    sortedDrives.addElement(driveArray[i]);
                }
            }
        }
      
        section.append(getFormattedString(SamResource.getString("PROFILE_DRIVES"), INDENT_LEVEL_0));
        section.append(m_NewLine);
        
        // The notes block appears only when at least one kept drive is uncertified. It picks the
        // plural message when the count is above 1 and the singular message otherwise.
        if (nNumberUncertified > 0 )
        {
            section.append(getFormattedString(SamResource.getString("PROFILE_NOTES"), INDENT_LEVEL_0));

            if (nNumberUncertified > 1 )
            {
                section.append(getFormattedString(SamResource.getString("PROFILE_UNCERTIFIED_DRIVES"), INDENT_LEVEL_1));
            }
            else
            {
                section.append(getFormattedString(SamResource.getString("PROFILE_UNCERTIFIED_DRIVE"), INDENT_LEVEL_1));
            }
            
            section.append(m_NewLine);
        }
      
        section.append(getFormattedString(SamResource.getString("PROFILE_SUMMARY_SUBSECTION"), INDENT_LEVEL_0));
        args[0] = Integer.toString(sortedDrives.size());
        section.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_NUM_DRIVES"), args), INDENT_LEVEL_1));
      
        // Certified and uncertified sub-counts are printed under the total only when some drive is
        // uncertified; otherwise the total alone is shown.
        if ( nNumberUncertified > 0 )
        {
            args[0] = Integer.toString(nNumberCertified);
            section.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_NUM_CERTIFIED_DRIVES"), args), INDENT_LEVEL_2));
            args[0] = Integer.toString(nNumberUncertified);
            section.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_NUM_UNCERFIED_DRIVES"), args), INDENT_LEVEL_2));
        }
        
        // print out the drive info
        section.append(m_NewLine);
        
        // The summary table and the detail subsection are filled in the same pass, so rows and
        // details follow the same sorted order. The table is emitted first, then the details under
        // their own heading.
        TextTablePrinter summaryTable = new TextTablePrinter(getDriveSummaryTableHeaders());
        summaryTable.setMaxColWidths(SUMMARY_DRIVE_MAX_COLUMN_WIDTH);
        summaryTable.setIndentation(SUMMARY_TABLE_INDENTATION);
      
        for (i=0; i<sortedDrives.size(); i++)
        {
            // detail table information
            summaryTable.addRowData(getDriveSummaryTableRow((DriveInfo) sortedDrives.elementAt(i)));
            // The first property is the drive's tray and slot heading and goes at level 1; the
            // remaining lines go at level 2 beneath it.
            Vector props = getDriveProperties((DriveInfo) sortedDrives.elementAt(i));
            for (int j=0; j<props.size(); j++)
            {
                if (j==0)  // first one
                {
                    detailSubSection.append(getFormattedString(props.elementAt(j).toString(), INDENT_LEVEL_1));
                }
                else
                {
                    detailSubSection.append(getFormattedString(props.elementAt(j).toString(), INDENT_LEVEL_2));
                }
            }
            
            // Adds the mode and associated volume group lines. These are empty for a removed drive
            // or a drive with status code 4.
            detailSubSection.append(getAdditionalDriveData((DriveInfo) sortedDrives.elementAt(i)));
            detailSubSection.append(m_NewLine);
        }
      
        section.append(summaryTable.getColHeader());       
        section.append(m_NewLine);        
        section.append(summaryTable.getTableData());
        section.append(m_NewLine);
      
        section.append(getFormattedString(SamResource.getString("PROFILE_DETAILS_SUBSECTION"), INDENT_LEVEL_0));
        section.append(detailSubSection);     
        m_DriveSection = section.toString();
    }
 
    /**
     * Build the volume group profile section.
     */
    private void buildGroupProfile()
    {    
        Object[] args = new Object[1];
        StringBuffer section = new StringBuffer(INITIAL_SECTION_LENGTH);        
        // Despite its name, this vector holds volume groups. They are ordered by ascending
        // sequence number through insertion, and equal numbers keep the facade's order.
        Vector sortedVolumes = new Vector();
        int i,j;
      
        // get the volume groups
        VolumeGroupInfo volumegroupArray[] = m_Facade.getStorageArrayInfo().getVolumeGroupInfos();

        // set positions of volume groups based on volumegroup sequence numbers
        for(i=0; i<volumegroupArray.length; i++)
        {
            for (j=0; j<sortedVolumes.size(); j++)
            {
                if (volumegroupArray[i].getSequenceNum() < ((VolumeGroupInfo) sortedVolumes.elementAt(j)).getSequenceNum())
                {
                    sortedVolumes.insertElementAt(volumegroupArray[i], j); 
                    break;
                }
            }
            
            if (j == sortedVolumes.size())
            {
                sortedVolumes.addElement(volumegroupArray[i]);
            }
        }
        
        section.append(getFormattedString(SamResource.getString("PROFILE_VOLUME_GROUPS"), INDENT_LEVEL_0));
        args[0] = Integer.toString(sortedVolumes.size());
        section.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_NUM_GROUPS"), args), INDENT_LEVEL_1));
        section.append(m_NewLine);
      
        for(i=0; i<sortedVolumes.size(); i++)
        {
            // Each group's block comes from getVolumeGroupProfile and is followed by a blank line.
            section.append(getVolumeGroupProfile((VolumeGroupInfo) sortedVolumes.elementAt(i)));
            section.append(m_NewLine);
        }
       
        m_VolumeGroupSection = section.toString();
    }

    /**
     * Builds the mirror profile.
     */
    private void buildMirrorProfile()
    { 
       /*
        * The structure of the mirror section is:
        * 
        *   summary section
        *   detail section
       */
       Object[] args = new Object[1];
       StringBuffer detailSubSection = new StringBuffer(INITIAL_SECTION_LENGTH);
       StringBuffer section = new StringBuffer(INITIAL_SECTION_LENGTH);    
       Vector sortedMirrors = new Vector();
       int i,j;
       // Set once any mirror's remote volume state is 1, 2, 3 or 5. It adds a single
       // last-known-data note after all mirror details.
       boolean bLastKnownDataDisplay = false;  
       MirrorProxyVolumeInfo[] mirrorArray = m_Facade.getStorageArrayInfo().getMirrorProxyVolumeInfos();   
      
       StorageArrayInfo storageArray = m_Facade.getStorageArrayInfo();
       // With no mirror pairs, the section is empty unless premium feature 13 is enabled and
       // remote mirroring is active. In that case only a header with a zero count is kept.
       if ( mirrorArray.length == 0 )
       {
          // no mirrors; premium feature 13 is remote mirroring
          if ( !storageArray.isPremiumFeatureEnabled(13) || !storageArray.getRemoteMirroringActive() )
          {
              m_MirrorSection = "";
              return;
          }
           
          section.append(getFormattedString(SamResource.getString("PROFILE_MIRRORS"), INDENT_LEVEL_0));
          args[0] = Integer.toString(mirrorArray.length);
          section.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_NUM_MIRRORS"), args), INDENT_LEVEL_1));
          section.append(m_NewLine);          
          m_MirrorSection = section.toString();
          return;
       }
       
       // set the order for the mirrors
       for(i=0; i<mirrorArray.length; i++)
       {
           // Mirrors whose base is a VolumeInfo are sorted by the base's volume group sequence
           // number and then by sector offset. Entries already in the list whose base is not a
           // VolumeInfo are skipped during the comparison. Mirrors with any other base are put at
           // the front, so each later one lands before earlier ones and all of them precede the
           // sorted mirrors.
           Object baseVolInfo = mirrorArray[i].getBaseVolumeInfo();
           if ( baseVolInfo instanceof VolumeInfo )
           {
               // if this is a valid volume, then check based on volGroup and offset
               int volGroup1 = ((VolumeInfo) baseVolInfo).getVolumeGroupInfo().getSequenceNum();
                
               for (j=0; j<sortedMirrors.size(); j++)
               {
                   Object baseVolInfo1 = ((MirrorProxyVolumeInfo) sortedMirrors.elementAt(j)).getBaseVolumeInfo();
                   if ( baseVolInfo1 instanceof VolumeInfo )
                   {            
                       int volGroup2 = ((VolumeInfo) baseVolInfo1).getVolumeGroupInfo().getSequenceNum();
                       
                       if (volGroup1 < volGroup2 || (volGroup1 == volGroup2 && ((VolumeInfo) baseVolInfo).getSectorOffset() < ((VolumeInfo) baseVolInfo1).getSectorOffset()))
                       {
                           sortedMirrors.insertElementAt(mirrorArray[i], j);
                           break;
                       }
                   }
               }
            
               if (j == sortedMirrors.size())
               {
                   sortedMirrors.addElement(mirrorArray[i]);
               }   
           }
           else
           {
               // insert mirrors with missing base volumes in the front of the list
               sortedMirrors.insertElementAt(mirrorArray[i], 0);   
           }
       }
    
       section.append(getFormattedString(SamResource.getString("PROFILE_MIRRORS"), INDENT_LEVEL_0));
       section.append(m_NewLine);

       section.append(getFormattedString(SamResource.getString("PROFILE_SUMMARY_SUBSECTION"), INDENT_LEVEL_0)); 
       args[0] = Integer.toString(sortedMirrors.size());
       section.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_NUM_MIRRORS"), args), INDENT_LEVEL_1));
       section.append(m_NewLine);
    

       // Details for the Mirror information
       section.append(getFormattedString(SamResource.getString("PROFILE_DETAILS_SUBSECTION"), INDENT_LEVEL_0));

       // Details are generated in the sorted order. Once the flag is set, the remote state is no
       // longer read.
       for (i = 0; i < sortedMirrors.size(); i++) 
       {
           if (!bLastKnownDataDisplay) 
           {
               RemoteVolumeState remoteVolumeState = ((MirrorProxyVolumeInfo) sortedMirrors.elementAt(i)).getRemoteVolumeInfo().getRemoteVolState();
               if (remoteVolumeState.getValue() == 2 || remoteVolumeState.getValue() == 3 || remoteVolumeState.getValue() == 1 || remoteVolumeState.getValue() == 5)
               {
                   bLastKnownDataDisplay = true;
               }
           }

           // The broker resolves the remote array's name, and storageArray supplies the local
           // array's label.
           String mirrorVolProfile = getMirrorProfile(m_ServiceBroker, storageArray, (MirrorProxyVolumeInfo) sortedMirrors.elementAt(i));
           detailSubSection.append(mirrorVolProfile);
           detailSubSection.append(m_NewLine);
       }

       // The note is printed once, after all mirror details, at level 1.
       if (bLastKnownDataDisplay == true) 
       {
           detailSubSection.append(getFormattedString(SamResource.getString("PROFILE_MIRROR_LAST_KNOWN_DATA"), INDENT_LEVEL_1));
           detailSubSection.append(m_NewLine);
       }
        
       section.append(detailSubSection);
       m_MirrorSection = section.toString();
    }

    /**
     * Build the mirrorRepositoryVolume profile section.
     */
    private void buildMirrorRepositoryProfile()
    {
       Object[] args = new Object[1];
       StringBuffer detailSubSection = new StringBuffer(INITIAL_SECTION_LENGTH);
       StringBuffer section = new StringBuffer(INITIAL_SECTION_LENGTH);   
       Vector sortedMirrorRepVolumes = new Vector();
        
       StorageArrayInfo storageArray = m_Facade.getStorageArrayInfo();
       MetadataVolumeInfo[] mirrorRepositories = storageArray.getMetadataVolumeInfos();      
       // premium feature 13 is remote mirroring
       if ( !storageArray.isPremiumFeatureEnabled(13) || !storageArray.getRemoteMirroringActive() )
       {
          // no mirrors
          m_MirrorRepositorySection = "";
          return;
       }
       
       // Only metadata volumes whose associated volume is a real VolumeInfo are listed, in the
       // order the facade returns them; no sort is applied.
       for (int i = 0; i < mirrorRepositories.length; i++) 
       {
           if (mirrorRepositories[i].getAssociatedVolumeInfo() instanceof VolumeInfo) 
           {
               sortedMirrorRepVolumes.addElement(mirrorRepositories[i].getAssociatedVolumeInfo());
           }
       }

       // When no volume qualifies, the section holds just the header and a zero count, without a
       // summary table or details.
       if (sortedMirrorRepVolumes.size() == 0) 
       {
           section.append(getFormattedString(SamResource.getString("PROFILE_MIRROR_REPOSITORY"), INDENT_LEVEL_0));
           args[0] = Integer.toString(sortedMirrorRepVolumes.size());
           section.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_NUM_MIRROR_REPOSITORY"), args), INDENT_LEVEL_1));
           section.append(m_NewLine);   
           m_MirrorRepositorySection = section.toString(); 
           return;    
       }

       section.append(getFormattedString(SamResource.getString("PROFILE_MIRROR_REPOSITORY"), INDENT_LEVEL_0));
       section.append(m_NewLine);
       section.append(getFormattedString(SamResource.getString("PROFILE_SUMMARY_SUBSECTION"), INDENT_LEVEL_0));
       args[0] = Integer.toString(sortedMirrorRepVolumes.size());
       section.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_NUM_MIRROR_REPOSITORY"), args), INDENT_LEVEL_1));
       section.append(m_NewLine);

       // build table
       TextTablePrinter summaryTable = new TextTablePrinter(getMirrorRepositorySummaryTableHeaders());
       summaryTable.setMaxColWidths(SUMMARY_MIRROR_REP_MAX_COLUMN_WIDTH);
       summaryTable.setIndentation(SUMMARY_TABLE_INDENTATION);

       // Each repository produces a five-column summary row and a detail block of base volume
       // properties. Every detail line is at level 1, with no separate heading line per volume.
       for (int i = 0; i < sortedMirrorRepVolumes.size(); i++) 
       {
           // add table info
           summaryTable.addRowData(getMirrorRepositorySummaryTableRow((VolumeInfo) sortedMirrorRepVolumes.elementAt(i)));

           // detailed info
           Vector props = getVolumeBaseProperties((VolumeInfo) sortedMirrorRepVolumes.elementAt(i));
           for (int j = 0; j < props.size(); j++) 
           {
               detailSubSection.append(getFormattedString(props.elementAt(j).toString(), INDENT_LEVEL_1));
           }
           detailSubSection.append(m_NewLine);
       }
      
       section.append(summaryTable.getColHeader());       
       section.append(m_NewLine);        
       section.append(summaryTable.getTableData());
       section.append(m_NewLine);
          
       section.append(getFormattedString(SamResource.getString("PROFILE_DETAILS_SUBSECTION"), INDENT_LEVEL_0));
       section.append(detailSubSection);     
       m_MirrorRepositorySection = section.toString();  
    }


    /**
     * Lists ghost volumes, which are shown as missing volumes, by world wide name. With none, the
     * section is only the header and a zero count. getProfileString appends this section only when
     * ghosts exist, so that short form appears only when the getter is called directly.
     */
    private void buildMissingVolumeProfile() {
        StringBuffer sectionBuffer = new StringBuffer(1024);
        Object[] args = new Object[1];
        String[] row = new String[1];
        String[] colHeader = new String[1];
        GhostVolumeInfo[] ghostVolumeInfos = m_Facade.getStorageArrayInfo().getGhostVolumeInfos();
        m_Facade.getStorageArrayInfo();

        // The table has one column with a blank header. Only its data rows are appended below,
        // never the header line.
        colHeader[0] = " ";
        if (ghostVolumeInfos.length == 0) {
            sectionBuffer.append(getFormattedString(
                    SamResource.getString("PROFILE_MISSING_VOLUMES"), 0));
            args[0] = Integer.toString(ghostVolumeInfos.length);
            sectionBuffer.append(getFormattedString(MessageFormat.format(
                    SamResource.getString("PROFILE_NUM_MISSING_VOLUMES"), args), 1));
            sectionBuffer.append(m_NewLine);
            m_MissingVolumeSection = sectionBuffer.toString();
            return;
        } else {
            sectionBuffer.append(getFormattedString(
                    SamResource.getString("PROFILE_MISSING_VOLUMES"), 0));
            sectionBuffer.append(m_NewLine);
            sectionBuffer.append(getFormattedString(
                    SamResource.getString("PROFILE_SUMMARY_SUBSECTION"), 0));
            args[0] = Integer.toString(ghostVolumeInfos.length);
            sectionBuffer.append(getFormattedString(MessageFormat.format(
                    SamResource.getString("PROFILE_NUM_MISSING_VOLUMES"), args), 1));
            sectionBuffer.append(m_NewLine);
            sectionBuffer.append(getFormattedString(
                    SamResource.getString("PROFILE_DETAILS_SUBSECTION"), 0));
            TextTablePrinter ghostVolumeTtp = new TextTablePrinter(colHeader);
            ghostVolumeTtp.setMaxColWidths(SUMMARY_MISSING_VOL_MAX_COLUMN_WIDTH);

            for(int i = 0; i < ghostVolumeInfos.length; i++){
                byte[] wwn = ghostVolumeInfos[i].getWorldWideName();
                // Each row is the label followed by the WWN bytes rendered through
                // SamUtilities.byteToString.
                row[0] = SamResource.getString("PROFILE_MISSING_VOLUME_WW_NAME")+" "+ SamUtilities.byteToString(wwn, false);

                ghostVolumeTtp.addRowData(row);
                // The empty case returned above, so this loop runs at least once and the
                // indentation is set before getTableData renders the rows.
                ghostVolumeTtp.setIndentation(3);
            }

            sectionBuffer.append(ghostVolumeTtp.getTableData());
            sectionBuffer.append(m_NewLine);
            m_MissingVolumeSection = sectionBuffer.toString();
            return;
        }
    }

    /**
     * Builds the partition section. It starts with a heading chosen by whether any partitions
     * feature is enabled, then a line with the maximum and defined partition counts. The sorted
     * LUN mappings, the host and cluster topology and the NVSRAM host type table follow.
     */
    private void buildPartitionProfile() {
        Object[] args = new Object[2];
        StorageArrayInfo saInfo = m_Facade.getStorageArrayInfo();
        StringBuffer sectionBuffer = new StringBuffer(1024);

        // Partitions
        if (saInfo.isAnyPartitionsFeatureEnabled())
            sectionBuffer.append(getFormattedString(
                    SamResource.getString("PROFILE_PARTITIONS"), 0));
        else
            sectionBuffer.append(getFormattedString(
                    SamResource.getString("PROFILE_PARTITIONS_DISABLED"), 0));

        // args[0] is the maximum partition count and args[1] the number defined; they fill the two
        // placeholders of the mappings template.
        args[0] = Integer.toString(saInfo.getFeatureParameters().getMaxPartitionCount());
        args[1] = Integer.toString(saInfo.getDefinedPartitionCount());
        sectionBuffer.append(getFormattedString(MessageFormat.format(
                SamResource.getString("PROFILE_MAPPINGS"), args), 1));
        sectionBuffer.append(getLunMappingsProfile());
        sectionBuffer.append(m_NewLine);
        sectionBuffer.append(getTopologyProfile());
        sectionBuffer.append(getNVSRAMHostTypeTable());
        m_PartitionSection = sectionBuffer.toString();
    }

    /**
     * Builds the snapshot section: a summary count, a five-column table, then one detail block per
     * snapshot from getSnapshotProfile.
     */
    private void buildSnapshotProfile() {
        Object[] args = new Object[1];
        StringBuffer profileBuffer = new StringBuffer(1024);
        StringBuffer sectionBuffer = new StringBuffer(1024);
        SnapshotVolumeInfo[] unsortedVols;
        Vector sortedVols = new Vector();
        SnapshotVolumeInfo[] snapshotVolarray = m_Facade.getStorageArrayInfo().getSnapshotVolumeInfos();
        StorageArrayInfo saInfo = m_Facade.getStorageArrayInfo();

        // With no snapshots, the section is empty unless capability 12 is enabled. In that case a
        // header with a zero count is kept.
        if (saInfo.getSnapshotVolumeInfos().length == 0) {
            if(!saInfo.isCapabilityEnabled(12)){
                m_SnapshotSection = "";
                return;
            } else {
                sectionBuffer.append(getFormattedString(SamResource.getString("PROFILE_SNAPSHOTS"), 0));
                args[0] = Integer.toString(snapshotVolarray.length);
                sectionBuffer.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_NUM_SNAPSHOTS"), args), 1));
                sectionBuffer.append(m_NewLine);
                m_SnapshotSection = sectionBuffer.toString();
                return;
            }
        }

        unsortedVols = snapshotVolarray;

        ////////////////////////////////////////////////////////////
        // Now sort the snapshot volumes by their base volume's group and sector offset
        //
        for (int i = 0; i < unsortedVols.length; i++) {
            // Snapshots whose base is a VolumeInfo are ordered by that volume's group sequence
            // number and then by sector offset. Snapshots with any other base go to the front of
            // the list, each later one before earlier ones, and are skipped when comparing.
            Object volume = unsortedVols[i].getBaseVolumeInfo();
            if (volume instanceof VolumeInfo)
            {
                int seqInt = ((VolumeInfo)volume).getVolumeGroupInfo().getSequenceNum();
                int j;
                for (j = 0; j < sortedVols.size(); ++j) {
                    Object svi = ((SnapshotVolumeInfo)sortedVols.elementAt(j)).getBaseVolumeInfo();
                    if (svi instanceof VolumeInfo)
                    {
                        int otherSeqInt = ((VolumeInfo)svi).getVolumeGroupInfo().getSequenceNum();
                        if ((seqInt < otherSeqInt) || ((seqInt == otherSeqInt) && (((VolumeInfo)volume).getSectorOffset() < ((VolumeInfo)svi).getSectorOffset()))) {
                            sortedVols.insertElementAt(unsortedVols[i], j);
                            break;
                        }
                    }
                }
                if (j == sortedVols.size()) {
                    sortedVols.addElement(unsortedVols[i]);
                }
            } else {
                sortedVols.insertElementAt(unsortedVols[i], 0);
            }
        }
        ////////////////////////////////////////////////////////////
        sectionBuffer.append(getFormattedString(SamResource.getString("PROFILE_SNAPSHOTS"), 0));
        sectionBuffer.append(m_NewLine);
        sectionBuffer.append(getFormattedString(
                SamResource.getString("PROFILE_SUMMARY_SUBSECTION"), 0));
        args[0] = Integer.toString(sortedVols.size());
        sectionBuffer.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_NUM_SNAPSHOTS"), args), 1));
        sectionBuffer.append(m_NewLine);

        // Build summary table data
        TextTablePrinter volumeTtp = new TextTablePrinter(getSnapshotSummaryTableHeaders());
        volumeTtp.setMaxColWidths(SUMMARY_VOL_MAX_COLUMN_WIDTH);
        volumeTtp.setIndentation(3);
        // Table rows and detail blocks are produced in the same loop, so both follow the sorted
        // order.
        for (int i = 0; i < sortedVols.size(); i++)
        {
            volumeTtp.addRowData(getSnapshotSummaryTableRow((SnapshotVolumeInfo)sortedVols.elementAt(i)));
            profileBuffer.append(getSnapshotProfile((SnapshotVolumeInfo)sortedVols.elementAt(i)));
            profileBuffer.append(m_NewLine);
        }

        sectionBuffer.append(volumeTtp.getColHeader());
        sectionBuffer.append(m_NewLine);
        sectionBuffer.append(volumeTtp.getTableData());

        // Profile
        sectionBuffer.append(m_NewLine);
        sectionBuffer.append(getFormattedString(
                SamResource.getString("PROFILE_DETAILS_SUBSECTION"), 0));
        // Appending through the Object overload adds the buffer's toString text, which gives the
        // same result as appending the buffer directly.
        sectionBuffer.append((Object) profileBuffer);

        m_SnapshotSection = sectionBuffer.toString();
    }

    /**
     * Builds the snapshot repository section from every volume flagged as a repository. Volumes
     * are sorted by volume group sequence number and then by sector offset, and the summary table
     * has a sixth column for percent of capacity used.
     */
    private void buildSnapshotRepositoryProfile(){
        Object[] args = new Object[1];
        StringBuffer profileBuffer = new StringBuffer(1024);
        StringBuffer sectionBuffer = new StringBuffer(1024);
        Vector sortedVols = new Vector();
        VolumeInfo[] volarray = m_Facade.getStorageArrayInfo().getVolumeInfos();
        Vector vTempRepAry = new Vector();
        StorageArrayInfo saInfo = m_Facade.getStorageArrayInfo();

        // The gate counts snapshot volumes, not repositories. With no snapshots the section is
        // empty unless capability 12 is enabled; then the header shows a zero count because
        // sortedVols is still empty here.
        if (saInfo.getSnapshotVolumeInfos().length == 0) {
            if(!saInfo.isCapabilityEnabled(12)){
                m_SnapshotRepositorySection = "";
                return;
            } else {
                sectionBuffer.append(getFormattedString(SamResource.getString("PROFILE_REPOSITORIES"), 0));
                args[0] = Integer.toString(sortedVols.size());
                sectionBuffer.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_NUM_REPOSITORIES"), args), 1));
                sectionBuffer.append(m_NewLine);
                m_SnapshotRepositorySection = sectionBuffer.toString();
                return;
            }
        }

        for (int i = 0; i < volarray.length; i++)
        {
            if(volarray[i].isRepository()){
                vTempRepAry.addElement(volarray[i]);
            }
        }

        ////////////////////////////////////////////////////////////
        // Now sort the Snap rep volumes by dv group and sector offset
        //
        for (int i = 0; i < vTempRepAry.size(); i++) {
            VolumeInfo repVol = (VolumeInfo)vTempRepAry.elementAt(i);
            int seqInt = repVol.getVolumeGroupInfo().getSequenceNum();
            int j;
            // Insertion by group sequence number, then sector offset. A repository goes before the
            // first entry with a larger key, so ties keep the facade's order.
            for (j = 0; j < sortedVols.size(); ++j) {
                int otherSeqInt = ((VolumeInfo)sortedVols.elementAt(j)).getVolumeGroupInfo().getSequenceNum();
                if ((seqInt < otherSeqInt) || ((seqInt == otherSeqInt) && (repVol.getSectorOffset() < ((VolumeInfo)sortedVols.elementAt(j)).getSectorOffset()))) {
                    sortedVols.insertElementAt(repVol, j);
                    break;
                }
            }
            if (j == sortedVols.size()) {
                sortedVols.addElement(repVol);
            }
        }
        ////////////////////////////////////////////////////////////
        sectionBuffer.append(getFormattedString(SamResource.getString("PROFILE_REPOSITORIES"), 0));
        sectionBuffer.append(m_NewLine);
        sectionBuffer.append(getFormattedString(
                SamResource.getString("PROFILE_SUMMARY_SUBSECTION"), 0));
        args[0] = Integer.toString(sortedVols.size());
        sectionBuffer.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_NUM_REPOSITORIES"), args), 1));
        sectionBuffer.append(m_NewLine);

        // Fetches repository usage into m_RepositoryUtilizationList before any row is built.
        // getRepositorySummaryTableRow and getRepositoryProfile read that list through
        // getRepositoryUtilization and show not available if the fetch failed.
        getRepositoryUtilizationList();
        // Build summary table data
        TextTablePrinter volumeTtp = new TextTablePrinter(getRepositorySummaryTableHeaders());
        volumeTtp.setMaxColWidths(SUMMARY_REP_MAX_COLUMN_WIDTH);
        volumeTtp.setIndentation(3);

        for (int i = 0; i < sortedVols.size(); i++)
        {
            volumeTtp.addRowData(getRepositorySummaryTableRow((VolumeInfo)sortedVols.elementAt(i)));
            profileBuffer.append(getRepositoryProfile((VolumeInfo)sortedVols.elementAt(i)));
            profileBuffer.append(m_NewLine);
        }

        sectionBuffer.append(volumeTtp.getColHeader());
        sectionBuffer.append(m_NewLine);
        sectionBuffer.append(volumeTtp.getTableData());

        // Profile
        sectionBuffer.append(m_NewLine);
        sectionBuffer.append(getFormattedString(
                SamResource.getString("PROFILE_DETAILS_SUBSECTION"), 0));
        sectionBuffer.append((Object) profileBuffer);

        m_SnapshotRepositorySection = sectionBuffer.toString();
    }


    /**
     * This generates the <b>Summary</b> subsection of the profile.
     */
    private void buildSummaryProfile() {

        int certifiedDrives = 0;
        int uncertifiedDrives = 0;
        Object[] data = new Object[1]; // temp data
        StringBuffer profile = new StringBuffer(1024); // summary section string
        StorageArrayInfo saInfo = m_Facade.getStorageArrayInfo();

        // displays the header.
        data[0] = saInfo.getUserAssignedLabel();
        // The header template is filled with the array's user-assigned label.
        profile.append(getFormattedString(MessageFormat
                .format(SamResource.getString("PROFILE_TEXT_HEADER"), data), 0));
        profile.append(m_NewLine);

        // gather some counts for uncertified drives
        DriveInfo diArray[] = saInfo.getDriveInfos();
        // A drive counts here only when it is not removed and its status code is not 4. The total
        // drive count further down uses the same test.
        for (int i = 0; i < diArray.length; i++) {
            if (!diArray[i].getRemoved()
                    && diArray[i].getStatus().getValue() != 4) {
                if (diArray[i].getUncertified()) {
                    uncertifiedDrives++;
                } else {
                    certifiedDrives++;
                }
            }
        }

        // display "Notes" section if drives are uncertified
        if (uncertifiedDrives > 0) {
            profile.append(getFormattedString(SamResource.getString("PROFILE_NOTES"), 0));

            if (uncertifiedDrives > 1) {
                profile.append(getFormattedString(SamResource
                        .getString("PROFILE_UNCERTIFIED_DRIVES"), 1));
            } else {
                profile.append(getFormattedString(SamResource
                        .getString("PROFILE_UNCERTIFIED_DRIVE"), 1));
            }
            profile.append(m_NewLine);
        }

        // display the summary section
        profile.append(getFormattedString(SamResource.getString("PROFILE_SUMMARY"), 0));
        ControllerInfo[] ciArray = saInfo.getControllerInfos();

        // count the controllers, skipping those with status code 3
        int numControllers = 0;
        for (int i = 0; i < ciArray.length; i++) {
            if (ciArray[i].getStatus().getValue() != 3)
                numControllers++;
        }
        data[0] = Integer.toString(numControllers);
        profile.append(getFormattedString(MessageFormat.format(SamResource
                .getString("PROFILE_NUM_CONTROLLERS"), data), 1));

        // display the volume-group info
        data[0] = Integer.toString(saInfo.getVolumeGroupInfos().length);
        profile.append(getFormattedString(MessageFormat.format(SamResource
                .getString("PROFILE_NUM_GROUPS"), data), 1));

        // display the volume info
        int volumes = 0;
        int repositories = 0;
        int mirrorRepositories = 0;
        VolumeInfo[] vArray = saInfo.getVolumeInfos();
        // Each volume falls into exactly one bucket. The repository flag is checked first, then
        // volume type 3 as a mirror repository, and everything else is standard. A repository that
        // also has type 3 therefore counts only as a repository.
        for (int i = 0; i < vArray.length; i++) {
            if (vArray[i].isRepository())
                repositories++;
            else if (vArray[i].getVolumeType() == 3)
                mirrorRepositories++;
            else
                volumes++;
        }
        data[0] = Integer.toString(volumes);
        profile.append(getFormattedString(MessageFormat.format(SamResource
                .getString("PROFILE_NUM_STANDARD_VOLUMES"), data), 1));

        // display the mirror repository information
        if (saInfo.isPremiumFeatureEnabled(13)
                && saInfo.getRemoteMirroringActive()) {
            // The mirror repository count is shown only when premium feature 13 is enabled and
            // remote mirroring is active.
            data[0] = Integer.toString(mirrorRepositories);
            profile.append(getFormattedString(MessageFormat.format(SamResource
                    .getString("PROFILE_NUM_MIRROR_REPOSITORY"), data), 1));
        }

        // display the snapshot info
        if (saInfo.isCapabilityEnabled(12) || saInfo.getSnapshotVolumeInfos().length > 0) {

            // Repository and snapshot counts appear together whenever capability 12 is enabled or
            // at least one snapshot exists.
            data[0] = Integer.toString(repositories);
            profile.append(getFormattedString(MessageFormat.format(SamResource
                    .getString("PROFILE_NUM_REPOSITORIES"), data), 1));

            data[0] = Integer.toString(saInfo.getSnapshotVolumeInfos().length);
            profile.append(getFormattedString(MessageFormat.format(SamResource
                    .getString("PROFILE_NUM_SNAPSHOTS"), data), 1));
        }

        // display the ghost volume information
        if (saInfo.getGhostVolumeInfos().length > 0) {
            data[0] = Integer.toString(saInfo.getGhostVolumeInfos().length);
            profile.append(getFormattedString(MessageFormat.format(SamResource
                    .getString("PROFILE_NUM_MISSING_VOLUMES"), data), 1));
        }

        // display the remote mirror list
        if ((saInfo.isPremiumFeatureEnabled(13) && saInfo
                .getRemoteMirroringActive())
                || (saInfo.getMirrorProxyVolumeInfos().length > 0)) {
            // The mirror pair count is shown when remote mirroring is on, or when any mirror pair
            // exists, so pairs that are still listed while the feature is off are still counted.
            data[0] = Integer.toString(saInfo.getMirrorProxyVolumeInfos().length);
            profile.append(getFormattedString(MessageFormat.format(SamResource
                    .getString("PROFILE_NUM_MIRRORS"), data), 1));
        }

        // display the drive info
        DriveInfo[] drivesArray = saInfo.getDriveInfos();
        int numDrives = 0;

        // count the drives that are not removed and whose status code is not 4
        for (int i = 0; i < drivesArray.length; i++) {
            if (!drivesArray[i].getRemoved()
                    && drivesArray[i].getStatus().getValue() != 4)
                numDrives++;
        }

        data[0] = Integer.toString(numDrives);
        profile.append(getFormattedString(MessageFormat
                .format(SamResource.getString("PROFILE_NUM_DRIVES"), data), 1));

        if (uncertifiedDrives > 0) {
            data[0] = Integer.toString(certifiedDrives);
            profile.append(getFormattedString(MessageFormat.format(SamResource
                    .getString("PROFILE_NUM_CERTIFIED_DRIVES"), data), 2));

            data[0] = Integer.toString(uncertifiedDrives);
            profile.append(getFormattedString(MessageFormat.format(SamResource
                    .getString("PROFILE_NUM_UNCERFIED_DRIVES"), data), 2));
        }

        // check the access volume to see if it exists
        LunMappingInfo lmiArray[] = saInfo.getLunMappingInfos();
        StringBuffer lunList = new StringBuffer();
        Vector lunIdArray = new Vector();
        // Collects the LUN of every mapping that has an access volume, in mapping order;
        // duplicates are kept.
        for (int i = 0; i < lmiArray.length; i++) {
            if (lmiArray[i].getAccessVolumeInfo() != null) {
                lunIdArray.addElement(new Integer(lmiArray[i].getLun()));
            }
        }

        // display the status if an access volume exists
        if (lunIdArray.size() > 0) {
            // Every LUN except the last is followed by the list separator. For example, LUNs 7 and
            // 31 give "7", the separator, then "31", with no trailing separator.
            for (int i = 0; i < (lunIdArray.size() - 1); i++) {
                lunList.append(((Integer)lunIdArray.elementAt(i)).intValue());
                lunList.append(SamResource.getString("LIST_SEPERATOR"));
            }
            lunList.append(((Integer)lunIdArray.elementAt(lunIdArray.size() - 1)).intValue());
            data[0] = lunList;
            profile.append(getFormattedString(MessageFormat
                    .format(SamResource.getString("PROFILE_ACCESS_VOLUME"), data), 1));

        } else {
            profile
                    .append(getFormattedString(SamResource
                            .getString("PROFILE_ACCESS_VOLUME_NONE"), 1));
        }

        // check the default host OS
        Object[] hostOsData = new Object[2];
        // If the default index is not a valid position in the host port type array, the label
        // reads not available. The raw index is still printed as the second argument.
        if (saInfo.getHostPortType().length <= saInfo.getDefaultHostPortTypeIndex()) {
            hostOsData[0] = SamResource.getString("NOT_AVAILABLE");
        } else {
            hostOsData[0] = HostTypeLabelTranslator.getTranslatedLabel(saInfo
                    .getHostPortType()[saInfo.getDefaultHostPortTypeIndex()].getValue());
        }
        hostOsData[1] = new Integer(saInfo.getDefaultHostPortTypeIndex());
        profile.append(getFormattedString(MessageFormat.format(SamResource
                .getString("PROFILE_DEFAULT_HOST_TYPE"), hostOsData), 1));

        // display the firmware/nvsram version info
        Object[] versionData = new Object[1];
        // A non-empty firmware prefix is separated from the version by a single space; an empty
        // prefix leaves just the version string.
        StringBuffer versionString = new StringBuffer(saInfo.getSaInfo().getFwPrefix());
        if (versionString.length() > 0) {
            versionString.append(" ");
        }
        versionString.append(Convert.toVersionString(saInfo.getSaInfo().getFwVersion()));

        versionData[0] = versionString;
        profile.append(getFormattedString(MessageFormat.format(SamResource
                .getString("PROFILE_FIRMWARE_VERSION"), versionData), 1));
        versionData[0] = saInfo.getSaInfo().getNvsramVersion();
        // An empty NVSRAM version is replaced by the not-available text.
        if (((String)versionData[0]).length() == 0) {
            versionData[0] = SamResource.getString("NOT_AVAILABLE");
        }
        profile.append(getFormattedString(MessageFormat.format(SamResource
                .getString("PROFILE_NVSRAM_VERSION"), versionData), 1));

        // display the cache settings
        SACache cacheSettings = saInfo.getCache();
        data[0] = Integer.toString(cacheSettings.getDemandFlushThreshold());
        profile.append(getFormattedString(MessageFormat.format(SamResource
                .getString("PROFILE_START_CACHE_FLUSH"), data), 1));
        data[0] = Integer.toString(cacheSettings.getDemandFlushAmount());
        profile.append(getFormattedString(MessageFormat.format(SamResource
                .getString("PROFILE_STOP_CACHE_FLUSH"), data), 1));
        // The cache block size is divided by 1024 with integer division, so 4096 prints as 4 and
        // any remainder is dropped.
        data[0] = Integer.toString(cacheSettings.getCacheBlkSize() / 1024);
        profile.append(getFormattedString(MessageFormat.format(SamResource
                .getString("PROFILE_SA_CACHE_BLOCK_SIZE"), data), 1));

        // display the storage array media scan data
        data[0] = new Integer(saInfo.getMediaScanPeriod());
        // A media scan period of zero is shown as disabled. Otherwise the Integer itself fills the
        // template, and MessageFormat formats it as a number.
        if (((Integer)data[0]).intValue() == 0) {
            data[0] = SamResource.getString("DISABLED");
        }
        profile.append(getFormattedString(MessageFormat.format(SamResource
                .getString("PROFILE_SA_MEDIA_SCAN_DURATION"), data), 1));

        // display the storage array SAFE_ID
        data[0] = SamUtilities.byteToString(saInfo.getSafeId().getWorldWideName(), false);
        profile.append(getFormattedString(MessageFormat.format(SamResource
                .getString("PROFILE_SAFE_ID"), data), 1));
        profile.append(m_NewLine);

        m_SummarySection = profile.toString();
    }

    /**
     * This generates the <b>Tray</b> section of the profile.
     */
    private void buildTrayProfile() {

        StringBuffer profile = new StringBuffer(1024); // tray section string
        TrayInfo[] trayInfoArray = m_Facade.getStorageArrayInfo().getTrayInfos();

        // display all the trays.
        profile.append(getFormattedString(SamResource.getString("PROFILE_TRAYS"), 0));
        // Each tray, in facade order, gets the block from the static getTrayProfile followed by a
        // blank line; no sorting is applied.
        for (int i = 0; i < trayInfoArray.length; i++) {
            profile.append(getTrayProfile(trayInfoArray[i], m_Facade.getStorageArrayInfo()));
            profile.append(m_NewLine);
        }
        m_TraySection = profile.toString();
    }

    /**
     * This generates the <b> Volume Section</b> of the profile.
     */
    private void buildVolumeProfile() {

        Object[] data = new Object[1]; // temp data
        StringBuffer vtInfoSection = new StringBuffer(1024); // specific volume info section string
        StringBuffer profile = new StringBuffer(1024); // volume section string
        Vector vtInfoTemp = new Vector(); // used to sort the volume profile

        VolumeInfo[] vtInfoArray = m_Facade.getStorageArrayInfo().getVolumeInfos();

        // Standard volumes exclude repositories and volume type 3, which matches the standard
        // volume count in the summary section.
        Vector standardVolumes = new Vector();
        for (int i = 0; i < vtInfoArray.length; i++) {
            if (vtInfoArray[i].isRepository()
                    || (vtInfoArray[i].getVolumeType() == 3))
                continue; // skip the repository and mirror repository volumes
            standardVolumes.addElement(vtInfoArray[i]);
        }

        // check if any volumes have been created. If no volumes are created
        // just display Header and summary section.
        if (standardVolumes.size() == 0) {
            // With no standard volumes, the section is just the header and a zero count, with no
            // table or details.
            profile.append(getFormattedString(SamResource.getString("PROFILE_STANDARD_VOLUMES"), 0));
            data[0] = Integer.toString(standardVolumes.size());
            profile.append(getFormattedString(MessageFormat.format(SamResource
                    .getString("PROFILE_NUM_STANDARD_VOLUMES"), data), 1));
            profile.append(m_NewLine);
            m_VolumeSection = profile.toString();
            return;
        }

        // insertsort the array
        int pos;
        // Insertion sort by volume group sequence number, then by sector offset within a group. A
        // volume goes before the first entry with a larger sequence number, or with the same
        // sequence number and a larger offset.
        for (int i = 0; i < standardVolumes.size(); i++) {

            int seq = ((VolumeInfo)standardVolumes.elementAt(i)).getVolumeGroupInfo()
                    .getSequenceNum();
            for (pos = 0; pos < vtInfoTemp.size(); pos++) {

                int seqCompare = ((VolumeInfo)vtInfoTemp.elementAt(pos)).getVolumeGroupInfo()
                        .getSequenceNum();
                if (seq < seqCompare) {
                    vtInfoTemp.insertElementAt(standardVolumes.elementAt(i), pos);
                    break;
                }

                if ((seq == seqCompare)
                        && ((VolumeInfo)standardVolumes.elementAt(i)).getSectorOffset() < ((VolumeInfo)vtInfoTemp
                                .elementAt(pos)).getSectorOffset()) {
                    vtInfoTemp.insertElementAt(standardVolumes.elementAt(i), pos);
                    break;
                }
            }

            if (pos == vtInfoTemp.size()) // insert at end
                vtInfoTemp.addElement(standardVolumes.elementAt(i));
        }

        profile.append(getFormattedString(SamResource.getString("PROFILE_STANDARD_VOLUMES"), 0));
        profile.append(m_NewLine);

        // run through all volumes and display their information.
        profile.append(getFormattedString(SamResource.getString("PROFILE_SUMMARY_SUBSECTION"), 0));
        data[0] = Integer.toString(vtInfoTemp.size());
        profile.append(getFormattedString(MessageFormat.format(SamResource
                .getString("PROFILE_NUM_STANDARD_VOLUMES"), data), 1));
        profile.append(m_NewLine);

        TextTablePrinter summaryTable = new TextTablePrinter(getVolumeSummaryTableHeaders());
        summaryTable.setMaxColWidths(SUMMARY_VOL_MAX_COLUMN_WIDTH);
        summaryTable.setIndentation(3);

        for (int i = 0; i < vtInfoTemp.size(); i++) {
            summaryTable.addRowData(getVolumeSummaryTableRow((VolumeInfo)vtInfoTemp.elementAt(i)));
            vtInfoSection.append(getVolumeProfile((VolumeInfo)vtInfoTemp.elementAt(i)));
            vtInfoSection.append(m_NewLine);
        }

        profile.append(summaryTable.getColHeader());
        profile.append(m_NewLine);
        profile.append(summaryTable.getTableData());
        profile.append(m_NewLine);

        // append all volume specific data
        profile.append(getFormattedString(SamResource.getString("PROFILE_DETAILS_SUBSECTION"), 0));
        profile.append(vtInfoSection);
        m_VolumeSection = profile.toString();
    }

    /**
     * Calculates a bit mask describing the drive: 4 when it belongs to a volume group,
     * 2 when it is a hot spare, 1 for status code 1, 0x10 for status code 4. Status
     * code 3 replaces all other bits with 8.
     *
     * @param info the drive to examine
     * @return byte the drive status mask
     */
    public static byte calculateDriveStatus(DriveInfo info) {
        byte status = 0;
        // Bits are ORed together. For example, a drive that is in a group, is a hot spare and has
        // status code 1 gives 4 | 2 | 1 = 7.
        if (info.getVolumeGroupInfo() != null)
            status |= 4;

        if (info.getHotSpare())
            status |= 2;

        switch (info.getStatus().getValue()) {
            case 1 :
                status |= 1;
                break;

            // Status code 2 adds no bit, so the mask lacks the optimal bit, and the drive status
            // switches in this class show it as failed.
            case 2 :
                break;

            // Status code 3 discards the group and hot spare bits, so such a drive always reports
            // exactly 8.
            case 3 :
                status = 8;
                break;

            // Status code 4 keeps the other bits. A drive in a group that is not a hot spare gives
            // 0x14 = 20; an unassigned drive that is not a hot spare gives 0x10 = 16.
            case 4 :
                status |= 0x10;
                break;

            default :
                break;
        }

        return status;
    }

    /**
     * Compares two lun mappings by their display labels.
     *
     * @param lhmi
     * @param rhmi
     * @return int the comparison result, never 0
     */
    private int compareLunMappings(LunMappingInfo lhmi, LunMappingInfo rhmi) {
        Object[] data = new Object[1];
        String lhs, rhs;

        // Each mapping is turned into the label getLunMappingsProfile prints. Type 0 gives the
        // ghost volume text, types 1 and 3 the volume template filled with the volume or snapshot
        // label, type 2 the access volume text, and any other type an empty string.
        switch (lhmi.getMappingType()) {
            case 0 :
                lhs = SamResource.getString("GHOST_VOLUME");
                break;

            case 1 :
                data[0] = lhmi.getVolumeInfo().getUserAssignedLabel();
                lhs = MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"),
                        data);
                break;

            case 2 :
                lhs = SamResource.getString("PROFILE_LUN_MAPPING_ACCESS_VOLUME");
                break;

            case 3 :
                data[0] = lhmi.getSnapshotVolumeInfo().getUserAssignedLabel();
                lhs = MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"),
                        data);
                break;

            default :
                lhs = "";
                break;
        }

        switch (rhmi.getMappingType()) {
            case 0 :
                rhs = SamResource.getString("GHOST_VOLUME");
                break;

            case 1 :
                data[0] = rhmi.getVolumeInfo().getUserAssignedLabel();
                rhs = MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"),
                        data);
                break;

            case 2 :
                rhs = SamResource.getString("PROFILE_LUN_MAPPING_ACCESS_VOLUME");
                break;

            case 3 :
                data[0] = rhmi.getSnapshotVolumeInfo().getUserAssignedLabel();
                rhs = MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"),
                        data);
                break;

            default :
                rhs = "";
                break;
        }

        int ret = lhs.compareTo(rhs);
        // A tie returns 1. The insertion sort in getLunMappingsProfile then places the new mapping
        // after the existing equal one, so mappings with equal labels keep their input order.
        if (ret == 0) {
            ret = 1;
        }

        return ret;
    }

    /**
     * Converts an IP address held in an int into dotted form.
     *
     * @param ipAddress
     * @return String
     */
    private static String convertIPAddress(int ipAddress) {
        StringBuffer convertedIpAdd = new StringBuffer("");
        // Each octet is moved into the low byte and masked. For 0xC0A80001 the four steps give
        // 192, 168, 0 and 1, printed with the IP separator between them.
        convertedIpAdd.append(Integer.toString((ipAddress >> 24) & 0xff)); // byte 1
        convertedIpAdd.append(SamResource.getString("IP_ADDRESS_SEPERATOR"));
        // The left shift drops the higher octets. The arithmetic right shift can then sign-extend,
        // and the 0xff mask removes those bits: 0xC0A80001 << 8 >> 24 is 0xFFFFFFA8, which masks
        // to 168.
        convertedIpAdd.append(Integer.toString((ipAddress << 8 >> 24) & 0xff)); // byte 2
        convertedIpAdd.append(SamResource.getString("IP_ADDRESS_SEPERATOR"));
        convertedIpAdd.append(Integer.toString((ipAddress << 16 >> 24) & 0xff)); // byte 3
        convertedIpAdd.append(SamResource.getString("IP_ADDRESS_SEPERATOR"));
        convertedIpAdd.append(Integer.toString((ipAddress << 24 >> 24) & 0xff)); // byte 4

        return convertedIpAdd.toString();
    }

    /**
     * Gets additional drive data to be displayed such as the mode and the associated volume
     * group. Returns an empty string if the drive has been removed or its status code is 4.
     *
     * @param drive the drive to retrieve the associated data from.
     * @return a string containing information for a single drive.
     */
    private String getAdditionalDriveData(DriveInfo drive) {

        Object[] data = new Object[1]; // temp data
        StringBuffer driveString = new StringBuffer(""); // string used to build the output

        // A removed drive, or a drive with status code 4, returns an empty string, so no mode or
        // group lines are printed for it.
        if (drive.getRemoved() || drive.getStatus().getValue() == 4)
            return driveString.toString();

        // The optimal bit does not change the mode. Masks 0 and 1 mean unassigned, 2 and 3 hot
        // spare standby, 4 and 5 assigned, 6 and 7 hot spare in use; 8 means replaced, and 16 and
        // 20 mean bypassed.
        byte status = calculateDriveStatus(drive);
        switch (status) {
            case 0 :
            case 1 :
                data[0] = SamResource.getString("UNASSIGNED");
                break;

            case 2 :
            case 3 :
                data[0] = SamResource.getString("PROFILE_HOT_SPARE_STANDBY");
                break;

            case 4 :
            case 5 :
                data[0] = SamResource.getString("ASSIGNED");
                break;

            case 6 :
            case 7 :
                data[0] = SamResource.getString("PROFILE_HOT_SPARE_INUSE");
                break;

            case 8 :
                data[0] = SamResource.getString("REPLACED");
                break;

            case 16 :
            case 20 :
                data[0] = SamResource.getString("BYPASSED");
                break;

            default :
                break;
        }
        driveString.append(getFormattedString(MessageFormat.format(SamResource
                .getString("PROFILE_MODE"), data), 2));

        // The associated group is shown as the group's sequence number, or as the none text for a
        // drive that belongs to no group.
        if (drive.getVolumeGroupInfo() != null)
            data[0] = Integer.toString(drive.getVolumeGroupInfo().getSequenceNum());
        else
            data[0] = SamResource.getString("NONE");

        driveString.append(getFormattedString(MessageFormat.format(SamResource
                .getString("PROFILE_ASSOCIATED_GROUP"), data), 2));

        return driveString.toString();
    }

  /**
   * Returns nine formatted lines for a volume: its group's sequence number, read cache, write
   * cache, write cache mirroring, the Cwob setting, flush delay, read-ahead multiplier, media scan
   * and scan with parity validation. Each line is a StringBuffer that callers print through
   * toString. The volume needs a volume group and cache and media scan settings, since all three
   * are dereferenced.
   */
  public static Vector/*<StringBuffer>*/ getAdditionalVolumeProperties(VolumeInfo vi)
  {
    Object[] args = new Object[1];
    Vector descriptions = new Vector();

    args[0] = Integer.toString(vi.getVolumeGroupInfo().getSequenceNum());
    descriptions.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_VOLUME_GROUP"),
                                                             args)));
    if(vi.getCache().getReadCacheEnable())
      args[0] = SamResource.getString("ENABLED");
    else
      args[0] = SamResource.getString("DISABLED");

    descriptions.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_VOL_READ_CACHE"),
                                                             args)));

    if(vi.getCache().getWriteCacheEnable())
      args[0] = SamResource.getString("ENABLED");
    else
      args[0] = SamResource.getString("DISABLED");

    descriptions.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_VOL_WRITE_CACHE"),
                                                             args)));

    if(vi.getCache().getMirrorEnable())
      args[0] = SamResource.getString("ENABLED");
    else
      args[0] = SamResource.getString("DISABLED");

    descriptions.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_VOL_CACHE_W_MIRROR"),
                                                              args)));

    if(vi.getCache().getCwob())
      args[0] = SamResource.getString("ENABLED");
    else
      args[0] = SamResource.getString("DISABLED");

    descriptions.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_VOL_CACHE_WO_BATTERY"),
                                                              args)));
    // The flush modifier's value indexes m_WriteCacheAfter directly; for example, 4 prints "1.00".
    args[0] = m_WriteCacheAfter[vi.getCache().getCacheFlushModifier().getValue()];
    descriptions.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_VOL_FLUSH_WRITE"),
                                                              args)));
    // The read-ahead multiplier is printed as a plain integer.
    args[0] = Integer.toString(vi.getCache().getReadAheadMultiplier());
    descriptions.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_VOL_CACHE_READ_AHEAD"),
                                                             args)));
    if(vi.getMediaScan().getEnable())
      args[0] = SamResource.getString("ENABLED");
    else
      args[0] = SamResource.getString("DISABLED");

    descriptions.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_VOL_BACKGROUND_SCAN"),
                                                              args)));
    if(vi.getMediaScan().getParityValidationEnable())
      args[0] = SamResource.getString("ENABLED");
    else
      args[0] = SamResource.getString("DISABLED");

    descriptions.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_VOL_SCAN_W_CHECK"),
                                                             args)));

    return descriptions;
  }

  /**
   * Lines describing a battery component: its status; the owning controller's slot, when the
   * battery type is 2 and that controller is found; its age; and its remaining life.
   */
  public static Vector/*<StringBuffer>*/ getBatteryProperties(ComponentInfo bci, StorageArrayInfo sai)
  {
    BatteryInfo battery = bci.getComponentData().getBattery();
    Object[] parameters = new Object[1];
    Vector descriptions = new Vector();

    // Status codes 1, 2 and 5 have their own texts; any other code shows not available.
    switch (bci.getStatus().getValue()) {
    case 1:
      parameters[0] = SamResource.getString("OPTIMAL");
      break;
    case 2:
      parameters[0] = SamResource.getString("NEAR_EXPIRATION");
      break;
    case 5:
      parameters[0] = SamResource.getString("FAILED");
      break;
    default:
      parameters[0] = SamResource.getString("NOT_AVAILABLE");
    }

    descriptions.addElement( new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_BATTERY_STATUS"), parameters)) );

    // battery type 2: the battery belongs to a controller
    if(battery.getBatteryTypeData().getBatteryType().getValue() == 2) {
      ControllerInfo ci = sai.getControllerInfoFor(battery.getBatteryTypeData().getParentController());
      if(ci != null) {
        parameters[0] = ci.getControllerSlotName();
        descriptions.addElement( new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_BATTERY_LOCATION"), parameters)) );
      }
    }

    parameters[0] = Integer.toString(battery.getBatteryAge());
    descriptions.addElement( new StringBuffer(MessageFormat.format(SamResource.getString("BATTERY_AGE"), parameters)) );

    parameters[0] = new Integer(battery.getBatteryLifeRemaining());
    // The Integer is unboxed for the comparison with zero. Zero uses a dedicated message without
    // placeholders; any other value fills the days-left template.
    if((Integer)parameters[0] == 0)
      descriptions.addElement( new StringBuffer(SamResource.getString("BATTERY_0_DAYS_LEFT")) );
    else
      descriptions.addElement( new StringBuffer(MessageFormat.format(SamResource.getString("BATTERY_DAYS_LEFT"), parameters)) );

    return descriptions;
  }

  /**
   * Formats a cluster heading and then every host whose cluster is this exact object, one level
   * deeper. Level 2 selects the top-level template; getTopologyProfile uses that level for
   * clusters not controlled by the array.
   */
  private String getClusterProfile(ClusterInfo cluster, int level)
  {
    HostInfo[] hosts = m_Facade.getStorageArrayInfo().getHostInfos();
    Object[] parameters = new Object[1];
    StringBuffer section = new StringBuffer( "" );

    parameters[0] = cluster.getClusterLabel();
    if(level == 2)
      section.append( getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_CLUSTER_TOPLEVEL"), parameters), level) );
    else
      section.append( getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_CLUSTER"), parameters), level) );
    level++;
    for(int idx = 0; idx < hosts.length; idx++) {
      // Hosts are matched by reference identity, so a host is listed only if it points to this
      // same ClusterInfo object.
      if(hosts[idx].getClusterInfo() == cluster)
        section.append(getHostProfile(hosts[idx], level));
    }

    return section.toString();
  }

  /**
   * Builds a one-line status for component types 1, 3, 4 and 6. Any other component type leaves
   * the formatter as the empty string.
   */
  private static String getComponentStatus(int component, int status)
  {
    Object[] parameters = new Object[1];
    String formatter = "";

    switch(status) {
      case 1:
        // Component 6 replaces the optimal and failed texts with its own UPS texts; the other
        // statuses use the same text for every component.
        parameters[0] = SamResource.getString("OPTIMAL");
        if(component == 6)
          parameters[0] = SamResource.getString("UPS_STANDBY");
        break;

      case 5:
        parameters[0] = SamResource.getString("FAILED");
        if(component == 6)
          parameters[0] = SamResource.getString("UPS_FAILED");
        break;

      case 3:
        parameters[0] = SamResource.getString("NOMINAL_TEMP_EXCEEDED");
        break;

      case 4:
        parameters[0] = SamResource.getString("MAX_TEMP_EXCEEDED");
        break;

      case 7:
        parameters[0] = SamResource.getString("REMOVED");
        break;

      case 6:
        parameters[0] = SamResource.getString("UPS_ON_BATTERY");
        break;

      // The default branch sits before case 9, but switch order does not matter here: code 9 still
      // maps to unknown, and every unlisted code maps to not available.
      default:
        parameters[0] = SamResource.getString("NOT_AVAILABLE");
        break;
      case 9:
        parameters[0] = SamResource.getString("UNKNOWN");
        break;
    }

    // component types: 1 fan, 3 power supply, 4 thermal sensor, 6 UPS
    switch(component) {
      case 1:
        formatter = MessageFormat.format(SamResource.getString("FAN_STATUS"), parameters);
        break;

      case 3:
        formatter = MessageFormat.format(SamResource.getString("POWER_SUPPLY_STATUS"), parameters);
        break;

      case 4:
        formatter = MessageFormat.format(SamResource.getString("THERMAL_SENSOR_STATUS"), parameters);
        break;

      case 6:
        formatter = MessageFormat.format(SamResource.getString("UPS_STATUS"), parameters);
        break;
    }

    return formatter;
  }

  /**
   * Maps a component status code to text. Codes 1, 5, 7, 8 and 9 have their own labels and
   * anything else shows not available. ESM, GBIC, SFP, minihub and power supply lines use this
   * mapping.
   */
  public static String getComponentStatusString(int status)
  {
    String formatStatus;

    switch(status) {

      case 1:
        formatStatus = SamResource.getString("OPTIMAL");
        break;
      case 5:
        formatStatus = SamResource.getString("FAILED");
        break;
      case 7:
        formatStatus = SamResource.getString("REMOVED");
        break;
      case 8:
        formatStatus = SamResource.getString("INCOMPATIBLE");
        break;
      case 9:
        formatStatus = SamResource.getString("UNKNOWN");
        break;
      default :
        formatStatus = SamResource.getString("NOT_AVAILABLE");
        break;
    }
    return formatStatus;
  }

  /**
   * Lists each drive-side interface of a controller. SCSI interfaces show the channel and SCSI id.
   * Fibre interfaces show a miswire warning when flagged, then the channel and the loop id through
   * idToString. Other interface types add nothing.
   */
  private String getControllerDriveInterfaceData(ControllerInfo controller)
  {
    IOInterfaceTypeData[] interfaces = controller.getDriveInterfaces();
    Object[] parameters = new Object[1];
    StringBuffer profile = new StringBuffer("");

    for(int idx = 0; idx < interfaces.length; idx++) {

      // interface types: 1 SCSI, 2 fibre
      switch(interfaces[idx].getInterfaceType().getValue()) {
        case 1:
          SCSIInterfaceInfo scsi = interfaces[idx].getScsi();

          profile.append(getFormattedString(SamResource.getString("PROFILE_CONTROLLER_DRIVE_IF_SCSI"),
                                                                            2));
          parameters[0] = Integer.toString(scsi.getChannel());
          profile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_CONTROLLER_CHANNEL"),
                                                                      parameters), 3));
          parameters[0] = Integer.toString(scsi.getScsiID());
          profile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_CNTRL_CURRENT_ID"),
                                                                       parameters), 3));
          break;

        case 2:
          FibreInterfaceInfo fibre = interfaces[idx].getFibre();

          profile.append(getFormattedString(SamResource.getString("PROFILE_CONTROLLER_DRIVE_IF_FIBRE"), 2));

          if(fibre.getChanMiswire())
            profile.append(getFormattedString(SamResource.getString("PROFILE_CHANNEL_MISWIRE"), 3));
          parameters[0] = Integer.toString(fibre.getChannel());
          profile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_CONTROLLER_CHANNEL"), parameters), 3));
          parameters[0] = idToString(fibre.getLoopID());
          profile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_CNTRL_CURRENT_ID"), parameters), 3));
          break;
      }
    }
    return profile.toString();
  }

  private String getControllerHostInterfaceData(ControllerInfo controller)
  {
    Object[] parameters = new Object[2];
    IOInterfaceTypeData[] interfaces = null;
    StringBuffer profile = new StringBuffer("");

    // use the stored host interface list for the controller's slot if there is one
    if(controller.getLocationInfo().getSlot() == 1 && m_HostInterfaceListA != null)
      interfaces = m_HostInterfaceListA;
    else if(controller.getLocationInfo().getSlot() == 2 && m_HostInterfaceListB != null)
      interfaces = m_HostInterfaceListB;
    else {    // otherwise fall back to the interfaces reported by the controller itself
      // The fallback adds a blank line and an old-data notice, then uses the interfaces reported
      // by the controller itself; if that list is null, nothing more is added.
      profile.append(m_NewLine);
      profile.append(getFormattedString(SamResource.getString("PROFILE_HOST_IF_OLD_DATA"), 2));
      interfaces = controller.getHostInterfaces();
    }

    if(interfaces != null) {
      for(int idx = 0; idx < interfaces.length; idx++) {

        switch(interfaces[idx].getInterfaceType().getValue()) {
          case 1:
            SCSIInterfaceInfo scsi = interfaces[idx].getScsi();

            profile.append(getFormattedString(SamResource.getString("CONTROLLER_HOST_IF_SCSI"),2));
            parameters[0] = Integer.toString(scsi.getScsiID());
            profile.append(getFormattedString(MessageFormat.format(SamResource.getString("CONTROLLER_SCSI_ID"), parameters), 2));
            break;

          case 2:
            FibreInterfaceInfo fibre = interfaces[idx].getFibre();

            profile.append(getFormattedString(SamResource.getString("CONTROLLER_HOST_IF_FIBRE"),2));
            parameters[0] = Integer.toString(fibre.getChannel());
            profile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_CONTROLLER_PORT"), parameters), 3));
            parameters[0] = idToString(fibre.getLoopID());
            profile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_CNTRL_CURRENT_ID"), parameters), 3));
            parameters[0] = idToString(fibre.getHardAddress());
            profile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_CNTRL_PREFERRED_ID"), parameters), 3));
            parameters[0] = SamUtilities.byteToString(fibre.getPortId(), true);
            profile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_CNTRL_NL_PORT_ID"), parameters), 3));
            // Topology codes 1 to 4 each have a label; any other code shows not available.
            switch(fibre.getTopology().getValue()) {
              case 1:
                parameters[0] = SamResource.getString("PROFILE_POINT_TO_POINT");
                break;
              case 2:
                parameters[0] = SamResource.getString("PROFILE_FABRIC_ATTACH");
                break;
              case 3:
                parameters[0] = SamResource.getString("PROFILE_ARBITRATED_PRIVATE");
                break;
              case 4:
                parameters[0] = SamResource.getString("PROFILE_ARBITRATED_PUBLIC");
                break;
              default:
                parameters[0] = SamResource.getString("NOT_AVAILABLE");
                break;
            }
            profile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_CNTRL_TOPOLOGY"), parameters), 3));
            parameters[0] = SamUtilities.byteToString(fibre.getPortName(), false);
            profile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_CNTRL_WW_PORT_NAME"), parameters), 3));
            parameters[0] = SamUtilities.byteToString(fibre.getNodeName(), false);
            profile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_CNTRL_WW_NODE_NAME"), parameters), 3));
            // The raw speed is divided by 100 with integer division before printing, so 200 prints
            // as 2 and 250 also prints as 2.
            parameters[0] = Integer.toString(fibre.getSpeed()/100);
            profile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_CNTRL_FIBRE_SPEED"), parameters), 3));
            // The part and the revision fill the two placeholders of a single template, which is
            // why parameters has two slots.
            parameters[0] = fibre.getPart();
            parameters[1] = Integer.toString(fibre.getRevision());
            profile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_CNTRL_FIBRE_PART"), parameters), 3));
            // Link status codes 1, 2 and 3 choose the up, down and failed texts; any other code
            // shows the unknown text.
            if(fibre.getLinkStatus().getValue() == 1)
              parameters[0] = SamResource.getString("PROFILE_CNTRL_LINK_STATUS_UP");
            else if (fibre.getLinkStatus().getValue() == 2)
              parameters[0] = SamResource.getString("PROFILE_CNTRL_LINK_STATUS_DOWN");
            else if(fibre.getLinkStatus().getValue() == 3)
              parameters[0] = SamResource.getString("PROFILE_CNTRL_LINK_STATUS_FAILED");
            else
              parameters[0] = SamResource.getString("PROFILE_CNTRL_LINK_STATUS_UNKNOWN");
            profile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_CNTRL_FIBRE_LINK_STATUS"), parameters), 3));
            break;
        }
      }
    }
    return profile.toString();
  }

  /**
   * Returns formatted lines describing a controller. The first line is its location heading, which
   * callers print one level above the rest. A null controller, or one with status code 3, yields
   * an empty vector.
   */
  public static Vector/*<StringBuffer>*/ getControllerProperties(ControllerInfo value)
  {
    Object[]           parameters = new Object[1];           //working storage
    Vector/*<StringBuffer>*/  descriptions = new Vector();

    // status 3: controller is offline, nothing to report
    if(value != null && value.getStatus().getValue() != 3 ) {

      // A tray id of -1 gives a heading that names only the slot; any other tray id gives a
      // heading with both the tray and the slot.
      if(value.getLocationInfo().getTrayInfo().getTrayId() == -1) {
        parameters[0] = value.getControllerSlotName();
        descriptions.addElement( new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_CONTROLLER_IN"), parameters)) );
      } else {
        Object[] switchParameters = new Object[2];
        switchParameters[0] = Integer.toString(value.getLocationInfo().getTrayInfo().getTrayId());
        switchParameters[1] = value.getControllerSlotName();
        descriptions.addElement( new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_CONTROLLER_IN_TRAY"), switchParameters)) );
      }

      // Controller IP address
      final NetInterfaceTypeData[] intfArray = value.getNetInterfaces();
      // Defaults to the none text. Each interface of type 1 overwrites it with its converted IP,
      // so when there are several, the last one in the array wins.
      parameters[0] = SamResource.getString("NONE");
      if( intfArray.length > 0 ){
        for(int idx =0; idx<intfArray.length;idx++){
          if( intfArray[idx].getInterfaceType().getValue() == 1 ){
            parameters[0] = convertIPAddress(intfArray[idx].getEthernet().getIp());
          }
        }
      }
      descriptions.addElement( new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_CONTROLLER_IP_ADDRESS"), parameters)) );

      parameters[0] = value.getAppVersion();
      descriptions.addElement( new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_APPWARE_VERSION"), parameters)) );

      parameters[0] = value.getBootVersion();
      descriptions.addElement( new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_BOOTWARE_VERSION"), parameters)) );

      // Status codes 1, 2 and 4 have texts; any other code prints an empty status value.
      switch(value.getStatus().getValue()) {
        case 1:
          parameters[0] = SamResource.getString("OPTIMAL");
          break;
        case 2:
          parameters[0] = SamResource.getString("FAILED");
          break;
        case 4:
          parameters[0] = SamResource.getString("CONTROLLER_RPA_PAR_ERR");
          break;
        default:
          parameters[0] = "";
          break;
      }
      descriptions.addElement( new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_STATUS"), parameters)) );

      if(value.getActive())
        parameters[0] = SamResource.getString("ACTIVE");
      else
        parameters[0] = SamResource.getString("PASSIVE");
      descriptions.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_MODE"), parameters)));

      parameters[0] = value.getBoardID();
      descriptions.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CONTROLLER_BOARD_ID"), parameters)));

      parameters[0] = value.getProductID();
      descriptions.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CONTROLLER_PRODUCT_ID"), parameters)));

      parameters[0] = value.getProductRevLevel();
      descriptions.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CONTROLLER_PRODUCT_REV_LEVEL"), parameters)));

      parameters[0] = value.getSerialNumber();
      descriptions.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CONTROLLER_SERIAL_NUMBER"), parameters)));

      parameters[0] = value.getManufacturer();
      descriptions.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CONTROLLER_VENDOR"), parameters)));

      // Values under 1000 show not available. Larger values are seconds: they are multiplied by
      // 1000 into milliseconds and printed as a long date in GMT. For example, 86400 reads as
      // January 2, 1970 in an English locale.
      if(value.getManufacturerDate() < 1000) {                        // implausibly small date: treat as unavailable
        parameters[0] = SamResource.getString("NOT_AVAILABLE");
      } else {
        DateFormat format = DateFormat.getDateInstance(DateFormat.LONG);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        parameters[0] = format.format( new Date(value.getManufacturerDate()*1000L));  //seconds to milliseconds
      }
      descriptions.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CONTROLLER_DATE_CODE"), parameters)));

      // Cache and processor memory sizes share one line through a two-slot argument array.
      Object[] mParameters = new Object[2];
      mParameters[0] = Integer.toString(value.getCacheMemorySize());
      mParameters[1] = Integer.toString(value.getProcessorMemorySize());
      descriptions.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CONTROLLER_CACHE_PROCESSOR_SIZE"), mParameters)));
    }
    return descriptions;
  }

  /**
   * Returns the controller section, building and caching it on the first call. If
   * getHostInterfaces has not run first, each controller falls back to its own host interface data
   * with an old-data notice.
   */
  public String getControllerSectionString()
  {
    // built lazily on first request
    if(m_ControllerSection == null)
      buildControllerProfile();
    return m_ControllerSection;
  }

	/**
	 * Returns the detail lines for one drive, starting with its tray and slot heading. A removed
	 * drive with a status code other than 4 yields an empty vector. A removed drive with status
	 * code 4 yields only the heading and the status line.
	 */
	public static Vector getDriveProperties(DriveInfo aDrive) {
		Object[] param = new Object[2];	
		Vector tempDriveProperties = new Vector();
       
		// Status 4 is a replaced drive
		if ((!aDrive.getRemoved()) || (aDrive.getStatus().getValue() == 4)){
		param[0] = Integer.toString(aDrive.getLocationInfo().getTrayInfo().getTrayId ());
		param[1] = Integer.toString(aDrive.getLocationInfo().getSlot());
		tempDriveProperties.addElement (new StringBuffer(MessageFormat.format(
		SamResource.getString("PROFILE_DRIVE_AT"), param)));
	  }

		if (!(aDrive.getRemoved())) {

			// Add Channel and ID for SCSI drives
			if (aDrive.getInterfaceType().getDriveType().getValue() == 1) {
				param[0] = Integer.toString(aDrive.getInterfaceType().getScsi().getChannel()); 
		    param[1] = Integer.toString(aDrive.getInterfaceType().getScsi().getId()); 
				tempDriveProperties.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_DRIVE_CHANNEL_ID"), param)));
                }

			// Add Channel and ID for FC drives and Path redundancy information
			if (aDrive.getInterfaceType().getDriveType().getValue() == 2) {
				// Fibre drives get one line per address entry, numbered from 1, with the channel
				// and the loop id through idToString. A path redundancy line follows, based on
				// whether the drive reports non-redundant access.
				Object[] paramFibre = new Object[3];
				FibreDriveAddressInfo[] fibre = aDrive.getInterfaceType().getFibre();
				for (int i = 0; i < fibre.length; i++) {
					paramFibre[0] = Integer.toString(i + 1); 
					paramFibre[1] = Integer.toString(fibre[i].getChannel());
					paramFibre[2] = idToString(fibre[i].getLoopID());
					tempDriveProperties.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("DRIVE_PORT_CHANNEL_ID"), paramFibre)));		
                                }
					
				Object[] redundParms = new Object[1];	
				if (aDrive.getNonRedundantAccess() == true) {
        	redundParms[0] = SamResource.getString("PATH_REDUNDANCY_LOST");
        } 
				else {
        	redundParms[0] = SamResource.getString("OK");
        }
				tempDriveProperties.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("DRIVE_PATH_REDUNDANCY"), redundParms)));
			}

		// param is replaced so the status line starts from a fresh two-slot array, with nothing
		// left over from the channel lines.
		param = new Object[2];
		}

		// Status and Uncertified
		if ((!(aDrive.getRemoved())) || (aDrive.getStatus().getValue() == 4)){
 
			// Offline takes precedence over a pending failure, and a pending failure takes
			// precedence over the mask from calculateDriveStatus.
			if (aDrive.getOffline() == true) { 	
				param[0] = SamResource.getString("OFFLINE");
			} 
				else {
				if (aDrive.getPfa() )
        param[0] = SamResource.getString("IMPENDING_FAILURE");
	         else {
		// Masks without the optimal bit read as failed and masks with it as optimal. 8 reads as
		// replaced, and 16 and 20 as bypassed.
		switch (calculateDriveStatus(aDrive)) {		
		case 0:
		case 2:
		case 4:
		case 6:
			param[0] = SamResource.getString("FAILED");
			break;
		case 1:
		case 3:
		case 5:
		case 7:
			param[0] = SamResource.getString("OPTIMAL");
			break;
		case 8:
      			param[0] = SamResource.getString("REPLACED");
					break;
		case 16:
		case 20:
			param[0] = SamResource.getString("BYPASSED");
			break;
		  }
		}

				}

			// The second placeholder carries the uncertified marker, or an empty string for a
			// certified drive.
			if (aDrive.getUncertified()) {
						param[1] = SamResource.getString("UNCERTIFIED");
			}

				else
						param[1] = "";
				tempDriveProperties.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_STATUS"), param)));
				}

		// Capacities
		if (!(aDrive.getRemoved())) {
			param[0] = SamResource.createCapacityString(aDrive.getRawCapacity());
			tempDriveProperties.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("DRIVE_RAW_CAPACITY"), param)));
			param[0] = SamResource.createCapacityString(aDrive.getUsableCapacity());
			tempDriveProperties.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("DRIVE_USABLE_CAPACITY"), param)));

                      // The current speed code is mapped through getInterfaceSpeedString, which
                      // gives the unknown-speed text for any code outside 2 to 5.
                      param[0] = getInterfaceSpeedString(aDrive.getCurrentSpeed().getValue());
			tempDriveProperties.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("DRIVE_CURRENT_DATA_RATE"), param)));	
			// Product ID
 			param[0] = aDrive.getProductID();
			tempDriveProperties.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("DRIVE_PRODUCT_ID"), param)));	

			// Manufacturer	
			param[0] = aDrive.getManufacturer();
        tempDriveProperties.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("DRIVE_MANUFACTURER"), param)));      

			// Firmware version
			param[0] = aDrive.getSoftwareVersion();
			tempDriveProperties.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("DRIVE_FIRMWARE_VERSION"), param)));

			// Serial number
			String SerialNumber = aDrive.getSerialNumber().trim();
			// A serial number that is empty after trimming shows not available.
			if (SerialNumber.length() > 0)
				param[0] = SerialNumber;
			else  
				param[0] = SamResource.getString("NOT_AVAILABLE");
			tempDriveProperties.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("DRIVE_SERIAL_NUMBER"), param)));

			// Date code, in seconds since the epoch; earlier dates count as unset
			if (aDrive.getManufacturerDate() < 476085600)
				param[0] = SamResource.getString("NOT_AVAILABLE");
			else {
				// Dates are in seconds. Values below the value of
				// SECONDS_FROM_1_1_1970_UNTIL_1_1_1985 show not available; larger values are
				// converted to milliseconds and printed as a long GMT date.
				DateFormat formatter = DateFormat.getDateInstance(DateFormat.LONG);
				formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
				param[0] = formatter.format(new Date(aDrive.getManufacturerDate() * (long)1000));
				}
				tempDriveProperties.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("DRIVE_DATE_CODE"), param)));

			// World Wide Name
			byte[] wwName = aDrive.getWorldWideName();
	
			// A null or empty WWN shows not available; otherwise the bytes are rendered through
			// SamUtilities.byteToString.
			if ((wwName == null) || (wwName.length == 0))
			param[0] = SamResource.getString("NOT_AVAILABLE");
			else
			 	param[0] = SamUtilities.byteToString(wwName,false);
				tempDriveProperties.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_DRIVE_WW_NAME"), param)));		
	   }

		return tempDriveProperties;
		}

	/**
	 * Builds and caches the drive section on the first call and returns the cached text
	 * afterwards.
	 */
	public String getDriveSectionString() {
			 if (m_DriveSection == null)
			 buildDriveProfile();
			 return m_DriveSection;
		}

	private String[] getDriveSummaryTableHeaders() {
			 String[] headings = new String[6];
			 headings[0] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_1");
			 headings[1] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_2");
			 headings[2] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_3");
			 headings[3] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_4");
			 headings[4] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_5");
			 headings[5] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_6");
			 return headings;
	}

	/**
	 * Builds a six-cell summary row for a drive: location, status, raw capacity, current speed,
	 * manufacturer and firmware version.
	 */
	private String[] getDriveSummaryTableRow(DriveInfo d) {
			  Object[] params = new Object[2];
			  String[] line = new String[6];

			  params[0]= Integer.toString(d.getLocationInfo().getTrayInfo().getTrayId());
			  params[1]= Integer.toString(d.getLocationInfo().getSlot());
			  line[0] = MessageFormat.format(SamResource.getString("PROFILE_SUMMARY_DRIVE_LOCATION"), params);

			// Status
		
	  switch (calculateDriveStatus(d)) {
		// Uses the same mapping as the detail status: no optimal bit is failed, the optimal bit is
		// optimal, 8 is replaced, and 16 and 20 are bypassed. For an uncertified drive, the
		// uncertified text is joined straight onto the status with no separator.
		case 0:
		case 2:
		case 4:
		case 6:
			line[1] = SamResource.getString("FAILED");
			break;
		case 1:
		case 3:
		case 5:
		case 7:
			 line[1] = SamResource.getString("OPTIMAL");
			  break;
		case 8:
				 line[1] = SamResource.getString("REPLACED");
				 break;
		case 16:
		case 20:
				 line[1] = SamResource.getString("BYPASSED");
				 break;
			}

				// Handle the uncertified case.
			 	if (d.getUncertified()) 
					line[1] = line[1] + SamResource.getString("UNCERTIFIED");	

			// Bypassed drives (masks 16 and 20) get single-space cells in the last four columns
			// instead of their data.
			if ((calculateDriveStatus(d) != 20) && 
				(calculateDriveStatus(d) != 16)) {
						line[2] = SamResource.createCapacityString(d.getRawCapacity());
						line[3] = getInterfaceSpeedString(d.getCurrentSpeed().getValue());

       			line[4] = d.getManufacturer();
						line[5] = d.getSoftwareVersion();
			} 
				else {
						line[2] = " ";
						line[3] = " ";
						line[4] = " ";
						line[5] = " ";	
			}

					return line;
	}

	/**
	 * Formats an ESM card: first its properties, the first at level 2 and the rest at level 3.
	 * Then it adds every GBIC (component type 8) and SFP (type 9) whose parent type is 1 and whose
	 * parent reference equals this card's reference. The whole component table is scanned, so
	 * these children appear in facade order.
	 */
	private static String getESMProfile(ComponentInfo componentInfo, StorageArrayInfo storageArrayInfo) {
			ComponentInfo[] componentInfoTable = storageArrayInfo.getComponentInfos();
			Vector esmProperties;
			   
    Object[] params = new Object[1];
			StringBuffer message = new StringBuffer("");
			GBICInfo gbicInfo;
			
      SFPInfo sfpInfo;

			esmProperties = getESMProperties(componentInfo,storageArrayInfo);
			// The first property is the ESM title and goes one level above the rest.
			for (int i=0; i<esmProperties.size(); i++) {
				if (i==0)	
					message.append (getFormattedString(esmProperties.elementAt(i).toString(),2));
				else
					message.append (getFormattedString(esmProperties.elementAt(i).toString(),3));
			}

			for (int j=0;j<componentInfoTable.length;j++)
			{
				// Component type 8 is a GBIC
				if (componentInfoTable[j].getComponentData().getComponentType().getValue() == 8) 			
				{
					gbicInfo = componentInfoTable[j].getComponentData().getGbic();
					if (gbicInfo.getParentData().getGbicParentType().getValue() == 1) 
					{
						if (componentInfo.getReference().equals   (gbicInfo.getParentData().getParentComponent())) {
							message.append(getFormattedString(SamResource.getString("PROFILE_GBIC"),3));
							params[0] = getComponentStatusString (componentInfoTable[j].getStatus().getValue());
				    	// GBIC status, location and type lines sit at level 4, one level deeper
				    	// than the GBIC heading.
				    	message.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_GBIC_STATUS"), params),4));
							params[0] = getGBICLocationString ((gbicInfo.getGbicPort().getValue()));
							message.append(getFormattedString((String) params[0],4));
							params[0] = getGBICTypeString ((gbicInfo.getGbicType().getValue()));
				    	message.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_GBIC_TYPE"), params),4));
							}
				     }
				}
				// Component type 9 is an SFP
				if (componentInfoTable[j].getComponentData().getComponentType().getValue() == 9) 			
				{
					sfpInfo = componentInfoTable[j].getComponentData().getSfp();
					if (sfpInfo.getParentData().getSfpParentType().getValue() == 1) 
					{
						if (componentInfo.getReference().equals   (sfpInfo.getParentData().getParentComponent())) {
							// SFP status and detail lines come from the shared SFP helpers, at
							// level 4.
							message.append(getFormattedString(SamResource.getString("PROFILE_SFP"),3));
							message.append(getSFPStatus(componentInfoTable[j],4));
							message.append(getSFPStrings(componentInfoTable[j],4));
							}
				     }
				}

				
			}

  		return message.toString();

		}

	  /**
	   * Returns the ESM card's lines: a title, the status with an optional miswire marker, the
	   * firmware version, the maximum and current data rates, the location for tray type 6 only,
	   * path redundancy, product id, part number, serial number, manufacturer, date code, and the
	   * tray's id when the tray reports an ID mismatch.
	   */
	  public static Vector getESMProperties(ComponentInfo componentInfo,  StorageArrayInfo storageArrayInfo){

			Object[] params = new Object[1];
			ESMInfo esmInfo;
			Tray trayInfo;

			// The tray is looked up from the card's physical location, and its flags are read
			// directly, so the tray has to be known to the array info.
			trayInfo = storageArrayInfo.getTrayInfoFor(componentInfo.getPhysicalLocation().getTrayRef());
			Vector tempESMProperties =  new Vector();
	  	// Section title
			esmInfo = componentInfo.getComponentData().getEsm();
			tempESMProperties.addElement(new StringBuffer( SamResource.getString("PROFILE_ESM_TITLE")));

			// Status
			params[0] = getComponentStatusString (componentInfo.getStatus().getValue());	
			
			//Miswire handling
			if(trayInfo.getEsmMiswire())
			params[0] = String.valueOf(params[0]) + " "+ SamResource.getString("PROFILE_ESM_MISWIRE");

			tempESMProperties.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_STATUS_TITLE"), params)));

		
	
		        // The version fills both templates; which template is used depends only on the
		        // tray's version mismatch flag.
		        params[0] = esmInfo.getSoftwareVersion();
			
			//FW version mismatch warning
			if(trayInfo.getEsmVersionMismatch())
		    	tempESMProperties.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_FW_VERSION_MISMATCH"), params)));
	    	else
	     		tempESMProperties.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_FW_VERSION"), params)));


			
			//esm speed
			params[0] = getInterfaceSpeedString(esmInfo.getMaxSpeed().getValue());	
			tempESMProperties.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_MAXIMUM_DATA_RATE"), params)));
			
			 params[0] = getInterfaceSpeedString(esmInfo.getCurrentSpeed().getValue());
			tempESMProperties.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_CURRENT_DATA_RATE"), params)));

			// Location is only reported for tray type 6
			if (trayInfo.getType().getValue() == 6) {
			// Slot 1 maps to left and slot 2 to right; any other slot reads unknown.
			switch(componentInfo.getPhysicalLocation().getSlot())   {
			case 1: 
				tempESMProperties.addElement(new StringBuffer (SamResource.getString("PROFILE_ESM_LOCATION_LEFT")));
				break;
				case 2: 
					tempESMProperties.addElement(new StringBuffer (SamResource.getString("PROFILE_ESM_LOCATION_RIGHT")));
					break;
			default:
			tempESMProperties.addElement(new StringBuffer (SamResource.getString("PROFILE_ESM_LOCATION_UNKNOWN")));
			break;
			}
			}
			
			// Defaults to OK and switches to the redundancy-lost text when the card reports
			// non-redundant access.
			params[0] = SamResource.getString("OK");
			if(esmInfo.getNonRedundantAccess())
				params[0] = SamResource.getString("PATH_REDUNDANCY_LOST");
			tempESMProperties.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CARD_PATH_REDUNDANCY"), params)));

			// Product ID
			params[0] = esmInfo.getProductID();
			// An empty product id, part number, serial number or manufacturer string each falls
			// back to not available.
			if (((String)params[0]).length()==0) // Product ID not available.
				params[0] = SamResource.getString("NOT_AVAILABLE");	
			tempESMProperties.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_PRODUCT_ID"), params)));

			// Part number
			params[0] = esmInfo.getPartNumber();
			if (((String)params[0]).length()==0) // Part number not available.
				params[0] = SamResource.getString("NOT_AVAILABLE");	
			tempESMProperties.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_PART_NUMBER"), params)));

			// Serial number
			params[0] = esmInfo.getSerialNumber();
			if (((String)params[0]).length()==0) // Serial number not available.
				params[0] = SamResource.getString("NOT_AVAILABLE");	
			tempESMProperties.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_SERIAL_NUMBER"), params)));
		
			// Manufacturer
			params[0] = esmInfo.getManufacturer();
			if (((String)params[0]).length()==0) // Manufacturer not available.
				params[0] = SamResource.getString("NOT_AVAILABLE"); 
			tempESMProperties.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_MANUFACTUERER"), params)));

			// Date code, in seconds since the epoch
			if (esmInfo.getManufacturerDate() < 1000)
				params[0] = SamResource.getString("NOT_AVAILABLE");
			else {
			// Values under 1000 show not available; other values are seconds, converted to
			// milliseconds and printed as a long GMT date.
			DateFormat formatter = DateFormat.getDateInstance(DateFormat.LONG);
			formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
			params[0] = formatter.format(new Date(esmInfo.getManufacturerDate()*(long)1000));
			}
				tempESMProperties.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_DATE_CODE"), params)));

	      if(trayInfo.getTrayIDMismatch()){
           params[0] = Integer.toString(trayInfo.getTrayId());
	         tempESMProperties.addElement(new StringBuffer( MessageFormat.format(SamResource.getString("PROFILE_ESM_TRAYID_MISMATCH"), params)));
        }

		return tempESMProperties;
  }

	/**
	 * Puts three spaces in front of the string per level and appends the platform line separator.
	 * Level 0 or a negative level adds no spaces. Every profile line passes through here, so each
	 * returned string is exactly one line as long as s holds no separator.
	 */
	private static String getFormattedString(String s, int level) {
		StringBuffer spaces = new StringBuffer("");
			for (int i=0; i<level; i++)
				spaces.append("   ");
			spaces.append(s);
			spaces.append(m_NewLine);
			return spaces.toString();
}
							
	/**
	 * Maps a GBIC port code to the in or out text; any code other than 1 and 2 reads unknown.
	 */
	public static String getGBICLocationString (int gbicLocationType) {
		switch (gbicLocationType) {
			case 1:
          			return SamResource.getString("PROFILE_GBIC_LOCATION_IN");		
      			case 2:
        			return SamResource.getString("PROFILE_GBIC_LOCATION_OUT");
				default:
				 	return SamResource.getString("PROFILE_GBIC_LOCATION_UNKNOWN");
		}
						
  }

	/**
	 * Maps GBIC type codes 0 to 7 to their labels; any other code reads unknown.
	 */
	public static String getGBICTypeString (int gbicType) {
		switch (gbicType) {
			case 0:
				return SamResource.getString("PROFILE_GBIC_TYPE_NOT_PRESENT");
			case 1:
				return SamResource.getString("PROFILE_GBIC_TYPE_CS12_ACTIVE");
					
			case 2:
				return SamResource.getString("PROFILE_GBIC_TYPE_CS12_PASSIVE");
				
      			case 3:
       				return SamResource.getString("PROFILE_GBIC_TYPE_OPTICAL_LW");
      			case 4:
        			return SamResource.getString("PROFILE_GBIC_TYPE_SERIAL_MODULE");
			case 5:
        			return SamResource.getString("PROFILE_GBIC_TYPE_OPTICAL_SW");
      			case 6:
        			return SamResource.getString("PROFILE_GBIC_TYPE_OPTICAL_LW_LX_SINGLE_MODE");
      			case 7:
        			return SamResource.getString("PROFILE_GBIC_TYPE_OPTICAL_SW_SX");
    		default:
				return SamResource.getString("UNKNOWN");
		}
  }	

	/**
	 * Status, location and type lines for a GBIC, printed one level deeper than the level passed
	 * in. A caller passing 3 therefore gets lines at level 4 beneath its own level-3 heading.
	 */
	public static String getGBIGStrings(ComponentInfo componentInfo, int level) {
		Object[] params = new Object[1];
		StringBuffer message = new StringBuffer("");
		GBICInfo gbicInfo = componentInfo.getComponentData().getGbic();
		level++;

		params[0] = getComponentStatusString(componentInfo.getStatus().getValue());
		message.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_GBIC_STATUS"), params),level));

		params[0] = getGBICLocationString ((gbicInfo.getGbicPort().getValue()));
		message.append(getFormattedString((String) params[0],level));

		params[0] = getGBICTypeString ((gbicInfo.getGbicType().getValue()));
		message.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_GBIC_TYPE"), params),level));

		return message.toString();
	}
	/**
	 * Formats only GBICs whose parent type is 2. It names the owning controller's slot and picks
	 * the host template for controller GBIC type 1 or the drive template for type 2. Any other
	 * parent type returns an empty string; GBICs with parent type 1 are shown under their ESM or
	 * minihub instead. The result of the controller lookup is dereferenced directly.
	 */
	private static String getGbicProfile(ComponentInfo componentInfo, StorageArrayInfo storageArrayInfo) 
	{
			
			Object[] params = new Object[1];
			GBICInfo gbicInfo = componentInfo.getComponentData().getGbic();
		  	StringBuffer message = new StringBuffer("");

			// Parent type 2 is a controller GBIC
			if (gbicInfo.getParentData().getGbicParentType().getValue()== 2)
			{
  				message.append(getFormattedString(SamResource.getString("PROFILE_GBIC"),2));
				params[0] = getComponentStatusString(componentInfo.getStatus().getValue());
        			message.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_GBIC_STATUS"), params),3));

				ControllerGBICInfo controllerGBICInfo = gbicInfo.getParentData().getControllerGBICInfo();
				params[0] = storageArrayInfo.getControllerInfoFor(controllerGBICInfo.getParentController()).getControllerSlotName();
				switch (controllerGBICInfo.getControllerGBICType().getValue())
				{
					case 1:
          					message.append(getFormattedString(MessageFormat.format(SamResource.getString("TRAY_COMPONENTS_CONTROLLER_HOST_GBIC"), params),3));
                     			break;
					case 2:
          					message.append(getFormattedString(MessageFormat.format(SamResource.getString("TRAY_COMPONENTS_CONTROLLER_DRIVE_GBIC"), params),3));
                      			break;
				}

				params[0] = getGBICLocationString ((gbicInfo.getGbicPort().getValue()));
				message.append(getFormattedString((String) params[0],3));

				params[0] = getGBICTypeString ((gbicInfo.getGbicType().getValue()));
				message.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_GBIC_TYPE"), params),3));

			}
                           		
                         	return message.toString();
                                    
	}
		
	/**
	 * Fetches host interface data for the controllers in slots 1 and 2 into m_HostInterfaceListA
	 * and m_HostInterfaceListB. Controllers with status code 3 or no location are skipped, other
	 * slots are ignored, and a fetch that throws leaves that list null. It should run before the
	 * controller section is first built, because later calls do not change an already cached
	 * section.
	 */
	public void getHostInterfaces(){

	  // Local variable declarations
		ControllerInfo[] controllerList;   
   	controllerList = m_Facade.getStorageArrayInfo().getControllerInfos();
	 
	 	//Retrieve controller interface information, skipping missing controllers (status 3).
   	for (int j=0; j< controllerList.length; j++) {
     		if ((controllerList[j].getStatus().getValue()==3)|| (controllerList[j].getLocationInfo()== null))
     			continue;
     			// A later controller in the same slot overwrites the list stored for an earlier
     			// one.
     			switch(controllerList[j].getLocationInfo().getSlot ())
     			{	
     			case 1:
         			try { 
           				m_HostInterfaceListA = m_Facade.getControllerHostInterfaces(controllerList[j]);  					
				 } catch (Exception e) {m_HostInterfaceListA = null;}
         			break;
       			case 2:
           			try {
             				m_HostInterfaceListB = m_Facade.getControllerHostInterfaces(controllerList[j]);
           			} catch (Exception e) {m_HostInterfaceListB = null;}
          			 break;
   	       		}
     	}
 }

  /**
  * Utility method to build the part of the array summary that
  * describes a single host.
  * @param host is the HostInfo of the host being explored.
  * @param indent is the current indent level for this host's description.
  */
  private String getHostProfile(HostInfo host, int indent)
  {
    // get list of all known hostPorts
    HostPortInfo [] hostPorts = m_Facade.getStorageArrayInfo().getHostPortInfos();
    Object [] args = new Object [1];

    StringBuffer sb = new StringBuffer("");

    // Get the host port types
    UserAssignedLabel hostPortTypes[] =  m_Facade.getStorageArrayInfo().getHostPortType();

    // Begin building the host section
    args[0] = host.getHostLabel();

    // Indent 2 selects the top-level template; getTopologyProfile uses that level for hosts that
    // belong to no cluster and are not controlled by the array.
    if (indent == 2)
      sb.append (getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_HOST_TOPLEVEL"), args), indent));
    else
      sb.append (getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_HOST"), args), indent));

    indent++;

    // Add the host ports for this host
    Object [] hostPortArgs = new Object [3];

    // When the array reports no host port types, a single default entry is substituted, so index 0
    // resolves to the default label.
    if (hostPortTypes.length==0) {
      // Default: only one host port type
      hostPortTypes = new UserAssignedLabel [1];
      hostPortTypes[0] = new UserAssignedLabel();
      hostPortTypes[0].setValue(HostTypeLabelTranslator.getBytes(
                                                      SamResource.getString("PROFILE_DEFAULT_HOSTPORT_TYPE")));
    }

    // process each host port info; print it if it belongs to the current host
    for (int i=0; i<hostPorts.length ;i++ )
    {
      // Ports are matched to this host by reference identity.
      if (hostPorts[i].getHostInfo() == host)
      {
        hostPortArgs[0] = hostPorts[i].getHostPortLabel();
        hostPortArgs[1] = hostPorts[i].getHostPortIdentifier();
        // A type index past the end of the list shows not available; otherwise the label is
        // translated by HostTypeLabelTranslator.
        if (hostPorts[i].getHostPortTypeIndex() < hostPortTypes.length) {
          hostPortArgs[2] = HostTypeLabelTranslator.getTranslatedLabel(
                              hostPortTypes[hostPorts[i].getHostPortTypeIndex()].getValue());
        }
        else {
          hostPortArgs[2] = SamResource.getString("NOT_AVAILABLE");
        }
        sb.append (getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_HOSTPORT"), hostPortArgs), indent));
      }
    }
    return sb.toString();
  }


  /**
  * getInterfaceSpeedString returns a formatted string describing the
  * speed of a device given an Interface Speed code.
  * @param speed interface speed code as defined as an InterfaceSpeed
  *        unsigned byte SYMBOL in the JALPI.
  * @return String return String describes the interface speed.
  * @see     zaltevo.v0711api02.symbol.ComponentData
  */
  public static String getInterfaceSpeedString (int speed) {
    // Codes 2 to 5 map to the 1, 2, 4 and 10 gigabit labels. Code 1 and every other value,
    // including 0 and negative values, give the unknown-speed label.
    String toReturn = new String();
    InterfaceSpeed otInterfaceSpeed = new InterfaceSpeed();
    switch (speed) {
      case 2:
        toReturn = SamResource.getString("INTERFACESPEED_SPEED_1GIG");
        break;
      case 3:
        toReturn = SamResource.getString("INTERFACESPEED_SPEED_2GIG");
        break;
      case 4:
        toReturn = SamResource.getString("INTERFACESPEED_SPEED_4GIG");
        break;
      case 5:
        toReturn = SamResource.getString("INTERFACESPEED_SPEED_10GIG");
        break;
      case 1:
      default:  // 1 -> Unknown Speed
        toReturn = SamResource.getString("INTERFACESPEED_SPEED_UNKNOWN");
        break;
    }
    return toReturn;
  }

  /**
  * Utility method to build the part of the summary that
  * describes the currently defined LUN mappings.
  */
  private String getLunMappingsProfile()
  {
    LunMappingInfo [] lunMappings = (m_Facade.getStorageArrayInfo()).getLunMappingInfos();

    Object [] args = new Object [3];
    StringBuffer sb = new StringBuffer("");

    // First sort the LUN mappings
    // Use a simple insertion sort
    Vector<LunMappingInfo> sl = new Vector<LunMappingInfo>();

    // Insertion sort using compareLunMappings: a mapping goes before the first sorted entry whose
    // label compares greater. A tie compares as 1, so mappings with equal labels keep their input
    // order.
    for (int i=0; i<lunMappings.length; i++) {
      int j;
      for (j=0; j<sl.size(); j++) {
        int result = compareLunMappings(lunMappings[i], (LunMappingInfo) sl.elementAt(j));
        if (result < 0) {
          sl.insertElementAt(lunMappings[i], j);
          break;
        }
      }
      if (j == sl.size())
      {
        sl.addElement(lunMappings[i]);
      }
    }

    for (int i=0; i< sl.size(); i++)
    {
      LunMappingInfo mapping = (LunMappingInfo) sl.elementAt(i);
      // The label rules here match the ones in compareLunMappings, so the printed order follows
      // the printed labels.
      switch(mapping.getMappingType())
      {
        case 2: // access volume
        {
          args[0] = SamResource.getString("PROFILE_LUN_MAPPING_ACCESS_VOLUME");
          break;
        }
        case 0: // ghost volume
        {
          args[0] = SamResource.getString("GHOST_VOLUME");
          break;
        }
        case 3: // snapshot volume
        {
          args[0] = mapping.getSnapshotVolumeInfo().getUserAssignedLabel();
          // MessageFormat reads args[0] before the assignment replaces it, so the label is wrapped
          // in the volume template in place.
          args[0] = MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"), args);
          break;
        }
        case 1: // volume
        {
          args[0] = mapping.getVolumeInfo().getUserAssignedLabel();
          args[0] = MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"), args);
          break;
        }
        default:
        {
          args[0] = "";
          args[0] = MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"), args);
        }
        break;
      }
      args[1] = Integer.toString(mapping.getLun());

      // Now determine the topology element
      TopologyElement target = mapping.getTopologyElement();
      // A mapping with no topology element is listed under the default cluster, and its template
      // receives a null third argument. A target that is neither a ClusterInfo nor a HostInfo
      // prints no line.
      if (target == null)
      {
        args[2] = null;
        sb.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_DEFAULT_CLUSTER"), args), 2));
      }
      else if (target instanceof ClusterInfo)
      {
        args[2] = ((ClusterInfo) target).getClusterLabel();
        sb.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_CLUSTER"), args), 2));
      }
      else if (target instanceof HostInfo)
      {
        args[2] = ((HostInfo) target).getHostLabel();
        sb.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_HOST"), args), 2));
      }
    }
    return sb.toString();
  }

  /**
  * Utility method to build the part of the array summary that
  * describes the minihub hardware status.
  */
  private static String getMinihubProfile(ComponentInfo tray, StorageArrayInfo info)
  {
    // Formats a minihub and its child GBICs and SFPs. The minihub's own lines come from
    // getMinihubStrings. Then each GBIC (type 8) or SFP (type 9) component is added whose parent
    // type is 1 and whose parent reference equals this minihub's. Host minihubs (type 1) and all
    // other minihub types follow the same steps in separate branches.
    ComponentInfo components[] = info.getComponentInfos();
    StringBuffer sb = new StringBuffer("");
    MinihubInfo miniHub = tray.getComponentData().getMinihub();

    // First print out the information for the minihub
    sb.append (getMinihubStrings(tray, info, 3));

    // minihub type 1 is a HOST minihub; component type 8 is a GBIC, 9 an SFP;
    // parent type 1 means the parent is a minihub
    if (miniHub.getMinihubData().getMinihubType().getValue() == 1) {
      //print out GBIC information
      for (int i = 0; i < components.length; i++) {
        if (components[i].getComponentData().getComponentType().getValue() == 8)
        {
          GBICInfo gbic = components[i].getComponentData().getGbic();
          if (gbic.getParentData().getGbicParentType().getValue() == 1) {
            if ( tray.getReference().equals( gbic.getParentData().getParentComponent() ) )
            {
              sb.append (getFormattedString(SamResource.getString("PROFILE_GBIC"), 3));
              // getGBIGStrings indents one level deeper than the 3 passed in, which lines up with
              // the SFP lines at level 4.
              sb.append (getGBIGStrings(components[i], 3));
            }
          }
        }
        else if (components[i].getComponentData().getComponentType().getValue() == 9) {
          SFPInfo sfp  =  components[i].getComponentData().getSfp();
          if (sfp.getParentData().getSfpParentType().getValue() == 1) {
            if (tray.getReference().equals( sfp.getParentData().getParentComponent()))
            {
              sb.append (getFormattedString(SamResource.getString("PROFILE_SFP"), 3));
              sb.append (getSFPStatus(components[i], 4));
              sb.append (getSFPStrings(components[i], 4));
            }
          }
        }
      }
    }
    else { // DRIVE minihub
      // print out GBIC and SFP information
      for (int i = 0; i < components.length; i++) {
        if (components[i].getComponentData().getComponentType().getValue() == 8)
        {
          GBICInfo gbic = components[i].getComponentData().getGbic();
          if (gbic.getParentData().getGbicParentType().getValue() == 1) {
            if ( tray.getReference().equals( gbic.getParentData().getParentComponent() ) )
            {
              sb.append (getFormattedString(SamResource.getString("PROFILE_GBIC"), 3));
              sb.append (getGBIGStrings(components[i], 3));
            }
          }
        }
        else if (components[i].getComponentData().getComponentType().getValue() == 9) {
          SFPInfo sfp  =  components[i].getComponentData().getSfp();
          if ( sfp.getParentData().getSfpParentType().getValue() == 1) {
            if (tray.getReference().equals( sfp.getParentData().getParentComponent()))
            {
              sb.append (getFormattedString(SamResource.getString("PROFILE_SFP"), 3));
              sb.append (getSFPStatus(components[i], 4));
              sb.append (getSFPStrings(components[i], 4));
            }
          }
        }
      }
    }
    return sb.toString();
  }

  /**
  * getMinihubStrings builds the summary portion describing a minihubs
  * hardware and state.
  * @param tray is the minihub being described.
  * @param info is the storage array containing the minihub.
  * @param indent specifies the indent level for this subsection
  *        of the array summary.
  */
  public static String getMinihubStrings(ComponentInfo tray, StorageArrayInfo info, int indent)
  {
    StringBuffer sb = new StringBuffer("");
    MinihubInfo miniHub = tray.getComponentData().getMinihub();
    Object [] args = new Object [2];

    // minihub type 1 is a HOST minihub
    if (miniHub.getMinihubData().getMinihubType().getValue() == 1) {
      // The minihub heading is always at level 2; only the detail lines use the indent argument.
      sb.append (getFormattedString(SamResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_HOST"), 2));
      args[0] = getComponentStatusString(tray.getStatus().getValue());
      sb.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_STATUS"), args), indent));
      args[0] = getInterfaceSpeedString(miniHub.getMaxSpeed().getValue());
      sb.append (getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_MINIHUB_MAXIMUM_DATA_RATE"), args), indent));
      args[0] = getInterfaceSpeedString(miniHub.getCurrentSpeed().getValue());
      sb.append (getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_MINIHUB_CURRENT_DATA_RATE"), args), indent));
      // The location names the parent controller's slot and the channel. The controller lookup is
      // dereferenced directly, so the parent controller has to be known to the array info.
      args[0] = info.getControllerInfoFor(
                  miniHub.getMinihubData().getParentController()).getControllerSlotName();
      args[1] = Integer.toString(miniHub.getChannel());
      sb.append (getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_HOST_LOCATION"), args), indent));
      // Only the first host minihub formatted in this JVM records insertPoint, the buffer length
      // right after its location line. The flag is static and nothing in this class resets it.
      if (hostMinihubFoundBefore == false) {
        // Saves insert point in summary information for "Host Minihub" "#"
        insertPoint = sb.length();
        hostMinihubFoundBefore = true;
      }
    }
    else { // DRIVE minihub
      sb.append (getFormattedString(SamResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_DRIVE"), 2));
      args[0] = getComponentStatusString(tray.getStatus().getValue());
      sb.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_STATUS"), args), indent));
      args[0] = getInterfaceSpeedString(miniHub.getMaxSpeed().getValue());
      sb.append (getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_MINIHUB_MAXIMUM_DATA_RATE"), args), indent));
      args[0] = getInterfaceSpeedString(miniHub.getCurrentSpeed().getValue());
      sb.append (getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_MINIHUB_CURRENT_DATA_RATE"), args), indent));
      args[0] = Integer.toString(miniHub.getChannel());
      if (((String)args[0]).length() == 0)
        args[0] = SamResource.getString("NOT_AVAILABLE");
      sb.append (getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_DRIVE_LOCATION"), args), indent));
    }
    // The serial number, part number and vendor each fall back to not available when empty.
    args[0] = miniHub.getSerialNumber();
    if (((String)args[0]).length() == 0)
      args[0] = SamResource.getString("NOT_AVAILABLE");
    sb.append (getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_MINIHUB_SERIAL_NUMBER"), args), indent));
    args[0] = miniHub.getPartNumber();
    if (((String)args[0]).length() == 0)
      args[0] = SamResource.getString("NOT_AVAILABLE");
    sb.append (getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_MINIHUB_PART_NUMBER"), args), indent));
    args[0] = miniHub.getVendorName();
    if (((String)args[0]).length() == 0)
      args[0] = SamResource.getString("NOT_AVAILABLE");
    sb.append (getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_MINIHUB_VENDOR"), args), indent));
    // Dates under 1000 show not available; otherwise seconds become milliseconds and are printed
    // as a long GMT date.
    if(miniHub.getManufacturerDate() < 1000L)
      args[0] = SamResource.getString("NOT_AVAILABLE");
    else
    {
      DateFormat formatter;
      formatter = DateFormat.getDateInstance(DateFormat.LONG);
      formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
      args[0] = formatter.format(new Date(miniHub.getManufacturerDate()*1000L));
    }
    sb.append (getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_MINIHUB_DATE_CODE"), args), indent));

    return sb.toString();
  }

  /**
   * Describes one mirror pair: the pair names, the mirror status, then a primary block and a
   * secondary block. Which side is local depends on the local role code. Capacities and priorities
   * start at -1, so values that are never read print as not available.
   */
  public static String getMirrorProfile(ServiceBroker broker, StorageArrayInfo staticInfo,
                          MirrorProxyVolumeInfo remoteMirrorInfo)
  {
    /* The local side of the mirror is the base volume (a real volume or a ghost */
    /* volume); the remote side is described by the remote volume information. */
    Object [] args = new Object[2];
    StringBuffer sb = new StringBuffer("");
    String primaryLabel = null;
    String secondaryLabel = null;
    String primaryWWN = null;
    String secondaryWWN = null;
    // -1 marks an unknown value. getMirrorVolumeInfoString prints any negative capacity as not
    // available, and a priority of -1 falls into its default branch.
    long primaryCapacity = -1;
    long primaryUsableCapacity = -1;
    long secondaryCapacity = -1;
    int primaryPriority = -1;
    int secondaryPriority = -1;
    String primaryArrayName = null;
    String secondaryArrayName = null;
    boolean secondaryIsGhost = false;

    /* Get the mirror related information */
    Object baseRole = remoteMirrorInfo.getBaseVolumeInfo();
    MirrorProxyRole mirrorRole = remoteMirrorInfo.getLocalRole();
    // The same usable capacity is shown for both sides of the pair.
    long usableCapacity = remoteMirrorInfo.getUsableCapacity();
    RemoteVolumeState remoteVolumeState = remoteMirrorInfo.getRemoteVolumeInfo().getRemoteVolState();

    // remote volume states in which the remote volume does not respond
    if (remoteVolumeState.getValue() == 2 ||
        remoteVolumeState.getValue() == 3 ||
        remoteVolumeState.getValue() == 1 ||
        remoteVolumeState.getValue() == 5) {
      // Marks the remote side for the unresponsive layout below. States 1, 2, 3 and 5 are the same
      // set buildMirrorProfile uses for its last-known-data note.
      secondaryIsGhost = true;
    }

    // local role 0 is the primary volume, 1 the secondary volume
    if (mirrorRole.getValue() == 0)
    {
      // A ghost base has no capacity, so primaryCapacity stays -1, and its WWN string serves as
      // both the label and the WWN.
      if (baseRole instanceof GhostVolumeInfo)
      {
        primaryLabel = ((GhostVolumeInfo) baseRole).getWorldWideNameString();
        args[0] = primaryLabel;
        primaryWWN = primaryLabel;
        primaryPriority = remoteMirrorInfo.getLocalPriority().getValue();
        primaryArrayName = staticInfo.getUserAssignedLabel();
      }
      else
      {
        primaryLabel = ((VolumeInfo) baseRole).getUserAssignedLabel();
        args[0] = primaryLabel;
        primaryWWN = SamUtilities.byteToString(((VolumeInfo) baseRole).getWorldWideName(),
                                                false);
        primaryCapacity = ((VolumeInfo) baseRole).getCapacity();
        primaryPriority = remoteMirrorInfo.getLocalPriority().getValue();
        primaryArrayName = staticInfo.getUserAssignedLabel();
      }

      secondaryLabel = remoteMirrorInfo.getRemoteUserLabel();
      args[1] = secondaryLabel;
      secondaryWWN = SamUtilities.byteToString(remoteMirrorInfo.getRemoteVolWWN(), false);
      secondaryCapacity = remoteMirrorInfo.getRemoteVolumeInfo().getRemoteVolCapacity();
      secondaryPriority = remoteMirrorInfo.getPeerPriority().getValue();
      byte [] remoteArrayWWN = remoteMirrorInfo.getRemoteSAID();
      // Without a broker, or without a device known for the remote array's WWN, the name reads not
      // available. A null or empty name from the broker reads as the unnamed-array text.
      if (broker == null || broker.getDeviceWithWWN(remoteArrayWWN) == null)
      {
        secondaryArrayName = SamResource.getString("NOT_AVAILABLE");
      }
      else
      {
        secondaryArrayName = broker.getDeviceName(broker.getDeviceWithWWN(remoteArrayWWN));
      }
      if (secondaryArrayName == null || secondaryArrayName.equals(""))
      {
        secondaryArrayName = SamResource.getString("PROFILE_MIRROR_ARRAY_UNNAMED");
      }
    }
    else if (mirrorRole.getValue() == 1)
    {
      primaryLabel = remoteMirrorInfo.getRemoteUserLabel();
      args[0] = primaryLabel;
      primaryWWN = SamUtilities.byteToString(remoteMirrorInfo.getRemoteVolWWN(), false);
      primaryCapacity = remoteMirrorInfo.getRemoteVolumeInfo().getRemoteVolCapacity();
      primaryPriority = remoteMirrorInfo.getPeerPriority().getValue();
      byte [] remoteArrayWWN = remoteMirrorInfo.getRemoteSAID();
      if (broker == null || broker.getDeviceWithWWN(remoteArrayWWN) == null)
      {
        primaryArrayName = SamResource.getString("NOT_AVAILABLE");
      }
      else
      {
        primaryArrayName = broker.getDeviceName(broker.getDeviceWithWWN(remoteArrayWWN));
      }
      if (primaryArrayName == null || primaryArrayName.equals(""))
      {
        primaryArrayName = SamResource.getString("PROFILE_MIRROR_ARRAY_UNNAMED");
      }

      if (baseRole instanceof GhostVolumeInfo)
      {
        secondaryLabel = ((GhostVolumeInfo) baseRole).getWorldWideNameString();
        args[1] = secondaryLabel;
        secondaryWWN = secondaryLabel;
        secondaryPriority = remoteMirrorInfo.getLocalPriority().getValue();
        secondaryArrayName = staticInfo.getUserAssignedLabel();
      }
      else
      {
        secondaryLabel = ((VolumeInfo) baseRole).getUserAssignedLabel();
        args[1] = secondaryLabel;
        secondaryWWN = SamUtilities.byteToString(((VolumeInfo) baseRole).getWorldWideName(),
                                                  false);
        secondaryCapacity = ((VolumeInfo) baseRole).getCapacity();
        secondaryPriority = remoteMirrorInfo.getLocalPriority().getValue();
        secondaryArrayName = staticInfo.getUserAssignedLabel();
      }
    }
    else
    {
      // Any other role code is traced at level 64, and the lines below are built from the initial
      // values.
      Trace.println(64,"Array Profile - invalid mirror role for volume -- ");
      Trace.println(64,baseRole.toString());
    }

    sb.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_MIRROR_PAIR_NAMES"), args), 1));

    // Local mirror status codes 0, 2 and 1 map to optimal, synchronizing and unsynchronized; any
    // other code reads not available.
    switch (remoteMirrorInfo.getLocalMirrorStatus().getValue())
    {
      case 0:
        args[0] = SamResource.getString("MIRROR_STATUS_OPTIMAL");
        break;
      case 2:
        args[0] = SamResource.getString("MIRROR_STATUS_SYNCHRONIZING");
        break;
      case 1:
        args[0] = SamResource.getString("MIRROR_STATUS_UNSYNCHRONIZED");
        break;
      default:
        args[0] = SamResource.getString("NOT_AVAILABLE");
    }

    sb.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_MIRROR_STATUS"), args), 1));

    // If the remote volume does not respond, the remote side of the pair is shown
    // as unresponsive with only its label, WWN and storage array name.
    if (secondaryIsGhost && mirrorRole.getValue() == 1)
    {
      // When the local role is 1, the primary is the remote volume, so an unresponsive remote
      // state prints the primary as unresponsive with only its label, WWN and array name.
      args[0] = primaryLabel;
      sb.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_MIRROR_UNRESPONSIVE_VOLUME"), args), 2));
      args[0] = primaryWWN;
      sb.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_MIRROR_UNRESPONSIVE_VOLUME_WWN"), args), 3));
      args[0] = primaryArrayName;
      sb.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_MIRROR_UNRESPONSIVE_STORAGE_ARRAY"), args), 3));
    }
    else
    {
      // Otherwise the full block is printed with role 0, including capacity, priority and array
      // name.
      args[0] = primaryLabel;
      sb.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_MIRROR_PRIMARY_VOLUME"), args), 2));
      sb.append(getMirrorVolumeInfoString(0, primaryWWN, primaryCapacity,
                                            usableCapacity, primaryPriority, primaryArrayName));
    }

    if (secondaryIsGhost && mirrorRole.getValue() == 0)
    {
      // The same unresponsive layout, applied to the secondary when the local role is 0 and the
      // remote side is therefore the secondary.
      args[0] = secondaryLabel;
      sb.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_MIRROR_UNRESPONSIVE_VOLUME"), args), 2));
      args[0] = secondaryWWN;
      sb.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_MIRROR_UNRESPONSIVE_VOLUME_WWN"), args), 3));
      args[0] = secondaryArrayName;
      sb.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_MIRROR_UNRESPONSIVE_STORAGE_ARRAY"), args), 3));
    }
    else
    {
      args[0] = secondaryLabel;
      sb.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_MIRROR_SECONDARY_VOLUME"), args), 2));
      sb.append(getMirrorVolumeInfoString(1, secondaryWWN, secondaryCapacity,
                                          usableCapacity, secondaryPriority, secondaryArrayName));
    }

    return sb.toString();
  }

	private String[] getMirrorRepositorySummaryTableHeaders()
	{
		String[] headerRow = new String[5];

		headerRow[0] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_1");
		headerRow[1] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_2");
		headerRow[2] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_3");
		headerRow[3] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_4");
		headerRow[4] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_5");
		return headerRow;
	}

	/**
	 * Builds five cells for a mirror repository volume: label; status, where offline is checked
	 * first and then codes 1 to 4; capacity; RAID level; and the volume group sequence number.
	 */
	private String[] getMirrorRepositorySummaryTableRow(VolumeInfo volumeInfo)
	{

		Object[] arguments = new Object[1];
		String rowElement[] = new String[5];
		rowElement[0] = volumeInfo.getUserAssignedLabel();

		if (volumeInfo.getOffline())
		{
			rowElement[1] = SamResource.getString("OFFLINE");
		}
		else
		{
			switch (volumeInfo.getStatus().getValue())
			{

				case 1:
					rowElement[1] = SamResource.getString("OPTIMAL");
					break;
				case 3:
					rowElement[1] = SamResource.getString("FAILED");
					break;
				case 2:
					rowElement[1] = SamResource.getString("DEGRADED");
					break;
				case 4:
					rowElement[1] = SamResource.getString("IMPAIRED");
					break;
				default:
					rowElement[1] = SamResource.getString("NOT_AVAILABLE");
			}
		}

		rowElement[2] = (SamResource.createCapacityString(volumeInfo.getCapacity()));

		arguments[0] = Integer.toString(volumeInfo.getRaidLevel().getValue());
		rowElement[3] =
			MessageFormat.format(SamResource.getString("PROFILE_SUMMARY_VOL_RAID_LEVEL"), arguments);

		rowElement[4] = Integer.toString(volumeInfo.getVolumeGroupInfo().getSequenceNum());
		return (rowElement);
	}

	/**
	 *  Build the mirroring profile string.
	 */
	public String getMirrorSectionString()
	{
		if (m_MirrorSection == null)
			buildMirrorProfile();

		return m_MirrorSection;
	}

	/**
	 *  Builds a formatted string representing a mirror volume
	 *  @param role int Data Mirror Role type representing the role of the mirror volume.
	 *  @param wwName String The World Wide Identifier of the mirror volume
	 *  @param actualCapacity long The actual capacity of the mirrored volume.
	 *  @param usableCapacity long The usable capacity of the mirrored volume.
	 *  @param syncPriority int The synchronization priority
	 *  @param arrayName String The name of the storage array associated with the
	 *  remote mirror.
	 */
	private static String getMirrorVolumeInfoString(int role, String wwName,
		long actualCapacity, long usableCapacity, int syncPriority, String arrayName)
	{

		StringBuffer mirrorBuffer = new StringBuffer("");
		Object[] arguments = new Object[2];

		/* WW-Name */
		arguments[0] = wwName;
		mirrorBuffer.append(
			getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_MIRROR_WW_NAME"), arguments),
							   3));

		/* Actual Capacity / Usable Capacity */
		if (actualCapacity < 0)
		{
			arguments[0] = SamResource.getString("NOT_AVAILABLE");
		}
		else
		{
			arguments[0] = SamResource.createCapacityString(actualCapacity);
		}

		if (usableCapacity < 0)
		{
			arguments[1] = SamResource.getString("NOT_AVAILABLE");
		}
		else
		{
			arguments[1] = SamResource.createCapacityString(usableCapacity);
		}

		mirrorBuffer.append(
			getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_MIRROR_ACTUAL_USABLE_CAPACITY"), arguments),
							   3));

		/* Synchronization Priority */
		switch (syncPriority)
		{

			// Priority codes 0 to 4 have their own labels and 5 reads unknown; any other value,
			// including the -1 placeholder, reads not available.
			case 5:
				arguments[0] = SamResource.getString("MIRROR_SYNCHRONIZATION_UNKNOWN");
				break;

			case 0:
				arguments[0] = SamResource.getString("MIRROR_SYNCHRONIZATION_PRIORITY_0");
				break;

			case 1:
				arguments[0] = SamResource.getString("MIRROR_SYNCHRONIZATION_PRIORITY_1");
				break;

			case 2:
				arguments[0] = SamResource.getString("MIRROR_SYNCHRONIZATION_PRIORITY_2");
				break;

			case 3:
				arguments[0] = SamResource.getString("MIRROR_SYNCHRONIZATION_PRIORITY_3");
				break;

			case 4:
				arguments[0] = SamResource.getString("MIRROR_SYNCHRONIZATION_PRIORITY_4");
				break;

			default:
				arguments[0] = SamResource.getString("NOT_AVAILABLE");
				break;
		}

		mirrorBuffer.append(
			getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_MIRROR_SYNCHRONIZATION_PRIORITY"), arguments),
							   3));

		/* primary Array / secondary array */
		arguments[0] = arrayName;

		// Role 0 labels the array as primary and role 1 as secondary; any other role prints a bare
		// not-available line.
		switch (role)
		{

			case 0:
				mirrorBuffer.append(
					getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_MIRROR_PRIMARY_ARRAY"), arguments),
									   3));
				break;

			case 1:
				mirrorBuffer.append(
					getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_MIRROR_SECONDARY_ARRAY"), arguments),
									   3));
				break;

			default:
				mirrorBuffer.append(
					getFormattedString(SamResource.getString("NOT_AVAILABLE"), 3));
				break;
		}
		return mirrorBuffer.toString();
	}

	/**
	 *  Build the ghost volume profile string.
	 */
	public String getMissingVolumeSectionString()
	{
		if (m_MissingVolumeSection == null)
			buildMissingVolumeProfile();

		return m_MissingVolumeSection;
	}

	/**
	 *   	Return string containing the SAM Profile NVSRAM host type table,
	 *   	one entry per host port type with its name and AVT setting.
	 *   	@return String containing the section of the profile about the NVSRAM host type
	 */
	public String getNVSRAMHostTypeTable()
	{
		int defaultHostPortTypeIndex = m_Facade.getStorageArrayInfo().getDefaultHostPortTypeIndex();
		Object[] arguments = new Object[2];
		StringBuffer hostTypeTableBuffer = new StringBuffer("");
		UserAssignedLabel[] hostPortType = m_Facade.getStorageArrayInfo().getHostPortType();
		String hostTypeDefaultAvtReturnString = "";
		HostSpecificValues[] hostSpecificVals = m_Facade.getStorageArrayInfo().getHostSpecificVals();

		// When no host port types are reported, a single default entry stands in, so the table
		// still lists index 0.
		if (hostPortType.length == 0)
		{
			hostPortType = new UserAssignedLabel[1];
			hostPortType[0] = new UserAssignedLabel();
			hostPortType[0].setValue(HostTypeLabelTranslator.getBytes(SamResource.getString("PROFILE_DEFAULT_HOSTPORT_TYPE")));
		}

		hostTypeTableBuffer.append(
			getFormattedString(SamResource.getString("PROFILE_HOSTTYPE_TABLE_HEADER"), 1));

		for (int j = 0; j < hostPortType.length; j++)
		{
			// Only the entry at the default index gets the default marker in its second
			// placeholder; every other entry gets an empty string.
			if (j != defaultHostPortTypeIndex)
			{
				arguments[1] = "";
			}
			else
			{
				arguments[1] = SamResource.getString("PROFILE_DEFAULT_HOSTTYPE_INDEX");
			}

			arguments[0] = Integer.toString(j);
			hostTypeTableBuffer.append(
				getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_HOSTTYPE_TABLE_ENTRY"), arguments),
								   2));

			// A translated label that is blank after trimming shows the default host port type
			// text.
			arguments[0] = HostTypeLabelTranslator.getTranslatedLabel(hostPortType[j].getValue()).trim();

			if (arguments[0].toString().length() == 0)
			{
				arguments[0] = SamResource.getString("PROFILE_DEFAULT_HOSTPORT_TYPE");
			}

			hostTypeTableBuffer.append(
				getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_HOSTTYPE_NAME"), arguments),
								   3));

			// AVT lines are printed only when host-specific values were returned. They are read at
			// the same index j as the host port type.
			if (hostSpecificVals != null)
			{
				if (hostSpecificVals[j].getAutoLUNTransfer())
				{
					hostTypeTableBuffer.append(
						getFormattedString(SamResource.getString("PROFILE_AVT_ENABLED"), 3));
				}
				else
				{
					hostTypeTableBuffer.append(
						getFormattedString(SamResource.getString("PROFILE_AVT_DISABLED"), 3));
				}
			}
		}

		return hostTypeTableBuffer.toString();
	}

	/**
	 *  Builds the partition string
	 *  @return String
	 */
	public String getPartitionSectionString()
	{
		if (m_PartitionSection == null)
			buildPartitionProfile();

		return m_PartitionSection;
	}

	/**
	 *  Return a string containing the components power supply infromation for
	 *  a given component.
	 *  @return String Component Power Supply Profile.
	 */
	public static String getPowerSupplyProfile(ComponentInfo componentInfo)
	{
		// Formats a power supply. The heading and status are always printed. The part number,
		// serial number, vendor and date lines are printed only when at least one of the three
		// strings is non-empty or the date is positive.
		Object[] arguments = new Object[1];
		StringBuffer powerSupplyBuffer = new StringBuffer("");
		// The level used for every line under the heading.
		int region3 = 3;
		long longTemp = 0;
		StringBuffer tempBuffer = new StringBuffer("");
		boolean buildIt = false;
		PowerSupplyInfo psi = componentInfo.getComponentData().getPowerSupply();

		powerSupplyBuffer.append(
			getFormattedString(SamResource.getString("PROFILE_POWERSUPPLY"), 2));

		/* Power Supply Status */
		arguments[0] = getComponentStatusString(componentInfo.getStatus().getValue());

		powerSupplyBuffer.append(
			getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_POWERSUPPLY_STATUS"), arguments),
							   region3));

		/* Power Supply Part-Number */
		arguments[0] = psi.getPartNumber();

		if (((String)arguments[0]).length() > 0)
		{
			buildIt = true;
		}

		// Detail lines go into tempBuffer first, so they can be dropped together when the power
		// supply reports nothing.
		tempBuffer.append(
			getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_POWERSUPPLY_PART_NUMBER"), arguments),
							   region3));

		/* Power Supply Serial Number */
		arguments[0] = psi.getSerialNumber();

		if (((String)arguments[0]).length() > 0)
		{
			buildIt = true;
		}

		tempBuffer.append(
			getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_POWERSUPPLY_SERIAL_NUMBER"), arguments),
							   region3));

		/* Power Supply Vendor */
		arguments[0] = psi.getVendorName();

		if (((String)arguments[0]).length() > 0)
		{
			buildIt = true;
		}

		tempBuffer.append(
			getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_POWERSUPPLY_VENDOR"), arguments),
							   region3));

		/* Power Supply Date of Manufacture */
		longTemp = psi.getManufacturerDate();

		if (longTemp > 0)
		{
			buildIt = true;
		}

		// Dates under 1000 print as not available; otherwise seconds are converted to milliseconds
		// and printed as a long GMT date.
		if (longTemp < 1000L)
		{
			arguments[0] = SamResource.getString("NOT_AVAILABLE");
		}
		else
		{
			DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
			df.setTimeZone(TimeZone.getTimeZone("GMT"));

			arguments[0] = df.format(new Date(longTemp * 1000));
		}

		tempBuffer.append(
			getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_POWERSUPPLY_DATE_OF_MANUFACTURE"), arguments),
							   region3));

		if (buildIt == true)
		{
			powerSupplyBuffer.append(tempBuffer);
		}

		return powerSupplyBuffer.toString();
	}

	/**
	 *  Return string containing the default SAM Profile for a given StorageArray.
	 *  The profile includes subsections for summary, controller, volume groups,
	 *  volumes, and components.
	 *  @return String containing SAM Profile representing a StorageArray
	 */
	public String getProfileString()
	{
		// Sections are appended in a fixed order, each built on first use and then cached. The
		// missing volume section is included only when ghost volumes exist at the time of this
		// call.
		StringBuffer profileBuffer = new StringBuffer("");
		GhostVolumeInfo[] ghostVolumeInfos =
			m_Facade.getStorageArrayInfo().getGhostVolumeInfos();

		/* add the summary */
		profileBuffer.append(getSummarySectionString());

		/* add the for the controllers */
		profileBuffer.append(getControllerSectionString());

		/* add the for the volume groups */
		profileBuffer.append(getVolumeGroupSectionString());

		/* add the for the volumes */
		profileBuffer.append(getVolumeSectionString());

		/* add the for the repositories */
		profileBuffer.append(getRepositorySectionString());

		/* add the for the snapshot volume */
		profileBuffer.append(getSnapshotSectionString());

		/* displays the list of missing (ghost) volumes */
		if (ghostVolumeInfos.length > 0)
			profileBuffer.append(getMissingVolumeSectionString());

		/* add section for mirror */
		profileBuffer.append(getMirrorSectionString());

		/* add the for the drives */
		profileBuffer.append(getDriveSectionString());

		/* add the for the trays */
		profileBuffer.append(getTraySectionString());

		// The partition section comes last and includes the LUN mappings, the topology and the
		// NVSRAM host type table.
		profileBuffer.append(getPartitionSectionString());

		return profileBuffer.toString();
	}

	/**
	 *  Return a string containing the repository data of a give VolumeInfo object.
	 *  @param volumeInfo The VolumeInfo object to get the profile for
	 *  @return String Repository ProfileData.
	 */
	public String getRepositoryProfile(VolumeInfo volumeInfo)
	{
		Object[] arguments = new Object[1];
		StringBuffer repositoryProfile = new StringBuffer("");
		String labelText = null;
		String valueText = null;
		CapacityConverter capConv = new CapacityConverter();
		Vector volumeProperties = null;

		/* Repository VolumeInfo User-Assigned-Label */
		arguments[0] = volumeInfo.getUserAssignedLabel();
		repositoryProfile.append(
			getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_REPOSITORY"), arguments),
							   1));

		/* add the common default volume data */
		volumeProperties = getVolumeBaseProperties(volumeInfo);

		// Base properties come first, then additional properties, all at level 2 under the
		// repository heading.
		for (int i = 0; i < volumeProperties.size(); i++)
		{
			repositoryProfile.append(
				getFormattedString(volumeProperties.elementAt(i).toString(), 2));
		}

		/* add the additional volume properties */
		volumeProperties = getAdditionalVolumeProperties(volumeInfo);

		for (int i = 0; i < volumeProperties.size(); i++)
		{

			repositoryProfile.append(
				getFormattedString(volumeProperties.elementAt(i).toString(), 2));
		}

		/* Repository Utilization for this Repository Volume */
		Long longTemp = getRepositoryUtilization(volumeInfo);

		if (longTemp != null)
		{
			// Percent used is the usage times 100, divided by the capacity with integer division,
			// so the result is truncated: 250 of 1000 gives 25, and 999 of 1000 gives 99.
			arguments[0] = Integer.toString((int) ((longTemp.longValue() * 100) / volumeInfo.getCapacity()));
		}
		else
		{
			arguments[0] = SamResource.getString("NOT_AVAILABLE");
		}

		repositoryProfile.append(
			getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_REPOSITORY_CAPACITY_USED"), arguments),
							   2));

		/* Repository full policy */
		SnapshotVolumeInfo sVI = m_Facade.getStorageArrayInfo().getSnapshotVolumeInfoFor(
			volumeInfo.getVolumeRef());

		// The snapshot is looked up by this repository's volume reference and dereferenced
		// directly. It supplies the full policy, the base volume and the snapshot label.
		RepositoryFullPolicy policy = sVI.getRepFullPolicy();

		// Policy 2 uses the fail-snapshot text and policy 1 the fail-base text.
		if (policy.getValue() == 2)
			arguments[0] = SamResource.getString("PROFILE_REPOSITORY_FAIL_SNAPSHOT");
		else if (policy.getValue() == 1)
		{
			arguments[0] = SamResource.getString("PROFILE_REPOSITORY_FAIL_BASE");
		}

		repositoryProfile.append(
			getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_REPOSITORY_FULL_POLICY"), arguments),
							   2));

		/* Physical VolumeInfo User-Assigned-Label */
		Object tempObject = sVI.getBaseVolumeInfo();

		// A base that is not a VolumeInfo is shown with the ghost volume text.
		if (tempObject instanceof VolumeInfo)
			arguments[0] = ((VolumeInfo) tempObject).getUserAssignedLabel();
		else
			arguments[0] = SamResource.getString("GHOST_VOLUME");

		repositoryProfile.append(
			getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_SNAPSHOT_ASSOCIATED_VOLUME"), arguments),
							   2));

		/* Repository VolumeInfo User-Assigned Snapshot Label */
		arguments[0] = sVI.getUserAssignedLabel();
		repositoryProfile.append(
			getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_REPOSITORY_ASSOCIATED_SNAPSHOT"), arguments),
							   2));

		return repositoryProfile.toString();
	}

	/**
	 *   Builds the repository string
	 */
	public String getRepositorySectionString()
	{
		// Joins the mirror repository section and then the snapshot repository section, building
		// each on first use; either one may be empty.
		StringBuffer repositoryBuffer = new StringBuffer();

		if (m_MirrorRepositorySection == null)
			buildMirrorRepositoryProfile();

		repositoryBuffer.append(m_MirrorRepositorySection);

		if (m_SnapshotRepositorySection == null)
			buildSnapshotRepositoryProfile();

		repositoryBuffer.append(m_SnapshotRepositorySection);

		return repositoryBuffer.toString();
	}

	/**
	 * 	Funtion that will return the Repository header information as
	 * 	a formatted String
	 *	@return String[] the column headers of the repository summary table
	 */
	private String[] getRepositorySummaryTableHeaders()
	{
		String[] headerRow = new String[6];

		headerRow[0] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_1");
		headerRow[1] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_2");
		headerRow[2] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_3");
		headerRow[3] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_4");
		headerRow[4] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_5");
		headerRow[5] = SamResource.getString("PROFILE_SUMMARY_REPOSITORY_COLUMN_6");

		return (headerRow);
	}

	/**
	 * 	Funtion to formats and returns a repository volume data
	 * 	for the summary table
	 *	@param volumeInfo  a repository VolumeInfo object to process
	 *	@return String formatted repository volume row data
	 */
	private String[] getRepositorySummaryTableRow(VolumeInfo volumeInfo)
	{
		// Builds six cells: label; status by codes 1 to 4; capacity; RAID level; volume group
		// sequence number; and percent of capacity used, computed the same way as in
		// getRepositoryProfile.
		Object[] arguments = new Object[1];
		String rowElement[] = new String[6];
		Long longTemp = null;

		rowElement[0] = volumeInfo.getUserAssignedLabel();

		switch (volumeInfo.getStatus().getValue())
		{

			case 1:
				rowElement[1] = SamResource.getString("OPTIMAL");
				break;
			case 3:
				rowElement[1] = SamResource.getString("FAILED");
				break;
			case 2:
				rowElement[1] = SamResource.getString("DEGRADED");
				break;
			case 4:
				rowElement[1] = SamResource.getString("IMPAIRED");
				break;
			default:
				rowElement[1] = SamResource.getString("NOT_AVAILABLE");
		}


		rowElement[2] = (SamResource.createCapacityString(volumeInfo.getCapacity()));

		arguments[0] = Integer.toString(volumeInfo.getRaidLevel().getValue());
		rowElement[3] =
			MessageFormat.format(SamResource.getString("PROFILE_SUMMARY_VOL_RAID_LEVEL"), arguments);

		rowElement[4] = Integer.toString(volumeInfo.getVolumeGroupInfo().getSequenceNum());

		longTemp = getRepositoryUtilization(volumeInfo);

		if (longTemp != null)
		{
			rowElement[5] = Integer.toString((int) ((longTemp.longValue() * 100) / volumeInfo.getCapacity()));
		}
		else
		{
			rowElement[5] = SamResource.getString("NOT_AVAILABLE");
		}

		return (rowElement);
	}

	/**
	 * 	Returns the Repository utilization for a given repository volume
	 *	@param volumeInfo the repository volume to look for
	 *	@return Long The amount of capacity used
	 */
	private Long getRepositoryUtilization(VolumeInfo volumeInfo)
	{
		// Finds the usage for a repository volume in two steps. First it finds the snapshot whose
		// repository volume, a VolumeInfo or a GhostVolumeInfo, has the same reference. Then it
		// finds the utilization entry whose snapshot reference equals that snapshot's. It returns
		// the first match, or null when the list was never fetched, its utilization array is null,
		// or nothing matches.
		SnapshotVolumeInfo[] snapshotVolumeInfos =
			m_Facade.getStorageArrayInfo().getSnapshotVolumeInfos();
		RepositoryUtilization[] raiArray = null;

		if (m_RepositoryUtilizationList != null)
		{
			raiArray = m_RepositoryUtilizationList.getUtilization();

			for (int i = 0; i < snapshotVolumeInfos.length; i++)
			{
				Object object = snapshotVolumeInfos[i].getRepositoryVolumeInfo();

				/* check to see if this repo has been returned */
				if (((object instanceof VolumeInfo) &&
					(((VolumeInfo) object).getReference().equals(volumeInfo.getReference()))) ||
					((object instanceof GhostVolumeInfo) &&
					(((GhostVolumeInfo) object).getReference().equals(volumeInfo.getReference()))))
				{
					if (raiArray != null)
					{
						for (int j = 0; j < raiArray.length; j++)
						{
							if (snapshotVolumeInfos[i].getReference().equals(raiArray[j].getSnapRef()))
							{
								return new Long(raiArray[j].getRepositoryUsage());
							}
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * 	Fetches the repository utilization for all of the snapshot volumes
	 */
	public void getRepositoryUtilizationList()
	{
		SnapshotVolumeInfo[] snapshotVolumeInfos =
			m_Facade.getStorageArrayInfo().getSnapshotVolumeInfos();

		// On ManagementOperationFailedException the failure is traced at level 8 with the JAL
		// return code, and m_RepositoryUtilizationList keeps its previous value; other exceptions
		// propagate.
		try
		{
			m_RepositoryUtilizationList = m_Facade.getRepositoryUtilization(snapshotVolumeInfos);
		}
		catch (ManagementOperationFailedException exception)
		{
			Trace.println(8,
				"Profile:getRepositoryUtilization MOFE: " +
				exception.getJALReturnCode().getValue());
		}
	}

	/**
	 * 	Returns an SFP connector type string
	 *	@param type connector type value
	 *	@return String a connector type string
	 */
	public static String getSFPConnectorTypeString(int type)
	{
		// Maps connector codes 1 to 13 to their labels; 0 and any other code read unknown.
		switch (type)
		{

			case 13:
				return SamResource.getString("PROFILE_SFP_CONNECTOR_COPPER_PIGTAIL");

			case 6:
				return SamResource.getString("PROFILE_SFP_CONNECTOR_F_JACK");

			case 5:
				return SamResource.getString("PROFILE_SFP_CONNECTOR_FC_COAX");

			case 12:
				return SamResource.getString("PROFILE_SFP_CONNECTOR_HSSDCII");

			case 7:
				return SamResource.getString("PROFILE_SFP_CONNECTOR_LC");

			case 8:
				return SamResource.getString("PROFILE_SFP_CONNECTOR_MT_RJ");

			case 9:
				return SamResource.getString("PROFILE_SFP_CONNECTOR_MU");

			case 11:
				return SamResource.getString("PROFILE_SFP_CONNECTOR_OPTICAL_PIGTAIL");

			case 1:
				return SamResource.getString("PROFILE_SFP_CONNECTOR_SC");

			case 10:
				return SamResource.getString("PROFILE_SFP_CONNECTOR_SG");

			case 2:
				return SamResource.getString("PROFILE_SFP_CONENCTOR_FCS1CC");

			case 3:
				return SamResource.getString("PROFILE_SFP_CONNECTOR_FCS2CC");

			case 4:
				return SamResource.getString("PRFILE_SFP_CONNECTOR_BNCORTNC");

			case 0:
			default:
				return SamResource.getString("PROFILE_SFP_CONNECTOR_UNKNOWN");
		}
	}

	/**
	 * 	Returns an SFP link length type string
	 *	@param type link length value
	 *	@return String a link length type string
	 */
	public static String getSFPLinklengthString(int type)
	{
		// Maps link length codes 1 to 4 to their labels; any other code reads unknown.
		switch (type)
		{

			case 1:
				return SamResource.getString("PROFILE_SFP_LINK_LENGTH_VERY_LONG");

			case 2:
				return SamResource.getString("PROFILE_SFP_LINK_LENGTH_SHORT");

			case 3:
				return SamResource.getString("PROFILE_SFP_LINK_LENGTH_INTERMEDIATE");

			case 4:
				return SamResource.getString("PROFILE_SFP_LINK_LENGTH_LONG");

			default:
				return SamResource.getString("UNKNOWN");
		}
	}

	/**
	 * 	Returns an SFP location type string
	 *	@param type location length value
	 *	@return String a location type string
	 */
	public static String getSFPLocationString(int type)
	{
		// Maps port code 1 to in and 2 to out; any other code reads unknown.
		switch (type)
		{

			case 1:
				return SamResource.getString("PROFILE_SFP_LOCATION_IN");

			case 2:
				return SamResource.getString("PROFILE_SFP_LOCATION_OUT");

			default:
				return SamResource.getString("PROFILE_SFP_LOCATION_UNKNOWN");
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// Methods
	///////////////////////////////////////////////////////////////////////////
	
	/**
	 * getSFPSpeedString	Return string representation of a Storage Array's SFP's speed value.
	 *  	
	 * @param iSpeed
	 * @return String		string representation of a Storage Array's SFP's speed
	 */
	public static String getSFPSpeedString(int iSpeed) {
		int iSpeedVal;
		String sFpSpeed="";
		
		//quick return for unknown value
		if (iSpeed < 1) {
			// Zero and negative codes return the unknown text.
			return SamResource.getString("PROFILE_SFP_SPEED_UNKNOWN");
		}
		
		//add sfp speed to string for each hardware capability		
		iSpeedVal = iSpeed;
		// The value is read as a set of speed steps. While anything remains, the largest of 4, 2
		// and 1 that fits is named, and its largest multiple is subtracted. So 7 gives the 4, 2
		// and 1 gigabit labels, 6 gives 4 and 2, and 8 gives only the 4 gigabit label, because 8 -
		// 4 * 2 leaves 0.
		while (iSpeedVal > 0) {
			if ((iSpeedVal/4) > 0) {
				sFpSpeed = sFpSpeed + SamResource.getString("PROFILE_SFP_SPEED_4GIG") + " "; 				
				iSpeedVal = iSpeedVal-(4*(iSpeedVal/4));
			} else if ((iSpeedVal/2) > 0) {
				sFpSpeed = sFpSpeed + SamResource.getString("PROFILE_SFP_SPEED_2GIG") + " "; 				
				iSpeedVal = iSpeedVal-(2*(iSpeedVal/2));
			} else if (iSpeedVal > 0) {
				sFpSpeed = sFpSpeed + SamResource.getString("PROFILE_SFP_SPEED_1GIG") + " ";
				iSpeedVal = iSpeedVal -1;
			}
		}
		
		// The result ends with a space after the last label.
		return sFpSpeed; 
	}

	/**
	 * getSFPStatus	Return string representation of a Storage Array's SFP status value.
	 *  
	 * @param baseSFP
	 * @param iStartingTab
	 * @return String String representation of a Storage Array's SFP status value.
	 */
	public static String getSFPStatus(ComponentInfo baseSFP, int iStartingTab) {
		StringBuffer strbfSFPProfile;	//current sfp profile information
		Object[] params;
			
		strbfSFPProfile = new StringBuffer("");
		params = new Object[1];

		// A single status line, at the level the caller passes in.
		params[0] = getComponentStatusString(baseSFP.getStatus().getValue());
		strbfSFPProfile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_SFP_STATUS"), params), iStartingTab));
		return strbfSFPProfile.toString();
	}
	
	/**
	 * getSFPStrings	Return string representation of a Storage Array's SFP type values
	 * 
	 * @param baseSFP		SFP device information
	 * @param iStartingTab	value passed to getFormattedString method
	 * @return String	string representation of a Storage Array's SFP type values
	 */
	public static String getSFPStrings(ComponentInfo baseSFP, int iStartingTab) {
		// local variables
		StringBuffer strbfSFPProfile;	//current sfp profile information
		Object[] params;
		SFPInfo componentSFP;	//sfp info.
		byte[] bOctet;		//vendor information
		String sVendorNum;  //vendor information
		long lManufactureDate=0;	//manufacture date
		DateFormat dfMediumDate;
		int i;
		
		// initialize local variables
		strbfSFPProfile = new StringBuffer("");
		sVendorNum = "";
		params = new Object[1];
		
		//process sfp info			
		componentSFP = baseSFP.getComponentData().getSfp();
							
		//Location
		params[0] = getSFPLocationString(componentSFP.getSfpPort().getValue());
		// The location text is printed on its own, without a template.
		strbfSFPProfile.append(getFormattedString((String)params[0], iStartingTab));
		
		//Speed
		params[0] = getSFPSpeedString(componentSFP.getSfpTypeInfo().getSfpSpeed().getValue());
		strbfSFPProfile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_SFP_SPEED"), params), iStartingTab));
		
		//Link length type
		params[0] = getSFPLinklengthString(componentSFP.getSfpTypeInfo().getSfpLinkLType().getValue());
		strbfSFPProfile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_SFP_LINK_LENGTH"), params), iStartingTab));
		
		//Connector type
		params[0] = getSFPConnectorTypeString(componentSFP.getSfpTypeInfo().getSfpConnectType().getValue());
		strbfSFPProfile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_SFP_CONNECTOR"), params), iStartingTab));
	
		//Transmitter type
		params[0] = getSFPTransmitterTypeString(componentSFP.getSfpTypeInfo().getSfpTransmitterType().getValue());
		strbfSFPProfile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_SFP_TRANSMITTER_TYPE"), params), iStartingTab));
		
		//Transmission type
		params[0] = getSFPTransmissionTypeString(componentSFP.getSfpTypeInfo().getSfpTransmissionMedia().getValue());
		strbfSFPProfile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_SFP_TRANSMISSION_MEDIA"), params), iStartingTab));
		
		//Vendor IEEE Company ID
		bOctet = componentSFP.getSfpTypeInfo().getVendorOUI();			
		// The vendor OUI bytes are converted one at a time with Convert.toHex and joined with no
		// separator.
		for (i = 0; i < bOctet.length; i++) {
			sVendorNum += Convert.toHex(bOctet[i]);
		}
		params[0] = sVendorNum;
		strbfSFPProfile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_SFP_VENDOR_IEEE_COMPANY_ID"), params), iStartingTab));
		
		//Vendor Part Number
		params[0] = componentSFP.getSfpTypeInfo().getVendorPN();
		strbfSFPProfile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_SFP_VENDOR_PART_NUMBER"), params), iStartingTab));
		
		//Vendor Part Revision
		params[0] = componentSFP.getSfpTypeInfo().getVendorRev();
		strbfSFPProfile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_SFP_VENDOR_REVISION"), params), iStartingTab));
		
		//Vendor Serial Number
		params[0] = componentSFP.getSfpTypeInfo().getVendorSN();
		strbfSFPProfile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_SFP_VENDOR_SERIAL_NUMBER"), params), iStartingTab));
		
		// Vendor Name
		params[0] = componentSFP.getSfpTypeInfo().getVendorName();
		strbfSFPProfile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_SFP_VENDOR_NAME"), params), iStartingTab));
		
		// Manufacture Date
		lManufactureDate = componentSFP.getSfpTypeInfo().getManufacturerDate();
			// Values under 1000 show not available; otherwise seconds become milliseconds and are
			// printed as a long GMT date.
			if (lManufactureDate < 1000) {
				// the timestamp is too small to be a real date
				params[0] = SamResource.getString("NOT_AVAILABLE");
			} else {
				dfMediumDate = DateFormat.getDateInstance(DateFormat.LONG);
				dfMediumDate.setTimeZone(TimeZone.getTimeZone("GMT"));
				// lManufactureDate is a long, so the multiplication by 1000 is done in long
				// arithmetic.
				params[0] = dfMediumDate.format(new Date(lManufactureDate*1000));
			}
			strbfSFPProfile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_SFP_MANUFACTURE_DATE"), params), iStartingTab));
		
		return strbfSFPProfile.toString();
	}
	
	/**
	 * getSFPTransmissionTypeString	Return bitmap of a Storage Array's SFP's transmission type value.
	 *  	
	 * @param iTrans
	 * @return String	bitmap of a Storage Array's SFP's transmission type value.
	 */
	public static String getSFPTransmissionTypeString(int iTrans) {
		int iTransVal;
		String sFpTrans="";
		
		//quick return for unknown value
		if (iTrans < 1) {
			return SamResource.getString("UNKNOWN");
		}
		
		//add sfp transmission value to string for each hardware capability		
		iTransVal = iTrans;
		// Uses the same decomposition as getSFPSpeedString, over steps 64, 32, 16, 8, 4, 2 and 1.
		// It names the largest step that fits and subtracts its largest multiple: 65 names single
		// mode and twin axial pair, and 48 names the M5 and M6 multi-mode labels. The result ends
		// with a trailing space.
		while (iTransVal > 0) {
			if ((iTransVal/64) > 0) {
				sFpTrans = sFpTrans + SamResource.getString("PROFILE_SFP_TRANSMISSION_TM_SINGLE_MODE") + " "; 				
				iTransVal = iTransVal-(64*(iTransVal/64));
			} else if ((iTransVal/32) > 0) {
				sFpTrans = sFpTrans + SamResource.getString("PROFILE_SFP_TRANSMISSION_TM_MULTI_MODE_M5") + " "; 				
				iTransVal = iTransVal-(32*(iTransVal/32));
			} else if ((iTransVal/16) > 0) {
				sFpTrans = sFpTrans + SamResource.getString("PROFILE_SFP_TRANSMISSION_TM_MULTI_MODE_M6") + " "; 				
				iTransVal = iTransVal-(16*(iTransVal/16));
			} else if ((iTransVal/8) > 0) {
				sFpTrans = sFpTrans + SamResource.getString("PROFILE_SFP_TRANSMISSION_TM_VIDEO_COAX") + " "; 				
				iTransVal = iTransVal-(8*(iTransVal/8));
			} else if ((iTransVal/4) > 0) {
				sFpTrans = sFpTrans + SamResource.getString("PROFILE_SFP_TRANSMISSION_TM_MINIATURE_COAX") + " "; 				
				iTransVal = iTransVal-(4*(iTransVal/4));
			} else if ((iTransVal/2) > 0) {
				sFpTrans = sFpTrans + SamResource.getString("PROFILE_SFP_TRANSMISSION_TM_SHIELDED_TWISTED_PAIR") + " "; 				
				iTransVal = iTransVal-(2*(iTransVal/2));
			} else if (iTransVal > 0) {
				sFpTrans = sFpTrans + SamResource.getString("PROFILE_SFP_TRANSMISSION_TWIN_AXIAL_PAIR") + " "; 				
				iTransVal = iTransVal -1;
			}
		}
		
		return sFpTrans; 
	}
	
	/**
	 * getSFPTransmitterTypeString	Return string representation of a Storage Array's SFP's transmitter type value.
	 *  	
	 * @param iType
	 * @return String	string representation of a Storage Array's SFP's transmitter type value.
	 */
	public static String getSFPTransmitterTypeString(int iType) {
		// Transmitter codes 1, 2, 4, 5 and 6 have labels; 3 and any other code read unknown.
		String sType;
		
		//determine the transmitter type
		switch (iType) {
			case 1:
				sType = SamResource.getString("PROFILE_SFP_TRANSMITTER_TYPE_LWL_LC");
				break;
			case 2:
				sType = SamResource.getString("PROFILE_SFP_TRANSMITTER_TYPE_EIEE");
				break;
			case 4:
				sType = SamResource.getString("PROFILE_SFP_TRANSMITTER_TYPE_SWLWOOFC");
				break;
			case 5:
				sType = SamResource.getString("PROFILE_SFP_TRANSMITTER_TYPE_SWLWOFC");
				break;
			case 6:
				sType = SamResource.getString("PROFILE_SFP_TRANSMITTER_TYPE_LWL_LL");
				break;
			default:
				sType = SamResource.getString("PROFILE_UNKNOWN");
		}
		 
		return sType;
	}

	/**
	 * getSnapshotProfile	returns a snapshots' profile.
	 * 
	 * @param baseSnapshot	snapshot information
	 * 
	 * @return String	Returns a snapshots' profile
	 */
	public static String getSnapshotProfile(SnapshotVolumeInfo baseSnapshot) {
		
		Object[] params = new Object[1];			// an array for holding parameters
		StringBuffer strbfSnapshotProfile;
		Object unknown;								// base or repository volume information
		
		// Builds the lines for one snapshot: heading at level 1, then WWN, timestamp, capacity,
		// status, current owner slot, base volume and repository volume at level 2.
		strbfSnapshotProfile = new StringBuffer("");
		
		//name
		params[0] = baseSnapshot.getUserAssignedLabel();
		strbfSnapshotProfile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_SNAPSHOT"), params), 1));
		
		//wwn		
		params[0] = SamUtilities.byteToString(baseSnapshot.getWorldWideName(), false);
		strbfSnapshotProfile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_SNAPSHOT_WW_NAME"), params), 2));
		  
		//timestamp				
		params[0] = new Date(baseSnapshot.getSnapshotTime() * 1000L);
		// The snapshot time is in seconds and is multiplied by 1000L into milliseconds. The Date
		// object itself goes to MessageFormat, which renders it according to the template's format
		// element, or a default date-time style if the element has none.
		strbfSnapshotProfile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_SNAPSHOT_TIMESTAMP"), params), 2));
		
		//capacity
		params[0] = SamResource.createCapacityString(baseSnapshot.getExtentSize());
		// The capacity shown is the snapshot's extent size.
		strbfSnapshotProfile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_SNAPSHOT_CAPACITY"), params), 2));
		
		//status
		switch (baseSnapshot.getStatus().getValue()) {
			case 1:	// optimal
				params[0] = SamResource.getString("OPTIMAL");
				break;
			case 2:	// failed
				params[0] = SamResource.getString("FAILED");
				break;
			case 3:	// disabled
				params[0] = SamResource.getString("DISABLED");
				break;
			case 4:	// offlined
				params[0] = SamResource.getString("OFFLINE");
				break;
			default:
				params[0] = SamResource.getString("NOT_AVAILABLE");
				break;
		}
		strbfSnapshotProfile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_STATUS"), params), 2));
		
		//current owner
		params[0] = baseSnapshot.getCurrentManagerInfo().getControllerSlotName();
		strbfSnapshotProfile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_SNAPSHOT_OWNER"), params), 2));
		
		//base volume
		unknown = baseSnapshot.getBaseVolumeInfo();
		// A base or repository that is not a VolumeInfo is cast to GhostVolumeInfo and shown by
		// its WWN string.
		if (unknown instanceof VolumeInfo) {
			params[0] = ((VolumeInfo)unknown).getUserAssignedLabel();
		} else {
			params[0] = ((GhostVolumeInfo)unknown).getWorldWideNameString();
		} 
		strbfSnapshotProfile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_SNAPSHOT_ASSOCIATED_VOLUME"), params), 2));
		
		//repository volume
		unknown = baseSnapshot.getRepositoryVolumeInfo();
		if (unknown instanceof VolumeInfo) {
			params[0] = ((VolumeInfo)unknown).getUserAssignedLabel();
		} else {
			params[0] = ((GhostVolumeInfo)unknown).getWorldWideNameString();
		} 
		strbfSnapshotProfile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_SNAPSHOT_ASSOCIATED_REPOSITORY"), params), 2));
		
		return strbfSnapshotProfile.toString();
	}
	
	/**
	 * getSnapshotSectionString	returns the snapshot section.
	 * 
	 * @return String	Returns the snapshot section.
	 */
	public String getSnapshotSectionString() {
		// if the snapshot section does not exist, build it
		if (m_SnapshotSection == null) {
			buildSnapshotProfile();
		}
		return m_SnapshotSection;
	}

	/**
	 * getSnapshotSummaryTableHeaders		returns the string array of table headers
	 * 
	 * @return String[]		array of string to display as table headers
	 */	
	private String[] getSnapshotSummaryTableHeaders() {
		String[] sHeaders;
		
		// create array of header values
		sHeaders = new String[5];
		
		sHeaders[0] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_1");
		sHeaders[1] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_2");
		sHeaders[2] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_3");
		sHeaders[3] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_4");
		sHeaders[4] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_5");
		
		return sHeaders;
	}

	/**
	 * getSnapshotSummaryTableRow	returns the string array of row values
	 * 
	 * @param baseSnapshot	snapshot information
	 * 
	 * @return String[]		returns a snapshot array of row values
	 */
	private String[] getSnapshotSummaryTableRow(SnapshotVolumeInfo baseSnapshot) {
		Object[] params = new Object[1];			// an array for holding parameters
		Object unknown;								// base volume information
		String[] sRowValue;

		// create array for row values
		sRowValue = new String[5];
		
		//name
		sRowValue[0] = baseSnapshot.getUserAssignedLabel();
		
		//status		
			switch (baseSnapshot.getStatus().getValue() ) {
			case 1:	// optimal
				sRowValue[1] = SamResource.getString("OPTIMAL");
				break;
			case 2:	// failed
				sRowValue[1] = SamResource.getString("FAILED");
				break;
			case 3:	// disabled
				sRowValue[1] = SamResource.getString("DISABLED");
				break;
			case 4:	// offlined
				sRowValue[1] = SamResource.getString("OFFLINE");
				break;
			default:
				sRowValue[1] = SamResource.getString("NOT_AVAILABLE");
				break;
		}
		
		//capacity
		sRowValue[2] = SamResource.createCapacityString(baseSnapshot.getExtentSize());
		
		//base volume
		unknown = baseSnapshot.getBaseVolumeInfo();
		// The RAID level and group come from the base volume; a ghost base shows not available in
		// both cells.
		if (unknown instanceof VolumeInfo) {
			// raid level
			params[0] = Integer.toString(((VolumeInfo)unknown).getRaidLevel().getValue());
			sRowValue[3] = MessageFormat.format(SamResource.getString("PROFILE_SUMMARY_VOL_RAID_LEVEL"), params);
			// volume group
			sRowValue[4] = Integer.toString(((VolumeInfo)unknown).getVolumeGroupInfo().getSequenceNum());
			
		} else {
			// raid level
			sRowValue[3] = SamResource.getString("NOT_AVAILABLE");
			// volume group
			sRowValue[4] = SamResource.getString("NOT_AVAILABLE");
		} 

		return sRowValue;
	}	

	/**
	 * getSummarySectionString		returns the profile summary section.
	 * 
	 * @return String	Return the profile summary section.
	 */
	public String getSummarySectionString() {
		// if the summary section does not exist, build it
		if (m_SummarySection == null) {
			buildSummaryProfile();
		}
		return m_SummarySection;
	}

	/**
	 * getTopologyProfile	returns a topology profile string.
	 * 
	 * @return String	Returns a topology profile string
	 */
	private String getTopologyProfile() {
		ClusterInfo[] baseCluster = m_Facade.getStorageArrayInfo().getClusterInfos();	//base cluster information
		HostInfo[] baseHost = m_Facade.getStorageArrayInfo().getHostInfos();			//base host information
		StringBuffer strbfTopologyProfile;			//current topology profile information
		
		strbfTopologyProfile = new StringBuffer("");

		strbfTopologyProfile.append(getFormattedString(SamResource.getString("PROFILE_TOPOLOGY"), 1 ));
		
		//////////////////////////////////////////////////////////////////////////////////////////
		// SA controlled devices first, nested under the default cluster						//
		//////////////////////////////////////////////////////////////////////////////////////////
		
		//Default cluster
		strbfTopologyProfile.append(getFormattedString(SamResource.getString("PROFILE_DEFAULT_CLUSTER"), 2 ));
		
		//Clusters (sa controlled)
		for (int i=0;i<baseCluster.length;i++) {
			// SA-controlled clusters and hosts are printed at level 3, nested under the default
			// cluster heading. Hosts that belong to any cluster are printed only inside their
			// cluster, by getClusterProfile.
			if (baseCluster[i].getIsSAControlled()) {
				strbfTopologyProfile.append(getClusterProfile(baseCluster[i],3));		
			}
		}
		
		//Host (sa controlled)
		for (int i=0;i<baseHost.length;i++) {
			if ( (baseHost[i].getIsSAControlled()) && (baseHost[i].getClusterInfo() == null)) {
				strbfTopologyProfile.append(getHostProfile(baseHost[i],3));
			}
		}
	
		//////////////////////////////////////////////////////////////////////////////////////////
		// Non-SA controlled devices															//
		//////////////////////////////////////////////////////////////////////////////////////////
		
		//Clusters (not sa controlled)
		for (int i=0;i<baseCluster.length;i++) {
			// The remaining clusters and hosts are printed at level 2, which makes
			// getClusterProfile and getHostProfile use their top-level templates.
			if (!baseCluster[i].getIsSAControlled()) {
				strbfTopologyProfile.append(getClusterProfile(baseCluster[i],2));		
			}
		}
		
		//Host (not sa controlled)
		for (int i=0;i<baseHost.length;i++) {
			if ( (!baseHost[i].getIsSAControlled()) && (baseHost[i].getClusterInfo() == null)) {
				strbfTopologyProfile.append(getHostProfile(baseHost[i],2));
			}
		}
		
		// A blank line separates the topology from the host type table that follows in the
		// partition section.
		strbfTopologyProfile.append(m_NewLine);
	
		return strbfTopologyProfile.toString();
	}

  //--- Static Method ---

  /**
   * Generates the tray profile for the given tray.
   *
   * @param trayInfo the tray to generate the profile for
   * @param saInfo the StorageArrayInfo that contains the tray
   * @return the formatted profile
   */
  public static String getTrayProfile(TrayInfo trayInfo, StorageArrayInfo saInfo)
  {
    ComponentInfo componentInfo[] = saInfo.getComponentInfos();  // Get Info arrays
    StringBuffer unfragmented = new StringBuffer("");            // Output buffer
    Vector componentVector = new Vector();                       // Data structure works
    Vector minihubVector1 = new Vector();                        // better for inserting
    Vector minihubVector2 = new Vector();
    Object[] mapData = new Object[1];                            // Array to fill information

    // Only components whose location's tray has the same reference as this tray are kept; the rest
    // are skipped.
    for (int i = 0; i < componentInfo.length; i++)               // First, sort the data
    {
      if (!(trayInfo.getReference().equals(componentInfo[i].getLocationInfo().
                                           getTrayInfo().getReference())))
        continue;

      // Components other than type 7 are insertion-sorted by component type, so type 1 comes
      // before type 2 and so on, and equal types keep the facade's order.
      if (componentInfo[i].getComponentData().getComponentType().getValue() != 7)
      {
        int j;
        for (j = 0; j < componentVector.size(); j++)
        {
          if (componentInfo[i].getComponentData().getComponentType().getValue() <
              ((ComponentInfo)componentVector.elementAt(j)).getComponentData().
              getComponentType().getValue())
          {
            componentVector.insertElementAt(componentInfo[i], j);
            break;
          }
        }

        if (j == componentVector.size())
          componentVector.addElement(componentInfo[i]);
      }
      else // Minihub
      {
        // Minihubs are split by minihub type 1 and 2; minihubs of any other type are not shown.
        MinihubInfo mInfo = componentInfo[i].getComponentData().getMinihub();

        if (mInfo.getMinihubData().getMinihubType().getValue() == 1)
          minihubVector1.addElement(componentInfo[i]);
        else if (mInfo.getMinihubData().getMinihubType().getValue() == 2)
          minihubVector2.addElement(componentInfo[i]);
      }
    }
    // If there any minihub, insert them into the main vector
    if (minihubVector1.size() > 0 || minihubVector2.size() > 0)
    {
      // j stops at the first component whose type is above 7, or at the end of the list. Type 1
      // minihubs are inserted there, followed by type 2, which keeps the overall order by
      // component type.
      int j;
      for (j = 0; j < componentVector.size(); j++)
      {
        if (((ComponentInfo)componentVector.elementAt(j)).getComponentData().
            getComponentType().getValue() > 7)
          break;
      }

      for (int k = 0; k < minihubVector1.size(); k++, j++)
        componentVector.insertElementAt(minihubVector1.elementAt(k), j);

      for (int k = 0; k < minihubVector2.size(); k++, j++)
        componentVector.insertElementAt(minihubVector2.elementAt(k), j);
    }

    String componentName = null;

    // Tray Info section
    mapData[0] = Integer.toString(trayInfo.getTrayId());     // Templated string

    // Tray types 1 and 7 use the controller tray heading without an id; 2 and 6 use the drive tray
    // heading; 3 and 4 have their own headings; any other type uses the generic heading. Every
    // heading except the controller tray's includes the tray id.
    switch (trayInfo.getType().getValue())
    {
      case 1:
      case 7:
        componentName = SamResource.getString("PROFILE_CONTROLLER_TRAY");
        break;

      case 2:
      case 6:
        componentName = MessageFormat.format(SamResource.getString("PROFILE_DRIVE_TRAY"), mapData);
        break;

      case 3:
        componentName = MessageFormat.format(SamResource.getString("PROFILE_2772_TRAY"), mapData);
        break;

      case 4:
        componentName = MessageFormat.format(SamResource.getString("PROFILE_PCI_RAID_TRAY"), mapData);
        break;

      default:
        componentName = MessageFormat.format(SamResource.getString("PROFILE_GENERIC_TRAY"), mapData);
        break;
    }
    unfragmented.append(getFormattedString(componentName, 1));

    // Tray Max Data rate
    mapData[0] = Profile.getInterfaceSpeedString(trayInfo.getMaxSpeed().getValue());
    unfragmented.append(getFormattedString(
      MessageFormat.format(SamResource.getString("PROFILE_TRAY_MAXIMUM_DATA_RATE"), mapData),
        2));

    // Part number, serial number and vendor lines are printed only when non-empty; an empty value
    // omits the line rather than showing not available.
    mapData[0] = trayInfo.getPartNumber();
    if (((String)mapData[0]).length() > 0)
    {
      unfragmented.append(getFormattedString(
        MessageFormat.format(SamResource.getString("PROFILE_TRAY_PART_NUMBER"), mapData), 2));
    }

    mapData[0] = trayInfo.getSerialNumber();
    if (((String)mapData[0]).length() > 0)
    {
      unfragmented.append(getFormattedString(
        MessageFormat.format(SamResource.getString("PROFILE_SERIAL_NUMBER"), mapData), 2));
    }

    mapData[0] = trayInfo.getVendorName();
    if (((String)mapData[0]).length() > 0)
    {
      unfragmented.append(getFormattedString(
        MessageFormat.format( SamResource.getString("PROFILE_TRAY_VENDOR"), mapData), 2));
    }

    // Only positive dates are printed; a zero date omits the line.
    if (trayInfo.getManufacturerDate() > 0)          // Date codes are in seconds, but date takes ms since java
    {
      DateFormat cDate = DateFormat.getDateInstance(DateFormat.LONG);
      cDate.setTimeZone(TimeZone.getTimeZone("GMT"));
      mapData[0] = cDate.format(new Date(trayInfo.getManufacturerDate() * 1000L));

      unfragmented.append(getFormattedString(
        MessageFormat.format(SamResource.getString("PROFILE_TRAY_DATE_CODE"), mapData), 2));
    }

    // Path redundancy is reported only when isTrayLabelValid holds, that is, the tray has drive
    // slots and some controller's first drive interface is type 2.
    if (Profile.isTrayLabelValid(trayInfo, saInfo))
    {
      if (trayInfo.getNonRedundantAccess())
        mapData[0] = SamResource.getString("PATH_REDUNDANCY_LOST");
      else
        mapData[0] = SamResource.getString("OK");

      unfragmented.append(getFormattedString(
        MessageFormat.format(SamResource.getString("TRAY_PATH_REDUNDANCY"), mapData), 2));
    }

    if (trayInfo.getTrayIDConflict())
    {
      mapData[0] = new Integer(trayInfo.getTrayId());
      unfragmented.append(getFormattedString(MessageFormat.format(
          SamResource.getString("PROFILE_TRAY_ID_CONFLICT"), mapData), 2));
    }

    for (int k = 0; k < componentVector.size(); k++)
    {
      // status is read here for every component but used only by the branch for component types 1,
      // 4 and 6. Types with no case below, such as SFPs (9), add nothing at tray level.
      int status = ((ComponentInfo)componentVector.elementAt(k)).getStatus().getValue();

      switch (((ComponentInfo)componentVector.elementAt(k)).getComponentData().
          getComponentType().getValue())
      {
        case 2: // Battery pack
        {
          Vector battData = getBatteryProperties((ComponentInfo)componentVector.elementAt(k), saInfo);

          for (int j = 0; j < battData.size(); j++)
          {
            // The first battery line, the status, goes at level 2; the rest go at level 3.
            if (j == 0)
            {
              unfragmented.append(getFormattedString(
                battData.elementAt(j).toString(), 2));
            }
            else
            {
              unfragmented.append(getFormattedString(
                battData.elementAt(j).toString(), 3));
            }
          }
          break;
        }

        case 3: // Power supply
        {
          unfragmented.append(getPowerSupplyProfile((ComponentInfo)componentVector.elementAt(k)));
          break;
        }

        case 7: // Minihub
        {
          unfragmented.append(getMinihubProfile((ComponentInfo)componentVector.elementAt(k), saInfo));
          break;
        }

        // Component types 1, 4 and 6 get a single status line from getComponentStatus.
        case 1:
        case 4:
        case 6:
        {
          unfragmented.append(getFormattedString(
            getComponentStatus(((ComponentInfo)componentVector.elementAt(k)).getComponentData()
                                         .getComponentType().getValue(), status), 2));
          break;
        }

        case 5: // ESM card
        {
          unfragmented.append(getESMProfile((ComponentInfo)componentVector.elementAt(k), saInfo));
          break;
        }

        case 8: // GBIC
        {
          unfragmented.append(getGbicProfile((ComponentInfo)componentVector.elementAt(k), saInfo));
          break;
        }
      }// switch
    }// for

    return unfragmented.toString();
  }

  //--- Instance Methods ---

  /**
   * Returns the tray section, building it on first use.
   */
  public String getTraySectionString()
  {
    if (m_TraySection == null)
      buildTrayProfile();

    return m_TraySection;
  }

  /**
   * Returns the base properties of a single volume.
   *
   * @param vInfo the volume to describe; may be null
   * @return a Vector of formatted StringBuffers, empty when vInfo is null
   */
  public static Vector getVolumeBaseProperties(VolumeInfo vInfo)
  {
    Object[] arguments = new Object[1];   // Format arguments
    Vector baseVector = new Vector();     // Return values
    String label = new String();          // Temporary

    // A null volume yields an empty vector.
    if (vInfo != null)                    // Load up the profile data
    {
        arguments[0] = SamUtilities.byteToString(vInfo.getWorldWideName(), false);
        baseVector.addElement(new StringBuffer(MessageFormat.format(
            SamResource.getString("VOLUME_BASE_WW_NAME"), arguments)));

        arguments[0] = Integer.toString(vInfo.getVolumeHandle());
        baseVector.addElement(new StringBuffer(MessageFormat.format(
            SamResource.getString("PROFILE_VOL_SSID"), arguments)));

        // Offline takes precedence over the status code. Codes 1 to 4 have labels; any other code
        // reads not available.
        if (vInfo.getOffline())
        {
            arguments[0] = SamResource.getString("OFFLINE");
        }
        else
        {
            switch (vInfo.getStatus().getValue())
            {
                case 1:
                    arguments[0] = SamResource.getString("OPTIMAL");
                    break;

                case 2:
                    arguments[0] = SamResource.getString("DEGRADED");
                    break;

                case 3:
                    arguments[0] = SamResource.getString("FAILED");
                    break;

                case 4:
                    arguments[0] = SamResource.getString("IMPAIRED");
                    break;

                default:
                    arguments[0] = SamResource.getString("NOT_AVAILABLE");
                    break;
            }
        }

        baseVector.addElement(new StringBuffer(MessageFormat.format(
            SamResource.getString("PROFILE_STATUS"), arguments)));

        arguments[0] = vInfo.getCurrentManagerInfo().getControllerSlotName();
        baseVector.addElement(new StringBuffer(MessageFormat.format(
            SamResource.getString("PROFILE_GROUP_OWNER"), arguments)));

        arguments[0] = SamResource.createCapacityString(vInfo.getCapacity());
        baseVector.addElement(new StringBuffer(MessageFormat.format(
            SamResource.getString("PROFILE_VOL_CAPACITY"), arguments)));

        // The RAID level fills one of two templates, chosen by the extreme protection flag.
        arguments[0] = Integer.toString(vInfo.getRaidLevel().getValue());
        if (vInfo.getExtremeProtection())
        {
            baseVector.addElement(new StringBuffer(MessageFormat.format(
                SamResource.getString("VOLUME_BASE_RAID_LEVEL_EXTREME"), arguments)));
        }
        else
        {
            baseVector.addElement(new StringBuffer(MessageFormat.format(
                SamResource.getString("VOLUME_BASE_RAID_LEVEL"), arguments)));
        }

        int temp1 = vInfo.getSegmentSize();
        // The segment size is divided by 1024 with integer division, so 131072 prints as 128.
        arguments[0] = Integer.toString(temp1 / 1024);

        baseVector.addElement(new StringBuffer(MessageFormat.format(
            SamResource.getString("VOLUME_BASE_SEGMENT_SIZE"), arguments)));

        // Reconstruction priorities 0 to 4 map to the modification priority labels; any other
        // value prints an empty label.
        switch (vInfo.getReconPriority())
        {
            case 0:
                label = SamResource.getString("MODIFICATION_PRIORITY_0");
                break;

            case 1:
                label = SamResource.getString("MODIFICATION_PRIORITY_1");
                break;

            case 2:
                label = SamResource.getString("MODIFICATION_PRIORITY_2");
                break;

            case 3:
                label = SamResource.getString("MODIFICATION_PRIORITY_3");
                break;

            case 4:
                label = SamResource.getString("MODIFICATION_PRIORITY_4");
                break;

            default:
                label = "";
                break;
        }

        arguments[0] = label;
        baseVector.addElement(new StringBuffer(MessageFormat.format(
            SamResource.getString("VOLUME_BASE_MODIFICATION_PRIORITY"),
            arguments)));

    } // end if

    return baseVector;
  }

  /**
   * Generates the profile of a single volume group.
   *
   * @param vgInfo the volume group to profile
   * @return the formatted profile
   */
  private String getVolumeGroupProfile(VolumeGroupInfo vgInfo)
  {
    StringBuffer unfragmented = new StringBuffer("");
    Object[] mapData = null;
    DriveInfo[] diskArray = m_Facade.getStorageArrayInfo().getDriveInfosInVolGroup(vgInfo.getVolumeGroupRef());

    // Array of volume information
    VolumeInfo[] volArray = m_Facade.getStorageArrayInfo().getVolumeInfosInVolGroup(vgInfo.getVolumeGroupRef());
    // Volumes are sorted by sector offset. Free extents are merged into the same vector below, so
    // it ends up holding both types.
    Vector sortedVolumes = new Vector();

    // Insertion sort by sector offset
    for (int i = 0; i < volArray.length; i++)
    {
      int j;
      for (j = 0; j < sortedVolumes.size(); j++)
      {
        if (volArray[i].getSectorOffset() < ((VolumeInfo)sortedVolumes.elementAt(j)).getSectorOffset())
        {
          sortedVolumes.insertElementAt(volArray[i], j);
          break;
        }
      }
      /**
       * If the j is equal to the size, then either the list was empty, or it
       * had some number of elements, but the element being compared is greater
       * than everything else. Therefore, you just add the element.
       */
      if (j == sortedVolumes.size())
        sortedVolumes.addElement(volArray[i]);
    }
    String displayVolumeGroup = "";

    // Template data
    mapData = new Object[2];
    mapData[0] = Integer.toString(vgInfo.getSequenceNum());
    mapData[1] = Integer.toString(vgInfo.getRaidLevel().getValue());

    displayVolumeGroup = MessageFormat.format(SamResource.getString("PROFILE_VOLUME_GROUP_LABEL"), mapData);

    // m records the owner seen so far: 1 for A, 2 for B, and 3 once both appear or another slot
    // name appears, which also stops the scan.
    int l, m = 0;
    mapData = new Object[1];

    unfragmented.append(getFormattedString(displayVolumeGroup, 1));

    if (vgInfo.getOffline())
      mapData[0] = SamResource.getString("OFFLINE");
    else
      mapData[0] = SamResource.getString("ONLINE");

    unfragmented.append(getFormattedString(
         MessageFormat.format(SamResource.getString("PROFILE_STATUS"), mapData), 2));

    // For owners A, A, B: m becomes 1, stays 1, then B arrives with m = 1 and falls into the else
    // branch, so the owner reads A, the separator, then B. A slot name other than A or B also
    // gives this combined text.
    for (l = 0; l < sortedVolumes.size(); l++)
    {
      if ((((VolumeInfo)sortedVolumes.elementAt(l)).getCurrentManagerInfo().getControllerSlotName()).equals(
        "A") && m != 2)
      {
        m = 1;
        mapData[0] = "A";
      }
      else if ((((VolumeInfo)sortedVolumes.elementAt(l)).getCurrentManagerInfo().getControllerSlotName()).equals(
        "B") && m != 1)
      {
        m = 2;
        mapData[0] = "B";
      }
      else
      {
        m = 3;
        mapData[0] = "A" + SamResource.getString("LIST_SEPERATOR")
          + "B";

        break;
      }
    }

    unfragmented.append(getFormattedString(
         MessageFormat.format(SamResource.getString("PROFILE_GROUP_OWNER"), mapData), 2));

    /**
     * Having checked to see if all volumes are preferred to one controller
     * check to see what free extents are available
     */
    FreeExtentInfo[] freeExtentArray = m_Facade.getStorageArrayInfo().getFreeExtentInfosInVolGroup(vgInfo.getVolumeGroupRef());

    // Sort the free extents in among the volumes by sector offset
    for (int i = 0; i < freeExtentArray.length; i++)
    {
      // Each free extent goes before the first volume or extent with a larger sector offset; on a
      // tie it goes after.
      int j;
      for (j = 0; j < sortedVolumes.size(); j++)
      {
        Object obtainedObject = sortedVolumes.elementAt(j);

        if ((obtainedObject instanceof VolumeInfo && freeExtentArray[i].getSectorOffset() <
             ((VolumeInfo)obtainedObject).getSectorOffset()) ||
            (obtainedObject instanceof FreeExtentInfo && freeExtentArray[i].getSectorOffset() <
             ((FreeExtentInfo)obtainedObject).getSectorOffset()))
        {
          sortedVolumes.insertElementAt(freeExtentArray[i], j);
          break;
        }
      }

      // Best to check is if it got to the end
      if (j == sortedVolumes.size())
        sortedVolumes.addElement(freeExtentArray[i]);
    }

    // Build up the vector
    for (int i = 0; i < sortedVolumes.size(); i++)
    {
      // Volumes print their label and capacity, and free extents their raw capacity, in combined
      // offset order.
      Object obtainedObject = sortedVolumes.elementAt(i);   // For easier access to the data

      if (obtainedObject instanceof VolumeInfo)          // Check to see what obj is
      {
        mapData = new Object[2];
        mapData[0] = ((VolumeInfo)obtainedObject).getUserAssignedLabel();
        mapData[1] = SamResource.createCapacityString(((VolumeInfo)obtainedObject).getCapacity());

        unfragmented.append(getFormattedString(
          MessageFormat.format(SamResource.getString("PROFILE_VOLUME_LABEL"), mapData), 2));
      }
      else if (obtainedObject instanceof FreeExtentInfo)
      {
        mapData = new Object[1];
        mapData[0] = SamResource.createCapacityString(
             ((FreeExtentInfo)obtainedObject).getRawCapacity());

        unfragmented.append(getFormattedString(
         MessageFormat.format(SamResource.getString("PROFILE_FREE_CAPACITY_LABEL"), mapData), 2));
      }
    }

    // Sort the drives out in proper piece order
    diskArray = sortDrivesIntoPieceOrder(diskArray);

    // The drive list follows the piece order produced by sortDrivesIntoPieceOrder.
    unfragmented.append(getFormattedString(SamResource.getString("PROFILE_ASSOCIATED_DRIVES_LABEL"), 2));

    for (int i = 0; i < diskArray.length; i++)
    {
      String driveString = null;

      // Removed drives are omitted from the list.
      if (diskArray[i].getRemoved())
        continue;

      if (!diskArray[i].getHotSpare())
      {
        mapData = new Object[2];
        mapData[0] = Integer.toString(diskArray[i].getLocationInfo().getTrayInfo().getTrayId());
        mapData[1] = Integer.toString(diskArray[i].getLocationInfo().getSlot());

        driveString = MessageFormat.format(SamResource.getString("PROFILE_DRIVE_AT"), mapData);

        unfragmented.append(getFormattedString(driveString, 3));
      }
      else
      {
        // Hot spares print their own location and the location of the drive they spare for, which
        // is dereferenced directly.
        DriveInfo sparedFor = (DriveInfo)diskArray[i].getSparedForDriveInfo();

        // Below data is for displaying the spare information
        mapData = new Object[4];
        mapData[0] = Integer.toString(diskArray[i].getLocationInfo().getTrayInfo().getTrayId());
        mapData[1] = Integer.toString(diskArray[i].getLocationInfo().getSlot());
        mapData[2] = Integer.toString(sparedFor.getLocationInfo().getTrayInfo().getTrayId());
        mapData[3] = Integer.toString(sparedFor.getLocationInfo().getSlot());

        driveString = MessageFormat.format(
            SamResource.getString("PROFILE_HOTSPARE_DRIVE_AT"), mapData);

        unfragmented.append(getFormattedString(driveString, 3));
      }
    }

    return unfragmented.toString();
  }

  public String getVolumeGroupSectionString()
  {
    if (m_VolumeGroupSection == null)
      buildGroupProfile();

    return m_VolumeGroupSection;
  }

  /**
   * getVolumeProfile
   *
   * @param volumeInfo A VolumeInfo object that represents the volume to be profiled
   *
   * @return String A string containing the formatted profile
   */
  public String getVolumeProfile(VolumeInfo volumeInfo)
  {
    // Name in bold
    Object[] mapData = new Object[1];
   StringBuffer unfragmented = new StringBuffer("");

    // The heading goes at level 1, then the base and additional properties at level 2. This is the
    // same layout as getRepositoryProfile, without the repository lines.
    mapData[0]  = volumeInfo.getUserAssignedLabel();
    unfragmented.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_VOLUME"), mapData), 1));

    Vector vBaseVector = Profile.getVolumeBaseProperties(volumeInfo);
    String aString;

    for (int vector = 0, vectorSize = vBaseVector.size(); vector < vectorSize; vector++)
    {
      aString = vBaseVector.elementAt(vector).toString();
      unfragmented.append(getFormattedString(aString, 2));
    }

    vBaseVector = Profile.getAdditionalVolumeProperties(volumeInfo);

    for (int vector = 0, vectorSize = vBaseVector.size(); vector < vectorSize; vector++)
    {
      aString = vBaseVector.elementAt(vector).toString();
      unfragmented.append(getFormattedString(aString, 2));
    }

    return unfragmented.toString();
  }

  public String getVolumeSectionString()
  {
    if (m_VolumeSection == null)
      buildVolumeProfile();

    return m_VolumeSection;
  }

  /**
   * Returns the table header for a volume summary table.
   *
   * @return an array of Strings with the column headers.
   */
  private String[] getVolumeSummaryTableHeaders()
  {
    String[] header = new String[5];

    header[0] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_1");
    header[1] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_2");
    header[2] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_3");
    header[3] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_4");
    header[4] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_5");

    return header;
  }

  /**
   * Returns a row of a volume summary table.
   *
   * @return an array of Strings with the value of each cell
   */
  private String[] getVolumeSummaryTableRow(VolumeInfo vInfo)
  {
    Object[] objectArray1 = new Object[1];
    String[] stringArray1 = new String[5];

    // Volume Name
    stringArray1[0] = vInfo.getUserAssignedLabel();

    // Status codes 1 to 4 have labels; any other code reads not available.
    switch (vInfo.getStatus().getValue())
    {
      case 1:
      {
        stringArray1[1] = SamResource.getString("OPTIMAL");
        break;
      }

      case 2:
      {
        stringArray1[1] = SamResource.getString("DEGRADED");
        break;
      }

      case 3:
      {
        stringArray1[1] = SamResource.getString("FAILED");
        break;
      }

      case 4:
      {
        stringArray1[1] = SamResource.getString("IMPAIRED");
        break;
      }

      default:
      {
        stringArray1[1] = SamResource.getString("NOT_AVAILABLE");
      }
    }

    // The RAID level is wrapped in its template; the last cell is the volume group's sequence
    // number.
    stringArray1[2] = SamResource.createCapacityString(vInfo.getCapacity());
    objectArray1[0] = Integer.toString(vInfo.getRaidLevel().getValue());
    stringArray1[3] = MessageFormat.format(SamResource.getString("PROFILE_SUMMARY_VOL_RAID_LEVEL"), objectArray1);
    stringArray1[4] = Integer.toString(vInfo.getVolumeGroupInfo().getSequenceNum());

    return stringArray1;
  }

  /**
   * This method returns a string conforming to the preferred ID capability of
   * any drive/tray SCSI ID.
   *
   * @return a formatted String of the ID in decimal and hex.
   */
  private static String idToString(int id)
  {
    StringBuffer output = new StringBuffer("");

    // 255 prints the not-applicable text instead of a number.
    if (id == 255)
      output.append(SamResource.getString("NOT_APPLICABLE_PREFERRED_ID"));
    else
      output.append(id);

    // For every id except 127, a prefix and a hex value are appended. The hex is the uppercase
    // form of SamUtilities.getAL_PL(id), not of the id itself. 127 prints as just "127".
    if (id != 127)
    {
      output.append(SamResource.getString("PROFILE_ID_HEX_PREFIX"));
      String hexValue = Integer.toHexString(SamUtilities.getAL_PL(id));

      output.append(hexValue.toUpperCase());
    }

    return output.toString();
  }

  public static boolean isTrayLabelValid(TrayInfo trayInfo, StorageArrayInfo saInfo)
  {
    // True only when the tray has at least one drive slot and some controller's first drive
    // interface is type 2; the loop stops at the first such controller.
    boolean isTrayLabelValid = false;
    ControllerInfo[] controllerInfo = saInfo.getControllerInfos();

    if (trayInfo.getNumDriveSlots() == 0)
    {
      return isTrayLabelValid;
    }

    for (int x = 0; x < controllerInfo.length; x++)
    {
      IOInterfaceTypeData[] ioInt = controllerInfo[x].getDriveInterfaces();

      if (ioInt.length > 0 && ioInt[0].getInterfaceType().getValue() == 2)
      {
        isTrayLabelValid = true;
        break;
      }
    }

    return isTrayLabelValid;
  }

  private DriveInfo[] sortDrivesIntoPieceOrder(DriveInfo[] diskArray)
  {
    // Orders a group's drives by group index. Each drive with a non-negative index is stored at
    // that index; a hot spare is replaced there by the drive it spares for. Hot spares from the
    // input then fill positions from p onward until the result is full. Every index has to be
    // below the array length.
    DriveInfo tempArray[] = new DriveInfo[diskArray.length];
    int p = 0;

    for (int i = 0; i < diskArray.length; i++)
      if (diskArray[i].getVolumeGroupIndex() >= 0)
      {
        if (!diskArray[i].getHotSpare())
          tempArray[diskArray[i].getVolumeGroupIndex()] = diskArray[i];
        else
          tempArray[diskArray[i].getVolumeGroupIndex()] = (DriveInfo)diskArray[i].getSparedForDriveInfo();

        // p counts every drive placed by index, hot spares included, so the second pass starts
        // right after the indexed positions.
        p++;
      }

    for (int i = 0; i < diskArray.length; i++)
    {
      // The second pass stops as soon as every position is accounted for.
      if (p == diskArray.length)
        break;

      if (diskArray[i].getHotSpare() == true)
      {
        tempArray[p] = diskArray[i];
        p++;
      }
    }

    return tempArray;
  }
}
