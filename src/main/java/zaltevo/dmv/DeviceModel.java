package zaltevo.dmv;

import zaltevo.dmv.internal.DomainChangeEvent;
import zaltevo.dmv.internal.DomainChangeListener;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.Edge;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.scriptframe.ScriptEngineJFrame;
import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;
import zaltevo.trace.Trace;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class provides the domain model plus other support for a class that
 * extends {@link DeviceView}.  It maintains the
 * {@link javax.swing.tree.TreeModel} that corresponds to the device view <code>JTree</code>.
 *  This will always be updated as nodes are added to the domain so that it
 * can be cheaply updated.
 *
 */
public class DeviceModel
{
    private MessageHandler   m_MessageHandler;

    // The device View
    private DeviceView       m_DeviceView;
        
    // Provides the domain nodes and edges
    private NodeProvider        m_NodeProvider;

    // Edge changed
    private DeviceNode[]     m_ChangedNodes;

    // Map of Edges and corresponding DeviceNode objects which allows
    // 'reverse-lookup' of the node e.g., given an edge, the corresponding
    // node can be obtained
    private HashMap          m_EdgeToDeviceNodeMapping;

    // This map contains the open ScriptEngine windows, mapping from the
    // domainNode to its corresponding ScriptEngine instance
    private HashMap m_OpenScriptEngineMapping;
    private HashMap          m_OpenAMWMapping;

    // The treemodel used by the MainView JTree
    private DeviceTreeModel  m_DeviceTreeModel;

    // The tablemodel used by the MainView JTable
    private DeviceTableModel m_DeviceTableModel;

    /**
     * The maps are created before initialize runs, because it fills m_EdgeToDeviceNodeMapping
     * through addDeviceNode.
     */
    public DeviceModel(NodeProvider nodeProvider, MessageHandler messageHandler)
    {
        m_MessageHandler = messageHandler;
        m_EdgeToDeviceNodeMapping = new HashMap();
        m_OpenScriptEngineMapping = new HashMap();
        m_OpenAMWMapping          = new HashMap();
        initialize(nodeProvider);
    }

    /**
     * Adding the same edge again replaces its entry. The earlier DeviceNode can then no longer be
     * found through findDeviceNode.
     */
    public DeviceNode addDeviceNode(Edge edge)
    {
        DeviceNode newNode = new DeviceNode(edge, edge.getFromNode());
        m_EdgeToDeviceNodeMapping.put(edge, newNode);
        return newNode;
    }

    public DeviceNode findDeviceNode(Edge edge)
    {
        // This returns null for an edge that was never added. initialize relies on that to skip
        // edges already mapped.
        return (DeviceNode)m_EdgeToDeviceNodeMapping.get(edge);
    }

    DeviceTableModel getDeviceTableModel()
    {
        return m_DeviceTableModel;
    }

    DeviceTreeModel getDeviceTreeModel()
    {
        return m_DeviceTreeModel;
    }

    public NodeProvider getNodeProvider()
    {
        return m_NodeProvider;
    }

    /**
     * Returns null if the device has no management application running and
     * no from-nodes; otherwise, a list of the nodes whose Management
     * Application is open.
     *
     * @param theDevice this selected device
     * @return the list of nodes with an open Management Application
     */
    public ArrayList getOpenManagementAppList(DeviceNode theDevice)
    {
        DomainNode[] theAgentList = theDevice.getDomainNode().getFromNodes();

        // The result is null only when the array itself is null and no app runs on the device. An
        // empty array with no app running gives an empty list instead.
        if (!theDevice.getDomainNode().isManagementAppRunning() && theAgentList == null)
        {
            return null;
        }

        ArrayList openAgentsList = new ArrayList();
        if (theAgentList != null)
        {
            for (int i = 0; i < theAgentList.length; i++)
            {
                if (theAgentList[i].isManagementAppRunning())
                {
                    openAgentsList.add(theAgentList[i]);
                }
            }
        }

        if (theDevice.getDomainNode().isManagementAppRunning())
        {
            // The device's own node, if its app is running, is added after all its from-nodes.
            openAgentsList.add(theDevice.getDomainNode());
        }

        return openAgentsList;
    }

    /**
     * Returns the domain nodes of the device and of its from-nodes that have
     * a visible ScriptEngine window; entries whose window is gone or hidden
     * are removed from the map.
     * 
     * */
    public ArrayList getOpenScriptEngineList(DeviceNode theDevice)
    {
        // Calling this also prunes the map: entries for the device or its from-nodes whose window
        // is null or hidden are removed.
        ArrayList openScriptEnginesList = new ArrayList();
        DomainNode currentNode = null;
        DomainNode[] controllerNodeList = theDevice.getDomainNode().getFromNodes();

        if (controllerNodeList != null && controllerNodeList.length > 0)
        {
            for (int currNode = 0; currNode < controllerNodeList.length; currNode++)
            {
                if (m_OpenScriptEngineMapping.containsKey(controllerNodeList[currNode]))
                {
                    ScriptEngineJFrame theScriptEngine = (ScriptEngineJFrame)m_OpenScriptEngineMapping.get(controllerNodeList[currNode]);
                    if (theScriptEngine != null && theScriptEngine.isVisible())
                    {
                        openScriptEnginesList.add(controllerNodeList[currNode]);
                    }
                    else
                    {
                        // if the window is gone or hidden, remove it from the map
                        m_OpenScriptEngineMapping.remove(controllerNodeList[currNode]);
                    }
                }
            }
        }

        currentNode = theDevice.getDomainNode();
        if (m_OpenScriptEngineMapping.containsKey(currentNode))
        {
            ScriptEngineJFrame theScriptEngine = (ScriptEngineJFrame)m_OpenScriptEngineMapping.get(currentNode);
            if (theScriptEngine != null && theScriptEngine.isVisible())
            {
                openScriptEnginesList.add(currentNode);
            }
            else
            {
                // if the window is gone or hidden, remove it from the map
                m_OpenScriptEngineMapping.remove(currentNode);
            }
        }

        return openScriptEnginesList;

    }

