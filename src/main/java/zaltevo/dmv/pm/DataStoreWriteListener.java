package zaltevo.dmv.pm;

import java.util.EventListener;

/**
 * Implemented by the classes told when the data store writes its files.
 */
public interface DataStoreWriteListener extends EventListener
{
    public void dataStoreProxyEvent(DataStoreWriteEvent event);
}
