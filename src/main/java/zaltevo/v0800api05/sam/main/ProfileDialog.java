package zaltevo.v0800api05.sam.main;

import zaltevo.v0800api05.sam.BusyWindow;
import zaltevo.v0800api05.sam.ParentModalDialog;
import zaltevo.v0800api05.sam.Profile;
import zaltevo.v0800api05.sam.SamResource;
import zaltevo.v0800api05.sam.jal.GhostVolumeInfo;
import zaltevo.v0800api05.sam.jal.StorageArrayFacade;
import zaltevo.v0800api05.sam.util.TextAreaNoFocus;
import zaltevo.v0800api05.symbol.IOInterfaceTypeData;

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

/** Public:  Displays system profile
 */
public class ProfileDialog extends ParentModalDialog implements ActionListener
{
    /**
     * Tab indices of the main tabbed pane, in the order the constructor adds tabs.
     * SaveProfileDialog receives the selected index, so the tab order and these values must change
     * together.
     */
    public static final int TAB_ALL_INDEX = 0;
    public static final int TAB_CONTROLLER_INDEX = 1;
    public static final int TAB_VOLUME_GROUP_INDEX = 2;
    public static final int TAB_VOLUME_INDEX = 3;
    public static final int TAB_DRIVE_INDEX = 4;
    public static final int TAB_TRAY_INDEX = 5;
    public static final int TAB_PARTITION_INDEX = 6;

    public static final int NUM_SECTIONS = 6;

    /**
     * Width is a minimum and height is fixed. For example, a preferred width of 500 gives 625 x
     * 350, and a preferred width of 800 gives 800 x 350.
     */
    public static final int DEFAULT_WIDTH = 625;
    public static final int DEFAULT_HEIGHT = 350;

    /** data members **/
    // window control buttons
    private JButton m_ButtonSaveAs;
    private JButton m_ButtonClose;
    private JButton m_ButtonHelp;

    // busy window
    private BusyWindow m_BusyWindow = null;

    // window data member variables
    private Window m_Parent;
    private StorageArrayFacade m_Facade;
    private IOInterfaceTypeData [] m_HostInterfaceList = null;
    private IOInterfaceTypeData [] m_HostInterfaceListA = null;
    private IOInterfaceTypeData [] m_HostInterfaceListB = null;
    /**
     * Package-private so that ProfileDataLoader can fetch data into it from its own thread.
     */
    Profile m_Profile;

    // tabbed pane
    private JTabbedPane m_TabbedPane;

    // text area data member variables
    private JTextArea m_AllTabTextAreaProfile;
    private JTextArea m_ControllerTabTextAreaProfile;
    private JTextArea m_VolumeGroupTabTextAreaProfile;
    private JTextArea m_RepositoryTabTextAreaProfile;
    private JTextArea m_SnapshotTabTextAreaProfile;
    private JTextArea m_MissingVolumeTabTextAreaProfile;
    private JTextArea m_VolumeTabTextAreaProfile;
    private JTextArea m_DriveTabTextAreaProfile;
    private JTextArea m_TrayTabTextAreaProfile;
    private JTextArea m_PartitionTabTextAreaProfile;

