package zaltevo.dmv;

import javax.swing.JTextArea;

/**
 * This JTextArea does not request focus.
 */
final class AddDeviceDialogClosure
    extends JTextArea
{
    AddDeviceDialogClosure(final String string)
    {
        super(string);
    }

    public boolean isRequestFocusEnabled()
    {
        return false;
    }
}
