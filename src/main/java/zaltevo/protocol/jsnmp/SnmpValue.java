package zaltevo.protocol.jsnmp;

import java.io.Serializable;

/**
 * Base class of the values carried by a variable binding (Integer, Octet String,
 * Object Identifier, Null, IpAddress, Counter, Gauge, Timeticks, Opaque).
 */
public abstract class SnmpValue implements Serializable {

    /**
     * Decodes the value from the input stream; its tag has already been read.
     * 
     * @param bis BER encoded input stream
     * @throws SnmpStatusException for any decode error
     */
    public abstract void decode(BERInputStream bis) throws SnmpStatusException;

    /**
     * Encodes the value (tag, length and contents) to the output stream.
     * 
     * @param bos BER encoded output stream
     * @throws SnmpStatusException for any encode error
     */
    public abstract void encode(BEROutputStream bos) throws SnmpStatusException;

    /**
     * Returns the name of the value's type.
     * 
     * @return the type name
     */
    public abstract String getTypeName();

    /**
     * Returns the type and the value as a string.
     * 
     * @return the ASN.1 string of the value
     */
    public abstract String toAsn1String();
}
