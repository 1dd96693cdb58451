package zaltevo.v0800api05.sam.configuration;

import zaltevo.trace.Trace;
import zaltevo.v0711api02.sam.SamResource;

import java.net.URL;
import java.text.NumberFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Contains a handle to the resource file and utility functions to assist in retrieving
 * localized strings and images.  Because SamResource has identical functions, and the 
 * two differ only in the resource file they get their strings from, this is essentially 
 * just a wrapper on SamResource to provide the name of the resource file.
 */
public class Resource extends SamResource {

	private static String RESOURCE_FILE = "configuration/ConfigStrings";
	private static String IMAGE_DIR = "images/";
	private static ResourceBundle m_Resource;

	protected Resource() {}

	public static String createCapacityString(float bytes) {

		// first component: localized version of the capacity value in gigabytes
		// second component: the localized unit suffix looked up by the 'GIGA_BYTES' key
		bytes /= (1024*1024*1024);
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(3);
		nf.setMinimumFractionDigits(0);
		nf.setMaximumIntegerDigits(10);
		nf.setMinimumIntegerDigits(1);
		StringBuffer capacity = new StringBuffer(nf.format(bytes));
		String key = "GIGA_BYTES";

		// The bundle is loaded lazily on first use by any of these methods and then shared.
		if (m_Resource == null) {

			m_Resource = getResourceBundle(RESOURCE_FILE);
		}

		capacity.append(getString(key, m_Resource));

		return capacity.toString();
	}

	public static char getChar(String key) {

		if (m_Resource == null) {

			m_Resource = getResourceBundle(RESOURCE_FILE);
		}

		return getChar(key, m_Resource);
	}

	public static Icon getIcon(Class c, String key) {
		ImageIcon icon = null;
		URL url = null;	

		if (m_Resource == null) {

			m_Resource = getResourceBundle(RESOURCE_FILE);
		}
  
		String iconFile = getString(key, m_Resource);
		// Returns null when the key maps to an empty string or the image is missing. A name
		// without a leading slash is resolved relative to the package of c.
		if (iconFile.length() > 0) {

			url = c.getResource((IMAGE_DIR + iconFile));

			if (url == null) {

				Trace.println(8, ("Call to getIcon() returned a null URL for" + key));
			}
			else {

				icon = new ImageIcon(url);
			}
		}

		return icon;
	}

	public static String getString(String key) {

		if (m_Resource == null) {

			m_Resource = getResourceBundle(RESOURCE_FILE);
		}

		return getString(key, m_Resource);
	}
}
