package zaltevo.v0711api02.sam.main;

import zaltevo.dmv.util.ParentModalDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The properties of a drive or controller, one line each as the profile
 * gives them (modelled on the v0800 VolumeProperties), with Close and Help.
 */
public class PropertiesDialog extends ParentModalDialog implements ActionListener
{
	JPanel			m_Properties;
	JButton			m_CloseButton;
	JButton			m_HelpButton;
	Insets			m_Insets = new Insets(1, 20, 1, 20);

	public PropertiesDialog(Window parent, String title, Vector properties, HelpBroker hb, String helpId)
	{
		super(parent);
		setTitle(title);
		getContentPane().setLayout(new BorderLayout());

		m_Properties = new JPanel(new GridBagLayout());
		for (int i = 0; i < properties.size(); i++)
			addRow(new JLabel(properties.elementAt(i).toString()), i == 0);
		getContentPane().add("Center", m_Properties);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 12));
		m_CloseButton = new JButton(Resource.getString("CLOSE"));
		m_CloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
		m_CloseButton.addActionListener(this);
		buttonPanel.add(m_CloseButton);
		m_HelpButton = new JButton(Resource.getString("HELP"));
		m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
		buttonPanel.add(m_HelpButton);
		getContentPane().add("South", buttonPanel);

		if (hb != null)
		{
			hb.enableHelpKey(getRootPane(), helpId, null);
			hb.enableHelpOnButton(m_HelpButton, helpId, null);
		}
		CSH.setHelpIDString(m_HelpButton, helpId);
		addEscapeListener(m_CloseButton);
	}

	/** Adds a line of properties; a header gets more space above it. */
	void addRow(JComponent row, boolean isHeader)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 0.01;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = isHeader ? new Insets(15, m_Insets.left, m_Insets.bottom, m_Insets.right) : m_Insets;
		m_Properties.add(row, gbc);
	}

	/** Sized to the lines when shown: a subclass may add rows (addRow) before. */
	public void setVisible(boolean visible)
	{
		if (visible)
			pack();
		super.setVisible(visible);
	}

	public void actionPerformed(ActionEvent e)
	{
		dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}
}
