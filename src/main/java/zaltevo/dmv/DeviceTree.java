package zaltevo.dmv;

import zaltevo.dmv.internal.DomainNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * JTree for the device hierarchy. It keeps the device view's selected node and a stored path in
 * step with tree selection, mouse clicks and popup triggers.
 */
class DeviceTree extends JTree
{
	private DeviceView			m_DeviceView;
	private DeviceModel			m_DeviceModel;
	private ActionMap				m_ActionMap;
	private TreePath				m_StoredTreePath;
	private DeviceTreeCellRenderer m_TreeCellRenderer;

	// class DeviceTree constructor

	//-- DeviceTree ----------------------------------------------------------------------------------

  /**
	* Creates a <code>DeviceTree</code> with the given <code>TreeModel</code>.
	* <p>
	*
	* @param deviceView
	* @param deviceModel
	*/

	public DeviceTree (
		DeviceView	deviceView,
		DeviceModel	deviceModel,
		DefaultTreeModel tree_model,
		ActionMap	action_map)
	{
		super (tree_model);

		m_DeviceView = deviceView;
		m_DeviceModel = deviceModel;
		m_ActionMap = action_map;

		// With single-tree selection at most one path is selected, so each selection event
		// concerns one node.
		setSelectionModel (new DefaultTreeSelectionModel ());
		getSelectionModel ().setSelectionMode (DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);

		setBackground (UIManager.getColor ("window"));

		//-- Draw angled lines between the tree rows.
		putClientProperty ("JTree.lineStyle", "Angled");

		m_TreeCellRenderer = new DeviceTreeCellRenderer ();
		setCellRenderer (m_TreeCellRenderer);
		// Every row gets the renderer's tallest icon height plus spacing, so rows stay the same
		// height whatever icon a node shows.
		setRowHeight (m_TreeCellRenderer.getMaxRowHeight ());

		//-- Bind the numeric keypad plus/minus keys to expand/collapse the
		//	selected path.

		registerKeyboardAction (new ActionListener ()
		{
			public void actionPerformed (ActionEvent event)
			{
				expandPath (getSelectionPath ());
			} // actionPerformed
		}, KeyStroke.getKeyStroke (KeyEvent.VK_ADD, 0, false),
			WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		registerKeyboardAction (new ActionListener ()
		{
			public void actionPerformed (ActionEvent event)
			{
				collapsePath (getSelectionPath ());
			} // actionPerformed
		}, KeyStroke.getKeyStroke (KeyEvent.VK_SUBTRACT, 0, false),
			WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		//!!! Tree needs tooltips.

		ToolTipManager.sharedInstance ().registerComponent (this);

		//-- Listen for tree selection events.
		addTreeSelectionListener (new TreeSelectionListener ()
		{
			public void valueChanged (TreeSelectionEvent event)
			{
				handleTreeSelectionEvent (event);
			} // valueChanged
		});
	} // DeviceTree constructor

	// method loadClass

  /**
	* Loads a class by name; a missing class is rethrown as <code>NoClassDefFoundError</code>.
	*/

	static private Class loadClass (
		String  className)
	{
		Class	classObject;

		try
		{
			classObject = Class.forName (className);
		}
		catch (java.lang.ClassNotFoundException e)
		{
			// Rethrown as an unchecked error so callers need no catch. The original message is
			// kept.
			throw new java.lang.NoClassDefFoundError (e.getMessage ());
		}

		return classObject;
	} // method loadClass

	// static class references needed for lazy loading

	private static Class manageActionClass;

	// method dispose

  /**
	* Removes the key bindings registered by the constructor.
	*/

	public void dispose ()
	{
		// These keystrokes must match the constructor's exactly, or those bindings stay
		// registered.
		unregisterKeyboardAction (KeyStroke.getKeyStroke (KeyEvent.VK_ADD, 0, false));
		unregisterKeyboardAction (KeyStroke.getKeyStroke (KeyEvent.VK_SUBTRACT, 0, false));
	} // method dispose

  /**
	* Returns the current tree path.
	* 
	*/

	TreePath getStoredTreePath ()
	{
		// Null until a path is stored by a selection, a mouse action or setStoredTreePath.
		return m_StoredTreePath;
	} // method getStoredTreePath

  /**
	* Handle tree selection events that occur when the user moves around in the GUI.
	* These include up/down arrow keys and mouse clicks.
	*/

	private void handleTreeSelectionEvent (
		TreeSelectionEvent event)
	{
		//-- Indicate that the Tree view is the currently selected component.
		m_DeviceView.setSelectedComponent (this);

		//-- Get the changed path.
		TreePath tree_path = event.getPath ();

		if ((tree_path != null) && event.isAddedPath ())
		{
			m_StoredTreePath = tree_path;
			DeviceNode deviceNode = (DeviceNode) tree_path.getLastPathComponent ();

			//-- Get the object wrapped inside this deviceNode.
			DomainNode domain_node = deviceNode.getDomainNode ();

			//-- Enable/disable menu items appropriately.
			m_DeviceView.setMenuEnables (domain_node);

			//-- Rebuild the Device Table if the selected node changed.

			if (deviceNode != m_DeviceView.getSelectedNode ())
			{
				// The table is rebuilt only when the node differs from the view's selected node,
				// so reselecting the same node leaves it alone.
				m_DeviceView.setSelectedNode (this, deviceNode);
				m_DeviceModel.rebuildDeviceTable ();
			}//if

			//-- Update the popup menus.
			m_DeviceView.displayPopupMenus (false);
		}
		else
		{
			// For an event that removes a path, that same path is selected again.
			setSelectionPath (tree_path);
		}//else
	} // method handleTreeSelectionEvent

  /**
	* Hides or shows the highlight of the selected node.
	*<p>
	*
	* @param hideSelection Tells whether to hide the currently selected node's
	* <code>TreePath</code>.
	*/

	public void hideSelection (
		boolean hideSelection)
	{
		m_TreeCellRenderer.hideSelection (hideSelection);
	} // method hideSelection

  /**
	* Processes a mouse event. A popup trigger selects the node under the mouse and
	* shows the popup menu; a double click on a manageable node runs the manage action.
	*/

	protected void processMouseEvent (
		MouseEvent  event)
	{
		// A popup trigger bypasses JTree's own mouse handling entirely. Whether press or release
		// is the trigger depends on the platform.
		if (event.isPopupTrigger ())
		{
			requestFocus ();

			setSelectedDeviceNode (event);
			m_DeviceView.showPopupMenu (m_DeviceView.getSelectedNode (), this, event);
		}
		else
		{
			// Non-popup events reach JTree first, so its own selection handling runs before the
			// double-click check.
			super.processMouseEvent (event);
			switch (event.getID ())
			{
				case MouseEvent.MOUSE_CLICKED:
				{
					if (event.getClickCount () == 2)
					{
						TreePath tree_path = getPathForLocation (event.getX (), event.getY ());

						if (tree_path != null)
						{
							//-- Get the object wrapped inside this deviceNode.
							DomainNode domain_node = ((DeviceNode) tree_path.getLastPathComponent ()).getDomainNode ();

							if (domain_node != null)
							{
								if (domain_node.isManageable ())
								{
									// The clicked node is made the selected node before the manage
									// action runs.
									setSelectedDeviceNode (event);

									// ManageAction's class is loaded on first use and cached in
									// manageActionClass. It is the key used to fetch the action
									// from the action map.
									m_ActionMap.get (manageActionClass != null ? manageActionClass : (manageActionClass = loadClass ("zaltevo.dmv.ManageAction"))).actionPerformed (new ActionEvent (this, ActionEvent.ACTION_PERFORMED, ""));
								}//if
							}//if
						}//if
					}//if

					break;
				}
			}//switch
		}//else
	} // method processMouseEvent

  /**
	* Sets the selected node of the tree.
	*/

	void setSelectedDeviceNode (
		MouseEvent  event)
	{
		TreePath tree_path = getPathForLocation (event.getX (), event.getY ());

		// A click over no row leaves the selection and the stored path unchanged.
		if (tree_path == null)
		{
			return;
		}//if

		//-- Store the path under the mouse.

		m_StoredTreePath = tree_path;

		//!!! Try setting the selected path on the JTree.

		setSelectionPath (tree_path);

		//-- Get the object wrapped inside this deviceNode.
		DeviceNode tree_node = (DeviceNode) tree_path.getLastPathComponent ();

		m_DeviceView.setSelectedNode (this, tree_node);
	} // method setSelectedDeviceNode

  /**
	* Sets the path identified to be the current selection and makes its node
	* the selected node of the view.
	*
	* @param treePath The selection path.
	*/

	public void setSelectionPath (
		TreePath treePath)
	{
		// When the selection changes, the superclass notifies listeners synchronously. So
		// handleTreeSelectionEvent, which may rebuild the device table, runs before the line
		// below.
		super.setSelectionPath (treePath);

		//-- Get the object wrapped inside this node.
		DeviceNode tree_node = (DeviceNode) treePath.getLastPathComponent ();

		m_DeviceView.setSelectedNode (this, tree_node);
	} // method setSelectionPath

  /**
	* Set the stored tree path.
	*<p>
	*
	* @param storedTreePath The selected path to be stored.
	*/

	void setStoredTreePath (
		TreePath storedTreePath)
	{
		m_StoredTreePath = storedTreePath;
	} // method setStoredTreePath

	// method showTreeViewPopup

	private void showTreeViewPopup (
		MouseEvent  event)
	{
		//-- Set the Node (does the GUI update + statewide selected node change).

		setSelectedDeviceNode (event);

		//-- Popup the menu.

		m_DeviceView.showPopupMenu (m_DeviceView.getSelectedNode (), this, event);
	} // method showTreeViewPopup

} // class DeviceTree
