package zaltevo.shared;

/**
 * The system log of the event monitor (the Windows event log on Windows).
 */
public interface SystemLogger
{
	/**
	 * Writes an entry to the system log.
	 *
	 * @param message the text of the entry
	 * @param severity the severity: 3 error, 6 information
	 */
	void log(String message, int severity);
}
