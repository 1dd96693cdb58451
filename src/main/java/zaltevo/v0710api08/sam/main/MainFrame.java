/*
 * Main window of a storage array manager. It builds a menu bar, a toolbar and two popups, then on
 * first show a split pane that pairs a logical tree with a physical view of drives and
 * controllers; the tree holds volume groups, volumes, free extents and unconfigured capacity. The
 * storage array facade supplies a StorageArrayInfo snapshot, and populateTree turns it into tree
 * nodes through addNodeToDataModel, reusing matching nodes and sweeping away the ones that no
 * longer appear. Selections in either view, and refresh events from the facade, run through
 * updateMenusAndTreeViewText and the setEnabled…MenuItems helpers, which enable or disable menu
 * items from the state of the selected object. start, stop and the window-closing handler tie the
 * frame's life to a preference store that keeps its bounds, and dispose unhooks the listeners the
 * frame registered.
 */
package zaltevo.v0710api08.sam.main;

import zaltevo.trace.Trace;
import zaltevo.v0710api08.sam.jal.ControllerInfo;
import zaltevo.v0710api08.sam.jal.DiscoveredController;
import zaltevo.v0710api08.sam.jal.DriveInfo;
import zaltevo.v0710api08.sam.jal.FreeExtentInfo;
import zaltevo.v0710api08.sam.jal.StorageArrayInfo;
import zaltevo.v0710api08.sam.jal.TrayInfo;
import zaltevo.v0710api08.sam.jal.VolumeGroupInfo;
import zaltevo.v0710api08.sam.jal.VolumeInfo;
import zaltevo.v0710api08.symbol.Drive;
import zaltevo.v0710api08.symbol.SegmentSizeTransition;
import zaltevo.v0710api08.symbol.VolumeGroup;
import zaltevo.v0710api08.symbol.VolumeGroupRef;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.MenuElement;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

/**
 * Acts both as the managed application, driven through start, stop and isRunning, and as a
 * listener on the storage array facade. notify only starts arriving once createSplitPane has
 * registered the frame, which happens on the first setVisible(true).
 */
public class MainFrame extends javax.swing.JFrame implements zaltevo.shared.ManagementAppV2, zaltevo.v0710api08.sam.jal.StorageArrayListener {

    /**
     * Compared case-insensitively with the ENABLE_SAVE_CONFIGURATION resource in the constructor
     * to decide whether the save configuration item and its separator are built at all.
     */
    final String TRUE = "true";

    /**
     * Created in initializeTree, which runs only from createSplitPane, so the tree stays null
     * until the frame is first shown; setEnabled checks for that null before reading the
     * selection.
     */
    ToolTipJTree m_LogicalViewTree;
    javax.swing.JPanel m_LogicalViewPanel;
    javax.swing.JPanel m_MiddlePanel;
    javax.swing.JSplitPane m_SplitPane;
    /**
     * Source of every snapshot and of refresh events. Set in the constructor and cleared in
     * dispose, after the frame has removed itself as a listener.
     */
    zaltevo.v0710api08.sam.jal.StorageArrayFacade m_StorageArrayFacade;
    
    /**
     * Current snapshot, replaced in setVisible(true) and on each refresh event; populateTree and
     * all the menu update helpers read from it, so they need a snapshot to have been loaded.
     */
    zaltevo.v0710api08.sam.jal.StorageArrayInfo m_StorageArrayInfo;
    
    /**
     * Created in createSplitPane; null before the first show and again after dispose.
     */
    zaltevo.v0710api08.sam.main.PhysicalView m_PhysicalView;

    // Cached controller info
    zaltevo.v0710api08.sam.jal.DiscoveredController[] m_ControllerList;

    // Data model for the tree view
    zaltevo.v0710api08.sam.main.LogicalViewTreeNode m_RootNode;
    /**
     * Model over m_RootNode; all inserts, removals and change notices go through it so the tree
     * view repaints the affected rows.
     */
    javax.swing.tree.DefaultTreeModel m_TreeModel;

    // State variables
    zaltevo.v0710api08.sam.jal.DriveInfo[] m_SelectedDrives;
    /**
     * Selection from the physical view, set by PhysicalPanelListener; setEnabled reads only the
     * first controller to restore the controller mode and state radio items.
     */
    zaltevo.v0710api08.sam.jal.ControllerInfo[] m_SelectedControllers;
    /**
     * Set in updateMenusAndTreeViewText when a volume group or volume node is selected; they are
     * not cleared when the selection moves elsewhere.
     */
    zaltevo.v0710api08.sam.jal.VolumeGroupInfo m_SelectedVolumeGroup;
    zaltevo.v0710api08.sam.jal.VolumeInfo m_SelectedVolume;
    /**
     * Keeps the segment size radio items mutually exclusive; items join and leave it together with
     * the entries of m_MenuSegmentSize.
     */
    javax.swing.ButtonGroup m_SegmentSizeGroup = new javax.swing.ButtonGroup();
    javax.swing.ButtonGroup m_RaidLevelGroup;
    javax.swing.ButtonGroup m_ControllerModeGroup;
    javax.swing.ButtonGroup m_ControllerDataTransModeGroup;
    
    // Flag that indicates that the app is running
    boolean m_IsRunning = true;

    // Help broker for this screen
    zaltevo.v0710api08.sam.util.IconFrameHelpBroker m_MainHelpBroker;
    
    // Some initial adjustments to the placement of components in the app's user interface.
    boolean m_ComponentsAdjusted = false;

    javax.swing.JMenuBar m_JMenuBar;
    javax.swing.JMenu m_MenuStorageArray;
    javax.swing.JMenuItem m_MenuItemLocate;
    javax.swing.JMenuItem m_MenuItemStopLocate;
    javax.swing.JMenuItem m_MenuItemProfile;
    javax.swing.JMenuItem m_MenuChangePassword;
    
    javax.swing.JMenu m_MenuFeature;
    javax.swing.JMenuItem m_MenuItemFeatureEnable; 
    javax.swing.JMenuItem m_MenuItemFeatureDisable;
    javax.swing.JMenuItem m_MenuItemFeatureList;
    
    javax.swing.JMenu m_MenuDownload;
    javax.swing.JMenuItem m_MenuItemDownloadFirmware;
    javax.swing.JMenuItem m_MenuItemDownloadNVSram;
    javax.swing.JMenuItem m_MenuItemViewLog;

    javax.swing.JMenuItem m_MenuItemPerfMon;
    
    javax.swing.JMenuItem m_MenuItemSetClock; 
    javax.swing.JMenuItem m_MenuItemMediaScan;
    javax.swing.JMenuItem m_MenuItemCacheSettings;    
    
    javax.swing.JMenuItem m_MenuItemRedistVolumes;

    javax.swing.JMenuItem m_MenuItemRecoverSA;
    
    javax.swing.JMenuItem m_MenuItemRenameSA;

    javax.swing.JMenuItem m_MenuItemExit;

    javax.swing.JMenu m_MenuConfigure;
    javax.swing.JMenuItem m_MenuItemAutoConfig;
    javax.swing.JMenuItem m_MenuItemCreateVol;
    javax.swing.JMenuItem m_MenuItemPartitionMappings;
    javax.swing.JMenuItem m_MenuItemViewMappings;
    javax.swing.JMenuItem m_MenuItemDefaultHostOSType;
    javax.swing.JMenuItem m_MenuItemSaveConfiguration;
    javax.swing.JMenuItem m_MenuItemTrayOrder;
    javax.swing.JMenuItem m_MenuItemClearConfig;

    javax.swing.JMenu m_MenuVolumeGroup;
    javax.swing.JMenuItem m_MenuItemLocateVG;
    javax.swing.JMenu m_MenuChangeRaidLevel;
    javax.swing.JRadioButtonMenuItem m_MenuItemRaid0;
    javax.swing.JRadioButtonMenuItem m_MenuItemRaid1;
    javax.swing.JRadioButtonMenuItem m_MenuItemRaid3;
    javax.swing.JRadioButtonMenuItem m_MenuItemRaid5;
    javax.swing.JMenu m_MenuChangeOwnership; 
    javax.swing.JMenuItem m_MenuItemSlotA;
    javax.swing.JMenuItem m_MenuItemSlotB;
    javax.swing.JMenuItem m_MenuItemAddFreeCap;
    javax.swing.JMenuItem m_MenuItemDefragment;
    javax.swing.JMenuItem m_MenuItemOnlineVG;
    javax.swing.JMenuItem m_MenuItemOfflineVG;
    javax.swing.JMenuItem m_MenuItemInitVG;
    javax.swing.JMenuItem m_MenuItemReviveVG;
    javax.swing.JMenuItem m_MenuItemRedundancyVG; 
    javax.swing.JMenuItem m_MenuItemDeleteVG;

    javax.swing.JMenu m_MenuVolume;
    javax.swing.JMenu m_MenuVolChangeOwnership;
    javax.swing.JRadioButtonMenuItem m_MenuVolItemSlotA;
    javax.swing.JRadioButtonMenuItem m_MenuVolItemSlotB;
    javax.swing.ButtonGroup m_VolControllerSlot;
    javax.swing.JMenu m_MenuSegmentSize;
    javax.swing.JMenuItem m_MenuItemFormatVol;
    javax.swing.JMenuItem m_MenuItemDeleteVol;
    javax.swing.JMenuItem m_MenuItemRenameVol;
    javax.swing.JMenuItem m_MenuItemPropertiesVol;

    javax.swing.JMenu m_MenuController;
    javax.swing.JMenuItem m_MenuItemOnlineCtrl;
    javax.swing.JMenuItem m_MenuItemOfflineCtrl;
    javax.swing.JMenu m_MenuControllerState;
    javax.swing.JRadioButtonMenuItem m_MenuItemQuiesceCtrl;
    javax.swing.JRadioButtonMenuItem m_MenuItemUnQuiesceCtrl;
    javax.swing.JMenu m_MenuControllerMode;
    javax.swing.JRadioButtonMenuItem m_MenuItemActiveCtrl;
    javax.swing.JRadioButtonMenuItem m_MenuItemPassiveCtrl;
    javax.swing.JMenuItem m_MenuItemRunDiagCtrl; 
    javax.swing.JMenuItem m_MenuItemComponentsCtrl;
    javax.swing.JMenuItem m_MenuItemPropertiesCtrl;

    javax.swing.JMenu m_MenuDrive;
    javax.swing.JMenuItem m_MenuItemLocateDrive;
    javax.swing.JMenuItem m_MenuItemSetSpareDrive;
    javax.swing.JMenuItem m_MenuItemUnsetSpareDrive;
    javax.swing.JMenuItem m_MenuItemFailDrive;
    javax.swing.JMenuItem m_MenuItemReviveDrive;
    javax.swing.JMenuItem m_MenuItemReconstructDrive;
    javax.swing.JMenuItem m_MenuItemInitializeDrive;
    javax.swing.JMenuItem m_MenuItemComponentsDrive;
    javax.swing.JMenuItem m_MenuItemPropertiesDrive;

    javax.swing.JMenu m_MenuHelp;
    javax.swing.JMenuItem m_MenuItemContents; 
    javax.swing.JMenuItem m_MenuItemRecoveryProcedures;
    javax.swing.JMenuItem m_MenuItemAbout;
    javax.swing.JPopupMenu m_FreeCapacityPopup;
    javax.swing.JMenuItem m_FreeCapacityPopupCreateVolume;
    javax.swing.JPopupMenu m_UnconfiguredPopup;
    javax.swing.JMenuItem m_UnconfiguredCreateVolume;
    zaltevo.v0710api08.sam.main.MenuAndToolBarListener m_MenuAndToolBarListener;
    /**
     * Hides open submenus whenever the volume group, volume, controller or drive menu closes;
     * attached in the constructor and detached in dispose.
     */
    RemoveSubmenus m_RemoveSubmenuListener = new RemoveSubmenus();

    javax.swing.JToolBar m_ToolBar;
    javax.swing.JButton m_ButtonCreateVolume;
    javax.swing.JButton m_ButtonPartitions;
    javax.swing.JButton m_ButtonEventLog;
    javax.swing.JButton m_ButtonPerfMon;
    TwoStateAnimatedButton m_ButtonRecover;
    /**
     * Installed on the glass pane only while the frame is disabled, so clicks are swallowed there
     * instead of reaching the menus and views.
     */
    GlassMouseListener m_GlassMouseListener = new GlassMouseListener(this);

    // The preference store for this instance
    zaltevo.v0710api08.sam.PreferenceStore m_PreferenceStore;

    /**
     * Preference store key under which the frame's bounds are saved on window closing and read
     * back by start(Hashtable).
     */
    private static final String WINDOW_BOUNDS_KEY = "zaltevo.v0710api08.sam.main.MainFrame_BOUNDS";
    
    /**
     * Period of the recovery button's icon toggle, in milliseconds as javax.swing.Timer measures
     * its delay.
     */
    static final int ANIMATION_CYCLE_TIME = 500;
    
    /**
     * Optional add-on loaded reflectively in setupFeatureBroker; null when its class is absent or
     * its setup threw.
     */
    zaltevo.v0710api08.sam.FeatureBrokerInterface m_FeatureBroker;
    PhysicalPanelListener m_PhysicalPanelListener;
    PhysicalViewPanelPopupListener m_PhysicalViewPanelPopupListener;
    LogicalViewTreeListener m_LogicalViewTreeListener;
    
