package zaltevo.dmv.internal;

import java.util.EventListener;

/**
 * Implemented by the classes that deliver the alerts raised by the domain nodes.
 */
public interface NodeAlertListener extends EventListener
{
    public void nodeAlert(NodeAlertEvent event);
}
