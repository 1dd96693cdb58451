package zaltevo.v0820api07.sam;
import zaltevo.v0820api07.sam.jal.ComponentInfo;
import zaltevo.v0820api07.sam.jal.ControllerInfo;
import zaltevo.v0820api07.sam.jal.DriveInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0800api05.sam.util.SamUtilities;
import zaltevo.v0711api02.symbol.ControllerGBICInfo;
import zaltevo.v0711api02.symbol.ESMInfo;
import zaltevo.v0711api02.symbol.FibreDriveAddressInfo;
import zaltevo.v0711api02.symbol.GBICInfo;
import zaltevo.v0711api02.symbol.IOInterfaceTypeData;
import zaltevo.v0711api02.symbol.SFPInfo;
import zaltevo.v0711api02.symbol.Tray;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class Profile 
{

	private static final String m_NewLine = System.getProperty("line.separator");
	private StorageArrayFacade m_Facade;
	private String m_DriveSection;
	private IOInterfaceTypeData[] m_HostInterfaceListA, m_HostInterfaceListB;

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

		param = new Object[2];
		}

		// Status and Uncertified
		if ((!(aDrive.getRemoved())) || (aDrive.getStatus().getValue() == 4)){
 
			if (aDrive.getOffline() == true) { 	
				param[0] = SamResource.getString("OFFLINE");
			} 
				else {
				if (aDrive.getPfa() )
        param[0] = SamResource.getString("IMPENDING_FAILURE");
	         else {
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
			if (SerialNumber.length() > 0)
				param[0] = SerialNumber;
			else  
				param[0] = SamResource.getString("NOT_AVAILABLE");
			tempDriveProperties.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("DRIVE_SERIAL_NUMBER"), param)));

			// Date code, in seconds since the epoch; earlier dates count as unset
			if (aDrive.getManufacturerDate() < 476085600)
				param[0] = SamResource.getString("NOT_AVAILABLE");
			else {
				DateFormat formatter = DateFormat.getDateInstance(DateFormat.LONG);
				formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
				param[0] = formatter.format(new Date(aDrive.getManufacturerDate() * (long)1000));
				}
				tempDriveProperties.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("DRIVE_DATE_CODE"), param)));

			// World Wide Name
			byte[] wwName = aDrive.getWorldWideName();
	
			if ((wwName == null) || (wwName.length == 0))
			param[0] = SamResource.getString("NOT_AVAILABLE");
			else
			 	param[0] = SamUtilities.byteToString(wwName,false);
				tempDriveProperties.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_DRIVE_WW_NAME"), param)));		
	   }

		return tempDriveProperties;
		}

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

	private String[] getDriveSummaryTableRow(DriveInfo d) {
			  Object[] params = new Object[2];
			  String[] line = new String[6];

			  params[0]= Integer.toString(d.getLocationInfo().getTrayInfo().getTrayId());
			  params[1]= Integer.toString(d.getLocationInfo().getSlot());
			  line[0] = MessageFormat.format(SamResource.getString("PROFILE_SUMMARY_DRIVE_LOCATION"), params);

			// Status
		
	  switch (calculateDriveStatus(d)) {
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

	private static String getESMProfile(ComponentInfo componentInfo, StorageArrayInfo storageArrayInfo) {
			ComponentInfo[] componentInfoTable = storageArrayInfo.getComponentInfos();
			Vector esmProperties;
			   
    Object[] params = new Object[1];
			StringBuffer message = new StringBuffer("");
			GBICInfo gbicInfo;
			
      SFPInfo sfpInfo;

			esmProperties = getESMProperties(componentInfo,storageArrayInfo);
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
							message.append(getFormattedString(SamResource.getString("PROFILE_SFP"),3));
							message.append(getSFPStatus(componentInfoTable[j],4));
							message.append(getSFPStrings(componentInfoTable[j],4));
							}
				     }
				}

				
			}

  		return message.toString();

		}

	  public static Vector getESMProperties(ComponentInfo componentInfo,  StorageArrayInfo storageArrayInfo){

			Object[] params = new Object[1];
			ESMInfo esmInfo;
			Tray trayInfo;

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
			
			params[0] = SamResource.getString("OK");
			if(esmInfo.getNonRedundantAccess())
				params[0] = SamResource.getString("PATH_REDUNDANCY_LOST");
			tempESMProperties.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CARD_PATH_REDUNDANCY"), params)));

			// Product ID
			params[0] = esmInfo.getProductID();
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

	private static String getFormattedString(String s, int level) {
		StringBuffer spaces = new StringBuffer("");
			for (int i=0; i<level; i++)
				spaces.append("   ");
			spaces.append(s);
			spaces.append(m_NewLine);
			return spaces.toString();
}
							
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
		
	public void getHostInterfaces(){

	  // Local variable declarations
		ControllerInfo[] controllerList;   
   	controllerList = m_Facade.getStorageArrayInfo().getControllerInfos();
	 
	 	//Retrieve controller interface information, skipping missing controllers (status 3).
   	for (int j=0; j< controllerList.length; j++) {
     		if ((controllerList[j].getStatus().getValue()==3)|| (controllerList[j].getLocationInfo()== null))
     			continue;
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

}
