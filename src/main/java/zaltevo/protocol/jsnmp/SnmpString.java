package zaltevo.protocol.jsnmp;

/**
 * Holds the raw octets. The String form is derived from them on demand.
 */
public class SnmpString extends SnmpValue {
    protected byte[] m_ByteValue;

    /**
     * Default constructor.
     */
    public SnmpString() {
    }

    /**
     * Basic String constructor.
     * 
     * @param str The string that is to be used to set the value of this object.
     */
    public SnmpString(String str) {
        // getBytes uses the platform default charset.
        m_ByteValue = str.getBytes();
    }

    /**
     * Basic byte array constructor.
     * 
     * @param byteValue The byte array that is used to set the value of the Snmp string.
     */
    public SnmpString(byte[] byteValue) {
        // The array is kept by reference, so later changes to it show through.
        m_ByteValue = byteValue;
    }

    /**
     * Return byte array of Octet String
     * 
     * @return byte array of Octet String
     */
    public byte[] byteValue() {
        // Returns the internal array, not a copy.
        return m_ByteValue;
    }

    /**
     * Decodes the given input stream.
     * 
     * @param bis The input stream that is to be decoded into the SnmpString object.
     * @throws SnmpStatusException
     */
    public void decode(BERInputStream bis) throws SnmpStatusException {
        m_ByteValue = bis.getOctet();
    }

    /**
     * Converts this SnmpString into a ber-encoded set of bytes.
     * 
     * @param bos The BEROutputStream that will be used to encode the data.
     * @throws SnmpStatusException
     */
    public void encode(BEROutputStream bos) throws SnmpStatusException {
        bos.putOctet(m_ByteValue);
    }

    /**
     * Used to convert a byte array into a hex string.
     * 
     * @param data Byte array that is to be converted.
     * @return Hex string from the byte array passed in.
     */
    public static String getHexString(byte[] data) {
        // Gives two lowercase hex digits per byte with no separator. For example, {0x0A, -1} gives
        // "0aff". An empty array gives "", and a null array throws NullPointerException.
        StringBuffer rtn = new StringBuffer();
        byte tempHolder = 0x00;
        int temp = 0x00;
        for (int i = 0; i < data.length; i++) {
            tempHolder = data[i];
            temp = tempHolder;
            // The mask is applied before the shift so the sign-extension bits of a negative byte
            // are dropped: -1 becomes 0xF0 and then 15.
            temp &= 0x000000F0;
            temp = temp >> 4;
            rtn.append(Integer.toString(temp, 16));
            temp = tempHolder;
            temp &= 0x0000000F;
            rtn.append(Integer.toString(temp, 16));
        }
        return rtn.toString();
    }

    /**
     * Variable name method called by super.
     * 
     * @return Returns the SnmpString type as a String object.
     */
    public String getTypeName() {
        return " Octet String ";
    }

    /**
     * Method to return a string with the ASN.1 data type and the value of the current SnmpString.
     * 
     * @return String containing the name of the current data type as well as the value of the current object.
     */
    public String toAsn1String() {
        return new StringBuffer(" Tag: ").append(getTypeName()).append(" Value: ").append("hex value: ").append(getHexString(m_ByteValue)).append(" String value:").append(toString()).toString();
    }

    /**
     * Used to convert this SnmpString to an array of bytes.
     * 
     * @return Array of bytes from this SnmpObject.
     */
    public Byte[] toByte() {
        Byte[] rtnBytes = new Byte[m_ByteValue.length];
        for (int i = 0; i < m_ByteValue.length; i++) {
            rtnBytes[i] = new Byte(m_ByteValue[i]);
        }
        return rtnBytes;
    }

    /**
     * Returns a string representation of the current value of this object.
     * 
     * @return String representing the current object.
     */
    public String toString() {
        String rtn = null;
        try {
            // Decodes with the platform default charset. String(byte[]) replaces invalid sequences
            // rather than throwing.
            rtn = new String(m_ByteValue);
        } catch (Throwable t) {
            rtn = getHexString(m_ByteValue);
        }
        return rtn;
    }

}
