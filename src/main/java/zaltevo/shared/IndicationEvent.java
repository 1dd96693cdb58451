package zaltevo.shared;

import java.util.EventObject;

/**
 * An event sent by a device monitor to report an alert or a change of the
 * device's status, name or firmware.
 *
 * @see zaltevo.shared.IndicationListener
 */
public abstract class IndicationEvent extends EventObject
{
	/** The event reports an alert (getAlertInfo) */
	public static final int ALERT_EVENT = 1;

	/** The event reports a new device status (getStatus) */
	public static final int NODESTATE_EVENT = 2;

	/** The event reports a new device name (getName) */
	public static final int INDICATIONEVENT_NODE_NAME_CHANGED_EVENT = 3;

	/** The event reports new firmware (getNewManagementClassName) */
	public static final int FIRMWARE_VERSION_CHANGED_EVENT = 4;

	/**
	 * Creates the event.
	 *
	 * @param monitor the monitor that sends the event
	 */
	public IndicationEvent(MonitorControl monitor)
	{
		super(monitor);
	}

	/**
	 * Gets the type of this event.
	 *
	 * @return ALERT_EVENT, NODESTATE_EVENT, INDICATIONEVENT_NODE_NAME_CHANGED_EVENT
	 *         or FIRMWARE_VERSION_CHANGED_EVENT
	 */
	public abstract int getIndicationEventType();

	/**
	 * Gets the alert of an ALERT_EVENT.
	 *
	 * @return the alert
	 */
	public abstract AlertInfo getAlertInfo();

	/**
	 * Gets the device status of a NODESTATE_EVENT.
	 *
	 * @return the device status
	 */
	public abstract int getStatus();

	/**
	 * Gets the device name of an INDICATIONEVENT_NODE_NAME_CHANGED_EVENT.
	 *
	 * @return the device name
	 */
	public abstract String getName();

	/**
	 * Gets the management class of a FIRMWARE_VERSION_CHANGED_EVENT.
	 *
	 * @return the new management class name
	 */
	public abstract String getNewManagementClassName();
}
