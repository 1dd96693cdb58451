package zaltevo.dmv.pm;

import java.io.File;
import java.text.MessageFormat;

/**
 * EventMonitorException is thrown when the event monitor can't set up its
 * server for the EMW: the codes are PMConstants' MONITOR_ codes 20 to 27.
 */
public class EventMonitorException extends Exception
{
    private int  m_ErrorCode;
    private File m_File;

    /**
     * Constructor
     *
     * @param errorCode The error code (PMConstants 20 to 27).
     * @param file      The monitor file the error is about, or null.
     */
    public EventMonitorException(int errorCode, File file)
    {
        m_ErrorCode = errorCode;
        m_File = file;
    }

    /**
     * @return the text of the error for the system log.
     */
    public String getLogMsg()
    {
        String key;

        switch (m_ErrorCode)
        {
        case PMConstants.MONITOR_SERVER_SOCKET_ERROR:
            key = "MONITOR_SERVER_SOCKET_ERROR";
            break;
        case PMConstants.MONITOR_FILE_READ_ERROR:
            key = "MONITOR_FILE_READ_ERROR";
            break;
        case PMConstants.MONITOR_FILE_WRITE_ERROR:
            key = "MONITOR_FILE_WRITE_ERROR";
            break;
        case PMConstants.MONITOR_FILE_NO_READ_PERMISSION:
            key = "MONITOR_FILE_NO_READ_PERMISSION";
            break;
        case PMConstants.MONITOR_INVALID_DIRECTORY_ERROR:
            key = "MONITOR_INVALID_DIRECTORY_ERROR";
            break;
        default:
            key = "MONITOR_INIT_UNKNOWN_ERROR";
            break;
        }
        return MessageFormat.format(PMResource.getString(key), new Object[] { m_File });
    }
}
