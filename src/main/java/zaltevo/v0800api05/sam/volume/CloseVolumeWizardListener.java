package zaltevo.v0800api05.sam.volume;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 *  Collaborator which encapsulates ending the wizard when the watched
 *  dialog is closed.
 */
final class CloseVolumeWizardListener extends WindowAdapter
{
    private final CreateVolumeWizard     wizard;

    /**
     * @param  wizard       The create volume wizard.
     */
    CloseVolumeWizardListener(
        CreateVolumeWizard wizard)
    {
        this.wizard = wizard;
    }


    /**
     *  User response in dismissing the dialog.
     *
     * @param  event        The event of interest.
     */
    public void windowClosed( WindowEvent event )
    {
        wizard.closeWindow();
    }
}
