/*
 * Handles the remove command for the node selected in the device view. Some node types are refused
 * outright, and removal is blocked while the model reports open management applications or script
 * engines for the node. Otherwise the user confirms with a message chosen by node type, and the
 * node is removed through the device model using the tree or table model that matches the focused
 * component, followed by a status message. The two inform helpers join the affected node names
 * into one dialog text, then call invokeManagementApp on each node or bring each script engine
 * frame to the front.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.NodeProviderException;
import zaltevo.dmv.scriptframe.ScriptEngineJFrame;
import zaltevo.dmv.util.MessageBox;
import zaltevo.trace.Trace;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.Action;

/**
 * Removes the selected node from the Device Manager Vision after the user
 * confirms. Removal is refused while management applications or script
 * engines are open for the affected devices.
 */
class RemoveAction extends AbstractMultipleEnableAction 
{
	private MainView m_MainView;
	private DeviceModel m_DeviceModel;
	/**
	 * Keyed by DomainNode; values are cast to ScriptEngineJFrame when open script engines are
	 * reported.
	 */
	private HashMap m_ScriptEngineMap;

	/** 
	 * Constructs a remove action using a <code>MainView</code>, a 
	 * <code>DeviceModel</code> and the script engine map.
	 *
	 * @param mainView the main screen
	 * @param deviceModel the abstracted view of domain data
	 * @param scriptEngineMap the mapping of the array nodes to the script engine frames
	 */
	RemoveAction( MainView mainView, DeviceModel deviceModel, HashMap scriptEngineMap )
	{
		super( SalsaResource.getString( "MENU_ITEM_REMOVE" ), SalsaResource.getIcon( mainView.getClass(), "ICON_TOOLBAR_REMOVE" ) );
		putValue( Action.SHORT_DESCRIPTION, SalsaResource.getString( "TOOL_TIP_REMOVE" ) );
		m_MainView = mainView;
		m_DeviceModel = deviceModel;
		m_ScriptEngineMap = scriptEngineMap;
	}

