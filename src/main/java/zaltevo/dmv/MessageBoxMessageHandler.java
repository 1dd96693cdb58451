/*
 * Shows MessageHandler messages as MessageBox dialogs owned by the given frame, always creating
 * the box on the Swing event thread. showMessageAndWait shows a modal box and blocks the caller
 * until it closes. showMessageLater queues a non-modal box and returns at once.
 */
package zaltevo.dmv;

import zaltevo.dmv.util.MessageBox;
import zaltevo.trace.Trace;

import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

public class MessageBoxMessageHandler implements MessageHandler
{
	Frame m_ParentFrame = null;

	public MessageBoxMessageHandler(Frame parentFrame)
	{
		m_ParentFrame = parentFrame;
	}

	public void showMessageAndWait(int messageType, String title, String message)
	{
		boolean modal = true;

		// On the event thread the box is shown directly, because SwingUtilities.invokeAndWait
		// throws an Error when called from that thread.
		if (SwingUtilities.isEventDispatchThread())
		{
			showMessageBox(messageType, title, message, modal);
		}
		else
		{
			try
			{
				SwingUtilities.invokeAndWait(new MessageBoxRunnable(messageType, title, message, modal));
			}
			catch (InterruptedException e)
			{
				// If the wait is interrupted or showing the box throws, the failure is only traced
				// and the method returns normally.
				Trace.println(79, "InterruptedException thrown displaying a message box using invokeAndWait.");
				Trace.printStackTrace(79, e);
			}
			catch (InvocationTargetException e)
			{
				Trace.println(79, "InvocationTargetException thrown displaying a message box using invokeAndWait.");
				Trace.printStackTrace(79, e);
			}
		}
	}

	/**
	 * ERROR, WARNING and INFORMATION each map to a box type; any other value is shown the same way
	 * as INFORMATION.
	 */
	private void showMessageBox(int messageType, String title, String message, boolean modal)
	{
		int bType;

		// map the message type onto the message box icon type
		switch (messageType)
		{
			case MessageHandler.ERROR:
				bType = 19;
				break;

			case MessageHandler.WARNING:
				bType = 2;
				break;

			case MessageHandler.INFORMATION:
				bType = 3;
				break;

			default:
				bType = 3;
		}

		MessageBox msgBox = new MessageBox(m_ParentFrame, title, message,
											   bType, 6,
											   11, modal); // modal
		msgBox.setVisible(true);
	}

	public void showMessageLater(int messageType, String title, String message)
	{
		boolean modal = false;

		SwingUtilities.invokeLater(new MessageBoxRunnable(messageType, title, message, modal));
	}

	/**
	 * Carries the call's arguments to the event thread so showMessageBox can run there later.
	 */
	private class MessageBoxRunnable implements Runnable	 
	{
		private String m_Title = null;
		private String m_Message = null;
		private boolean m_IsModal = false;
		private int m_MessageType = MessageHandler.ERROR;

		public MessageBoxRunnable(int messageType, String title,
								  String message, boolean isModal)
		{
			m_Title = title;
			m_Message = message;
			m_IsModal = isModal;
			m_MessageType = messageType;
		}

		public void run()
		{
			showMessageBox(m_MessageType, m_Title, m_Message, m_IsModal);
		}
	}

}
