package zaltevo.shared;

import java.io.Reader;
import java.io.Writer;

/**
 * The interface of a version-specific coupler to a storage array. The EMW loads
 * the coupler class named for the array's firmware, calls
 * <code>initialization</code> before anything else, then uses the coupler to
 * open the Array Management Window, to monitor the array and to run scripts.
 *
 * @see zaltevo.shared.sd.SDDeviceCoupler
 */
public interface DeviceCoupler
{
	/**
	 * Initializes the coupler with the paths to the array's controllers.
	 *
	 * @param linkPath the paths to the controllers
	 * @exception DeviceCouplerCreationException if the coupler cannot reach or
	 *				set up the array
	 */
	void initialization(SALinkPath[] linkPath) throws DeviceCouplerCreationException;

	/**
	 * Adds more paths to the array's controllers.
	 *
	 * @param linkPath the new paths
	 */
	void addLinkPathList(SALinkPath[] linkPath);

	/**
	 * Creates (or returns the running) management application of the array.
	 * It is shown by its <code>start</code> method.
	 *
	 * @return the ManagementApp
	 */
	ManagementApp createManagementApp();

	/**
	 * Determines whether the management application is running.
	 *
	 * @return <code>true</code> if the management application is active
	 */
	boolean isManagementAppRunning();

	/**
	 * Creates (or returns) the status monitor of the array.
	 *
	 * @return the MonitorControl
	 */
	MonitorControl createMonitor();

	/**
	 * Creates a script engine for the command line interface.
	 *
	 * @param in where the script lines come from
	 * @param out where the script output goes
	 * @return the script engine
	 */
	ScriptEngineControl createCLIScriptEngine(Reader in, Writer out);

	/**
	 * Creates a script engine for an application.
	 *
	 * @param in where the script lines come from
	 * @param out where the script output goes
	 * @return the script engine
	 */
	ScriptEngineControl createScriptEngine(Reader in, Writer out);

	/**
	 * Shuts down the coupler, its monitor and its management application.
	 */
	void shutdown();
}
