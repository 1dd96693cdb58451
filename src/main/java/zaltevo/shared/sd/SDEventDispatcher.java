package zaltevo.shared.sd;

import java.net.InetAddress;

/**
 * This interface allows an <code>SDEventListener</code> to be added
 * or removed to receive <code>SDEvent</code> events.
 *
 * This interface lets <code>SDEventListener</code>s update the Event
 * Sources they are interested in receiving Events from and notifies Event
 * Dispatchers of any changes so the Dispatchers can update any of their
 * Event sources to make sure the proper events are sent to the
 * <code>SDEventListener</code>s
 *
 * @see zaltevo.shared.sd.SDEventListener
 */
public interface SDEventDispatcher
{
	/**
	 * This method allows an  <code>SDEventListener</code> to be
	 * registered
	 * with an <code>SDEventDispatcher</code> so it can receive SDEvent
	 * Events from various Trap Sources
	 *
	 * Note that referencing to an implementation of this interface require
	 * the full 'sd' prefix.
	 *
	 * @param l <code>SDEventListener</code> to be added
	 * @param addrs <code>InetAddress</code> list of source addresses for trap notification
	 */
	void addSDEventListener(SDEventListener l,InetAddress[] addrs);

	/**
	 * This method allows an <code>SDEventListener</code> to be
	 * removed from an <code>SDEventDispatcher</code> so it will NOT receive
	 * any SDEvents from an <code>SDEventDispatcher</code>
	 *
	 * Note that referencing to an implementation of this interface require
	 * the full 'sd' prefix.
	 *
	 * @param l <code>SDEventListener</code> to be removed
	 */
	void removeSDEventListener(SDEventListener l);
}
