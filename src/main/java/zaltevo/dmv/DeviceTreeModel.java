package zaltevo.dmv;

import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.Edge;
import zaltevo.dmv.internal.EdgeStateChangeEvent;
import zaltevo.dmv.internal.EdgeStateChangeListener;
import zaltevo.dmv.internal.LogicalDomainNode;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeStateChangeEvent;
import zaltevo.dmv.internal.NodeStateChangeListener;
import zaltevo.trace.Trace;

import java.util.Enumeration;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Swing tree model whose parent/child links follow domain edges: an edge's from-node becomes a
 * child of its to-node. Node and edge state events from the provider are passed to the Swing event
 * thread with invokeLater.
 */
public class DeviceTreeModel extends DefaultTreeModel
{
	private DeviceTree m_DeviceTree;
	private DeviceModel m_DeviceModel;
	
	public DeviceTreeModel(DeviceModel deviceModel, DeviceNode deviceNode,
			       NodeProvider nodeProvider)
	{
		super(deviceNode);

		m_DeviceModel = deviceModel;

		nodeProvider.addNodeStateChangeListener(new DeviceTreeNodeStateChangeListener());
		nodeProvider.addEdgeStateChangeListener(new DeviceTreeEdgeStateChangeListener());
	}


	void addTreeNodes(Edge[] edgeList)
	{
		TreePath currentSelectionPath = null;
		// An empty list skips the loop.
		boolean isFinished = (edgeList.length == 0);
		int jj = 0;
		boolean removedASelfLoop = false;

		/*
		 * Add a tree node for every edge whose to-node is already in the tree.
		 * Passes over the edge list are repeated until a pass adds nothing.
		 */
		Edge[] newEdgeList = new Edge[edgeList.length];
		// Work on a copy so that consumed edges can be nulled without changing the caller's array.
		System.arraycopy(edgeList, 0, newEdgeList, 0, edgeList.length);

		if(Trace.isTracing(27))
		{	
			Trace.print(27, "DeviceTreeModel::addTreeNodes called.");
			Trace.println(27, "    Edge list: ");
			for (int i = 0; i < edgeList.length; i++)
			{
				Trace.println(27, " " + edgeList[i]);
			}
		}

		/*
		 * Get the current selection and save it
		 */
		if (m_DeviceTree != null)
		{
			// The selection is saved here and restored after the inserts so it stays where it was.
			currentSelectionPath = m_DeviceTree.getSelectionPath();
		}			

		while (!isFinished)
		{
			if (newEdgeList[jj] != null)
			{
				DeviceNode toTreeNode = null; // this is the destination of the devicenode
				DeviceNode fromTreeNode = null;
				DomainNode fromDomainNode = newEdgeList[jj].getFromNode();

				// Edges from type-0 or non-displayable nodes are dropped and never added.
				if ((fromDomainNode.getNodeType() == 0) || 
				    (!fromDomainNode.isDisplayable()))
				{
					newEdgeList[jj] = null;
				}
				else
				{
					// check if node is visible in 
					// tree, if not move on to next node
					toTreeNode = findNodeInTree(newEdgeList[jj].getToNode());
				}

				// Edges whose to-node is not in the tree yet are kept for a later pass. For
				// example, with [C->B, B->root], pass one adds only B, pass two adds C, and pass
				// three adds nothing, so the loop ends. Edges whose to-node never appears stay
				// out.
				if (toTreeNode != null)
				{
					/*
					 * If an existing node was not found for this edge
					 * then create a new tree node
					 */					
					fromTreeNode =  m_DeviceModel.findDeviceNode(newEdgeList[jj]);

					// Reuse the device node the model already holds for this edge, and create one
					// only if none exists.
					if (fromTreeNode == null)
					{
						/*
						 * Generate a new tree node for the edge
						 */
						fromTreeNode = m_DeviceModel.addDeviceNode(newEdgeList[jj]);
					}

					fromTreeNode.addEdge(this, newEdgeList[jj]);
					toTreeNode.add((DeviceNode)fromTreeNode);			
    
					int [] treePath = new int[1];
					treePath[0] = toTreeNode.getIndex(fromTreeNode);

					nodesWereInserted(toTreeNode, treePath);

					newEdgeList[jj] = null;
					// removedASelfLoop marks that this pass added a node, which makes the outer
					// loop run another pass.
					removedASelfLoop = true;
				}
			}

			++jj;

			if (jj == edgeList.length)
			{
				if (removedASelfLoop)
				{
					jj = 0;
					removedASelfLoop = false;
				}
				else
				{
					isFinished = true;
				}
			}
		}
    
		if (m_DeviceTree !=    null)
		{
			m_DeviceTree.setSelectionPath(currentSelectionPath);
		}
	}


