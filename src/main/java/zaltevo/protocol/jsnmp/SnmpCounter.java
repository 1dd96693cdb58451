/*
 * Carries an SNMP Counter in the inherited m_Value; encode writes content, length and tag 0x41 via
 * putCounter, while decode expects the tag already consumed and reads length and content.
 */
package zaltevo.protocol.jsnmp;

public class SnmpCounter extends SnmpUnsignedInt {

    public SnmpCounter() {
    }

    public SnmpCounter(int intValue) throws IllegalArgumentException {
        super(intValue);
    }

    public SnmpCounter(long longValue) throws IllegalArgumentException {
        super(longValue);
    }

    public SnmpCounter(Integer intValue) throws IllegalArgumentException {
        super(intValue);
    }

    public SnmpCounter(Long longValue) throws IllegalArgumentException {
        super(longValue);
    }

    /**
     * The 5 bytes 00 FF FF FF FF, which putCounter emits for -1, decode back to -1 because getInt
     * keeps only the low 32 bits.
     */
    public void decode(BERInputStream aBERInputStream) throws SnmpStatusException {
        m_Value = aBERInputStream.getInt();
    }

    public void encode(BEROutputStream aBEROutputStream) throws SnmpStatusException {
        aBEROutputStream.putCounter(m_Value);
    }

    public String getTypeName() {
        return " Counter ";
    }

    public String toAsn1String() {
        return new StringBuffer(" Tag: ").append(getTypeName()).append(" Value: ").append(m_Value).toString();
    }

}
