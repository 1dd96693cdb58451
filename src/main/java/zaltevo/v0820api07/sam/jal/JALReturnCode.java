package zaltevo.v0820api07.sam.jal;

/**
 * The reason a JAL operation failed, carried by a ManagementOperationFailedException.
 *
 */
public class JALReturnCode {

    /**
     * No controller of the array answered: every connection to its controllers,
     * or the call made over it, failed. A JAL code, never sent by the array.
     */
    public static final int COMMUNICATION_FAILURE = 1000;

    /**
     * The array refused the password held for a change, and no other was given.
     */
    public static final int PASSWORD_INVALID = 1002;

    private int m_Value;

    /**
     * Constructor.
     */
    public JALReturnCode(int value) {
        m_Value = value;
    }

    public int getValue() {
        return m_Value;
    }

    public String toString() {
        return "JALReturnCode " + m_Value;
    }
}
