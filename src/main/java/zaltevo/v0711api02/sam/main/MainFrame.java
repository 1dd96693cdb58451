/*
 * Builds and runs the main window of a storage array manager. The constructor assembles the menu
 * bar, toolbar, popups and help, and tries to load an optional feature broker that can add its own
 * menus and buttons. Showing the frame with setVisible(true) fetches the array snapshot from
 * StorageArrayFacade, creates the configuration and mapping views as tabs, and only then registers
 * the frame as a facade listener. Selections in either view reach updateMenusAndTreeViewText,
 * which first turns most actions off and then turns back on those that fit the selected kind of
 * object and its state. Refresh events re-read the snapshot and replay the last selection on the
 * Swing event thread. Closing the window saves its bounds into the PreferenceStore made by
 * start(Hashtable) and then disposes every part.
 */
package zaltevo.v0711api02.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.trace.Trace;
import zaltevo.v0711api02.sam.FeatureBrokerInterface;
import zaltevo.v0711api02.sam.MessageBox;
import zaltevo.v0711api02.sam.PreferenceStore;
import zaltevo.v0711api02.sam.PreferenceStoreProvider;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.v0820api07.sam.jal.ControllerInfo;
import zaltevo.v0820api07.sam.jal.DiscoveredController;
import zaltevo.v0820api07.sam.jal.DriveInfo;
import zaltevo.v0820api07.sam.jal.FreeExtentInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayEvent;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayListener;
import zaltevo.v0820api07.sam.jal.TrayInfo;
import zaltevo.v0820api07.sam.jal.VolumeGroupInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;
import zaltevo.v0800api05.sam.util.IconFrameHelpBroker;
import zaltevo.v0800api05.sam.util.LaunchPopupEvent;
import zaltevo.v0800api05.sam.util.LaunchPopupListener;
import zaltevo.v0800api05.sam.util.SelectionEvent;
import zaltevo.v0800api05.sam.util.SelectionListener;
import zaltevo.v0820api07.sam.configuration.ConfigurationView;
import zaltevo.v0820api07.sam.mapping.MappingView;
import zaltevo.v0711api02.symbol.SegmentSizeTransition;
import zaltevo.v0711api02.symbol.VolumeGroup;
import zaltevo.v0711api02.symbol.VolumeGroupRef;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The frame plays three roles: the window itself, a StorageArrayListener whose registration
 * happens in createSplitPane, and a PreferenceStoreProvider. getPreferenceStore returns null until
 * start(Hashtable) has run, and again after dispose.
 */
public class MainFrame extends JFrame implements ManagementAppV2, StorageArrayListener, PreferenceStoreProvider
{		
	final String TRUE = "true";	

    ConfigurationView               m_ConfigurationView;
    MappingView                     m_MappingView;
	JPanel							m_MiddlePanel;
	JTabbedPane						m_ViewTabs;
	/**
	 * Holds the last selection event from either view, stored by PhysicalPanelListener. notify and
	 * setEnabled(true) feed it back into updateMenusAndTreeViewText, and while it is null that
	 * method takes its no-selection path.
	 */
	SelectionEvent					m_CurrentSelection;
	/**
	 * Read by setupFeatureBroker, setVisible and start(Hashtable). dispose unregisters the frame
	 * from it and then sets it to null.
	 */
	public StorageArrayFacade		m_StorageArrayFacade;
	/**
	 * Snapshot of the whole array, taken from the facade in setVisible(true) and replaced on each
	 * refresh event. The menu-state methods read it directly, so they must not run before
	 * setVisible(true).
	 */
	StorageArrayInfo				m_StorageArrayInfo;
    /**
     * Filled only by setDiscoveredControllers, as a new array holding the same element references.
     */
    DiscoveredController[]			m_ControllerList;
	/**
	 * Set from the selection event when drives are selected. It is kept between selections and is
	 * not cleared when another kind of object is chosen.
	 */
	DriveInfo[]						m_SelectedDrives;
	/**
	 * Set as a one-element array when a controller is selected. setEnabled(true) uses element 0 to
	 * put the mode and state radio items back in line with that controller.
	 */
	ControllerInfo[]				m_SelectedControllers;
	VolumeGroupInfo					m_SelectedVolumeGroup;
	VolumeInfo						m_SelectedVolume;
	
    /**
     * Created in the field initializer, so it exists before any segment size item.
     * updateSegmentSizeMenuItems and dispose take each item out of this group before removing it
     * from the submenu.
     */
    ButtonGroup                     m_SegmentSizeGroup = new ButtonGroup();
    ButtonGroup                     m_RaidLevelGroup;
    ButtonGroup                     m_ControllerModeGroup;
    ButtonGroup                     m_ControllerDataTransModeGroup;
	/**
	 * True from construction until dispose finishes; isRunning reports it.
	 */
	boolean							m_IsRunning = true;
	/**
	 * Stays null when the help set cannot be loaded. The constructor, dispose and start(Hashtable)
	 * check it before use.
	 */
	IconFrameHelpBroker				m_MainHelpBroker;
    boolean                         m_ComponentsAdjusted = false;
    MenuAndToolBarListener          m_MenuAndToolBarListener;
    JMenuBar                        m_JMenuBar;
    JMenu                           m_MenuStorageArray;
    JMenuItem                       m_MenuItemLocate;
    JMenuItem                       m_MenuItemStopLocate;
    JMenuItem                       m_MenuItemProfile;
    JMenuItem                       m_MenuChangePassword;
    JMenu                           m_MenuFeature;
    JMenuItem                       m_MenuItemFeatureEnable;
    JMenuItem                       m_MenuItemFeatureDisable;
    JMenuItem                       m_MenuItemFeatureList;
    JMenu                           m_MenuDownload;
    JMenuItem                       m_MenuItemDownloadFirmware;
    JMenuItem                       m_MenuItemDownloadNVSram;
    JMenuItem                       m_MenuItemViewLog;
    JMenuItem                       m_MenuItemPerfMon;
    JMenuItem                       m_MenuItemSetClock;
    JMenuItem                       m_MenuItemMediaScan;
    JMenuItem                       m_MenuItemCacheSettings;
    JMenuItem						m_MenuItemRedistVolumes;
    JMenuItem                       m_MenuItemRecoverSA;
    JMenuItem                       m_MenuItemRenameSA;
    JMenuItem                       m_MenuItemExit;
    JMenu                           m_MenuConfigure;
    JMenuItem                       m_MenuItemAutoConfig;
    JMenuItem                       m_MenuItemCreateVol;
    JMenuItem                       m_MenuItemPartitionMappings;
    JMenuItem                       m_MenuItemViewMappings;
    JMenuItem                       m_MenuItemDefaultHostOSType;
    JMenuItem                       m_MenuItemSaveConfiguration;
    JMenuItem                       m_MenuItemTrayOrder;
    JMenuItem                       m_MenuItemClearConfig;
    JMenu                           m_MenuVolumeGroup;
    JMenuItem                       m_MenuItemLocateVG;
    JMenu                           m_MenuChangeRaidLevel;
    JRadioButtonMenuItem            m_MenuItemRaid0;
    JRadioButtonMenuItem            m_MenuItemRaid1;
    JRadioButtonMenuItem            m_MenuItemRaid3;
    JRadioButtonMenuItem            m_MenuItemRaid5;
    JMenu                           m_MenuChangeOwnership;
    JMenuItem                       m_MenuItemSlotA;
    JMenuItem                       m_MenuItemSlotB;
    JMenuItem                       m_MenuItemAddFreeCap;
    JMenuItem                       m_MenuItemDefragment;
    JMenuItem                       m_MenuItemOnlineVG;
    JMenuItem                       m_MenuItemOfflineVG;
    JMenuItem                       m_MenuItemInitVG;
    JMenuItem                       m_MenuItemReviveVG;
    JMenuItem                       m_MenuItemRedundancyVG;
    JMenuItem                       m_MenuItemDeleteVG;
    JMenu                           m_MenuVolume;
    JMenu                           m_MenuVolChangeOwnership;
    JRadioButtonMenuItem            m_MenuVolItemSlotA;
    JRadioButtonMenuItem            m_MenuVolItemSlotB;
    ButtonGroup                     m_VolControllerSlot;
    JMenu                           m_MenuSegmentSize;
    JMenuItem                       m_MenuItemFormatVol;
    JMenuItem                       m_MenuItemDeleteVol;
    JMenuItem                       m_MenuItemRenameVol;
    JMenuItem                       m_MenuItemPropertiesVol;
    JMenu                           m_MenuController;
    JMenuItem                       m_MenuItemOnlineCtrl;
    JMenuItem                       m_MenuItemOfflineCtrl;
    JMenu                           m_MenuControllerState;
    JRadioButtonMenuItem            m_MenuItemQuiesceCtrl;
    JRadioButtonMenuItem            m_MenuItemUnQuiesceCtrl;
    JMenu                           m_MenuControllerMode;
    JRadioButtonMenuItem            m_MenuItemActiveCtrl;
    JRadioButtonMenuItem            m_MenuItemPassiveCtrl;
    JMenuItem                       m_MenuItemRunDiagCtrl;
    JMenuItem                       m_MenuItemComponentsCtrl;
    JMenuItem                       m_MenuItemPropertiesCtrl;
    JMenu                           m_MenuDrive;
    JMenuItem                       m_MenuItemLocateDrive;
    JMenuItem                       m_MenuItemSetSpareDrive;
    JMenuItem                       m_MenuItemUnsetSpareDrive;
    JMenuItem                       m_MenuItemFailDrive;
    JMenuItem                       m_MenuItemReviveDrive;
    JMenuItem                       m_MenuItemReconstructDrive;
    JMenuItem                       m_MenuItemInitializeDrive;
    JMenuItem                       m_MenuItemComponentsDrive;
    JMenuItem                       m_MenuItemPropertiesDrive;
    JMenu                           m_MenuHelp;
    JMenuItem                       m_MenuItemContents;
    JMenuItem                       m_MenuItemRecoveryProcedures;
    JMenuItem                       m_MenuItemAbout; 
    JPopupMenu                      m_FreeCapacityPopup;
    JMenuItem                       m_FreeCapacityPopupCreateVolume;
    JPopupMenu                      m_UnconfiguredPopup;
    JMenuItem                       m_UnconfiguredCreateVolume;
    /**
     * Built in the field initializer, which runs before the constructor body, so it is ready when
     * the constructor attaches it to the Volume Group, Volume, Controller and Drive menus. dispose
     * detaches it from those same four.
     */
    RemoveSubmenus                  m_RemoveSubmenuListener = new RemoveSubmenus();   
    
	JToolBar                        m_ToolBar;
	JButton                         m_ButtonCreateVolume;
	JButton                         m_ButtonPartitions;
	JButton                         m_ButtonEventLog;
	JButton                         m_ButtonPerfMon;
	TwoStateAnimatedButton          m_ButtonRecover;
    /**
     * Attached to the root pane's glass pane only while setEnabled(false) is in force.
     */
    GlassMouseListener              m_GlassMouseListener = new GlassMouseListener(this);
    PreferenceStore                 m_PreferenceStore;
    
    /**
     * Key under which SymWindow stores the window bounds on close, and under which
     * start(Hashtable) reads them back as a Rectangle.
     */
    private static final String WINDOW_BOUNDS_KEY  = "zaltevo.v0711api02.sam.main.MainFrame_BOUNDS";
    /**
     * Delay in milliseconds of the recovery button's Swing Timer. Each icon stays up for 500 ms,
     * so a full blink of both icons takes 1000 ms.
     */
    static final int ANIMATION_CYCLE_TIME = 500;

