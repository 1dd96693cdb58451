package zaltevo.dmv;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// Brings up the dialog to add a device

class AddAction extends
        AbstractMultipleEnableAction
{
    MainView m_MainView; // Where we're being invoked from
    DeviceModel m_DeviceModel;
    AddDeviceDialog m_AddDialog;
    
    public AddAction(
        MainView            theMainView,
        DeviceModel            theDeviceModel)
    {
        super(SalsaResource.getString("MENU_ITEM_ADD"),
                SalsaResource.getIcon(theMainView.getClass(),
                "ICON_TOOLBAR_ADD"));
        putValue(SHORT_DESCRIPTION, SalsaResource.getString("TOOL_TIP_ADD"));
        m_MainView = theMainView;
        m_DeviceModel = theDeviceModel;
    }
    
    // Respond to a user selecting an entry in a menu

    public void actionPerformed(
        ActionEvent    theEvent)
    {
        m_AddDialog = new AddDeviceDialog((ModalSupportHelpBroker) m_MainView.getHelpBroker(), m_MainView.getProgressLabel(),
            m_MainView.getContainingWindow(), m_DeviceModel.getNodeProvider());

        m_AddDialog.addWindowListener(new AddDialogWindowListener(this));
        m_AddDialog.setVisible(true);
    }

    private static class AddDialogWindowListener
        extends WindowAdapter
    {
        AddDialogWindowListener(final AddAction addAction)
        {
            this.addAction = addAction;
        }

        public void windowClosed(final WindowEvent theEvent)
        {
            addAction.m_MainView.getDeviceView()
                     .resetSelectionIfNull();
        }

        private final AddAction addAction;
    }
}
