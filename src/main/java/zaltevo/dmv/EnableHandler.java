package zaltevo.dmv;

import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.scriptframe.ScriptEngineJFrame;

import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Turns UI events and the selected node into per-source enable bits for the MainScreen actions.
 * Each action keeps one status per source and reports a combined status through
 * getOverallEnableStatus.
 */
class EnableHandler {
		
	// Enumerated constants which define the events fired by various 
	// pieces of the UI which can effect the enablement of the MultipleEnableAction members	
	static final int EVENT_DEVICE_SELECTION = 0;
	static final int EVENT_DISCOVER = 1;
	static final int EVENT_MONITOR_UPDATE = 2;
	static final int EVENT_MONITOR_SYNC = 3;
	
	static final int EVENT_SCRIPT_CONFIG = 4;
	static final int EVENT_SCRIPT_EXECUTE = 5;	
	
	/**
	 * EVENT_TOTAL and TOTAL_ENABLE_SOURCE are counts, so keep each one last value plus one when
	 * adding a constant.
	 */
	static final int EVENT_TOTAL = 6;
	
	// Enumerated constants defining the source of the enablement	
	static final int ENABLE_SOURCE_TREE = 0;
	static final int ENABLE_SOURCE_TABLE = 1;
	static final int ENABLE_SOURCE_AUTO_DISCOVER = 2;
	static final int ENABLE_SOURCE_RESCAN = 3;
	static final int ENABLE_SOURCE_UPDATE_MONITOR = 4;
	
	static final int ENABLE_SOURCE_SCRIPT_FRAME = 5;
	static final int TOTAL_ENABLE_SOURCE = 6;

	// Defining specific bits in the bitField that control enablement of individual actions
	protected static final int MASK_MENU_ADD = 1;
	protected static final int MASK_MENU_REMOVE = 0x02;
	protected static final int MASK_MENU_AUTO_DISCOVER = 0x04;
	protected static final int MASK_MENU_RESCAN = 0x08;

	protected static final int MASK_MENU_EDIT_CMT = 0x10;
	protected static final int MASK_MENU_ALERTDEST = 0x20;
	protected static final int MASK_MENU_ALERTGLOBAL = 0x40;
	protected static final int MASK_MENU_MANAGE = 0x80;

	protected static final int MASK_MENU_EXECUTESCRIPT = 0x100;
	protected static final int MASK_MENU_LOADCONFIG = 0x200;
	protected static final int MASK_MENU_UPDATE_MONITOR = 0x400;
	
	/**
	 * Holding this lock makes one source's bits, and the Insert/Delete key bindings that follow
	 * them, change together.
	 */
	Object m_EnableLock = new Object();
		
	private boolean m_AutoDiscoverButtonEnabledFlag = false;
	private boolean m_RescanButtonEnabledFlag = false;
	private boolean m_UpdateMonitorButtonEnabledFlag = false;
	
	private boolean m_AddButtonEnabledFlag = false;
	private boolean m_RemoveButtonEnabledFlag = false;
	private boolean m_ManageButtonEnabledFlag = false;

	private boolean m_DeleteKeyListenerRegistered = false;
	private boolean m_InsertKeyListenerRegistered = false;	

	private final boolean ENABLE_LOAD_CONFIGURATION = 
		SalsaResource.getString("ENABLE_LOAD_CONFIGURATION").equalsIgnoreCase("true");		
	
	private MainScreen m_MainScreen;

	public EnableHandler(MainScreen mainScreen)
	{
		super();		
		m_MainScreen = mainScreen;
	}
	
	/**
	 * Each action gets either its own bit or 0 for this source. Load Configuration is left
	 * untouched unless ENABLE_LOAD_CONFIGURATION is set.
	 */
	private void enableAction(int source, int bitsEnabled)
	{
		synchronized (m_EnableLock)
		{
			m_MainScreen.m_AddAction.setEnableStatus(source, (bitsEnabled & MASK_MENU_ADD));
			m_MainScreen.m_RemoveAction.setEnableStatus(source, (bitsEnabled & MASK_MENU_REMOVE));
			m_MainScreen.m_AutoDiscoverAction.setEnableStatus(source, (bitsEnabled & MASK_MENU_AUTO_DISCOVER));
			m_MainScreen.m_RescanAction.setEnableStatus(source, (bitsEnabled & MASK_MENU_RESCAN));
			m_MainScreen.m_UpdateMonitorAction.setEnableStatus(source, (bitsEnabled & MASK_MENU_UPDATE_MONITOR));
			m_MainScreen.m_CommentAction.setEnableStatus(source, (bitsEnabled & MASK_MENU_EDIT_CMT));
			m_MainScreen.m_AlertDestAction.setEnableStatus(source, (bitsEnabled & MASK_MENU_ALERTDEST));
			m_MainScreen.m_AlertGlobalsAction.setEnableStatus(source, (bitsEnabled & MASK_MENU_ALERTGLOBAL));
			m_MainScreen.m_ManageAction.setEnableStatus(source, (bitsEnabled & MASK_MENU_MANAGE));
			
			m_MainScreen.m_ExecuteScriptAction.setEnableStatus(source, (bitsEnabled & MASK_MENU_EXECUTESCRIPT));
			if (ENABLE_LOAD_CONFIGURATION)
				m_MainScreen.m_LoadConfigAction.setEnableStatus(source, (bitsEnabled & MASK_MENU_LOADCONFIG));

			enableKeyboardCommands();			
		}
	}
	
