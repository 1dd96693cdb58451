package zaltevo.v0800api05.sam.mapping;

import zaltevo.trace.Trace;
import zaltevo.v0800api05.sam.FindCriteria;
import zaltevo.v0800api05.sam.MessageBox;
import zaltevo.v0800api05.sam.SortableJTable;
import zaltevo.v0800api05.sam.SortableTableModel;
import zaltevo.v0800api05.sam.jal.AccessVolumeInfo;
import zaltevo.v0800api05.sam.jal.ClusterInfo;
import zaltevo.v0800api05.sam.jal.GhostVolumeInfo;
import zaltevo.v0800api05.sam.jal.HostInfo;
import zaltevo.v0800api05.sam.jal.HostPortInfo;
import zaltevo.v0800api05.sam.jal.LunMappingInfo;
import zaltevo.v0800api05.sam.jal.ManagementObjectReference;
import zaltevo.v0800api05.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0800api05.sam.jal.StorageArrayFacade;
import zaltevo.v0800api05.sam.jal.StorageArrayInfo;
import zaltevo.v0800api05.sam.jal.TopologyElement;
import zaltevo.v0800api05.sam.jal.VolumeInfo;
import zaltevo.v0800api05.sam.util.LaunchPopupEvent;
import zaltevo.v0800api05.sam.util.LaunchPopupListener;
import zaltevo.v0800api05.sam.util.SelectionEvent;
import zaltevo.v0800api05.sam.util.SelectionListener;
import zaltevo.v0800api05.symbol.AbstractVolRef;
import zaltevo.v0800api05.symbol.PremiumFeature;
import zaltevo.v0800api05.symbol.RAIDLevel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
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
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Panel with the topology tree on the left and the mappings of the selected tree node on the
 * right. Tree node type codes used throughout are 0 root, 1 cluster, 2 host, 3 host port, 4
 * default group, 5 mappable volumes group, 9 host port group, and 20, 21 and 22 for mappable
 * volume, snapshot volume and access volume nodes.
 */
public class MappingView extends JPanel implements ActionListener {

    //Main MappingTable Columns
    private final String[] m_ColumnHeadings = {
        Resource.getString("MAPPING_HEADER_VOLUMENAME"),
        Resource.getString("MAPPING_HEADER_SCOPE"),
        Resource.getString("MAPPING_HEADER_LUN"),
        Resource.getString("MAPPING_HEADER_VOLUMECAPACITY"),
        Resource.getString("MAPPING_HEADER_VOLUMETYPE")
    };

    /**
     * Indices into m_ColumnHeadings, and they must follow its order.
     */
    static final int VOLUME_NAME_COLUMN     = 0;
    static final int SCOPE_COLUMN           = 1;
    static final int LUN_COLUMN             = 2;
    static final int VOLUME_CAPACITY_COLUMN = 3;
    static final int VOLUME_TYPE_COLUMN     = 4;

    // Milliseconds per second
    static final int CONVERT_TO_MS = 1000;

    /**
     * The cutoff between the single-mapping and multiple-mappings label texts.
     */
    public static final int ONE_MAPPING_LEFT = 1;
    public static final int DEFAULT_CLUSTER_ROW_INDEX = 1;
    public static final int NO_SELECTION_ROW = -1;

    public static final int STORAGE_PARTITION_MODE = 1;
    public static final int VIEW_PARTITION_MODE = 2;

    private JTree m_ClientTree;
    private DefaultTreeModel m_MappingTreeModel;
    private JTable m_MappingTable;
    private MappingTableModel m_MappingTableModel;
    private StorageArrayFacade m_Facade;
    private StorageArrayInfo m_SaInfo;

    // The LunMappingInfo objects shown in the mapping table for the selected node.
    private Vector m_SelectedMappings;
    private JComponent m_LastFocusedComponent = null;
    private HelpBroker m_HelpBroker;
    private JLabel m_MappingTableLabel;
    private JSplitPane m_SplitPane;
    private FindCriteria m_FindCriteria;
    private TreePath m_SelectedTreePath;
    private MappingTreeNode m_SelectedTreeNode;
    /**
     * A view row index of the sorted table, restored when the table regains focus.
     */
    private int m_SelectedTableRow = 0;

    private int m_DirectedDialogMode = 0;
    private int m_NumMappableVolumes = 0;

    // Mappable Volumes Menu Items
    private JPopupMenu      m_PopupMenuUndefinedMapping;
    private JMenuItem       m_PopupItemUndefinedSANStoragePartition;
    private JMenuItem       m_PopupItemUndefinedAdditionalPartition;

    private JPopupMenu      m_PopupMenuUndefinedMappingIndividual;
    private JMenuItem       m_PopupMenuItemUndefinedMappingIndividual;

    // Default Cluster Menu Items
    private JPopupMenu m_DefaultClusterPopup;
    private JMenuItem m_DefaultClusterCreateClusterPopupItem;
    private JMenuItem m_DefaultClusterCreateHostPopupItem;
    private JMenuItem m_DefaultClusterSANPartitionPopupItem;
    private JMenuItem m_DefaultClusterDefineMappingPopupItem;
    private JMenuItem m_DefaultClusterShowHostPortInfoPopupItem;
    // Cluster Menu Items
    private JPopupMenu m_ClusterPopup;
    private JMenuItem m_ClusterCreateHostPopupItem;
    private JMenuItem m_HostGroupSANPartitionPopupItem;
    private JMenuItem m_ClusterDefineMappingPopupItem;
    private JMenuItem m_ClusterDeletePopupItem;
    private JMenuItem m_ClusterRenamePopupItem;
    // Host Menu Items
    private JPopupMenu m_HostPopup;
    private JMenuItem m_CreateHostPortPopupItem;
    private JMenuItem m_HostSANPartitionPopupItem;
    private JMenuItem m_HostDefineMappingPopupItem;
    private JMenuItem m_MoveHostPopupItem;
    private JMenuItem m_HostDeletePopupItem;
    private JMenuItem m_HostRenamePopupItem;

    // Host Port Group Menu Items
    private JPopupMenu m_HostPortGroupPopup;
    private JMenuItem m_PopupMenuItemHostPortGroupDefineHostPort;
    private JMenuItem m_HostPortGroupShowHostPortInfoPopupItem;

    // Host Port Menu Items
    private JPopupMenu m_HostPortPopup;
    private JMenuItem m_MoveHostPortPopupItem;
    private JMenuItem m_ReplaceHostPortPopupItem;
    private JMenuItem m_ChangeHostPortTypePopupItem;
    private JMenuItem m_HostPortDeletePopupItem;
    private JMenuItem m_HostPortRenamePopupItem;
    private JMenuItem m_HostPortShowHostPortInfoPopupItem;

    // Mapping Menu Items
    private JPopupMenu m_MappingPopup;
    private JMenuItem m_ChangeMappingPopupItem;
    private JMenuItem m_MappingDeletePopupItem;

    private JFrame m_Parent;

    private MappingTreeNode m_RootNode;
    private MappingTreeNode m_MappableVolumes;

    private Vector m_SelectionListeners = new Vector(1);
    MappingExecutor m_MappingExecutor;
    SelectionEvent m_CurrentSelection = null;

    Vector m_LaunchPopupListeners = new Vector(1);
    private Icon m_MappingIcon = Resource.getIcon(getClass(), "ICON_MAPPED_VOLUME_NODE");

    // Cached class object for java.lang.Object
    static Class objectClass;

