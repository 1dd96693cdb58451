package zaltevo.v0820api07.sam.jal;

import zaltevo.v0711api02.symbol.Host;
import zaltevo.v0711api02.symbol.UnicodeTranslator;

import java.util.Vector;

/**
 * A host: the host ports it reaches the array through, in a host group or
 * not.
 *
 */
public class HostInfo extends Host
        implements ManagementObjectVersion, TopologyElement {

    private ManagementObjectReference m_Ref;
    private ManagementObjectReference m_ClusterRef;
    private ClusterInfo m_ClusterInfo = null;


    /**
     * Constructor. Wraps Host and provides a ManagementObjectReference.
     */
    public HostInfo(Host host) {
        super(host);
        m_Ref = new ManagementObjectReference(host.getHostRef().getRefToken());
        m_ClusterRef = new ManagementObjectReference(host.getClusterRef().getRefToken());
    }

    /**
     * Returns the index-th host port of the host.
     */
    public HostPortInfo getChild(StorageArrayInfo sai, int index) {
        return getHostPorts(sai)[index];
    }

    public int getChildCount(StorageArrayInfo sai) {
        return getHostPorts(sai).length;
    }

    /**
     * The host group of the host; null when it is in none.
     */
    public ClusterInfo getClusterInfo() {
        return m_ClusterInfo;
    }

    public String getHostLabel() {
        return UnicodeTranslator.getString(getLabel().getValue());
    }

    /**
     * The mappings whose target is this host.
     */
    public LunMappingInfo[] getMappings(StorageArrayInfo sai) {
        return LunMappingInfo.getMappingsOf(sai, this);
    }

    public ManagementObjectReference getReference() {
        return m_Ref;
    }

    public boolean hasUTMMapping(StorageArrayInfo sai) {
        return LunMappingInfo.hasUTMMapping(getMappings(sai));
    }

    public boolean isRoot() {
        return false;
    }

    public void swizzleReferences(ObjectGraph og) {
        if (m_ClusterInfo == null && !m_ClusterRef.isNull())
            m_ClusterInfo = (ClusterInfo) og.resolveReference(m_ClusterRef);
    }

    private HostPortInfo[] getHostPorts(StorageArrayInfo sai) {
        HostPortInfo[] all = sai.getHostPortInfos();
        Vector ports = new Vector();
        for (int i = 0; i < all.length; i++) {
            if (m_Ref.equals(all[i].getHostRef()))
                ports.addElement(all[i]);
        }
        HostPortInfo[] result = new HostPortInfo[ports.size()];
        ports.copyInto(result);
        return result;
    }

    public String toString() {
        return new StringBuffer().append("HostInfo").append(" | ").
                append(m_Ref).toString();
    }
}
