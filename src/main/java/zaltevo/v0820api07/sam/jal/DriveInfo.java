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
        }
    }

    public String toString() {
        return new StringBuffer().append("DriveInfo").append(" | ").
                append(m_Ref).toString();
    }
}
