package zaltevo.v0800api05.sam.volume;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 *  Collaborator which hands the success dialog selection to the
 *  wizard when the success dialog is dismissed.
 */
final class SuccessfulDialogListener extends WindowAdapter
{
    private final CreateVolumeWizard     wizard;

    /**
     * @param  wizard       The create volume wizard.
     */
    SuccessfulDialogListener(
        CreateVolumeWizard wizard)
    {
        this.wizard = wizard;
    }


    /**
     *  User response in dismissing the create success dialog.
     *
     * @param  event        The event of interest.
     */
    public void windowClosed( WindowEvent event )
    {
        wizard.handleSuccessSelection( wizard.m_SuccessfulDialog.getSelection() );
    }
}
