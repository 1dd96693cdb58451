package zaltevo.v0820api07.sam.configuration;

import zaltevo.trace.Trace;
import zaltevo.v0711api02.sam.FindCriteria;
import zaltevo.v0711api02.sam.MessageBox;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.v0800api05.sam.configuration.ConfigViewExecutor;
import zaltevo.v0800api05.sam.configuration.LogicalViewTreeNode;
import zaltevo.v0800api05.sam.configuration.Resource;
import zaltevo.v0820api07.sam.jal.DiscoveredController;
import zaltevo.v0820api07.sam.jal.DriveInfo;
import zaltevo.v0820api07.sam.jal.FreeExtentInfo;
import zaltevo.v0820api07.sam.jal.GhostVolumeInfo;
import zaltevo.v0820api07.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0820api07.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.VolumeGroupInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;
import zaltevo.v0800api05.sam.util.IconFrameHelpBroker;
import zaltevo.v0800api05.sam.util.LaunchPopupEvent;
import zaltevo.v0800api05.sam.util.LaunchPopupListener;
import zaltevo.v0800api05.sam.util.SamUtilities;
import zaltevo.v0800api05.sam.util.SelectionEvent;
import zaltevo.v0800api05.sam.util.SelectionListener;
import zaltevo.dmv.WorkaroundJLabel;
import zaltevo.v0711api02.symbol.AbstractVolRef;
import zaltevo.v0711api02.symbol.Drive;
import zaltevo.v0711api02.symbol.RAIDLevel;
import zaltevo.v0711api02.symbol.SYMbolRef;
import zaltevo.v0711api02.symbol.VolumeGroupRef;
import zaltevo.v0711api02.symbol.VolumeStatus;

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
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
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
 * This class provides the Configuration part of the GUI.
 */

public class ConfigurationView extends JPanel 
{
    // Constants

    static final int NO_CHILD_NODE_INDEX = -1;

    /**
     * When present, the unconfigured capacity node is always the first child of the root.
     */
    static final int UNCONFIGURED_NODE_INDEX = 0;

    // No unconfigured capacity
    static final int GHOST_NODE_INDEX_WITHOUT_UNCONFIG_SPACE = 0;
    // With unconfigured capacity
    static final int GHOST_NODE_INDEX_WITH_UNCONFIG_SPACE = 1;

    /**
     * The remote partner node is always the first child of a primary mirror node.
     */
    static final int PRIMARY_MIRROR_SECONDARY_CHILD_INDEX = 0;
    static final int PRIMARY_MIRROR_SNAPSHOT_INDEX        = 1;

    // The JTree for the logical view.  This data is stored as a DefaultTreeModel.
    ToolTipJTree m_LogicalViewTree;

    // This panel contains the label and tree for the logical panel.
    JPanel m_LogicalViewPanel;

    // This panel holds the split pane.
    JPanel m_MiddlePanel;

    // Reference pointer to the split pane bar for this panel.
    JSplitPane m_SplitPane;

    // Pointer to the StorageArrayFacade passed in by the creator
    StorageArrayFacade m_StorageArrayFacade = null;

    // This is the actual SA hardware model.
    StorageArrayInfo m_StorageArrayInfo = null;

    // This panel shows the physical drives and all the volumes and free capacity
    // contained on them.
    PhysicalViewPanel m_PhysicalView = null;

    // Used to store the array of controllers attached to the SA.
    DiscoveredController[] m_ControllerList = null;

    // The root node entry into the Tree for the logical view
    LogicalViewTreeNode m_RootNode = null;

    // The model representing the data shown in the JTree for the logical panel.
    DefaultTreeModel m_TreeModel = null;

    // These store the currently selected VolumeGroup/Volume
    VolumeGroupInfo m_SelectedVolumeGroup = null;
    VolumeInfo  m_SelectedVolume = null;

    // Help broker used to view online help.
    IconFrameHelpBroker m_MainHelpBroker = null;

    boolean m_ComponentsAdjusted = false;

    // FindCriteria stores user specified information about the object
    // they want found.
    FindCriteria m_FindCriteria;

    // The active menu selection on the Configuration screen
    SelectionEvent m_CurrentSelection;

    // Remember what is selected so it can be posted.
    TreePath m_SelectedTreePath;
    /**
     * Updated together with m_SelectedTreePath, and only while that path is non-null.
     */
    LogicalViewTreeNode m_SelectedTreeNode;

    /**
     * Kept so dispose can unregister this listener.
     */
    PhysicalPanelListener m_PhysicalPanelListener = null;
    /**
     * Kept so dispose can unregister this listener.
     */
    LogicalViewTreeListener m_LogicalViewTreeListener = null;

    // The class handles most common command menu item processing for this panel
    ConfigViewExecutor m_ConfigViewExecutor;

    // When set, image updates are ignored.
    boolean m_MainFrameDisposed = false;

    // When set, createImage returns no image.
    boolean m_NoRepaint = false;

    // Component that contains the first frame (dialog, window, etc).
    Window m_Parent = null;

    // Vector of objects wanting notification of SelectionEvents
    Vector m_SelectionListeners = new Vector( 1 );

    // Vector of objects wanting notification of LaunchPopupEvents
    Vector m_LaunchPopupListeners = new Vector( 1 );

    /**
     * True only during the first population in createSplitPane. It suppresses per-node expansion
     * there.
     */
    boolean m_IsFirstTimePopulatingTree = true;

    // Flag to indicate that value of the tree selection has changed.
    boolean m_IsTreeValueChanged = false;

    // Did the storage array have any unconfigured capacity.
    public static boolean m_HasUnconfiguredCapacity = false;

    /**
     * Caches the Class object resolved by class$.
     */
    static Class class$zaltevo$versioned$sam$configuration$ConfigurationView;
    
    /**
     * ConfigurationView Constructor
     */

    public ConfigurationView(JFrame parent, StorageArrayFacade storageArrayFacade)
    {
        m_Parent = parent;
        m_StorageArrayFacade = storageArrayFacade;
        m_MainFrameDisposed = false;
        m_NoRepaint = false;

        // The facade must be non-null. The array model is read from it once here and replaced
        // later by notify.
        m_StorageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();
        setLayout(new BorderLayout(0, 0));

        try
        {
            HelpSet helpSet;

            // This block sets up the help broker used to view online Help.

            // Use this class's loader to find the help set.
            ClassLoader classLoader = 
                ( ( class$zaltevo$versioned$sam$configuration$ConfigurationView == null ) 
                  ? 
                  ( class$zaltevo$versioned$sam$configuration$ConfigurationView = 
                    class$( "zaltevo.v0820api07.sam.configuration.ConfigurationView" ) )
                  : 
                  class$zaltevo$versioned$sam$configuration$ConfigurationView ).getClassLoader();

            URL helpSetUrl = HelpSet.findHelpSet( classLoader, "zaltevo/v0820api07/sam/help/sam" );

            // Create the help set
            helpSet = new HelpSet( classLoader, helpSetUrl );

            // Set the help broker implentation class name
            helpSet.setKeyData( HelpSet.implRegistry,
                           "helpBroker/class",
                           "zaltevo.v0800api05.sam.util.IconFrameHelpBroker" );

            m_MainHelpBroker = (IconFrameHelpBroker)helpSet.createHelpBroker();
            m_MainHelpBroker.initPresentation();
            // End  Online Help Setup
        }catch( HelpSetException e ){
            // On failure m_MainHelpBroker stays null. That null is passed to ConfigViewExecutor,
            // and dispose checks for it.
            Trace.println( 8, "ConfigurationView - caught HelpSetException getting help set" );

            new MessageBox( m_Parent, 
                            Resource.getString( "MB_HELPSET_EXCEPTION_TITLE" ),
                            Resource.getString( "MB_HELPSET_EXCEPTION_TEXT" ),
                            2,
                            4,
                            10,
                            true ).setVisible(true);
        }

        m_ConfigViewExecutor = new ConfigViewExecutor( parent, storageArrayFacade, m_MainHelpBroker );

        m_MiddlePanel = new JPanel();
        m_MiddlePanel.setLayout(new BorderLayout(0, 0));

        add( "Center", m_MiddlePanel );

        // create the split pane divider and add it to the middle panel of the UI.
        createSplitPane();

        validate();
        addVetoableChangeListener( new SymVetoableChange() );
    }

    /**
     * The body is empty, so no property change is ever vetoed.
     */
    void ConfigurationView_vetoableChange( PropertyChangeEvent event ) throws PropertyVetoException
    {
    }

