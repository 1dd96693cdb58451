package zaltevo.v0800api05.sam.util;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * An icon made of an image the program drew itself (a greyed or scaled copy
 * of another icon's image), as labels and frames take it.
 */
public class WorkaroundImageIcon extends ImageIcon
{
    public WorkaroundImageIcon(Image image)
    {
        super(image);
    }
}
