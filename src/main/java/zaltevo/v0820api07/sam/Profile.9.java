package zaltevo.v0820api07.sam;
import zaltevo.v0820api07.sam.jal.ComponentInfo;
import zaltevo.v0820api07.sam.jal.ControllerInfo;
import zaltevo.v0820api07.sam.jal.DriveInfo;
import zaltevo.v0820api07.sam.jal.FreeExtentInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.TrayInfo;
import zaltevo.v0820api07.sam.jal.VolumeGroupInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;
import zaltevo.v0800api05.sam.util.SamUtilities;
import zaltevo.v0711api02.symbol.IOInterfaceTypeData;
import zaltevo.v0711api02.symbol.MinihubInfo;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class Profile
{
  //--- Instance Variables ---
  private StorageArrayFacade m_Facade;

  private String m_VolumeGroupSection;       // Cache variables
  private String m_VolumeSection;
  private String m_TraySection;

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

    for (int i = 0; i < componentInfo.length; i++)               // First, sort the data
    {
      if (!(trayInfo.getReference().equals(componentInfo[i].getLocationInfo().
                                           getTrayInfo().getReference())))
        continue;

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

    if (trayInfo.getManufacturerDate() > 0)          // Date codes are in seconds, but date takes ms since java
    {
      DateFormat cDate = DateFormat.getDateInstance(DateFormat.LONG);
      cDate.setTimeZone(TimeZone.getTimeZone("GMT"));
      mapData[0] = cDate.format(new Date(trayInfo.getManufacturerDate() * 1000L));

      unfragmented.append(getFormattedString(
        MessageFormat.format(SamResource.getString("PROFILE_TRAY_DATE_CODE"), mapData), 2));
    }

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
      int status = ((ComponentInfo)componentVector.elementAt(k)).getStatus().getValue();

      switch (((ComponentInfo)componentVector.elementAt(k)).getComponentData().
          getComponentType().getValue())
      {
        case 2: // Battery pack
        {
          Vector battData = getBatteryProperties((ComponentInfo)componentVector.elementAt(k), saInfo);

          for (int j = 0; j < battData.size(); j++)
          {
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

    if (vInfo != null)                    // Load up the profile data
    {
        arguments[0] = SamUtilities.byteToString(vInfo.getWorldWideName(), false);
        baseVector.addElement(new StringBuffer(MessageFormat.format(
            SamResource.getString("VOLUME_BASE_WW_NAME"), arguments)));

        arguments[0] = Integer.toString(vInfo.getVolumeHandle());
        baseVector.addElement(new StringBuffer(MessageFormat.format(
            SamResource.getString("PROFILE_VOL_SSID"), arguments)));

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
        arguments[0] = Integer.toString(temp1 / 1024);

        baseVector.addElement(new StringBuffer(MessageFormat.format(
            SamResource.getString("VOLUME_BASE_SEGMENT_SIZE"), arguments)));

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

    int l, m = 0;
    mapData = new Object[1];

    unfragmented.append(getFormattedString(displayVolumeGroup, 1));

    if (vgInfo.getOffline())
      mapData[0] = SamResource.getString("OFFLINE");
    else
      mapData[0] = SamResource.getString("ONLINE");

    unfragmented.append(getFormattedString(
         MessageFormat.format(SamResource.getString("PROFILE_STATUS"), mapData), 2));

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

    unfragmented.append(getFormattedString(SamResource.getString("PROFILE_ASSOCIATED_DRIVES_LABEL"), 2));

    for (int i = 0; i < diskArray.length; i++)
    {
      String driveString = null;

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

    if (id == 255)
      output.append(SamResource.getString("NOT_APPLICABLE_PREFERRED_ID"));
    else
      output.append(id);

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
    DriveInfo tempArray[] = new DriveInfo[diskArray.length];
    int p = 0;

    for (int i = 0; i < diskArray.length; i++)
      if (diskArray[i].getVolumeGroupIndex() >= 0)
      {
        if (!diskArray[i].getHotSpare())
          tempArray[diskArray[i].getVolumeGroupIndex()] = diskArray[i];
        else
          tempArray[diskArray[i].getVolumeGroupIndex()] = (DriveInfo)diskArray[i].getSparedForDriveInfo();

        p++;
      }

    for (int i = 0; i < diskArray.length; i++)
    {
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
