package zaltevo.v0800api05.sam.volume;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 *  Collaborator that encapsulates dispatching the appropriate window
 *  event upon closing the watched dialog.
 */
final class CloseSnapshotWizardAfterCreateListener
    extends WindowAdapter
{
    private final CreateSnapshotWizard.CreateSnapshotVolumeComplete complete;

    /**
     *  @param complete the complete notification class.
     */
    CloseSnapshotWizardAfterCreateListener(
        CreateSnapshotWizard.CreateSnapshotVolumeComplete complete)
    {
        this.complete = complete;
    }


    /**
     *  User response in dismissing the dialog.
     *
     *  @param  event       The event of interest.
     */
    public void windowClosed( WindowEvent event )
    {
        complete.wizard.dispatchEvent(
            new WindowEvent( complete.wizard, WindowEvent.WINDOW_CLOSING ) );
    }
}
