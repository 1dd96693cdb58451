/*
 * Keeps the main screen's logo label pinned at the top right: on each resize, it moves the label
 * to y 1, one logo width in from the right edge.
 */
package zaltevo.dmv;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class LogoPositioner extends ComponentAdapter
{

    private final MainScreen mainScreen;

    LogoPositioner(MainScreen mainscreen)
    {
        mainScreen = mainscreen;
    }

    public void componentResized(ComponentEvent componentevent)
    {
        Component component = componentevent.getComponent();
        Rectangle rectangle = component.getBounds();
        int width = rectangle.width;
        // For example, a width of 800 with m_LogoWidth 120 places the label at x 680.
        mainScreen.m_LogoLabel.setLocation(width - mainScreen.m_LogoWidth, 1);
    }
}
