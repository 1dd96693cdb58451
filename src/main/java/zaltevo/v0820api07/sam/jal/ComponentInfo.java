package zaltevo.v0820api07.sam.jal;

import zaltevo.v0711api02.symbol.Component;

/**
 * A component of a tray: fan, battery, power supply, thermal sensor, ESM,
 * UPS, minihub, GBIC or SFP.
 *
 */
public class ComponentInfo extends Component
        implements ManagementObjectVersion {

    private ManagementObjectReference m_Ref;
    private LocationInfo m_LocationInfo = null;


    /**
     * Constructor. Wraps Component and provides a ManagementObjectReference.
     */
    public ComponentInfo(Component component) {
        super(component);
        m_Ref = new ManagementObjectReference(component.getComponentRef().getRefToken());
    }

    /**
     * The tray and slot of the component; null until the references are resolved.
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
        return new StringBuffer().append("ComponentInfo").append(" | ").
                append(m_Ref).toString();
    }
}