    // walk tree and match with node
    private DeviceNode findNodeInTree(DomainNode node)
    {
	Enumeration      treeNodes;
	DeviceNode       deviceNode; 
	
	if (node != null)
	{
	    // Matches by identity (==), not equals. A null node finds nothing and returns null.
	    for (treeNodes = ((DeviceNode)root).breadthFirstEnumeration(); treeNodes.hasMoreElements(); )
	    {
		deviceNode = (DeviceNode)treeNodes.nextElement();
		if (deviceNode.getDomainNode() == node)
		{
		    return deviceNode;
		}
	    }
	}

	if (node instanceof LogicalDomainNode)
	{
	    // take the first outgoing edge of the logical node, find the associated
	    // deviceNode and add it to the tree so that propagation of later edges will
	    // find the device node parent
	    deviceNode = m_DeviceModel.findDeviceNode(node.getConnectivity().getOutEdges()[0]);
		
	    if (deviceNode != null)
	    {
		((DeviceNode)root).add(deviceNode);
		// is this the only node in the tree?
                if (root.getChildCount() > 1)
                {
		    nodesWereInserted(root, new int[] { root.getIndex(deviceNode) });
		}
		else
		{
		    nodeStructureChanged(root);
		}	
		    
		return deviceNode;
	    }
	    else
	    {
		return null;
	    }
	}
	else
	{
	    return null;
	}
    }
    
    private boolean ignoreThisNode(DomainNode nodeToIgnore)
    {
	// Same rule addTreeNodes uses to drop edges: type 0 or not displayable.
	if (nodeToIgnore.getNodeType() == 0)
	{
	    return true;
	}
	else
	{
	    
	    return (!nodeToIgnore.isDisplayable());
	}
    }
    
    void populateDeviceTreeModel(NodeProvider provider)
    {
	
	Edge edgeList[] = provider.getEdges();
	// A null edge list leaves the model unchanged.
	if (edgeList == null)
	{
	    return;
	}
	addTreeNodes(edgeList);
    }

    /*
     * Removes the tree nodes of the given edges. Parents that are not
     * displayable are removed as well, up to the first displayable one.
     */
    void removeTreeNodesInEdges(Edge edgesToRemove[])
    {
	int[] childIndex = new int[1];
	DeviceNode[] deviceTreeNode = new DeviceNode[1];
	boolean startWithLeave = true;

	for (int i = 0; i < edgesToRemove.length; ++i)
	{
	    startWithLeave = true;
	    deviceTreeNode[0] = m_DeviceModel.findDeviceNode(edgesToRemove[i]);
	    if (deviceTreeNode[0] != null)
	    {
		// Removes the node, then keeps climbing and removing each parent that is not displayable.
		// It stops after removing the child of the first displayable parent. Requires setTree to
		// have been called.
		do
		{
		    DeviceNode parent = (DeviceNode)deviceTreeNode[0].getParent();
		    // The index must be read before removeFromParent, because nodesWereRemoved needs the
		    // old position.
		    childIndex[0] = parent.getIndex(deviceTreeNode[0]);
		    // check if the node being removed is the selected one
		    if (m_DeviceTree.getSelectionPath() != null
			&& deviceTreeNode[0].equals(m_DeviceTree.getSelectionPath().getLastPathComponent()))
		    {
			// if so, select parent
			TreePath pathToMoveUpTo = m_DeviceTree.getSelectionPath().getParentPath();
			// A selected node that is being removed hands the selection to its parent first.
			m_DeviceTree.setSelectionPath(pathToMoveUpTo);
			// request focus so that selection is not lost
			m_DeviceTree.requestFocus();
			// force a change in selection to force redraw of properties
			m_DeviceModel.rebuildDeviceTable();
		    }
		    deviceTreeNode[0].removeFromParent();
		    nodesWereRemoved(parent, childIndex, deviceTreeNode);

		    deviceTreeNode[0] = parent;
		    if (startWithLeave && deviceTreeNode[0].getDomainNode().isDisplayable())
		    {
			startWithLeave = false;
		    }
		} while (startWithLeave);
            }
        }
    }

