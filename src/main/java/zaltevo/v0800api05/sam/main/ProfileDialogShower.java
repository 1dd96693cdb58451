/*
 * Lets the background loader hand the profile dialog back to the Swing event thread through
 * invokeLater.
 */
package zaltevo.v0800api05.sam.main;

final class ProfileDialogShower implements Runnable 
{
    // profile dialog
    private final ProfileDialog dialog;
    
    // constructor
    ProfileDialogShower(ProfileDialog dialog)
    {
        // set dialog
        this.dialog = dialog;
    }
    
    /**
     * Runs on the event thread, where showProfileDialog fills the text areas and shows the dialog.
     */
    public void run()
    {
        // show dialog
        dialog.showProfileDialog();
    }
}
