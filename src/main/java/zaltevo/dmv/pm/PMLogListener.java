package zaltevo.dmv.pm;

import zaltevo.dmv.AlertManager;
import zaltevo.dmv.DMVLogEvent;
import zaltevo.dmv.DMVLogListener;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.shared.SystemLogger;

import java.util.Vector;

/**
 * Queues log events and writes their descriptions to the system log on a background thread.
 */
public class PMLogListener implements DMVLogListener {

    private PMLogAgent m_PMLogAgent;

    /**
     * The queue is also the lock and the wait/notify monitor for all coordination. It guards its
     * own contents, m_IsShutdownRequested and the agent's busy flag.
     */
    private Vector m_EventQueue;

    private NodeProvider m_NodeProvider;

    private AlertManager m_AlertManager;

    private SystemLogger m_SystemLogger;

    /**
    * Create a listener and start the agent thread that processes its queued events.
    *
    * @param nodeProvider is the NodeProvider this listener is removed from on shutdown.
    */
    public PMLogListener(NodeProvider nodeProvider,
                         AlertManager alertManager,
                         SystemLogger systemLogger) {
        m_NodeProvider = nodeProvider;
        m_AlertManager = alertManager;
        m_SystemLogger = systemLogger;

        /* Create a vector to hold queued log events */
        m_EventQueue = new Vector(0);

        /* Start the PMLogAgent */
        m_PMLogAgent = new PMLogAgent(this);
        // The agent starts here, so events passed to doDMVLog right after construction are already
        // processed.
        m_PMLogAgent.start();
    }

    /**
    * Put a log event on the queue. Next time the PMLogAgent sees this event it will
    * process it.
    * @param dmvLogEvent is the event that was signaled.
    */
    public void doDMVLog(DMVLogEvent dmvLogEvent) {
        /* Add the log event to the queue and notify the PMLogAgent it has something to process */
        synchronized (m_EventQueue) {
            m_EventQueue.addElement(dmvLogEvent);
            // The agent is the only thread that waits on this monitor, so a single notify reaches
            // it.
            m_EventQueue.notify();
        }
    }

    /**
     * Written only while holding the m_EventQueue lock, and read by the agent under the same lock.
     */
    private boolean m_IsShutdownRequested = false;

    public void shutdown() {
        /* Remove the DMVLogListener from the DMVLogSource's collection */
        m_NodeProvider.removeDMVLogListener(this);
        m_AlertManager.removeDMVLogListener(this);

        /* Wake the PMLogAgent so it sees the shutdown request */
        synchronized(m_EventQueue) {
            // The agent checks this flag only after a wait returns, and it exits only if the queue
            // is empty at that point.
            m_IsShutdownRequested = true;
            m_EventQueue.notify();
        }
    }

    /**
     * A PMLogAgent is a single thread that takes logged events off the queue and hands
     * each one to a PMLogTask, waiting until the previous task is done before starting the next.
     */
    private static class PMLogAgent extends Thread {

        private final PMLogListener logListener;

        /**
         * True from the moment an event is handed to a PMLogTask until that task calls
         * notifyThread(false). This keeps at most one task running, so events are logged in queue
         * order. It is only touched under the m_EventQueue lock.
         */
        private boolean m_LogListenerBusy;

        /**
         * Construct a PMLogAgent and initialize the flags below as shown:<br>
         * <ul>
         * <li>m_LogListenerBusy = false;
         * </ul>
         */
        public PMLogAgent(PMLogListener pmLogListener) {
            super("PMLogAgent");

            logListener = pmLogListener;

            m_LogListenerBusy = false;
        }

