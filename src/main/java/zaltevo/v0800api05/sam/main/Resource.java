package zaltevo.v0800api05.sam.main;

import zaltevo.v0711api02.sam.SamResource;

import java.util.ResourceBundle;

/**
 * The resource file of the 8.x main classes (the confirmation box listener,
 * the feature dialogs): the Array Management Window's main strings, which
 * the v0711 main classes read too.
 */
class Resource extends SamResource {

	private static String RESOURCE_FILE = "main/MainStrings";
	private static ResourceBundle m_Resource;

	protected Resource() {}

	public static String getString(String key) {

		return getString(key, getResource());
	}

	private static ResourceBundle getResource() {

		if (m_Resource == null) {

			m_Resource = getResourceBundle(RESOURCE_FILE);
		}

		return m_Resource;
	}
}
