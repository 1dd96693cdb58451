package zaltevo.dmv.scriptframe;

import zaltevo.dmv.SalsaResource;
import zaltevo.trace.Trace;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Static lookups in the "scriptframe/ScriptStrings" bundle. A missing key is reported through
 * Trace and yields an empty value instead of an exception.
 */
public class Resource extends SalsaResource
{

    /**
     * Constructor
     */
    protected Resource()
    {
        // empty constructor to prevent instantiation
    }


    /**
     * Returns the char for a given resource key. Note, that the char is keyed within the
     * ScriptStrings resource bundle.
     * @param resourceKey key within ScriptStrings resource bundle pointing to the char of interest
     * @return resource char
     */
    static public char getChar(String resourceKey)
    {
        char returnValue = '\0';       
        String tmpResourceString = null;       
        
        
        // The bundle is loaded on first use and then shared by getChar() and getString().
        if (m_Resource == null) 
            m_Resource = getResourceBundle("scriptframe/ScriptStrings");
        
        try {
            // Only the first character of the value is returned. A missing key or an empty value
            // gives '\0'.
            tmpResourceString = m_Resource.getString(resourceKey);
            if( tmpResourceString.length() > 0 )
            {
                /* We always return the first character of the string */
                returnValue = tmpResourceString.charAt(0);
            }                
        }
        catch(MissingResourceException mre)
        {
            if(Trace.isTracing(79))
                Trace.println(79,"Caught a missing resource exception!"+resourceKey);
            Trace.printStackTrace(79,mre);
        }
        
        return returnValue;
    }
    

    /**
     * Returns the string for a given resource key; same as getString(String).
     * Note, that the string is keyed within the the ScriptStrings resource bundle.
     *
     * @param resourceKey Key within ScriptStrings resource bundle pointing to the string of interest.
     * @return Resource string, or an empty string otherwise.
     */
    static public String getGlobalString(String resourceKey)
    {
        return getString(resourceKey);
    }

    /**
     * Returns the string for a given resource key. Note, that the string is keyed within the
     * ScriptStrings resource bundle.
     * @param resourceKey key within ScriptStrings resource bundle pointing to the string of interest
     * @return resource string, or an empty string otherwise
     */
    static public String getString(String resourceKey)
    {
        String returnValue;
        if (m_Resource == null) 
            m_Resource = getResourceBundle("scriptframe/ScriptStrings");
        
        try {
            // A null key is not caught here: ResourceBundle.getString throws NullPointerException
            // for it.
            returnValue = m_Resource.getString(resourceKey);
        }
        catch(MissingResourceException mre)
        {
            returnValue = "";
            if(Trace.isTracing(79))
                Trace.println(79,"Caught a missing resource exception!"+resourceKey);
            Trace.printStackTrace(79,mre);
        }
        
        return (String) returnValue;
    }

    /**
     * resource reference
     */
    private static ResourceBundle m_Resource = null;
}