    /** Public:  Construct profile dialog
     *  @param parent Parent window
     *  @param facade StorageArrayFacade object
     *  @param helpBroker HelpBroker object
     */
    public ProfileDialog(Window parent, StorageArrayFacade facade, HelpBroker helpBroker)
    {
        super(parent);

        // layout stuff
        GridBagLayout       m_gridBag = new GridBagLayout();
        // Holds the single argument, the array label, for the header's MessageFormat pattern.
        Object args[] = new Object[1];

        // set data members
        m_Parent = parent;
        m_Facade = facade;

        // create profile object
        m_Profile = new Profile(m_Facade);

        // initialize ghost volume info
        GhostVolumeInfo[] volumeInfoList = m_Facade.getStorageArrayInfo().getGhostVolumeInfos();

        // Create the main container
        getContentPane().setLayout(m_gridBag);

        // Initially, don't show it
        setVisible(false);

        // create text pane fields
        m_AllTabTextAreaProfile = createTextArea();
        m_ControllerTabTextAreaProfile = createTextArea();
        m_VolumeGroupTabTextAreaProfile = createTextArea();
        m_VolumeTabTextAreaProfile = createTextArea();
        m_RepositoryTabTextAreaProfile = createTextArea();
        m_SnapshotTabTextAreaProfile = createTextArea();
        m_MissingVolumeTabTextAreaProfile = createTextArea();
        m_DriveTabTextAreaProfile = createTextArea();
        m_TrayTabTextAreaProfile = createTextArea();
        m_PartitionTabTextAreaProfile = createTextArea();

        // add system name to each section text area
        args[0] = m_Facade.getStorageArrayInfo().getUserAssignedLabel();
        // Two line separators follow the header, so section text starts after one blank line.
        String header = MessageFormat.format( SamResource.getGlobalString("PROFILE_TEXT_HEADER"), args);
        header += System.getProperty("line.separator") + System.getProperty("line.separator");

        // Every section area gets the header except the All area, which is filled from
        // getProfileString alone.
        m_ControllerTabTextAreaProfile.append(header);;
        m_VolumeGroupTabTextAreaProfile.append(header);
        m_VolumeTabTextAreaProfile.append(header);
        m_RepositoryTabTextAreaProfile.append(header);
        m_SnapshotTabTextAreaProfile.append(header);
        m_MissingVolumeTabTextAreaProfile.append(header);
        m_DriveTabTextAreaProfile.append(header);
        m_TrayTabTextAreaProfile.append(header);
        m_PartitionTabTextAreaProfile.append(header);

        // create scroll panes
        JScrollPane allScrollPane = new JScrollPane(m_AllTabTextAreaProfile);
        JScrollPane controllerScrollPane = new JScrollPane(m_ControllerTabTextAreaProfile);
        JScrollPane volumeGroupScrollPane = new JScrollPane(m_VolumeGroupTabTextAreaProfile);
        JScrollPane volumeScrollPane = new JScrollPane(m_VolumeTabTextAreaProfile);
        JScrollPane repositoryScrollPane = new JScrollPane(m_RepositoryTabTextAreaProfile);
        JScrollPane snapshotScrollPane = new JScrollPane(m_SnapshotTabTextAreaProfile);
        JScrollPane missingVolumeScrollPane = new JScrollPane(m_MissingVolumeTabTextAreaProfile);
        JScrollPane driveScrollPane = new JScrollPane(m_DriveTabTextAreaProfile);
        JScrollPane trayScrollPane = new JScrollPane(m_TrayTabTextAreaProfile);
        JScrollPane partitionScrollPane = new JScrollPane(m_PartitionTabTextAreaProfile);

        // set horizontal policy to always show us the scrollbar
        allScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        controllerScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        volumeGroupScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        volumeScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        repositoryScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        snapshotScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        missingVolumeScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        driveScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        trayScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        partitionScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

        // create tabbed pane
        m_TabbedPane = new JTabbedPane(JTabbedPane.TOP);

        // add tabs to tabbed pane
        m_TabbedPane.addTab(Resource.getString("PROFILE_ALL_TAB"), Resource.getIcon(getClass(), "ICON_PROFILE_SA"), allScrollPane);
        m_TabbedPane.addTab(Resource.getString("PROFILE_CONTROLLERS_TAB"), Resource.getIcon(getClass(), "ICON_PROFILE_CONTROLLER"), controllerScrollPane);
        m_TabbedPane.addTab(Resource.getString("PROFILE_VOLUME_GROUPS_TAB"), Resource.getIcon(getClass(), "ICON_PROFILE_VOLUME_GROUP"), volumeGroupScrollPane);

        // create sub tabbed pane for volumes if capability 12 is enabled or snapshot volumes exist
        if(m_Facade.getStorageArrayInfo().isCapabilityEnabled(12) || (m_Facade.getStorageArrayInfo().getSnapshotVolumeInfos().length > 0))
        {
            // create tabbed pane
            JTabbedPane volumeTabbedPane = new JTabbedPane(JTabbedPane.TOP);

            // add tabs to tabbed pane
            volumeTabbedPane.addTab(Resource.getString("PROFILE_VOLUMES_TAB"), Resource.getIcon(getClass(), "ICON_PROFILE_VOLUME"), volumeScrollPane);
            volumeTabbedPane.addTab(Resource.getString("PROFILE_REPOSITORIES_TAB"), Resource.getIcon(getClass(), "ICON_PROFILE_REPOSITORY"), repositoryScrollPane);
            volumeTabbedPane.addTab(Resource.getString("PROFILE_SNAPSHOTS_TAB"), Resource.getIcon(getClass(), "ICON_PROFILE_SNAPSHOT"), snapshotScrollPane);

            // add MissingVolumes tab if appropriate
            if (volumeInfoList.length > 0)
            {
                volumeTabbedPane.addTab(Resource.getString("PROFILE_MISSING_VOLUME_TAB"), Resource.getIcon(getClass(), "ICON_PROFILE_MISSING_VOLUME"), missingVolumeScrollPane);
            }

            // add tabbed pane to main tabbed pane
            m_TabbedPane.addTab(Resource.getString("PROFILE_VOLUMES_TAB"), Resource.getIcon(getClass(), "ICON_PROFILE_VOLUME"), volumeTabbedPane);
        }
        else
        {
            // just add volume scroll pane,
            // snapshot tab not needed
            m_TabbedPane.addTab(Resource.getString("PROFILE_VOLUMES_TAB"), Resource.getIcon(getClass(), "ICON_PROFILE_VOLUME"), volumeScrollPane);
        }

        m_TabbedPane.addTab(Resource.getString("PROFILE_DRIVES_TAB"), Resource.getIcon(getClass(), "ICON_PROFILE_DRIVE"), driveScrollPane);
        m_TabbedPane.addTab(Resource.getString("PROFILE_TRAYS_TAB"), Resource.getIcon(getClass(), "ICON_PROFILE_TRAY"), trayScrollPane);
        m_TabbedPane.addTab(Resource.getString("PROFILE_MAPPING_TAB"), Resource.getIcon(getClass(), "ICON_PROFILE_MAPPINGS"), partitionScrollPane);

        // define constraints for main tabbed pane for profile
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // No bottom inset, because the button panel's 20-pixel flow gaps supply the space below
        // the tabs.
        gridBagConstraints.insets = new Insets(20, 20, 0, 20);
        ((GridBagLayout)getContentPane().getLayout()).setConstraints(m_TabbedPane, gridBagConstraints);

        // add tabbed pane to main container
        getContentPane().add(m_TabbedPane);

        // associate help with window
        if (helpBroker != null)
        {
            // With no help broker, the help key is not wired, but the help ID is still set on the
            // button below.
            helpBroker.enableHelpKey(getRootPane(), "sarray_profile", null);
        }

        // create button container
        Container buttonPanel = new JPanel();

        // give button panel a flow layout
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 20));

        // create constraints for button container
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        ((GridBagLayout)getContentPane().getLayout()).setConstraints(buttonPanel, gridBagConstraints);

        // add button container to main container
        getContentPane().add(buttonPanel);

        // create save as button
        m_ButtonSaveAs = new JButton();
        m_ButtonSaveAs.addActionListener(this);
        m_ButtonSaveAs.setText(Resource.getString("PROFILE_SAVE_AS"));
        m_ButtonSaveAs.setMnemonic(Resource.getChar("PROFILE_SAVE_AS_MNEMONIC"));

        // add save as button to button container
        buttonPanel.add(m_ButtonSaveAs);

        // create close button
        m_ButtonClose = new JButton();
        m_ButtonClose.addActionListener(this);
        m_ButtonClose.setText(Resource.getString("CLOSE"));
        m_ButtonClose.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));

        // add close button to button container
        buttonPanel.add(m_ButtonClose);

        // create help button
        m_ButtonHelp = new JButton();
        // No action listener is added here; the button acts only through enableHelpOnButton when a
        // broker is supplied.
        m_ButtonHelp.setText(Resource.getString("HELP"));
        m_ButtonHelp.setMnemonic(Resource.getChar("HELP_MNEMONIC"));

        // add help button to button container
        buttonPanel.add(m_ButtonHelp);

        // Associate help with help button
        if (helpBroker != null)
        {
            helpBroker.enableHelpOnButton(m_ButtonHelp, "sarray_profile", null);
        }
        // Set whether or not a broker exists, so context-sensitive help can still resolve the ID.
        CSH.setHelpIDString(m_ButtonHelp, "sarray_profile");

        // set dialog's title
        setTitle(Resource.getString("PROFILE_TITLE"));

        // set initial focus to Close Button
        super.setInitialFocusTo(m_ButtonClose);
    }

    /** Public:  Takes action when user selects button
     *  @param event Action event describing the source of the action
     * */
    public void actionPerformed(ActionEvent event)
    {
        // Handles Close and Save As; the Help button never reaches this method because it has no
        // listener from this class.
        Object source = event.getSource();

        if (source == m_ButtonClose)
        {
            // Close profile dialog
            WindowEvent we = new WindowEvent(this, WindowEvent.WINDOW_CLOSING);
            this.dispatchEvent(we);
            return;
        }
        else if (source == m_ButtonSaveAs)
        {
            // select file to save profile
            saveProfileData();
        }
    }

    /** Private:  create a non-focus text area
      * @return JTextArea
      */
    private JTextArea createTextArea()
    {
        JTextArea textArea = new TextAreaNoFocus();
        textArea.setLineWrap(false);
        // Word wrap style takes effect only when line wrap is on, which it is not here.
        textArea.setWrapStyleWord(true);
        textArea.setEditable(false);
        return textArea;
    }

    /** Public:  save profile data
      */
    public void saveProfileData()
    {
        // bring up save profile dialog
        new SaveProfileDialog(this, m_Profile, m_TabbedPane.getSelectedIndex(), (MainFrame)m_Parent);
    }

    /** Public:  method for showing dialog
     *  @param bShow True to show, otherwise false
     */
    public void setVisible(boolean bShow)
    {
        // Showing is deferred. A busy window appears, a loader thread gathers data, and
        // showProfileDialog later shows the dialog on the event thread. Each true call starts
        // another loader and replaces m_BusyWindow.
        if(bShow)
        {
            // Create and show busy window
            m_BusyWindow = new BusyWindow(m_Parent);
            m_BusyWindow.setVisible(true);
            m_BusyWindow.toFront();

            // create data loader thread to gather profile data in the background
            ProfileDataLoader dataLoader = new ProfileDataLoader(this);

            // launch thread
            dataLoader.start();
        }
        else
        {
            // hide dialog
            super.setVisible(bShow);
        }
    }

    /** Private:  shows profile dialog after data has been collected
     */
    final void showProfileDialog()
    {
        // remove busy window
        if(m_BusyWindow != null && m_BusyWindow.isVisible())
        {
            // close busy window
            WindowEvent we = new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING);
            // Closing via WINDOW_CLOSING runs the busy window's normal close handling.
            m_BusyWindow.dispatchEvent(we);
        }
        // Cleared even if the busy window was already hidden, so a later show makes its own.
        m_BusyWindow = null;

        // assign profile data to fields
        m_AllTabTextAreaProfile.append(m_Profile.getProfileString());
        m_ControllerTabTextAreaProfile.append(m_Profile.getControllerSectionString());
        m_VolumeGroupTabTextAreaProfile.append(m_Profile.getVolumeGroupSectionString());
        m_VolumeTabTextAreaProfile.append(m_Profile.getVolumeSectionString());
        m_RepositoryTabTextAreaProfile.append(m_Profile.getRepositorySectionString());
        m_SnapshotTabTextAreaProfile.append(m_Profile.getSnapshotSectionString());
        m_MissingVolumeTabTextAreaProfile.append(m_Profile.getMissingVolumeSectionString());
        m_DriveTabTextAreaProfile.append(m_Profile.getDriveSectionString());
        m_TrayTabTextAreaProfile.append(m_Profile.getTraySectionString());
        m_PartitionTabTextAreaProfile.append(m_Profile.getPartitionSectionString());

        // reset caret to top of each text area
        m_AllTabTextAreaProfile.setCaretPosition(0);
        m_ControllerTabTextAreaProfile.setCaretPosition(0);
        m_VolumeGroupTabTextAreaProfile.setCaretPosition(0);
        m_VolumeTabTextAreaProfile.setCaretPosition(0);
        m_RepositoryTabTextAreaProfile.setCaretPosition(0);
        m_SnapshotTabTextAreaProfile.setCaretPosition(0);
        m_MissingVolumeTabTextAreaProfile.setCaretPosition(0);
        m_DriveTabTextAreaProfile.setCaretPosition(0);
        m_TrayTabTextAreaProfile.setCaretPosition(0);
        m_PartitionTabTextAreaProfile.setCaretPosition(0);

        // set size to default if preferred sized does not meet default size
        int width = getPreferredSize().width, height = DEFAULT_HEIGHT;
        if (width < DEFAULT_WIDTH)
            width = DEFAULT_WIDTH;

        // set default size
        setSize(new Dimension(width, height));

        // show dialog
        super.setVisible(true);
    }
}
