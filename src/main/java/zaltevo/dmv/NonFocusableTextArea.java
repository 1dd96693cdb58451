package zaltevo.dmv;

import javax.swing.JTextArea;

/**
 * This JTextArea does not request focus.
 */
final class NonFocusableTextArea
    extends JTextArea
{
    NonFocusableTextArea(final String string)
    {
        super(string);
    }

    public boolean isRequestFocusEnabled()
    {
        return false;
    }
}
