package zaltevo.v0820api07.sam.jal;

import java.util.Hashtable;

/**
 * The objects of one StorageArrayInfo by their reference, so that an object
 * can find the objects it refers to (see ManagementObjectVersion.swizzleReferences).
 *
 */
public class ObjectGraph {

    private Hashtable m_Objects = new Hashtable();

    /**
     * Constructor. Holds every object of the array that another object can refer to.
     */
    ObjectGraph(StorageArrayInfo sai) {
        add(sai.getControllerInfos());
        add(sai.getTrayInfos());
        add(sai.getDriveInfos());
        add(sai.getVolumeGroupInfos());
        add(sai.getVolumeInfos());
        add(sai.getFreeExtentInfos());
        add(sai.getSnapshotVolumeInfos());
        add(sai.getGhostVolumeInfos());
        add(sai.getMirrorProxyVolumeInfos());
        add(sai.getClusterInfos());
        add(sai.getHostInfos());
        add(sai.getHostPortInfos());
        add(new ManagementObjectVersion[] { sai.getAccessVolumeInfo() });
        add(sai.getComponentInfos());
        add(sai.getMetadataVolumeInfos());
    }

    private void add(ManagementObjectVersion[] objects) {
        for (int i = 0; i < objects.length; i++) {
            if (!objects[i].getReference().isNull())
                m_Objects.put(objects[i].getReference(), objects[i]);
        }
    }

    /**
     * Returns the object the reference names, or null when the array has none.
     */
    public Object resolveReference(ManagementObjectReference ref) {
        if (ref == null)
            return null;
        return m_Objects.get(ref);
    }
}
