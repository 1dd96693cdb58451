package zaltevo.v0820api07.sam.jal;

import zaltevo.v0711api02.symbol.AbstractVolRef;
import zaltevo.v0711api02.symbol.HostPort;
import zaltevo.v0711api02.symbol.UnicodeTranslator;

/**
 * A host port (host bus adapter port, named by its world wide port name);
 * it sees the volumes mapped to its host.
 *
 */
public class HostPortInfo extends HostPort
        implements ManagementObjectVersion {

    private ManagementObjectReference m_Ref;
    private ManagementObjectReference m_HostRef;
    private HostInfo m_HostInfo = null;


    /**
     * Constructor. Wraps HostPort and provides a ManagementObjectReference.
     */
    public HostPortInfo(HostPort port) {
        super(port);
        m_Ref = new ManagementObjectReference(port.getHostPortRef().getRefToken());
        m_HostRef = new ManagementObjectReference(port.getHostRef().getRefToken());
    }

    public HostInfo getHostInfo() {
        return m_HostInfo;
    }

    /**
     * The port's name in hex, as the user entered it.
     */
    public String getHostPortIdentifier() {
        return Convert.toHexNoSpaces(getPortName());
    }

    public String getHostPortLabel() {
        return UnicodeTranslator.getString(getLabel().getValue());
    }

    /**
     * The mappings the port sees: its host's.
     */
    public LunMappingInfo[] getMappings(StorageArrayInfo sai) {
        return (m_HostInfo == null) ? new LunMappingInfo[0] : m_HostInfo.getMappings(sai);
    }

    public ManagementObjectReference getReference() {
        return m_Ref;
    }

    public boolean hasUTMMapping(StorageArrayInfo sai) {
        return LunMappingInfo.hasUTMMapping(getMappings(sai));
    }

    public boolean hasVolumeMapping(StorageArrayInfo sai, AbstractVolRef volume) {
        return LunMappingInfo.hasVolumeMapping(getMappings(sai), volume);
    }

    public boolean isRoot() {
        return false;
    }

    public void swizzleReferences(ObjectGraph og) {
        if (m_HostInfo == null)
            m_HostInfo = (HostInfo) og.resolveReference(m_HostRef);
    }

    public String toString() {
        return new StringBuffer().append("HostPortInfo").append(" | ").
                append(m_Ref).toString();
    }
}
