package zaltevo.dmv.util;

import zaltevo.dmv.ModalSupportHelpBroker;
import zaltevo.dmv.SalsaResource;
import zaltevo.trace.Trace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * The EMW message box: an icon, a multi-line message and one of the
 * predefined button sets.  The button that closed the box is given
 * by getResponse().
 *
 * The box is parent modal; when created system modal, setVisible(true)
 * blocks until the box is closed.
 *
 * Codes
 * -----
 *   icon types       2 warning, 3 information, 4 and 5 question, 19 error
 *   button sets      6 OK, 7 OK/Help, 8 OK/Cancel, 9 Yes/No, 21 OK,
 *                    22 Retry/Cancel, 24 Yes/No/Help
 *   default button   11 first, 12 second
 *   responses        14 OK, 15 Yes, 16 Cancel, 17 No, 23 Retry
 *
 * Closing the box with the X button or Escape answers with the last
 * button of the set (OK, Cancel or No).
 */
public class MessageBox extends ParentModalDialog
{

	//---------------------------------------------------------------------------------------
	//  Class data
	//---------------------------------------------------------------------------------------

	// Icon types
	private static final int ICON_WARNING        = 2;
	private static final int ICON_INFORMATION    = 3;
	private static final int ICON_QUESTION       = 4;
	private static final int ICON_CONFIRM        = 5;
	private static final int ICON_ERROR          = 19;

	// Button sets
	private static final int BUTTONS_OK              = 6;
	private static final int BUTTONS_OK_HELP         = 7;
	private static final int BUTTONS_OK_CANCEL       = 8;
	private static final int BUTTONS_YES_NO          = 9;
	private static final int BUTTONS_NOTICE          = 21;	// single OK, answer not read
	private static final int BUTTONS_RETRY_CANCEL    = 22;
	private static final int BUTTONS_YES_NO_HELP     = 24;

	// Default button
	private static final int DEFAULT_SECOND      = 12;

	// Responses
	private static final int ID_OK               = 14;
	private static final int ID_YES              = 15;
	private static final int ID_CANCEL           = 16;
	private static final int ID_NO               = 17;
	private static final int ID_RETRY            = 23;

	// Widest a message line may be before it wraps, and narrowest message area
	private static final int MAX_MESSAGE_WIDTH   = 420;
	private static final int MIN_MESSAGE_WIDTH   = 200;


	//---------------------------------------------------------------------------------------
	//  Instance data
	//---------------------------------------------------------------------------------------

	int                      m_Response;		// read by ConfirmationBox

	private JPanel           m_ButtonPanel    = new JPanel();
	private ArrayList        m_AnswerButtons  = new ArrayList();
	private JButton          m_HelpButton     = null;

	private ModalSupportHelpBroker m_HelpBroker = null;
	private String           m_HelpID         = null;


	//---------------------------------------------------------------------------------------
	//  Methods
	//---------------------------------------------------------------------------------------


	//---------------------------------------------------------------------------------------
	public MessageBox(Window parent, String title, String message,
					  int iconType, int buttonType, int defaultButton, boolean systemModal)
	//---------------------------------------------------------------------------------------
	{
		this(parent, title, message, getIconForType(iconType), buttonType, defaultButton, systemModal);
	}