    void setTree(DeviceTree tree)
    {
	m_DeviceTree = tree;
    }

	private class DeviceTreeNodeStateChangeListener implements NodeStateChangeListener
	{
		public void nodeStateChanged(NodeStateChangeEvent event)
		{
			DomainNode domainNode = (DomainNode)event.getSource();
			DeviceNode deviceTreeNode;

			if (domainNode == null)
			{
				return;
			}
			
			Trace.printf(31, "Tree model received node state change for %s\n", 
				     domainNode.getName());
			// The whole tree is scanned because one domain node can appear under several parents.
			// Each match gets its own nodeChanged on the event thread.
			Enumeration enumeration = ((DeviceNode)getRoot()).depthFirstEnumeration();

			while (enumeration.hasMoreElements())
			{
				deviceTreeNode = (DeviceNode)enumeration.nextElement();

				if (deviceTreeNode != null)
				{
					if(deviceTreeNode.getDomainNode().equals(domainNode))
					{
						/*
						 * Find all instances of the changed node in tree and send an event
						 */ 
						DeviceNode parentTreeNode = (DeviceNode)deviceTreeNode.getParent();
						if (parentTreeNode != null)
						{
							Trace.printf(31, "Found tree node under parent %s\n", 
								     parentTreeNode.getDisplayName());

						}
						else
						{
							Trace.println(31, "Found tree node with no parent");
						}

						DeviceTreeNodeStateRunnable deviceTreeNodeStateRunnable = 
							new DeviceTreeNodeStateRunnable(deviceTreeNode);
						SwingUtilities.invokeLater(deviceTreeNodeStateRunnable);
					}
				}
			}
		}
	}

	private class DeviceTreeEdgeStateChangeListener implements EdgeStateChangeListener
	{
        public void edgeStateChanged(EdgeStateChangeEvent event)
        {
			// Only type-0 edge events update the tree.
			if (event.getEventType() == 0)
			{
				final Edge edge = (Edge)(event.getSource());

				DeviceTreeEdgeStateRunnable deviceTreeEdgeStateRunnable = new DeviceTreeEdgeStateRunnable(edge);
				SwingUtilities.invokeLater(deviceTreeEdgeStateRunnable);
			}
        }
    }

	private class DeviceTreeNodeStateRunnable implements Runnable
	{
		private DeviceNode m_node;

		public DeviceTreeNodeStateRunnable(DeviceNode node)
		{
			m_node = node;
		}

		public void run()
		{
			nodeChanged(m_node);
		}
	}

    private class DeviceTreeEdgeStateRunnable implements Runnable
    {
    	private Edge m_changedEdge = null;

    	public DeviceTreeEdgeStateRunnable(Edge changedEdge)
    	{
    		m_changedEdge = changedEdge;
    	}

        public void run()
        {
        	// The node is looked up when the runnable runs. If the edge no longer has a node by
        	// then, nothing happens.
        	DeviceNode node = m_DeviceModel.findDeviceNode(m_changedEdge);
        	if (node == null)
        	{
        		return;
        	}
        	node.setParentEdgeStatus(m_changedEdge.getEdgeStatus());
        	nodeChanged(node);
        }
    }
}