    FeatureBrokerInterface			m_FeatureBroker;
    PhysicalPanelListener           m_PhysicalPanelListener;
    PhysicalViewPanelPopupListener  m_PhysicalViewPanelPopupListener;
    /**
     * Set at the end of dispose; from then on imageUpdate answers false.
     */
    private boolean                 m_MainFrameDisposed = false;
    /**
     * Set by SymWindow just before dispose; from then on createImage answers null.
     */
    private boolean                 m_NoRepaint = false;
    
    /**
     * Builds only what needs no array data: menus, toolbar, popups and help. The views that need
     * the snapshot wait for setVisible(true). The frame is left hidden, and start(...) shows it.
     */
    public MainFrame (StorageArrayFacade pStorageArrayFacade)
    {
        super ();

        // This window listener handles shutdown of this frame
        SymWindow symWindow = new SymWindow (this);
        
        // Stored before anything else runs, since setupFeatureBroker at the end of the constructor
        // hands it to the broker.
        m_StorageArrayFacade = pStorageArrayFacade;
		
		getContentPane().setLayout(new BorderLayout(0, 0));
		// Goes through the overridden setVisible with false, which only sets the frame icon; the
		// views are not built yet.
		setVisible(false);
        m_MainFrameDisposed = false;
        m_NoRepaint = false;

        addWindowListener(symWindow);

        // Set up the help broker
        HelpSet mainHelpSet = null;
	    try
		{
			// The Class object is looked up once and kept in the static mainFrameClass, and its
			// class loader is then used to find the help set resource. loadClass turns a missing
			// class into NoClassDefFoundError, which this catch does not handle, so that error
			// would leave the constructor.
			Class currentClass = (MainFrame.mainFrameClass != null) ? MainFrame.mainFrameClass : 
				(MainFrame.mainFrameClass = MainFrame.loadClass ("zaltevo.v0711api02.sam.main.MainFrame"));
				
			ClassLoader      cl      = currentClass.getClassLoader();
			URL              hsURL   = HelpSet.findHelpSet (cl, "zaltevo/v0711api02/sam/help/sam");
			mainHelpSet              = new HelpSet (cl, hsURL);
			// Registers the help broker class by name, so createHelpBroker on the next line
			// creates that class. This is what makes the cast to IconFrameHelpBroker hold.
			mainHelpSet.setKeyData (HelpSet.implRegistry, "helpBroker/class", "zaltevo.v0800api05.sam.util.IconFrameHelpBroker");
			m_MainHelpBroker = (IconFrameHelpBroker)mainHelpSet.createHelpBroker();
			m_MainHelpBroker.initPresentation();
		}
		catch (HelpSetException ee)
		{
			// On failure the user is told once, m_MainHelpBroker stays null, and construction goes
			// on without help.
			Trace.println(8, "MainFrame - caught HelpSetException getting help set");
			MessageBox mb = new MessageBox (this, Resource.getString("MB_HELPSET_EXCEPTION_TITLE"),
				Resource.getString("MB_HELPSET_EXCEPTION_TEXT"), 
                2, 4,
                10, true);
            mb.setVisible(true);
		}
	
		// Enable help on the main frame.
	    if (m_MainHelpBroker != null)
	    	((DefaultHelpBroker)m_MainHelpBroker).enableHelpKey(this.getRootPane(), "mainscreen", null);

		// Must be created before the first createMenuItem call, because every item and toolbar
		// button registers this listener when it is built. If it were created later, they would
		// all have been handed null instead.
		m_MenuAndToolBarListener = new MenuAndToolBarListener();
		
		// Build menus
		m_JMenuBar = new JMenuBar();
        m_JMenuBar.setOpaque (false);       
        // Menus are added in display order. Each createMenuItem call also hooks the item to the
        // shared listener, so every command ends up in m_MenuAndToolBarListener.
        m_MenuStorageArray = createMenu (Resource.getString("MENU_STORAGE_ARRAY"), Resource.getChar("MENU_STORAGE_ARRAY_MNEMONIC"));
        m_JMenuBar.add(m_MenuStorageArray);
        
        m_MenuItemLocate = createMenuItem (Resource.getString("MENU_ITEM_LOCATE"));
        m_MenuStorageArray.add(m_MenuItemLocate);
        m_MenuItemStopLocate = createMenuItem (Resource.getString("MENU_ITEM_STOP_LOCATE"));
        m_MenuStorageArray.add(m_MenuItemStopLocate);
        m_MenuItemProfile = createMenuItem (Resource.getString("MENU_ITEM_PROFILE"));
        m_MenuStorageArray.add(m_MenuItemProfile);
        m_MenuChangePassword = createMenuItem (Resource.getString("MENU_ITEM_PASSWORD"));
        m_MenuStorageArray.add(m_MenuChangePassword);
        m_MenuStorageArray.add(new JSeparator());
        
        m_MenuDownload = createMenu (Resource.getString("MENU_DOWNLOAD"));
        m_MenuStorageArray.add(m_MenuDownload);
        m_MenuStorageArray.add(new JSeparator());
        m_MenuItemDownloadFirmware = createMenuItem (Resource.getString("MENU_ITEM_FIRMWARE"));
        m_MenuDownload.add(m_MenuItemDownloadFirmware);
        m_MenuItemDownloadNVSram = createMenuItem (Resource.getString("MENU_ITEM_NVSRAM"));
        m_MenuDownload.add(m_MenuItemDownloadNVSram);
        
        m_MenuItemViewLog = createMenuItem (Resource.getString("MENU_ITEM_VIEW_LOG"));
        m_MenuStorageArray.add(m_MenuItemViewLog);
        m_MenuStorageArray.add(new JSeparator());
        
        m_MenuItemPerfMon = createMenuItem (Resource.getString("MENU_ITEM_PERF_MON"));
        m_MenuStorageArray.add(m_MenuItemPerfMon);
        m_MenuStorageArray.add(new JSeparator());
        
        m_MenuItemSetClock = createMenuItem (Resource.getString("MENU_ITEM_SET_CLOCK"));
        m_MenuStorageArray.add(m_MenuItemSetClock);
        m_MenuItemMediaScan = createMenuItem (Resource.getString("MENU_ITEM_MEDIA_SCAN"));
        m_MenuStorageArray.add(m_MenuItemMediaScan);
        m_MenuItemCacheSettings = createMenuItem (Resource.getString("MENU_ITEM_CACHE_SETTINGS"));
        m_MenuStorageArray.add(m_MenuItemCacheSettings);
        m_MenuItemRedistVolumes = createMenuItem (Resource.getString("MENU_ITEM_REDIST_VOLUMES"));
        m_MenuStorageArray.add(m_MenuItemRedistVolumes);
        m_MenuStorageArray.add(new JSeparator());
        
        m_MenuItemRecoverSA = createMenuItem (Resource.getString("MENU_ITEM_RECOVER_SA"));
        m_MenuStorageArray.add(m_MenuItemRecoverSA);
        m_MenuStorageArray.add(new JSeparator());
        
        m_MenuFeature = createMenu (Resource.getString("MENU_PREMIUM_FEATURES"));
        m_MenuStorageArray.add(m_MenuFeature);
        m_MenuStorageArray.add(new JSeparator());
        m_MenuItemFeatureEnable = createMenuItem (Resource.getString("MENU_ITEM_PREMIUM_ENABLE"));
        m_MenuFeature.add(m_MenuItemFeatureEnable);
        m_MenuItemFeatureDisable = createMenuItem (Resource.getString("MENU_ITEM_PREMIUM_DISABLE"));
        m_MenuFeature.add(m_MenuItemFeatureDisable);
        m_MenuItemFeatureList = createMenuItem (Resource.getString("MENU_ITEM_PREMIUM_LIST"));
        m_MenuFeature.add(m_MenuItemFeatureList);
        
        m_MenuItemRenameSA = createMenuItem (Resource.getString("MENU_ITEM_RENAME_ARRAY"));
        m_MenuStorageArray.add(m_MenuItemRenameSA);
        m_MenuStorageArray.add(new JSeparator());
        
        m_MenuItemExit = createMenuItem (Resource.getString("MENU_ITEM_EXIT"));
        m_MenuStorageArray.add(m_MenuItemExit);

        m_MenuConfigure = createMenu (Resource.getString("MENU_CONFIGURE"), Resource.getChar("MENU_CONFIGURE_MNEMONIC"));
        m_JMenuBar.add(m_MenuConfigure);
        
        m_MenuItemAutoConfig = createMenuItem (Resource.getString("MENU_ITEM_AUTO_CONFIG"));
        m_MenuConfigure.add(m_MenuItemAutoConfig);
        m_MenuItemCreateVol = createMenuItem (Resource.getString("MENU_ITEM_CREATE_VOLUME_GROUP"));
        m_MenuConfigure.add(m_MenuItemCreateVol);
        
        m_MenuConfigure.add(new JSeparator());
        m_MenuItemPartitionMappings = createMenuItem (Resource.getString("MENU_ITEM_PAR_MAPPINGS"));
        m_MenuConfigure.add(m_MenuItemPartitionMappings);
        m_MenuItemViewMappings = createMenuItem (Resource.getString("MENU_ITEM_VIEW_MAPPINGS"));
        m_MenuConfigure.add(m_MenuItemViewMappings);
        m_MenuItemDefaultHostOSType = createMenuItem (Resource.getString("MENU_ITEM_DEFAULT_HOST_OS_TYPE"));
        m_MenuConfigure.add(m_MenuItemDefaultHostOSType);
        
        m_MenuConfigure.add(new JSeparator());
        
        // equalsIgnoreCase means "TRUE" or "True" also turn the item on. With any other value,
        // m_MenuItemSaveConfiguration stays null and its separator is left out.
        if (Resource.getString("ENABLE_SAVE_CONFIGURATION").equalsIgnoreCase("true"))
        {
        	m_MenuItemSaveConfiguration = createMenuItem (Resource.getString("MENU_ITEM_SAVE_CONFIG"));
        	m_MenuConfigure.add(m_MenuItemSaveConfiguration);
        	m_MenuConfigure.add(new JSeparator());
        }
        
        m_MenuItemTrayOrder = createMenuItem (Resource.getString("MENU_ITEM_TRAY_ORDER"));
        m_MenuConfigure.add(m_MenuItemTrayOrder);
        m_MenuConfigure.add(new JSeparator());
        m_MenuItemClearConfig = createMenuItem (Resource.getString("MENU_ITEM_CLEAR_CONFIG"));
        m_MenuConfigure.add(m_MenuItemClearConfig);
        
        m_MenuVolumeGroup = createMenu (Resource.getString("MENU_VOLUME_GROUP"), Resource.getChar("MENU_VOLUME_GROUP_MNEMONIC"));
        m_JMenuBar.add(m_MenuVolumeGroup);
        // When this menu's popup closes, RemoveSubmenus hides any submenu popups that are still
        // open under it.
        m_MenuVolumeGroup.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener); 
        m_MenuItemLocateVG = createMenuItem (Resource.getString("MENU_ITEM_LOCATE_VG"));
        m_MenuVolumeGroup.add(m_MenuItemLocateVG);
        m_MenuVolumeGroup.add(new JSeparator());
        
        m_MenuChangeRaidLevel = createMenu (Resource.getString("MENU_CHANGE_RAID_LEVEL"));
        m_MenuVolumeGroup.add(m_MenuChangeRaidLevel);
        
        m_MenuItemRaid0 = createRadioMenuItem (Resource.getString("MENU_ITEM_RAID0"));
        m_MenuChangeRaidLevel.add(m_MenuItemRaid0);
        
        m_MenuItemRaid1 = createRadioMenuItem (Resource.getString("MENU_ITEM_RAID1"));
        m_MenuChangeRaidLevel.add(m_MenuItemRaid1);
        
        m_MenuItemRaid3 = createRadioMenuItem (Resource.getString("MENU_ITEM_RAID3"));
        m_MenuChangeRaidLevel.add(m_MenuItemRaid3);
        
