package zaltevo.dmv.internal;

import zaltevo.dmv.SalsaResource;
import zaltevo.trace.Trace;

import java.text.MessageFormat;

/**
 * The DataStoreException is thrown by DataStore if any errors occur.
 */
public class DataStoreException extends java.lang.Exception
{
    /**
     * This error code used when an error unknown at the time of coding is detected.
     */
    public final static int     UNKNOWN_ERROR                  =  0;
    /**
     * This error code is used to indicate that the backup file could not be read.
     */
    public final static int     NO_READ_PERMISSION             =  1;
    /**
     * This error code is returned to indicate that the backup file had to be used to 
     * restore the device graph.
     */
    public final static int     DEVICE_GRAPH_BACKUP_RESTORE    =  2;
    /**
     * This error is returned if the device graph file could not be created 
     * or read or written to.
     */
    public final static int     DEVICE_GRAPH_FILE_ERROR        =  3;
    /**
     * This error code is returned if a file is read only or permissions deny access.
     */
    public final static int     NO_WRITE_PERMISSION            =  4;
    /**
     * This error code should be returned if a null pointer is found where it shouldn't be.
     */
    public final static int     NULL_POINTER                   =  5;
    /**
     * This error code indicates that a problem was detected during restoration of 
     * the back up file.
     */
    public final static int     BACKUP_RESTORE_ERROR           =  6;
    /**
     * This error code indicates that there was a class mismatch between something expected 
     * to be in the data store and something found in it.
     */
    public final static int     PERSISTENT_DATA_CLASS_MISMATCH =  7;
    /**
     * This error code is returned if a file that is expected to be DMV or EMW's data store 
     * file is found to be not so.
     */
    public final static int     DEVICE_FILE_NOT_FOR_DMV        =  8;
    /**
     * This error code is returned if an exception occurrs reading the device file 
     * stored locally.
     */
    public final static int     DEVICE_FILE_READ_ERROR         =  9;
    /**
     * This error code is returned if the back up file can't be written to.
     */
    public final static int     BACKUP_NO_WRITE_PERMISSION     =  10;
    /**
     * This error code is returned if the device file cannot be written to.
     */
    public final static int     DEVICE_FILE_NO_WRITE_PERMISSION =  11;
    /**
     * This error code is returned if the methods of DataStore are called in a way that 
     * is wrong.
     */
    public final static int     INVALID_CALL_SEQUENCE          =  12;
    /**
     * This error code is used to indicate that the user provided a file name that 
     * didn't exist or can't be found.
     */
    public final static int     GIVEN_FILE_NOT_EXISTS          =  13;
    /**
     * This error code is used to indicate that the backup file once existed but now 
     * can't be read.
     */
    public final static int     BACKUP_NO_READ_PERMISSION      =  14;
    /**
     * This error code is used to indicate that the directory name given for a data store 
     * is invalid somehow.
     */
    public final static int     INVALID_DIRECTORY              =  15;
    /**
     * This error code is used to indicate that the network data store was not used because
     * a local one was newer than network one.
     */
    public final static int     TIMESTAMP_IS_NEWER             =  16;

    /**
     * The constructor overwrites this with any int; the value is not checked against the constants
     * above.
     */
    private int     m_ErrorCode     = UNKNOWN_ERROR;

    /**
     * The constructor for this Exception class
     *
     * @param errorId  The error Id.
     */
    public DataStoreException(int errorId)
    {
        m_ErrorCode = errorId;
    }

