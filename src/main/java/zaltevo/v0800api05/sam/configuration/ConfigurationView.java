/*
 * Shows a storage array as a split pane, with a tree of its logical configuration on the left and
 * a physical view panel on the right, and turns selections in either pane into SelectionEvents for
 * registered listeners. populateTree rebuilds the tree in place by mark and sweep:
 * setChildNodesInactive marks every node, addNodeToDataModel reactivates an equal existing node or
 * inserts the new one in order, and removeInactiveChildNodes prunes whatever was not reactivated.
 * The tree selection listener and the mouse listener map each node's integer type to a selection
 * event, a set of physical associations, or a popup event. A find criteria searches the tree in
 * preorder, starting after the current selection and wrapping around.
 */
package zaltevo.v0800api05.sam.configuration;

import zaltevo.trace.Trace;
import zaltevo.v0800api05.sam.FindCriteria;
import zaltevo.v0800api05.sam.MessageBox;
import zaltevo.v0800api05.sam.SamResource;
import zaltevo.v0800api05.sam.jal.DiscoveredController;
import zaltevo.v0800api05.sam.jal.DriveInfo;
import zaltevo.v0800api05.sam.jal.FreeExtentInfo;
import zaltevo.v0800api05.sam.jal.GhostVolumeInfo;
import zaltevo.v0800api05.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0800api05.sam.jal.StorageArrayFacade;
import zaltevo.v0800api05.sam.jal.StorageArrayInfo;
import zaltevo.v0800api05.sam.jal.VolumeGroupInfo;
import zaltevo.v0800api05.sam.jal.VolumeInfo;
import zaltevo.v0800api05.sam.util.IconFrameHelpBroker;
import zaltevo.v0800api05.sam.util.LaunchPopupEvent;
import zaltevo.v0800api05.sam.util.LaunchPopupListener;
import zaltevo.v0800api05.sam.util.SamUtilities;
import zaltevo.v0800api05.sam.util.SelectionEvent;
import zaltevo.v0800api05.sam.util.SelectionListener;
import zaltevo.v0800api05.symbol.AbstractVolRef;
import zaltevo.v0800api05.symbol.RAIDLevel;
import zaltevo.v0800api05.symbol.SYMbolRef;
import zaltevo.v0800api05.symbol.VolumeGroupRef;
import zaltevo.v0800api05.symbol.VolumeStatus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Node types are plain integers set by populateTree and addSnapshotsToTree; each switch in this
 * class dispatches on them, so a new type must be added to every switch that should react to it.
 */
public class ConfigurationView extends JPanel
{
	/**
	 * Passed as the insert index to mean "append after the last child"; addNodeToDataModel only
	 * reads the index for node types that fall through to its final branch.
	 */
	static final int NO_CHILD_NODE_INDEX = -1;
	static final int UNCONFIGURED_NODE_INDEX = 0;
	/**
	 * The ghost parent goes first among the root's children when no unconfigured capacity node
	 * exists, or second, after that node, when one does.
	 */
	static final int GHOST_NODE_INDEX_WITHOUT_UNCONFIG_SPACE = 0;
	static final int GHOST_NODE_INDEX_WITH_UNCONFIG_SPACE = 1;
	
	ToolTipJTree m_LogicalViewTree;
	JPanel m_LogicalViewPanel;
	JPanel m_MiddlePanel;
	JSplitPane m_SplitPane;
	
	StorageArrayFacade m_StorageArrayFacade = null;
	StorageArrayInfo m_StorageArrayInfo = null;
	PhysicalViewPanel m_PhysicalView = null;
	DiscoveredController[] m_ControllerList = null;
	
	LogicalViewTreeNode m_RootNode = null;
	
	DefaultTreeModel m_TreeModel = null;
	
	/**
	 * Set when a type 2 node is selected and kept after the selection moves elsewhere.
	 */
	VolumeGroupInfo m_SelectedVolumeGroup = null;
	VolumeInfo m_SelectedVolume = null;
	
	IconFrameHelpBroker m_MainHelpBroker = null;
	boolean m_ComponentsAdjusted = false;
	FindCriteria m_FindCriteria;
	SelectionEvent m_CurrentSelection;
	/**
	 * Tracked so removeInactiveChildNodes can move the selection to row 0 before it removes the
	 * node that is currently selected.
	 */
	TreePath m_SelectedTreePath;
	LogicalViewTreeNode m_SelectedTreeNode;
	
	/**
	 * Held in fields so dispose can detach exactly the instances that were registered.
	 */
	PhysicalPanelListener m_PhysicalPanelListener = null;
	LogicalViewTreeListener m_LogicalViewTreeListener = null;
	
	ConfigViewExecutor m_ConfigViewExecutor;
	
	boolean m_MainFrameDisposed = false;  // when set, imageUpdate refuses further image updates
	boolean m_NoRepaint = false;			// when set, createImage returns null

	Window m_Parent = null;

	/**
	 * Both vectors ignore duplicate adds; events are delivered in registration order.
	 */
	Vector m_SelectionListeners = new Vector(1);
	Vector m_LaunchPopupListeners = new Vector(1);
	/**
	 * True only while createSplitPane builds the tree the first time, so inserts skip per-node
	 * expansion and expandAllNodes opens everything once afterwards.
	 */
	boolean m_IsFirstTimePopulatingTree = true;
	/**
	 * Set by the tree selection listener and cleared when updateMenusAndTreeViewText falls back to
	 * its default event.
	 */
	boolean m_IsTreeValueChanged = false;
	/**
	 * Static and public, so all instances share it and whichever populateTree ran last decides its
	 * value.
	 */
	public static boolean m_HasUnconfiguredCapacity = false;
	
	/**
	 * Lazily cached by the constructor so classForName runs only once per class load.
	 */
	static Class configurationViewClass;
	
	/**
	 * The order matters: the middle panel must exist before createSplitPane adds the split pane to
	 * it, and the split pane builds and fills the tree, so the view is complete when the
	 * constructor returns.
	 */
	public ConfigurationView(JFrame parent, StorageArrayFacade arrayFacade)
	{
		m_Parent = parent;
		m_StorageArrayFacade = arrayFacade;
		m_MainFrameDisposed = false;
		m_NoRepaint = false;
		
		m_StorageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();
		
		this.setLayout(new BorderLayout(0,0));
		
		// Create the help broker.
		try 
		{
			// The class loader of this class is used to find the help set resource on the
			// classpath.
			ClassLoader cl = (configurationViewClass != null ? configurationViewClass : 
				(configurationViewClass = classForName("zaltevo.v0800api05.sam.configuration.ConfigurationView"))).getClassLoader();
			URL hsURL = HelpSet.findHelpSet(cl, "zaltevo/v0800api05/sam/help/sam");
			HelpSet hs = new HelpSet(cl, hsURL);
			// Registering the broker class in the help set's implementation registry makes
			// createHelpBroker return an IconFrameHelpBroker, which is why the cast on the next
			// line holds.
			hs.setKeyData(HelpSet.implRegistry, "helpBroker/class", "zaltevo.v0800api05.sam.util.IconFrameHelpBroker");
			m_MainHelpBroker = (IconFrameHelpBroker) hs.createHelpBroker();
			m_MainHelpBroker.initPresentation();
		} 
		catch(HelpSetException hsEx) 
		{
			// When the help set cannot be loaded the broker stays null, and that null is passed on
			// to ConfigViewExecutor; dispose checks for it.
			Trace.println(8, "ConfigurationView - caught HelpSetException getting help set");
			MessageBox mb = new MessageBox(m_Parent,
											  Resource.getString("MB_HELPSET_EXCEPTION_TITLE"),
											  Resource.getString("MB_HELPSET_EXCEPTION_TEXT"),
											  2, 
											  4, 
											  10,
											  true);
			mb.setVisible(true);
		}
		
		// The executor receives the same parent, facade and help broker, so the menu actions it
		// runs share this view's help.
		m_ConfigViewExecutor = new ConfigViewExecutor(parent, arrayFacade, m_MainHelpBroker);
		
		m_MiddlePanel = new JPanel();
		m_MiddlePanel.setLayout(new BorderLayout(0,0));
		this.add("Center", m_MiddlePanel);
		
		createSplitPane();
		
		this.validate();
	}
	
