package zaltevo.v0711api02.sam.main;

import zaltevo.dmv.util.ParentModalDialog;
import zaltevo.v0711api02.symbol.ComponentType;
import zaltevo.v0711api02.symbol.ControllerStatus;
import zaltevo.v0711api02.symbol.DriveStatus;
import zaltevo.v0800api05.sam.util.TextAreaNoFocus;
import zaltevo.v0820api07.sam.jal.ComponentInfo;
import zaltevo.v0820api07.sam.jal.ControllerInfo;
import zaltevo.v0820api07.sam.jal.DriveInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.VolumeGroupInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The Recovery Guru: the array's components that are not optimal (failed
 * drives, offline controllers, degraded or failed volume groups, batteries
 * past their life) as the array's object graph gives them, each with what to
 * do about it; "no failures" when there are none.
 */
public class RecoveryGuruDialog extends ParentModalDialog implements ActionListener, ListSelectionListener
{
	Vector			m_Failures = new Vector();
	Vector			m_Recoveries = new Vector();
	JList			m_FailureList;
	TextAreaNoFocus	m_Recovery = new TextAreaNoFocus();

	public RecoveryGuruDialog(Window parent, StorageArrayInfo info, HelpBroker hb)
	{
		super(parent);
		setTitle(Resource.getString("RECOVERY_GURU_TITLE"));
		findFailures(info);

		m_FailureList = new JList(m_Failures);
		m_FailureList.addListSelectionListener(this);
		m_Recovery.setLineWrap(true);
		m_Recovery.setWrapStyleWord(true);
		m_Recovery.setEditable(false);
		JScrollPane summary = new JScrollPane(m_FailureList);
		summary.setBorder(BorderFactory.createTitledBorder(Resource.getString("RECOVERY_GURU_SUMMARY")));
		JScrollPane details = new JScrollPane(m_Recovery);
		details.setBorder(BorderFactory.createTitledBorder(Resource.getString("RECOVERY_GURU_DETAILS")));
		JPanel panes = new JPanel(new BorderLayout(10, 0));
		panes.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		summary.setPreferredSize(new Dimension(330, 240));
		panes.add("West", summary);
		panes.add("Center", details);
		panes.setPreferredSize(new Dimension(680, 240));
		getContentPane().add("Center", panes);

		PropertiesDialog.addButtonPanel(this, new JComponent[0], this, hb, "rec_procedures");
		m_FailureList.setSelectedIndex(0);
		pack();
	}

	private void findFailures(StorageArrayInfo info)
	{
		DriveInfo[] drives = info.getDriveInfos();
		for (int i = 0; i < drives.length; i++)
		{
			if (drives[i].getStatus().getValue() == DriveStatus.DRIVE_STATUS_FAILED)
				addFailure("RECOVERY_FAILED_DRIVE", Integer.toString(drives[i].getLocationInfo().getTrayInfo().getTrayId()),
					Integer.toString(drives[i].getLocationInfo().getSlot()));
		}

		ControllerInfo[] controllers = info.getControllerInfos();
		for (int i = 0; i < controllers.length; i++)
		{
			if (controllers[i].getStatus().getValue() != ControllerStatus.CONTROLLER_STATUS_OPTIMAL)
				addFailure("RECOVERY_OFFLINE_CONTROLLER", controllers[i].getControllerSlotName(), null);
		}

		// A volume group is as degraded (2) or failed (3) as the worst of its volumes
		VolumeGroupInfo[] groups = info.getVolumeGroupInfos();
		for (int i = 0; i < groups.length; i++)
		{
			VolumeInfo[] volumes = info.getVolumeInfosInVolGroup(groups[i].getVolumeGroupRef());
			int worst = 1;
			for (int j = 0; j < volumes.length; j++)
				worst = Math.max(worst, volumes[j].getStatus().getValue());
			if (worst == 2 || worst == 3)
				addFailure(worst == 2 ? "RECOVERY_DEGRADED_GROUP" : "RECOVERY_FAILED_GROUP",
					Integer.toString(groups[i].getSequenceNum()), null);
		}

		ComponentInfo[] components = info.getComponentInfos();
		for (int i = 0; i < components.length; i++)
		{
			if (components[i].getComponentData().getComponentType().getValue() == ComponentType.COMPONENT_BATTERY
				&& components[i].getComponentData().getBattery().getBatteryLifeRemaining() == 0)
				addFailure("RECOVERY_EXPIRED_BATTERY", Integer.toString(components[i].getLocationInfo().getTrayInfo().getTrayId()),
					Integer.toString(components[i].getLocationInfo().getSlot()));
		}

		if (m_Failures.isEmpty())
		{
			m_Failures.addElement(Resource.getString("RECOVERY_NO_FAILURES"));
			m_Recoveries.addElement("");
		}
	}

	/** A failure (the key's text with the arguments) and its recovery (the key's _TEXT). */
	private void addFailure(String key, String argument0, String argument1)
	{
		m_Failures.addElement(MessageFormat.format(Resource.getString(key), new Object[] { argument0, argument1 }));
		m_Recoveries.addElement(Resource.getString(key + "_TEXT"));
	}

	public void valueChanged(ListSelectionEvent e)
	{
		int index = m_FailureList.getSelectedIndex();
		m_Recovery.setText(index < 0 ? "" : (String)m_Recoveries.elementAt(index));
		m_Recovery.setCaretPosition(0);
	}

	public void actionPerformed(ActionEvent e)
	{
		dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}
}
