package zaltevo.v0800api05.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0800api05.symbol.DVEVolumeInfo;
import zaltevo.v0800api05.symbol.UnicodeTranslator;
import zaltevo.v0800api05.symbol.Volume;

/**
* This class contains the configuration of a volume.
**/
public class VolumeInfo
extends Volume
implements ManagementObjectVersion
{
//PUBLIC METHODS

    /**
    * Creates a new volume info.
    *
    * The references created here are resolved to the matching info objects
    * later by swizzleReferences.
    *
    * @param volume the base volume
    **/
    public VolumeInfo(Volume volume)
    {
        super(volume);

        //Create a reference of each kind.
        m_Ref = new ManagementObjectReference(
                      volume.getVolumeRef().getRefToken() );
        // Every reference is built from a ref token, including null ones. Nullness is checked
        // later in swizzleReferences rather than here.
        m_VolumeGroupRef = new ManagementObjectReference(
            volume.getVolumeGroupRef().getRefToken() );
        m_CurrentManagerRef = new ManagementObjectReference(
            volume.getCurrentManager().getRefToken() );
        m_PreferredManagerRef = new ManagementObjectReference(
            volume.getPreferredManager().getRefToken() );
    }

    /**
    * Returns informaiton about this volume's current manager.
    *
    * @return the controller info
    **/
    public ControllerInfo getCurrentManagerInfo()
    {
        return m_CurrentManagerInfo;
    }

    /**
    * Returns the number of bytes DVE increases this volume.
    **/
    public long getGrowingBy()
    {
        return m_GrowingBy;
    }

    /**
    * Returns the number of mappings to this volume that exist in the
    * object graph.
    *
    * @return the number of mappings
    **/
    public int getNumMappings()
    {
        return m_NumMappings;
    }

    /**
    * Returns the preferred manager information for this volume.
    *
    * @return the controller info object for this volume's preferred manager
    **/
    public ControllerInfo getPreferredManagerInfo()
    {
        return m_PreferredManagerInfo;
    }

    /**
    * Returns the xdr reference of this volume.
    *
    * @return the reference
    **/
    public ManagementObjectReference getReference()
    {
        return m_Ref;
    }

    /**
    * Returns the user label for this volume.  This is the friendly name given by
    * the customer.
    */
    public String getUserAssignedLabel()
    {
        // The raw label value is converted by UnicodeTranslator on every call. No converted copy
        // is kept.
        return UnicodeTranslator.getString(super.getLabel().getValue());
    }

    public VolumeGroupInfo getVolumeGroupInfo()
    {
        return m_VolumeGroupInfo;
    }

    /**
    * Increments the number of mappings to this volume.  This is a convience function
    * used when building the object graph.
    */
    void incrementMappings()
    {
        // Package-private. The count only grows, so it reflects how many mappings were added while
        // the graph was built.
        m_NumMappings++;
    }

    /**
    * Return true if this volume is used as base volume for one or more
    * snapshot volumes. false otherwise.
    **/
    public boolean isBaseVolume()
    {
        return m_IsBaseVolume;
    }

    /**
    * Returns true if DVE in progress on this volume, false otherwise.
    **/
    public boolean isDVEInProgress()
    {
        return m_DVEInProgress;
    }

    /**
    * Returns the flag that indicates whether this volume is the repository for
    * a snapshot volume and is full.
    *
    * @return true if repository full, false otherwise
    */
    public boolean isFull()
    {
        return m_Full;
    }

    /**
    * Returns the flag that indicates whether this volume is also the repository
    * for a snapshot volume.
    *
    * @return true if repository, false otherwise
    */
    public boolean isRepository()
    {
        return m_Repository;
    }

    /**
    * Returns false sinces this object is not the root.
    **/
    public boolean isRoot()
    {
        return false;
    }

    /**
    * Indicates whether the repository for the snapshot volume
    * has reached the warning threshold.
    *
    * @return true if repository warning threshold reached, false otherwise
    */
    public boolean isWarningThresholdReached()
    {
        return m_WarningThresholdReached;
    }

    /**
    * Set the flag to keep track of volumes that are used as base volumes
    * snapshot volumes.
    **/
    protected void setBaseVolumeFlag(boolean isBaseVolume)
    {
        m_IsBaseVolume = isBaseVolume;
    }

    /**
    * Search through the DVE volume list for an entry which identifies this volume
    * object as one operating under DVE.
    *
    * @param dveInfoList1 the volumes currently under DVE
    */
    void setDVEStatus(DVEVolumeInfo[] dveInfoList1)
    {
        // A null array throws NullPointerException. An empty array leaves the DVE fields
        // unchanged.
        if( dveInfoList1.length != 0)
        {
            for(int i = 0; i < dveInfoList1.length; i++)
            {
                // There is no break, so if several entries match this volume, the last one sets
                // m_GrowingBy.
                if ( getReference().equals(dveInfoList1[i].getVolume()) )
                {
                    // This method only ever sets the flag to true. A later call with no matching
                    // entry keeps the earlier flag and amount.
                    m_DVEInProgress = true;
                    m_GrowingBy = dveInfoList1[i].getAmountOfIncrease();
                }
            }
        }
    }
    /**
    * Sets flag for VolumeObject that indicates whether this volume is also
    * the repository of a snapshot volume.
    *
    * @param repos the flag indicating whether this volume is a repository
    */
    public void setRepositoryFlag(boolean repos)
    {
        m_Repository = repos;
    }

    /**
    * Sets the flag that indicates whether this volume's repository
    * is full.
    *
    * @param full flag indicator
    */
    public void setRepositoryFullFlag(boolean full)
    {
        m_Full = full;
    }

    /**
    * Sets the flag that indicate whether this volume's repository
    * has reached the warning threshold.
    *
    * @param warnThresh flag indicator
    */
    public void setRepositoryWarningThresholdFlag(boolean warnThresh)
    {
        m_WarningThresholdReached = warnThresh;
    }

    /**
    * Resolves the volume group, current manager and preferred manager
    * references to their info objects.
    *
    * @param ogi the object graph from which any new references are resolved
    **/
    public void swizzleReferences(ObjectGraph ogi)
    {
        // Once the volume group is resolved, later calls return here, including the manager steps
        // below.
        if (m_VolumeGroupInfo != null)
        {
            return;
        }

        //Resolve volume group reference.
        if (m_VolumeGroupRef.isNull())
        {
            return;
        }

        // The resolved object must be a VolumeGroupInfo, or the cast throws ClassCastException.
        m_VolumeGroupInfo = (VolumeGroupInfo)ogi.resolveReference(m_VolumeGroupRef);

        // If the reference does not resolve, m_VolumeGroupInfo stays null. The next call tries
        // again, and the managers are still resolved below.
        if (m_VolumeGroupInfo != null)
        {
            m_VolumeGroupInfo.swizzleReferences(ogi);

        }
        else
        {
            // An unresolved reference is only traced and does not throw. The raw bytes of both
            // references are logged to identify the volume.
            Trace.println(0,
                new String(
                    new StringBuffer("**** VolumeInfo: ref ")
                        .append(Trace.bytesToString(m_Ref.getRawRef()))
                        .append(" contains bad volumeGroupRef ")
                        .append(Trace.bytesToString(m_VolumeGroupRef.getRawRef()))
                        .toString() ));
        }

        //Resolve current manager reference.
        if (m_CurrentManagerInfo == null && !m_CurrentManagerRef.isNull())
        {
            // The resolved object must be a ControllerInfo, or the cast throws ClassCastException.
            m_CurrentManagerInfo = (ControllerInfo)ogi.resolveReference(m_CurrentManagerRef);
            if (m_CurrentManagerInfo != null)
            {
                // The controller resolves its own references against the same graph.
                m_CurrentManagerInfo.swizzleReferences(ogi);

            }
            else
            {
                Trace.println(0,
                    new String(
                        new StringBuffer("**** VolumeInfo: ref ")
                            .append(Trace.bytesToString(m_Ref.getRawRef()))
                            .append(" contains bad currentManagerRef ")
                            .append(Trace.bytesToString(m_CurrentManagerRef.getRawRef()))
                            .toString() ));
            }

        }

        //Resolve preferred manager reference.
        if (m_PreferredManagerInfo == null && !m_PreferredManagerRef.isNull())
        {
            // The preferred manager may resolve to the same ControllerInfo as the current manager.
            // Its swizzleReferences is then called a second time.
            m_PreferredManagerInfo = (ControllerInfo)ogi.resolveReference(m_PreferredManagerRef);
            if (m_PreferredManagerInfo != null)
            {
                m_PreferredManagerInfo.swizzleReferences(ogi);

            }
            else
            {
                Trace.println(0,
                    new String(
                        new StringBuffer("**** VolumeInfo: ref ")
                            .append(Trace.bytesToString(m_Ref.getRawRef()))
                            .append(" contains bad preferredManagerRef ")
                            .append(Trace.bytesToString(m_PreferredManagerRef.getRawRef()))
                            .toString() ));
            }
        }
    }

    public String toString()
    {
        // Uses the volume reference and the base volume handle. Resolved info objects are not
        // included.
        return new StringBuffer("VolumeInfo | ")
                    .append(m_Ref)
                    .append(" | volume=")
                    .append(super.getVolumeHandle())
                    .toString();
    }




// PRIVATE

    /** reference for this volume **/
    private ManagementObjectReference m_Ref;

    /** reference for the volume group this volume belongs to **/
    private ManagementObjectReference m_VolumeGroupRef;

    /**
     * Volume group info for the volume group this volume belongs to.
     */
    private VolumeGroupInfo m_VolumeGroupInfo = null;


    /**
     * A reference to the current manager of this volume.
     */
    private ManagementObjectReference m_CurrentManagerRef;


    /**
     * Current manager controller info for this volume.
     */
    private ControllerInfo m_CurrentManagerInfo = null;

    /**
     * A reference to the preferred manager of this volume.
     */
    private ManagementObjectReference m_PreferredManagerRef;

    /**
     * Preferred manager controller info for this volume.
     */
    private ControllerInfo m_PreferredManagerInfo = null;

    /**
    * Flag that indicates whether this volume is also a repository for a snapshot
    * volume.
    */
    private boolean m_Repository = false;

    /**
    * The flag used by a repository volume to indicate whether it is full or not.
    */
    private boolean m_Full = false;

    /**
    * The flag used by a repository volume to indicate whether it has
    * surpassed it's warning threshold or not.
    */
    private boolean m_WarningThresholdReached = false;

    /**
    * Flag used by VolInfo objects to indicate if growth is in progress.
    **/
    private boolean m_DVEInProgress = false;

    /** The amount this volume is increasing in size. **/
    private long m_GrowingBy = 0;

    /** Number of snapshot volume mappings to this volume **/
    private int m_NumMappings = 0;

    /** flag used by the volume to indicate if it is a base volume for snapshot volumes **/
    private boolean m_IsBaseVolume = false;

}
