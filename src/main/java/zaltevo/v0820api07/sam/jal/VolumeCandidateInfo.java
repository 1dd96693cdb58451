/*
 * Wraps a VolumeCandidate and, while it is being constructed, links it to the free extent and
 * drives it names. It finds them by matching their reference tokens against the FreeExtentInfo and
 * DriveInfo arrays held by the StorageArrayInfo. Construction fails with a
 * ManagementOperationFailedException if any non-null reference has no match, so each drive entry
 * of a built object is non-null.
 */
package zaltevo.v0820api07.sam.jal;

import zaltevo.v0711api02.symbol.DriveRef;
import zaltevo.v0711api02.symbol.VolumeCandidate;

/**
 * Representation of one volume candidate in the storage array.
 *
 */
public class VolumeCandidateInfo extends VolumeCandidate {

    private ManagementObjectReference m_FreeExtentRef;
    private FreeExtentInfo m_FreeExtentInfo = null;
    private ManagementObjectReference[] m_DriveRef;
    private DriveInfo[] m_DriveInfo = null;

    /**
     * Constructor. Extends VolumeCandidate.
     */
    public VolumeCandidateInfo(VolumeCandidate candidate,
                               StorageArrayInfo sai)
            throws ManagementOperationFailedException {
        super(candidate);
        // Resolution runs inside the constructor, so the StorageArrayInfo must already hold its
        // free extent and drive infos.
        resolveReferences(candidate, sai);
    }

    /**
     * Get the DriveInfos for this VolumeCandidateInfo.  #DriveInfos = #DriveRefs.
     */
    public DriveInfo[] getDriveInfos() {
        return m_DriveInfo;
    }

    /**
     * Get the FreeExtentInfo for this object.
     */
    public FreeExtentInfo getFreeExtentInfo() {
        return m_FreeExtentInfo;
    }

    private void resolveReferences(VolumeCandidate candidate,
                                   StorageArrayInfo sai)
            throws ManagementOperationFailedException {

        FreeExtentInfo[] feia = null;
        DriveInfo[] dia = null;
        DriveRef[] driveRef = null;

        m_FreeExtentRef = new ManagementObjectReference(
                candidate.getFreeExtentRef().getRefToken());

        // A null free extent reference is allowed and leaves m_FreeExtentInfo null, which
        // getFreeExtentInfo then returns.
        if (!m_FreeExtentRef.isNull()) {

            feia = sai.getFreeExtentInfos();
            // Linear scan where the first equal reference wins, so a duplicate later in the array
            // is ignored.
            for (int i = 0; i < feia.length; i++) {
                if (m_FreeExtentRef.equals(feia[i].getReference())) {
                    m_FreeExtentInfo = feia[i];
                    break;
                }
            }

            // this should be an error as this relationship should never be null
            if (m_FreeExtentInfo == null) {
                throw new ManagementOperationFailedException(
                        new JALReturnCode(1001));
            }
        }

        // get the drive association
        if (candidate.getDriveRefList().getDriveRef() != null) {
            driveRef = candidate.getDriveRefList().getDriveRef();
        } else {
            driveRef = null;
        }

        // With no drive list both arrays are empty rather than null, so getDriveInfos returns a
        // zero-length array. For example, three drive refs give three slots, filled in the same
        // order.
        m_DriveRef = new ManagementObjectReference[((driveRef != null) ? driveRef.length : 0)];
        for (int i = 0; i < m_DriveRef.length; i++) {
            m_DriveRef[i] = new ManagementObjectReference(driveRef[i].getRefToken());
        }
        m_DriveInfo = new DriveInfo[m_DriveRef.length];
        dia = sai.getDriveInfos();
        for (int i = 0; i < m_DriveRef.length; i++) {
            m_DriveInfo[i] = null;
            for (int j = 0; j < dia.length; j++) {
                if (m_DriveRef[i].equals(dia[j].getReference())) {
                    m_DriveInfo[i] = dia[j];
                    break;
                }
            }
            // this should be an error as this relationship should never be null
            if (m_DriveInfo[i] == null) {
                // A single unmatched drive aborts the whole construction, even if the earlier
                // drives were found.
                throw new ManagementOperationFailedException(
                        new JALReturnCode(1001));
            }
        }
    }
}
