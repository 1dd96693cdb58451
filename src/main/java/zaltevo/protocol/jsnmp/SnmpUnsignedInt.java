/*
 * Range-checks unsigned 32-bit SNMP values: each constructor rejects negatives or anything above
 * MAX_VALUE, then stores the inherited int m_Value, which holds values above Integer.MAX_VALUE as
 * negative ints.
 */
package zaltevo.protocol.jsnmp;

public abstract class SnmpUnsignedInt extends SnmpInt {
    public static final long MAX_VALUE = 0x00000000FFFFFFFFL;

    protected SnmpUnsignedInt() {
    }

    protected SnmpUnsignedInt(int n) throws IllegalArgumentException {
        // An int can never exceed MAX_VALUE, so only the negative test can reject here.
        if ((n < 0) || (n > MAX_VALUE)) {
            throw new IllegalArgumentException();
        }
        m_Value = n;
    }

    protected SnmpUnsignedInt(long n) throws IllegalArgumentException {
        if ((n < 0) || (n > MAX_VALUE)) {
            throw new IllegalArgumentException();
        }
        // The cast keeps the low 32 bits, so 4294967295 is stored as -1, which
        // SnmpTimeticks.toString turns back with & 0xFFFFFFFFL.
        m_Value = (int) n;
    }

    protected SnmpUnsignedInt(Integer i) throws IllegalArgumentException {
        if ((i < 0) || (i > MAX_VALUE)) {
            throw new IllegalArgumentException();
        }
        m_Value = i.intValue();
    }

    public SnmpUnsignedInt(Long l) throws IllegalArgumentException {
        if ((l < 0) || (l > MAX_VALUE)) {
            throw new IllegalArgumentException();
        }
        m_Value = l.intValue();
    }
}
