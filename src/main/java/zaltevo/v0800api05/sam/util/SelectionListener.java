package zaltevo.v0800api05.sam.util;

import java.util.EventListener;

/**
 * Told what the user selected in a view of the Array Management Window.
 */
public interface SelectionListener extends EventListener
{
    public void actionPerformed(SelectionEvent event);
}
