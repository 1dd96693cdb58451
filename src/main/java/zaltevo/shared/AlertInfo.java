package zaltevo.shared;

/**
 * An alert raised by a device or by the management software about a device.
 *
 * @see zaltevo.shared.sd.SDAlertInfo
 */
public interface AlertInfo
{
	/**
	 * Gets the alert's ASCII (US English) description.
	 *
	 * @return the ASCII description
	 */
	String getASCIIDescription();

	/**
	 * Gets the alert's description in the local language.
	 *
	 * @return the Unicode description
	 */
	String getUnicodeDescription();

	/**
	 * Gets the alert's error code.
	 *
	 * @return the error code
	 */
	int getErrorCode();

	/**
	 * Gets the profile of the device that raised the alert.
	 *
	 * @return the profile, may be <code>null</code>
	 */
	String getProfile();

	/**
	 * Gets the time the alert was received by the management software.
	 *
	 * @return the time stamp
	 */
	long getTimeStamp();
}
