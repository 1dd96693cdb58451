package zaltevo.v0711api02.sam;

import java.util.Hashtable;

/**
 * The settings of one Array Management Window (window bounds, help window,
 * "do not show again" answers), kept in the Hashtable the Enterprise
 * Management Window hands to ManagementAppV2.start and saves with its domain.
 */
public class PreferenceStore {

	private Hashtable m_Preferences;

	public PreferenceStore(Hashtable preferences) {

		m_Preferences = (preferences == null) ? new Hashtable() : preferences;
	}

	/**
	 * The value stored under the key; null when there is none.
	 */
	public Object get(String key) {

		return m_Preferences.get(key);
	}

	public void put(String key, Object value) {

		m_Preferences.put(key, value);
	}
}
