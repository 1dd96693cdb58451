package zaltevo.v0820api07.sam;

import zaltevo.services.sa.ServiceBroker;
import zaltevo.trace.Trace;
import zaltevo.v0820api07.sam.jal.ClusterInfo;
import zaltevo.v0820api07.sam.jal.ComponentInfo;
import zaltevo.v0820api07.sam.jal.GhostVolumeInfo;
import zaltevo.v0820api07.sam.jal.HostInfo;
import zaltevo.v0820api07.sam.jal.HostPortInfo;
import zaltevo.v0820api07.sam.jal.LunMappingInfo;
import zaltevo.v0820api07.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.TopologyElement;
import zaltevo.v0820api07.sam.jal.VolumeInfo;
import zaltevo.v0711api02.sam.mapping.HostTypeLabelTranslator;
import zaltevo.v0800api05.sam.util.SamUtilities;
import zaltevo.v0711api02.symbol.GBICInfo;
import zaltevo.v0711api02.symbol.InterfaceSpeed;
import zaltevo.v0711api02.symbol.MinihubInfo;
import zaltevo.v0711api02.symbol.MirrorProxyRole;
import zaltevo.v0711api02.symbol.RemoteVolumeState;
import zaltevo.v0711api02.symbol.SFPInfo;
import zaltevo.v0711api02.symbol.UserAssignedLabel;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class Profile
{

  /* Components that the Array Profile needs to access */
  private StorageArrayFacade m_Facade;

  private static int insertPoint = 0;
  private static boolean hostMinihubFoundBefore = false;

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

    if (indent == 2)
      sb.append (getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_HOST_TOPLEVEL"), args), indent));
    else
      sb.append (getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_HOST"), args), indent));

    indent++;

    // Add the host ports for this host
    Object [] hostPortArgs = new Object [3];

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
      if (hostPorts[i].getHostInfo() == host)
      {
        hostPortArgs[0] = hostPorts[i].getHostPortLabel();
        hostPortArgs[1] = hostPorts[i].getHostPortIdentifier();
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
      sb.append (getFormattedString(SamResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_HOST"), 2));
      args[0] = getComponentStatusString(tray.getStatus().getValue());
      sb.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_STATUS"), args), indent));
      args[0] = getInterfaceSpeedString(miniHub.getMaxSpeed().getValue());
      sb.append (getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_MINIHUB_MAXIMUM_DATA_RATE"), args), indent));
      args[0] = getInterfaceSpeedString(miniHub.getCurrentSpeed().getValue());
      sb.append (getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_MINIHUB_CURRENT_DATA_RATE"), args), indent));
      args[0] = info.getControllerInfoFor(
                  miniHub.getMinihubData().getParentController()).getControllerSlotName();
      args[1] = Integer.toString(miniHub.getChannel());
      sb.append (getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_HOST_LOCATION"), args), indent));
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
    long usableCapacity = remoteMirrorInfo.getUsableCapacity();
    RemoteVolumeState remoteVolumeState = remoteMirrorInfo.getRemoteVolumeInfo().getRemoteVolState();

    // remote volume states in which the remote volume does not respond
    if (remoteVolumeState.getValue() == 2 ||
        remoteVolumeState.getValue() == 3 ||
        remoteVolumeState.getValue() == 1 ||
        remoteVolumeState.getValue() == 5) {
      secondaryIsGhost = true;
    }

    // local role 0 is the primary volume, 1 the secondary volume
    if (mirrorRole.getValue() == 0)
    {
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
      Trace.println(64,"Array Profile - invalid mirror role for volume -- ");
      Trace.println(64,baseRole.toString());
    }

    sb.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_MIRROR_PAIR_NAMES"), args), 1));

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
      args[0] = primaryLabel;
      sb.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_MIRROR_UNRESPONSIVE_VOLUME"), args), 2));
      args[0] = primaryWWN;
      sb.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_MIRROR_UNRESPONSIVE_VOLUME_WWN"), args), 3));
      args[0] = primaryArrayName;
      sb.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_MIRROR_UNRESPONSIVE_STORAGE_ARRAY"), args), 3));
    }
    else
    {
      args[0] = primaryLabel;
      sb.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_MIRROR_PRIMARY_VOLUME"), args), 2));
      sb.append(getMirrorVolumeInfoString(0, primaryWWN, primaryCapacity,
                                            usableCapacity, primaryPriority, primaryArrayName));
    }

    if (secondaryIsGhost && mirrorRole.getValue() == 0)
    {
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

}
