package zaltevo.shared.sd;

import zaltevo.shared.LinkPath;

import java.util.Vector;

/**
 * This interface defines the methods that are used by the SNMPD-based Device software to
 * get the ID of an SNMP agent that has had interesting activity on its link path.
 *<P>
 * Note that it defines an ID of the agent used for an SNMP activity.  Since the SNMP daemon and
 * the coupler spend their lives between SNMP requests and traps, the ID of the agent is critical
 * to deducing from a given IP address, trap or request, "who", at least to the degree to which
 * SNMP elements "who" identification, the ID, is used.
 *
 */
public interface SDLinkPath extends LinkPath
{
	/**
	 * Return codes of getStatusChange. They share the values 0 to 2 with the child-node codes
	 * below, so an int means something only next to the method that returned it.
	 */
	static public final int NO_LINK_STATUS_CHANGE		= 0;
	static public final int LINK_WAS_DOWN_NOW_UP		= 1;
	static public final int LINK_WAS_UP_NOW_DOWN		= 2;

	/**
	 * Return codes of getChildNodeChange; 3 covers a change in the node list that does not switch
	 * between cluster and standalone.
	 */
	static public final int NO_CHILD_NODE_CHANGE					= 0;
	static public final int WAS_STANDALONE_NOW_CLUSTER		= 1;
	static public final int WAS_CLUSTER_NOW_STANDALONE		= 2;
	static public final int CLUSTER_MEMBERSHIP_CHANGE		= 3;


	/**
	 * Given the previous state of a link to a Controller, return the change in status of that
	 * link as determined using the mechanisms of the protocol.
	 *
 	 * @param	oldStatus previous up/down status 
	 * @return int see NO_LINK_STATUS_CHANGE, LINK_WAS_DOWN_NOW_UP, LINK_WAS_UP_NOW_DOWN
	 */
	 int getStatusChange (boolean oldStatus);

	/**
	 * Given the previous list of nodes under this management link and their type,
	 *  return a comment about the current list. 
	 *
 	 * @param	oldWasCluster whether the link previously led to a cluster
	 * @param	oldChildren previous vector of <code>ManagedNode</code> elements that comprised the
	 *  list of <code>ManagedNodes</code> under this link. 
	 * @return int see NO_CHILD_NODE_CHANGE, WAS_STANDALONE_NOW_CLUSTER,
	 *  WAS_CLUSTER_NOW_STANDALONE, CLUSTER_MEMBERSHIP_CHANGE
	 */
	 int getChildNodeChange (boolean oldWasCluster,Vector oldChildren);

	/**
	 * Get the <code>SDId</code> that identifies an SDStorageArray.
	 *
	 * @return the SDId bytes
	 */
	public byte[] getSDId();
}