        m_MenuItemRaid5 = createRadioMenuItem (Resource.getString("MENU_ITEM_RAID5"));
        m_MenuChangeRaidLevel.add(m_MenuItemRaid5);
        
        //Set the ButtonGroup for the RAID level menu items
        m_RaidLevelGroup = new ButtonGroup();
        m_RaidLevelGroup.add(m_MenuItemRaid0);
        m_RaidLevelGroup.add(m_MenuItemRaid1);
        m_RaidLevelGroup.add(m_MenuItemRaid3);
        m_RaidLevelGroup.add(m_MenuItemRaid5);
        
        m_MenuVolumeGroup.add(new JSeparator());
        
        m_MenuChangeOwnership = createMenu (Resource.getString("MENU_CHANGE_OWNERSHIP"));
        m_MenuVolumeGroup.add(m_MenuChangeOwnership);
        
        m_MenuItemSlotA = createMenuItem (Resource.getString("MENU_ITEM_SLOTA"));
        m_MenuChangeOwnership.add(m_MenuItemSlotA);
        m_MenuItemSlotB = createMenuItem (Resource.getString("MENU_ITEM_SLOTB"));
        m_MenuChangeOwnership.add(m_MenuItemSlotB);
        
        m_MenuItemAddFreeCap = createMenuItem (Resource.getString("MENU_ITEM_ADD_FREE_CAP"));
        m_MenuVolumeGroup.add(m_MenuItemAddFreeCap);
        
        m_MenuItemDefragment = createMenuItem (Resource.getString("MENU_ITEM_DEFRAGMENT"));
        m_MenuVolumeGroup.add(m_MenuItemDefragment);
        
        m_MenuVolumeGroup.add(new JSeparator());
        
        m_MenuItemOnlineVG = createMenuItem (Resource.getString("MENU_ITEM_ONLINE_VG"));
        m_MenuVolumeGroup.add(m_MenuItemOnlineVG);
        m_MenuItemOfflineVG = createMenuItem (Resource.getString("MENU_ITEM_OFFLINE_VG"));
        m_MenuVolumeGroup.add(m_MenuItemOfflineVG);
        
        m_MenuVolumeGroup.add(new JSeparator());
        m_MenuItemInitVG = createMenuItem (Resource.getString("MENU_ITEM_INIT_VG"));
        m_MenuVolumeGroup.add(m_MenuItemInitVG);
        m_MenuItemReviveVG = createMenuItem (Resource.getString("MENU_ITEM_REVIVE_VG"));
        m_MenuVolumeGroup.add(m_MenuItemReviveVG);
        m_MenuItemRedundancyVG = createMenuItem (Resource.getString("MENU_ITEM_REDUNDANCY_VG"));
        m_MenuVolumeGroup.add(m_MenuItemRedundancyVG);
        
        m_MenuVolumeGroup.add(new JSeparator());
        m_MenuItemDeleteVG = createMenuItem (Resource.getString("MENU_ITEM_DELETE_VG"));
        m_MenuVolumeGroup.add(m_MenuItemDeleteVG);
        
