package zaltevo.protocol.jsnmp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The list of variable bindings of a Pdu.
 */
public class SnmpVarBindList implements Serializable {

    private ArrayList m_VarBinds = new ArrayList();

    private int m_ErrorStatus = 0;

    private int m_ErrorIndex = 0;

    /**
     * Builds an empty list.
     */
    public SnmpVarBindList() {
    }

    /**
     * Adds a variable binding at the end of the list.
     * 
     * @param varBind the variable binding
     */
    public void addVarBind(SnmpVarBind varBind) {
        m_VarBinds.add(varBind);
    }

    /**
     * Returns a variable binding of the list.
     * 
     * @param i index of the variable binding
     * @return the variable binding
     */
    public SnmpVarBind getVarBindAt(int i) {
        return (SnmpVarBind) m_VarBinds.get(i);
    }

    /**
     * Returns the number of variable bindings.
     * 
     * @return the number of variable bindings
     */
    public int getVarBindCount() {
        return m_VarBinds.size();
    }

    /**
     * Decodes the list; its sequence tag has already been read.
     * 
     * @param bis BER encoded input stream
     * @throws SnmpStatusException for any decode error
     */
    public void decode(BERInputStream bis) throws SnmpStatusException {
        int len = bis.getLen();
        int end = bis.getPos() + len;

        m_VarBinds.clear();
        while (bis.getPos() < end) {
            if (bis.getTag() != SnmpDataTypeTag.SEQUENCE_TAG) {
                throw new SnmpStatusException(SnmpDefinitions.SNMP_RSP_DECODING_ERROR);
            }
            SnmpVarBind varBind = new SnmpVarBind();
            varBind.decode(bis);
            m_VarBinds.add(varBind);
        }

        if (bis.getPos() != end) {
            throw new SnmpStatusException(SnmpDefinitions.SNMP_RSP_DECODING_ERROR);
        }
    }

    /**
     * Encodes the list to the (reverse writing) output stream: the variable
     * bindings last to first, then length and sequence tag.
     * 
     * @param bos BER encoded output stream
     * @throws SnmpStatusException for any encode error
     */
    public void encode(BEROutputStream bos) throws SnmpStatusException {
        int savedPos = bos.getPos();

        for (int i = m_VarBinds.size() - 1; i >= 0; i--) {
            ((SnmpVarBind) m_VarBinds.get(i)).encode(bos);
        }

        bos.putLen(bos.getPos() - savedPos);
        bos.putTag(SnmpDataTypeTag.SEQUENCE_TAG);
    }

    /**
     * Method to return a string of the contents of this list.
     * 
     * @return one line per variable binding
     */
    public String printVarBindList() {
        StringBuffer buff = new StringBuffer();

        buff.append(new StringBuffer("Snmp var bind list: ").append(m_VarBinds.size()).append("\n").toString());
        for (int i = 0; i < m_VarBinds.size(); i++) {
            buff.append(new StringBuffer("  ").append(m_VarBinds.get(i)).append("\n").toString());
        }

        return buff.toString();
    }

    /**
     * Set the error status of the Pdu the list came in.
     * 
     * @param i
     */
    public void setErrorStatus(int i) {
        m_ErrorStatus = i;
    }

    /**
     * Set the error index of the Pdu the list came in.
     * 
     * @param i
     */
    public void setErrorIndex(int i) {
        m_ErrorIndex = i;
    }
}
