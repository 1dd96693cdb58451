package zaltevo.protocol.jsnmp;

/**
 * Pairs a MIB name with its dotted oid and type. SnmpOidTableSupport indexes each record under
 * both its name and its oid.
 */
public class SnmpOidRecord {
    private String m_Name = null;

    private String m_Oid = null;

    private String m_Type = null;

    /**
     * Constructor used to create an object that associates the human readable name of the MIB variable with the Oid and
     * the Type of the variable. The oid is in a dotted decimal format.
     * 
     * @param mibName The name of the MIB variable represented by this object.
     * @param oid The Oid for this instance of the MIB name.
     * @param type The class type of this object.
     */
    public SnmpOidRecord(String mibName, String oid, String type) {
        // Values are stored as given, with no null or format check.
        this.m_Name = mibName;
        this.m_Oid = oid;
        this.m_Type = type;
    }

    /**
     * Get the name associated with this Dictionary of Number record
     * 
     * @return Name of the MIB variable.
     */
    public String getName() {
        return this.m_Name;
    }

    /**
     * Get the oid associated with this Dictionary of Number record.
     * 
     * @return The oid for the MIB variable.
     */
    public String getOID() {
        return this.m_Oid;
    }

    /**
     * Get the type assoicated with this dictionary of numbers record
     * 
     * @return The class type for the MIB variable.
     */
    public String getType() {
        return this.m_Type;
    }

}
