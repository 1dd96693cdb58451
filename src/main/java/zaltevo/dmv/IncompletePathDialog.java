package zaltevo.dmv;

import zaltevo.dmv.internal.SAPathInfo;
import zaltevo.dmv.internal.sd.SDPathInfo;
import zaltevo.dmv.util.ParentModalDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.help.DefaultHelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Lists the partially managed devices: the storage arrays (and SD devices)
 * that the EMW reaches through only part of their paths.  Add closes the
 * dialog with the result RESULT_ADD, so that the caller opens the Add dialog.
 */
class IncompletePathDialog extends ParentModalDialog {

	/** getResult() after the user chose Add */
	static final int RESULT_ADD = 1;
	/** getResult() after the user chose Close */
	static final int RESULT_CLOSE = 0;

	private int m_Result = RESULT_CLOSE;

	/**
	 * @param broker       the help broker, or null.
	 * @param parent       the window disabled while the dialog shows.
	 * @param saPaths      the storage arrays with incomplete paths, or null.
	 * @param sdPaths      the SD devices with incomplete paths, or null.
	 * @param modal        true: setVisible(true) returns when the dialog is closed.
	 * @param showSD       true to list the SD devices too.
	 */
	public IncompletePathDialog(ModalSupportHelpBroker broker, Window parent,
						SAPathInfo[] saPaths, SDPathInfo[] sdPaths, boolean modal, boolean showSD) {

		super(parent, modal);

		setTitle(SalsaResource.getString("TITLE_INCOMPLETE_PATH_DIALOG"));
		getContentPane().setLayout(new BorderLayout(0, 10));

		JLabel label = new JLabel(SalsaResource.getString("LABEL_INCOMPLETE_PATH_DIALOG"));
		label.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		getContentPane().add(label, BorderLayout.NORTH);

		Vector entries = new Vector();
		if (saPaths != null) {
			for (int i = 0; i < saPaths.length; i++)
				entries.addElement(saPaths[i]);
		}
		if (showSD && sdPaths != null) {
			for (int i = 0; i < sdPaths.length; i++)
				entries.addElement(sdPaths[i]);
		}

		JScrollPane listPane = new JScrollPane(new JList(entries));
		listPane.setPreferredSize(new Dimension(380, 150));
		JPanel listPanel = new JPanel(new BorderLayout());
		listPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
		listPanel.add(listPane, BorderLayout.CENTER);
		getContentPane().add(listPanel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 12, 12));

		JButton addButton = new JButton(SalsaResource.getString("BUTTON_ADD"));
		addButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				m_Result = RESULT_ADD;
				closeWindow();
			}
		});
		buttonPanel.add(addButton);

		JButton closeButton = new JButton(SalsaResource.getString("BUTTON_CLOSE"));
		closeButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				m_Result = RESULT_CLOSE;
				closeWindow();
			}
		});
		buttonPanel.add(closeButton);

		if (broker != null) {
			JButton helpButton = new JButton(SalsaResource.getString("BUTTON_HELP"));
			helpButton.setMnemonic(SalsaResource.getChar("BUTTON_HELP_MNEMONIC"));
			((DefaultHelpBroker) broker).enableHelpOnButton(helpButton, "incomplete_path", null);
			((DefaultHelpBroker) broker).enableHelpKey(getRootPane(), "incomplete_path", null);
			buttonPanel.add(helpButton);
		}

		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		getRootPane().setDefaultButton(closeButton);
		setInitialFocusTo(closeButton);

		setSize(getPreferredSize());
	}

	/**
	 * @return RESULT_ADD (1) if the user chose Add, RESULT_CLOSE (0) otherwise.
	 */
	public int getResult() {
		return m_Result;
	}
}
