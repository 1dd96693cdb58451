/*
 * Connects a device tree and a device table that share one DeviceModel. It builds right-click
 * popup menus from Swing actions looked up in the ActionMap by Class key, and tracks which
 * component counts as selected and which DeviceNode was last selected in each. When focus moves
 * between tree and table, the focus adapter saves the selection of the component losing focus and
 * restores the selection of the one gaining it. The storage-domain and cluster menus exist only
 * when the feature option is 1, and every use of them checks that option first.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.util.FeatureOption;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

class DeviceView
{
  /**
   * Each popup menu is built once in the constructor and reused on every right-click.
   */
  private   JPopupMenu          m_StorageArrayPopupMenu;
  /**
   * Stays null unless the feature option is 1 at construction, like the cluster and direct-managed
   * storage domain menus.
   */
  private   JPopupMenu          m_SDPopupMenu;
  private   JPopupMenu          m_ServerPopupMenu;
  private   JPopupMenu          m_RootPopupMenu;
  private   JPopupMenu          m_UnidentDevPopupMenu;
  private   JPopupMenu          m_ClusterPopupMenu;
  private   JPopupMenu          m_DirectManagedSAPopupMenu;
  private   JPopupMenu          m_DirectManagedSDPopupMenu;
  private   JPopupMenu          m_HostManagedSAPopupMenu;

  private   DeviceTree          m_DeviceTree;
  private   DeviceTable         m_DeviceTable;
  private   DeviceModel         m_DeviceModel;
  private   ActionMap           m_ActionMap;
  private   EnableHandler       m_EnableHandler;

  private   MainView            m_MainView;

  /**
   * Maps the tree or the table to the DeviceNode last selected in it, so each keeps its own
   * selection.
   */
  private   HashMap             m_SelectedNodeMapping;
  /**
   * The component whose entry in the mapping getSelectedNode() returns; null until focus or
   * setSelectedComponent sets it.
   */
  private   JComponent          m_SelectedComponent;

  ////////////////////////////////////////////////////////////////
  //                    Class Constructor                       //
  ////////////////////////////////////////////////////////////////
  //
  // This class is the interface for all communication with the
  // tree and table in the managed device view.
  //
  // The Device View acts as the "glue" between the Device Model,
  // Device Tree, and Device Table.
  //

  DeviceView(MainView mainView, DeviceModel deviceModel,
             ActionMap actionMap, EnableHandler enableHandler)
  {
    m_MainView    = mainView;
    m_DeviceModel = deviceModel;
    m_ActionMap   = actionMap;
    m_EnableHandler = enableHandler;

    // Registers this view with the model before the tree and table are built from it.
    m_DeviceModel.setView(this);
    //
    // Create the tree and the table
    //
    m_DeviceTree  = new DeviceTree  ( this, m_DeviceModel
                                    , m_DeviceModel.getDeviceTreeModel()
                                    , actionMap
                                    );

    m_DeviceTable = new DeviceTable ( this, m_DeviceModel
                                    , actionMap
                                    );

    // Must exist before any setSelectedNode call, since that call writes into it.
    m_SelectedNodeMapping = new HashMap();

    //
    // Create the popup menus
    //
    m_StorageArrayPopupMenu = constructStorageArrayPopupMenu();
    m_ServerPopupMenu       = constructServerPopupMenu();
    m_RootPopupMenu         = constructRootPopupMenu();
    m_UnidentDevPopupMenu   = constructUnidentDevPopupMenu();
    // The two organizer menus share one layout but are separate instances, because a Swing menu
    // can only be shown in one place at a time.
    m_DirectManagedSAPopupMenu = constructOrganizerNodePopupMenu();
    m_HostManagedSAPopupMenu = constructOrganizerNodePopupMenu();

    if ( FeatureOption.getFeatureOption() == 1 ) {
    	m_DirectManagedSDPopupMenu = constructOrganizerNodePopupMenu();
    	m_SDPopupMenu       = constructSDPopupMenu();
    	m_ClusterPopupMenu  = constructClusterPopupMenu();
    }
    //
    // Set tree and table as each others next traversable object
    //

    m_DeviceTree.setNextFocusableComponent(m_DeviceTable);
    m_DeviceTable.setNextFocusableComponent(m_DeviceTree);

    //
    // Add focus listeners
    //

    m_DeviceTree.addFocusListener        ( new ViewFocusAdapter(this) );
    m_DeviceTable.addFocusListener       ( new ViewFocusAdapter(this) );

  }

  /**
   * Shows the busy window when state is true and hides it when false.
   */
  void block(boolean state)
  {
    m_MainView.displayBusyWindow(state);
  }

  /**
   * Class keys for the action map, filled lazily on first use and then shared by every DeviceView
   * instance.
   */
  static Class manageActionClass, executeScriptActionClass, loadConfigActionClass, 
            removeActionClass, alertDestActionClass, commentActionClass, 
            rescanActionClass, autoDiscoverActionClass, addActionClass, 
            alertGlobalsActionClass, partiallyManagedActionClass;

  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the lazy
   * lookups can be written inline.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  private JPopupMenu constructClusterPopupMenu()
  {

    JPopupMenu popupMenu = new JPopupMenu();
    // Loads the class on the first call and reuses the cached key afterwards; setIcon(null)
    // removes the action's icon from the new menu item only.
    popupMenu.add(m_ActionMap.get(addActionClass != null ? addActionClass : (addActionClass = classForName("zaltevo.dmv.AddAction")))).setIcon(null);
    popupMenu.add( new JPopupMenu.Separator() );
    popupMenu.add(m_ActionMap.get(removeActionClass != null ? removeActionClass : (removeActionClass = classForName("zaltevo.dmv.RemoveAction")))).setIcon(null);
    popupMenu.add( new JPopupMenu.Separator() );
    // No setIcon call here, so this item keeps whatever icon the action has.
    popupMenu.add(m_ActionMap.get(alertDestActionClass != null ? alertDestActionClass : (alertDestActionClass = classForName("zaltevo.dmv.AlertDestAction"))));
    return popupMenu;

  }

  ////////////////////////////////////////////
  // constructOrganizerNodePopupMenu
  //
  // This popup menu will be displayed when
  // an organizer node is selected.
  //
  private JPopupMenu constructOrganizerNodePopupMenu()
  {
    JPopupMenu popupMenu = new JPopupMenu();

   	// Uses the same add-then-strip-icon pattern as the other menus, so all items line up as text
   	// only.
   	popupMenu.add(m_ActionMap.get(addActionClass != null ? addActionClass : (addActionClass = classForName("zaltevo.dmv.AddAction")))).setIcon(null);
	popupMenu.add(m_ActionMap.get(autoDiscoverActionClass != null ? autoDiscoverActionClass : (autoDiscoverActionClass = 
			classForName("zaltevo.dmv.AutoDiscoverAction")))).setIcon(null);
    popupMenu.add( new JPopupMenu.Separator() );
    popupMenu.add(m_ActionMap.get(alertDestActionClass != null ? alertDestActionClass : (alertDestActionClass = classForName("zaltevo.dmv.AlertDestAction")))).setIcon(null);
    return popupMenu;

  }

  ////////////////////////////////////////////
  // constructRootPopupMenu
  //
  // This popup menu will be displayed when
  // the root node is selected.
  //
  private JPopupMenu constructRootPopupMenu()
  {
    JPopupMenu popupMenu = new JPopupMenu();

	// The root menu starts with auto-discovery, then add, then the global and per-destination
	// alert settings.
	popupMenu.add(m_ActionMap.get(autoDiscoverActionClass != null ? autoDiscoverActionClass : (autoDiscoverActionClass = classForName("zaltevo.dmv.AutoDiscoverAction")))).setIcon(null);
    popupMenu.add( new JPopupMenu.Separator() );
    popupMenu.add(m_ActionMap.get(addActionClass != null ? addActionClass : (addActionClass = classForName("zaltevo.dmv.AddAction")))).setIcon(null);
    popupMenu.add( new JPopupMenu.Separator() );
    popupMenu.add(m_ActionMap.get(alertGlobalsActionClass != null ? alertGlobalsActionClass : (alertGlobalsActionClass = classForName("zaltevo.dmv.AlertGlobalsAction"))))
                                .setIcon(null);
    popupMenu.add(m_ActionMap.get(alertDestActionClass != null ? alertDestActionClass : (alertDestActionClass = classForName("zaltevo.dmv.AlertDestAction")))).setIcon(null);
    return popupMenu;

  }

  ////////////////////////////////////////////
  // constructSDPopupMenu
  //
  // This popup menu will be displayed when
  // a Storage Domain child node is selected.
  //
  private JPopupMenu constructSDPopupMenu()
  {
    JPopupMenu popupMenu = new JPopupMenu();

  	// A storage domain menu offers manage, remove, alert destinations and comment, with separators
  	// between groups.
  	popupMenu.add(m_ActionMap.get(manageActionClass != null ? manageActionClass : (manageActionClass = classForName("zaltevo.dmv.ManageAction")))).setIcon(null);

    popupMenu.add( new JPopupMenu.Separator() );

    popupMenu.add(m_ActionMap.get(removeActionClass != null ? removeActionClass : (removeActionClass = classForName("zaltevo.dmv.RemoveAction")))).setIcon(null);

    popupMenu.add( new JPopupMenu.Separator() );

    popupMenu.add(m_ActionMap.get(alertDestActionClass != null ? alertDestActionClass : (alertDestActionClass = classForName("zaltevo.dmv.AlertDestAction")))).setIcon(null);

    popupMenu.add( new JPopupMenu.Separator() );

    popupMenu.add(m_ActionMap.get(commentActionClass != null ? commentActionClass : (commentActionClass = classForName("zaltevo.dmv.CommentAction"))));

    return popupMenu;
  }

    ////////////////////////////////////////////
    // constructServerPopupMenu
    //
    // This popup menu will be displayed when
    // a server child node is selected.
    //
    private JPopupMenu constructServerPopupMenu()
    {
    //
    // Dump out the correct menu
    //
    JPopupMenu popupMenu = new JPopupMenu();

	// A server menu offers rescan, remove and alert destinations.
	popupMenu.add(m_ActionMap.get(rescanActionClass != null ? rescanActionClass : (rescanActionClass = classForName("zaltevo.dmv.RescanAction")))).setIcon(null);

    popupMenu.add( new JPopupMenu.Separator() );
    popupMenu.add(m_ActionMap.get(removeActionClass != null ? removeActionClass : (removeActionClass = classForName("zaltevo.dmv.RemoveAction")))).setIcon(null);
    popupMenu.add( new JPopupMenu.Separator() );
    popupMenu.add(m_ActionMap.get(alertDestActionClass != null ? alertDestActionClass : (alertDestActionClass = classForName("zaltevo.dmv.AlertDestAction")))).setIcon(null);

    return popupMenu;

    }

  ////////////////////////////////////////////
  // constructStorageArrayPopupMenu
  //
  // This popup menu will be displayed when
  // a storage array child node is selected.
  //

  private JPopupMenu constructStorageArrayPopupMenu()
  {
    //
    // Dump out the correct menu
    //
    JPopupMenu popupMenu = new JPopupMenu();

    // This is the richest menu: manage, then script and configuration items, then remove, alerts
    // and comment.
    popupMenu.add(m_ActionMap.get(manageActionClass != null ? manageActionClass : (manageActionClass = classForName("zaltevo.dmv.ManageAction")))).setIcon(null);

    popupMenu.add( new JPopupMenu.Separator() );

    popupMenu.add(m_ActionMap.get(executeScriptActionClass != null ? executeScriptActionClass : (executeScriptActionClass = classForName("zaltevo.dmv.ExecuteScriptAction"))));

    // The load-configuration item is added only when the resource string equals "true", ignoring
    // case; any other value leaves it out.
    if ( SalsaResource.getString("ENABLE_LOAD_CONFIGURATION").equalsIgnoreCase("true")) {
      popupMenu.add(m_ActionMap.get(loadConfigActionClass != null ? loadConfigActionClass : (loadConfigActionClass = classForName("zaltevo.dmv.LoadConfigAction"))));
    }

    popupMenu.add( new JPopupMenu.Separator() );

    popupMenu.add(m_ActionMap.get(removeActionClass != null ? removeActionClass : (removeActionClass = classForName("zaltevo.dmv.RemoveAction")))).setIcon(null);

    popupMenu.add( new JPopupMenu.Separator() );

    popupMenu.add(m_ActionMap.get(alertDestActionClass != null ? alertDestActionClass : (alertDestActionClass = classForName("zaltevo.dmv.AlertDestAction")))).setIcon(null);

    popupMenu.add( new JPopupMenu.Separator() );

    popupMenu.add(m_ActionMap.get(commentActionClass != null ? commentActionClass : (commentActionClass = classForName("zaltevo.dmv.CommentAction"))));

    return popupMenu;

  }

    ////////////////////////////////////////////
    // constructUnidentDevPopupMenu
    //
    // This popup menu is displayed when an
    // unidentified device is selected.
    //



    private JPopupMenu constructUnidentDevPopupMenu()
    {
        //
        // Dump out the correct menu
        //
        JPopupMenu popupMenu = new JPopupMenu();



        // An unidentified device can only be removed.
        popupMenu.add(m_ActionMap.get(removeActionClass != null ? removeActionClass : (removeActionClass = classForName("zaltevo.dmv.RemoveAction")))).setIcon(null);
        
        return popupMenu;

    }

  ////////////////////////////////////////
  // determineTablePopupMenuDisplay
  //
  // Since it is possible for a domain item to be displayed
  // when no storage arrays are attached to it, there
  // must be a quick and dirty method for determining
  // whether or not the popup menu should be displayed
  // or not.  Hence, the table model is checked for validity.
  //

  void determineTablePopupMenuDisplay(DeviceTableModel devTabModel)
  {
    //
    // If the table is empty there is no point in popping up a menu.
    //
    if ( m_DeviceModel.getDeviceTableModel().getRowCount() == 0 )
    {
      // With an empty table there is nothing to act on, so focus goes back to the tree, open
      // popups close and the view menu items are disabled; with rows present the items are
      // re-enabled.
      getDeviceTree().requestFocus();
      // Turn off any old popups that may be displayed
      m_MainView.setPopupMenusVisible(false);
      m_MainView.setViewMenuItemsEnabled(false);
      return;
    }
    m_MainView.setViewMenuItemsEnabled(true);
  }

  ///////////////////////////////////////
  // displayPopupMenu
  //
  // An easy way to turn off the popups
  //

  void displayPopupMenus(boolean flag)
  {
      // Hides or shows each menu that is always built; the feature-gated menus are touched only
      // when the option is 1, so their null fields are never dereferenced.
      m_ServerPopupMenu.setVisible(flag);
      m_StorageArrayPopupMenu.setVisible(flag);
      m_RootPopupMenu.setVisible(flag);
      m_UnidentDevPopupMenu.setVisible(flag);
      m_DirectManagedSAPopupMenu.setVisible(flag);
      m_HostManagedSAPopupMenu.setVisible(flag);
      if ( FeatureOption.getFeatureOption() == 1 ) {
    	m_DirectManagedSDPopupMenu.setVisible(flag);
      	m_SDPopupMenu.setVisible(false);
      }
  }

  ////////////////////////////////////////
  // getDeviceTable
  //

  public DeviceTable getDeviceTable()
  {
    return m_DeviceTable;
  }

  ////////////////////////////////////////
  // getDeviceTree
  //

  public DeviceTree getDeviceTree()
  {
    return m_DeviceTree;
  }

  ////////////////////////////////////////
  // getSelectedComponent
  //

  public JComponent getSelectedComponent()
  {
    return m_SelectedComponent;
  }

  ///////////////////////////////////////
  // getSelectedNode
  //
  // Returns the selected node.
  //

  public DeviceNode getSelectedNode()
  {
    // Returns null when no component is selected yet or nothing has been recorded for it.
    return (DeviceNode) m_SelectedNodeMapping.get(m_SelectedComponent);
  }

  ///////////////////////////////////////
  // getSelectedNode
  //
  // Returns the selected node.
  //

  public DeviceNode getSelectedNode(JComponent obj)
  {
    // Looks up the node for the given component rather than for the currently selected one.
    return (DeviceNode) m_SelectedNodeMapping.get(obj);
  }

  ///////////////////////////////////////////
  // resetSelectionIfNull()
  //
  public void resetSelectionIfNull()
  {
    JTree tree = getDeviceTree();
    // If the tree has no selection, the root is recorded as the tree's node and row 0 is selected,
    // so getSelectedNode never falls back to a stale entry for the tree.
    if ( tree.getSelectionPath() == null )
    {
      setSelectedNode( tree, (DeviceNode) m_DeviceModel.getDeviceTreeModel().getRoot() );
      tree.setSelectionRow(0);
    }
  }

  void setEnableStatusPartiallyManagedItem(){

	  boolean hasIncompletePaths = m_DeviceModel.hasIncompletePaths();

	  // The partially managed action is enabled only while the model reports incomplete paths, and
	  // disabled otherwise.
	  m_ActionMap.get(partiallyManagedActionClass != null ? partiallyManagedActionClass : (partiallyManagedActionClass = classForName("zaltevo.dmv.PartiallyManagedAction"))).setEnabled(hasIncompletePaths);
  }

  void setMenuEnables(DomainNode domainNode)
  {
    // Hands off to the EnableHandler, which decides which device actions apply to this domain
    // node.
    m_EnableHandler.enableDeviceActions(domainNode);
  }

  ///////////////////////////////////////
  // setSelectedComponent
  //


  public void setSelectedComponent(JComponent component)
  {
    m_SelectedComponent = component;
  }

  public void setSelectedNode(JComponent component, DeviceNode node)
  {
    // Always records the node, even for a component that does not currently count as selected.
    m_SelectedNodeMapping.put(component,node);
    //
    // The selected node will take care of enabling
    //
    if ( component.equals(m_SelectedComponent) )
    {
      setMenuEnables(node.getDomainNode());
    }
  }

  ///////////////////////////////////////
  // showPopupMenu
  //
  // This method determines what popup menu to display
  // based on what type of node is currently displayed.
  //

  public void showPopupMenu( DeviceNode node, JComponent source, MouseEvent mouseEvent )
  {

    // Node type codes choose the menu; the menu opens at the mouse position relative to the source
    // component.
    switch (node.getType())
    {
      case 0: // root
        m_RootPopupMenu.show(source, mouseEvent.getX(), mouseEvent.getY());
        break;
      case 1: // server
        m_ServerPopupMenu.show(source, mouseEvent.getX(), mouseEvent.getY());
        break;
      case 2: // storage array
        // Storage array items depend on the array's state, so enables are refreshed before the
        // menu appears.
        setMenuEnables(node.getDomainNode());
        m_StorageArrayPopupMenu.show(source, mouseEvent.getX(), mouseEvent.getY());
        break;
      case 3: // unidentified device
        m_UnidentDevPopupMenu.show(source, mouseEvent.getX(), mouseEvent.getY());
        break;
      case 4: // storage domain
        // When the feature option is not 1 this menu does not exist, so a right-click on a storage
        // domain shows nothing.
        if ( FeatureOption.getFeatureOption() == 1 ) {
        	setMenuEnables(node.getDomainNode());
        	m_SDPopupMenu.show(source, mouseEvent.getX(), mouseEvent.getY());
        }
        break;
	  case 5: // direct managed storage arrays
		m_DirectManagedSAPopupMenu.show(source, mouseEvent.getX(), mouseEvent.getY());
		break;
	  case 6: // host managed storage arrays
		m_HostManagedSAPopupMenu.show(source, mouseEvent.getX(), mouseEvent.getY());
		break;
	  case 7: // direct managed storage domains
	    if ( FeatureOption.getFeatureOption() == 1 ) {
 	      m_DirectManagedSDPopupMenu.show(source, mouseEvent.getX(), mouseEvent.getY());
	    }
	    break;
      case 9: // cluster
        if ( FeatureOption.getFeatureOption() == 1 ) {
          m_ClusterPopupMenu.show(source, mouseEvent.getX(), mouseEvent.getY());
        }
        break;
      // Type 8 and any other unlisted code show no menu.
      default:
        break;
    }
  }

  ///////////////////////////////////
  // ViewFocusAdapter
  //
  private static class ViewFocusAdapter extends FocusAdapter
  {
    /**
     * The adapter reaches into the view's private tree and table directly.
     */
    private final DeviceView view;

    ViewFocusAdapter(DeviceView view)
    {
      this.view = view;
    }

    public void focusGained(FocusEvent e)
    {
      // When the table gains focus, it takes over as the selected component only if it has rows.
      if ( e.getComponent() == view.m_DeviceTable )
      {
        //
        // If anything on the table got selected then reselect it.
        //

        if ( view.m_DeviceTable.getRowCount() > 0 )
        {
          int rowNum = view.m_DeviceTable.getStoredRowSelection();
          // Rows may have been removed while focus was away, so the stored row is clamped to the
          // last row: a stored row of 5 with 3 rows selects row 2.
          if (rowNum >= view.m_DeviceTable.getRowCount())
          {
            rowNum = view.m_DeviceTable.getRowCount() - 1;
          }
          view.m_DeviceTable.setRowSelectionInterval(rowNum, rowNum);
          view.setSelectedComponent(view.m_DeviceTable);
          view.m_DeviceTree.hideSelection(true);
        }
        else
        {
          // With an empty table, only the tree highlight is hidden; the selected component stays
          // as it was.
          view.m_DeviceTree.hideSelection(true);
        }
      }
      else if ( e.getComponent() == view.m_DeviceTree )
      {
        // When the tree gains focus, the table selection is cleared so only one component shows a
        // selection.
        view.m_DeviceTable.clearSelection();
        view.setSelectedComponent(view.m_DeviceTree);
        DeviceTree tree = view.m_DeviceTree;
        // The path saved when the tree last lost focus is restored; if none was saved, row 0 is
        // selected.
        TreePath path = tree.getStoredTreePath();
        if (path != null)
        {
          tree.setSelectionPath(path);
        }
        else
        {
          tree.setSelectionRow(0);
        }
        // Shows the tree highlight again after the table hid it.
        tree.hideSelection(false);
      }
    }

    public void focusLost(FocusEvent e)
    {
      if ( e.getComponent() == view.m_DeviceTable )
      {
        // Saves the table row for the next focusGained; this is -1 when no row was selected.
        view.m_DeviceTable.setStoredRowSelection(view.m_DeviceTable.getSelectedRow());
      }
      else if ( e.getComponent() == view.m_DeviceTree )
      {
        // Saves the tree path, which may be null; a null path makes the next focus gain select row
        // 0.
        view.m_DeviceTree.setStoredTreePath(view.m_DeviceTree.getSelectionPath());
      }
    }
  }
}
