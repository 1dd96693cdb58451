package zaltevo.dmv;

import zaltevo.dmv.internal.DataStore;
import zaltevo.dmv.internal.DataStoreException;
import zaltevo.trace.Trace;

import java.util.Hashtable;

/****************************************************************************
 *  PreferenceStore
****************************************************************************/

/** 
 * The PreferenceStore class is used to store preferences for the Device
 * Manager Vision. The preferences are stored in a Hashtable. On startup,
 * the preferences are initialized from an entry in the DataStore.
 */
public class PreferenceStore
{
	/**
	 * Class object used as the lock in getInstance; it is loaded on the first call that finds no
	 * instance yet.
	 */
	static Class preferenceStoreClass;
	
	/**
	 * The key for the save directory of the trace dialog
	 */
	public final static String TRACEDIALOG_DIR_KEY = "zaltevo.trace.TraceDialogSave_DIR";
	/**
	 * The key for the save directory of the script engine frame
	 */
	public final static String SCRIPTFRAMESAVE_DIR_KEY = "zaltevo.dmv.scriptframe.ScriptEngineJFrameSave_DIR";
	/**
	 * The key for the load directory of the script engine frame
	 */
	public final static String SCRIPTFRAMELOAD_DIR_KEY = "zaltevo.dmv.scriptframe.ScriptEngineJFrameLoad_DIR";
	/**
	 * The key which defines the location of the ModalSupportHelpBroker
	 */
	public final static String MODAL_SUPPORT_HELP_BROKER_LOCATION_KEY = "zaltevo.dmv.ModalSupportHelpBroker_LOCATION";
	/**
	 * The key which defines the size of the ModalSupportHelpBroker
	 */
	public final static String MODAL_SUPPORT_HELP_BROKER_SIZE_KEY = "zaltevo.dmv.ModalSupportHelpBroker_SIZE";
	/**
	 * The key which defines the bounds of the main screen
	 */
	public final static String EMW_WINDOW_BOUNDS_KEY = "zaltevo.dmv.MainScreen_Bounds";
	/**
	 * preferences
	 */
	public final static String APPLICATION_PREFERENCES_KEY = "Application_Preferences";
	/**
	 * old preferences key
	 */
	private static final String OLD_PREFERENCES_KEY = "zaltevo.dmv.MainScreen_Preferences"; 
	
	/**
	 * Shared by every instance and null until initializePreferenceStore runs, so get and put
	 * before that throw NullPointerException.
	 */
	private static Hashtable m_Preferences = null;
	private static DataStore m_DataStore = null;
	private static PreferenceStore m_PreferenceStore = null;
	
	private PreferenceStore() {}
	
	/**
	 * Gets the object corresponding to the specified key in the preference store.
	 * This method returns null if the preference key is not found.
	 * @param key the preference key to retrieve
	 * @return the object for the preference key.
	 * @see #put
	 */
	public Object get( Object key )
	{
		// Precondition: initializePreferenceStore has already run. Hashtable throws
		// NullPointerException for a null key.
		return m_Preferences.get( key );
	}
	
	/**
	 * Gets the unique, singleton instance of the PreferenceStore.
	 * @return the PreferenceStore.
	 */
	public synchronized static PreferenceStore getInstance()
	{
		// getInstance is itself synchronized, and the inner block checks again before creating, so
		// only one PreferenceStore is ever built.
		if( m_PreferenceStore == null )
		{
			//lock on the class object
			if( preferenceStoreClass == null )
			{
				// loadClass turns a missing class into NoClassDefFoundError, which propagates out
				// of getInstance.
				preferenceStoreClass = loadClass( "zaltevo.dmv.PreferenceStore" );
			}
			
			synchronized( preferenceStoreClass )
			{
				if( m_PreferenceStore == null )
				{
					m_PreferenceStore = new PreferenceStore();
				}
			}
		}
		
		return m_PreferenceStore;
	}

	/**
	 * Initializes the preference store with information
	 */
	protected static void initializePreferenceStore( DataStore aDataStore ) 
	{
		// Replaces any store from an earlier call; get and put then use the table loaded here.
		m_DataStore = aDataStore;
		
		//first attempt to get preferences using the new key
		m_Preferences = (Hashtable)m_DataStore.get( APPLICATION_PREFERENCES_KEY );
		// Lookup order: the new key, then the old key, then an empty table, so m_Preferences is
		// never null afterwards.
		if( m_Preferences == null )
		{
			//the new key didn't work, so try the old key
			m_Preferences = (Hashtable)m_DataStore.get( OLD_PREFERENCES_KEY );
			if( m_Preferences == null )
			{
				//if both didn't work, create the preferences hashtable
				m_Preferences = new Hashtable();
			}
		}
		//this puts the current preferences into the table under the
		//application preferences key
		m_Preferences.put( APPLICATION_PREFERENCES_KEY, m_Preferences );
		
		//Place the preferences back in the datastore
		try
		{
			// The table is saved under the new key even when it was read from the old key, so
			// later starts find it on the first lookup. The table also holds itself under this
			// same key.
			m_DataStore.put( APPLICATION_PREFERENCES_KEY, m_Preferences );
		}
		catch( DataStoreException dse )
		{
			// A failed save is only traced; the in-memory table stays in use for this session.
			Trace.println( 79, "Couldn't store preference information in DataStore." );
			Trace.printStackTrace( 79, dse );
		}
		
		return;
	}
	
	/**
	 * Sets the object corresponding to the specified key in the preference store.
	 * If the preference key is new, it will be added to the preference store.
	 * @param key the preference key
	 * @param value the object to be stored as the preference value
	 * @see #get
	 */
	public Object put( Object key, Object value )
	{
		// Returns the previous value, or null if the key was new. Hashtable rejects null keys and
		// null values with NullPointerException.
		return m_Preferences.put( key, value );
	}
	
	/**
	 * Loads a Class reference by name. A missing class is rethrown
	 * as a <code>NoClassDefFoundError</code>.
	 *
	 * @param className the name of the class to be loaded
	 * 
	 * @see #getInstance()
	 */
	static Class loadClass( String className )
	{
		try
		{
			// Resolves the name with the class loader of PreferenceStore.
			return Class.forName( className );
		}
		catch( ClassNotFoundException cnf )
		{
			throw new NoClassDefFoundError( cnf.getMessage() );
		}
	}

}
