package zaltevo.dmv.pm;

import zaltevo.dmv.internal.DataStore;
import zaltevo.dmv.internal.DataStoreException;
import zaltevo.trace.Trace;

/**
 * The event monitor's view of the EMW's data store: it reads the files the
 * EMW writes in zaltevo.datadir and never writes them, so the EMW's writes
 * stay its own. The monitor reads them again (a new proxy) when the EMW sends
 * its changes. isTimeStampNewer() tells whether the EMW wrote the files since.
 */
public class DataStorePMProxy extends DataStore
{
    /**
     * Reads the EMW's data store files.
     *
     * @exception DataStoreException GIVEN_FILE_NOT_EXISTS if the EMW wrote none
     *            yet, or the errors of reading them.
     */
    public DataStorePMProxy() throws DataStoreException
    {
        super(false, false);
    }

    /**
     * Writes nothing: what the monitor changes stays in its memory.
     */
    public void flush() throws DataStoreException
    {
        Trace.println(46, "DataStorePMProxy: the monitor doesn't write the data store");
    }
}
