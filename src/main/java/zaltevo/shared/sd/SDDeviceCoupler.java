package zaltevo.shared.sd;

import zaltevo.shared.DeviceCouplerCreationException;
import zaltevo.shared.ManagementApp;

import java.net.InetAddress;

/**
 * This interface represents an SNMPD-based subsystem interface to the generic
 * software component. It specifies methods for obtaining SNMPD specific
 * information about various hardware resources.
 * 
 * This interface is the root access point to the SNMPD-based subsystem data
 * stored in the SNMP agents.  The keys or handles to the various aspects of
 * the subsytem are:
 *	initialization with the collection of LinkPaths.
 *
 * A program (or library user) will want to:
 * <OL>
 *	<LI>obtain	a SDDeviceCoupler instance [via its specific factory method]
 *	<LI>make calls to the initialization(...) method of the returned instance
 *		before doing anything else.
 *	<LI>use the static functions available to classes of this package to obtain
 *		instances of other instances of Java subsystem objects as needed.
 * </OL>
 *
 * Given a agent-dependent mechanism to positively identify to the SNMPD-based Device
 * software a given SNMP agent (LinkPath), the initialization method is used to create a subsytem
 * instance. It is an error to call any other method of this
 * interface before making this call.
 */
public interface SDDeviceCoupler
{
	/**
	 * Given a collection of agent-dependent mechanisms to positively identify SNMP agents,
	 * this method is used to initialize a  subsytem instance.
	 *
	 * As new paths to the same  agents ( multiple IP address)
	 * appear, call addIP to tell us about them.
	 *
	 * The collection becomes unavailable on return since all needed data has
	 * been extracted ( i.e. enough to get to the controller, of course, based on the LinkPath
	 * in use and our knowledge of how to use the protocol daemons of the knowledge of the environment
	 * required by the coupler for protocols it manages.)
	 *
	 * @param	linkPath	collection of these is the only "keys" possible on the calling inputs to all of 
	 *			the rest of the API.
	 * @param	sdsec	security information used to access the agents
	 * @param	eventDispatcher	dispatcher delivering trap events to the coupler
	 *
	 * @exception DeviceCouplerCreationException thrown if an error occurs that can
	 *				prevent a subsystem from being fully constructed or initialized.
	 *
	 */
	void initialization(SDLinkPath[] linkPath,SDSecurity sdsec,SDEventDispatcher eventDispatcher) throws DeviceCouplerCreationException;


	/**
	 * Creates the GUI ManagementApp for this coupler instance.
	 *
	 * @return the ManagementApp
	 */
	ManagementApp createManagementApp();


	/**
	 * Determine whether a GUI ManagementApp is active.
	 *
	 *	@return <code>true</code> if the instance's ManagementApp is active
	 */
	boolean isManagementAppRunning();


	/**
	 * Add a single additional way to identify an agent for use by this coupler 
	 * instance. 
	 *
	 * This may be used in multi-path-to-agent situations. To the extent possibile, 
	 * assure that this method has been called for every path to an agent before allowing 
	 * connections or operations, since some instances require a lot of re-initialization 
	 * after the first operation is issued to a particular agent.
	 *
	 * @param	newAddress 	additional address of an agent.
	 *
	 */
	void addIP(InetAddress newAddress);

	/**
	 * Returns the status polling and certain event notification mechanism
	 * instrinsic to the coupler
	 *
	 * @return SDStatusMonitor
	 */
	SDStatusMonitor getMonitor();

	/**
	 * Shuts down the coupler instance, stopping and related data from
	 * write back/cleanup functions before destructing.
	 */
	void shutdown();
}
