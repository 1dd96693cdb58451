package zaltevo.v0820api07.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0711api02.symbol.MirrorProxyVolume;

/**
 * The local end of a remote volume mirror: the proxy that pairs a volume of
 * this array with a volume of a remote array.
 *
 */
public class MirrorProxyVolumeInfo extends MirrorProxyVolume
        implements ManagementObjectVersion {

    private ManagementObjectReference m_Ref;
    private ManagementObjectReference m_BaseVolumeRef;
    private Object m_BaseVolumeInfo = null;


    /**
     * Constructor. Wraps MirrorProxyVolume and provides a ManagementObjectReference.
     */
    public MirrorProxyVolumeInfo(MirrorProxyVolume proxy) {
        super(proxy);
        m_Ref = new ManagementObjectReference(proxy.getMirrorProxyRef().getRefToken());
        m_BaseVolumeRef = new ManagementObjectReference(proxy.getBaseVolume().getRefToken());
    }

    /**
     * The mirrored local volume: a VolumeInfo, or a GhostVolumeInfo when the array cannot reach it.
     */
    public Object getBaseVolumeInfo() {
        return m_BaseVolumeInfo;
    }

    public ManagementObjectReference getReference() {
        return m_Ref;
    }

    public boolean isRoot() {
        return false;
    }

    public void swizzleReferences(ObjectGraph og) {
        if (m_BaseVolumeInfo != null || m_BaseVolumeRef.isNull())
            return;

        m_BaseVolumeInfo = og.resolveReference(m_BaseVolumeRef);
        if (m_BaseVolumeInfo == null) {
            Trace.println(0,
                    "**** MirrorProxyVolumeInfo: ref " + Trace.bytesToString(m_Ref.getRawRef()) +
                            " contains bad baseVolumeRef " + Trace.bytesToString(m_BaseVolumeRef.getRawRef()));
        }
    }

    public String toString() {
        return new StringBuffer().append("MirrorProxyVolumeInfo").append(" | ").
                append(m_Ref).toString();
    }
}
