package zaltevo.dmv;

import zaltevo.dmv.internal.DataStore;
import zaltevo.dmv.internal.DataStoreException;
import zaltevo.dmv.internal.DataStoreSynchProxy;
import zaltevo.dmv.internal.DeviceCouplerShutdownListener;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.Edge;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeProviderException;
import zaltevo.dmv.internal.SYMbolDeviceFactory;
import zaltevo.dmv.internal.sd.SDDeviceCouplerShutdownListener;
import zaltevo.dmv.internal.sd.SDDeviceFactory;
import zaltevo.dmv.scriptframe.ScriptEngineJFrame;
import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;
import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.FeatureOption;
import zaltevo.dmv.util.FocusHighlightBorder;
import zaltevo.dmv.util.MessageBox;
import zaltevo.dmv.util.NoFocusJMenu;
import zaltevo.trace.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Properties;

import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

/**
 * This class implements the main screen for the DMV tool.
 * On invoking the main() method, the MainScreen loads the configuration,
 * and fills a tree structure and a table with the domains and devices.
 */
public class MainScreen extends JFrame implements Runnable,
												  MainView {

    protected         JFrame  m_MainFrame = null;
    /**
     * When false, finalExitDMV only disposes the frame and leaves the VM running.
     */
    protected static  boolean EXIT_VM_ON_CLOSE  = true;
    protected         SplashScreen  m_SplashScreen;
    private final static String TRACE_ENABLE_OPTION = "-trace";
    private final static String TRACEALL = "All";
    private final static String FORCE_ENABLE_OPTION = "-Force";
    private EnableHandler   m_EnableHandler     = new EnableHandler( this );
    private MessageHandler  m_MessageHandler    = new MessageBoxMessageHandler( this );
    /**
     * Field initializers run in textual order, so m_EnableHandler and m_MessageHandler must stay
     * declared above this line or null is passed in.
     */
    private MonitorUpdate   m_MonitorUpdater    = new MonitorUpdate( m_EnableHandler,
                                                                     m_MessageHandler );
    
    /// define el valor de variable ENABLE_LOAD_CONFIGURATION
    private final boolean ENABLE_LOAD_CONFIGURATION = SalsaResource.getString("ENABLE_LOAD_CONFIGURATION").equalsIgnoreCase("true");

    private final static String METAL_LAF_CLASS_NAME = "javax.swing.plaf.metal.MetalLookAndFeel";
    private final static String MOTIF_LAF_CLASS_NAME = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";

    /**
     * Milliseconds slept between GarbageCollectorThread passes.
     */
    static final int GARBAGE_COLLECTOR_DELAY = 10000;
    /**
     * Memory usage is traced every 6th pass: 6 × 10000 ms gives one line per minute.
     */
    static final int TRACE_MEMORY_USAGE_DELAY_MULTIPLIER = 6;

    /**
     * Logo border widths in pixels. They also enter m_LogoWidth and m_LogoHeight.
     */
    static final int LOGO_TOP_OFFSET = 1;
    static final int LOGO_RIGHT_OFFSET = 3;
    static final int LOGO_LEFT_OFFSET = 3;
	
    private ModalSupportHelpBroker m_MainHelpBroker = null;
    private NodeProvider           m_NodeProvider = null;

    private DomainNode[]           m_DeviceArray = null;
    private DeviceCouplerShutdownListener m_CouplerShutdownListener;
    private SDDeviceCouplerShutdownListener m_SDCouplerShutdownListener;
    /**
     * Number of open child dialogs that have disabled this frame; see setEnabled.
     */
    private int                    m_ChildDialogCount = 0;
    private Border                 m_FocusBorder;

    JToolBar                      m_MainToolBar;
    JMenuBar                      m_MainMenuBar;
    NoFocusJMenu                  m_EditMenu;
    NoFocusJMenu                  m_ViewMenu;
    NoFocusJMenu                  m_ToolsMenu;
    NoFocusJMenu                  m_HelpMenu;

    JMenuItem                     m_ByNameMenuItem;
    JMenuItem                     m_ByStatusMenuItem;
    JMenuItem                     m_ByServerMenuItem;
    JMenuItem m_ByCommentMenuItem;
    JMenuItem m_PartiallyManagedItem;

    ActionMap            m_ActionMap;
    AddAction            m_AddAction;
    RemoveAction         m_RemoveAction;
    AlertDestAction      m_AlertDestAction;
    AlertGlobalsAction   m_AlertGlobalsAction;
    CommentAction        m_CommentAction;
    AutoDiscoverAction   m_AutoDiscoverAction;
    RescanAction         m_RescanAction;
    UpdateMonitorAction  m_UpdateMonitorAction;
    ManageAction         m_ManageAction;
    ExecuteScriptAction  m_ExecuteScriptAction;
    LoadConfigAction     m_LoadConfigAction;
    AboutAction          m_AboutAction;
    ExitAction           m_ExitAction;

    JSplitPane					    m_MainSplitPane;       // this is in the center of the mainFrame
    JScrollPane                     m_NodeTreePane;
    JScrollPane                     m_DeviceTablePane;
    private DeviceView              m_DeviceView;
    private DeviceModel             m_DeviceModel;
    private DeviceTree              m_DevTree;
    private DeviceTable             m_DeviceTable;
    private DeviceTableModel        m_DevTableModel;
    private ListSelectionModel      m_DeviceTableSelectionModel;
    private OverallHealthStatusPanel m_OverallHealthStatusPanel;
    private DMVProgressLabel        m_ProgressLabel = new DMVProgressLabel();
    private DMVProgressBar          m_ProgressBar;
    private JLabel                  m_UpdateMonitorLabel = null;
    private MainLogListener         m_LogListener = null;
    private BusyWindow              m_BusyWindow;

    private DataStoreSynchProxy     m_DataStore = null;
    private AlertManager            m_AlertManager = null;
    private PreferenceStore         m_Preferences = null;
    /**
     * Set by ExitDMVTask; GarbageCollectorThread runs until it is true.
     */
    boolean m_Stop = false;
    
    JLabel m_LogoLabel = null;
    /**
     * Zero until connectCompanyLogo finds a logo icon. run() reserves this width at the end of the
     * menu bar.
     */
    int m_LogoWidth;
    int m_LogoHeight;
    
    //--------------------------------------------------------------
    /**
     * Constructs the main screen of DMV.
     * Initializes member variables used by the main screen.
     *
     * @exception HeadlessException  This must be created in a Java VM that supports a display.
     */
    public MainScreen() {
        super(SalsaResource.getString("DMV_MAIN_SCREEN_TITLE"));

        // finalExitDMV nulls this after disposing the frame.
        m_MainFrame = this;

        // TODO the following statement might go away.
        getRootPane().putClientProperty("defeatSystemEventQueueCheck",
                                          Boolean.TRUE);

        showSplashScreen();

        Icon image = SalsaResource.getIcon(this.getClass(), "ICON_MINIMIZED_DMV_IMAGE");

        // The minimized icon resource is cast to ImageIcon, so it must be one.
        if (image != null)
            setIconImage(((ImageIcon) image).getImage());

        addWindowListener(new MainScreenCloseListener(this));

        // The L&F is set here, before run() builds any menus or toolbar, so those pick up the
        // chosen L&F.
        setLookAndFeel();

        //
        // The m_MainMenuBar is created here to ease the setup logic needed
        // to create the CompanyLogo and add it to the menubar.
        m_MainMenuBar = new JMenuBar();
    }


    //--------------------------------------------------------------
    /**
     * If the enable ordering prerequisites (see FeatureOption.getFeatureOption)
     * are met, bring up the InitAutoDiscoveryDialog.
     */
    private void checkForAutoDiscovery(NodeProvider nodeProvider) {
        // The prompt is shown when there are no edges, or when the edge count is exactly 4 under
        // feature option 1 or exactly 3 under option 2. Any other option never shows it.
        Edge[] edges = nodeProvider.getEdges();

        if (FeatureOption.getFeatureOption() == 1) {
            if ((edges == null) || (edges.length == 4)) {
                showInitAutoDiscoveryDialog();
            }
        }

        if (FeatureOption.getFeatureOption() == 2) {
            if ((edges == null) || (edges.length  == 3)) {
                showInitAutoDiscoveryDialog();
            }
        }
    }
    
    //--------------------------------------------------------------
    /**
     * Obtains the logo icon from the properties manager, create a JLabel to display
     * that icon, and add the label to the DMV main frame.
     */
    void connectCompanyLogo() {

        Icon icon = SalsaResource.getIcon(this.getClass(), "ICON_LOGO_EMW_AMW");

        // Without the icon, no logo is added and m_LogoWidth stays 0, so the strut reserved in
        // run() has zero width.
        if (icon == null)
            return;

        //
        // JLabel that also renders its icon explicitly in paintComponent.
        //
        class WorkaroundJLabel extends JLabel {

            WorkaroundJLabel(Icon icon){
                super(icon);
            }
            
            public void paintComponent(Graphics g){
                super.paintComponent(g);
                // After the normal paint, the icon is painted again at (0, 0), the label's
                // top-left corner, not inside the border insets.
                getIcon().paintIcon(this, g, 0, 0);
            }
        };

        m_LogoLabel = new WorkaroundJLabel(icon);

        //
        // Adjust the default margins, background, and border to make the logo fit
        // naturally into the menubar.
        //
        m_LogoLabel.setBackground(m_MainMenuBar.getBackground());
        // Opaque, with the menu bar's background, so the label paints its own background over
        // whatever lies beneath it in the layered pane.
        m_LogoLabel.setOpaque(true);
        m_LogoLabel.setBorder(new MatteBorder(LOGO_TOP_OFFSET, LOGO_LEFT_OFFSET, 0, LOGO_RIGHT_OFFSET,
                                              m_MainMenuBar.getBackground()));

        // getPreferredSize already includes the MatteBorder insets, and the offsets are added once
        // more. Example: a 100x20 icon gives a preferred size of 106x21, so m_LogoWidth is 112 and
        // m_LogoHeight is 22.
        m_LogoWidth = m_LogoLabel.getPreferredSize().width + LOGO_RIGHT_OFFSET + LOGO_LEFT_OFFSET;
        m_LogoHeight = m_LogoLabel.getPreferredSize().height + LOGO_TOP_OFFSET;

        //
        // Because this is being added to the layered pane, we have to explicitly set the size.
        //
        m_LogoLabel.setSize(m_LogoWidth, m_LogoHeight);

        //
        // Add this component to the frame's layered pane at a level higher than the DefaultLayer.
        //
        getLayeredPane().add(m_LogoLabel,
                             new Integer(JLayeredPane.DEFAULT_LAYER.intValue() + 1));

        
        //
        // In order to keep the LogoLabel component positioned in the corner of the window,
        // a component listener is added here.
        //
        getLayeredPane().addComponentListener(new LogoPositioner(this));
    }

    //--------------------------------------------------------------
    /**
     * Show or hide the busy window.
     *
     * @param busy a boolean element indicate to make the busy window visible.
     */
    public void displayBusyWindow(boolean busy) {

        if (busy) {

            // A window is created only when none exists or the last one was disposed. Otherwise
            // the existing one is shown again and raised.
            if (m_BusyWindow == null || m_BusyWindow.isDisposed()) {
                m_BusyWindow = new BusyWindow(this,
                                              false);
            }
            else {
                m_BusyWindow.setVisible(true);
                m_BusyWindow.toFront();
                return;
            }

            m_BusyWindow.setVisible(true);
            m_BusyWindow.toFront();
        } else
            if (m_BusyWindow != null && m_BusyWindow.isVisible())
                m_BusyWindow.setVisible(false);
    }

    /**
     * Method to manage the Exit of the DMV.  Launches a 
     * background thread that will keep the busy window visible
     * while the DMV proceeds through shutdown.
     * Calls finalExitDMV() when the shutdown is complete.
     */
    protected void exitDMV() {
        new ExitDMVTask(this, new ExitDMVTaskComplete()).start();
    }

    private static class ExitDMVTask extends BackgroundTask {

        private final MainScreen screen;

        public ExitDMVTask(MainScreen screen, BackgroundTaskComplete done) {
            super(done);
            this.screen = screen;
        }
        
        public void performOp() {
            // Set first, so GarbageCollectorThread leaves its loop while the rest of shutdown
            // runs.
            screen.m_Stop = true;
            screen.displayBusyWindow(true);
            
            screen.m_DevTree.dispose();

            // A dirty monitor cache is synced while m_MonitorUpdater is still registered as a
            // write listener. The listener is removed only after the sync.
            if (screen.m_MonitorUpdater.getDataStoreCacheDirty())
                screen.m_UpdateMonitorAction.doExitSync();
            
            screen.m_DataStore.removeDSWriteListener(screen.m_MonitorUpdater);
            
            // Each service below is stopped and its field nulled, so the null checks skip it if
            // this runs again.
            if (screen.m_LogListener!=null) {
                screen.m_LogListener.shutdown();
                screen.m_LogListener=null;
            }
            
            if (screen.m_AlertManager!=null){
                screen.m_AlertManager.stop();
                screen.m_AlertManager = null;
            }
            
            if (screen.m_NodeProvider!=null){
                screen.m_NodeProvider.stop();
                screen.m_NodeProvider=null;
            }

        }
    }

    private class ExitDMVTaskComplete implements BackgroundTaskComplete {
        
        ExitDMVTaskComplete() { /* empty block */ }

        public void done() {
            // done and handleException do the same thing, so the application closes with exit
            // value 0 even when a step of performOp throws.
            displayBusyWindow(false);
            finalExitDMV(0);
        }

        public void handleException(final Exception ex) {
            displayBusyWindow(false);
            finalExitDMV(0);
        }
    }
    /**
     * Method to complete the Exit of the DMV.  Shuts down running 
     * Scripts and Help, saves window preferences, closes windows,
     * and terminates the VM if EXIT_VM_ON_CLOSE is set.
     */
    protected void finalExitDMV(int exitValue) {

        // Reached with 0 from a normal exit and with -1 from bad command-line arguments. In the
        // latter case run() has not started, so the fields it sets are still null and each step
        // here checks for that.
        if (m_SplashScreen != null && m_SplashScreen.isVisible()) {
            m_SplashScreen.setVisible(false);                 // get rid of the SplashScreen
            m_SplashScreen.dispose();
            m_SplashScreen = null;
        }

        //
        // Tear down any open script engine windows, since we want to kill the scripts
        // ------------------------------------------------------------------------------------
        if (m_DeviceModel != null && m_DeviceModel.getOpenScriptEngineMap() != null) {
            // The values are copied to an array first. The loop walks that snapshot, not the live
            // map, while each window receives WINDOW_CLOSING.
            Object[] mapArray = m_DeviceModel.getOpenScriptEngineMap().values().toArray();
            int i = 0;
            for (i = 0; i < mapArray.length; i++) {
                ((ScriptEngineJFrame)mapArray[i]).dispatchEvent(new WindowEvent(((ScriptEngineJFrame)mapArray[i]),WindowEvent.WINDOW_CLOSING));
            }
        }

        if (m_MainHelpBroker != null)
            if (m_MainHelpBroker.isDisplayed())
                m_MainHelpBroker.closeFrame();
        
        // The bounds are put into the preferences before m_DataStore.flush() and inside the same
        // try. run() initialized the PreferenceStore on this data store.
        Rectangle rect = m_MainFrame.getBounds();
        try {
            if (m_Preferences != null)
                m_Preferences.put("zaltevo.dmv.MainScreen_Bounds", rect);
            
            if(m_DataStore!=null)
                m_DataStore.flush();
        } catch(DataStoreException e) {
            // A flush failure is only traced; shutdown still hides and disposes the frame and
            // exits. Error code 16 gets its own trace text.
            Trace.printStackTrace(79,e);
           if(e.getErrorCode()==16) {
               Trace.println(79,"Timestamp was updated, changes lost.");
            } else {
               Trace.println(79,"DataStore exception while shutting down GUI");
           }
        }
        
        if(m_MainFrame!=null){
            m_MainFrame.setVisible(false);
            m_MainFrame.dispose();
            m_MainFrame=null;
        }
        
        // When EXIT_VM_ON_CLOSE is false, the frame is only disposed and the VM is left running.
        if(EXIT_VM_ON_CLOSE)
            System.exit(exitValue);

    }
    // Implementation of MainView's getContainingWindow()
    public Window getContainingWindow() {
        return this;
    }
    
    // Implementation of MainView's getDeviceModel()
    public DeviceModel getDeviceModel() {
        return m_DeviceModel;
    }
    
    // Implementation of MainView's getDeviceView()
    public DeviceView getDeviceView() {
        return m_DeviceView;
    }
    
    // Implementation of MainView's getHelpBroker()
    public HelpBroker getHelpBroker() {
        return m_MainHelpBroker;
    }
    
    // Implementation of MainView's getMessageHandler()
    public MessageHandler getMessageHandler() {
        return m_MessageHandler;
    }

    // Implementation of MainView's getProgressBar()
    public DMVProgressBar getProgressBar() {
        return m_ProgressBar;
    }

    // Implementation of MainView's getProgressLabel()
    public DMVProgressLabel getProgressLabel() {
        return m_ProgressLabel;
    }

    void hideSplashScreen() {
        if ((m_SplashScreen != null) && (m_SplashScreen.isVisible())) {
            m_SplashScreen.setVisible(false);
            m_SplashScreen.dispose();
        }
        // Cleared even when the splash was already hidden, so later calls and finalExitDMV see
        // null.
        m_SplashScreen = null;
    }
    //
    // initializeButton is used to standardize how the toolbar buttons appear
    // on keyboard focus.
    // TODO Add code here to determine a lightweight color when L&F supports it.
    //
    private void initializeButton(JButton b,Action a) {
        
        // The focus border is built once, from the CheckBox.focus colour of the L&F set in the
        // constructor, and shared by all toolbar buttons.
        if (m_FocusBorder == null) {
            Color transientColor = UIManager.getColor("CheckBox.focus");
            m_FocusBorder = (Border) new FocusHighlightBorder(transientColor, null);
        }
    
        b.setToolTipText((String)a.getValue(Action.SHORT_DESCRIPTION));
        // Text is cleared so toolbar buttons show only the icon; the action's short description
        // remains as the tool tip.
        b.setText(null);
    
        b.setBorder(BorderFactory.createCompoundBorder(m_FocusBorder, 
            (Border) BorderFactory.createCompoundBorder(
                                                        BorderFactory.createEmptyBorder(1, 1, 1, 1),
                                                        BorderFactory.createBevelBorder(BevelBorder.RAISED))));
    }
    
    /**
     * Initialize the DataStore object.
     */
    private void initializeDataStore() {
        // On any failure m_DataStore stays null; run() checks for that and stops startup.
        try {
            m_DataStore = loadDataStore();
        } catch (DataStoreException dse) {
            
            Trace.println(79,"Exception occurred while starting DMV");
            Trace.printStackTrace(79,dse);
            String message;
            // Error code 15 is reported in terms of the zaltevo.datadir system property. A missing
            // or empty value gets one message; a set value is inserted into the other. Every other
            // code gets the permission message naming the data store file and its backup.
            if(dse.getErrorCode()==15) {
                Object[] args = new Object[1];
                String dataDir = System.getProperty("zaltevo.datadir");
                if(Trace.isTracing(79))
                    Trace.println(79,"setUserHome -- userConfigDir: "+dataDir);
                if ((dataDir==null) || (dataDir.length() == 0)) {
                    message = SalsaResource.getString("MESSAGE_NO_DATASTORE_DIR");
                } else {
                    args[0] = dataDir;
                    message =  MessageFormat.format(SalsaResource.getString("MESSAGE_BAD_DATASTORE_DIR"), args); 
                }
            } else {
                Object[] args = new Object[2];
                args[0] = DataStore.getFileName();
                args[1] = DataStore.getBackupFileName();
                message = MessageFormat.format(SalsaResource.getString("MESSAGE_DATASTORE_PERMISSION_ERROR"), args);
            }
            MessageBox dataStoreErrMsg = new MessageBox(m_MainFrame,
                                                        SalsaResource.getString("TITLE_DATASTORE_STARTUP_ERROR"), 
                                                        message,
                                                        19, 
                                                        6,
                                                        11, 
                                                        true);
            // The splash screen is hidden before the error message box is shown.
            hideSplashScreen();
            dataStoreErrMsg.setVisible(true);
            
            exitDMV();
            return;
        } catch (SecurityException secEx) {
            // A SecurityException gets its own message and then takes the same exit path.
            Trace.println(79,"Security Exception occurred while initialize the DataStore");
            Trace.printStackTrace(79,secEx);
            MessageBox dataStoreErrMsg = new MessageBox(m_MainFrame,
                                                        SalsaResource.getString("TITLE_EMW_SECURITY_ERROR"), 
                                                        SalsaResource.getString("MESSAGE_EMW_INIT_SECURITY_ERROR"),
                                                        19, 
                                                        6,
                                                        11, 
                                                        true);
            
            hideSplashScreen();
            dataStoreErrMsg.setVisible(true);
            
            exitDMV();
            return;
        }
    }
    
    /**
     * Load the DataStore.
     *
     * If any possibly recoverable corruption error occurs, this function will put up a message box 
     * notifying the user about the corruption.  It will also attempt to repair the corruption
     * by creating new files.
     * @return a handle to the <CODE>DataStoreSynchProxy</CODE> class
     * @exception <CODE>DataStoreException</CODE> can't recover from the error.
     */
    private DataStoreSynchProxy loadDataStore() throws DataStoreException {
        
        // Stays null when the first open fails with a code that is neither rethrown nor in 6 to 9.
        DataStoreSynchProxy dataStoreHandle = null;
        String dataStoreMessage = "";
        DataStoreException dataStoreException = null;
        boolean createNewFiles = false;
        boolean dataStoreWarning = true;
        
        try {
            // Try open files without creating new ones.
            dataStoreHandle = new DataStoreSynchProxy(false);
        } catch (DataStoreException dataStoreEx) {
            if (Trace.isTracing(79)) {
                Trace.println(79,"loadDataStore got DSE attempting to initialize DataStoreResynchProxy, err="+dataStoreEx);
            }
            Trace.printStackTrace(79, dataStoreEx);
            StringBuffer buffer;
            Object[] args = new Object[2];
            args[0] = DataStore.getFileName();
            args[1] = DataStore.getBackupFileName();
            
            // Error codes 1, 4, 10, 14 and 15 are rethrown at once without a dialog;
            // initializeDataStore shows the message for them. Codes 6 to 9 show the corruption
            // message and then retry with new files. Any other code shows a generic message and
            // returns null, which run() treats as fatal.
            switch (dataStoreEx.getErrorCode()) {
                // The following cases are more serious and wouldn't be recovered.
                case 1:
                case 4:
                case 10:
                case 14:
                case 15:
                    throw dataStoreEx;
                    
                case 6:
                case 7:
                case 8:
                case 9:
                    buffer = new StringBuffer(SalsaResource.getString("TITLE_DATASTORE_CORRUPTION_ERROR"));
                    dataStoreMessage = MessageFormat.format(SalsaResource.getString("MESSAGE_DATASTORE_CORRUPTED"), args);
                    createNewFiles = true;
                    break;
                    
                default:
                    buffer = new StringBuffer(SalsaResource.getString("TITLE_DATASTORE_ERROR"));
                    dataStoreMessage = SalsaResource.getString("MESSAGE_DATASTORE_MISC_ERROR");
                    createNewFiles = false;
                    
                    break;
            }
            
            MessageBox dataStoreErrMsg = new MessageBox(m_MainFrame,
                                                        buffer.toString(), 
                                                        dataStoreMessage,
                                                        19, 
                                                        7,
                                                        11, 
                                                        true);
            // run() loads the help set before the data store, so m_MainHelpBroker is already set
            // here. It is null when the help set failed to load.
            dataStoreErrMsg.setHelpID(m_MainHelpBroker,"config_file_corrupted");
            dataStoreErrMsg.setVisible(true);
            
            // The retry with true runs after the corruption message box is shown. If the retry
            // fails too, a second box is shown and that second exception, not the first, is
            // rethrown.
            if (createNewFiles) {
                try {
                    dataStoreHandle = new DataStoreSynchProxy(true);
                } catch (DataStoreException dataStoreEx1) {
                    Trace.printStackTrace(79,dataStoreEx1);
                    MessageBox dataStoreErrMsg1 =
                        new MessageBox(m_MainFrame,
                                       SalsaResource.getString("TITLE_DATASTORE_ERROR"),
                                       SalsaResource.getString("MESSAGE_DATASTORE_MISC_ERROR"),
                                       19,
                                       6,
                                       11,
                                       true);
                    dataStoreErrMsg1.setVisible(true);
                    throw dataStoreEx1;
                }
            }
        }
        
        return dataStoreHandle;
    }

    /**
     * Here we initialize the node provider and display appropriate error messages where necessary. 
     * If the node provider cannot be initialized, this will return <CODE>null</CODE>.  Otherwise, 
     * the instance of the node provider will be returned.
     *
     * @param dataStore
     * @return NodeProvider, initialized <CODE>NodeProvider</CODE> object
     */
    NodeProvider loadNodeProvider(DataStore dataStore) {
        
        NodeProvider nodeProvider = null;
        
        try {
            // Every failure path yields null, because the constructor did not return. The
            // DataStoreException branches for codes 1, 2 and 3 fall through to the final return
            // with nodeProvider still null. run() shows a fatal message and exits on null.
            nodeProvider = new NodeProvider(dataStore, 1);
        } catch (NodeProviderException frce1) {
            int errorCode = frce1.getErrorCode();
            // Codes 1 to 4 share the network error message. All other codes get the init message
            // plus trace output.
            if(errorCode == 1  ||
               errorCode == 2 ||
               errorCode == 3  ||
               errorCode == 4) {
                MessageBox mb = 
                    new MessageBox(m_MainFrame,
                                   SalsaResource.getString("TITLE_NODE_PROVIDER_NET_ERROR"),
                                   SalsaResource.getString("MESSAGE_NODE_PROVIDER_NET_ERROR"),
                                   19,
                                   6,
                                   11,
                                   true);
                mb.setVisible(true);
            } else {
                // Unhandled error: show a generic message and trace the details.
                MessageBox mb = new MessageBox(m_MainFrame,
                                               SalsaResource.getString("TITLE_NODE_PROVIDER_INIT_ERROR"),
                                               SalsaResource.getString("MESSAGE_NODE_PROVIDER_INIT_ERROR"),
                                               19,
                                               6,
                                               11,
                                               true);
                mb.setVisible(true);
                if(Trace.isTracing(79)) {
                    Trace.println(79, "MainScreen: Can't get a NodeProvider instance.");
                    Trace.printf(79, "MainScreen: Error message is %s\n", frce1.getMessage());
                }
                Trace.printStackTrace(79,frce1);
            }
        } catch(DataStoreException dse) {
            Trace.printStackTrace(79,dse);
            int errCode = dse.getErrorCode();
            if(errCode == 1) {
                MessageBox mb = new MessageBox(m_MainFrame,
                                               SalsaResource.getString("TITLE_DATASTORE_ERROR"),
                                               SalsaResource.getString("MESSAGE_NO_DATASTORE_READ_PERMISSION"),
                                               19,
                                               6,
                                               11,
                                               true);
                mb.setVisible(true);
            } else if(errCode == 2) {
                MessageBox mb = new MessageBox(m_MainFrame,
                                               SalsaResource.getString("TITLE_DATASTORE_ERROR"),
                                               SalsaResource.getString("MESSAGE_DATASTORE_BACKUP_USED"),
                                               2,
                                               6,
                                               11,
                                               true);
                mb.setVisible(true);
            } else if (errCode == 3) {
                MessageBox mb = new MessageBox(m_MainFrame,
                                               SalsaResource.getString("TITLE_DATASTORE_ERROR"),
                                               SalsaResource.getString("MESSAGE_DATASTORE_GRAPH_ERROR"),
                                               19,
                                               6,
                                               11,
                                               true);
                mb.setVisible(true);
            }
            else {
                MessageBox mb = new MessageBox(m_MainFrame,
                                               SalsaResource.getString("TITLE_DATASTORE_ERROR"),
                                               SalsaResource.getString("MESSAGE_UNKNOWN_DATASTORE_ERROR"),
                                               19,
                                               6,
                                               11,
                                               true);
                mb.setVisible(true);
                return null;
            }
        }
        return nodeProvider;
    }

    /**
     * Main method for the application.  Constructs the MainScreen.
     *
     * @param args string array of arguments to main.
     */
    public static void main(String[] args) {

        // The constructor runs on the calling thread and shows the splash screen. Argument parsing
        // follows, and the UI is built in run() on the event dispatch thread through invokeLater.
        MainScreen theMainScreen = new MainScreen();

        if (args.length > 0)
            theMainScreen.parseArgs(args);

        SwingUtilities.invokeLater(theMainScreen);

    }

    /**
     * Parse the command line options.
     * @param args
     */
    private void parseArgs(String[]args){
        Object[] fmtargs = new Object[2];
        String message = null;
        int[] componentIDs = new int[0];
        // Parse the arguments off of the command line
        for (int i = 0, s = args.length;i < s; i++) {
            // Options match case-insensitively. -Force sets the FORCE_PROPERTY system property;
            // only its presence matters, not its value.
            if (args[i].equalsIgnoreCase(FORCE_ENABLE_OPTION)) {
                Properties props = System.getProperties();
                props.put(SalsaResource.getString("FORCE_PROPERTY"),"We don't care about this value.");
                System.setProperties(props);
            }
            else if (args[i].equalsIgnoreCase(TRACE_ENABLE_OPTION)) {
                try {
                    // -trace consumes the next argument. A missing one raises
                    // ArrayIndexOutOfBoundsException, which is caught below as a usage error.
                    i++;
                    
                    // This next try/catch is not of the same type as the
                    // ones above and below.
                    if (args[i].equalsIgnoreCase(TRACEALL)) {
                        try {
                            Trace.getTrace().enableComponents(componentIDs,null);

                        } catch (IOException ioEx) {
                            fmtargs[0]=args[i];
                            message = MessageFormat.format(SalsaResource.getString("ERROR_TRACE_ON_COMPONENT"),fmtargs);
                            System.out.println(message);
                            System.out.println(SalsaResource.getString("USAGE_MESSAGE"));
                            finalExitDMV(-1);
                        }
                    }
                    else {
                        fmtargs[0]=args[i];
                        message = MessageFormat.format(SalsaResource.getString("UNRECOGNIZED_TRACE_COMPONENT"),fmtargs);
                        System.out.println(message);
                        System.out.println(SalsaResource.getString("USAGE_MESSAGE"));
                        finalExitDMV(-1);
                    }
                }
                catch(ArrayIndexOutOfBoundsException aioobe) {
                    System.out.println(SalsaResource.getString("USAGE_MESSAGE"));
                    finalExitDMV(-1);
                }
            }
            else {
                // Any unrecognized argument prints the usage and exits with -1.
                System.out.println(SalsaResource.getString("USAGE_MESSAGE"));
                finalExitDMV(-1);
            }
        }
		
    }
    //
    // The main() method creates this object and uses invokeLater() to run it.
    //--------------------------------------------------------------
    /**
     * Executes as the <CODE>Runnable</CODE> event thread.
     * @see java.lang.Runnable
     */
    public void run() {

        // Startup order is help set, data store, node provider, preferences, then the UI. Each
        // step needs an earlier one. Message boxes take the help broker. The node provider and
        // preference store are built on the data store. The actions take the device model built
        // from the node provider.
        GridBagLayout         baseLayout = new GridBagLayout();
        GridBagConstraints    baseConstraints = new GridBagConstraints();
        JPanel                leftRegion = new JPanel();
        JPanel						  rightRegion = new JPanel();

        // load the help set for the main screen
        try {
            ClassLoader cl = MainScreen.class.getClassLoader();
            URL hsURL = HelpSet.findHelpSet(cl,
                                            "zaltevo/dmv/help/dmv");
            Trace.println(42,"Mainscreen - URL for help set = " + hsURL);
            if(hsURL == null) {
                throw new HelpSetException("Help files corrupt or missing.");
            }
            HelpSet hs = new HelpSet(cl,hsURL);
            // Registering the broker class under helpBroker/class makes createHelpBroker return a
            // ModalSupportHelpBroker. The cast below relies on this key.
            hs.setKeyData(HelpSet.implRegistry,
                          "helpBroker/class",
                          "zaltevo.dmv.ModalSupportHelpBroker");
            m_MainHelpBroker = (ModalSupportHelpBroker)hs.createHelpBroker();
        } catch (HelpSetException hsE) {
            // A missing help set is not fatal. m_MainHelpBroker stays null, and the later uses in
            // this class either check for null or pass the value on.
            Trace.println(79,"MainScreen - caught HelpSetException getting help set");
            Trace.printStackTrace(79, hsE);
            hideSplashScreen();
            MessageBox noHSMsg = new MessageBox(JOptionPane.getFrameForComponent(this), 
                                                SalsaResource.getString("TITLE_HELPSET_EXCEPTION"), 
                                                SalsaResource.getString("MESSAGE_HELPSET_EXCEPTION"), 
                                                2, 
                                                6, 
                                                11, 
                                                true);
            noHSMsg.setVisible(true);
        }

        initializeDataStore();
        // A null data store ends startup here.
        if(m_DataStore==null) {
            hideSplashScreen();
            exitDMV();
            return;
        }
        
        m_NodeProvider = loadNodeProvider(m_DataStore);
        if(m_NodeProvider==null) {
            hideSplashScreen();
            MessageBox mb =  new MessageBox(m_MainFrame,
                                            SalsaResource.getString("TITLE_EMW_FATAL_ERROR"),
                                            SalsaResource.getString("MESSAGE_NO_NODE_PROVIDER"),
                                            19,
                                            6,
                                            11,
                                            true);
            
            mb.setVisible(true);
            exitDMV();
            return;
        }

        // The preference store is built on the data store, so it must come after it. Without a
        // preference store, the frame keeps its current bounds.
        PreferenceStore.initializePreferenceStore(m_DataStore);
        m_Preferences = PreferenceStore.getInstance();
        if (m_Preferences != null) {
            try {
                // finalExitDMV saves the bounds under this same key. A stored value of another
                // type raises ClassCastException and falls back to the defaults.
                Rectangle bounds = (Rectangle)m_Preferences.get("zaltevo.dmv.MainScreen_Bounds");
                if (bounds != null)
                    m_MainFrame.setBounds(bounds);
                else
                    m_MainFrame.setBounds(Integer.decode(SalsaResource.getString("DEFAULT_MAIN_X")).intValue(),
                                          Integer.decode(SalsaResource.getString("DEFAULT_MAIN_Y")).intValue(),
                                          Integer.decode(SalsaResource.getString("DEFAULT_MAIN_WIDTH")).intValue(),
                                          Integer.decode(SalsaResource.getString("DEFAULT_MAIN_HEIGHT")).intValue());
            }
            catch (ClassCastException cce) {
                Trace.println(79,"MainScreen - caught ClassCastException reading the main frame's preferences");
                Trace.printStackTrace(79, cce);
                // The DEFAULT_MAIN_* resources must hold integers in a form Integer.decode
                // accepts: decimal, 0x or # hex, or leading-zero octal.
                m_MainFrame.setBounds(Integer.decode(SalsaResource.getString("DEFAULT_MAIN_X")).intValue(),
                                      Integer.decode(SalsaResource.getString("DEFAULT_MAIN_Y")).intValue(),
                                      Integer.decode(SalsaResource.getString("DEFAULT_MAIN_WIDTH")).intValue(),
                                      Integer.decode(SalsaResource.getString("DEFAULT_MAIN_HEIGHT")).intValue());
            }
        }

        Container cp = this.getContentPane(); // get access to what's inside the MainFrame

        cp.setLayout(new BorderLayout());

        //------------------------------------------------------------------------
        // Clear the progress label when a mouse click occurs anywhere on the glasspane
        //  or on the content pane.
        getGlassPane().addMouseListener(new ClearProgressLabelHandler(this));
        cp.addMouseListener(new ClearProgressLabelHandler(this));

        // Create the DeviceModel and the AlertManager
        m_DeviceModel = new DeviceModel(m_NodeProvider, m_MessageHandler);
        m_AlertManager = new AlertManager(m_DataStore, m_NodeProvider);

        // Each action is stored under its own class, so the map holds one instance per action
        // class.
        m_ActionMap = new EMWActionMap();
        m_AboutAction = new AboutAction(m_MainFrame);
        m_ActionMap.put(AboutAction.class, m_AboutAction);
        m_AddAction = new AddAction(this, m_DeviceModel);
        m_ActionMap.put(AddAction.class, m_AddAction);
        m_AlertDestAction = new AlertDestAction(this, m_DeviceModel,
                m_AlertManager);
        m_ActionMap.put(AlertDestAction.class, m_AlertDestAction);
        m_AlertGlobalsAction = new AlertGlobalsAction(this, m_AlertManager);
        m_ActionMap.put(AlertGlobalsAction.class, m_AlertGlobalsAction);
        m_AutoDiscoverAction = new AutoDiscoverAction(this, m_EnableHandler,
                m_DeviceModel, m_DataStore);
        m_ActionMap.put(AutoDiscoverAction.class, m_AutoDiscoverAction);
        m_CommentAction = new CommentAction(this, m_DeviceModel);
        m_ActionMap.put(CommentAction.class, m_CommentAction);
        m_ExecuteScriptAction = new ExecuteScriptAction(this, m_EnableHandler,
                m_DeviceModel, m_DeviceModel.getOpenScriptEngineMap());
        m_ActionMap.put(ExecuteScriptAction.class, m_ExecuteScriptAction);
        m_ExitAction = new ExitAction(this);
        m_ActionMap.put(ExitAction.class, m_ExitAction);
        m_ManageAction = new ManageAction(this, m_DeviceModel);
        m_ActionMap.put(ManageAction.class, m_ManageAction);
        PartiallyManagedAction itemPartiallyManaged = new PartiallyManagedAction(m_NodeProvider, m_DeviceModel, this,
                m_ActionMap, m_MainHelpBroker);
        m_ActionMap.put(PartiallyManagedAction.class, itemPartiallyManaged);
        m_RemoveAction = new RemoveAction(this, m_DeviceModel, m_DeviceModel.getOpenScriptEngineMap());
        m_ActionMap.put(RemoveAction.class, m_RemoveAction);
        m_RescanAction = new RescanAction(this, m_EnableHandler, m_DeviceModel);
        m_ActionMap.put(RescanAction.class, m_RescanAction);
        m_UpdateMonitorAction = new UpdateMonitorAction(this,
                m_EnableHandler, m_MonitorUpdater);
        m_ActionMap.put(UpdateMonitorAction.class, m_UpdateMonitorAction);

        // This listener is attached to the View items only after m_DeviceTable exists, because
        // actionPerformed sorts that table. When no tree model exists, it is never attached.
        ViewMenuAction viewMenuAction = new ViewMenuAction();

        // m_LoadConfigAction is created only when ENABLE_LOAD_CONFIGURATION is true. The Tools
        // menu checks the same flag before adding it, since the field is otherwise null.
        if (ENABLE_LOAD_CONFIGURATION){
            m_LoadConfigAction = new LoadConfigAction(this,
                                                      m_EnableHandler, m_DeviceModel,
                                                      m_DeviceModel.getOpenScriptEngineMap());
            m_ActionMap.put(LoadConfigAction.class, m_LoadConfigAction);
        }

        //------------------------------------------------------------------------
        // MENUS start here
        //------------------------------------------------------------------------
        //


        // Create the main tool bar
        m_MainToolBar = new JToolBar();
        m_MainToolBar.setBorder(new EmptyBorder(4,1,4,1));
        m_MainToolBar.setFloatable(false); // TODO: if this is left as floatable, need additional
                                         //   code to keep from messing up display when user
                                         //   moves the toolbar to another location

        JButton mti_autodiscover = m_MainToolBar.add(m_AutoDiscoverAction);
        JButton mti_rescan       = m_MainToolBar.add(m_RescanAction);
        JButton mti_updatemon    = m_MainToolBar.add(m_UpdateMonitorAction);
        m_MainToolBar.addSeparator();
        JButton mti_add          = m_MainToolBar.add(m_AddAction);
        JButton mti_remove       = m_MainToolBar.add(m_RemoveAction);
        m_MainToolBar.addSeparator();
        JButton mti_manage       = m_MainToolBar.add(m_ManageAction);

        // initialize all the toolbar buttons for consistent rollover behavior
        initializeButton(mti_autodiscover, m_AutoDiscoverAction);
        initializeButton(mti_rescan,       m_RescanAction);
        initializeButton(mti_add,          m_AddAction);
        initializeButton(mti_remove,       m_RemoveAction);
        initializeButton(mti_manage,       m_ManageAction);
        initializeButton(mti_updatemon,    m_UpdateMonitorAction);

        m_MainToolBar.add(Box.createHorizontalGlue());

        // The menu bar is installed before connectCompanyLogo, which takes the bar's background
        // colour for the logo.
        setJMenuBar(m_MainMenuBar);

        // Invoke the connectCompanyLogo routine.
        connectCompanyLogo();

        // Add the main tool bar to the top of the container
        cp.add(m_MainToolBar, BorderLayout.NORTH);

        // Add Edit menu to menu bar
        m_EditMenu = new NoFocusJMenu(); // Intentional no-frills menu
        m_MainMenuBar.add(m_EditMenu);

        // Add contents to the Edit menu
        JMenuItem mmfi_add = (JMenuItem) m_EditMenu.add(m_AddAction);
        JMenuItem mmfi_remove = (JMenuItem) m_EditMenu.add(m_RemoveAction);
        m_EditMenu.add(new JSeparator());
        JMenuItem mmfi_globals = (JMenuItem) m_EditMenu.add(m_AlertGlobalsAction);
        JMenuItem mmfi_alertdest = (JMenuItem) m_EditMenu.add(m_AlertDestAction);
        m_EditMenu.add(new JSeparator());
        JMenuItem mmfi_inspect = (JMenuItem) m_EditMenu.add(m_CommentAction);
        m_EditMenu.add(new JSeparator());
        JMenuItem mmfi_exit = (JMenuItem) m_EditMenu.add(m_ExitAction);
        mmfi_exit.setIcon(null);
        mmfi_exit.setMnemonic(SalsaResource.getChar("MENU_ITEM_EXIT_MNEMONIC"));
        m_EditMenu.setText(SalsaResource.getString("MENU_EDIT"));
        m_EditMenu.setMnemonic(SalsaResource.getChar("MENU_EDIT_MNEMONIC"));

        // Add mnemonics to Edit menu items
        mmfi_add.setIcon(null);
        mmfi_remove.setIcon(null);
        mmfi_globals.setText(SalsaResource.getString("MENU_ITEM_ALERT_GLOBALS"));
        mmfi_globals.setIcon(null);
        mmfi_alertdest.setText(SalsaResource.getString("MENU_ITEM_ALERT_DESTINATIONS"));
        mmfi_alertdest.setIcon(null);
        mmfi_inspect.setIcon(null);
        mmfi_add.setMnemonic(SalsaResource.getChar("MENU_ITEM_ADD_MNEMONIC"));
        mmfi_remove.setMnemonic(SalsaResource.getChar("MENU_ITEM_REMOVE_MNEMONIC"));
        mmfi_globals.setMnemonic(SalsaResource.getChar("MENU_ITEM_ALERT_GLOBALS_MNEMONIC"));
        mmfi_alertdest.setMnemonic(SalsaResource.getChar("MENU_ITME_ALERT_DESTINATIONS_MNEMONIC"));
        mmfi_inspect.setMnemonic(SalsaResource.getChar("MENU_ITEM_COMMENT_MNEMONIC"));

        // Add View menu to menu bar
        m_ViewMenu = new NoFocusJMenu(); // Intentional no-frills menu
        m_MainMenuBar.add(m_ViewMenu);

        // Add View menu contents; each item is created explicitly so it gets its own listener
        m_ByNameMenuItem =    new JMenuItem();
        m_ViewMenu.add(m_ByNameMenuItem);
        m_ByStatusMenuItem =  new JMenuItem();
        m_ViewMenu.add(m_ByStatusMenuItem);
        m_ByServerMenuItem =  new JMenuItem();
        m_ViewMenu.add(m_ByServerMenuItem);
        m_ByCommentMenuItem = new JMenuItem();
        m_ViewMenu.add(m_ByCommentMenuItem);
        m_ViewMenu.addSeparator();
        m_PartiallyManagedItem = (JMenuItem) m_ViewMenu.add(itemPartiallyManaged);

        // Add mnemonics
        m_ViewMenu.setText(SalsaResource.getString("MENU_VIEW"));
        m_ViewMenu.setMnemonic(SalsaResource.getChar("MENU_VIEW_MNEMONIC"));
        m_ByNameMenuItem.setText(SalsaResource.getString("MENU_ITEM_BYNAME"));
        m_ByStatusMenuItem.setText(SalsaResource.getString("MENU_ITEM_BYSTATUS"));
        m_ByServerMenuItem.setText(SalsaResource.getString("MENU_ITEM_BYSERVER"));
        m_ByCommentMenuItem.setText(SalsaResource.getString("MENU_ITEM_BYDESCRIPTION"));
        m_ByNameMenuItem.setMnemonic(SalsaResource.getChar("MENU_ITEM_BYNAME_MNEMONIC"));
        m_ByStatusMenuItem.setMnemonic(SalsaResource.getChar("MENU_ITEM_BYSTATUS_MNEMONIC"));
        m_ByServerMenuItem.setMnemonic(SalsaResource.getChar("MENU_ITEM_BYSERVER_MNEMONIC"));
        m_ByCommentMenuItem.setMnemonic(SalsaResource.getChar("MENU_ITEM_BYDESCRIPTION_MNEMONIC"));

        m_PartiallyManagedItem.setMnemonic(SalsaResource.getChar("MENU_ITEM_PARTIALLY_MANAGED_MNEMONIC"));

        // Make sure that ONLY one of View menu's selection buttons will ever
        //  be selected
        ButtonGroup viewMenuButtonGroup = new ButtonGroup();
        viewMenuButtonGroup.add(m_ByNameMenuItem);
        viewMenuButtonGroup.add(m_ByStatusMenuItem);
        viewMenuButtonGroup.add(m_ByServerMenuItem);
        viewMenuButtonGroup.add(m_ByCommentMenuItem);

        // Add Tools menu to menu bar
        m_ToolsMenu = new NoFocusJMenu(); // Intentional no-frills menu
        m_MainMenuBar.add(m_ToolsMenu);

        // Add contents to the Tools menu
        JMenuItem mmfi_autodiscover  = (JMenuItem) m_ToolsMenu.add(m_AutoDiscoverAction);
        JMenuItem mmfi_rescan        = (JMenuItem) m_ToolsMenu.add(m_RescanAction);
        JMenuItem mmfi_update        = (JMenuItem) m_ToolsMenu.add(m_UpdateMonitorAction);
        m_ToolsMenu.add(new JSeparator());
        JMenuItem mmfi_manage        = (JMenuItem) m_ToolsMenu.add(m_ManageAction);
        m_ToolsMenu.add(new JSeparator());
        JMenuItem mmfi_executeScript = (JMenuItem) m_ToolsMenu.add(m_ExecuteScriptAction);
        if (ENABLE_LOAD_CONFIGURATION)
        	m_ToolsMenu.add(m_LoadConfigAction).setMnemonic(SalsaResource.getChar("MENU_ITEM_LOAD_CONFIG_MNEMONIC")); 
    
        m_ToolsMenu.setText(SalsaResource.getString("MENU_TOOLS"));
        m_ToolsMenu.setMnemonic(SalsaResource.getChar("MENU_TOOLS_MNEMONIC"));

        // Add mnemonics to Tools menu items
        mmfi_autodiscover.setMnemonic(SalsaResource.getChar("MENU_ITEM_AUTO_DISCOVER_MNEMONIC"));
        mmfi_rescan.setMnemonic(SalsaResource.getChar("MENU_ITEM_RESCAN_MNEMONIC"));
        mmfi_update.setMnemonic(SalsaResource.getChar("MENU_ITEM_UPDATE_MONITOR_MNEMONIC"));
        mmfi_manage.setMnemonic(SalsaResource.getChar("MENU_ITEM_MANAGE_MNEMONIC"));
        mmfi_executeScript.setMnemonic(SalsaResource.getChar("MENU_ITEM_EXECUTE_SCRIPT_MNEMONIC"));

        // Remove icons from Tools menu items
        mmfi_autodiscover.setIcon(null);
        mmfi_rescan.setIcon(null);
        mmfi_update.setIcon(null);
        mmfi_manage.setIcon(null);
        mmfi_executeScript.setIcon(null);

        // Enable the help key for the main screen
        if (m_MainHelpBroker != null)
            ((DefaultHelpBroker)m_MainHelpBroker).enableHelpKey(getRootPane(), "dmv_main_screen", null);

        // Add Help menu to menu bar
        m_HelpMenu = new NoFocusJMenu();                 // Intentional no-frills menu
        m_MainMenuBar.add(m_HelpMenu);
        m_HelpMenu.addSeparator();
                                              
        JMenuItem mmfi_contents;
                
        mmfi_contents = new JMenuItem(SalsaResource.getString("MENU_ITEM_CONTENTS"));
        m_HelpMenu.add(mmfi_contents);
        
        if (m_MainHelpBroker != null)
            ((DefaultHelpBroker)m_MainHelpBroker).enableHelpOnButton(mmfi_contents, "use_help_DMV", null);
        
        m_HelpMenu.add(new JSeparator());
        JMenuItem mmfi_about       = (JMenuItem)m_HelpMenu.add(m_AboutAction);

        // Add mnemonics/contents to Help menu
        m_HelpMenu.setText(SalsaResource.getString("MENU_HELP"));
        m_HelpMenu.setMnemonic(SalsaResource.getChar("MENU_HELP_MNEMONIC"));
        mmfi_contents.setMnemonic(SalsaResource.getChar("MENU_ITEM_CONTENTS_MNEMONIC"));
        mmfi_about.setMnemonic(SalsaResource.getChar("MENU_ITEM_ABOUT_MNEMONIC"));

        //------------------------------------------------------------------------
        // MENUS end here
        //------------------------------------------------------------------------

        // Leave room in the menu bar for the logo
        m_MainMenuBar.add(Box.createHorizontalStrut(m_LogoWidth));
        
        // 32767 is Short.MAX_VALUE, used as an effectively unbounded maximum size for the panes
        // below.
        Dimension dmv_max = new Dimension(32767,32767);
        
        // Only work with the DeviceTreeModel if it exists; otherwise DMV will exit since
        //  there is nothing to work with
        if (m_DeviceModel.getDeviceTreeModel() != null) {
            
            // Get DeviceTableModel
            m_DevTableModel = m_DeviceModel.getDeviceTableModel();
            
            // disable View menu's selection field items if devtable is empty
            if (m_DevTableModel.getRowCount() == 0) {
                // The sort items stay disabled while the device table has no rows.
                setViewMenuItemsEnabled(false);
            }
            else
                setViewMenuItemsEnabled(true);

            //---------------------------------------------------------------------------------
            // BEGIN GUI control (both JTree and JTable)
            //---------------------------------------------------------------------------------

            m_DeviceView = new DeviceView(this, m_DeviceModel, m_ActionMap, m_EnableHandler);
            
            // Get the DevTree so it can be added to the scroll pane
            m_DevTree = m_DeviceView.getDeviceTree();
                            
            m_DeviceModel.getDeviceTreeModel().setTree(m_DevTree);
        
            // Make sure the root is selected
            DeviceNode severNode = (DeviceNode)m_DeviceModel.getDeviceTreeModel().getRoot();
            m_DeviceView.setSelectedNode(m_DevTree, severNode);
            m_DeviceView.setMenuEnables(severNode.getDomainNode());
            m_DeviceView.setEnableStatusPartiallyManagedItem();

            // Expands every row below the root, bottom-up. Expanding row i inserts its children
            // after i, so rows with lower indices keep their numbers. The count is read once, so
            // rows revealed by these expansions are not expanded themselves. Row 0, the root, is
            // skipped.
            for (int i = (m_DevTree.getRowCount() - 1); i > 0; i--) {
                m_DevTree.expandRow(i);
            }
            
            m_NodeTreePane = new JScrollPane(m_DevTree);
            m_NodeTreePane.setMaximumSize(dmv_max);
            m_NodeTreePane.setBackground(UIManager.getColor("window"));
                
            // Build DeviceTable

            m_DeviceTable = m_DeviceView.getDeviceTable();
                
            // Enter fires the Manage action
            m_DeviceTable.registerKeyboardAction(m_ManageAction,
                                                 KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0,false),
                                                 JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
                
            // The table binds Enter while focus is anywhere inside it; the tree binds it only
            // while the tree itself has focus. Both run the Manage action.
            m_DevTree.registerKeyboardAction(m_ManageAction,
                                             KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0,false),
                                             JComponent.WHEN_FOCUSED);
            
            // Wrap DeviceTable in a scroll pane
            m_DeviceTablePane = new JScrollPane(m_DeviceTable);
            m_DeviceTablePane.getViewport().setBackground(UIManager.getColor("window"));
            m_DeviceTablePane.setMaximumSize(dmv_max);
            
            // m_MainSplitPane is the JSplitPane which holds both the deviceTree and table
            m_MainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
            m_MainSplitPane.setContinuousLayout(true);
            m_MainSplitPane.setAlignmentX(Component.LEFT_ALIGNMENT);
            m_MainSplitPane.add(m_NodeTreePane);
            m_MainSplitPane.add(m_DeviceTablePane);
            m_MainSplitPane.setMaximumSize(dmv_max);
            m_MainSplitPane.setMinimumSize(new Dimension (Short.MIN_VALUE,Short.MIN_VALUE));
            // The divider starts 290 pixels from the left edge.
            m_MainSplitPane.setDividerLocation(290);
            
            m_MainSplitPane.setBackground(UIManager.getColor("window"));

			JPanel mainSplitPaneHolder = new JPanel(new BorderLayout());
			mainSplitPaneHolder.add( m_MainSplitPane, BorderLayout.CENTER );
			
			// Add the splitpane to the middle
			cp.add(mainSplitPaneHolder, BorderLayout.CENTER);
                                    
            JPanel statusBarPanel = new JPanel();
            statusBarPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            
            // Set the LayoutManager
            statusBarPanel.setLayout(new BorderLayout(4,8));
        
            // The status bar is capped at 1600 by 20 pixels.
            statusBarPanel.setMaximumSize(new Dimension(1600,20));
                                           
            // Create the OverallHealthStatusPanel
            m_OverallHealthStatusPanel = new OverallHealthStatusPanel(m_MainFrame, null);
            statusBarPanel.add(m_OverallHealthStatusPanel, BorderLayout.WEST);

            JPanel progressPanel = new JPanel();
            progressPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            
            // Set the LayoutManager
            progressPanel.setLayout(new BorderLayout(4,8));
            
            // determineMonitorAvailability must run before isMonitorReachable is read, both here
            // and where the write listener is added below.
            m_MonitorUpdater.determineMonitorAvailability();
            // If the monitor isn't available, disable the update monitor toolbar button and menu
            if (!m_MonitorUpdater.isMonitorReachable())
                m_EnableHandler.enableByEvent(2, false);
            else {
                // Create the monitor-capable icon container
                JPanel monitorCapablePanel = new JPanel();              
                monitorCapablePanel.setLayout(new BorderLayout(2,8));                           
                monitorCapablePanel.add(Box.createRigidArea(new Dimension(2,0)), BorderLayout.WEST);
                monitorCapablePanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
                JLabel m_MonitorCapableIconLabel = new JLabel(SalsaResource.getIcon(this.getClass(),
                        "ICON_MONITOR_CAPABLE"));
                m_MonitorCapableIconLabel.setToolTipText(SalsaResource.getString("TOOL_TIP_MONITOR_CAPABLE"));
                monitorCapablePanel.add(m_MonitorCapableIconLabel, BorderLayout.CENTER);
                monitorCapablePanel.add(Box.createRigidArea(new Dimension(2,0)), BorderLayout.EAST);
                progressPanel.add(monitorCapablePanel, BorderLayout.WEST);
                
            }

            // Add the progress label
            m_ProgressLabel.setBorder(new BevelBorder(BevelBorder.LOWERED));
            progressPanel.add(m_ProgressLabel, BorderLayout.CENTER);
            statusBarPanel.add(progressPanel, BorderLayout.CENTER);     
            
            // Create the progress bar
            m_ProgressBar = new DMVProgressBar(new Dimension(120, 15));
            m_ProgressBar.setBorder(new BevelBorder(BevelBorder.LOWERED));
            statusBarPanel.add(m_ProgressBar, BorderLayout.EAST);
            
            cp.add(statusBarPanel, BorderLayout.SOUTH);    
            
            // Add listeners for View menus now that the View menu (table and tree) have been 
            //  initialized.
            m_ByNameMenuItem.addActionListener(viewMenuAction);
            m_ByServerMenuItem.addActionListener(viewMenuAction);
            m_ByStatusMenuItem.addActionListener(viewMenuAction);
            m_ByCommentMenuItem.addActionListener(viewMenuAction);
            
            m_EnableHandler.enableKeyboardCommands();
            m_OverallHealthStatusPanel.showInitializationLabel(true);
            
            if (m_DataStore != null) {
                if(m_MainHelpBroker!=null)
                    m_MainHelpBroker.initPresentation();
                
                m_DeviceModel.setView(m_DeviceView);
            
                // put up the main frame now
                m_MainFrame.setVisible(true);
            
                // The splash is hidden only after the main frame is visible.
                hideSplashScreen();                 // get rid of the SplashScreen
            
                SYMbolDeviceFactory m_SYMbolDeviceFactory = new SYMbolDeviceFactory(m_NodeProvider);
                m_NodeProvider.addDeviceFactory(m_SYMbolDeviceFactory);
                
                // The SD factory and SD shutdown listener are added only under feature option 1.
                // The SYMbol factory and the main coupler listener are always added.
                if(FeatureOption.getFeatureOption() == 1) {

                    SDDeviceFactory m_SDDeviceFactory = new SDDeviceFactory(m_NodeProvider);
                    m_NodeProvider.addDeviceFactory(m_SDDeviceFactory);
                    m_SDCouplerShutdownListener = new MainSDCouplerShutdownListener(m_MainFrame, m_NodeProvider);
                }

                m_CouplerShutdownListener = new MainCouplerShutdownListener(m_MainFrame, m_NodeProvider);
                
                // Start listening to the log on the coupler and logging alerts appropriately
                m_LogListener = new MainLogListener(m_MainFrame, m_NodeProvider, m_AlertManager, m_MainHelpBroker);
            
                // if the monitor is reachable, it will need the DSWriteEvent from the data store
                if (m_MonitorUpdater.isMonitorReachable()) {
                    // Registered only when the monitor is reachable. ExitDMVTask removes it
                    // without checking.
                    m_DataStore.addDSWriteListener(m_MonitorUpdater);
                }
            
                // Paint the DeviceModel's tree model
                m_DeviceModel.getDeviceTreeModel().setTree(m_DevTree);
            
                // The root is fetched again after setTree. The selection, stored path, reload and
                // table rebuild below all happen after the frame is visible.
                severNode = (DeviceNode)m_DeviceModel.getDeviceTreeModel().getRoot();
                m_DeviceView.setSelectedNode(m_DevTree, severNode);
            
            
                m_DevTree.setSelectionRow(0);
                m_DevTree.setStoredTreePath(m_DevTree.getSelectionPath());
                m_DeviceModel.getDeviceTreeModel().reload((DeviceNode)severNode);
                m_DeviceModel.rebuildDeviceTable();
            
                m_OverallHealthStatusPanel.refreshOverallHealth(m_NodeProvider);
            
                // Set up the focus traversal order: tree -> table -> toolbar -> tree
                m_DevTree.requestFocus();
                // This and the next calls set the focus cycle tree → table → toolbar → tree.
                m_DevTree.setNextFocusableComponent(m_DeviceTable);
                m_DeviceTable.setNextFocusableComponent(m_MainToolBar);
                
                m_MainToolBar.setNextFocusableComponent(m_DevTree);

                // The node provider is started only after the UI is built and visible. Its
                // completion handler clears the initialization label, whether start succeeds or
                // throws.
                new StartNodeProviderTask(this, new StartNodeProviderTaskComplete()).start();

                // Check to see if auto discovery should be offered to the user

                checkForAutoDiscovery(this.m_NodeProvider);
                m_EnableHandler.enableByEvent(2, false);
            } // if (m_DataStore != null)
        } // end if m_DeviceModel and all associated components != null
        else {
            // No DeviceTreeModel; exit program
            exitDMV();
        }
                // Start the thread that runs the garbage collector and traces the memory usage when tracing is enabled
        new GarbageCollectorThread(this).start();

    }

    private static class StartNodeProviderTask extends BackgroundTask {

        private final MainScreen screen;

        public StartNodeProviderTask(MainScreen screen, StartNodeProviderTaskComplete done) {
            super(done);
            this.screen = screen;
        }
        
        public void performOp() {
            screen.m_NodeProvider.start();
        }
    }

    private class StartNodeProviderTaskComplete implements BackgroundTaskComplete {
        
        StartNodeProviderTaskComplete() { /* empty block */ }

        public void done() {
            // Success and failure are handled the same way: the initialization label is removed
            // and the health display refreshed.
            m_OverallHealthStatusPanel.showInitializationLabel(false);
            m_OverallHealthStatusPanel.updateOverallHealthStatusDisplay();
            
            m_OverallHealthStatusPanel.invalidate();
            m_OverallHealthStatusPanel.validate();
        }

        public void handleException(Exception e) {

            m_OverallHealthStatusPanel.showInitializationLabel(false);
            m_OverallHealthStatusPanel.updateOverallHealthStatusDisplay();
            
            m_OverallHealthStatusPanel.invalidate();
            m_OverallHealthStatusPanel.validate();
        }
    }

