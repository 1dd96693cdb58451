package zaltevo.dmv;

import java.awt.event.ActionEvent;

class AlertGlobalsAction extends
        AbstractMultipleEnableAction
{    
    MainView m_MainView;
    AlertManager m_AlertManager;
    
    public AlertGlobalsAction(
        MainView        theMainView,
        AlertManager    theManager)
    {
        super(SalsaResource.getString("MENU_ITEM_ALERT_GLOBALS"),
            null); 
        m_MainView = theMainView;
        m_AlertManager = theManager;
    }
    
    public void actionPerformed(
        ActionEvent    theEvent)
    {      
        // Invoke the dialog to set Global Alert settings
        AlertUIGlobal theDialog = new AlertUIGlobal((ModalSupportHelpBroker) m_MainView.getHelpBroker(),
            m_MainView.getContainingWindow(), m_AlertManager); 
       
        theDialog.setVisible(true); 
    }
}
