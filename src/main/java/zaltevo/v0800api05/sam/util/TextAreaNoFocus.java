package zaltevo.v0800api05.sam.util;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A read-only text area for explanatory text in dialogs: it wraps at word
 * boundaries, looks like a label, and is skipped when the focus moves.
 */
public class TextAreaNoFocus extends JTextArea
{
    public TextAreaNoFocus()
    {
        setEditable(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setOpaque(false);
        setFont(UIManager.getFont("Label.font"));
        setFocusable(false);
    }
}
