package zaltevo.dmv.scriptframe;

import zaltevo.dmv.ModalSupportHelpBroker;
import zaltevo.dmv.PreferenceStore;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.dmv.util.ExtensionFileFilter;
import zaltevo.dmv.util.MessageBox;
import zaltevo.dmv.util.PMJFileChooser;
import zaltevo.trace.Trace;
import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

/**
 * The window in which the user runs a script on one storage array
 * (Tools > Execute Script), or loads a configuration into it
 * (Tools > Load Configuration): the script editor above, the output of the
 * array's script engine below.  Verify checks the script's syntax only;
 * Execute verifies it, then runs it.  In load configuration mode the window
 * first asks for the configuration file and runs it.
 */
public class ScriptEngineJFrame extends JFrame implements ActionListener, BackgroundTaskComplete
{
    private SADeviceNode m_DeviceNode;
    private NodeProvider m_NodeProvider;
    private ModalSupportHelpBroker m_HelpBroker;
    private boolean m_IsScriptEngineFrame = true;

    JMenuItem m_MenuItemOpen;
    JMenuItem m_MenuItemSave;
    JMenuItem m_MenuItemSaveAs;
    JMenuItem m_MenuItemClose;
    JMenuItem m_MenuItemVerify;
    JMenuItem m_MenuItemExecute;
    JMenuItem m_MenuItemHelp;
    JTextArea m_ScriptArea = new JTextArea();
    JTextArea m_OutputArea = new JTextArea();

    /** the file of the script shown; null until the script is opened or saved */
    private File m_ScriptFile;
    private boolean m_SyntaxCheckOnly;
    private boolean m_Verified;
    private StringWriter m_Output;

    /**
     * @param deviceNode   the storage array the scripts run on.
     * @param parent       the EMW main window.
     * @param nodeProvider the node provider of the domain.
     * @param helpBroker   the help broker, or null.
     */
    public ScriptEngineJFrame(SADeviceNode deviceNode, Frame parent,
                              NodeProvider nodeProvider, ModalSupportHelpBroker helpBroker)
    {
        super();
        m_DeviceNode = deviceNode;
        m_NodeProvider = nodeProvider;
        m_HelpBroker = helpBroker;

        setTitle(createTitle("TITLE_SCRIPT_ENGINE_FRAME"));
        if (parent != null)
            setIconImage(parent.getIconImage());
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JMenuBar menuBar = new JMenuBar();
        JMenu menu = createMenu(menuBar, "MENU_FILE");
        m_MenuItemOpen = createMenuItem(menu, "MENU_ITEM_OPEN");
        m_MenuItemSave = createMenuItem(menu, "MENU_ITEM_SAVE");
        m_MenuItemSaveAs = createMenuItem(menu, "MENU_ITEM_SAVE_AS");
        menu.addSeparator();
        m_MenuItemClose = createMenuItem(menu, "MENU_ITEM_CLOSE");
        menu = createMenu(menuBar, "MENU_TOOLS");
        m_MenuItemVerify = createMenuItem(menu, "MENU_ITEM_VERIFY");
        m_MenuItemExecute = createMenuItem(menu, "MENU_ITEM_EXECUTE");
        menu = createMenu(menuBar, "MENU_HELP");
        m_MenuItemHelp = createMenuItem(menu, "MENU_ITEM_HELP");
        setJMenuBar(menuBar);

        m_OutputArea.setEditable(false);
        JScrollPane scriptPane = new JScrollPane(m_ScriptArea);
        scriptPane.setBorder(BorderFactory.createTitledBorder(Resource.getString("LABEL_SCRIPT")));
        JScrollPane outputPane = new JScrollPane(m_OutputArea);
        outputPane.setBorder(BorderFactory.createTitledBorder(Resource.getString("LABEL_OUTPUT")));
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, scriptPane, outputPane);
        splitPane.setResizeWeight(0.6);
        getContentPane().add(splitPane, BorderLayout.CENTER);

        if (m_HelpBroker != null)
        {
            m_HelpBroker.enableHelpKey(getRootPane(), "script_editor", null);
            m_HelpBroker.enableHelpOnButton(m_MenuItemHelp, "script_editor", null);
        }

