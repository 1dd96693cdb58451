/*
 * Shows logged errors to the user one at a time in dialogs. doDMVLog is registered with both the
 * node provider and the alert manager, and appends each event to a shared queue. A single
 * LogMessageThread takes events in arrival order and posts a LogDisplayTask to the Swing thread
 * for each. The queue is also the lock and wait/notify monitor for the shutdown flag and the
 * thread's busy flag. The busy flag holds back the next event until notifyThread(false) clears it,
 * and shutdown unregisters the listener and wakes the thread through the same monitor.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.util.ConfirmationBox;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * The class listens for various errors logged by the dmv code and displays
 * a simple error message box to the user.
 *
 */
public class MainLogListener implements DMVLogListener
{
    /**
     * Owner window for every ConfirmationBox built by LogDisplayTask.
     */
    Window m_Parent;
    LogMessageThread m_MsgThread;
    /**
     * Pending DMVLogEvents, oldest first; every shown access to it, the shutdown flag or the busy
     * flag goes through synchronized(m_EventQueue).
     */
    Vector m_EventQueue;
    NodeProvider m_NodeProvider;
    AlertManager m_AlertManager;
    /**
     * Passed to setHelpID for the one error code that shows a help button.
     */
    ModalSupportHelpBroker m_HelpBroker;
    /**
     * Set only by shutdown; run checks it after each wakeup.
     */
    boolean m_IsShutdownRequested=false;

    /***************************************************************************
     * Constructor
     *
     * @param parent The parent window/dialog for any message dialogs displayed
     * @param nodeProvider Object which provides references to the device nodes
     */
    public MainLogListener(Window parent, NodeProvider nodeProvider,
        AlertManager alertManager, ModalSupportHelpBroker helpBroker)
    {
        m_Parent = parent;
        m_NodeProvider = nodeProvider;
        m_AlertManager = alertManager;
        m_HelpBroker = helpBroker;
        m_EventQueue = new Vector(0);
        // The queue must exist before the thread starts, because run synchronizes on it at once.
        m_MsgThread = new LogMessageThread(this);
        m_MsgThread.start();
        // Registered after the thread is running so incoming events find a consumer; shutdown has
        // to remove it from both sources.
        m_NodeProvider.addDMVLogListener(this);
        m_AlertManager.addDMVLogListener(this);
    }

    /***************************************************************************
     * Listens for a <code>DMVLogEvent</code> via the <code>DMVLogListener
     * interface</code> and adds the event to a list of errors to be processed.
     *
     * @param event The DMVLogEvent that has been logged and need to be 
     * displayed.
     */
    public void doDMVLog(DMVLogEvent event)
    {   
        // Wakes the message thread if it is waiting; events queued while it is busy simply
        // accumulate in order.
        synchronized(m_EventQueue)
        {
            m_EventQueue.addElement(event);
            m_EventQueue.notify();
        }
    }

    /***************************************************************************
     * Removes this listener and causes the message display thread to shutdown.
     */
    public void shutdown()
    {
        m_NodeProvider.removeDMVLogListener(this);
        m_AlertManager.removeDMVLogListener(this);
        // The flag is set and the notify sent while holding the lock, so run cannot miss the
        // signal between testing its condition and calling wait.
        synchronized(m_EventQueue)
        {
            m_IsShutdownRequested = true;
            m_EventQueue.notify();
        }
    }

    /**************************************************************************
     * This class is dedicated to monitoring the list of error messages
     * triggered by the dmv code and to display them to the user on the
     * Swing GUI thread in the order they were queued up.
     */
    static class LogMessageThread extends Thread
    {
        private final MainLogListener listener;
        private final int EVENT_CHECK_DELAY;
        /**
         * Lives on the thread but is reset and set by each LogDisplayTask on the Swing thread.
         */
        protected boolean m_RetryRequired;
        protected int m_MsgResponse;
        /**
         * True from handing an event to Swing until notifyThread(false); while true, run keeps
         * waiting even with events queued, so only one dialog is pending at a time.
         */
        protected boolean m_LogListenerBusy;

        /***********************************************************************
         * Constructor
         *
         * @param listener The MainLogListener whose event queue is monitored.
         */
        public LogMessageThread(MainLogListener listener)
        {
            super("LogMsgThread");
            this.listener = listener;
            EVENT_CHECK_DELAY = 500;
        }

        /***********************************************************************
         * Notifies the thread to continue.
         * @param isLogListenerBusy Usually false indicating the display of
         *                          any message dialog has been completed.  If
         *                          true the thread keeps waiting.
         */
        void notifyThread(boolean isLogListenerBusy)
        {
            synchronized (listener.m_EventQueue)
            {
                m_LogListenerBusy = isLogListenerBusy;
                // notifyAll under the lock makes the new flag value and the wakeup visible to run
                // together.
                listener.m_EventQueue.notifyAll();
            }
        }

        /***********************************************************************
         * The main method of the thread.
         */
        public void run()
        {
            DMVLogEvent event = null;
            while (true)
            {
                synchronized(listener.m_EventQueue)
                {
                    // The condition is retested after every wakeup, so spurious wakeups and
                    // swallowed interrupts just wait again.
                    while (listener.m_EventQueue.isEmpty() || m_LogListenerBusy)
                    {
                        try
                        {
                           listener.m_EventQueue.wait();
                        }
                        catch(InterruptedException e)
                        {
                            // ignored
                        }
                        // A shutdown request ends the waiting even while busy or with an empty
                        // queue.
                        if(listener.m_IsShutdownRequested)
                        {
                            break;
                        }
                    }
                    // Returns only when nothing is queued; if the break came with events still
                    // queued, the first is still sent on to display.
                    if(listener.m_EventQueue.isEmpty())
                    {
                        return;
                    }
                    event = (DMVLogEvent)listener.m_EventQueue.firstElement();
                    listener.m_EventQueue.removeElementAt(0);
                    // Shrinks the Vector's capacity back to its element count after each removal.
                    listener.m_EventQueue.trimToSize();
                    // Set before the lock is released, so the next pass blocks until notifyThread
                    // clears it.
                    m_LogListenerBusy = true;
                }

                SwingUtilities.invokeLater(
                         new LogDisplayTask(event));
            }
        }
        
