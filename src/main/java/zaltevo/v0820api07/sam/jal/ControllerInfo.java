package zaltevo.v0820api07.sam.jal;

import zaltevo.v0711api02.symbol.Controller;

/**
 * Representation of one controller in the storage array.
 *
 */
public class ControllerInfo extends Controller
        implements ManagementObjectVersion {

    private ManagementObjectReference m_Ref;
    private LocationInfo m_LocationInfo = null;


    /**
     * Constructor. Wraps Controller and provides a ManagementObjectReference.
     */
    public ControllerInfo(Controller controller) {
        super(controller);
        m_Ref = new ManagementObjectReference(controller.getControllerRef().getRefToken());
    }

    /**
     * The controller's slot as its tray labels it: A for slot 1, B for slot 2.
     */
    public String getControllerSlotName() {
        return String.valueOf((char) ('A' + getPhysicalLocation().getSlot() - 1));
    }

    /**
     * The tray and slot of the controller; null until the references are resolved.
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
        return new StringBuffer().append("ControllerInfo").append(" | ").
                append(m_Ref).toString();
    }
}
