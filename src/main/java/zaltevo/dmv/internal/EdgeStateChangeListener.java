package zaltevo.dmv.internal;

import java.util.EventListener;

/**
 * Implemented by the classes that follow the status changes of the edges.
 */
public interface EdgeStateChangeListener extends EventListener
{
    public void edgeStateChanged(EdgeStateChangeEvent event);
}
