package zaltevo.v0820api07.sam;

import zaltevo.v0820api07.sam.jal.ClusterInfo;
import zaltevo.v0820api07.sam.jal.ComponentInfo;
import zaltevo.v0820api07.sam.jal.Convert;
import zaltevo.v0820api07.sam.jal.GhostVolumeInfo;
import zaltevo.v0820api07.sam.jal.HostInfo;
import zaltevo.v0820api07.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.VolumeInfo;
import zaltevo.v0800api05.sam.util.SamUtilities;
import zaltevo.v0711api02.symbol.SFPInfo;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.TimeZone;

public class Profile {
	////////////////////////////////////////////////////////////////////////////
	// Class constants
	///////////////////////////////////////////////////////////////////////////
	private static final String m_NewLine = System.getProperty("line.separator");

	///////////////////////////////////////////////////////////////////////////
	// Members
	///////////////////////////////////////////////////////////////////////////
	
		private StorageArrayFacade		m_Facade;
	private String					m_SummarySection;
	private String					m_SnapshotSection;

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
			return SamResource.getString("PROFILE_SFP_SPEED_UNKNOWN");
		}
		
		//add sfp speed to string for each hardware capability		
		iSpeedVal = iSpeed;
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
			if (lManufactureDate < 1000) {
				// the timestamp is too small to be a real date
				params[0] = SamResource.getString("NOT_AVAILABLE");
			} else {
				dfMediumDate = DateFormat.getDateInstance(DateFormat.LONG);
				dfMediumDate.setTimeZone(TimeZone.getTimeZone("GMT"));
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
		
		strbfSnapshotProfile = new StringBuffer("");
		
		//name
		params[0] = baseSnapshot.getUserAssignedLabel();
		strbfSnapshotProfile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_SNAPSHOT"), params), 1));
		
		//wwn		
		params[0] = SamUtilities.byteToString(baseSnapshot.getWorldWideName(), false);
		strbfSnapshotProfile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_SNAPSHOT_WW_NAME"), params), 2));
		  
		//timestamp				
		params[0] = new Date(baseSnapshot.getSnapshotTime() * 1000L);
		strbfSnapshotProfile.append(getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_SNAPSHOT_TIMESTAMP"), params), 2));
		
		//capacity
		params[0] = SamResource.createCapacityString(baseSnapshot.getExtentSize());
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
		
		strbfTopologyProfile.append(m_NewLine);
	
		return strbfTopologyProfile.toString();
	}

}
