package zaltevo.dmv;

import zaltevo.dmv.pm.PMEMWMsg;
import zaltevo.dmv.pm.PMResource;
import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;
import zaltevo.trace.Trace;

import java.awt.event.ActionEvent;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import javax.swing.Action;

/**
 * UpdateMonitorAction class is responsible for sending commands to 
 * Session Manager to let it read data from DMV's data store.
 */
class UpdateMonitorAction extends AbstractMultipleEnableAction
{
    /**
     * True only while doExitSync runs; the completion handlers then leave the busy window
     * displayed instead of hiding it.
     */
    private boolean                     m_KeepBusyWindowUp  = false;
    MonitorUpdate               m_MonitorUpdater;
    MainView                    m_MainView;
    EnableHandler               m_EnableHandler;
    DMVProgressLabel            m_ProgressLabel;

    /**
     * Constructor
     * @param mv The MainView instance.
     * @param eh The Enabler.
     * @param mu MonitorUpdate instance.
     */
    public UpdateMonitorAction(MainView mv, EnableHandler eh, MonitorUpdate mu)
    {
        super(SalsaResource.getString("MENU_ITEM_UPDATE_MONITOR"), // Name
              (SalsaResource.getIcon(mv.getClass(), "ICON_TOOLBAR_UPDATE_MONITOR"))); // Icon

        putValue(Action.SHORT_DESCRIPTION, 
                 SalsaResource.getString("TOOL_TIP_UPDATE_MONITOR"));


        // Set the member variables.
        m_MainView          = mv;
        m_MonitorUpdater    = mu;
        // The label is fetched once here, so every progress message goes to the label the view
        // held when this action was built.
        m_ProgressLabel     = mv.getProgressLabel();
        m_EnableHandler     = eh;
    }

    /**
     * Perform the action to let SessionManager to update.
     *
     * @param e The associated ActionEvent.
     */
    public void actionPerformed(ActionEvent e)
    {
        // Set before the task starts so the message is visible while the synchronization runs in
        // the background.
        m_ProgressLabel.setMessage(PMResource.getString("MONITOR_UPDATE_STARTED"));
        // A new task and completion handler are created for each invocation; the outcome is
        // reported through the SynchronizePMTaskComplete instance.
        new SynchronizePMTask(this, new SynchronizePMTaskComplete()).start();
    }

    /**
     * Perform an exit synchronization on SMmonitor. By setting the m_KeepBusyWindowUp to
     * true, we will keep busy window up when this synchronization happens.  So when this
     * task is executed, it will run in the current thread without pushing it onto the
     * event queue. Therefore there is no risk that other events might occur while we
     * are waiting for results.
     */
    public void doExitSync()
    {
        // performOp is called directly below, so it runs on the calling thread and neither
        // completion handler is invoked; the busy window shown by performOp is not hidden here.
        m_KeepBusyWindowUp = true;
        if (Trace.isTracing(46))
        {
            Trace.println(46, 
                          "Performing an exit synchronization on the Monitor.");
        }
        try
        {
            // Any Exception is caught and only traced, so exit continues even if the monitor was
            // not synchronized.
            new SynchronizePMTask(this, new SynchronizePMTaskComplete()).performOp();
        }
        catch(Exception e)
        {
            if (Trace.isTracing(46))
            {
                Trace.println(46, 
                          "Exception caught synchronizing monitor before DMV "
                          + "exits, SMmonitor might not be successfully synchronized.");
                Trace.printStackTrace(46, e);
            }
        }
        // Reached on both paths because every Exception is caught above; an Error would leave the
        // flag set.
        m_KeepBusyWindowUp = false;
    }

    /**
     * The SynchronizePMTask class performs update monitor operation in asynchronous
     * manner.  That is, it runs on an independent thread.  When this function is finished, 
     * user must be notified by a method on SynchronizePMTaskComplete instance.
     */
    private static class SynchronizePMTask extends BackgroundTask 
    {

        /**
         * The nested class is static, so all outer state is reached through this reference.
         */
        private final UpdateMonitorAction action;

        /**
         * Constructor
         * 
         * @param a The UpdateMonitorAction instance that the caller is using.
         * @param complete SynchronizePMTaskComplete instance.
         */
        public SynchronizePMTask(UpdateMonitorAction a, SynchronizePMTaskComplete complete)
        {
            super (complete);
            action = a;
        }

