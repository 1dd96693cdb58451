package zaltevo.dmv.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * A Border for use in the <I>DMV</I>.
 *
 *
 */
public class FocusHighlightBorder extends AbstractBorder 
{
    /**
     * Holds the object's Insets.
     */
    Insets m_Insets;

    /**
     * Holds the object's focused color data.
     * 
     */
    Color m_FocusedColor;

    /**
     * Holds the object's un-focused color data.
     * 
     */
    Color m_UnFocusedColor;

    /**
     * Instantiates this object.
     */
    public FocusHighlightBorder() {
        m_Insets = new Insets(0,0,0,0);
        // The focused color comes from the current look and feel at construction time. UIManager
        // returns null if it defines no such key.
        m_FocusedColor = UIManager.getColor("Tree.selectionBorderColor");
        m_UnFocusedColor = null;
    }

    /**
     * Instantiates this object.
     * 
     * @param color the Color for the border when not focused.
     */
    public FocusHighlightBorder(Color color) {
        // this() runs first so the insets and default focused color are set, and only the
        // unfocused color differs.
        this();
        m_UnFocusedColor = color;
    }
    
    /**
     * Instantiates this object.
     * 
     * @param color the Color for the border when focused.
     * @param colorUnFocused the Color for the border when not focused.
     */
    public FocusHighlightBorder(Color color, Color colorUnFocused) {
        // this() sets the insets, then both colors replace the defaults.
        this();
        m_FocusedColor = color;
        m_UnFocusedColor = colorUnFocused;
    }

    /**
     * Manage an insets object that represents the amount of space
     * a Border object occupies for a given component.  A border with
     * rounded edges might require more inset space than a
     * rectangular border to avoid clipping at the corners of its
     * bounding rectangle.
     *
     * @param	component	the component within which this border draws itself.
     * @return  the Insets object.
     */
    public Insets getBorderInsets(Component component) 
    {
        return m_Insets;
    }

    /**
     * Manage an insets object that represents the amount of space
     * a Border object occupies for a given component.  A border with
     * rounded edges might require more inset space than a
     * rectangular border to avoid clipping at the corners of its
     * bounding rectangle.
     *
     * @param	component	the component within which this border draws itself.
     * @param	insets	the object to fill in; it becomes this border's Insets.
     * @return  the Insets object, representing the number of pixels
     *		the border requires surrounding a component.
     */
    public Insets getBorderInsets(Component component, Insets insets) 
    {
        insets.left = m_Insets.left;
        insets.right = m_Insets.right;
        insets.top = m_Insets.top;
        insets.bottom = m_Insets.bottom;
        // From here on, the caller's Insets object is this border's insets, so any later change
        // the caller makes to it also moves the rectangle drawn by paintBorder.
        m_Insets = insets;
        return m_Insets;
    }

    /**
     * Paint the border for the specified component with the
     * specified position and size.
     *
     * @param component the component for which this border is being painted.
     * @param graphics the paint graphics.
     * @param x the x position of the painted border.
     * @param y the y position of the painted border.
     * @param width the width of the painted border.
     * @param height the height of the painted border.
     */
    public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) 
    {
        // get the current color so that we can reset it...
        Color color = graphics.getColor();
            
        // see if we have the focus, then we need to draw a nice box 
        if (component.hasFocus()) {
            graphics.setColor(m_FocusedColor);
            // drawRect covers width+1 by height+1 pixels, hence the -1. For example, with zero
            // insets and width 100, the rectangle spans x to x+99, the last column inside the
            // component.
            graphics.drawRect(x + m_Insets.left, y + m_Insets.top, width - m_Insets.right - m_Insets.left - 1, 
                height - m_Insets.bottom - m_Insets.top - 1);

            // reset the color before we leave
            graphics.setColor(color);
        } 
        else if (m_UnFocusedColor != null) {
            // The geometry is the same as in the focused branch, so each color overwrites exactly
            // the pixels of the other.
            graphics.setColor(m_UnFocusedColor);
            graphics.drawRect(x + m_Insets.left, y + m_Insets.top, width - m_Insets.right - m_Insets.left - 1, 
                height - m_Insets.bottom - m_Insets.top - 1);

            // reset the color before we leave
            graphics.setColor(color);
        } 
        else {
            // we don't have the focus, so we need to use the same
            // rectangular parameters as if we did, but in the background color
            // so that after we leave there is a nice blank square
            graphics.setColor(component.getParent().getBackground());
            // Painting the same rectangle in the parent's background covers a focus box drawn
            // earlier. This branch needs getParent() to be non-null.
            graphics.drawRect(x + m_Insets.left, y + m_Insets.top, width - m_Insets.right - m_Insets.left - 1, 
                height - m_Insets.bottom - m_Insets.top - 1);

            // reset the color before we leave
            graphics.setColor(color);
        }
    }
}
