package zaltevo.dmv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Called when the user has answered a log message box (OK, or closing it):
 * the box is closed and the log message thread may show the next message.
 */
final class LogMessageAnsweredListener
    implements ActionListener
{
    private final MainLogListener.LogMessageThread.LogDisplayTask task;

    LogMessageAnsweredListener(final MainLogListener.LogMessageThread.LogDisplayTask logdisplaytask)
    {
        task = logdisplaytask;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        if (task.m_ConfBox != null)
            task.m_ConfBox.done();

        task.getLogMessageThread().notifyThread(false);
    }
}
