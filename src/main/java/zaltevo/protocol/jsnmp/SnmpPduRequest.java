package zaltevo.protocol.jsnmp;

/**
 * Request and response PDU. Request-id, error-status and error-index come on the wire in that
 * order, followed by the var bind sequence.
 */
public class SnmpPduRequest extends SnmpPduPacket {

    private int m_ErrorIndex = 0;

    private int m_ErrorStatus = 0;

    private int m_RequestId = 0;

    /**
     * Pdu object default contructor.
     */
    public SnmpPduRequest() {
    }

    /**
     * Decode Pdu data passed in input stream.
     * 
     * @param bis BER encoded input stream
     * @throws SnmpStatusException for any decode error
     */
    public void decode(BERInputStream bis) throws SnmpStatusException {
        int totalLen = 0;


        // Get R-application tag of the PDU (SNMP version must be decoded)

        totalLen = bis.getLen();
        // The declared length must equal the bytes left in the stream, so this PDU must end the
        // input; trailing or missing bytes are rejected.
        if ((bis.getSize() - bis.getPos()) != totalLen) {
            throw new SnmpStatusException(40962);
        }

        // Now decode some integers (tag 2 = INTEGER)

        if (bis.getTag() == 2) {
            m_RequestId = bis.getInt();
        } else {
            throw new SnmpStatusException(40962);
        }

        if (bis.getTag() == 2) {
            m_ErrorStatus = bis.getInt();
        } else {
            throw new SnmpStatusException(40962);
        }

        if (bis.getTag() == 2) {
            m_ErrorIndex = bis.getInt();
        } else {
            throw new SnmpStatusException(40962);
        }

        // tag 48 = SEQUENCE
        if (bis.getTag() == 48) {

            m_VarBindList = new SnmpVarBindList();
            // The error fields are placed on the list before its decode runs.
            m_VarBindList.setErrorStatus(m_ErrorStatus);
            m_VarBindList.setErrorIndex(m_ErrorIndex);
            m_VarBindList.decode(bis);

        } else {
            throw new SnmpStatusException(40962);
        }
    }

    /**
     * Encode Pdu data to the output stream.
     * 
     * @param bos BER encoded output stream
     * @throws SnmpStatusException for any encode error
     */
    public void encode(BEROutputStream bos) throws SnmpStatusException {
        // Fields are written last to first, with the length and tag after the contents they cover.
        // Reordering these calls changes the wire order.
        int savedPos = bos.getPos();

        m_VarBindList.encode(bos);
        bos.putInt(m_ErrorIndex);
        bos.putInt(m_ErrorStatus);
        bos.putInt(m_RequestId);

        // The length covers only the bytes written since savedPos.
        bos.putLen(bos.getPos() - savedPos);
        // m_Type is used as the tag, so it must be set before encoding; the default is -1.
        bos.putTag(m_Type);
    }

    /**
     * Return Error Index
     * 
     * @return Error Index
     */
    public int getErrorIndex() {
        return m_ErrorIndex;
    }

    /**
     * Return Error Status
     * 
     * @return Error Status
     */
    public int getErrorStatus() {
        return m_ErrorStatus;
    }

    /**
     * Return Request Id
     * 
     * @return Request Id
     */
    public int getRequestId() {
        return m_RequestId;
    }

    /**
     * Method to return a string of the contents of this Pdu object.
     */
    public String printPdu() {
        StringBuffer buff = new StringBuffer();

        buff.append(new StringBuffer("Snmp request type:").append(getTypeName()).append("\n").toString());
        buff.append(new StringBuffer("Snmp request-id:").append(m_RequestId).append("\n").toString());
        buff.append(new StringBuffer("Snmp error-status:").append(m_ErrorStatus).append("\n").toString());
        buff.append(new StringBuffer("Snmp error-index:").append(m_ErrorIndex).append("\n").toString());
        // Requires a var bind list. A null list throws NullPointerException.
        buff.append(m_VarBindList.printVarBindList());

        return buff.toString();
    }

    /**
     * Set Error Index
     * 
     * @param i
     */
    public void setErrorIndex(int i) {
        m_ErrorIndex = i;
    }

    /**
     * Set Error status
     * 
     * @param i
     */
    public void setErrorStatus(int i) {
        m_ErrorStatus = i;
    }

    /**
     * Set request id
     * 
     * @param i
     */
    public void setRequestId(int i) {
        m_RequestId = i;
    }
}