//--------------------------------------------------------------
    /**
     * Manage the enabling and disabling of the MainScreen components.
     * @param enabled  child dialogs disable this window when they are created
     *                 and enable it again when they are disposed
     */
    public void setEnabled(boolean enabled) {
        
        // While the frame is hidden, calls return without touching the count. Both calls of a pair
        // must therefore happen while the frame is visible.
        if(!isVisible()) {
            return;
        }

        if (!enabled) {

            // Counts nested child dialogs. Only the first disable reaches
            // JFrame.setEnabled(false), and only the matching last enable turns the frame back on.
            // Example: opening two dialogs moves the count 0→1 (frame disabled) and then 1→2 (no
            // change). Closing them moves it 2→1 (still disabled) and then 1→0 (enabled). Every
            // setEnabled(false) must be paired with a setEnabled(true), or the frame stays
            // disabled.
            m_ChildDialogCount++;
            
            if (m_ChildDialogCount == 1)
                super.setEnabled(enabled);
        } else {

            m_ChildDialogCount--;
            
            if (m_ChildDialogCount == 0)
                super.setEnabled(enabled);
        }
    }

    //--------------------------------------------------------------
    /**
     * Set the look and feel, if allowed by the operating system.
     */
    void setLookAndFeel() {
        // Called from the constructor after the splash screen is created, so the splash keeps the
        // L&F that was active then. Failures are only traced and leave the current L&F in place.
        try {
            // Set the L&F
            String systemLandF = UIManager.getSystemLookAndFeelClassName();
			
            // A platform L&F other than Metal is used as is; when it is Metal, Motif is used
            // instead. Motif, on either path, also gets Tree.changeSelectionWithFocus.
            if ( systemLandF.compareTo(METAL_LAF_CLASS_NAME) != 0 ) {	// Java L&F is the default, no need to reload Java L&F
                UIManager.setLookAndFeel(systemLandF);
					
                if ( systemLandF.compareTo(MOTIF_LAF_CLASS_NAME) == 0 )
                    // Ensure that tree selections change when focus changes for Motif Look and Feel
                    UIManager.put("Tree.changeSelectionWithFocus", Boolean.TRUE);
            }
            else {	// Java L&F is the native (default) Look and Feel
                UIManager.setLookAndFeel(MOTIF_LAF_CLASS_NAME);
                // Ensure that tree selections change when focus changes for Motif Look and Feel
                UIManager.put("Tree.changeSelectionWithFocus", Boolean.TRUE);
            }
        } catch (UnsupportedLookAndFeelException uLFE) {
            if (Trace.isTracing(79))
                Trace.printf(79, "L&F not allowed on this platform: %s\n", uLFE.toString());
        } catch (java.lang.ClassNotFoundException cnfE) {
            if (Trace.isTracing(79))
                Trace.printf(79, "L&F class not found: %s\n", cnfE.toString());
        } catch (java.lang.InstantiationException ie) {
            if (Trace.isTracing(79))
                Trace.printf(79, "Unable to instantiate L&F class: %s\n", ie.toString());
        } catch (java.lang.IllegalAccessException iae) {
            if (Trace.isTracing(79))
                Trace.printf(79, "L&F class not accessible: %s\n", iae.toString());
        } catch (Exception jE) {
            if (Trace.isTracing(79))
                Trace.printf(79, "Unidentified error loading L&F: %s\n", jE.toString());
        }
    }

    //--------------------------------------------------------------
    /**
     * Hide the popup menu of the View menu if it is showing.
     * @param setable
     */
    //
    // This wrapper method for setting the visibility of the popup menu in the View menu
    // prevents other classes from being able to access .setVisible() and risking turning
    // on the view menu in the wrong context.
    //
    public void setPopupMenusVisible(boolean setable) {

        JPopupMenu targetMenu = m_ViewMenu.getPopupMenu(); // Get handle to the POPUP menu, not the JMenu
        if (targetMenu.isVisible())
            targetMenu.setVisible(false);
    }

    //--------------------------------------------------------------
    /**
     * Enable or disable all of the sort items in the View menu.
     * @param setable boolean value, <CODE>true</CODE> indicates to set the
     *                View menu items enabled; otherwise, <CODE>false</CODE>
     *                to set disabled.
     * @see Component#setEnabled
     */
    public void setViewMenuItemsEnabled(boolean setable) {
        m_ByNameMenuItem.setEnabled(setable);
        m_ByStatusMenuItem.setEnabled(setable);
        m_ByServerMenuItem.setEnabled(setable);   
        m_ByCommentMenuItem.setEnabled(setable);   
    }

    //--------------------------------------------------------------
    /**
     * Method for auto discovery prompting. 
     * Create the MessageBox notifying the user about the initial auto discovery.
     */
    private void showInitAutoDiscoveryDialog() {
        
        // The false/true pair keeps m_ChildDialogCount balanced around the message box.
        setEnabled(false);
        // Notify the user when the auto discovery is at the default mode.
        MessageBox initAutoDiscoveryMessageBox = 
            new MessageBox(m_MainFrame,
                           SalsaResource.getString("TITLE_INIT_AUTO_DISCOV"),
                           SalsaResource.getString("MESSAGE_INIT_AUTO_DISCOV"),
                           SalsaResource.getIcon(this.getClass(),"ICON_AUTO_DISCOVER_CONFIRM"),
                           24,
                           11,
                           false);

        initAutoDiscoveryMessageBox.setHelpID(m_MainHelpBroker, "initial_auto_discovery");
        initAutoDiscoveryMessageBox.setVisible(true);
        initAutoDiscoveryMessageBox.addWindowListener(new DiscoveryOfferListener(this));
        setEnabled(true);
    }

    //--------------------------------------------------------------
    /**
     * Brings up the SplashScreen.  This is the first screen
     * that will be shown by the executable on startup.
     * @exception HeadlessException  This must be created in a Java VM that supports a display
     */
    void showSplashScreen() {
        m_SplashScreen = new SplashScreen(m_MainFrame);
        m_SplashScreen.display();
    }

    /**
     * Set up the AutoDiscoveryThread and start it.
     */
    final void startAutoDiscoveryThread() {
        m_EnableHandler.enableByEvent(1, false);
        new AutoDiscoveryThread(this, m_EnableHandler, m_DeviceModel).start();
    }

    // Sorts the device table on the column chosen in the View menu.
    class ViewMenuAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            // Model column indices are name 0, status 2, server 3 and comment 4; model column 1
            // has no menu item. Converting to the view index keeps the sort on the right column
            // after columns are reordered. An unknown source leaves -1 and does nothing.
            int column = -1;
            
            if (source == m_ByNameMenuItem) {
                column = 0;
            } else if (source == m_ByStatusMenuItem) {
                column = 2;
            }    else if (source == m_ByServerMenuItem) {
                column = 3;
            }    else if (source == m_ByCommentMenuItem) {
                column = 4;
            }    

            if (column != -1) {
                int vc = m_DeviceTable.convertColumnIndexToView(column);
                m_DeviceTable.sortOnColumn(vc);
            }
        }
    }

    // Exit Action
    static class ExitAction extends AbstractMultipleEnableAction {

        private final MainScreen screen;

        public ExitAction(MainScreen screen) {
            super(SalsaResource.getString("MENU_ITEM_EXIT"), null);
            this.screen = screen;
        }
        
        public void actionPerformed(ActionEvent e) {
            // Starts the shutdown task instead of exiting directly.
            screen.exitDMV();
        }
    }

    /**
     * Clears the progress label on a mouse click or an action event. run() attaches it to both the
     * glass pane and the content pane.
     */
    private static class ClearProgressLabelHandler extends MouseAdapter 
        implements ActionListener {
        
        private final MainScreen screen;
        
        ClearProgressLabelHandler(MainScreen screen) {
            this.screen = screen;
        }
        
        public void actionPerformed(ActionEvent ae) {
            clear();
        }

        private void clear() {
            if (screen.m_ProgressLabel != null) {
                screen.m_ProgressLabel.clearLabel();
            }
        }

        public void mouseClicked(MouseEvent me) {
            clear();
        }
    }

    static class GarbageCollectorThread extends Thread {
        
        private final MainScreen screen;

        GarbageCollectorThread(MainScreen screen) {
            this.screen = screen;
        }

        public void run() {
            Runtime runtime = Runtime.getRuntime();
            NumberFormat format = NumberFormat.getInstance();
            int multi = MainScreen.TRACE_MEMORY_USAGE_DELAY_MULTIPLIER;
            setName("DMVGarbageCollectorThread");

            // m_Stop is only checked between sleeps. After ExitDMVTask sets it, the thread can
            // still run one more collection and sleep up to GARBAGE_COLLECTOR_DELAY before ending.
            while (!screen.m_Stop) {
                
                // If Trace is 'on', check memory usage and display it
                if (Trace.isTracing(80)) {
                    // multi starts equal to the multiplier, so the first traced pass prints at
                    // once. After that, memory is printed on every 6th pass, which with a 10000 ms
                    // sleep is once per 60 seconds.
                    if (++multi >= MainScreen.TRACE_MEMORY_USAGE_DELAY_MULTIPLIER) {
                        multi = 0;
                        Trace.println(80, format.format(runtime.freeMemory()) + " out of " +
                                      format.format(runtime.totalMemory()) + " bytes free");
                        
                    }
                }
                try {
                    // Collection and finalization are requested on every pass, whether or not
                    // tracing is on.
                    System.gc();                              // Initiate Garbage Collection
                    runtime.runFinalization();                // Initiate Finalization
                    sleep(MainScreen.GARBAGE_COLLECTOR_DELAY);
                } catch (Exception e) {
                    // Any exception, including an interrupted sleep, is traced and the loop
                    // carries on. Only m_Stop ends it.
                    Trace.println(79,"Exception occurred in GarbageCollectorThread");
                    Trace.printStackTrace(79,e);
                }
            }
        }
    }
}
