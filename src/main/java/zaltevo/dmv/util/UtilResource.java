/*
 * Looks up localized strings and single characters for this package from one resource bundle. The
 * bundle is loaded lazily through SalsaResource on the first lookup and kept in a static field
 * that both methods share. A missing key is logged through Trace and yields a default value
 * instead of an exception.
 */
package zaltevo.dmv.util;

import zaltevo.dmv.SalsaResource;
import zaltevo.trace.Trace;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

///////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////
///
///
///  Class:  UtilResource
///
///
/// This class gets resources for the zaltevo.dmv.util package.
///
///
///
///////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////
public class UtilResource
{
    

  //----------------------------------------------
  //  Class Data
  //----------------------------------------------

  private static ResourceBundle m_Resource = null;
  /**
   * The bundle name handed to SalsaResource.getResourceBundle; getChar and getString share the
   * bundle it yields.
   */
  private static final String RESOURCE_CLASS = "util/UtilStrings";

  //----------------------------------------------
  //  Constructor
  //----------------------------------------------

  /**
   * Protected constructor; all methods are static.
   */
  //--------------------------------------------------------------------------------------------
  protected UtilResource()
  //--------------------------------------------------------------------------------------------
  {
  }

  //----------------------------------------------
  //  Static Methods
  //----------------------------------------------


	//---------------------------------------------------------------------------------------
	public static char getChar(String resourceKey)
	//---------------------------------------------------------------------------------------
	{
		// Zero is returned when the bundle cannot be loaded, when the key is missing, or when the
		// stored value is empty.
		char     result = 0;

		// Get the resource
		if (m_Resource == null)
		{
   		    m_Resource = SalsaResource.getResourceBundle(RESOURCE_CLASS);
			// A null bundle is not cached, so the next call tries loading it again.
			if (m_Resource == null) return result;
		}

		try
		{
			String temp = m_Resource.getString (resourceKey);
			// Only the first character of the value is used; for a stored value of abc the result
			// is a.
			if (temp.length() > 0) result = temp.charAt(0);
		}

    	catch(MissingResourceException mre)
    	{
            if(Trace.isTracing(79)) {
                Trace.printf(79, "%s\t%s\n", "Caught a missing resource exception: ", resourceKey);
            }
			Trace.printStackTrace(79, mre);
    	}

		return result;
	}


	//---------------------------------------------------------------------------------------
	public static String getString(String resourceKey)
	//---------------------------------------------------------------------------------------
	{
		// This is the fallback for a bundle that cannot be loaded or a key that is missing; a
		// missing key is logged but not rethrown.
		String result = "";

		// Get the resource
		if (m_Resource == null)
		{
	   		m_Resource = SalsaResource.getResourceBundle(RESOURCE_CLASS);
			if (m_Resource == null) return result;
		}

		try
		{
			// ResourceBundle.getString throws MissingResourceException for an unknown key, which
			// the catch below turns into the fallback result.
			result = m_Resource.getString (resourceKey);
		}

		catch(MissingResourceException mre)
		{
            if(Trace.isTracing(79)) {
                Trace.printf(79, "%s\t%s\n", "Caught a missing resource exception!", resourceKey);
            }
            Trace.printStackTrace(79, mre);
		}

		return result;
	}
}