    /**
     * Get a message for this exception that can be displayed to the user.
     *
     * @return String  The display message.
     */
    public String getDisplayString()
    {
        String              displayString = "";
        // Two slots for the two file names; the generic branch fills only the first.
        Object[]            objParams     = new Object[2];

        // Codes with no case of their own fall to default, which shares the generic branch; e.g.
        // TIMESTAMP_IS_NEWER shows the generic message with 16 as its argument.
        switch (m_ErrorCode)
        {
        case UNKNOWN_ERROR:
        case GIVEN_FILE_NOT_EXISTS:
        case NULL_POINTER:
        case INVALID_CALL_SEQUENCE:
        default:
            // The code number is the first format argument, e.g. 12 for INVALID_CALL_SEQUENCE.
            objParams[0] = new Integer(m_ErrorCode);
            if ( Trace.isTracing(79) )
            {
                Trace.printf(79,
                    "Unknown or little used data store exception. Error code %d.", objParams[0]);
            }
            displayString = MessageFormat.format(SalsaResource.
                            getString("MESSAGE_GENERIC_UNKNOWN_DATASTORE_ERROR"), objParams);
            break;
        case NO_READ_PERMISSION:
        case NO_WRITE_PERMISSION:
        case BACKUP_NO_WRITE_PERMISSION:
        case DEVICE_FILE_NO_WRITE_PERMISSION:
            // File names are read from DataStore when the message is built, not when the exception
            // was thrown.
            objParams[0] = DataStore.getFileName();
            objParams[1] = DataStore.getBackupFileName();
            displayString = MessageFormat.format(SalsaResource.
                            getString("MESSAGE_GENERIC_DATASTORE_PERMISSION_ERROR"), objParams);
            break;
        case DEVICE_GRAPH_BACKUP_RESTORE:
            // These messages take no arguments, so objParams stays unused.
            displayString = SalsaResource.getString("MESSAGE_DATASTORE_BACKUP_USED");
            break;
        case DEVICE_GRAPH_FILE_ERROR:
            displayString = SalsaResource.getString("MESSAGE_DATASTORE_GRAPH_ERROR");
            break;
        case BACKUP_RESTORE_ERROR:
        case PERSISTENT_DATA_CLASS_MISMATCH:
        case DEVICE_FILE_NOT_FOR_DMV:
        case DEVICE_FILE_READ_ERROR:
            objParams[0] = DataStore.getFileName();
            objParams[1] = DataStore.getBackupFileName();
            displayString = MessageFormat.format(SalsaResource.
                            getString("MESSAGE_DATASTORE_CORRUPTED"), objParams);
            break;
        case INVALID_DIRECTORY:
            displayString = SalsaResource.getString("MESSAGE_GENERIC_BAD_DATASTORE_DIR");
            break;
        }
        return displayString;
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

    /**
     * Define the string representation of this object.
     */
    @Override
    public String toString()
    {
        StringBuffer    buf = new StringBuffer("\t" + getClass().getName() + "-- Error Code:  ");
        // Any code without a case, including values outside the constants, prints the INTERNAL
        // ERROR line.
        switch ( m_ErrorCode )
        {
            case UNKNOWN_ERROR:
            buf.append("UNKNOWN_ERROR\n");
                break;
            case NO_READ_PERMISSION:
            buf.append("NO_READ_PERMISSION\n");
                break;
            case NO_WRITE_PERMISSION:
            buf.append("NO_WRITE_PERMISSION\n");
                break;
            case NULL_POINTER:
            buf.append("NULL_POINTER\n");
                break;
            case DEVICE_GRAPH_BACKUP_RESTORE:
            buf.append("DEVICE_GRAPH_BACKUP_RESTORE\n");
                break;
            case DEVICE_GRAPH_FILE_ERROR:
            buf.append("DEVICE_GRAPH_FILE_ERROR\n");
                break;
            case BACKUP_RESTORE_ERROR:
            buf.append("BACKUP_RESTORE_ERROR\n");
                break;
            case PERSISTENT_DATA_CLASS_MISMATCH:
            buf.append("PERSISTENT_DATA_CLASS_MISMATCH\n");
                break;
            case DEVICE_FILE_NOT_FOR_DMV:
            buf.append("DEVICE_FILE_NOT_FOR_DMV\n");
                break;
            case DEVICE_FILE_READ_ERROR:
            buf.append("DEVICE_FILE_READ_ERROR\n");
                break;
            case BACKUP_NO_WRITE_PERMISSION:
            buf.append("BACKUP_NO_WRITE_PERMISSION\n");
                break;
            case DEVICE_FILE_NO_WRITE_PERMISSION:
            buf.append("DEVICE_FILE_NO_WRITE_PERMISSION\n");
                break;
            case INVALID_CALL_SEQUENCE:
            buf.append("INVALID_CALL_SEQUENCE\n");
                break;
            case GIVEN_FILE_NOT_EXISTS:
            buf.append("GIVEN_FILE_NOT_EXISTS\n");
                break;
            case INVALID_DIRECTORY:
            buf.append("INVALID_DIRECTORY\n");
                break;
            case TIMESTAMP_IS_NEWER:
            buf.append("TIMESTAMP_IS_NEWER\n");
                break;
            default:
            buf.append("INTERNAL ERROR -- UNKNOWN Error type\n");
                break;
        }
        return buf.toString();
    }
}