    /**
     * Builds the menus, toolbar and popups only; the split pane, tree and physical view are left
     * for setVisible(true) because they need a storage array snapshot from the facade.
     */
    public MainFrame(zaltevo.v0710api08.sam.jal.StorageArrayFacade stArr) {
        super();

        SymWindow aSymWindow = new SymWindow(this);

        m_StorageArrayFacade = stArr;
        
        getContentPane().setLayout(new java.awt.BorderLayout(0, 0));
        // Goes through the overridden setVisible, which with false only sets the frame icon and
        // hides the frame, so no split pane is built here.
        setVisible(false);
        m_MainFrameDisposed = false;
        m_NoRepaint = false;
        addWindowListener(aSymWindow);

        // Initialize help for this screen.
        try {
            // Loads MainFrame's class once into the static mainFrameClass and uses its class
            // loader to locate the help set resource by path.
            ClassLoader cl = (mainFrameClass != null ? mainFrameClass : (mainFrameClass = classForName("zaltevo.v0710api08.sam.main.MainFrame"))).getClassLoader();
            String helpSetPath = "zaltevo/v0710api08/sam/help/sam";
            java.net.URL hsURL = javax.help.HelpSet.findHelpSet(cl, helpSetPath);
            javax.help.HelpSet hs = new javax.help.HelpSet(cl, hsURL);
            // Registers the broker class under the helpBroker/class key so createHelpBroker
            // returns an IconFrameHelpBroker, which the cast on the following line depends on.
            hs.setKeyData(javax.help.HelpSet.implRegistry, "helpBroker/class", "zaltevo.v0710api08.sam.util.IconFrameHelpBroker");
            m_MainHelpBroker = (zaltevo.v0710api08.sam.util.IconFrameHelpBroker) hs.createHelpBroker();
            m_MainHelpBroker.initPresentation();
        } catch (javax.help.HelpSetException hsEx) {
            // If the help set cannot be loaded, a message box reports it and m_MainHelpBroker
            // stays null; the help hookups further down in this constructor check for that null.
            Trace.println(8, "MainFrame - caught HelpSetException getting help set");
            new zaltevo.v0710api08.sam.MessageBox(this,
                                                 Resource.getString("MB_HELPSET_EXCEPTION_TITLE"),
                                                 Resource.getString("MB_HELPSET_EXCEPTION_TEXT"),
                                                 2,
                                                 4,
                                                 10,
                                                 true).setVisible(true);
        }
        
        // Makes the help key open the mainscreen topic from anywhere in the root pane.
        if (m_MainHelpBroker != null) {
            ((javax.help.DefaultHelpBroker) m_MainHelpBroker).enableHelpKey(getRootPane(), "mainscreen", null);
        }

        // Must be created before any createMenuItem or createRadioMenuItem call, because each item
        // registers this listener on itself at creation.
        m_MenuAndToolBarListener = new MenuAndToolBarListener();

        // Create the menu bar and menus
        m_JMenuBar = new javax.swing.JMenuBar();
        m_JMenuBar.setOpaque(false);

        // Menus are added to the bar in order Storage Array, Configure, Volume Group, Volume,
        // Controller, Drive; feature broker menus follow, and Help is appended last at the end of
        // the constructor.
        m_MenuStorageArray = createMenu(Resource.getString("MENU_STORAGE_ARRAY"), Resource.getChar("MENU_STORAGE_ARRAY_MNEMONIC"));
        m_JMenuBar.add(m_MenuStorageArray);

        m_MenuItemLocate = createMenuItem(Resource.getString("MENU_ITEM_LOCATE"));
        m_MenuStorageArray.add(m_MenuItemLocate);

        m_MenuItemStopLocate = createMenuItem(Resource.getString("MENU_ITEM_STOP_LOCATE"));
        m_MenuStorageArray.add(m_MenuItemStopLocate);

        m_MenuItemProfile = createMenuItem(Resource.getString("MENU_ITEM_PROFILE"));
        m_MenuStorageArray.add(m_MenuItemProfile);

        m_MenuChangePassword = createMenuItem(Resource.getString("MENU_ITEM_PASSWORD"));
        m_MenuStorageArray.add(m_MenuChangePassword);
        
        m_MenuStorageArray.add(new javax.swing.JSeparator());

        // The Download submenu is placed first and receives its firmware and NVSRAM items a few
        // lines later.
        m_MenuDownload = createMenu(Resource.getString("MENU_DOWNLOAD"));
        m_MenuStorageArray.add(m_MenuDownload);

        m_MenuStorageArray.add(new javax.swing.JSeparator());

        m_MenuItemDownloadFirmware = createMenuItem(Resource.getString("MENU_ITEM_FIRMWARE"));
        m_MenuDownload.add(m_MenuItemDownloadFirmware);

        m_MenuItemDownloadNVSram = createMenuItem(Resource.getString("MENU_ITEM_NVSRAM"));
        m_MenuDownload.add(m_MenuItemDownloadNVSram);

        m_MenuItemViewLog = createMenuItem(Resource.getString("MENU_ITEM_VIEW_LOG"));
        m_MenuStorageArray.add(m_MenuItemViewLog);

        m_MenuStorageArray.add(new javax.swing.JSeparator());
        
        m_MenuItemPerfMon = createMenuItem(Resource.getString("MENU_ITEM_PERF_MON"));
        m_MenuStorageArray.add(m_MenuItemPerfMon);
        
        m_MenuStorageArray.add(new javax.swing.JSeparator());
        
        m_MenuItemSetClock = createMenuItem(Resource.getString("MENU_ITEM_SET_CLOCK"));
        m_MenuStorageArray.add(m_MenuItemSetClock);

        m_MenuItemMediaScan = createMenuItem(Resource.getString("MENU_ITEM_MEDIA_SCAN"));
        m_MenuStorageArray.add(m_MenuItemMediaScan);

        m_MenuItemCacheSettings = createMenuItem(Resource.getString("MENU_ITEM_CACHE_SETTINGS"));
        m_MenuStorageArray.add(m_MenuItemCacheSettings);

        m_MenuItemRedistVolumes = createMenuItem(Resource.getString("MENU_ITEM_REDIST_VOLUMES"));
        m_MenuStorageArray.add(m_MenuItemRedistVolumes);

        m_MenuStorageArray.add(new javax.swing.JSeparator());
        
        m_MenuItemRecoverSA = createMenuItem(Resource.getString("MENU_ITEM_RECOVER_SA"));
        m_MenuStorageArray.add(m_MenuItemRecoverSA);

        m_MenuStorageArray.add(new javax.swing.JSeparator());

        // Set up the Premium Feature submenu
        m_MenuFeature = createMenu(Resource.getString("MENU_PREMIUM_FEATURES"));
        m_MenuStorageArray.add(m_MenuFeature); 

        m_MenuStorageArray.add(new javax.swing.JSeparator());

        // Insert features required at this level in the menu	
        m_MenuItemFeatureEnable = createMenuItem(Resource.getString("MENU_ITEM_PREMIUM_ENABLE"));
        m_MenuFeature.add(m_MenuItemFeatureEnable);

        m_MenuItemFeatureDisable = createMenuItem(Resource.getString("MENU_ITEM_PREMIUM_DISABLE"));
        m_MenuFeature.add(m_MenuItemFeatureDisable);        

        m_MenuItemFeatureList = createMenuItem(Resource.getString("MENU_ITEM_PREMIUM_LIST"));
        m_MenuFeature.add(m_MenuItemFeatureList);        

        m_MenuItemRenameSA  = createMenuItem(Resource.getString("MENU_ITEM_RENAME_ARRAY"));
        m_MenuStorageArray.add(m_MenuItemRenameSA);
        
        m_MenuStorageArray.add(new javax.swing.JSeparator());

        m_MenuItemExit = createMenuItem(Resource.getString("MENU_ITEM_EXIT"));
        m_MenuStorageArray.add(m_MenuItemExit);

        m_MenuConfigure = createMenu(Resource.getString("MENU_CONFIGURE"), Resource.getChar("MENU_CONFIGURE_MNEMONIC"));
        m_JMenuBar.add(m_MenuConfigure);

        m_MenuItemAutoConfig = createMenuItem(Resource.getString("MENU_ITEM_AUTO_CONFIG"));
        m_MenuConfigure.add(m_MenuItemAutoConfig);

        m_MenuItemCreateVol = createMenuItem(Resource.getString("MENU_ITEM_CREATE_VOLUME_GROUP"));
        m_MenuConfigure.add(m_MenuItemCreateVol);
        
        m_MenuConfigure.add(new javax.swing.JSeparator());

        m_MenuItemPartitionMappings = createMenuItem(Resource.getString("MENU_ITEM_PAR_MAPPINGS"));
        m_MenuConfigure.add(m_MenuItemPartitionMappings);
        
        m_MenuItemViewMappings = createMenuItem(Resource.getString("MENU_ITEM_VIEW_MAPPINGS"));
        m_MenuConfigure.add(m_MenuItemViewMappings);
        
        m_MenuItemDefaultHostOSType = createMenuItem(Resource.getString("MENU_ITEM_DEFAULT_HOST_OS_TYPE"));
        m_MenuConfigure.add(m_MenuItemDefaultHostOSType);
        
        m_MenuConfigure.add(new javax.swing.JSeparator());
        
        // Resource switch: when the string is anything other than "true" ignoring case, the save
        // configuration item stays null and is never placed in the menu.
        if (Resource.getString("ENABLE_SAVE_CONFIGURATION").equalsIgnoreCase(TRUE)) {
            m_MenuItemSaveConfiguration = createMenuItem(Resource.getString("MENU_ITEM_SAVE_CONFIG"));
            m_MenuConfigure.add(m_MenuItemSaveConfiguration);
            m_MenuConfigure.add(new javax.swing.JSeparator());
        }

        m_MenuItemTrayOrder = createMenuItem(Resource.getString("MENU_ITEM_TRAY_ORDER"));
        m_MenuConfigure.add(m_MenuItemTrayOrder);
        
        m_MenuConfigure.add(new javax.swing.JSeparator());
        
        m_MenuItemClearConfig = createMenuItem(Resource.getString("MENU_ITEM_CLEAR_CONFIG"));
        m_MenuConfigure.add(m_MenuItemClearConfig);
        
        m_MenuVolumeGroup = createMenu(Resource.getString("MENU_VOLUME_GROUP"), Resource.getChar("MENU_VOLUME_GROUP_MNEMONIC"));
        m_JMenuBar.add(m_MenuVolumeGroup);
        // The same RemoveSubmenus listener is attached to four top-level menus; dispose removes it
        // from each of them.
        m_MenuVolumeGroup.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);
        
        m_MenuItemLocateVG = createMenuItem(Resource.getString("MENU_ITEM_LOCATE_VG"));
        m_MenuVolumeGroup.add(m_MenuItemLocateVG);
        
        m_MenuVolumeGroup.add(new javax.swing.JSeparator());
        
        m_MenuChangeRaidLevel = createMenu(Resource.getString("MENU_CHANGE_RAID_LEVEL"));
        m_MenuVolumeGroup.add(m_MenuChangeRaidLevel);
        
        m_MenuItemRaid0 = createRadioMenuItem(Resource.getString("MENU_ITEM_RAID0"));
        m_MenuChangeRaidLevel.add(m_MenuItemRaid0);
        
        m_MenuItemRaid1 = createRadioMenuItem(Resource.getString("MENU_ITEM_RAID1"));
        m_MenuChangeRaidLevel.add(m_MenuItemRaid1);
        
        m_MenuItemRaid3 = createRadioMenuItem(Resource.getString("MENU_ITEM_RAID3"));
        m_MenuChangeRaidLevel.add(m_MenuItemRaid3);
        
        m_MenuItemRaid5 = createRadioMenuItem(Resource.getString("MENU_ITEM_RAID5"));
        m_MenuChangeRaidLevel.add(m_MenuItemRaid5);
        
        // Groups the RAID level radio items so that setEnabledVolumeGroupMenuItems can show the
        // selected group's level by checking one of them.
        m_RaidLevelGroup = new javax.swing.ButtonGroup();
        m_RaidLevelGroup.add(m_MenuItemRaid0);
        m_RaidLevelGroup.add(m_MenuItemRaid1);
        m_RaidLevelGroup.add(m_MenuItemRaid3);
        m_RaidLevelGroup.add(m_MenuItemRaid5);
        
        m_MenuVolumeGroup.add(new javax.swing.JSeparator());
        
        m_MenuChangeOwnership = createMenu(Resource.getString("MENU_CHANGE_OWNERSHIP"));
        m_MenuVolumeGroup.add(m_MenuChangeOwnership);
        
        // Plain items rather than radio items; setEnabledVolumeGroupMenuItems resets their text
        // and enables each one according to the controller in that slot.
        m_MenuItemSlotA  = createMenuItem(Resource.getString("MENU_ITEM_SLOTA"));
        m_MenuChangeOwnership.add(m_MenuItemSlotA);
        m_MenuItemSlotB  = createMenuItem(Resource.getString("MENU_ITEM_SLOTB"));
        m_MenuChangeOwnership.add(m_MenuItemSlotB);
	
        m_MenuItemAddFreeCap = createMenuItem(Resource.getString("MENU_ITEM_ADD_FREE_CAP"));
        m_MenuVolumeGroup.add(m_MenuItemAddFreeCap);
        
        m_MenuItemDefragment = createMenuItem(Resource.getString("MENU_ITEM_DEFRAGMENT"));
        m_MenuVolumeGroup.add(m_MenuItemDefragment);
        
        m_MenuVolumeGroup.add(new javax.swing.JSeparator());
        
        m_MenuItemOnlineVG = createMenuItem(Resource.getString("MENU_ITEM_ONLINE_VG"));
        m_MenuVolumeGroup.add(m_MenuItemOnlineVG);
        
        m_MenuItemOfflineVG = createMenuItem(Resource.getString("MENU_ITEM_OFFLINE_VG"));
        m_MenuVolumeGroup.add(m_MenuItemOfflineVG);
        
        m_MenuVolumeGroup.add(new javax.swing.JSeparator());
        
        m_MenuItemInitVG = createMenuItem(Resource.getString("MENU_ITEM_INIT_VG"));
        m_MenuVolumeGroup.add(m_MenuItemInitVG);
        
        m_MenuItemReviveVG = createMenuItem(Resource.getString("MENU_ITEM_REVIVE_VG"));
        m_MenuVolumeGroup.add(m_MenuItemReviveVG);

        m_MenuItemRedundancyVG = createMenuItem(Resource.getString("MENU_ITEM_REDUNDANCY_VG"));
        m_MenuVolumeGroup.add(m_MenuItemRedundancyVG);
        
        m_MenuVolumeGroup.add(new javax.swing.JSeparator());
        
        m_MenuItemDeleteVG = createMenuItem(Resource.getString("MENU_ITEM_DELETE_VG"));
        m_MenuVolumeGroup.add(m_MenuItemDeleteVG);

