package zaltevo.dmv.internal;

import zaltevo.shared.DeviceCoupler;

import java.util.EventObject;

/**
 * DeviceCouplerShutdownEvent is sent when the coupler of a storage array
 * node has to be shut down, e.g. because the array's firmware changed.
 */
public class DeviceCouplerShutdownEvent extends EventObject
{
    private DeviceCoupler m_DeviceCoupler;
    private boolean       m_NewManagementClassAvailable = false;

    /**
     * Constructor
     *
     * @param node    The storage array node.
     * @param coupler The coupler to shut down.
     */
    public DeviceCouplerShutdownEvent(SADeviceNode node, DeviceCoupler coupler)
    {
        super(node);
        m_DeviceCoupler = coupler;
    }

    public DeviceCoupler getDeviceCoupler()
    {
        return m_DeviceCoupler;
    }

    public boolean isNewManagementClassAvailable()
    {
        return m_NewManagementClassAvailable;
    }

    public void setManagementClassAvailable(boolean available)
    {
        m_NewManagementClassAvailable = available;
    }
}
