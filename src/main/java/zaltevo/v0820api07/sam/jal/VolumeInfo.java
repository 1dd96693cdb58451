package zaltevo.v0820api07.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0711api02.symbol.DVEVolumeInfo;
import zaltevo.v0711api02.symbol.UnicodeTranslator;
import zaltevo.v0711api02.symbol.Volume;

/**
 * Representation of one volume in the storage array.
 *
 */
public class VolumeInfo extends Volume
        implements ManagementObjectVersion {

    /**
     * Standard volume that is accessed by hosts or cluster-nodes.
     */
    public static final int VOLTYP_BASE_VOLUME = 0;
    /**
     * Snapshot repository volume
     */
    public static final int VOLTYP_SNAP_REPOSITORY_VOLUME = 1;
    /**
     * Snapshot volume
     */
    public static final int VOLTYP_SNAP_SNAPSHOT_VOLUME = 2;
    /**
     * Internal Volume containing RVM Metadata
     */
    public static final int VOLTYP_RVM_METADATA_VOLUME = 3;
    /**
     * Internal Primary Volume (i.e. Mirror source volume)
     */
    public static final int VOLTYP_RVM_PRIMARY_VOLUME = 4;
    /**
     * Internal Secondary Volume (i.e. Mirror target volume)
     */
    public static final int VOLTYP_RVM_SECONDARY_VOLUME = 5;

    private ManagementObjectReference m_Ref;
    private ManagementObjectReference m_VolumeGroupRef;
    private VolumeGroupInfo m_VolumeGroupInfo = null;
    private ManagementObjectReference m_CurrentManagerRef;
    private ControllerInfo m_CurrentManagerInfo = null;
    private ManagementObjectReference m_PreferredManagerRef;
    private ControllerInfo m_PreferredManagerInfo = null;
    private boolean m_Repository = false;
    /**
     * These three flags are set from the owning snapshot and stay false on a volume that no
     * snapshot uses as its repository.
     */
    private boolean m_Full = false;
    private boolean m_WarningThresholdReached = false;
    private boolean m_DVEInProgress = false;
    private long m_GrowingBy = 0;
    private int m_NumMappings = 0;
    /**
     * This is separate from m_VolumeType. SnapshotVolumeInfo sets it when a snapshot names this
     * volume as its base, and that also retypes the volume to VOLTYP_SNAP_SNAPSHOT_VOLUME.
     */
    private boolean m_IsBaseVolume = false;
    private int m_VolumeType = VOLTYP_BASE_VOLUME;

    /**
     * Constructor. Wraps Volume and provides a ManagementObjectReference.
     */
    public VolumeInfo(Volume vol) {
        super(vol);

        m_Ref = new ManagementObjectReference(vol.getVolumeRef().getRefToken());
        m_VolumeGroupRef = new ManagementObjectReference(vol.getVolumeGroupRef().getRefToken());
        m_CurrentManagerRef = new ManagementObjectReference(vol.getCurrentManager().getRefToken());
        m_PreferredManagerRef = new ManagementObjectReference(vol.getPreferredManager().getRefToken());
        // Every volume starts as a base volume. SnapshotVolumeInfo.swizzleReferences retypes the
        // volumes it links to.
        m_VolumeType = VOLTYP_BASE_VOLUME;  // default
    }

    public ControllerInfo getCurrentManagerInfo() {
        return m_CurrentManagerInfo;
    }

    public long getGrowingBy()
    {
	    return m_GrowingBy;
    }

	/**
	 * Gets the number of mappings (or associations) that this volume has to one or more
     * hosts or clusters on the storage array.
	 */
    public int getNumMappings() {
        return m_NumMappings;
    }

    public ControllerInfo getPreferredManagerInfo() {
        return m_PreferredManagerInfo;
    }

    public ManagementObjectReference getReference() {
        return m_Ref;
    }

	/**
	 * Gets the user assigned label for this volume.  Converts the byte array to a string
	 * for ease of use.
	 */
	public String getUserAssignedLabel() {
		return UnicodeTranslator.getString(super.getLabel().getValue());
	}

	public VolumeGroupInfo getVolumeGroupInfo() {
		return m_VolumeGroupInfo;
	}

	/**
	 * Returns the type of volume this object represents.
	 */
	public int getVolumeType()
	{
		return m_VolumeType;
	}

	/**
	 * Increments the tally of mappings for this volume.
	 */
	void incrementMappings() {
        m_NumMappings++;
    }

	/**
	 * Returns a boolean indicating whether or not this is a base volume.
	 */
	public boolean isBaseVolume()
	{
		return m_IsBaseVolume;
	}

    /**
	 * Returns true if a DVE is in progress for the volume represented by this object.
	 */
    public boolean isDVEInProgress() {
        return m_DVEInProgress;
    }

	public boolean isFull() {
		return m_Full;
	}

	public boolean isRepository() {
		return m_Repository;
	}

    public boolean isRoot()
    {
		return false;
    }

	public boolean isWarningThresholdReached() {
		return m_WarningThresholdReached;
	}

	protected void setBaseVolumeFlag(boolean flag)
	{
		m_IsBaseVolume = flag;
	}

	/**
	 * Fills in the DVE in progress fields. This method searches the dveInfos objects
	 * to find a match between the Volume reference and the volume in the DVEVolumeInfo.
	 * if there is a match, the m_DVEInProgress flag is set to true. If this method is
	 * called again, these fields will be filled in again.
	 */
	void setDVEStatus(DVEVolumeInfo[] dveInfos) {

		// A null array throws. A call with no matching entry leaves earlier DVE values in place,
		// since the fields are only ever set here, never cleared.
		if (dveInfos.length != 0) {

			// The loop does not stop at a match, so if several entries name this volume the last
			// one's increase wins.
			for (int i = 0; i < dveInfos.length ; i++ ) {
				if ( this.getReference().equals(dveInfos[i].getVolume() )){
					this.m_DVEInProgress = true;
					this.m_GrowingBy = dveInfos[i].getAmountOfIncrease();
				}
			}
		}
	}

    public void setRepositoryFlag(boolean flag) {
        m_Repository = flag;
    }

    public void setRepositoryFullFlag(boolean flag) {
        m_Full = flag;
    }

	public void setRepositoryWarningThresholdFlag(boolean flag) {
        m_WarningThresholdReached = flag;
    }

	/**
	 * Sets the volume type stored in this object.  This field is initialized to
	 * the base volume type.
	 */
	protected void setVolumeType(int type)
	{
		m_VolumeType = type;
	}

    public void swizzleReferences(ObjectGraph og) {

        // A non-null volume group info marks the object as already resolved. A null group ref
        // returns before the manager refs are looked at, so both manager infos stay null.
        if ((m_VolumeGroupInfo != null))
            return;

        if (m_VolumeGroupRef.isNull()) {
            return;
        }

        // The graph must map a group ref to a VolumeGroupInfo, or this cast throws.
        m_VolumeGroupInfo = (VolumeGroupInfo) og.resolveReference(m_VolumeGroupRef);
        if (m_VolumeGroupInfo != null) {
            m_VolumeGroupInfo.swizzleReferences(og);
        } else {
            // A failed group lookup is only traced. The managers are still resolved, and the next
            // call retries the group.
            Trace.println(0,
                    "**** VolumeInfo: ref " + Trace.bytesToString(m_Ref.getRawRef()) +
                            " contains bad volumeGroupRef " + Trace.bytesToString(m_VolumeGroupRef.getRawRef()));
        }

        // Each manager is resolved at most once. A failed lookup is retried only while the volume
        // group is still unresolved, since otherwise the guard above returns first.
        if ((m_CurrentManagerInfo == null) && !m_CurrentManagerRef.isNull()) {
            m_CurrentManagerInfo = (ControllerInfo) og.resolveReference(m_CurrentManagerRef);
            if (m_CurrentManagerInfo != null) {
                m_CurrentManagerInfo.swizzleReferences(og);
            } else {
                Trace.println(0,
                        "**** VolumeInfo: ref " + Trace.bytesToString(m_Ref.getRawRef()) +
                                " contains bad currentManagerRef " + Trace.bytesToString(m_CurrentManagerRef.getRawRef()));
            }
        }

        if ((m_PreferredManagerInfo == null) && !m_PreferredManagerRef.isNull()) {
            m_PreferredManagerInfo = (ControllerInfo) og.resolveReference(m_PreferredManagerRef);
            if (m_PreferredManagerInfo != null) {
                m_PreferredManagerInfo.swizzleReferences(og);
            } else {
                Trace.println(0,
                        "**** VolumeInfo: ref " + Trace.bytesToString(m_Ref.getRawRef()) +
                                " contains bad preferredManagerRef " + Trace.bytesToString(m_PreferredManagerRef.getRawRef()));
            }
        }
    }


    public String toString() {
        return new StringBuffer().append("VolumeInfo").append(" | ").
                append(m_Ref).append(" | ").append("volume=").append(super.getVolumeHandle()).toString();
    }
}
