package zaltevo.protocol.jsnmp;

/**
 * The constructor chosen decides which data is present: a general error type, a status with an
 * index, or a message. Fields not set by that constructor stay -1.
 */
public class SnmpStatusException extends java.lang.Exception implements SnmpDefinitions {

    private int m_Status = -1;

    private int m_Index = -1;

    private int m_ErrorType = -1;

    /**
     * Constructor with general ASN1 error
     * 
     * @param errType that is general in nature
     */
    public SnmpStatusException(int errType) {
        // No message is set here, so getMessage returns null.
        m_ErrorType = errType;
    }

    /**
     * Constructor with a status and index; mostly used for problems related to SnmpVarBinds.
     * 
     * @param status The status of this error
     * @param index The index that maps to the data that caused the error.
     */
    public SnmpStatusException(int status, int index) {
        m_Status = status;
        m_Index = index;
    }

    /**
     * Basic String constructor for a SnmpStatusException
     * 
     * @param str String that represents the error message.
     */
    public SnmpStatusException(String str) {
        super(str);
    }

    /**
     * Retrieves the ASN1 error type as an int-type
     * 
     * @return int-type representation of the generay error type for this exception
     */
    public int getErrType() {
        return m_ErrorType;
    }

    /**
     * Retrieve the index mapped to the data that caused the error to be thrown.
     * 
     * @return Index mapped to the data that caused the error.
     */
    public int getErrorIndex() {
        return m_Index;
    }

    /**
     * Retrieves the error status for this exception.
     * 
     * @return Int representation of the erro status for this exception.
     */
    public int getStatus() {
        return m_Status;
    }

}
