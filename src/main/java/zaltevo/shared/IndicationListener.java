package zaltevo.shared;

import java.util.EventListener;

/**
 * Receives the <code>IndicationEvent</code>s of a device monitor.
 *
 * @see zaltevo.shared.MonitorControl
 * @see zaltevo.shared.sd.SDStatusMonitor
 */
public interface IndicationListener extends EventListener
{
	/**
	 * Called when the monitor reports an alert or a change.
	 *
	 * @param indicationEvent the event
	 */
	void informed(IndicationEvent indicationEvent);
}
