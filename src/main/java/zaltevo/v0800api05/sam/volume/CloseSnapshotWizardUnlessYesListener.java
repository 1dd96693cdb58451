package zaltevo.v0800api05.sam.volume;

import zaltevo.v0711api02.sam.MessageBox;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 *  Collaborator which encapsulates ending the wizard when the message
 *  box is dismissed.
 */
final class CloseSnapshotWizardUnlessYesListener extends WindowAdapter
{
    private final CreateSnapshotWizard     wizard;

    /**
     * @param  wizard       The create snapshot wizard.
     */
    CloseSnapshotWizardUnlessYesListener(
        CreateSnapshotWizard wizard)
    {
        this.wizard = wizard;
    }


    /**
     *  Closes the wizard unless the message box response was 13.
     *
     * @param  event        The event of interest.
     */
    public void windowClosed( WindowEvent event )
    {
        if( ( ( MessageBox )event.getSource() ).getResponse() !=
            13 )
        {
            wizard.dispatchEvent(
                new WindowEvent( wizard, WindowEvent.WINDOW_CLOSING ) );
        }
    }
}
