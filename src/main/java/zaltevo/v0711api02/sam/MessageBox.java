package zaltevo.v0711api02.sam;

import zaltevo.dmv.util.ParentModalDialog;
import zaltevo.trace.Trace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The message box of the Array Management Window: an icon, a
 * multi-line message and one of the predefined button sets.  The
 * button that closed the box is given by 'getResponse()'.
 * 
 * The box is parent modal; when created system modal,
 * 'setVisible(true)' blocks until the box is closed.  Otherwise
 * the caller learns the response from a window listener
 * ('windowClosed').
 * 
 * Codes (they differ from the EMW's zaltevo.dmv.util.MessageBox):
 * <pre>
 *   message types    1 question, 2 warning, 3 information, 18 error
 *   button sets      4 OK, 5 OK/Help, 8 OK/Cancel, 9 OK/Cancel/Help,
 *                    24 Yes/No/Help
 *   default button   10 first, 11 second
 *   responses        13 Yes, 14 OK, 15 No, 16 Cancel
 * </pre>
 * Closing the box with the X button or Escape answers with the
 * last button of the set (OK, Cancel or No).
 *
 *  @see ConfirmationBox
 */

public class MessageBox extends ParentModalDialog
{
	/** Message types. */
	private static final int QUESTION_MESSAGE = 1;
	private static final int WARNING_MESSAGE = 2;
	private static final int INFORMATION_MESSAGE = 3;
	private static final int ERROR_MESSAGE = 18;

	/** Button sets. */
	private static final int OK_BUTTON = 4;
	private static final int OK_HELP_BUTTONS = 5;
	private static final int OK_CANCEL_BUTTONS = 8;
	private static final int OK_CANCEL_HELP_BUTTONS = 9;
	private static final int YES_NO_HELP_BUTTONS = 24;

	/** Default button. */
	private static final int SECOND_BUTTON = 11;

	/** Responses. */
	private static final int ID_YES = 13;
	private static final int ID_OK = 14;
	private static final int ID_NO = 15;
	private static final int ID_CANCEL = 16;

	/**
	 * The constructor, accepting the owner of the message box,
	 * the title, message, message type, button(s) to be shown and
	 * the position of the button to be considered the initial
	 * dominant button.  The box is not system modal.
	 */
	public MessageBox(
		Window owner,
		String title,
		String message,
		int messageType,
		int showButton,
		int dominantButton)
	{
		this(owner,
			title,
			message,
			messageType,
			showButton,
			dominantButton,
			false);

	} // Constructor

	/**
	 * The constructor as above; 'systemModal' makes 'setVisible(true)'
	 * block until the box is closed.
	 */
	public MessageBox(
		Window owner,
		String title,
		String message,
		int messageType,
		int showButton,
		int dominantButton,
		boolean systemModal)
	{
		this(owner,
			title,
			message,
			getIconForType(messageType),
			showButton,
			dominantButton,
			systemModal);

	} // Constructor

	/**
	 * The alternate version of the constructor, accepting the owner
	 * of the message box, the title, message, message icon, button(s)
	 * to be shown and the position of the button to be considered the
	 * initial dominant button.  The box is not system modal.
	 */
	public MessageBox(
		Window owner,
		String title,
		String message,
		Icon messageIcon,
		int showButton,
		int dominantButton)
	{
		this(owner,
			title,
			message,
			messageIcon,
			showButton,
			dominantButton,
			false);

	} // Constructor

	/**
	 * Builds the box: icon and message in the center of the content
	 * pane, the buttons (m_ButtonPanel) at its south.  The north is
	 * left free (MessageBoxWithTraceHook puts a logo there).
	 */
	private MessageBox(
		Window owner,
		String title,
		String message,
		Icon messageIcon,
		int showButton,
		int dominantButton,
		boolean systemModal)
	{
		super(owner, systemModal);

		setTitle(title);

		JPanel messagePanel = new JPanel(new BorderLayout(15, 0));
		messagePanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 5, 15));

		if (messageIcon != null)
		{
			JLabel iconLabel = new JLabel(messageIcon);
			iconLabel.setVerticalAlignment(JLabel.TOP);
			messagePanel.add(iconLabel, BorderLayout.WEST);
		}
		messagePanel.add(zaltevo.dmv.util.MessageBox.createMessageArea(message), BorderLayout.CENTER);

		m_ButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
		createButtons(showButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(messagePanel, BorderLayout.CENTER);
		getContentPane().add(m_ButtonPanel, BorderLayout.SOUTH);

		/**
		 * The dominant button takes the Enter key and the
		 * initial focus.
		 */
		JButton dominant = (JButton) m_AnswerButtons.get(0);
		if ((dominantButton == SECOND_BUTTON) && (m_AnswerButtons.size() > 1))
		{
			dominant = (JButton) m_AnswerButtons.get(1);
		}
		getRootPane().setDefaultButton(dominant);
		setInitialFocusTo(dominant);

		pack();

	} // Constructor

	/**
	 * Adds a button that closes the box with the given response.
	 */
	private void addAnswerButton(String labelKey, String mnemonicKey, int response)
	{
		JButton button = new JButton(SamResource.getGlobalString(labelKey));
		if (mnemonicKey != null)
		{
			button.setMnemonic(SamResource.getGlobalChar(mnemonicKey));
		}
		button.addActionListener(new ResponseListener(response));

		m_ButtonPanel.add(button);
		m_AnswerButtons.add(button);

		/**
		 * Closing the box answers with the last button of
		 * the set.
		 */
		m_Response = response;

	} // addAnswerButton()

	/**
	 * Adds the Help button; it stays disabled until 'setHelpID()'
	 * gives it a help broker.
	 */
	private void addHelpButton()
	{
		m_HelpButton = new JButton(SamResource.getGlobalString("HELP"));
		m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
		m_HelpButton.setEnabled(false);

		m_ButtonPanel.add(m_HelpButton);

	} // addHelpButton()

	/**
	 * Puts the buttons of the set on the button panel, all as
	 * wide as the widest.
	 */
	private void createButtons(int showButton)
	{
		switch (showButton)
		{
			case OK_HELP_BUTTONS:
				addAnswerButton("OK", null, ID_OK);
				addHelpButton();
				break;

			case OK_CANCEL_BUTTONS:
				addAnswerButton("OK", null, ID_OK);
				addAnswerButton("CANCEL", null, ID_CANCEL);
				break;

			case OK_CANCEL_HELP_BUTTONS:
				addAnswerButton("OK", null, ID_OK);
				addAnswerButton("CANCEL", null, ID_CANCEL);
				addHelpButton();
				break;

			case YES_NO_HELP_BUTTONS:
				addAnswerButton("YES", "YES_MNEMONIC", ID_YES);
				addAnswerButton("NO", "NO_MNEMONIC", ID_NO);
				addHelpButton();
				break;

			default:
				if (showButton != OK_BUTTON)
				{
					Trace.println(8, "MessageBox: unknown button set " + showButton + ", showing OK");
				}
				addAnswerButton("OK", null, ID_OK);
				break;

		} // switch on the button set

		int width = 0;
		for (int i = 0; i < m_ButtonPanel.getComponentCount(); i++)
		{
			width = Math.max(width, m_ButtonPanel.getComponent(i).getPreferredSize().width);
		}
		for (int i = 0; i < m_ButtonPanel.getComponentCount(); i++)
		{
			JButton button = (JButton) m_ButtonPanel.getComponent(i);
			button.setPreferredSize(new Dimension(width, button.getPreferredSize().height));
		}

	} // createButtons()


	/**
	 * The option pane icon of a message type.
	 */
	private static Icon getIconForType(int messageType)
	{
		switch (messageType)
		{
			case QUESTION_MESSAGE:
				return UIManager.getIcon("OptionPane.questionIcon");

			case WARNING_MESSAGE:
				return UIManager.getIcon("OptionPane.warningIcon");

			case INFORMATION_MESSAGE:
				return UIManager.getIcon("OptionPane.informationIcon");

			case ERROR_MESSAGE:
				return UIManager.getIcon("OptionPane.errorIcon");

			default:
				Trace.println(8, "MessageBox: unknown message type " + messageType);
				return null;
		}

	} // getIconForType()

	/**
	 * The button that closed the box: 13 Yes, 14 OK, 15 No,
	 * 16 Cancel.
	 */
	public int getResponse()
	{
		return m_Response;

	} // getResponse()

	/**
	 * Enables or disables the buttons, e.g. while the operation
	 * a ConfirmationBox asked for is being performed.
	 */
	public void setButtonsMode(boolean enabled)
	{
		for (int i = 0; i < m_AnswerButtons.size(); i++)
		{
			((JButton) m_AnswerButtons.get(i)).setEnabled(enabled);
		}
		if (m_HelpButton != null)
		{
			m_HelpButton.setEnabled(enabled && m_HelpEnabled);
		}

	} // setButtonsMode()

	/**
	 * The Help button and the F1 key show the help topic 'helpID'
	 * of the broker.  A null broker leaves them without action.
	 */
	public void setHelpID(HelpBroker helpBroker, String helpID)
	{
		if ((helpBroker == null) || (helpID == null))
		{
			return;
		}

		helpBroker.enableHelpKey(getRootPane(), helpID, null);

		if (m_HelpButton != null)
		{
			helpBroker.enableHelpOnButton(m_HelpButton, helpID, null);
			m_HelpEnabled = true;
			m_HelpButton.setEnabled(true);
		}

	} // setHelpID()

	/**
	 * Records the response of its button and closes the box.
	 */
	private class ResponseListener implements ActionListener
	{
		private final int m_ButtonResponse;

		ResponseListener(int response)
		{
			m_ButtonResponse = response;

		} // Constructor

		public void actionPerformed(ActionEvent e)
		{
			m_Response = m_ButtonResponse;
			closeWindow();

		} // actionPerformed()

	} // ResponseListener

	/**
	 * The button that closed the box; read by ConfirmationBox.
	 */
	protected int m_Response;

	/**
	 * The panel holding the buttons.
	 */
	protected JPanel m_ButtonPanel;

	/**
	 * The buttons that close the box, in order.
	 */
	private ArrayList m_AnswerButtons = new ArrayList();

	/**
	 * The Help button, if the set has one.
	 */
	private JButton m_HelpButton;

	/**
	 * Whether 'setHelpID()' gave the Help button its action.
	 */
	private boolean m_HelpEnabled = false;

} // MessageBox
