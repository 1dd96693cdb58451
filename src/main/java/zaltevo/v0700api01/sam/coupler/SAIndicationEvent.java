package zaltevo.v0700api01.sam.coupler;

import zaltevo.shared.AlertInfo;
import zaltevo.shared.IndicationEvent;
import zaltevo.shared.MonitorControl;

/**
 * Indication event sent by a storage array monitor to report alerts,
 * status changes, name changes and management changes.
 *
 * @see zaltevo.shared.IndicationEvent
 */
public class SAIndicationEvent extends IndicationEvent
{
	/**
	 * Alert info from SAF.
	 */
	protected AlertInfo  m_AlertInfo;
	/**
	 * The type of this indication event; 5 means unknown.
	 */
	protected int m_EventType = 5;
	/**
	 * Status of the device; Integer.MIN_VALUE when not set.
	 */
	protected int m_DeviceStatus = Integer.MIN_VALUE;
	/**
	 * The name of this device as indicated by the monitor that created this
	 * indication event.
	 */
	protected String m_DeviceName;

	/**
	 * For a mgmt-change 
	 */
	protected String m_ManagementClassName = "";


	/**
	 * Constructor for alert events. Used when the event depicted an alert.
	 * 
	 * @param monitor references the ( strategy object ) monitor that indicated the change.
	 * @param alert the alert in question
	 * @param eventType the type of event this notification represents
	 */
	public SAIndicationEvent(MonitorControl monitor,final AlertInfo alert,final int eventType)
	{
		// Fields not set by a constructor keep their defaults: event type 5 (unknown), status
		// Integer.MIN_VALUE, name null, management class name "".
		super(monitor);
		m_AlertInfo = alert;
		m_EventType = eventType;
	}
	/**
	 * Alert that also carries the device name and status, so toString and the getters see all
	 * three.
	 */
	public SAIndicationEvent(MonitorControl monitor,final AlertInfo alert,final String deviceName, final int deviceStatus, final int eventType)
	{
		super(monitor);
		m_AlertInfo = alert;
		m_EventType = eventType;
		m_DeviceName = deviceName;
		m_DeviceStatus = deviceStatus;
	}

	/**
	 * Constructor for a new device name event
	 * 
	 * @param monitor references the ( strategy object ) monitor that indicated the change.
	 * @param deviceName the new device name
	 * @param eventType the type of event this notification represents
	 */
	public SAIndicationEvent(MonitorControl monitor,final String deviceName,final int eventType)
	{
		super(monitor);
		m_EventType = eventType;
		m_DeviceName = deviceName;
	}

	/**
	 * Constructor for a device status event
	 * 
	 * @param monitor references the ( strategy object ) monitor that indicated the change.
	 * @param deviceStatus integer for new device Status
	 * @param eventType the type of event this notification represents
	 */
	public SAIndicationEvent(MonitorControl monitor,final int deviceStatus, final int eventType)
	{
		// The name stays null and the alert info stays null.
		super(monitor);
		m_EventType = eventType;
		m_DeviceStatus = deviceStatus;
	}


	/**
	 * The argument order (int, String) is the reverse of the name constructor's (String, int);
	 * swapping the arguments compiles into the other kind of event.
	 */
	public SAIndicationEvent(MonitorControl monitor,final int eventType,final String newManagementClassName)
	{
		super(monitor);
		m_EventType = eventType;
		m_ManagementClassName = newManagementClassName;
	}


	/**
	 * Type only; every other field keeps its default.
	 */
	public SAIndicationEvent(MonitorControl monitor,final int eventType)
	{
		super(monitor);
		m_EventType = eventType;
	}


	public String getNewManagementClassName()
	{
		return m_ManagementClassName;
	}

	/**
	 * Get the AlertInfo passed up from the monitor
	 *
	 * @return the AlertInfo passed up from the monitor
	 */
	public AlertInfo getAlertInfo()
	{
		return m_AlertInfo;
	}


	/**
	 * Get the event type of this alert
	 *
	 * @return m_EventType
	 */
	public int getIndicationEventType()
	{
		return m_EventType;
	}

	/**
	 * Get the device name of this device
	 *
	 * @return m_DeviceName
	 */
	public String getName()
	{
		return m_DeviceName;
	}

	/**
	 * Get the status of the this device.
	 *
	 * @return m_DeviceStatus
	 */
	public int getStatus()
	{
		return m_DeviceStatus;
	}


	/**
	 * Get this event in printable form.
	 *
	 * @return this event in printable form.
	 */
	public String toString()
	{
		StringBuffer buffer = new StringBuffer("\n");

		buffer.append(this.getClass().getName());
		buffer.append("\nEvent Type:");
		
		// Codes 1 to 5 get labels; anything else prints its raw value.
		switch(m_EventType)
		{
			case 3: // device name changed
				buffer.append("INDICATIONEVENT_NODE_NAME_CHANGED_EVENT");
				buffer.append("\n\tNew Device Name:");
				if(m_DeviceName != null)
				{
					buffer.append(m_DeviceName + "\n");
				}
				else
				{
					buffer.append("Null Device Name\n");
				}
				break;
			case 1: // alert
				buffer.append("INDICATIONEVENT_ALERT_EVENT");
				if(m_AlertInfo != null)
				{
					// Relies on the AlertInfo implementation's toString for the detail.
					buffer.append("\n alertInfo:" + m_AlertInfo);
				}
				else
				{
					buffer.append("Null AlertInfo");
				}
				break;
			case 2: // device status
				buffer.append("INDICATIONEVENT_NODESTATE_EVENT");
				buffer.append("\nDevice Status:");

				buffer.append("\nDevice Status:");
				// Status codes 1 to 4 get labels; the unset default Integer.MIN_VALUE falls to the
				// default branch and prints as -2147483648.
				switch(m_DeviceStatus)
				{
					case 1:
						buffer.append("\t DEVICE_STATUS_FIXING \n");
						break;
					case 2:
						buffer.append("\t DEVICE_STATUS_NEEDATTENTION \n");
						break;
					case 3:
						buffer.append("\t DEVICE_STATUS_OPTIMAL \n");
						break;
					case 4:
						buffer.append("\t DEVICE_STATUS_UNRESPONSIVE \n");
						break;
					default:
						buffer.append("\t Unkown status -- value:" + m_DeviceStatus + "\n");
						break;
				}
				break;
			case 4: // firmware version changed
				buffer.append("INDICATIONEVENT_FIRMWARE_VERSION_CHANGED_EVENT");
				break;
			case 5: // unknown event type
				buffer.append("INDICATIONEVENT_EVENT_TYPE_UNKNOWN");
				break;
			default:
				buffer.append("No such type-- value =" + m_EventType);
				break;
		}
		return buffer.toString();
	}
}
