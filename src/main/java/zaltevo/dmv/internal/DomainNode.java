package zaltevo.dmv.internal;

import zaltevo.trace.Trace;

import java.io.Serializable;
import java.util.Vector;

/**
 * This is the base for every node shown in DMV. The node provider is transient, so a deserialized
 * node has none until setNodeProvider is called. Status codes are not in severity order:
 * INITIALIZING is 0 and UNKNOWN is 5. NUM_NODE_TYPES is one above the highest type code, 9.
 */
public abstract class DomainNode implements Serializable {
	
	
	/** Identifies the DMV Host Node type */
	public static final int NODE_TYPE_DMVHOST_NODE = 0; 
	/** Identifies the Server Node type */
	public static final int NODE_TYPE_SERVER_NODE = 1;
	/** Identifies the SA Node type */
	public static final int NODE_TYPE_SADEVICE_NODE= 2;
	/** Identifies the Unidentified Node type */
	public static final int NODE_TYPE_UNIDENTIFIEDDEVICE_NODE = 3;
	/** Identifies the SD node type */
	public static final int NODE_TYPE_SD_NODE = 4;
	/** Node organizer that contains directly connected SA nodes */
	public static final int NODE_TYPE_SA_DIRECT_ORGANIZER_NODE = 5;
	/** Node organizer that contains SA nodes connected to a host node */
	public static final int NODE_TYPE_SA_HOST_ORGANIZER_NODE = 6;
	/** Node organizer that contains unmanageable SD nodes */
	public static final int NODE_TYPE_SD_ORGANIZER_NODE = 7;
	/** Node organizer that contains unidentified SA nodes */
	public static final int NODE_TYPE_UNIDENTIFIED_NODE_ORGANIZER_NODE = 8;
	/** Node organizer that contains SD nodes as cluster */
	public static final int NODE_TYPE_SD_CLUSTER_NODE = 9;
	/** Number of Node Types */
	public static final int NUM_NODE_TYPES = 10;
	
	/** Identifies the Node is in an optimal state. */
	public static final int NODE_STATUS_OPTIMAL = 3;
	/** Identifies the Node is in NEEDANTTENTION */
	public static final int NODE_STATUS_NEEDATTENTION = 2;
	/** Identifies the Node is in UNRESPNONSIVE state. */
	public static final int NODE_STATUS_UNRESPONSIVE = 4;
	/** Identifies the Node is in FIXING state. */
	public static final int NODE_STATUS_FIXING = 1;
	/** Identifies the Node is in INITIALIZING state. */
	public static final int NODE_STATUS_INITIALIZING = 0;
	/** Identifies the Node is in UNKNOWN state. */
	public static final int NODE_STATUS_UNKNOWN = 5;
	
