package zaltevo.protocol.jsnmp;

/**
 * SnmpInt representa el entero manejado por el protocolo
 */
public class SnmpInt extends SnmpValue {
    /**
     * Almacena el valor del entero representado.
     */
    protected int m_Value = 0;

    /**
     * Constructor de clase.
     */
    public SnmpInt() {
    }

    /**
     * Constructor de clase con un valor especifico.
     */
    public SnmpInt(int value) {
        m_Value = value;
    }

    /**
     * Decodifica el objeto que esta en el BERInputStream.
     */
    public void decode(BERInputStream aBERInputStream)
        throws SnmpStatusException {
        // The caller has already read the tag. This reads the length and the signed value.
        m_Value = aBERInputStream.getInt();
    }

    /**
     * Codifica el objeto en el BEROutputStream.
     */
    public void encode(BEROutputStream aBEROutputStream)
        throws SnmpStatusException {
        // Written in the shortest two's complement form, under tag 0x02.
        aBEROutputStream.putInt(m_Value);
    }

    /**
     * Obtiene el nombre del tipo del objeto como <code>String</code>.
     *
     * @return Integer el tipo de objeto
     */
    public String getTypeName() {
        return " Integer ";
    }

    public int intValue() {
        return m_Value;
    }

    /**
     * Widening keeps the sign, so -1 stays -1 rather than becoming 4294967295.
     */
    public long longValue() {
        return m_Value;
    }

    public String toAsn1String() {
        return new StringBuffer(" Tag: ").append(getTypeName())
            .append(" Value: ").append(m_Value).toString();
    }

    public Integer toInteger() {
        return new Integer(m_Value);
    }

    public Long toLong() {
        return new Long(m_Value);
    }
    
    /**
     * Obtiene el valor del objeto como <code>String</code>..
     *
     * @return el valor del objeto como y <code>String</code>.
     */
    public String toString() {
        return Integer.toString(m_Value);
    }
}
