package zaltevo.dmv;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listens to the help dialog shown for a modal dialog: when it is closed
 * (by the user, or with the dialog that owns it) its location is remembered
 * and the broker goes back to the main help frame.
 */
final class ModalHelpCloseListener
	extends WindowAdapter
{
	private final ModalSupportHelpBroker m_Broker;

	ModalHelpCloseListener(final ModalSupportHelpBroker broker)
	{
		m_Broker = broker;
	}

	public void windowClosing(WindowEvent event)
	{
		closeModalFrame(event);
	}

	public void windowClosed(WindowEvent event)
	{
		closeModalFrame(event);
	}

	private void closeModalFrame(WindowEvent event)
	{
		// only the dialog the broker still shows; closeFrame() disposes it and forgets it
		if (m_Broker.m_ModalDialogContainer == event.getWindow())
		{
			ModalSupportHelpBroker.lastLocationOf(m_Broker).setLocation(event.getWindow().getLocation());
			m_Broker.closeFrame();
		}
	}
}
