package zaltevo.v0800api05.sam.util;

import java.awt.Component;
import java.util.EventObject;

/**
 * A request for the pop-up menu of one kind of object (the popup type the
 * view names), at a point of the component that was clicked.
 */
public class LaunchPopupEvent extends EventObject
{
    private int m_X;
    private int m_Y;
    private int m_PopupType;

    public LaunchPopupEvent(Component source, int x, int y, int popupType)
    {
        super(source);
        m_X = x;
        m_Y = y;
        m_PopupType = popupType;
    }

    public Component getComponent()
    {
        return (Component) getSource();
    }

    public int getPopupType()
    {
        return m_PopupType;
    }

    public int getX()
    {
        return m_X;
    }

    public int getY()
    {
        return m_Y;
    }
}