	/**
	 * This method takes a EVENT_ value and enables the desired menu actions to
	 * the specified bitsEnabled value
	 * 
	 * @param event EVENT_ value to switch off of 
	 * @param enable Whether the action specified by the event should be enabled or disabled
	 */	
	public void enableByEvent(int event, boolean enable)
	{		
		// Enabling clears no bits, so it re-enables every action for that event's source.
		int bitsEnabled = 0xffff;	
		int enableSource = ENABLE_SOURCE_TREE;
				
		// EVENT_DEVICE_SELECTION and unknown events fall through to the tree source.
		// MONITOR_UPDATE and MONITOR_SYNC share one source, so a later call for either one
		// overwrites the bits the other set.
		switch (event)
		{
			case EVENT_DISCOVER:
			{
				enableSource = ENABLE_SOURCE_AUTO_DISCOVER;				
				break;
			}
			case EVENT_MONITOR_UPDATE:
			{			
				enableSource = ENABLE_SOURCE_UPDATE_MONITOR;
				break;
			}
			
			case EVENT_MONITOR_SYNC:
			{			
				enableSource = ENABLE_SOURCE_UPDATE_MONITOR;
				break;
			}		
			case EVENT_SCRIPT_CONFIG:
			{			
				enableSource = ENABLE_SOURCE_SCRIPT_FRAME;
				break;
			}
			case EVENT_SCRIPT_EXECUTE:
			{
				enableSource = ENABLE_SOURCE_SCRIPT_FRAME;
				break;
			}
			
			default:
				break;
		}
		
		//	If enabling, enable the desired action, disable nothing
		if (!enable)
		{
			// If disabling an event, disable the appropriate actions
			switch (event)
			{
				case EVENT_DISCOVER:
				{
					// This disables the following actions:					
					//   Discover, Rescan, Update Monitor, Remove, Add
					bitsEnabled &= ~MASK_MENU_AUTO_DISCOVER & ~MASK_MENU_RESCAN
									& ~MASK_MENU_UPDATE_MONITOR
									& ~MASK_MENU_REMOVE & ~MASK_MENU_ADD;
					break;
				}
				case EVENT_MONITOR_UPDATE:
				{
					// Disable monitor slider
					bitsEnabled &= ~MASK_MENU_UPDATE_MONITOR;
					enableSource = ENABLE_SOURCE_UPDATE_MONITOR;
					break;
				}
				
				case EVENT_MONITOR_SYNC:
				{
					// Disable monitor slider
					bitsEnabled &=
						~MASK_MENU_UPDATE_MONITOR & ~MASK_MENU_AUTO_DISCOVER &
						~MASK_MENU_RESCAN & ~MASK_MENU_REMOVE & ~MASK_MENU_ADD;
					break;
				}		
				case EVENT_SCRIPT_CONFIG:
				{			
					// Disable Load Configuration
					bitsEnabled &= ~MASK_MENU_LOADCONFIG;					
					break;
				}
				case EVENT_SCRIPT_EXECUTE:
				{
					// Disable Execute Script
					bitsEnabled &= ~MASK_MENU_EXECUTESCRIPT;
					break;
				}
				
				default:
					break;
			}
		
		}
		
		enableAction(enableSource, bitsEnabled);				
	}
	
