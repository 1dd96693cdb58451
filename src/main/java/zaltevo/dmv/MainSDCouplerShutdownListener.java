package zaltevo.dmv;

import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.sd.SDDeviceCouplerShutdownEvent;
import zaltevo.dmv.internal.sd.SDDeviceCouplerShutdownListener;
import zaltevo.dmv.internal.sd.SDDeviceNode;
import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.dmv.util.MessageBox;
import zaltevo.dmv.util.ParentModalDialog;
import zaltevo.shared.sd.SDDeviceCoupler;
import zaltevo.trace.Trace;

import java.awt.Window;
import java.text.MessageFormat;

import javax.swing.SwingUtilities;

/**
 * This class responds to <code>SDDeviceCouplerShutdownEvents</code> and
 * pops up a message dialog to prompt the user to restart the storage
 * management software if a new version is available.
 */
public class MainSDCouplerShutdownListener implements SDDeviceCouplerShutdownListener
{
    private Window m_MainScreen;
    
    /**
     * Constructor
     *
     * @param parent Parent window/dialog of any message dialogs displayed
     *                   by this object.
     * @param nodeProvider Object which provides the SDDeviceNodes
     *                     that throw the SDDeviceCouplerShutdownEvents.
     */
    public MainSDCouplerShutdownListener(Window parent, NodeProvider nodeProvider)
    {
        m_MainScreen = parent;
        // The parent is stored before registering, so an event delivered straight away already
        // finds it.
        nodeProvider.addSDDeviceCouplerShutdownListener(this);
    }

    /**************************************************************************
     * The sdDeviceCouplerShutdown method of the SDDeviceCouplerShutdownListener
     * interface that is called when an SDDeviceCoupler is to be shut down.
     * 
     * @param event The SDDeviceCouplerShutdownEvent that caused this method
     *              to be called.
     */
    public void sdDeviceCouplerShutdown(SDDeviceCouplerShutdownEvent event)
    {
       SDDeviceNode sanDirector = (SDDeviceNode) event.getSource();
       SDDeviceCoupler oldCoupler = event.getSDDeviceCoupler();

       Trace.printf(21, 
           "SDDeviceCouplerShutdownEvent received for %s\n", sanDirector.getName());
       /* 
              If the management app is running the user is told
              via a message box before the old coupler is shut down
       */
       if(oldCoupler.isManagementAppRunning())
       {
           // The event may arrive off the Swing thread, so the box is queued there. The old
           // coupler is shut down only after the user closes the box (see
           // ShutdownMsgBox.closeWindow).
           SwingUtilities.invokeLater(
                   new ShutdownMsgBoxRunnable(sanDirector, oldCoupler,
                                event.isNewManagementClassAvailable()));
       }
       else   //  Just shutdown old coupler
       {
           // With no management app running, the coupler is shut down at once on the calling
           // thread and no box is shown.
           oldCoupler.shutdown();
       }
    }
    
    //  Shows the shutdown message box on the Swing thread
    private class ShutdownMsgBoxRunnable implements Runnable
    {
        private SDDeviceNode m_SANDirector;
        private SDDeviceCoupler m_OldCoupler;
        private boolean m_HasManagementClass;

        public ShutdownMsgBoxRunnable(SDDeviceNode sanDirector,
                SDDeviceCoupler oldCoupler, boolean hasManagementClass)
        {
            m_SANDirector = sanDirector;
            m_OldCoupler = oldCoupler;
            m_HasManagementClass = hasManagementClass;
        }

        public void run()
        {
            Trace.printf(21, 
                    "MainSDCouplerShutdownListener opening msg box for %s\n",
                    m_SANDirector.getName());
            // The director name is the only format argument, index 0. Unlike
            // MainCouplerShutdownListener, the main screen is not disabled around this box.
            Object[] array = { m_SANDirector.getName() };
            ParentModalDialog msgBox;
            // The branches differ only in the message key, chosen by whether a new management
            // class is available.
            if(m_HasManagementClass)
            {
                msgBox = new ShutdownMsgBox(MainSDCouplerShutdownListener.this,
                          m_MainScreen,
                          MessageFormat.format(
                          SalsaResource.getString("MESSAGE_SHUTDOWN_SDMW"), array),
                          m_OldCoupler);
            }
            else
            {
                msgBox = new ShutdownMsgBox(MainSDCouplerShutdownListener.this,
                          m_MainScreen,
                          MessageFormat.format(
                  SalsaResource.getString("MESSAGE_SHUTDOWN_SDMW_NOT_AVAILABLE"),
                                array), m_OldCoupler);
            }
            msgBox.setVisible(true);
        }

    }

   /**
    * Static, so the owning listener is held explicitly rather than as an implicit outer reference.
    */
   private static class ShutdownMsgBox extends MessageBox
   {
      private final MainSDCouplerShutdownListener listener;
      private SDDeviceCoupler m_OldCoupler;

      public ShutdownMsgBox(final MainSDCouplerShutdownListener listener,
                Window parent, String msg, SDDeviceCoupler oldCoupler)
      {
          super(parent, SalsaResource.getString("TITLE_SHUTDOWN_SDMW"),
                   msg, 2, 6,
                         11, false);
          this.listener = listener;
          m_OldCoupler = oldCoupler;
      }

      protected void closeWindow()
      {
          // The box is closed first, and the shutdown task is started only afterwards.
          super.closeWindow();
          Trace.println(21,
              "MainSDCouplerShutdownListener creating task to shut down old coupler");
          new ShutdownCouplerTask(listener, m_OldCoupler).start();
      }
   }

   /**
    * Runs the director coupler shutdown from performOp of a BackgroundTask instead of inside
    * closeWindow on the Swing thread.
    */
   private static class ShutdownCouplerTask extends BackgroundTask
   {
       private final MainSDCouplerShutdownListener listener;
       private SDDeviceCoupler m_OldCoupler;

       public ShutdownCouplerTask(final MainSDCouplerShutdownListener listener,
               SDDeviceCoupler oldCoupler)
       {
           super(null);
           this.listener = listener;
           m_OldCoupler = oldCoupler;
       }

       public void performOp() throws Exception
       {
           Trace.println(21,
            "MainSDCouplerShutdownListener shutting down old director coupler");
           m_OldCoupler.shutdown();
       }

   }

}
