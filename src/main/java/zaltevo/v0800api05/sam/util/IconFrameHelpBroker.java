package zaltevo.v0800api05.sam.util;

import zaltevo.v0711api02.sam.SamResource;

import java.awt.Window;

import javax.help.DefaultHelpBroker;
import javax.swing.ImageIcon;

/**
 * The help broker of the Array Management Window: its help window shows the
 * window's minimized-help icon. JavaHelp makes it by name from the help set's
 * "helpBroker/class" key, so it keeps a public constructor without arguments.
 */
public class IconFrameHelpBroker extends DefaultHelpBroker
{
    public IconFrameHelpBroker()
    {
        super();
    }

    public void initPresentation()
    {
        super.initPresentation();

        Window frame = getWindowPresentation().getHelpWindow();
        ImageIcon icon = (ImageIcon)SamResource.getGlobalIcon("ICON_MINIMIZED_AMW_HELP_IMAGE");
        if (frame != null && icon != null)
        {
            frame.setIconImage(icon.getImage());
        }
    }

    /**
     * Closes the help window for good.
     */
    public void dispose()
    {
        Window frame = getWindowPresentation().getHelpWindow();
        if (frame != null)
        {
            frame.dispose();
        }
    }
}
