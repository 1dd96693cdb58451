package zaltevo.v0711api02.sam.jal;

import zaltevo.v0711api02.symbol.DriveRef;
import zaltevo.v0711api02.symbol.VolumeCandidate;

/**
 *
 * The VolumeCandidateInfo class is the Jal representation of a VolumeCandidate.
 *
 */
public class VolumeCandidateInfo extends VolumeCandidate {

  private ManagementObjectReference m_FreeExtentRef;
  private FreeExtentInfo            m_FreeExtentInfo;
  private ManagementObjectReference[] m_DriveRef;
  private DriveInfo[]               m_DriveInfo;

  /**
   * Constructs a Jal VolumeCandidateInfo object
   *
   * @param arrayVolumeCandidate       VolumeCandidate
   * @param arrayInfo                  StorageArrayInfo
   * @exception ManagementOperationFailedException
   */
  public VolumeCandidateInfo(VolumeCandidate arrayVolumeCandidate, StorageArrayInfo arrayInfo) throws ManagementOperationFailedException {
    // The superclass copies the candidate's fields first; resolveReferences then reads references
    // from the same argument.
    super(arrayVolumeCandidate);
    resolveReferences(arrayVolumeCandidate, arrayInfo);
  }

  /**
   * Returns the resolved references to DriveInfo objects for the source volume candidate
   */
  public DriveInfo[] getDriveInfos() {
    return m_DriveInfo;
  }


  /**
   * Returns the resolved FreeExtentInfo for the free extent of the volume candidate
   */
  public FreeExtentInfo getFreeExtentInfo() {
    return m_FreeExtentInfo;
  }

  /**
   * Private method to resolve the free extent and drive references of the volume candidate
   *
   * @param arrayVolumeCandidate     VolumeCandidate
   * @param arrayInfo                StorageArrayInfo
   * @exception ManagementOperationFailedException
   */
  private void resolveReferences(VolumeCandidate arrayVolumeCandidate, StorageArrayInfo arrayInfo) throws ManagementOperationFailedException {
    FreeExtentInfo[]        arrayFreeExtentInfo = null;
    int                     numberOfDriveInfos = 0;
    DriveInfo[]             driveInfos = null;
    DriveRef[]               driveRefs = null;
    // A null free extent reference leaves m_FreeExtentInfo null, so getFreeExtentInfo() returns
    // null for such candidates.
    m_FreeExtentRef = new ManagementObjectReference(arrayVolumeCandidate.getFreeExtentRef().getRefToken());
    if(!m_FreeExtentRef.isNull()) {
      arrayFreeExtentInfo = arrayInfo.getFreeExtentInfos();
      // This is a linear search of the array's free extents, and the first matching reference
      // wins.
      for(int i=0; i<arrayFreeExtentInfo.length; i++) {
        if(m_FreeExtentRef.equals(arrayFreeExtentInfo[i].getReference())) {
          m_FreeExtentInfo = arrayFreeExtentInfo[i];
          break;
        }
      }
      // A non-null extent reference missing from arrayInfo fails construction instead of leaving
      // the info null.
      if(m_FreeExtentInfo == null) {
        throw new ManagementOperationFailedException(new JALReturnCode(1001));
      }
    }
    driveRefs = arrayVolumeCandidate.getDriveRefList().getDriveRef();
    // A null drive list gives zero-length arrays, never null, so getDriveInfos() returns an empty
    // array.
    numberOfDriveInfos = (driveRefs == null) ? 0: driveRefs.length;
    m_DriveRef = new ManagementObjectReference[numberOfDriveInfos];
    for(int i=0; i<numberOfDriveInfos; i++) {
      m_DriveRef[i] = new ManagementObjectReference(driveRefs[i].getRefToken());
    }
    // Resolve each DriveRef to the corresponding DriveInfo
    m_DriveInfo = new DriveInfo[m_DriveRef.length];
    driveInfos = arrayInfo.getDriveInfos();
    // Each drive reference needs one scan of the array's drives, so the cost is candidate drives
    // times array drives.
    for(int i=0; i<m_DriveRef.length; i++) {
      m_DriveInfo[i] = null;
      for(int j=0; j<driveInfos.length; j++) {
        if(m_DriveRef[i].equals(driveInfos[j].getReference())) {
          m_DriveInfo[i] = driveInfos[j];
          break;
        }
      }
      // One unresolvable drive fails the whole object, so no element of m_DriveInfo is ever null.
      if(m_DriveInfo[i] == null) {
        throw new ManagementOperationFailedException(new JALReturnCode(1001));
      }
    }
  }

}
