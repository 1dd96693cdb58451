package zaltevo.v0711api02.sam;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field with up and down arrow buttons.  The subclass holds the value:
 * it says which typed text is acceptable, steps the value for the arrows, and
 * reads the value back from the text when the field is left or Enter is
 * pressed; it shows its value with setText and tells listeners of a new value
 * with fireChangeEvent.
 */
public abstract class BaseSpinBox extends JPanel
{
    public BaseSpinBox()
    {
        super(new BorderLayout());

        m_TextField = new JTextField(new SpinDocument(), "", 5);
        m_TextField.setHorizontalAlignment(SwingConstants.RIGHT);
        m_TextField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                parseValueString(m_TextField.getText());
            }
        });
        m_TextField.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                parseValueString(m_TextField.getText());
            }
        });

        m_UpButton = new BasicArrowButton(SwingConstants.NORTH);
        m_UpButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                increaseValue();
            }
        });
        m_DownButton = new BasicArrowButton(SwingConstants.SOUTH);
        m_DownButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                decreaseValue();
            }
        });

        JPanel arrows = new JPanel(new GridLayout(2, 1));
        arrows.setPreferredSize(new Dimension(16, 0));
        arrows.add(m_UpButton);
        arrows.add(m_DownButton);

        add(m_TextField, BorderLayout.CENTER);
        add(arrows, BorderLayout.EAST);
    }

    public abstract void increaseValue();

    public abstract void decreaseValue();

    /**
     * Whether the text would still be acceptable with textToAdd inserted at currentPosition.
     */
    protected abstract boolean isAcceptableText(String textSoFar, int currentPosition, String textToAdd);

    /**
     * Takes the value from the text typed (and shows it formatted).
     */
    protected abstract void parseValueString(String valueString);

    public void addChangeListener(ChangeListener listener)
    {
        m_Listeners.add(ChangeListener.class, listener);
    }

    public void removeChangeListener(ChangeListener listener)
    {
        m_Listeners.remove(ChangeListener.class, listener);
    }

    protected void fireChangeEvent()
    {
        ChangeEvent event = new ChangeEvent(this);
        Object[] listeners = m_Listeners.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            ((ChangeListener) listeners[i + 1]).stateChanged(event);
        }
    }

    /**
     * The most characters the text may hold; 0 is no limit.
     */
    public int getMaximumLength()
    {
        return m_MaximumLength;
    }

    public void setMaximumLength(int length)
    {
        m_MaximumLength = length;
        if (length > 0)
        {
            m_TextField.setColumns(length + 1);
        }
    }

    protected void setText(String text)
    {
        m_Setting = true;
        m_TextField.setText(text);
        m_Setting = false;
    }

    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        m_TextField.setEnabled(enabled);
        m_UpButton.setEnabled(enabled);
        m_DownButton.setEnabled(enabled);
    }

    /**
     * Whether a value may be typed; the arrows work either way.
     */
    public void setValueTextFieldEnabled(boolean enabled)
    {
        m_TextField.setEditable(enabled);
    }

    /**
     * Lets only acceptable text be typed; the value's own text always goes in.
     */
    private class SpinDocument extends PlainDocument
    {
        public void insertString(int offset, String text, AttributeSet attributes)
            throws BadLocationException
        {
            if (text == null)
            {
                return;
            }
            if (m_Setting || isAcceptableText(getText(0, getLength()), offset, text))
            {
                super.insertString(offset, text, attributes);
            }
        }
    }

    private JTextField m_TextField;
    private BasicArrowButton m_UpButton;
    private BasicArrowButton m_DownButton;
    private EventListenerList m_Listeners = new EventListenerList();
    private int m_MaximumLength = 0;
    private boolean m_Setting = false;

} // BaseSpinBox
