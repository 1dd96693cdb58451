package zaltevo.protocol.jsnmp;

import java.io.Serializable;

/**
 * A variable binding: an object identifier and its value. A binding without
 * value (as in a get request) is encoded with a Null value.
 */
public class SnmpVarBind implements Serializable {

    private SnmpOid m_Oid = null;

    private SnmpValue m_Value = null;

    /**
     * Builds an empty variable binding, to be decoded.
     */
    public SnmpVarBind() {
    }

    /**
     * Builds a variable binding.
     * 
     * @param oid the object identifier
     * @param value the value, or null for a Null value
     */
    public SnmpVarBind(SnmpOid oid, SnmpValue value) {
        m_Oid = oid;
        m_Value = value;
    }

    /**
     * Decodes the variable binding; its sequence tag has already been read. The
     * class of the value follows its tag.
     * 
     * @param bis BER encoded input stream
     * @throws SnmpStatusException for any decode error
     */
    public void decode(BERInputStream bis) throws SnmpStatusException {
        int len = bis.getLen();
        int end = bis.getPos() + len;

        if (bis.getTag() != SnmpDataTypeTag.OBJECT_IDENTIFIER_TAG) {
            throw new SnmpStatusException(SnmpDefinitions.SNMP_RSP_DECODING_ERROR);
        }
        m_Oid = new SnmpOid();
        m_Oid.decode(bis);

        switch (bis.getTag()) {
        case SnmpDataTypeTag.INTEGER_TAG:
            m_Value = new SnmpInt();
            break;
        case SnmpDataTypeTag.OCTET_STRING_TAG:
            m_Value = new SnmpString();
            break;
        case SnmpDataTypeTag.NULL_TAG:
            m_Value = new SnmpNull();
            break;
        case SnmpDataTypeTag.OBJECT_IDENTIFIER_TAG:
            m_Value = new SnmpOid();
            break;
        case SnmpDataTypeTag.IPADDRESS_TAG:
            m_Value = new SnmpIpAddress();
            break;
        case SnmpDataTypeTag.COUNTER_TAG:
            m_Value = new SnmpCounter();
            break;
        case SnmpDataTypeTag.GAUGE_TAG:
            m_Value = new SnmpGauge();
            break;
        case SnmpDataTypeTag.TIMETICKS_TAG:
            m_Value = new SnmpTimeticks();
            break;
        case SnmpDataTypeTag.OPAQUE_TAG:
            m_Value = new SnmpOpaque();
            break;
        default:
            throw new SnmpStatusException(SnmpDefinitions.SNMP_RSP_DECODING_ERROR);
        }
        m_Value.decode(bis);

        if (bis.getPos() != end) {
            throw new SnmpStatusException(SnmpDefinitions.SNMP_RSP_DECODING_ERROR);
        }
    }

    /**
     * Encodes the variable binding to the (reverse writing) output stream:
     * value, then oid, then length and sequence tag.
     * 
     * @param bos BER encoded output stream
     * @throws SnmpStatusException for any encode error
     */
    public void encode(BEROutputStream bos) throws SnmpStatusException {
        int savedPos = bos.getPos();

        if (m_Value == null) {
            bos.putNull();
        } else {
            m_Value.encode(bos);
        }
        m_Oid.encode(bos);

        bos.putLen(bos.getPos() - savedPos);
        bos.putTag(SnmpDataTypeTag.SEQUENCE_TAG);
    }

    /**
     * Returns the object identifier.
     * 
     * @return the oid
     */
    public SnmpOid getOid() {
        return m_Oid;
    }

    /**
     * Returns the value.
     * 
     * @return the value, null if none was given
     */
    public SnmpValue getSnmpValue() {
        return m_Value;
    }

    /**
     * Returns the oid and the value as a string.
     */
    public String toString() {
        return new StringBuffer(String.valueOf(m_Oid)).append(" =")
            .append(m_Value == null ? " NULL" : m_Value.toAsn1String()).toString();
    }
}
