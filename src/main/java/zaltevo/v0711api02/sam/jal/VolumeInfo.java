package zaltevo.v0711api02.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0711api02.symbol.UnicodeTranslator;
import zaltevo.v0711api02.symbol.Volume;

/**
 * The VolumeInfo class is the Jal representation of Volume structure.
 */
public class VolumeInfo extends Volume implements ManagementObjectVersion {

  private ManagementObjectReference m_Ref;
  private ManagementObjectReference m_VolumeGroupRef;
  private VolumeGroupInfo           m_VolumeGroupInfo;
  private ManagementObjectReference m_CurrentManagerRef;
  private ControllerInfo            m_CurrentManagerInfo;
  private ManagementObjectReference m_PreferredManagerRef;
  private ControllerInfo            m_PreferredManagerInfo;

  /**
   *  Constructs a Jal VolumeInfo object
   *
   * @param volume Volume
   */
  public VolumeInfo(Volume volume) {
    super(volume);
    // The references are wrapped now, but the info fields stay null until swizzleReferences()
    // resolves them.
    m_Ref = new ManagementObjectReference(volume.getVolumeRef().getRefToken());
    m_VolumeGroupRef = new ManagementObjectReference(volume.getVolumeGroupRef().getRefToken());
    m_CurrentManagerRef = new ManagementObjectReference(volume.getCurrentManager().getRefToken());
    m_PreferredManagerRef = new ManagementObjectReference(volume.getPreferredManager().getRefToken());
  }
  

  /**
   * Get the current manager info of the VolumeInfo.
   *
   * @return ControllerInfo
   */
  public ControllerInfo getCurrentManagerInfo() {
    // This is null before swizzling, when the reference is null, or when the graph could not
    // resolve it.
    return m_CurrentManagerInfo;
  }

  /**
   * Get the preferred manager info of the VolumeInfo.
   *
   * @return ControllerInfo
   */
  public ControllerInfo getPreferredManagerInfo(){
    return m_PreferredManagerInfo;
  }

  /**
   * Returns the object reference for this volume
   */
  public ManagementObjectReference getReference() {
    return m_Ref;
  }

 /**
  * Returns the user assigned label of the volume as a String.
  * 
  * @return A String representing the user assigned label of the volume
  */

  public String getUserAssignedLabel() {
	  // The raw label is decoded again on every call.
	  return UnicodeTranslator.getString(super.getLabel().getValue());
  }

  /**
   * Gets the volume group info.
   *
   * @return VolumeGroupInfo
   */
  public VolumeGroupInfo getVolumeGroupInfo() {
    return m_VolumeGroupInfo;
  }

  /**
   * Returns true if the object is the root of a ManagerObject graph. Returns false otherwise.
   */
  public boolean isRoot() {
    return false;
  }


  /** 
   * Containers must call swizzleReferences() on Object Graph heads
   * (and implement it as a no-op) or swizzleReferences() on every
   * contained ManagerObject (forming a doubly-linked list for traversal).
   * Otherwise references to this object can be stale.
   */
  public void swizzleReferences(ObjectGraph objectGraph) {

    // Volume group already resolved ?
    if(m_VolumeGroupInfo != null) {
      // A repeated call on a swizzled volume returns here at once.
      return;
    }

    // Not connected yet to a VolumeGroup ?
    if(m_VolumeGroupRef.isNull()) {
      // A null reference means the volume belongs to no volume group.
      return;
    }

    // Resolve reference
    m_VolumeGroupInfo = (VolumeGroupInfo)objectGraph.resolveReference(m_VolumeGroupRef);
    if(m_VolumeGroupInfo != null) {
      // The target is swizzled in turn so that its own references are resolved.
      m_VolumeGroupInfo.swizzleReferences(objectGraph);
    } else {
      // A bad reference is traced, not thrown, and the info stays null so a later call retries the
      // lookup.
      Trace.println(0, new String("**** VolumeInfo: ref "+
                                               Trace.bytesToString(m_Ref.getRawRef()) +
                                               " contains bad volumeGroupRef "+
                                               Trace.bytesToString(m_VolumeGroupRef.getRawRef())));
    }

    // current manager not resolved yet ? 
    if( m_CurrentManagerInfo == null && !m_CurrentManagerRef.isNull()) {
      // Resolve reference to current manager
      m_CurrentManagerInfo = (ControllerInfo)objectGraph.resolveReference(m_CurrentManagerRef);
      if(m_CurrentManagerInfo!= null) {
        // The controller's own references are resolved through the same graph.
        m_CurrentManagerInfo.swizzleReferences(objectGraph);
      } else {
        // The current manager stays null and is retried on the next call.
        Trace.println(0, new String("**** VolumeInfo: ref "+
                                                 Trace.bytesToString(m_Ref.getRawRef()) +
                                                 " contains bad currentManagerRef "+
                                                 Trace.bytesToString(m_CurrentManagerRef.getRawRef())));
      }
    }

    // preferred manager not resolved yet ? 
    if (m_PreferredManagerInfo == null && !m_PreferredManagerRef.isNull()) {
       // Resolve reference to preferred manager
      m_PreferredManagerInfo = (ControllerInfo)objectGraph.resolveReference(m_PreferredManagerRef);
      if(m_PreferredManagerInfo!= null) {
        m_PreferredManagerInfo.swizzleReferences(objectGraph);
      } else {
        // The preferred manager stays null and is retried on the next call.
        Trace.println(0, new String("**** VolumeInfo: ref "+
                                                 Trace.bytesToString(m_Ref.getRawRef()) +
                                                 " contains bad preferredManagerRef "+
                                                 Trace.bytesToString(m_PreferredManagerRef.getRawRef())));
      }
    }
  }

  /**
   * Returns a String representation of the VolumeInfo
   */
  public String toString() {
    // The volume handle is appended so that volumes can be told apart in trace output.
    return (new StringBuffer("VolumeInfo | ")).append(m_Ref)
                                              .append(" | volume=")
                                              .append(super.getVolumeHandle()).toString();
  }


}
