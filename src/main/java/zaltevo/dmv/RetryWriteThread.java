package zaltevo.dmv;

import zaltevo.dmv.util.ConfirmationBox;
import zaltevo.trace.Trace;

import javax.swing.SwingUtilities;

/**
 * Retry of a failed data store write, asked for in a log message box:
 * the node provider writes the data store again, then the box is closed
 * (through done(), or handleException() when the write fails again).
 */
final class RetryWriteThread
    extends Thread
{
    private final MainLogListener.RetryActionDispatch dispatch;
    private final ConfirmationBox confBox;
    private Exception m_Exception = null;

    RetryWriteThread(final MainLogListener.RetryActionDispatch retryactiondispatch, final ConfirmationBox confirmationbox)
    {
        super("LogMsgRetryThread");
        dispatch = retryactiondispatch;
        confBox = confirmationbox;
    }

    public void run()
    {
        try
        {
            dispatch.getLogListener().m_NodeProvider.flush();
        }
        catch (Exception e)
        {
            Trace.println(79, "MainLogListener: retry of event " + dispatch.m_Event.getErrorCode() + " failed");
            Trace.printStackTrace(79, e);
            m_Exception = e;
        }

        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                if (m_Exception == null)
                    confBox.done();
                else
                    confBox.handleException(m_Exception);
            }
        });
    }
}
