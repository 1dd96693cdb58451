/*
 * Shows a read-only, tabbed text report of one storage array, built from a Profile that wraps the
 * given facade. The constructor creates one non-editable text area per report section and puts a
 * header with the array's label on every area except All. It arranges the areas into seven
 * top-level tabs, nesting the volume-related areas in an inner tab pane only when the array has
 * snapshot, mirroring or missing-volume data. Calling setVisible(true) shows a busy window, loads
 * Profile data on a background thread and then, on the Swing event thread, fills every area and
 * displays the dialog. Save As hands the Profile and the selected top-level tab index to a
 * separate save dialog, and Close sends a window-closing event.
 */
package zaltevo.v0820api07.sam.main;

import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.ParentModalDialog;
import zaltevo.v0820api07.sam.Profile;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.v0711api02.sam.main.MainFrame;
import zaltevo.v0711api02.sam.main.Resource;
import zaltevo.v0820api07.sam.jal.GhostVolumeInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0800api05.sam.util.TextAreaNoFocus;
import zaltevo.v0711api02.symbol.IOInterfaceTypeData;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Displays a profile of the storage array.
 */
@SuppressWarnings("serial")
public class ProfileDialog extends ParentModalDialog
    implements ActionListener
{
    /**
     * Positions of the top-level tabs in the order the constructor adds them; they stay fixed
     * because the volume tabs, nested or not, always fill the single slot at index 3.
     */
    public static final int TAB_ALL_INDEX = 0;
    public static final int TAB_CONTROLLER_INDEX = 1;
    public static final int TAB_VOLUME_GROUP_INDEX = 2;
    public static final int TAB_VOLUME_INDEX = 3;
    public static final int TAB_DRIVE_INDEX = TAB_VOLUME_INDEX + 1;
    public static final int TAB_TRAY_INDEX = TAB_DRIVE_INDEX + 1;
    public static final int TAB_PARTITION_INDEX = TAB_TRAY_INDEX + 1;
    
    /**
     * Equals TAB_PARTITION_INDEX, which is 6.
     */
    public static final int NUM_SECTIONS = TAB_PARTITION_INDEX;
    //controls the horizontal dimensions of the Profile dialog.
    public static final int DEFAULT_WIDTH = 625;
    //controls the vertical dimension of the Profile dialog.
    public static final int DEFAULT_HEIGHT = 350;

    // The buttons on the dialog.
    private JButton m_ButtonSaveAs;
    private JButton m_ButtonClose;
    private JButton m_ButtonHelp;
    /**
     * Created on each setVisible(true) call and set back to null by showProfileDialog once the
     * text is in place.
     */
    private BusyWindow m_BusyWindow = null;
    /**
     * Used as the owner of the busy window and passed to the save dialog as a MainFrame, so saving
     * needs a parent of that type or the cast throws.
     */
    private Window m_Parent;
    //The storage array object whose profile this dialog displays.
    private StorageArrayFacade m_Facade;

    private IOInterfaceTypeData[] m_HostInterfaceList = null;
    private IOInterfaceTypeData[] m_HostInterfaceListA = null;
    private IOInterfaceTypeData[] m_HostInterfaceListB = null;

    /**
     * Shared by the loader thread, which warms its cache, and the event thread, which reads its
     * section strings and hands it to the save dialog.
     */
    Profile m_Profile;
    
    private JTabbedPane m_TabbedPane;

    /** text area for creating text of the ALL profile section */
    private JTextArea m_AllTabTextAreaProfile;

    /** text area for creating text of the Controller profile section */
    private JTextArea m_ControllerTabTextAreaProfile;

    /** text area for creating text of the Volume Group profile section */
    private JTextArea m_VolumeGroupTabTextAreaProfile;

    /** text area for creating text of the Repository profile section */
    private JTextArea m_RepositoryTabTextAreaProfile;

    /** text area for creating text of the snapshot profile section */
    private JTextArea m_SnapshotTabTextAreaProfile;

    /** text area for creating text of the missing volume profile section */
    private JTextArea m_MissingVolumeTabTextAreaProfile;

    /** mirroring tab text area */
    private JTextArea m_MirroringTabTextAreaProfile;

    /** text area for creating text of the Volume profile section */
    private JTextArea m_VolumeTabTextAreaProfile;

    /** text area for creating text of the drive profile section */
    private JTextArea m_DriveTabTextAreaProfile;

    /** text area for creating text of the tray profile section */
    private JTextArea m_TrayTabTextAreaProfile;

    /** text area for creating text of the host/map profile section */
    private JTextArea m_PartitionTabTextAreaProfile;


    /** ProfileDialog Constructor */
    public ProfileDialog(Window par,
                         StorageArrayFacade facade,
                         HelpBroker broker)
    {
        super(par);
        GridBagLayout gb = new GridBagLayout();
        m_Parent = par;
        m_Facade = facade;
        //instance of type Profile which contains details of the storage array. 
        m_Profile = new Profile(m_Facade);
        // Fetched once so that the outer nesting test and the Missing Volume tab test use the same
        // array.
        GhostVolumeInfo[] ghosts = m_Facade.getStorageArrayInfo().getGhostVolumeInfos();
        //set layout
        getContentPane().setLayout(gb);
        // Goes through the overridden setVisible, whose false branch only hides the window and
        // starts no loading.
        setVisible(false);
        // text areas
        m_AllTabTextAreaProfile = createTextArea(); 
        m_ControllerTabTextAreaProfile = createTextArea();
        m_VolumeGroupTabTextAreaProfile = createTextArea();
        m_VolumeTabTextAreaProfile = createTextArea();
        m_RepositoryTabTextAreaProfile = createTextArea();
        m_SnapshotTabTextAreaProfile = createTextArea();
        m_MissingVolumeTabTextAreaProfile = createTextArea();
        m_MirroringTabTextAreaProfile = createTextArea();
        m_DriveTabTextAreaProfile = createTextArea();
        m_TrayTabTextAreaProfile = createTextArea();
        m_PartitionTabTextAreaProfile = createTextArea();
  
        // Create profile text for each tab.
        Object[] args = new Object[1]; 
        
        // Add profile header text to each text area
        args[0] = m_Facade.getStorageArrayInfo().getUserAssignedLabel();
        // The array's label fills the resource pattern, and two line separators leave a blank line
        // between the header and the section text appended later.
        String profileHeaderText = 
            MessageFormat.format(SamResource.getGlobalString("PROFILE_TEXT_HEADER"), 
                    args) + System.getProperty("line.separator") +
            System.getProperty("line.separator");
        // The All area gets no header here; it receives only the full profile string in
        // showProfileDialog.
        m_ControllerTabTextAreaProfile.append(profileHeaderText);
        m_VolumeGroupTabTextAreaProfile.append(profileHeaderText);
        m_VolumeTabTextAreaProfile.append(profileHeaderText);
        m_RepositoryTabTextAreaProfile.append(profileHeaderText);
        m_SnapshotTabTextAreaProfile.append(profileHeaderText);
        m_MissingVolumeTabTextAreaProfile.append(profileHeaderText);
        m_MirroringTabTextAreaProfile.append(profileHeaderText);
        m_DriveTabTextAreaProfile.append(profileHeaderText);
        m_TrayTabTextAreaProfile.append(profileHeaderText);
        m_PartitionTabTextAreaProfile.append(profileHeaderText);

        // scroll panes
        JScrollPane AllScrollPane = new JScrollPane(m_AllTabTextAreaProfile);
        JScrollPane ControllerScrollPane = new JScrollPane(m_ControllerTabTextAreaProfile);
        JScrollPane VolumeGroupScrollPane = new JScrollPane(m_VolumeGroupTabTextAreaProfile);
        JScrollPane VolumeScrollPane = new JScrollPane(m_VolumeTabTextAreaProfile);
        JScrollPane RepositoryScrollPane = new JScrollPane(m_RepositoryTabTextAreaProfile);
        JScrollPane SnapshotScrollPane = new JScrollPane(m_SnapshotTabTextAreaProfile);
        JScrollPane VolumeMissingScrollPane = new JScrollPane(m_MissingVolumeTabTextAreaProfile);
        JScrollPane MirroringScrollPane = new JScrollPane(m_MirroringTabTextAreaProfile);
        JScrollPane DriveScrollPane = new JScrollPane(m_DriveTabTextAreaProfile);
        JScrollPane TrayScrollPane = new JScrollPane(m_TrayTabTextAreaProfile);
        JScrollPane PartitionScrollPane = new JScrollPane(m_PartitionTabTextAreaProfile);
        // Text areas never wrap lines, so a horizontal bar is kept on every tab for long report
        // lines.
        AllScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        ControllerScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        VolumeGroupScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        VolumeScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        RepositoryScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        SnapshotScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        VolumeMissingScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        MirroringScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        DriveScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        TrayScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        PartitionScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

        // The add order below sets the tab indices that the TAB_ constants and the save dialog's
        // selected index rely on.
        m_TabbedPane = new JTabbedPane(JTabbedPane.TOP);
        m_TabbedPane.addTab(Resource.getString("PROFILE_ALL_TAB"), Resource.getIcon(this.getClass(), "ICON_PROFILE_SA"), AllScrollPane);
        m_TabbedPane.addTab(Resource.getString("PROFILE_CONTROLLERS_TAB"), Resource.getIcon(this.getClass(), "ICON_PROFILE_CONTROLLER"), ControllerScrollPane);
        m_TabbedPane.addTab(Resource.getString("PROFILE_VOLUME_GROUPS_TAB"), Resource.getIcon(this.getClass(), "ICON_PROFILE_VOLUME_GROUP"), VolumeGroupScrollPane);
        
        // Volumes get a nested tab pane when snapshot, mirroring or missing volume data exists
        if((m_Facade.getStorageArrayInfo().isCapabilityEnabled(12)) || 
                m_Facade.getStorageArrayInfo().getSnapshotVolumeInfos().length > 0
                || (m_Facade.getStorageArrayInfo().isPremiumFeatureEnabled(13) &&
                        m_Facade.getStorageArrayInfo().getRemoteMirroringActive())
                || m_Facade.getStorageArrayInfo().getMirrorProxyVolumeInfos().length>0
                || ghosts.length>0){
            // Each inner tab repeats part of the outer test, so only matching ones appear; for
            // example, an array whose only extra data is one missing volume gets Volumes and
            // Missing Volume, while one with snapshots and capability 12 off gets Volumes,
            // Repositories and Snapshots.
            final JTabbedPane tpane = new JTabbedPane(JTabbedPane.TOP);
            tpane.addTab(Resource.getString("PROFILE_VOLUMES_TAB"), Resource.getIcon(this.getClass(), "ICON_PROFILE_VOLUME"), VolumeScrollPane);
            // Repositories appear when remote mirroring is active under feature 13, when
            // capability 12 is on, or when any snapshot volume exists.
            if ((m_Facade.getStorageArrayInfo().isPremiumFeatureEnabled(13) &&m_Facade.getStorageArrayInfo().getRemoteMirroringActive()) || 
                    m_Facade.getStorageArrayInfo().isCapabilityEnabled(12) ||
                    m_Facade.getStorageArrayInfo().getSnapshotVolumeInfos().length > 0)
                tpane.addTab(Resource.getString("PROFILE_REPOSITORIES_TAB"), Resource.getIcon(this.getClass(), "ICON_PROFILE_REPOSITORY"), RepositoryScrollPane);
            if ((m_Facade.getStorageArrayInfo().isCapabilityEnabled(12)) || 
                    m_Facade.getStorageArrayInfo().getSnapshotVolumeInfos().length > 0)
                tpane.addTab(Resource.getString("PROFILE_SNAPSHOTS_TAB"), Resource.getIcon(this.getClass(), "ICON_PROFILE_SNAPSHOT"), SnapshotScrollPane);
            if (ghosts.length>0)
                tpane.addTab(Resource.getString("PROFILE_MISSING_VOLUME_TAB"), Resource.getIcon(this.getClass(), "ICON_PROFILE_MISSING_VOLUME"), VolumeMissingScrollPane);
            if ((m_Facade.getStorageArrayInfo().isPremiumFeatureEnabled(13) &&m_Facade.getStorageArrayInfo().getRemoteMirroringActive())
                    || m_Facade.getStorageArrayInfo().getMirrorProxyVolumeInfos().length>0)
                tpane.addTab(Resource.getString("PROFILE_MIRRORING_TAB"), Resource.getIcon(this.getClass(), "ICON_PROFILE_MIRRORING"), MirroringScrollPane);
            // The inner pane takes slot 3 under the same title and icon the plain volume tab would
            // use, so outer indices do not shift.
            m_TabbedPane.addTab(Resource.getString("PROFILE_VOLUMES_TAB"), Resource.getIcon(this.getClass(), "ICON_PROFILE_VOLUME"), tpane);
        } else {
            // With none of the extra data, the volume area sits directly in slot 3, and the
            // repository, snapshot, missing-volume and mirroring areas are built but never shown.
            m_TabbedPane.addTab(Resource.getString("PROFILE_VOLUMES_TAB"), Resource.getIcon(this.getClass(), "ICON_PROFILE_VOLUME"), VolumeScrollPane);
        }
        m_TabbedPane.addTab(Resource.getString("PROFILE_DRIVES_TAB"), Resource.getIcon(this.getClass(), "ICON_PROFILE_DRIVE"), DriveScrollPane);
        m_TabbedPane.addTab(Resource.getString("PROFILE_TRAYS_TAB"), Resource.getIcon(this.getClass(), "ICON_PROFILE_TRAY"), TrayScrollPane);
        // Added last, at index 6, matching TAB_PARTITION_INDEX.
        m_TabbedPane.addTab(Resource.getString("PROFILE_MAPPING_TAB"), Resource.getIcon(this.getClass(), "ICON_PROFILE_MAPPINGS"), PartitionScrollPane);

        // Add the tabbed pane to the content pane.
        GridBagConstraints constraints = new GridBagConstraints();
        // Row 0 with both weights at 1 lets the tabbed pane take all extra space; the insets give
        // 20 pixels top, left and right and none at the bottom, where the button panel's gaps take
        // over.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0d;
        constraints.weighty = 1.0d;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(20, 20, 0, 20);
        ((GridBagLayout)getContentPane().getLayout()).setConstraints(m_TabbedPane, constraints);
        getContentPane().add(m_TabbedPane);

               
        // The help key is wired only when a broker is supplied; without one the dialog has no help
        // key binding.
        if (broker != null)
            broker.enableHelpKey(getRootPane(), "sarray_profile", null);

        //Create Button Panel and add it
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 20));
        // Row 1 with no vertical weight, so on resize the button panel widens but keeps its
        // height.
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 2;
        constraints.weightx = 1.0d;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        ((GridBagLayout)getContentPane().getLayout()).setConstraints(buttonPanel, constraints);
        getContentPane().add(buttonPanel);
        
        //Create buttons
        m_ButtonSaveAs = new JButton();
        // The dialog itself is the listener; actionPerformed tells the buttons apart by identity.
        m_ButtonSaveAs.addActionListener(this);
        m_ButtonSaveAs.setText(Resource.getString("PROFILE_SAVE_AS"));
        m_ButtonSaveAs.setMnemonic(Resource.getChar("PROFILE_SAVE_AS_MNEMONIC"));
        buttonPanel.add(m_ButtonSaveAs);

        m_ButtonClose = new JButton();
        m_ButtonClose.addActionListener(this);
        m_ButtonClose.setText(Resource.getString("CLOSE"));
        m_ButtonClose.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
        buttonPanel.add(m_ButtonClose);

        // No action listener is added here, so a click does something only through the broker
        // below; the help ID is set on the button either way.
        m_ButtonHelp = new JButton();
        m_ButtonHelp.setText(Resource.getString("HELP"));
        m_ButtonHelp.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
        buttonPanel.add(m_ButtonHelp);
        if (broker != null)
            broker.enableHelpOnButton(m_ButtonHelp, "sarray_profile", null);
        CSH.setHelpIDString(m_ButtonHelp, "sarray_profile");

        setTitle(Resource.getString("PROFILE_TITLE"));
        // Hands the initial focus to Close through the parent class.
        super.setInitialFocusTo(m_ButtonClose);
        
    }

    /**
     * This method listens for a mouse clicks on any of the buttons.
     * @param event the ActionEvent object to watch for.
     */
    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();

        // Closing goes through a WINDOW_CLOSING event so any window listeners run just as for the
        // title-bar close; events from other sources are ignored.
        if (source == m_ButtonClose)
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        else if (source == m_ButtonSaveAs)
            saveProfileData();
    }

    //=================================================
    private JTextArea createTextArea() {
        // Every section area is built here so all share the same settings: lines are not wrapped,
        // which is why the scroll panes always show a horizontal bar, and the user cannot edit.
        JTextArea textArea = new TextAreaNoFocus();
        textArea.setLineWrap(false);
        // Word-boundary wrapping only takes effect if line wrap is later switched on.
        textArea.setWrapStyleWord(true);
        textArea.setEditable(false);
        return textArea;
    }    
    
    /**
     * Launches a dialog to allow the user to save the profile information
     * to a file.
     */
    public void saveProfileData(){
        // Only the outer tab index is passed, so on the Volumes slot the save dialog receives 3
        // whichever inner tab is showing.
        new SaveProfileDialog(this, m_Profile, m_TabbedPane.getSelectedIndex(), (MainFrame)m_Parent);
    }


    //=================================================
    /** sets the visibility of the SAMProfile Dialog. */
    public void setVisible(boolean visible)
    {
        // A true call returns at once without showing the dialog; the dialog appears later, when
        // the loader thread's follow-up runs on the event thread.
        if (visible)
        {
            m_BusyWindow = new BusyWindow(m_Parent);
            m_BusyWindow.setVisible(true);
            m_BusyWindow.toFront();

            // The two Profile calls run off the event thread so the busy window stays responsive
            // while data loads.
            new Thread() { public void run() {
                //Warm up the Profile's cache
                m_Profile.getHostInterfaces();
                m_Profile.getRepositoryUtilizationList();

                // Swing components are filled and shown only on the event thread, hence the
                // hand-off instead of calling showProfileDialog from this thread.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        showProfileDialog();
                    }//run()
                });
            }}.start();//ThreadLoader

        } else
            super.setVisible(visible);
    }

    //=================================================
    //Finally, when all data is loaded.
    final void showProfileDialog()
    {
        // The busy window is closed with a WINDOW_CLOSING event only if it is still showing, and
        // the reference is dropped either way.
        if (m_BusyWindow != null && m_BusyWindow.isVisible())
            m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow,
                                                       WindowEvent.WINDOW_CLOSING));
        m_BusyWindow = null;

        // Text is appended after the header, not replaced, so each further call to this method
        // adds another copy of every section.
        m_AllTabTextAreaProfile.append(m_Profile.getProfileString());
        m_ControllerTabTextAreaProfile.append(m_Profile.getControllerSectionString());
        m_VolumeGroupTabTextAreaProfile.append(m_Profile.getVolumeGroupSectionString());
        m_VolumeTabTextAreaProfile.append(m_Profile.getVolumeSectionString());
        m_RepositoryTabTextAreaProfile.append(m_Profile.getRepositorySectionString());
        m_SnapshotTabTextAreaProfile.append(m_Profile.getSnapshotSectionString());
        m_MissingVolumeTabTextAreaProfile.append(m_Profile.getMissingVolumeSectionString());
        m_MirroringTabTextAreaProfile.append(m_Profile.getMirrorSectionString());
        m_DriveTabTextAreaProfile.append(m_Profile.getDriveSectionString());
        m_TrayTabTextAreaProfile.append(m_Profile.getTraySectionString());
        m_PartitionTabTextAreaProfile.append(m_Profile.getPartitionSectionString());
        

        // Select beginning of text
        m_AllTabTextAreaProfile.setCaretPosition(0);
        // Every caret is reset, not just the visible tab's, so each tab shows its first line when
        // first selected.
        m_ControllerTabTextAreaProfile.setCaretPosition(0);
        m_VolumeGroupTabTextAreaProfile.setCaretPosition(0);
        m_VolumeTabTextAreaProfile.setCaretPosition(0);
        m_RepositoryTabTextAreaProfile.setCaretPosition(0);
        m_SnapshotTabTextAreaProfile.setCaretPosition(0);
        m_MissingVolumeTabTextAreaProfile.setCaretPosition(0);
        m_MirroringTabTextAreaProfile.setCaretPosition(0);
        m_DriveTabTextAreaProfile.setCaretPosition(0);
        m_TrayTabTextAreaProfile.setCaretPosition(0);
        m_PartitionTabTextAreaProfile.setCaretPosition(0);

        // The width is the preferred width but at least DEFAULT_WIDTH, and the height is always
        // DEFAULT_HEIGHT; a preferred width of 540 gives a 625 by 350 dialog, while 800 gives 800
        // by 350.
        int dialogWidth = this.getPreferredSize().width;
        int dialogHeight = DEFAULT_HEIGHT;
        if (dialogWidth < DEFAULT_WIDTH)
            dialogWidth = DEFAULT_WIDTH;
        this.setSize(new Dimension(dialogWidth, dialogHeight));

        // Calls the parent directly, because this class's setVisible(true) would start another
        // load.
        super.setVisible(true);
    }

}
