package zaltevo.v0711api02.sam.main;

import zaltevo.v0711api02.sam.SamResource;

import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * The resource file of the Array Management Window's main classes (the
 * window, its menus and the dialogs they open): a wrapper on SamResource that
 * names the file.
 */
public class Resource extends SamResource {

	private static String RESOURCE_FILE = "main/MainStrings";
	private static ResourceBundle m_Resource;

	protected Resource() {}

	public static char getChar(String key) {

		return getChar(key, getResource());
	}

	public static Icon getIcon(Class c, String key) {

		return getIcon(c, key, getResource());
	}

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
