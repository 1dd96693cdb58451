/*
 * Mutable record of one volume mapping: the volume label, a client name, a LUN, and whether the
 * client is a host or a host group.
 */
package zaltevo.v0800api05.sam.scriptengine;

class VolumeMapping 
{
	public static final int UNDEFINED = 0;
	public static final int LUN_HOST = 1;
	public static final int LUN_HOST_GROUP = 2;
	
	private int m_LunNumber;
	private int m_MappingType = UNDEFINED;
	private String m_Name;
	private String m_VolumeLabel;
	
	
	public VolumeMapping() 
	{
		// A new mapping has LUN -1 and empty strings rather than null, and its type stays
		// UNDEFINED until setMappingType is called.
		m_LunNumber = -1;
		m_VolumeLabel = "";
		m_Name = "";
	}
	
	public String getClientName() 
	{
		return m_Name;
	}
	
	public int getLun() 
	{
		return m_LunNumber;
	}
	
	public int getMappingType() 
	{

		return m_MappingType;
	}
	
	public String getVolume() 
	{
		return m_VolumeLabel;
	}
	
	public void setClientName(String clientName) 
	{
		m_Name = clientName;
	}
	
	public void setLun(int lun) 
	{
		m_LunNumber = lun;
	}
	
	public void setMappingType(int mappingType)
	{
		m_MappingType = mappingType;
	}
	
	public void setVolume(String volume) 
	{
		m_VolumeLabel = volume;
	}
}