        m_MenuVolume = createMenu(Resource.getString("MENU_VOLUME"), Resource.getChar("MENU_VOLUME_MNEMONIC"));
        m_JMenuBar.add(m_MenuVolume);
        m_MenuVolume.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);
        
        // Radio items grouped so the current owner's slot is shown checked; the submenu is filled
        // first and added to the Volume menu afterwards.
        m_MenuVolChangeOwnership = createMenu(Resource.getString("MENU_CHANGE_OWNERSHIP"));        
        
        m_MenuVolItemSlotA = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTA"));
        m_MenuVolChangeOwnership.add(m_MenuVolItemSlotA);
        m_MenuVolItemSlotB = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTB"));
        m_MenuVolChangeOwnership.add(m_MenuVolItemSlotB);
        
        m_VolControllerSlot = new javax.swing.ButtonGroup();
        m_VolControllerSlot.add(m_MenuVolItemSlotA);
        m_VolControllerSlot.add(m_MenuVolItemSlotB);
        
	m_MenuVolume.add(m_MenuVolChangeOwnership);
	    
        // Starts empty; updateSegmentSizeMenuItems fills it from the snapshot's supported sizes
        // the first time a tree selection is processed.
        m_MenuSegmentSize = createMenu(Resource.getString("MENU_SEGMENT_SIZE"));
        m_MenuVolume.add(m_MenuSegmentSize);
        
        m_MenuVolume.add(new javax.swing.JSeparator());

        m_MenuItemFormatVol = createMenuItem(Resource.getString("MENU_ITEM_FORMAT_VOL"));
        m_MenuVolume.add(m_MenuItemFormatVol);
        
        m_MenuVolume.add(new javax.swing.JSeparator());
        
        m_MenuItemDeleteVol = createMenuItem(Resource.getString("MENU_ITEM_DELETE_VOL"));
        m_MenuVolume.add(m_MenuItemDeleteVol);
        
        m_MenuItemRenameVol = createMenuItem(Resource.getString("MENU_ITEM_RENAME_VOL"));
        m_MenuVolume.add(m_MenuItemRenameVol);
        
        m_MenuVolume.add(new javax.swing.JSeparator());
        
        m_MenuItemPropertiesVol = createMenuItem(Resource.getString("MENU_ITEM_PROPERTIES_VOL"));
        m_MenuVolume.add(m_MenuItemPropertiesVol);

        m_MenuController = createMenu(Resource.getString("MENU_CONTROLLER"), Resource.getChar("MENU_CONTROLLER_MNEMONIC"));
        m_JMenuBar.add(m_MenuController);
        m_MenuController.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);
        
        m_MenuItemOnlineCtrl = createMenuItem(Resource.getString("MENU_ITEM_ONLINE_CTRL"));
        m_MenuController.add(m_MenuItemOnlineCtrl);
        
        m_MenuItemOfflineCtrl = createMenuItem(Resource.getString("MENU_ITEM_OFFLINE_CTRL"));
        m_MenuController.add(m_MenuItemOfflineCtrl);
        
        m_MenuController.add(new javax.swing.JSeparator());
        
        m_MenuControllerState = createMenu(Resource.getString("MENU_CONTROLLER_STATE"));
        m_MenuController.add(m_MenuControllerState);
        
        m_MenuItemUnQuiesceCtrl = createRadioMenuItem(Resource.getString("MENU_ITEM_UNQUIESCE_CTRL"));
        m_MenuControllerState.add(m_MenuItemUnQuiesceCtrl);
        
        m_MenuItemQuiesceCtrl = createRadioMenuItem(Resource.getString("MENU_ITEM_QUIESCE_CTRL"));
        m_MenuControllerState.add(m_MenuItemQuiesceCtrl);
        
        m_MenuController.add(new javax.swing.JSeparator());
        
        // Groups the quiesce and unquiesce items so setEnabledControllerMenuItems can show the
        // controller's current state as the checked one.
        m_ControllerDataTransModeGroup = new javax.swing.ButtonGroup();
	m_ControllerDataTransModeGroup.add(m_MenuItemUnQuiesceCtrl);
        m_ControllerDataTransModeGroup.add(m_MenuItemQuiesceCtrl);
        
        m_MenuControllerMode = createMenu(Resource.getString("MENU_CONTROLLER_MODE"));
        m_MenuController.add(m_MenuControllerMode);
        
        m_MenuItemActiveCtrl = createRadioMenuItem(Resource.getString("MENU_ITEM_ACTIVE_CTRL"));
        m_MenuControllerMode.add(m_MenuItemActiveCtrl);
        
        m_MenuItemPassiveCtrl = createRadioMenuItem(Resource.getString("MENU_ITEM_PASSIVE_CTRL"));
        m_MenuControllerMode.add(m_MenuItemPassiveCtrl);
        
        m_MenuController.add(new javax.swing.JSeparator());
        
        m_MenuItemRunDiagCtrl = createMenuItem(Resource.getString("MENU_ITEM_RUN_DIAGNOSTICS_CTRL"));
        m_MenuController.add(m_MenuItemRunDiagCtrl);
        
        m_MenuController.add(new javax.swing.JSeparator());
        
        // Groups the active and passive items for the same reason as the quiesce pair.
        m_ControllerModeGroup = new javax.swing.ButtonGroup();
        m_ControllerModeGroup.add(m_MenuItemActiveCtrl);
        m_ControllerModeGroup.add(m_MenuItemPassiveCtrl);
        
        m_MenuItemComponentsCtrl = createMenuItem(Resource.getString("MENU_ITEM_COMPONENTS_CTRL"));
        m_MenuController.add(m_MenuItemComponentsCtrl);
        
        m_MenuItemPropertiesCtrl = createMenuItem(Resource.getString("MENU_ITEM_PROPERTIES_CTRL"));
        m_MenuController.add(m_MenuItemPropertiesCtrl);

        m_MenuDrive = createMenu(Resource.getString("MENU_DRIVE"), Resource.getChar("MENU_DRIVE_MNEMONIC"));
        m_JMenuBar.add(m_MenuDrive);     
        m_MenuDrive.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);
    	
        m_MenuItemLocateDrive = createMenuItem(Resource.getString("MENU_ITEM_LOCATE_DRIVE"));
	m_MenuDrive.add(m_MenuItemLocateDrive);
	
        m_MenuDrive.add(new javax.swing.JSeparator());
	
	m_MenuItemSetSpareDrive = createMenuItem(Resource.getString("MENU_ITEM_SET_SPARE_DRIVE"));
	m_MenuDrive.add(m_MenuItemSetSpareDrive);
	
	m_MenuItemUnsetSpareDrive = createMenuItem(Resource.getString("MENU_ITEM_UNSET_SPARE_DRIVE"));
        m_MenuDrive.add(m_MenuItemUnsetSpareDrive);
	
        m_MenuDrive.add(new javax.swing.JSeparator());
	
	m_MenuItemFailDrive = createMenuItem(Resource.getString("MENU_ITEM_FAIL_DRIVE"));
	m_MenuDrive.add(m_MenuItemFailDrive);

        m_MenuItemReviveDrive = createMenuItem(Resource.getString("MENU_ITEM_REVIVE_DRIVE"));
	m_MenuDrive.add(m_MenuItemReviveDrive);
        
        m_MenuItemReconstructDrive = createMenuItem(Resource.getString("MENU_ITEM_RECONSTRUCT_DRIVE"));
	m_MenuDrive.add(m_MenuItemReconstructDrive);
        
        m_MenuItemInitializeDrive = createMenuItem(Resource.getString("MENU_ITEM_INIT_DRIVE"));
	m_MenuDrive.add(m_MenuItemInitializeDrive);
             
        m_MenuDrive.add(new javax.swing.JSeparator());
        
        m_MenuItemComponentsDrive = createMenuItem(Resource.getString("MENU_ITEM_COMPONENTS_DRIVE"));
	m_MenuDrive.add(m_MenuItemComponentsDrive);
        
        m_MenuItemPropertiesDrive = createMenuItem(Resource.getString("MENU_ITEM_PROPERTIES_DRIVE"));
	m_MenuDrive.add(m_MenuItemPropertiesDrive);

        // Built here but added to the bar only at the end of the constructor, after
        // setupFeatureBroker, so any feature menus appear before Help.
        m_MenuHelp = createMenu(Resource.getString("MENU_HELP"), Resource.getChar("MENU_HELP_MNEMONIC"));
        
        m_MenuItemContents = createMenuItem(Resource.getString("MENU_ITEM_CONTENTS"));
        m_MenuHelp.add(m_MenuItemContents);
        
        m_MenuHelp.addSeparator();
        
        m_MenuItemRecoveryProcedures = createMenuItem(Resource.getString("MENU_ITEM_REC_PROCS"));
        m_MenuHelp.add(m_MenuItemRecoveryProcedures);

        m_MenuHelp.addSeparator();

        m_MenuItemAbout = createMenuItem(Resource.getString("MENU_ITEM_ABOUT"));
        m_MenuHelp.add(m_MenuItemAbout);

        // These two items open their help topics through the broker in addition to firing the
        // shared menu listener.
        if (m_MainHelpBroker != null) {
            ((javax.help.DefaultHelpBroker) m_MainHelpBroker).enableHelpOnButton(m_MenuItemRecoveryProcedures, "rec_procedures", null);
            ((javax.help.DefaultHelpBroker) m_MainHelpBroker).enableHelpOnButton(m_MenuItemContents, "intro_SAM", null);
        }

       	// Set up the middle panel
        m_MiddlePanel = new javax.swing.JPanel();
        m_MiddlePanel.setLayout(new java.awt.BorderLayout(0, 0));
        
        // The menu bar sits in the content pane's North slot instead of being set with
        // setJMenuBar.
        getContentPane().add("North", m_JMenuBar);

        // Set up the toolbar.
        m_ToolBar = new javax.swing.JToolBar();
        // Each toolbar button shares m_MenuAndToolBarListener with the menu items, so one listener
        // handles both routes to an action.
        m_ToolBar.setFloatable(false);
        m_ToolBar.setMargin(new Insets(0, 0, 0, 0));

	m_ButtonCreateVolume = new javax.swing.JButton();
	m_ButtonCreateVolume.setIcon(zaltevo.v0710api08.sam.SamResource.getGlobalIcon("ICON_VOLUME_CREATE"));
	m_ButtonCreateVolume.setToolTipText(Resource.getString("BUTTON_CREATE_VOLUME_TOOLTIP"));
        m_ButtonCreateVolume.addActionListener(m_MenuAndToolBarListener);

	m_ButtonCreateVolume.setBorderPainted(true);
	m_ButtonCreateVolume.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
	m_ButtonCreateVolume.setAlignmentY(0.1F);
        m_ToolBar.add(m_ButtonCreateVolume);

	m_ButtonPartitions = new javax.swing.JButton();
	m_ButtonPartitions.setIcon(zaltevo.v0710api08.sam.SamResource.getGlobalIcon("ICON_PARTITIONS"));
	m_ButtonPartitions.setToolTipText(Resource.getString("BUTTON_PARTITIONS_TOOLTIP"));
        m_ButtonPartitions.addActionListener(m_MenuAndToolBarListener);
      
	m_ButtonPartitions.setBorderPainted(true);
	m_ButtonPartitions.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
	m_ButtonPartitions.setAlignmentY(0.1F);
        m_ToolBar.add(m_ButtonPartitions);
        
        m_ToolBar.addSeparator();

	m_ButtonEventLog = new javax.swing.JButton();
	m_ButtonEventLog.setIcon(zaltevo.v0710api08.sam.SamResource.getGlobalIcon("ICON_VIEW_EVENT_LOG"));
	m_ButtonEventLog.setToolTipText(Resource.getString("BUTTON_EVENT_LOG_TOOLTIP"));
        m_ButtonEventLog.addActionListener(m_MenuAndToolBarListener);

	m_ButtonEventLog.setBorderPainted(true);
        m_ButtonEventLog.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
	m_ButtonEventLog.setAlignmentY(0.1f);
        m_ToolBar.add(m_ButtonEventLog);
        
        m_ToolBar.addSeparator();

	m_ButtonPerfMon = new javax.swing.JButton();
	m_ButtonPerfMon.setIcon(zaltevo.v0710api08.sam.SamResource.getGlobalIcon("ICON_PERFORMANCE_MONITOR"));
	m_ButtonPerfMon.setToolTipText(Resource.getString("BUTTON_PERF_MONITOR_TOOLTIP"));
        m_ButtonPerfMon.addActionListener(m_MenuAndToolBarListener);
 
	m_ButtonPerfMon.setBorderPainted(true);
        m_ButtonPerfMon.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
	m_ButtonPerfMon.setAlignmentY(0.1f);
        m_ToolBar.add(m_ButtonPerfMon);

        m_ToolBar.addSeparator();

        // Shows the first icon at rest; updateMenusAndTreeViewText starts or stops the icon toggle
        // from the array's needs-attention flag.
        m_ButtonRecover = new TwoStateAnimatedButton(this,
                                                     zaltevo.v0710api08.sam.SamResource.getGlobalIcon("ICON_RECOVERY_GURU_OPTIMAL"),
                                                     zaltevo.v0710api08.sam.SamResource.getGlobalIcon("ICON_RECOVERY_GURU_NEEDS_ATTENTION"));
	m_ButtonRecover.setToolTipText(Resource.getString("BUTTON_RECOVERY_GURU_TOOLTIP"));
        m_ButtonRecover.addActionListener(m_MenuAndToolBarListener);
        m_ButtonRecover.setBorderPainted(true);
        m_ButtonRecover.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
	m_ButtonRecover.setAlignmentY(0.1f);
        m_ToolBar.add(m_ButtonRecover);
        
        // Toolbar goes to the top of the middle panel; createSplitPane later fills the Center slot
        // with the split pane.
        m_MiddlePanel.add("North", m_ToolBar);
        
        getContentPane().add("Center", m_MiddlePanel);
                
        // Set up popup menus
        // Free Capacity /////////////////////////////////////
        m_FreeCapacityPopup = new javax.swing.JPopupMenu();
	m_FreeCapacityPopupCreateVolume = createMenuItem(Resource.getString("MENU_ITEM_CREATE_VOLUME_GROUP"));
        m_FreeCapacityPopup.add(m_FreeCapacityPopupCreateVolume);
      
        // Unconfigured Capacity /////////////////////////////////////
        m_UnconfiguredPopup = new javax.swing.JPopupMenu();
	m_UnconfiguredCreateVolume = createMenuItem(Resource.getString("MENU_ITEM_CREATE_VOLUME_GROUP"));
        m_UnconfiguredPopup.add(m_UnconfiguredCreateVolume);
         
        // Runs before the Help menu is added, so feature menus land ahead of it, and before the
        // physical view exists, so the feature selection listener is hooked up later in
        // createSplitPane.
        setupFeatureBroker();
        
        m_JMenuBar.add(m_MenuHelp);
        
    }

    /**
     * Add the supplied node to the data model under the supplied parent
     * @param parent - the parent node for the supplied node
     * @param node - the actual node to be added
     */
    private void addNodeToDataModel(zaltevo.v0710api08.sam.main.LogicalViewTreeNode parent, zaltevo.v0710api08.sam.main.LogicalViewTreeNode node) {

        // Merges one node into the model. A node of the root's type updates the existing root; a
        // node equal to an existing child of its parent updates that child and marks it active;
        // anything else is inserted at a position chosen by its type. Equality here is whatever
        // LogicalViewTreeNode.equals decides.
        LogicalViewTreeNode assignParent = null;
        LogicalViewTreeNode thisNode = null;
        boolean foundAMatchingParent = false;

        assignParent = (LogicalViewTreeNode)m_TreeModel.getRoot();
        // Type 0 is the storage array root, so parent may be null on this path; it is not read
        // before the return.
        if (node.getType() == assignParent.getType()) {
            //
            // a root node is never added again; the existing root is updated instead.
            //
            if (!assignParent.equals(node)) {
                assignParent.update(node);
            }
            return;
        }

        //
        // find the equivalent parent if it exists under the model's root
        //
        thisNode = assignParent;
        // Breadth-first search from the root for a node equal to parent; the loop variable doubles
        // as the result, so it only names the parent when foundAMatchingParent is set.
        for (Enumeration e = thisNode.breadthFirstEnumeration() ; e.hasMoreElements() ;) {
            assignParent = (LogicalViewTreeNode)e.nextElement();
            if (assignParent.equals(parent)) {
                foundAMatchingParent = true;
                break;
            }
        }
        // A missing parent is logged and the node dropped, so parents must be merged before their
        // children, which populateTree does by adding each volume group before its volumes and
        // extents.
        if (!foundAMatchingParent) {
            Trace.println(8, "Parent not found for node " + node.getUserObject());
            Trace.println(8, "MainFrame - parent was " + parent.getUserObject());
            return;
        }
        //
        // at this point, assignParent is the proper parent for the node to be added.
        //
        for (int i=0; i < assignParent.getChildCount(); i++) {
            thisNode = (LogicalViewTreeNode)assignParent.getChildAt(i);
            if (thisNode.equals(node)) {
                thisNode.update(node);
                thisNode.setActive(true);
                m_TreeModel.nodeChanged(thisNode);
                return;
            }
        }
        // 1 = volume, 3 = free capacity, 2 = volume group
        if (node.getType() == 1
            || node.getType() == 3) {
            
            // Volumes and free extents are kept in sector offset order within their volume group;
            // volume groups are kept in sequence number order.
            addVolumeOrCapacityNode(assignParent, node);

        } else if (node.getType() == 2) {

            addVolumeGroup(assignParent, node);

        } else {
            
            // Remaining types, such as unconfigured capacity, are appended after the existing
            // children, and the root row is expanded so the new child shows.
            m_TreeModel.insertNodeInto(node, assignParent, assignParent.getChildCount());

            if (m_LogicalViewTree.isExpanded(0) == false) {
                m_LogicalViewTree.expandRow(0);
            }

        }
        
    }

    /**
     * Inserts a volume group among the root's children in ascending sequence number order, always
     * ahead of the unconfigured capacity node (type 4). Example: children VG1, VG3, unconfigured;
     * inserting VG2 reads 1, then 3, and since 3 > 2 goes in at index 1. A child of another type
     * leaves numToCompare at the last value read, starting from -1. If no child qualifies, the
     * group is appended.
     */
    private void addVolumeGroup(LogicalViewTreeNode parent, LogicalViewTreeNode volumeGroup) {
	
        long numToCompare = -1;
        long sequenceNumToInsert = -1;
        boolean addedNode = false;
        sequenceNumToInsert = ((VolumeGroupInfo)volumeGroup.getObject()).getSequenceNum();
        for (int i=0; i < parent.getChildCount(); i++) {
            LogicalViewTreeNode thisNode = (LogicalViewTreeNode)parent.getChildAt(i);
            if (thisNode.getType() == 2) {
                numToCompare = ((VolumeGroupInfo)thisNode.getObject()).getSequenceNum();
            } else if (thisNode.getType() == 4) {
                // volume groups go before the unconfigured capacity node
                m_TreeModel.insertNodeInto(volumeGroup, parent, i);
                addedNode = true;
                break;
            }
        
            if (numToCompare > sequenceNumToInsert) {
                m_TreeModel.insertNodeInto(volumeGroup, parent, i);
                addedNode = true;
                break;
            }
        }
        if (!addedNode) {
            m_TreeModel.insertNodeInto(volumeGroup, parent, parent.getChildCount());
        }
        
    }
    
    /**
     * Inserts a volume or free extent before the first sibling with a larger sector offset.
     * Example: siblings at offsets 0, 2048 and 8192; a new node at 4096 goes in at index 2, and
     * one at 9000 finds no larger offset and is appended. A sibling of another type keeps the last
     * offset read, starting at 0.
     */
    private void addVolumeOrCapacityNode(LogicalViewTreeNode parent, LogicalViewTreeNode vgOrCapacity) {
	
        long sectorOffset = 0;
        long nodeToCompare = 0;
        boolean inserted = false;
        if (vgOrCapacity.getType() == 1) {
            sectorOffset = ((VolumeInfo)vgOrCapacity.getObject()).getSectorOffset();
            
        } else if (vgOrCapacity.getType() == 3) {
            sectorOffset = ((FreeExtentInfo)vgOrCapacity.getObject()).getSectorOffset();
            
        }
        
        LogicalViewTreeNode thisNode;
        for (int i=0; i < parent.getChildCount(); i++) {
            
            thisNode = (LogicalViewTreeNode)parent.getChildAt(i);	
            
            if (thisNode.getType() == 1) {
                
                nodeToCompare = ((VolumeInfo)thisNode.getObject()).getSectorOffset();
                
            } else if (thisNode.getType() == 3) {
                
                nodeToCompare = ((FreeExtentInfo)thisNode.getObject()).getSectorOffset();
                
            }
            
            if (nodeToCompare > sectorOffset) {
                
                m_TreeModel.insertNodeInto(vgOrCapacity, parent, i);
                inserted = true;
                break;
                
            } // if (nodeToCompare > sectorOffset) {
            
        } // for (int i=0; i < parent.getChildCount(); i++) {

        if (inserted == false) {
            m_TreeModel.insertNodeInto(vgOrCapacity, parent, parent.getChildCount());
        }

        // For volumes only, the root row and then the parent's row are expanded so the newly
        // inserted volume is visible.
        if (vgOrCapacity.getType() == 1) {
            if (m_LogicalViewTree.isExpanded(0) == false) {
                m_LogicalViewTree.expandRow(0);
            }
            // getRowCount counts only visible rows; since the root was just expanded, the volume
            // group rows directly beneath it are among them, and the parent is matched by
            // identity.
            int rowCount = m_LogicalViewTree.getRowCount();
            for (int rowCounter=0; rowCounter < rowCount; rowCounter++) {
                zaltevo.v0710api08.sam.main.LogicalViewTreeNode rowObject = 
                    (zaltevo.v0710api08.sam.main.LogicalViewTreeNode)(m_LogicalViewTree.getPathForRow(rowCounter)).getLastPathComponent();
                if (rowObject == parent) {
                    if (m_LogicalViewTree.isExpanded(rowCounter) == false) {
                        m_LogicalViewTree.expandRow(rowCounter);
                    }
                    break;
                }
            }
        }
    } // addVolumeOrCapacityNode


    /**
     * Set by the window-closing handler just before disposal so that createImage stops producing
     * images for this frame.
     */
    private boolean m_NoRepaint = false;
    /**
     * While m_NoRepaint is set this returns null instead of an image, so any image the repaint
     * manager requests from the closing frame through createImage comes back null.
     */
    public java.awt.Image createImage(int i, int i2) {
        if (m_NoRepaint) {
            return null;
        }
        return super.createImage(i, i2);
    }

    private javax.swing.JMenu createMenu(String label) {
        javax.swing.JMenu retval = new javax.swing.JMenu(label);
        retval.setAlignmentY(0.0F);
        return retval;
    }
    
    /**
     * Same as the one-argument form but also sets the keyboard mnemonic; only the top-level menus
     * on the bar use it.
     */
    private javax.swing.JMenu createMenu(String label, char mnemonicChar) {
        javax.swing.JMenu retval = new javax.swing.JMenu(label);
        retval.setMnemonic(mnemonicChar);
        retval.setAlignmentY(0.0F);
        return retval;
    }

    /**
     * Every menu item built here reports to m_MenuAndToolBarListener, which must already exist
     * when this is called.
     */
    private javax.swing.JMenuItem createMenuItem(String label) {
        javax.swing.JMenuItem retval = new javax.swing.JMenuItem(label);
        retval.addActionListener(m_MenuAndToolBarListener);
        return retval;
    }

    private javax.swing.JRadioButtonMenuItem createRadioMenuItem(String label) {
        javax.swing.JRadioButtonMenuItem retval = new javax.swing.JRadioButtonMenuItem(label);
        retval.addActionListener(m_MenuAndToolBarListener);
        return retval;
    }

    /**
     * Builds the lower part of the window in a fixed order: physical view, logical tree, split
     * pane, a first populateTree, and only then registration as a facade listener, so notify can
     * rely on the tree and physical view existing.
     */
    private void createSplitPane() {
        javax.swing.JPanel physicalView = new javax.swing.JPanel();
        
        m_PhysicalView = new PhysicalViewPanel(this, m_StorageArrayFacade);
        
        m_PhysicalPanelListener = new PhysicalPanelListener();
        m_PhysicalView.addSelectionListener(m_PhysicalPanelListener);
        m_PhysicalViewPanelPopupListener = new PhysicalViewPanelPopupListener();
        m_PhysicalView.addPopupMenuListener(m_PhysicalViewPanelPopupListener);
        // The feature broker's selection listener is added here because m_PhysicalView was still
        // null when setupFeatureBroker ran in the constructor.
        if (m_FeatureBroker != null && m_FeatureBroker.getSelectionListener() != null) {
            m_PhysicalView.addSelectionListener(m_FeatureBroker.getSelectionListener());
        }
        
        physicalView.setLayout(new BorderLayout());
        physicalView.setMinimumSize(new Dimension(50,100));
        
        JScrollPane physicalJSP = new JScrollPane(m_PhysicalView);
        // Scrolls the physical view 10 pixels per arrow click instead of the scroll bar's default
        // unit.
        physicalJSP.getVerticalScrollBar().setUnitIncrement(10);
        
        physicalView.add("Center", physicalJSP);
	
	// initializeTree must run before the tree is placed in the panel and before populateTree,
	// which both use m_LogicalViewTree and m_TreeModel.
	initializeTree();
        m_LogicalViewPanel = new javax.swing.JPanel();
        m_LogicalViewPanel.setLayout(new BorderLayout());
        m_LogicalViewPanel.setMinimumSize(new Dimension(50, 100));
        m_LogicalViewPanel.add("Center", new JScrollPane(m_LogicalViewTree));
        JLabel logicalViewLabel = new JLabel("    " + Resource.getString("LOGICAL_VIEW_PANEL_LABEL"));
        java.awt.Font viewFont = new java.awt.Font(m_LogicalViewPanel.getFont().getName(), java.awt.Font.BOLD, m_LogicalViewPanel.getFont().getSize());
        logicalViewLabel.setFont(viewFont);
        m_LogicalViewPanel.add("North", logicalViewLabel);
        
        JLabel physicalViewLabel = new JLabel("    " + Resource.getString("PHYSICAL_VIEW_PANEL_LABEL"));
        physicalViewLabel.setFont(viewFont);
        physicalView.add("North", physicalViewLabel);
        
	// Logical view on the left and physical view on the right; the divider is placed at 45 percent
	// in setVisible once the frame is showing.
	m_SplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                     m_LogicalViewPanel,
                                     physicalView);
	m_SplitPane.setContinuousLayout(false);
	m_SplitPane.setDividerSize(5);
	m_MiddlePanel.add("Center", m_SplitPane);
	
        // Fills the freshly created model from m_StorageArrayInfo, which setVisible loaded just
        // before calling this method.
        populateTree();
        
        m_StorageArrayFacade.addStorageArrayListener(this);

    }
    
    /**
     * Releases resources that require disposal.
     */
    public void dispose() {

        // Release the GUI components.
        Container cont = getContentPane();
        // Strips every component from the content pane, depth first, before the listeners and
        // fields are released.
        if (cont != null) {
            removeGUIComponents(cont);
        }

        // Ensure we're no longer a listener on the facade.
        if ( m_StorageArrayFacade != null ) {
        
            // Removing this frame as a listener first means the facade delivers no further events
            // to it after this point.
            m_StorageArrayFacade.removeStorageArrayListener( this );
            m_StorageArrayFacade = null;
            
        } // if ( m_StorageArrayFacade != null ) {

        // Unreference the objects that have listeners on them.
        m_MenuAndToolBarListener.stop();
        // Removes the keypad plus and minus actions registered in initializeTree. This part of
        // dispose expects setVisible(true) to have run, since the tree and physical view are used
        // without null checks.
        m_LogicalViewTree.unregisterKeyboardAction( javax.swing.KeyStroke.getKeyStroke( KeyEvent.VK_ADD, 0, false ) );
        m_LogicalViewTree.unregisterKeyboardAction( javax.swing.KeyStroke.getKeyStroke( KeyEvent.VK_SUBTRACT, 0, false ) );
        
        // Detaches the submenu hider from the same four menus the constructor attached it to.
        m_MenuVolumeGroup.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
        m_MenuVolume.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
        m_MenuController.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
        m_MenuDrive.getPopupMenu().removePopupMenuListener(m_RemoveSubmenuListener);
        m_RemoveSubmenuListener = null;
        
        // Both physical view listeners were registered in createSplitPane and are removed here
        // before their fields are cleared.
        m_PhysicalView.removeSelectionListener(m_PhysicalPanelListener);
        m_PhysicalView.removePopupMenuListener(m_PhysicalViewPanelPopupListener);
        m_PhysicalPanelListener = null;
        m_PhysicalViewPanelPopupListener = null;
        
        // Also unhooks the feature broker's selection listener and clears the broker's parent
        // window reference.
        if (m_FeatureBroker != null) {
            m_PhysicalView.removeSelectionListener(m_FeatureBroker.getSelectionListener());
            m_FeatureBroker.setParentWindow(null);
            m_FeatureBroker = null;
        }
        
        m_LogicalViewTree.removeTreeSelectionListener(m_LogicalViewTreeListener);
        m_LogicalViewTreeListener = null;
        
        m_LogicalViewTree.dispose();

        // Same teardown loop as updateSegmentSizeMenuItems: always removes the current first item,
        // detaching it from the listener and the button group, until the submenu is empty.
        while (m_MenuSegmentSize.getItemCount() > 0) {

            m_MenuSegmentSize.getItem(0).removeActionListener(m_MenuAndToolBarListener);
            m_SegmentSizeGroup.remove(m_MenuSegmentSize.getItem(0));
            m_MenuSegmentSize.remove(0);

        }
        m_SegmentSizeGroup = null;

        m_PreferenceStore = null;
        
        ((PhysicalViewPanel)m_PhysicalView).dispose();
        m_PhysicalView = null;
        m_MenuAndToolBarListener = null;
        m_LogicalViewTree = null;
        m_LogicalViewPanel = null;
        m_MiddlePanel = null;
        m_SplitPane = null;
        m_StorageArrayFacade = null;
        m_StorageArrayInfo = null;
        
        // Get rid of main frame help broker.
        if (m_MainHelpBroker != null) {
            ((javax.help.DefaultHelpBroker) m_MainHelpBroker).setDisplayed( false );
            // Hides the help window before disposing the broker.
            m_MainHelpBroker.dispose();
            m_MainHelpBroker = null;
        }

        m_ButtonRecover = null;
        
        // The flags are set after super.dispose: m_MainFrameDisposed makes imageUpdate refuse
        // further image updates, and m_IsRunning makes isRunning report false.
        super.dispose();
        m_MainFrameDisposed = true;
        m_IsRunning = false;        
        
    }
    /**
     * Returns the preference store
     * @return zaltevo.v0710api08.sam.PreferenceStore - the preference store for the main frame.
     */
    public zaltevo.v0710api08.sam.PreferenceStore getPreferenceStore() {
        // Null until start(Hashtable) creates the store, and null again after dispose.
        return m_PreferenceStore;
    }
    private boolean m_MainFrameDisposed = false;
    /**
     * Returning false tells the image producer, per the ImageObserver contract, that no further
     * updates are wanted, so images still loading stop notifying a disposed frame.
     */
    public boolean imageUpdate(java.awt.Image img, int infoflags, int x, int y, int w, int h) {
        if (m_MainFrameDisposed) {
            return false;
        } else {
            return super.imageUpdate(img, infoflags, x, y, w, h);
        }
    }
    /**
     * Sets the title from the array label, falling back to the UNKNOWN_ARRAY_NAME resource when
     * the label is empty, then creates the root node, model and tree.
     */
    private void initializeTree() {
        Object[] arrayLabel = new Object[1];
        
        arrayLabel[0] = m_StorageArrayInfo.getUserAssignedLabel();
        if (((String)arrayLabel[0]).length() < 1) {
            arrayLabel[0] = Resource.getString("UNKNOWN_ARRAY_NAME");
        }
        setTitle(MessageFormat.format(Resource.getString("MAIN_FRAME_TITLE"), arrayLabel));
        
        // The root starts with the raw label; populateTree later passes a storage array node of
        // the same type, which addNodeToDataModel applies to this root through update.
        m_RootNode = new LogicalViewTreeNode(m_StorageArrayInfo.getUserAssignedLabel());
        m_RootNode.setType(0);
        m_TreeModel = new javax.swing.tree.DefaultTreeModel(m_RootNode);
        
        m_LogicalViewTree = new ToolTipJTree(m_TreeModel, this);
	m_LogicalViewTree.setBackground(Color.white);
        m_LogicalViewTreeListener = new LogicalViewTreeListener();
        m_LogicalViewTree.addTreeSelectionListener(m_LogicalViewTreeListener);
        
        // Start at the root.
        m_LogicalViewTree.setSelectionRow(0);

        // Add a + action for convenience in expanding nodes.
        java.awt.event.ActionListener expandListener =  new java.awt.event.ActionListener() {
                // Keypad plus expands the lead selected node; with nothing selected the key does
                // nothing.
                public void actionPerformed(ActionEvent actionEvent) {
                    javax.swing.tree.TreePath path = m_LogicalViewTree.getLeadSelectionPath();
                    if (path != null) {

                        m_LogicalViewTree.expandPath(path);

                    } // if (path != null) {
                }
            };
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets the key work while the tree or anything inside
        // it has focus.
        m_LogicalViewTree.registerKeyboardAction( expandListener, javax.swing.KeyStroke.getKeyStroke( KeyEvent.VK_ADD, 0, false ),
                                                  JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
        
        // Add a - action for convenience in collapsing nodes.
        java.awt.event.ActionListener collapseListener =  new java.awt.event.ActionListener() {
                // Keypad minus collapses the lead selected node, under the same null-selection
                // rule as the expand action.
                public void actionPerformed(ActionEvent actionEvent) {
                    javax.swing.tree.TreePath path = m_LogicalViewTree.getLeadSelectionPath();
                    if ( path != null ) {
                        
                        m_LogicalViewTree.collapsePath( path );
                        
                    } // if ( path != null ) {
                }
            };
        m_LogicalViewTree.registerKeyboardAction( collapseListener, javax.swing.KeyStroke.getKeyStroke( KeyEvent.VK_SUBTRACT, 0, false ),
                                                  JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
        
    }
    
    /**
     * Method returns whether or not the app is running. 
     */
    public boolean isRunning() {
        // True from construction until dispose completes.
        return m_IsRunning;
    }

    /**
     * Refreshes the main screen when the facade reports a refresh event.
     */
    
    public void notify(zaltevo.v0710api08.sam.jal.StorageArrayEvent event) {
        
        // Only event type 0, a refresh, is handled; other types are ignored. The snapshot is
        // fetched on the calling thread, and the Swing work is queued with invokeLater so that it
        // runs on the event dispatch thread.
        int eventType = event.getEventType();
        // 0 = refresh
        if ( eventType == 0 ) {

            Trace.println(8, "Updating SAM's main screen after receiving a REFRESH event from the facade.");
            m_StorageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();

            SwingUtilities.invokeLater( 
                new Runnable() {
                    public void run() {
                        // A wait cursor is shown while rebuilding; any exception is logged and
                        // swallowed so the original cursor is still restored afterwards.
                        Cursor originalCursor = MainFrame.this.getCursor();
                        MainFrame.this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                        try {

                            // Order matters: the tree is rebuilt first, which may move the
                            // selection to the root, then the menus are recomputed for whatever is
                            // selected now, then the physical view is refreshed.
                            populateTree();
                            updateMenusAndTreeViewText( m_LogicalViewTree.getSelectionPath() );
                            // Update the physical view.
                            m_PhysicalView.updatePhysicalView();
                            
                        } catch ( Exception e ) {
                            
                            Trace.println( 8, "Got an exception updating the SAM's main screen" );
                            Trace.printStackTrace( 8, e );
                            
                        }

                        MainFrame.this.setCursor(originalCursor);
                             
                    }
                });
        }
        
    }
    
    /**
     * Rebuilds the tree by mark and sweep: every node is marked inactive, the snapshot is merged
     * back in through addNodeToDataModel, which reactivates the nodes it matches, and
     * removeInactiveChildNodes then drops children still marked inactive. Matching existing nodes
     * keeps tree expansion and selection where nodes survive.
     */
    private void populateTree() {
        Object[] volumeGroupObjects = new Object[2];
        Object[] arrayObjects = new Object[1];
        LogicalViewTreeNode saNode;
        LogicalViewTreeNode volumeNode;
        LogicalViewTreeNode volGroupNode;
        LogicalViewTreeNode capacityNode;
        LogicalViewTreeNode unconfDrivesNode;
        float unconfCapacity = 0;
        boolean sortedNotDone = true;
        
        setChildNodesInactive(null);
        arrayObjects[0] = m_StorageArrayInfo.getUserAssignedLabel();
        if (((String)arrayObjects[0]).length() < 1) {
            arrayObjects[0] = Resource.getString("UNKNOWN_ARRAY_NAME");
        }
        setTitle(MessageFormat.format(Resource.getString("MAIN_FRAME_TITLE"), arrayObjects));

        //////////////////////////////////////////////////////
        // Add nodes for actual configured volume groups /////
        //////////////////////////////////////////////////////
        saNode = new LogicalViewTreeNode(Resource.getString("TREE_NODE_STORAGE_ARRAY") +
                                         arrayObjects[0]);
        // The storage array node is merged with a null parent; addNodeToDataModel applies it to
        // the existing root rather than adding it.
        saNode.setType(0);
        addNodeToDataModel(null, saNode);
        
        VolumeGroupInfo[] volumeGroups = m_StorageArrayInfo.getVolumeGroupInfos();
        VolumeGroupInfo[] volumeGroupsSorted;
        VolumeGroupInfo swapVolumeGroup;
        // Sorting a copy leaves the array returned by the snapshot in its original order.
        volumeGroupsSorted = new VolumeGroupInfo[volumeGroups.length];
        // Ensure we don't change the data in the original array
        for (int lcvVolumeGroups=0; lcvVolumeGroups < volumeGroups.length;
             lcvVolumeGroups++) {
            volumeGroupsSorted[lcvVolumeGroups] = volumeGroups[lcvVolumeGroups];
        }
        // Bubble sort by sequence number, repeated until a pass makes no swap. Example: 3, 1, 2
        // becomes 1, 3, 2 and then 1, 2, 3 in the first pass; the second pass swaps nothing and
        // ends the loop.
        while (sortedNotDone){
            sortedNotDone = false;
            // bubble sort...
            for (int lcvVolumeGroups=0; lcvVolumeGroups <
                     volumeGroupsSorted.length; lcvVolumeGroups++) {
                if (lcvVolumeGroups+1<volumeGroupsSorted.length) {
                    if (volumeGroupsSorted[lcvVolumeGroups].getSequenceNum() >
                        volumeGroupsSorted[lcvVolumeGroups + 1].getSequenceNum()) {
                        sortedNotDone = true;
                        swapVolumeGroup = volumeGroupsSorted[lcvVolumeGroups + 1];
                        volumeGroupsSorted[lcvVolumeGroups + 1] = volumeGroupsSorted[lcvVolumeGroups];
                        volumeGroupsSorted[lcvVolumeGroups] = swapVolumeGroup;                        
                    }

                }
                
            }
        }
        for (int volumeGroupNum=0; volumeGroupNum < volumeGroupsSorted.length; volumeGroupNum++) {

            // The volume group label is formatted from its sequence number and RAID level value;
            // volumeGroupObjects is reused for each volume's label and capacity below.
            volumeGroupObjects[0] = new Integer(volumeGroupsSorted[volumeGroupNum].getSequenceNum());
            volumeGroupObjects[1] = new Integer(volumeGroupsSorted[volumeGroupNum].getRaidLevel().getValue());

            String volumeGroupLabel = MessageFormat.format(Resource.getString("TREE_NODE_VOLUME_GROUP"),
                                                           volumeGroupObjects);

            volGroupNode = new LogicalViewTreeNode(volumeGroupLabel);
            volGroupNode.setType(2);
            volGroupNode.setObject(volumeGroupsSorted[volumeGroupNum]);
            addNodeToDataModel(saNode, volGroupNode);
            
            // Volumes are merged with the new group node as parent; the breadth-first lookup in
            // addNodeToDataModel finds the equal node already in the tree, so a group that already
            // existed keeps its children.
            VolumeInfo[] volumes = m_StorageArrayInfo.getVolumeInfosInVolGroup( volumeGroupsSorted[volumeGroupNum].getVolumeGroupRef() );
            for ( int volumeNum = 0; volumeNum < volumes.length; volumeNum++ ) {
                volumeGroupObjects[0] = volumes[volumeNum].getUserAssignedLabel();
                volumeGroupObjects[1] = Resource.createCapacityString(volumes[volumeNum].getCapacity());

                String volumeLabel = MessageFormat.format(Resource.getString("TREE_NODE_VOLUME"),
                                                          volumeGroupObjects);
                
                volumeNode = new LogicalViewTreeNode(volumeLabel);
                volumeNode.setType(1);
                volumeNode.setObject(volumes[volumeNum]);
                addNodeToDataModel(volGroupNode, volumeNode);
            } // for (int volumeNum = 0; volumeNum < volumes.length; volumeNum++) {

            //////////////////////////////////////////////////////
            // Add nodes for configured volume groups free capacity
            //////////////////////////////////////////////////////
            FreeExtentInfo[] freeExtents = m_StorageArrayInfo.getFreeExtentInfosInVolGroup(volumeGroupsSorted[volumeGroupNum].getVolumeGroupRef());
            // Each free extent gets its own node under the group, ordered by sector offset
            // alongside the volumes.
            for (int freeExtentNum=0; freeExtentNum < freeExtents.length; freeExtentNum++) {
                arrayObjects[0] = Resource.createCapacityString(freeExtents[freeExtentNum].getRawCapacity());
                String freeCapacityLabel = MessageFormat.format(Resource.getString("TREE_NODE_FREE_CAPACITY"),
                                                                arrayObjects);
                capacityNode = new LogicalViewTreeNode(freeCapacityLabel);
                capacityNode.setType(3);
                capacityNode.setObject(freeExtents[freeExtentNum]);
                //
                // compare and add
                //
                addNodeToDataModel(volGroupNode, capacityNode);
            } // for (int freeExtentNum=0; freeExtentNum < freeExtents.length; freeExtentNum++) {
        } // for (int volumeGroupNum=0; volumeGroupNum < volumeGroupsSorted.length; volumeGroupNum++) {

        //////////////////////////////////////////////////////
        // Add nodes for unconfigured capacity /////
        //////////////////////////////////////////////////////
        DriveInfo[] drives = m_StorageArrayInfo.getDriveInfos();
        // Unconfigured capacity is the sum of usable capacity over drives reporting themselves
        // available, accumulated in a float.
        for (int driveNum = 0; driveNum < drives.length; driveNum++) {

            Drive tempDrive = drives[driveNum];
            if (tempDrive.getAvailable() == true) {
                unconfCapacity += tempDrive.getUsableCapacity();
            }

        } // for (int driveNum = 0; driveNum < drives.length; driveNum++) {
        
        // With no available drive capacity the unconfigured node is not re-merged, so the sweep
        // that follows removes any earlier one; this node carries no object.
        if (unconfCapacity > 0) {
            arrayObjects[0] = Resource.createCapacityString(unconfCapacity);
            String unconfiguredCapLabel = MessageFormat.format(Resource.getString("TREE_NODE_UNCONFIGURED_CAPACITY"), arrayObjects);
            unconfDrivesNode = new LogicalViewTreeNode(unconfiguredCapLabel);
            unconfDrivesNode.setType(4);
            addNodeToDataModel(saNode, unconfDrivesNode);
        }
        // A null argument starts the sweep at the root's children, so the root itself is never
        // removed.
        removeInactiveChildNodes(null);
        
    }

    /**
     * Removes each child from its container and then recurses into it, so nested panels are
     * emptied too.
     */
    private void removeGUIComponents(Container cont) {
        Component[] subobjects = cont.getComponents();
        for (int i = 0; i < subobjects.length; i++) {
            Component comp = subobjects[i];
            if (comp != null) {
                cont.remove(comp);
                if (comp instanceof Container) {
                    removeGUIComponents((Container)comp);
                }
            }
        }
    }
    
    /**
     * Removes inactive nodes below the root. An inactive node is removed together with its whole
     * subtree without visiting its children; an active node is searched further. Children are
     * visited from the last index down so a removal does not shift the indices still to be
     * visited.
     */
    private void removeInactiveChildNodes(LogicalViewTreeNode parent) {
        LogicalViewTreeNode child = null;

        if (parent == null) {
            parent = (LogicalViewTreeNode)m_TreeModel.getRoot();
            for (int i = m_TreeModel.getChildCount(parent)-1; i > -1; i--) {
                child = (LogicalViewTreeNode)m_TreeModel.getChild(parent, i);
                removeInactiveChildNodes(child);
            }
        } else {

            if (parent.isActive() == false) {
		// If the node about to be removed is the selected one, the selection moves to the root row
		// first, which fires the tree selection listener with a path that survives the removal.
		TreePath selectPath = m_LogicalViewTree.getSelectionPath();
		if (selectPath != null) {
		    LogicalViewTreeNode selectNode = (LogicalViewTreeNode)selectPath.getLastPathComponent();
		    if (parent == selectNode) {
			m_LogicalViewTree.setSelectionRow(0);
		    }
		}
                m_TreeModel.removeNodeFromParent(parent);
            } else {
                for (int i = m_TreeModel.getChildCount(parent)-1; i > -1; i--) {
                    child = (LogicalViewTreeNode)m_TreeModel.getChild(parent, i);
                    removeInactiveChildNodes(child);
                }
            } // if (parent.isActive() == false) {
        } // if (parent == null) {
        
    }
    
    /**
     * Marks the given subtree inactive, root included when the argument is null; populateTree
     * calls this before merging the new snapshot.
     */
    private void setChildNodesInactive(LogicalViewTreeNode parent) {
        LogicalViewTreeNode child;
        if (parent == null) {
            parent = (LogicalViewTreeNode)m_TreeModel.getRoot();
        }
        parent.setActive(false);
        for (int i = 0; i < parent.getChildCount(); i++) {
            child = (LogicalViewTreeNode)parent.getChildAt(i);
            setChildNodesInactive(child);
        }

    }

    
    /**
     * Set the discovered controllers on this component.  We'll use these to insert information into the tree as it is built.
     */
    public void setDiscoveredControllers( DiscoveredController[] controllers ) {
        
        // Copies the array into a new one; a null argument leaves any earlier list in place.
        if (controllers != null ) {

            m_ControllerList = new DiscoveredController[controllers.length];
            for ( int controllerCounter = 0; controllerCounter < controllers.length; controllerCounter++ ) {
                m_ControllerList[controllerCounter] = controllers[controllerCounter]; 
            }
        }
        
    }

    /**
     * Disabling overlays a visible glass pane that consumes clicks. Enabling removes it,
     * recomputes the menus for the lead tree selection, and re-checks the controller mode and
     * state radio items from the first selected controller before the frame itself is re-enabled.
     */
    public void setEnabled(boolean enabled) {
        javax.swing.tree.TreePath path = null;
        JComponent glass = (JComponent)getRootPane().getGlassPane();
        if (enabled) {
            glass.removeMouseListener(m_GlassMouseListener);
            glass.setVisible(false);
            if (m_LogicalViewTree != null) {
                path = m_LogicalViewTree.getLeadSelectionPath();
            }
            if (path != null) {
                updateMenusAndTreeViewText(path);
            }
            if (m_SelectedControllers != null) {
                if (m_SelectedControllers.length > 0) {
                    if ( m_SelectedControllers[0].getActive() ) {
                        m_MenuItemActiveCtrl.setSelected(true);
                    } else {
                        m_MenuItemPassiveCtrl.setSelected(true);
                    }
                    if ( m_SelectedControllers[0].getQuiesced() ) {
                        m_MenuItemQuiesceCtrl.setSelected(true);
                    } else {
                        m_MenuItemUnQuiesceCtrl.setSelected(true);
                    }
                }
            }
        } else {
            glass.addMouseListener(m_GlassMouseListener);
            glass.setVisible(true);
        }
        super.setEnabled(enabled);
    }
    
    private void setEnabledControllerMenuItems(zaltevo.v0710api08.sam.jal.ControllerInfo ctrl) {
        // Controller status value 3: all controller items are turned off; the mode submenu comes
        // back, with active checked, only when some volume's current manager reference equals this
        // controller's, and the method returns early.
        if (ctrl.getStatus().getValue() == 3) {
            setEnabledControllerMenuItems(false);
            VolumeInfo[] volumes = m_StorageArrayInfo.getVolumeInfos();
            for (int volNum = 0; volNum < volumes.length; volNum++) {
                VolumeInfo thisVolume = volumes[volNum];
                if (thisVolume.getCurrentManagerInfo().getReference().equals(ctrl.getReference()) == true) {
                    m_MenuControllerMode.setEnabled(true);
                    m_MenuItemActiveCtrl.setSelected(true);
                    break;
                }
            }
            return;
        }
        
        // Status value 1 offers offline, mode, state and diagnostics; value 2 offers only online.
        // Any other value leaves these items as they were already set.
        if ( ctrl.getStatus().getValue() == 1 ) {
            
            m_MenuItemOnlineCtrl.setEnabled(false);
            m_MenuItemOfflineCtrl.setEnabled(true);
            m_MenuControllerMode.setEnabled(true);
            m_MenuItemRunDiagCtrl.setEnabled(true);
            m_MenuControllerState.setEnabled(true);

        }
        else if ( ctrl.getStatus().getValue() == 2 ) {
            
            m_MenuItemOnlineCtrl.setEnabled(true);
            m_MenuItemOfflineCtrl.setEnabled(false);
            m_MenuControllerMode.setEnabled(false);
            m_MenuControllerState.setEnabled(false);

        }
        
        // Checks the item for the current mode and disables it, so only the opposite mode can be
        // chosen; diagnostics stay available only for an active controller.
        if (ctrl.getActive() == true) {
            m_MenuItemActiveCtrl.setSelected(true);
            m_MenuItemPassiveCtrl.setSelected(false);
            m_MenuItemActiveCtrl.setEnabled(false);
            m_MenuItemPassiveCtrl.setEnabled(true);
            m_MenuItemRunDiagCtrl.setEnabled(true);
        }
        else {
            
            m_MenuItemActiveCtrl.setSelected(false);
            m_MenuItemPassiveCtrl.setSelected(true);
            m_MenuItemActiveCtrl.setEnabled(true);
            m_MenuItemPassiveCtrl.setEnabled(false);
            m_MenuItemRunDiagCtrl.setEnabled(false);
        }
        
        // Same pattern for quiesce: the current state is checked and disabled, the other state
        // left selectable.
        if (ctrl.getQuiesced() == true) {

            m_MenuItemQuiesceCtrl.setSelected(true);
            m_MenuItemUnQuiesceCtrl.setSelected(false);
            m_MenuItemQuiesceCtrl.setEnabled(false);
            m_MenuItemUnQuiesceCtrl.setEnabled(true);
            
        } else {

            m_MenuItemQuiesceCtrl.setSelected(false);
            m_MenuItemUnQuiesceCtrl.setSelected(true);
            m_MenuItemQuiesceCtrl.setEnabled(true);
            m_MenuItemUnQuiesceCtrl.setEnabled(false);
            
        }

        m_MenuItemComponentsCtrl.setEnabled(true);
        m_MenuItemPropertiesCtrl.setEnabled(true);
        
    }

    private void setEnabledControllerMenuItems(boolean enable) {
        m_MenuItemOnlineCtrl.setEnabled(enable);
        m_MenuItemOfflineCtrl.setEnabled(enable);
        m_MenuItemComponentsCtrl.setEnabled(enable);
        m_MenuItemPropertiesCtrl.setEnabled(enable);
        m_MenuControllerMode.setEnabled(enable);
        m_MenuItemRunDiagCtrl.setEnabled(enable);
        m_MenuControllerState.setEnabled(enable);
    }

    /**
     * The drive group also covers the main create volume item and the toolbar create button.
     */
    private void setEnabledDriveMenuItems(boolean enable) {
        m_MenuItemLocateDrive.setEnabled(enable);
        m_MenuItemSetSpareDrive.setEnabled(enable);
        m_MenuItemUnsetSpareDrive.setEnabled(enable);
        m_MenuItemFailDrive.setEnabled(enable);
        m_MenuItemReviveDrive.setEnabled(enable);
        m_MenuItemReconstructDrive.setEnabled(enable);
        m_MenuItemInitializeDrive.setEnabled(enable);
        m_MenuItemComponentsDrive.setEnabled(enable);
        m_MenuItemPropertiesDrive.setEnabled(enable);
	m_MenuItemCreateVol.setEnabled(enable);
	m_ButtonCreateVolume.setEnabled(enable);

    }
    
    /**
     * Starts with every drive item enabled and lets each selected drive only disable, so an item
     * stays on only when all selected drives permit it. Example: an optimal drive plus a failed
     * drive leaves revive on through the failed drive while the optimal one turns reconstruct off.
     */
    private void setEnabledDriveMenuItems(DriveInfo[] drives) {

        setEnabledDriveMenuItems(true);
        // With more than one drive selected, components, properties and fail are unavailable
        // whatever the drives' states.
        if (drives.length > 1) {
            //
            // these are the common tests that apply when many are selected.
            //
            m_MenuItemComponentsDrive.setEnabled(false);
            m_MenuItemPropertiesDrive.setEnabled(false);
            m_MenuItemFailDrive.setEnabled(false);
        }
        for (int uiCount = 0; uiCount < drives.length; uiCount++) {
            DriveInfo drv = drives[uiCount];
            // A null or removed drive anywhere in the selection turns every drive item off and
            // stops checking.
            if (drv == null || drv.getRemoved()) {
                // if the drive is missing or removed, turn all the menu items off for this context...
                setEnabledDriveMenuItems(false);
                return;
            }
        //
        // hot spare
        //
            if (drv.getHotSpare()) {
                // A hot spare cannot be made a spare again or initialized, and unset spare stays
                // on only when the drive reports no volume group; a drive that is not a spare
                // cannot have its spare status unset.
                m_MenuItemSetSpareDrive.setEnabled(false);
		m_MenuItemInitializeDrive.setEnabled(false);
                if (drv.getVolumeGroupInfo() != null) {
                    m_MenuItemUnsetSpareDrive.setEnabled(false);
                }
            } else {
                m_MenuItemUnsetSpareDrive.setEnabled(false);
            }
        //
        // status (1 = optimal, 3 = failed)
        //
            if (drv.getStatus().getValue() ==  1) {
                // Status 1, optimal, rules out reconstruct and revive; status 3, failed, rules out
                // set spare; any other status rules out both set spare and fail.
                m_MenuItemReconstructDrive.setEnabled(false);
                m_MenuItemReviveDrive.setEnabled(false);
            } else if (drv.getStatus().getValue() ==  3) {
                m_MenuItemSetSpareDrive.setEnabled(false);
            } else {
                m_MenuItemSetSpareDrive.setEnabled(false);
                m_MenuItemFailDrive.setEnabled(false);
            }
        //
        // other
        //
            if (drv.getOffline()) {
                // An offline drive cannot be located, have its spare status changed, or be
                // reconstructed.
                m_MenuItemLocateDrive.setEnabled(false);
                m_MenuItemSetSpareDrive.setEnabled(false);
		m_MenuItemUnsetSpareDrive.setEnabled(false);
                m_MenuItemReconstructDrive.setEnabled(false);
            }
            // Available drives cannot be reconstructed; an unavailable drive rules out set spare
            // and also creating a volume group from the selection.
            if (drv.getAvailable()) {
                m_MenuItemReconstructDrive.setEnabled(false);
            } else {
		// can't create a volume group if all drives aren't available.
		m_MenuItemSetSpareDrive.setEnabled(false);
		m_MenuItemCreateVol.setEnabled(false);
		m_ButtonCreateVolume.setEnabled(false);		
	    }

	    // Initialize survives only for a drive that is offline and whose status is not 3.
	    if (drv.getOffline() == false || drv.getStatus().getValue() ==  3) {
		m_MenuItemInitializeDrive.setEnabled(false);
	    }
            // Reconstruct survives only for a drive in a volume group none of whose volumes has
            // status 3; a drive without a volume group rules it out.
            VolumeGroup vg = drv.getVolumeGroupInfo();
            if (vg != null) {
                VolumeInfo[] volumes = m_StorageArrayInfo.getVolumeInfosInVolGroup(vg.getVolumeGroupRef());
                if ( volumes != null ) {
                for (int volCounter = 0; volCounter < volumes.length; volCounter++ ) {
                    if ( volumes[volCounter].getStatus().getValue() ==  3 ) {
                        m_MenuItemReconstructDrive.setEnabled(false);
                        break;
                    }
                }
                }
            } else {
                m_MenuItemReconstructDrive.setEnabled(false);
            }
        }
    }
    
    /**
     * Enables every volume group item and then narrows them using the group's volumes, offline
     * flag, controllers, RAID level and the drives' availability.
     */
    private void setEnabledVolumeGroupMenuItems(VolumeGroupInfo volGroup) {

        boolean onlyOptimals = true;
        boolean anOptimal = false;   
	boolean aDegraded = false;
        
        DriveInfo[] allDrives = m_StorageArrayInfo.getDriveInfos();
	ControllerInfo[] controllers = m_StorageArrayInfo.getControllerInfos();
        
        setEnabledVolumeGroupMenuItems(true);
	VolumeInfo[] volumes = m_StorageArrayInfo.getVolumeInfosInVolGroup( volGroup.getVolumeGroupRef() );
        VolumeInfo thisVolume;
        // One pass over the group's volumes sets the three flags. Example: volumes with status 1
        // and 3 give anOptimal true, onlyOptimals false and aDegraded true, so RAID change, add
        // free capacity and defragment are disabled while redundancy and revive stay on.
        for (int volCounter = 0; volCounter < volumes.length; volCounter++) {
            thisVolume = volumes[volCounter];
            //
            // Availability tests (1 = optimal, 3 = failed).
            //
            int expr1 = thisVolume.getStatus().getValue();
            if ( expr1 == 1 ) {
                anOptimal = true;
            } else {
                onlyOptimals = false;
            }  
            if ( expr1 == 3 ) {
                aDegraded = true;
            }
        }           

        //
        // Set the menu flags appropriate to these general tests.
        //
        if (onlyOptimals == false) {
            // Changing RAID level, adding capacity and defragmenting need every volume to have
            // status 1.
            m_MenuChangeRaidLevel.setEnabled(false);
            m_MenuItemAddFreeCap.setEnabled(false);
	    m_MenuItemDefragment.setEnabled(false);
        }

        // The redundancy item needs at least one volume with status 1.
        if ( anOptimal == false ) {
            m_MenuItemRedundancyVG.setEnabled(false);
        }
	
        // Revive stays available only when some volume in the group has status 3.
        if (aDegraded == false) {
	    m_MenuItemReviveVG.setEnabled(false);
	}
	
        // An offline group keeps only locate, online, redundancy and the items the tests above
        // left on; an online group cannot be brought online again.
        if (volGroup.getOffline()) {
            m_MenuChangeRaidLevel.setEnabled(false);
            m_MenuChangeOwnership.setEnabled(false);
	    m_MenuItemAddFreeCap.setEnabled(false);
	    m_MenuItemDefragment.setEnabled(false);	
            m_MenuItemOfflineVG.setEnabled(false);
            m_MenuItemInitVG.setEnabled(false);
            m_MenuItemReviveVG.setEnabled(false);
            m_MenuItemDeleteVG.setEnabled(false);
        } else {
	    m_MenuItemOnlineVG.setEnabled(false);
	}

	// Resets the slot labels, then enables each slot item only for a controller that reports
	// status 1 and is active in that slot.
	m_MenuItemSlotA.setText(Resource.getString("MENU_ITEM_SLOTA"));
	m_MenuItemSlotB.setText(Resource.getString("MENU_ITEM_SLOTB"));	

	// The scan stops at the first controller that fails the test and disables the whole ownership
	// submenu. Example: slot A optimal and active enables A; a passive controller in slot B then
	// disables the submenu, leaving B's item off.
	m_MenuItemSlotA.setEnabled(false);
	m_MenuItemSlotB.setEnabled(false);
	// slot 1 = A, slot 2 = B; status 1 = optimal
	for (int cntCtrl = 0; cntCtrl < controllers.length; cntCtrl++) {
	    ControllerInfo ctrl = controllers[cntCtrl];
	    if ((ctrl.getPhysicalLocation().getSlot() == 1) && 
		(ctrl.getStatus().getValue() == 1) && ctrl.getActive()) {
		m_MenuItemSlotA.setEnabled(true);
	    } else if ((ctrl.getPhysicalLocation().getSlot() == 2) && 
		(ctrl.getStatus().getValue() == 1) && ctrl.getActive()) {
		m_MenuItemSlotB.setEnabled(true);
	    } else {
		m_MenuChangeOwnership.setEnabled(false);
		break;
	    }
	}
        
	// Checks the radio item for the group's RAID level; RAID 0 also rules out the redundancy item.
	// Other level values check nothing and leave the previous choice shown.
	switch (volGroup.getRaidLevel().getValue()) {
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
	
        // Adding free capacity needs at least one available drive anywhere in the array.
        boolean availableDrive = false;
	DriveInfo[] drives = m_StorageArrayInfo.getDriveInfos();
	for (int driveCounter = 0; driveCounter < drives.length; driveCounter++) {
	    if (drives[driveCounter].getAvailable()) {
		availableDrive = true;
		break;
	    }
	}

	if (availableDrive == false) {
	    m_MenuItemAddFreeCap.setEnabled(false);
	}
    }
    
    /**
     * Set all of the volume group menu items to the given state.
     */
    private void setEnabledVolumeGroupMenuItems(boolean doWhat) {
	m_MenuItemLocateVG.setEnabled(doWhat);
        m_MenuChangeRaidLevel.setEnabled(doWhat);
	m_MenuChangeOwnership.setEnabled(doWhat);
	m_MenuItemAddFreeCap.setEnabled(doWhat);
	m_MenuItemDefragment.setEnabled(doWhat);
	m_MenuItemOnlineVG.setEnabled(doWhat);
	m_MenuItemOfflineVG.setEnabled(doWhat);
	m_MenuItemInitVG.setEnabled(doWhat);
	m_MenuItemReviveVG.setEnabled(doWhat);
	m_MenuItemRedundancyVG.setEnabled(doWhat);
	m_MenuItemDeleteVG.setEnabled(doWhat);
    }
    
    /**
     * Enables every volume item and then narrows them by the volume's offline flag, status,
     * preferred and current owner, controllers, and the segment size transitions the array
     * supports.
     */
    private void setEnabledVolumeMenuItems(VolumeInfo volume) { 
        
	ControllerInfo[] controllers = m_StorageArrayInfo.getControllerInfos();
        
	setEnabledVolumeMenuItems(true);

	// An offline volume gets every volume item disabled and nothing further is checked.
	if (volume.getOffline()) {
	    setEnabledVolumeMenuItems(false);
	    return;
	}
	
        // 3 = failed
        if (volume.getStatus().getValue() == 3) {
            // A volume with status 3 cannot be formatted or have its segment size changed.
            m_MenuItemFormatVol.setEnabled(false);
            m_MenuSegmentSize.setEnabled(false);
        }

	// Labels are reset first so a slot marked preferred for a previous volume loses the mark; only
	// the slot of the preferred manager gets the preferred label.
	m_MenuVolItemSlotA.setText(Resource.getString("MENU_ITEM_SLOTA"));
	m_MenuVolItemSlotB.setText(Resource.getString("MENU_ITEM_SLOTB"));
        
	int preferredSlot = volume.getPreferredManagerInfo().getPhysicalLocation().getSlot();
	if (preferredSlot == 1) {
	    m_MenuVolItemSlotA.setText(Resource.getString("MENU_ITEM_SLOTA_PREFERRED"));
	} else if (preferredSlot == 2) {
	    m_MenuVolItemSlotB.setText(Resource.getString("MENU_ITEM_SLOTB_PREFERRED"));
	}

	// The current manager's slot is shown checked; a slot other than 1 or 2 leaves the previous
	// check in place.
	int preferredCurrentSlot = volume.getCurrentManagerInfo().getPhysicalLocation().getSlot();
	if (preferredCurrentSlot == 1) {
	    m_MenuVolItemSlotA.setSelected(true);
	} else if (preferredCurrentSlot == 2) {
	    m_MenuVolItemSlotB.setSelected(true);
	}

	// Same controller scan as for volume groups: each slot item is enabled for a controller with
	// status 1 that is active, and the first controller failing that disables the submenu and ends
	// the scan.
	m_MenuVolItemSlotA.setEnabled(false);
	m_MenuVolItemSlotB.setEnabled(false);

	// slot 1 = A, slot 2 = B; status 1 = optimal
	for (int cntCtrl = 0; cntCtrl < controllers.length; cntCtrl++) {
	    ControllerInfo ctrl = controllers[cntCtrl];
	    if ((ctrl.getPhysicalLocation().getSlot() == 1) && 
		(ctrl.getStatus().getValue() == 1) && ctrl.getActive()) {
		m_MenuVolItemSlotA.setEnabled(true);
	    } else if ((ctrl.getPhysicalLocation().getSlot() == 2) && 
		(ctrl.getStatus().getValue() == 1) && ctrl.getActive()) {
		m_MenuVolItemSlotB.setEnabled(true);
	    } else {
		m_MenuVolChangeOwnership.setEnabled(false);
		break;
	    }
	}

	// Transition value 1 sets divideBy2 and value 2 sets multBy2; these decide which neighbours of
	// the current size can be offered.
	SegmentSizeTransition[] segTransitions = m_StorageArrayInfo.getFeatureParameters().getSegTransitions();
	boolean divideBy2 = false;
	boolean multBy2 = false;
	boolean sizeFound = false;
	
	for (int cntTrans = 0; cntTrans < segTransitions.length; cntTrans++) {
	    if (segTransitions[cntTrans].getValue() == 1) {
		divideBy2 = true;
	    } else if (segTransitions[cntTrans].getValue() == 2) {
		multBy2 = true;
	    }
	}
	
	// All size items start disabled; only the current size and its permitted neighbours are
	// re-enabled below.
	for (int cnt = 0; cnt < m_MenuSegmentSize.getItemCount(); cnt++) {
	    m_MenuSegmentSize.getItem(cnt).setEnabled(false);
	}
	
	// Finds the item matching the volume's size, checks it, and enables the item before it when
	// divideBy2 is set and the item after it when multBy2 is set. Example: items 16, 32 and 64
	// with the volume at 32 and both flags set enables all three; with only multBy2 set, 16 stays
	// off.
	int segSize = volume.getSegmentSize();
	for (int cntSize = 0; cntSize < m_MenuSegmentSize.getItemCount(); cntSize++) {
	    SegmentSizeMenuItem menuItem = (SegmentSizeMenuItem)m_MenuSegmentSize.getItem(cntSize);
	    if (menuItem.getSegmentSize() == segSize) {
		menuItem.setSelected(true);
		menuItem.setEnabled(true);
		if (divideBy2) {
		    if (cntSize - 1 > -1) {
			m_MenuSegmentSize.getItem(cntSize - 1).setEnabled(true);
		    }
		}
		if (multBy2) {
		    if (cntSize + 1 < m_MenuSegmentSize.getItemCount()) {
			m_MenuSegmentSize.getItem(cntSize + 1).setEnabled(true);
		    }
		}
		sizeFound = true;
		break;
	    }
	}
	// A size not present in the menu disables the whole submenu. The casts above rely on
	// updateSegmentSizeMenuItems having filled the menu with SegmentSizeMenuItem entries only.
	if (sizeFound == false) {
	    m_MenuSegmentSize.setEnabled(false);
	}
    }
    
    /**
     * Set all of the volume menu items to the given state.
     */
    private void setEnabledVolumeMenuItems(boolean doWhat) {
        // Applies one state to every volume item, including the ownership submenu but not its slot
        // items.
        m_MenuSegmentSize.setEnabled(doWhat);
        m_MenuItemFormatVol.setEnabled(doWhat);
        m_MenuItemDeleteVol.setEnabled(doWhat);
        m_MenuItemRenameVol.setEnabled(doWhat);
        m_MenuItemPropertiesVol.setEnabled(doWhat);
	m_MenuVolChangeOwnership.setEnabled(doWhat);
    }
    
    public void setVisible(boolean visible) {
        
        // The frame icon is refreshed on every call; the cast expects the resource to be an
        // ImageIcon.
        Icon icon = zaltevo.v0710api08.sam.SamResource.getGlobalIcon( "ICON_STORAGE_ARRAY_OPTIMAL" );
        if (icon != null) {
            setIconImage(((javax.swing.ImageIcon)icon).getImage());
        }        
        
        if ( visible ) {
            // Every call with true reloads the snapshot and builds a new split pane, so the start
            // methods only call this while the frame is hidden.
            m_StorageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();
            
	    createSplitPane();
	    validate();
	    // Hands the listener this frame and the help broker, which may be null, before the frame
	    // becomes visible.
	    m_MenuAndToolBarListener.setMainFrameAndHelpBroker(this, m_MainHelpBroker);
	    m_LogicalViewTree.setNextFocusableComponent(m_ButtonCreateVolume);
	    m_PhysicalView.setNextFocusableComponent(m_ButtonCreateVolume);
        } // if ( visible ) {
        super.setVisible(visible);
        // Focus and the divider are set after the frame is shown, so the split pane has a size to
        // take 45 percent of.
        if (visible) {
            m_LogicalViewTree.requestFocus();
            m_SplitPane.setDividerLocation(0.45f);
        }

    }

    /**
     * Loads an optional feature broker by class name and lets it add help content, menus, toolbar
     * buttons and a selection listener. A missing class is only traced; any other exception is
     * traced with its stack, and m_FeatureBroker then stays null.
     */
    private void setupFeatureBroker() {
        try {
            zaltevo.v0710api08.sam.FeatureBrokerInterface helper = (zaltevo.v0710api08.sam.FeatureBrokerInterface)Class.forName("zaltevo.v0710api08.sam.featurebroker.FeatureBroker").newInstance();
            helper.setStorageArrayFacade(m_StorageArrayFacade);
            helper.setParentWindow(this);
            
            // A help set supplied by the broker is merged into the main help set so one help
            // window serves both.
            javax.help.HelpSet helpSet =  helper.getHelpSetToMerge();
            if ( helpSet != null ) {
                ((javax.help.DefaultHelpBroker)m_MainHelpBroker).getHelpSet().add(helpSet);
            }
            helper.setHelpBroker(m_MainHelpBroker);
            
            // Feature menus are appended to the bar after Controller and Drive, before the Help
            // menu the constructor adds afterwards.
            JMenu[] menus = helper.getMenus();
            if (menus != null) {
                for (int lcv = 0; lcv < menus.length; lcv++) {
                    m_JMenuBar.add(menus[lcv]);
                }
            }
            
            // A separator is added only when at least one feature button will follow it.
            JButton[] buttons = helper.getButtons();
            if (buttons != null) {
                if (buttons.length > 0) {
                    m_ToolBar.addSeparator();
                }
                for (int lcv = 0; lcv < buttons.length; lcv++) {
                    m_ToolBar.add(buttons[lcv]);
                }
            }
            // During construction m_PhysicalView is still null, so this branch is skipped there
            // and createSplitPane registers the listener instead.
            SelectionListener listener = helper.getSelectionListener();
            if (listener != null && m_PhysicalView != null) {
                m_PhysicalView.addSelectionListener(listener);
            }

            // Assigned only after every step succeeded; an exception part way leaves the field
            // null even if some menus or buttons were already added.
            m_FeatureBroker = helper;
            
        } catch (ClassNotFoundException e) {
            Trace.println(8, "MainFrame - no feature broker class found.");
        } catch (Exception e) {
            Trace.println(8, "MainFrame - Exception setting up feature broker.");
            Trace.printStackTrace(8, e);
        }
    }
    /**
     * Start this frame.
     */
    public void start(int x, int y) {
        // Has no effect while the frame is already visible, which keeps setVisible(true) from
        // rebuilding the split pane.
        if ( !isVisible() ) {
            setLocation(x, y);
            setVisible(true);
        }
    }
    /**
     * Starts this application.
     * @param arguments - the arguments holding the preference store
     */
    public void start(java.util.Hashtable arguments) {
        
        // Creates the preference store from the arguments, restores the help broker's preferences,
        // and when hidden shows the frame at its saved bounds or at a default size.
        java.awt.Rectangle maxSize = new java.awt.Rectangle( 50, 50, 620, 400 );
        java.awt.Rectangle maxSizeWide = new java.awt.Rectangle( 50, 50, 710, 400 );
        StorageArrayInfo stArr = null;
        
        // Read the preference store from the arguments
        m_PreferenceStore = new zaltevo.v0710api08.sam.PreferenceStore( arguments );
        
        // Read the help broker's preference from the preference store.
        int trayNumSlots = 0;
        // The help broker only exists when the help set loaded in the constructor.
        if ( m_MainHelpBroker != null ) {
            m_MainHelpBroker.setPreferenceStore( m_PreferenceStore );
            m_MainHelpBroker.restorePreferences();
        }
        
        if ( !isVisible() ) {
            
            // Get the preferences or use defaults
            java.awt.Rectangle bounds = (java.awt.Rectangle)m_PreferenceStore.get( WINDOW_BOUNDS_KEY );
            // Saved bounds from an earlier closing take priority over the defaults.
            if ( bounds != null ) {

                setBounds( bounds );

            }
            else {

                // Default bounds are 620 by 400 at 50, 50; if the tray with the most drive slots
                // has exactly 14, the width becomes 710. Example: trays with 12 and 14 slots give
                // 14 and the wide bounds; 12 and 16 give 16 and keep 620.
                setBounds( maxSize );
                if ( m_StorageArrayFacade != null ) {
                    stArr = m_StorageArrayFacade.getStorageArrayInfo();
                }
                if ( stArr != null ) {
                    TrayInfo[] trays = stArr.getTrayInfos();
                    if ( trays != null ) {
                        int numSlots = 0;
                        for (int trayCounter = 0; trayCounter < trays.length; trayCounter++ ) {
                            numSlots = trays[trayCounter].getNumDriveSlots();
                            if (numSlots > trayNumSlots) {
                                trayNumSlots = numSlots;
                            }
                        }
                        if (trayNumSlots == 14) {
                            setBounds( maxSizeWide );
                        }
                    }
                }

            } // if ( bounds != null ) {
            
            // Start showing the window.
            setVisible( true );
            
        } // if ( !isVisible() ) {
        
    } // start(Hashtable)
    /**
     * Stop this application.
     */
    public void stop() {
        // Stops the shared listener and then sends a window-closing event, which SymWindow handles
        // by saving the bounds and disposing the frame; a hidden frame is left untouched.
        if (isVisible()) {
            m_MenuAndToolBarListener.stop();
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
    }

    /**
     * Recomputes menu, toolbar and popup state for the given tree path. Controller and drive items
     * are turned off and several array-level items reset first; the selected node's type then
     * decides the volume and volume group items; array-wide checks follow. A null path skips the
     * per-node part.
     */
    private void updateMenusAndTreeViewText(TreePath path) {

        VolumeInfo[] volumes;

        ControllerInfo[] controllers = m_StorageArrayInfo.getControllerInfos();
        boolean allCtlOptimal = true;

        FreeExtentInfo selectedFreeExtent;
	LogicalViewTreeNode thisNode;
	
        setEnabledControllerMenuItems(false);
        setEnabledDriveMenuItems(false);
	m_MenuItemCreateVol.setEnabled(false);
	m_MenuItemAutoConfig.setEnabled(true);
	m_ButtonCreateVolume.setEnabled(false);
	m_FreeCapacityPopupCreateVolume.setEnabled(false);
	m_MenuItemRedistVolumes.setEnabled(false);
	m_MenuItemFeatureDisable.setEnabled(false);
	m_MenuItemPartitionMappings.setEnabled(false);
        m_ButtonPartitions.setEnabled(false);

        if (path != null) {
            
	    // Segment size items are rebuilt, if needed, before the volume case reads them.
	    updateSegmentSizeMenuItems();
	    
            thisNode = (LogicalViewTreeNode)path.getLastPathComponent();
            switch (thisNode.getType()){
            // Each case marks the selected node as associated; the tree selection listener clears
            // that mark on the next selection change.
            case 0: // storage array root
                setEnabledVolumeMenuItems(false);
                setEnabledVolumeGroupMenuItems(false);
                break;
                
            case 1: // volume
                setEnabledVolumeGroupMenuItems(false);
                m_SelectedVolume = (VolumeInfo)thisNode.getObject();
		setEnabledVolumeMenuItems(m_SelectedVolume);
		thisNode.setAssociated(true);
                break;
                
            case 2: // volume group
                setEnabledVolumeMenuItems(false);
                m_SelectedVolumeGroup = (VolumeGroupInfo)thisNode.getObject();
                setEnabledVolumeGroupMenuItems(m_SelectedVolumeGroup);
		thisNode.setAssociated(true);
                break;
                
            case 3: // free capacity
                selectedFreeExtent = (FreeExtentInfo)thisNode.getObject();
                setEnabledVolumeMenuItems(false);
                setEnabledVolumeGroupMenuItems(false);
		m_MenuItemCreateVol.setText(Resource.getString("MENU_ITEM_CREATE_VOLUME_GROUP"));
		// Creating a volume on free capacity also needs capability 6 enabled on the array and the
		// extent's volume group to be online.
		if (m_StorageArrayInfo.isCapabilityEnabled(6) == true &&
		    selectedFreeExtent.getVolumeGroupInfo().getOffline() == false) {
		    m_MenuItemCreateVol.setEnabled(true);
		    m_ButtonCreateVolume.setEnabled(true);
		    m_FreeCapacityPopupCreateVolume.setEnabled(true);
		}
		thisNode.setAssociated(true);
                break;
                
            case 4: // unconfigured capacity
                setEnabledVolumeMenuItems(false);
                setEnabledVolumeGroupMenuItems(false);
		m_MenuItemCreateVol.setText(Resource.getString("MENU_ITEM_CREATE_VOLUME_GROUP"));
		m_MenuItemCreateVol.setEnabled(true);
		m_ButtonCreateVolume.setEnabled(true);
		m_FreeCapacityPopupCreateVolume.setEnabled(true);
		thisNode.setAssociated(true);
                break;
                
            default:
                setEnabledVolumeMenuItems(false);
                setEnabledVolumeGroupMenuItems(false);
    
            }    
        }

	DriveInfo[] driveInfos;
	if (m_StorageArrayInfo.getFreeExtentInfos().length > 0) {
	    m_MenuItemAutoConfig.setEnabled(true);
	} else {
	    driveInfos = m_StorageArrayInfo.getDriveInfos();
	    for (int cntDrive = 0; cntDrive < driveInfos.length; cntDrive++) {
		if (driveInfos[cntDrive].getAvailable()) {
		    m_MenuItemAutoConfig.setEnabled(true);
		    break;
		}
	    }
	}

	// Redistribute is offered only when every controller is active and at least one volume's
	// current manager differs from its preferred one.
	volumes = m_StorageArrayInfo.getVolumeInfos();
	for (int ctrl = 0; ctrl < controllers.length; ctrl++) {
	    ControllerInfo controller = controllers[ctrl];
	    if (!controller.getActive()) {
		allCtlOptimal = false;
		break;
	    }
	}
    
	if (allCtlOptimal) {
	    for (int vol = 0; vol < volumes.length; vol++) {
		VolumeInfo volume = volumes[vol];
		if (!volume.getCurrentManagerInfo().equals(volume.getPreferredManagerInfo())) {
		    m_MenuItemRedistVolumes.setEnabled(true);
		    break;
		}
	    }
	}
		
	// Disable premium feature is offered only while at least one premium feature is enabled.
	if (m_StorageArrayInfo.areAnyPremiumFeaturesEnabled()) {
	    m_MenuItemFeatureDisable.setEnabled(true);
	}
	// Partition mappings, in the menu and on the toolbar, depend on a partitions feature being
	// enabled.
	if (m_StorageArrayInfo.isAnyPartitionsFeatureEnabled()) {
	    m_MenuItemPartitionMappings.setEnabled(true);
	    m_ButtonPartitions.setEnabled(true);
	}
        // The recovery button toggles its icon while the array needs attention and returns to the
        // first icon otherwise.
        if (m_StorageArrayInfo.getSaInfo().getNeedsAttention() == true) {
            m_ButtonRecover.startAnimation();
        } else {
            m_ButtonRecover.stopAnimation();
        }
        // Hides the free capacity popup when there is no selection, or when its create item is now
        // disabled, so a popup showing a stale action does not stay open.
        if (path == null ||
            (m_FreeCapacityPopupCreateVolume.isEnabled() == false
             && m_FreeCapacityPopupCreateVolume.isVisible() == true)) {
           m_FreeCapacityPopup.setVisible(false); 
        }
        
    }
    private void updatePhysicalViewAssociations(TreePath path) {
   
	// Clears all associations and selections in the physical view, then highlights the components
	// behind the selected node; the root shows nothing.
	LogicalViewTreeNode thisNode = (LogicalViewTreeNode)path.getLastPathComponent();
	m_PhysicalView.clearAllAssociations();
	m_PhysicalView.clearAllSelections();
	switch (thisNode.getType()){
	case 0: // storage array root
	    break;
	case 1: // volume
            VolumeInfo[] volumes = new VolumeInfo[1];
            volumes[0] = (VolumeInfo)thisNode.getObject();
            
	    m_PhysicalView.showAssociations(volumes);
	    break;
	case 2: // volume group
	    VolumeGroupRef volumeGroupRef = ((VolumeGroupInfo)thisNode.getObject()).getVolumeGroupRef();
	    volumes = m_StorageArrayInfo.getVolumeInfosInVolGroup( volumeGroupRef );
	    m_PhysicalView.showAssociations(volumes);
	    break;
	case 3: // free capacity
	    FreeExtentInfo thisExtent = (FreeExtentInfo)thisNode.getObject();
	    m_PhysicalView.showAssociations(thisExtent);
	    break;	
	case 4: // unconfigured capacity
	    m_PhysicalView.showAssociations();
	    break;
	}    
    }

    /**
     * Rebuilds the segment size submenu only when the number of standard sizes differs from the
     * current item count, so a list of the same length keeps its existing items. The first
     * getNumStandardSegSizes entries of the supported sizes are used.
     */
    private void updateSegmentSizeMenuItems() {
	Object[] menuObjects = new Object[1];
	int[] segSizes = m_StorageArrayInfo.getFeatureParameters().getSupportedSegSizes();
	int numSegSizes = m_StorageArrayInfo.getFeatureParameters().getNumStandardSegSizes();
	
	if (numSegSizes == m_MenuSegmentSize.getItemCount()) {
	    return;
	} else {
	    while (m_MenuSegmentSize.getItemCount() > 0) {
		m_MenuSegmentSize.getItem(0).removeActionListener(m_MenuAndToolBarListener);
		m_SegmentSizeGroup.remove(m_MenuSegmentSize.getItem(0));
		m_MenuSegmentSize.remove(0);
	    }
	}
	
	String menuString;
	SegmentSizeMenuItem segSizeMenuItem;

	for (int cntSize = 0; cntSize < numSegSizes; cntSize++) {
	    // Item labels show the size divided by 1024 with integer division; for example 65536 is
	    // shown as 64.
	    menuObjects[0] = Integer.toString(segSizes[cntSize]/1024);
	    menuString = MessageFormat.format(Resource.getString("MENU_ITEM_SEGMENT_SIZE"), menuObjects);
	    segSizeMenuItem = new SegmentSizeMenuItem(this, menuString, segSizes[cntSize]);
            segSizeMenuItem.addActionListener(m_MenuAndToolBarListener);
	    m_MenuSegmentSize.add(segSizeMenuItem);
	    m_SegmentSizeGroup.add(segSizeMenuItem);
	}
    }
    
    /**
     * Cached on first use by the constructor's help set lookup.
     */
    static Class mainFrameClass;
    
    /**
     * Turns a ClassNotFoundException into a NoClassDefFoundError, so callers need no checked
     * exception handling.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
  /**
   * Radio item that carries the segment size it stands for; setEnabledVolumeMenuItems matches the
   * volume's size against getSegmentSize.
   */
  static class SegmentSizeMenuItem extends JRadioButtonMenuItem {
      private MainFrame mainFrame;
      int m_Size;
    
      public SegmentSizeMenuItem(MainFrame parent, String label, int size) {
        super(label);
        mainFrame = parent;
        mainFrame = parent;
        m_Size = size;
      }
      public int getSegmentSize() {
        return m_Size;
      }
  } // SegmentSizeMenuItem

  /**
   * On each tree selection, clears the association mark from the first marked node found
   * breadth-first, recomputes the menus, updates the physical view highlights, and hides any open
   * menu popups.
   */
  class LogicalViewTreeListener implements javax.swing.event.TreeSelectionListener {
      public void valueChanged(TreeSelectionEvent tse) {
          TreePath path = tse.getPath();
          LogicalViewTreeNode root = (LogicalViewTreeNode)m_TreeModel.getRoot();
          // Only the first marked node is cleared; updateMenusAndTreeViewText marks at most one
          // node per selection.
          for ( Enumeration e = root.breadthFirstEnumeration(); e.hasMoreElements() ; ) {
              LogicalViewTreeNode unassociate = (LogicalViewTreeNode)e.nextElement();
              if (unassociate.isAssociated()) {
                  unassociate.setAssociated(false);
                  m_TreeModel.nodeChanged(unassociate);
                  break;
              }
          }
          // Menus are recomputed before the physical view associations change.
          updateMenusAndTreeViewText(path);
          updatePhysicalViewAssociations(path);
	  m_MenuStorageArray.getPopupMenu().setVisible(false);
	  m_MenuVolumeGroup.getPopupMenu().setVisible(false);
	  m_MenuVolume.getPopupMenu().setVisible(false);
	  m_MenuController.getPopupMenu().setVisible(false);
	  m_MenuDrive.getPopupMenu().setVisible(false);
	  m_UnconfiguredPopup.setVisible(false);
      }
  } // LogicalViewTreeListener

    /**
     * Handles selections in the physical view: clears the tree selection and turns off volume
     * group, volume and create items, then enables controller or drive items from the selection.
     */
    class PhysicalPanelListener implements zaltevo.v0710api08.sam.main.SelectionListener {
        
        public void actionPerformed(SelectionEvent e) {
            m_PhysicalView.requestFocus();
            m_LogicalViewTree.clearSelection();

            // Let's make sure unspecified menu items are disabled.
            setEnabledVolumeGroupMenuItems( false );
            setEnabledVolumeMenuItems( false );

            m_ButtonCreateVolume.setEnabled( false );
            m_MenuItemCreateVol.setEnabled( false );

            m_SelectedDrives = e.getDrives();
            m_SelectedControllers = e.getControllers();
            // Controllers take precedence: if any are selected, drive items are off and only the
            // first controller sets the controller menu; otherwise drives decide, and with neither
            // both groups are off.
            if ( m_SelectedControllers.length > 0 ) {

                // Let's make sure unspecified menu items are disabled.
                setEnabledDriveMenuItems( false );
                setEnabledControllerMenuItems( m_SelectedControllers[0] );

            }
            else {
                if ( m_SelectedDrives.length > 0 ) {
                    
                    // Let's make sure unspecified menu items are disabled.
                    setEnabledControllerMenuItems( false );
                    setEnabledDriveMenuItems( m_SelectedDrives );

                }
		else {
		    // Let's make sure unspecified menu items are disabled.
		    setEnabledControllerMenuItems( false );
		    setEnabledDriveMenuItems( false );
		}		
            }
            
        }

    } // PhysicalPanelListener
    
  class PhysicalViewPanelPopupListener implements PopupMenuListener {
      public void actionPerformed(PopupMenuEvent e) {

          // Shows the Drive menu's popup for a drive, or else the Controller menu's popup for a
          // controller, at the event position inside the source component.
          if (e.getDrive() != null) {
              JPopupMenu popup = m_MenuDrive.getPopupMenu();
              Component parent = popup.getInvoker();
              popup.show((Component)e.getSource(), e.getX(), e.getY());
              // show makes the source component the popup's invoker; putting back the original
              // invoker keeps the popup tied to its menu on the bar.
              popup.setInvoker(parent);

          } else if (e.getController() != null) {
              JPopupMenu popup = m_MenuController.getPopupMenu();
              Component parent = popup.getInvoker();
              popup.show((Component)e.getSource(), e.getX(), e.getY());
              popup.setInvoker(parent);
          }

      }
  }

  /**
   * Handles closing of this frame only: saves the bounds, hides the frame, blocks image creation,
   * then disposes and stops listening.
   */
  static class SymWindow extends WindowAdapter {
      private MainFrame mainFrame;
    SymWindow(MainFrame parent) {
        mainFrame = parent;
        mainFrame = parent;
    }
      public void windowClosing(WindowEvent e) {
          Object object = e.getSource();
          if (object == mainFrame)
              MainFrame_windowClosing(e);
      }
      void MainFrame_windowClosing(WindowEvent e) {
          Window win = e.getWindow();
          Rectangle frameBounds = win.getBounds();
          // Bounds are saved only when start(Hashtable) has created a preference store.
          if (mainFrame.m_PreferenceStore != null) {
              mainFrame.m_PreferenceStore.put( WINDOW_BOUNDS_KEY, frameBounds );
          }
          mainFrame.setVisible(false);
          // Set after hiding and before the repaint manager buffer request, so createImage in this
          // frame returns null from that point on.
          mainFrame.m_NoRepaint = true;
          RepaintManager.currentManager(mainFrame).getOffscreenBuffer(mainFrame,
                                                                      frameBounds.width,
                                                                      frameBounds.height);
          // Removes this handler from the window after disposal so no later events reach it.
          mainFrame.dispose();
          win.removeWindowListener(this);
      }
  }

    /**
     * While the frame is disabled, consumes clicks that land on the glass pane.
     */
    static class GlassMouseListener extends java.awt.event.MouseAdapter {
        private MainFrame mainFrame;
        GlassMouseListener(MainFrame parent) {
            mainFrame = parent;
            mainFrame = parent;
        }
        public void mouseClicked(MouseEvent e) {
            e.consume();
        }
    }
    
    /**
     * When a top-level menu's popup is about to hide, hides the popup of every submenu directly
     * inside it so none stays open on its own.
     */
    class RemoveSubmenus implements javax.swing.event.PopupMenuListener {
        public void popupMenuCanceled(javax.swing.event.PopupMenuEvent e) {}
        public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent e){
            JPopupMenu menu = (JPopupMenu)e.getSource();
            MenuElement[] menuElements = menu.getSubElements();
            for (int cnt = 0; cnt < menuElements.length; cnt++) {
                if (menuElements[cnt] instanceof JMenu) {
                    ((JMenu)menuElements[cnt]).getPopupMenu().setVisible(false);
                }
            }
        }
        public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent e){}
    }

    /**
     * Button that alternates between two icons on a timer; the icon shown at rest is always the
     * initial one.
     */
    static class TwoStateAnimatedButton  extends JButton implements ActionListener {
        private MainFrame mainFrame;
        Icon m_InitialIcon;
        Icon m_AlternateIcon;

        Timer m_ActionTimer;

        /** Creates a new instance of the animated button */
        public TwoStateAnimatedButton(MainFrame parent, Icon initialIcon, Icon alternateIcon) {
            super();
            mainFrame = parent;
            mainFrame = parent;
	    // One timer tick per animation cycle; each tick calls actionPerformed below.
	    m_ActionTimer = new javax.swing.Timer(ANIMATION_CYCLE_TIME, this);
            m_InitialIcon = initialIcon;
            m_AlternateIcon = alternateIcon;
            setIcon(m_InitialIcon);
        }
        public void actionPerformed(ActionEvent e) {
            // Swaps icons by identity: the initial icon is replaced by the alternate, and anything
            // else by the initial.
            if (getIcon() == m_InitialIcon) {
                setIcon(m_AlternateIcon);
            } else {
                setIcon(m_InitialIcon);
            }
        }
        public void startAnimation() {
	    m_ActionTimer.start();
        }
        /**
         * Stopping also puts the initial icon back, so the button never rests on the alternate
         * icon.
         */
        public void stopAnimation() {
			m_ActionTimer.stop();
	    setIcon(m_InitialIcon);
        }
    }
}