        m_MenuVolume = createMenu (Resource.getString("MENU_VOLUME"), Resource.getChar("MENU_VOLUME_MNEMONIC"));
        m_JMenuBar.add(m_MenuVolume);
        m_MenuVolume.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener); 
        // Unlike the volume group's ownership items, these are radio items in their own group.
        // This lets setEnabledVolumeMenuItems mark the controller that owns the volume now.
        m_MenuVolChangeOwnership = createMenu (Resource.getString("MENU_CHANGE_OWNERSHIP"));
        m_MenuVolItemSlotA = createRadioMenuItem (Resource.getString("MENU_ITEM_SLOTA"));
        m_MenuVolChangeOwnership.add(m_MenuVolItemSlotA);
        m_MenuVolItemSlotB = createRadioMenuItem (Resource.getString("MENU_ITEM_SLOTB"));
        m_MenuVolChangeOwnership.add(m_MenuVolItemSlotB);
        m_VolControllerSlot = new ButtonGroup();
        m_VolControllerSlot.add(m_MenuVolItemSlotA);
        m_VolControllerSlot.add(m_MenuVolItemSlotB);
        m_MenuVolume.add(m_MenuVolChangeOwnership);
        
        // Starts empty. updateSegmentSizeMenuItems fills it with SegmentSizeMenuItem entries the
        // first time a selection is handled.
        m_MenuSegmentSize = createMenu (Resource.getString("MENU_SEGMENT_SIZE"));
        m_MenuVolume.add(m_MenuSegmentSize);
        
        m_MenuVolume.add(new JSeparator());
        m_MenuItemFormatVol = createMenuItem (Resource.getString("MENU_ITEM_FORMAT_VOL"));
        m_MenuVolume.add(m_MenuItemFormatVol);
        
        m_MenuVolume.add(new JSeparator());
        m_MenuItemDeleteVol = createMenuItem (Resource.getString("MENU_ITEM_DELETE_VOL"));
        m_MenuVolume.add(m_MenuItemDeleteVol);
        m_MenuItemRenameVol = createMenuItem (Resource.getString("MENU_ITEM_RENAME_VOL"));
        m_MenuVolume.add(m_MenuItemRenameVol);
        
        m_MenuVolume.add(new JSeparator());
        m_MenuItemPropertiesVol = createMenuItem (Resource.getString("MENU_ITEM_PROPERTIES_VOL"));
        m_MenuVolume.add(m_MenuItemPropertiesVol);
        
        m_MenuController = createMenu (Resource.getString("MENU_CONTROLLER"), Resource.getChar("MENU_CONTROLLER_MNEMONIC"));
        m_JMenuBar.add(m_MenuController);
        m_MenuController.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener); 
        m_MenuItemOnlineCtrl = createMenuItem (Resource.getString("MENU_ITEM_ONLINE_CTRL"));
        m_MenuController.add(m_MenuItemOnlineCtrl);
        m_MenuItemOfflineCtrl = createMenuItem (Resource.getString("MENU_ITEM_OFFLINE_CTRL"));
        m_MenuController.add(m_MenuItemOfflineCtrl);
        
        m_MenuController.add(new JSeparator());
        m_MenuControllerState = createMenu (Resource.getString("MENU_CONTROLLER_STATE"));
        m_MenuController.add(m_MenuControllerState);
        m_MenuItemUnQuiesceCtrl = createRadioMenuItem (Resource.getString("MENU_ITEM_UNQUIESCE_CTRL"));
        m_MenuControllerState.add(m_MenuItemUnQuiesceCtrl);
        m_MenuItemQuiesceCtrl = createRadioMenuItem (Resource.getString("MENU_ITEM_QUIESCE_CTRL"));
        m_MenuControllerState.add(m_MenuItemQuiesceCtrl);
        m_MenuController.add(new JSeparator());
        
        // Controller data transfer state menu items
        m_ControllerDataTransModeGroup = new ButtonGroup();
        m_ControllerDataTransModeGroup.add(m_MenuItemUnQuiesceCtrl);
        m_ControllerDataTransModeGroup.add(m_MenuItemQuiesceCtrl);
        
        m_MenuControllerMode = createMenu (Resource.getString("MENU_CONTROLLER_MODE"));
        m_MenuController.add(m_MenuControllerMode);
        
        m_MenuItemActiveCtrl = createRadioMenuItem (Resource.getString("MENU_ITEM_ACTIVE_CTRL"));
        m_MenuControllerMode.add(m_MenuItemActiveCtrl);
        m_MenuItemPassiveCtrl = createRadioMenuItem (Resource.getString("MENU_ITEM_PASSIVE_CTRL"));
        m_MenuControllerMode.add(m_MenuItemPassiveCtrl);
        m_MenuController.add(new JSeparator());

        m_MenuItemRunDiagCtrl = createMenuItem (Resource.getString("MENU_ITEM_RUN_DIAGNOSTICS_CTRL"));
        m_MenuController.add(m_MenuItemRunDiagCtrl);
        m_MenuController.add(new JSeparator());
        //Set the ButtonGroup for the controller mode menu items
        m_ControllerModeGroup = new ButtonGroup();
        m_ControllerModeGroup.add(m_MenuItemActiveCtrl);
        m_ControllerModeGroup.add(m_MenuItemPassiveCtrl);
        
        m_MenuItemComponentsCtrl = createMenuItem (Resource.getString("MENU_ITEM_COMPONENTS_CTRL"));
        m_MenuController.add(m_MenuItemComponentsCtrl);
        m_MenuItemPropertiesCtrl = createMenuItem (Resource.getString("MENU_ITEM_PROPERTIES_CTRL"));
        m_MenuController.add(m_MenuItemPropertiesCtrl);
        
        m_MenuDrive = createMenu (Resource.getString("MENU_DRIVE"), Resource.getChar("MENU_DRIVE_MNEMONIC"));
        m_JMenuBar.add(m_MenuDrive);
        m_MenuDrive.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener); 
        
        m_MenuItemLocateDrive = createMenuItem (Resource.getString("MENU_ITEM_LOCATE_DRIVE"));
        m_MenuDrive.add(m_MenuItemLocateDrive);
        
        m_MenuDrive.add(new JSeparator());
        
        m_MenuItemSetSpareDrive = createMenuItem (Resource.getString("MENU_ITEM_SET_SPARE_DRIVE"));
        m_MenuDrive.add(m_MenuItemSetSpareDrive);
        
        m_MenuItemUnsetSpareDrive = createMenuItem (Resource.getString("MENU_ITEM_UNSET_SPARE_DRIVE"));
        m_MenuDrive.add(m_MenuItemUnsetSpareDrive);
        
        m_MenuDrive.add(new JSeparator());
        
        m_MenuItemFailDrive = createMenuItem (Resource.getString("MENU_ITEM_FAIL_DRIVE"));
        m_MenuDrive.add(m_MenuItemFailDrive);
        m_MenuItemReviveDrive = createMenuItem (Resource.getString("MENU_ITEM_REVIVE_DRIVE"));
        m_MenuDrive.add(m_MenuItemReviveDrive);
        
        m_MenuItemReconstructDrive = createMenuItem (Resource.getString("MENU_ITEM_RECONSTRUCT_DRIVE"));
        m_MenuDrive.add(m_MenuItemReconstructDrive);
        m_MenuItemInitializeDrive = createMenuItem (Resource.getString("MENU_ITEM_INIT_DRIVE"));
        m_MenuDrive.add(m_MenuItemInitializeDrive);
        
        m_MenuDrive.add(new JSeparator());
        
        m_MenuItemComponentsDrive = createMenuItem (Resource.getString("MENU_ITEM_COMPONENTS_DRIVE"));
        m_MenuDrive.add(m_MenuItemComponentsDrive);
        m_MenuItemPropertiesDrive = createMenuItem (Resource.getString("MENU_ITEM_PROPERTIES_DRIVE"));
        m_MenuDrive.add(m_MenuItemPropertiesDrive);
        
        // Built here but only added to the bar on the constructor's last line, after
        // setupFeatureBroker has appended any broker menus, so Help ends up rightmost.
        m_MenuHelp = createMenu (Resource.getString("MENU_HELP"), Resource.getChar("MENU_HELP_MNEMONIC"));
        m_MenuItemContents = createMenuItem (Resource.getString("MENU_ITEM_CONTENTS"));
		m_MenuHelp.add(m_MenuItemContents);
		m_MenuHelp.addSeparator();
		m_MenuItemRecoveryProcedures = createMenuItem (Resource.getString("MENU_ITEM_REC_PROCS"));
		m_MenuHelp.add(m_MenuItemRecoveryProcedures);
		m_MenuHelp.addSeparator();
		m_MenuItemAbout = createMenuItem (Resource.getString("MENU_ITEM_ABOUT"));
       	m_MenuHelp.add(m_MenuItemAbout);
		
		// Enable help on the help menu items
		if (m_MainHelpBroker != null)
		{
            ((DefaultHelpBroker)m_MainHelpBroker).enableHelpOnButton(m_MenuItemRecoveryProcedures, "rec_procedures", null);
            ((DefaultHelpBroker)m_MainHelpBroker).enableHelpOnButton(m_MenuItemContents, "intro_SAM", null);
		}
		
		// Create a panel which will have the local toolbar and the split pane
    	m_MiddlePanel = new JPanel();
        m_MiddlePanel.setLayout(new BorderLayout(0, 0));

		
		// Add the menu bar to the North of the content pane
		getContentPane().add(BorderLayout.NORTH, m_JMenuBar);

    	// Create a Tool Bar
		m_ToolBar = new JToolBar();
		m_ToolBar.setFloatable(false);
		m_ToolBar.setMargin (new Insets (0,0,0,0));
		
		// Every toolbar button reports to the same listener as the menu items.
		m_ButtonCreateVolume = new JButton();
		m_ButtonCreateVolume.setIcon (SamResource.getGlobalIcon("ICON_VOLUME_CREATE"));
		m_ButtonCreateVolume.setToolTipText(Resource.getString("BUTTON_CREATE_VOLUME_TOOLTIP"));
 		m_ButtonCreateVolume.addActionListener (m_MenuAndToolBarListener);
  		m_ButtonCreateVolume.setBorderPainted(true);
  		m_ButtonCreateVolume.setBorder (new BevelBorder (BevelBorder.RAISED));
  		m_ButtonCreateVolume.setAlignmentY (0.10f);
		m_ToolBar.add(m_ButtonCreateVolume);
	
		m_ButtonPartitions = new JButton();
		m_ButtonPartitions.setIcon (SamResource.getGlobalIcon("ICON_PARTITIONS"));
		m_ButtonPartitions.setToolTipText(Resource.getString("BUTTON_PARTITIONS_TOOLTIP"));
 		m_ButtonPartitions.addActionListener (m_MenuAndToolBarListener);
  		m_ButtonPartitions.setBorderPainted(true);
  		m_ButtonPartitions.setBorder (new BevelBorder (BevelBorder.RAISED));
  		m_ButtonPartitions.setAlignmentY (0.10f);
		m_ToolBar.add(m_ButtonPartitions);
		m_ToolBar.addSeparator();
		
		m_ButtonEventLog = new JButton();
		m_ButtonEventLog.setIcon (SamResource.getGlobalIcon("ICON_VIEW_EVENT_LOG"));
		m_ButtonEventLog.setToolTipText(Resource.getString("BUTTON_EVENT_LOG_TOOLTIP"));
 		m_ButtonEventLog.addActionListener (m_MenuAndToolBarListener);
  		m_ButtonEventLog.setBorderPainted(true);
  		m_ButtonEventLog.setBorder (new BevelBorder (BevelBorder.RAISED));
  		m_ButtonEventLog.setAlignmentY (0.10f);
		m_ToolBar.add(m_ButtonEventLog);
		m_ToolBar.addSeparator();
		
		m_ButtonPerfMon = new JButton();
		m_ButtonPerfMon.setIcon (SamResource.getGlobalIcon("ICON_PERFORMANCE_MONITOR"));
		m_ButtonPerfMon.setToolTipText(Resource.getString("BUTTON_PERF_MONITOR_TOOLTIP"));
 		m_ButtonPerfMon.addActionListener (m_MenuAndToolBarListener);
  		m_ButtonPerfMon.setBorderPainted(true);
  		m_ButtonPerfMon.setBorder (new BevelBorder (BevelBorder.RAISED));
  		m_ButtonPerfMon.setAlignmentY (0.10f);
		m_ToolBar.add(m_ButtonPerfMon);
		m_ToolBar.addSeparator();
		
		// Starts on the first icon. updateMenusAndTreeViewText starts or stops its blinking from
		// the array's needs-attention flag.
		m_ButtonRecover = new TwoStateAnimatedButton(this,
		    SamResource.getGlobalIcon("ICON_RECOVERY_GURU_OPTIMAL"),
		    SamResource.getGlobalIcon("ICON_RECOVERY_GURU_NEEDS_ATTENTION"));
		m_ButtonRecover.setToolTipText(Resource.getString("BUTTON_RECOVERY_GURU_TOOLTIP"));
 		m_ButtonRecover.addActionListener (m_MenuAndToolBarListener);
  		m_ButtonRecover.setBorderPainted(true);
  		m_ButtonRecover.setBorder (new BevelBorder (BevelBorder.RAISED));
  		m_ButtonRecover.setAlignmentY (0.10f);
		m_ToolBar.add(m_ButtonRecover);
		
		m_MiddlePanel.add(BorderLayout.NORTH, m_ToolBar);
		
		// Add the middle panel to the center of the content pane
		getContentPane().add(BorderLayout.CENTER, m_MiddlePanel);
				
		//Add the popup menu for the volume group free capacity node
		m_FreeCapacityPopup = new JPopupMenu();
		m_FreeCapacityPopupCreateVolume = createMenuItem (Resource.getString("MENU_ITEM_CREATE_VOLUME_GROUP"));
		m_FreeCapacityPopup.add(m_FreeCapacityPopupCreateVolume);
		
		//Add the popup menu for the unconfigured capacity node		
		m_UnconfiguredPopup = new JPopupMenu();
		m_UnconfiguredCreateVolume = createMenuItem (Resource.getString("MENU_ITEM_CREATE_VOLUME_GROUP"));
		m_UnconfiguredPopup.add(m_UnconfiguredCreateVolume);
		
		// Set up the feature broker
		setupFeatureBroker();

		m_JMenuBar.add(m_MenuHelp);
    }
    
    /**
     * Once SymWindow has set m_NoRepaint, no new off-screen image is made for the closing frame.
     * Until then the normal Component behaviour applies.
     */
    public Image createImage(int width, int height) 
    {
        if (m_NoRepaint)
            return null;
        else
            return super.createImage(width, height);
    }    
    
    /**
     * An alignment of 0.0 lines the menu up along its top edge in box-style layouts such as the
     * menu bar.
     */
    private JMenu createMenu (String name)
    {
        JMenu menu = new JMenu(name);
        menu.setAlignmentY (0.0f);
        return menu; 
    }
    
    /**
     * Same as the one-argument form, plus a keyboard mnemonic; used for the top-level menus.
     */
    private JMenu createMenu (String name, char mnemonic)
    {
        JMenu menu = new JMenu(name);
        menu.setMnemonic(mnemonic);
        menu.setAlignmentY (0.0f);
        return menu; 
    }
    
    /**
     * Every item made here sends its actions to m_MenuAndToolBarListener, so that listener must
     * exist before the first call.
     */
    private JMenuItem createMenuItem (String name)
    {
        JMenuItem menuItem = new JMenuItem(name);
        menuItem.addActionListener(m_MenuAndToolBarListener);
        return menuItem; 
    }

    /**
     * Radio form of createMenuItem; the caller puts the item into a ButtonGroup.
     */
    private JRadioButtonMenuItem createRadioMenuItem (String name)
    {
        JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(name);
        menuItem.addActionListener(m_MenuAndToolBarListener);
        return menuItem; 
    }
    
    /**
     * Precondition: m_StorageArrayInfo is set, because initializeTree reads its label. The method
     * puts the two views into a JTabbedPane. It registers the frame with the facade last, so a
     * refresh can only arrive once both views and their listeners are in place.
     */
    private void createSplitPane()
    {
		initializeTree();

		// The configuration (logical/physical) and mappings views, as tabs
		m_ConfigurationView = new ConfigurationView(this, m_StorageArrayFacade);
		m_MappingView = new MappingView(m_StorageArrayFacade, this, m_MainHelpBroker, 0);

		// Menus follow what is selected in either view
		m_PhysicalPanelListener = new PhysicalPanelListener();
		// One PhysicalPanelListener serves both views, so a selection in either one drives the
		// same menus.
		m_ConfigurationView.addSelectionListener(m_PhysicalPanelListener);
		m_MappingView.addSelectionListener(m_PhysicalPanelListener);
		m_PhysicalViewPanelPopupListener =  new PhysicalViewPanelPopupListener();
		// Only the configuration view gets the popup listener.
		m_ConfigurationView.addLaunchPopupListener(m_PhysicalViewPanelPopupListener);
		// The feature broker follows the view's selection (it is set up before the view exists)
		if (m_FeatureBroker != null && m_FeatureBroker.getSelectionListener() != null)
			m_ConfigurationView.addSelectionListener(m_FeatureBroker.getSelectionListener());

		m_ViewTabs = new JTabbedPane();
		m_ViewTabs.addTab(Resource.getString("LOGICAL_VIEW_PANEL_LABEL"), m_ConfigurationView);
		m_ViewTabs.addTab(Resource.getString("MAPPINGS_VIEW_PANEL_LABEL"), m_MappingView);

		// Add the views to the middle panel
		m_MiddlePanel.add(BorderLayout.CENTER, m_ViewTabs);
		
		m_StorageArrayFacade.addStorageArrayListener(this);
    }

    /**
     * Expects the frame to have been shown once, because it calls into both views, which
     * setVisible(true) creates. The facade listener is removed before the views are disposed, so a
     * refresh cannot reach them while they are torn down.
     */
    public void dispose()
    {
		// Remove all GUI components
		Container contentPane = getContentPane();
		
		// Strips every component from the content pane, depth first.
		if (contentPane != null)
			removeGUIComponents(contentPane);
	
		// Unregister as a StorageArrayListener 
		if (m_StorageArrayFacade != null)
		{
			m_StorageArrayFacade.removeStorageArrayListener(this);
			m_StorageArrayFacade = null;
		}
		
		m_MenuAndToolBarListener.stop();

        // Remove popup listeners (for the submenu items)
        m_MenuVolumeGroup.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener); 
        m_MenuVolume.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener); 
        m_MenuController.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener); 
        m_MenuDrive.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
        m_RemoveSubmenuListener = null;
		
        m_ConfigurationView.removeSelectionListener(m_PhysicalPanelListener);
        m_MappingView.removeSelectionListener(m_PhysicalPanelListener);
		m_PhysicalPanelListener = null;
		m_PhysicalViewPanelPopupListener = null;
		
		if (m_FeatureBroker != null)
		{
			m_ConfigurationView.removeSelectionListener(m_FeatureBroker.getSelectionListener());
	        m_FeatureBroker.setParentWindow(null);
	        m_FeatureBroker = null;
		}
		
		// Clean up the segment size menu
		while (m_MenuSegmentSize.getItemCount() > 0)
		{
			m_MenuSegmentSize.getItem(0).removeActionListener(m_MenuAndToolBarListener);
			m_SegmentSizeGroup.remove(m_MenuSegmentSize.getItem(0));
			m_MenuSegmentSize.remove(0);
		}
		
        m_SegmentSizeGroup = null;
		m_PreferenceStore = null;
        m_ConfigurationView.dispose();
        m_MappingView.dispose();
		m_ConfigurationView = null;
		m_MappingView = null;
		m_MenuAndToolBarListener = null;
		m_MiddlePanel = null;
		m_ViewTabs = null;
		m_StorageArrayFacade = null;
		m_StorageArrayInfo = null;
		m_CurrentSelection = null;
		// The help window is hidden before the broker is disposed.
		if (m_MainHelpBroker != null)
		{
			((DefaultHelpBroker)m_MainHelpBroker).setDisplayed(false);
			m_MainHelpBroker.dispose();
			m_MainHelpBroker = null;
		}
		m_ButtonRecover = null;
	
		// The flags are set after super.dispose, so imageUpdate keeps working normally during the
		// disposal itself.
		super.dispose();
        m_MainFrameDisposed = true;
        m_IsRunning = false;
    }

	public PreferenceStore getPreferenceStore()
	{
	    return m_PreferenceStore;
	}
    
    /**
     * Returning false tells the image producer that this observer wants no more updates. This
     * stops image loading from calling back into a disposed frame.
     */
    public boolean imageUpdate(java.awt.Image img, int infoflags, int x, int y, int w, int h)
    {
        if (m_MainFrameDisposed)
        	return false;
		else        	
        	return super.imageUpdate(img, infoflags, x, y, w, h);
    }
    
    /**
     * Sets only the window title, built from the array's user label. An empty label falls back to
     * the UNKNOWN_ARRAY_NAME text. The label must not be null, because it is cast and its length
     * is read.
     */
    private void initializeTree()
    {
    	Object[] arguments = new Object[1];
    	
		arguments[0] = m_StorageArrayInfo.getUserAssignedLabel(); 

		if (((String)arguments[0]).length() < 1)
			arguments[0] = Resource.getString("UNKNOWN_ARRAY_NAME");

		setTitle(MessageFormat.format(Resource.getString("MAIN_FRAME_TITLE"), arguments));  
    }
	
	public boolean isRunning()
	{
		return m_IsRunning;
	}
	
    /**
     * Only event type 0 is handled; any other type is ignored. The new snapshot is fetched on the
     * thread that delivers the event, and the screen update is queued to the Swing event thread.
     */
    public void notify(StorageArrayEvent event)
    {
		// 0 = refresh event
		if (event.getEventType() == 0)
		{
			Trace.println(8, "Updating SAM's main screen after receiving a REFRESH event from the facade.");

			// The runnable reads this field when it runs, not when it was queued. So if two
			// refreshes arrive in a row, both runs paint the later snapshot.
			m_StorageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();
			
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					// The old cursor is kept so the wait cursor can be undone. Exceptions are only
					// logged, which lets the restore at the end still run after one.
					Cursor currentCursor = getCursor();
					
					setCursor(new Cursor(Cursor.WAIT_CURSOR));									
					
					try
					{						
						initializeTree();
						m_ConfigurationView.notify(m_StorageArrayInfo);
						m_MappingView.notify(m_StorageArrayInfo);
					    
						// Replays the last selection so that enablement matches the refreshed
						// states.
						updateMenusAndTreeViewText(m_CurrentSelection);
					}
					catch (Exception e)
					{
						Trace.println(8, "Got an exception updating the SAM's main screen");
						Trace.printStackTrace(8, e);
					}
					
					setCursor(currentCursor);
				}			
			});
		}
    }

    /**
     * getComponents returns a fresh array, so removing children while looping over it does not
     * skip any. Each removed container is then emptied the same way.
     */
    private void removeGUIComponents (Container container)
    {
        Component[] children = container.getComponents();
        
        for (int index = 0; index < children.length; index++)
        {
            Component aComponent = children [index];
            
            if (aComponent != null)
            {
                container.remove (aComponent);
                
                if (aComponent instanceof Container)
                    removeGUIComponents ((Container) aComponent);
            }
        }
    }

	/**
	 * Copies the element references into a fresh array of the same length. A null argument leaves
	 * the earlier list in place.
	 */
	public void setDiscoveredControllers(DiscoveredController[] controllers)
	{
        if (controllers != null)
        {
        	m_ControllerList = new DiscoveredController[controllers.length];
        	
            for (int loop = 0; loop < controllers.length; loop++)
            {
            	m_ControllerList[loop] = controllers[loop];
            }
         }
	}
	
    /**
     * Disabling shows the glass pane with a listener that swallows clicks. Enabling hides the
     * glass pane, replays the stored selection and re-selects the controller radios before
     * super.setEnabled enables the frame itself.
     */
    public void setEnabled (boolean enabled)
    {
        SelectionEvent path = null;
        Component glassPane = getRootPane().getGlassPane();
        
		if (!enabled)
		{
            // A glass pane with a mouse listener becomes the target for mouse events over the
            // frame, so clicks stop there instead of reaching the views.
            glassPane.addMouseListener(m_GlassMouseListener);
			glassPane.setVisible (true);
		}
		else
		{
	        glassPane.removeMouseListener(m_GlassMouseListener);
			glassPane.setVisible (false);
			
			path = m_CurrentSelection;
			
            if (path != null)
                updateMenusAndTreeViewText(path);
            
    		// Sets the mode and state radios from the first stored controller, even when no
    		// selection is being replayed.
    		if (m_SelectedControllers != null && m_SelectedControllers.length > 0)
    		{
				if (m_SelectedControllers[0].getActive())
					m_MenuItemActiveCtrl.setSelected(true);
				else
					m_MenuItemPassiveCtrl.setSelected(true);
					
				if (m_SelectedControllers[0].getQuiesced())
					m_MenuItemQuiesceCtrl.setSelected(true);
				else
					m_MenuItemUnQuiesceCtrl.setSelected(true);
            }
		}

		super.setEnabled (enabled);
    } 
    
	/**
	 * The caller must have turned all controller items off first, as updateMenusAndTreeViewText
	 * does, because status values other than 1, 2 and 3 change nothing before the radio section.
	 * Example: an active, unquiesced controller with status 1 ends with Online off, Offline on,
	 * Active checked and greyed, Passive and Run Diagnostics on, Quiesce on and Unquiesce off.
	 */
	private void setEnabledControllerMenuItems(ControllerInfo controller)
	{
		if (controller.getStatus().getValue() == 3)
		{
		    // For status 3 every item is switched off and the method returns early. The mode
		    // submenu comes back, with Active checked, only when some volume's current manager has
		    // the same reference as this controller.
		    setEnabledControllerMenuItems (false);
		    
			VolumeInfo[] volumes = m_StorageArrayInfo.getVolumeInfos();
			
		    // If any volume is currently owned by the selected controller,
		    // let the user change the controller mode
		    for (int index = 0; index < volumes.length; index++)
		    {
		        if (volumes [index].getCurrentManagerInfo().getReference().equals (controller.getReference()))
		        {
		            m_MenuControllerMode.setEnabled (true);
					m_MenuItemActiveCtrl.setSelected(true);
		            return;
		        }
		    }
		    return;
		}
		else if (controller.getStatus().getValue() == 1)
		{
			m_MenuItemOnlineCtrl.setEnabled(false);
			m_MenuItemOfflineCtrl.setEnabled(true);
			m_MenuControllerMode.setEnabled(true);
			m_MenuItemRunDiagCtrl.setEnabled(true);
			m_MenuControllerState.setEnabled(true);
		}
		else if (controller.getStatus().getValue() == 2)
		{
			m_MenuItemOnlineCtrl.setEnabled(true);
			m_MenuItemOfflineCtrl.setEnabled(false);
			m_MenuControllerMode.setEnabled(false);
			m_MenuControllerState.setEnabled(false);
		}
		
		// The item for the controller's current mode is checked and greyed, so only the opposite
		// mode can be chosen. Run Diagnostics is allowed only for an active controller.
		if (controller.getActive())
		{
			m_MenuItemActiveCtrl.setSelected(true);
			m_MenuItemPassiveCtrl.setSelected(false);
			m_MenuItemActiveCtrl.setEnabled(false);
			m_MenuItemPassiveCtrl.setEnabled(true);
			m_MenuItemRunDiagCtrl.setEnabled(true);
		}
		else
		{
			m_MenuItemActiveCtrl.setSelected(false);
			m_MenuItemPassiveCtrl.setSelected(true);
			m_MenuItemActiveCtrl.setEnabled(true);
			m_MenuItemPassiveCtrl.setEnabled(false);
			m_MenuItemRunDiagCtrl.setEnabled(false);
		}

		// Quiesce follows the same rule: the current state is checked and greyed, and the other
		// stays selectable.
		if (controller.getQuiesced())
		{
            m_MenuItemQuiesceCtrl.setSelected(true);
            m_MenuItemUnQuiesceCtrl.setSelected(false);
			m_MenuItemQuiesceCtrl.setEnabled(false);
			m_MenuItemUnQuiesceCtrl.setEnabled(true);
			
		}
		else
		{
            m_MenuItemQuiesceCtrl.setSelected(false);
            m_MenuItemUnQuiesceCtrl.setSelected(true);
			m_MenuItemQuiesceCtrl.setEnabled(true);
			m_MenuItemUnQuiesceCtrl.setEnabled(false);
		}

		m_MenuItemComponentsCtrl.setEnabled(true);			
		m_MenuItemPropertiesCtrl.setEnabled(true);			
	}
	
	/**
	 * Switches every controller item, both submenus and Run Diagnostics together; the Controller
	 * menu itself stays enabled.
	 */
	private void setEnabledControllerMenuItems(boolean flag)
	{
		m_MenuItemOnlineCtrl.setEnabled(flag);
		m_MenuItemOfflineCtrl.setEnabled(flag);
		m_MenuItemComponentsCtrl.setEnabled(flag);			
		m_MenuItemPropertiesCtrl.setEnabled(flag);			
		m_MenuControllerMode.setEnabled(flag);
		m_MenuItemRunDiagCtrl.setEnabled(flag);			
		m_MenuControllerState.setEnabled(flag);
	}
	
	/**
	 * Besides the drive items, this also covers Create Volume on both the menu and the toolbar.
	 */
	private void setEnabledDriveMenuItems(boolean flag)
	{
		m_MenuItemLocateDrive.setEnabled(flag);
		
		m_MenuItemSetSpareDrive.setEnabled(flag);
		m_MenuItemUnsetSpareDrive.setEnabled(flag);
		
		m_MenuItemFailDrive.setEnabled(flag);
   		m_MenuItemReviveDrive.setEnabled(flag);

   		m_MenuItemReconstructDrive.setEnabled(flag);
   		m_MenuItemInitializeDrive.setEnabled(flag);

   		m_MenuItemComponentsDrive.setEnabled(flag);			
		m_MenuItemPropertiesDrive.setEnabled(flag);			
		m_MenuItemCreateVol.setEnabled(flag);
		m_ButtonCreateVolume.setEnabled(flag);
	}
	
	/**
	 * Starts from everything enabled, and each selected drive can only switch items off, so the
	 * result is what every drive in the selection allows. Example: with one hot spare and one
	 * plain drive, the spare turns Set Spare off, the plain drive turns Unset Spare off, and Fail
	 * and Properties are off because two drives are chosen.
	 */
	private void setEnabledDriveMenuItems(DriveInfo[] selectedDrives)
	{
		// First, enable all the menu items
		setEnabledDriveMenuItems(true);

		// Now disable those that don't apply to the selected drive(s)
		if (selectedDrives.length > 1)
		{
			m_MenuItemComponentsDrive.setEnabled(false);			
			m_MenuItemPropertiesDrive.setEnabled(false);			
			m_MenuItemFailDrive.setEnabled(false);
		}

		for (int loop = 0; loop < selectedDrives.length; loop++)
		{
		    				
		    // A null or removed drive turns every drive item off, including Create Volume on the
		    // menu and toolbar, and ends the method at once.
		    if (selectedDrives[loop] == null || selectedDrives[loop].getRemoved())
		    {
		        setEnabledDriveMenuItems(false);
		        return;
		    }		     
	
			// A spare cannot be set again or initialized. It can only be unset when it is not tied
			// to a volume group.
			if (selectedDrives[loop].getHotSpare())
			{
				// Disable the set spare and initialize menu items if the selected drive is a hot spare
				m_MenuItemSetSpareDrive.setEnabled(false);
				m_MenuItemInitializeDrive.setEnabled(false);
				
				// If the selected drive is a hot spare and it's assigned to a volume group, disable the unset spare drive menu item
				if (selectedDrives[loop].getVolumeGroupInfo() != null)
					m_MenuItemUnsetSpareDrive.setEnabled(false);
			}
			else
			{
				m_MenuItemUnsetSpareDrive.setEnabled(false);
			}
	
			// Status 1 rules out Reconstruct and Revive. Status 3 rules out Set Spare. Any other
			// status rules out both Set Spare and Fail.
			if (selectedDrives[loop].getStatus().getValue() == 1)
			{
				m_MenuItemReconstructDrive.setEnabled(false);
				m_MenuItemReviveDrive.setEnabled(false);
			}
			else if (selectedDrives[loop].getStatus().getValue() == 3)
			{
				m_MenuItemSetSpareDrive.setEnabled(false);
			}
			else
			{
				m_MenuItemSetSpareDrive.setEnabled(false);
				m_MenuItemFailDrive.setEnabled(false);
			}
	
			// Can't locate offline drive, can't set/unset hot spare, or reconstruct an offline drive
			if (selectedDrives[loop].getOffline())
			{
				m_MenuItemLocateDrive.setEnabled(false);
				m_MenuItemSetSpareDrive.setEnabled(false);
				m_MenuItemUnsetSpareDrive.setEnabled(false);
				m_MenuItemReconstructDrive.setEnabled(false);
			}
			
			// Available drives cannot be reconstructed. Unavailable drives cannot become spares or
			// seed a new volume group, so Create Volume is turned off on the menu and toolbar too.
			if (selectedDrives[loop].getAvailable())
			{
				// Reconstruction only applies to drives in volume groups
			    m_MenuItemReconstructDrive.setEnabled(false);
			}
			else
			{
				// Can't set a hot spare or create a volume group if the drive isn't
				// available						
				m_MenuItemSetSpareDrive.setEnabled(false);
				m_MenuItemCreateVol.setEnabled(false);
				m_ButtonCreateVolume.setEnabled(false);
			}
	
			// Initialize survives only for offline drives whose status is not 3.
			if (!selectedDrives[loop].getOffline() || selectedDrives[loop].getStatus().getValue() == 3)
				m_MenuItemInitializeDrive.setEnabled(false);
	
			// Reconstruct survives only for a drive in a volume group where no volume has status
			// 3; a drive with no group loses it.
			VolumeGroup volumeGroup = selectedDrives[loop].getVolumeGroupInfo();

			if (volumeGroup != null)
			{
				VolumeInfo[] volumesInVolGroup = m_StorageArrayInfo.getVolumeInfosInVolGroup(volumeGroup.getVolumeGroupRef());
		
				if (volumesInVolGroup != null)
				{
					for (int vigLoop = 0; vigLoop < volumesInVolGroup.length; vigLoop++)
					{
						if (volumesInVolGroup[vigLoop].getStatus().getValue() == 3)
						{
							m_MenuItemReconstructDrive.setEnabled(false);
							break;
						}
					}
				}
			}
			else
				m_MenuItemReconstructDrive.setEnabled(false);
		}
	}

	/**
	 * Uses the same clean-slate pattern: enable everything, then switch items off based on the
	 * group's volumes, its offline flag, the controllers, its RAID level and the drive pool.
	 * Example, other checks aside: volumes with statuses 1 and 3 turn off RAID level, Add Free
	 * Capacity and Defragment but keep Redundancy and Revive, while a group with no volumes turns
	 * Redundancy and Revive off.
	 */
	private void setEnabledVolumeGroupMenuItems(VolumeGroupInfo volumeGroup)
	{
		ControllerInfo[] controllerInfos;
		DriveInfo[] driveInfos;
		VolumeInfo[] volumesInVolGroup;
		boolean allVolumesOptimal = true;
		boolean aVolumeIsOptimal = false;
		boolean aVolumeIsFailed = false;
		boolean availableDrives = false;

		driveInfos = m_StorageArrayInfo.getDriveInfos();
		controllerInfos = m_StorageArrayInfo.getControllerInfos();

		// Enable the menu items first - clean slate approach
		setEnabledVolumeGroupMenuItems(true);

		// Get information about the volume group's volumes and disable the Add Free Capacity and Defragment menu items
		// if any volumes are less than optimal
		volumesInVolGroup = m_StorageArrayInfo.getVolumeInfosInVolGroup(volumeGroup.getVolumeGroupRef());

		for (int loop = 0; loop < volumesInVolGroup.length; loop++)
		{
			int status = volumesInVolGroup[loop].getStatus().getValue();

			if (status == 1)
				aVolumeIsOptimal = true;
			else
				allVolumesOptimal = false;
				
			if (status == 3)
				aVolumeIsFailed = true;
		}
		
		if (!allVolumesOptimal)
		{
			m_MenuChangeRaidLevel.setEnabled(false);
			m_MenuItemAddFreeCap.setEnabled(false);
			m_MenuItemDefragment.setEnabled(false);
		}

		if (!aVolumeIsOptimal)
			m_MenuItemRedundancyVG.setEnabled(false);
			
		// Enable the Revive Volume Group menu item if any volumes are Failed
		if (!aVolumeIsFailed)
		    m_MenuItemReviveVG.setEnabled(false);
		
		// An offline group can only be brought online; an online group loses the Online item.
		if (volumeGroup.getOffline())
		{
			m_MenuChangeRaidLevel.setEnabled(false);
		    m_MenuChangeOwnership.setEnabled(false);
			m_MenuItemAddFreeCap.setEnabled(false);
			m_MenuItemDefragment.setEnabled(false);
			m_MenuItemOfflineVG.setEnabled(false);
			m_MenuItemInitVG.setEnabled(false);
			m_MenuItemReviveVG.setEnabled(false);
			m_MenuItemDeleteVG.setEnabled(false);
		}
		else
		{
			m_MenuItemOnlineVG.setEnabled(false);								
		}

		m_MenuItemSlotA.setText(Resource.getString("MENU_ITEM_SLOTA"));
		m_MenuItemSlotB.setText(Resource.getString("MENU_ITEM_SLOTB"));

		m_MenuItemSlotA.setEnabled(false);
		m_MenuItemSlotB.setEnabled(false);
		
		// Slot 1 = A, slot 2 = B; status 1 = optimal
		for (int loop = 0; loop < controllerInfos.length; loop++)
		{
			if (controllerInfos[loop].getPhysicalLocation().getSlot() == 1 && 
				controllerInfos[loop].getStatus().getValue() == 1 &&
				controllerInfos[loop].getActive())
			{
				m_MenuItemSlotA.setEnabled(true);
			}
			else if (controllerInfos[loop].getPhysicalLocation().getSlot() == 2 && 
				controllerInfos[loop].getStatus().getValue() == 1 &&
				controllerInfos[loop].getActive())
			{
				m_MenuItemSlotB.setEnabled(true);
			}
			else
			{
				m_MenuChangeOwnership.setEnabled(false);
				break;
			}
		}

		// RAID values other than 0, 1, 3 and 5 leave the previous radio selection in place. Level
		// 0 also turns the redundancy item off.
		switch (volumeGroup.getRaidLevel().getValue())
		{
			case 0:
				m_MenuItemRaid0.setSelected(true);
				m_MenuItemRedundancyVG.setEnabled(false);
				break;
			case 1:
				m_MenuItemRaid1.setSelected(true);
				break;
			case 3:
				m_MenuItemRaid3.setSelected(true);
				break;
			case 5:
				m_MenuItemRaid5.setSelected(true);
				break;
		}
		
		driveInfos = m_StorageArrayInfo.getDriveInfos();
		
		// Add Free Capacity needs at least one available drive anywhere in the array.
		for (int driveLoop = 0; driveLoop < driveInfos.length; driveLoop++)
		{
			if (driveInfos[driveLoop].getAvailable())
			{
				availableDrives = true;
				break;
			}
		}
		
		if (!availableDrives)
			m_MenuItemAddFreeCap.setEnabled(false);
	}
	
	/**
	 * Toggles every volume group item at once, including the RAID and ownership submenus but not
	 * the items inside them.
	 */
	private void setEnabledVolumeGroupMenuItems (boolean flag)
	{
		m_MenuItemLocateVG.setEnabled(flag);
		m_MenuChangeRaidLevel.setEnabled(flag);
	    m_MenuChangeOwnership.setEnabled(flag);
		m_MenuItemAddFreeCap.setEnabled(flag);
		m_MenuItemDefragment.setEnabled(flag);
		m_MenuItemOnlineVG.setEnabled(flag);								
		m_MenuItemOfflineVG.setEnabled(flag);
		m_MenuItemInitVG.setEnabled(flag);
		m_MenuItemReviveVG.setEnabled(flag);
		m_MenuItemRedundancyVG.setEnabled(flag);
		m_MenuItemDeleteVG.setEnabled(flag);
	}

	/**
	 * Requires the segment size submenu to hold SegmentSizeMenuItem entries, which
	 * updateMenusAndTreeViewText ensures by calling updateSegmentSizeMenuItems first. An offline
	 * volume turns every volume item off and returns. Status 3 drops only format and segment size.
	 */
	private void setEnabledVolumeMenuItems(VolumeInfo selectedVolume)
	{
	    // Segment size transitions the array supports
		boolean supportsSixtyTwoK = false;
		boolean supportsThirtyTwoK = false;
		boolean segSizeFoundInSupportedSegSize = false;
		ControllerInfo[] controllerInfos;

		controllerInfos = m_StorageArrayInfo.getControllerInfos();

		setEnabledVolumeMenuItems(true);
		
		if (selectedVolume.getOffline())
		{
			setEnabledVolumeMenuItems(false);								
			return;
		}

		if (selectedVolume.getStatus().getValue() == 3)
		{
			m_MenuItemFormatVol.setEnabled(false);
			m_MenuSegmentSize.setEnabled(false);
			
		}

		m_MenuVolItemSlotA.setText(Resource.getString("MENU_ITEM_SLOTA"));
		m_MenuVolItemSlotB.setText(Resource.getString("MENU_ITEM_SLOTB"));

		// The preferred controller's slot gets the PREFERRED label, and the current controller's
		// slot gets the radio check.
		int preferredManagerSlot = selectedVolume.getPreferredManagerInfo().getPhysicalLocation().getSlot(); 

		if (preferredManagerSlot == 1)
			m_MenuVolItemSlotA.setText(Resource.getString("MENU_ITEM_SLOTA_PREFERRED"));
		else if (preferredManagerSlot == 2)
			m_MenuVolItemSlotB.setText(Resource.getString("MENU_ITEM_SLOTB_PREFERRED"));

		int currentManagerSlot = selectedVolume.getCurrentManagerInfo().getPhysicalLocation().getSlot(); 

		if (currentManagerSlot == 1)
			m_MenuVolItemSlotA.setSelected(true);
		else if (currentManagerSlot == 2)
			m_MenuVolItemSlotB.setSelected(true);			

		// Both slot items start disabled, and the controller loop enables them by the same rules
		// as the volume group menu.
		m_MenuVolItemSlotA.setEnabled(false);
		m_MenuVolItemSlotB.setEnabled(false);
		
		for (int loop = 0; loop < controllerInfos.length; loop++)
		{
			if (controllerInfos[loop].getPhysicalLocation().getSlot() == 1 && 
				controllerInfos[loop].getStatus().getValue() == 1 &&
				controllerInfos[loop].getActive())
			{
				m_MenuVolItemSlotA.setEnabled(true);
			}
			else if (controllerInfos[loop].getPhysicalLocation().getSlot() == 2 && 
				controllerInfos[loop].getStatus().getValue() == 1 &&
				controllerInfos[loop].getActive())
			{
				m_MenuVolItemSlotB.setEnabled(true);
			}
			else
			{
				m_MenuVolChangeOwnership.setEnabled(false);
				break;
			}
		}
		
		// Transition value 1 sets supportsSixtyTwoK and value 2 sets supportsThirtyTwoK; other
		// values are ignored.
		SegmentSizeTransition[] segTransitions = m_StorageArrayInfo.getFeatureParameters().getSegTransitions();
		
		for (int segLoop = 0; segLoop < segTransitions.length; segLoop++)
		{
		    if (segTransitions[segLoop].getValue() == 1)
		        supportsSixtyTwoK = true;
		    else if (segTransitions[segLoop].getValue() == 2)
		        supportsThirtyTwoK = true;
		}
		
		// Clear any selections which may exist
		for (int menuLoop = 0; menuLoop < m_MenuSegmentSize.getItemCount(); menuLoop++)
		  	m_MenuSegmentSize.getItem(menuLoop).setEnabled(false);
			
		int segmentSize = selectedVolume.getSegmentSize();
		
		// Only the item matching the volume's size and its direct neighbours can be enabled.
		// Example: with the volume's size at index 1 and only transition 1 present, items 0 and 1
		// are enabled and item 2 stays off; with only transition 2, items 1 and 2 are enabled. The
		// bounds checks keep the first and last items from reaching outside the menu.
		for (int segLoop = 0; segLoop < m_MenuSegmentSize.getItemCount(); segLoop++)
		{
			if (((SegmentSizeMenuItem)m_MenuSegmentSize.getItem(segLoop)).getSegmentSize() == segmentSize)
		  	{
				((SegmentSizeMenuItem)m_MenuSegmentSize.getItem(segLoop)).setSelected(true);				
				((SegmentSizeMenuItem)m_MenuSegmentSize.getItem(segLoop)).setEnabled(true);
				
	      		if (supportsSixtyTwoK && segLoop - 1 > -1)
	      			m_MenuSegmentSize.getItem(segLoop - 1).setEnabled(true);
	      		
	      		if (supportsThirtyTwoK && segLoop + 1 < m_MenuSegmentSize.getItemCount())
	      			m_MenuSegmentSize.getItem(segLoop + 1).setEnabled(true);

	      		segSizeFoundInSupportedSegSize = true;
	      		break;
		  	}	  		
		}
		
		// If the segment size wasn't found in the supported array, disable the segment size menu
		if (!segSizeFoundInSupportedSegSize)
		{
			m_MenuSegmentSize.setEnabled(false);
			return;
		}	  		
	}
	
	/**
	 * Toggles every volume item together, including both submenus.
	 */
	private void setEnabledVolumeMenuItems(boolean flag)
	{
	    m_MenuSegmentSize.setEnabled(flag);
		m_MenuItemFormatVol.setEnabled(flag);
		m_MenuItemDeleteVol.setEnabled(flag);
		m_MenuItemRenameVol.setEnabled(flag);
		m_MenuItemPropertiesVol.setEnabled(flag);  
	    m_MenuVolChangeOwnership.setEnabled(flag);
	}
	
    /**
     * Every call sets the frame icon. Showing fetches a new snapshot, builds the views and hands
     * the frame and help broker to the menu listener before the window appears. The views'
     * doThisBeforeVisible hooks run after super.setVisible returns. Both start methods call this
     * only while the frame is hidden.
     */
    public void setVisible(boolean b)
    {           	    
	    Icon frameIcon = SamResource.getGlobalIcon("ICON_STORAGE_ARRAY_OPTIMAL");
	    
	    if (frameIcon != null)
	        setIconImage (((ImageIcon) frameIcon).getImage());

	    if (b)
		{
	    	m_StorageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();
	    	createSplitPane();
	    	validate();
	        m_MenuAndToolBarListener.setMainFrameAndHelpBroker(this, m_MainHelpBroker);
		}
	   
	    super.setVisible (b);
        
        if (b)
        {
             m_ConfigurationView.doThisBeforeVisible();
             m_MappingView.doThisBeforeVisible();
        }
    }
    
    /**
     * Loads the broker by class name through reflection and wires it up: facade, parent window,
     * merged help, menus and toolbar buttons. A missing class is logged and the frame runs without
     * a broker; any other failure is logged with its stack trace. m_FeatureBroker is assigned
     * last, so after a failure it stays null even if some menus or buttons were already added.
     */
    private void setupFeatureBroker()
    {
    	// Attempt to create a feature broker
        try
        {
        	// Class.newInstance needs a public no-argument constructor. The result must implement
        	// FeatureBrokerInterface, or the cast fails into the general catch.
        	FeatureBrokerInterface helper = (FeatureBrokerInterface)Class.forName("zaltevo.v0711api02.sam.featurebroker.FeatureBroker").newInstance();
            helper.setStorageArrayFacade(m_StorageArrayFacade);
            helper.setParentWindow(this);
            
            // A help set supplied by the broker is merged into the main one, so its topics show in
            // the same viewer.
            HelpSet hs = helper.getHelpSetToMerge();
            if (hs != null)
            	((DefaultHelpBroker)m_MainHelpBroker).getHelpSet().add(hs);
            helper.setHelpBroker(m_MainHelpBroker);
            
            JMenu[] menus = helper.getMenus();
        	
        	if (menus != null)
        	{
        	    for (int loop = 0; loop < menus.length; loop++)
        	    {
        	        m_JMenuBar.add(menus[loop]);
        	    }        
        	}
        	
            JButton[] buttons = helper.getButtons();
        	
        	if (buttons != null)
        	{
        		// A separator goes before the broker buttons only when there is at least one
        		// button.
        		if (buttons.length > 0)
        	        m_ToolBar.addSeparator();
        	    
        	    for (int loop = 0; loop < buttons.length; loop++)
        	    {
        	        m_ToolBar.add(buttons[loop]);
        	    }        
        	}
        	
            m_FeatureBroker = helper;
        }
        catch (ClassNotFoundException cnfe)
        {
	        // Failed to find the feature broker class, ignore for now
	        Trace.println(8, "MainFrame - no feature broker class found.");
        }
        catch (Exception e)
        {
	        // Failed to properly create the feature broker
	        Trace.println(8, "MainFrame - Exception setting up feature broker.");
			Trace.printStackTrace(8, e);
    	}
    }

    /**
     * Shows the frame at the given position if it is hidden, and does nothing otherwise. This path
     * creates no PreferenceStore, so closing saves no bounds unless start(Hashtable) has run.
     */
    public void start(int centerXPos, int centerYPos)
    {
    	if (!isVisible())
    	{
    		setLocation(centerXPos, centerYPos);
    	
			// Set showing to true             
			setVisible(true);
    	}
    }
    
	/**
	 * Creates the PreferenceStore first, since both the help broker and the bounds lookup use it.
	 * Without saved bounds, the window opens at 50,50 with size 620 by 400, or 710 by 400 when the
	 * tray with the most drive slots has exactly 14. Example: trays of 12 and 14 slots give
	 * maxSlots 14 and the wider size, while trays of 12 only keep 620.
	 */
	public void start(Hashtable preferences)
    {
    	Rectangle windowBounds = null;
		Rectangle small = new Rectangle (50, 50, 620, 400);
		Rectangle large = new Rectangle (50, 50, 710, 400);
    	int i;
    	int maxSlots = 0;
    	TrayInfo[] trays = null;
    	StorageArrayInfo saInfo = null;

		m_PreferenceStore = new PreferenceStore(preferences);

		if (m_MainHelpBroker != null)
		{
			m_MainHelpBroker.setPreferenceStore(m_PreferenceStore);
			m_MainHelpBroker.restorePreferences();
		}

		if (!isVisible())
		{
			windowBounds = (Rectangle)m_PreferenceStore.get(WINDOW_BOUNDS_KEY);
			
			if (windowBounds != null)
				setBounds(windowBounds);
			else
			{
				// Fall back to default bounds if none are in the preference store
				setBounds(small);
				
				if (m_StorageArrayFacade != null)
					saInfo = m_StorageArrayFacade.getStorageArrayInfo();
				
				
				if (saInfo != null)
				{
					trays = saInfo.getTrayInfos();

					if (trays != null)
					{
						for (i = 0; i < trays.length; i++)
						{
							int numDriveSlots = trays[i].getNumDriveSlots();
							
							if (numDriveSlots > maxSlots)
								maxSlots = numDriveSlots;
						}

						if (maxSlots == 14)
							setBounds(large);
					}
				}
			}
			
			// Set showing to true             
			setVisible(true);			
		}
	}
	
	public void stop()
	{
		if (isVisible())
		{
            m_MenuAndToolBarListener.stop();
			// dispatchEvent handles the event on the calling thread, so SymWindow saves the bounds
			// and disposes the frame before stop returns.
			dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		}
	}
	
    /**
     * Recomputes enablement for all context menus and toolbar buttons. Controller and drive items,
     * Create Volume, Redistribute, Disable Feature and Partitions are switched off first. The
     * selection type then picks which menu is rebuilt, and array-wide checks follow that apply
     * whether or not anything is selected.
     */
    private void updateMenusAndTreeViewText(SelectionEvent path)
    {
		boolean allControllersActive = true;
        VolumeInfo[] volumes;
        ControllerInfo[] controllers = m_StorageArrayInfo.getControllerInfos();

        setEnabledControllerMenuItems (false);
		setEnabledDriveMenuItems (false);

		m_MenuItemCreateVol.setEnabled(false);
		m_MenuItemAutoConfig.setEnabled(true);
  		m_ButtonCreateVolume.setEnabled(false);
  		m_FreeCapacityPopupCreateVolume.setEnabled(false);
  		m_MenuItemRedistVolumes.setEnabled(false);
  		m_MenuItemFeatureDisable.setEnabled(false);
  		m_MenuItemPartitionMappings.setEnabled(false);
  		m_ButtonPartitions.setEnabled(false);

		if (path != null)
		{
			// Runs before the switch because the volume case reads the segment size items.
			updateSegmentSizeMenuItems();
			switch (path.getSelectionType())
			{
			    case 7: // storage array
					setEnabledVolumeMenuItems(false);
					setEnabledVolumeGroupMenuItems(false);
					break;
				case 1: // volume
					setEnabledVolumeGroupMenuItems(false);
					m_SelectedVolume = path.getVolume();
					setEnabledVolumeMenuItems(m_SelectedVolume);
					break;
				case 2: // volume group
				    setEnabledVolumeMenuItems(false);
					m_SelectedVolumeGroup = path.getVolumeGroup();
					setEnabledVolumeGroupMenuItems(m_SelectedVolumeGroup);							
                    break;							
				case 3: // drives
				    setEnabledVolumeMenuItems(false);
				    setEnabledVolumeGroupMenuItems(false);
		    		m_SelectedDrives = path.getDrives();
		            // An empty drive selection leaves all drive items off.
		            if (m_SelectedDrives.length > 0)
		                setEnabledDriveMenuItems(m_SelectedDrives);
					break;
				case 4: // controller
				    setEnabledVolumeMenuItems(false);
				    setEnabledVolumeGroupMenuItems(false);
		    		// Wrapped in a one-element array so setEnabled(true) can later re-sync from
		    		// element 0.
		    		m_SelectedControllers = new ControllerInfo[] {path.getController()};
	            	setEnabledControllerMenuItems(m_SelectedControllers[0]);
					break;
				case 5: // free extent
    				FreeExtentInfo freeExtent = path.getFreeExtent();					
    				setEnabledVolumeMenuItems(false);
				    setEnabledVolumeGroupMenuItems(false);
    				m_MenuItemCreateVol.setText(Resource.getString("MENU_ITEM_CREATE_VOLUME_GROUP"));

    				// Creating a volume on free capacity needs capability 6 to be enabled on the
    				// array and the owning group to be online.
    				if (m_StorageArrayInfo.isCapabilityEnabled(6))
    				{
						if (!freeExtent.getVolumeGroupInfo().getOffline())
						{
							m_MenuItemCreateVol.setEnabled(true);
				        	m_ButtonCreateVolume.setEnabled(true);
				        	m_FreeCapacityPopupCreateVolume.setEnabled(true);
						}
    				} 
    				
					break;						
				case 6: // unconfigured capacity
				    setEnabledVolumeMenuItems(false);
				    setEnabledVolumeGroupMenuItems(false);
    				m_MenuItemCreateVol.setText(Resource.getString("MENU_ITEM_CREATE_VOLUME_GROUP"));
					// Unconfigured capacity always allows creation.
					m_MenuItemCreateVol.setEnabled(true);
				  	m_ButtonCreateVolume.setEnabled(true);
				  	m_FreeCapacityPopupCreateVolume.setEnabled(true);
					break;						
				default:
				    setEnabledVolumeMenuItems(false);
				    setEnabledVolumeGroupMenuItems(false);
					break;
			}
		}
		
		// The auto configuration menu item is always enabled when free capacity is present
    	if (m_StorageArrayInfo.getFreeExtentInfos().length > 0)
    		m_MenuItemAutoConfig.setEnabled(true);
    	else
    	{
    		// Enable auto configure if there are unconfigured drives
			DriveInfo[] drives = m_StorageArrayInfo.getDriveInfos();	    	
	    	
	    	for (int loop = 0; loop < drives.length; loop++)
	    	{
	    		if (drives[loop].getAvailable())
	    		{
	    		    m_MenuItemAutoConfig.setEnabled(true);
	    		    break;
	    		}
	    	}
    	}
    	
        volumes = m_StorageArrayInfo.getVolumeInfos();
    	
        // If any controller is not active, no redistribution allowed ...
        // If any volume's preferred controller doesn't match the current controller,
        // let the user do a redistribution:
        // Query each volume to determine 
        // preferred/current controller association
        //
        for (int loop = 0; loop < controllers.length; loop++)
        {
            if (!controllers[loop].getActive())
            {
                allControllersActive = false;
                break;
            }
        }
            
        if (allControllersActive)
        {
            for (int loop = 0; loop < volumes.length; loop++)
            {
                if (!volumes [loop].getCurrentManagerInfo().equals (volumes [loop].getPreferredManagerInfo()))
                {
                    m_MenuItemRedistVolumes.setEnabled (true);
                    break;
                }
            }
        }

    	// Any premium feature present that can be disabled
    	if (m_StorageArrayInfo.areAnyPremiumFeaturesEnabled())
    		m_MenuItemFeatureDisable.setEnabled(true);
    	
		if (m_StorageArrayInfo.isAnyPartitionsFeatureEnabled())
		{
            m_MenuItemPartitionMappings.setEnabled(true);
		  	m_ButtonPartitions.setEnabled(true);
		}
    	
    	// Animate the recovery guru button if the array needs attention
    	if (m_StorageArrayInfo.getSaInfo().getNeedsAttention())
    	    m_ButtonRecover.startAnimation();
        else
    	    m_ButtonRecover.stopAnimation();
    	
    	// Close the free capacity node popup menu if nothing is selected or its
    	// create item has been disabled while the item is showing
    	if (path == null || (!m_FreeCapacityPopupCreateVolume.isEnabled() && m_FreeCapacityPopupCreateVolume.isVisible()))
    		m_FreeCapacityPopup.setVisible(false);
    }
    
    /**
     * Rebuilds the segment size submenu from the feature parameters only when the count of
     * standard sizes differs from the current item count; with equal counts the existing items are
     * kept. The first numStandardSegSizes entries of supportedSegSizes are used, so that array
     * must be at least that long.
     */
    private void updateSegmentSizeMenuItems()
    {
    	Object[] arguments = new Object[1];
    	int[] supportedSegSizes;
		String displayString;
		SegmentSizeMenuItem newMenuItem;
		int numStandardSegSizes = 0;
		
        supportedSegSizes = m_StorageArrayInfo.getFeatureParameters().getSupportedSegSizes();
        numStandardSegSizes = m_StorageArrayInfo.getFeatureParameters().getNumStandardSegSizes();
        
        // Check to see if the number of items in the supported segment sizes info
        // returned by the facade has changed.
        if (numStandardSegSizes == m_MenuSegmentSize.getItemCount())
        	return;
        
		// Clean up the segment size menu
		while (m_MenuSegmentSize.getItemCount() > 0)
		{
			m_MenuSegmentSize.getItem(0).removeActionListener(m_MenuAndToolBarListener);
			m_SegmentSizeGroup.remove(m_MenuSegmentSize.getItem(0));
			m_MenuSegmentSize.remove(0);
		}
						
		// Build the segment size menu		
    	for (int loop = 0; loop < numStandardSegSizes; loop++)
    	{
    		// Labels show the size divided by 1024, using integer division. Example: 65536 gives
    		// "64" as argument 0 of the MENU_ITEM_SEGMENT_SIZE pattern, while the item keeps 65536
    		// for matching.
    		arguments[0] = Integer.toString(supportedSegSizes[loop] / 1024);
			displayString = MessageFormat.format(Resource.getString("MENU_ITEM_SEGMENT_SIZE"), arguments);
			newMenuItem = new SegmentSizeMenuItem(this, displayString, supportedSegSizes[loop]);
			newMenuItem.addActionListener(m_MenuAndToolBarListener);
			m_MenuSegmentSize.add(newMenuItem);
			m_SegmentSizeGroup.add(newMenuItem);
		}					
    }
    
	/**
	 * Radio item that carries the raw size value, which setEnabledVolumeMenuItems compares with
	 * the volume's segment size.
	 */
	static class SegmentSizeMenuItem extends JRadioButtonMenuItem
	{
		private MainFrame mainFrame;
		int m_Size;
		
		public SegmentSizeMenuItem(MainFrame parent, String string, int size)
		{
			super(string);
			mainFrame = parent;
			m_Size = size;
		}
		
		public int getSegmentSize()
		{
			return m_Size;
		}
	}
    
	/**
	 * Stores the event and recomputes the menus. It then hides the open top-level menu popups and
	 * the unconfigured popup, so none of them shows items from before the change.
	 */
	class PhysicalPanelListener implements SelectionListener
	{
		public void actionPerformed (SelectionEvent e)
		{
			m_CurrentSelection = e;
            updateMenusAndTreeViewText(e);
            
            // Close any popup menus and menu panes
            m_MenuStorageArray.getPopupMenu().setVisible(false);
            m_MenuVolumeGroup.getPopupMenu().setVisible(false);
            m_MenuVolume.getPopupMenu().setVisible(false);
            m_MenuController.getPopupMenu().setVisible(false);
            m_MenuDrive.getPopupMenu().setVisible(false);
            m_UnconfiguredPopup.setVisible(false);
		}
	}
	
	/**
	 * Maps the view's popup type to a menu: 0 Storage Array, 1 Volume, 2 Drive, 3 Controller, 4
	 * Volume Group, 5 free capacity, 6 unconfigured. Any other type shows nothing. The top-level
	 * menus' own popups are reused as context menus.
	 */
	class PhysicalViewPanelPopupListener implements LaunchPopupListener
	{
		public void performPopup (LaunchPopupEvent e)
		{
            JPopupMenu popup = null;
			
			switch (e.getPopupType())
			{
				case 0: popup = m_MenuStorageArray.getPopupMenu(); break;
				case 1: popup = m_MenuVolume.getPopupMenu(); break;
				case 2: popup = m_MenuDrive.getPopupMenu(); break;
				case 3: popup = m_MenuController.getPopupMenu(); break;
				case 4: popup = m_MenuVolumeGroup.getPopupMenu(); break;
				case 5: popup = m_FreeCapacityPopup; break;
				case 6: popup = m_UnconfiguredPopup; break;
			}
			
			if (popup != null)
			{
				// JPopupMenu.show makes the given component the invoker, so the old invoker is put
				// back afterwards. For a menu's popup, that invoker is its JMenu in the menu bar.
				Component invoker = popup.getInvoker();
				popup.show(e.getComponent(), e.getX(), e.getY());
				popup.setInvoker(invoker);
			}
		}
	}

	/**
	 * Shutdown path for the frame, reached either when the user closes it or through stop(). It
	 * acts only when the event comes from this frame, and it removes itself from the window
	 * afterwards.
	 */
	static class SymWindow extends WindowAdapter
	{
		private MainFrame mainFrame;
		
		SymWindow(MainFrame parent)
		{
			mainFrame = parent;
		}
		
		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();                          
			Window window = event.getWindow();
			Rectangle bounds;
            
			if (object == mainFrame)
			{
			    // Bounds are read before the frame is hidden, and saved only if start(Hashtable)
			    // created a store.
			    bounds = window.getBounds();
				if (mainFrame.m_PreferenceStore != null)
				    mainFrame.m_PreferenceStore.put(WINDOW_BOUNDS_KEY, bounds);

				mainFrame.setVisible(false);
				
				// This will prevent any future paint/repaints of the main frame.
				mainFrame.m_NoRepaint = true;
				
				// This will kill the off screen buffer used for double buffering in Swing.
				RepaintManager rm = RepaintManager.currentManager(mainFrame);
			    rm.getOffscreenBuffer(mainFrame, bounds.width, bounds.height); 
			    
			    mainFrame.dispose();
			    window.removeWindowListener(this); 
			}
		}
	}

	/**
	 * Swallows clicks on the glass pane while the frame is disabled. Only mouseClicked is
	 * overridden; the adapter's other methods are empty.
	 */
	static class GlassMouseListener extends MouseAdapter
	{
		private MainFrame mainFrame;
		
		GlassMouseListener(MainFrame parent)
		{
			mainFrame = parent;
		}
		
		public void mouseClicked (MouseEvent e)
		{
		    e.consume();
		}
	}
        
	/**
	 * When a top-level menu's popup goes away, any submenu popups under it are hidden too. The
	 * canceled and becoming-visible events need nothing.
	 */
	class RemoveSubmenus implements javax.swing.event.PopupMenuListener
	{
	    public void popupMenuCanceled (javax.swing.event.PopupMenuEvent e)
	    {
	    }
	    
	    public void popupMenuWillBecomeInvisible (javax.swing.event.PopupMenuEvent e)
	    {
	        JPopupMenu popup = (JPopupMenu)e.getSource();
	        
	        MenuElement[] elements = popup.getSubElements();
	        
	        for (int loop = 0; loop < elements.length; loop++)
	        {
	            if (elements [loop] instanceof JMenu)
	                ((JMenu)elements [loop]).getPopupMenu().setVisible(false);
	        }        
	    }
	    
	    public void popupMenuWillBecomeVisible (javax.swing.event.PopupMenuEvent e)
	    {
	    }
	}
	
	/**
	 * Blinks between two icons while its Swing Timer runs. The timer fires on the event thread
	 * every ANIMATION_CYCLE_TIME ms, and stopAnimation always lands on the initial icon.
	 */
	static class TwoStateAnimatedButton extends JButton implements ActionListener
	{
	    Icon m_InitialIcon;
	    Icon m_AlternateIcon;
	    javax.swing.Timer m_ActionTimer;
	    
	    private MainFrame mainFrame;
	    
        public TwoStateAnimatedButton(MainFrame parent, Icon initialIcon, Icon alternateIcon)
        {
            mainFrame = parent;
            m_ActionTimer = new Timer(ANIMATION_CYCLE_TIME, this);
            m_InitialIcon = initialIcon;
            m_AlternateIcon = alternateIcon;
            setIcon(m_InitialIcon);
        }
	    
	    public void actionPerformed(ActionEvent e)
        {
			// Icons are compared by reference, so the swap depends on getIcon returning the exact
			// Icon objects passed in.
			if (getIcon() == m_InitialIcon)
				setIcon(m_AlternateIcon);
			else
				setIcon(m_InitialIcon);                        
        }
	    
	    public void startAnimation ()
	    {
	        m_ActionTimer.start();
	    }
	    
	    public void stopAnimation ()
	    {
	        m_ActionTimer.stop();
	        setIcon(m_InitialIcon);
	    }
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
	 * lookup can sit inside an expression in the constructor.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Filled on the first constructor call and shared by later instances.
	 */
	private static Class mainFrameClass;

}
