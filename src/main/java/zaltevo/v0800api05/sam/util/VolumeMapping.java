package zaltevo.v0800api05.sam.util;

import zaltevo.v0820api07.sam.jal.AccessVolumeInfo;
import zaltevo.v0820api07.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;
import zaltevo.v0711api02.symbol.AbstractVolRef;

/**
 * This class is a container object that encapsulates both a volume
 * and the logical unit number (LUN) that that volume is mapped to.  
 * The volume is stored in one of the 3 object formats, i.e. a 
 * VolumeInfo, a SnapshotVolumeInfo, or a AccessVolumeInfo.
 * 
 */

public class VolumeMapping {


	// Internal Data Members
	
	private Object m_Volume;  // The object in one of 3 formats, 
	                          // i.e. VolumeInfo, SnapshotVolumeInfo, or AccessVolumeInfo
							  
	private int m_LUN;  // the logical unit number that this object is mapped to
	private int m_Type;  // the type of the volume,
						 // one of TYPE_VOLUME, TYPE_SNAPSHOT_VOLUME or TYPE_ACCESS_VOLUME

    // Constants

	public static final int TYPE_VOLUME =  1;
	public static final int TYPE_SNAPSHOT_VOLUME = 2;
	public static final int TYPE_ACCESS_VOLUME = 3;
	

    // constructor
    
	public VolumeMapping(Object vol, int lun) {
	
		// Any other type, including null, leaves m_Volume null and m_Type 0. getAbstractVolumeRef
		// then returns null, and getVolumeName returns an empty string.
		if (vol instanceof VolumeInfo) {
			m_Volume = new VolumeInfo((VolumeInfo) vol);
			m_Type = TYPE_VOLUME;
		} else if (vol instanceof SnapshotVolumeInfo) {
			m_Volume = new SnapshotVolumeInfo((SnapshotVolumeInfo) vol);
			m_Type = TYPE_SNAPSHOT_VOLUME;
		} else if (vol instanceof AccessVolumeInfo) {
			m_Volume = new AccessVolumeInfo((AccessVolumeInfo)vol);
			m_Type = TYPE_ACCESS_VOLUME;			
		}
		m_LUN = lun;
		
	}
	
	/**
	 * Returns the reference of the volume in an object
	 * that supports the AbstractVolRef interface.
	 */
	public AbstractVolRef getAbstractVolumeRef() {
		
		switch (m_Type) {
		case TYPE_VOLUME:
			return (AbstractVolRef)(((VolumeInfo)m_Volume).getVolumeRef());
		case TYPE_SNAPSHOT_VOLUME:
			return (AbstractVolRef)(((SnapshotVolumeInfo)m_Volume).getSnapshotRef());
		case TYPE_ACCESS_VOLUME:
			return (AbstractVolRef)(((AccessVolumeInfo)m_Volume).getAccessVolumeRef());			
		}	
		
		// Only reached when the constructor matched none of the three volume types.
		return null;
	}
	
	/**
	 * Gets the logical unit number (LUN).
	 */
	public int getLUN() {
		return m_LUN;
	}
	
	/**
     * Get the type of volume, one of TYPE_VOLUME,
     * TYPE_SNAPSHOT_VOLUME, or TYPE_ACCESS_VOLUME.
     */
    
	public int getType() {
		return m_Type;	
	}
	
	
	/**
	 * Gets the volume in one of the following 3 object forms,
	 * VolumeInfo, SnapshotVolumeInfo, or AccessVolumeInfo.
	 */
	public Object getVolumeInfo() {
		return m_Volume;
	}
	
	
	/**
	 * Gets the user assigned label for the volume.
	 */
	public String getVolumeName() {

        String strVolumeName =null;
		switch (m_Type) {
		case TYPE_VOLUME:
			strVolumeName = ((VolumeInfo)m_Volume).getUserAssignedLabel();
            break;
		case TYPE_SNAPSHOT_VOLUME:
			strVolumeName = ((SnapshotVolumeInfo)m_Volume).getUserAssignedLabel();
            break;
        case TYPE_ACCESS_VOLUME:
			// Access volumes have no user-assigned label here, so their toString() serves as the
			// name.
			strVolumeName = ((AccessVolumeInfo)m_Volume).toString();
            break;
        default:
            strVolumeName = "";
		}
		
		return(strVolumeName);
	}


}
