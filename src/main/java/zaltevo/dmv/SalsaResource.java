package zaltevo.dmv;

import zaltevo.trace.Trace;

import java.net.URL;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Utility class to encapsulate the name of the resource file
 * and to look up strings, characters and icons in it.
 */

public class SalsaResource
{
	/**
	 * Loaded on the first lookup. If the bundle can't be found it stays null, and the next lookup
	 * tries to load it again.
	 */
	private		static	ResourceBundle	m_Resource			= null;
	private		static	SalsaResource	m_DmvClass			= null;
	private		static	final	String	RESOURCE_FILE 		= "DmvStrings";
    private     static  final   String  RESOURCE_DIR        = "zaltevo/dmv/";

    /**
     * Caches icons by resource key so each image is loaded once. Only icons that were found are
     * stored, so a missing one is searched for on every call.
     */
    private     static  Hashtable       m_IconMap           = new Hashtable();


   /** 
    * Constructor
    */
    
	protected SalsaResource()
	{
	}
    
	
   /** 
    * public method getChar(String key)
    *
    * @param String <code>key</code>
    * @return char the corresponding value as a char 
	* @see 	#getChar(String key)
    */

    public		static	char getChar( String key )
    {
		char		val 		= 0;

		if (m_Resource == null)
		{
			m_Resource = SalsaResource.getResourceBundle(RESOURCE_FILE);
		}

		try
		{
			String  tmp = m_Resource.getString( key );
			// An empty value gives the char 0, the same result as a missing key.
			if (tmp.length() > 0)
			{
				val = tmp.charAt(0);
			}
		}
		catch ( MissingResourceException e )
		{
			Trace.printf(79, "Missing resource exception for key = \"%s\"\n", key);
			Trace.printStackTrace(79, e);
		}

		return val;
    }


   /** 
    * Return an icon from the list specified by the given key
    *
    * @return the requested Icon.
    */

    public		static	Icon getIcon( Class classInfo, String key )
    {
        Icon        icon    				= null;
        URL         url    					= null;
		
		icon = (Icon)m_IconMap.get(key);
		if (icon != null)	
			return icon;

        // getString returns "" rather than null for a missing key, so a missing key ends in the
        // empty-name branch below.
        String      fileName 				= getString(key).trim();

        if (fileName != null)
        {
			fileName.trim();
			if (fileName.length() > 0)
			{
	            // Class.getResource resolves a name relative to the package of classInfo unless it
	            // starts with '/'.
	            url      = classInfo.getResource(fileName);
				if (url != null)
				{
					icon = new ImageIcon(url);
					m_IconMap.put(key, icon);
				}
				else
				{
					Trace.printf(79, "SalsaResource#getIcon loaded null URL for key = \"%s\"\n", key);
					Trace.printf(79, "  key value = \"%s\"\n", fileName);
				}
			}
			else
			{
				Trace.printf(79, "SalsaResource#getIcon loaded null icon name for key = \"%s\"\n", key);
			}
        }
        else
        {
			Trace.printf(79, "SalsaResource#getIcon loaded null icon for key = \"%s\"\n", key);
        }

        return icon;
    }


   /** 
    * Return a resource bundle for the given base name.
    *
    * @return the bundle with its own, salsa package specifier.
    */

    public		static	ResourceBundle getResourceBundle( String baseName )
    {
        String                  name = baseName;
        ResourceBundle          bundle = null;

		m_DmvClass = new SalsaResource();

        StringBuffer            buf = new StringBuffer();

        // Base names are qualified with the package directory, so "DmvStrings" is looked up as
        // "zaltevo/dmv/DmvStrings" on the class path.
        buf.append( RESOURCE_DIR );
        buf.append( name );

        name = buf.toString();

        try
        {
            bundle = ResourceBundle.getBundle( name );
        }
        catch ( MissingResourceException    e )
        {
            bundle = null;
            Trace.println(79, "getResourceBundle: Unable to load resource file " + name);
            Trace.printStackTrace(79, e);
        }

        return bundle;
    }


   /** 
    * public method getString(String key) lets other objects access messages<br>
    * in the resource bundle.
    *
    * @param String <code>key</code>
    * @return String the corresponding value as a string
	* @see 	#getString(String key)
    */

    public		static	String getString( String key )
    {
		// A missing key yields "" rather than null, so callers can call string methods on the
		// result without a null check.
		String		val 		= "";

		if (m_Resource == null)
		{
			m_Resource = SalsaResource.getResourceBundle(RESOURCE_FILE);
		}

		try
		{
			val = m_Resource.getString( key );
		}
		catch ( MissingResourceException e )
		{
			Trace.printf(79, "Missing resource exception for key = \"%s\"\n", key);
			Trace.printStackTrace(79, e);
		}

		return val;
    }
}