    /**
     * Add a missing mirror node to the logical view.
     * @param target The target node where the items should be inserted.  For a
     *           missing primary mirror, the remote partner is added as its child.
     * @param mirrorInfo The MirrorProxyVolumeInfo model for the missing mirror node.
     */
    private void addGhostMirrorToTree( LogicalViewTreeNode target, MirrorProxyVolumeInfo mirrorInfo )
    {
        LogicalViewTreeNode remoteNode;

        Object[] args = new Object[ 1 ];

        GhostVolumeInfo baseInfo = (GhostVolumeInfo)mirrorInfo.getBaseVolumeInfo();

        // Role 0 is primary and role 1 is secondary. Role 2 is only traced, and any other value
        // adds no node.
        int role = mirrorInfo.getLocalRole().getValue();

        int index = NO_CHILD_NODE_INDEX;

        // Primary role
        if( role == 0 )
        {
            String label = MessageFormat.format( Resource.getString( "TREE_NODE_MISSING_PRIMARY_MIRROR_VOLUME" ), args );

            // Missing primary mirror node
            int nodeType = 15;

            LogicalViewTreeNode ghostNode = new LogicalViewTreeNode( label );
            ghostNode.setType( nodeType );
            ghostNode.setInfoObject( baseInfo );
            LogicalViewTreeNode addedNode = addNodeToDataModel( target, ghostNode, index );
            remoteNode = new LogicalViewTreeNode( mirrorInfo.getRemoteUserLabel() );
            // Remote mirror partner node
            remoteNode.setType( 14 );
            remoteNode.setInfoObject( mirrorInfo );
            // The remote partner is always the first child of the primary node. It is added under
            // the node actually returned, which may be a reused one.
            addNodeToDataModel( addedNode, remoteNode, PRIMARY_MIRROR_SECONDARY_CHILD_INDEX );
            expandNode( addedNode );
            return;
        }

        // Secondary role
        if( role == 1 )
        {
            String label = MessageFormat.format( Resource.getString( "TREE_NODE_MISSING_SECONDARY_MIRROR_VOLUME" ), args );
            // Missing secondary mirror node
            int nodeType = 16;

            LogicalViewTreeNode ghostNode = new LogicalViewTreeNode( label );
            ghostNode.setType( nodeType );
            ghostNode.setInfoObject( baseInfo );
            addNodeToDataModel( target, ghostNode, index );
            return;
        }

        if( role == 2 )
        {
            Trace.println( 64, 
                           "Attempted to add a missing volume for a mirror in an invalid role." );
        }
    }

    /**
     * Adds a LaunchPopupListener to this object.  This listener will get
     * activated every time a popup is requested in this panel.
     * @param listener The LaunchPopupListener to add.
     */
    public void addLaunchPopupListener( LaunchPopupListener listener )
    {
        // Duplicates are kept out of the local list. The physical view registration happens on
        // every call, even for a listener already listed.
        if( !m_LaunchPopupListeners.contains( listener ) )
        {
            m_LaunchPopupListeners.addElement( listener );
        }

        // Give them the launch popup stuff for the physical panel too.
        m_PhysicalView.addPopupMenuListener( listener );
    }

    /**
     * Add a mirror node to the logical view.
     * @param target The target node where the items should be inserted.  For a
     *           primary mirror, the remote partner is added as its child.
     * @param mirrorInfo The MirrorProxyVolumeInfo model for the new mirror node.
     */
    private void addMirrorToTree( LogicalViewTreeNode target, MirrorProxyVolumeInfo mirrorInfo )
    {
        String label;
        LogicalViewTreeNode remoteNode;
        int freeCapacityCount = 0;

        Object[] args = new Object[ 3 ];

        VolumeInfo baseInfo = (VolumeInfo)mirrorInfo.getBaseVolumeInfo();
        int role = mirrorInfo.getLocalRole().getValue();
        int index = NO_CHILD_NODE_INDEX;
        boolean found = false;
        int position = 0;

        Enumeration children = target.children();
        while( children.hasMoreElements() )
        {
            LogicalViewTreeNode child = (LogicalViewTreeNode)children.nextElement();
            // position is counted before the comparison, so index ends one past the matching
            // volume node. A match at child 0 gives index 1, which places the mirror node right
            // after that volume.
            position++;

            // Volume node
            if( child.getType() == 1 ) 
            {
                VolumeInfo childInfo = (VolumeInfo)(child.getInfoObject());

                if( childInfo.getReference().equals( baseInfo.getReference() ) )
                {
                    index = position;
                    found = true;
                    break;
                }
            }
            else
            // Free capacity node
            if( child.getType() == 3 )
            {
                freeCapacityCount++;
            }
        }

        // Without a matching volume node, index is the child count minus the number of free
        // capacity children. Example: 6 children with 2 free capacity nodes give 4. The count
        // includes inactive nodes left from the previous pass.
        if( !found )
        {
            // Place it before the free capacity nodes.
            index = target.getChildCount() - freeCapacityCount;
        }

        args[ 0 ] = baseInfo.getUserAssignedLabel();
        args[ 1 ] = Resource.createCapacityString( baseInfo.getCapacity() );
        args[ 2 ] = Resource.createCapacityString( mirrorInfo.getUsableCapacity() );
        label = MessageFormat.format( Resource.getString( "TREE_NODE_MIRROR_VOLUME" ), args );

        // Primary role
        if( role == 0 )
        {
            LogicalViewTreeNode mirrorNode = new LogicalViewTreeNode( label );
            // Primary mirror node
            mirrorNode.setType( 12 );
            mirrorNode.setInfoObject( mirrorInfo );
            LogicalViewTreeNode addedNode = addNodeToDataModel( target, mirrorNode, index );
            remoteNode = new LogicalViewTreeNode( mirrorInfo.getRemoteUserLabel() );
            // Remote mirror partner node
            remoteNode.setType( 14 );
            remoteNode.setInfoObject( mirrorInfo );
            // The remote partner is always the first child of the primary mirror node. It is added
            // under the node actually returned, which may be a reused one.
            addNodeToDataModel( addedNode, remoteNode, PRIMARY_MIRROR_SECONDARY_CHILD_INDEX );
            expandNode( addedNode );
            return;
        }

        // Secondary role
        if( role == 1 )
        {
            LogicalViewTreeNode mirrorNode = new LogicalViewTreeNode( label );
            // Secondary mirror node
            mirrorNode.setType( 13 );
            mirrorNode.setInfoObject( mirrorInfo );
            addNodeToDataModel( target, mirrorNode, index );
        }
    }

    /**
     * Adds the specified TreeNode into the data model of this panel.
     * If the new data replaces old data, the tree model is automatically
     * changed to add/remove/update nodes in the JTree.
     * @param target Node that is the parent of the new child.
     * @param child Model information used to make up the new child node.
     * @param index Position (0 based) of where to place the new child node.
     * @return The new LogicalViewTreeNode added.
     */
    private LogicalViewTreeNode addNodeToDataModel( LogicalViewTreeNode target, 
                                                    LogicalViewTreeNode child, 
                                                    int index )
    {
        LogicalViewTreeNode result = null;

        for( int i = 0; i < target.getChildCount(); i++ )
        {
            // Only inactive children (left from the previous update) can be reused.
            LogicalViewTreeNode existing = (LogicalViewTreeNode)target.getChildAt( i );
            // Only nodes still marked inactive from this pass can be reused, so a node already
            // claimed by an earlier add is never matched twice. A reused node keeps its current
            // position; the index argument only applies to a newly inserted node.
            if( !existing.isActive() )
            {
                if( existing.equals( child ) )
                {
                    // If they are the same, update the model data
                    // of the old node and reuse it.

                    boolean isDifferent = existing.isDifferent( child );
                    // isDifferent is read before update overwrites the old data. Only a real
                    // change fires nodeChanged, so unchanged rows are not repainted.
                    existing.update( child );
                    existing.setActive( true );

                    if( isDifferent )
                    {
                        m_TreeModel.nodeChanged( existing );
                    }

                    return existing;
                }
            }
        }

        // Volume, repository volume and free capacity nodes are sorted by sector offset.
        if( !(( child.getType() == 1 ) ||
            ( child.getType() == 6 ) ||
            ( child.getType() == 3 )) )
        { 
            // Volume group node
            if( child.getType() == 2 )
            {
                result = addVolumeGroup( target, child );
            }
            else
            // Missing standard volume or missing base volume node
            if( (child.getType() == 7) ||
                (child.getType() == 9) )
            {
                if( index == NO_CHILD_NODE_INDEX )
                {
                    m_TreeModel.insertNodeInto( child, target, target.getChildCount() );
                }
                else
                {
                    m_TreeModel.insertNodeInto( child, target, index );
                }

                // Per-node expansion is skipped during the first population, because
                // createSplitPane expands the whole tree once afterwards.
                if( !m_IsFirstTimePopulatingTree )
                {
                    expandNode( target );
                }

                result = child;
            }
            else
            if( index == NO_CHILD_NODE_INDEX )
            {
                // Insert node at the end
                m_TreeModel.insertNodeInto( child, target, target.getChildCount() );
                // The root row is expanded so that new top-level children become visible.
                if( !m_LogicalViewTree.isExpanded( 0 ) )
                {
                    m_LogicalViewTree.expandRow( 0 );
                }

                if( !m_IsFirstTimePopulatingTree )
                {
                    expandNode( target );
                }
                result = child;
            }
            else
            {
                // Insert node at the right place
                m_TreeModel.insertNodeInto( child, target, index );
                if( !m_LogicalViewTree.isExpanded( 0 ) )
                {
                    m_LogicalViewTree.expandRow( 0 );
                }
                if( !m_IsFirstTimePopulatingTree )
                {
                    expandNode( target );
                }
                result = child;
            }
        }
        else
        {
            result = addVolumeOrCapacityNode( target, child );
        }

        return result;
    }

    public void addSelectionListener( SelectionListener listener )
    {
        if( !m_SelectionListeners.contains( listener ) )
        {
            m_SelectionListeners.addElement( listener );
        }
    }

