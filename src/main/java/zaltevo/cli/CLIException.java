package zaltevo.cli;

class CLIException
    extends Exception
{
    CLIException(int theType)
    {
        super();
        m_Type = theType;
    }

    CLIException(int theType, String theMessage)
    {
        super(theMessage);
        m_Type = theType;
    }

    int getType()
    {
        return m_Type;
    }

    private int m_Type;

    //Exceptions
	
    public static final int DUPLICATE_ARGUMENT = 0;
    public static final int NON_UNIQUE_SA_NAME_IN_CONFIG_FILE = 1;
    public static final int NO_SA_IN_CONFIG_FILE_FOUND = 2;
    public static final int SANAME_NOT_IN_CONFIG_FILES = 3;
    public static final int UNABLE_TO_COMMUNICATE = 4;
    public static final int WWNAME_NOT_IN_CONFIG_FILES = 5;
    public static final int WWNAME_NOT_AT_ADDRESS = 6;
    public static final int SANAME_NOT_AT_ADDRESS = 7;
    public static final int ADDRESSES_SPECIFY_DIFFERENT_ARRAYS = 8;
    public static final int NO_HOST_AT_ADDRESS = 9;
    public static final int NO_SANAME_FOR_HOST_AGENT_CONNECT = 10;
    public static final int UNKNOWN_IP = 11;
    public static final int PM_CONFIG_FILE_CORRUPTED = 12;
    public static final int UNABLE_TO_COMMUNICATE_TO_PM = 13;
    public static final int UNEXIST_ALERT_DESTINATION = 14;
	public static final int WRONG_ORGANIZER_NODE_NAME = 15;
	public static final int COMMAND_NOT_AVAILABLE = 16;
    public static final int CLUSTER_NOT_IN_CONFIG_FILES = 17;
}
