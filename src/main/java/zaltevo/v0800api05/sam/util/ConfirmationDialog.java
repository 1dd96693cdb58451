package zaltevo.v0800api05.sam.util;

import zaltevo.v0711api02.sam.SamResource;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Asks the user to confirm an operation that destroys data by typing the
 * confirmation word.  The action listener gets "Confirmed" when the user
 * typed it and pressed OK, "Closed" when the dialog was left otherwise.
 */
public class ConfirmationDialog extends JDialog
{
    public static final String CONFIRMED = "Confirmed";
    public static final String CLOSED = "Closed";

    private ActionListener m_ActionListener;
    private JTextField m_ConfirmField = new JTextField(10);
    private JButton m_OkButton = new JButton(SamResource.getGlobalString("OK"));
    private boolean m_Answered = false;

    public ConfirmationDialog(JFrame parent, String title, String message, String confirmPrompt, Icon icon)
    {
        this(parent, title, message, confirmPrompt, icon, null, null);
    }

    public ConfirmationDialog(JFrame parent, String title, String message, String confirmPrompt, Icon icon,
                              String helpID, HelpBroker helpBroker)
    {
        super(parent, title, true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        TextAreaNoFocus messageArea = new TextAreaNoFocus();
        messageArea.setText(message);
        messageArea.setColumns(40);
        JPanel center = new JPanel(new BorderLayout(10, 10));
        center.setBorder(BorderFactory.createEmptyBorder(15, 15, 5, 15));
        center.add(new JLabel(icon), BorderLayout.WEST);
        center.add(messageArea, BorderLayout.CENTER);
        JPanel confirmPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        confirmPanel.add(new JLabel(confirmPrompt));
        confirmPanel.add(m_ConfirmField);
        center.add(confirmPanel, BorderLayout.SOUTH);

        m_OkButton.setEnabled(false);
        m_OkButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                answer(CONFIRMED);
            }
        });
        JButton cancelButton = new JButton(SamResource.getGlobalString("CANCEL"));
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                answer(CLOSED);
            }
        });
        m_ConfirmField.getDocument().addDocumentListener(new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e)
            {
                checkConfirmWord();
            }

            public void removeUpdate(DocumentEvent e)
            {
                checkConfirmWord();
            }

            public void changedUpdate(DocumentEvent e)
            {
                checkConfirmWord();
            }
        });
        addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent e)
            {
                answer(CLOSED);
            }
        });

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(m_OkButton);
        buttons.add(cancelButton);
        if (helpID != null && helpBroker != null)
        {
            JButton helpButton = new JButton(SamResource.getGlobalString("HELP"));
            helpBroker.enableHelpOnButton(helpButton, helpID, null);
            buttons.add(helpButton);
        }

        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(m_OkButton);
        pack();
        setLocationRelativeTo(parent);
    }

    public void setActionListener(ActionListener listener)
    {
        m_ActionListener = listener;
    }

    private void checkConfirmWord()
    {
        m_OkButton.setEnabled(m_ConfirmField.getText().trim().equalsIgnoreCase(
            SamResource.getGlobalString("CONFIRM_WORD")));
    }

    /**
     * Closes the dialog and tells the listener, once.
     */
    private void answer(String command)
    {
        if (m_Answered)
        {
            return;
        }
        m_Answered = true;
        dispose();
        if (m_ActionListener != null)
        {
            m_ActionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
        }
    }
}
