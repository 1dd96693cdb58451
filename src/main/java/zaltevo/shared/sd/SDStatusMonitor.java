package zaltevo.shared.sd;

import zaltevo.shared.IndicationListener;

/**
 * This interface is used for polling storage arrays to check their status.
 */
public interface SDStatusMonitor
{
	/**
	 * Adds an <code>IndicationListener</code> to this <code>SDStatusMonitor</code>
	 * so that <code>IndicationEvents</code> from this <code>SDStatusMonitor</code>
	 * may be received.
	 *
	 * @param indicationListener the <code>IndicationListener</code>
	 *
	 * @see zaltevo.shared.IndicationListener
	 * @see zaltevo.shared.IndicationEvent
	 */
	void addIndicationListener(IndicationListener indicationListener);


	/**
	 * Removes an <code>IndicationListener</code> from this <code>SDStatusMonitor</code>
	 * so <code>IndicationEvents</code> from this <code>SDStatusMonitor</code>
	 * will not be received.
	 *
	 * @param indicationListener the <code>IndicationListener</code>
	 *
	 * @see zaltevo.shared.IndicationListener
	 * @see zaltevo.shared.IndicationEvent
	 */
	void removeIndicationListener(IndicationListener indicationListener);
}
