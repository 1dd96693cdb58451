package zaltevo.v0820api07.sam.mapping;

import zaltevo.v0800api05.sam.mapping.MappingExecutor;
import zaltevo.v0800api05.sam.mapping.Resource;
import zaltevo.v0711api02.sam.FindCriteria;
import zaltevo.v0711api02.sam.MessageBox;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.dmv.SortableJTable;
import zaltevo.dmv.SortableTableModel;
import zaltevo.v0820api07.sam.jal.AccessVolumeInfo;
import zaltevo.v0820api07.sam.jal.ClusterInfo;
import zaltevo.v0820api07.sam.jal.GhostVolumeInfo;
import zaltevo.v0820api07.sam.jal.HostInfo;
import zaltevo.v0820api07.sam.jal.HostPortInfo;
import zaltevo.v0820api07.sam.jal.LunMappingInfo;
import zaltevo.v0820api07.sam.jal.ManagementObjectReference;
import zaltevo.v0820api07.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.TopologyElement;
import zaltevo.v0820api07.sam.jal.VolumeInfo;
import zaltevo.v0800api05.sam.util.LaunchPopupEvent;
import zaltevo.v0800api05.sam.util.LaunchPopupListener;
import zaltevo.v0800api05.sam.util.SelectionEvent;
import zaltevo.v0800api05.sam.util.SelectionListener;
import zaltevo.v0800api05.sam.util.WorkaroundImageIcon;
import zaltevo.dmv.WorkaroundJLabel;
import zaltevo.v0711api02.symbol.AbstractVolRef;
import zaltevo.v0711api02.symbol.RAIDLevel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This is a split view with the host topology tree on the left and the mappings of the selected
 * node in a table on the right. All popup commands are passed on to a MappingExecutor.
 */
