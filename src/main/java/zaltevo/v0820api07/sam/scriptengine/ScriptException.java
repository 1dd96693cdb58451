package zaltevo.v0820api07.sam.scriptengine;

import zaltevo.shared.ScriptExceptionControl;

/**
 * This class represents an exception during Script Parsing
 */

public class ScriptException extends ScriptExceptionControl
{
    /**
     * None of the constructors set line or column, so both stay 0 unless setLine or setColumn are
     * called.
     */
    private int m_Line                      = 0;
    private int m_Column                    = 0;
    private int m_Type                      = 0;
    private String m_Description            = "";
    private boolean m_StopOnError             = false;
    private String m_Password                 = "";
    /**
     * Unlike the password, which starts as an empty string, this starts as null, so callers of
     * getErrorCodeString must handle null.
     */
    private String m_ErrorCodeString          = null;


    /**
     * Default Constructor
     */

    public ScriptException()
    {
    }


    /**
     * Constructor
     *
     * @param error      Error type
     */

    public ScriptException( int error )
    {
        m_Type = error;
    }


    /**
     * Constructor
     *
     * @param error         Error type
     * @param description   Error description
     */

    public ScriptException( int error, String description )
    {
        m_Type = error;
        // A null description is stored as given, and getMessage and toString then return null.
        m_Description = description;
    }


    /**
     * Constructor
     *
     * @param msg    Description of exception in String form
     */

    public ScriptException( String msg )
    {
        // Only the description is set; the type stays 0, as with the default constructor.
        m_Description = msg;
    }


    /**
     * Get the column number for this exception
     *
     * @return  The column number for this exception
     */

    public int getColumn()
    {
        return m_Column;
    }


    /**
     * Get the controller error string for this exception
     *
     * @return  The controller error string for this exception
     */

    public String getErrorCodeString()
    {
        return m_ErrorCodeString;
    }


    /**
     * Get the line number for this exception
     *
     * @return   The line number for this exception
     */

    public int getLine()
    {
        return m_Line;
    }


    /**
     * Get the message for this exception
     *
     * @return   The message for this exception
     */

    public String getMessage()
    {
        // Returns only the description, so an exception built with just an error type reports an
        // empty string here.
        return m_Description;
    }


    /**
     * Get the password set for this exception
     *
     * @return  The password set for this exception
     */

    public String getPassword()
    {
        return m_Password;
    }


    /**
     * Get the error type for this exception
     *
     * @return  The error type for this exception
     */

    public int getType()
    {
        return m_Type;
    }


    /**
     * Checks the stop on error flag
     *
     * @return  True if set, otherwise False
     */

    public boolean isStopOnErrorSet()
    {
        return m_StopOnError;
    }


    /**
     * Set the column number for this exception
     *
     * @param col   The column number for this exception
     */

    public void setColumn( int col )
    {
        m_Column = col;
    }


    /**
     * Set the controller error string for this exception
     *
     * @param errorCodeString   The controller error string for this exception
     */

    public void setErrorCodeString( String errorCodeString )
    {
        m_ErrorCodeString = errorCodeString;
    }


    /**
     * Set the line number for this exception
     *
     * @param ln    Set the line number for this exception
     */

    public void setLine( int ln )
    {
        m_Line = ln;
    }


    /**
     * Set the password for this exception
     *
     * @param password  Password for this exception
     */

    public void setPassword( String password )
    {
        m_Password = password;
    }


    /**
     * Set the stop on error flag to true or false
     *
     * @param stop  True or False
     */

    public void setStopOnError( boolean stop )
    {
        m_StopOnError = stop;
    }


    /**
     * Set the error type for this exception
     *
     * @param error     Error type
     */

    public void setType( int error )
    {
        m_Type = error;
    }


    /**
     * Show contents of exception in string form
     *
     * @return  Exception in String form
     */

    public String toString()
    {
        // Leaves out type, line and column, so two exceptions with equal descriptions print the
        // same.
        return m_Description;
    }
}
