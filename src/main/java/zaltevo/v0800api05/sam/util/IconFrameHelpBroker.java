package zaltevo.v0800api05.sam.util;

import zaltevo.v0711api02.sam.PreferenceStore;
import zaltevo.v0711api02.sam.SamResource;

import java.awt.Rectangle;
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
    private static final String HELP_BOUNDS_KEY = "zaltevo.v0800api05.sam.util.IconFrameHelpBroker_BOUNDS";
    private PreferenceStore m_PreferenceStore;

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
     * Gives the preferences the help window's place is kept in.
     */
    public void setPreferenceStore(PreferenceStore preferenceStore)
    {
        m_PreferenceStore = preferenceStore;
    }

    /**
     * Puts the help window where it was last time.
     */
    public void restorePreferences()
    {
        Object bounds = (m_PreferenceStore == null) ? null : m_PreferenceStore.get(HELP_BOUNDS_KEY);
        if (bounds instanceof Rectangle)
        {
            setLocation(((Rectangle)bounds).getLocation());
            setSize(((Rectangle)bounds).getSize());
        }
    }

    /**
     * Closes the help window for good, keeping its place.
     */
    public void dispose()
    {
        Window frame = getWindowPresentation().getHelpWindow();
        if (frame != null)
        {
            if (m_PreferenceStore != null)
                m_PreferenceStore.put(HELP_BOUNDS_KEY, frame.getBounds());
            frame.dispose();
        }
    }
}
