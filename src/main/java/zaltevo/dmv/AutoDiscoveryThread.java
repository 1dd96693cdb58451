package zaltevo.dmv;

import zaltevo.dmv.internal.DomainChangeEvent;
import zaltevo.dmv.internal.DomainChangeListener;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.Edge;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.util.MessageBox;
import zaltevo.trace.Trace;

import java.text.MessageFormat;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * This class starts an auto-discovery of the domain.  Once the auto-discovery is started, 
 * it registers a listener with the model to receive events as new nodes are discovered
 * and completion status of the auto discovery. The progress bar and status bar are updated
 * through the events received
 *
 */
public class AutoDiscoveryThread extends Thread
{
    // Status bar
    private DMVProgressLabel          m_PLabel;
    
    // Progress bar for auto discovery
    private DMVProgressBar            m_PBar; 
    
    // Main view of the application
    private MainView                  m_MainView;

    // Enablehandler of the application
    private EnableHandler             m_EnableHandler;

    // Domain model
    private NodeProvider              m_NodeProvider;

    /**
     * This is the constructor for the Auto Discovery thread
     * 
     * @param mainView Main view of the application
     * @param enableHandler Enable handler of the application
     * @param deviceModel Domain model
     */
    public AutoDiscoveryThread(MainView mainView, EnableHandler enableHandler, DeviceModel deviceModel)
    {
        m_MainView = mainView;
        m_PLabel = m_MainView.getProgressLabel();
        m_PBar = m_MainView.getProgressBar();
        m_EnableHandler = enableHandler;
        m_NodeProvider = deviceModel.getNodeProvider();
        setName(getClass().getName());
    }
    
    /**
     * This method implements the logic which starts the auto discovery in a different
     * thread. It registers the domain change listener to update the progress.
     * 
     * @see java.lang.Thread#run()
     */
    public void run()
    {
    	// Create a domain change listener which will be updating status of auto discovery
    	DomainChangeListener autoDisDomainChangeListener = new AutoDisDomainChangeListener();
    	
    	// Create a progress listener which will be updating the progress bar
    	GUIOperationProgressListener progressListener = new GUIOperationProgressListener(m_PBar);
    	
        // The count in DMVProgressLabel goes up here and back down in the finally block on every
        // exit path, so clearLabel can blank the label again afterwards.
        m_PLabel.setProgressing(true);
        m_PLabel.setMessage(SalsaResource.getString("GUI_DISCOVERY_PERFORMING_AUTO_DISCOVERY"));
        m_PBar.setProgressValue(10);
        // Both listeners are added before startAutoDiscovery so that events raised during the call
        // reach the status and progress bars. They are removed in the finally block, so events
        // arriving after the call returns are not shown.
        m_NodeProvider.addDomainChangeListener(autoDisDomainChangeListener);
        m_NodeProvider.addOperationProgressListener(progressListener);

        try
        {
            m_NodeProvider.startAutoDiscovery();
        } catch (Exception e)
        {
            if (Trace.isTracing(38)) 
            {
            	Trace.println(38, "Auto-dis-thread: startAutoDiscovery produced exception: " +e.toString());
            	Trace.printStackTrace(38, e);
            }

            // The message box is built and shown on the event dispatch thread. This thread does
            // not wait for it, so the finally block runs while the box may still be open.
            SwingUtilities.invokeLater(new Runnable()
                          {
                            MessageBox exceptionMessage;
                        	public void run()
                        	{
                        		exceptionMessage = new MessageBox(JOptionPane.getFrameForComponent(m_MainView.getContainingWindow()),
                        						                  SalsaResource.getString("GUI_MESSAGE_EXCEPTION_TITLE"),
                        						                  SalsaResource.getString("GUI_MESSAGE_EXCEPTION_START_AUTO_DISCOVER"),
                        						                  2,6,11);
                        		exceptionMessage.setVisible(true);
                        	}
                           });
                        		
            // This text stays visible after the finally block, because setProgressing(false) only
            // lowers the user count and never changes the text.
            m_PLabel.setMessage(SalsaResource.getString("GUI_MESSAGE_EXCEPTION_START_AUTO_DISCOVER_LABEL"));
        } finally
        {
            m_PBar.clearBar();
            m_PLabel.setProgressing(false);
            m_NodeProvider.removeDomainChangeListener(autoDisDomainChangeListener);
            m_NodeProvider.removeOperationProgressListener(progressListener);
            // This sits in finally, so enableByEvent(1, true) runs whether discovery succeeded or
            // threw.
            m_EnableHandler.enableByEvent(1,true);
        }
    } 
    
    
    /**
     * A new instance is registered for a single run() and removed in its finally block. Only event
     * types 1 and 2 change the label; other types are ignored.
     */
    private class AutoDisDomainChangeListener implements DomainChangeListener 
    {
    	/**
    	 * Updates the status bar with the progress of the auto discovery
    	 * @param domainChangeEvent Domain change event representing change in the
    	 * domain
    	 */
        public void domainChanged(DomainChangeEvent domainChangeEvent) 
        {
            Edge[] edgeArr = null;
            DomainNode[] nodeArr = null;
            int arrLength = 0;
            String progressMessage = null;
            Object arugy[] = new Object[1];
            DomainNode node = null;
                        
            switch (domainChangeEvent.getEventType()) 
            {
            case 1:
                // A null edge array is reported as a count of 0.
                edgeArr = domainChangeEvent.getDiscoveredEdges();

                if (edgeArr != null)
                    arrLength = edgeArr.length;
                arugy[0] = new Integer(arrLength);
                progressMessage = MessageFormat.format(SalsaResource.getString("GUI_DISCOVERY_AUTO_DISCOVERY_COMPLETED"),arugy);
                m_PLabel.setMessage(progressMessage);
                break;
            case 2:
                edgeArr = domainChangeEvent.getDiscoveredEdges();
                nodeArr = new DomainNode[edgeArr.length];
                
                int flag = nodeArr.length;
                
                if (Trace.isTracing(38)) 
                	Trace.println(38, "***(1)The counter is :"+flag);
                
                // Each message is queued in edge order, so after a batch the label keeps the name
                // from the last matching edge.
                for (int counter = 0; counter < flag; counter++) 
                {
                    nodeArr[counter] = edgeArr[counter].getFromNode();
                    node = nodeArr[counter];
                    int nodeType = node.getNodeType();

                    if (nodeType == 1) 
                    {
                        arugy[0] = node.getName();
                        progressMessage = MessageFormat.format(SalsaResource.getString("GUI_DISCOVERY_DISCOVERED_SERVER"),arugy);
                        m_PLabel.setMessage(progressMessage);
                    } 
                    else if ((nodeType == 2)&& 
                             (edgeArr[counter].getToNode().getNodeType() == 5)) 
                    {
                        arugy[0] = nodeArr[counter].getName();
                        progressMessage = MessageFormat.format(SalsaResource.getString("GUI_DISCOVERY_DISCOVERED_DEVICE"),arugy);
                        m_PLabel.setMessage(progressMessage);
                    }
                }
                break;
            default:
                break;
            }
        }
    };
}