	/** 
	 * Removes the selected node once the user has confirmed the removal
	 * 
	 * @param e the <code>ActionEvent</code> that originated this event
	 */
	public void actionPerformed( ActionEvent e )
	{
		MessageBox messageBox = null;
		ArrayList invokedAMWs;
		// The null check below must run before any getType call on this node.
		DeviceNode deviceNode = m_MainView.getDeviceView().getSelectedNode();
		DeviceView deviceView = m_MainView.getDeviceView();
		String message = null;

		// An empty selection and node types 0, 5, 6, 7 and 8 end the action silently, with no
		// dialog shown.
		if ( deviceNode == null || deviceNode.getType() == 0 || deviceNode.getType() == 5 
		  || deviceNode.getType() == 6 || deviceNode.getType() == 7
		  || deviceNode.getType() == 8 )
		{
			// These node types cannot be removed
			return;
		}
		
		// Open management applications are checked before script engines, so when both are open
		// only the management application dialog appears and removal stops.
		invokedAMWs = m_DeviceModel.getOpenManagementAppList( deviceNode );
		if ( invokedAMWs != null && invokedAMWs.size() > 0)
		{
			informUserOfOpenAMWs( invokedAMWs, deviceNode );
			return;
		}
		
		invokedAMWs = m_DeviceModel.getOpenScriptEngineList( deviceNode );
		if ( invokedAMWs != null && invokedAMWs.size() > 0)
		{
			informUserOfOpenScriptEngines ( invokedAMWs, deviceNode );
			return;
		}

		// For type 2 the text depends on the parent: under a type 0 or 5 parent the one-argument
		// direct text is used, otherwise the host text also names the parent's domain node.
		if ( deviceNode.getType() == 2 )
		{
			DeviceNode hostNode = (DeviceNode) deviceNode.getParent();
			if (hostNode.getType() == 0  || hostNode.getType() == 5)
			{
				message = MessageFormat.format( SalsaResource.getString( "MESSAGE_REMOVE_CONFIRM_ARRAY_DIRECT" ), new Object[] { deviceNode.getDisplayName() } );
		    }
			else
			{
				message = MessageFormat.format( SalsaResource.getString( "MESSAGE_REMOVE_CONFIRM_ARRAY_HOST" ), new Object[] { deviceNode.getDisplayName(), hostNode.getDomainNode().getName() } );
			}
		}
		else if ( deviceNode.getType() == 9 )
		{
			message = MessageFormat.format( SalsaResource.getString( "MESSAGE_REMOVE_CONFIRM_SERVER" ), new Object[] { deviceNode.getDisplayName() } );
		}
		else if ( deviceNode.getType() == 4 )
		{
			message = MessageFormat.format( SalsaResource.getString( "MESSAGE_REMOVE_CONFIRM_ARRAY_DIRECT" ), new Object[] { deviceNode.getDisplayName() } );
		}
		else if (deviceNode.getType() == 3)
		{
			message = MessageFormat.format( SalsaResource.getString( "MESSAGE_REMOVE_CONFIRM_UNIDENTIFIED" ), new Object[] { deviceNode.getDisplayName() } );
		}
		else
		{
			message = MessageFormat.format( SalsaResource.getString( "MESSAGE_REMOVE_CONFIRM_SERVER" ), new Object[] { deviceNode.getDisplayName() } );
		}

		messageBox = new MessageBox( m_MainView.getContainingWindow(), SalsaResource.getString( "TITLE_REMOVE_CONFIRM" ),  message, SalsaResource.getIcon( getClass(), "ICON_REMOVE_CONFIRM" ), 9, 12, true );
		messageBox.setVisible( true );

		// Only response 15 goes on to remove; any other response leaves the node in place.
		if ( messageBox.getResponse() ==  15 )
		{
			// Type and name are read before removeNode so the status text below uses values taken
			// before the node leaves the model.
			int nodeType = deviceNode.getType();
			String   nodeName = ( ( DomainNode) deviceNode.getDomainNode() ).getName();
			Object model = null;

			// The model follows the focused component: the tree model for the tree, the table
			// model for the table; with neither, model stays null and only a trace line is written
			// before removeNode is called.
			if ( deviceView.getSelectedComponent().equals( deviceView.getDeviceTree() ) )
			{
				model = m_DeviceModel.getDeviceTreeModel();
			}
			else if ( deviceView.getSelectedComponent().equals( deviceView.getDeviceTable() ) )
			{
				model = m_DeviceModel.getDeviceTableModel();
			}
			else
			{
				if ( Trace.isTracing( 36 ) )
				{
					Trace.println( 36, "Attempted to remove a node without having the tree or table selected." );
				}
			}

			m_DeviceModel.removeNode( model, deviceNode );

			// Status text is set only for types 1, 2, 4 and 9; types 2 and 4 share one format, and
			// type 3 gets none.
			if ( nodeType == 1 )
			{
				m_MainView.getProgressLabel().setMessage( MessageFormat.format( SalsaResource.getString( "GUI_DISCOVERY_REMOVED_SERVER_AND_ARRAYS" ), new Object[] { nodeName } ) );
			}
			else if ( nodeType == 2 )
			{
				m_MainView.getProgressLabel().setMessage( MessageFormat.format( SalsaResource.getString( "GUI_DISCOVERY_REMOVED_DEVICE_FMT" ), new Object[] { nodeName } ) );
			}
			else if ( nodeType == 4 )
			{
				m_MainView.getProgressLabel().setMessage( MessageFormat.format( SalsaResource.getString( "GUI_DISCOVERY_REMOVED_DEVICE_FMT" ), new Object[] { nodeName } ) );
			}
			else if ( nodeType == 9 )
			{
				m_MainView.getProgressLabel().setMessage( MessageFormat.format( SalsaResource.getString( "GUI_DISCOVERY_REMOVED_CLUSTER_AND_CSD" ), new Object[] { nodeName } ) );
			}
		}
	}

