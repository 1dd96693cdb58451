package zaltevo.protocol.jsnmp;

/**
 * Shares SnmpString's byte storage and decoding. It differs only in encoding through putOpaque and
 * in showing its value as hex only.
 */
public class SnmpOpaque extends SnmpString {
    /**
     * Default Constructor.
     */
    public SnmpOpaque() {
    }

    /**
     * Sets the opaque to a string.
     * 
     * @param str String that is to be inserted into the Snmp Opaque.
     */
    public SnmpOpaque(String str) {
        // getBytes uses the platform default charset, so the stored bytes depend on the JVM's
        // encoding.
        m_ByteValue = str.getBytes();
    }

    /**
     * Set the SnmpOpaque data to the byte array passed in.
     * 
     * @param byteValue byte array that will be used as data in the SnmpOpaque.
     */
    public SnmpOpaque(byte[] byteValue) {
        // The array is kept by reference, not copied.
        m_ByteValue = byteValue;
    }

    /**
     * Decodes the given input stream and stores a byte array representation of the data.
     * 
     * @param bis The BERInputStream to be decoded.
     * @throws SnmpStatusException
     */
    public void decode(BERInputStream bis) throws SnmpStatusException {
        m_ByteValue = bis.getOctet();
    }

    /**
     * Converts this Snmp Opaque to it's ber encoded byte array.
     * 
     * @param bos The BEROutputStream that will be used to perform the encoding.
     * @throws SnmpStatusException
     */
    public void encode(BEROutputStream bos) throws SnmpStatusException {
        bos.putOpaque(m_ByteValue);
    }

    /**
     * Retrieves the name of this particular Snmp class. This method is required by the abstract parent class,
     * SnmpValue.
     * 
     * @return Returns the name of this Snmp class, in this case, " Opaque ".
     */
    public String getTypeName() {
        return " Opaque ";
    }

    /**
     * Method to return a string with the ASN.1 data type and the value of the current SnmpOpaque.
     * 
     * @return String containing the name of the current data type as well as the value of the current object.
     */
    public String toAsn1String() {
        // The value is shown only as hex because opaque content is arbitrary bytes.
        return new StringBuffer(" Tag: ").append(getTypeName()).append(" Value: ").append(SnmpString.getHexString(m_ByteValue)).toString();
    }
}
