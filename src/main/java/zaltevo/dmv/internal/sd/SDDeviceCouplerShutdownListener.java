package zaltevo.dmv.internal.sd;

import java.util.EventListener;

/**
 * Implemented by the classes told that the coupler of an SD device node is shut down.
 */
public interface SDDeviceCouplerShutdownListener extends EventListener
{
    public void sdDeviceCouplerShutdown(SDDeviceCouplerShutdownEvent event);
}
