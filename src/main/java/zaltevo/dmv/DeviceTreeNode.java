/*
 * Wraps a domain node as a Swing tree node and records the status of the edge that leads to it
 * from its parent. The domain node is stored both as the user object and in a private field. The
 * display name is built from the node's name and type. toString adds readable labels for the node
 * status and the parent edge status.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DomainNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class DeviceTreeNode extends DefaultMutableTreeNode
{
	/**
	 * getDisplayName and getType read this field, while toString reads the user object, which both
	 * constructors set to the same node.
	 */
	private DomainNode m_Device;
	private int m_ParentEdgeStatus = 0;
							   
	public DeviceTreeNode(DomainNode domainNode) 
	{
		// Passing true lets this node accept children.
		super(domainNode, true);
		m_Device = domainNode;
	}

	public DeviceTreeNode(DomainNode domainNode, int edgeStatus)
	{
		super(domainNode, true);
		m_Device = domainNode;
		setParentEdgeStatus(edgeStatus);
	}

	public String getDisplayName()
	{
		StringBuffer displayName = null;

		String deviceName = m_Device.getName();

		// A null name is replaced by the NODE_NULL_NAME resource string.
		if (deviceName == null)
		{
			deviceName = SalsaResource.getString("NODE_NULL_NAME");
		}

		switch(m_Device.getNodeType())
		{
			case 1:
				displayName = new StringBuffer(String.valueOf(SalsaResource.getString("TREE_PREFIX_SERVER")));
				break;
			case 2:
				displayName = new StringBuffer(String.valueOf(SalsaResource.getString("TREE_PREFIX_STORAGE_ARRAY")));
				break;
		}

		if (displayName != null)
		{
			displayName.append(deviceName);
		}


		int nodeType = m_Device.getNodeType();

		StringBuffer returnString	= null;
		// Only types 4 and 3 put a resource prefix before the name in the returned string; any
		// other type returns the name alone.
		if (nodeType == 4)
		{
			returnString = new StringBuffer(String.valueOf(SalsaResource.getString("TREE_PREFIX_SD")));
		}
		else if (nodeType == 3)
		{
			returnString = new StringBuffer(String.valueOf(SalsaResource.getString("TREE_PREFIX_UNIDENTIFIED")));
		}
		else
		{
			returnString = new StringBuffer(); 
		}
	
		returnString.append(deviceName);

		return returnString.toString();
	}

	public int getParentEdgeStatus()
	{
		return m_ParentEdgeStatus;
	}	  

	public int getType()
	{
		return m_Device.getNodeType();
	}

	public void	setParentEdgeStatus(int status)
	{
		m_ParentEdgeStatus = status;
	}  

	public String toString()
	{
		// Print the edge status
		String edgeStatus = "";
		// Edge status codes 1 to 3 map to labels; 0 (the initial value) and any other code read as
		// unknown.
		switch(m_ParentEdgeStatus)
		{
			case 1:
				edgeStatus = "optimal";
				break;
			case 2:
				edgeStatus = "partial down";
				break;
			case 3:
				edgeStatus = "down";
				break;
			default:
				edgeStatus = "unknown";
			break;
		}

		String nodeStatus = "";

		// Show the node's status
		DomainNode node = (DomainNode)getUserObject();
		if (node != null)
		{
			switch(node.getStatus())
			{
			case 1:
				nodeStatus = "fixing";
				break;
			case 2:
				nodeStatus = "needs attention";
				break;
			case 3:
				nodeStatus  = "optimal";
				break;
			case 4:
				nodeStatus = "unresponsive";
				break;
			default:
				nodeStatus = "unknown";
				break;
			}
		}
		else
		{
			// No domain node attached.
			nodeStatus = "N/A";
		}

		// For example, node status 3 with edge status 2 gives the display name followed by "(node
		// status=optimal, edge status=partial down)".
		return getDisplayName() + "(node status=" + nodeStatus + ", edge status=" + edgeStatus + ")";
	}
}
