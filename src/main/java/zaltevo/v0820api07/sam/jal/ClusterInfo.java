package zaltevo.v0820api07.sam.jal;

import zaltevo.v0711api02.symbol.AbstractVolRef;
import zaltevo.v0711api02.symbol.Cluster;
import zaltevo.v0711api02.symbol.UnicodeTranslator;

import java.util.Vector;

/**
 * A host group (cluster): hosts that share the volumes mapped to the group.
 *
 */
public class ClusterInfo extends Cluster
        implements ManagementObjectVersion, TopologyElement {

    private ManagementObjectReference m_Ref;


    /**
     * Constructor. Wraps Cluster and provides a ManagementObjectReference.
     */
    public ClusterInfo(Cluster cluster) {
        super(cluster);
        m_Ref = new ManagementObjectReference(cluster.getClusterRef().getRefToken());
    }

    /**
     * Returns the index-th host of the group.
     */
    public HostInfo getChild(StorageArrayInfo sai, int index) {
        return getHosts(sai)[index];
    }

    public int getChildCount(StorageArrayInfo sai) {
        return getHosts(sai).length;
    }

    public String getClusterLabel() {
        return UnicodeTranslator.getString(getLabel().getValue());
    }

    /**
     * The mappings whose target is this host group.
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

    public boolean hasVolumeMapping(StorageArrayInfo sai, AbstractVolRef volume) {
        return LunMappingInfo.hasVolumeMapping(getMappings(sai), volume);
    }

    public boolean isRoot() {
        return false;
    }

    public void swizzleReferences(ObjectGraph og) {
    }

    private HostInfo[] getHosts(StorageArrayInfo sai) {
        HostInfo[] all = sai.getHostInfos();
        Vector hosts = new Vector();
        for (int i = 0; i < all.length; i++) {
            if (m_Ref.equals(all[i].getClusterRef()))
                hosts.addElement(all[i]);
        }
        HostInfo[] result = new HostInfo[hosts.size()];
        hosts.copyInto(result);
        return result;
    }

    public String toString() {
        return new StringBuffer().append("ClusterInfo").append(" | ").
                append(m_Ref).toString();
    }
}
