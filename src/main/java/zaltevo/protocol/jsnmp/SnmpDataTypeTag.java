package zaltevo.protocol.jsnmp;

/**
 * Definicion de los Tag BER(Basic Encoding Rules) necesarios para identificar
 * los tipos de datos codificados con esta norma.
 */
public interface SnmpDataTypeTag {
    /** Tipo de datos entero. */
    public static final int INTEGER_TAG = 0x02;

    /** Tipo de datos secuencia de octetos. */
    public static final int OCTET_STRING_TAG = 0x04;

    /** Tipo de datos Nulo. */
    public static final int NULL_TAG = 0x05;

    /** Tipo de datos Identificador de Objeto. */
    public static final int OBJECT_IDENTIFIER_TAG = 0x06;

    /** Tipo de datos secuencia. */
    public static final int SEQUENCE_TAG = 0x30;

    /**
     * Application-class tags are 0x40 plus a number: IpAddress 0, Counter 1, Gauge 2, TimeTicks 3,
     * Opaque 4.
     */
    public static final int OPAQUE_TAG = 0x44;

    public static final int TABLE_TAG = 0xfe;

    public static final int TIMETICKS_TAG = 0x43;

    public static final int IPADDRESS_TAG = 0x40;

    public static final int COUNTER_TAG = 0x41;

    public static final int GAUGE_TAG = 0x42;

    public static final int UNKNOWN_SAYNTAX_TAG = 0xff;

    /**
     * Same value as IPADDRESS_TAG, since IpAddress is application number 0.
     */
    public static final int APPL_TAG = 0x40;

    /**
     * Context-specific constructed bits. This equals PDU_GET_REQUEST_PDU.
     */
    public static final int CTXT_FLAG = 0xa0;
}
