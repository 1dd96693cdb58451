package zaltevo.dmv.scriptframe;

import zaltevo.dmv.ModalSupportHelpBroker;
import zaltevo.dmv.SalsaResource;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.SADeviceNode;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The window in which the user runs a script on one storage array
 * (Tools > Execute Script), or loads a configuration into it
 * (Tools > Load Configuration).
 *
 * This class holds only what the start of the EMW needs: the window of the
 * storage array, kept by the EMW in its map of open script windows.  Its job
 * (the script editor and running the script through the array's script
 * engine) is completed by a later issue.
 */
public class ScriptEngineJFrame extends JFrame
{
    private SADeviceNode m_DeviceNode;
    private NodeProvider m_NodeProvider;
    private ModalSupportHelpBroker m_HelpBroker;
    private boolean m_IsScriptEngineFrame = true;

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
        getContentPane().setLayout(new BorderLayout());

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 12, 12));
        JButton closeButton = new JButton(SalsaResource.getString("BUTTON_CLOSE"));
        closeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                dispatchEvent(new WindowEvent(ScriptEngineJFrame.this, WindowEvent.WINDOW_CLOSING));
            }
        });
        buttonPanel.add(closeButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        setSize(500, 400);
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
     * Shows this window as the load configuration window of the storage array.
     */
    public void loadConfiguration()
    {
        m_IsScriptEngineFrame = false;
        setTitle(createTitle("TITLE_LOAD_CONFIGURATION_FRAME"));
        setVisible(true);
    }

    private String createTitle(String key)
    {
        Object[] args = new Object[1];
        args[0] = m_DeviceNode.getName();
        return MessageFormat.format(SalsaResource.getString(key), args);
    }
}
