/*
 * Shared SNMPv1 constants: the version number, PDU tags, generic trap codes, response error
 * statuses and the library's own failure codes; SnmpMessage implements this interface so its
 * decode switch can name the PDU tags directly.
 */
package zaltevo.protocol.jsnmp;

/**
 * Definicion de las constantes necesarias para el manejo del protocolo SNMP.
 * Todo lo necesario para definir las constantes del mismo.
 */
public interface SnmpDefinitions {

    //////////////////////////////////////////////////////////////////////////////
    //                             CONSTANTS                                    //
    //////////////////////////////////////////////////////////////////////////////

    public static final int SNMP_VERSION1 = 0;

    /**
     * PDU tags in the 0xa0 to 0xa4 range; SnmpMessage.decode builds a SnmpPduRequest for the first
     * four and a SnmpPduTrap for PDU_V1TARP_PDU, rejecting any other tag.
     */
    public static final int PDU_GET_REQUEST_PDU = 0xa0;

    public static final int PDU_SET_REQUEST_PDU = 0xa3;

    public static final int PDU_GET_RESPONSE_PDU = 0xa2;

    public static final int PDU_GETNEXT_REQUEST_PDU = 0xa1;

    public static final int PDU_V1TARP_PDU = 0xa4;

    public static final int TRAP_COLDSTART = 0;

    public static final int TRAP_WARMSTART = 1;

    public static final int TRAP_LINKDOWN = 2;

    public static final int TRAP_LINKUP = 3;

    public static final int TRAP_AUTHENTICATION_FAILURE = 4;

    public static final int TRAP_EGP_NEIGHBOR_LOSS = 5;

    public static final int TRAP_ENTERPRISE_SPECIFIC = 6;

    public static final int SNMP_RSP_NOERROR = 0;

    public static final int SNMP_RSP_TOOBIG = 1;

    public static final int SNMP_RSP_NOSUCHNAME = 2;

    public static final int SNMP_RSP_BADVALUE = 3;

    public static final int SNMP_RSP_READONLY = 4;

    public static final int SNMP_RSP_GENERR = 5;

    /**
     * Codes from 0xa001 up sit apart from the 0 to 5 response statuses; the BER streams throw
     * SNMP_REQ_ENCODING_ERROR on reads past the buffer and SNMP_REQ_PACKET_OVERFLOW when the
     * output buffer is full.
     */
    public static final int SNMP_REQ_TIMEOUT = 0xa001;

    public static final int SNMP_RSP_DECODING_ERROR = 0xa002;

    public static final int SNMP_REQ_ENCODING_ERROR = 0xa003;

    public static final int SNMP_REQ_PACKET_OVERFLOW = 0xa004;

    public static final int SNMP_REQ_HANDLE_TOO_BIG = 0xa005;

    public static final int SNMP_REQ_SOCKET_IOERROR = 0xa006;

    public static final int SNMP_REQ_UNKNOWN_ERROR = 0xa007;

    public static final int SNMP_NOT_SUPPORTED_VERSION = 0xa008;

    public static final int SNMP_NO_DEFAULT_PEER = 0xa009;

    public static final int VALUE_UNSPECIFIED = 0xa00a;
}
