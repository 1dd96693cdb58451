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

		addButtonPanel(this, new JComponent[0], this, hb, helpId);
	}

	/**
	 * Adds the button panel at the dialog's foot: the buttons given, then Close
	 * (to the listener, and on the Escape key) and Help, which shows the help
	 * page as the F1 key does. The other dialogs of the window use it too.
	 */
	static void addButtonPanel(ParentModalDialog dialog, JComponent[] buttons, ActionListener listener, HelpBroker hb,
		String helpId)
	{
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 12));
		for (int i = 0; i < buttons.length; i++)
			buttonPanel.add(buttons[i]);
		JButton closeButton = new JButton(Resource.getString("CLOSE"));
		closeButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
		closeButton.addActionListener(listener);
		buttonPanel.add(closeButton);
		JButton helpButton = new JButton(Resource.getString("HELP"));
		helpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
		buttonPanel.add(helpButton);
		dialog.getContentPane().add("South", buttonPanel);

		if (hb != null)
		{
			hb.enableHelpKey(dialog.getRootPane(), helpId, null);
			hb.enableHelpOnButton(helpButton, helpId, null);
		}
		CSH.setHelpIDString(helpButton, helpId);
		dialog.addEscapeListener(closeButton);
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
