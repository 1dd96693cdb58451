package zaltevo.dmv;

import zaltevo.dmv.internal.AlertSetting;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.util.ParentModalDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The alert destinations (e-mail addresses, SNMP trap receivers) of a node
 * of the domain.
 *
 * This class holds only what the start of the EMW needs: it shows how many
 * alert destinations the node has.  Its job (editing the destinations and
 * sending test alerts) is completed by a later issue.
 */
class AlertUIDialog extends ParentModalDialog {

	private ModalSupportHelpBroker m_Broker;
	private DomainNode m_Node;
	private AlertManager m_AlertManager;

	public AlertUIDialog(ModalSupportHelpBroker broker, Window parent,
						DomainNode node, AlertManager alertManager) {

		super(parent);
		m_Broker = broker;
		m_Node = node;
		m_AlertManager = alertManager;

		setTitle(SalsaResource.getString("TITLE_ALERT_DESTINATIONS_DIALOG"));
		getContentPane().setLayout(new BorderLayout());

		AlertSetting[] alerts = m_Node.getAlertSettings();
		Object[] args = new Object[2];
		args[0] = m_Node.getName();
		args[1] = new Integer((alerts == null) ? 0 : alerts.length);

		JLabel label = new JLabel(MessageFormat.format(
				SalsaResource.getString("LABEL_ALERT_DESTINATIONS_COUNT"), args));
		label.setBorder(BorderFactory.createEmptyBorder(15, 15, 5, 15));
		getContentPane().add(label, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 12, 12));
		JButton closeButton = new JButton(SalsaResource.getString("BUTTON_CLOSE"));
		closeButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				closeWindow();
			}
		});
		buttonPanel.add(closeButton);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		getRootPane().setDefaultButton(closeButton);
		setInitialFocusTo(closeButton);

		setSize(getPreferredSize());
	}
}
