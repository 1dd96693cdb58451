package zaltevo.dmv.util;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Icon that draws two icons side by side with EXTRA_PIXEL_SPACE between them, aligned vertically
 * by one of the VERTICALLY_* constants. Both icons must be non-null.
 */
public class DoubleIcons implements Icon
{
    // Attributes

    //Constants to justify icons vertically when they don't match.
    static public final int VERTICALLY_TOP_JUSTFIED = 0;

    static public final int VERTICALLY_CENTER_JUSTFIED = 1;

    static public final int VERTICALLY_BOTTOM_JUSTFIED = 2;

    //The extra pixel space used between the two icons.
    private static final int EXTRA_PIXEL_SPACE = 2;

    private Icon m_LeftIcon = null;

    private Icon m_RightIcon = null;

    private int m_VerticalLineUp;

    // Methods

    /**
     * Display two icon one at each side of this icon
     *
     * @param leftIcon Icon to put on the left side of this icon
     * @param rightIcon Icon to put on the right side of this icon
     * @param verticalLineUp When the icons are not the same size, justify them up
     *        @see VERTICALLY_TOP_JUSTFIED
     *        @see VERTICALLY_CENTER_JUSTFIED
     *        @see VERTICALLY_BOTTOM_JUSTFIED
     */
    public DoubleIcons( Icon leftIcon, Icon rightIcon, int verticalLineUp )
    {
        m_LeftIcon = leftIcon;
        m_RightIcon = rightIcon;
        m_VerticalLineUp = verticalLineUp;
    }

    /**
     * Get the Icon height. Compare the right and left icon height and retrun the
     * one who is bigger.
     *
     * @return Icon height
     * @see javax.swing.Icon#getIconHeight
     */
    public int getIconHeight()
    {
        // The taller icon sets the height; paintIcon() places the shorter one by the alignment.
        return Math.max(m_LeftIcon.getIconHeight(),m_RightIcon.getIconHeight());
    }

    /**
     * Get the Icon width. This is simple the sum of the right and left icon
     * width plus EXTRA_PIXEL_SPACE.
     *
     * @return Icon width
     * @see javax.swing.Icon#getIconWidth
     */
    public int getIconWidth()
    {
        // For example, icons 16 and 24 pixels wide give 16 + 24 + 2 = 42.
        return m_LeftIcon.getIconWidth() + m_RightIcon.getIconWidth()
                + DoubleIcons.EXTRA_PIXEL_SPACE;
    }

    /**
     * This method draws the two Icons according to the Icon layout.
     *
     * @param comp The component to which the Icon paint method has been forwarded.
     * @param graphics Display graphics
     * @param x The x coordinate of the upper left point to start painting the icon.
     * @param y The y coordinate of the upper left point to start painting the icon.
     * @see javax.swing.Icon#paintIcon
     */
    public void paintIcon(Component comp, Graphics graphics, int x, int y)
    {
        switch (m_VerticalLineUp)
        {
        case VERTICALLY_TOP_JUSTFIED:
            m_LeftIcon.paintIcon(comp, graphics, x, y);
            // The right icon starts just past the left icon plus the gap.
            m_RightIcon.paintIcon(comp, graphics, x + m_LeftIcon.getIconWidth()
                    + DoubleIcons.EXTRA_PIXEL_SPACE, y);
            break;
        case VERTICALLY_CENTER_JUSTFIED:
        {
            // With heights 16 and 24, the left offset is (24 - 16) / 2 = 4 and the right offset is
            // 0. An odd difference rounds down, leaving the extra pixel below.
            int leftOffset = (getIconHeight() - m_LeftIcon.getIconHeight()) / 2;
            m_LeftIcon.paintIcon(comp, graphics, x, y + leftOffset);
            int rightOffset = (getIconHeight() - m_RightIcon.getIconHeight()) / 2;
            m_RightIcon.paintIcon(comp, graphics, x + m_LeftIcon.getIconWidth()
                    + DoubleIcons.EXTRA_PIXEL_SPACE, y + rightOffset);
            break;
        }
        case VERTICALLY_BOTTOM_JUSTFIED:
        {
            // With heights 16 and 24, the left icon moves down 8 so both bottoms line up.
            int leftOffset = getIconHeight() - m_LeftIcon.getIconHeight();
            m_LeftIcon.paintIcon(comp, graphics, x, y + leftOffset);
            int rightOffset = getIconHeight() - m_RightIcon.getIconHeight();
            m_RightIcon.paintIcon(comp, graphics, x + m_LeftIcon.getIconWidth()
                    + DoubleIcons.EXTRA_PIXEL_SPACE, y + rightOffset);
            break;
        }
        // Any other alignment value paints nothing.
        default:
            break;
        }
    }
}
