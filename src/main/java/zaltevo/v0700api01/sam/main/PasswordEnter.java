package zaltevo.v0700api01.sam.main;

import zaltevo.trace.Trace;
import zaltevo.v0711api02.sam.SamResource;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

/**
 * Asks the user for a storage array's password when the array refuses a
 * change for it.  One instance serves one array: the coupler gives it to the
 * StorageArrayFacade, which calls getPassword from whatever thread makes the
 * change; the dialog itself is shown on the event thread.
 */
public class PasswordEnter
{
	private JDialog m_Dialog;

	private boolean m_Disposed = false;

	/**
	 * Shows a modal dialog asking for the password of the named array.
	 *
	 * @return the password entered, or null when the user cancels or the
	 *         PasswordEnter was disposed
	 */
	public String getPassword(final String arrayName)
	{
		final String[] password = new String[1];
		Runnable ask = new Runnable()
		{
			public void run()
			{
				password[0] = ask(arrayName);
			}
		};

		if (SwingUtilities.isEventDispatchThread())
		{
			ask.run();
		}
		else
		{
			try
			{
				SwingUtilities.invokeAndWait(ask);
			}
			catch (InterruptedException e)
			{
				Trace.println(23, "PasswordEnter : interrupted");
			}
			catch (InvocationTargetException e)
			{
				Trace.printStackTrace(23, e.getTargetException());
			}
		}
		return password[0];
	}

	/**
	 * Closes the dialog if it is showing (the asking call then returns null);
	 * no dialog is shown after this.
	 */
	public synchronized void dispose()
	{
		m_Disposed = true;
		if (m_Dialog != null)
		{
			final JDialog dialog = m_Dialog;
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					dialog.dispose();
				}
			});
		}
	}

	private String ask(String arrayName)
	{
		JPasswordField field = new JPasswordField(20);
		JPanel panel = new JPanel(new BorderLayout(0, 5));
		panel.add(new JLabel(MessageFormat.format(
			SamResource.getGlobalString("PASSWORD_PROMPT"),
			new Object[] { arrayName })), BorderLayout.NORTH);
		panel.add(field, BorderLayout.CENTER);

		JOptionPane pane = new JOptionPane(panel, JOptionPane.QUESTION_MESSAGE,
			JOptionPane.OK_CANCEL_OPTION);
		synchronized (this)
		{
			if (m_Disposed)
			{
				return null;
			}
			m_Dialog = pane.createDialog(null, SamResource.getGlobalString("PASSWORD_TITLE"));
		}
		final JPasswordField focusField = field;
		m_Dialog.addWindowListener(new WindowAdapter()
		{
			public void windowOpened(WindowEvent e)
			{
				focusField.requestFocusInWindow();
			}
		});
		m_Dialog.setVisible(true);
		synchronized (this)
		{
			m_Dialog.dispose();
			m_Dialog = null;
		}

		Object value = pane.getValue();
		if (!(value instanceof Integer) || ((Integer) value).intValue() != JOptionPane.OK_OPTION)
		{
			return null;
		}
		return new String(field.getPassword());
	}
}