 	// for interested objects that hang around for the lifetime of this object
 	public void addLaunchPopupListener(LaunchPopupListener listener)
 	{
 		// The launch popup vector skips duplicates, but the physical view registration below runs
 		// on every call, so the physical view must already exist; createSplitPane creates it
 		// during construction.
 		if (! m_LaunchPopupListeners.contains(listener))
 		{
 			m_LaunchPopupListeners.addElement(listener);
 		}
		
		m_PhysicalView.addPopupMenuListener(listener);
 	}
 	
	/**
	 * Returns the node that is now in the tree, either an existing inactive child that equals
	 * newNode or newNode itself; callers rely on this when they hang further children under the
	 * returned node, such as volume group or ghost parent nodes.
	 */
	private LogicalViewTreeNode addNodeToDataModel(LogicalViewTreeNode parent, 
												   LogicalViewTreeNode newNode, int insertIndex)
	{
		LogicalViewTreeNode node = null;
		// Reuse pass: an inactive child equal to the new node is taken over instead of inserting a
		// duplicate, which keeps expansion and selection of unchanged nodes across refreshes.
		for (int i=0; i < parent.getChildCount(); i++)
		{
			node = (LogicalViewTreeNode) parent.getChildAt(i);
			// Only inactive nodes can be reused, so two equal new nodes in one pass produce two
			// tree entries instead of both mapping onto one.
			if (node.isActive() == false && node.equals(newNode))
			{
				node.update(newNode);
				node.setActive(true);
				if (node.isDifferent(newNode))
				{
					m_TreeModel.nodeChanged(node);
				}
				return node;
			}
		}
		
		// Types 1, 6 and 3 are ordered by sector offset and type 2 by sequence number; every other
		// type is placed by position.
		if (newNode.getType() == 1 || 
			newNode.getType() == 6 || 
			newNode.getType() == 3)
		{
			return addVolumeOrCapacityNode(parent, newNode);
		}
		else if (newNode.getType() == 2)
		{
			return addVolumeGroup(parent, newNode);
		}
		else if (newNode.getType() == 7 || 
			newNode.getType() == 9)
		{
			// Types 7 and 9 are appended under their parent and, outside the first build, the
			// parent is expanded so the new entry is visible.
			m_TreeModel.insertNodeInto(newNode, parent, parent.getChildCount());
			if (m_IsFirstTimePopulatingTree == false)
				expandNode(parent);
		}
		else
		{	
			// Every other type honours insertIndex; for example the unconfigured capacity node is
			// passed index 0 so it heads the root's children.
			if (insertIndex == NO_CHILD_NODE_INDEX)
				m_TreeModel.insertNodeInto(newNode, parent, parent.getChildCount());
			else
				m_TreeModel.insertNodeInto(newNode, parent, insertIndex);
			// Keeps the root row open so newly inserted top-level nodes are visible.
			if ( m_LogicalViewTree.isExpanded(0) == false)
				m_LogicalViewTree.expandRow(0);
			return newNode;
		}
		return newNode;
	}	
	
	// for interested objects that hang around for the lifetime of this object
	public void addSelectionListener(SelectionListener listener)
	{
		if (m_SelectionListeners.contains(listener) == false)
			m_SelectionListeners.addElement(listener);
	}
	
	/**
	 * Attaches each snapshot under the node of its base volume, a type 1 node when the base is a
	 * VolumeInfo or a type 9 node when it is a GhostVolumeInfo, matched by reference. A snapshot
	 * whose base node is not found is not added. Must run after the volume and ghost nodes have
	 * been added by populateTree.
	 */
	private void addSnapshotsToTree()
	{
		SnapshotVolumeInfo[] snapshotVolumeInfos = m_StorageArrayInfo.getSnapshotVolumeInfos();
		LogicalViewTreeNode theRoot = (LogicalViewTreeNode) m_TreeModel.getRoot();
		Object[] nameArgs = new Object[2];
		// nameArgs is reused for every snapshot; both slots are overwritten before each format
		// call.
		for (int i=0; i < snapshotVolumeInfos.length; i++)
		{
			Object volInfo = snapshotVolumeInfos[i].getBaseVolumeInfo();
			if (volInfo instanceof VolumeInfo)
			{
				VolumeInfo baseVolInfo = (VolumeInfo) volInfo;
				// Breadth-first walk over the whole tree, since the base volume may sit under any
				// volume group.
				for (Enumeration nodes = theRoot.breadthFirstEnumeration(); 
					nodes.hasMoreElements(); )
				{
					LogicalViewTreeNode node = (LogicalViewTreeNode)nodes.nextElement();
					
					if (node.getType() == 1 && 
						((VolumeInfo)node.getInfoObject()).getReference().equals(baseVolInfo.getReference()))
					{
						// now add the snapshot as child of this volume.
						nameArgs[0] = snapshotVolumeInfos[i].getUserAssignedLabel();
						nameArgs[1] = Resource.createCapacityString(snapshotVolumeInfos[i].getExtentSize());

						LogicalViewTreeNode newNode = new LogicalViewTreeNode(
								 MessageFormat.format(Resource.getString("TREE_NODE_VOLUME"),nameArgs) );
						
						newNode.setType(5);
						newNode.setInfoObject(snapshotVolumeInfos[i]);
						// Snapshot types fall into the positional branch of addNodeToDataModel, so
						// with NO_CHILD_NODE_INDEX they are appended after the base volume's other
						// children.
						addNodeToDataModel(node, newNode, NO_CHILD_NODE_INDEX);
						expandNode(node);
						// Stops at the first matching volume node, so each snapshot is added at
						// most once.
						break;
					}
				} // end of for each logical view element
			}
			else if (volInfo instanceof GhostVolumeInfo)
			{
				GhostVolumeInfo baseVolInfo = (GhostVolumeInfo) volInfo;
				for (Enumeration nodes = theRoot.breadthFirstEnumeration(); 
					nodes.hasMoreElements(); )
				{
					LogicalViewTreeNode node = (LogicalViewTreeNode)nodes.nextElement();
					
					if (node.getType() == 9 && 
						((GhostVolumeInfo)node.getInfoObject()).getReference().equals(baseVolInfo.getReference()))
					{
						// now add the snapshot as child of this missing volume.
						nameArgs[0] = snapshotVolumeInfos[i].getUserAssignedLabel();
						nameArgs[1] = Resource.createCapacityString(snapshotVolumeInfos[i].getExtentSize());

						LogicalViewTreeNode newNode = new LogicalViewTreeNode(
								 MessageFormat.format(Resource.getString("TREE_NODE_MISSING_SNAPSHOT_VOLUME"),nameArgs) );
						
						newNode.setType(11);
						newNode.setInfoObject(snapshotVolumeInfos[i]);
						addNodeToDataModel(node, newNode, NO_CHILD_NODE_INDEX);
						expandNode(node);
						break;
					}
				} // end of for each logical view element
			}
		}
	}
	
	/**
	 * Inserts a volume group before the first sibling whose sequence number is larger, otherwise
	 * at the end. For example, siblings with sequence numbers 1, 3, 5 and a new group numbered 4
	 * give an insert at index 2, between 3 and 5.
	 */
	private LogicalViewTreeNode addVolumeGroup(LogicalViewTreeNode parent, LogicalViewTreeNode newNode)
	{
		boolean addedNewNode = false;
		long vgSeqNum = -1;
		long nodeSeqNum = -1;

		vgSeqNum = ((VolumeGroupInfo)newNode.getInfoObject()).getSequenceNum();
		for (int i=0; i < parent.getChildCount(); i++)
		{
			LogicalViewTreeNode node = (LogicalViewTreeNode) parent.getChildAt(i);
			// Children that are not type 2 keep the sequence number read from the last type 2
			// sibling before them, or -1 if there was none.
			if (node.getType() == 2)
				nodeSeqNum = ((VolumeGroupInfo)node.getInfoObject()).getSequenceNum(); 
			
			if (nodeSeqNum > vgSeqNum)
			{
				m_TreeModel.insertNodeInto(newNode, parent, i);
				addedNewNode = true;
				break;
			}
		}
		if (addedNewNode == false)
			m_TreeModel.insertNodeInto(newNode, parent, parent.getChildCount());
		
		return newNode;
	}
	
