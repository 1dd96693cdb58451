package zaltevo.v0820api07.sam.main;

import zaltevo.v0711api02.sam.MessageBox;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.v0711api02.sam.main.MainFrame;
import zaltevo.v0711api02.sam.main.Resource;
import zaltevo.v0820api07.sam.Profile;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.MessageFormat;

import javax.swing.JFileChooser;

/**
 * Saves the storage array profile to a text file the user chooses: the whole
 * profile from the All tab, else the sections of the tab shown.
 */
@SuppressWarnings("serial")
class SaveProfileDialog extends JFileChooser
{
    /**
     * Asks for the file and saves the profile text of the tab to it.
     *
     * @param dialog    the profile dialog, parent of the file chooser
     * @param profile   the profile of the array
     * @param tab       the tab shown (ProfileDialog.TAB_*_INDEX)
     * @param mainFrame the array's window the profile dialog was opened from
     */
    SaveProfileDialog(ProfileDialog dialog, Profile profile, int tab, MainFrame mainFrame)
    {
        setDialogTitle(Resource.getString("SAVE_PROFILE_TITLE"));
        if (showSaveDialog(dialog) != APPROVE_OPTION)
            return;

        File file = getSelectedFile();
        try
        {
            Writer out = new FileWriter(file);
            try
            {
                out.write(getProfileText(profile, tab));
            }
            finally
            {
                out.close();
            }
        }
        catch (IOException e)
        {
            new MessageBox(dialog,
                           SamResource.getGlobalString("ERROR"),
                           MessageFormat.format(Resource.getString("SAVE_PROFILE_ERROR"),
                                                new Object[] { file.getPath(), e.getMessage() }),
                           18, 4, 10).setVisible(true);
        }
    }

    /** The profile text of the tab: the sections the tab shows. */
    private static String getProfileText(Profile profile, int tab)
    {
        switch (tab)
        {
            case ProfileDialog.TAB_CONTROLLER_INDEX:
                return profile.getControllerSectionString();
            case ProfileDialog.TAB_VOLUME_GROUP_INDEX:
                return profile.getVolumeGroupSectionString();
            case ProfileDialog.TAB_VOLUME_INDEX:
                return profile.getVolumeSectionString() + profile.getRepositorySectionString()
                    + profile.getSnapshotSectionString() + profile.getMissingVolumeSectionString()
                    + profile.getMirrorSectionString();
            case ProfileDialog.TAB_DRIVE_INDEX:
                return profile.getDriveSectionString();
            case ProfileDialog.TAB_TRAY_INDEX:
                return profile.getTraySectionString();
            case ProfileDialog.TAB_PARTITION_INDEX:
                return profile.getPartitionSectionString();
            default:
                return profile.getProfileString();
        }
    }
}
