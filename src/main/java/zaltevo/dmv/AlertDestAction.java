package zaltevo.dmv;

import zaltevo.dmv.internal.AlertSetting;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.Edge;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.tree.DefaultTreeModel;

class AlertDestAction extends
        AbstractMultipleEnableAction
{    
    private MainView m_MainView;
    private AlertManager m_AlertManager;
    private DeviceModel m_DeviceModel;

    // Standard constructor
    public AlertDestAction(
        MainView        theMainView,
        DeviceModel     theDeviceModel,
        AlertManager    theManager)
    {
        super(SalsaResource.getString("MENU_ITEM_ALERT_DESTINATIONS"),null); 
        m_MainView = theMainView;
        m_DeviceModel = theDeviceModel;
        m_AlertManager = theManager;
    }

    public void actionPerformed(
        ActionEvent     theEvent)
    {    
        DomainNode  theDomainNode = null;
        DeviceNode theNode = null;
  
        theNode = m_MainView.getDeviceView().getSelectedNode();
        theDomainNode = theNode.getDomainNode();

        // This window adapter will execute when the Alert U.I.
        //  window has closed.  At that time, determine if
        //  there was a change to whether or not the alert
        //  settings existed on the controller.  If there is a
        //  change, call the model to redraw the node in the tree.
        AlertDestActionWindowAdapter theAdapter = new AlertDestActionWindowAdapter(this, theDomainNode);
        AlertUIDialog theDialog = new AlertUIDialog((ModalSupportHelpBroker) m_MainView.getHelpBroker(),
            m_MainView.getContainingWindow(), theDomainNode, m_AlertManager);
        theDialog.addWindowListener(theAdapter);       

        theDialog.setVisible(true);  
   }

    private static class AlertDestActionWindowAdapter
        extends WindowAdapter
    {
        private final AlertDestAction alertDestAction;

        public AlertDestActionWindowAdapter(final AlertDestAction alertDestAction, final DomainNode theDomainNode)
        {
            this.alertDestAction = alertDestAction;

            m_theNodeHadAlerts = false;
            m_theDomainNode = null;

            m_theDomainNode = theDomainNode;
            AlertSetting theAlerts[] = m_theDomainNode.getAlertSettings();
            if ((theAlerts != null) && 
                (theAlerts.length != 0))
            {
                m_theNodeHadAlerts = true;
            }
        }

        private void updateTreeModel(DomainNode theDomainNode)
        {
            Edge[] theArrayOfConnectedControllers = theDomainNode.getConnectivity().getOutEdges();

            DefaultTreeModel theTreeModel = alertDestAction.m_DeviceModel.getDeviceTreeModel();
            for (int i = 0; i < theArrayOfConnectedControllers.length; i++)
            {
                DeviceNode theNode = alertDestAction.m_DeviceModel.findDeviceNode(theArrayOfConnectedControllers[i]);
                theTreeModel.nodeChanged(theNode);
           }
        }

        public void windowClosed(WindowEvent theEvent)
        {
            AlertSetting theAlerts[] = m_theDomainNode.getAlertSettings();

            if (m_theNodeHadAlerts)
            {
                // Alerts existed before this dialog was called...
                //  if they have been removed, update the TreeModel.
                if ((theAlerts != null) && 
                    (theAlerts.length != 0))
                {
                }
                else
                {
                    updateTreeModel(m_theDomainNode);
                }
            }
            else
            {
                // Alerts did not exist before this dialog
                //  was called...  if they have been added,
                //  update the TreeModel.
                if ((theAlerts != null) && 
                    (theAlerts.length != 0))
                {
                    updateTreeModel(m_theDomainNode);
                }
            }
        }

        private boolean    m_theNodeHadAlerts;
        private DomainNode    m_theDomainNode;
    }
}