	/**
	 * Orders volumes and free extents inside a volume group by sector offset: the new node goes
	 * before the first sibling with a larger offset. For example, siblings at offsets 0, 1000 and
	 * 5000 and a new free extent at 2000 give an insert at index 2.
	 */
	private LogicalViewTreeNode addVolumeOrCapacityNode(LogicalViewTreeNode parent, LogicalViewTreeNode newNode)
	{
		long nodeOffset = 0;
		long objectOffset = 0;
		boolean addedNewNode = false;
		
		// Type 1 and 6 nodes carry a VolumeInfo and type 3 nodes a FreeExtentInfo; both expose
		// getSectorOffset.
		if (newNode.getType() == 1 || 
		    newNode.getType() == 6 )
			objectOffset = ((VolumeInfo)newNode.getInfoObject()).getSectorOffset();
		else if (newNode.getType() == 3)
			objectOffset = ((FreeExtentInfo)newNode.getInfoObject()).getSectorOffset();

		for (int i=0; i < parent.getChildCount(); i++)
		{
			LogicalViewTreeNode node = (LogicalViewTreeNode) parent.getChildAt(i);
			if (node.getType() == 1 || 
				node.getType() == 6 )
				nodeOffset = ((VolumeInfo)node.getInfoObject()).getSectorOffset();
			else if (node.getType() == 3)
				nodeOffset = ((FreeExtentInfo)node.getInfoObject()).getSectorOffset();
			
			if (nodeOffset > objectOffset)
			{
				m_TreeModel.insertNodeInto(newNode, parent, i);
				addedNewNode = true;
				break;
			}
		}
		if (addedNewNode == false)
			m_TreeModel.insertNodeInto(newNode, parent, parent.getChildCount());

		// After the first build, adding a node of one of these types expands its parent so the
		// change is visible.
		if ( (m_IsFirstTimePopulatingTree == false ) && 
		     (newNode.getType() == 1 || 
			  newNode.getType() == 5 || 
			  newNode.getType() == 6 ||
             newNode.getType() == 7))
		{
			expandNode(parent);
		}
		
		return newNode;
	}

	/**
	 * Derives the group state from its volumes: state starts at 0, a volume status of 2 raises it
	 * to 1 and a status of 3 raises it to 2, and the loop stops once state 2 is reached. For
	 * example, statuses 1, 2, 3 give 0, then 1, then 2. Other status values leave the state
	 * unchanged.
	 */
	private void calculateVolumeGroupState(VolumeGroupInfo vgi)
	{
		VolumeInfo[] volInfos = m_StorageArrayInfo.getVolumeInfosInVolGroup(vgi.getVolumeGroupRef());
		VolumeStatus volumeStatus = null;
		
		vgi.setVolumeGroupState(0);
		for (int j=0; j < volInfos.length && 
				vgi.getVolumeGroupState() != 2; j++)
		{
			volumeStatus = volInfos[j].getStatus();
			// A status only counts when its value is above the current state, so a later status 2
			// cannot lower state 2 back to 1.
			if ((vgi.getVolumeGroupState()) < volumeStatus.getValue())
			{
				switch (volumeStatus.getValue())
				{
					case 2:
						vgi.setVolumeGroupState(1);
						break;
					case 3:
						vgi.setVolumeGroupState(2);
						break;
					default:
						break;
				}  // end of switch
			}  // end of if
		} // end for
	} // end calculateVolumeGroupState
	
	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so the
	 * constructor needs no extra catch.
	 */
	static Class classForName(String className) 
	{
		try 
		{
			return Class.forName(className);
		} 
		catch (ClassNotFoundException ex) 
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
	
	/**
	 * Returning null while m_NoRepaint is set stops Swing from allocating offscreen buffers for
	 * this panel.
	 */
	public Image createImage(int width, int height)
	{
		if (m_NoRepaint == true)
			return null;
		else
			return super.createImage(width, height);
	}
	
	/**
	 * Builds the physical view first and then the tree, because the tree panel and the split pane
	 * both need the tree component. The first populateTree runs with the first-time flag set so
	 * inserts skip their own expansion, then expandAllNodes opens every row once.
	 */
	private void createSplitPane()
	{
		JPanel physicalScrollablePanel = new JPanel();

		m_PhysicalView = new PhysicalViewPanel(m_Parent, m_StorageArrayFacade);
		m_PhysicalPanelListener = new PhysicalPanelListener();
		m_PhysicalView.addSelectionListener(m_PhysicalPanelListener);
	
		physicalScrollablePanel.setLayout(new BorderLayout());
 				
		// Minimum sizes of 50 by 100 bound how far the divider can squeeze either side.
		physicalScrollablePanel.setMinimumSize(new Dimension(50,100));
		JScrollPane physicalScrollPane = new JScrollPane(m_PhysicalView);
		physicalScrollPane.getVerticalScrollBar().setUnitIncrement(10);
		physicalScrollablePanel.add("Center", physicalScrollPane);
		
		initializeTree();
		
		m_LogicalViewPanel = new JPanel();
		m_LogicalViewPanel.setLayout(new BorderLayout());
		
		m_LogicalViewPanel.setMinimumSize(new Dimension(50,100));
		JScrollPane logicalTreePane = new JScrollPane(m_LogicalViewTree);
	
		m_LogicalViewPanel.add("Center", logicalTreePane);
	
		JLabel logicalLabel = new JLabel(Resource.getString("LOGICAL_VIEW_PANEL_LABEL"));
		logicalLabel.setBorder(new EmptyBorder(0,2,0,0));
		m_LogicalViewPanel.add("North", logicalLabel);

		JLabel physicalLabel = new JLabel(Resource.getString("PHYSICAL_VIEW_PANEL_LABEL"));
		physicalLabel.setBorder(new EmptyBorder(0,2,0,0));
		physicalScrollablePanel.add("North", physicalLabel);
	
		m_SplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, m_LogicalViewPanel, physicalScrollablePanel);
		// With continuous layout off, the panes are laid out only when the divider drag ends, not
		// on every move.
		m_SplitPane.setContinuousLayout(false);
		m_SplitPane.setDividerSize(5);
		m_SplitPane.setBorder(BorderFactory.createEmptyBorder());

		m_MiddlePanel.add("Center", m_SplitPane);
	
		m_IsFirstTimePopulatingTree = true;
		populateTree();
		expandAllNodes();
		m_IsFirstTimePopulatingTree = false;
	}
  
