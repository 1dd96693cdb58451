package zaltevo.dmv.internal;

import java.util.EventListener;

/**
 * Implemented by the classes that follow the name and status changes of the domain nodes.
 */
public interface NodeStateChangeListener extends EventListener
{
    public void nodeStateChanged(NodeStateChangeEvent event);
}
