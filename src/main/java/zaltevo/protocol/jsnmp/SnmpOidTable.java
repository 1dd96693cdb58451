package zaltevo.protocol.jsnmp;

/**
 * Maps MIB names to records and back. SnmpOid calls getOID directly on the result of
 * resolveVarName, so an unknown name must raise SnmpStatusException rather than return null.
 */
public interface SnmpOidTable {

    /**
     * return the entire set of OidRecords associated with this OidTable.
     * 
     * @return An array containing the entire set of OidRecords.
     */
    public SnmpOidRecord[] getAllEntries();

    /**
     * Used to determine the numeric oid corresponding to the object's name.
     * 
     * @param objectName Oid name that we are trying to resolve.
     * @return The OID corresponding to this object's name.
     * @exception SnmpStatusException If the requested name could not be resolved an exception will be thrown.
     */
    public SnmpOidRecord resolveVarName(String objectName) throws SnmpStatusException;

    /**
     * Used to find the SnmpOidRecord corresponding to the given object ID.
     * 
     * @param oid OID from which an object name is returned.
     * @return The OID reccord corresponding to this oid
     */
    public SnmpOidRecord resolveVarOid(String oid) throws SnmpStatusException;
}
