package zaltevo.v0820api07.sam;

import zaltevo.v0820api07.sam.jal.GhostVolumeInfo;
import zaltevo.v0820api07.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;
import zaltevo.v0800api05.sam.util.SamUtilities;
import zaltevo.v0800api05.sam.util.TextTablePrinter;
import java.text.MessageFormat;
import java.util.Vector;

public class Profile
{
    private static final String m_NewLine = System.getProperty("line.separator");
    /**Max column width for each column.*/
    private static final int[] SUMMARY_VOL_MAX_COLUMN_WIDTH = new int[]{30, 30, 30, 30, 30};
    private static final int[] SUMMARY_MISSING_VOL_MAX_COLUMN_WIDTH = new int[]{150};
    private static final int[] SUMMARY_REP_MAX_COLUMN_WIDTH = new int[]{30, 30, 30, 30, 30, 40};
    private StorageArrayFacade m_Facade;
    private String m_SnapshotRepositorySection;
    private String m_SnapshotSection;
    private String m_MissingVolumeSection;
    private String m_PartitionSection;

    private void buildMissingVolumeProfile() {
        StringBuffer sectionBuffer = new StringBuffer(1024);
        Object[] args = new Object[1];
        String[] row = new String[1];
        String[] colHeader = new String[1];
        GhostVolumeInfo[] ghostVolumeInfos = m_Facade.getStorageArrayInfo().getGhostVolumeInfos();
        m_Facade.getStorageArrayInfo();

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
                row[0] = SamResource.getString("PROFILE_MISSING_VOLUME_WW_NAME")+" "+ SamUtilities.byteToString(wwn, false);

                ghostVolumeTtp.addRowData(row);
                ghostVolumeTtp.setIndentation(3);
            }

            sectionBuffer.append(ghostVolumeTtp.getTableData());
            sectionBuffer.append(m_NewLine);
            m_MissingVolumeSection = sectionBuffer.toString();
            return;
        }
    }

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

    private void buildSnapshotProfile() {
        Object[] args = new Object[1];
        StringBuffer profileBuffer = new StringBuffer(1024);
        StringBuffer sectionBuffer = new StringBuffer(1024);
        SnapshotVolumeInfo[] unsortedVols;
        Vector sortedVols = new Vector();
        SnapshotVolumeInfo[] snapshotVolarray = m_Facade.getStorageArrayInfo().getSnapshotVolumeInfos();
        StorageArrayInfo saInfo = m_Facade.getStorageArrayInfo();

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
        sectionBuffer.append((Object) profileBuffer);

        m_SnapshotSection = sectionBuffer.toString();
    }

    private void buildSnapshotRepositoryProfile(){
        Object[] args = new Object[1];
        StringBuffer profileBuffer = new StringBuffer(1024);
        StringBuffer sectionBuffer = new StringBuffer(1024);
        Vector sortedVols = new Vector();
        VolumeInfo[] volarray = m_Facade.getStorageArrayInfo().getVolumeInfos();
        Vector vTempRepAry = new Vector();
        StorageArrayInfo saInfo = m_Facade.getStorageArrayInfo();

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
}