        /**
         * Write one particular request message to the server and wait for the server's 
         * reply message.
         *
         * @exception java.net.ConnectException.
         * @exception java.io.InterruptedIOException.
         * @exception java.lang.Exception.
         */
        @Override
        public void performOp() throws Exception {
	        PMEMWMsg                    replyMsg            = null;


            if (Trace.isTracing(46))
            {
                Trace.println(46, 
                              "Performing a synchronization on the Monitor.");
            }

            // Event 3 stays disabled for the whole operation and is switched back on only in
            // handleException.
            action.m_EnableHandler.enableByEvent(3, false);
            // Hidden again by the completion handlers unless m_KeepBusyWindowUp is set.
            action.m_MainView.displayBusyWindow(true);

            //
            // Creating the connection socket
            //
            try
            {
                // Each failing step closes the socket, records a code that handleException maps to
                // a message, and rethrows so the task reports failure.
                action.m_MonitorUpdater.createConnectionSocket();
            }
            catch(ConnectException ce)
            {
                // This catch must precede the generic one, since ConnectException is an Exception
                // subclass; code 9 selects the connection-refused message.
                action.m_MonitorUpdater.closeConnectionSocket();
                action.m_MonitorUpdater.setSynchException(9);
                throw ce;
            }
            catch(Exception e)
            {
                // Code 2 selects the socket error message.
                action.m_MonitorUpdater.closeConnectionSocket();
                action.m_MonitorUpdater.setSynchException(2);
                throw e;
            }

            //
            // Write the request message to the server
            //
            PMEMWMsg reqMsg = new PMEMWMsg(8);
            try
            {
                action.m_MonitorUpdater.writeToServer(reqMsg);
            }
            catch(Exception e)
            {
                // Code 4 selects the write error message.
                action.m_MonitorUpdater.closeConnectionSocket();
                action.m_MonitorUpdater.setSynchException(4);
                throw e;
            }

            //
            // Get the server's reply message
            //
            action.m_MonitorUpdater.getConnectionSocket().setSoTimeout(15*1000); // 15 second timeout
            // With the 15 * 1000 = 15000 ms timeout set above, a reply that takes longer surfaces
            // as an InterruptedIOException, recorded as code 5 for the time-out message.
            try
            {
                replyMsg = action.m_MonitorUpdater.readServerReply();
            }
            catch(InterruptedIOException ioe)
            {
                action.m_MonitorUpdater.closeConnectionSocket();
                action.m_MonitorUpdater.setSynchException(5);
                throw ioe;
            }
            catch(Exception e)
            {
                // Any other read failure is recorded as code 3, the read error message.
                action.m_MonitorUpdater.closeConnectionSocket();
                action.m_MonitorUpdater.setSynchException(3);
                throw e;
            }

            //
            // Check the synch status
            //
            switch(replyMsg.getMessage())
            {
            // Reply 6 stores status 0, which done() treats as success; reply 7 stores 1; any other
            // reply leaves the stored status unchanged.
            case 6:
                action.m_MonitorUpdater.setSynchStatus(0);
                break;
            case 7:
                action.m_MonitorUpdater.setSynchStatus(1);
                break;
            default:
                break;
            }
            // The failure paths close the socket in their own catch blocks, so this call covers
            // only the normal path.
            action.m_MonitorUpdater.closeConnectionSocket();
        }
    }

   /**
    * The SynchronizePMTaskComplete class is notified when an invocation
    * of a SynchronizePMTask instance is complete.
    */
   private class SynchronizePMTaskComplete implements BackgroundTaskComplete
   {
        /**
         * Method is invoked when a synchronization operation finished.
         */
        public void done() {

            // During an exit synchronization the busy window is left up.
            if (!m_KeepBusyWindowUp)
            {
                m_MainView.displayBusyWindow(false);;
            }

            // Status 0 means the synchronization succeeded.
            if (m_MonitorUpdater.getSynchStatus() == 0)
            {
                // Set data store cache dirty to false since now cache and it's backup are
                // the same -- they've been synchronized.
                m_MonitorUpdater.setDataStoreCacheDirty(false);
                // The backup file is definitely up to date with memory state.
                m_EnableHandler.enableByEvent(2, false);
                m_ProgressLabel.setMessage(PMResource.getString("MONITOR_UPDATE_SUCCESSFUL"));
            }
            else
            {
                // Use message handler to display any error messages
                m_MainView.getMessageHandler().showMessageLater(0,
                                                                PMResource.getString("TITLE_UPDATE_MONITOR_FAILURE"),
                                                                PMResource.getString("MONITOR_EMW_OPERATION_FAILED"));
                // Event 2 is disabled on success and enabled on failure.
                m_EnableHandler.enableByEvent(2, true);
                m_ProgressLabel.setMessage(PMResource.getString("MONITOR_UPDATE_FAILED"));
            }
        }

        /**
         * Method is invoked when Exception is thrown in 
         * <code>SynchronizePMTask</code> instance.
         *
         * @param e  The Ecxeption instance thrown from the
         * <code>SynchronizePMTask</code> instance.
         */
        public void handleException(Exception e) {
            if (!m_KeepBusyWindowUp)
            {
                m_MainView.displayBusyWindow(false);;
            }
            String errorMsg = null;
            // Codes come from setSynchException in performOp; any value not listed shows the
            // unknown error message.
            switch(m_MonitorUpdater.getSynchException())
            {
            case  2:
                errorMsg = PMResource.getString("MONITOR_EMW_SOCKET_ERROR");
                break;
            case  4:
                errorMsg = PMResource.getString("MONITOR_EMW_WRITE_ERROR");
                break;
            case  3:
                errorMsg = PMResource.getString("MONITOR_EMW_READ_ERROR");
                break;
            case  5:
                errorMsg = PMResource.getString("MONITOR_EMW_TIME_OUT_ERROR");
                break;
            case  9:                
                errorMsg = PMResource.getString("MONITOR_EMW_CONNECTION_REFUSED_ERROR");
                break;
            default:
                errorMsg = PMResource.getString("MONITOR_EMW_UNKNOWN_ERROR");
                break;
            }

            // Use message handler to display any error messages
            m_MainView.getMessageHandler().showMessageLater(0,
                                                            PMResource.getString("TITLE_UPDATE_MONITOR_FAILURE"),
                                                            errorMsg);
            // Re-enables event 3, which performOp disabled before connecting.
            m_EnableHandler.enableByEvent(3, true);
            m_ProgressLabel.setMessage(PMResource.getString("MONITOR_UPDATE_EXCEPTION"));
        }
    }        
}
