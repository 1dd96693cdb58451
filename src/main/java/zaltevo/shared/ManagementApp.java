package zaltevo.shared;

/**
 * The management application (window) a coupler creates for its device.
 */
public interface ManagementApp
{
	/**
	 * Shows the management application centered on a position.
	 *
	 * @param centerXPos x of the center of the window
	 * @param centerYPos y of the center of the window
	 */
	void start(int centerXPos, int centerYPos);

	/**
	 * Closes the management application.
	 */
	void stop();

	/**
	 * Determines whether the management application is running.
	 *
	 * @return <code>true</code> if it is running
	 */
	boolean isRunning();
}
