package zaltevo.dmv.internal;

import java.util.EventListener;

/**
 * Implemented by the classes told that the coupler of a storage array node is shut down.
 */
public interface DeviceCouplerShutdownListener extends EventListener
{
    public void deviceCouplerShutdown(DeviceCouplerShutdownEvent event);
}