        /*
         * If the listener is no longer busy, extract a log event off of the vector and
         * process it. When the event processing is done, the task notifies this agent
         * so more events can be processed.
         */
        public void run() {
            DMVLogEvent dmvLogEvent = null;

            while (true) {
                /* Update the vector of DMVLogEvents which are being added concurrently by other threads */
                synchronized (logListener.m_EventQueue) {

                    /* Wait while the queue is empty or a task is still running */
                    while (logListener.m_EventQueue.isEmpty() || m_LogListenerBusy) {
                        try {
                            // An interrupt is swallowed; only the shutdown flag ends the wait
                            // early.
                            logListener.m_EventQueue.wait();
                        } catch (InterruptedException exception) {
                        }

                        if (logListener.m_IsShutdownRequested) {
                            break;
                        }
                    }

                    // An empty queue here means the wait ended through the shutdown break, so the
                    // thread ends.
                    if (logListener.m_EventQueue.isEmpty()) {
                        return;
                    }

                    /* Fetch the DMVLogEvent from the queue to be processed. */
                    dmvLogEvent = (DMVLogEvent)logListener.m_EventQueue.firstElement();

                    /* Remove the DMVLogEvent just fetched from the queue and trim some storage if possible */
                    logListener.m_EventQueue.removeElementAt(0);
                    // The queue starts with capacity 0 and is trimmed after each removal, so an
                    // idle queue holds no spare storage.
                    logListener.m_EventQueue.trimToSize();

                    /* Show that the logger is now busy processing an event from the queue */
                    m_LogListenerBusy = true;
                }

                // Started after the lock is released. The agent then waits for this task's
                // notifyThread(false) before taking the next event.
                new PMLogTask(this, dmvLogEvent).start();
            }
        }

        private static class PMLogTask extends Thread {

            private final PMLogAgent agent;

            DMVLogEvent m_Event;

            public PMLogTask(PMLogAgent pmLogAgent, DMVLogEvent dmvLogEvent) {
                agent = pmLogAgent;
                m_Event = dmvLogEvent;
            }

            void notifyThread(boolean isBusy) {
                /* Tell the waiting thread that the worker task has completed */
                synchronized (agent.logListener.m_EventQueue) {
                    agent.m_LogListenerBusy = isBusy;
                    // notifyAll runs under the same lock, so the agent re-tests its wait condition
                    // with the flag already cleared.
                    agent.logListener.m_EventQueue.notifyAll();
                }
            }

            public void run() {
                String logMessage = new String();
                // Code 0 logs the event's own description. The other listed codes map to resource
                // strings, and every unlisted code, including 1, 2 and 7, logs the
                // unexpected-event message.
                switch (m_Event.getErrorCode()) {
                case 0:
                    logMessage = m_Event.getDescription();
                    break;

                case 3:
                    logMessage = PMResource.getString("PM_MAIL_SERVER_ERROR");
                    break;

                case 4:
                    logMessage = PMResource.getString("PM_SNMP_SOCKET_ERROR");
                    break;

                case 5:
                    logMessage = PMResource.getString("PM_SNMP_SEND_IOERROR");
                    break;

                case 6:
                    logMessage = PMResource.getString("PM_SMTP_TRANSPORT_ERROR");
                    break;

                case 8:
                    logMessage = PMResource.getString("PM_SNMP_UNKNOWNHOST_ERROR");
                    break;

                case 9:
                    logMessage = PMResource.getString("PM_ALERT_CONVERSION_ENCODE_ERROR");
                    break;

                case 10:
                    logMessage = PMResource.getString("PM_SMTP_SOCKET_ERROR");
                    break;

                case 11:
                    logMessage = PMResource.getString("PM_SMTP_STREAM_ERROR");
                    break;

                case 12:
                    logMessage = PMResource.getString("PM_SMTP_NOSENDER_ERROR");
                    break;

                case 13:
                    logMessage = PMResource.getString("PM_SMTP_TIMEOUT_ERROR");
                    break;

                case 14:
                    logMessage = PMResource.getString("PM_SMTP_UNKNOWNCMD_ERROR");
                    break;

                default:
                    logMessage = PMResource.getString("PM_UNEXPECTED_LOG_EVENT_ERROR");
                    break;
                }

                agent.logListener.m_SystemLogger.log(logMessage, 3);

                /* Tell the waiting thread that the worker task has completed */
                notifyThread(false);
            }
        }
    }
}
