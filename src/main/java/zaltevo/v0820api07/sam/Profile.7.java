package zaltevo.v0820api07.sam;
import zaltevo.trace.Trace;
import zaltevo.v0820api07.sam.jal.ComponentInfo;
import zaltevo.v0820api07.sam.jal.GhostVolumeInfo;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;
import zaltevo.v0820api07.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.VolumeInfo;
import zaltevo.v0711api02.sam.mapping.HostTypeLabelTranslator;
import zaltevo.v0820api07.sam.volume.CapacityConverter;
import zaltevo.v0711api02.symbol.HostSpecificValues;
import zaltevo.v0711api02.symbol.PowerSupplyInfo;
import zaltevo.v0711api02.symbol.RepositoryFullPolicy;
import zaltevo.v0711api02.symbol.RepositoryUtilization;
import zaltevo.v0711api02.symbol.RepositoryUtilizationList;
import zaltevo.v0711api02.symbol.UserAssignedLabel;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

/**
 *  A class for obtaining the profile for a given device.
 */
public class Profile
{

	private StorageArrayFacade m_Facade;
	private RepositoryUtilizationList m_RepositoryUtilizationList;
	private String m_MirrorRepositorySection;
	private String m_SnapshotRepositorySection;
	private String m_MissingVolumeSection;
	private String m_MirrorSection;
	private String m_PartitionSection;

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

			arguments[0] = HostTypeLabelTranslator.getTranslatedLabel(hostPortType[j].getValue()).trim();

			if (arguments[0].toString().length() == 0)
			{
				arguments[0] = SamResource.getString("PROFILE_DEFAULT_HOSTPORT_TYPE");
			}

			hostTypeTableBuffer.append(
				getFormattedString(MessageFormat.format(SamResource.getString("PROFILE_HOSTTYPE_NAME"), arguments),
								   3));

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
		Object[] arguments = new Object[1];
		StringBuffer powerSupplyBuffer = new StringBuffer("");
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

		RepositoryFullPolicy policy = sVI.getRepFullPolicy();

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
}
