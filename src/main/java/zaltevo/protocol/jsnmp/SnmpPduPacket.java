package zaltevo.protocol.jsnmp;

import java.io.Serializable;

/**
 * Base for SNMP PDUs. m_Type holds the PDU tag and stays -1, reported as "unknown msg type", until
 * it is set or decoded.
 */
public abstract class SnmpPduPacket implements SnmpDefinitions, Serializable {

    private final static String GET_REQUEST = "get-request";

    private final static String SET_REQUEST = "set-request";

    private final static String GET_RESPONSE = "get-response";

    private final static String GETNEXT_REQUEST = "getNext-request";

    private final static String V1_TRAP = "v1 Trap";

    private final static String UNKNOWN_TYPE = "unknown msg type";

    protected int m_Type = -1;

    /**
     * Null until it is set or decoded. Subclass encode and printPdu dereference it.
     */
    protected SnmpVarBindList m_VarBindList;

    /**
     * Decode Pdu data passed in input stream.
     * 
     * @param bis BER encoded input stream
     * @throws SnmpStatusException for any decode error
     */
    public abstract void decode(BERInputStream bis) throws SnmpStatusException;

    /**
     * Encode Pdu data to the output stream.
     * 
     * @param bos BER encoded output stream
     * @throws SnmpStatusException for any encode error
     */
    public abstract void encode(BEROutputStream bos) throws SnmpStatusException;

    /**
     * Return SnmpVarBindLIst for this Pdu
     * 
     * @return SnmpVarBindList
     */
    public SnmpVarBindList getSnmpVarBindList() {
        return m_VarBindList;
    }

    /**
     * Return Pdu Type
     * 
     * @return Pdu Type
     */
    public int getType() {
        return m_Type;
    }

    /**
     * Utility method to get a string type from the pdu type
     */
    public String getTypeName() {
        String rtn = null;
        switch (m_Type) {
        // In BER, the context class (0x80) combined with the constructed bit (0x20) gives 0xA0.
        // The tags run 0xA0 to 0xA4 for PDU numbers 0 to 4, and any other value maps to
        // UNKNOWN_TYPE.
        case 160: // 0xA0
            rtn = GET_REQUEST;
            break;
        case 161: // 0xA1
            rtn = GETNEXT_REQUEST;
            break;
        case 162: // 0xA2
            rtn = GET_RESPONSE;
            break;
        case 163: // 0xA3
            rtn = SET_REQUEST;
            break;
        case 164: // 0xA4
            rtn = V1_TRAP;
            break;
        default:
            rtn = UNKNOWN_TYPE;
            break;
        }
        return rtn;
    }

    public abstract String printPdu();

    /**
     * Set SnmpVarBindList for this Pdu.
     * 
     * @param newVBL
     */
    public void setSnmpVarBindList(SnmpVarBindList newVBL) {
        m_VarBindList = newVBL;
    }

    /**
     * Set Pdu type;
     * 
     * @param t
     */
    public void setType(int t) {
        m_Type = t;
    }
}
