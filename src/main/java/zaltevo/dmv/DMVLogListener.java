package zaltevo.dmv;

import java.util.EventListener;

/**
 * Implemented by the classes that log or display DMVLogEvents.
 */
public interface DMVLogListener extends EventListener
{
    /**
     * Called when a DMVLogEvent is fired.
     *
     * @param event the event to log.
     */
    public void doDMVLog(DMVLogEvent event);
}
