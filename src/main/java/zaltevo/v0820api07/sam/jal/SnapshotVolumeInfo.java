package zaltevo.v0820api07.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0711api02.symbol.SnapshotVolume;
import zaltevo.v0711api02.symbol.UnicodeTranslator;

/**
 * Representation of one snapshot volume in the storage array.
 *
 */
public class SnapshotVolumeInfo extends SnapshotVolume
        implements ManagementObjectVersion {

    private ManagementObjectReference m_Ref;
    private ManagementObjectReference m_BaseVolumeRef;
    private Object m_BaseVolumeInfo = null;
    private ManagementObjectReference m_RepositoryVolumeRef;
    private Object m_RepositoryVolumeInfo = null;
    private int m_NumMappings = 0;

    private ManagementObjectReference m_CurrentManagerRef;
    private ControllerInfo m_CurrentManagerInfo = null;
    private ManagementObjectReference m_PreferredManagerRef;
    private ControllerInfo m_PreferredManagerInfo = null;

    /**
     * Constructor. Wraps SnapshotVolume and provides a ManagementObjectReference.
     */
    public SnapshotVolumeInfo(SnapshotVolume vol) {
        super(vol);

        // Only raw reference tokens are captured here. The matching info objects stay null until
        // swizzleReferences resolves them against an ObjectGraph.
        m_Ref = new ManagementObjectReference(vol.getSnapshotRef().getRefToken());

        // Base volume, repository volume and current manager must each supply a ref object, since
        // each is dereferenced for its token.
        m_BaseVolumeRef = new ManagementObjectReference(vol.getBaseVolume().getRefToken());
        m_RepositoryVolumeRef = new ManagementObjectReference(vol.getRepositoryVolume().getRefToken());
        m_CurrentManagerRef = new ManagementObjectReference(vol.getCurrentManager().getRefToken());
    }

    /**
     * Gets the info object associated with this snapshot volume's base volume.   This
     * is either a VolumeInfo or a GhostVolumeInfo depending on whether or not the volume
     * still exists on the storage array.  ***If you call this before calling the function
     * swizzleReferences() it will return null. ***
     */
    public Object getBaseVolumeInfo() {
        return m_BaseVolumeInfo;
    }

    /**
     * Get the ControllerInfo for the controller currently managing the SnapshotVolume.
     */
    public ControllerInfo getCurrentManagerInfo() {
        return m_CurrentManagerInfo;
    }

    /**
     * Gets the number of mappings (or associations) that this snapshot volume has
     * to one or more hosts or clusters on the storage array.
     */
    public int getNumMappings() {
        return m_NumMappings;
    }

    public ManagementObjectReference getReference() {
        return m_Ref;
    }

    /**
     * Gets the object info associated with the repository volume for this snapshot volume.
     * This is either a VolumeInfo or a GhostVolumeInfo depending on whether or not
     * the volume still exists on the storage array.
     */
    public Object getRepositoryVolumeInfo() {
        return m_RepositoryVolumeInfo;
    }

    /**
     * Gets the user assigned label for this volume.   Converts the byte array to a string
     * for ease of use.
     */
    public String getUserAssignedLabel() {
        return UnicodeTranslator.getString(super.getLabel().getValue());
    }

    /**
     * Increments the tally of mappings for this snapshot volume.
     */
    void incrementMappings() {
        // The tally only ever grows and is package-private, so only this package can count
        // mappings.
        m_NumMappings++;
    }

    public boolean isRoot() {
        return false;
    }

    /**
     * Resolve all the references for the SnapshotVolumeInfo.  This is how we build
     * our "object graph".    It will get the objects that the ManagementObjectReference
     * references and tie them together.  The ObjectGraph that is passed to swizzleReferences()
     * contains all the other object references that have already been fetched.<br>
     * <br>
     * If either the baseVolumeRef, or the repositoryVolumeRef is the null reference, then
     * this function will leave the object in a "partially swizzled" state -- ie. some
     * of the ManagementObjects will have "null" references instead of pointers.
     */
    public void swizzleReferences(ObjectGraph og) {

        Object vol = null;

        // A non-null base volume info marks the object as already swizzled, so a second call does
        // not re-tag the volumes. If the base lookup failed, the next call retries everything.
        if ((m_BaseVolumeInfo != null))
            return;

        // Either null ref leaves all three links unresolved, including the current manager handled
        // below.
        if (m_BaseVolumeRef.isNull() || m_RepositoryVolumeRef.isNull()) {
            return;
        }


        vol = og.resolveReference(m_BaseVolumeRef);
        m_BaseVolumeInfo = vol;
        if ((vol != null)) {
            ((ManagementObjectVersion) m_BaseVolumeInfo).swizzleReferences(og);
            // The base volume gets the snapshot type, VOLTYP_SNAP_SNAPSHOT_VOLUME. Only a
            // VolumeInfo is also flagged as a base volume, since a GhostVolumeInfo gets just the
            // type.
            if (vol instanceof VolumeInfo) {
                ((VolumeInfo) m_BaseVolumeInfo).setVolumeType(
                        VolumeInfo.VOLTYP_SNAP_SNAPSHOT_VOLUME);
                ((VolumeInfo) m_BaseVolumeInfo).setBaseVolumeFlag(true);
            } else if (vol instanceof GhostVolumeInfo) {
                ((GhostVolumeInfo) m_BaseVolumeInfo).setVolumeType(
                        VolumeInfo.VOLTYP_SNAP_SNAPSHOT_VOLUME);
            }
        } else {
            // An unresolved base volume is only traced. The repository and manager lookups still
            // run.
            Trace.println(0,
                    "**** SnapshotVolumeInfo: ref " + Trace.bytesToString(m_Ref.getRawRef()) +
                            " contains bad baseVolumeRef " + Trace.bytesToString(m_BaseVolumeRef.getRawRef()));
        }

        vol = og.resolveReference(m_RepositoryVolumeRef);
        m_RepositoryVolumeInfo = vol;
        if ((vol != null)) {
            ((ManagementObjectVersion) m_RepositoryVolumeInfo).swizzleReferences(og);
            if (vol instanceof VolumeInfo) {
                ((VolumeInfo) m_RepositoryVolumeInfo).setRepositoryFlag(true);
                ((VolumeInfo) m_RepositoryVolumeInfo).setRepositoryFullFlag(getRepositoryFull());
                ((VolumeInfo) m_RepositoryVolumeInfo).setRepositoryWarningThresholdFlag(getOverWarnThreshold());
                ((VolumeInfo) m_RepositoryVolumeInfo).setVolumeType(
                        VolumeInfo.VOLTYP_SNAP_REPOSITORY_VOLUME);
            } else if (vol instanceof GhostVolumeInfo) {
                ((GhostVolumeInfo) m_RepositoryVolumeInfo).setVolumeType(
                        VolumeInfo.VOLTYP_SNAP_REPOSITORY_VOLUME);
            }
        } else {
            Trace.println(0,
                    "**** SnapshotVolumeInfo: ref " + Trace.bytesToString(m_Ref.getRawRef()) +
                            " contains bad repositoryVolumeRef " + Trace.bytesToString(m_RepositoryVolumeRef.getRawRef()));
        }

        // The manager is resolved at most once and only from a non-null ref. The lookup is retried
        // only while the base volume is still unresolved.
        if ((m_CurrentManagerInfo == null) && !m_CurrentManagerRef.isNull()) {
            // The graph must map a controller ref to a ControllerInfo, or this cast throws.
            m_CurrentManagerInfo = (ControllerInfo) og.resolveReference(m_CurrentManagerRef);
            if (m_CurrentManagerInfo != null) {
                m_CurrentManagerInfo.swizzleReferences(og);
            } else {
                Trace.println(0,
                        "**** SnapshotVolumeInfo: ref " + Trace.bytesToString(m_Ref.getRawRef()) +
                                " contains bad currentManagerRef " + Trace.bytesToString(m_CurrentManagerRef.getRawRef()));
            }
        }
    }

    public String toString() {
        return new StringBuffer().append("SnapshotVolumeInfo").append(" | ").
                append(m_Ref).append(" | ").append("Snapshot Volume = ").append(getUserAssignedLabel()).toString();
    }
}
