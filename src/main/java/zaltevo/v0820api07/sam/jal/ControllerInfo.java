package zaltevo.v0820api07.sam.jal;

import zaltevo.v0711api02.symbol.Controller;

/**
 * Representation of one controller in the storage array.
 *
 */
public class ControllerInfo extends Controller
        implements ManagementObjectVersion {

    private ManagementObjectReference m_Ref;


    /**
     * Constructor. Wraps Controller and provides a ManagementObjectReference.
     */
    public ControllerInfo(Controller controller) {
        super(controller);
        m_Ref = new ManagementObjectReference(controller.getControllerRef().getRefToken());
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
        return new StringBuffer().append("ControllerInfo").append(" | ").
                append(m_Ref).toString();
    }
}
