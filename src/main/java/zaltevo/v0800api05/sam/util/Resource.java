package zaltevo.v0800api05.sam.util;

import zaltevo.v0711api02.sam.SamResource;

import java.util.ResourceBundle;

/**
 * The resource file of the sam.util classes (the volume operation progress
 * dialog and the other helpers): a wrapper on SamResource that names the file.
 */
public class Resource extends SamResource {

	private static String RESOURCE_FILE = "util/UtilStrings";
	private static ResourceBundle m_Resource;

	protected Resource() {}

	public static char getChar(String key) {

		if (m_Resource == null) {

			m_Resource = getResourceBundle(RESOURCE_FILE);
		}

		return getChar(key, m_Resource);
	}

	public static String getString(String key) {

		if (m_Resource == null) {

			m_Resource = getResourceBundle(RESOURCE_FILE);
		}

		return getString(key, m_Resource);
	}
}
