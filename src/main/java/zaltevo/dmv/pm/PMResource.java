package zaltevo.dmv.pm;

import zaltevo.dmv.SalsaResource;
import zaltevo.trace.Trace;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

///////////////////////////////////////////////////////////////////////////////
///
///  Class:  PMResource
///
/// This class gets resources for the zaltevo.dmv.pm package
/// (bundle zaltevo/dmv/pm/PMStrings).
///
///////////////////////////////////////////////////////////////////////////////
public class PMResource
{

  //----------------------------------------------
  //  Class Data
  //----------------------------------------------

  private static ResourceBundle m_Resource = null;

  //----------------------------------------------
  //  Constructor
  //----------------------------------------------

  /**
   * Protected constructor; all methods are static.
   */
  //--------------------------------------------------------------------------------------------
  protected PMResource()
  //--------------------------------------------------------------------------------------------
  {
  }

  //----------------------------------------------
  //  Static Methods
  //----------------------------------------------

	//---------------------------------------------------------------------------------------
	public static String getString(String resourceKey)
	//---------------------------------------------------------------------------------------
	{
		String result = "";

		// Get the resource
		if (m_Resource == null)
		{
			m_Resource = SalsaResource.getResourceBundle(PMConstants.PM_STRINGS);
			if (m_Resource == null) return result;
		}

		try
		{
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
