/*
 * Stand-in for the Windows event log, a host these machines lack: each entry
 * is written with its type to standard error instead.
 */
package zaltevo.logger.windows;

import zaltevo.shared.SystemLogger;

/**
 * Writes the event monitor's entries to the system log.
 */
public class WindowsEventLogger implements SystemLogger
{
	/**
	 * Writes an entry, "Error" (severity 3) or "Information", to standard error.
	 */
	public void log(String message, int severity)
	{
		System.err.println("SMmonitor " + ((severity == 3) ? "Error" : "Information") + ": " + message);
	}
}
