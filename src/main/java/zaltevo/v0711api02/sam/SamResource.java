package zaltevo.v0711api02.sam;

import zaltevo.trace.Trace;
import zaltevo.v0820api07.sam.jal.JALReturnCode;

import java.net.URL;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Contains the handle to the global sam resource file (SamStrings) and the
 * utility functions the per-package Resource classes use to retrieve localized
 * strings and images from their own resource files.  A resource file name is
 * relative to the sam directory, e.g. "configuration/ConfigStrings"; an icon
 * file name is relative to the images/ directory of the requesting class.
 */
public class SamResource {

	private static final String RESOURCE_DIR = "zaltevo/v0711api02/sam/";
	private static final String GLOBAL_RESOURCE_FILE = "SamStrings";
	private static final String IMAGE_DIR = "images/";
	private static ResourceBundle m_GlobalResource;

	protected SamResource() {}

	/**
	 * A capacity in gigabytes, localized, with the global GIGA_BYTES suffix.
	 */
	public static String createCapacityString(float bytes) {

		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(3);
		nf.setMinimumFractionDigits(0);
		nf.setMinimumIntegerDigits(1);

		return nf.format(bytes / (1024 * 1024 * 1024)) + getGlobalString("GIGA_BYTES");
	}

	public static char getChar(String key, ResourceBundle bundle) {

		char value = 0;
		String text = getString(key, bundle);

		if (text.length() > 0) {

			value = text.charAt(0);
		}

		return value;
	}

	/**
	 * The text telling the user why an operation failed: the global string
	 * ERROR_<code>, or ERROR_UNKNOWN with the code when there is none.
	 */
	public static String getErrorString(JALReturnCode code) {

		ResourceBundle bundle = getGlobalResource();
		String key = "ERROR_" + code.getValue();

		if (bundle != null && bundle.containsKey(key)) {

			return bundle.getString(key);
		}

		return MessageFormat.format(getGlobalString("ERROR_UNKNOWN"),
				new Object[] { Integer.toString(code.getValue()) });
	}

	public static char getGlobalChar(String key) {

		return getChar(key, getGlobalResource());
	}

	public static Icon getGlobalIcon(String key) {

		return getIcon(SamResource.class, key, getGlobalResource());
	}

	public static String getGlobalString(String key) {

		return getString(key, getGlobalResource());
	}

	public static Icon getIcon(Class c, String key, ResourceBundle bundle) {
		ImageIcon icon = null;
		URL url = null;

		String iconFile = getString(key, bundle);
		if (iconFile.length() > 0) {

			url = c.getResource((IMAGE_DIR + iconFile));

			if (url == null) {

				Trace.println(8, ("Call to getIcon() returned a null URL for " + key));
			}
			else {

				icon = new ImageIcon(url);
			}
		}

		return icon;
	}

	public static ResourceBundle getResourceBundle(String name) {

		ResourceBundle bundle = null;

		try {

			bundle = ResourceBundle.getBundle(RESOURCE_DIR + name);
		}
		catch (MissingResourceException e) {

			Trace.println(8, ("getResourceBundle: unable to load resource file " + RESOURCE_DIR + name));
			Trace.printStackTrace(8, e);
		}

		return bundle;
	}

	/**
	 * A global string (as getGlobalString).
	 */
	public static String getString(String key) {

		return getGlobalString(key);
	}

	public static String getString(String key, ResourceBundle bundle) {

		String value = "";

		if (bundle == null) {

			Trace.println(8, ("No resource file to look up " + key));
			return value;
		}

		try {

			value = bundle.getString(key);
		}
		catch (MissingResourceException e) {

			Trace.println(8, ("Missing resource for key " + key));
		}

		return value;
	}

	private static ResourceBundle getGlobalResource() {

		if (m_GlobalResource == null) {

			m_GlobalResource = getResourceBundle(GLOBAL_RESOURCE_FILE);
		}

		return m_GlobalResource;
	}
}