        setSize(600, 500);
        if (parent != null)
            setLocationRelativeTo(parent);
    }

    /**
     * @return the storage array of this window (the key of the EMW's map of open script windows).
     */
    public DomainNode getDeviceNode()
    {
        return m_DeviceNode;
    }

    /**
     * @return true for a script window, false for a load configuration window.
     */
    public boolean isScriptEngineFrame()
    {
        return m_IsScriptEngineFrame;
    }

    /**
     * Shows this window as the load configuration window of the storage array:
     * asks for the configuration file and runs it (closes when the user cancels).
     */
    public void loadConfiguration()
    {
        m_IsScriptEngineFrame = false;
        setTitle(createTitle("TITLE_LOAD_CONFIGURATION_FRAME"));
        setVisible(true);
        chooseFile(PMJFileChooser.ID_OPEN);
    }

    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();

        if (source == m_MenuItemOpen)
            chooseFile(PMJFileChooser.ID_OPEN);
        else if (source == m_MenuItemSave && m_ScriptFile != null)
            saveScript(m_ScriptFile);
        else if (source == m_MenuItemSave || source == m_MenuItemSaveAs)
            chooseFile(PMJFileChooser.ID_SAVE);
        else if (source == m_MenuItemClose)
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        else if (source == m_MenuItemVerify || source == m_MenuItemExecute)
            runScript(source == m_MenuItemVerify);
    }

    /**
     * Verifies the script on a background thread, then (unless syntaxCheckOnly)
     * runs it on the storage array through its script engine.
     */
    private void runScript(boolean syntaxCheckOnly)
    {
        final String script = m_ScriptArea.getText();

        m_SyntaxCheckOnly = syntaxCheckOnly;
        m_Verified = false;
        m_Output = new StringWriter();
        m_OutputArea.setText(Resource.getString(syntaxCheckOnly ? "TEXT_VERIFYING" : "TEXT_EXECUTING"));
        enableScriptItems(false);

        new BackgroundTask(this)
        {
            public void performOp() throws Exception
            {
                runEngine(script, true);
                m_Verified = true;
                if (!m_SyntaxCheckOnly)
                    runEngine(script, false);
            }
        }.start();
    }

    private void runEngine(String script, boolean syntaxCheckOnly) throws Exception
    {
        Trace.println(23, "ScriptEngineJFrame - " + m_DeviceNode.getName() + ": syntax check only " + syntaxCheckOnly);
        m_DeviceNode.getScriptEngine(new BufferedReader(new StringReader(script)), new BufferedWriter(m_Output),
            syntaxCheckOnly, false).execute(syntaxCheckOnly);
    }

    public void done()
    {
        showOutput(Resource.getString(m_SyntaxCheckOnly ? "TEXT_VERIFY_COMPLETE" : "TEXT_EXECUTE_COMPLETE"));
    }

    /**
     * The engine's error (a syntax error with its line and column, or the
     * failed command's line after "on error stop;") ends the output.
     */
    public void handleException(Exception e)
    {
        Trace.printStackTrace(23, e);
        showOutput(e.getMessage() + System.getProperty("line.separator")
            + Resource.getString(m_Verified ? "TEXT_EXECUTE_STOPPED" : "TEXT_VERIFY_FAILED"));
    }

    private void showOutput(String last)
    {
        m_OutputArea.setText(m_Output.toString() + last);
        enableScriptItems(true);
    }

    private void enableScriptItems(boolean enable)
    {
        m_MenuItemOpen.setEnabled(enable);
        m_MenuItemVerify.setEnabled(enable);
        m_MenuItemExecute.setEnabled(enable);
    }

    /**
     * Asks for a script file to open (in load configuration mode, the file is
     * then run) or to save the script to.
     */
    private void chooseFile(final int mode)
    {
        final String key = (mode == PMJFileChooser.ID_OPEN)
            ? PreferenceStore.SCRIPTFRAMELOAD_DIR_KEY : PreferenceStore.SCRIPTFRAMESAVE_DIR_KEY;
        final PreferenceStore preferences = PreferenceStore.getInstance();
        final PMJFileChooser chooser = new PMJFileChooser(this, null, (String) preferences.get(key), mode);

        chooser.addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent event)
            {
                if (chooser.getResponse() != PMJFileChooser.ID_OK)
                {
                    if (!m_IsScriptEngineFrame && m_ScriptFile == null)
                        dispatchEvent(new WindowEvent(ScriptEngineJFrame.this, WindowEvent.WINDOW_CLOSING));
                    return;
                }
                preferences.put(key, chooser.getDirectory().getPath());
                if (mode == PMJFileChooser.ID_SAVE)
                    saveScript(chooser.getFile());
                else if (openScript(chooser.getFile()) && !m_IsScriptEngineFrame)
                    runScript(false);
            }
        });
        chooser.setTitle(Resource.getString(m_IsScriptEngineFrame ? "TITLE_CHOOSE_SCRIPT" : "TITLE_CHOOSE_CONFIGURATION"));
        chooser.getPMJFileChooser().setFileFilter(
            new ExtensionFileFilter("scr", Resource.getString("FILE_FILTER_SCRIPT")));
        chooser.setVisible(true);
    }

    private boolean openScript(File file)
    {
        try
        {
            m_ScriptArea.setText(new String(Files.readAllBytes(file.toPath())));
            m_ScriptArea.setCaretPosition(0);
            m_ScriptFile = file;
            return true;
        }
        catch (IOException e)
        {
            showFileError(file, e);
            return false;
        }
    }

    private void saveScript(File file)
    {
        try
        {
            Writer out = new FileWriter(file);
            try
            {
                out.write(m_ScriptArea.getText());
            }
            finally
            {
                out.close();
            }
            m_ScriptFile = file;
        }
        catch (IOException e)
        {
            showFileError(file, e);
        }
    }

    private void showFileError(File file, IOException e)
    {
        Trace.printStackTrace(23, e);
        new MessageBox(this, Resource.getString("TITLE_FILE_ERROR"),
            MessageFormat.format(Resource.getString("MESSAGE_FILE_ERROR"), new Object[] { file.getPath(), e.toString() }),
            2, 6, 11).setVisible(true);
    }

    private JMenu createMenu(JMenuBar menuBar, String key)
    {
        JMenu menu = new JMenu(Resource.getString(key));
        menu.setMnemonic(Resource.getChar(key + "_MNEMONIC"));
        menuBar.add(menu);
        return menu;
    }

    private JMenuItem createMenuItem(JMenu menu, String key)
    {
        JMenuItem item = menu.add(Resource.getString(key));
        item.setMnemonic(Resource.getChar(key + "_MNEMONIC"));
        item.addActionListener(this);
        return item;
    }

    private String createTitle(String key)
    {
        Object[] args = new Object[1];
        args[0] = m_DeviceNode.getName();
        return MessageFormat.format(Resource.getString(key), args);
    }
}