    /**
     * Standard constructor for our MappingView
     *
     *@param facade the StorageArrayFacade from which we gather data
     *@param parent the frame to use as a parent for modal dialogs
     *@param brkr the help broker to use for the MappingView's help pages
     *@param dialogMode the directed dialog mode
     */
    public MappingView(StorageArrayFacade facade, JFrame parent, HelpBroker brkr, int dialogMode){
        super();
        m_Parent = parent;
        m_Facade = facade;
        m_SaInfo = m_Facade.getStorageArrayInfo();
        m_SelectedMappings = new Vector();
        m_HelpBroker = brkr;

        m_DirectedDialogMode = dialogMode;

        if(m_HelpBroker != null)
            m_HelpBroker.enableHelpKey(this, "spool_main_screen", null);

        // Popup menus for the tree node levels and the mapping table

        // DEFAULT CLUSTER

        m_DefaultClusterPopup = new JPopupMenu();
        m_DefaultClusterCreateClusterPopupItem = addPopupItem(m_DefaultClusterPopup, Resource.getString("POPUP_MENU_ITEM_DEFAULT_GROUP_DEFINE_CLUSTER"));
        m_DefaultClusterCreateHostPopupItem = addPopupItem(m_DefaultClusterPopup, Resource.getString("POPUP_MENU_ITEM_DEFINE_HOST"));
        m_DefaultClusterPopup.add(new JSeparator());

        m_DefaultClusterSANPartitionPopupItem = addPopupItem(m_DefaultClusterPopup, Resource.getString("POPUP_MENU_ITEM_SAN_STORAGE_PARTITION"));
        m_DefaultClusterPopup.add(new JSeparator());

        m_DefaultClusterDefineMappingPopupItem = addPopupItem(m_DefaultClusterPopup, Resource.getString("POPUP_MENU_ITEM_ADDITIONAL_MAPPING"));

        m_DefaultClusterPopup.add(new JSeparator());
        m_DefaultClusterShowHostPortInfoPopupItem = addPopupItem(m_DefaultClusterPopup, Resource.getString("POPUP_MENU_ITEM_SHOW_HOST_PORT"));

        // CLUSTER

        m_ClusterPopup = new JPopupMenu();
        m_ClusterCreateHostPopupItem = addPopupItem(m_ClusterPopup, Resource.getString("POPUP_MENU_ITEM_DEFINE_HOST"));
        m_ClusterPopup.add(new JSeparator());

        m_HostGroupSANPartitionPopupItem = addPopupItem(m_ClusterPopup, Resource.getString("POPUP_MENU_ITEM_SAN_STORAGE_PARTITION"));
        m_ClusterPopup.add(new JSeparator());

        m_ClusterDefineMappingPopupItem = addPopupItem(m_ClusterPopup, Resource.getString("POPUP_MENU_ITEM_ADDITIONAL_MAPPING"));
        m_ClusterPopup.add(new JSeparator());

        m_ClusterDeletePopupItem = addPopupItem(m_ClusterPopup, Resource.getString("MENU_ITEM_DELETE"));
        m_ClusterRenamePopupItem = addPopupItem(m_ClusterPopup, Resource.getString("MENU_ITEM_RENAME"));

        // HOST

        m_HostPopup = new JPopupMenu();
        m_CreateHostPortPopupItem = addPopupItem(m_HostPopup, Resource.getString("POPUP_MENU_ITEM_DEFINE_HOST_PORT"));
        m_HostPopup.add(new JSeparator());

        m_HostSANPartitionPopupItem = addPopupItem(m_HostPopup, Resource.getString("POPUP_MENU_ITEM_SAN_STORAGE_PARTITION"));
        m_HostPopup.add(new JSeparator());

        m_HostDefineMappingPopupItem = addPopupItem(m_HostPopup, Resource.getString("POPUP_MENU_ITEM_ADDITIONAL_MAPPING"));
        m_HostPopup.add(new JSeparator());
        m_MoveHostPopupItem = addPopupItem(m_HostPopup, Resource.getString("POPUP_MENU_ITEM_MOVE"));
        m_HostPopup.add(new JSeparator());

        m_HostDeletePopupItem = addPopupItem(m_HostPopup, Resource.getString("MENU_ITEM_DELETE"));
        m_HostRenamePopupItem = addPopupItem(m_HostPopup, Resource.getString("MENU_ITEM_RENAME"));

        // HOST PORT GROUP

        m_HostPortGroupPopup = new JPopupMenu();
        m_PopupMenuItemHostPortGroupDefineHostPort = addPopupItem(m_HostPortGroupPopup, Resource.getString("POPUP_MENU_ITEM_DEFINE_HOST_PORT"));
        m_HostPortGroupPopup.add(new JSeparator());
        m_HostPortGroupShowHostPortInfoPopupItem = addPopupItem(m_HostPortGroupPopup, Resource.getString("POPUP_MENU_ITEM_SHOW_HOST_PORT"));

        // HOST PORT

        m_HostPortPopup = new JPopupMenu();
        m_MoveHostPortPopupItem = addPopupItem(m_HostPortPopup, Resource.getString("POPUP_MENU_ITEM_MOVE"));
        m_ReplaceHostPortPopupItem = addPopupItem(m_HostPortPopup, Resource.getString("POPUP_MENU_ITEM_HOST_PORT_REPLACE"));
        m_ChangeHostPortTypePopupItem = addPopupItem(m_HostPortPopup, Resource.getString("POPUP_MENU_ITEM_HOST_PORT_CHANGE_HOST_PORT_TYPE"));
        m_HostPortPopup.add(new JSeparator());
        m_HostPortDeletePopupItem = addPopupItem(m_HostPortPopup, Resource.getString("MENU_ITEM_DELETE"));
        m_HostPortRenamePopupItem = addPopupItem(m_HostPortPopup, Resource.getString("MENU_ITEM_RENAME"));
        m_HostPortPopup.add(new JSeparator());
        m_HostPortShowHostPortInfoPopupItem = addPopupItem(m_HostPortPopup, Resource.getString("POPUP_MENU_ITEM_SHOW_HOST_PORT"));

        // MAPPING

        m_MappingPopup = new JPopupMenu();
        m_ChangeMappingPopupItem = addPopupItem(m_MappingPopup, Resource.getString("MENU_ITEM_CHANGE_MAPPING"));
        m_MappingPopup.add(new JSeparator());
        m_MappingDeletePopupItem = addPopupItem(m_MappingPopup, Resource.getString("MENU_ITEM_DELETE"));

        // UNDEFINED MAPPINGS

        m_PopupMenuUndefinedMapping = new JPopupMenu();
        m_PopupItemUndefinedSANStoragePartition = addPopupItem(m_PopupMenuUndefinedMapping, Resource.getString("POPUP_MENU_ITEM_SAN_STORAGE_PARTITION"));
        m_PopupMenuUndefinedMapping.add(new JSeparator());
        m_PopupItemUndefinedAdditionalPartition = addPopupItem(m_PopupMenuUndefinedMapping, Resource.getString("POPUP_MENU_ITEM_ADDITIONAL_MAPPING"));

        // UNDEFINED MAPPINGS INDIVIDUAL

        m_PopupMenuUndefinedMappingIndividual = new JPopupMenu();
        m_PopupMenuItemUndefinedMappingIndividual = addPopupItem(m_PopupMenuUndefinedMappingIndividual, Resource.getString("POPUP_MENU_ITEM_ADDITIONAL_MAPPING"));

        // Components that need mouse listeners or the like ...

        m_MappingTableModel = new MappingTableModel(this);

        // The table is wrapped in a SortableTableModel. Row indices from the view must go through
        // getTrueRowIndex before being used on m_SelectedMappings.
        m_MappingTable = new SortableJTable(new SortableTableModel(this.m_MappingTableModel));

        // Runs before the custom renderer is installed, so widths are measured with the table's
        // own default renderer.
        setInitialTableWidths();

        // Two pixels taller than the mapping icon so the icon is not clipped.
        m_MappingTable.setRowHeight(m_MappingIcon.getIconHeight() + 2);
        m_MappingTable.setBackground(Color.white);
        m_MappingTable.setShowGrid(false);

        // objectClass is filled on first use and shared with setInitialTableWidths.
        m_MappingTable.setDefaultRenderer(objectClass != null ? objectClass : (objectClass = MappingView.classForName("java.lang.Object")), new MappingView.MappingTableRenderer(this));

        // 0 is ListSelectionModel.SINGLE_SELECTION, so at most one mapping is selected at a time.
        m_MappingTable.getSelectionModel().setSelectionMode(0);

        // Use the system highlight colours for the table selection
        m_MappingTable.setSelectionBackground(UIManager.getColor("textHighlight"));
        m_MappingTable.setSelectionForeground(UIManager.getColor("textHighlightText"));

        m_RootNode = new MappingTreeNode("");
        m_RootNode.setType(0);

        m_MappingTreeModel = new DefaultTreeModel(m_RootNode);

        m_ClientTree = new JTree(m_MappingTreeModel);
        m_ClientTree.setBackground(Color.white);

        m_ClientTree.setCellRenderer(new MappingTreeCellRenderer(m_Facade));

        m_ClientTree.setSelectionModel(new DefaultTreeSelectionModel());
        m_ClientTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        m_ClientTree.addTreeSelectionListener(new MappingView.MappingTreeSelectionListener());
        m_ClientTree.addFocusListener(new MappingView.MappingTreeFocusHandler());
        m_ClientTree.addMouseListener(new MappingView.MappingTreeMouseListener(this));

        m_ClientTree.setEditable(false);
        m_ClientTree.setShowsRootHandles(false);
        m_ClientTree.setRowHeight(25);
        m_ClientTree.setLargeModel(true);
        ToolTipManager.sharedInstance().registerComponent(m_ClientTree);

        ActionListener expandTreeListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                TreePath p = m_ClientTree.getSelectionPath();
                if (p != null)
                {
                    m_ClientTree.expandPath(p);
                }
            }
        };

        m_ClientTree.registerKeyboardAction(expandTreeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0, false), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        ActionListener collapseTreeListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                TreePath p = m_ClientTree.getSelectionPath();
                if (p != null)
                {
                    m_ClientTree.collapsePath(p);
                }
            }
        };

        m_ClientTree.registerKeyboardAction(collapseTreeListener, KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, 0, false), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        m_MappingTable.getSelectionModel().addListSelectionListener(new MappingView.MappingTableListener());
        m_MappingTable.addMouseListener(new MappingView.MappingTableMouseListener(this));
        m_MappingTable.addFocusListener(new MappingView.MappingTableFocusHandler());

        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        m_MappingTableLabel = new JLabel();
        updateMappingTableLabel(m_SaInfo);
        m_MappingTableLabel.setOpaque(true);
        m_MappingTableLabel.setBorder(new EmptyBorder(0, 2, 0, 0));

        p.add(m_MappingTableLabel, BorderLayout.NORTH);
        p.add(new JScrollPane(m_MappingTable), BorderLayout.CENTER);
        p.setBackground(m_MappingTable.getBackground());

        JPanel leftPaneComponent = new JPanel();
        leftPaneComponent.setLayout(new BorderLayout());
        JComponent l = new JLabel(Resource.getString("MAPPING_TREE_LABEL"));
        l.setOpaque(true);
        l.setBorder(new EmptyBorder(0, 2, 0, 0));
        leftPaneComponent.add(l, BorderLayout.NORTH);
        leftPaneComponent.add(new JScrollPane(m_ClientTree), BorderLayout.CENTER);

        this.setLayout(new BorderLayout());
        m_SplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPaneComponent, p);
        this.add(m_SplitPane, BorderLayout.CENTER);

        // Register the delete key
        registerKeyboardAction(new MappingView.DeleteListener(),
                               KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false),
                               JComponent.WHEN_IN_FOCUSED_WINDOW);
        populateTree();
        expandAllNodes();
        // Selecting row 0 fires handleClientSelection, which fills the table with all mappings and
        // sets m_SelectedTreePath.
        m_ClientTree.setSelectionRow(0); // Select the root node

        // enableTopologyMenus dereferences m_SelectedTreePath, so it must be set before the call
        // below.
        m_SelectedTreePath = m_ClientTree.getSelectionPath();

        disableAllMenuItems();

        enableTopologyMenus();

        // Created last. Menu actions and the delete key call into it and must not fire before this
        // point.
        m_MappingExecutor = new MappingExecutor(m_Facade, m_Parent, m_HelpBroker, m_ClientTree);


    }

    /**
     * Callback for dealing with the MappingMenuItem selection events.  In most cases,
     * the menu will execute a callback to the Mapping Executor.
     */
    public void actionPerformed(ActionEvent e) {

        Object src = e.getSource();
        // Menu actions do nothing until a first selection event has been posted.
        if( m_CurrentSelection == null ) return;

        if( src == m_DefaultClusterCreateHostPopupItem || src == m_ClusterCreateHostPopupItem)
            m_MappingExecutor.displayCreateHostDialog(m_CurrentSelection);
        else if(src == m_DefaultClusterCreateClusterPopupItem)
            m_MappingExecutor.displayCreateClusterDialog();
        else if( src == m_CreateHostPortPopupItem || src == m_PopupMenuItemHostPortGroupDefineHostPort )
            m_MappingExecutor.displayCreateHostPortDialog(m_CurrentSelection);
        else if( src == m_PopupItemUndefinedSANStoragePartition || src == m_DefaultClusterSANPartitionPopupItem ||
                 src == m_HostGroupSANPartitionPopupItem || src == m_HostSANPartitionPopupItem) {
                    m_MappingExecutor.displayCreateSANPartitionWiz();
                 }
        else if(src == m_MoveHostPortPopupItem || src == m_MoveHostPopupItem)
            m_MappingExecutor.moveHostOrHostPort(m_CurrentSelection);
        else if( src == m_ChangeHostPortTypePopupItem )
            m_MappingExecutor.changeHostPortType(m_CurrentSelection);
        else if( src == m_ClusterDeletePopupItem || src == m_HostDeletePopupItem ||
                 src == m_HostPortDeletePopupItem || src == m_MappingDeletePopupItem)
            m_MappingExecutor.deleteSelectedNode(m_CurrentSelection);
        else if( src == m_DefaultClusterDefineMappingPopupItem||
                 src == m_ClusterDefineMappingPopupItem || src == m_HostDefineMappingPopupItem ||
                 src == m_PopupItemUndefinedAdditionalPartition || src == m_PopupMenuItemUndefinedMappingIndividual )
            m_MappingExecutor.displayCreateMappingDialog(m_CurrentSelection);
        else if( src == this.m_ChangeMappingPopupItem )
            m_MappingExecutor.changeMapping(m_CurrentSelection);
        else if( src == m_ReplaceHostPortPopupItem)
            m_MappingExecutor.replaceHostPort(m_CurrentSelection);
        else if( src == m_ClusterRenamePopupItem || src == m_HostRenamePopupItem ||
                 src == m_HostPortRenamePopupItem)
            m_MappingExecutor.renameSelectedNode(m_CurrentSelection);
        else if( src == m_DefaultClusterShowHostPortInfoPopupItem ||
                 src == m_HostPortGroupShowHostPortInfoPopupItem ||
                 src == m_HostPortShowHostPortInfoPopupItem )
            m_MappingExecutor.showHostPortInfo();

    }

    // Adds the host ports of the given host node under a host port group node
    private void addHostPortsToHosts(MappingTreeNode hostNode){
        HostPortInfo[] allHostPorts;
        MappingTreeNode hostPortGroupNode, hostPortNode;
        LunMappingInfo[] parentMappings = hostNode.getLunMappings(); //Mappings of the host node
        MappingTreeNode[] groupTemp;
        Object[] args = new Object[1];
        String portNodeLabel;
        ManagementObjectReference parentRef;
        Vector newNodes = new Vector();

        parentRef = ((HostInfo)hostNode.getInfoObject()).getReference();
        allHostPorts = m_SaInfo.getHostPortInfos();

        for(int i = 0; i < allHostPorts.length; i++){
            if(parentRef.equals(allHostPorts[i].getHostRef())){
                args[0] = allHostPorts[i].getHostPortLabel();
                portNodeLabel = MessageFormat.format(Resource.getString("PORT_NODE_LABEL"), args);
                hostPortNode = new MappingTreeNode(portNodeLabel);
                hostPortNode.setType(3); // host port
                hostPortNode.setInfoObject(allHostPorts[i]);
                newNodes.addElement(hostPortNode);
            }
        }

        // A host port group node is created only when the host has at least one port.
        if(newNodes.size() > 0 ){
            // Add a host port group node first.

            hostPortGroupNode = new MappingTreeNode(Resource.getString("NODE_HOST_PORT_GROUP"));
            hostPortGroupNode.setType(9); // host port group
            hostPortGroupNode.setHostOnHostPortGroup((HostInfo)hostNode.getInfoObject());
            // The group node carries its host's mappings, so selecting it or a port under it shows
            // the host's mappings.
            hostPortGroupNode = addNodeToDataModel(hostNode, hostPortGroupNode);
            // The host port group node shows the mappings of its host.
            for (int j = 0; j < parentMappings.length; j++) {
                hostPortGroupNode.addMappedVolume(parentMappings[j]);
            }

            // Now add all ports under the host port group node.
            groupTemp = new MappingTreeNode[newNodes.size()];
            newNodes.copyInto(groupTemp);

            for(int i = 0; i < groupTemp.length; i++){
                if(addNodeToDataModel(hostPortGroupNode,groupTemp[i]).equals(groupTemp[i])){
                    m_ClientTree.scrollPathToVisible(new TreePath(groupTemp[i].getPath()));
                }
            }

        }

    }

    // A routine to add host topology elements for a cluster label
    private void addHostsToHostGroup(MappingTreeNode parentNode, HostInfo[] hostInfos){
        // Places each host under exactly one parent. Under a cluster node it takes the hosts whose
        // cluster is that cluster. Under the default group (4) it takes cluster-less SA controlled
        // hosts, and under the root (0) cluster-less hosts that are not SA controlled. Under any
        // other node type it adds nothing. The cluster match compares references, not equals().
        MappingTreeNode hostNode;
        MappingTreeNode treeHostNode;
        Object[] args = new Object[1];
        String hostNodeLabel;
        ClusterInfo desiredClusterAssignment = null;

        // Obtain the ClusterInfo structure (if the parent node is
        // a cluster node).
        if(parentNode.getType() == 1)
            desiredClusterAssignment = (ClusterInfo)parentNode.getInfoObject();

        // Now that we have the tree node for the cluster, add all
        // hosts that reference that cluster
        for(int i = 0; i < hostInfos.length; i++){
            // If we are looking for hosts that reference cluster, X, then skip all hosts
            // that do not reference X.
            if (desiredClusterAssignment != hostInfos[i].getClusterInfo())
                continue;

            // A cluster node takes all of its hosts, the Default Host Group takes the
            // SA controlled hosts and the root node takes the other hosts.
            if (parentNode.getType() != 1 &&  (parentNode.getType() != 4
                 || !hostInfos[i].getIsSAControlled()) &&
                (parentNode.getType() != 0 || hostInfos[i].getIsSAControlled()))
                    continue;


                args[0] = hostInfos[i].getHostLabel();
                hostNodeLabel = MessageFormat.format(Resource.getString("HOST_NODE_LABEL"), args);
                hostNode = new MappingTreeNode(hostNodeLabel);
                hostNode.setType(2); // host
                hostNode.setInfoObject(hostInfos[i]);
                treeHostNode = addNodeToDataModel(parentNode, hostNode);
                if(treeHostNode.equals(hostNode))
                    m_ClientTree.scrollPathToVisible(new TreePath(hostNode.getPath()));
                addVolumesToNode(treeHostNode);
                addHostPortsToHosts(treeHostNode);
        }

    }

    /**
     * Adds a LaunchPopupListener to the MappingView that handles LaunchPopupEvents emitted from the MappingView
     * @param listener the Listener to add.
     */
    public void addLaunchPopupListener(LaunchPopupListener listener)
    {
      // A listener already registered is not added a second time.
      if (m_LaunchPopupListeners.contains(listener) == false)
         m_LaunchPopupListeners.addElement(listener);
    }

    /* Mappable Volumes Node                                                */
    /* Finds all mappable volumes, sorts them by their label, and then adds */
    /* them to the tree.                                                    */
    private void addMappableVolumes(MappingTreeNode rootNode){
        Object[] args = new Object[2];
        String mappableVolumeLabel;
        VolumeInfo[] volumeInfos = m_SaInfo.getVolumeInfos();
        SnapshotVolumeInfo[] snapVolumeInfos = m_SaInfo.getSnapshotVolumeInfos();
        int mappingsPerVolume = m_SaInfo.getFeatureParameters().getMaxMappingsPerVolume();
        MappingTreeNode mappedVolume = null;


        // A vector to keep the volumes and snapshot volumes sorted by their user label
        Vector sortedVolumes = new Vector(volumeInfos.length);
        // Add the "Mappable Volumes" node to the tree
        m_MappableVolumes = new MappingTreeNode(Resource.getString("NODE_MAPPABLE_VOLUMES"));
        m_MappableVolumes.setType(5); // mappable volumes group
        // The field is replaced by the node actually in the tree, which may be the reused node
        // from the previous build. canCreateMappings iterates its children.
        m_MappableVolumes = addNodeToDataModel(rootNode,m_MappableVolumes);

        // Add mappable volumes to the sorted vector
        for(int i = 0; i < volumeInfos.length; i++){
            // A volume is listed only if it may be mapped to a LUN and still has mapping slots
            // left below the per-volume maximum.
            if(volumeInfos[i].getPerms().getMapToLUN() && volumeInfos[i].getNumMappings() < mappingsPerVolume){
                int k = 0;
                String label = volumeInfos[i].getUserAssignedLabel();
                for(k = 0; k < sortedVolumes.size(); k++){
                    // Insertion sort. The new volume goes before the first label that sorts after
                    // it, so equal labels keep their input order. Plain volumes compare
                    // case-sensitively here.
                    if(label.compareTo(((VolumeInfo)sortedVolumes.elementAt(k)).getUserAssignedLabel()) < 0){
                        sortedVolumes.insertElementAt(volumeInfos[i], k);
                        break;
                    }
                }
                // The loop ran to the end without inserting, so the label sorts last and is
                // appended.
                if(k == sortedVolumes.size()){
                    sortedVolumes.addElement(volumeInfos[i]);
                }
            }
        }

        // Gives other threads a chance to run between stages of the rebuild.
        Thread.yield();

        //Now add the snapshot volumes to the sorted vector
        for(int i = 0; i < snapVolumeInfos.length; i++){
            if(snapVolumeInfos[i].getPerms().getMapToLUN() && snapVolumeInfos[i].getNumMappings() < mappingsPerVolume){
                int k = 0;
                String label = snapVolumeInfos[i].getUserAssignedLabel();
                for(k = 0; k < sortedVolumes.size(); k++){
                    Object temp = sortedVolumes.elementAt(k);

                    if(temp instanceof VolumeInfo){
                        // Snapshot volumes are merged into the same list but compare
                        // case-insensitively against both kinds of entry.
                        if(label.compareToIgnoreCase(((VolumeInfo)temp).getUserAssignedLabel()) < 0){
                            sortedVolumes.insertElementAt(snapVolumeInfos[i], k);
                            break;
                        }
                    }
                    else if(temp instanceof SnapshotVolumeInfo){
                        if(label.compareToIgnoreCase(((SnapshotVolumeInfo)temp).getUserAssignedLabel()) < 0){
                            sortedVolumes.insertElementAt(snapVolumeInfos[i], k);
                            break;
                        }
                    }


                }
                if(k == sortedVolumes.size()){
                    sortedVolumes.addElement(snapVolumeInfos[i]);
                }
            }
        }

        Thread.yield();

        m_NumMappableVolumes = 0;

        for(int i = 0; i < sortedVolumes.size(); i++){
            Object temp = sortedVolumes.elementAt(i);
            if(temp instanceof VolumeInfo){

                VolumeInfo object = (VolumeInfo)temp;
                args[0] = object.getUserAssignedLabel();
                args[1] = Integer.toString(mappingsPerVolume - object.getNumMappings()); //Num mappings left
                // Remaining slots decide the message. With a maximum of 4 and 1 existing mapping,
                // "3" is shown with the multiple-mappings text. With 3 existing mappings, "1" is
                // shown with the single-mapping text.
                if(mappingsPerVolume - object.getNumMappings() > ONE_MAPPING_LEFT)       //Different messages for
                    mappableVolumeLabel = MessageFormat.format(Resource.getString("NODE_VOLUME_MULTIPLE_MAPPINGS"), args);
                else                                                                    //One or multiple possible mappings
                    mappableVolumeLabel = MessageFormat.format(Resource.getString("NODE_VOLUME_SINGLE_MAPPING"), args);
                mappedVolume = new MappingTreeNode(mappableVolumeLabel);
                mappedVolume.setType(20); // mappable volume
            }
            else if(temp instanceof SnapshotVolumeInfo){
                SnapshotVolumeInfo object = (SnapshotVolumeInfo)temp;
                args[0] = object.getUserAssignedLabel();
                args[1] = Integer.toString(mappingsPerVolume - object.getNumMappings()); //Num mappings left
                if(mappingsPerVolume - object.getNumMappings() > ONE_MAPPING_LEFT)       //Different messages for
                    mappableVolumeLabel = MessageFormat.format(Resource.getString("NODE_VOLUME_MULTIPLE_MAPPINGS"), args);
                else                                                                    //One or multiple possible mappings
                    mappableVolumeLabel = MessageFormat.format(Resource.getString("NODE_VOLUME_SINGLE_MAPPING"), args);
                mappedVolume = new MappingTreeNode(mappableVolumeLabel);
                mappedVolume.setType(21); // mappable snapshot volume
            }

            // canCreatePartitions reads this count, so it must reflect the last rebuild.
            m_NumMappableVolumes++;

            mappedVolume.setInfoObject(temp);      //Will be either VolumeInfo or SnapshotVolumeInfo

            addNodeToDataModel(m_MappableVolumes, mappedVolume);
        }

    }

    /**
     * addNodeToDataModel() should be used to add new nodes / update existing nodes
     * in the tree's data model.  If an inactive child of dad equals newNode, that child
     * is updated from newNode, made active again and returned; otherwise newNode is
     * inserted as the last child of dad.
     * @param dad The parent (attach to) node whose children will be scanned and
     *            contrasted to newNode
     * @param newNode The child node to add / update
     * @return the node that is in the tree
     */
    private MappingTreeNode addNodeToDataModel(MappingTreeNode dad, MappingTreeNode newNode)
    {
        MappingTreeNode retVal = null;
        MappingTreeNode siblingNode = null;
        // Check to see if these children already exist
        for(int i = 0; i < dad.getChildCount(); i++)
        {
            siblingNode = (MappingTreeNode)dad.getChildAt(i);
            // Only inactive siblings are reused. Once a node has been matched and reactivated in
            // this pass, a second equal node is inserted as a new child instead of merging into
            // it.
            if( siblingNode.isActive() == false && siblingNode.equals(newNode))
            {
                retVal = siblingNode;
                break;
            }
        }

        if( retVal == null )
        {
            // No equivalent children were found
            m_MappingTreeModel.insertNodeInto(newNode, dad, dad.getChildCount());
            retVal = newNode;
        }
        else
        {
            siblingNode.update(newNode);
            siblingNode.setActive(true);

            // nodeChanged is fired only when the content really differs, so unchanged nodes are
            // not repainted on every refresh.
            if(siblingNode.isDifferent(newNode)){
                m_MappingTreeModel.nodeChanged(siblingNode);
            }
        }

        return retVal;

    }

    /**
     * Small convenience routine that creates a JMenuItem, and adds it to a JPopupMenu
     */
    private JMenuItem addPopupItem(JPopupMenu popup, String text)
    {
        JMenuItem retMenu = createMenuItem(text);
        popup.add(retMenu);

        return retMenu;
    }

    /**
     * addSelectionListener() will add a SelectionListener to the MappingView.  The
     * listener will recieve SelectionEvents that explain what the user is selecting within
     * the context of the SAM
     *@param l a listener to listen for incoming SelectionEvents
     */
    public void addSelectionListener(SelectionListener l)
    {
        if( m_SelectionListeners.contains(l) == false)
            m_SelectionListeners.addElement(l);
    }

    /* Add volumes and snapshot volumes that are mapped to a host to a node. */
    /* This method takes host groups into account and finds the volumes      */
    /* associated with the parents of the node as well if they exist         */
    private void addVolumesToNode(MappingTreeNode hostNode){
        LunMappingInfo[] volumeMappings = null;
        Vector volumes = new Vector();
        LunMappingInfo[] parentMappings = new LunMappingInfo[0];
        LunMappingInfo[] temp;


        // Set this node as not a partition.  When we decide whether or not this
        // should be a true partition, we will set the partition flag accordingly.
        hostNode.setPartitionNode(false);

         // Give the top node (Default Host Group or ClusterInfo) mappings and others differently.
        switch( hostNode.getType() ) {
            case 1: // cluster
                ClusterInfo cluster = (ClusterInfo)hostNode.getInfoObject();
                // An SA controlled cluster also shows the mappings of its parent node
                if( cluster.getIsSAControlled() )
                    parentMappings = ((MappingTreeNode)hostNode.getParent()).getLunMappings();
                volumeMappings = cluster.getMappings(m_SaInfo);
                break;
            case 2: // host
                volumeMappings = ((HostInfo)hostNode.getInfoObject()).getMappings(m_SaInfo);
                MappingTreeNode parentNode = (MappingTreeNode)hostNode.getParent();

                // Add mappings to a list if they do not already exist.
                // This adds the mappings coming from parent Cluster or Host Group nodes
                while(parentNode.getType() != 0){
                    temp = parentNode.getLunMappings();
                    for(int i = 0; i < temp.length; i++){
                        if(!volumes.contains(temp[i])){
                            volumes.addElement(temp[i]);
                        }
                    }
                    parentNode = (MappingTreeNode)parentNode.getParent();
                }
                parentMappings = new LunMappingInfo[volumes.size()];
                volumes.copyInto(parentMappings);
                break;
            case 4: // default group
                volumeMappings = LunMappingInfo.getDefaultMappings(m_SaInfo);
                break;
            default:
                return;
        }

        // First add mappings from parent Cluster or Host Group nodes (if any exist).
        for(int k = 0; k < parentMappings.length; k++){
            hostNode.addMappedVolume(parentMappings[k]);
        }

        for(int j = 0; j < volumeMappings.length; j++){

            // Mapping type 2 is the access volume
            if(j == 0 && hostNode.getType() != 4 &&
                    (volumeMappings.length > 1 || (volumeMappings.length == 1 && volumeMappings[j].getMappingType() != 2))) {
               hostNode.setPartitionNode(true);
            }

            hostNode.addMappedVolume(volumeMappings[j]);

        }
    }

    /**
     * Determines if we can map another volume to the given host port, or to the default group
     * if no host port is passed in.
     */
    private boolean canCreateMappings(HostPortInfo thePort) {
        // Check to see if there are any mapping slots left
        int globalMappingLimit = m_Facade.getStorageArrayInfo().getFeatureParameters().getMappableLUNCount();
        int perVolMappingLimit = m_Facade.getStorageArrayInfo().getFeatureParameters().getMaxMappingsPerVolume();
        int totalNumHostMappings = 0;
        AbstractVolRef destVolume = null;

        // Counts mappings already used by the port plus those of its host's cluster. With no port,
        // the default group's mappings are counted.
        if (thePort != null){
            totalNumHostMappings = ((HostPortInfo)thePort).getMappings(m_Facade.getStorageArrayInfo()).length;
            if (((HostPortInfo)thePort).getHostInfo().getClusterInfo() != null)
                totalNumHostMappings += ((HostPortInfo)thePort).getHostInfo().getClusterInfo().getMappings(m_Facade.getStorageArrayInfo()).length;
        }
        else {
            totalNumHostMappings = LunMappingInfo.getDefaultMappings(m_Facade.getStorageArrayInfo()).length;
        }

        // If we have not used up all of our mappings on this host then we can create more mappings.
        if (totalNumHostMappings < globalMappingLimit) {

           // Only checked while the count is below the array's mappable LUN count. Any listed
           // volume with no mappings at all can be mapped.
           for(int j = 0; j < m_MappableVolumes.getChildCount(); j++)
           {
                Object volume = ((MappingTreeNode)m_MappableVolumes.getChildAt(j)).getInfoObject();

                // If the volume has no mappings to it, we can always map it somewhere.
                if(volume instanceof VolumeInfo && ((VolumeInfo)volume).getNumMappings() == 0 ||
                   volume instanceof SnapshotVolumeInfo && ((SnapshotVolumeInfo)volume).getNumMappings() == 0){
                     return true;
                }

                if (volume instanceof VolumeInfo){
                     destVolume = ((VolumeInfo)volume).getVolumeRef();
                }
                else if (volume instanceof SnapshotVolumeInfo){
                     destVolume = ((SnapshotVolumeInfo)volume).getSnapshotRef();
                }

                // See if there is already a mapping for the destination, if there is, then move to next volume.
                boolean canMap = false;
                // A volume already mapped to this port or to its cluster cannot be mapped again
                // through it. Without a port, the check is against the default group.
                if (thePort != null)
                     canMap =  !((HostPortInfo)thePort).hasVolumeMapping(m_Facade.getStorageArrayInfo(), destVolume) &&
                               (((HostPortInfo)thePort).getHostInfo().getClusterInfo() == null ||
                                ((HostPortInfo)thePort).getHostInfo().getClusterInfo() != null &&
                                     !((HostPortInfo)thePort).getHostInfo().getClusterInfo().hasVolumeMapping(m_Facade.getStorageArrayInfo(), destVolume)) ;
                else
                     canMap = !LunMappingInfo.hasDefaultGroupVolumeMapping(m_Facade.getStorageArrayInfo(), destVolume);

                if (canMap) {
                     return true;
                }

           }

        }

        // At this point, we have not returned since there were no applicable unmapped volumes for this host.
        return false;
    }

    /* Determines whether the storage array is capable of creating another
     * storage partition.  This method is used to determine whether or
     * not the menu items should be enabled or disabled.
     */
    public boolean canCreatePartitions() {

        StorageArrayInfo saInfo = m_Facade.getStorageArrayInfo();
        // No partition can be created without a partitions feature, once the defined count has
        // reached the maximum, or when no mappable volume is listed.
        if (!saInfo.isAnyPartitionsFeatureEnabled() || saInfo.getDefinedPartitionCount() >=
                saInfo.getFeatureParameters().getMaxPartitionCount() || m_NumMappableVolumes <= 0)
        {
            return false;
        }

        HostPortInfo[] hostPortSet = saInfo.getHostPortInfos();

        // Returns on the first host port that can take a new partition. An SA controlled port
        // always qualifies.
        for(int i = 0; i < hostPortSet.length; i++){

            // If our host is an SA-Controlled host port, our host port can always be
            // given a mapping of its own.
            if (hostPortSet[i].getIsSAControlled() )
                return true;

            HostInfo innerHost = hostPortSet[i].getHostInfo();

            // Now determine if the host has no mappings other than an access volume (mapping type 2)
            boolean hasFreeHostMappings = (innerHost.getMappings(saInfo).length < 1 ||
                                           (innerHost.getMappings(saInfo).length == 1 &&
                                            innerHost.getMappings(saInfo)[0].getMappingType() == 2));

            // If we find that we have an open mapping, return immediately.
            if (hasFreeHostMappings && canCreateMappings(hostPortSet[i]))
                return true;

            // Still no free mappings?  See if there are already any assigned Cluster Topology Mappings
            // and if there are none, our host can still be given a mapping of its own.

            ClusterInfo innerCluster = innerHost.getClusterInfo();

            boolean hasFreeClusterMappings = (innerCluster != null &&
                                              (innerCluster.getMappings(saInfo).length < 1
                                              || (innerCluster.getMappings(saInfo).length == 1 && innerCluster.getMappings(saInfo)[0].getMappingType() == 2)));

            // If we find that we have an open cluster mapping slot, return immediately.
            if (hasFreeClusterMappings && canCreateMappings(hostPortSet[i]))
                return true;

        }

        return false;
     }


    /**
     * Determines whether any volume can be mapped.  Without a partitions
     * feature no volume can be mapped at all.
     */
    public boolean canDefineMappings() {

        boolean canDefineMappings = false;
        int mappingCap = m_Facade.getStorageArrayInfo().getFeatureParameters().getMappableLUNCount();

        if (m_Facade.getStorageArrayInfo().isAnyPartitionsFeatureEnabled()) {
            // Tries the cheapest checks first: room in the default group without a UTM mapping
            // there, then mappable volumes for the default group, then a new partition, then each
            // host port.
            canDefineMappings = LunMappingInfo.getDefaultMappings(m_Facade.getStorageArrayInfo()).length < mappingCap &&
                                !LunMappingInfo.hasDefaultGroupUTMMapping(m_Facade.getStorageArrayInfo());
            if (!canDefineMappings)
                canDefineMappings = canCreateMappings(null);
            if (!canDefineMappings)
                canDefineMappings = canCreatePartitions();
            if (!canDefineMappings) {
                // Do we have space left for UTM mappings under any hostport?
                HostPortInfo[] hostPortSet = m_Facade.getStorageArrayInfo().getHostPortInfos();
                for (int i = 0; i < hostPortSet.length; i++){
                    int totalNumHostMappings = hostPortSet[i].getMappings(m_Facade.getStorageArrayInfo()).length;
                    if (hostPortSet[i].getHostInfo().getClusterInfo() != null)
                        totalNumHostMappings += hostPortSet[i].getHostInfo().getClusterInfo().getMappings(m_Facade.getStorageArrayInfo()).length;
                    // A port qualifies for a UTM mapping when it and its cluster are below the cap
                    // and neither already has a UTM mapping.
                    canDefineMappings = totalNumHostMappings < mappingCap && !hostPortSet[i].hasUTMMapping(m_Facade.getStorageArrayInfo()) &&
                                           (hostPortSet[i].getHostInfo().getClusterInfo() == null ||
                                           hostPortSet[i].getHostInfo().getClusterInfo() != null &&
                                           !hostPortSet[i].getHostInfo().getClusterInfo().hasUTMMapping(m_Facade.getStorageArrayInfo()));
                    if (canDefineMappings)
                        return true;
                    canDefineMappings = canCreateMappings(hostPortSet[i]);
                    if (canDefineMappings)
                        return true;
                }

            }
        }

        return canDefineMappings;
    }


    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError.
     */
    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Convenience routine that creates a JMenu, sets its label and its vertical alignment
     */
    private JMenu createMenu(String label) {
        JMenu menu = new JMenu(label);
        menu.setAlignmentY(0.0f);
        return menu;
    }

    /**
     * Convenience routine that creates a JMenuItem, sets its label, and adds the MappingView as an action listener
     */
    private JMenuItem createMenuItem(String label) {
        JMenuItem item = new JMenuItem(label);
        item.addActionListener(this);
        return item;
    }

    /**
     * Sets the state of all menu items
     * to disabled.  This method should be called then followed by a method that will
     * enable them.
     */
    void disableAllMenuItems()
    {
        // Items not listed here keep their previous enabled state.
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
    }

    /**
     * Disposes this MappingView.  When a disposal occurs, we unregister the DELETE and ESC
     * keys from the MappingView, the ClientTree and the MappingTable
     */
    public void dispose()
    {
        this.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false));
        this.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
        this.m_MappingTable.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
        this.m_ClientTree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
        this.m_ClientTree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0, false));
        this.m_ClientTree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, 0, false));
    }

    /**
     * Sets up a focus cycle of tree to table and back, and places the split divider at 300 pixels.
     */
    public void doThisBeforeVisible()
    {
        m_SaInfo.isAnyPartitionsFeatureEnabled();

        m_ClientTree.requestFocus();
        m_ClientTree.setNextFocusableComponent(m_MappingTable);
        m_MappingTable.setNextFocusableComponent(m_ClientTree);
        m_SplitPane.setDividerLocation(300);
        m_SplitPane.setBorder(BorderFactory.createEmptyBorder());
    }

    /** Enable the mapping menu items when a valid
    * selection is registered under the mapping table
    */
    void enableMappingMenus()
    {
        int row = m_MappingTable.getSelectedRow();

        // -1 means no row is selected.
        if(row != -1)
        {
            m_MappingDeletePopupItem.setEnabled(true);
            m_ChangeMappingPopupItem.setEnabled(true);
        }
        else
            disableAllMenuItems();
    }


    /**
     * Enables topology modification popup menu items depending on what node in the Client Tree is selected.
     * The enabled items will correspond with the node that is selected and the components below it.
     */
    void enableTopologyMenus()
    {
        MappingTreeNode selectedNode = null;


        // Requires a non-null m_SelectedTreePath. Items are only ever enabled here, so callers run
        // disableAllMenuItems first.
        TreePath selectedPath       = m_SelectedTreePath;
        selectedNode                = (MappingTreeNode) selectedPath.getLastPathComponent();

        if(selectedNode == null)
        {
            disableAllMenuItems();
            return;
        }

        switch(selectedNode.getType())
        {
            case 3: // host port
                m_MoveHostPortPopupItem.setEnabled(true);
                m_ReplaceHostPortPopupItem.setEnabled(true);
                m_ChangeHostPortTypePopupItem.setEnabled(true);
                m_HostPortRenamePopupItem.setEnabled(true);
                m_HostPortDeletePopupItem.setEnabled(true);
                m_HostPortShowHostPortInfoPopupItem.setEnabled(true);
                break;

            case 9: // host port group
                m_HostPortGroupShowHostPortInfoPopupItem.setEnabled(true);
                break;
            case 2: // host
                m_HostSANPartitionPopupItem.setEnabled(canCreatePartitions());
                m_HostDefineMappingPopupItem.setEnabled(canDefineMappings());
                m_CreateHostPortPopupItem.setEnabled(true);
                m_MoveHostPopupItem.setEnabled(true);

                m_HostRenamePopupItem.setEnabled(true);
                m_HostDeletePopupItem.setEnabled(true);
                break;

            case 1: // cluster
                m_HostGroupSANPartitionPopupItem.setEnabled(canCreatePartitions());
                m_ClusterDefineMappingPopupItem.setEnabled(canDefineMappings());
                m_ClusterCreateHostPopupItem.setEnabled(true);
                m_ClusterRenamePopupItem.setEnabled(true);
                m_ClusterDeletePopupItem.setEnabled(true);
                break;
            case 4: //Enable the default cluster menu items
                m_DefaultClusterSANPartitionPopupItem.setEnabled(canCreatePartitions());
                m_DefaultClusterDefineMappingPopupItem.setEnabled(canDefineMappings());
                m_DefaultClusterCreateClusterPopupItem.setEnabled(true);
                m_DefaultClusterCreateHostPopupItem.setEnabled(true);
                m_DefaultClusterShowHostPortInfoPopupItem.setEnabled(true);

                break;
            case 5: //Enable the "Undefined Mappings" menu items
                m_PopupItemUndefinedSANStoragePartition.setEnabled(canCreatePartitions());
                m_PopupItemUndefinedAdditionalPartition.setEnabled(canDefineMappings());
                break;
            case 20: // mappable volume
            case 21: // mappable snapshot volume
            case 22: // mappable access volume
                m_PopupMenuItemUndefinedMappingIndividual.setEnabled(canDefineMappings());
                break;
            default:
        }
    }

    /**
     * expandAllNodes()
     * This method loops through m_ClientTree and expands each row repeatedly until there are
     * no more collapsed nodes (expandable)
     */
    private void expandAllNodes()
    {
        // Repeat until the row count no longer changes.

        int lastRow = 0, currentRow = m_ClientTree.getRowCount();
        // Each pass expands every collapsed row it sees, which adds rows, so passes repeat until
        // one leaves the row count unchanged. Mappable volumes groups are left as they are and
        // host port groups are kept collapsed.
        for(; lastRow != currentRow; currentRow = m_ClientTree.getRowCount())
        {
            lastRow = currentRow;
            for(int i = 0; i < currentRow; i++)
            {
                Object obj = m_ClientTree.getPathForRow(i).getLastPathComponent();
                if(obj instanceof MappingTreeNode)
                {
                    // Leave the mappable volumes group as it is
                    if(((MappingTreeNode)obj).getType() == 5)
                        continue;
                    // Keep host port groups collapsed
                    else if(((MappingTreeNode)obj).getType() == 9)
                    {
                        // If the host port group is expanded, then collapse it and STOP
                        //  Otherwise, do nothing and move on to the next node
                        if(m_ClientTree.isExpanded(i))
                        {
                            m_ClientTree.collapseRow(i);
                            // Collapsing removes the rows below this group, so the indices of the
                            // rest of this pass are stale. The pass stops here and the outer loop
                            // rescans with the new row count.
                            break;
                        }
                        continue;
                    }
                }

                // Check to see if we need to expand
                if(!m_ClientTree.isExpanded(i))
                    m_ClientTree.expandRow(i);
            }
        }
    } // end expandAllNodes()

    /**
     * Searches the tree in preorder for the next node matching m_FindCriteria, starting after the
     * current selection and wrapping to the start. Shows a message box when nothing matches.
     * m_FindCriteria must be set first.
     */
    public void find()
    {
        Vector rest = new Vector();
        MappingTreeNode temp;
        TreePath path;
        boolean pathExists = false;
        MappingTreeNode mappingTreeNode = (MappingTreeNode)m_MappingTreeModel.getRoot();
        Enumeration emerate = mappingTreeNode.preorderEnumeration();
        path = m_ClientTree.getSelectionPath();
        Object[] pathNodes;
        // If no selection
        // set the first element of the tree as the path
        if(path != null)
            pathNodes =  path.getPath();
        else
        {
            path = new TreePath(mappingTreeNode);
            pathNodes = new Object[] { mappingTreeNode };

        }
        // The search starts relative to this node, which is the root when nothing is selected.
        Object lastSelected = pathNodes[pathNodes.length - 1];


        try
        {
            mappingTreeNode = (MappingTreeNode)emerate.nextElement();
            // Collects every node up to the selected one, so the wrap-around pass can search them
            // later.
            while(emerate.hasMoreElements() && mappingTreeNode != lastSelected)
            {
                rest.addElement(mappingTreeNode);
                mappingTreeNode = (MappingTreeNode)emerate.nextElement();
            }

            // The selected node itself is included, so it is found again when it is the only
            // match.
            rest.addElement(mappingTreeNode);

            // Search the nodes that follow the selection
            while(emerate.hasMoreElements())
            {
                mappingTreeNode = (MappingTreeNode)emerate.nextElement();
                if(matchesCriteria(mappingTreeNode))
                {
                    pathExists = true;
                    break;
                }
            }
        }
        catch(Exception e)
        {
        }
        //finds first instance from the beginning of the tree up to the selection

        for(int i = 0; i < rest.size(); i++)
        {
            // Wrap-around pass, used only when nothing after the selection matched. In a preorder
            // of A, B, C, D with C selected, D is checked first, then A, B and C.
            if(!pathExists)
            {
                temp = (MappingTreeNode)rest.elementAt(i);
                if(matchesCriteria(temp))
                {
                    mappingTreeNode = temp;
                    pathExists = true;
                    break;
                }
            }
        }
        // if the node was not found
        if(pathExists == false)
        {
            new MessageBox(m_Parent,
                                 Resource.getString("MB_NO_NODE_FOUND_TITLE"),
                                 Resource.getString("MB_NO_NODE_FOUND_TEXT"),
                                 2,
                                 4,
                                 10).setVisible(true);
        }
        else
        {
            m_ClientTree.setSelectionPath(new TreePath(mappingTreeNode.getPath()));
            m_ClientTree.scrollPathToVisible(new TreePath(mappingTreeNode.getPath()));
        }
    }

    public FindCriteria getFindCriteria()
    {
        return m_FindCriteria;
    }

    public MappingExecutor getMappingExecutor()
    {
        return m_MappingExecutor;
    }

    /* Handle the event when a node in the topology is selected.  Depending on what node under the   */
    /* Client tree is selected, the mapping table should show only the mappings associated with that */
    /* node. If the root node is selected, show all mappings of the storage array.                   */
    public void handleClientSelection(TreeSelectionEvent e)
    {
        SelectionEvent se = null;
        TreePath selectedPath = e.getPath();

        disableAllMenuItems();

        if(selectedPath != null && !m_ClientTree.isSelectionEmpty())
        {
            m_SelectedTreeNode = (MappingTreeNode)selectedPath.getLastPathComponent();
            // Reselecting the node that is already selected while the tree has focus keeps the
            // current table selection. Any other selection clears it.
            if( m_LastFocusedComponent == m_ClientTree && m_SelectedTreePath != null &&
                m_SelectedTreeNode == m_SelectedTreePath.getLastPathComponent() ) {
                    // The same node is selected again, so keep the table selection.
            } else {
                m_MappingTable.clearSelection();
                m_LastFocusedComponent = m_ClientTree;
            }

            m_SelectedTreePath = selectedPath;

            // Show the associated mappings in the MappingTable

            m_MappingTableModel.showAssociatedMappings(m_SelectedTreeNode);
        }

        if(selectedPath == null)
            return;

        m_SelectedTreeNode = (MappingTreeNode)selectedPath.getLastPathComponent();
        ClusterInfo clusterInfo;
        HostInfo hostInfo;
        HostPortInfo hostPortInfo;
        MappingTreeNode currentNode;

        switch(m_SelectedTreeNode.getType())
        {
            case 0: // root
                se = new SelectionEvent(m_ClientTree, 8, 100);
                break;
            case 1: // cluster
                clusterInfo = (ClusterInfo)m_SelectedTreeNode.getInfoObject();
                se = new SelectionEvent(m_ClientTree, clusterInfo);
                break;
            case 2: // host
                hostInfo = (HostInfo)m_SelectedTreeNode.getInfoObject();
                se = new SelectionEvent(m_ClientTree, hostInfo);
                break;
            case 3: // host port
                hostPortInfo = (HostPortInfo)m_SelectedTreeNode.getInfoObject();
                se = new SelectionEvent(m_ClientTree, hostPortInfo);
                break;
            case 4: // default group
                se = new SelectionEvent(m_ClientTree, 13, 100);
                break;
            case 5: // mappable volumes group
                se = new SelectionEvent(m_ClientTree, 20, 100);
                break;
            case 9: // host port group
                // Use the host that owns the host port group
                hostInfo = m_SelectedTreeNode.getHostOnHostPortGroup();
                se = new SelectionEvent(m_ClientTree, hostInfo, 24, 100);
                break;
            case 20: // mappable volume
                currentNode = (MappingTreeNode)selectedPath.getLastPathComponent();
                se = new SelectionEvent(m_ClientTree, 17, (VolumeInfo)currentNode.getInfoObject(), 100);
                break;
            case 21: // mappable snapshot volume
                currentNode = (MappingTreeNode)selectedPath.getLastPathComponent();
                se = new SelectionEvent(m_ClientTree, 19, (SnapshotVolumeInfo)currentNode.getInfoObject(), 100);
                break;
            case 22: // mappable access volume
                currentNode = (MappingTreeNode)selectedPath.getLastPathComponent();
                se = new SelectionEvent(m_ClientTree, 18, (AccessVolumeInfo)currentNode.getInfoObject(), 100);
                break;
            default:
        }

        // Node types without a specific event still post a generic one, so listeners and
        // m_CurrentSelection always track the latest selection.
        if( se == null )
            se = new SelectionEvent(m_ClientTree, 1000, 100);

        postSelectionEvent(se);

        enableTopologyMenus();
    }

    /* Handle the selection of a mapping in the table.               */
    /* Posts a selection event for the selected mapping and enables  */
    /* the mapping menu items.                                       */
    public void handleMappingSelection(ListSelectionEvent lse)
    {
        disableAllMenuItems();
        int row;

        if(lse.getValueIsAdjusting() || m_MappingTable.getSelectionModel().getMinSelectionIndex() == -1)
              return;

        // The tree selection is cleared only when focus moves over from the tree, so repeated
        // table clicks leave the tree alone.
        if( m_LastFocusedComponent != m_MappingTable ) {
            m_ClientTree.clearSelection();
        }

        m_LastFocusedComponent = m_MappingTable;
        m_SelectedTableRow = m_MappingTable.getSelectedRow();
        row = m_SelectedTableRow;

        // The table may be sorted, and m_SelectedMappings is in model order. The view row must be
        // mapped back to the model row before indexing.
        int trueRow  = ((SortableTableModel)m_MappingTable.getModel()).getTrueRowIndex(row);
        LunMappingInfo mapping = (LunMappingInfo)m_SelectedMappings.elementAt(trueRow);
        postSelectionEvent(new SelectionEvent(m_MappingTable, mapping));

        enableMappingMenus();
    }

    /** Determines if this given node contains the items that the user is searching
     * @param node the node to be searched
     */
    private boolean matchesCriteria(MappingTreeNode node)
    {
        // capacityFound is set when the RAID levels match, not on a capacity match. Capacity and
        // RAID stay unset (-1 and null) for node types that have no volume data, so those nodes
        // can only match on label.
        boolean min = false;
        boolean equal = false;
        boolean max = false;
        boolean labelMatch = false;
        boolean capacityFound = false;
        long capacityFind;
        // set to invalid capacity
        capacityFind = -1L;
        int minMax = m_FindCriteria.getCapacityOperator();
        Object n = node.getInfoObject();
        RAIDLevel raidSearch = m_FindCriteria.getRaidLevel();
        RAIDLevel raidFind = null;
        String labelSearch = m_FindCriteria.getUserLabel();
        String labelFind = null;
        long capacitySearch = m_FindCriteria.getVolumeCapacity();
        switch(node.getType())
        {
            case 1: // cluster
                labelFind = ((ClusterInfo)n).getClusterLabel().toLowerCase();
                break;
            case 2: // host
                labelFind = ((HostInfo)n).getHostLabel().toLowerCase();
                break;
            case 3: // host port
                labelFind = ((HostPortInfo)n).getHostPortLabel().toLowerCase();
                break;
            case 20: // mappable volume
                // find the capacity and raid level
                capacityFind = ((VolumeInfo)n).getCapacity();
                raidFind = ((VolumeInfo)n).getRaidLevel();
                labelFind = ((VolumeInfo)n).getUserAssignedLabel().toLowerCase();
                break;
            case 21: // mappable snapshot volume
                Object baseVolume = ((SnapshotVolumeInfo)n).getBaseVolumeInfo();
                if(baseVolume instanceof VolumeInfo)
                {
                    capacityFind = ((VolumeInfo)baseVolume).getCapacity();
                    raidFind = ((VolumeInfo)baseVolume).getRaidLevel();
                }
                labelFind = ((SnapshotVolumeInfo)n).getUserAssignedLabel().toLowerCase();
                break;
            case 22: // mappable access volume
                // find the access volume title string
                labelFind = Resource.getString("ACCESS_VOLUME").toLowerCase();
                break;
        }
        // do the string search
        if(labelSearch != null && labelFind != null &&
           labelFind.indexOf(labelSearch.toLowerCase()) >= 0)
            labelMatch = true;

        // do the RAID level search
        if(raidSearch != null && raidFind != null &&
           raidSearch.getValue() == raidFind.getValue())
            capacityFound = true;

        // do the capacity search
        if(capacitySearch >= 0 && capacityFind >= 0)
        {
            // Capacity operator 0 matches smaller volumes, 1 matches equal sizes and 2 matches
            // larger ones. A negative search capacity means no capacity criterion.
            switch(minMax)
            {
                case 0:
                    if(capacityFind < capacitySearch)
                        min = true;
                    break;
                case 1:
                    if(capacityFind == capacitySearch)
                        equal = true;
                    break;
                case 2:
                    if(capacityFind > capacitySearch)
                        max = true;
                    break;
            }
        }
        // on a match queue node and select it
        if( (labelSearch != null && labelMatch == true && raidSearch == null && capacitySearch < 0) ||
            (labelSearch != null && labelMatch == true && raidSearch != null && capacityFound == true && capacitySearch < 0) ||
            (labelSearch != null && labelMatch == true && raidSearch == null && capacitySearch >= 0 && (min == true || equal == true || max == true))||
            (labelSearch == null && raidSearch != null && capacityFound == true && capacitySearch < 0)  ||
            (labelSearch == null && raidSearch == null && capacitySearch >= 0 && (min == true || equal == true || max == true)) )
        {
            // A node matches for exactly these combinations. Label alone; label and RAID; label
            // and capacity; RAID alone; or capacity alone.
            return true;
        }

        return false;
    } // matchesCriteria

    public void notify(StorageArrayInfo saInfo )
    {
        m_SaInfo = saInfo;

        if ( this.m_LastFocusedComponent == m_ClientTree &&
             m_ClientTree.getSelectionPath() == null ) {
             // Re-establishes a tree selection when the tree had focus but its selection was lost.
             m_ClientTree.setSelectionRow(DEFAULT_CLUSTER_ROW_INDEX);
        }

        // Saved before showAssociatedMappings, which resets m_SelectedTableRow to 0.
        int selectedRow = m_SelectedTableRow;
        m_MappingTableModel.showAssociatedMappings((MappingTreeNode)m_SelectedTreePath.getLastPathComponent());

        updateMappingTableLabel(m_SaInfo);

        if(m_LastFocusedComponent == m_ClientTree)
        {
            enableTopologyMenus();
        }
        else
        {
            enableMappingMenus();
            // Clamps the old row to the new table size. Row 5 with 3 rows gives 2. An empty table
            // gives 0.
            m_SelectedTableRow = Math.max(0, Math.min(selectedRow, m_MappingTable.getRowCount() - 1));
            if(m_MappingTable.hasFocus() && m_MappingTable.getRowCount() > 0)
                m_MappingTable.setRowSelectionInterval(m_SelectedTableRow, m_SelectedTableRow);
            else
                m_MappingTable.requestFocus();

        }
    }

    /**
     * Rebuilds the tree from the new array info. Exceptions from the rebuild are traced at level 8
     * and not propagated.
     */
    public void notifyNonSwing(StorageArrayInfo saInfo)
    {
        m_SaInfo = saInfo;
        try
        {
            populateTree();
        }
        catch(Exception e)
        {
            Trace.println(8, "ConfigurationView - Got an exception updating the SAM's tree");
            Trace.printStackTrace(8, e);
        }

    }


    /* Update the m_MappingTree. This method works like a merge:       */
    /* existing nodes are reused and updated, new nodes are added and  */
    /* nodes that no longer exist are removed.                         */
    private void populateTree(){
        MappingTreeNode rootLabel;
        Object[] args = new Object[1];
        String rootNodeLabel, clusterNodeLabel;
        MappingTreeNode rootNode;


        //Set all the nodes to be inactive, then active/delete them one at a time
        setChildNodesInactive(null);

        // Use the user assigned label of the Storage Array as its name
        args[0] = m_SaInfo.getUserAssignedLabel();
        if(((String)args[0]).length() < 1)
            args[0] = Resource.getString("UNKNOWN_ARRAY_NAME");
        rootNodeLabel = MessageFormat.format(Resource.getString("ROOT_NODE_STORAGE_ARRAY"), args);
        rootLabel = new MappingTreeNode(rootNodeLabel);
        rootLabel.setType(0); // root

        rootNode = (MappingTreeNode)m_MappingTreeModel.getRoot();
        rootNode.update(rootLabel);
        m_MappingTreeModel.nodeChanged(rootNode);

        // Volumes and snap shot volumes are added to the Mappable Volumes group node
        addMappableVolumes(rootNode);

        // Host groups and all contained hosts are added to the Default Host Group group node
        MappingTreeNode defaultGroupNode = new MappingTreeNode(Resource.getString("TREE_DEFAULT_CLUSTER"));
        defaultGroupNode.setType(4); // default group
        defaultGroupNode = addNodeToDataModel(rootNode, defaultGroupNode);
        Thread.yield();

        // Obtain volumes for default host group
        addVolumesToNode(defaultGroupNode);


        // Order matters here. addVolumesToNode on a host copies the mappings already collected on
        // its ancestors, so each cluster gets its mappings before its hosts are added. Hosts also
        // get their mappings before addHostPortsToHosts copies them onto the host port group.
        HostInfo[] hosts = m_SaInfo.getHostInfos();
        ClusterInfo[] clusters = m_SaInfo.getClusterInfos();

        // First add all SA controlled cluster topology elements
        for(int i = 0; i < clusters.length; i++){

            if(clusters[i].getIsSAControlled()){
                args[0] = clusters[i].getClusterLabel();
                // Add each SA-Controlled cluster under the Default Host Group

                clusterNodeLabel = MessageFormat.format(Resource.getString("CLUSTER_NODE_LABEL"), args);
                MappingTreeNode clusterNode = new MappingTreeNode(clusterNodeLabel);
                clusterNode.setType(1); // cluster
                clusterNode.setInfoObject(clusters[i]);
                MappingTreeNode treeClusterNode = addNodeToDataModel(defaultGroupNode, clusterNode);

                if(treeClusterNode.equals(clusterNode))
                    m_ClientTree.scrollPathToVisible(new TreePath(clusterNode.getPath()));

                // Obtain volumes for the cluster and add all hosts
                addVolumesToNode(treeClusterNode);

                addHostsToHostGroup(treeClusterNode, hosts);
            }
        }

        Thread.yield();

        // Now add all hosts directly to the Default Host Group
        addHostsToHostGroup(defaultGroupNode, hosts);

        // Now add all non-SA-Controlled clusters
        for(int i = 0; i < clusters.length; i++){

            if(!clusters[i].getIsSAControlled()){
                args[0] = clusters[i].getClusterLabel();
                // Add each non-SA-Controlled cluster under the root node

                clusterNodeLabel = MessageFormat.format(Resource.getString("CLUSTER_NODE_LABEL"), args);
                MappingTreeNode clusterNode = new MappingTreeNode(clusterNodeLabel);
                clusterNode.setType(1); // cluster
                clusterNode.setInfoObject(clusters[i]);
                clusterNode = addNodeToDataModel(rootNode, clusterNode);

                // Obtain volumes for the cluster and add all hosts
                addVolumesToNode(clusterNode);
                addHostsToHostGroup(clusterNode, hosts);
            }
        }

        Thread.yield();

        // Now add all the hosts that are neither SA controlled nor in a cluster
        addHostsToHostGroup(rootNode, hosts);

        Thread.yield();
        // Every node was marked inactive at the start and addNodeToDataModel reactivated the ones
        // found again. What is still inactive no longer exists on the array and is pruned here.
        removeInactiveChildNodes(null);
   }


    /**
     * Causes the MappingView to post a selection event highlighting the current selection
     */
    public void postCurrentSelection()
    {
        if(m_LastFocusedComponent == m_ClientTree)
            handleClientSelection(new TreeSelectionEvent(m_ClientTree, m_ClientTree.getSelectionPath(), true, m_ClientTree.getLeadSelectionPath(), m_ClientTree.getLeadSelectionPath()));
        else if(m_LastFocusedComponent == m_MappingTable)
            handleMappingSelection(new ListSelectionEvent(m_MappingTable, m_MappingTable.getSelectedRow(), m_MappingTable.getSelectedRow(), false));

    }

    /**
     * Listeners are called in the order they were added.
     */
    private void postLaunchPopupEvent(LaunchPopupEvent event)
    {
        for(int i = 0; i < m_LaunchPopupListeners.size(); i++)
           ((LaunchPopupListener)m_LaunchPopupListeners.elementAt(i)).performPopup(event);
    }

    /**
     * Causes the message to be sent out to all MappingView listeners
     */
    private void postSelectionEvent(SelectionEvent se)
    {
        // Stored before notifying listeners, so menu actions and the delete key act on this
        // selection.
        m_CurrentSelection = se;
        for(int i = 0; i < m_SelectionListeners.size(); i++)
            ((SelectionListener)m_SelectionListeners.elementAt(i)).actionPerformed(se);
    }


    /*
     * Searches the tree for mappingTreeNode's that do not have the active
     * flag set, the method will delete the node or children of the node
     * as it finds them
     */
    private void removeInactiveChildNodes(MappingTreeNode node)
    {
        MappingTreeNode rootNode, childNode;

        // If the passed in node is null, then signal that you want
        // to start the search at the root node of the tree
        if(node == null)
        {
            rootNode = (MappingTreeNode)m_MappingTreeModel.getRoot();
            // Children are visited from last to first because removing a node shifts the indices
            // of the siblings after it. The root itself is never removed.
            for(int j = m_MappingTreeModel.getChildCount(rootNode) - 1; j > -1; --j)
            {
                childNode = (MappingTreeNode)m_MappingTreeModel.getChild(rootNode, j);
                removeInactiveChildNodes(childNode);
            }
        }
        else
        {
            // We are at some level below the root, so we want to delete
            // this child node and move on to its children or leave the node and check all of its children
            if(node.isActive() == false)
            {
                // Selection moves to row 0 before the selected node is removed, so the tree does
                // not keep a selection path to a detached node.
                if(m_SelectedTreePath != null && node == m_SelectedTreeNode)
                    m_ClientTree.setSelectionRow(0);
                m_MappingTreeModel.removeNodeFromParent(node);
            }
            else
            {
                int childCount = m_MappingTreeModel.getChildCount(node) - 1;
                for(int i = childCount; i > -1; --i)
                {
                    childNode = (MappingTreeNode)m_MappingTreeModel.getChild(node, i);
                    removeInactiveChildNodes(childNode);
                }
            }
        }

    }


    /**
     * Removes a SelectionListener form the MappingView
     *@param l the listener to remove
     */
    public void removeSelectionListener(SelectionListener l)
    {
        m_SelectionListeners.removeElement(l);
    }

    /* Set the specified node (the root if null) and all of its */
    /* descendants to not being an active tree node.            */
    private void setChildNodesInactive(MappingTreeNode node){
        if(node == null)
            node = (MappingTreeNode)m_MappingTreeModel.getRoot();

        node.setActive(false);

        for(int i = 0; i < node.getChildCount(); i++){
            setChildNodesInactive((MappingTreeNode)node.getChildAt(i));
        }
    }

    public void setFindCriteria(FindCriteria criteria)
    {
        m_FindCriteria = criteria;
    }

    /**
     * Sizes each column to its heading text. The scope column is sized to the default cluster
     * label instead of its heading. Columns are looked up by heading text, so headings must be
     * distinct.
     */
    private void setInitialTableWidths() {

         TableCellRenderer cellRenderer;
         TableColumn column;
         int cellWidth;

         cellRenderer = m_MappingTable.getDefaultRenderer(MappingView.objectClass != null
                 ? MappingView.objectClass : (MappingView.objectClass = MappingView.classForName("java.lang.Object")));

         //set initial column widths

         column = m_MappingTable.getColumn(m_ColumnHeadings[VOLUME_NAME_COLUMN]);
         cellWidth = (cellRenderer.getTableCellRendererComponent(m_MappingTable, m_ColumnHeadings[VOLUME_NAME_COLUMN], false, false, 0, 0)).getPreferredSize().width;
         column.setPreferredWidth(cellWidth);
         column.sizeWidthToFit();

         column = m_MappingTable.getColumn(m_ColumnHeadings[SCOPE_COLUMN]);
         cellWidth = (cellRenderer.getTableCellRendererComponent(m_MappingTable,Resource.getString("TREE_DEFAULT_CLUSTER"), false, false, 0, 0)).getPreferredSize().width;
         column.setPreferredWidth(cellWidth);
         column.sizeWidthToFit();

         column = m_MappingTable.getColumn(m_ColumnHeadings[LUN_COLUMN]);
         cellWidth = (cellRenderer.getTableCellRendererComponent(m_MappingTable, m_ColumnHeadings[LUN_COLUMN], false, false, 0, 0)).getPreferredSize().width;
         column.setPreferredWidth(cellWidth);
         column.sizeWidthToFit();

         column = m_MappingTable.getColumn(m_ColumnHeadings[VOLUME_CAPACITY_COLUMN]);
         cellWidth = (cellRenderer.getTableCellRendererComponent(m_MappingTable, m_ColumnHeadings[VOLUME_CAPACITY_COLUMN], false, false, 0, 0)).getPreferredSize().width;
         column.setPreferredWidth(cellWidth);
         column.sizeWidthToFit();

         column = m_MappingTable.getColumn(m_ColumnHeadings[VOLUME_TYPE_COLUMN]);
         cellWidth = (cellRenderer.getTableCellRendererComponent(m_MappingTable, m_ColumnHeadings[VOLUME_TYPE_COLUMN], false, false, 0, 0)).getPreferredSize().width;
         column.setPreferredWidth(cellWidth);
         column.sizeWidthToFit();

    }

    // Updates the mapping table label with the number of allowed partitions
    // and the number of currently defined partitions.
    private void updateMappingTableLabel(StorageArrayInfo info) {

        // Update the label for the mapping label
        Object[] args = new Object[2];
        // The first format argument is the maximum partition count and the second is the number
        // currently defined.
        args[0] = new Integer(info.getFeatureParameters().getMaxPartitionCount());
        args[1] = new Integer(info.getDefinedPartitionCount());
        m_MappingTableLabel.setText(MessageFormat.format(Resource.getString("MAPPING_TABLE_LABEL"), args));
    }


    /*********************************************************************/
    /* METHOD NAME: validateTopologyExists                               */
    /* DESCRIPTION: Shows an information message if a partitions         */
    /*              feature is enabled but no hosts or host groups       */
    /*              are defined.                                         */
    /*********************************************************************/
    public void validateTopologyExists() {

        PremiumFeature[] features = m_SaInfo.getPremiumFeatures();
        // Stays true unless at least one premium feature reports one of the listed capabilities.
        boolean failure = true;
        for(int i = 0; i < features.length && failure; i++){
            // Capabilities of the partitions features
            switch(features[i].getCapability().getValue()){
                case 2:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                        failure = false;
                        break;
            }
        }

        // If we have no hosts or host groups and our Storage Array is enabled for some form of partitioning
        if(m_SaInfo.getHostInfos().length == 0 && m_SaInfo.getClusterInfos().length == 0 &&
            !failure){
            new MessageBox(m_Parent,
                    Resource.getString("DIALOG_MAPPING_INFORMATION"),
                    Resource.getString("PARTITION_WIZARD_NO_HOSTS"),
                    3,
                    4,
                    10).setVisible(true);
        }

    }

    // INNER CLASSES START HERE

    static class MappingTableMouseListener extends MouseAdapter {

        MappingTableMouseListener(MappingView view) {
            m_MappingView = view;
        }

        // Shows the mapping popup menu for the row under the mouse
        public void mousePressed(MouseEvent e)
        {
            if(!e.isPopupTrigger())
                return;

            m_MappingView.m_MappingTable.requestFocus();
            // Selecting the clicked row fires the table selection listener synchronously, which
            // updates m_CurrentSelection. The mapping checks below rely on that happening first.
            int rClick = m_MappingView.m_MappingTable.rowAtPoint(e.getPoint());

            // Set the selection that is under the popup request
            m_MappingView.m_MappingTable.setRowSelectionInterval(rClick, rClick);

            // Ghost volumes (type 0) and snapshot volumes (type 3) with a missing
            // base or repository volume cannot have their mapping changed
            if ( m_MappingView.m_CurrentSelection.getMapping().getMappingType() == 0 ||
                 (m_MappingView.m_CurrentSelection.getMapping().getMappingType() == 3 &&
                 (m_MappingView.m_CurrentSelection.getMapping().getSnapshotVolumeInfo().getBaseVolumeInfo() instanceof GhostVolumeInfo ||
                  m_MappingView.m_CurrentSelection.getMapping().getSnapshotVolumeInfo().getRepositoryVolumeInfo() instanceof GhostVolumeInfo ))) {
                 m_MappingView.m_ChangeMappingPopupItem.setEnabled(false);
            } else {
                 m_MappingView.m_ChangeMappingPopupItem.setEnabled(true);
            }

            m_MappingView.m_MappingPopup.show(m_MappingView.m_MappingTable, e.getX(), e.getY());
        }

        public void mouseReleased(MouseEvent e) {
            // Popup triggers are reported on press on some platforms and on release on others, so
            // both events go through the same check.
            this.mousePressed(e);
        }

        private final MappingView m_MappingView;
    }

    static class MappingTreeMouseListener extends MouseAdapter {

        MappingTreeMouseListener(MappingView view) {
            m_MappingView = view;
        }

        /**
         * mousePressed(), is the listener that listens for MouseEvents
         * emitted from the ClientTree.  Once a MouseEvent is generated we
         * have to determine which node the MousePointer was over when the
         * MouseEvent first occured.  Finally we have to branch of, depending
         * on the selected node to decide, which popup menu corresponds with the
         * selected node.
         */
        public void mousePressed(MouseEvent e)
        {
            LaunchPopupEvent lpe = null;

            // First determine if the mouse event is a popup type event
            if(!e.isPopupTrigger())
                return;

            TreePath selectedPath;
            m_MappingView.m_ClientTree.requestFocus();
            int rClick = e.getX();
            int cClick = e.getY();

            selectedPath = m_MappingView.m_ClientTree.getPathForLocation(rClick, cClick);

            //None of the nodes were clicked on
            if(selectedPath == null)
            {
                return;
            }

            // Selecting the node first makes m_CurrentSelection and the menu enable states match
            // the node the popup is for.
            m_MappingView.m_ClientTree.setSelectionPath(selectedPath);

            lpe = popupShow(e, selectedPath);

            if(lpe != null)
                m_MappingView.postLaunchPopupEvent(lpe);

        }


        // Shows the popup menu of the selected node; the root node gets a LaunchPopupEvent instead
        private LaunchPopupEvent popupShow(MouseEvent e, TreePath selectedPath) {
            LaunchPopupEvent lpe = null;
            // Obtain the selected node type so that we know which popup to show.
            MappingTreeNode selectedNode = (MappingTreeNode) selectedPath.getLastPathComponent();

            switch(selectedNode.getType())
            {
                case 0: // root
                    // The root has no popup of its own. Registered LaunchPopupListeners receive an
                    // event to show one.
                    lpe = new LaunchPopupEvent(m_MappingView.m_ClientTree, e.getX(), e.getY(), 9);
                    break;
                case 1: // cluster
                    m_MappingView.m_ClusterPopup.show(m_MappingView.m_ClientTree, e.getX(), e.getY());
                    break;
                case 2: // host
                    m_MappingView.m_HostPopup.show(m_MappingView.m_ClientTree, e.getX(), e.getY());
                    break;

                case 9: // host port group
                    m_MappingView.m_HostPortGroupPopup.show(m_MappingView.m_ClientTree, e.getX(), e.getY());
                    break;

                case 3: // host port
                    m_MappingView.m_HostPortPopup.show(m_MappingView.m_ClientTree, e.getX(), e.getY());
                    break;

                case 4: // default group
                    m_MappingView.m_DefaultClusterPopup.show(m_MappingView.m_ClientTree, e.getX(), e.getY());
                    break;
                case 5: // mappable volumes group
                    m_MappingView.m_PopupMenuUndefinedMapping.show(m_MappingView.m_ClientTree, e.getX(), e.getY());
                    break;
                case 20: // mappable volume
                case 21: // mappable snapshot volume
                    m_MappingView.m_PopupMenuUndefinedMappingIndividual.show(m_MappingView.m_ClientTree, e.getX(), e.getY());
                    break;

                default:
            }

            return lpe;
        }

        public void mouseReleased(MouseEvent e)
        {
            // Same as the table listener: the popup trigger may arrive on press or on release.
            this.mousePressed(e);
        }

        private final MappingView m_MappingView;
    }

    class DeleteListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // Deletes whatever the last selection event named, either a tree node or a mapping.
            m_MappingExecutor.deleteSelectedNode(m_CurrentSelection);
        }

    }

    /**
     * Listener class for handling MappingTree seletions
     * All selections are passed to handleClientSelection in the MappingView class.
     **/
    class MappingTreeSelectionListener implements TreeSelectionListener {

        public void valueChanged(TreeSelectionEvent e)
        {
            handleClientSelection(e);
            // Any open popup is hidden once the selection changes, because its items were enabled
            // for the previous node.
            m_DefaultClusterPopup.setVisible(false);
            m_ClusterPopup.setVisible(false);
            m_HostPopup.setVisible(false);
            m_HostPortPopup.setVisible(false);
            m_MappingPopup.setVisible(false);
            m_PopupMenuUndefinedMapping.setVisible(false);
            m_PopupMenuUndefinedMappingIndividual.setVisible(false);

        }

    }

    /**
     * Listener class for handling MappingTable selections
     **/
    class MappingTableListener implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent e)
        {
            handleMappingSelection(e);
        }
    }

    /**
     * Focus listener that restores the tree selection when the tree
     * regains focus from the MappingTable
     */
    class MappingTreeFocusHandler implements FocusListener {

        public void focusGained(FocusEvent fe)
        {
            if( m_SelectedTreePath != null )
                m_ClientTree.setSelectionPath(m_SelectedTreePath);
            else
                m_ClientTree.setSelectionRow(0);
        }

        public void focusLost(FocusEvent e)
        {
            // Remembers the tree selection so focusGained can restore it after the table has
            // cleared it.
            m_SelectedTreePath = m_ClientTree.getSelectionPath();
        }

    }

    /**
     * Focus listener that restores the table selection when the table
     * regains focus from the MappingTreeNode
     */
    class MappingTableFocusHandler implements FocusListener {

        public void focusGained(FocusEvent fe)
        {
            if(m_MappingTable.getRowCount() > 0 )
                m_MappingTable.setRowSelectionInterval(m_SelectedTableRow, m_SelectedTableRow);
        }

        public void focusLost(FocusEvent e)
        {
            // Holds -1 when the table loses focus with no selected row.
            m_SelectedTableRow = m_MappingTable.getSelectedRow();
        }

    }


    /* RENDERER FOR THE MAPPING TABLE.     */
    /* Just renders a little lun icon in   */
    /* the table                           */
    static class MappingTableRenderer extends DefaultTableCellRenderer
    {

        MappingTableRenderer(MappingView view) {
            super();
            m_MappingView = view;
        }

        public Component getTableCellRendererComponent( JTable table,
                                                        Object value,
                                                        boolean isSelected,
                                                        boolean hasFocus,
                                                        int row, int column)
        {
                // hasFocus is passed as false so no focus border is drawn on the cell.
                super.getTableCellRendererComponent(table, value, isSelected, false, row, column);

                if(column == MappingView.VOLUME_NAME_COLUMN){
                    setIcon(m_MappingView.m_MappingIcon);
                    setHorizontalAlignment(JLabel.LEFT);
                }
                else{
                    setIcon(null);
                    setHorizontalAlignment(JLabel.CENTER);
                }

                return this;
        }

        private final MappingView m_MappingView;
    }


    // Table model showing the mappings of the selected tree node
    static class MappingTableModel extends AbstractTableModel{

        MappingTableModel(MappingView view) {
            m_MappingView = view;
        }

        // Return the number of columns that we will be showing in our mappings table

        public int getColumnCount(){
            return m_MappingView.m_ColumnHeadings.length;
        }

        // Return the name of each column
        public String getColumnName(int columnIndex){
            return m_MappingView.m_ColumnHeadings[columnIndex];
        }

        // Just return the number of mappings that we have for each selected node
        public int getRowCount(){
            return m_MappingView.m_SelectedMappings.size();
        }

        // Return a Volume Label, Scope, LUN, Volume Capacity, Volume Type
        // depending on which column is requested
        public Object getValueAt(int rowIndex, int columnIndex){
            // rowIndex is a model row, which SortableTableModel supplies after translating from
            // the view.
            LunMappingInfo mapping = (LunMappingInfo)m_MappingView.m_SelectedMappings.elementAt(rowIndex);
            TopologyElement lowerNode = mapping.getTopologyElement();
            Object[] args = new Object[1];

            // Mapping types: 0 ghost, 1 standard, 2 access, 3 snapshot volume
            switch(columnIndex)
            {
                case VOLUME_NAME_COLUMN:
                    switch (mapping.getMappingType()){
                        case 0:
                            return mapping.getGhostVolumeInfo().getWorldWideNameString();
                        case 1:
                            if(mapping.getVolumeInfo() != null)
                                return mapping.getVolumeInfo().getUserAssignedLabel();
                            // without volume information falls through to the access volume label
                        case 2:
                            return Resource.getString("ACCESS_VOLUME");
                        case 3:
                            if (mapping.getSnapshotVolumeInfo() != null)
                                return mapping.getSnapshotVolumeInfo().getUserAssignedLabel();
                            else
                                return null;
                        default:
                            return null;
                    }
                case SCOPE_COLUMN:

                    if(lowerNode instanceof ClusterInfo)
                    {
                        args[0] = ((ClusterInfo)lowerNode).getClusterLabel();
                        return MessageFormat.format(Resource.getString("MAPPING_SCOPE_CLUSTER"), args);
                    }
                    else if(lowerNode instanceof HostInfo)
                    {
                        args[0] = ((HostInfo)lowerNode).getHostLabel();
                        return MessageFormat.format(Resource.getString("MAPPING_SCOPE_HOST"), args);
                    }
                    else if(lowerNode == null)
                        return Resource.getString("MAPPING_SCOPE_DEFAULT_CLUSTER");
                    // Topology elements that are neither cluster, host nor null reach the final
                    // return null.
                    break;
                case LUN_COLUMN:
                    return String.valueOf(mapping.getLun());
                case VOLUME_CAPACITY_COLUMN:
                    switch (mapping.getMappingType()){
                        case 1:
                            // A standard mapping without volume info falls through to the ghost
                            // and snapshot checks, and yields "" if none of them has info.
                            if(mapping.getVolumeInfo() != null)
                                return Resource.createCapacityString(mapping.getVolumeInfo().getCapacity());
                        case 0:
                            if ( mapping.getGhostVolumeInfo() != null )
                                return Resource.getString("UNKNOWN");
                        case 3:
                            if (mapping.getSnapshotVolumeInfo() != null)
                                return Resource.createCapacityString(mapping.getSnapshotVolumeInfo().getExtentSize());
                    }
                    return "";
                case VOLUME_TYPE_COLUMN:
                    switch (mapping.getMappingType()){
                        case 2:
                            return Resource.getString("ACCESS_VOLUME");
                        case 1:
                            return Resource.getString("STANDARD_VOLUME");
                        case 0:
                            return Resource.getString("GHOST_VOLUME");
                        case 3:
                            // A snapshot counts as missing when either its base or its repository
                            // volume is a ghost.
                            if ( (mapping.getSnapshotVolumeInfo().getBaseVolumeInfo() instanceof GhostVolumeInfo) ||
                                 (mapping.getSnapshotVolumeInfo().getRepositoryVolumeInfo() instanceof GhostVolumeInfo ))
                                return Resource.getString("MISSING_SNAPSHOT_VOLUME");
                            else
                                return Resource.getString("SNAPSHOT_VOLUME");
                    }
                    return "";
            }


            return null;
        }

        // This routine causes the MappingTable model to repopulate itself with
        // the mappings associated with the given tree node
        public void showAssociatedMappings(MappingTreeNode parentNode)
        {
            LunMappingInfo[] associatedMappings = null;

            // Every refresh resets the remembered table row to the first row.
            m_MappingView.m_SelectedTableRow = 0;
            m_MappingView.m_SelectedMappings.removeAllElements();

            if(parentNode != null)
            {
                switch(parentNode.getType())
                {
                    case 1: // cluster
                        associatedMappings = parentNode.getLunMappings();
                        break;
                    case 4: // default group
                        associatedMappings = parentNode.getLunMappings();
                        break;
                    case 3: // host port
                        // Obtain the parent node of this host port and use it to get volume mappings
                        associatedMappings = ((MappingTreeNode)parentNode.getParent()).getLunMappings();
                        break;
                    case 2: // host
                        associatedMappings = parentNode.getLunMappings();
                        break;
                    case 9: // host port group
                        associatedMappings = parentNode.getLunMappings();
                        break;
                    case 0: // root
                        // Use the entire StorageArray to dig up all of the volume mappings
                        associatedMappings = m_MappingView.m_SaInfo.getLunMappingInfos();
                        break;
                    default:
                        break;
                }

                // Now lets populate our vector with mappings
                if(associatedMappings != null)
                    for(int i = 0; i < associatedMappings.length; i++)
                        m_MappingView.m_SelectedMappings.addElement(associatedMappings[i]);

                // Give the focus back to the tree when there are no mappings to show
                if(m_MappingView.m_SelectedMappings.size() == 0)
                    m_MappingView.m_ClientTree.requestFocus();
            }

            // The table is told about the new data before sorting, so the sort works on the new
            // rows.
            this.fireTableDataChanged();
            // The root view lists every mapping of the array, so it is sorted on the scope column
            // to group rows by scope.
            if(parentNode.getType() == 0)
            {
                // Sort the table by the scope
                ((SortableJTable)m_MappingView.m_MappingTable).sortOnColumn(MappingView.SCOPE_COLUMN, true);
            }

        }

        private final MappingView m_MappingView;
    }

}
