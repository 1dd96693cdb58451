package zaltevo.dmv;

import zaltevo.dmv.scriptframe.ScriptEngineJFrame;

import java.util.HashMap;

/**
 * This class handles the 'Load Configuration' menu action.
 */
class LoadConfigAction extends ExecuteScriptAction
{

    // The action name
    private static String m_ActionName = SalsaResource.getString("MENU_ITEM_LOAD_CONFIG");

    /***************************************************************************
     * Creates a new LoadConfigAction.
     * 
     * @param mainView The main view used as the parent for any dialogs
     *            displayed by this action.
     * @param enableHandler The <code>EnableHandler</code> to provide the event
     *            needed to control the ability to run this action when the
     *            storage array is unresponsive or only partially managed.
     * @param deviceModel The device model passed on to the script action.
     * @param autoDiscoveryThreads Map passed on to the script action.
     */
    public LoadConfigAction(MainView mainView, EnableHandler enableHandler, DeviceModel deviceModel,
        HashMap autoDiscoveryThreads)
    {
        super(m_ActionName, mainView, enableHandler, deviceModel, autoDiscoveryThreads);
        // Runs after the superclass constructor, so the message fields hold this action's strings
        // only once construction has finished.
        initMessages();
    }

    /***************************************************************************
     * Initializes the strings used for various messages.
     */
    protected void initMessages()
    {
        m_InvokeFailTitle = SalsaResource.getString("TITLE_INVOKE_LOAD_CONFIG_FAILED");
        m_InvokeFailMessage = SalsaResource.getString("MESSAGE_INVOKE_LOAD_CONFIG_FAILED");
        m_PartiallyManagedMessage = SalsaResource
            .getString("LABEL_LOAD_CONFIG_PARTIALLY_MANAGED_NOTICE");
        m_UnresponsiveMessage = SalsaResource
            .getString("LABEL_LOAD_CONFIG_UNRESPONSIVE_STORAGE_ARRAY");
        m_EnableEvent = 4;
    }

    /***************************************************************************
     * Method from ExecuteScriptAction that handles the load configuration call
     * for this action.
     * 
     * @param engineFrame The script engine that will run the script
     */
    protected void launchEngine(ScriptEngineJFrame engineFrame)
    {
        // The frame is handed in by the superclass; this action only chooses which engine
        // operation runs on it.
        engineFrame.loadConfiguration();
    }

}
