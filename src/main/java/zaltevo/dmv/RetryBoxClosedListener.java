package zaltevo.dmv;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listens to a log message box that offers Retry: once the box is closed,
 * whatever the answer, the log message thread may show the next message.
 */
final class RetryBoxClosedListener
    extends WindowAdapter
{
    private final MainLogListener.LogMessageThread.LogDisplayTask task;

    RetryBoxClosedListener(final MainLogListener.LogMessageThread.LogDisplayTask logdisplaytask)
    {
        task = logdisplaytask;
    }

    public void windowClosed(WindowEvent windowevent)
    {
        task.getLogMessageThread().notifyThread(false);
    }
}
