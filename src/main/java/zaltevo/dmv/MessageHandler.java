package zaltevo.dmv;

/**
 * Used to notify implementers they should display a message and request a
 * response before continuing.
 *
 */
public interface MessageHandler
{
	/**
	 * Indicates to the GUI to display an error message.
	 */
	public static final int ERROR       = 0;

	/**
	 * Indicates to the GUI to display a warning message.
	 */
	public static final int WARNING     = 1;

	/**
	 * Indicates to the GUI to display informational message.
	 */
	public static final int INFORMATION = 2;

	/**
	 * Tells the user interface to display the given message then return
	 * only after the user has responded.
	 *
	 * @param messageType The MessageHandler type.
	 * @param title The title to be used for the window or dialog displayed.
	 * @param message The message to be displayed.
	 */
	public void showMessageAndWait(int messageType, String title, String message);

	/**
	 * Tells the user interface to display the given message to the
	 * user at some later time.
	 *
	 * @param messageType The MessageHandler type.
	 * @param title The title to be used for the window or dialog displayed.
	 * @param message The message to be displayed.
	 */
	public void showMessageLater(int messageType, String title, String message);
}
