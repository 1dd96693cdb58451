package zaltevo.v0800api05.sam.util;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * An icon made from an image already loaded (a grayed copy for a disabled
 * label, the minimized window image of a help frame).
 */
public class WorkaroundImageIcon extends ImageIcon
{
    public WorkaroundImageIcon(Image image)
    {
        super(image);
    }
}
