package zaltevo.dmv;

import zaltevo.dmv.internal.DataStore;
import zaltevo.dmv.internal.DataStoreException;
import zaltevo.dmv.util.MessageBox;
import zaltevo.trace.Trace;

import java.awt.event.ActionEvent;

// Respond to the user asking us to autodiscover

class AutoDiscoverAction extends
        AbstractMultipleEnableAction
{
    MainView m_MainView; // Where we're being invoked from
    EnableHandler m_EnableHandler;
    DeviceModel m_DeviceModel;
    DataStore m_DataStore;

    // Standard constructor

    public AutoDiscoverAction(
        MainView theMainView,
        EnableHandler theEnableHandler,
        DeviceModel theDeviceModel,
        DataStore    theDataStore)
    {
        super(SalsaResource.getString("MENU_ITEM_AUTO_DISCOVER"),
                    SalsaResource.getIcon(theMainView.getClass(),
                    "ICON_TOOLBAR_AUTO_DISCOVER"));
        putValue(SHORT_DESCRIPTION, SalsaResource.getString("TOOL_TIP_AUTO_DISCOVER"));
        m_MainView = theMainView;
        m_EnableHandler = theEnableHandler;
        m_DeviceModel = theDeviceModel;
        m_DataStore = theDataStore;
    }

    // Respond to a user selecting an entry in a menu

    public void actionPerformed(
        ActionEvent    theEvent)
    {
        MessageBox theConfirmationDialog = new MessageBox(
                        m_MainView.getContainingWindow(),
                        SalsaResource.getString("TITLE_AUTO_DISCOVER_CONFIRM"),
                        SalsaResource.getString("MESSAGE_AUTO_DISCOVER_CONFIRM"),
                        5, 8, 11, true);
        theConfirmationDialog.setVisible(true);

        if (theConfirmationDialog.getResponse() == 14)
        {
            if (m_DataStore != null)
            {
                try 
                {
                    if (m_DataStore.isTimeStampNewer())
                    {
                        MessageBox theDatastoreWarningDialog = new MessageBox(m_MainView.getContainingWindow(),
                            SalsaResource.getString("TITLE_CONFIGURATION_FILE_WARNING"),
                            SalsaResource.getString("MESSAGE_CANNOT_SAVE_AUTO_DISCOVERY"),
                            2, 9, 12, true);
                         
                        theDatastoreWarningDialog.setVisible(true);

                        if (theDatastoreWarningDialog.getResponse() != 15)
                        {
                            return;
                        }
                    }
                    
                } catch (DataStoreException theException) {
                    // Somehow we got an error comparing the timestamps of
                    //  the datastore.  Just going to pass on...
                    Trace.println(79, "Error comparing timestamp of datastore");                       
                }

                m_EnableHandler.enableByEvent(1, false);
                new AutoDiscoveryThread(m_MainView, m_EnableHandler, m_DeviceModel).start();
            }
        }
    }
}
