package zaltevo.v0800api05.sam.volume;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 *  Collaborator which encapsulates ending the wizard when the watched
 *  dialog is closed.
 */
final class CloseSnapshotWizardListener extends WindowAdapter
{
    private final CreateSnapshotWizard     wizard;

    /**
     * @param  wizard       The create snapshot wizard.
     */
    CloseSnapshotWizardListener(
        CreateSnapshotWizard wizard)
    {
        this.wizard = wizard;
    }


    /**
     * @param  event        The event of interest.
     */
    public void windowClosed( WindowEvent event )
    {
        wizard.dispatchEvent(
                new WindowEvent( wizard, WindowEvent.WINDOW_CLOSING ) );
    }
}
