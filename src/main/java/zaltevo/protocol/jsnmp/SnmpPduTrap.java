package zaltevo.protocol.jsnmp;

/**
 * SNMPv1 trap PDU: enterprise, agent address, generic trap, specific trap, time stamp and var
 * binds, in that wire order.
 */
public class SnmpPduTrap extends SnmpPduPacket {

    /**
     * Public and unset by the constructor. encode and printPdu need m_AgentAddr, m_Enterprise and
     * m_VarBindList to be non-null.
     */
    public SnmpIpAddress m_AgentAddr;

    public SnmpOid m_Enterprise;

    public int m_GenericTrap;

    public int m_SpecificTrap;

    public long m_TimeStamp;

    /**
     * Pdu object default contructor.
     */
    public SnmpPduTrap() {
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
        if ((bis.getSize() - bis.getPos()) != totalLen) {
            throw new SnmpStatusException(40962);
        }

        // tag 6 = OBJECT IDENTIFIER
        if (bis.getTag() == 6) {

            m_Enterprise = new SnmpOid();
            m_Enterprise.decode(bis);

        } else {
            throw new SnmpStatusException(40962);
        }

        // tag 64 = IpAddress
        if (bis.getTag() == 64) {

            m_AgentAddr = new SnmpIpAddress();
            m_AgentAddr.decode(bis);

        } else {
            throw new SnmpStatusException(40962);
        }

        if (bis.getTag() == 2) {
            m_GenericTrap = (int) bis.getInt();

        } else {
            throw new SnmpStatusException(40962);
        }

        if (bis.getTag() == 2) {
            m_SpecificTrap = (int) bis.getInt();

        } else {
            throw new SnmpStatusException(40962);
        }

        // tag 67 = TimeTicks
        if (bis.getTag() == 67) {
            // The mask reads the 32-bit TimeTicks value as unsigned, so a decoded -1 becomes
            // 4294967295.
            m_TimeStamp = bis.getInt() & 0xFFFFFFFFL;

        } else {
            throw new SnmpStatusException(40962);
        }

        // tag 48 = SEQUENCE
        if (bis.getTag() == 48) {

            // Unlike a request PDU, a trap has no error fields to pass to the list.
            m_VarBindList = new SnmpVarBindList();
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
        // As in the request PDU, contents are written last to first, followed by the length and
        // then the tag.
        int savedPos = bos.getPos();

        m_VarBindList.encode(bos);
        // Casting back to int keeps the low 32 bits, so a masked value of 4294967295 is written as
        // -1 again.
        bos.putTimeticks((int) m_TimeStamp);
        bos.putInt(m_SpecificTrap);
        bos.putInt(m_GenericTrap);
        m_AgentAddr.encode(bos);
        m_Enterprise.encode(bos);

        bos.putLen(bos.getPos() - savedPos);
        // v1 trap PDU tag
        bos.putTag(164);
    }

    /**
     * Method to return a string of the contents of this Pdu object.
     */
    public String printPdu() {
        StringBuffer buff = new StringBuffer();

        buff.append(new StringBuffer("Snmp trap msg type: ").append(getTypeName()).append("\n").toString());
        buff.append(new StringBuffer("Snmp trap enterprise:").append(m_Enterprise.toString()).append("\n").toString());
        buff.append(new StringBuffer("Snmp trap agent address").append(m_AgentAddr.stringValue()).append("\n").toString());
        buff.append(new StringBuffer("Snmp trap generic ID:").append(m_GenericTrap).append("\n").toString());
        buff.append(new StringBuffer("Snmp trap specific ID:").append(m_SpecificTrap).append("\n").toString());
        buff.append(new StringBuffer("Snmp trap timestamp:").append(new SnmpTimeticks((int) m_TimeStamp).toString()).append("\n").toString());
        buff.append(m_VarBindList.printVarBindList());

        return buff.toString();
    }
}
