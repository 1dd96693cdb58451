package zaltevo.v0820api07.sam.scriptengine;

/**
 *  This class represents information mapping a host or host group
 *  to a logical volume.
 */

class VolumeMapping
{
    /**
     * A new mapping has type UNDEFINED until setMappingType is called. The setter stores any int
     * without checking it against these three values.
     */
    public static final int UNDEFINED  = 0;
    public static final int LUN_HOST   = 1;        // Mapping to a host
    public static final int LUN_HOST_GROUP = 2;    // Mapping to a host group

    /**
     * The LUN number mapped
     */

    private int m_LunNumber;


    /**
     * The type of mapping
     */

    private int m_MappingType = UNDEFINED;


    /**
     * The host or host group name mapped
     */

    private String m_Name;


    /**
     * The volume mapped
     */

    private String m_VolumeLabel;


    /**
     * Default constructor
     */

    public VolumeMapping()
    {
        // A LUN of -1 means setLun has not been called, as long as no caller passes -1 itself.
        // setLun stores any int unchecked.
        m_LunNumber   = -1;
        // Volume label and client name start empty, not null, but their setters accept null.
        m_VolumeLabel = "";
        m_Name        = "";
    }


    /**
     * Get the host or host group name mapped
     *
     * @return  The host or host group name mapped
     */

    public String getClientName()
    {
        return m_Name;
    }


    /**
     * Get the LUN number mapped
     *
     * @return   The LUN number mapped
     */

    public int getLun()
    {
        return m_LunNumber;
    }


    /**
     * Get the mapping type for this mapping
     *
     * @return  The mapping type for this mapping
     */

    public int getMappingType()
    {
        return m_MappingType;
    }


    /**
     * Get the volume mapped
     *
     * @return   The volume mapped
     */

    public String getVolume()
    {
        return m_VolumeLabel;
    }


    /**
     * Set the name
     *
     * @param name   The name mapped
     */

    public void setClientName( String name )
    {
        m_Name = name;
    }


    /**
     * Set the LUN number mapped
     *
     * @param lun   The LUN number mapped
     */

    public void setLun( int lun )
    {
        m_LunNumber = lun;
    }


    /**
     * Set the mapping type
     *
     * @param type   The mapping type
     */

    public void setMappingType( int type )
    {
        m_MappingType = type;
    }


    /**
     * Set the volume mapped
     *
     * @param vol   The volume mapped
     */

    public void setVolume( String vol )
    {
        m_VolumeLabel = vol;
    }
}
