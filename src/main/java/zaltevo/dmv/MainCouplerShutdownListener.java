package zaltevo.dmv;

import zaltevo.dmv.internal.DeviceCouplerShutdownEvent;
import zaltevo.dmv.internal.DeviceCouplerShutdownListener;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.dmv.util.MessageBox;
import zaltevo.dmv.util.ParentModalDialog;
import zaltevo.shared.DeviceCoupler;
import zaltevo.trace.Trace;

import java.awt.Window;
import java.text.MessageFormat;

import javax.swing.SwingUtilities;

/**
 * This class responds to <code>DeviceCouplerShutdownEvents</code> and 
 * pops up a message dialog to prompt the user to restart the storage
 * management software if a new version is available.
 */
public class MainCouplerShutdownListener implements DeviceCouplerShutdownListener
{
    Window m_MainScreen;
    
    /**************************************************************************
     * Constructor
     * 
     * @param parent Parent window/dialog of any message dialogs displayed
     *                   by this object.
     * @param nodeProvider Object which provides the SADeviceNodes
     *                     that throw the DeviceCouplerShutdownEvents.
     */
    public MainCouplerShutdownListener(Window parent, NodeProvider nodeProvider)
    {
        m_MainScreen = parent;
        // The parent is stored before registering, so an event delivered straight away already
        // finds it.
        nodeProvider.addDeviceCouplerShutdownListener(this);
    }
    
    /**************************************************************************
     * The deviceCouplerShutdown method of the DeviceCouplerShutdownListener
     * interface that is called when a DeviceCoupler is to be shut down.
     * 
     * @param event The DeviceCouplerShutdownEvent that caused this method
     *              to be called.
     */
    public void deviceCouplerShutdown(DeviceCouplerShutdownEvent event)
    {
       SADeviceNode device = (SADeviceNode) event.getSource();
       DeviceCoupler oldCoupler = event.getDeviceCoupler();
       
       Trace.printf(21, 
           "DeviceCouplerShutdownEvent received for %s\n", device.getName());
       /* 
              If the management app is running the user is told
              via a message box before the old coupler is shut down
       */
       if(oldCoupler.isManagementAppRunning())
       {
           // The event may arrive off the Swing thread, so the box is queued there. The old
           // coupler is not shut down now but only after the user closes the box (see
           // ShutdownMsgBox.closeWindow).
           SwingUtilities.invokeLater(
                   new ShutdownMsgBoxRunnable(device, oldCoupler,
                                event.isNewManagementClassAvailable()));
       }
       else   //  Just shutdown old coupler
       {
           // With no management app running, nobody is told: the coupler is shut down at once on
           // the calling thread.
           oldCoupler.shutdown();
       }
    }
    
     //  Shows the shutdown message box on the Swing thread
    private class ShutdownMsgBoxRunnable implements Runnable
    {
        SADeviceNode m_StorageArray;
        DeviceCoupler m_OldCoupler;
        boolean m_HasManagementClass;
        
        public ShutdownMsgBoxRunnable(SADeviceNode storageArray,
                DeviceCoupler oldCoupler, boolean hasManagementClass)
        {
            m_StorageArray = storageArray;
            m_OldCoupler = oldCoupler;
            m_HasManagementClass = hasManagementClass;
        }
        
        public void run()
        {
            Trace.printf(21, 
                    "MainCouplerShutdownListener opening msg box for %s\n",
                    m_StorageArray.getName());
            // The main screen stays disabled while setVisible runs and is enabled again as soon as
            // that call returns.
            m_MainScreen.setEnabled(false);
            // The device name is the only format argument, index 0, for either message.
            Object[] array = { m_StorageArray.getName() };
            ParentModalDialog msgBox;
            // The two branches differ only in the message key, chosen by whether a new management
            // class is available.
            if(m_HasManagementClass)
            {
                msgBox = new ShutdownMsgBox(MainCouplerShutdownListener.this,
                          m_MainScreen,
                          MessageFormat.format(
                          SalsaResource.getString("MESSAGE_SHUTDOWN_SAM"), array),
                          m_OldCoupler);
            }
            else
            {
                msgBox = new ShutdownMsgBox(MainCouplerShutdownListener.this,
                          m_MainScreen,
                          MessageFormat.format(
                  SalsaResource.getString("MESSAGE_SHUTDOWN_SAM_NOT_AVAILABLE"),
                                array), m_OldCoupler);
            }
            msgBox.setVisible(true);
            m_MainScreen.setEnabled(true);      
        }
        
    }
    
   /**
    * Static, so the owning listener is held explicitly rather than as an implicit outer reference.
    */
   private static class ShutdownMsgBox extends MessageBox
   {   
      private DeviceCoupler m_OldCoupler;
      private final MainCouplerShutdownListener listener;
      
      public ShutdownMsgBox(final MainCouplerShutdownListener listener,
                Window parent, String msg, DeviceCoupler oldCoupler)
      {
          super(parent, SalsaResource.getString("TITLE_SHUTDOWN_SAM"),
                   msg, 2, 6,
                         11, false);
          this.listener = listener;
          m_OldCoupler = oldCoupler;
      }
      
      protected void closeWindow()
      {
          // The box is closed first; only then is the shutdown task started, so the coupler
          // shutdown follows the user's acknowledgement.
          super.closeWindow();
          Trace.println(21,
              "MainCouplerShutdownListener creating task to shut down old coupler");
          new ShutdownCouplerTask(listener, m_OldCoupler).start();
      }
   }
   
   /**
    * Runs the coupler shutdown from performOp of a BackgroundTask instead of inside closeWindow on
    * the Swing thread.
    */
   private static class ShutdownCouplerTask extends BackgroundTask
   {
       DeviceCoupler m_OldCoupler;
       private final MainCouplerShutdownListener listener;
       
       public ShutdownCouplerTask(final MainCouplerShutdownListener listener,
               DeviceCoupler oldCoupler)
       {
           super(null);
           this.listener = listener;
           m_OldCoupler = oldCoupler;
       }

       public void performOp() throws Exception
       {
           Trace.println(21,
            "MainCouplerShutdownListener shutting down old coupler");
		   m_OldCoupler.shutdown();
       }

   }

}
