package zaltevo.v0800api05.sam.util;

import java.util.EventListener;

/**
 * Told when the user asks for the pop-up menu of an object in a view.
 */
public interface LaunchPopupListener extends EventListener
{
    public void performPopup(LaunchPopupEvent event);
}