    /**
     * Method to get the open ScriptEngines map
     * 
     */
    public HashMap getOpenScriptEngineMap()
    {
        // This is the live map used by getOpenScriptEngineList, not a copy. Changes made through
        // it affect later lookups and pruning.
        return m_OpenScriptEngineMapping;
    }

    /**
     * Returns a reference to the DomainNode tree's incompletePath indicator
     * @return boolean
     */
    boolean hasIncompletePaths()
    {
        return m_NodeProvider.hasIncompletePaths();
    }

    /**
     * Model receives the NodeProvider and registers itself as a
     * listener to the domain changes.
     * Creates the root devices and edges of the tree
     * 
     * (containing NodeProvider)
     */
    private void initialize(NodeProvider nodeProvider)
    {
        m_NodeProvider = nodeProvider;
        // Every event delivered to this listener queues a call on m_DeviceView. setView must
        // therefore be called before the provider raises any event.
        m_NodeProvider.addDomainChangeListener(new DeviceModelDomainChangeListener());

        Edge[] rootEdges = null;
        DeviceNode rootDeviceNode = null;
        DeviceNode currEdgeNode = null;

        // Get the edges of the domain
        rootEdges = m_NodeProvider.getEdges();
        DomainNode[] domainNodeArray = m_NodeProvider.getNodes();

        //Find the Storagenode , which is used to find the sub tree 
        for (int i = 0; i < domainNodeArray.length; i++)
        {
            if (domainNodeArray[i].getNodeType() == 0)
            {
                rootDeviceNode = new DeviceNode(null, domainNodeArray[i]);
                break;
            }

        }

        // Initialize the DeviceTreeModel with DeviceNode representing the DeviceRoot
        setDeviceTreeModel(new DeviceTreeModel(this, rootDeviceNode, m_NodeProvider));

        // Build the tree by finding the nodes which are connected to Root
        for (int j = 0; j < rootEdges.length; j++)
        {
            currEdgeNode = findDeviceNode(rootEdges[j]);
            // Edges already in the map are skipped, so an edge listed twice gets only one
            // DeviceNode.
            if (currEdgeNode == null)
            {
                DefaultMutableTreeNode edgeNode = addDeviceNode(rootEdges[j]);
                // Interested in Only Storage Areas
                if (rootEdges[j].getToNode().equals(rootDeviceNode.getDomainNode()))
                    if (edgeNode.getChildCount() > 0)
                        rootDeviceNode.add(edgeNode);
            }
        }

        // The tree is populated after the root's direct children are attached. The table model is
        // built last, from the same root.
        getDeviceTreeModel().populateDeviceTreeModel(nodeProvider);
        // Initialize the table model
        setDeviceTableModel(new DeviceTableModel(this, rootDeviceNode, nodeProvider));
    }

    /**
     * This method rebuilds the DeviceTableModel when a DeviceNode on the tree is selected.
     */
    synchronized void rebuildDeviceTable()
    {
        // m_DeviceView must already be set. Because the method is synchronized, two rebuilds never
        // interleave on this model.
        DeviceNode selectedDeviceNode = m_DeviceView.getSelectedNode(m_DeviceView.getDeviceTree());
        DeviceTableModel dtModel = getDeviceTableModel();
        dtModel.rebuildDeviceTableModel(selectedDeviceNode);
        // Force a table popup for the mouse press after rebuilding the
        // DeviceTableModel
        m_DeviceView.determineTablePopupMenuDisplay(dtModel);
    }

    /**
     * This method removes a particular node from the 
     * treeview and the table
     * @param object represents the node object associated with the deviceNode
     * @param deviceNode represents the node selected. 
     */

    public void removeNode(Object object, DeviceNode deviceNode)
    {
        Edge[] arrEdge = deviceNode.getEdges(object);

        // Removal runs on a background task. The view is blocked inside the task and unblocked by
        // RemoveEdgeTaskComplete.
        BackgroundTask task = new RemoveEdgeTask(this, new RemoveEdgeTaskComplete(), arrEdge);
        task.start();
    }

    /**
     * This sets up the table model for the DeviceView's JTable
     * @param model table
     */
    void setDeviceTableModel(DeviceTableModel model)
    {
        m_DeviceTableModel = model;
    }

