/*
 * Wraps a Tray as a graph object whose reference is built from the tray's own ref token. It holds
 * no links to other objects, so resolving references does nothing.
 */
package zaltevo.v0820api07.sam.jal;

import zaltevo.v0711api02.symbol.Tray;

/**
 * Representation of one tray in the storage array.
 *
 */
public class TrayInfo extends Tray
        implements ManagementObjectVersion {

    private ManagementObjectReference m_Ref;


    /**
     * Constructor. Wraps Tray and provides a ManagementObjectReference.
     */
    public TrayInfo(Tray tray) {
        super(tray);
        m_Ref = new ManagementObjectReference(tray.getTrayRef().getRefToken());
    }

    public ManagementObjectReference getReference() {
        return m_Ref;
    }

    public boolean isRoot() {
        return false;
    }

    /**
     * Empty because a tray keeps no references to other objects that would need resolving.
     */
    public void swizzleReferences(ObjectGraph og) {
    }

    public String toString() {
        return new StringBuffer().append("TrayInfo").append(" | ").
                append(m_Ref).toString();
    }
}
