package zaltevo.dmv.internal;

/**
 * The NodeProviderException is thrown by the NodeProvider, the device
 * factories and the domain nodes if any errors occur.
 */
public class NodeProviderException extends java.lang.Exception
{
    /** The name of the local host could not be resolved. */
    public final static int LOCAL_HOST_UNKNOWN            =  1;
    /** The address could not be reached. */
    public final static int DEVICE_NOT_REACHABLE          =  2;
    /** The address answered, but not as a known device. */
    public final static int DEVICE_NOT_IDENTIFIED         =  3;
    /** The discovery was stopped by the user. */
    public final static int DISCOVERY_STOPPED             =  4;
    /** The management application could not be created. */
    public final static int MANAGEMENT_APP_CREATION_ERROR =  5;
    /** The node has no management application. */
    public final static int NODE_NOT_MANAGEABLE           =  6;
    /** No device factory is there to discover the device. */
    public final static int NO_DEVICE_FACTORY             =  7;
    /** The management class of the node could not be found. */
    public final static int NO_MANAGEMENT_CLASS           = 10;

    private int m_ErrorCode;

    /**
     * The constructor for this Exception class
     *
     * @param errorCode  The error code.
     */
    public NodeProviderException(int errorCode)
    {
        super("NodeProviderException error code " + errorCode);
        m_ErrorCode = errorCode;
    }

    /**
     * Get the error code matching this exception.
     *
     * @return int  The error code.
     */
    public int getErrorCode()
    {
        return m_ErrorCode;
    }
}
