/*
 * Declares the three operations shared by topology objects: their reference, their mappings, and
 * whether one is a UTM mapping, both looked up against a StorageArrayInfo.
 */
package zaltevo.v0820api07.sam.jal;

 /*========================================================================
  *
  * Defines the base interface of all topology objects.
  *
  *========================================================================
  */

 public interface TopologyElement
 {
	public LunMappingInfo[] getMappings(StorageArrayInfo sai);

     public ManagementObjectReference getReference();

	public boolean hasUTMMapping(StorageArrayInfo sai);
 }
