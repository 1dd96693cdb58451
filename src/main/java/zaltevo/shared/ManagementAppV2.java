package zaltevo.shared;

import java.util.Hashtable;

/**
 * A ManagementApp that is started with the preferences the EMW keeps for
 * the device (window bounds, ...).
 */
public interface ManagementAppV2 extends ManagementApp
{
	/**
	 * Shows the management application with the device's preferences.
	 *
	 * @param preferences the preferences kept for the device
	 */
	void start(Hashtable preferences);
}