	/**
	 * Detaches listeners and key bindings, disposes the physical view and help broker, and nulls
	 * the fields; the other methods dereference these fields, so no call should follow this one.
	 */
	public void dispose()
	{
		// Removes the plus and minus key bindings that initializeTree registered, since each holds
		// this view through its anonymous listener.
		m_LogicalViewTree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0, false));
		m_LogicalViewTree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, 0, false));
		m_PhysicalView.removeSelectionListener(m_PhysicalPanelListener);
		m_PhysicalPanelListener = null;
		m_LogicalViewTree.removeTreeSelectionListener(m_LogicalViewTreeListener);
		m_LogicalViewTreeListener = null;
		
		m_PhysicalView.dispose();
		m_PhysicalView = null;
		
		m_LogicalViewTree = null;
		m_LogicalViewPanel = null;
		m_MiddlePanel = null;
		m_SplitPane = null;
		
		m_StorageArrayFacade = null;
		m_StorageArrayInfo = null;
		
		// The broker is null if the help set failed to load in the constructor.
		if (m_MainHelpBroker != null)
		{
			((DefaultHelpBroker)m_MainHelpBroker).setDisplayed(false);
			m_MainHelpBroker.dispose();
		}
		m_MainHelpBroker = null;
		
		m_SelectionListeners.removeAllElements();
		m_SelectionListeners = null;
		
		m_LaunchPopupListeners.removeAllElements();
		m_LaunchPopupListeners = null;
	}
	
	// sets up keyboard focus flow, the initial selection and the divider position
	public void doThisBeforeVisible()
	{
		// Tabbing out of the physical view moves focus to the tree.
		m_PhysicalView.setNextFocusableComponent(m_LogicalViewTree);
		m_LogicalViewTree.requestFocus();
		// Selecting row 0 fires the tree selection listener, so listeners receive the event for
		// the root; the path is also recorded here.
		m_LogicalViewTree.setSelectionRow(0);
		m_SelectedTreePath = m_LogicalViewTree.getSelectionPath();
		if (m_SelectedTreePath != null)
			 m_SelectedTreeNode = (LogicalViewTreeNode) m_SelectedTreePath.getLastPathComponent();
		// Divider location is in pixels from the left edge.
		m_SplitPane.setDividerLocation(300);
	}
	
	// keeps expanding rows until the number of displayed rows stops changing
	private void expandAllNodes()
	{
		int rows = 0;
		int rowsDisplayed = m_LogicalViewTree.getRowCount();
		// Each pass expands every row counted at its start; expansion reveals new rows that are
		// handled on the next pass. For example, 3 rows expanding to 7 leads to a second pass over
		// 7 rows, and the loop ends when a pass leaves the count at 7.
		while (rows != rowsDisplayed)
		{
			rows = rowsDisplayed;
			for (int i=0; i < rows; i++)
			{
				if ( m_LogicalViewTree.isExpanded(i) == false)
					m_LogicalViewTree.expandRow(i);
			}
			rowsDisplayed = m_LogicalViewTree.getRowCount();
		}
	}
	
	/**
	 * Only rows currently shown can be expanded, so a node under a collapsed ancestor is left
	 * alone; the root is expanded first so its children have rows.
	 */
	private void expandNode(TreeNode node)
	{
		int rowCount = 0;
		LogicalViewTreeNode compNode = null;
		TreePath path = null;

		if (m_LogicalViewTree.isExpanded(0) == false)
			m_LogicalViewTree.expandRow(0);
		rowCount = m_LogicalViewTree.getRowCount();
		
		// Compares each visible row's node with equals, so the first equal node found is expanded.
		for (int i=0; i<rowCount; i++)
		{
			path = m_LogicalViewTree.getPathForRow(i);
			compNode = (LogicalViewTreeNode) path.getLastPathComponent();
			if (compNode.equals(node))
			{
				if (m_LogicalViewTree.isExpanded(i) == false)
					m_LogicalViewTree.expandRow(i);
				return;
			}
		}
	}
	
	/**
	 * Finds the next node after the current selection that matches m_FindCriteria, wrapping around
	 * to the nodes before it. For example, with preorder root, A, B, C and B selected, C is tested
	 * first and then root, A and B, so the selected node itself is tested last. With no selection
	 * the search starts after the root.
	 */
	public void find()
	{
		Vector missedNodes = new Vector();
		boolean nodeFound = false;
		LogicalViewTreeNode currentNode;
		LogicalViewTreeNode startingNode = m_RootNode;
		Object[] selectedPathObjs;
		TreePath selectedTreePath = m_LogicalViewTree.getSelectionPath();
		// Preorder matches the top-to-bottom order of rows in a fully expanded tree.
		Enumeration enumeratePathsBeyondSelection = m_RootNode.preorderEnumeration();
		
		if (selectedTreePath != null)
			selectedPathObjs = selectedTreePath.getPath();
		else // start at the root
		{
			selectedTreePath = new TreePath(m_RootNode);
			selectedPathObjs = new Object[1];
			selectedPathObjs[0] = m_RootNode;
		}
		// The selected node is the last element of the selection path.
		LogicalViewTreeNode selectedNode = (LogicalViewTreeNode) selectedPathObjs[selectedPathObjs.length-1];
		
		// 1st .. move through enumerating until we get to start/selection node
		// note, move past it
		try 
		{
			// Nodes up to and including the selection are saved in missedNodes for the wrap-around
			// pass below.
			startingNode = (LogicalViewTreeNode) enumeratePathsBeyondSelection.nextElement();
			while (enumeratePathsBeyondSelection.hasMoreElements() && startingNode != selectedNode)
			{
				missedNodes.addElement(startingNode);
				startingNode = (LogicalViewTreeNode) enumeratePathsBeyondSelection.nextElement();
			}
			// catch the last one
			missedNodes.addElement(startingNode);
			
			// 2nd .. enumerate all node with index after the selection index .. to end
			while (enumeratePathsBeyondSelection.hasMoreElements())
			{
				currentNode = (LogicalViewTreeNode) enumeratePathsBeyondSelection.nextElement();
				if ( matchesCriteria(currentNode) )
				{
					nodeFound = true;
					startingNode = currentNode;
					break;
				}
			} // end of while looking beyond selection node
		}
		catch (Exception e)
		{}
		
		// Wrap-around pass over the nodes that came before and at the selection, in tree order.
		if (nodeFound == false)
		{
			for (int i=0; i < missedNodes.size() && nodeFound == false; i++)
			{
				currentNode = (LogicalViewTreeNode) missedNodes.elementAt(i);
				if ( matchesCriteria(currentNode) )
				{
					nodeFound = true;
					startingNode = currentNode;
				}	
			}
		}
		
		// 3rd .. report no hits and don't do anything else if there isn't a match
		if (nodeFound == false)
		{
			MessageBox nodeNotFoundMessage;
			nodeNotFoundMessage = new MessageBox(m_Parent,
							  Resource.getString("MB_NO_NODE_FOUND_TITLE"),
							  Resource.getString("MB_NO_NODE_FOUND_TEXT"),
							  2,
							  4,
							  10);
			nodeNotFoundMessage.setVisible(true);
			return;
		}
		
		//4th .. refresh selection .. and we're done!
		m_LogicalViewTree.setSelectionPath( new TreePath(startingNode.getPath()) );
		m_LogicalViewTree.scrollPathToVisible( new TreePath(startingNode.getPath()) );
	}
	
	// selects the next tree node whose volume has the given reference
	public void findVolume(AbstractVolRef volRef)
	{
		// Swaps in a criteria that holds only the volume reference, runs find, and puts the
		// caller's criteria back so the next user find works as before.
		FindCriteria tempFC = m_FindCriteria;
		m_FindCriteria = new FindCriteria();
		m_FindCriteria.setVolumeRef(volRef);
		find();
		m_FindCriteria = tempFC;
	}
	
	public ConfigViewExecutor getConfigExecutor()
	{
		return m_ConfigViewExecutor;
	}
	
	public FindCriteria getFindCriteria()
	{
		return m_FindCriteria;
	}
	
	/**
	 * While m_MainFrameDisposed is set, returning false tells the image producer that no further
	 * updates are wanted.
	 */
	public boolean imageUpdate(Image img, int infoflags,
                               int x, int y, int width, int height)
	{
		if (m_MainFrameDisposed == true)
			return false;
		else
			return super.imageUpdate(img, infoflags, x, y, width, height);
	}

	/**
	 * Creates the model and tree with a root of type 0 that holds the array info; populateTree
	 * later replaces its label and info through update.
	 */
	private void initializeTree()
	{
		Object[] nameArgs = new Object[1];
		nameArgs[0] = m_StorageArrayInfo.getUserAssignedLabel();
		if ( ((String)nameArgs[0]).length() < 1)
			nameArgs[0] = Resource.getString("UNKNOWN_ARRAY_NAME");
		
		m_RootNode = new LogicalViewTreeNode(m_StorageArrayInfo.getUserAssignedLabel());
		m_RootNode.setType(0);
		m_RootNode.setInfoObject(m_StorageArrayInfo.getSaInfo());
	
		m_TreeModel = new DefaultTreeModel(m_RootNode);
		
		m_LogicalViewTree = new ToolTipJTree(m_TreeModel, m_StorageArrayFacade);
		// Large-model mode makes JTree avoid caching row sizes, which suits a tree that may hold
		// many nodes.
		m_LogicalViewTree.setLargeModel(true);
		m_LogicalViewTree.setShowsRootHandles(false);
		m_LogicalViewTree.setBackground(Color.white);
		
		m_LogicalViewTreeListener = new LogicalViewTreeListener();
		m_LogicalViewTree.addTreeSelectionListener(m_LogicalViewTreeListener);
		m_LogicalViewTree.addMouseListener(new TreeMouseListener(this));
		
		//expand a node if user hits the + key
		ActionListener expandListener = new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				TreePath p = m_LogicalViewTree.getLeadSelectionPath();
				if (p != null)
				{
					m_LogicalViewTree.expandPath(p);
				}
			}
		};
				
		m_LogicalViewTree.registerKeyboardAction(expandListener, 
								   KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0, false), 
								   JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		//collapse a node if user hits the - key
		ActionListener collapseListener = new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				TreePath p = m_LogicalViewTree.getLeadSelectionPath();
				if (p != null)
				{
					m_LogicalViewTree.collapsePath(p);
				}
			}
		};
		
		m_LogicalViewTree.registerKeyboardAction(collapseListener, 
							      KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, 0, false), 
							      JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

	}
	
	/**
	 * Collects the node's label, RAID level, capacity and volume reference by node type, then
	 * accepts the node only for the combinations listed below. Despite their names, nodeVolRef,
	 * nodeRaidLevel and volumeUserLabel hold the criteria values, while givenVolRef,
	 * givenRaidLevel and nodeUserLabel hold the node's values.
	 */
	private boolean matchesCriteria(LogicalViewTreeNode node)
	{
		boolean userLabelMatches = false;
		boolean raidLevelMatches = false;
		boolean volumeCapacityMatches = false;
		boolean volumeRefMatches = false;
		boolean requestingFreeExtent = false;
		boolean matchesCriteria = false;
		long usableCapacity = -1;
		// Operator 2 needs the node capacity above the criteria capacity, 0 below it and 1 equal
		// to it; any other value never matches.
		int criteriaOp = m_FindCriteria.getCapacityOperator();
		SYMbolRef givenVolRef = null;
		SYMbolRef nodeVolRef = m_FindCriteria.getVolumeRef();
		Object obj = node.getInfoObject();
		RAIDLevel givenRaidLevel = null;
		RAIDLevel nodeRaidLevel = m_FindCriteria.getRaidLevel();
		String nodeUserLabel = null; // always lower case.
		String volumeUserLabel = m_FindCriteria.getUserLabel(); 
		long volumeCapacity;
				
		// A non-negative volume capacity restricts capacity matches to nodes that are not type 3;
		// otherwise the free extent capacity is used and only type 3 nodes can match on capacity.
		if (m_FindCriteria.getVolumeCapacity() >= 0)
			volumeCapacity = m_FindCriteria.getVolumeCapacity();
		else
		{
			volumeCapacity = m_FindCriteria.getFreeExtentCapacity();
			requestingFreeExtent = true;
		}
			
		// Types with no case here leave every node value unset, so such nodes can match none of
		// the rules below.
		switch(node.getType())
		{
			case 1:
			case 6:
				usableCapacity = ((VolumeInfo)obj).getCapacity();
				givenRaidLevel = ((VolumeInfo)obj).getRaidLevel();
				nodeUserLabel = ((VolumeInfo)obj).getUserAssignedLabel().toLowerCase();
				givenVolRef = ((VolumeInfo)obj).getVolumeRef();
				break;
			case 2:
				// A volume group is searched by its sequence number as text, so a label of "2"
				// matches groups 2, 12 and 20.
				nodeUserLabel = new Integer( ((VolumeGroupInfo)obj).getSequenceNum()).toString().toLowerCase();
				break;
			case 3:
				usableCapacity = ((FreeExtentInfo)obj).getRawCapacity();
				break;
			case 5:
			case 11:
				// For snapshot nodes the capacity and RAID level come from the base volume, and
				// only when that base is a VolumeInfo.
				Object baseVolInfoObj = ((SnapshotVolumeInfo)obj).getBaseVolumeInfo();
				if (baseVolInfoObj instanceof VolumeInfo)
				{
					VolumeInfo baseVolumeInfo = (VolumeInfo) baseVolInfoObj;
					usableCapacity = baseVolumeInfo.getCapacity();
					givenRaidLevel = baseVolumeInfo.getRaidLevel();
				}
				nodeUserLabel = ((SnapshotVolumeInfo)obj).getUserAssignedLabel().toLowerCase();
				givenVolRef = ((SnapshotVolumeInfo)obj).getSnapshotRef();
				break;
			case 10:
				givenVolRef = ((GhostVolumeInfo)obj).getVolumeRef();
				break;
		}
		
		// now that we've grabbed the appropriate data, check to see if it matches.
		if ( (nodeUserLabel != null) && (volumeUserLabel != null) && 
			  (nodeUserLabel.indexOf(volumeUserLabel.toLowerCase())) >= 0)
		{
			userLabelMatches = true;
		}
		
		if (nodeRaidLevel != null && givenRaidLevel != null && 
		    (nodeRaidLevel.getValue() == givenRaidLevel.getValue()) )
			raidLevelMatches = true;
		
		if (nodeVolRef != null && givenVolRef != null && 
			SamUtilities.areByteArraysEqual(nodeVolRef.getRefToken(), givenVolRef.getRefToken()) == true)
			volumeRefMatches = true;
		
		// A negative capacity on either side means no capacity test, leaving volumeCapacityMatches
		// false.
		if ((volumeCapacity >= 0) && (usableCapacity >= 0) && 
		    ((requestingFreeExtent == true && node.getType() == 3) 
			||	(requestingFreeExtent == false && node.getType() != 3)))
		{
			switch (criteriaOp)
			{
				case 2:
					if (usableCapacity > volumeCapacity)
						volumeCapacityMatches = true;
					break;
				case 0:
					if (usableCapacity < volumeCapacity)
						volumeCapacityMatches = true;
					break;
				case 1:
					if (usableCapacity == volumeCapacity)
						volumeCapacityMatches = true;
					break;
			}
		}
	
		// Accepted combinations: label only; label with RAID level; label with capacity; RAID
		// level only; capacity only; volume reference only. Any criterion set outside these
		// combinations, such as RAID level with capacity, matches nothing.
		if (userLabelMatches && nodeUserLabel != null && 
		    nodeRaidLevel == null && volumeCapacity < 0 && nodeVolRef == null)
		{
			matchesCriteria = true;
		}
		else if (userLabelMatches && nodeUserLabel != null && 
				 nodeRaidLevel != null && raidLevelMatches && 
			     volumeCapacity < 0 && nodeVolRef == null)
		{
			matchesCriteria = true;
		}
		else if (userLabelMatches && nodeUserLabel != null && 
				 nodeRaidLevel == null && volumeCapacity >= 0 && 
				 volumeCapacityMatches && nodeVolRef == null)
		{
			matchesCriteria = true;		
		}
		else if (volumeUserLabel == null && nodeRaidLevel != null && 
				 raidLevelMatches && volumeCapacity < 0 && nodeVolRef == null)
		{
			matchesCriteria = true;
		}
		else if (volumeUserLabel == null && nodeRaidLevel == null && 
				 volumeCapacity >= 0 && volumeCapacityMatches && nodeVolRef == null)
		{
			matchesCriteria = true;
		}
		else if (volumeUserLabel == null && nodeRaidLevel == null && 
				 volumeCapacity < 0 && nodeVolRef != null && volumeRefMatches == true)
		{
			matchesCriteria = true;
		}
		
		return matchesCriteria;
	}
	
	/**
	 * External entry point that refreshes the selection state and the physical view
	 * from the given storage array info.
	 */
	public void notify(StorageArrayInfo updatedSAI)
	{
		// The new info is stored before the selection event is rebuilt, so listeners see updated
		// data. Failures are only traced, so a bad update leaves the screen as it was.
		m_StorageArrayInfo = updatedSAI;
		try
		{
			updateMenusAndTreeViewText(m_LogicalViewTree.getSelectionPath());
			m_PhysicalView.updatePhysicalView();
		}
		catch (Exception e)
		{
			Trace.println(8, "ConfigurationView - Got an exception updating the SAM's main screen");
			Trace.printStackTrace(8, e);
		}
	}
	
	/**
	 * Rebuilds the tree model from the new info; unlike notify it does not touch the physical view
	 * or post a selection event.
	 */
	public void notifyNonSwing(StorageArrayInfo updatedSAI)
	{
		m_StorageArrayInfo = updatedSAI;
		try
		{
			populateTree();
		}
		catch (Exception e)
		{
			Trace.println(8, "ConfigurationView - Got an exception updating the SAM's tree");
			Trace.printStackTrace(8, e);
		}
			
	}
	
	/**
	 * Mark and sweep: every node is marked inactive, the root is updated, and then come the
	 * unconfigured capacity node, the ghost volumes, the volume groups ordered by sequence number
	 * with their volumes and free extents, and the snapshots; finally any node still inactive is
	 * removed.
	 */
	private void populateTree()
	{
		LogicalViewTreeNode theRoot;
		LogicalViewTreeNode newNode;
		Object[] dveArgs = new Object[3];
		Object[] volumeArgs = new Object[2];
		Object[] nameArgs = new Object[1];
		float unconfiguredCapacity = 0;
		m_HasUnconfiguredCapacity = false;
		
		// Must run before any add, or addNodeToDataModel would find no inactive nodes to reuse and
		// every refresh would duplicate the tree.
		setChildNodesInactive(null);
		
		nameArgs[0] = m_StorageArrayInfo.getUserAssignedLabel();
		if ( ((String)nameArgs[0]).length() < 1)
			nameArgs[0] = Resource.getString("UNKNOWN_ARRAY_NAME");
		
		newNode = new LogicalViewTreeNode( 
								MessageFormat.format(Resource.getString("TREE_NODE_STORAGE_ARRAY"), nameArgs) );
		newNode.setType(0);
		newNode.setInfoObject(m_StorageArrayInfo.getSaInfo());

		theRoot = (LogicalViewTreeNode) m_TreeModel.getRoot();
		theRoot.update(newNode);
		
		// Only drives that report themselves available count toward the unconfigured capacity
		// total.
		DriveInfo[] unconfiguredDrives = m_StorageArrayInfo.getDriveInfos();
		
		for (int i=0; i < unconfiguredDrives.length; i++)
		{
			DriveInfo driveInfo = unconfiguredDrives[i];
			if (driveInfo.getAvailable())
				unconfiguredCapacity += driveInfo.getUsableCapacity();	
		}
		
		// unconfigured capacity always comes first.
		if (unconfiguredCapacity > 0)
		{
			nameArgs[0] = Resource.createCapacityString(unconfiguredCapacity);
			String labelStr = MessageFormat.format(Resource.getString("TREE_NODE_UNCONFIGURED_CAPACITY"), nameArgs);
			newNode = new LogicalViewTreeNode(labelStr);
			newNode.setType(4);
			m_HasUnconfiguredCapacity = true;
			addNodeToDataModel(theRoot, newNode, UNCONFIGURED_NODE_INDEX);
		}
		
		// The ghost parent is type 8; its index depends on how many root children already exist,
		// counting nodes left inactive from the previous pass.
		GhostVolumeInfo[] ghostVolInfos = m_StorageArrayInfo.getGhostVolumeInfos();
		if (ghostVolInfos.length > 0)
		{
			// All missing volumes are grouped under a single node that sits outside of the
			// volume groups, right after the unconfigured capacity node if there is one.
			
			newNode = new LogicalViewTreeNode(SamResource.getGlobalString("GHOST_VOLUMES"));
			newNode.setType(8);
			LogicalViewTreeNode ghostParentNode = null;
			// With no other root children, or only the unconfigured capacity node, the ghost
			// parent is appended, which gives index 0 or 1 anyway.
			if (theRoot.getChildCount() < 1 || 
				(theRoot.getChildCount() < 2 && unconfiguredCapacity > 0) )
			{
				ghostParentNode = addNodeToDataModel(theRoot, newNode, NO_CHILD_NODE_INDEX);
			}
			else if (unconfiguredCapacity > 0) 
			{
				ghostParentNode = addNodeToDataModel(theRoot, newNode, GHOST_NODE_INDEX_WITH_UNCONFIG_SPACE);
			}											
			else
			{
				ghostParentNode = addNodeToDataModel(theRoot, newNode, GHOST_NODE_INDEX_WITHOUT_UNCONFIG_SPACE);
			}
			
			// A missing volume with snapshots in it becomes type 9, one named by a snapshot info
			// becomes type 10, and any other becomes type 7.
			for (int i=0; i < ghostVolInfos.length; i++)
			{
				nameArgs[0] = ghostVolInfos[i].getWorldWideNameString();
				String labelStr = null;
				int nodeType;
				
				SnapshotVolumeInfo[] associatedSnapshotVolumeInfos = 
					m_StorageArrayInfo.getSnapshotVolumeInfosInVolume(ghostVolInfos[i].getVolumeRef());
				if ( associatedSnapshotVolumeInfos.length > 0)
				{
					labelStr = MessageFormat.format(Resource.getString("TREE_NODE_MISSING_BASE_VOLUME"), nameArgs);
					nodeType = 9;
				}
				else if ( m_StorageArrayInfo.getSnapshotVolumeInfoFor(ghostVolInfos[i].getVolumeRef()) != null )
				{
					labelStr = MessageFormat.format(Resource.getString("TREE_NODE_MISSING_REPOSITORY_VOLUME"), nameArgs);
					nodeType = 10;
				}
				else
				{
					labelStr = MessageFormat.format(Resource.getString("TREE_NODE_MISSING_STANDARD_VOLUME"), nameArgs);
					nodeType = 7;
				}
					
				newNode = new LogicalViewTreeNode(labelStr);
				newNode.setType(nodeType);
				newNode.setInfoObject(ghostVolInfos[i]);
				addNodeToDataModel(ghostParentNode, newNode, NO_CHILD_NODE_INDEX);
			}
		}
		
		// Copy of the group array that is then sorted, leaving the array returned by the info
		// object in its own order.
		VolumeGroupInfo[] volGroups = m_StorageArrayInfo.getVolumeGroupInfos();
		
		// sequence volume groups before calling addNodeToDataModel.
		VolumeGroupInfo[] orderedVolGroupArray = new VolumeGroupInfo[volGroups.length];
		boolean workYetToBeDone = true;
		int i;
		for (i=0; i < volGroups.length; i++)
		{
			orderedVolGroupArray[i] = volGroups[i];
		}
		
		// Bubble sort by sequence number, repeated until a pass makes no swap. For example, 3, 1,
		// 2 becomes 1, 3, 2 and then 1, 2, 3 in the first pass, and a second pass with no swap
		// ends the loop.
		while (workYetToBeDone)
		{
			workYetToBeDone = false;
			for (i=0; i < orderedVolGroupArray.length; i++)
			{
				if ( (i+1) < orderedVolGroupArray.length && (orderedVolGroupArray[i].getSequenceNum() > orderedVolGroupArray[i+1].getSequenceNum()) )
				{
					workYetToBeDone = true;
					VolumeGroupInfo temp = orderedVolGroupArray[i+1];
					orderedVolGroupArray[i+1] = orderedVolGroupArray[i];
					orderedVolGroupArray[i] = temp;
				}
			}
		}		

		for (i=0; i < orderedVolGroupArray.length; i++)
		{
			volumeArgs[0] = new Integer(orderedVolGroupArray[i].getSequenceNum());
			volumeArgs[1] = new Integer(orderedVolGroupArray[i].getRaidLevel().getValue());
			String labelStr = MessageFormat.format(Resource.getString("TREE_NODE_VOLUME_GROUP"), volumeArgs);
			// Yields the running thread between build phases so other threads can run during a
			// long rebuild.
			Thread.yield();
			newNode = new LogicalViewTreeNode(labelStr);
			newNode.setType(2);
			// compute the volume group state before the info is attached to the node
			calculateVolumeGroupState(orderedVolGroupArray[i]);
			newNode.setInfoObject(orderedVolGroupArray[i]);

			// The returned node, which may be an existing reused node, becomes the parent for this
			// group's volumes and free extents.
			LogicalViewTreeNode volGroupNode = addNodeToDataModel(theRoot, newNode, NO_CHILD_NODE_INDEX);

			VolumeInfo[] volumeInfos = m_StorageArrayInfo.getVolumeInfosInVolGroup(orderedVolGroupArray[i].getVolumeGroupRef());
			for (int j=0; j < volumeInfos.length; j++)
			{
				// A volume in dynamic expansion is labelled with its current capacity and the
				// amount it is growing by.
				if (volumeInfos[j].isDVEInProgress())
				{
					dveArgs[0] = volumeInfos[j].getUserAssignedLabel();
					dveArgs[1] = Resource.createCapacityString(volumeInfos[j].getCapacity());
					dveArgs[2] = Resource.createCapacityString(volumeInfos[j].getGrowingBy());
					labelStr = MessageFormat.format(Resource.getString("TREE_NODE_VOLUME_DVE"), dveArgs);
				}
				else
				{
					volumeArgs[0] = volumeInfos[j].getUserAssignedLabel();
					volumeArgs[1] = Resource.createCapacityString(volumeInfos[j].getCapacity()); 
					labelStr = MessageFormat.format(Resource.getString("TREE_NODE_VOLUME"), volumeArgs);
				}
				newNode = new LogicalViewTreeNode(labelStr);
				
				// Repository volumes get type 6, other volumes type 1; both are ordered by sector
				// offset inside the group.
				if (volumeInfos[j].isRepository())
					newNode.setType(6);
				else
					newNode.setType(1);
				
				newNode.setInfoObject(volumeInfos[j]);
				addNodeToDataModel(volGroupNode, newNode, NO_CHILD_NODE_INDEX);
			}
			Thread.yield();
			FreeExtentInfo[] freeExtents = m_StorageArrayInfo.getFreeExtentInfosInVolGroup(orderedVolGroupArray[i].getVolumeGroupRef());
			for (int j=0; j < freeExtents.length; j++)
			{
				nameArgs[0] = Resource.createCapacityString(freeExtents[j].getRawCapacity());
				labelStr = MessageFormat.format(Resource.getString("TREE_NODE_FREE_CAPACITY"), nameArgs);
				newNode = new LogicalViewTreeNode(labelStr);
				newNode.setType(3);
				newNode.setInfoObject(freeExtents[j]);
				addNodeToDataModel(volGroupNode, newNode, NO_CHILD_NODE_INDEX);
			}
		}

		Thread.yield();
		
		// Snapshots go in last, because they are attached under volume and ghost nodes that must
		// already exist.
		addSnapshotsToTree();
		
		Thread.yield();
		// Sweep step: removes every node the passes above did not reactivate.
		removeInactiveChildNodes(null);
	}
	
	
 	/**
 	 * Replays the last posted event, for example to a listener that registered after it was sent.
 	 */
 	public void postCurrentSelection()
 	{
 		if (m_CurrentSelection != null)
 			postSelectionEvent(m_CurrentSelection);
 	}
 	
 	private void postLaunchPopupEvent(LaunchPopupEvent launchPopupEvent)
 	{
 		for (int i=0; i < m_LaunchPopupListeners.size(); i++)
 			((LaunchPopupListener) m_LaunchPopupListeners.elementAt(i)).performPopup(launchPopupEvent);
 	}
 	
	/**
	 * Recording the event first lets postCurrentSelection replay it later.
	 */
	private void postSelectionEvent(SelectionEvent e)
	{
		m_CurrentSelection = e;
		for (int i=0; i < m_SelectionListeners.size(); i++)
			((SelectionListener) m_SelectionListeners.elementAt(i)).actionPerformed(e);
	}
	
	// walk the entire tree and remove inactive nodes.
	private void removeInactiveChildNodes(LogicalViewTreeNode node)
	{
		LogicalViewTreeNode theRoot;
		LogicalViewTreeNode child = null;
		
		// A null argument starts from the root; the root itself is never removed, only walked.
		if (node == null)
		{
			theRoot = (LogicalViewTreeNode) m_TreeModel.getRoot();
			// Children are visited from last to first so removing one does not shift the indexes
			// still to be visited.
			for (int i = m_TreeModel.getChildCount(theRoot)-1; i > -1; i--)
			{
				child = (LogicalViewTreeNode) m_TreeModel.getChild(theRoot, i);
				removeInactiveChildNodes(child);
			}
		}
		else if (node.isActive() == false)
		{
			// need to change select row if we are removing the node that was previously selected and saved  
			if (m_SelectedTreePath != null && node == m_SelectedTreeNode )
			{
				// Moving the selection to row 0 first keeps the selection from pointing at a node
				// that is about to leave the model.
				m_LogicalViewTree.setSelectionRow(0);
			}
			// Removes the node with its whole subtree, so its children are not visited separately.
			m_TreeModel.removeNodeFromParent(node);
		}
		else
		{
			for (int i = m_TreeModel.getChildCount(node)-1; i > -1; i--)
			{
				child = (LogicalViewTreeNode) m_TreeModel.getChild(node, i);
				removeInactiveChildNodes(child);
			}
		}
	}
	
	// get rid of a listener that you added.
	public void removeSelectionListener(SelectionListener listener)
	{
		m_SelectionListeners.removeElement(listener);
	}
	
	/**
	 * Marks the given node and every descendant inactive; with null it starts at the root.
	 * Recursion depth equals the tree depth.
	 */
	private void setChildNodesInactive(LogicalViewTreeNode node)
	{
		LogicalViewTreeNode theRoot;
		LogicalViewTreeNode child = null;
		
		if (node == null)
		{	
			theRoot = (LogicalViewTreeNode) m_TreeModel.getRoot();
			node = theRoot;
		}
		
		node.setActive(false);
		for (int i=0; i<node.getChildCount(); i++)
		{
			child = (LogicalViewTreeNode) node.getChildAt(i);
			setChildNodesInactive(child);
		}
	}
	
	public void setFindCriteria(FindCriteria fc)
	{
		m_FindCriteria = fc;
	}
	
	/**
	 * Builds one SelectionEvent for the selected node and posts it. Type 1, 2, 3, 4 and 6 nodes
	 * are flagged associated and the ghost and snapshot types are flagged not associated; the tree
	 * listener clears the associated flag again on the next selection.
	 */
	private void updateMenusAndTreeViewText(TreePath currPath)
	{
		SelectionEvent e = null;
		
		// A null path posts nothing, not even the fallback event.
		if (currPath == null)
		{
			return;
		}
		
		// With a path but an empty selection, for example after clearSelection, no node event is
		// built and only the fallback below can apply.
		if (! m_LogicalViewTree.isSelectionEmpty())
		{
			LogicalViewTreeNode currNode = (LogicalViewTreeNode) currPath.getLastPathComponent();
			
			switch (currNode.getType())
			{
				case 0:
					//array properties
					e = new SelectionEvent(m_LogicalViewTree, 7, 101);
					break;
				case 1:
					m_SelectedVolume = (VolumeInfo) currNode.getInfoObject();
					currNode.setAssociated(true);
					e = new SelectionEvent(m_LogicalViewTree, m_SelectedVolume);
					break;
				case 6:
					m_SelectedVolume = (VolumeInfo) currNode.getInfoObject();
					currNode.setAssociated(true);
					e = new SelectionEvent(m_LogicalViewTree, 10, m_SelectedVolume, 101);
					break;
				case 5:
					currNode.setAssociated(false);
					e = new SelectionEvent(m_LogicalViewTree, 9,
										  (SnapshotVolumeInfo) currNode.getInfoObject(), 101);
					break;
				case 11:
					currNode.setAssociated(false);
					e = new SelectionEvent(m_LogicalViewTree, 27,
										  (SnapshotVolumeInfo) currNode.getInfoObject(), 101);
					break;
				case 2:
					m_SelectedVolumeGroup = (VolumeGroupInfo) currNode.getInfoObject();
					currNode.setAssociated(true);
					e = new SelectionEvent(m_LogicalViewTree, m_SelectedVolumeGroup);
					break;
				case 3:
					FreeExtentInfo freeExtent = (FreeExtentInfo) currNode.getInfoObject();
					e = new SelectionEvent(m_LogicalViewTree, freeExtent);
					currNode.setAssociated(true);
					break;
				case 4:
					e = new SelectionEvent(m_LogicalViewTree, 6);
					currNode.setAssociated(true);
					break;
				case 7:
					currNode.setAssociated(false);
					e = new SelectionEvent(m_LogicalViewTree, 16,
										  (GhostVolumeInfo) currNode.getInfoObject());
					break;
				case 9:
					currNode.setAssociated(false);
					e = new SelectionEvent(m_LogicalViewTree, 25,
										  (GhostVolumeInfo) currNode.getInfoObject());
					break;
				case 10:
					currNode.setAssociated(false);
					e = new SelectionEvent(m_LogicalViewTree, 26,
										 (GhostVolumeInfo) currNode.getInfoObject());
					break;
				default:
					e= new SelectionEvent(m_LogicalViewTree, 1000);
			} // switch
		}
		
		// the selection changed but produced no event, so post the default one
		if (e == null && m_IsTreeValueChanged)
		{
			m_IsTreeValueChanged = false;
			e = new SelectionEvent(m_LogicalViewTree, 1000, 101);
		}
		
		if (e != null)
		{
			// Traced at level 8 before delivery to the listeners.
			Trace.println(8, "ConfigurationView - Posting selection event type " + e.getSelectionType());
			postSelectionEvent(e);
		}
	}
	
	// take the selected path in the tree and highlight the volumes or something on the physical view
	private void updatePhysicalViewAssociations(TreePath treePath)
	{
		LogicalViewTreeNode currNode = (LogicalViewTreeNode) treePath.getLastPathComponent();
		VolumeGroupRef volGroupRef;
		VolumeInfo[] volumeInfos;
		// Previous highlights are cleared first, so node types without a case here leave the
		// physical view with nothing highlighted.
		m_PhysicalView.clearAllAssociations();
		m_PhysicalView.clearAllSelections();
		
		if (! m_LogicalViewTree.isSelectionEmpty())
		{
			// A volume shows its own associations, a volume group shows those of all its volumes,
			// a free extent shows its extent, and type 4 calls the no-argument form.
			switch (currNode.getType())
			{
				case 6:
				case 1:
					volumeInfos = new VolumeInfo[1];
					VolumeInfo volumeInfo = (VolumeInfo) currNode.getInfoObject();
					volumeInfos[0] = volumeInfo;
					m_PhysicalView.showAssociations(volumeInfos);
					break;
				case 2:
					// show all volumes of the volume group
					volGroupRef = ((VolumeGroupInfo) currNode.getInfoObject()).getVolumeGroupRef();
					volumeInfos = m_StorageArrayInfo.getVolumeInfosInVolGroup(volGroupRef);
					m_PhysicalView.showAssociations(volumeInfos);
					break;
				case 3:
					FreeExtentInfo freeExtent = (FreeExtentInfo) currNode.getInfoObject();
					m_PhysicalView.showAssociations(freeExtent);
					break;
				case 4:
					m_PhysicalView.showAssociations();
					break;
			} // switch
		} // if
	}
	
	/**
	 * Runs on every tree selection change: clears the associated flag, records the new path, posts
	 * the selection event and refreshes the physical associations, in that order.
	 */
	class LogicalViewTreeListener implements TreeSelectionListener
	{
		public void valueChanged(TreeSelectionEvent treeEvent)
		{
			m_IsTreeValueChanged = true;

			// The walk stops at the first associated node, since the code sets that flag only on
			// the node that was last selected.
			Enumeration allNodes = ((LogicalViewTreeNode)m_TreeModel.getRoot()).breadthFirstEnumeration();
			LogicalViewTreeNode currentNode;
			while (allNodes.hasMoreElements()) 
			{
				currentNode = (LogicalViewTreeNode) allNodes.nextElement();
				if (currentNode.isAssociated() == true)
				{
					currentNode.setAssociated(false);
					m_TreeModel.nodeChanged(currentNode);
					break;
				}
			}
			
			// getPath returns the first path in the event, which after a clearSelection is the
			// path just removed, so m_SelectedTreeNode may still name a node that is no longer
			// selected.
			m_SelectedTreePath = treeEvent.getPath();
			if (m_SelectedTreePath != null)
				m_SelectedTreeNode = (LogicalViewTreeNode) m_SelectedTreePath.getLastPathComponent();
			updateMenusAndTreeViewText(m_SelectedTreePath);
			updatePhysicalViewAssociations(m_SelectedTreePath);
		}
	}
	
	/**
	 * Forwards selections made in the physical view to this view's listeners.
	 */
	class PhysicalPanelListener implements SelectionListener
	{
		public void actionPerformed(SelectionEvent selectionEvent)
		{
			// Clearing the tree selection fires the tree listener, which can post its own fallback
			// event; posting the physical event afterwards makes it the last one delivered and the
			// one kept as the current selection.
			m_PhysicalView.requestFocus();
			// clear tree selection since the physical panel was clicked on
			m_LogicalViewTree.clearSelection();
			// change the menu .. pass the appropriate selection event on up.
			postSelectionEvent(selectionEvent);
		}
	}
	
	/**
	 * Static nested class that reaches the view through owner; it maps the node under the cursor
	 * to a popup event and hands it to the launch popup listeners.
	 */
	static class TreeMouseListener extends MouseAdapter
	{
		private final ConfigurationView owner;
		
		TreeMouseListener(ConfigurationView owner)
		{
			this.owner = owner;
		}
	
		/**
		 * Mouse presses that are not popup triggers are ignored, and so are clicks that land on no
		 * row.
		 */
		public void mousePressed(MouseEvent mouseEvent)
		{
			LaunchPopupEvent launchPopupEvent = null;
			
			if (! mouseEvent.isPopupTrigger())
				return;

			owner.m_LogicalViewTree.requestFocus();
			TreePath treePath = owner.m_LogicalViewTree.getPathForLocation(mouseEvent.getX(), mouseEvent.getY());
			if (treePath == null)
				return;

			// The node under the cursor is selected before the popup is posted, so selection
			// listeners update first and the popup acts on that node.
			owner.m_LogicalViewTree.setSelectionPath(treePath);

			LogicalViewTreeNode currNode = (LogicalViewTreeNode) treePath.getLastPathComponent();

			// Each node type maps to one popup code; type 7 and 9 share one and types 5 and 11
			// share another, and types with no case, such as 8, show no popup.
			switch (currNode.getType())
			{
				case 0:
					launchPopupEvent = new LaunchPopupEvent(owner.m_LogicalViewTree, mouseEvent.getX(), mouseEvent.getY(), 0);
					break;
				case 1:
					launchPopupEvent = new LaunchPopupEvent(owner.m_LogicalViewTree, mouseEvent.getX(), mouseEvent.getY(), 1);
					break;
				case 2:
					launchPopupEvent = new LaunchPopupEvent(owner.m_LogicalViewTree, mouseEvent.getX(), mouseEvent.getY(), 4);
					break;
				case 3:
					launchPopupEvent = new LaunchPopupEvent(owner.m_LogicalViewTree, mouseEvent.getX(), mouseEvent.getY(), 5);
					break;
				case 4:
					launchPopupEvent = new LaunchPopupEvent(owner.m_LogicalViewTree, mouseEvent.getX(), mouseEvent.getY(), 6);
					break;
				case 7:
				case 9:
					launchPopupEvent = new LaunchPopupEvent(owner.m_LogicalViewTree, mouseEvent.getX(), mouseEvent.getY(), 11);
					break;
				case 10:
					launchPopupEvent = new LaunchPopupEvent(owner.m_LogicalViewTree, mouseEvent.getX(), mouseEvent.getY(), 10);
					break;
				case 6:
					launchPopupEvent = new LaunchPopupEvent(owner.m_LogicalViewTree, mouseEvent.getX(), mouseEvent.getY(), 8);
					break;
				case 5:
				case 11:
					launchPopupEvent = new LaunchPopupEvent(owner.m_LogicalViewTree, mouseEvent.getX(), mouseEvent.getY(), 7);
					break;
			}

			if (launchPopupEvent != null)
			{
				owner.postLaunchPopupEvent(launchPopupEvent);
			}
		}
	
		/**
		 * The popup trigger arrives on press on some platforms and on release on others, so both
		 * events go through the same check.
		 */
		public void mouseReleased(MouseEvent mouseEvent)
		{
			mousePressed(mouseEvent);
		}
	}
}
