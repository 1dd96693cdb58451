package zaltevo.dmv;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listens to the main help frame: remembers where the user left it, so that
 * the next display of the help (and the preferences) use that location.
 */
final class HelpFrameLocationListener
	extends WindowAdapter
{
	private final ModalSupportHelpBroker m_Broker;

	HelpFrameLocationListener(final ModalSupportHelpBroker broker)
	{
		m_Broker = broker;
	}

	public void windowClosing(WindowEvent event)
	{
		rememberLocation(event);
	}

	public void windowDeactivated(WindowEvent event)
	{
		rememberLocation(event);
	}

	private void rememberLocation(WindowEvent event)
	{
		if (event.getWindow().isShowing())
		{
			ModalSupportHelpBroker.lastLocationOf(m_Broker).setLocation(event.getWindow().getLocation());
		}
	}
}
