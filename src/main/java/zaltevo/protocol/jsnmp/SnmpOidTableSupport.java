package zaltevo.protocol.jsnmp;

import java.util.Hashtable;

/**
 * Support class to help implement SnmpOidTable tables. This class takes care of setting up the necessary hash tables and
 * returning the correct OID or object name, if the specified object ID or object name is present in the hash table
 */
public class SnmpOidTableSupport implements SnmpOidTable {

    private static final String NAME_RESOLVE_ERR = "Unable to resolve the MIB variable name ";

    private static final String OID_RESOLVE_ERR = "Unable to resolve the MIB Oid ";

    private SnmpOidRecord[] m_SnmpOidRecords = null;

    private String m_Name = null;

    /**
     * One Hashtable holds both name keys and oid keys. resolveVarName and resolveVarOid therefore
     * search the same keys, and a name spelled like an oid shares that key.
     */
    private Hashtable m_HashtableRecords = null;

    /**
     * Construct with name.
     * 
     * @param str name of this SnmpOidTable
     */
    public SnmpOidTableSupport(String str) {
        // The name decides equals, so it must not be null when equals is called.
        m_Name = str;
    }

    /**
     * Indicates whether some other object is "equal to" this one. This object is equal to another if they have the same
     * name
     * 
     * @param obj The reference object with which to compare.
     * @return true if this object is the same as the obj argument; false otherwise.
     */
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof SnmpOidTableSupport) {
            if (m_Name.equals(((SnmpOidTableSupport) obj).getName())) {

                result = true;
            }
        }
        return result;
    }

    /**
     * Returns the array of SnmpOidRecords associated with this table.
     * 
     * @return An array of all SnmpOidRecords in this table, null is returned if there are no entries present
     */
    public SnmpOidRecord[] getAllEntries() {
        // Returns the internal array itself, or null before the first loadMib.
        return m_SnmpOidRecords;
    }

    /**
     * Get the name of this object
     * 
     * @return name of this object
     */
    public String getName() {
        return m_Name;
    }

    /**
     * Load an array of OID records locally and also, it will build a hash table indexed by object name and OID
     * 
     * @param oidArray array of OIDs used to build the hash table used by this class.
     */
    public void loadMib(SnmpOidRecord[] oidArray) {
        SnmpOidRecord[] tmpRecords = null;

        // The first load keeps the caller's array by reference. Later loads append the new records
        // after the existing ones and rebuild the whole index.
        if (m_SnmpOidRecords == null) {
            // We only have one array so use this one directly

            m_SnmpOidRecords = oidArray;

            // We need two entries in the hashtable for easy access of object name and OID
            m_HashtableRecords = new Hashtable(oidArray.length * 2);

            for (int i = 0; i < oidArray.length; i++) {
                // Use object name as key into hashtable

                m_HashtableRecords.put(oidArray[i].getName(), oidArray[i]);

                // Use OId as key into Hashtable

                m_HashtableRecords.put(oidArray[i].getOID(), oidArray[i]);
            }
        } else {
            // There is already some entries present in the oid array, so just concatenate

            tmpRecords = new SnmpOidRecord[oidArray.length + m_SnmpOidRecords.length];

            // Copy already present OID records first
            System.arraycopy(m_SnmpOidRecords, 0, tmpRecords, 0, m_SnmpOidRecords.length);

            // Copy OID records specified by user
            System.arraycopy(oidArray, 0, tmpRecords, m_SnmpOidRecords.length, oidArray.length);

            // Get the concatenated OIDs used by this class
            m_SnmpOidRecords = tmpRecords;

            // Rebuild the hash table to reflect the new OIDs
            m_HashtableRecords = new Hashtable(m_SnmpOidRecords.length * 2);

            // Records are re-put in array order, so a repeated name or oid resolves to the record
            // loaded last.
            for (int i = 0; i < m_SnmpOidRecords.length; i++) {
                // Use object name as key into hash table

                m_HashtableRecords.put(m_SnmpOidRecords[i].getName(), m_SnmpOidRecords[i]);

                // Use OID as key into hash table

                m_HashtableRecords.put(m_SnmpOidRecords[i].getOID(), m_SnmpOidRecords[i]);
            }
        }
    }

    /**
     * Used to determine the numeric oid corresponding to the object's name.
     * 
     * @param str name of the requested Oid name. This is an ASCII name which yeilds to an OID represented by an array of
     *            32-bit Integers.
     * @return The OID corresponding to this object's name.
     * @exception SnmpStatusException If the requested name could not be resolved an exception will be thrown.
     */
    public SnmpOidRecord resolveVarName(String str) throws SnmpStatusException {
        // loadMib must run first. Until then m_HashtableRecords is null.
        SnmpOidRecord or = (SnmpOidRecord) m_HashtableRecords.get(str);

        if (or == null) {
            throw new SnmpStatusException(new StringBuffer(NAME_RESOLVE_ERR).append(str).toString());
        }

        return or;
    }

    /**
     * Used to find the SnmpOidRecord corresponding to the given object ID. This is returned to give access to the object
     * type. Call getOID to get the String representation of the ID
     * 
     * @param oid ID from which an object name is returned.
     * @return The OID reccord corresponding to this oid
     * @exception SnmpStatusException If the requested name could not be resolved an exception will be thrown.
     */
    public SnmpOidRecord resolveVarOid(String oid) throws SnmpStatusException {
        // This shares the index used for names, so a name also resolves here.
        SnmpOidRecord or = (SnmpOidRecord) m_HashtableRecords.get(oid);

        if (or == null) {
            throw new SnmpStatusException(new StringBuffer(OID_RESOLVE_ERR).append(oid).toString());
        }

        return or;
    }
}
