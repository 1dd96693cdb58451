package zaltevo.v0700api01.sam;

import zaltevo.trace.TraceDialog;
import zaltevo.v0711api02.sam.MessageBox;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;

/**
 * A MessageBox that opens the trace dialog when Ctrl+T is pressed.
 */
public class MessageBoxWithTraceHook extends MessageBox
{
    /**
     * The constructor registers a Ctrl+T keyboard action on the button
     * panel that shows the trace dialog
     */
    public MessageBoxWithTraceHook(Window parent, String title,
                                String description, Icon icon,
                                int messageType,
                                int joptionsPaneOptionType)
    {
	super(parent, title, description, icon, messageType,
	    joptionsPaneOptionType);
	// WHEN_IN_FOCUSED_WINDOW makes Ctrl+T work whichever component in the window has focus, not
	// only the button panel. The false argument binds the key press rather than its release.
	m_ButtonPanel.registerKeyboardAction(new TraceListener(),
		KeyStroke.getKeyStroke(KeyEvent.VK_T,
		    KeyEvent.CTRL_MASK, false),
		    JComponent.WHEN_IN_FOCUSED_WINDOW);
    }    


    /**
     * As above, with a logo shown above the message (the EMW About box)
     */
    public MessageBoxWithTraceHook(Window parent, String title,
                                String description, Icon icon, Icon logo,
                                int messageType,
                                int joptionsPaneOptionType)
    {
	this(parent, title, description, icon, messageType,
	    joptionsPaneOptionType);
	// With a null logo the box stays exactly as the other constructor built it.
	if (logo != null)
	{
	    JLabel logoLabel = new JLabel(logo);
	    logoLabel.setBorder(BorderFactory.createEmptyBorder(15, 15, 0, 15));
	    getContentPane().add(logoLabel, BorderLayout.NORTH);
	    // Repacks so the window size takes in the label added to the north.
	    pack();
	}
    }


    private class TraceListener implements ActionListener
    {
	public void actionPerformed(ActionEvent event)
	{
	    showTrace();
	}
    }


    private void showTrace()
    {
	// A new trace dialog, owned by this message box, is made on every Ctrl+T press.
	TraceDialog dialog = new TraceDialog(this);
	dialog.setVisible(true);
    }
}