    /**
     * Inner class of LogMessageThread, so m_RetryRequired and listener refer to the owning
     * thread's fields.
     */
    class LogDisplayTask implements Runnable
    {
        DMVLogEvent m_Event;
        boolean m_HelpButtonRequired;
        String m_HelpID;
        ConfirmationBox m_ConfBox;
        
        public LogDisplayTask(DMVLogEvent event)
        {
            m_Event = event;
        }

        /**
         * Exposes the owning thread, whose notifyThread is the only shown way to clear the busy
         * flag.
         */
        LogMessageThread getLogMessageThread()
        {
            return LogMessageThread.this;
        }

        public void run()
        {
            String msgBoxTitle;
            // Reset on each run because these fields outlive a single event and must be decided
            // afresh from its code.
            m_RetryRequired = false;
            m_HelpButtonRequired = false;
            // The error code picks the title and button set. For example, 1 sets the help ID and
            // flag, then falls into 0's title. 7 or 20 mark a retry, and an unlisted code such as
            // 99 gets the unexpected-event title and the plain box.
            switch(m_Event.getErrorCode())
            {
            case 1 :
                m_HelpID = "recover_unresp_SA";
                m_HelpButtonRequired = true;
                // falls through
            case 0 :
                msgBoxTitle = SalsaResource.getString("TITLE_LOG_MGMT_CLASS");
                break;
            case 2 :
            case 9 :
                msgBoxTitle = SalsaResource.getString("TITLE_LOG_ALERT_ERROR");
                break;
            case 4 :
            case 5 :
            case 8 :
                msgBoxTitle = SalsaResource.getString("TITLE_LOG_SNMP_ERROR");
                break;
            case 3 :
            case 6 :
            case 10 :
            case 11 :
            case 12 :
            case 13 :
            case 14 :
                msgBoxTitle = SalsaResource.getString("TITLE_LOG_EMAIL_ERROR");
                break;
            case 7 :
            case 20 :
                m_RetryRequired = true;
                msgBoxTitle = SalsaResource.getString("TITLE_DATASTORE_WRITE_ERROR");
                break;
            case 15 :
                msgBoxTitle = SalsaResource.getString("TITLE_LOG_STATUS_MON_ERROR");
                break;
            case 16 :
                msgBoxTitle = SalsaResource.getString("TITLE_LOG_AUTO_DISCOV_ERROR");
                break;
            default:
                msgBoxTitle = SalsaResource.getString("TITLE_UNEXPECTED_DMV_LOG_EVENT_ERROR");
                break;
            }
      
            // Built for every event, but only attached in the help and plain branches.
            final LogMessageAnsweredListener msgAL = new LogMessageAnsweredListener(this);
            // Only code 1 sets the help flag, and it never also sets retry, so exactly one branch
            // runs.
            if(m_HelpButtonRequired)
            {
                m_ConfBox = new ConfirmationBox(listener.m_Parent,
                      msgBoxTitle, m_Event.getDescription(),
                        19, 7,
                              11);
                m_ConfBox.setHelpID(listener.m_HelpBroker, m_HelpID);
                m_ConfBox.setActionListener(msgAL);
                m_ConfBox.setVisible(true);
            }
            else if(m_RetryRequired)
            {
                m_ConfBox = new ConfirmationBox(listener.m_Parent,
                      msgBoxTitle, m_Event.getDescription(),
                        19,
                              22, 11);
                // LogMessageThread is static, so the inner RetryActionDispatch has to be created
                // through the listener instance.
                m_ConfBox.setActionListener(
                    listener.new RetryActionDispatch(m_ConfBox, m_Event));
                // Retry boxes get this window listener in place of msgAL.
                m_ConfBox.addWindowListener(new RetryBoxClosedListener(this));
                m_ConfBox.setVisible(true);
            }
            else
            {
                m_ConfBox = new ConfirmationBox(listener.m_Parent,
                      msgBoxTitle, m_Event.getDescription(),
                        19, 6,
                              11);
                m_ConfBox.setActionListener(msgAL);
                m_ConfBox.setVisible(true);
            }            
        }
               
    }

    }  // LogMessageThread

/*******************************************************************************
 * Handles retry messages requiring retry requests.
 *
 */
    class RetryActionDispatch implements ActionListener
    {
        ConfirmationBox m_ConfBox;
        DMVLogEvent m_Event;
        
        public RetryActionDispatch(ConfirmationBox confBox,
                                   DMVLogEvent event)
        {
            m_ConfBox = confBox;
            m_Event = event;
        }

        /**
         * Exposes the enclosing MainLogListener to whatever holds this dispatcher.
         */
        MainLogListener getLogListener()
        {
            return MainLogListener.this;
        }
        
        public void actionPerformed(ActionEvent e)
        {
            // Every action event starts a fresh RetryWriteThread, handed this dispatcher and the
            // box.
            new RetryWriteThread(this, m_ConfBox).start();
        }

  }

}
