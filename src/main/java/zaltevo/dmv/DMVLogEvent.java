package zaltevo.dmv;

import java.util.EventObject;

/**
 * A DMVLogEvent carries a message to be logged or shown to the user,
 * with an error code telling what kind of message it is.
 */
public class DMVLogEvent extends EventObject
{
    private String m_Description;
    private int    m_ErrorCode;

    /**
     * Constructor
     *
     * @param src         The object that fires this event.
     * @param description The text of the message.
     * @param errorCode   The code identifying the message.
     */
    public DMVLogEvent(Object src, String description, int errorCode)
    {
        super(src);
        m_Description = description;
        m_ErrorCode   = errorCode;
    }

    /**
     * @return the text of the message.
     */
    public String getDescription()
    {
        return m_Description;
    }

    /**
     * @return the code identifying the message.
     */
    public int getErrorCode()
    {
        return m_ErrorCode;
    }
}
