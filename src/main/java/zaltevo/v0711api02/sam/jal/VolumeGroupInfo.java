package zaltevo.v0711api02.sam.jal;

import zaltevo.v0711api02.symbol.VolumeGroup;

/**
 * The VolumeGroupInfo class is the Jal representation of VolumeGroup structure.
 */
public class VolumeGroupInfo extends VolumeGroup implements ManagementObjectVersion {

  /**
   * The initial m_VolumeGroupState of 0 equals VOLUME_GROUP_OPTIMAL.
   */
  public static final int VOLUME_GROUP_OPTIMAL = 0;
  public static final int VOLUME_GROUP_DEGRADED = 1;
  public static final int VOLUME_GROUP_FAILED = 2;


  private ManagementObjectReference m_Ref;
  protected int m_VolumeGroupState = 0;
  

  /**
   *  Constructs a Jal VolumeGroupInfo object
   *
   * @param volumeGroup VolumeGroup
   */
  public VolumeGroupInfo(VolumeGroup volumeGroup) {
    super(volumeGroup);
    // The token is wrapped so the graph can resolve and compare this group by reference.
    m_Ref = new ManagementObjectReference(volumeGroup.getVolumeGroupRef().getRefToken());

  }

  /**
   * Gets the reference to the VolumeGroup in the storage array
   *
   * @return ManagementObjectReference
   */
  public ManagementObjectReference getReference() {
    return m_Ref;
  }

  /**
   * Gets the state of the VolumeGroupInfo.
   *
   * @return int
   */
  public int getVolumeGroupState() {
    return m_VolumeGroupState;
  }

  /**
   * Returns true if the object is the root of a ManagerObject graph. Returns false otherwise.
   */
  public boolean isRoot() {
    // A volume group is never a graph head; it is reached through the objects that refer to it.
    return false;
  }

  /**
   * Sets the state of the VolumeGroupInfo.
   *
   * @param state int
   */
  public void setVolumeGroupState(int state) {
    // No range check is made, so values other than the three constants are stored as given.
    m_VolumeGroupState = state;
  }


  /** 
   * Containers must call swizzleReferences() on Object Graph heads
   * (and implement it as a no-op) or swizzleReferences() on every
   * contained ManagerObject (forming a doubly-linked list for traversal).
   * Otherwise references to this object can be stale.
   */
  public void swizzleReferences(ObjectGraph objectGraph) {
  }


  /**
   * Returns a String representation of the VolumeGroupInfo  
   */
  public String toString() {
    // Only the reference is printed, not the group's fields.
    return (new StringBuffer("VolumeGroupInfo | ")).append(m_Ref).toString();
  }



}
