package zaltevo.shared.sd;

import java.util.EventListener;

/**
 * This interface specifies the method will be called when Trap is received by
 * the a trap monitoring object
 * The base SDEventListener interface handles trap monitoring at an abstract level.
 * base definitions of the protocol specific Event Listeners can be added by
 * extending this interface.
 */
public interface SDEventListener extends EventListener
{
	/**
	 * Called when a Trap is received
	 *
	 * @param sDEvent represents the event that is passed in.
	 *
	 * @see zaltevo.shared.sd.SDEvent
	 */

	public void trapEventReceived(final SDEvent sDEvent);
}
