package zaltevo.dmv;

/**
 * Thrown when a test alert (a test mail or a test SNMP trap of the alert
 * destinations dialog) cannot be sent. The error code is the one the
 * DMVLogEvent of the same failure of a real alert carries, except for the
 * SNMP test's own codes 10 (no socket), 11 (send error) and 15 (unknown host).
 */
class TestNotifyException extends Exception
{
	private int m_ErrorCode;

	TestNotifyException(int errorCode)
	{
		super("test alert error " + errorCode);
		m_ErrorCode = errorCode;
	}

	int getErrorCode()
	{
		return m_ErrorCode;
	}
}
