package zaltevo.v0711api02.sam.scriptengine;

import zaltevo.v0711api02.sam.SamResource;

import java.util.ResourceBundle;

/**
 * The resource file of the script engine: a wrapper on SamResource that
 * names the file.
 */
class Resource extends SamResource {

	private static String RESOURCE_FILE = "scriptengine/ScriptEngineStrings";
	private static ResourceBundle m_Resource;

	protected Resource() {}

	public static String getString(String key) {

		if (m_Resource == null) {

			m_Resource = getResourceBundle(RESOURCE_FILE);
		}

		return getString(key, m_Resource);
	}
}
