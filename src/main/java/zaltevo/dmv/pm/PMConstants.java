/*
 * Shared constants for the pm package: property keys and file names, label text, pieces for
 * building dated RLS csv file names, time spans and int status codes. Fields of an interface are
 * implicitly public, static and final, so the modifiers here add nothing, and callers read them as
 * PMConstants.NAME or by implementing the interface.
 */
package zaltevo.dmv.pm;

public interface PMConstants
{
    static final String PORT_KEY = "port";

    static final String MONITOR_FILE_NAME = "PMServer.properties";

    static final String PM_STRINGS = "pm/PMStrings";
    static final String MONITOR_FILE_DIR = "Monitor";

    static final String RLS_CREATION_DATE = "Data collected from: ";
    static final String RLS_EXPIRATION_DATE = " through: ";

    static final String WORLD_WIDE_NAME_STR = "World Wide Name: ";
    static final String USER_ARRAY_LABEL_STR = "User Array Label: ";

    /**
     * A standard charset name, accepted by Charset.forName and the String encoding methods.
     */
    static final String ISO_LATIN_STR = "ISO-8859-1";

    static final String RLS_FILE_DIRECTORY = "monitor";

    /**
     * One-character strings.
     */
    static final String DOUBLE_QUOTE = "\"";

    static final String COMMA = ",";

    static final String RLS_TEMP_FILE_NAME = "RLS.tmp";

    static final String RLS_BACKUP_FILE_EXTENSION = ".bak";

    static final String RLS_CAPTURE_START_TIME = "23";

    static final String RLS_CAPTURE_KEY = "capture_start_time";

    static final String THIS_CENTURY = "20";

    static final String DATE_SEPARATOR = "/";

    static final String FILE_NAME_SEPARATOR = ".";

    static final String RLS = "RLS.";

    static final String CSV = ".csv";

    static final long RLS_SLEEP_LENGTH = 2700000;

    /**
     * 14 days × 24 h × 60 min × 60 s × 1000 ms = 1,209,600,000, which needs a long; as an int it
     * would overflow.
     */
    static final long FOURTEEN_DAYS_MILLISECONDS = 1209600000L;
    static final int FOURTEEN_DAYS = 14;
    static final int THIRTEEN_DAYS = 13;
    static final int ONE_DAY = 1;
    static final int ONE_MONTH = 1;

    static final int ZERO_CALENDAR_MINUTES = 0;

    /**
     * Codes 0–9 here, 20–27 below and 40–41 after them are all distinct, so a single int can carry
     * any of them unambiguously.
     */
    static final int MONITOR_EMW_OPERATION_SUCCESSFUL = 0;
    static final int MONITOR_EMW_OPERATION_FAILED = 1;
    static final int MONITOR_EMW_SOCKET_ERROR = 2;
    static final int MONITOR_EMW_READ_ERROR = 3;
    static final int MONITOR_EMW_WRITE_ERROR = 4;
    static final int MONITOR_EMW_TIME_OUT_ERROR = 5;
    static final int MONITOR_SYNCH_SUCCESSFUL_MSG = 6;
    static final int MONITOR_SYNCH_FAILURE_MSG = 7;
    static final int MONITOR_SYNCH_REQUEST_MSG = 8;
    static final int MONITOR_EMW_CONNECTION_REFUSED_ERROR = 9;
    static final int MONITOR_INIT_UNKNOWN_ERROR = 20;
    static final int MONITOR_SERVER_SOCKET_ERROR = 21;
    static final int MONITOR_FILE_READ_ERROR = 22;
    static final int MONITOR_FILE_WRITE_ERROR = 23;
    static final int MONITOR_FILE_NO_READ_PERMISSION = 24;
    static final int MONITOR_SYNCH_SUCCESSFUL = 25;
    static final int MONITOR_SYNCH_FAILURE = 26;
    static final int MONITOR_INVALID_DIRECTORY_ERROR = 27;

    static final int DATA_STORE_WRITE_STARTED = 40;
    static final int DATA_STORE_WRITE_ENDED = 41;

}
