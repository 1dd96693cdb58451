package zaltevo.dmv.internal;

import java.util.EventListener;

/**
 * Implemented by the classes that follow the changes of the domain (nodes discovered or removed).
 */
public interface DomainChangeListener extends EventListener
{
    public void domainChanged(DomainChangeEvent event);
}
