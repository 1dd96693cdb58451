package zaltevo.dmv.internal;

import zaltevo.trace.Trace;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class gets the strings of the zaltevo.dmv.internal package.
 */
public class InternalResource
{
    private static ResourceBundle m_Resource = null;
    private static final String RESOURCE_FILE = "zaltevo.dmv.internal.InternalStrings";

    protected InternalResource()
    {
    }

    /**
     * Return the string of the given key, or an empty string if it is missing.
     *
     * @param key the key of the string.
     * @return the string.
     */
    public static String getString(String key)
    {
        String result = "";

        try
        {
            if (m_Resource == null)
            {
                m_Resource = ResourceBundle.getBundle(RESOURCE_FILE);
            }
            result = m_Resource.getString(key);
        }
        catch (MissingResourceException mre)
        {
            Trace.printf(79, "Missing resource exception for key = \"%s\"\n", key);
            Trace.printStackTrace(79, mre);
        }

        return result;
    }
}
