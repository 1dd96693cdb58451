package zaltevo.v0820api07.sam.jal;

/**
 * Thrown when an operation of the StorageArrayFacade fails; the JALReturnCode says why.
 *
 */
public class ManagementOperationFailedException extends Exception {

    private JALReturnCode m_ReturnCode;

    /**
     * Constructor.
     */
    public ManagementOperationFailedException(JALReturnCode returnCode) {
        super(String.valueOf(returnCode));
        m_ReturnCode = returnCode;
    }

    public JALReturnCode getJALReturnCode() {
        return m_ReturnCode;
    }
}
