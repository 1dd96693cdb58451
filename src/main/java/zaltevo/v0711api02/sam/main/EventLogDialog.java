package zaltevo.v0711api02.sam.main;

import zaltevo.dmv.util.ParentModalDialog;
import zaltevo.v0711api02.sam.ConfirmationBox;
import zaltevo.v0711api02.sam.MessageBox;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;
import zaltevo.v0711api02.symbol.MelEntry;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.util.Date;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The array's event log, newest entry first: when, on which component and
 * what happened; Clear empties it at the array.
 */
public class EventLogDialog extends ParentModalDialog implements ActionListener, BackgroundTaskComplete
{
	StorageArrayFacade	m_Facade;
	MelEntry[]			m_Entries = new MelEntry[0];
	DefaultTableModel	m_Model;
	JButton				m_ClearButton;
	ConfirmationBox		m_ClearBox;

	public EventLogDialog(Window parent, StorageArrayFacade facade, HelpBroker hb)
	{
		super(parent);
		m_Facade = facade;
		setTitle(Resource.getString("EVENT_LOG_TITLE"));

		m_Model = new DefaultTableModel(new Object[] { Resource.getString("EVENT_LOG_TIME"),
			Resource.getString("EVENT_LOG_COMPONENT"), Resource.getString("EVENT_LOG_DESCRIPTION") }, 0)
		{
			public boolean isCellEditable(int row, int column)
			{
				return false;
			}
		};
		JScrollPane table = new JScrollPane(new JTable(m_Model));
		table.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		table.setPreferredSize(new Dimension(600, 260));
		getContentPane().add("Center", table);

		m_ClearButton = new JButton(Resource.getString("EVENT_LOG_CLEAR"));
		m_ClearButton.addActionListener(this);
		PropertiesDialog.addButtonPanel(this, new JComponent[] { m_ClearButton }, this, hb, "event_log");
		pack();
		load();
	}

	/** Reads the event log from the array; done() shows it. */
	void load()
	{
		new BackgroundTask(this)
		{
			public void performOp() throws Exception
			{
				m_Entries = m_Facade.getEventLog();
			}
		}.start();
	}

	public void done()
	{
		DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
		m_Model.setRowCount(0);
		for (int i = m_Entries.length - 1; i >= 0; i--)
			m_Model.addRow(new Object[] { format.format(new Date(m_Entries[i].getTimeStamp() * 1000L)),
				m_Entries[i].getComponent(), m_Entries[i].getDescription() });
	}

	public void handleException(Exception e)
	{
		new MessageBox(this, SamResource.getGlobalString("ERROR"), e instanceof ManagementOperationFailedException
			? SamResource.getErrorString(((ManagementOperationFailedException)e).getJALReturnCode()) : e.toString(),
			18, 4, 10).setVisible(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_ClearButton)
		{
			m_ClearBox = new ConfirmationBox(this, Resource.getString("EVENT_LOG_CLEAR_TITLE"),
				Resource.getString("EVENT_LOG_CLEAR_TEXT"), 1, 8, 11);
			m_ClearBox.setActionListener(this);
			m_ClearBox.setVisible(true);
		}
		else if (e.getSource() == m_ClearBox)
		{
			// The confirmation box shows its busy window until the array has cleared the log
			new BackgroundTask(new BackgroundTaskComplete()
			{
				public void done()
				{
					m_ClearBox.done();
					load();
				}

				public void handleException(Exception x)
				{
					m_ClearBox.handleException(x);
				}
			})
			{
				public void performOp() throws Exception
				{
					m_Facade.clearEventLog();
				}
			}.start();
		}
		else
			dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}
}