public class MappingView
  extends JPanel
  implements ActionListener
{

    // Constants defining the five columns in the mapping table
    static final int VOLUME_NAME_COLUMN = 0;
    /**
     * Each index is one past the previous, so the columns are 0 through 4. They must stay in the
     * same order as m_ColumnHeadings.
     */
    static final int SCOPE_COLUMN = VOLUME_NAME_COLUMN + 1;
    static final int LUN_COLUMN = SCOPE_COLUMN + 1;
    static final int VOLUME_CAPACITY_COLUMN = LUN_COLUMN + 1;
    static final int VOLUME_TYPE_COLUMN = VOLUME_CAPACITY_COLUMN + 1;

    final static int CONVERT_TO_MS = 1000;

    // Constants for the dialog boxes
    // The following constant defines the minimum
    // amount of mappings left before a message is displayed
    public static final int ONE_MAPPING_LEFT = 1;

    /**
     * showAssociatedMappings subtracts one from this, which resets the remembered row to 0.
     */
    public static final int DEFAULT_CLUSTER_ROW_INDEX = 1;
    /**
     * This value matches the -1 that JTable returns when no row is selected.
     */
    public static final int NO_SELECTION_ROW          = -1;

    public static final int STORAGE_PARTITION_MODE   = 1;
    public static final int VIEW_PARTITION_MODE      = 2;

    // Column headings in the volume mapping table
    private final String m_ColumnHeadings[] =
    {
        Resource.getString("MAPPING_HEADER_VOLUMENAME"),
        Resource.getString("MAPPING_HEADER_SCOPE"),
        Resource.getString("MAPPING_HEADER_LUN"),
        Resource.getString("MAPPING_HEADER_VOLUMECAPACITY"),
        Resource.getString("MAPPING_HEADER_VOLUMETYPE")
    };

    // Model for the mapping table
      private MappingTableModel m_MappingTableModel;

    // Client tree
    private JTree m_ClientTree;

    // Model for the JTree
    private DefaultTreeModel m_MappingTreeModel;

    // JTable that displays volume mappings
    private JTable m_MappingTable;

    // Information referenced by various objects in this package
    private StorageArrayFacade m_Facade;
    /**
     * notify replaces this field. The capacity checks read the facade's current info instead.
     */
    private StorageArrayInfo m_SaInfo;

    // The mappings shown in m_MappingTable
    private Vector m_SelectedMappings;

    // The last component that was focused on
    private JComponent m_LastFocusedComponent = null;

    // A reference to the enclosing frame's help broker
    private HelpBroker m_HelpBroker;

    // Label at top of mapping table
    private JLabel m_MappingTableLabel;

    // Split pane that divides tree and table
    private JSplitPane m_SplitPane;

    // The user-defined search criteria
    private FindCriteria m_FindCriteria;

    // The currently selected tree path
    private TreePath m_SelectedTreePath;

    // The currently selected tree node
    private MappingTreeNode   m_SelectedTreeNode;

    // The currently selected row in m_MappingTable
    private int m_SelectedTableRow = 0;

    // The directed dialog mode passed to the constructor
    private int m_DirectedDialogMode = 0;

    // The number of volumes that are available to be mapped;
    // this is used by canCreatePartitions to determine whether the
    // user will be able to create a new partition
    private int m_NumMappableVolumes = 0;

    // The following constitute this view's popup menus
    // These menus appear in response to context-sensitive
    // mouse events
    // The popup menu for undefined mappings.
    private JPopupMenu m_PopupMenuUndefinedMapping;

    private JMenuItem m_PopupItemUndefinedSANStoragePartition;

    private JMenuItem m_PopupItemUndefinedAdditionalPartition;

    // The popup menu for undefined mappings in the tree that map an
    // individual volume. 
    private JPopupMenu m_PopupMenuUndefinedMappingIndividual;

    private JMenuItem m_PopupMenuItemUndefinedMappingIndividual;

    // The popup menu for the default cluster
    private JPopupMenu           m_DefaultClusterPopup;

    private JMenuItem m_DefaultClusterCreateClusterPopupItem;

    private JMenuItem m_DefaultClusterCreateHostPopupItem;

    private JMenuItem m_DefaultClusterSANPartitionPopupItem;

    private JMenuItem    m_DefaultClusterDefineMappingPopupItem;

    private JMenuItem m_DefaultClusterShowHostPortInfoPopupItem;

    // The popup menu for clusters
    private JPopupMenu           m_ClusterPopup;

    private JMenuItem            m_ClusterCreateHostPopupItem;

    private JMenuItem            m_HostGroupSANPartitionPopupItem;

    private JMenuItem            m_ClusterDefineMappingPopupItem;

    private JMenuItem            m_ClusterDeletePopupItem;

    private JMenuItem            m_ClusterRenamePopupItem;

    // The popup menu for hosts
    private JPopupMenu           m_HostPopup;

    private JMenuItem            m_CreateHostPortPopupItem;

    private JMenuItem            m_HostSANPartitionPopupItem;

    private JMenuItem            m_HostDefineMappingPopupItem;

    private JMenuItem            m_MoveHostPopupItem;

    private JMenuItem            m_HostDeletePopupItem;

    private JMenuItem            m_HostRenamePopupItem;

    // The popup menu for the hostportgroup
    private JPopupMenu           m_HostPortGroupPopup;

    private JMenuItem            m_PopupMenuItemHostPortGroupDefineHostPort;

    private JMenuItem m_HostPortGroupShowHostPortInfoPopupItem;

    // The popup menu for hostports
    private JPopupMenu           m_HostPortPopup;

    private JMenuItem            m_MoveHostPortPopupItem;

    private JMenuItem            m_ReplaceHostPortPopupItem;

    private JMenuItem            m_ChangeHostPortTypePopupItem;

    private JMenuItem            m_HostPortDeletePopupItem;

    private JMenuItem            m_HostPortRenamePopupItem;

    private JMenuItem            m_HostPortShowHostPortInfoPopupItem;

    // The mapping popup menu for right-mouse clicks in the mapping
    // table
    private JPopupMenu           m_MappingPopup;

    private JMenuItem            m_ChangeMappingPopupItem;

    private JMenuItem            m_MappingDeletePopupItem;

    // The frame within which this view is displayed
    private JFrame m_Parent;

    // The root of all nodes in the tree
    private MappingTreeNode       m_RootNode;

    // The node representing mappable volumes
    private MappingTreeNode       m_MappableVolumes;

    // List of SelectionListeners that need to be notifed when a
    // node is selected in the tree
    private Vector m_SelectionListeners = new Vector(1);

    // Executes the actual mapping commands after checking criteria.
    MappingExecutor m_MappingExecutor;

    // The most recent selection event
    SelectionEvent m_CurrentSelection         = null;

    // List of LaunchPopupListeners that need to be notified when a
    // popup menu in the tree is clicked
    Vector<LaunchPopupListener> m_LaunchPopupListeners
      = new Vector<LaunchPopupListener>(1);

    // The icon used for the labels of mapped volumes in the table
    private Icon m_MappingIcon = Resource.getIcon(this.getClass(), "ICON_MAPPED_VOLUME_NODE");

    // The MappingStartUpHelp frame, if any.
    private MappingStartUpHelp m_MappingInformationFrame = null;

    // Constructor
    // theHelpBroker may be null.
    public MappingView(StorageArrayFacade theFacade, JFrame theParent,
                       HelpBroker theHelpBroker, int inDirectedMaintenanceMode)
    {
        // Save off the enclosing frame.
        m_Parent = theParent;

        // Get the SAM info
        m_Facade = theFacade;
        m_SaInfo = theFacade.getStorageArrayInfo();

        // Initialize the vector of selected mappings
        m_SelectedMappings = new Vector();

        // Save off the help broker.
        m_HelpBroker = theHelpBroker;

        // Save off the directed dialog mode
        m_DirectedDialogMode = inDirectedMaintenanceMode;

        // Add a help listener
        if (m_HelpBroker != null)
        {
            m_HelpBroker.enableHelpKey(this, "spool_main_screen", null);
        }

        // Populate the default cluster popup menu
        m_DefaultClusterPopup = new JPopupMenu();
        // Each item gets this view as its listener through createMenuItem. actionPerformed tells
        // items apart by reference, so each item must stay in its field.
        m_DefaultClusterCreateClusterPopupItem = addPopupItem(m_DefaultClusterPopup,
          Resource.getString("POPUP_MENU_ITEM_DEFAULT_GROUP_DEFINE_CLUSTER"));
        m_DefaultClusterCreateHostPopupItem =
          addPopupItem(m_DefaultClusterPopup,
          Resource.getString("POPUP_MENU_ITEM_DEFINE_HOST"));
        m_DefaultClusterPopup.add(new JSeparator());
        m_DefaultClusterSANPartitionPopupItem =
          addPopupItem(m_DefaultClusterPopup,
          Resource.getString("POPUP_MENU_ITEM_SAN_STORAGE_PARTITION"));
        m_DefaultClusterPopup.add(new JSeparator());
        m_DefaultClusterDefineMappingPopupItem =
          addPopupItem(m_DefaultClusterPopup,
          Resource.getString("POPUP_MENU_ITEM_ADDITIONAL_MAPPING"));
        m_DefaultClusterPopup.add(new JSeparator());
        m_DefaultClusterShowHostPortInfoPopupItem =
            addPopupItem(m_DefaultClusterPopup,
          Resource.getString("POPUP_MENU_ITEM_SHOW_HOST_PORT"));

        // Populate the cluster popup menu
        m_ClusterPopup = new JPopupMenu();
        m_ClusterCreateHostPopupItem =
          addPopupItem(m_ClusterPopup, Resource.getString("POPUP_MENU_ITEM_DEFINE_HOST"));
        m_ClusterPopup.add(new JSeparator());
        m_HostGroupSANPartitionPopupItem =
          addPopupItem(m_ClusterPopup,
          Resource.getString("POPUP_MENU_ITEM_SAN_STORAGE_PARTITION"));
        m_ClusterPopup.add(new JSeparator());
        m_ClusterDefineMappingPopupItem =
          addPopupItem(m_ClusterPopup,
          Resource.getString("POPUP_MENU_ITEM_ADDITIONAL_MAPPING"));
        m_ClusterPopup.add(new JSeparator());
        m_ClusterDeletePopupItem = addPopupItem(m_ClusterPopup,
          Resource.getString("MENU_ITEM_DELETE"));
        m_ClusterRenamePopupItem = addPopupItem(m_ClusterPopup,
          Resource.getString("MENU_ITEM_RENAME"));

        // Populate the host popup menu
        m_HostPopup = new JPopupMenu();
        m_CreateHostPortPopupItem =
          addPopupItem(m_HostPopup, Resource.getString("POPUP_MENU_ITEM_DEFINE_HOST_PORT"));
        m_HostPopup.add(new JSeparator());
        m_HostSANPartitionPopupItem =
          addPopupItem(m_HostPopup,
          Resource.getString("POPUP_MENU_ITEM_SAN_STORAGE_PARTITION"));
        m_HostPopup.add(new JSeparator());
        m_HostDefineMappingPopupItem =
          addPopupItem(m_HostPopup,
          Resource.getString("POPUP_MENU_ITEM_ADDITIONAL_MAPPING"));
        m_HostPopup.add(new JSeparator());
        m_MoveHostPopupItem = addPopupItem(m_HostPopup,
          Resource.getString("POPUP_MENU_ITEM_MOVE"));
        m_HostPopup.add(new JSeparator());
        m_HostDeletePopupItem = addPopupItem(m_HostPopup,
          Resource.getString("MENU_ITEM_DELETE"));
        m_HostRenamePopupItem = addPopupItem(m_HostPopup,
          Resource.getString("MENU_ITEM_RENAME"));

        // Populate the hostportgroup popup menu
        m_HostPortGroupPopup = new JPopupMenu();
        m_PopupMenuItemHostPortGroupDefineHostPort =
          addPopupItem(m_HostPortGroupPopup,
          Resource.getString("POPUP_MENU_ITEM_DEFINE_HOST_PORT"));
        m_HostPortGroupPopup.add(new JSeparator());
        m_HostPortGroupShowHostPortInfoPopupItem =
            addPopupItem(m_HostPortGroupPopup,
          Resource.getString("POPUP_MENU_ITEM_SHOW_HOST_PORT"));

        // Populate the hostport popup menu
        m_HostPortPopup = new JPopupMenu();
        m_MoveHostPortPopupItem = addPopupItem(m_HostPortPopup,
          Resource.getString("POPUP_MENU_ITEM_MOVE"));
        m_ReplaceHostPortPopupItem =
          addPopupItem(m_HostPortPopup,
          Resource.getString("POPUP_MENU_ITEM_HOST_PORT_REPLACE"));
        m_ChangeHostPortTypePopupItem =
          addPopupItem(m_HostPortPopup,
          Resource.getString("POPUP_MENU_ITEM_HOST_PORT_CHANGE_HOST_PORT_TYPE"));
        m_HostPortPopup.add(new JSeparator());
        m_HostPortDeletePopupItem =
          addPopupItem(m_HostPortPopup, Resource.getString("MENU_ITEM_DELETE"));
        m_HostPortRenamePopupItem =
          addPopupItem(m_HostPortPopup, Resource.getString("MENU_ITEM_RENAME"));
        m_HostPortPopup.add(new JSeparator());
        m_HostPortShowHostPortInfoPopupItem =
            addPopupItem(m_HostPortPopup,
          Resource.getString("POPUP_MENU_ITEM_SHOW_HOST_PORT"));

        // Populate the mapping popup menu
        m_MappingPopup = new JPopupMenu();
        m_ChangeMappingPopupItem =
          addPopupItem(m_MappingPopup,
          Resource.getString("MENU_ITEM_CHANGE_MAPPING"));
        m_MappingPopup.add(new JSeparator());
        m_MappingDeletePopupItem = addPopupItem(m_MappingPopup,
          Resource.getString("MENU_ITEM_DELETE"));

        // Populate the undefined mapping popup menu
        // This is the menu which appears when the user
        // right-clicks on the Mappable Volumes node in
        // the mapping tree
        m_PopupMenuUndefinedMapping = new JPopupMenu();
        m_PopupItemUndefinedSANStoragePartition = 
          addPopupItem(m_PopupMenuUndefinedMapping,
            Resource.getString("POPUP_MENU_ITEM_SAN_STORAGE_PARTITION"));
        m_PopupMenuUndefinedMapping.add(new JSeparator());
        m_PopupItemUndefinedAdditionalPartition =
          addPopupItem(m_PopupMenuUndefinedMapping,
            Resource.getString("POPUP_MENU_ITEM_ADDITIONAL_MAPPING"));

        // Populate the "individual" undefined mapping popup menu
        // This is the menu which appears when the user right-clicks
        // on any standard/snapshot volume in the tree
        m_PopupMenuUndefinedMappingIndividual = new JPopupMenu();
        m_PopupMenuItemUndefinedMappingIndividual = 
          addPopupItem(m_PopupMenuUndefinedMappingIndividual,
            Resource.getString("POPUP_MENU_ITEM_ADDITIONAL_MAPPING"));

        // Populate the mapping table
        m_MappingTableModel = new MappingTableModel(this);
        // The sortable wrapper reorders rows in the view only. Any view row must be mapped back to
        // a model index before indexing m_SelectedMappings.
        m_MappingTable       = new SortableJTable(new SortableTableModel(m_MappingTableModel));
        // This runs before the custom renderer is installed, so widths are measured with the
        // table's default renderer.
        setInitialTableWidths();
        // Rows are 2 pixels taller than the mapping icon. For example, a 16-pixel icon gives
        // 18-pixel rows.
        m_MappingTable.setRowHeight(m_MappingIcon.getIconHeight() + 2);
        m_MappingTable.setBackground(Color.white);
        m_MappingTable.setShowGrid(false);
        m_MappingTable.setDefaultRenderer(Object.class,
                                          new MappingTableRenderer(this));

        ListSelectionModel lsm = m_MappingTable.getSelectionModel();
        // Only one row may be selected, because handleMappingSelection reads only the first
        // selected index.
        lsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Set the selection color for the mapping table
        m_MappingTable.setSelectionBackground(
            UIManager.getColor("textHighlight"));
        m_MappingTable.setSelectionForeground(
            UIManager.getColor("textHighlightText"));

        // Populate the mapping tree
        // Note: the label will be set by populateTree()
        m_RootNode = new MappingTreeNode("");
        m_RootNode.setType(0);
        m_MappingTreeModel = new DefaultTreeModel(m_RootNode);
        m_ClientTree = new JTree(m_MappingTreeModel);
        m_ClientTree.setBackground(Color.white);
        MappingTreeCellRenderer treeCellRenderer
            = new MappingTreeCellRenderer(m_Facade);
        m_ClientTree.setCellRenderer(treeCellRenderer);

        // Only a single node may be selected at a time
        m_ClientTree.setSelectionModel(new DefaultTreeSelectionModel());
        m_ClientTree.getSelectionModel().setSelectionMode
          (TreeSelectionModel.SINGLE_TREE_SELECTION);
        m_ClientTree.addTreeSelectionListener(new MappingTreeSelectionListener());
        m_ClientTree.addFocusListener(new MappingTreeFocusHandler());
        m_ClientTree.addMouseListener(new MappingTreeMouseListener(this));
        m_ClientTree.setEditable(false);

        // Do not display handles for the top level node.
        m_ClientTree.setShowsRootHandles(false);

        // With a fixed row height, JTree can apply the large-model setting below, which only takes
        // effect when the row height is greater than zero.
        m_ClientTree.setRowHeight(25);

        // Optimizes tree to handle larger sizes
        m_ClientTree.setLargeModel(true);

        // Enable the tooltip manager
        ToolTipManager.sharedInstance().registerComponent(m_ClientTree);

        // Add expand and collapse keyboard support
        ActionListener listener = null;

        // The keypad plus key expands the selected path, and the minus key below collapses it.
        // Both do nothing when no path is selected.
        listener = new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                TreePath path = m_ClientTree.getSelectionPath();
                if (path != null)
                {
                    m_ClientTree.expandPath(path);
                }
            }
        };
        // The binding is active while the tree or any of its descendants has focus.
        m_ClientTree.registerKeyboardAction(listener,
                KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0, false),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        listener = new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                TreePath path = m_ClientTree.getSelectionPath();
                if (path != null)
                {
                    m_ClientTree.collapsePath(path);
                }
            }
        };
        m_ClientTree.registerKeyboardAction(listener,
                KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, 0, false),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // Add listeners
        m_MappingTable.getSelectionModel().addListSelectionListener(new MappingTableListener());
        m_MappingTable.addMouseListener(new MappingTableMouseListener(this));
        m_MappingTable.addFocusListener(new MappingTableFocusHandler());

        // Create mapping table label panel
        JPanel mappingTablePanel = new JPanel();
        mappingTablePanel.setLayout(new BorderLayout());
        m_MappingTableLabel = new WorkaroundJLabel();
        // The label must exist and m_SaInfo must be set before this call.
        updateMappingTableLabel(m_SaInfo);
        m_MappingTableLabel.setOpaque(true);
        m_MappingTableLabel.setBorder(new EmptyBorder(0, 2, 0, 0));
        mappingTablePanel.add(m_MappingTableLabel, BorderLayout.NORTH);
        mappingTablePanel.add(new JScrollPane(m_MappingTable), BorderLayout.CENTER);
        mappingTablePanel.setBackground(m_MappingTable.getBackground());

        // Create the panel and label that will
        // contain the client tree
        JPanel clientTablePanel = new JPanel();
        clientTablePanel.setLayout(new BorderLayout());
        JComponent treeLabel = new WorkaroundJLabel(Resource.getString("MAPPING_TREE_LABEL"));
        treeLabel.setOpaque(true);
        treeLabel.setBorder(new EmptyBorder(0, 2, 0, 0));
        clientTablePanel.add(treeLabel, BorderLayout.NORTH);
        clientTablePanel.add(new JScrollPane(m_ClientTree),
                             BorderLayout.CENTER);

        setLayout(new BorderLayout());
        m_SplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, clientTablePanel,
          mappingTablePanel);
        add(m_SplitPane, BorderLayout.CENTER);

        // Register for messages when user presses Delete
        registerKeyboardAction
        (
            new DeleteListener(),
            KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false),
            JComponent.WHEN_IN_FOCUSED_WINDOW
        );

        // Populate the tree
        populateTree();

        // Expand the tree
        expandAllNodes();

        // Preselect the first row
        m_ClientTree.setSelectionRow(0);
        // m_SelectedTreePath must be non-null before enableTopologyMenus, which dereferences it.
        m_SelectedTreePath = m_ClientTree.getSelectionPath();
        
        // Disable all the right click menus
        disableAllMenuItems();

        // Enable only the items for the selected node
        enableTopologyMenus();

        // Allocate the util object to manage all tree operations
        m_MappingExecutor =
          new MappingExecutor(m_Facade, m_Parent, m_HelpBroker, m_ClientTree);

    }  //  constructor

    // This method handles all user-selected popup menu commands
    public void actionPerformed(ActionEvent evt)
    {
        // Several items share one command, so the source is compared against each field in turn.
        Object source = evt.getSource();
        
        // If for some reason we have a null selection
        // don't process anything
        if (m_CurrentSelection == null)
        {
            // m_CurrentSelection is set by postSelectionEvent. No command runs before an event has
            // been posted.
            return;
        }

        // Create host popup items
        if (source == m_DefaultClusterCreateHostPopupItem ||
            source == m_ClusterCreateHostPopupItem)
        {
            m_MappingExecutor.displayCreateHostDialog(m_CurrentSelection);
        }

        // Create a cluster command
        else if (source == m_DefaultClusterCreateClusterPopupItem)
        {
            m_MappingExecutor.displayCreateClusterDialog();
        }

        // Create a host port
        else if (source == m_CreateHostPortPopupItem ||
                 source == m_PopupMenuItemHostPortGroupDefineHostPort)
        {
            m_MappingExecutor.displayCreateHostPortDialog(m_CurrentSelection);
        }

        // Create new storage partition command
        else if (source == m_PopupItemUndefinedSANStoragePartition ||
                 source == m_DefaultClusterSANPartitionPopupItem ||
                 source == m_HostGroupSANPartitionPopupItem ||
                 source == m_HostSANPartitionPopupItem)
        {
            m_MappingExecutor.displayCreateSANPartitionWiz();
        }

        // Move host or host port commands
        else if (source == m_MoveHostPortPopupItem ||
                 source == m_MoveHostPopupItem)
        {
            m_MappingExecutor.moveHostOrHostPort(m_CurrentSelection);
        }

        // Change host port type
        else if (source == m_ChangeHostPortTypePopupItem)
        {
            m_MappingExecutor.changeHostPortType(m_CurrentSelection);
        }            

        // Delete commands
        else if (source == m_ClusterDeletePopupItem ||
                 source == m_HostDeletePopupItem ||
                 source == m_HostPortDeletePopupItem ||
                 source == m_MappingDeletePopupItem)
        {
            // This also handles the Delete key through DeleteListener. The target is the last
            // posted selection, which may come from the tree or from the table.
            m_MappingExecutor.deleteSelectedNode(m_CurrentSelection);
        }

        // Define mapping commands
        else if (source == m_DefaultClusterDefineMappingPopupItem ||
                 source == m_ClusterDefineMappingPopupItem ||
                 source == m_HostDefineMappingPopupItem ||
                 source == m_PopupItemUndefinedAdditionalPartition ||
                 source == m_PopupMenuItemUndefinedMappingIndividual)
        {
            m_MappingExecutor.displayCreateMappingDialog(m_CurrentSelection);
        }

        // Change mapping commands
        else if (source == m_ChangeMappingPopupItem)
        {
            m_MappingExecutor.changeMapping(m_CurrentSelection);
        }

        // Replace host port command
        else if (source == m_ReplaceHostPortPopupItem)
        {
            m_MappingExecutor.replaceHostPort(m_CurrentSelection);
        }

        // Rename node commands
        else if (source == m_ClusterRenamePopupItem ||
                 source == m_HostRenamePopupItem ||
                 source == m_HostPortRenamePopupItem)
        {
            m_MappingExecutor.renameSelectedNode(m_CurrentSelection);
        }

        // Show Host Port Info
        else if (source == m_DefaultClusterShowHostPortInfoPopupItem || 
                 source == m_HostPortGroupShowHostPortInfoPopupItem || 
                 source == m_HostPortShowHostPortInfoPopupItem)
        {
          m_MappingExecutor.showHostPortInfo();
        }

    }   //  actionPerformed


    // This method adds any HostPorts associated with the specified
    // Host to the specified node, grouped below a host port group node.
    private void addHostPortsToHosts(MappingTreeNode hostNode)
    {
        LunMappingInfo mappings[] = hostNode.getLunMappings();
        Object args[] = new Object[1];
        Vector nodeVector = new Vector();
        HostInfo theHost =
          (HostInfo) hostNode.getInfoObject();
        ManagementObjectReference theHostRef = theHost.getReference();

        HostPortInfo[] hostPorts = m_SaInfo.getHostPortInfos();


        for (int i = 0; i < hostPorts.length; i++)
        {
            // Ports are matched to the host by equals() on the reference. Every call scans all
            // host ports of the array.
            if (theHostRef.equals(hostPorts[i].getHostRef()))
            {
                args[0] = hostPorts[i].getHostPortLabel();
                String portNodeLabel =
                  MessageFormat.format(Resource.getString("PORT_NODE_LABEL"), args);
                MappingTreeNode newNode = new MappingTreeNode(portNodeLabel);
                newNode.setType(3);
                newNode.setInfoObject(hostPorts[i]);
                nodeVector.addElement(newNode);
            }
        }

        // A host with no ports gets no host port group node. Its ports are always placed below
        // that group node, never directly below the host.
        if (nodeVector.size() > 0)
        {
          // Create the hostportgroup node, which shows the host's mappings
          MappingTreeNode hostPortGroupNode =
            new MappingTreeNode(Resource.getString("NODE_HOST_PORT_GROUP"));
          // The group node carries the host's mappings and HostInfo, so selecting it shows the
          // same table rows as the host and posts an event for that host.
          hostPortGroupNode.setType(9);
          hostPortGroupNode.setHostOnHostPortGroup
            ((HostInfo) hostNode.getInfoObject());
          // The returned node may be a reused existing child, so the ports are attached to that
          // node rather than to hostPortGroupNode.
          MappingTreeNode newChildNode = addNodeToDataModel
            (hostNode, hostPortGroupNode);
          for (int i = 0; i < mappings.length; i++)
          {
            newChildNode.addMappedVolume(mappings[i]);
          }

          MappingTreeNode[] hostPortNodes =
            new MappingTreeNode[nodeVector.size()];
          nodeVector.copyInto(hostPortNodes);
          for (int i = 0; i < hostPortNodes.length; i++)
          {
              // Check if the node was added to the tree or not.
            MappingTreeNode returnedNode =
               addNodeToDataModel(newChildNode, hostPortNodes[i]);
            if (returnedNode.equals(hostPortNodes[i]))
            {
               m_ClientTree.scrollPathToVisible(
                new TreePath(hostPortNodes[i].getPath()));
            }
          }
        }

    }


    // This method adds the hosts of the specified list that belong to
    // the specified node, which is a cluster, default cluster or root node
    private void addHostsToHostGroup(MappingTreeNode clusterNode,
                                     HostInfo theHosts[])
    {
        Object args[] = new Object[1];

        ClusterInfo theCluster = null;

        // Get the reference to the cluster on the MappingTreeNode

        if (clusterNode.getType() == 1)
        {
          theCluster = (ClusterInfo) clusterNode.getInfoObject();
        }

        // Weed out any hosts that aren't part of the cluster indicated
        // by clusterNode
        for (int i = 0; i < theHosts.length; i++)
        {
            HostInfo theHost = theHosts[i];

            // theCluster is null unless clusterNode is a cluster. A host with a cluster therefore
            // matches only that cluster's node. A host with no cluster goes below the
            // default-group node (type 4) when array-controlled, and below the root (type 0)
            // otherwise.
            if (((theCluster == theHost.getClusterInfo()) &&
                 ((clusterNode.getType() == 1) ||

                 // Condition for SA Controller
                 (clusterNode.getType() == 4 &&
                   theHost.getIsSAControlled()) ||

                 // Condition for NON SA Controller
                 (clusterNode.getType() == 0 &&
                   !theHost.getIsSAControlled()))))
            {
                args[0] = theHosts[i].getHostLabel();

                String nodeLabel = MessageFormat.format(Resource.getString("HOST_NODE_LABEL"), args);
                MappingTreeNode nodeChild = new MappingTreeNode(nodeLabel);

                nodeChild.setType(2);
                nodeChild.setInfoObject(theHost);

              // Check if the node was added to the tree or not.
                MappingTreeNode returnedNode =
                  addNodeToDataModel(clusterNode, nodeChild);
                if (returnedNode.equals(nodeChild))
                {
                     m_ClientTree.scrollPathToVisible(
                       new TreePath(nodeChild.getPath()));
                }
                // Volumes are added before host ports because addHostPortsToHosts copies the host
                // node's mappings into the host port group node.
                addVolumesToNode(returnedNode);
                addHostPortsToHosts(returnedNode);
            }

        }
    }  //  addHostsToHostGroup

    // Adds the specified object to the list of LaunchPopupListeners
    public void addLaunchPopupListener(LaunchPopupListener l)
    {
        // Vector.contains uses equals(), so a listener equal to one already registered is ignored.
        if (!m_LaunchPopupListeners.contains(l))
        {
            m_LaunchPopupListeners.addElement(l);
        }
    }   //  addLaunchPopupListener

    // This method creates the "Mappable Volumes" portion of the
    // mapping tree below the specified node.
    // Note: volumes that cannot be mapped are left out
    private void addMappableVolumes(MappingTreeNode rootNode)
    {
        Object args[] = new Object[3];

        MappingTreeNode newChildNode = null;
        VolumeInfo theVolumes[] = m_SaInfo.getVolumeInfos();
        SnapshotVolumeInfo theSnapshots[] =
          m_SaInfo.getSnapshotVolumeInfos();
        int maxMappings =
          m_SaInfo.getFeatureParameters().getMaxMappingsPerVolume();


        m_MappableVolumes = new MappingTreeNode(Resource.getString("NODE_MAPPABLE_VOLUMES"));
        m_MappableVolumes.setType(5);
        // The reassignment keeps the node that is actually in the tree, so on a refresh the volume
        // children attach to the reused node.
        m_MappableVolumes = addNodeToDataModel(rootNode, m_MappableVolumes);

        // Collect the mappable volumes and snapshots,
        // sorted by their labels

        Vector mappableAndNotList = new Vector(theVolumes.length);
        // This is an insertion sort by label, ignoring case. A new label is inserted only before
        // one that is strictly greater, so equal labels keep arrival order. Example: adding "b",
        // "A", "a" in turn gives [A, b] and then [A, a, b].
        for (int i = 0; i < theVolumes.length; i++)
        {
            if (theVolumes[i].getPerms().getMapToLUN() &&
              (theVolumes[i].getNumMappings() < maxMappings))
            {
                // If the volume can be mapped, add the volume to our vector
                // in alphabetical order
                String newVolName = theVolumes[i].getUserAssignedLabel();
                int pos = 0;
                while (pos < mappableAndNotList.size())
                {
                    String oldVolName =
                      ((VolumeInfo) mappableAndNotList.elementAt(pos)).getUserAssignedLabel();
                    if (newVolName.compareToIgnoreCase(oldVolName) < 0)
                    {
                        mappableAndNotList.insertElementAt(theVolumes[i], pos);
                        break;
                    }
                    pos++;
                }
                if (pos == mappableAndNotList.size())
                {
                    mappableAndNotList.addElement(theVolumes[i]);
                }
            }
        }

        // Yield to dispatching thread if necessary
        Thread.yield();

        // Snapshots are merged into the same sorted list. A snapshot whose label equals a volume's
        // label goes after that volume.
        for(int i = 0; i < theSnapshots.length; i++)
        {
            if (theSnapshots[i].getPerms().getMapToLUN() && (theSnapshots[i].getNumMappings() < maxMappings))
            {
                String newVolName = theSnapshots[i].getUserAssignedLabel();
                int pos = 0;
                while (pos < mappableAndNotList.size())
                {
                    String oldVolName;
                    Object thisObject = mappableAndNotList.elementAt(pos);

                    // From this point the list holds both VolumeInfo and SnapshotVolumeInfo
                    // entries, so each entry's type is checked before reading its label.
                    if (thisObject instanceof VolumeInfo)
                    {
                        oldVolName =
                          ((VolumeInfo) thisObject).getUserAssignedLabel();
                    }
                    else
                    {
                        oldVolName =
                          ((SnapshotVolumeInfo) thisObject).getUserAssignedLabel();
                    }
                    if (newVolName.compareToIgnoreCase(oldVolName) < 0)
                    {
                        mappableAndNotList.insertElementAt(theSnapshots[i], pos);
                        break;
                    }
                    pos++;
                }
                if (pos == mappableAndNotList.size())
                {
                    mappableAndNotList.addElement(theSnapshots[i]);
                }
            }
        }

        // Yield to dispatching thread if necessary
        Thread.yield();

        // Count the number of Mappable volumes
        m_NumMappableVolumes = 0;

        for (int i = 0; i < mappableAndNotList.size(); i++)
        {
            Object obj = mappableAndNotList.elementAt(i);
            if (obj instanceof VolumeInfo)
            {
                args[0] = ((VolumeInfo) obj).getUserAssignedLabel();
                // This is the number of mappings still free. With a maximum of 8, a volume with 6
                // mappings shows "2" with the plural label, and one with 7 shows "1" with the
                // single label. Only volumes below the maximum reach here, so the value is at
                // least 1.
                args[1] = Integer.toString(maxMappings -
                  ((VolumeInfo) obj).getNumMappings());
                args[2] = Integer.toString(maxMappings);
                String nodeLabel;
                if ((maxMappings - ((VolumeInfo) obj).getNumMappings()) > 1)
                {
                    nodeLabel = MessageFormat.format
                      (Resource.getString("NODE_VOLUME_MULTIPLE_MAPPINGS"), args);
                }
                else
                {
                    nodeLabel = MessageFormat.format
                      (Resource.getString("NODE_VOLUME_SINGLE_MAPPING"), args);
                }
                newChildNode = new MappingTreeNode(nodeLabel);
                newChildNode.setType(20);
            }
            else if (obj instanceof SnapshotVolumeInfo)
            {
                args[0] = ((SnapshotVolumeInfo) obj).getUserAssignedLabel();
                args[1] = Integer.toString(maxMappings -
                  ((SnapshotVolumeInfo) obj).getNumMappings());
                args[2] = Integer.toString(maxMappings);
                String nodeLabel;
                if ((maxMappings - ((SnapshotVolumeInfo) obj).getNumMappings()) > 1)
                {
                    nodeLabel = MessageFormat.format
                      (Resource.getString("NODE_VOLUME_MULTIPLE_MAPPINGS"), args);
                }
                else
                {
                    nodeLabel = MessageFormat.format
                      (Resource.getString("NODE_VOLUME_SINGLE_MAPPING"), args);
                }
                newChildNode = new MappingTreeNode(nodeLabel);
                newChildNode.setType(21);
            }

            // Every listed entry is counted. canCreatePartitions requires this count to be above
            // zero.
            m_NumMappableVolumes++;

            newChildNode.setInfoObject(obj);
            addNodeToDataModel(m_MappableVolumes, newChildNode);
        }
    }  //  addMappableVolumes

    // This method adds dataNode below parent.
    // If an inactive child equal to dataNode already exists, that child is
    // updated from dataNode, reactivated and returned instead.
    // Otherwise dataNode is inserted and returned.
    private MappingTreeNode addNodeToDataModel(MappingTreeNode parent,
                                               MappingTreeNode dataNode)
    {
        // Check to see if there is a pre-existing element in the tree
        //  already according to an equals() test

        MappingTreeNode foundNode = null;
        // Only inactive children are candidates for reuse, so each existing child is matched at
        // most once per refresh. If two equal nodes are added in the same pass, the second is
        // inserted as a new child.
        for (int i = 0; i < parent.getChildCount(); i++)
        {
            foundNode = (MappingTreeNode) parent.getChildAt(i);

            if (!foundNode.isActive() && foundNode.equals(dataNode))
            {
                foundNode.update(dataNode);

                foundNode.setActive(true);

                // Invoke nodeChanged only if there is really a change.
                if (foundNode.isDifferent(dataNode))
                {
                        m_MappingTreeModel.nodeChanged(foundNode);
                }
                return foundNode;
            }
        }
        // New nodes are appended, so sibling order follows the order of the first population. A
        // reused node keeps its original position among its siblings.
        m_MappingTreeModel.insertNodeInto(dataNode, parent, parent.getChildCount());

        return dataNode;
    }   //  addNodeToDataModel

    
    // This method adds an entry with the specified label to the specified
    // popup menu and returns it. The current object is
    // notified when the menu item is selected.
    private JMenuItem addPopupItem(JPopupMenu menu, String label)
    {
        JMenuItem returnValue = null;

        returnValue = createMenuItem(label);
        menu.add(returnValue);

        return returnValue;

    }  //  addPopupItem

    // Adds the specified object to the list of selectionListeners
    public void addSelectionListener(SelectionListener l)
    {
        if (!m_SelectionListeners.contains(l))
        {
            m_SelectionListeners.addElement(l);
        }
    }   //  addSelectionListener

    // This method adds the mappings that apply to the specified
    // node to that node
    private void addVolumesToNode(MappingTreeNode parentNode)
    {

        LunMappingInfo[] newMappings;
        LunMappingInfo mappings[] = new LunMappingInfo[0];
        Vector nodeVector = null;

        nodeVector = new Vector();
        // The flag is reset first because a reused node may have been a partition node in the
        // previous refresh.
        parentNode.setPartitionNode(false);

        switch (parentNode.getType())
        {
            // A cluster node only inherits when it is array-controlled. Its parent is then the
            // default-group node, whose mappings were added earlier in populateTree.
            case 1:
                ClusterInfo theCluster = (ClusterInfo) parentNode.getInfoObject();

                // If the cluster is SA controlled, it also shows the
                // mappings of its parent node
                if (theCluster.getIsSAControlled())
                {
                    MappingTreeNode defaultNode = (MappingTreeNode) parentNode.getParent();
                    mappings = defaultNode.getLunMappings();
                }
                newMappings = theCluster.getMappings(m_SaInfo);                
                break;

            case 2:
                HostInfo theHost = (HostInfo) parentNode.getInfoObject();
                newMappings = theHost.getMappings(m_SaInfo);

                // Collect the mappings of all ancestor nodes
                for (MappingTreeNode tmpNode = (MappingTreeNode) parentNode.getParent();
                  tmpNode.getType() != 0;
                 tmpNode =(MappingTreeNode) tmpNode.getParent())
                {
                    LunMappingInfo tmpMappings[] = tmpNode.getLunMappings();
                    for (int i = 0; i < tmpMappings.length; i++)
                    {
                        if (!nodeVector.contains(tmpMappings[i]))
                        {
                            nodeVector.addElement(tmpMappings[i]);
                        }
                    }
                }
                mappings = new LunMappingInfo[nodeVector.size()];
                nodeVector.copyInto(mappings);

                break;

            case 4:

                // Get the volumes within that cluster
                newMappings = LunMappingInfo.getDefaultMappings(m_SaInfo);

                break;

            default:
                // Shouldn't assign volumes to any other type of node
                return;
        }

        // Add the inherited mappings first
        for (int i = 0; i < mappings.length; i++)
        {
            parentNode.addMappedVolume(mappings[i]);
        }

        for (int i = 0; i < newMappings.length; i++)
        {
            // A node with its own mappings other than a single access
            // volume mapping is marked as a partition node.
            if (i == 0 && (parentNode.getType() != 4))
            {
              // Examples by own-mapping count: 0 leaves the flag false. 1 mapping of type 2 leaves
              // it false. 1 mapping of any other type sets it. 2 or more always set it. The
              // default-group node (type 4) is never flagged.
              if ((newMappings.length > 1) ||
                  ((newMappings.length == 1) &&
                    (newMappings[i].getMappingType() != 2)))
              {
                  parentNode.setPartitionNode(true);
              }
            }
            parentNode.addMappedVolume(newMappings[i]);
        }

    }  //  addVolumesToNode

    // This method returns true if another mapping can be added for the
    // specified host port, or for the default group if hostPort is null.
    // This is used in order to determine whether to enable the
    // "Storage Partition" and "Define Mapping" menu items.
    private boolean canCreateMappings(HostPortInfo hostPort)
    {
        boolean returnValue = false;
        int maxMappable =
          m_Facade.getStorageArrayInfo().getFeatureParameters().getMappableLUNCount();
        m_Facade.getStorageArrayInfo().getFeatureParameters().getMaxMappingsPerVolume();
        int numAddrMappings = 0;

        // The port's count includes its cluster's mappings. For example, 3 port mappings plus 2
        // cluster mappings gives 5, which is then compared with the array's mappable LUN count.
        if (hostPort != null)
        {
            numAddrMappings =
              hostPort.getMappings(m_Facade.getStorageArrayInfo()).length;
            // See if there are any Cluster mappings to tally as well
            if (hostPort.getHostInfo().getClusterInfo() != null)
            {
                numAddrMappings += 
                  hostPort.getHostInfo().getClusterInfo().getMappings(m_Facade.getStorageArrayInfo()).length;
            }
        }
        else
        {
            numAddrMappings =
              LunMappingInfo.getDefaultMappings(m_Facade.getStorageArrayInfo()).length;
        }
 
        // Mappings can only be added while there are LUNs left
        if (numAddrMappings < maxMappable)
        {
            // Mappable volumes are read from the tree built by the last populateTree, not from the
            // array info.
            for (int i=0; i < m_MappableVolumes.getChildCount(); i++)
            {
                // Get the volumeInfo from that node.
                Object obj =
                  ((MappingTreeNode) m_MappableVolumes.getChildAt(i)).getInfoObject();
                // A volume with no mappings at all is enough to allow a new mapping.
                if (((obj instanceof VolumeInfo) &&
                  ((VolumeInfo) obj).getNumMappings() == 0) ||
                  ((obj instanceof SnapshotVolumeInfo) &&
                  ((SnapshotVolumeInfo) obj).getNumMappings() == 0))
                {
                    returnValue = true;
                    break;
                }
                else
                {
                    // Check to see if the host port or default group
                    // already maps that volume
                    AbstractVolRef theRef = null;
                    boolean notMapped = false;

                    if (obj instanceof VolumeInfo)
                    {
                        theRef = ((VolumeInfo) obj).getVolumeRef();
                    }

                    else if (obj instanceof SnapshotVolumeInfo)
                    {
                        theRef =
                          ((SnapshotVolumeInfo) obj).getSnapshotRef();
                    }

                    if (hostPort != null)
                    {
                        // For a port, the volume counts only if neither the port nor its cluster
                        // already maps it.
                        notMapped =
                        !(hostPort.hasVolumeMapping(m_Facade.getStorageArrayInfo(), theRef)) &&
                         ((hostPort.getHostInfo().getClusterInfo() == null) ||
                         ((hostPort.getHostInfo().getClusterInfo() != null) &&

                          // See if the Cluster already maps the volume
                          (!hostPort.getHostInfo().getClusterInfo().hasVolumeMapping(m_Facade.getStorageArrayInfo(), theRef))));
                    }
                    else
                    {
                        notMapped =
                          !(LunMappingInfo.hasDefaultGroupVolumeMapping(m_Facade.getStorageArrayInfo(), theRef));
                    }

                    if (notMapped)
                    {
                        returnValue = true;
                        break;
                    }
                }
            }
        }            
                
        return returnValue;
    }   //  canCreateMappings

    // This method returns true if there are any spots left to create
    // a partition.
    public boolean canCreatePartitions()
    {
        boolean returnValue = false;
        StorageArrayInfo theSA = m_Facade.getStorageArrayInfo();

        if ( theSA.isAnyPartitionsFeatureEnabled() )
        {
            if ( theSA.getDefinedPartitionCount()
                       < theSA.getFeatureParameters().getMaxPartitionCount() )
            {
            // There are some.  Make sure there is something to map that can
            // go to a partition
                if  ( m_NumMappableVolumes > 0)
                {
                    HostPortInfo[] theHostPorts = theSA.getHostPortInfos();

                    for ( int i=0; i < theHostPorts.length; i++ )
                    {
                    // First check if SA has Controllers
                        if ( theHostPorts[i].getIsSAControlled())
                        {
                            returnValue = true;
                            break;           // One is good enough
                        }
                    // Now check the hostport(host) level
                        HostInfo theHost = theHostPorts[i].getHostInfo();

                        // Examples by host-mapping count: 0 gives false. Exactly 1 of type 2 gives
                        // false. 1 of another type gives true. 2 or more give true. This is the
                        // same rule that marks partition nodes in addVolumesToNode.
                        boolean hasHostMapping =
                         (theHost.getMappings(theSA).length >= ONE_MAPPING_LEFT) &&
                         !((theHost.getMappings(theSA).length == ONE_MAPPING_LEFT )&&
                          (theHost.getMappings(theSA)[0].getMappingType() ==
                             2));

                        if (hasHostMapping == false )
                        {
                        // No host level mappings, check if we can create mappings
                            if ( canCreateMappings(theHostPorts[i]) == true)
                            {
                                returnValue = true;
                                break;
                            }
                        }

                    // Lastly, we need to check the cluster(group of host) level
                        ClusterInfo theCluster = theHost.getClusterInfo();

                        boolean hasClusterMapping = false;

                        if (theCluster != null)
                        {
                           hasClusterMapping =
                              (theCluster.getMappings(theSA).length >= ONE_MAPPING_LEFT) &&
                              !((theCluster.getMappings(theSA).length == ONE_MAPPING_LEFT) &&
                               (theCluster.getMappings(theSA)[0].getMappingType() ==
                                2));
                        }

                        // The cluster-level test applies only to hosts that belong to a cluster.
                        if (theCluster != null && hasClusterMapping == false)
                        {
                        // No cluster level mappings, check if we can
                        // create mappings
                            if (canCreateMappings(theHostPorts[i]) == true)
                            {
                                returnValue = true;
                                break;
                            }
                        }
                    }
                }
            }
        }

        return returnValue;
    }  //  canCreatePartitions

    // This method determines whether a new mapping can be defined.
    // It returns false if the partitions feature is disabled. If the
    // default group is exhausted and no partition can be created, it
    // returns true only if some host port can still take a mapping.
    public boolean canDefineMappings()
    {
        boolean returnValue = false;
        boolean mapsAll = false;

        int maxMappable =
          m_Facade.getStorageArrayInfo().getFeatureParameters().getMappableLUNCount();
        int numAddrMappings = 0;

        if (!m_Facade.getStorageArrayInfo().isAnyPartitionsFeatureEnabled())
        {
            return returnValue;
        }

        else if ( ((LunMappingInfo.getDefaultMappings(m_Facade.getStorageArrayInfo()).length >= maxMappable) ||
          LunMappingInfo.hasDefaultGroupUTMMapping(m_Facade.getStorageArrayInfo())) &&
          !canCreateMappings(null) && !canCreatePartitions())
        {
            // The default group can take no more mappings and no more
            // partitions can be created, so check whether any
            // host port can still take a mapping.
            HostPortInfo[] hostPorts =
              m_Facade.getStorageArrayInfo().getHostPortInfos();
            for (int i = 0; i < hostPorts.length; i++)
            {
                numAddrMappings =
                  hostPorts[i].getMappings(m_Facade.getStorageArrayInfo()).length;
                if (hostPorts[i].getHostInfo().getClusterInfo() != null)
                {
                    numAddrMappings += 
                     hostPorts[i].getHostInfo().getClusterInfo().getMappings(m_Facade.getStorageArrayInfo()).length;
                }

                // Set mapsAll to true if there is a LUN left and
                // neither the host port nor its cluster has a UTM mapping
                mapsAll = (numAddrMappings < maxMappable) &&
                          !hostPorts[i].hasUTMMapping(m_Facade.getStorageArrayInfo()) &&
                          ((hostPorts[i].getHostInfo().getClusterInfo() == null) ||
                           ((hostPorts[i].getHostInfo().getClusterInfo() != null) &&
                            !hostPorts[i].getHostInfo().getClusterInfo().hasUTMMapping(m_Facade.getStorageArrayInfo())));

                if ((mapsAll) || (canCreateMappings(hostPorts[i]) == true))
                {
                    returnValue = true;
                    break;
                }
            }
        }

        else
        {
            returnValue = true;
        }
        
        return returnValue;
    }  //  canDefineMappings

    public void closeMappingStartUpHelp()
    {
      // The field is cleared after dispose, so a second call does nothing.
      if (m_MappingInformationFrame != null)
      {
        m_MappingInformationFrame.dispose();
        m_MappingInformationFrame = null;
      }
    }

    // This method creates a JMenu with the specified title string.
    private JMenu createMenu(String title)
    {

        JMenu returnValue = null;

        returnValue = new JMenu(title);

        // When a menu is docked into a menubar, the menubar needs
        // to be able to read the vertical alignment of the menu,
        // which is why it's specified here
        returnValue.setAlignmentY(0.0f);

        return returnValue;
    }  //  createMenu(String title)

    // This method creates a JMenuItem that is controlled by the
    // current object (as an action listener) with the specified
    // heading text.
    private JMenuItem createMenuItem(String heading)
    {
        JMenuItem returnValue = null;

        returnValue = new JMenuItem(heading);
        // Every item created here reports to actionPerformed.
        returnValue.addActionListener(this);

        return returnValue;
    }  //  createMenuItem(String heading)

    // This method disables the popup items that depend on the selection.
    void disableAllMenuItems()
    {
        // Items whose state enableTopologyMenus computes from canCreatePartitions or
        // canDefineMappings are not listed here. They are recomputed each time their node type is
        // selected.
        m_ClusterRenamePopupItem.setEnabled(false);
        m_HostRenamePopupItem.setEnabled(false);
        m_HostPortRenamePopupItem.setEnabled(false);

        m_ClusterDeletePopupItem.setEnabled(false);
        m_HostDeletePopupItem.setEnabled(false);
        m_HostPortDeletePopupItem.setEnabled(false);

        m_MappingDeletePopupItem.setEnabled(false);

        m_DefaultClusterCreateClusterPopupItem.setEnabled(false);
        m_DefaultClusterCreateHostPopupItem.setEnabled(false);
        m_ClusterCreateHostPopupItem.setEnabled(false);
        m_CreateHostPortPopupItem.setEnabled(false);

        m_MoveHostPopupItem.setEnabled(false);
        m_MoveHostPortPopupItem.setEnabled(false);
        m_ReplaceHostPortPopupItem.setEnabled(false);
        m_ChangeHostPortTypePopupItem.setEnabled(false);

        m_DefaultClusterDefineMappingPopupItem.setEnabled(false);
        m_ClusterDefineMappingPopupItem.setEnabled(false);
        m_HostDefineMappingPopupItem.setEnabled(false);

        m_ChangeMappingPopupItem.setEnabled(false);
        m_HostPortShowHostPortInfoPopupItem.setEnabled(false);
        m_HostPortGroupShowHostPortInfoPopupItem.setEnabled(false);

    }   //  disableAllMenuItems

    // This method releases this object's resources.
    // This method should be invoked before terminating the associated
    // enclosing window.
    public void dispose()
    {
        // This removes the bindings registered on this view and on the tree.
        unregisterKeyboardAction(
          KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false));
        unregisterKeyboardAction(
          KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));

        m_MappingTable.unregisterKeyboardAction(
          KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));

        m_ClientTree.unregisterKeyboardAction(
          KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));

        m_ClientTree.unregisterKeyboardAction(
          KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0, false));

        m_ClientTree.unregisterKeyboardAction(
          KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, 0, false));

        // Dispose of the help frame.
        closeMappingStartUpHelp();

    }   //  dispose

    // This method performs any operations that need to performed
    // but that require the parent frame to be constructed.
    public void doThisBeforeVisible()
    {
        m_SaInfo.isAnyPartitionsFeatureEnabled();

        // Tab moves between the tree and the table. The divider starts 300 pixels from the left.
        m_ClientTree.requestFocus();
        m_ClientTree.setNextFocusableComponent(m_MappingTable);
        m_MappingTable.setNextFocusableComponent(m_ClientTree);
        m_SplitPane.setDividerLocation(300);
        m_SplitPane.setBorder(BorderFactory.createEmptyBorder());

    }  //  doThisBeforeVisible

    // This method enables the mapping popup items if a row of the
    // mapping table is selected.
    void enableMappingMenus()
    {
        // Disable everything if no volume is selected.
        if (m_MappingTable.getSelectedRow() != -1)
        {
            m_MappingDeletePopupItem.setEnabled(true);
            m_ChangeMappingPopupItem.setEnabled(true);
        }
        else
        {
            // This also disables the tree menu items, not only the two mapping items.
            disableAllMenuItems();
        }

    }   //  enableMappingMenus

    // This method enables the popup items that apply to the selected
    // tree node. It assumes that all items were previously
    // disabled by disableAllMenuItems().
    void enableTopologyMenus()
    {
        // Do nothing if no selection exists.
        MappingTreeNode theSelectedNode =
          (MappingTreeNode) m_SelectedTreePath.getLastPathComponent();

        if (theSelectedNode == null)
        {
            disableAllMenuItems();
        }
        else
        {
            // Enable the items associated with whatever
            // the user has selected
            switch (theSelectedNode.getType())
            {
                // Cluster node
                case 1:
                    // The state is recomputed on each selection. canCreatePartitions and
                    // canDefineMappings scan every host port and mappable volume.
                    m_HostGroupSANPartitionPopupItem.setEnabled(canCreatePartitions());
                    m_ClusterDefineMappingPopupItem.setEnabled(canDefineMappings());
                    m_ClusterCreateHostPopupItem.setEnabled(true);
                    m_ClusterRenamePopupItem.setEnabled(true);
                    m_ClusterDeletePopupItem.setEnabled(true);
                    break;

                // Host node
                case 2:
                    m_HostSANPartitionPopupItem.setEnabled(canCreatePartitions());
                    m_HostDefineMappingPopupItem.setEnabled(canDefineMappings());
                    m_CreateHostPortPopupItem.setEnabled(true);
                    m_MoveHostPopupItem.setEnabled(true);
                    m_HostRenamePopupItem.setEnabled(true);
                    m_HostDeletePopupItem.setEnabled(true);
                    break;

                // Host port node
                case 3:
                    m_MoveHostPortPopupItem.setEnabled(true);
                    m_ReplaceHostPortPopupItem.setEnabled(true);
                    m_ChangeHostPortTypePopupItem.setEnabled(true);
                    m_HostPortRenamePopupItem.setEnabled(true);
                    m_HostPortDeletePopupItem.setEnabled(true);
                    m_HostPortShowHostPortInfoPopupItem.setEnabled(true);
                    break;

                // Default cluster node
                case 4:
                    m_DefaultClusterSANPartitionPopupItem.setEnabled(canCreatePartitions());
                    m_DefaultClusterDefineMappingPopupItem.setEnabled(canDefineMappings());
                    m_DefaultClusterCreateClusterPopupItem.setEnabled(true);
                    m_DefaultClusterCreateHostPopupItem.setEnabled(true);
                    m_DefaultClusterShowHostPortInfoPopupItem.setEnabled(true);
                    break;

                // "Mappable Volumes" group in tree
                case 5:
                    m_PopupItemUndefinedSANStoragePartition.setEnabled(canCreatePartitions());
                    m_PopupItemUndefinedAdditionalPartition.setEnabled(canDefineMappings());
                    break;

                // HostPortGroup node
                case 9:
                    m_HostPortGroupShowHostPortInfoPopupItem.setEnabled(true);
                    break;

                // Volume node
                case 20:
                case 21:
                case 22:
                    m_PopupMenuItemUndefinedMappingIndividual.setEnabled(canDefineMappings());
                    break;
            }
        }
    }   //  enableTopologyMenus

    // This method expands all nodes within the tree except the
    // mappable volumes and host port group nodes.
    private void expandAllNodes()
    {
        // Repeat until expanding adds no more rows
        int rows = 0;
        int curRows = m_ClientTree.getRowCount();
        
        while (rows != curRows)
        {
            rows = curRows;
            for (int i = 0; i < rows; i++)
            {
                Object compareNode =
                    m_ClientTree.getPathForRow(i).getLastPathComponent();
                if ((compareNode instanceof MappingTreeNode) &&
                   (((MappingTreeNode) compareNode).getType() ==
                   5))
                {
                    continue;
                }
                else if (((compareNode instanceof MappingTreeNode) &&
                  (((MappingTreeNode) compareNode).getType() ==
                    9)))
                {
                    if (m_ClientTree.isExpanded(i))
                    {
                        m_ClientTree.collapseRow(i);
                        // A collapse shifts the rows that follow, so the pass stops and starts
                        // again with the new row count.
                        break;
                    }
                }
                else if (!m_ClientTree.isExpanded(i))
                {
                    m_ClientTree.expandRow(i);
                }
            }
            curRows = m_ClientTree.getRowCount();
        }
    }   //  expandAllNodes

    // This method finds the next node in the tree after the current
    // selection that matches the find criteria, wrapping around to the
    // start of the tree if necessary.
    public void find()
    {
        // A matching node was found
        boolean matchingNodeFound = false;

        // Get the root node
        MappingTreeNode root =
          (MappingTreeNode) this.m_MappingTreeModel.getRoot();

        // Move down tree looking for a match along the way
        Enumeration nodeEnum = root.preorderEnumeration();

        // If nothing is selected, start from the root.
        TreePath treePath = m_ClientTree.getSelectionPath();
        // Nodes up to and including the current selection are collected for a second pass. With
        // preorder A, B, C, D and C selected, the order checked is D, then A, B, C, so the
        // selected node itself is checked last.
        MappingTreeNode currentNode = root;

        Vector nodesWrappedAround = new Vector();
        Object pathElements[];
        if (treePath != null)
        {
            pathElements = treePath.getPath();
        }
        else
        {
            TreePath parentPath = new TreePath(root);
            pathElements = new Object[1];
            pathElements[0] = root;
        }

        // Get the current node
        MappingTreeNode currentSelectedNode =
          (MappingTreeNode) pathElements[pathElements.length - 1];

        try
        {
            // Skip ahead to the currentSelectedNode
            currentNode = (MappingTreeNode) nodeEnum.nextElement();
            while ((nodeEnum.hasMoreElements()) &&
                  (currentNode != currentSelectedNode))
            {
                nodesWrappedAround.addElement(currentNode);
                currentNode = (MappingTreeNode) nodeEnum.nextElement();
            }
            nodesWrappedAround.addElement(currentNode);
            // Start actually looking for a node
            while (nodeEnum.hasMoreElements())
            {
                currentNode = (MappingTreeNode) nodeEnum.nextElement();
                // m_FindCriteria must be set by setFindCriteria before find is called.
                if (matchesCriteria(currentNode))
                {
                    matchingNodeFound = true;
                    break;
                }
            }
        }
        // Not critical, enumeration does not have elements.
        catch (Exception e)
        {
        }

        // If still no node found here then we'll wrap around
        // and search the nodes that were skipped
        for (int i = 0;
             (i < nodesWrappedAround.size())
             && (!matchingNodeFound); i++)
        {
            currentNode = (MappingTreeNode) nodesWrappedAround.elementAt(i);
            if (matchesCriteria(currentNode))
            {
                matchingNodeFound = true;
                break;
            }
        }

        if (!matchingNodeFound)
        {
            // Create a message box
            MessageBox mb =
               new MessageBox
              (
               m_Parent,
               Resource.getString("MB_NO_NODE_FOUND_TITLE"),
               Resource.getString("MB_NO_NODE_FOUND_TEXT"),
               2,
               4,
               10
              );
            mb.setVisible(true);
        }
        else
        {
            // Setting the selection fires handleClientSelection, which updates the table and the
            // menus.
            m_ClientTree.setSelectionPath(new TreePath(currentNode.getPath()));
            m_ClientTree.scrollPathToVisible(new TreePath(currentNode.getPath()));
        }
            
    }  //  find

    // Gets the current find criteria.
    public FindCriteria getFindCriteria()
    {
        return m_FindCriteria;
    }   //  getFindCriteria

    // This method returns a reference to the mapping execution object
    // associated with this mapping view.
    public MappingExecutor getMappingExecutor()
    {
        return m_MappingExecutor;
    }   // getMappingExecutor

    // This method handles tree selection events
    public void handleClientSelection(TreeSelectionEvent evt)
    {
        SelectionEvent returnValue = null;
        TreePath theSelectedPath;
        MappingTreeNode theSelectedNode;

        theSelectedPath = evt.getPath();

        // Disable all the context sensitive menus because we have a new
        // selection.
        disableAllMenuItems();

        // Display the mappings associated with the selected node.

        if ((theSelectedPath != null) &&
            (!m_ClientTree.isSelectionEmpty()))
        {
            m_SelectedTreeNode =
              (MappingTreeNode) theSelectedPath.getLastPathComponent();

            // Clear the table selection unless the tree already had
            // the focus and the same node is selected again.
            if (m_LastFocusedComponent != m_ClientTree ||
                m_SelectedTreePath == null ||
                m_SelectedTreeNode !=
                m_SelectedTreePath.getLastPathComponent())
            {
                m_MappingTable.clearSelection();
                m_LastFocusedComponent = m_ClientTree;
            }
            // m_SelectedTreePath is updated only when the tree has a selection.
            // enableTopologyMenus below reads this field.
            m_SelectedTreePath = theSelectedPath;
            m_MappingTableModel.showAssociatedMappings(m_SelectedTreeNode);

        }

        // The path can be null, for example when postCurrentSelection builds an event while
        // nothing is selected in the tree.
        if (theSelectedPath == null)
        {
            return;
        }

        // Operate on the last node of the tree
        // selection path
        theSelectedNode =
          (MappingTreeNode) theSelectedPath.getLastPathComponent();

        // On a context sensitive basis create the corresponding
        // selection event.
        switch (theSelectedNode.getType())
        {
            case 0:
                returnValue =
                  new SelectionEvent(m_ClientTree, 8,
                                     100);
                break;

            case 1:
                ClusterInfo theCluster =
                  (ClusterInfo) theSelectedNode.getInfoObject();

                returnValue =
                  new SelectionEvent(m_ClientTree, theCluster);

                break;

            case 2:
                HostInfo theHostInfo =
                  (HostInfo) theSelectedNode.getInfoObject();
                returnValue =
                  new SelectionEvent(m_ClientTree, theHostInfo);
                break;

            case 3:
                HostPortInfo theHostPort =
                  (HostPortInfo) theSelectedNode.getInfoObject();
                returnValue =
                  new SelectionEvent(m_ClientTree, theHostPort);
                break;

            case 5:
                returnValue =
                  new SelectionEvent(m_ClientTree, 20,
                                     100);
                break;

            case 20:
                VolumeInfo theVolume = (VolumeInfo)
                  theSelectedNode.getInfoObject();
                returnValue =
                  new SelectionEvent(m_ClientTree,
                                     17,
                                     theVolume, 100);

                break;

            case 22:
                AccessVolumeInfo theAccessVolume = (AccessVolumeInfo)
                  theSelectedNode.getInfoObject();
                returnValue =
                  new SelectionEvent(m_ClientTree,
                                     18,
                                     theAccessVolume, 100);

                break;

            case 21:
                SnapshotVolumeInfo theSnapshotVolume = (SnapshotVolumeInfo)
                  theSelectedNode.getInfoObject();
                returnValue =
                  new SelectionEvent(m_ClientTree,
                                     19,
                                     theSnapshotVolume, 100);

                break;

            case 4:
                // Default cluster node
                returnValue =
                  new SelectionEvent(m_ClientTree, 13,
                                     100);
                break;

            // HostPortGroup node
            case 9:
                HostInfo theHost = theSelectedNode.getHostOnHostPortGroup();

                returnValue =
                    new SelectionEvent(m_ClientTree, theHost,
                                     24,
                                     100);
                break;

            default:
                break;
        }

        if (returnValue == null)
        {
            // Make it generic
            returnValue = 
              new SelectionEvent(m_ClientTree, 1000,
                100);
        }
            // The event is stored as m_CurrentSelection before the menus are enabled, so popup
            // commands act on this node.
            postSelectionEvent(returnValue);
        enableTopologyMenus();
    }  //  handleClientSelection

    // This method handles selections in m_MappingTable; it is called
    // when the listener associated with m_MappingTable detects a change
    // in the state of the table's selection model. It is responsible for
    // enabling and disabling menu commands related to mappings.
    public void handleMappingSelection(ListSelectionEvent evt)
    {
        // Disable all of the right-click menus.
        disableAllMenuItems();

        // Ignore changes prior to final selection
        if (evt.getValueIsAdjusting())
        {
            // The menus were already disabled above, so they stay disabled while the selection is
            // adjusting.
            return;
        } else
        {
            int newSelectedRow =
              m_MappingTable.getSelectionModel().getMinSelectionIndex();

            // If a row is selected, post it and update menu items
            if (newSelectedRow != -1)
            {
                // Clearing the tree selection makes the tree listener post an event for the node
                // just deselected. The table event posted below then replaces it as
                // m_CurrentSelection.
                if (m_LastFocusedComponent != m_MappingTable)
                {
                    m_ClientTree.clearSelection();

                }
                m_LastFocusedComponent = m_MappingTable;
                m_SelectedTableRow = m_MappingTable.getSelectedRow();
                // Get the row in the actual table since the JTable may
                // be sorted

                int trueRowIndex =
                  ((SortableTableModel) m_MappingTable.getModel()).getTrueRowIndex(m_SelectedTableRow);

                LunMappingInfo theMapping =
                  (LunMappingInfo) m_SelectedMappings.elementAt(trueRowIndex);
                SelectionEvent theEvent =
                  new SelectionEvent(m_MappingTable, theMapping);
                postSelectionEvent(theEvent);
                enableMappingMenus();
            }

        }
    }  //  handleMappingSelection

    // This method returns true if the specified node matches the criteria
    // indicated by m_FindCriteria
    private boolean matchesCriteria(MappingTreeNode currentNode)
    {
        // The specified node is suitable if either its name matches,
        // or its capacity/raid level has been specified and matches.
        // Note: name comparisons are case-insensitive
        String lowerCaseName = null;

        boolean labelMatches = false;
        boolean RAIDLevelMatches = false;
        boolean volumeCapacityMatches = false;

        // A negative capacity means no capacity was entered. Non-volume nodes keep a node capacity
        // of -1, so they never pass a capacity test.
        long volumeCapacity = m_FindCriteria.getVolumeCapacity();

        int capacityOperator = m_FindCriteria.getCapacityOperator();

        Object theInfoObject = currentNode.getInfoObject();

        // The searched and the node's RAID level
        RAIDLevel volumeRAIDLevel = m_FindCriteria.getRaidLevel();
        RAIDLevel nodeRAIDLevel = null;

        String theName = m_FindCriteria.getUserLabel();
        String nodeName = null;

        long nodeCapacity = -1L;

        // Get the name from the object
        switch (currentNode.getType())
        {
            case 1:
                // Names are lowercased here and the search text is lowercased below, so the match
                // is a case-insensitive substring test. For example, "Vol" matches "myvol1".
                nodeName = (((ClusterInfo) theInfoObject).getClusterLabel()).toLowerCase();
                break;

            case 2:
                nodeName = (((HostInfo) theInfoObject).getHostLabel()).toLowerCase();
                break;

            case 3:
                nodeName = (((HostPortInfo) theInfoObject).getHostPortLabel()).toLowerCase();
                break;

            case 20:
                nodeCapacity = ((VolumeInfo) theInfoObject).getCapacity();
                nodeRAIDLevel = ((VolumeInfo) theInfoObject).getRaidLevel();
                nodeName = (((VolumeInfo) theInfoObject).getUserAssignedLabel()).toLowerCase();
                break;

            case 22:
                nodeName = Resource.getString("ACCESS_VOLUME").toLowerCase();
                break;

            case 21:
                // A snapshot takes capacity and RAID level from its base volume, but only when
                // that base is a VolumeInfo.
                Object theBase = ((SnapshotVolumeInfo) theInfoObject).getBaseVolumeInfo();
                if (theBase instanceof VolumeInfo)
                {
                    VolumeInfo baseVolume = (VolumeInfo) theBase;
                    nodeCapacity = baseVolume.getCapacity();
                    nodeRAIDLevel = baseVolume.getRaidLevel();
                }
                nodeName = (((SnapshotVolumeInfo) theInfoObject).getUserAssignedLabel()).toLowerCase();
                break;
        } // Switch

        if ((theName != null) &&
            (nodeName != null) &&
            (nodeName.indexOf(theName.toLowerCase()) >= 0))
        {
            labelMatches = true;
        }

        if ((volumeRAIDLevel != null) &&
            ((nodeRAIDLevel != null) &&
             (volumeRAIDLevel.getValue() == nodeRAIDLevel.getValue())))
        {
            RAIDLevelMatches = true;
        }

        // If both a searched and a node capacity are known,
        // compare them using the operator.
        if ((nodeCapacity >= 0L) && volumeCapacity >= 0L)
        {
            switch (capacityOperator)
            {
                // Operator 0 matches a node strictly smaller than the search capacity, 1 matches
                // an equal one, and 2 matches a strictly larger one. For example, with a search
                // value of 100, a node of 50 matches only operator 0. Any other operator leaves
                // this false.
                case 0:
                    volumeCapacityMatches =
                      !(nodeCapacity >= volumeCapacity);
                    break;

                case 1:
                    volumeCapacityMatches =
                      (nodeCapacity == volumeCapacity);
                    break;

                case 2:
                    volumeCapacityMatches =
                      !(nodeCapacity <= volumeCapacity);
            }
        }

        // The node is suitable if:
        // 1. A label was specified and it matches, and no other criteria were entered
        // 2. A label was specified and it matches, and a RAID level was specified and it matches,
        //       but no capacity was specified
        // 3. A label was specified and it matches, and a capacity was specified and operator matches
        // 4. No label was specified, and a RAID level was specified and it matches,
        //       but no capacity was specified
        // 5. No label was specified, no RAID level was specified,
        //       a capacity was specified and its operator matches
        return (((theName != null) && (labelMatches)) &&
                 ((volumeRAIDLevel == null) && (volumeCapacity < 0L))) ||
               (((theName != null) && (labelMatches)) &&
                 ((volumeRAIDLevel != null) && (RAIDLevelMatches)) &&
                 (volumeCapacity < 0L)) ||
               (((theName != null) && (labelMatches)) &&
                 (volumeRAIDLevel == null) && (volumeCapacity >= 0L) &&
                   (volumeCapacityMatches)) ||
               ((theName == null) &&
                 (volumeRAIDLevel != null) && (RAIDLevelMatches) &&
                 (volumeCapacity < 0L)) ||
               ((theName == null) &&
                 (volumeRAIDLevel == null) && (volumeCapacity >= 0L) &&
                 (volumeCapacityMatches));
    }  //  matchesCriteria

    // This method refreshes the view from the specified storage array info.
    public void notify(StorageArrayInfo saInfo)
    {

        // Update the tree by reading the array cfg
        // and recreate or delete relevant nodes
        m_SaInfo = saInfo;
        populateTree();

        // If the client tree is current, make sure something is selected.
        // Row 1 is chosen as a default value
        if ((m_LastFocusedComponent == m_ClientTree) &&
            (m_ClientTree.getSelectionPath() == null))
        {
            // With the root at row 0, row 1 is the root's first child. When the tree was first
            // built, that child is the Mappable Volumes node.
            m_ClientTree.setSelectionRow(1);
        }

        // showAssociatedMappings resets m_SelectedTableRow to 0, so the row is saved and restored
        // around it. Math.max turns -1 (no selection) into 0.
        int selectedRow = m_SelectedTableRow;
        // This needs a non-null m_SelectedTreePath. The constructor sets it before any refresh.
        m_MappingTableModel.showAssociatedMappings(
                (MappingTreeNode) m_SelectedTreePath.getLastPathComponent());
        m_SelectedTableRow = Math.max(0, selectedRow);

        // Update the partition count label
        updateMappingTableLabel(m_SaInfo);

        // If the mapping table has focus, select the same row
        // displayed prior to update; otherwise give it the focus.
        if (m_LastFocusedComponent == m_ClientTree)
        {
            enableTopologyMenus();
        }
        else
        {
            enableMappingMenus();

            if (m_MappingTable.hasFocus())
            {
                // The row is restored only while it still exists. For example, with 5 rows, a
                // saved row of 5 clears the selection instead.
                if (m_MappingTable.getRowCount() > m_SelectedTableRow)
                {
                    m_MappingTable.setRowSelectionInterval(
                    m_SelectedTableRow, m_SelectedTableRow);
                }
                else
                {
                    m_MappingTable.clearSelection();
                }
            } else
            {
                m_MappingTable.requestFocus();
            }
        }

    }   //  notify

    // This method populates the tree to match the latest array configuration.
    private void populateTree()
    {
        Object[] args = new Object[1];

        // Prevent lost nodes by keeping nodes in tree
        // and creating nodes to match the topology. Then
        // remove the nodes that are no longer in the
        // array.
        setChildNodesInactive(null);

        // Update the root node.
        args[0] = m_SaInfo.getUserAssignedLabel();
        // A label with no characters is replaced by the unknown-array-name string.
        if (((String) args[0]).length() < 1)
        {
            args[0] = Resource.getString("UNKNOWN_ARRAY_NAME");
        }
        MappingTreeNode newRoot =
          new MappingTreeNode(
          MessageFormat.format(Resource.getString("ROOT_NODE_STORAGE_ARRAY"), args));
        newRoot.setType(0);

        MappingTreeNode oldNode = (MappingTreeNode) m_MappingTreeModel.getRoot();
        // The root is updated in place rather than replaced, so the model root and any TreePath
        // rooted at it stay valid. removeInactiveChildNodes only descends from the root and never
        // removes it, even though it was marked inactive above.
        oldNode.update(newRoot);
        m_MappingTreeModel.nodeChanged(oldNode);

        // Mappable Volumes is added first, so on the first build it is the root's first child.
        // canCreateMappings walks this node's children, so it must be rebuilt before any menu
        // state is computed.
        this.addMappableVolumes(oldNode);

        MappingTreeNode defaultClusterNode =
          new MappingTreeNode(Resource.getString("TREE_DEFAULT_CLUSTER"));
        defaultClusterNode.setType(4);
        // Use the node that is actually in the tree.
        MappingTreeNode defaultNode =
          this.addNodeToDataModel(oldNode, defaultClusterNode);

        Thread.yield();

        // The default-group node must have its mappings before the array-controlled clusters are
        // added, because addVolumesToNode copies its parent's mappings into each array-controlled
        // cluster.
        this.addVolumesToNode(defaultNode);

        HostInfo hosts[] = m_SaInfo.getHostInfos();
        ClusterInfo clusters[] = m_SaInfo.getClusterInfos();

        // First create those clusters controlling the array
        for (int i = 0; i < clusters.length; i++)
        {
            if (clusters[i].getIsSAControlled())
            {
                args[0] = clusters[i].getClusterLabel();
                String nodeLabel =
                  MessageFormat.format(Resource.getString("CLUSTER_NODE_LABEL"), args);
                MappingTreeNode newNode = new MappingTreeNode(nodeLabel);
                newNode.setType(1);
                newNode.setInfoObject(clusters[i]);
                // Array-controlled clusters hang below the default-group node, while the other
                // clusters below are added directly under the root.
                MappingTreeNode returnedNode = this.addNodeToDataModel(defaultNode, newNode);

                // Check if the node was added to the tree or not.
                if (returnedNode.equals(newNode))
                {
                   m_ClientTree.scrollPathToVisible(
             new TreePath(newNode.getPath()));
                }
                this.addVolumesToNode(returnedNode);
               this.addHostsToHostGroup(returnedNode, hosts);

            }
        }

        Thread.yield();

        // Then add default cluster hosts
        this.addHostsToHostGroup(defaultNode, hosts);

        // Now create the other clusters
        for (int i = 0; i < clusters.length; i++)
        {
            if (!clusters[i].getIsSAControlled())
            {
                args[0] = clusters[i].getClusterLabel();
                String nodeLabel =
                  MessageFormat.format(Resource.getString("CLUSTER_NODE_LABEL"), args);
                MappingTreeNode newNode = new MappingTreeNode(nodeLabel);
                newNode.setType(1);
                newNode.setInfoObject(clusters[i]);
                MappingTreeNode returnedNode = this.addNodeToDataModel(oldNode, newNode);
                this.addVolumesToNode(returnedNode);

                this.addHostsToHostGroup(returnedNode, hosts);
            }
        }

            Thread.yield();

        // Add the hosts that belong to no cluster
        this.addHostsToHostGroup(oldNode, hosts);

        Thread.yield();

        // The sweep runs last, after every node of the current configuration has been reused or
        // added.
        this.removeInactiveChildNodes(null);
    }  //  populateTree

    // This method re-posts the current selection to the selection listeners.
    public void postCurrentSelection()
    {

        // Address our internal tree or table appropriately
        if (m_LastFocusedComponent == m_ClientTree)
        {
            // This event is built from the tree's current selection, which may be null.
            handleClientSelection
              (
            new TreeSelectionEvent
                (
              m_ClientTree,
              m_ClientTree.getSelectionPath(),
              true,
              m_ClientTree.getLeadSelectionPath(),
              m_ClientTree.getLeadSelectionPath()
            )
            );
            return;
        }
        if (m_LastFocusedComponent == m_MappingTable)
        {
            // isAdjusting is false so that handleMappingSelection does not ignore the event.
            handleMappingSelection
              (
            new ListSelectionEvent
            (
              m_MappingTable,
              m_MappingTable.getSelectedRow(),
              m_MappingTable.getSelectedRow(),
              false
            )
            );
        }
    }  //  postCurrentSelection


    // Posts the specified LaunchPopupEvent to all of the registered
    // LaunchPopupListeners
    private void postLaunchPopupEvent(LaunchPopupEvent evt)
    {
        // Listeners are called in registration order.
        for (int i = 0; i < m_LaunchPopupListeners.size(); i++)
        {
            ((LaunchPopupListener) (m_LaunchPopupListeners.elementAt(i))).performPopup(evt);
        }
    }   //  postLaunchPopupEvent

    // Posts the specified SelectionEvent to all of the registered
    // SelectionListeners
    private void postSelectionEvent(SelectionEvent evt)
    {
        // Save off the event for future reference.
        m_CurrentSelection = evt;

        // Listeners are called after m_CurrentSelection is stored, so a listener that calls back
        // into this view sees the new selection.
        for (int i = 0; i < m_SelectionListeners.size(); i++)
        {
            ((SelectionListener) (m_SelectionListeners.elementAt(i))).actionPerformed(evt);
        }
    }  //  postSelectionEvent

    // Removes the inactive nodes below the specified node, or below the
    // root if it is null. Nodes are only removed while a tree path is
    // selected; if the selected node is removed, a nearby row is selected.
    private void removeInactiveChildNodes(MappingTreeNode parent)
    {
        MappingTreeNode currentNode = null;

        if (parent == null)
        {
            parent = (MappingTreeNode) m_MappingTreeModel.getRoot();
            // Children are visited from last to first, so removing one does not shift the indices
            // still to be visited. Removing an inactive node also removes its whole subtree.
            for (int i = m_MappingTreeModel.getChildCount(parent) - 1;
               i > -1; i--)
            {
                currentNode = (MappingTreeNode) m_MappingTreeModel.getChild(parent, i);
                removeInactiveChildNodes(currentNode);
                continue;
            }
        } else if (parent.isActive())
        {
            // If the node is active, check its descendants
            for (int i = m_MappingTreeModel.getChildCount(parent) - 1;
               i > -1; i--)
            {
                currentNode = (MappingTreeNode) m_MappingTreeModel.getChild(parent, i);
                removeInactiveChildNodes(currentNode);
                continue;
            }

        }
        else
        {
            // Inactive nodes are removed only while a tree path is remembered. Otherwise they stay
            // in the tree.
            if (m_SelectedTreePath != null)
            {
            // If the selection is this node
                if (parent == m_SelectedTreeNode)
                {
                // Get the parent of the selection
                    TreePath parentPath = m_SelectedTreePath.getParentPath();
                    // Get the row of the parent of the selection.
                    int parentRow =
                      m_ClientTree.getRowForPath(parentPath);

                    // Get the parent of the node that is getting deleted
                    TreeNode theNode = parent.getParent();

                    // Remove the inactive node via the model so that the
                    // appropriate tree listeners get invoked.
                    m_MappingTreeModel.removeNodeFromParent(parent);

                    // Example: if the parent is at row 4 and has 2 children left, row 6 is
                    // selected. If that row is past the end, the parent is selected instead.
                    int goalIndex = parentRow + theNode.getChildCount();

                    // If the goalIndex is beyond the last row,
                    // select the parent instead.
                    if (goalIndex < m_ClientTree.getRowCount())
                    {
                    // Select the new row
                        m_ClientTree.setSelectionRow(goalIndex);
                    }
                        // Select the parent path
                    else
                    {
                        m_ClientTree.setSelectionPath(parentPath);
                    }
                }

                else
                {
                    m_MappingTreeModel.removeNodeFromParent(parent);
                }
            } // selection was not null
        } // completely inactive
    } // removeInactiveChildNodes

    // Removes the specified object from the list of selectionListeners
    public void removeSelectionListener(SelectionListener l)
    {
        m_SelectionListeners.removeElement(l);
    }   //  removeSelectionListener

    // This method marks the specified node and all its descendants inactive
    private void setChildNodesInactive(MappingTreeNode startNode)
    {
        MappingTreeNode currentNode = null;

            // Start from the root if no node is given.
        if (startNode == null)
        {
            startNode = (MappingTreeNode) m_MappingTreeModel.getRoot();
        }

            // The start node itself is marked inactive too, including the root when startNode is
            // null.
            startNode.setActive(false);
            for (int i = 0; i < startNode.getChildCount(); i++)
            {
                currentNode = (MappingTreeNode) startNode.getChildAt(i);
                setChildNodesInactive(currentNode);
                continue;
            }
      } // setChildNodesInactive

    // Sets the find criteria to the specified value.
    public void setFindCriteria(FindCriteria newCriteria)
    {
        m_FindCriteria = newCriteria;
    }   //  setFindCriteria

    // This method sets up the initial column widths for the mapping table.
    private void setInitialTableWidths()
    {
        TableCellRenderer defaultRenderer = m_MappingTable.getDefaultRenderer
            (Object.class);
        // Columns are looked up by heading text, so the five headings must be distinct.
        // JTable.getColumn throws if no column has that identifier.
        TableColumn column = m_MappingTable.getColumn(m_ColumnHeadings[VOLUME_NAME_COLUMN]);
        Component c =
          defaultRenderer.getTableCellRendererComponent
            (m_MappingTable, m_ColumnHeadings[VOLUME_NAME_COLUMN], false, false,
             0, 0);
        int width = c.getPreferredSize().width;
        column.setPreferredWidth(width);
        column.sizeWidthToFit();

        // Set the width of the Scope column
        column = m_MappingTable.getColumn(m_ColumnHeadings[SCOPE_COLUMN]);
        // The scope column is sized from the default-group label rather than from its heading.
        c =
          defaultRenderer.getTableCellRendererComponent
            (m_MappingTable, Resource.getString("TREE_DEFAULT_CLUSTER"), false, false,
             0, 0);
        width = c.getPreferredSize().width;
        column.setPreferredWidth(width);
        column.sizeWidthToFit();

        // Set the width of the LUN column
        column = m_MappingTable.getColumn(m_ColumnHeadings[LUN_COLUMN]);
        c =
          defaultRenderer.getTableCellRendererComponent
            (m_MappingTable, m_ColumnHeadings[LUN_COLUMN], false, false,
             0, 0);
        width = c.getPreferredSize().width;
        column.setPreferredWidth(width);
        column.sizeWidthToFit();

        column =
          m_MappingTable.getColumn(m_ColumnHeadings[VOLUME_CAPACITY_COLUMN]);
        c =
          defaultRenderer.getTableCellRendererComponent
            (m_MappingTable, m_ColumnHeadings[VOLUME_CAPACITY_COLUMN], false, false,
             0, 0);
        width = c.getPreferredSize().width;
        column.setPreferredWidth(width);
        column.sizeWidthToFit();

        // Set the width of the VOLUME_TYPE column
        column = m_MappingTable.getColumn(m_ColumnHeadings[VOLUME_TYPE_COLUMN]);
        c =
          defaultRenderer.getTableCellRendererComponent
            (m_MappingTable, m_ColumnHeadings[VOLUME_TYPE_COLUMN], false, false,
             0, 0);
        width = c.getPreferredSize().width;
        column.setPreferredWidth(width);
        column.sizeWidthToFit();
    }  //  setInitialTableWidths

    // This method updates the text on the label located above
    // the mapping table
    private void updateMappingTableLabel(StorageArrayInfo info)
    {
        Object args[] = new Object[2];

        // Set the partition counts shown with the mappings table
        {
            // The first argument is the maximum partition count and the second is the number
            // defined, for example 64 and 3.
            args[0] =
              new Integer(info.getFeatureParameters().getMaxPartitionCount());

            args[1] = new Integer(info.getDefinedPartitionCount());

            m_MappingTableLabel.setText
              (MessageFormat.format(Resource.getString("MAPPING_TABLE_LABEL"), args));
        }
    }  //  updateMappingTableLabel

    // This method returns false if no topology is defined
    // while partitions are enabled
    public boolean validateTopologyExists()
    {
        // This returns true when any host or cluster exists, or when partitions are disabled.
        boolean retValue = true;
        // Topology does not exist
        if ((m_SaInfo.getHostInfos().length == 0) &&
            (m_SaInfo.getClusterInfos().length == 0) &&
              // and partitions are enabled
            (m_Facade.getStorageArrayInfo().isAnyPartitionsFeatureEnabled()))
        {
            retValue = false;
        }
        return retValue;
    }

    // This method displays the mapping start-up help over the
    // specified frame if no topology is defined while partitions are enabled
    public void validateTopologyExists(Frame owner)
    {
        // Topology does not exist
        if ((m_SaInfo.getHostInfos().length == 0) &&
            (m_SaInfo.getClusterInfos().length == 0) &&
              // and partitions are enabled
            (m_Facade.getStorageArrayInfo().isAnyPartitionsFeatureEnabled()))
        {
          m_MappingInformationFrame = new MappingStartUpHelp(
            new WorkaroundImageIcon(((ImageIcon)SamResource.getGlobalIcon(
             "ICON_MINIMIZED_AMW_HELP_IMAGE")).getImage()),
             Resource.getString("DIALOG_MAPPING_INFORMATION"),
             Resource.getString("PARTITION_WIZARD_NO_HOSTS"));
             m_MappingInformationFrame.centerOverWindow(owner);
             m_MappingInformationFrame.setVisible(true);
        }
    }

    // This class provides the model for the volume mapping
    // table; it simply returns the appropriate set of text
    // depending on the row and column.
    static class MappingTableModel extends AbstractTableModel
    {
        private final MappingView view;

        MappingTableModel(MappingView view)
        {
            this.view = view;
        }

        // Returns the number of columns in the mapping table
        public int getColumnCount()
        {
            return (view.m_ColumnHeadings.length);

        }  //  getColumnCount


        // Returns the heading of the specified column
        public String getColumnName(int colNum)
        {
            return (view.m_ColumnHeadings[colNum]);

        }  //  getColumnName


        // Returns the number of rows in the mapping table
        public int getRowCount()
        {
            // The number of rows is the number of mappings selected
            return view.m_SelectedMappings.size();

        }  //  getRowCount


        // Returns the value at the specified table cell
        public Object getValueAt(int rowNum, int colNum)
        {
            Object args[] = new Object[1];
            // rowNum is a model index into m_SelectedMappings, not a sorted view row.
            LunMappingInfo theMapping =
              (LunMappingInfo) view.m_SelectedMappings.elementAt(rowNum);
            TopologyElement theTarget = theMapping.getTopologyElement();

            // Return the value based on the column requested
            switch (colNum)
            {
                // Generate the volume name
                case VOLUME_NAME_COLUMN:

                    // Handle the mapping based on the various types
                    switch (theMapping.getMappingType())
                    {
                        // Parse a standard volume
                        case 1:

                            if (theMapping.getVolumeInfo() != null)
                            {
                                return theMapping.getVolumeInfo().getUserAssignedLabel();
                            }

                        // Parse an access volume
                        case 2:

                                return Resource.getString("ACCESS_VOLUME");

                        case 0:

                                // A ghost mapping is named by its world-wide name string.
                                return theMapping.getGhostVolumeInfo().getWorldWideNameString();

                        case 3:

                                if (theMapping.getSnapshotVolumeInfo() != null)
                                {
                                       return theMapping.getSnapshotVolumeInfo().getUserAssignedLabel();
                                }
                                return null;

                        default:
                                return null;
                    }

                // Generate the scope of the column
                case SCOPE_COLUMN:
                    // Handle the mapping based on the various types
                    if (theTarget instanceof ClusterInfo)
                    {
                        args[0] = ((ClusterInfo) theTarget).getClusterLabel();

                        return MessageFormat.format
                          (Resource.getString("MAPPING_SCOPE_CLUSTER"), args);
                    }

                    else if (theTarget instanceof HostInfo)
                    {
                        args[0] = ((HostInfo) theTarget).getHostLabel();

                        return MessageFormat.format
                          (Resource.getString("MAPPING_SCOPE_HOST"), args);
                    }

                    else if ((theTarget == null))
                    {
                    // A default group object
                    return Resource.getString("MAPPING_SCOPE_DEFAULT_CLUSTER");
                    }
                    // A target of any other class falls through and returns null.
                    break;

                // Return the LUN
                case LUN_COLUMN:
                    return String.valueOf(theMapping.getLun());

                // Return the VolumeInfo Capacity
                case VOLUME_CAPACITY_COLUMN:
                    // Handle the mapping based on the various types
                    switch (theMapping.getMappingType())
                    {
                        case 1:

                            if (theMapping.getVolumeInfo() != null)
                            {
                               return Resource.createCapacityString
                                      (theMapping.getVolumeInfo().getCapacity());
                            }

                        case 0:
                            if (theMapping.getGhostVolumeInfo() != null)
                            {
                                return Resource.getString("UNKNOWN");
                            }

                        case 3:
                            if (theMapping.getSnapshotVolumeInfo() != null)
                            {
                                // A snapshot's capacity column shows its extent size.
                                return Resource.createCapacityString
                                       (theMapping.getSnapshotVolumeInfo().getExtentSize());
                            }

                        case 2:
                        break;
                    }
                    // Access-volume mappings (type 2) show an empty capacity.
                    return "";

                // Return the volume type
                case VOLUME_TYPE_COLUMN:

                    switch (theMapping.getMappingType())
                    {
                        case 1:
                                return Resource.getString("STANDARD_VOLUME");

                        case 3:
                                SnapshotVolumeInfo theSnapshot =
                                  theMapping.getSnapshotVolumeInfo();

                                // A snapshot with a missing base or repository volume
                                if ((theSnapshot.getBaseVolumeInfo() instanceof GhostVolumeInfo) ||
                                    (theSnapshot.getRepositoryVolumeInfo() instanceof GhostVolumeInfo))
                                {
                                    return Resource.getString("MISSING_SNAPSHOT_VOLUME");
                                }

                                return Resource.getString("SNAPSHOT_VOLUME");

                        case 0:
                                return Resource.getString("GHOST_VOLUME");
                        case 2:
                                return Resource.getString("ACCESS_VOLUME");
                        default:
                                return "";

                    }

            }

            // Unknown column or scope
            return null;

        }  //  getValueAt

        // This method displays the mappings that are associated with the
        // specified tree node and resets the selected table row.
        public void showAssociatedMappings(MappingTreeNode selectedNode)
        {

            LunMappingInfo theMappings[] = null;

            // DEFAULT_CLUSTER_ROW_INDEX is 1, so this resets the remembered row to 0.
            view.m_SelectedTableRow = view.DEFAULT_CLUSTER_ROW_INDEX - 1;

            // Empty the vector that holds the rows in the mapping table
            view.m_SelectedMappings.removeAllElements();

            // Check if a selection has been made
            if (selectedNode != null)
            {
                switch (selectedNode.getType())
                {
                    case 0:
                        // The root node shows all mappings of the array.
                        theMappings = view.m_SaInfo.getLunMappingInfos();
                        break;

                    case 1:
                        theMappings = selectedNode.getLunMappings();
                        break;

                    case 2:
                        theMappings = selectedNode.getLunMappings();
                        break;

                    case 3:

                        // A host port shows the mappings of its parent node.
                        theMappings = ((MappingTreeNode) ((selectedNode).getParent())).getLunMappings();
                        break;

                    case 4:
                        theMappings = selectedNode.getLunMappings();
                        break;

                    case 9:
                        theMappings = selectedNode.getLunMappings();
                        break;
                }

                if (theMappings != null)
                {
                    // Copy the mappings to the list of mappings:
                    for (int k = 0; k < theMappings.length; k++)
                    {
                        view.m_SelectedMappings.addElement(theMappings[k]);
                    }
                }

                if (view.m_SelectedMappings.size() == 0)
                {
                    // When there are no rows to show, focus goes back to the tree.
                    view.m_ClientTree.requestFocus();
                }

            }

            // JTable clears its row selection when the whole model changes.
            fireTableDataChanged();

            // If the root node was selected then sort by scope
            if (selectedNode.getType() == 0)
            {
                 ((SortableJTable) view.m_MappingTable).sortOnColumn(SCOPE_COLUMN, true);
            }

        }  //  showAssociatedMappings

    }  //  class MappingTableModel


    // This listener class handles selection notification for the mapping table
    class MappingTableListener implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent evt)
        {
            handleMappingSelection(evt);
        }  //  valueChanged

    }  //  class MappingTableListener


    // This listener handles selection events for the client tree
    class MappingTreeSelectionListener implements TreeSelectionListener
    {
        // This method implements the TreeSelectionListener.valueChanged method;
        // it is called when the user moves the tree selection.
        public void valueChanged(TreeSelectionEvent evt)
        {
            // The popups are hidden after the selection has been handled.
            handleClientSelection(evt);

            // Hide the right-click menus.
            m_DefaultClusterPopup.setVisible(false);
            m_ClusterPopup.setVisible(false);
            m_HostPopup.setVisible(false);
            m_HostPortPopup.setVisible(false);
            m_MappingPopup.setVisible(false);
            m_PopupMenuUndefinedMapping.setVisible(false);
            m_PopupMenuUndefinedMappingIndividual.setVisible(false);


        }  //  valueChanged

    }  //  class MappingTreeSelectionListener

    // This listener handles focus changes for the mapping table;
    // it restores the selected row when the table gains focus and
    // remembers it when the table loses focus
    class MappingTableFocusHandler implements FocusListener
    {
        // This method implements the FocusListener.focusGained method;
        // it selects the row that was previously selected by the user
        public void focusGained(FocusEvent evt)
        {
            if (m_MappingTable.getRowCount() > 0)
            {
                if (m_MappingTable.getRowCount() > m_SelectedTableRow)
                {
                    m_MappingTable.setRowSelectionInterval(
                        m_SelectedTableRow, m_SelectedTableRow);
                }
            }

        }  //  focusGained

        // This method implements the FocusListener.focusLost method;
        // it remembers which row was selected
        public void focusLost(FocusEvent evt)
        {
            // The remembered row is -1 when nothing was selected.
            m_SelectedTableRow = m_MappingTable.getSelectedRow();

        }  //  focusLost

    }  //  class MappingTableFocusHandler


    // This listener handles focus changes for the client tree;
    // it restores the selected path when the tree gains focus and
    // remembers it when the tree loses focus
    class MappingTreeFocusHandler implements FocusListener
    {
        // This method implements the FocusListener.focusGained method;
        // it selects the node that was previously selected by the user
        public void focusGained(FocusEvent evt)
        {
            // Without a remembered path, the root row is selected.
            if (m_SelectedTreePath != null)
            {
                m_ClientTree.setSelectionPath(m_SelectedTreePath);
            }
            else
            {
                m_ClientTree.setSelectionRow(0);
            }

        }  //  focusGained


        // This method implements the FocusListener.focusLost method;
        // it remembers which node was selected prior to the
        // focus change
        public void focusLost(FocusEvent evt)
        {
            m_SelectedTreePath = m_ClientTree.getSelectionPath();

        }  //  focusLost

    }  //  class MappingTreeFocusHandler


    // The listener for the table of volume mappings; it displays the
    // mapping table's popup menu in response to mouse events.
    static class MappingTableMouseListener extends MouseAdapter
    {
        private final MappingView view;

        MappingTableMouseListener(MappingView view)
        {
            this.view = view;
        }

        // This method implements the MouseListener.mousePressed method;
        // it handles mouse events that should display the table's popup menu
        public void mousePressed(MouseEvent evt)
        {
            // On MS-Windows, the trigger is mousePressed; on Solaris, it's
            // mouseReleased:
            if (!evt.isPopupTrigger())
            {
                // Both press and release run this code, because the popup trigger comes on press
                // on some platforms and on release on others.
                return;
            }

            view.m_MappingTable.requestFocus();
            int rowIndex =
              view.m_MappingTable.rowAtPoint(evt.getPoint());
            // Selecting the row runs handleMappingSelection at once, which posts that row's
            // mapping. m_CurrentSelection below therefore refers to the clicked mapping.
            view.m_MappingTable.setRowSelectionInterval(rowIndex, rowIndex);

            // Mappings of type 0, shown as ghost volumes in the table, cannot be changed.
            if (view.m_CurrentSelection.getMapping().getMappingType() ==
                 0)
            {
              view.m_ChangeMappingPopupItem.setEnabled(false);
            }
            else
            {
              view.m_ChangeMappingPopupItem.setEnabled(true);
            }

            view.m_MappingPopup.show(view.m_MappingTable, evt.getX(), evt.getY());

        }  //  mousePressed

        // This method implements the MouseListener.mouseReleased method;
        // it handles mouse events that should display the table's popup menu
        public void mouseReleased(MouseEvent evt)
        {
            mousePressed(evt);

        }  //  mouseReleased

    }  //  class MappingTableMouseListener


    // The listener for mouse activity in the mapping tree; it displays the
    // popup menu that corresponds to the user selection
    static class MappingTreeMouseListener extends MouseAdapter
    {
        private final MappingView view;

        MappingTreeMouseListener(MappingView view)
        {
            this.view = view;
        }

        // This method implements the MouseListener.mousePressed method;
        // it handles mouse events that should display the tree's popup menu
        public void mousePressed(MouseEvent evt)
        {
            // On MS-Windows, the trigger is mousePressed; on Solaris, it's
            // mouseReleased:
            if (!evt.isPopupTrigger())
            {
                return;
            }

            view.m_ClientTree.requestFocus();
            // A click that is not over a node does nothing, and the selection is left unchanged.
            TreePath thePath = view.m_ClientTree.getPathForLocation(evt.getX(), evt.getY());

            // Did we click a tree node?  If so, then display the popup menu
            // that corresponds to that node.
            if (thePath != null)
            {
                // Make the node that we're right-clicking on the selected
                // node.
                view.m_ClientTree.setSelectionPath(thePath);

                LaunchPopupEvent launchEvent = null;
                // The root node shows no local menu. Instead, a LaunchPopupEvent is posted to the
                // registered listeners. Type 22 nodes show no menu.
                switch (((MappingTreeNode) thePath.getLastPathComponent()).getType())
                {
                    case 0:
                        launchEvent = new LaunchPopupEvent
                        (
                            view.m_ClientTree,
                            evt.getX(),
                            evt.getY(),
                            9
                        );
                        break;
                    case 1:
                        view.m_ClusterPopup.show(view.m_ClientTree, evt.getX(), evt.getY());
                        break;

                    case 2:
                        view.m_HostPopup.show(view.m_ClientTree, evt.getX(), evt.getY());
                        break;

                    case 3:
                        view.m_HostPortPopup.show(view.m_ClientTree, evt.getX(), evt.getY());
                        break;

                    case 4:
                        view.m_DefaultClusterPopup.show(view.m_ClientTree, evt.getX(), evt.getY());
                        break;

                    case 5:
                        view.m_PopupMenuUndefinedMapping.show(view.m_ClientTree, evt.getX(), evt.getY());
                        break;

                    // HostPortGroup node
                    case 9:
                        view.m_HostPortGroupPopup.show(view.m_ClientTree, evt.getX(), evt.getY());
                        break;
                    // Volume node
                    case 20:
                    case 21:
                        view.m_PopupMenuUndefinedMappingIndividual.show(view.m_ClientTree, evt.getX(), evt.getY());
                        break;
                } // Switch
                if (launchEvent != null)
                {
                    view.postLaunchPopupEvent(launchEvent);
                }
            } // If not null
        }  //  mousePressed

        // This method implements the MouseListener.mouseReleased method;
        // it handles mouse events that should display the tree's popup menu
        public void mouseReleased(MouseEvent evt)
        {
            mousePressed(evt);

        }  //  mouseReleased

    }  //  class MappingTreeMouseListener

    // Listens for keystrokes and deletes the current selection when
    // it sees a DELETE
    class DeleteListener implements ActionListener
    {
        public void actionPerformed(ActionEvent evt)
        {
            // This acts on m_CurrentSelection whatever component has focus, because the binding
            // applies anywhere in the window.
            m_MappingExecutor.deleteSelectedNode(m_CurrentSelection);
        }
    }

    // This class provides rendering for the Mappings table; it shows the
    // mapping icon left-aligned in the volume name column and centers
    // the other columns.
    static class MappingTableRenderer extends DefaultTableCellRenderer
    {
        private final MappingView view;

        MappingTableRenderer(MappingView view)
        {
            this.view = view;
        }

        // This method overrides the TableCellRenderer.getTableCellRendererComponent
        // method to add the icon to the volume name column
        public Component getTableCellRendererComponent(
            JTable theTable, Object theValue, boolean isSelected,
            boolean hasFocus, int row, int column)

        {
            // hasFocus is passed as false, so no focus border is drawn on the cell.
            super.getTableCellRendererComponent(theTable, theValue, isSelected,
                                                false, row, column);

            // Handle the column where the icons appear:
            if (column == MappingView.VOLUME_NAME_COLUMN)
            {
                setIcon(view.m_MappingIcon);
                setHorizontalAlignment(JLabel.LEFT);
            }

            else
            {
                // The renderer instance is reused for every cell, so the icon and alignment must
                // be reset for the other columns.
                setIcon(null);
                setHorizontalAlignment(JLabel.CENTER);
            }

            // Return the renderer component:
            return this;

        }  //  getTableCellRendererComponent

    }  //  class MappingTableRenderer


} // MappingView