    /**
     * This sets up the tree model for the DeviceView's JTree
     * @param model DeviceTreeModel
     */
    void setDeviceTreeModel(DeviceTreeModel model)
    {
        m_DeviceTreeModel = model;
    }

    /**
     * This sets up the view object to allow callin of select methods
     * @param view
     */
    public void setView(DeviceView view)
    {
        m_DeviceView = view;
    }

    /***********************************************************
      Private classes
    **************************************************************/
    /**
     * DeviceModelDomainChangeListener class which processes various events that are
     * triggered during addition/removal of device from the domain
     *
     */
    private class DeviceModelDomainChangeListener
        implements DomainChangeListener
    {
        /**
         * DeviceModelDomainChangeListener constructor
         */
        DeviceModelDomainChangeListener()
        {
        }


        public void domainChanged(DomainChangeEvent e)
        {
            Edge[] edgeArr = null;
            Trace.printf(27, "MainWindowDomainChangeListener got event: %s\n", e.toString());
            
                // Use SwingUtillities.invokeLater as this interacts with the GUI.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run()
                    {
                    	// Enable the isPartiallyManagedItem status
                        m_DeviceView.setEnableStatusPartiallyManagedItem();
                    }
                });

            switch (e.getEventType())
            {
                // Types 2, 3 and 6 carry discovered edges, and type 5 carries removed edges. A
                // null or empty array queues no update.
                case 2 :
                case 3 :
                case 6 :
                    edgeArr = e.getDiscoveredEdges();
                    if ((edgeArr == null) || (edgeArr.length == 0))
                    {
                    }
                    else
                    {
                        //Device is added
                        // Use SwingUtillities.invokeLater as this interacts with the GUI.
                        SwingUtilities.invokeLater(new AddNodeUpdater(edgeArr));
                    }
                    break;

                case 5 :
                    edgeArr = e.getRemovedEdges();
                    // Nothing to do if edgeArr does not have atleast one edge
                    if ((edgeArr == null) || (edgeArr.length == 0))
                    {
                    }
                    else
                    {
                        //Device is removed
                        // Use SwingUtillities.invokeLater as this interacts with the GUI.
                        SwingUtilities.invokeLater(new RemoveNodeUpdater(edgeArr));
                    }
                    break;

                default :
                    break;
            }
        }
    };

    /**
     *This is a class for adding the nodes to the treemodel and to the table model.
     */
    private class AddNodeUpdater 
    implements Runnable 
    {
        Edge[] m_ChangedEdges;

        public AddNodeUpdater(Edge[] changedEdges)
        {
            m_ChangedEdges = changedEdges;
        }

        public void run()
        {
             // The tree is updated before the table, both on the event dispatch thread. The edge
             // array is kept by reference, not copied.
             m_DeviceTreeModel.addTreeNodes(m_ChangedEdges);
             m_DeviceTableModel.addNodes(m_ChangedEdges);
        }
    }

    private class RemoveNodeUpdater 
    implements Runnable 
    {
        Edge[] m_ChangedEdges;

        public RemoveNodeUpdater(Edge[] changedEdges)
        {
            m_ChangedEdges = changedEdges;
        }

        public void run()
        {
             m_DeviceTreeModel.removeTreeNodesInEdges(m_ChangedEdges);
             m_DeviceTableModel.removeTableNodes(m_ChangedEdges);
        }
    }
 
    private static class RemoveEdgeTask extends BackgroundTask
    {
    	private final DeviceModel deviceModel;
    	private Edge[] m_EdgesToBeRemoved;

        public RemoveEdgeTask(DeviceModel deviceModel, RemoveEdgeTaskComplete callback, Edge[] edges)
        {
            super(callback);
            this.deviceModel = deviceModel;
            m_EdgesToBeRemoved = edges;
        }

        public void performOp()
        {
        	// The view is blocked even when the edge array is empty. RemoveEdgeTaskComplete
        	// unblocks it through done() or handleException().
        	deviceModel.m_DeviceView.block(true);
        	
            for (int i = 0; i < m_EdgesToBeRemoved.length; i++)
            {
            	// Edges are removed one at a time in array order. An exception stops the remaining
            	// removals and leads to handleException.
            	deviceModel.m_NodeProvider.removeEdge(m_EdgesToBeRemoved[i], deviceModel.m_DeviceView, true);
            }
        }
    }
    
    /**
     * Inner class implements the BackgroundTaskComplete,its done() and handleException() would be called by 
     * the thread in BackgroundTask. In this class, it will unblock the View after BackgroundTask is done
     * or has thrown an exception.
     * 
     */
    private class RemoveEdgeTaskComplete 
    implements BackgroundTaskComplete
    {
    	RemoveEdgeTaskComplete()
        {
        }
        
        // This method will be called by BackgroundTask after perform finished it work
        public void done()
        {
        	m_DeviceView.block(false);
        }

        // This method will be called by BackgroundTask if there is some exception thrown 
        // by the thread in BackgroundTask
        public void handleException(Exception e)
        {
        	m_DeviceView.block(false);
        }
    }
}