	/**
	 * Builds the warning from a prefix chosen by node type, the joined names and a suffix, shows
	 * it, then calls invokeManagementApp on each node in list order. Callers pass a non-empty
	 * list, so lastIndex is at least 0. Three names A, B, C give lastIndex 2 and the text A,
	 * separator, B, conjunction, C; two names give A, conjunction, B; one name gives just A.
	 */
	private void informUserOfOpenAMWs( ArrayList domainNodeList, DeviceNode deviceNode )
	{
		StringBuffer strBuffer = new StringBuffer();
		int i;
		int lastIndex;

		// Type 1 nodes get an extra leading sentence, followed by one of the two prefixes below.
		if ( deviceNode.getType() == 1)
		{
			strBuffer.append( SalsaResource.getString( "MESSAGE_CLOSE_SAM_BEFORE_HOST_REMOVAL" ) );
		}

		if ( deviceNode.getType() == 4 )
		{
		    strBuffer.append( SalsaResource.getString( "MESSAGE_CLOSE_DMW_PREPEND" ) );
		}
		else
		{
			strBuffer.append( SalsaResource.getString( "MESSAGE_CLOSE_SAM_FOR_DEVICES_PREPEND" ) );
		}

		//  all names but the last, separated
		lastIndex = ( domainNodeList.size() - 1 );
		for ( i=0; i<lastIndex; i++)
		{
			if ( i > 0 && lastIndex > 1)
			{
			    strBuffer.append( SalsaResource.getString( "MESSAGE_CLOSE_SAM_FOR_DEVICES_SEPARATOR" ) );
			}
			strBuffer.append( ((DomainNode) domainNodeList.get( i ) ).getName() );
		}
		//  the last name, joined by the conjunction
		if ( lastIndex > 0 )
		{
		    strBuffer.append( SalsaResource.getString( "MESSAGE_CLOSE_SAM_FOR_DEVICES_CONJUNCTION" ) );
		}
		strBuffer.append( ( (DomainNode ) domainNodeList.get( lastIndex ) ).getName() );

		strBuffer.append( SalsaResource.getString( "MESSAGE_CLOSE_SAM_FOR_DEVICES_APPEND") );

		MessageBox messageBox = new MessageBox( m_MainView.getContainingWindow(), SalsaResource.getString( "TITLE_HOST_REMOVAL_SAM_OPEN_ERROR" ), strBuffer.toString(), 3, 6, 11, true );

		messageBox.setVisible( true );

		try
		{
			// The first NodeProviderException ends the loop and is swallowed, so nodes after it in
			// the list are not invoked.
			for ( i = 0; i < domainNodeList.size(); i++ )
			{
				( (DomainNode) domainNodeList.get( i ) ).invokeManagementApp();
			}
		}
		catch ( NodeProviderException npe )
		{
			// ignored
		}
	}

	/**
	 * Joins names the same way as informUserOfOpenAMWs but with the script engine texts and a
	 * single prefix; after the dialog, each listed node's frame is looked up in m_ScriptEngineMap
	 * and brought to the front.
	 */
	private void informUserOfOpenScriptEngines( ArrayList invokedAMWs, DeviceNode deviceNode )
	{
		StringBuffer strBuffer = new StringBuffer();
		int i;
		int lastIndex;

		if ( deviceNode.getType() == 1)
		{
			strBuffer.append( SalsaResource.getString( "MESSAGE_CLOSE_SCRIPT_ENGINE_BEFORE_HOST_REMOVAL" ) );
		}

		strBuffer.append( SalsaResource.getString( "MESSAGE_CLOSE_SCRIPT_ENGINE_FOR_DEVICES_PREPEND" ) );

		//  all names but the last, separated
		lastIndex = ( invokedAMWs.size() - 1 );
		for ( i=0; i<lastIndex; i++)
		{
			if ( i > 0 && lastIndex > 1)
			{
			    strBuffer.append( SalsaResource.getString( "MESSAGE_CLOSE_SCRIPT_ENGINE_FOR_DEVICES_SEPARATOR" ) );
			}
			strBuffer.append( ((DomainNode) invokedAMWs.get( i ) ).getName() );
		}
		//  the last name, joined by the conjunction
		if ( lastIndex > 0 )
		{
		    strBuffer.append( SalsaResource.getString( "MESSAGE_CLOSE_SCRIPT_ENGINE_FOR_DEVICES_CONJUNCTION" ) );
		}
		strBuffer.append( ( (DomainNode ) invokedAMWs.get( lastIndex ) ).getName() );

		strBuffer.append( SalsaResource.getString( "MESSAGE_CLOSE_SCRIPT_ENGINE_FOR_DEVICES_APPEND") );

		MessageBox messageBox = new MessageBox( m_MainView.getContainingWindow(), SalsaResource.getString( "TITLE_HOST_REMOVAL_SCRIPT_ENGINE_OPEN_ERROR" ), strBuffer.toString(), 3, 6, 11, true );

		messageBox.setVisible( true );
		
		for ( i = 0; i < invokedAMWs.size(); i++ )
		{
			// Each list entry is used directly as the map key, since the map is keyed by
			// DomainNode.
			ScriptEngineJFrame frame = (ScriptEngineJFrame) m_ScriptEngineMap.get( ( (DomainNode) invokedAMWs.get( i ) ) );
			frame.toFront();
		}
	}
}
