package zaltevo.dmv.internal.sd;

import zaltevo.shared.sd.SDDeviceCoupler;

import java.util.EventObject;

/**
 * SDDeviceCouplerShutdownEvent is sent when the coupler of an SD device
 * node has to be shut down, e.g. because the device's software changed.
 */
public class SDDeviceCouplerShutdownEvent extends EventObject
{
    private SDDeviceCoupler m_SDDeviceCoupler;
    private boolean         m_NewManagementClassAvailable = false;

    /**
     * Constructor
     *
     * @param node    The SD device node.
     * @param coupler The coupler to shut down.
     */
    public SDDeviceCouplerShutdownEvent(SDDeviceNode node, SDDeviceCoupler coupler)
    {
        super(node);
        m_SDDeviceCoupler = coupler;
    }

    public SDDeviceCoupler getSDDeviceCoupler()
    {
        return m_SDDeviceCoupler;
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
