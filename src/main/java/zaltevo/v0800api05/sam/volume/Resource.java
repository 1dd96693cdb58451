package zaltevo.v0800api05.sam.volume;

import zaltevo.v0711api02.sam.SamResource;

import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Access to the volume string bundle. The bundle is loaded on first use by whichever getter runs
 * first and is reused afterwards.
 */
class Resource extends SamResource
{
    /**
     * The resource bundle for managing Volume Text.
     */
    private static ResourceBundle m_Resource;

    /**
     * The resource manager file name.  This is used to load the object <code>m_Resource</code>.
     * The file <code>VolumeStrings.properties</code> contains the volume text
     * and error messages.
     *
     */
    private static final String VOLUME_RESOURCE_BUNDLE = new String("volume/VolumeStrings");


    /**
     * Protected constructor prevents arbitrary instantiation.
     *
     */
     protected Resource()
     {
     }

    /**
     * Gets a char resource for the given key, and returns char resource from the resource bundle.
     * @param strKey The key for the desired resource.
     * @return the desired resource value.
     *
     */
    public static char getChar(String strKey)
	{
        // Each getter loads the bundle itself, so any of them may be called first.
        if(m_Resource == null)
        {
        	m_Resource = SamResource.getResourceBundle(VOLUME_RESOURCE_BUNDLE);
        }
        // Lookup is delegated to SamResource with this package's bundle.
        char cAccelerator = SamResource.getChar(strKey,m_Resource);
        return cAccelerator;
    }


    /**
     * Extract and return image icon.
     *
     * @return Icon icon resource.
     */
    public static Icon getIcon(Class clazz, String strKey)
    {
        if(m_Resource == null)
        {
        	m_Resource = SamResource.getResourceBundle(VOLUME_RESOURCE_BUNDLE);
        }

        return SamResource.getIcon(clazz, strKey, m_Resource);
    }


    /**
     * Gets a string resource for the given key, from the application's resource bundle.
     * @param strKey The key for the desired resource.
     * @return the desired resource value.
     *
     */
    public static String getString(String strKey)
    {
        if(m_Resource == null)
        {
        	m_Resource = SamResource.getResourceBundle(VOLUME_RESOURCE_BUNDLE);
        }

        return SamResource.getString(strKey,m_Resource);
    }
}
