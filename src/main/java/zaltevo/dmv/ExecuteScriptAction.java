/*
 * Opens, or brings forward, a script engine window for the storage array selected in the device
 * view. The shared map passed in holds the open ScriptEngineJFrame for each device node.
 * actionPerformed checks the selection, the node type and manageability, and reuses a visible
 * frame. Otherwise it asks for confirmation on an incomplete path or status 4 before creating a
 * frame. Creating a frame disables the action through EnableHandler with m_EnableEvent, and
 * ScriptActionWindowListener removes the map entry and re-enables the action when the frame
 * closes. Subclasses can change the messages, the event and how the frame is shown through
 * initMessages and launchEngine.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.dmv.scriptframe.ScriptEngineJFrame;
import zaltevo.dmv.util.MessageBox;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.HashMap;

class ExecuteScriptAction extends AbstractMultipleEnableAction {

    protected String m_InvokeFailTitle;
    protected String m_InvokeFailMessage;
    protected String m_PartiallyManagedMessage;
    protected String m_UnresponsiveMessage;

    /**
     * Static so that it can be passed to this(...) before the instance exists.
     */
    private static String m_ActionName = 
    	SalsaResource.getString("MENU_ITEM_EXECUTE_SCRIPT");

    protected int m_EnableEvent;

	MainView m_MainView;
	Window m_MainFrame;
	EnableHandler m_EnableHandler;
	DeviceModel m_DeviceModel;
	HashMap m_ScriptEngineForStorageArrayMap;

    public ExecuteScriptAction(MainView view, 
    	EnableHandler enableHandler, DeviceModel model, HashMap engineMap) {
    	
    	// Only this constructor calls initMessages. Callers of the five-argument constructor must
    	// set the messages and m_EnableEvent themselves, or the event stays 0, which is
    	// EVENT_DEVICE_SELECTION.
    	this(m_ActionName, view, enableHandler, model, engineMap);
    	initMessages();
    } 

    public ExecuteScriptAction(String name, 
    	MainView view, EnableHandler enableHandler, DeviceModel model,
    	HashMap engineMap) {
    	
        super(name, null);

		m_MainView = view;
		
		m_MainFrame = view.getContainingWindow();

        m_EnableHandler = enableHandler;
		m_DeviceModel = model;			
		m_ScriptEngineForStorageArrayMap = engineMap;
    }

    public void actionPerformed(ActionEvent event)
    {		
		DeviceNode selectedNode = m_MainView.getDeviceView().getSelectedNode();
		if (selectedNode == null)
			return;
		SADeviceNode saNode = null, node = (SADeviceNode)
			selectedNode.getDomainNode();

		// Only a node of type 2 is handled; a missing domain node or any other type does nothing.
		if ((node == null) || (node.getNodeType() != 2))
			return;
			
		saNode = (SADeviceNode) node;
		
		if (!saNode.isManageable())
		{
			Object[] arguments;
			arguments = new Object[1];
			arguments[0] = saNode.getName();
			
			MessageBox warningBox =
				new MessageBox(
								m_MainFrame,
								m_InvokeFailTitle,
								MessageFormat.format(
								m_InvokeFailMessage,
								arguments),
								2,
								6,
								11,
								true);
			warningBox.setVisible(true);							
			return;
		}
		
		ScriptEngineJFrame engine = (ScriptEngineJFrame) m_ScriptEngineForStorageArrayMap.get(saNode);
				
		// A frame that is in the map but not visible is not reused; a new one is built and
		// registered in its place.
		if (engine != null && engine.isVisible())
		{					
			engine.toFront();
			engine.requestFocus();						
		}
		else
		{
			// The two confirmations run in order, and either one can stop the launch: any response
			// other than 15 returns without opening a frame.
			if (saNode.hasIncompletePath())
			{
				MessageBox partialDeviceBox = 
					new MessageBox(m_MainFrame, 
						SalsaResource.getString("TITLE_PARTIALLY_MANAGED_NOTICE"),
						m_PartiallyManagedMessage,
						3,
						24,
						11,
						true);
				partialDeviceBox.setHelpID(
					(ModalSupportHelpBroker) m_MainView.getHelpBroker(), "incomplete_path");
						
				partialDeviceBox.setVisible(true);
		
				int response = partialDeviceBox.getResponse();
		
				if (response != 15)
					return;
			}

			if (saNode.getStatus() == 4)
			{
				MessageBox unrespDeviceBox = 
					new MessageBox(m_MainFrame, 
						SalsaResource.getString("TITLE_UNRESPONSIVE_STORAGE_ARRAY"),
						m_UnresponsiveMessage,
						3,
						24,
						11,
						true);
				unrespDeviceBox.setHelpID(
					(ModalSupportHelpBroker) m_MainView.getHelpBroker(), "recover_unresp_SA");
						
				unrespDeviceBox.setVisible(true);
		
				int response = unrespDeviceBox.getResponse();
		
				if (response != 15)
					return;
			}
	
			engine = new ScriptEngineJFrame(saNode, (Frame) m_MainFrame,
				m_DeviceModel.getNodeProvider(),
				(ModalSupportHelpBroker) m_MainView.getHelpBroker());
					
			m_ScriptEngineForStorageArrayMap.put(
							engine.getDeviceNode(),
							engine);
			// For EVENT_SCRIPT_EXECUTE this clears the Execute Script bit under the script frame
			// enable source.
			m_EnableHandler.enableByEvent(m_EnableEvent, false);
			engine.addWindowListener(new ScriptActionWindowListener());
			launchEngine(engine);
        }
	}

	protected void initMessages() {

		m_InvokeFailTitle = SalsaResource.getString("TITLE_INVOKE_SCRIPT_FAILED");
		m_InvokeFailMessage = SalsaResource.getString("MESSAGE_INVOKE_SCRIPT_FAILED");
		m_PartiallyManagedMessage = SalsaResource.getString("LABEL_SENGINE_PARTIALLY_MANAGED_NOTICE");
		m_UnresponsiveMessage = SalsaResource.getString("LABEL_SENGINE_UNRESPONSIVE_STORAGE_ARRAY");
		m_EnableEvent = EnableHandler.EVENT_SCRIPT_EXECUTE;		
	}

	protected void launchEngine(ScriptEngineJFrame engine) {

		engine.setVisible(true);
	}


    class ScriptActionWindowListener extends WindowAdapter						
	{
		/**
		 * Removes the frame under the same key it was stored with. It re-enables the action only
		 * when the closed frame's node is still the selected one, so a different current selection
		 * is left as it is.
		 */
		public void windowClosed(WindowEvent event)
		{
			ScriptEngineJFrame engine = (ScriptEngineJFrame) event.getWindow();
			m_ScriptEngineForStorageArrayMap.remove(engine.getDeviceNode());
			
			DeviceNode selected = m_MainView.getDeviceView().getSelectedNode();
			if (selected != null && engine.getDeviceNode().equals(selected.getDomainNode()))
				m_EnableHandler.enableByEvent(m_EnableEvent, true);
		}
	}

}
