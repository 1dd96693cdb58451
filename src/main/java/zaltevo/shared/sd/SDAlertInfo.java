package zaltevo.shared.sd;

import zaltevo.shared.AlertInfo;

/**
 * A SnmpD implementation of AlertInfo used to represent SnmpD alerts
 *
 * @see zaltevo.shared.AlertInfo
 */
public class SDAlertInfo implements AlertInfo
{
	/**
	 * ASCII description of the alert
	 */
	private String m_AsciiDescription;

	/**
	 * Profile name of the alert
	 */
	private String m_Profile;

	/**
	 * Error code of the alert
	 */
	private int m_ErrorCode;

	/**
	 * Time alert was received by management software
	 */
	private long m_TimeStamp;

	/**
	 * Gets the alert's ASCII description.
	 *
	 * @return a <code>String</code> containing this alert's ASCII description
	 */
	public final String getASCIIDescription() { return m_AsciiDescription; }

	/**
	 * Gets the alert's error code.
	 *
	 * @return an <code>int</code> containing this alert's error code
	 */
	public final int getErrorCode() { return m_ErrorCode; }

	/**
	 * Gets the alert's profile name.
	 *
	 * @return a <code>String</code> containing this alert's profile name
	 */
	public final String getProfile() { return m_Profile; }

	/**
	 * Gets the alert's timestamp
	 *
	 * @return a <code>long</code> representing when this alert was received by the management software
	 */
	public final long getTimeStamp() { return m_TimeStamp; }

	/**
	 * Gets the alert's Unicode description.
	 *
	 * @return a <code>String</code> containing this alert's ASCII description
	 */
	public final String getUnicodeDescription() { return m_AsciiDescription; }

	/**
	 * Sets the alert's ASCII description.
	 *
	 * @param asciiDescription a <code>String</code> containing this alert's ASCII description to be
	 *							set
	 */
	public final void setASCIIDescription(String asciiDescription)
	{
		// This one field also backs getUnicodeDescription, so setting it changes both
		// descriptions; no separate Unicode text is kept. A null argument is stored as is and
		// comes back from both getters.
		m_AsciiDescription = asciiDescription;
	}

	/**
	 * Sets the alert's error code.
	 *
	 * @param errorCode an <code>int</code> containing this alert's error code to be
	 *					set
	 */
	public final void setErrorCode(int errorCode) { m_ErrorCode = errorCode; }

	/**
	 * Sets the alert's profile name.
	 *
	 * @param profile a <code>String</code> containing this alert's profile name to be
	 *				  set
	 */
	public final void setProfile(String profile) { m_Profile = profile; }

	/**
	 * Sets the alert's timestamp.
	 *
	 * @param timeStamp a <code>long</code> containing this alert's timestamp to be set
	 */
	public final void setTimeStamp(long timeStamp) { m_TimeStamp = timeStamp; }
}
