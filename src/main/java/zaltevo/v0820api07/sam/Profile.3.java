package zaltevo.v0820api07.sam;

import zaltevo.v0820api07.sam.jal.ControllerInfo;
import zaltevo.v0820api07.sam.jal.Convert;
import zaltevo.v0820api07.sam.jal.DriveInfo;
import zaltevo.v0820api07.sam.jal.LunMappingInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.TrayInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;
import zaltevo.v0711api02.sam.mapping.HostTypeLabelTranslator;
import zaltevo.v0800api05.sam.util.SamUtilities;
import zaltevo.v0800api05.sam.util.TextTablePrinter;
import zaltevo.v0711api02.symbol.SACache;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Utility class that is used to generate a formated profile of the storage
 * array. This class contains methods for printing various parts of the profile.
 */
public class Profile {

    private static final String m_NewLine = System.getProperty("line.separator");
    private static final int[]SUMMARY_VOL_MAX_COLUMN_WIDTH = { 30, 30, 30, 30, 30 };

    private StorageArrayFacade m_Facade;
    private String m_SummarySection;
    private String m_VolumeSection;
    private String m_TraySection;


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
        profile.append(getFormattedString(MessageFormat
                .format(SamResource.getString("PROFILE_TEXT_HEADER"), data), 0));
        profile.append(m_NewLine);

        // gather some counts for uncertified drives
        DriveInfo diArray[] = saInfo.getDriveInfos();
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
            data[0] = Integer.toString(mirrorRepositories);
            profile.append(getFormattedString(MessageFormat.format(SamResource
                    .getString("PROFILE_NUM_MIRROR_REPOSITORY"), data), 1));
        }

        // display the snapshot info
        if (saInfo.isCapabilityEnabled(12) || saInfo.getSnapshotVolumeInfos().length > 0) {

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
        for (int i = 0; i < lmiArray.length; i++) {
            if (lmiArray[i].getAccessVolumeInfo() != null) {
                lunIdArray.addElement(new Integer(lmiArray[i].getLun()));
            }
        }

        // display the status if an access volume exists
        if (lunIdArray.size() > 0) {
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
        StringBuffer versionString = new StringBuffer(saInfo.getSaInfo().getFwPrefix());
        if (versionString.length() > 0) {
            versionString.append(" ");
        }
        versionString.append(Convert.toVersionString(saInfo.getSaInfo().getFwVersion()));

        versionData[0] = versionString;
        profile.append(getFormattedString(MessageFormat.format(SamResource
                .getString("PROFILE_FIRMWARE_VERSION"), versionData), 1));
        versionData[0] = saInfo.getSaInfo().getNvsramVersion();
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
        data[0] = Integer.toString(cacheSettings.getCacheBlkSize() / 1024);
        profile.append(getFormattedString(MessageFormat.format(SamResource
                .getString("PROFILE_SA_CACHE_BLOCK_SIZE"), data), 1));

        // display the storage array media scan data
        data[0] = new Integer(saInfo.getMediaScanPeriod());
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
        if (info.getVolumeGroupInfo() != null)
            status |= 4;

        if (info.getHotSpare())
            status |= 2;

        switch (info.getStatus().getValue()) {
            case 1 :
                status |= 1;
                break;

            case 2 :
                break;

            case 3 :
                status = 8;
                break;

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
        convertedIpAdd.append(Integer.toString((ipAddress >> 24) & 0xff)); // byte 1
        convertedIpAdd.append(SamResource.getString("IP_ADDRESS_SEPERATOR"));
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

        if (drive.getRemoved() || drive.getStatus().getValue() == 4)
            return driveString.toString();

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

        if (drive.getVolumeGroupInfo() != null)
            data[0] = Integer.toString(drive.getVolumeGroupInfo().getSequenceNum());
        else
            data[0] = SamResource.getString("NONE");

        driveString.append(getFormattedString(MessageFormat.format(SamResource
                .getString("PROFILE_ASSOCIATED_GROUP"), data), 2));

        return driveString.toString();
    }
}
