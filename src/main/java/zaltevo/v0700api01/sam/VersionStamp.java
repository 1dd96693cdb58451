package zaltevo.v0700api01.sam;

/**
 * Version information of the Storage Array Manager program.
 */
public class VersionStamp
{
	/**
	 * Fixed strings that the getters return unchanged; nothing in this class computes or updates
	 * them.
	 */
	private static String m_Version = "07.00.25.08";		
	private static String m_BuildTime = "Wed Apr 04 12:15:56 CDT 2001";		

	/**
	 * Retrieves the version number of the software.
	 *
	 * @return version number
	 */
	public static String getVersion() { return m_Version; }

	/**
	 * Retrieves the build time of the software.
	 *
	 * @return build time
	 */
	public static String getBuildTime() { return m_BuildTime; }
}