    /**
     * Add snapshot volumes to the tree under their base volumes (or under
     * the missing base volume nodes).
     */
    private void addSnapshotsToTree()
    {
        // The array is shared across snapshots. Both slots are overwritten before each format.
        Object[] args = new Object[ 2 ];

        SnapshotVolumeInfo[] snapshots = m_StorageArrayInfo.getSnapshotVolumeInfos();
        LogicalViewTreeNode root = (LogicalViewTreeNode)m_TreeModel.getRoot();

        for( int i = 0; i < snapshots.length; i++ )
        {
            Object baseVolumeInfo = snapshots[ i ].getBaseVolumeInfo();
            LogicalViewTreeNode node;

            if( baseVolumeInfo instanceof VolumeInfo )
            {
                VolumeInfo baseInfo = (VolumeInfo)baseVolumeInfo;

                // The whole tree is walked breadth first with no early exit. Every volume or
                // mirror node for the base volume gets its own snapshot node, and the snapshot
                // nodes added along the way are skipped by the type check.
                for( Enumeration nodes = root.breadthFirstEnumeration(); nodes.hasMoreElements(); )
                {
                    node = (LogicalViewTreeNode)nodes.nextElement();

                    VolumeInfo nodeInfo;

                    // Volume node
                    if( node.getType() == 1 )
                    {
                        nodeInfo = (VolumeInfo)node.getInfoObject();
                    }
                    else
                    // Primary or secondary mirror node
                    if( (node.getType() == 12) || (node.getType() == 13) )
                    {
                        // Mirror nodes carry a MirrorProxyVolumeInfo, so their base volume is
                        // compared instead.
                        nodeInfo = (VolumeInfo)((MirrorProxyVolumeInfo)node.getInfoObject()).getBaseVolumeInfo();
                    }
                    else
                    {
                        continue;
                    }

                    if( nodeInfo.getReference().equals( baseInfo.getReference() ) )
                    {
                        String label;

                        args[ 0 ] = snapshots[ i ].getUserAssignedLabel();
                        args[ 1 ] = Resource.createCapacityString( snapshots[ i ].getExtentSize() );
                        label = MessageFormat.format( Resource.getString( "TREE_NODE_VOLUME" ), args );

                        // Found it - so insert this node.
                        LogicalViewTreeNode snapshotNode = new LogicalViewTreeNode( label );
                        // Snapshot volume node
                        snapshotNode.setType( 5 );
                        snapshotNode.setInfoObject( snapshots[ i ] );
                        addNodeToDataModel( node, snapshotNode, NO_CHILD_NODE_INDEX );
                        expandNode( node );
                    }
                }
            }
            else
            if( baseVolumeInfo instanceof GhostVolumeInfo )
            {
                GhostVolumeInfo baseInfo = (GhostVolumeInfo)baseVolumeInfo;

                // Only missing base volume nodes are considered, and the loop stops at the first
                // match.
                for( Enumeration nodes = root.breadthFirstEnumeration(); nodes.hasMoreElements(); )
                {
                    node = (LogicalViewTreeNode)nodes.nextElement();

                    // Missing base volume node
                    if( node.getType() == 9 )
                    {
                        GhostVolumeInfo nodeInfo = (GhostVolumeInfo)node.getInfoObject();
                        if( nodeInfo.getReference().equals( baseInfo.getReference() ) )
                        {
                            String label;

                            args[ 0 ] = snapshots[ i ].getUserAssignedLabel();
                            args[ 1 ] = Resource.createCapacityString( snapshots[ i ].getExtentSize() );
                            label = MessageFormat.format( Resource.getString( "TREE_NODE_MISSING_SNAPSHOT_VOLUME" ), args );

                            // Found it - so insert this node and go on with the next snapshot.
                            LogicalViewTreeNode snapshotNode = new LogicalViewTreeNode( label );
                            // Snapshot of a missing base volume
                            snapshotNode.setType( 11 );
                            snapshotNode.setInfoObject( snapshots[ i ] );
                            addNodeToDataModel( node, snapshotNode, NO_CHILD_NODE_INDEX );
                            expandNode( node );
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds the specified TreeNode into the data model of this panel.
     * The node is inserted in order by sequence number and the tree
     * model is automatically changed to add the new nodes to the JTree.
     * @param target Node that is the parent of the new child.
     * @param child Node that needs to be added.
     */
    private LogicalViewTreeNode addVolumeGroup( LogicalViewTreeNode target, LogicalViewTreeNode child )
    {
        // Children that are not volume groups keep the last group's sequence number, or -1 before
        // any group, so nodes ahead of the first group are never pushed down. The new group goes
        // before the first group with a strictly larger number, otherwise at the end. Example:
        // children unconfigured, group 1, group 4; adding group 3 inserts at index 2. Equal
        // numbers go after the existing group.
        long childSequenceNum = -1;
        boolean inserted = false;
        long newSequenceNum = ((VolumeGroupInfo)child.getInfoObject()).getSequenceNum();

        LogicalViewTreeNode existing;

        for( int i = 0; i < target.getChildCount(); i++ )
        {
            existing = (LogicalViewTreeNode)target.getChildAt( i );
            // Volume group node
            if( existing.getType() == 2 )
            {
                childSequenceNum = ((VolumeGroupInfo)existing.getInfoObject()).getSequenceNum();
            }

            if( childSequenceNum > newSequenceNum )
            {
                m_TreeModel.insertNodeInto( child, target, i );
                inserted = true;
                break;
            }
        }

        if( !inserted )
        {
            m_TreeModel.insertNodeInto( child, target, target.getChildCount() );
        }

        return child;
    }

    /**
     * Adds the specified TreeNode into the data model of this panel.
     * The node is inserted by starting offset and the tree
     * model is automatically changed to add the new nodes to the JTree.
     * @param target Node that is the parent of the new child.
     * @param child Node that needs to be added.
     */
    private LogicalViewTreeNode addVolumeOrCapacityNode( LogicalViewTreeNode target, LogicalViewTreeNode child )
    {
        LogicalViewTreeNode existing;

        boolean inserted = false;

        long newOffset = 0;
        long existingOffset = 0;

        // Volume or repository volume node
        if( (child.getType() == 1) || 
            (child.getType() == 6) )
        {
            newOffset = ((VolumeInfo)child.getInfoObject()).getSectorOffset();
        }
        else
        // Free capacity node
        if( child.getType() == 3 )
        {
            newOffset = ((FreeExtentInfo)child.getInfoObject()).getSectorOffset();
        }

        // Children that are not volume, repository or free capacity nodes reuse the offset of the
        // nearest such node before them, or 0 at the start. The new node goes before the first
        // child with a strictly larger offset. Example: offsets 0, 500, 1200 and a new offset of
        // 800 give index 2; an equal offset goes after the existing node.
        for( int i = 0; i < target.getChildCount(); i++ )
        {
            existing = (LogicalViewTreeNode)target.getChildAt( i );
            if( (existing.getType() == 1) ||
                (existing.getType() == 6) )
            {
                existingOffset = ((VolumeInfo)existing.getInfoObject()).getSectorOffset();
            }
            else
            if( existing.getType() == 3 )
            {
                existingOffset = ((FreeExtentInfo)existing.getInfoObject()).getSectorOffset();
            }

            if( existingOffset > newOffset )
            {
                m_TreeModel.insertNodeInto( child, target, i );
                inserted = true;
                break;
            }
        }

        if( !inserted )
        {
            m_TreeModel.insertNodeInto( child, target, target.getChildCount() );
        }

        if( !( m_IsFirstTimePopulatingTree ))
        {
            // Expand to include this node (there is no point of doing it
            // the first time, so don't).

            // Volume, snapshot, repository or missing standard volume node
            if( (child.getType() == 1) || 
                (child.getType() == 5) ||
                (child.getType() == 6) ||
                (child.getType() == 7) )
            {
                expandNode( target );
            }
        }

        return child;
    }

    /**
     * Calculates and updates the volume group state for the specified volume group
     * by looking at the volume state and making a summary.  Useful for showing if
     * a volume group is degraded or not.
     *
     * @param volumeGroup The VolumeGroup model to compare and to update.
     */
    private void calculateVolumeGroupState( VolumeGroupInfo volumeGroup )
    {
        VolumeStatus status;

        VolumeInfo[] volumes = m_StorageArrayInfo.getVolumeInfosInVolGroup( volumeGroup.getVolumeGroupRef() );

        // The state is reset on every call, so a group whose volumes recover drops back to 0.
        volumeGroup.setVolumeGroupState( 0 );

        // Stop once the group is offline (state 2).
        for( int i = 0; 
             (i < volumes.length) && (volumeGroup.getVolumeGroupState() != 2); 
             i++ )
        {
            status = volumes[ i ].getStatus();

            if( volumeGroup.getVolumeGroupState() < status.getValue() )
            {
                switch( status.getValue() )
                {
                    case 2:

                        // Degraded
                        volumeGroup.setVolumeGroupState( 1 );
                        break;

                    case 3:

                        // Offline
                        volumeGroup.setVolumeGroupState( 2 );
                        break;
                }
            }
        }
    }

    // Passes vetoable changes of this panel on to ConfigurationView_vetoableChange.
    class SymVetoableChange implements VetoableChangeListener
    {
        public void vetoableChange( PropertyChangeEvent event ) throws PropertyVetoException
        {
            // Only events fired by this panel are passed on.
            if( event.getSource() == ConfigurationView.this )
            {
                ConfigurationView_vetoableChange( event );
            }
        }
    }

    /**
     * Loads a class by name and turns ClassNotFoundException into NoClassDefFoundError.
     */
    static Class class$( String className )
    { 
        try
        {
            return Class.forName( className );
        }catch( ClassNotFoundException e ){
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

    /**
     * While m_NoRepaint is set, no offscreen image is created and null is returned.
     */
    public Image createImage( int width, int height )
    {
        if( m_NoRepaint )
        {
            return null;
        }

        return super.createImage( width, height );
    }

    /**
     * Creates the split pane with the logical tree and the physical view,
     * then populates and expands the tree.
     */

    private void createSplitPane()
    {
        JPanel physicalPanel = new JPanel();

        m_PhysicalView = new PhysicalViewPanel( m_Parent, m_StorageArrayFacade );
        m_PhysicalPanelListener = new PhysicalPanelListener();
        m_PhysicalView.addSelectionListener( m_PhysicalPanelListener );

        physicalPanel.setLayout(new BorderLayout());
        physicalPanel.setMinimumSize(new Dimension(50, 100));
            JScrollPane physicalScrollPane = new JScrollPane( m_PhysicalView ); 
            physicalScrollPane.getVerticalScrollBar().setUnitIncrement( 10 );
            physicalPanel.add( "Center", physicalScrollPane);

        initializeTree();

        m_LogicalViewPanel = new JPanel();
        m_LogicalViewPanel.setLayout(new BorderLayout());
        m_LogicalViewPanel.setMinimumSize(new Dimension(50, 100));

        m_LogicalViewPanel.add( "Center", new JScrollPane( m_LogicalViewTree ) );

        JComponent logicalLabel = new WorkaroundJLabel( Resource.getString( "LOGICAL_VIEW_PANEL_LABEL" ) );
        logicalLabel.setBorder(new EmptyBorder(0, 2, 0, 0));
        m_LogicalViewPanel.add( "North", logicalLabel );

        JComponent physicalLabel = new WorkaroundJLabel( Resource.getString( "PHYSICAL_VIEW_PANEL_LABEL" ) );
        physicalLabel.setBorder(new EmptyBorder(0, 2, 0, 0));
        physicalPanel.add( "North", physicalLabel);

        m_SplitPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, m_LogicalViewPanel, physicalPanel );
        m_SplitPane.setContinuousLayout(false);
        m_SplitPane.setDividerSize( 5 );
        m_SplitPane.setBorder(BorderFactory.createEmptyBorder()); 

        m_MiddlePanel.add("Center", m_SplitPane);

        // The flag must be true while populating and cleared afterwards. Later updates from notify
        // then expand each parent that gets a new node.
        m_IsFirstTimePopulatingTree = true;
        populateTree();

        // One full expansion after the tree is built is cheaper than expanding after each insert.
        expandAllNodes();

        m_IsFirstTimePopulatingTree = false;
    }

    /**
     * Remove our listeners and references, etc, so the garbage collector can collect
     * this object.
     */
    public void dispose()
    {
        // These are the same keystrokes registered in initializeTree.
        m_LogicalViewTree.unregisterKeyboardAction( KeyStroke.getKeyStroke( KeyEvent.VK_ADD, 0, false ) );
        m_LogicalViewTree.unregisterKeyboardAction( KeyStroke.getKeyStroke( KeyEvent.VK_SUBTRACT, 0, false ) );

        // Listeners are removed before the physical view is disposed.
        m_PhysicalView.removeSelectionListener( m_PhysicalPanelListener );
        m_PhysicalPanelListener = null;

        m_LogicalViewTree.removeTreeSelectionListener( m_LogicalViewTreeListener );
        m_LogicalViewTreeListener = null;

        m_PhysicalView.dispose();
        m_PhysicalView = null;

        m_LogicalViewTree = null;

        m_LogicalViewPanel = null;
        m_MiddlePanel = null;
        m_SplitPane = null;

        m_StorageArrayFacade = null;
        m_StorageArrayInfo = null;
        
        // Turn off the help screen
        if ( m_MainHelpBroker != null )
        {
            ((DefaultHelpBroker)m_MainHelpBroker).setDisplayed( false );

            m_MainHelpBroker.dispose();
        }
        // The null check above covers a constructor whose help set failed to load.
        m_MainHelpBroker = null;

        // The listener vectors become null, so add, remove or post calls after dispose are not
        // expected.
        m_SelectionListeners.removeAllElements();
        m_SelectionListeners = null;

        m_LaunchPopupListeners.removeAllElements();
        m_LaunchPopupListeners = null;
    }

    /**
     * Perform initializations that were too expensive for the UI builder to handle.
     */
    public void doThisBeforeVisible()
    {
        m_PhysicalView.setNextFocusableComponent( m_LogicalViewTree );

        m_LogicalViewTree.requestFocus();

        // Select the storage array root node.
        m_LogicalViewTree.setSelectionRow( 0 );

        // Recorded so removeInactiveChildNodes can tell whether a node it removes is selected.
        m_SelectedTreePath = m_LogicalViewTree.getSelectionPath();
        if( m_SelectedTreePath != null )
        {
            m_SelectedTreeNode = (LogicalViewTreeNode)m_SelectedTreePath.getLastPathComponent();
        }

        // The divider is placed 300 pixels from the left edge.
        m_SplitPane.setDividerLocation( 300 );
    }

    /**
     * Expand all the nodes in the JTree.  This can be pretty expensive on really
     * large trees, so this should be used with caution and only after the tree
     * is fully populated.
     */
    private void expandAllNodes()
    {
        int previousRowCount = 0;

        // Expanding a row adds rows below it, so the pass repeats until the row count stops
        // changing. Example: 3 rows expand to 7, then 7 are checked again until no new rows
        // appear.
        int rowCount = m_LogicalViewTree.getRowCount();

        while( previousRowCount != rowCount )
        {
            previousRowCount = rowCount;

            for( int row = 0; row < rowCount; row++ )
            {
                if( !m_LogicalViewTree.isExpanded( row ) )
                {
                    m_LogicalViewTree.expandRow( row );
                }
            }

            rowCount = m_LogicalViewTree.getRowCount();
        }
    }

    /**
     * Expand the specified node so its children are visible in the JTree.
     * @param node The TreeNode to expand.
     */
    private void expandNode( TreeNode node )
    {
        LogicalViewTreeNode rowNode;

        // Make sure the root row is expanded.
        if( !m_LogicalViewTree.isExpanded( 0 ) )
        {
            m_LogicalViewTree.expandRow( 0 );
        }

        // Only rows currently visible are searched. A node under a collapsed ancestor is not found
        // and stays collapsed.
        int rowCount = m_LogicalViewTree.getRowCount();
        for( int row = 0; row < rowCount; row++ )
        {
            rowNode = (LogicalViewTreeNode)m_LogicalViewTree.getPathForRow( row ).getLastPathComponent();
            if( rowNode.equals( node ) )
            {
                if( !m_LogicalViewTree.isExpanded( row ) )
                {
                    m_LogicalViewTree.expandRow( row );
                }
                break;
            }
        }
    }

    /**
     * Searches the logical tree for the next node that matches the current
     * FindCriteria, starting after the selected node and wrapping around.
     * Selects the match, or shows a message if nothing matches.
     */
    public void find()
    {
        boolean found = false;

        Enumeration nodes = m_RootNode.preorderEnumeration();

        TreePath selectionPath = m_LogicalViewTree.getSelectionPath();

        LogicalViewTreeNode current = m_RootNode;

        // Nodes up to and including the start node, searched last.
        Vector visited = new Vector(); 

        LogicalViewTreeNode startNode = null;
        Object[] path;

        if( selectionPath != null )
        {
            path = selectionPath.getPath();
        }
        else
        {
            new TreePath( m_RootNode );
            path = new Object[1];
            path[0] = m_RootNode;
        }

        // Get the last node in the path and use that as the start point.
        startNode = ((LogicalViewTreeNode)path[ path.length - 1 ]);

        try
        {
            // The first loop collects every node in preorder up to and including the start node.
            // The second loop searches only the nodes after it. If the start node is not in the
            // tree, every node ends up in visited, and the search effectively starts at the root.
            current = (LogicalViewTreeNode)nodes.nextElement();
            while( nodes.hasMoreElements() && (current != startNode) )
            {
                visited.addElement( current );

                current = (LogicalViewTreeNode)nodes.nextElement();
            }
            visited.addElement( current );

            while( nodes.hasMoreElements() )
            {
                current = (LogicalViewTreeNode)nodes.nextElement();

                if( matchesCriteria( current ) )
                {
                    found = true;
                    break;
                }
            }
        }catch( Exception e ){
            // swallow the exception
        }

        // This wrap-around pass tries the collected nodes from the root onward and ends with the
        // start node itself. Repeating a find with a single match therefore selects that match
        // again.
        int i = 0;
        while( (i < visited.size()) && (!found) )
        {
            current = (LogicalViewTreeNode)visited.elementAt( i );
            if( matchesCriteria( current ) )
            {
                found = true;
                break;
            }
            i++;
        }

        // current holds a match only when found is set; otherwise it is just the last node
        // visited.
        if( found )
        {
            m_LogicalViewTree.setSelectionPath( new TreePath( current.getPath() ) );
            m_LogicalViewTree.scrollPathToVisible( new TreePath( current.getPath() ) );
        }
        else
        {
            MessageBox messageBox = new MessageBox( m_Parent,
                                                    Resource.getString( "MB_NO_NODE_FOUND_TITLE" ),
                                                    Resource.getString( "MB_NO_NODE_FOUND_TEXT" ),
                                                    2,
                                                    4,
                                                    10 );

            messageBox.setVisible( true );
        }
    }

    /**
     * Attempts to find a volume based on the VolumeRef.
     * Starts the search after the current selection, and wraps.
     *
     * @param volumeRef Volume ref of the volume to find.
     */
    
    public void findVolume( AbstractVolRef volumeRef )
    {   
        // The criteria are swapped for a ref-only search and restored afterwards. The match goes
        // through the ref rule in matchesCriteria, which requires label, RAID level and both
        // capacities to be unset.
        FindCriteria savedCriteria = m_FindCriteria;
        m_FindCriteria = new FindCriteria();
        m_FindCriteria.setVolumeRef( volumeRef );

        // Execute the find
        find();

        // Restore our findCriteria
        m_FindCriteria = savedCriteria;
    }

    public ConfigViewExecutor getConfigExecutor()
    {
        return m_ConfigViewExecutor;
    }

    /**
     * Returns the current FindCriteria.
     */
    public FindCriteria getFindCriteria()
    {
        return m_FindCriteria;
    }

    /**
     * Ignores image updates once the main frame is disposed.
     */
    public boolean imageUpdate( Image img, int infoflags, int x, int y, int width, int height )
    {
        // Returning false tells AWT that no further updates for this image are wanted.
        if( m_MainFrameDisposed )
        {
            return false;
        }
        else
        {   
          return super.imageUpdate( img, infoflags, x, y, width, height );
        }
    }

    /*
     * Creates the root node, the tree model and the JTree for the logical
     * view and registers the listeners and keyboard actions.
     */
    private void initializeTree()
    {
        Object[] args = new Object[ 1 ];
        args[ 0 ] = m_StorageArrayInfo.getUserAssignedLabel();

        if( ((String)args[ 0] ).length() < 1 )
        {
            args[ 0 ] = Resource.getString( "UNKNOWN_ARRAY_NAME" );
        }

        m_RootNode = new LogicalViewTreeNode( m_StorageArrayInfo.getUserAssignedLabel() );
        // Storage array node
        m_RootNode.setType( 0 );
        m_RootNode.setInfoObject( m_StorageArrayInfo.getSaInfo() );
        m_TreeModel = new DefaultTreeModel( m_RootNode );

        m_LogicalViewTree = new ToolTipJTree( m_TreeModel, m_StorageArrayFacade );
        // Large model mode lets the tree avoid caching row sizes for very large trees.
        m_LogicalViewTree.setLargeModel( true );
        m_LogicalViewTree.setShowsRootHandles( false );
        m_LogicalViewTree.setBackground( Color.white );

        m_LogicalViewTreeListener = new LogicalViewTreeListener();
        m_LogicalViewTree.addTreeSelectionListener( m_LogicalViewTreeListener );
        m_LogicalViewTree.addMouseListener( new TreeMouseListener( this ) );

        // Create and register listeners for the expand and collapse nodes
        ActionListener expandListener = new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                TreePath path = m_LogicalViewTree.getLeadSelectionPath();

                if( path != null )
                {
                    m_LogicalViewTree.expandPath( path );
                }
            }
        };
        // The keypad plus key expands the lead selection path while the tree or one of its
        // descendants has focus.
        m_LogicalViewTree.registerKeyboardAction( expandListener, KeyStroke.getKeyStroke( KeyEvent.VK_ADD, 0, false ), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );

        ActionListener collapseListener = new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                TreePath path = m_LogicalViewTree.getLeadSelectionPath();

                if( path != null )
                {    
                    m_LogicalViewTree.collapsePath( path );
                }
            }
        };
        // The keypad minus key collapses the lead selection path under the same focus rule.
        m_LogicalViewTree.registerKeyboardAction( collapseListener, KeyStroke.getKeyStroke( KeyEvent.VK_SUBTRACT, 0, false ), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
    }

    private boolean matchesCriteria( LogicalViewTreeNode node )
    {
        boolean capacityMatches = false;
        // Set when searching free capacity instead of volume capacity
        boolean searchFreeExtents = false;

        long nodeCapacity = -1;
        int capacityOperator = m_FindCriteria.getCapacityOperator();

        SYMbolRef nodeRef = null;
        SYMbolRef volumeRef = m_FindCriteria.getVolumeRef();
        Object infoObject = node.getInfoObject();
        RAIDLevel raidLevel = m_FindCriteria.getRaidLevel();
        RAIDLevel nodeRaidLevel = null;
        String userLabel = m_FindCriteria.getUserLabel();
        String nodeLabel = null;

        long capacity;

        // A negative volume capacity means that criterion is unset. In that case the free extent
        // capacity is used and only free capacity nodes are compared. If both are negative,
        // capacity stays below 0 and no capacity criterion applies.
        if( m_FindCriteria.getVolumeCapacity() >= 0 )
        {
            capacity = m_FindCriteria.getVolumeCapacity();
        }
        else
        {
            capacity = m_FindCriteria.getFreeExtentCapacity();
            searchFreeExtents = true;
        }

        // ok, so we know what the user wants, now what node is it?
        switch( node.getType() )
        {
            // Volume and repository volume nodes
            case 1:
            case 6:

                nodeCapacity = ((VolumeInfo)infoObject).getCapacity();
                nodeRaidLevel = ((VolumeInfo)infoObject).getRaidLevel();
                nodeLabel = ((VolumeInfo)infoObject).getUserAssignedLabel().toLowerCase();
                nodeRef = ((VolumeInfo)infoObject).getVolumeRef();
                break;

            // Volume group node
            case 2:
                // A volume group matches on its sequence number as text. Example: the label "1"
                // matches groups 1, 10 and 21.
                nodeLabel = new Integer( ((VolumeGroupInfo)infoObject).getSequenceNum() ).toString().toLowerCase();
                break;

            // Free capacity node
            case 3:

                nodeCapacity = ((FreeExtentInfo)infoObject).getRawCapacity();
                break;

            // Snapshot volume nodes
            case 5:
            case 11:

                Object baseVolumeInfo = ((SnapshotVolumeInfo)infoObject).getBaseVolumeInfo();
                // For a snapshot of a missing base volume, capacity stays -1 and the RAID level
                // stays null. Only the label or ref criteria can match such a node.
                if( baseVolumeInfo instanceof VolumeInfo )
                {
                    nodeCapacity = ((VolumeInfo)baseVolumeInfo).getCapacity();
                    nodeRaidLevel = ((VolumeInfo)baseVolumeInfo).getRaidLevel();
                }
                // Else it'll be a GhostVolumeInfo - leave the values set above.

                nodeLabel = ((SnapshotVolumeInfo)infoObject).getUserAssignedLabel().toLowerCase();
                nodeRef = ((SnapshotVolumeInfo)infoObject).getSnapshotRef();
                break;

            // Missing repository volume node
            case 10:

                // A missing repository volume can only be found by ref.
                nodeRef = ((GhostVolumeInfo)infoObject).getVolumeRef();
                break;
        }

        // Figure out if each parameter the user cares about matches the current
        // node they are searching through.
        boolean labelMatches = ( (userLabel != null) && (nodeLabel != null) && 
                      (nodeLabel.indexOf( userLabel.toLowerCase() ) >= 0) );
        boolean raidMatches = ( (raidLevel != null) && (nodeRaidLevel != null) && 
                      (raidLevel.getValue() == nodeRaidLevel.getValue()) );
        boolean refMatches = ( (volumeRef != null) && (nodeRef != null) && 
                      SamUtilities.areByteArraysEqual( volumeRef.getRefToken(), nodeRef.getRefToken() ) );

        if( (capacity >= 0) && (nodeCapacity >= 0) )
        {
            // Capacity is compared only on the kind of node the criterion names: free capacity
            // nodes for a free extent search, and all other nodes otherwise.
            if( ((searchFreeExtents) && (node.getType() == 3)) || 
                (!(searchFreeExtents) && (node.getType() != 3)) )
            {
                switch( capacityOperator )
                {
                    // Less than
                    case 0:

                        capacityMatches = nodeCapacity < capacity;
                        break;

                    // Equal
                    case 1:

                        capacityMatches = nodeCapacity == capacity;
                        break;

                    // Greater than
                    case 2:

                        capacityMatches = nodeCapacity > capacity;
                        break;
                }
            }
        }

        // name
        return( ((userLabel != null) && (labelMatches) && (raidLevel == null) && (capacity < 0)  && (volumeRef == null ) ) ||

            // name & RAID
                ((userLabel != null) && (labelMatches) && (raidLevel != null) && (raidMatches) && (capacity < 0) && (volumeRef == null)) ||

            // name & capacity
                ((userLabel != null) && (labelMatches) && (raidLevel == null) && (capacity >= 0) && (capacityMatches) && (volumeRef == null)) ||

            // RAID
                ((userLabel == null) && (raidLevel != null) && (raidMatches) && (capacity < 0) && (volumeRef == null)) ||

            // capacity
                ((userLabel == null) && (raidLevel == null) && (capacity >= 0) && (capacityMatches) && (volumeRef == null)) ||

            // ref
                ((userLabel == null) && (raidLevel == null) && (capacity < 0) && (volumeRef != null) && (refMatches)) ); 
    }

    /**
     * Replaces the array model and rebuilds the tree. It then re-posts the selection, because the
     * selected node's data may have changed, and refreshes the physical view. An exception is
     * traced, and the tree may then be left partly updated.
     */
    public void notify( StorageArrayInfo storageArrayInfo )
    {
        m_StorageArrayInfo = storageArrayInfo;

        try
        {
            populateTree();
            updateMenusAndTreeViewText( m_LogicalViewTree.getSelectionPath() );
            m_PhysicalView.updatePhysicalView();
        }catch( Exception e ){
            Trace.println( 8, "ConfigurationView - Got an exception updating the SAM's main screen" );
            Trace.printStackTrace( 8, e );
        }    
    }

    /**
     * Creates/Updates the TreeNode objects of the logical view from the
     * current storage array model.
     */
    private void populateTree()
    {
        Object[] dveArgs = new Object[ 3 ];
        Object[] pairArgs = new Object[ 2 ];
        Object[] singleArg = new Object[ 1 ];

        float unconfiguredCapacity = 0.0F;

        // Reset; set again below if the array has unconfigured capacity.
        m_HasUnconfiguredCapacity = false;

        // Every node, the root included, is marked inactive before the rebuild. addNodeToDataModel
        // reactivates each node it can reuse, and removeInactiveChildNodes at the end drops what
        // was not reused. Nodes that still exist therefore stay the same objects in the JTree and
        // keep their place and expansion.
        setChildNodesInactive( null );

        singleArg[ 0 ] = m_StorageArrayInfo.getUserAssignedLabel();
        if( ((String)singleArg[ 0 ] ).length() < 1 )
        {
            singleArg[ 0 ] = Resource.getString( "UNKNOWN_ARRAY_NAME" );
        }

        String arrayLabel = MessageFormat.format( Resource.getString( "TREE_NODE_STORAGE_ARRAY" ), singleArg );
        LogicalViewTreeNode arrayNode = new LogicalViewTreeNode( arrayLabel );
        // Storage array node
        arrayNode.setType( 0 );
        arrayNode.setInfoObject( m_StorageArrayInfo.getSaInfo() );

        LogicalViewTreeNode root = (LogicalViewTreeNode)m_TreeModel.getRoot();
        root.update( arrayNode );

        DriveInfo[] drives = m_StorageArrayInfo.getDriveInfos();
        for( int i = 0; i < drives.length; i++ )
        {
            Drive drive = drives[ i ];

            // Only available drives count toward unconfigured capacity. The sum is a float, so
            // very large totals lose precision.
            if( drive.getAvailable() )
            {
                unconfiguredCapacity += (float) drive.getUsableCapacity();
            }
        }

        if( unconfiguredCapacity > 0.0F )
        {
            singleArg[ 0 ] = Resource.createCapacityString( unconfiguredCapacity );

            String label = MessageFormat.format( Resource.getString( "TREE_NODE_UNCONFIGURED_CAPACITY" ), singleArg );
            LogicalViewTreeNode unconfiguredNode = new LogicalViewTreeNode( label );
            // Unconfigured capacity node
            unconfiguredNode.setType( 4 );
            // This flag is static, so it reflects the most recent population of any instance.
            m_HasUnconfiguredCapacity = true;

            // The unconfigured capacity node is always the first child of the root.
            addNodeToDataModel( root, unconfiguredNode, UNCONFIGURED_NODE_INDEX );  
        }

        GhostVolumeInfo[] ghostVolumes = m_StorageArrayInfo.getGhostVolumeInfos();
        if( ghostVolumes.length > 0 )
        {
            LogicalViewTreeNode ghostFolder = new LogicalViewTreeNode( SamResource.getGlobalString( "GHOST_VOLUMES" ) );
            // Missing volumes folder node
            ghostFolder.setType( 8 );

            // If there are no children, or only the unconfigured capacity node,
            // then add at the end.
            LogicalViewTreeNode ghostFolderNode; 
            // The fixed index is used only when the root already has a child other than a lone
            // unconfigured capacity node. Otherwise the folder is appended: with no children it
            // lands at index 0, and with only the unconfigured node it lands at index 1. The child
            // count still includes inactive nodes from the previous pass.
            if( (root.getChildCount() >= 1) && 
                ((root.getChildCount() >= 2) || (!(unconfiguredCapacity > 0.0F))))
            {
                if( unconfiguredCapacity > 0.0F )
                {
                    ghostFolderNode = addNodeToDataModel( root, ghostFolder, GHOST_NODE_INDEX_WITH_UNCONFIG_SPACE );
                }
                else
                {
                    ghostFolderNode = addNodeToDataModel( root, ghostFolder, GHOST_NODE_INDEX_WITHOUT_UNCONFIG_SPACE );
                }
            }
            else
            {
                ghostFolderNode = addNodeToDataModel( root, ghostFolder, NO_CHILD_NODE_INDEX );
            }

            for( int i = 0; i < ghostVolumes.length; i++ )
            {
                LogicalViewTreeNode ghostNode;
                String label;
                int nodeType;
                singleArg[ 0 ] = ghostVolumes[ i ].getWorldWideNameString();

                // The checks run in this order and the first hit wins. A mirror proxy goes to
                // addGhostMirrorToTree; otherwise the types are mirror repository (18), then base
                // volume with snapshots (9), then snapshot repository (10), else standard volume
                // (7).
                MirrorProxyVolumeInfo mirrorInfo = m_StorageArrayInfo.getMirrorProxyVolumeInfoFor( ghostVolumes[ i ].getVolumeRef() );
                if( mirrorInfo != null )
                {  
                    addGhostMirrorToTree( ghostFolderNode, mirrorInfo );
                }
                else
                {
                    if( m_StorageArrayInfo.getMetadataVolumeInfoFor( ghostVolumes[ i ].getVolumeRef() ) != null )
                    {
                        label = MessageFormat.format( Resource.getString( "TREE_NODE_MISSING_MIRROR_REPOSITORY_VOLUME" ), singleArg );
                        nodeType = 18;
                    }
                    else
                    if( m_StorageArrayInfo.getSnapshotVolumeInfosInVolume( ghostVolumes[ i ].getVolumeRef() ).length > 0 )
                    {
                        label = MessageFormat.format( Resource.getString( "TREE_NODE_MISSING_BASE_VOLUME" ), singleArg );
                        nodeType = 9;
                    }
                    else
                    if( m_StorageArrayInfo.getSnapshotVolumeInfoFor( ghostVolumes[ i ].getVolumeRef() ) != null )
                    {
                        label = MessageFormat.format( Resource.getString( "TREE_NODE_MISSING_REPOSITORY_VOLUME" ), singleArg );
                        nodeType = 10;
                    }
                    else            
                    {
                        label = MessageFormat.format( Resource.getString( "TREE_NODE_MISSING_STANDARD_VOLUME" ), singleArg );
                        nodeType = 7;
                    }

                    ghostNode = new LogicalViewTreeNode( label );
                    ghostNode.setType( nodeType );
                    ghostNode.setInfoObject( ghostVolumes[ i ] );
                    addNodeToDataModel( ghostFolderNode, ghostNode, NO_CHILD_NODE_INDEX );
                }
            }
        }

        VolumeGroupInfo[] volumeGroups = m_StorageArrayInfo.getVolumeGroupInfos();

        VolumeGroupInfo[] sortedGroups = new VolumeGroupInfo[ volumeGroups.length ];

        // The sort works on a copy, so the array returned by the model is not reordered.
        for( int i = 0; i < volumeGroups.length; i++ )
        {
            sortedGroups[ i ] = volumeGroups[ i ];
        }

        VolumeGroupInfo swap;

        // Bubble sort the volume groups by sequence number.
        boolean swapped = true;
        // Bubble sort ascending by sequence number. It repeats until a full pass makes no swap.
        // Example: 4, 1, 3 becomes 1, 3, 4 after two swapping passes and one clean pass.
        while( swapped)
        {
            swapped = false;
            for( int i = 0; i < sortedGroups.length; i++ )
            {
                if( i+1 < sortedGroups.length )
                {
                    if( sortedGroups[ i ].getSequenceNum() > sortedGroups[ i+1 ].getSequenceNum() )
                    {
                        swapped = true;

                        swap = sortedGroups[ i+1 ];
                        sortedGroups[ i+1 ] = sortedGroups[ i ];
                        sortedGroups[ i ] = swap;
                    }
                }
            }
        }

        // Make the tree.
        for( int i = 0; i < sortedGroups.length; i++ )
        {
            // Get volume group data
            pairArgs[ 0 ] = new Integer( sortedGroups[ i ].getSequenceNum() );
            pairArgs[ 1 ] = new Integer( sortedGroups[ i ].getRaidLevel().getValue() );

            String groupLabel = MessageFormat.format( Resource.getString( "TREE_NODE_VOLUME_GROUP" ), pairArgs );

            // Yields between groups so other threads can run while a large array is built.
            Thread.yield();

            LogicalViewTreeNode groupNode = new LogicalViewTreeNode( groupLabel );
            // Volume group node
            groupNode.setType( 2 );

            // The summary state is stored on the group model itself before the node takes it as
            // its info object.
            calculateVolumeGroupState( sortedGroups[ i ] );

            groupNode.setInfoObject( sortedGroups[ i ] );

            // New groups are placed by addVolumeGroup by sequence number, so the sorted order
            // matches their place among existing groups.
            LogicalViewTreeNode addedGroupNode = addNodeToDataModel( root, groupNode, NO_CHILD_NODE_INDEX );

            VolumeInfo[] volumes = m_StorageArrayInfo.getVolumeInfosInVolGroup( sortedGroups[i].getVolumeGroupRef() );

            // Loop through each volume in the volume group
            for( int j = 0; j < volumes.length; j++ )
            {
                String volumeLabel;
                if( volumes[ j ].isDVEInProgress() )
                {
                    // If there is a DVE happening, report more volume data
                    dveArgs[ 0 ] = volumes[ j ].getUserAssignedLabel();
                    dveArgs[ 1 ] = Resource.createCapacityString( volumes[ j ].getCapacity() );   // current volume size
                    dveArgs[ 2 ] = Resource.createCapacityString( volumes[ j ].getGrowingBy()  ); // expansion size

                    volumeLabel = MessageFormat.format( Resource.getString( "TREE_NODE_VOLUME_DVE" ), dveArgs );
                }
                else
                {
                    pairArgs[ 0 ] = volumes[ j ].getUserAssignedLabel();
                    pairArgs[ 1 ] = Resource.createCapacityString( volumes[ j ].getCapacity() );

                    volumeLabel = MessageFormat.format( Resource.getString( "TREE_NODE_VOLUME" ), pairArgs );
                }

                // A mirrored volume is shown only as a mirror node, placed by addMirrorToTree; it
                // gets no plain volume node.
                MirrorProxyVolumeInfo mirrorInfo = m_StorageArrayInfo.getMirrorProxyVolumeInfoFor( volumes[ j ] );
                if( mirrorInfo != null )
                {  
                    addMirrorToTree( addedGroupNode, mirrorInfo );
                }
                else
                {
                    LogicalViewTreeNode volumeNode = new LogicalViewTreeNode( volumeLabel );
                    // The repository check comes first, so a repository volume of type 3 is still
                    // shown as a repository node.
                    if( volumes[ j ].isRepository() )
                    {
                        // Repository volume node
                        volumeNode.setType( 6 );
                    }
                    else
                    if( volumes[j].getVolumeType() == 3 )
                    {
                        // Volume of type 3
                        volumeNode.setType( 17 );
                    }
                    else
                    {
                        // Volume node
                        volumeNode.setType( 1 );
                    }

                    volumeNode.setInfoObject( volumes[ j ] );
                    addNodeToDataModel( addedGroupNode, volumeNode, NO_CHILD_NODE_INDEX );
                }
            }

            Thread.yield();

            FreeExtentInfo[] freeExtents = m_StorageArrayInfo.getFreeExtentInfosInVolGroup( sortedGroups[i].getVolumeGroupRef() );

            // Loop through all the Freespace in this volume group
            for( int j = 0; j < freeExtents.length; j++ )
            {
                singleArg[ 0 ] = Resource.createCapacityString( freeExtents[ j ].getRawCapacity() );
                String freeLabel = MessageFormat.format( Resource.getString( "TREE_NODE_FREE_CAPACITY" ), singleArg );
                LogicalViewTreeNode freeNode = new LogicalViewTreeNode( freeLabel );
                // Free capacity node
                freeNode.setType( 3 );
                freeNode.setInfoObject( freeExtents[ j ] );
                addNodeToDataModel( addedGroupNode, freeNode, NO_CHILD_NODE_INDEX );
            }
        }

        Thread.yield();

        // This has to run after all volume, mirror and missing volume nodes are added, because it
        // finds each snapshot's parent by searching the tree.
        addSnapshotsToTree();

        Thread.yield();

        // This must stay the last step. Any node not matched during this pass is still inactive
        // here and is removed together with its whole subtree.
        removeInactiveChildNodes( null );
    }

    /**
     * If a selection has been posted, posts this event again.
     */
    public void postCurrentSelection()
    {
        if( m_CurrentSelection != null )
        {
            postSelectionEvent( m_CurrentSelection );
        }
    }

    /**
     * Sends a LaunchPopupEvent to all the LaunchPopupListeners that have registered
     * themselves with this panel.
     * @param event The LaunchPopupEvent to broadcast.
     */
    private void postLaunchPopupEvent( LaunchPopupEvent event )
    {   
        // Listeners are called in the order they were registered.
        for( int i = 0; i < m_LaunchPopupListeners.size(); i++ )
        {
            ((LaunchPopupListener)m_LaunchPopupListeners.elementAt( i )).performPopup( event );
        }
    }

    /**
     * Sends a SelectionEvent to all the Selection Listeners that have registered
     * themselves with this panel.
     * @param event The SelectionEvent to broadcast.
     */
    private void postSelectionEvent( SelectionEvent event )
    {   
        // The event is remembered so postCurrentSelection can send it again.
        m_CurrentSelection = event;

        for( int i = 0; i < m_SelectionListeners.size(); i++ )
        {
            ((SelectionListener)m_SelectionListeners.elementAt( i )).actionPerformed( event );
        }
    }

    /**
     * Recursively searches through all the children of the specified root
     * and removes all the nodes that are marked inactive from the tree
     * model.  This method should be called after adding all the active
     * nodes to the tree.  If the passed in node is null, the entire
     * tree is searched, not an individual node.
     * @param node The node to remove inactive child nodes from or null,
     *             for the whole tree.
     */
    private void removeInactiveChildNodes( LogicalViewTreeNode node )
    {
        if( node == null )
        {
            LogicalViewTreeNode root = (LogicalViewTreeNode)m_TreeModel.getRoot();
            // Children are visited from last to first, so a removal does not shift the indices
            // still to be visited. The root itself is only walked for its children, so it is never
            // removed even though it stays marked inactive.
            for( int i = m_TreeModel.getChildCount( root ) - 1; i > -1 ; i-- )
            {
                removeInactiveChildNodes( (LogicalViewTreeNode)m_TreeModel.getChild( root, i ) );
            }
        }
        else
        {
            if( !(node.isActive()) )
            {
                // If the node being removed is the selected one, the root row is selected first,
                // which fires the selection listener. The selection then never points at a removed
                // node.
                if( m_SelectedTreePath != null )
                {
                    if( node == m_SelectedTreeNode )
                    {
                        m_LogicalViewTree.setSelectionRow( 0 );
                    }
                }
                m_TreeModel.removeNodeFromParent( node );
            }
            else
            {
                // An active node is kept, and only its children are checked. An inactive node is
                // removed as a whole without looking inside it.
                for( int i = m_TreeModel.getChildCount( node ) - 1; i > -1 ; i-- )
                {
                    removeInactiveChildNodes( (LogicalViewTreeNode)m_TreeModel.getChild( node, i ) );
                }
            }
        }
    }

    /**
     * Removes this SelectionListener from the list of listeners.
     * @param listener The SelectionListener to remove.
     */
    public void removeSelectionListener( SelectionListener listener )
    {
        m_SelectionListeners.removeElement( listener );
    }

    /**
     * Recursively searches through all the children of the specified root
     * and marks them inactive in the tree model.  This method should be 
     * called before updating the tree, so child nodes can get eliminated
     * in a cheap, efficient manor.
     * @param node The node to mark all child nodes inactive or null,
     *             for the whole tree.
     */
    private void setChildNodesInactive( LogicalViewTreeNode node )
    {
        // Null means the whole tree. The given node is marked as well as all of its descendants.
        if( node == null )
        {
            node = (LogicalViewTreeNode)m_TreeModel.getRoot();
        }

        node.setActive( false );
        for( int i = 0; i < node.getChildCount(); i++ )
        {
            setChildNodesInactive( (LogicalViewTreeNode)node.getChildAt( i ) );
        }
    }

    /**
     * Stores the user specified search criteria in our internal model.
     * @param findCriteria FindCriteria object to store.
     */
    public void setFindCriteria( FindCriteria findCriteria )
    {
        m_FindCriteria = findCriteria;
    }

    /**
     * Posts the appropriate selection event for the currently selected node.
     */
    private void updateMenusAndTreeViewText( TreePath path )
    {
        SelectionEvent event = null;

        if( path == null )
        {
            return;
        }

        // A path can be non-null while nothing is selected, for example when the listener reports
        // a path that was just deselected. event then stays null, and the none-selected event
        // below is posted once per change.
        if( !m_LogicalViewTree.isSelectionEmpty() )
        {
            LogicalViewTreeNode node = (LogicalViewTreeNode)path.getLastPathComponent();
            switch( node.getType() )
            {
                // Storage array
                case 0:
                    event = new SelectionEvent( m_LogicalViewTree, 7, 101 );
                    break;

                // Volume
                case 1:
                    // The selected volume and group fields are updated only for these node types.
                    // Other types leave the previous values in place.
                    m_SelectedVolume = (VolumeInfo)node.getInfoObject();
                    node.setAssociated( true );
                    event = new SelectionEvent( m_LogicalViewTree, 
                                                m_SelectedVolume );
                    break;

                // Volume group
                case 2:
                    m_SelectedVolumeGroup = (VolumeGroupInfo)node.getInfoObject();
                    node.setAssociated( true );
                    event = new SelectionEvent( m_LogicalViewTree, 
                                                m_SelectedVolumeGroup );
                    break;

                // Free capacity
                case 3:
                    FreeExtentInfo freeExtent = (FreeExtentInfo)node.getInfoObject();
                    event = new SelectionEvent( m_LogicalViewTree, 
                                                freeExtent );
                    node.setAssociated( true );
                    break;

                // Unconfigured capacity
                case 4:
                    event = new SelectionEvent( m_LogicalViewTree, 6 );
                    node.setAssociated( true );
                    break;

                // Snapshot volume
                case 5:
                    node.setAssociated( false );
                    event = new SelectionEvent( m_LogicalViewTree, 
                                                9, 
                                                (SnapshotVolumeInfo)node.getInfoObject(), 
                                                101 );
                    break;

                // Repository volume
                case 6:
                    m_SelectedVolume = (VolumeInfo)node.getInfoObject();
                    node.setAssociated( true );
                    event = new SelectionEvent( m_LogicalViewTree, 
                                                10, 
                                                m_SelectedVolume, 
                                                101 );
                    break;

                // Missing standard volume
                case 7:
                    node.setAssociated( false );
                    event = new SelectionEvent( m_LogicalViewTree, 
                                                16, 
                                                (GhostVolumeInfo)node.getInfoObject() );
                    break;

                // Missing base volume
                case 9:
                    node.setAssociated( false );
                    event = new SelectionEvent( m_LogicalViewTree, 
                                                25, 
                                                (GhostVolumeInfo)node.getInfoObject() );
                    break;

                // Missing repository volume
                case 10:
                    node.setAssociated( false );
                    event = new SelectionEvent( m_LogicalViewTree, 
                                                26, 
                                                (GhostVolumeInfo)node.getInfoObject() );
                    break;

                // Snapshot of a missing base volume
                case 11:
                    node.setAssociated( false );
                    event = new SelectionEvent( m_LogicalViewTree, 
                                                27, 
                                                (SnapshotVolumeInfo)node.getInfoObject(), 
                                                101 );
                    break;

                // Primary mirror
                case 12:
                    node.setAssociated( true );
                    event = new SelectionEvent( m_LogicalViewTree, 
                                                28, 
                                                (MirrorProxyVolumeInfo)node.getInfoObject(), 
                                                101 );
                    break;

                // Secondary mirror
                case 13:
                    node.setAssociated( true );
                    event = new SelectionEvent( m_LogicalViewTree, 
                                                29, 
                                                (MirrorProxyVolumeInfo)node.getInfoObject(), 
                                                101 );
                    break;

                // Remote mirror partner
                case 14:
                    node.setAssociated( false );
                    event = new SelectionEvent( m_LogicalViewTree, 
                                                30, 
                                                (MirrorProxyVolumeInfo)node.getInfoObject(), 
                                                101 );
                    break;

                // Missing primary mirror
                case 15:
                    node.setAssociated( false );
                    event = new SelectionEvent( m_LogicalViewTree, 
                                                31, 
                                                (GhostVolumeInfo)node.getInfoObject() );
                    break;

                // Missing secondary mirror
                case 16:
                    node.setAssociated( false );
                    event = new SelectionEvent( m_LogicalViewTree, 
                                                32, 
                                                (GhostVolumeInfo)node.getInfoObject() );
                    break;

                // Volume of type 3
                case 17:
                    m_SelectedVolume = (VolumeInfo)node.getInfoObject();
                    node.setAssociated( true );
                    event = new SelectionEvent( m_LogicalViewTree, 
                                                33, 
                                                m_SelectedVolume, 
                                                101 );
                    break;

                // Missing mirror repository volume
                case 18:
                    node.setAssociated( false );
                    event = new SelectionEvent( m_LogicalViewTree, 
                                                34, 
                                                (GhostVolumeInfo)node.getInfoObject() );
                    break;

                default:
                    // Nodes without their own case, such as the missing volumes folder, post the
                    // generic type 1000.
                    event = new SelectionEvent( m_LogicalViewTree, 1000 );
                    break;
            }
        }

        // If there was no current selection event, then we've deselected a tree node since
        // the last selection.  We should post a selection event for this.
        if( ( event == null ) && ( m_IsTreeValueChanged ) )
        {
            // Turn off the flag until we know again if the value changed.
            m_IsTreeValueChanged = false;
            // Generate selection event for none-selected.
            event = new SelectionEvent( m_LogicalViewTree, 
                                        1000,
                                        101 );
        }

        if( event != null )
        {
            Trace.println( 8, 
                           "ConfigurationView - Posting selection event type " + event.getSelectionType()  );
            postSelectionEvent( event );
        }
    }

    /**
     * Shows the associations between the logical volumes and the
     * physical drives
     * @param path Tree node selection path.
     */
    private void updatePhysicalViewAssociations( TreePath path )
    {
        // The path must be non-null. Both associations and selections are cleared before the empty
        // check, so a deselection leaves the physical view blank.
        LogicalViewTreeNode node = (LogicalViewTreeNode)path.getLastPathComponent(); 
        m_PhysicalView.clearAllAssociations();
        m_PhysicalView.clearAllSelections();

        if( m_LogicalViewTree.isSelectionEmpty() )
        {
            return;
        }

        // Other node types, such as missing volumes, snapshots, remote partners and the folder,
        // show no association.
        switch( node.getType() )
        {
            // Volume, repository volume and volume of type 3
            case 1:
            case 6:
            case 17:
            {
                VolumeInfo[] volumes = new VolumeInfo[ 1 ];
                volumes[ 0 ] = (VolumeInfo)node.getInfoObject();  
                m_PhysicalView.showAssociations( volumes ); 
                break;
            }

            // Volume group
            case 2:
            { 
                VolumeGroupRef groupRef = ((VolumeGroupInfo)node.getInfoObject()).getVolumeGroupRef();   
                VolumeInfo[] volumes = m_StorageArrayInfo.getVolumeInfosInVolGroup( groupRef );
                m_PhysicalView.showAssociations( volumes );
                break;
            }

            // Free capacity
            case 3:
            {
                FreeExtentInfo freeExtent = (FreeExtentInfo)node.getInfoObject();    
                m_PhysicalView.showAssociations( freeExtent );
                break;
            }

            // Unconfigured capacity
            case 4:
            {
                m_PhysicalView.showAssociations();
                break;
            }

            // Primary and secondary mirrors
            case 12:
            case 13:
            {
                MirrorProxyVolumeInfo mirrorInfo = (MirrorProxyVolumeInfo)node.getInfoObject();
                VolumeInfo[] volumes = new VolumeInfo[ 1 ];
                volumes[ 0 ] = (VolumeInfo)mirrorInfo.getBaseVolumeInfo();  
                m_PhysicalView.showAssociations( volumes ); 
                break;
            }
        }
    }

    class LogicalViewTreeListener implements TreeSelectionListener
    {
        /**
         * Called every time the selection of the JTree changes.  Resets the
         * associated node so it won't stay highlighted, then posts the
         * selection and updates the physical view.
         * @see javax.swing.event.TreeSelectionListener
         * @see javax.swing.tree.TreePath
         */
        public void valueChanged( TreeSelectionEvent event )
        {
            // Flag that the selection really got changed.
            m_IsTreeValueChanged = true;

            // Only the first associated node found is reset; at most one is expected to be set.
            // nodeChanged repaints it without the highlight.
            for( Enumeration nodes = ((LogicalViewTreeNode)m_TreeModel.getRoot()).breadthFirstEnumeration(); nodes.hasMoreElements(); )
            {
                LogicalViewTreeNode node = (LogicalViewTreeNode)nodes.nextElement();
                if( node.isAssociated() )
                {
                    node.setAssociated( false );
                    m_TreeModel.nodeChanged( node );
                    break;
                }
            }

            m_SelectedTreePath = event.getPath();
            if( m_SelectedTreePath != null )
            {
                m_SelectedTreeNode = (LogicalViewTreeNode)m_SelectedTreePath.getLastPathComponent();
            }

            updateMenusAndTreeViewText( m_SelectedTreePath );
            updatePhysicalViewAssociations( m_SelectedTreePath );
        }
    }

    class PhysicalPanelListener implements SelectionListener
    {
        public void actionPerformed( SelectionEvent event )
        {
            // Clearing the tree selection fires valueChanged and may post a none-selected event.
            // The physical event is posted last, so it becomes the current selection.
            m_PhysicalView.requestFocus();
            m_LogicalViewTree.clearSelection();
            postSelectionEvent( event );
        }
    }

    /**
     * A static class, so it holds an explicit reference to the view.
     */
    static class TreeMouseListener extends MouseAdapter
    {
        private final ConfigurationView configurationView;

        TreeMouseListener( ConfigurationView view )
        {
            configurationView = view;
        }

        public void mousePressed( MouseEvent event )
        {
            // Trigger on release of mouse for Windows and press of
            // mouse for Unix.  Only trigger if over a portion of the
            // tree that is real, not just empty area.
            LaunchPopupEvent popupEvent = null;

            // Popup menus are triggered on press on some platforms and on release on others.
            // mouseReleased therefore calls this method too.
            if( !event.isPopupTrigger() )
            {
                return;
            }

            configurationView.m_LogicalViewTree.requestFocus();

            TreePath path = configurationView.m_LogicalViewTree.getPathForLocation( event.getX(), event.getY() );

            if( path == null )
            {
                // We clicked somewhere, but not on anything handle.  Ignore the popup request.
                return;
            }

            // The node is selected first, so selection listeners update the menus before the popup
            // is requested.
            configurationView.m_LogicalViewTree.setSelectionPath( path );

            LogicalViewTreeNode node = (LogicalViewTreeNode)path.getLastPathComponent();
            // The missing volumes folder and unknown types fall through with no popup.
            switch( node.getType() )
            {
                // Storage array
                case 0:

                    popupEvent = new LaunchPopupEvent( configurationView.m_LogicalViewTree, event.getX(), event.getY(), 0 );
                    break;

                // Volume
                case 1:

                    popupEvent = new LaunchPopupEvent( configurationView.m_LogicalViewTree, event.getX(), event.getY(), 1 );
                    break;

                // Volume group
                case 2:

                    popupEvent = new LaunchPopupEvent( configurationView.m_LogicalViewTree, event.getX(), event.getY(), 4 );
                    break;

                // Free capacity
                case 3:

                    popupEvent = new LaunchPopupEvent( configurationView.m_LogicalViewTree, event.getX(), event.getY(), 5 );
                    break;

                // Unconfigured capacity
                case 4:

                    popupEvent = new LaunchPopupEvent( configurationView.m_LogicalViewTree, event.getX(), event.getY(), 6 );
                    break;

                // Snapshot volumes
                case 5:
                case 11:

                    popupEvent = new LaunchPopupEvent( configurationView.m_LogicalViewTree, event.getX(), event.getY(), 7 );
                    break;

                // Repository volume
                case 6:

                    popupEvent = new LaunchPopupEvent( configurationView.m_LogicalViewTree, event.getX(), event.getY(), 8 );
                    break;

                // Missing volumes
                case 7:
                case 9:
                case 15:
                case 16:
                case 18:

                    popupEvent = new LaunchPopupEvent( configurationView.m_LogicalViewTree, event.getX(), event.getY(), 11 );
                    break;

                // Missing repository volume
                case 10:

                    popupEvent = new LaunchPopupEvent( configurationView.m_LogicalViewTree, event.getX(), event.getY(), 10 );
                    break;

                // Primary mirror
                case 12:

                    popupEvent = new LaunchPopupEvent( configurationView.m_LogicalViewTree, event.getX(), event.getY(), 12 );
                    break;

                // Secondary mirror
                case 13:

                    popupEvent = new LaunchPopupEvent( configurationView.m_LogicalViewTree, event.getX(), event.getY(), 13 );
                    break;

                // Remote mirror partner
                case 14:

                    popupEvent = new LaunchPopupEvent( configurationView.m_LogicalViewTree, event.getX(), event.getY(), 14 );
                    break;

                // Volume of type 3
                case 17:

                    popupEvent = new LaunchPopupEvent( configurationView.m_LogicalViewTree, event.getX(), event.getY(), 17 );
                    break;
            }

            if( popupEvent != null )
            {
                configurationView.postLaunchPopupEvent( popupEvent );
            }
        }

        public void mouseReleased( MouseEvent event )
        {
            mousePressed( event );
        }
    }
}
