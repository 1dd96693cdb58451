package zaltevo.shared;

/**
 * The status monitor a coupler creates for its device. It informs its
 * listeners of alerts and status, name and firmware changes.
 *
 * @see zaltevo.shared.IndicationEvent
 * @see zaltevo.shared.sd.SDStatusMonitor
 */
public interface MonitorControl
{
	/**
	 * Adds an <code>IndicationListener</code> to this monitor.
	 *
	 * @param indicationListener the <code>IndicationListener</code>
	 */
	void addIndicationListener(IndicationListener indicationListener);

	/**
	 * Removes an <code>IndicationListener</code> from this monitor.
	 *
	 * @param indicationListener the <code>IndicationListener</code>
	 */
	void removeIndicationListener(IndicationListener indicationListener);
}
