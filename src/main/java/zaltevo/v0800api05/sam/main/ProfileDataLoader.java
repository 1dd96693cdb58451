package zaltevo.v0800api05.sam.main;

import javax.swing.SwingUtilities;

/**
 * Runs the slow host interface and repository utilization queries off the event thread, then
 * queues the dialog's display on the event thread.
 */
final class ProfileDataLoader extends Thread 
{
    // profile dialog reference
    private final ProfileDialog dialog;
    
    // constructor
    ProfileDataLoader(ProfileDialog dialog)
    {
        // set dialog
        this.dialog = dialog;
    }
    
    // override thread's run method
    public void run()
    {
        // get host interface data
        dialog.m_Profile.getHostInterfaces();
        
        // get repository utilization data
        dialog.m_Profile.getRepositoryUtilizationList();
        
        // show the profile dialog on the event thread
        SwingUtilities.invokeLater(new ProfileDialogShower(dialog));
    }
}
