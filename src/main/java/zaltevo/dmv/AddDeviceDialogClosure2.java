package zaltevo.dmv;

import javax.swing.JTextArea;

/**
 * This JTextArea does not request focus.
 */
final class AddDeviceDialogClosure2
    extends JTextArea
{
    AddDeviceDialogClosure2(final String string)
    {
        super(string);
    }

    public boolean isRequestFocusEnabled()
    {
        return false;
    }
}
