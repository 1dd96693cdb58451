package zaltevo.v0711api02.sam;

/**
 * A window of the Array Management Window whose dialogs keep their settings
 * in its PreferenceStore.
 */
public interface PreferenceStoreProvider {

	public PreferenceStore getPreferenceStore();
}
