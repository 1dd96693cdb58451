package zaltevo.v0800api05.sam.jal;

import zaltevo.v0800api05.symbol.DriveRef;
import zaltevo.v0800api05.symbol.VolumeCandidate;

/**
* Contains information about a volume candidate.  This is a volume
* that can be created from the free extents in an existing volume group
* and available drives.
**/
public class VolumeCandidateInfo extends VolumeCandidate
{
    /** free extent reference of this volume candidate **/
    private ManagementObjectReference m_FreeExtentRef;

    /** free extent info of this volume candidate **/
    private FreeExtentInfo m_FreeExtentInfo = null;

    /** drive reference of this volume candidate **/
    private ManagementObjectReference[] m_DriveRef;

    /** drive info of this volume candidate **/
    private DriveInfo[] m_DriveInfo = null;

    /**
    * Constructs a new volume candidate info.
    * @param vcInfo the base volume candidate
    * @param saiInfo information about the Storage Array
    * @exception ManagementOperationFailedException if the free
       extent or drive references can't be resolved
    **/
    public VolumeCandidateInfo( VolumeCandidate vcInfo,
                                StorageArrayInfo saiInfo)
                    throws ManagementOperationFailedException
    {
        // The base fields are copied before any reference is resolved; resolveReferences reads
        // only from vcInfo and saiInfo.
        super( vcInfo );

        resolveReferences(vcInfo,saiInfo);
    }

    /**
    * Returns the drive info for this volume candidate.
    *
    * @return the drive info or null
    **/
    public DriveInfo[] getDriveInfos( )
    {
        // The internal array is returned as is, so a caller's changes to it show up in this
        // object.
        return m_DriveInfo;


    }

    /**
    * Returns the free extent info of this volume candidate.
    *
    * @return free extent info
    **/
    public FreeExtentInfo getFreeExtentInfo( )
    {
        return m_FreeExtentInfo;
    }


    /**
    * Resolves the references in this volume candidate.
    * @param vcInfo this volume candidate info
    * @param saiInfo the storage array info
    * @exception ManagementOperationFailedException if the free
       extent or drive references can't be resolved
    **/
    private void resolveReferences(VolumeCandidate                      vcInfo,
                                   StorageArrayInfo                     saiInfo)
                 throws ManagementOperationFailedException
    {
        DriveRef[]           driveRefList = null;
        int                  numDrives    = 0;
        FreeExtentInfo[]     fiList       = null;
        DriveInfo[]          diList       = null;

        m_FreeExtentRef = new ManagementObjectReference(
                                vcInfo.getFreeExtentRef().getRefToken() );

        // A null free extent reference is allowed and leaves the free extent info null.
        if ( !m_FreeExtentRef.isNull( ) )
        {
          fiList = saiInfo.getFreeExtentInfos( );
          // The first free extent whose reference matches is taken.
          for( int index = 0; index < fiList.length; index++ )
          {
             if( m_FreeExtentRef.equals(fiList[index].getReference()) )
             {
                m_FreeExtentInfo = fiList[index];
                break;
             }

          }

          // A non-null free extent reference with no match in the storage array's list fails the
          // whole construction.
          if( m_FreeExtentInfo == null )
          {
              throw new ManagementOperationFailedException(
                        new JALReturnCode( 1001 ) );
          }
        }

        driveRefList = vcInfo.getDriveRefList().getDriveRef();
        // A null drive list is treated as zero drives, which leaves both drive arrays empty.
        numDrives = ( driveRefList != null ) ? driveRefList.length : 0;
        m_DriveRef = new ManagementObjectReference[numDrives];
        for (int ii = 0; ii < numDrives; ii++)
        {
            m_DriveRef[ii] = new ManagementObjectReference(
                                 driveRefList[ii].getRefToken() );
        }

        // m_DriveInfo runs parallel to m_DriveRef: entry i is the info for reference i.
        m_DriveInfo = new DriveInfo[m_DriveRef.length];
        diList = saiInfo.getDriveInfos();
        for (int ii = 0; ii < m_DriveRef.length; ii++)
        {
            m_DriveInfo[ii] = null;
            for (int jj = 0; jj < diList.length; jj++)
            {
                if (m_DriveRef[ii].equals(diList[jj].getReference()))
                {
                    m_DriveInfo[ii] = diList[jj];
                    break;
                }
            }
            // A drive with no match aborts construction with the same return code as a missing
            // free extent. A constructed object therefore never holds a null drive info.
            if (m_DriveInfo[ii] == null)
            {
                throw new ManagementOperationFailedException(
                              new JALReturnCode(1001));
            }
        }
    }
}