	/**
	 * This method takes a particular domainNode and explicitly enables/disables
	 * the desired actions for that node. Mapping is defined in the code.
	 * 
	 * @param domainNode The node for whom the actions have to be enable
	 */		
	public void enableDeviceActions(DomainNode domainNode)
	{
		int bitsEnabled = 0xffff;
		
		if (domainNode == null)
			return;
		
		int nodeType = domainNode.getNodeType();		

		// Script actions stay only for node type 2, Manage and Edit Comment only for types 2 and
		// 4, Remove is cleared for types 0, 5, 6, 7 and 8, and Rescan stays only for type 1.
		if (nodeType != 2)
			bitsEnabled &= ~MASK_MENU_EXECUTESCRIPT & ~MASK_MENU_LOADCONFIG;
				
		if ((nodeType != 4) && (nodeType != 2))
			bitsEnabled &= ~MASK_MENU_MANAGE & ~MASK_MENU_EDIT_CMT; 
		
		if ((nodeType == 0) ||
			(nodeType == 7) ||
			(nodeType == 5) ||
			(nodeType == 6) ||
			(nodeType == 8))
			
			bitsEnabled &= ~MASK_MENU_REMOVE;
		
		// For nodes other than type 1, the script-frame source is recomputed from this node's open
		// frame. A script engine frame blocks Execute Script, any other frame blocks Load
		// Configuration, and no frame clears both blocks. For type 1 the script-frame source is
		// left as it was.
		if (nodeType != 1)
		{
			bitsEnabled &= ~MASK_MENU_RESCAN;
			ScriptEngineJFrame openFrame = (ScriptEngineJFrame)
				m_MainScreen.getDeviceModel().getOpenScriptEngineMap().get(domainNode);
			
			if (openFrame != null)
			{
				if (openFrame.isScriptEngineFrame())
					enableAction(ENABLE_SOURCE_SCRIPT_FRAME, ~MASK_MENU_EXECUTESCRIPT);
				else				
					enableAction(ENABLE_SOURCE_SCRIPT_FRAME, ~MASK_MENU_LOADCONFIG);
			}
			else
				enableAction(ENABLE_SOURCE_SCRIPT_FRAME, 0xffff);
		}
		
		enableAction(ENABLE_SOURCE_TREE, bitsEnabled);		
	}
	
	/**
	 * This method enables/disables the main toolbar actions. It does not regard any other actions.
	 * 
	 * @param enabled Sets enablement of these actions to this value.
	 */		
	public void enableGlobal(boolean enabled)
	{				
		// Disabling bypasses the per-source status. Enabling restores each action's overall
		// status, so it never turns on an action that some source has disabled. Only these six
		// toolbar actions are affected, and key bindings are not updated.
		if (!enabled)
		{
			m_MainScreen.m_AutoDiscoverAction.setEnabled(enabled);
			m_MainScreen.m_RescanAction.setEnabled(enabled);
			m_MainScreen.m_UpdateMonitorAction.setEnabled(enabled);
			m_MainScreen.m_AddAction.setEnabled(enabled);
			m_MainScreen.m_RemoveAction.setEnabled(enabled);
			m_MainScreen.m_ManageAction.setEnabled(enabled);			
		}
		else
		{
			// Main Toolbar Actions - We only turn ON ones which are already on
			m_MainScreen.m_AutoDiscoverAction.setEnabled(m_MainScreen.m_AutoDiscoverAction.getOverallEnableStatus());
			m_MainScreen.m_RescanAction.setEnabled(m_MainScreen.m_RescanAction.getOverallEnableStatus());
			m_MainScreen.m_UpdateMonitorAction.setEnabled(m_MainScreen.m_UpdateMonitorAction.getOverallEnableStatus());
			m_MainScreen.m_AddAction.setEnabled(m_MainScreen.m_AddAction.getOverallEnableStatus());
			m_MainScreen.m_RemoveAction.setEnabled(m_MainScreen.m_RemoveAction.getOverallEnableStatus());
			m_MainScreen.m_ManageAction.setEnabled(m_MainScreen.m_ManageAction.getOverallEnableStatus());
		}
		return;			
	}

	/**
	 * Insert and Delete are bound to Add and Remove only while those actions are enabled overall.
	 * The flags keep each binding from being registered or unregistered twice.
	 */
	void enableKeyboardCommands() {
		if (m_MainScreen.m_AddAction.getOverallEnableStatus())
		{
			if (!m_InsertKeyListenerRegistered)
			{				
				m_MainScreen.getRootPane().registerKeyboardAction(m_MainScreen.m_AddAction,
					KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0, false),JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);				
				m_InsertKeyListenerRegistered = true;
			}
		}
		else
		{			
			if (m_InsertKeyListenerRegistered)
			{
				m_MainScreen.getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0, false));
				m_InsertKeyListenerRegistered = false;
			}
		}

		if (m_MainScreen.m_RemoveAction.getOverallEnableStatus())
		{
			if (!m_DeleteKeyListenerRegistered)
			{					
				m_MainScreen.getRootPane().registerKeyboardAction(m_MainScreen.m_RemoveAction,
					KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false),JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);				
				m_DeleteKeyListenerRegistered = true;
			}
		}
		else
		{				
			if (m_DeleteKeyListenerRegistered)
			{
				m_MainScreen.getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false));
				m_DeleteKeyListenerRegistered = false;
			}
		}
	}	

	private void setViewMenuItemsEnabled(boolean enabled)
	{
		m_MainScreen.m_ByNameMenuItem.setEnabled(enabled);
		m_MainScreen.m_ByStatusMenuItem.setEnabled(enabled);
		m_MainScreen.m_ByServerMenuItem.setEnabled(enabled);
		m_MainScreen.m_ByCommentMenuItem.setEnabled(enabled);
	}			
}