    /** Connectivity of the node.*/
    protected Connectivity m_Connectivity = null;
    /** AlertSettings of the node. */	
    private AlertSetting[] m_AlertSettings = null;
    /** Description of the node. */
    protected String m_Description = null;
	/** transient nodeProvider reference*/
	protected transient NodeProvider m_TheNodeProvider = null;	
    // Version ID for this object for the purpose of serialization
    private int m_Version = 1;
	/** Object Serialzation Version */
	private static final long serialVersionUID = -3280281403136660420L;
    /** Host Name */
    protected String m_HostName = null;

/**
 * DomainNode constructor.
 */
public DomainNode() {}

/**
 * DomainNode constructor.
 */
public DomainNode(NodeProvider nodeprovider) {
	m_TheNodeProvider = nodeprovider;
}

/**
 * DomainNode constructor.
 */
public DomainNode(NodeProvider nodeprovider,Connectivity connectivity) {
    m_TheNodeProvider = nodeprovider;
	m_Connectivity = connectivity;
}

 	
/**
 * @return AlertSettings object for the Node.
 */
public AlertSetting[] getAlertSettings() {
	return m_AlertSettings;
}
       

/**
 * Retrieves all alert settings for the node and
 * any nodes that it manages. The
 * levels are on a per event basis for an exact regardless of
 * the management level.
 *
 * @return AlertSetting[] -- alert settings for this node or
 * 	                         or any managed node or empty array
 *                           if no alert settings have been set
 	
 */ 
public abstract AlertSetting[] getAllAlertSettings();

/**
 * @return connectivity object for the Node.
 */
public Connectivity getConnectivity() {
	return m_Connectivity;
}
	

/**
 * @return a description of the Node
 */
public String getDescription() {
	return m_Description;
}
	

/**
 * Retrieves the DomainNodes that have connectivity to this node
 *
 *
 * @return DomainNodes that have connectivity to this node
 */  
public DomainNode[] getFromNodes() {
	Edge[] 	edges = null;
	DomainNode[] 	fromNodes = null, fromNodeArray = null;
	Vector	fromNodeVector = new Vector();
	
// get the edges connected to the current node
	Connectivity connectivity = m_Connectivity;
	// m_Connectivity must be set before this call; a node built without one throws
	// NullPointerException here.
	edges = connectivity.getInEdges();
		
	int i =0,k=0;
	if (edges != null && edges.length > 0)  {
		// The walk is transitive: each in-edge's source is added, then everything upstream of it.
		// For A->B->C, asking C gives [B, A]. A node reached by two paths appears twice, and the
		// recursion never ends if the in-edges form a cycle.
		for(i = 0; i < edges.length; i++) {		
// get the node where the edge connects
			DomainNode tempNode = null;
			tempNode = edges[i].getFromNode();
			fromNodeVector.addElement(tempNode);
			fromNodes = tempNode.getFromNodes();
			if (fromNodes != null)
				for(k=0; k<  fromNodes.length; k++)
					fromNodeVector.addElement(fromNodes[k]);
		}
	}
	// Unlike getToNodes, this always returns an array, which is empty when nothing is upstream.
	fromNodeArray = new DomainNode[fromNodeVector.size()];
	fromNodeVector.copyInto(fromNodeArray);
	if (Trace.isTracing(19)) 
		Trace.println(19,fromNodeVector.size()+" from nodes are found");
	return fromNodeArray;
}
	

/**
 * @return the host name of the Node
 */
public String getHostName() {
	return m_HostName;
}
	

/**
 * @return The Node's Name
 */
public abstract String getName();


/**
 * @return array of Objects that describe the DomainNode;
 *               the interpretation of each entry is
 *               determined by contents of the
 *               NodeTableModel.NODE_TABLE_HEADINGS string
 *               array.
 */  
public abstract Object[] getNodeInfo();
	

/**
 * @return type of node
 */
public abstract int getNodeType();
	
/**
 * Retrieves the name of the GIF (image icon) file
 * representing the node when status is OPTIMAL.
 *
 * @return filename of GIF for the node
 */  
public abstract String getOptimalIconName();
	

/**
 * Retrieves the status
 *
 *
 * @return status
 */  
public abstract int getStatus();

/**
 * Retrieves the DomainNodes that this node have connectivity to
 *
 *
 * @return DomainNodes that this node have connectivity to, or null if there are none
 */  
public DomainNode[] getToNodes() {
	Edge[] 	edges = null;
	DomainNode[] 	toNodes = null, toNodeArray = null;
	Vector	toNodeVector = new Vector();
	
	// This trace is not guarded by Trace.isTracing, so getName() runs and its string is built on
	// every call.
	Trace.println(19,"Entering DomainNode.getToNodes() "+getName());
// get the edges connected to the current node
	if (getNodeType() != NODE_TYPE_DMVHOST_NODE) {
		Connectivity connectivity = m_Connectivity;
		edges = connectivity.getOutEdges();
		
		int i =0,k=0;
		if (edges != null && edges.length > 0)  {
			for(i = 0; i < edges.length; i++) {		
	// get the node where the edge connects
				DomainNode tempNode = null;
				tempNode = edges[i].getToNode();
				toNodeVector.addElement(tempNode);
				toNodes = tempNode.getToNodes();
				if (toNodes != null)
					for(k=0; k<  toNodes.length; k++)
						toNodeVector.addElement(toNodes[k]);
			}
		}
	}
	// Returns null, not an empty array, when nothing was found, so callers must check.
	if (toNodeVector.size() > 0) {
		toNodeArray = new DomainNode[toNodeVector.size()];
		toNodeVector.copyInto(toNodeArray);
	}
	Trace.println(19,"Exiting DomainNode.getToNodes() "+getName());
	return toNodeArray;
}
	

/**
 * @return world wide number
 */
public abstract String getWorldWideName();

/**
 * Invokes the management application for the Node.
 */
public abstract void invokeManagementApp() throws NodeProviderException;

/**
 * Determines wheter the node should be displayed in DMV
 *
 * @return boolean -- true or false
 */  
public boolean isDisplayable() {
	// By default every node is shown; subclasses override this to hide one.
	return true;
}

/**
 * @return True if the Node is manageable, False otherwise.
 */
public abstract boolean isManageable();

/**
 * Determines if management app can be invoked at this time.
 *
 * This operaton returns true only when the management app
 * is running or launching locally.
 *
 * It does not return true when the management app is
 * running on machine that is part of a disconnected network.
 *
 * @return boolean -- true if node's management app is running; otherwise
 * false.
 */
public boolean isManagementAppRunning() {
	// By default no app is reported as running; subclasses that can launch one override this.
	return false;
}

/**
 * Stores the caller's array reference, so later changes to that array show through.
 */
public void setAlertSettings(AlertSetting[] alertSettings) {
	m_AlertSettings = alertSettings;
}

public void setConnectivity(Connectivity connectivity) {
	m_Connectivity = connectivity;
}

public void setDescription(String description) {
	m_Description = description;
}

public void setHostName(String name) {
	m_HostName = name;
}

/**
 * Sets the node provider associated with this node.
 *
 * @param nodeProvider -- the node provider associated with this node; must
 * not be null
 */
public void setNodeProvider(NodeProvider nodeProvider) {
	// This is needed after deserialization, since m_TheNodeProvider is transient and comes back
	// null.
	m_TheNodeProvider = nodeProvider;
}

/**
 * Starts a node.
 *
 * @param async -- true if the node should start asynchronously with respect to calling thread
 *                 otherwise false to start synchronously
 */
public abstract void start(boolean async);

/**
 * Stops a node.
 */
public abstract void stop();

// Updates the status of this node.
protected abstract void updateStates(DomainNode node);

}
