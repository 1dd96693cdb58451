package zaltevo.v0820api07.sam;

import zaltevo.v0820api07.sam.jal.ClusterInfo;
import zaltevo.v0820api07.sam.jal.ComponentInfo;
import zaltevo.v0820api07.sam.jal.ControllerInfo;
import zaltevo.v0820api07.sam.jal.HostInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;
import zaltevo.v0800api05.sam.util.SamUtilities;
import zaltevo.v0711api02.symbol.BatteryInfo;
import zaltevo.v0711api02.symbol.FibreInterfaceInfo;
import zaltevo.v0711api02.symbol.IOInterfaceTypeData;
import zaltevo.v0711api02.symbol.NetInterfaceTypeData;
import zaltevo.v0711api02.symbol.SCSIInterfaceInfo;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class Profile
{
  private static final String m_NewLine = System.getProperty("line.separator");
  private static final String[] m_WriteCacheAfter = { "0.00", "0.25", "0.50",
                                               "0.75", "1.00", "1.50",
                                               "2.00", "5.00", "10.00",
                                               "20.00", "60.00", "120.00",
                                               "300.00", "1200.00", "3600.00",
                                               SamResource.getString("PROFILE_VOL_PROP_NO_LIMIT")
                                              };

  private StorageArrayFacade m_Facade;
  private IOInterfaceTypeData[] m_HostInterfaceListA;
  private IOInterfaceTypeData[] m_HostInterfaceListB;
  private String m_ControllerSection;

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
    args[0] = m_WriteCacheAfter[vi.getCache().getCacheFlushModifier().getValue()];
    descriptions.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_VOL_FLUSH_WRITE"),
                                                              args)));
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

  public static Vector/*<StringBuffer>*/ getBatteryProperties(ComponentInfo bci, StorageArrayInfo sai)
  {
    BatteryInfo battery = bci.getComponentData().getBattery();
    Object[] parameters = new Object[1];
    Vector descriptions = new Vector();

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
    if((Integer)parameters[0] == 0)
      descriptions.addElement( new StringBuffer(SamResource.getString("BATTERY_0_DAYS_LEFT")) );
    else
      descriptions.addElement( new StringBuffer(MessageFormat.format(SamResource.getString("BATTERY_DAYS_LEFT"), parameters)) );

    return descriptions;
  }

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
      if(hosts[idx].getClusterInfo() == cluster)
        section.append(getHostProfile(hosts[idx], level));
    }

    return section.toString();
  }

  private static String getComponentStatus(int component, int status)
  {
    Object[] parameters = new Object[1];
    String formatter = "";

    switch(status) {
      case 1:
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
            parameters[0] = Integer.toString(fibre.getSpeed()/100);
            profile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_CNTRL_FIBRE_SPEED"), parameters), 3));
            parameters[0] = fibre.getPart();
            parameters[1] = Integer.toString(fibre.getRevision());
            profile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_CNTRL_FIBRE_PART"), parameters), 3));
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

  public static Vector/*<StringBuffer>*/ getControllerProperties(ControllerInfo value)
  {
    Object[]           parameters = new Object[1];           //working storage
    Vector/*<StringBuffer>*/  descriptions = new Vector();

    // status 3: controller is offline, nothing to report
    if(value != null && value.getStatus().getValue() != 3 ) {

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

      if(value.getManufacturerDate() < 1000) {                        // implausibly small date: treat as unavailable
        parameters[0] = SamResource.getString("NOT_AVAILABLE");
      } else {
        DateFormat format = DateFormat.getDateInstance(DateFormat.LONG);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        parameters[0] = format.format( new Date(value.getManufacturerDate()*1000L));  //seconds to milliseconds
      }
      descriptions.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CONTROLLER_DATE_CODE"), parameters)));

      Object[] mParameters = new Object[2];
      mParameters[0] = Integer.toString(value.getCacheMemorySize());
      mParameters[1] = Integer.toString(value.getProcessorMemorySize());
      descriptions.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CONTROLLER_CACHE_PROCESSOR_SIZE"), mParameters)));
    }
    return descriptions;
  }

  public String getControllerSectionString()
  {
    // built lazily on first request
    if(m_ControllerSection == null)
      buildControllerProfile();
    return m_ControllerSection;
  }

}
