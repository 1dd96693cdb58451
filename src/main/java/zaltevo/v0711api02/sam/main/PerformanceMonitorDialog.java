package zaltevo.v0711api02.sam.main;

import zaltevo.dmv.util.ParentModalDialog;
import zaltevo.v0711api02.sam.MessageBox;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;
import zaltevo.v0711api02.symbol.ControllerRef;
import zaltevo.v0711api02.symbol.PerformanceStats;
import zaltevo.v0711api02.symbol.VolumeRef;
import zaltevo.v0820api07.sam.jal.ControllerInfo;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Hashtable;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;

/**
 * The requests each controller has served and each volume was named in, as
 * the array counts them, with the rate since the update before; updated by
 * the Update button or every few seconds.
 */
public class PerformanceMonitorDialog extends ParentModalDialog implements ActionListener, BackgroundTaskComplete
{
	/** Seconds between the updates of the automatic update. */
	static final int		UPDATE_INTERVAL = 5;

	StorageArrayFacade		m_Facade;
	PerformanceStats[]		m_Stats;
	/** The request counts of the update before, by reference, and when it was read. */
	Hashtable				m_LastCounts = new Hashtable();
	long					m_LastTime;
	long					m_Time;
	DefaultTableModel		m_Model;
	JCheckBox				m_AutoUpdate;
	Timer					m_Timer = new Timer(UPDATE_INTERVAL * 1000, this);
	JButton					m_UpdateButton;

	public PerformanceMonitorDialog(Window parent, StorageArrayFacade facade, HelpBroker hb)
	{
		super(parent);
		m_Facade = facade;
		setTitle(Resource.getString("PERF_MON_TITLE"));

		m_Model = new DefaultTableModel(new Object[] { Resource.getString("PERF_MON_DEVICE"),
			Resource.getString("PERF_MON_TOTAL"), Resource.getString("PERF_MON_RATE") }, 0)
		{
			public boolean isCellEditable(int row, int column)
			{
				return false;
			}
		};
		JScrollPane table = new JScrollPane(new JTable(m_Model));
		table.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		table.setPreferredSize(new Dimension(500, 200));
		getContentPane().add("Center", table);

		m_AutoUpdate = new JCheckBox(MessageFormat.format(Resource.getString("PERF_MON_AUTO_UPDATE"),
			new Object[] { Integer.toString(UPDATE_INTERVAL) }));
		m_AutoUpdate.addActionListener(this);
		m_UpdateButton = new JButton(Resource.getString("PERF_MON_UPDATE"));
		m_UpdateButton.addActionListener(this);
		PropertiesDialog.addButtonPanel(this, new JComponent[] { m_AutoUpdate, m_UpdateButton }, this, hb, "perf_monitor");
		pack();
		update();
	}

	/** Reads the array's request counts; done() shows them. */
	void update()
	{
		new BackgroundTask(this)
		{
			public void performOp() throws Exception
			{
				m_Stats = m_Facade.getPerformanceStats();
				m_Time = System.currentTimeMillis();
			}
		}.start();
	}

	public void done()
	{
		StorageArrayInfo info = m_Facade.getStorageArrayInfo();
		m_Model.setRowCount(0);
		for (int i = 0; i < m_Stats.length; i++)
		{
			byte[] token = m_Stats[i].getObjectRef().getRefToken();
			ControllerRef controllerRef = new ControllerRef();
			controllerRef.setRefToken(token);
			VolumeRef volumeRef = new VolumeRef();
			volumeRef.setRefToken(token);
			ControllerInfo controller = info.getControllerInfoFor(controllerRef);
			VolumeInfo volume = info.getVolumeInfoFor(volumeRef);
			String device;
			if (controller != null)
				device = MessageFormat.format(Resource.getString("PERF_MON_CONTROLLER"), new Object[] { controller.getControllerSlotName() });
			else if (volume != null)
				device = MessageFormat.format(Resource.getString("PERF_MON_VOLUME"), new Object[] { volume.getUserAssignedLabel() });
			else
				continue;

			String key = Arrays.toString(token);
			Long last = (Long)m_LastCounts.get(key);
			m_LastCounts.put(key, new Long(m_Stats[i].getRequests()));
			m_Model.addRow(new Object[] { device, Long.toString(m_Stats[i].getRequests()), last == null ? ""
				: Long.toString(Math.round((m_Stats[i].getRequests() - last.longValue()) * 1000.0 / Math.max(1, m_Time - m_LastTime))) });
		}
		m_LastTime = m_Time;
	}

	public void handleException(Exception e)
	{
		m_AutoUpdate.setSelected(false);
		m_Timer.stop();
		new MessageBox(this, SamResource.getGlobalString("ERROR"), e instanceof ManagementOperationFailedException
			? SamResource.getErrorString(((ManagementOperationFailedException)e).getJALReturnCode()) : e.toString(),
			18, 4, 10).setVisible(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_UpdateButton || e.getSource() == m_Timer)
			update();
		else if (e.getSource() == m_AutoUpdate)
		{
			if (m_AutoUpdate.isSelected())
				m_Timer.start();
			else
				m_Timer.stop();
		}
		else
			dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}

	public void dispose()
	{
		m_Timer.stop();
		super.dispose();
	}
}
