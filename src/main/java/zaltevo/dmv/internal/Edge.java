package zaltevo.dmv.internal;

import zaltevo.dmv.DMVLogEvent;
import zaltevo.dmv.internal.sd.SDDeviceNode;
import zaltevo.shared.LinkPath;
import zaltevo.trace.Trace;

import java.io.Serializable;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This is a directed link from m_From to m_To that carries LinkPaths. Status, the permanent flag
 * and the provider are transient, and field initializers do not run on deserialization. A restored
 * edge therefore starts with status 0 (UNKNOWN), is not permanent and has no provider.
 */
public class Edge implements java.io.Serializable {
    public static final int EDGE_STATUS_UNKNOWN = 0;
    public static final int EDGE_STATUS_OPTIMAL = 1;
    public static final int EDGE_STATUS_PARTIAL_DOWN = 2;
    public static final int EDGE_STATUS_DOWN = 3;
	
	protected transient NodeProvider m_TheNodeProvider = null;	
	
	private DomainNode			   m_From = null;
	private DomainNode			   m_To = null;
	private Vector				         m_LinkPaths = null;
	private transient int          m_EdgeStatus = Edge.EDGE_STATUS_OPTIMAL;
	private transient boolean      m_IsPermanent = false; // if this item has been saved as permanent
	private Edge.DependentEdge   m_DependentEdge;
	/**
	 * Object serialization version
	 */
	private static final long serialVersionUID = -7244091774087878697L;


/**
 * Edge constructor comment.
 */
public Edge(NodeProvider np,DomainNode from, DomainNode to) {
	super();
	Trace.println(19,"Entering Edge.Edge(DomainNode,DomainNode)");
	m_LinkPaths = new Vector();
	m_From = from;
	m_To = to;
	m_TheNodeProvider = np;

	Trace.println(19,"Exiting Edge.Edge(DomainNode,DomainNode)");

}
/**
 * @param np zaltevo.dmv.internal.NodeProvider
 * @param from zaltevo.dmv.internal.DomainNode
 * @param to zaltevo.dmv.internal.DomainNode
 * @param linkPaths zaltevo.shared.LinkPath[]
 */
public Edge(NodeProvider np,DomainNode from, DomainNode to,LinkPath[] linkPaths) {
	this(np,from,to);
	// Paths given here bypass addLinkPath, so the from-node is not notified. A null array throws
	// NullPointerException.
	for (int i=0;i<linkPaths.length;i++)
		m_LinkPaths.addElement(linkPaths[i]);
}
/**
 * Add LinkPath to this edge
 * 
 */
public void addLinkPath(LinkPath linkPath) {
	m_LinkPaths.addElement(linkPath);
    // The casts rely on the node type code matching the node's class.
    if (m_From.getNodeType() == DomainNode.NODE_TYPE_SADEVICE_NODE)
    	((SADeviceNode)m_From).edgeChanged(true);
    else if (m_From.getNodeType() == DomainNode.NODE_TYPE_SD_NODE)
        ((SDDeviceNode)m_From).addIP(linkPath.getIPAddress());
}
/**
 * Two edges are equal when their from and to nodes are equal.
 */
public boolean equals(Object obj) {
	boolean isequal = false;
	
	// Equality needs both ends of the other edge set; a null end throws InternalError rather than
	// returning false.
	if ( null != obj  && obj instanceof Edge ) {
		if (((Edge)obj).getToNode()==null)
			throw new InternalError("An Edge object with null ToNode");
		if (((Edge)obj).getFromNode()==null)
			throw new InternalError("An Edge object with null FromNode");
		isequal = ( (((Edge)obj).getToNode()).equals(m_To) && (((Edge)obj).getFromNode()).equals(m_From));
	}    
    return isequal;
}
/**
 * @return int
 */
public int getEdgeStatus() {
	// Recomputed from the link paths on every call.
	updateEdgeStatus();

	return m_EdgeStatus;
}
/**
 * @return zaltevo.dmv.internal.DomainNode
 */
public DomainNode getFromNode() {
	return m_From;
}
/**
 * @return zaltevo.shared.LinkPath[]
 */
public LinkPath[] getLinkPath() {
	LinkPath[] linkPaths = new LinkPath[0];
	
	Trace.println(19,"Entering Edge.getLinkPath()");
	// Copies under the vector's lock so the caller gets a snapshot. Returns an empty array, never
	// null.
	synchronized (m_LinkPaths) {
		if (m_LinkPaths.size() >0) {
			linkPaths = new LinkPath[m_LinkPaths.size()];
			m_LinkPaths.copyInto(linkPaths);
		}
	}
	Trace.println(19,"Exiting Edge.getLinkPath()");

	return linkPaths;
}
/**
 * @return zaltevo.dmv.internal.DomainNode
 */
public DomainNode getToNode() {
	return m_To;
}
/**
 * @return boolean
 */
public boolean hasDependent() {
	if ( m_DependentEdge == null)
		return false;
	return true;
}
/**
 * This utility is used to determine if a LinkPath is already
 * contented in the LinkPath collection.
 */
public boolean hasLinkPath(LinkPath lp) {
	Enumeration linkPaths = null;
	boolean hasIt = false;
	
	linkPaths = m_LinkPaths.elements();
	
	Trace.println(19,"Entering Edge.hasLinkPath(LinkPath)");
	while (linkPaths.hasMoreElements()) {
		LinkPath curLP = (LinkPath)linkPaths.nextElement();

		if (curLP.equals(lp)) {
			hasIt = true;
			break;
		}
	}
	Trace.println(19,"Exiting Edge.hasLinkPath(LinkPath)");

	return hasIt;
}
/**
 * @return Vector
 */
public Vector removeDependents() {
	Vector  v = new Vector(1);
	// There is nothing to remove when no dependent is set or its from-node has no out-edges.
	if (m_DependentEdge == null 
	    || m_DependentEdge.mI_Edge.getFromNode().getConnectivity().getOutEdges().length <= 0)
	    return v;
	// in the case that the dependent edge only contains one IP link, then it is possible
	// to remove the whole dependent edge
	LinkPath[] linkpathes = m_DependentEdge.mI_Edge.getLinkPath(); 
	// getLinkPath returned a copy, so removing paths inside this loop does not disturb it. The
	// dependent edge is returned only once its last path is gone.
	for ( int count =0; count < linkpathes.length; count ++)
	{
		if (linkpathes[count].getIPAddress().equals(m_DependentEdge.mI_Ip))
			if (m_DependentEdge.mI_Edge.removeLinkPath(linkpathes[count]) == 0 )		  
				v.add(m_DependentEdge.mI_Edge);
	}
	return v;
}
/**
 * @return the number of LinkPaths left in this edge
 */
public int removeLinkPath(LinkPath lp) {
	// Removes the first equal path, if any, and recomputes status before reporting the count.
	m_LinkPaths.remove(lp);
	updateEdgeStatus();
	return m_LinkPaths.size();
}

public void setDependentEdge(Edge e, InetAddress ip) {
	// Replaces any earlier dependent.
	m_DependentEdge = new Edge.DependentEdge();
	m_DependentEdge.mI_Edge = e;
	m_DependentEdge.mI_Ip = ip;
	return ;
}
/**
 * @param node zaltevo.dmv.internal.DomainNode
 */
void setFromNode(DomainNode node) {
	m_From = node;
}
/**
 * @param np zaltevo.dmv.internal.NodeProvider
 */
void setNodeProvider(NodeProvider np) {
		m_TheNodeProvider = np;
}
/**
 * @param node zaltevo.dmv.internal.DomainNode
 */
public void setToNode(DomainNode node) {
	m_To = node;
}

void setToPermanent(boolean permanent) {
	m_IsPermanent = permanent;
}
/**
 * @return java.lang.String
 */
public String toString() {
	StringBuffer stringBuf = new StringBuffer("\nFrom Node: ");
	Enumeration paths = m_LinkPaths.elements();

	stringBuf.append(m_From.getName());
	stringBuf.append(" To Node: ");
	stringBuf.append(m_To.getName()+"\n");
	stringBuf.append("\t My Status : ");
	// Printing recomputes and stores the edge status as a side effect.
	int status = getEdgeStatus();
	switch (status) {
		case 1:
			stringBuf.append("  EDGE_STATUS_OPTIMAL");
			break;
		case 2:
			stringBuf.append("  EDGE_STATUS_PARTIAL_DOWN");
			break;
		case 3:
			stringBuf.append("  EDGE_STATUS_DOWN");
			break;
		default:
			stringBuf.append("  EDGE_STATUS_UNKNOWN");
	}
	stringBuf.append("\n\t My Links :");
	while (paths.hasMoreElements())
	{
		LinkPath   lp = (LinkPath)paths.nextElement() ;
		stringBuf.append(lp.toString()+"\n\t\t   ");
	}
	return stringBuf.toString();
}
/**
 * @param e zaltevo.dmv.internal.Edge
 */
public void updateDependent(Edge e) {
	// setDependentEdge must have run first, or this throws NullPointerException.
	m_DependentEdge.mI_Edge = e;
	return ;
}
/**
 * Derives the edge status from the status of its LinkPaths.
 */
public synchronized void updateEdgeStatus() {
	Enumeration paths = m_LinkPaths.elements();
	boolean upPath = false;
	boolean downPath = false;
	LinkPath link = null;
	
	Trace.println(19,"Entering Edge.updateEdgeStatus()");
	while (paths.hasMoreElements()) {
		link = (LinkPath) paths.nextElement();
		if (link.getLinkPathStatus() == 0)
			upPath = true;
		else if (link.getLinkPathStatus() == 1)
			downPath = true;
	}
	// Path status 0 counts as up and 1 as down; any other value is ignored. {0,1} gives
	// PARTIAL_DOWN and {0,0} gives OPTIMAL. {1}, {2} or no paths at all give DOWN. UNKNOWN is
	// never produced here.
	if (upPath && downPath)
		m_EdgeStatus = Edge.EDGE_STATUS_PARTIAL_DOWN;
	else if (upPath && !downPath)
		m_EdgeStatus = Edge.EDGE_STATUS_OPTIMAL;
	else if (!upPath)
		m_EdgeStatus = Edge.EDGE_STATUS_DOWN;
	Trace.println(19,"Exiting Edge.updateEdgeStatus()");

}
/**
 * Update status of this Edge to the status of given Edge object
 * The status of LinkPaths in this Edge that equal those of given Edge
 * will also be updated accordingly
 * 
 */
public void updateStates(Edge edge) {
	// This is the last computed status, not a fresh one, and the event below compares against it.
	int				oldStatus = m_EdgeStatus;
	Object[]            ssa = new Object[2];

	Trace.println(19,"Entering Edge.updateStates(Edge)");
	// Only an edge with equal end nodes may be merged; anything else throws InternalError.
	if (!equals(edge)) {			
			InternalError ie = new InternalError("Try to update an Edge object that are not eqaul");
			Trace.printStackTrace(79,ie);
			throw ie;
	}
	
	LinkPath[] linkpaths = edge.getLinkPath();
	for (int i=0;i<linkpaths.length;i++) {
		LinkPath linkPath = linkpaths[i];
		if (linkPath != null) {
			if (hasLinkPath(linkPath)) { // Update the status of LinkPaths
				for (int j=0;j<m_LinkPaths.size();j++) 
					if (linkPath.equals(m_LinkPaths.elementAt(j))) {
						((LinkPath)m_LinkPaths.elementAt(j)).setLinkPathStatus(
	 							linkPath.getLinkPathStatus());
						break;		
					}
			} else { // Add the new LinkPath
				// New paths go through addLinkPath so the from-node is told. The LinkPath object
				// is then shared with the other edge.
				addLinkPath(linkPath);
				// A permanent edge flushes the provider's data store after each new path. Error
				// code 16 gets its own message; every other failure names the store file and its
				// backup.
				if ( m_IsPermanent ) {
        			try
					{
						m_TheNodeProvider.flush();
					}
					catch(DataStoreException e2)
					{
						Trace.println(79, "NodeProvider.removeEdge()=Exception During saving flush DataStore");
						Trace.printStackTrace(79, e2);
						if(e2.getErrorCode()== 16 )
						{
							String msg = InternalResource.getString("MESSAGE_DATASTORE_TIMESTAMP_NEWER");
						           	DMVLogEvent ev = new DMVLogEvent(this, msg, 20 );
						           	m_TheNodeProvider.fireDMVLogEvent(ev);
						}
						else
						{
							ssa[0] = DataStore.getFileName();
							ssa[1] = DataStore.getBackupFileName();
							String msg = MessageFormat.format(InternalResource.getString("DATA_STORE_ERROR"), ssa);
							DMVLogEvent ev = new DMVLogEvent(this, msg, 7);
							m_TheNodeProvider.fireDMVLogEvent(ev);
		       	     	}
			    	}
				}
			}
		}
	}
	updateEdgeStatus();

	// issue an event when the status is being changed before and after the update.
	if (m_EdgeStatus != oldStatus )
	 	if ( m_TheNodeProvider != null)
		{
			EdgeStateChangeEvent  ev =
				new EdgeStateChangeEvent(0,this);
			m_TheNodeProvider.fireEdgeStateChangeEvent(ev);
		}
	Trace.println(19,"Exiting Edge.updateStates(Edge)");

}

private static class DependentEdge implements Serializable {
	InetAddress mI_Ip;
	Edge mI_Edge;
}

}
