package zaltevo.v0711api02.sam;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.JScrollPane;

/**
 * A MessageBox whose message scrolls when it is long (a list of the volumes
 * an operation failed on, for example).
 */
public class MessageBoxWithScrollPane extends MessageBox
{
	private static final int MAX_MESSAGE_HEIGHT = 200;

	public MessageBoxWithScrollPane(
		Window owner,
		String title,
		String message,
		int messageType,
		int showButton,
		int dominantButton)
	{
		super(owner, title, message, messageType, showButton, dominantButton);

		Container messagePanel = (Container) ((BorderLayout) getContentPane().getLayout())
			.getLayoutComponent(BorderLayout.CENTER);
		Component messageArea = ((BorderLayout) messagePanel.getLayout())
			.getLayoutComponent(BorderLayout.CENTER);
		Dimension size = messageArea.getPreferredSize();
		messagePanel.remove(messageArea);
		JScrollPane scrollPane = new JScrollPane(messageArea);
		scrollPane.setPreferredSize(new Dimension(size.width + 25,
			Math.min(size.height + 5, MAX_MESSAGE_HEIGHT)));
		messagePanel.add(scrollPane, BorderLayout.CENTER);
		pack();
	}
}
