package zaltevo.dmv.internal;

import zaltevo.dmv.SalsaResource;

/**
 * An UnidentifiedDeviceNode is a device the user added by its host name or
 * address although nothing known answered there.
 */
public class UnidentifiedDeviceNode extends DomainNode
{
    private String m_Name;

    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     *
     * @param nodeProvider the node provider of the domain.
     * @param name         the host name or address the user entered.
     */
    public UnidentifiedDeviceNode(NodeProvider nodeProvider, String name)
    {
        super(nodeProvider, new Connectivity());
        m_Name = name;
        m_HostName = name;
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof UnidentifiedDeviceNode) && m_Name.equalsIgnoreCase(((UnidentifiedDeviceNode)obj).m_Name);
    }

    public int hashCode()
    {
        return m_Name.toLowerCase().hashCode();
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
        return null;
    }

    public int getNodeType()
    {
        return NODE_TYPE_UNIDENTIFIEDDEVICE_NODE;
    }

    public String getOptimalIconName()
    {
        return SalsaResource.getString("ICON_UNIDENTIFIED_DEVICE");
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
        throw new NodeProviderException(NodeProviderException.NODE_NOT_MANAGEABLE);
    }

    public boolean isManageable()
    {
        return false;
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

    @Override
    public String toString()
    {
        return "UnidentifiedDeviceNode -- " + m_Name;
    }
}
