package zaltevo.dmv.internal;

import zaltevo.dmv.SalsaResource;
import zaltevo.shared.ScriptEngineControl;

import java.io.BufferedReader;
import java.io.BufferedWriter;

/**
 * A SADeviceNode is a storage array of the domain (node type 2).
 * This class holds only what the Enterprise Management Window needs to start;
 * discovering, monitoring and managing storage arrays come with the storage
 * array issue.
 */
public class SADeviceNode extends DomainNode
{
    private String m_Name;

    private static final long serialVersionUID = 1L;

    public SADeviceNode(NodeProvider nodeProvider, String name)
    {
        super(nodeProvider, new Connectivity());
        m_Name = name;
    }

    public void edgeChanged(boolean added)
    {
    }

    public String getAppVersion()
    {
        return null;
    }

    public String getFWVersion()
    {
        return null;
    }

    public String getManagementClassName()
    {
        return null;
    }

    public ScriptEngineControl getScriptEngine(BufferedReader reader, BufferedWriter writer,
                                               boolean checkSyntaxOnly, boolean echo)
        throws NodeProviderException
    {
        throw new NodeProviderException(NodeProviderException.NO_MANAGEMENT_CLASS);
    }

    public boolean hasIncompletePath()
    {
        return false;
    }

    public void invokeManagementApp(int x, int y) throws NodeProviderException
    {
        throw new NodeProviderException(NodeProviderException.NO_MANAGEMENT_CLASS);
    }

    public AlertSetting[] getAllAlertSettings()
    {
        return getAlertSettings();
    }

    public String getName()
    {
        return m_Name;
    }

    public Object[] getNodeInfo()
    {
        return new SANicAndLocationInfo[0];
    }

    public int getNodeType()
    {
        return NODE_TYPE_SADEVICE_NODE;
    }

    public String getOptimalIconName()
    {
        return SalsaResource.getString("ICON_STORAGE_ARRAY_OPTIMAL");
    }

    public int getStatus()
    {
        return NODE_STATUS_UNKNOWN;
    }

    public String getWorldWideName()
    {
        return m_Name;
    }

    public void invokeManagementApp() throws NodeProviderException
    {
        invokeManagementApp(0, 0);
    }

    public boolean isManageable()
    {
        return true;
    }

    public void start(boolean async)
    {
    }

    public void stop()
    {
    }

    protected void updateStates(DomainNode node)
    {
    }
}
