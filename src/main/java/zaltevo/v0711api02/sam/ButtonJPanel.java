package zaltevo.v0711api02.sam;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * This class places the OK, Cancel and Help buttons on a
 * panel.
 * To receive the messages about which button was pressed, the
 * calling class must implement 'ButtonInterface'.
 */

public class ButtonJPanel extends JPanel
{
	/**
	 * The owner is the class that is notified when a
	 * button is pressed.
	 */
	private ButtonInterface m_Owner;

	/**
	 * The listener is notified when a button is
	 * pressed.
	 */
	private ButtonListener m_Listener;

	/** OK button. */
	private JButton m_OkButton;

	/** Help button. */
	private JButton m_HelpButton;

	/** Cancel button. */
	private JButton m_CancelButton;

	/**
	 * The default constructor, accepting the class
	 * that is to receive messages when a button is
	 * pressed.
	 */
	public ButtonJPanel(ButtonInterface owner)
	{
		// Every button press calls back into this owner, so it must not be null.
		m_Owner = owner;

		FlowLayout buttonLayout = new FlowLayout();
		setLayout(buttonLayout);
		// The gaps are set after setLayout but still apply, because the panel holds this same
		// FlowLayout object.
		buttonLayout.setHgap(20);
		buttonLayout.setVgap(20);

		m_OkButton = new JButton(SamResource.getGlobalString("OK"));
		m_HelpButton = new JButton(SamResource.getGlobalString("HELP"));
		m_CancelButton = new JButton(SamResource.getGlobalString("CANCEL"));
		// The add order, not the creation order, sets the left-to-right order: OK, Cancel, Help.
		add(m_OkButton);
		add(m_CancelButton);
		add(m_HelpButton);
		// Tab from Help wraps back to OK unless setNextFocusableComponent replaces this target.
		m_HelpButton.setNextFocusableComponent(m_OkButton);
		// One listener serves all three buttons and tells them apart by the event source.
		m_Listener = new ButtonListener();
		m_OkButton.addActionListener(m_Listener);
		m_CancelButton.addActionListener(m_Listener);
		m_HelpButton.addActionListener(m_Listener);

	} // Constructor

	/**
	 * Specify the object that should receive focus
	 * when Tab is pressed after the Help button
	 * has focus.
	 */
	public void setNextFocusableComponent(Component next)
	{
		m_HelpButton.setNextFocusableComponent(next);

	} // setNextFocusableComponent()

	private class ButtonListener implements ActionListener
	{
		ButtonListener()
		{

		}  // Constructor

		/**
		 * Listens for button presses and calls the
		 * owner class with the message indicating which
		 * button was pressed. In turn that will cause
		 * our parent class to handle the button press.
		 */
		public void actionPerformed(ActionEvent e)
		{
			Object source = e.getSource();
			// Sources are compared by reference, so events from any other component are ignored.
			if (source == m_OkButton)
			{
				m_Owner.okButtonPressed();
			}
			else if (source == m_CancelButton)
			{
				m_Owner.cancelButtonPressed();
			}
			else if (source == m_HelpButton)
			{
				m_Owner.helpButtonPressed();
			}
		} // actionPerformed()
	} // ButtonListener
	
} // ButtonJPanel
