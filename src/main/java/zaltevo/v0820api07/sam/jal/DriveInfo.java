package zaltevo.v0820api07.sam.jal;

import zaltevo.v0711api02.symbol.Drive;

/**
 * Representation of one drive in the storage array.
 *
 */
public class DriveInfo extends Drive
        implements ManagementObjectVersion {

    private ManagementObjectReference m_Ref;
    private LocationInfo m_LocationInfo = null;
    private DriveInfo m_SparedForDriveInfo = null;
    private VolumeGroupInfo m_VolumeGroupInfo = null;


    /**
     * Constructor. Wraps Drive and provides a ManagementObjectReference.
     */
    public DriveInfo(Drive drive) {
        super(drive);
        m_Ref = new ManagementObjectReference(drive.getDriveRef().getRefToken());
    }

    /**
     * The tray and slot of the drive; null until the references are resolved.
     */
    public LocationInfo getLocationInfo() {
        return m_LocationInfo;
    }

    /**
     * The failed drive this hot spare stands in for; null when it stands in for none.
     */
    public DriveInfo getSparedForDriveInfo() {
        return m_SparedForDriveInfo;
    }

    /**
     * The volume group the drive belongs to; null when it is in none.
     */
    public VolumeGroupInfo getVolumeGroupInfo() {
        return m_VolumeGroupInfo;
    }

    public ManagementObjectReference getReference() {
        return m_Ref;
    }

    public boolean isRoot() {
        return false;
    }

    public void swizzleReferences(ObjectGraph og) {
        if (m_LocationInfo == null) {
            m_LocationInfo = new LocationInfo((TrayInfo) og.resolveReference(
                    new ManagementObjectReference(getPhysicalLocation().getTrayRef().getRefToken())),
                    getPhysicalLocation().getSlot());
            m_SparedForDriveInfo = (DriveInfo) og.resolveReference(
                    new ManagementObjectReference(getSparedForDrive().getRefToken()));
            m_VolumeGroupInfo = (VolumeGroupInfo) og.resolveReference(
                    new ManagementObjectReference(getCurrentVolumeGroupRef().getRefToken()));
        }
    }

    public String toString() {
        return new StringBuffer().append("DriveInfo").append(" | ").
                append(m_Ref).toString();
    }
}
