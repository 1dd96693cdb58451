package zaltevo.v0700api01.sam.coupler;

import zaltevo.shared.IndicationEvent;
import zaltevo.shared.IndicationListener;
import zaltevo.shared.MonitorControl;
import zaltevo.trace.Trace;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;

import java.util.Arrays;
import java.util.Vector;

/**
 * The status monitor of one storage array. A daemon thread reads the array
 * through the StorageArrayFacade every POLL_INTERVAL milliseconds and tells
 * its listeners, with SAIndicationEvents, when the array's status, name,
 * firmware version or management class has changed since the last reading.
 */
public class SAStatusMonitor implements MonitorControl, Runnable
{
	/**
	 * Milliseconds between two readings of the array: a change shows in the
	 * Enterprise Management Window within a few seconds, for one object graph
	 * call per interval.
	 */
	public static final int POLL_INTERVAL = 3000;

	/**
	 * Node statuses, the values of DomainNode.NODE_STATUS_*
	 */
	private static final int STATUS_NEEDATTENTION = 2;
	private static final int STATUS_OPTIMAL = 3;
	private static final int STATUS_UNRESPONSIVE = 4;
	private static final int STATUS_NOT_READ = -1;

	/**
	 * The facade the array is read through
	 */
	private StorageArrayFacade m_StorageArrayFacade;

	/**
	 * The IndicationListeners
	 */
	private Vector m_IndicationListeners = new Vector();

	/**
	 * The polling thread; it waits on m_Lock between readings
	 */
	private Thread m_PollThread;
	private Object m_Lock = new Object();
	private boolean m_Running;

	/**
	 * What the last reading found
	 */
	private int m_Status;
	private String m_Name;
	private byte[] m_FirmwareVersion;
	private String m_ManagementClassName;



	/**
	 * Starts monitoring the array; the facade's current name and firmware are
	 * the starting point, so only later changes of them raise events. The
	 * status is told at the first reading, so the listener starts from it.
	 *
	 * @param storageArrayFacade the facade of the array
	 */
	public SAStatusMonitor(StorageArrayFacade storageArrayFacade)
	{
		m_StorageArrayFacade = storageArrayFacade;

		StorageArrayInfo sai = storageArrayFacade.getStorageArrayInfo();
		m_Status = STATUS_NOT_READ;
		m_Name = sai.getUserAssignedLabel();
		m_FirmwareVersion = sai.getSaInfo().getFwVersion();
		m_ManagementClassName = sai.getSaInfo().getManagementClassName();

		m_Running = true;
		m_PollThread = new Thread(this, "SAStatusMonitor " + m_Name);
		m_PollThread.setDaemon(true);
		m_PollThread.start();
	}

	public void addIndicationListener(IndicationListener indicationListener)
	{
		if(!m_IndicationListeners.contains(indicationListener))
			m_IndicationListeners.addElement(indicationListener);
	}

	public void removeIndicationListener(IndicationListener indicationListener)
	{
		m_IndicationListeners.removeElement(indicationListener);
	}

	/**
	 * @return true until stop() is called
	 */
	public boolean isRunning()
	{
		synchronized(m_Lock)
		{
			return m_Running;
		}
	}

	/**
	 * Stops the polling thread; no event is raised after this returns, except
	 * by a reading already under way.
	 */
	public void stop()
	{
		Trace.println(23, "SAStatusMonitor : stop " + m_Name);
		synchronized(m_Lock)
		{
			m_Running = false;
			m_Lock.notifyAll();
		}
	}

	/**
	 * The polling thread: a reading every POLL_INTERVAL until stop().
	 */
	public void run()
	{
		while(waitForNextPoll())
		{
			poll();
		}
		Trace.println(23, "SAStatusMonitor : stopped " + m_Name);
	}

	/**
	 * Waits POLL_INTERVAL milliseconds.
	 *
	 * @return false when the monitor was stopped
	 */
	private boolean waitForNextPoll()
	{
		synchronized(m_Lock)
		{
			long end = System.currentTimeMillis() + POLL_INTERVAL;
			long left = POLL_INTERVAL;
			while(m_Running && left > 0)
			{
				try
				{
					m_Lock.wait(left);
				}
				catch(InterruptedException e)
				{
				}
				left = end - System.currentTimeMillis();
			}
			return m_Running;
		}
	}

	/**
	 * Reads the array and raises the events of what changed.
	 */
	private void poll()
	{
		StorageArrayInfo sai;
		try
		{
			m_StorageArrayFacade.refresh();
			sai = m_StorageArrayFacade.getStorageArrayInfo();
		}
		catch(ManagementOperationFailedException e)
		{
			Trace.println(23, "SAStatusMonitor : " + m_Name + " does not answer: " +
										e.getJALReturnCode());
			setStatus(STATUS_UNRESPONSIVE);
			return;
		}

		setStatus(getStatus(sai));

		String name = sai.getUserAssignedLabel();
		if(!name.equals(m_Name))
		{
			Trace.println(23, "SAStatusMonitor : " + m_Name + " renamed " + name);
			m_Name = name;
			fireEvent(new SAIndicationEvent(this, name,
					IndicationEvent.INDICATIONEVENT_NODE_NAME_CHANGED_EVENT));
		}

		byte[] firmwareVersion = sai.getSaInfo().getFwVersion();
		String managementClassName = sai.getSaInfo().getManagementClassName();
		if(!Arrays.equals(firmwareVersion, m_FirmwareVersion) ||
		   !managementClassName.equals(m_ManagementClassName))
		{
			Trace.println(23, "SAStatusMonitor : " + m_Name + " firmware " +
						  Trace.bytesToString(firmwareVersion) + ", management class " +
						  managementClassName);
			m_FirmwareVersion = firmwareVersion;
			m_ManagementClassName = managementClassName;
			fireEvent(new SAIndicationEvent(this,
					IndicationEvent.FIRMWARE_VERSION_CHANGED_EVENT, managementClassName));
		}
	}

	private static int getStatus(StorageArrayInfo sai)
	{
		return sai.getSaInfo().getNeedsAttention() ? STATUS_NEEDATTENTION : STATUS_OPTIMAL;
	}

	private void setStatus(int status)
	{
		if(status == m_Status)
			return;
		Trace.println(23, "SAStatusMonitor : " + m_Name + " status " + status);
		m_Status = status;
		fireEvent(new SAIndicationEvent(this, status, IndicationEvent.NODESTATE_EVENT));
	}

	private void fireEvent(SAIndicationEvent event)
	{
		if(!isRunning())
			return;
		Vector listeners = (Vector)m_IndicationListeners.clone();
		for(int i = 0; i < listeners.size(); i++)
		{
			try
			{
				((IndicationListener)listeners.elementAt(i)).informed(event);
			}
			catch(RuntimeException e)
			{
				Trace.printStackTrace(23, e);
			}
		}
	}
}
