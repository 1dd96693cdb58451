package zaltevo.v0820api07.sam;

import zaltevo.services.sa.ServiceBroker;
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

/**
 * Build the profile from the info in the Storage Array/Volume facade
 * 
 */

public class Profile 
{
    public static final byte DRIVE_OPTIMAL = 0x01;
    public static final byte DRIVE_HOTSPARE = 0x02;
    public static final byte DRIVE_ASSIGNED = 0x04;
    public static final byte DRIVE_REPLACED = 0x08;
    public static final byte DRIVE_BYPASSED = 0x10;

    public static final byte DRIVE_UNASSIGNED_FAILED = 0;
    public static final byte DRIVE_UNASSIGNED_OPTIMAL = DRIVE_OPTIMAL;
    public static final byte DRIVE_UNASSIGNED_BYPASSED = DRIVE_BYPASSED;
    
    public static final byte DRIVE_HOTSPARE_STANDBY_FAILED = DRIVE_HOTSPARE;
    public static final byte DRIVE_HOTSPARE_STANDBY_OPTIMAL = DRIVE_HOTSPARE | DRIVE_OPTIMAL;
    
    public static final byte DRIVE_ASSIGNED_FAILED = DRIVE_ASSIGNED;
    public static final byte DRIVE_ASSIGNED_OPTIMAL = DRIVE_ASSIGNED | DRIVE_OPTIMAL;
    public static final byte DRIVE_ASSIGNED_BYPASSED = DRIVE_ASSIGNED | DRIVE_BYPASSED;

    public static final byte DRIVE_HOTSPARE_INUSE_FAILED = DRIVE_HOTSPARE | DRIVE_ASSIGNED;
    public static final byte DRIVE_HOTSPARE_INUSE_OPTIMAL = DRIVE_HOTSPARE | DRIVE_ASSIGNED | DRIVE_OPTIMAL;

    private static final byte HOST_REGION_OFFSET = 0x08;
    private static final byte AVT_STATUS_OFFSET = 0x24;
    private static final byte AVT_ENABLE_BIT = 0x01;  
    public static final String m_Indent = "   ";
    private static final String m_NewLine = System.getProperty("line.separator");
    private static final String SPACE = " ";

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

    public static final int N_PORT_ONLY = 0x7E;
    public static final int SET_DURING_INITIALIZATION = 0x7F;
    public static final int NOT_APPLICABLE_ID = 0xFF;    
    private static final int BLOCK_CONVERSION = 1024;
    private static final int CONVERT_MS = 1000;
    private static final int LOCATION_LEFT = 1;
    private static final int LOCATION_RIGHT = 2;
    private static final int SUMMARY_TABLE_INDENTATION = 3;
    private static final int SUMMARY_VOL_COLUMNS = 5; 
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

    private static int insertPoint = 0;
    private static boolean hostMinihubFoundBefore = false;
    
    private StorageArrayFacade m_Facade;
    private ServiceBroker m_ServiceBroker;

    private IOInterfaceTypeData[] m_HostInterfaceListA;   
    private IOInterfaceTypeData[] m_HostInterfaceListB;

    private RepositoryUtilizationList m_RepositoryUtilizationList; 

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
        Vector sortedControllers = new Vector();
        int i = 0, k = 0;

        // put controller into position based on slot
        for (i=0; i<controllerArray.length; i++)
        {
            // if we have a slot number and the controller status is not 3
            if (controllerArray[i].getPhysicalLocation() != null && controllerArray[i].getStatus().getValue() != 3)
            {
                for (k=0; k<sortedControllers.size(); k++)
                {
                    // if we find the index spot, stop the loop
                    if (controllerArray[i].getPhysicalLocation().getSlot() < ((ControllerInfo)sortedControllers.elementAt(k)).getPhysicalLocation().getSlot())
                    {
                        sortedControllers.insertElementAt(controllerArray[i], k);
                        break;
                    }
                }
                
                if (k == sortedControllers.size())
                {
                    sortedControllers.addElement(controllerArray[i]);
                }
            }
        }
      
        section.append(getFormattedString(SamResource.getString("PROFILE_CONTROLLERS"), INDENT_LEVEL_0));
        args[0] = Integer.toString(sortedControllers.size());
        section.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_NUM_CONTROLLERS"), args), INDENT_LEVEL_1));
        section.append(m_NewLine);

        // get controller properties
        for (i=0; i<sortedControllers.size(); i++)
        {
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
            
            section.append(getControllerDriveInterfaceData((ControllerInfo) sortedControllers.elementAt(i)));
            section.append(getControllerHostInterfaceData((ControllerInfo) sortedControllers.elementAt(i)));
            section.append(m_NewLine);
        }
       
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
        Vector sortedDrives = new Vector();
        int nNumberUncertified = 0;
        int nNumberCertified = 0;
        int i,k;

        for (i=0; i<driveArray.length; i++)
        { 
            // if the drive is not removed or has status 4, put it in the list
            if (!driveArray[i].getRemoved() || driveArray[i].getStatus().getValue() == 4)
            {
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
      
        if ( nNumberUncertified > 0 )
        {
            args[0] = Integer.toString(nNumberCertified);
            section.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_NUM_CERTIFIED_DRIVES"), args), INDENT_LEVEL_2));
            args[0] = Integer.toString(nNumberUncertified);
            section.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_NUM_UNCERFIED_DRIVES"), args), INDENT_LEVEL_2));
        }
        
        // print out the drive info
        section.append(m_NewLine);
        
        TextTablePrinter summaryTable = new TextTablePrinter(getDriveSummaryTableHeaders());
        summaryTable.setMaxColWidths(SUMMARY_DRIVE_MAX_COLUMN_WIDTH);
        summaryTable.setIndentation(SUMMARY_TABLE_INDENTATION);
      
        for (i=0; i<sortedDrives.size(); i++)
        {
            // detail table information
            summaryTable.addRowData(getDriveSummaryTableRow((DriveInfo) sortedDrives.elementAt(i)));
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
       boolean bLastKnownDataDisplay = false;  
       MirrorProxyVolumeInfo[] mirrorArray = m_Facade.getStorageArrayInfo().getMirrorProxyVolumeInfos();   
      
       StorageArrayInfo storageArray = m_Facade.getStorageArrayInfo();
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

           String mirrorVolProfile = getMirrorProfile(m_ServiceBroker, storageArray, (MirrorProxyVolumeInfo) sortedMirrors.elementAt(i));
           detailSubSection.append(mirrorVolProfile);
           detailSubSection.append(m_NewLine);
       }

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
       
       for (int i = 0; i < mirrorRepositories.length; i++) 
       {
           if (mirrorRepositories[i].getAssociatedVolumeInfo() instanceof VolumeInfo) 
           {
               sortedMirrorRepVolumes.addElement(mirrorRepositories[i].getAssociatedVolumeInfo());
           }
       }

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

}
