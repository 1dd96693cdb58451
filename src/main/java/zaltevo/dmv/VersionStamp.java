package zaltevo.dmv;

/**
 * This class uses private static fields for version and build time,
 * so that version and build time get bundled with the code.
 */
public class VersionStamp
{

    /**
     * Fixed at compile time and returned unchanged; nothing here parses it.
     */
    private static String m_BuildTime = "Fri Nov 14 11:50:53 CST 2003";
    /**
     * Callers receive this version text verbatim.
     */
    private static String m_Version =   "08.40.G5.02";

    /**
     * Retrieve the Build-Time.
     *
     * @return String The Build-Time.
     */
    public static String getBuildTime()
    {
        return m_BuildTime;
    }

    /**
     * Retrieve the Version.
     *
     * @return String The Version Number.
     */
    public static String getVersion()
    {
        return m_Version;
    }
}
