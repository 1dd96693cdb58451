package zaltevo.pmlauncher;

import zaltevo.trace.Trace;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class will retrieve the appropriate string from the resource file.
 */

public class PMLauncherResource
{

   private static ResourceBundle m_Resource = null;

   /**
    * The resource file
    */
   private static final String RESOURCE_FILE = "PMLauncherStrings";

   private static final String RESOURCE_DIR = "zaltevo/pmlauncher/";

/**
 * Default constructor
 */


   protected PMLauncherResource ()
   {
   }  // end constructor

/**
 * Convenience method to return the static string from the
 * resource file.
 *
 * @param key - the key to the static string
 * @return the static string, or empty string if not found
 */

   public static String getString (String key)
   {
       // The bundle loads lazily on first use. After a failed load it stays null, so every later
       // call tries to load it again.
       if (m_Resource == null)
       {
           String bundleName = RESOURCE_DIR + RESOURCE_FILE;

           try
           {
               // The empty root locale always selects the base bundle, whatever the default locale
               // is.
               m_Resource = ResourceBundle.getBundle(bundleName,
                       new Locale("", "", ""));
           }
           catch (MissingResourceException e)
           {
               // Set the resource to null.  This will allow us to
               // proceed, et cetera.
               m_Resource = null;

               if (Trace.isTracing(79))
               {
                   Trace.println(79,
                           "getString(): getBundle unable to load resource "
                                   + "file " + bundleName);
               }

               Trace.printStackTrace(79, e);
           }

       }  // end if m_Resource == null;

       // Starts empty so that a missing bundle or a missing key returns "" rather than null.
       String value = "";

       if (m_Resource == null)
       {
           value = "";
       }
       else
       {
           try
           {
               value = m_Resource.getString(key);
           }
           catch (MissingResourceException e)
           {
               if (Trace.isTracing(79))
               {
                   Trace.printf(79,
                           "Missing resource exception for key = \"%s\"\n",
                           key);
               }

               // A missing key is only traced, and value keeps its empty default.
               Trace.printStackTrace(79, e);
           }  // end catch MissingResourceException
       }  // end else m_Resource != null

       return value;
   }  // end getString

}  // end class PMLauncherResource
