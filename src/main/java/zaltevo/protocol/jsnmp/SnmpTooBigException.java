package zaltevo.protocol.jsnmp;

/**
 * Carries how many var binds fit in the PDU before it grew too big. The no-arg form reports 0.
 */
public class SnmpTooBigException extends Exception {
    private int m_VarBindCount;

    /**
     * Empty constructor
     */
    public SnmpTooBigException() {
        m_VarBindCount = 0;
    }

    /**
     * Create an exception with the number of varBinds that have been successfully inserted in the PDU.
     * 
     * @param count Number of varBinds currently inserted in the PDU.
     */
    public SnmpTooBigException(int count) {
        m_VarBindCount = count;
    }

    /**
     * Return the number of varBinds currently inserted in the PDU.
     * 
     * @return Number of varBinds currently inserted in the PDU.
     */
    public int getVarBindCount() {
        return m_VarBindCount;
    }
}
