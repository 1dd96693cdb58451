package zaltevo.v0820api07.sam.jal;

import zaltevo.v0711api02.symbol.Drive;

/**
 * Representation of one drive in the storage array.
 *
 */
public class DriveInfo extends Drive
        implements ManagementObjectVersion {

    private ManagementObjectReference m_Ref;


    /**
     * Constructor. Wraps Drive and provides a ManagementObjectReference.
     */
    public DriveInfo(Drive drive) {
        super(drive);
        m_Ref = new ManagementObjectReference(drive.getDriveRef().getRefToken());
    }

    public ManagementObjectReference getReference() {
        return m_Ref;
    }

    public boolean isRoot() {
        return false;
    }

    public void swizzleReferences(ObjectGraph og) {
    }

    public String toString() {
        return new StringBuffer().append("DriveInfo").append(" | ").
                append(m_Ref).toString();
    }
}