	//---------------------------------------------------------------------------------------
	public MessageBox(Window parent, String title, String message,
					  Icon icon, int buttonType, int defaultButton, boolean systemModal)
	//---------------------------------------------------------------------------------------
	{
		super(parent, systemModal);

		setTitle(title);

		// Icon on the left, message on the right
		JPanel messagePanel = new JPanel(new BorderLayout(15, 0));
		messagePanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 5, 15));

		if (icon != null)
		{
			JLabel iconLabel = new JLabel(icon);
			iconLabel.setVerticalAlignment(JLabel.TOP);
			messagePanel.add(iconLabel, BorderLayout.WEST);
		}
		messagePanel.add(createMessageArea(message), BorderLayout.CENTER);

		// Buttons along the bottom
		m_ButtonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
		createButtons(buttonType);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(messagePanel, BorderLayout.CENTER);
		getContentPane().add(m_ButtonPanel, BorderLayout.SOUTH);

		// Default button: it takes the Enter key and the initial focus
		JButton defaultJButton = (JButton) m_AnswerButtons.get(0);
		if (defaultButton == DEFAULT_SECOND && m_AnswerButtons.size() > 1)
			defaultJButton = (JButton) m_AnswerButtons.get(1);

		getRootPane().setDefaultButton(defaultJButton);
		setInitialFocusTo(defaultJButton);

		pack();
	}


	//---------------------------------------------------------------------------------------
	public MessageBox(Window parent, String title, String message,
					  int iconType, int buttonType, int defaultButton)
	//---------------------------------------------------------------------------------------
	{
		this(parent, title, message, iconType, buttonType, defaultButton, false);
	}


	//---------------------------------------------------------------------------------------
	public MessageBox(Window parent, String title, String message,
					  Icon icon, int buttonType, int defaultButton)
	//---------------------------------------------------------------------------------------
	{
		this(parent, title, message, icon, buttonType, defaultButton, false);
	}


	//---------------------------------------------------------------------------------------
	private JButton addAnswerButton(String labelKey, String mnemonicKey, int response)
	//---------------------------------------------------------------------------------------
	{
		JButton button = new JButton(SalsaResource.getString(labelKey));
		if (mnemonicKey != null)
			button.setMnemonic(SalsaResource.getChar(mnemonicKey));

		button.addActionListener(new ResponseListener(response));

		// Closing the box answers with the last button of the set
		m_Response = response;

		m_ButtonPanel.add(button);
		m_AnswerButtons.add(button);
		return button;
	}


	//---------------------------------------------------------------------------------------
	private void addHelpButton()
	//---------------------------------------------------------------------------------------
	{
		m_HelpButton = new JButton(SalsaResource.getString("BUTTON_HELP"));
		m_HelpButton.setMnemonic(SalsaResource.getChar("BUTTON_HELP_MNEMONIC"));

		// No action until setHelpID() gives a help broker
		m_HelpButton.setEnabled(false);
		m_HelpButton.addActionListener(new HelpListener());

		m_ButtonPanel.add(m_HelpButton);
	}


	//---------------------------------------------------------------------------------------
	private void createButtons(int buttonType)
	//---------------------------------------------------------------------------------------
	{
		switch (buttonType)
		{
			case BUTTONS_OK_HELP:
				addAnswerButton("BUTTON_OK", null, ID_OK);
				addHelpButton();
				break;

			case BUTTONS_OK_CANCEL:
				addAnswerButton("BUTTON_OK", null, ID_OK);
				addAnswerButton("BUTTON_CANCEL", null, ID_CANCEL);
				break;

			case BUTTONS_YES_NO:
				addAnswerButton("BUTTON_YES", "BUTTON_YES_MNEMONIC", ID_YES);
				addAnswerButton("BUTTON_NO", "BUTTON_NO_MNEMONIC", ID_NO);
				break;

			case BUTTONS_RETRY_CANCEL:
				addAnswerButton("BUTTON_RETRY", "BUTTON_RETRY_MNEMONIC", ID_RETRY);
				addAnswerButton("BUTTON_CANCEL", null, ID_CANCEL);
				break;

			case BUTTONS_YES_NO_HELP:
				addAnswerButton("BUTTON_YES", "BUTTON_YES_MNEMONIC", ID_YES);
				addAnswerButton("BUTTON_NO", "BUTTON_NO_MNEMONIC", ID_NO);
				addHelpButton();
				break;

			case BUTTONS_OK:
			case BUTTONS_NOTICE:
			default:
				if (buttonType != BUTTONS_OK && buttonType != BUTTONS_NOTICE)
					Trace.println(79, "MessageBox: unknown button type " + buttonType + ", showing OK");
				addAnswerButton("BUTTON_OK", null, ID_OK);
				break;
		}

		// All buttons as wide as the widest
		int width = 0;
		for (int i = 0; i < m_ButtonPanel.getComponentCount(); i++)
			width = Math.max(width, m_ButtonPanel.getComponent(i).getPreferredSize().width);

		for (int i = 0; i < m_ButtonPanel.getComponentCount(); i++)
		{
			JButton button = (JButton) m_ButtonPanel.getComponent(i);
			button.setPreferredSize(new Dimension(width, button.getPreferredSize().height));
		}
	}


	//
	// Non-editable text area that wraps the message at word boundaries
	// (the Array Management Window's message box uses it too)
	//
	//---------------------------------------------------------------------------------------
	public static JTextArea createMessageArea(String message)
	//---------------------------------------------------------------------------------------
	{
		JTextArea messageArea = new JTextArea(message == null ? "" : message);

		messageArea.setEditable(false);
		messageArea.setFocusable(false);
		messageArea.setOpaque(false);
		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord(true);
		messageArea.setFont(UIManager.getFont("Label.font"));
		messageArea.setForeground(UIManager.getColor("Label.foreground"));

		// As wide as the longest line, within limits
		FontMetrics metrics = messageArea.getFontMetrics(messageArea.getFont());
		int width = 0;
		StringTokenizer lines = new StringTokenizer(messageArea.getText(), "\n");
		while (lines.hasMoreTokens())
			width = Math.max(width, metrics.stringWidth(lines.nextToken()));

		width = Math.min(Math.max(width + 10, MIN_MESSAGE_WIDTH), MAX_MESSAGE_WIDTH);

		// Give the area its width so that the wrapped height can be computed
		messageArea.setSize(width, Short.MAX_VALUE);
		messageArea.setPreferredSize(new Dimension(width, messageArea.getPreferredSize().height));

		return messageArea;
	}


	//---------------------------------------------------------------------------------------
	private static Icon getIconForType(int iconType)
	//---------------------------------------------------------------------------------------
	{
		switch (iconType)
		{
			case ICON_WARNING:
				return UIManager.getIcon("OptionPane.warningIcon");

			case ICON_INFORMATION:
				return UIManager.getIcon("OptionPane.informationIcon");

			case ICON_QUESTION:
			case ICON_CONFIRM:
				return UIManager.getIcon("OptionPane.questionIcon");

			case ICON_ERROR:
				return UIManager.getIcon("OptionPane.errorIcon");

			default:
				Trace.println(79, "MessageBox: unknown icon type " + iconType);
				return null;
		}
	}


	//
	// The button that closed the box: 14 OK, 15 Yes, 16 Cancel, 17 No, 23 Retry
	//
	//---------------------------------------------------------------------------------------
	public int getResponse()
	//---------------------------------------------------------------------------------------
	{
		return m_Response;
	}


	//
	// The Help button shows helpID through the broker; a null broker leaves it without action
	//
	//---------------------------------------------------------------------------------------
	public void setHelpID(ModalSupportHelpBroker broker, String helpID)
	//---------------------------------------------------------------------------------------
	{
		m_HelpBroker = broker;
		m_HelpID = helpID;

		if (m_HelpButton != null)
			m_HelpButton.setEnabled(m_HelpBroker != null && m_HelpID != null);
	}


	//---------------------------------------------------------------------------------------
	private void showHelp()
	//---------------------------------------------------------------------------------------
	{
		if (m_HelpBroker == null || m_HelpID == null)
			return;

		try
		{
			m_HelpBroker.initForDialog(getRootPane());
			m_HelpBroker.setCurrentID(m_HelpID);
			m_HelpBroker.setDisplayed(true);
		}
		catch (Exception e)
		{
			Trace.println(79, "MessageBox: unable to show help ID " + m_HelpID);
			Trace.printStackTrace(79, e);
		}
	}


	//---------------------------------------------------------------------------------------
	//  Inner Classes
	//---------------------------------------------------------------------------------------

	//
	// Records the response of its button and closes the box
	//
	//---------------------------------------------------------------------------------------
	private class ResponseListener implements ActionListener
	//---------------------------------------------------------------------------------------
	{
		private final int m_ButtonResponse;

		ResponseListener(int response)
		{
			m_ButtonResponse = response;
		}

		public void actionPerformed(ActionEvent event)
		{
			m_Response = m_ButtonResponse;
			closeWindow();
		}
	}


	//---------------------------------------------------------------------------------------
	private class HelpListener implements ActionListener
	//---------------------------------------------------------------------------------------
	{
		public void actionPerformed(ActionEvent event)
		{
			showHelp();
		}
	}
}
