package zaltevo.dmv.internal;

import zaltevo.shared.AlertInfo;

/**
 * An alert raised by the management software about the link to a device:
 * the device became reachable or unreachable.
 */
public class SALinkAlertInfo implements AlertInfo
{
    private String m_AsciiDescription;
    private String m_UnicodeDescription;
    private long   m_TimeStamp;
    private int    m_ErrorCode;
    private String m_Profile;

    /**
     * Constructor
     *
     * @param asciiDescription   the US English text of the alert.
     * @param unicodeDescription the text of the alert in the local language.
     * @param timeStamp          when the alert was raised, in seconds.
     * @param errorCode          the code of the alert.
     * @param profile            the profile of the device, may be null.
     */
    public SALinkAlertInfo(String asciiDescription, String unicodeDescription,
                           long timeStamp, int errorCode, String profile)
    {
        m_AsciiDescription = asciiDescription;
        m_UnicodeDescription = unicodeDescription;
        m_TimeStamp = timeStamp;
        m_ErrorCode = errorCode;
        m_Profile = profile;
    }

    public String getASCIIDescription()   { return m_AsciiDescription; }
    public String getUnicodeDescription() { return m_UnicodeDescription; }
    public int getErrorCode()             { return m_ErrorCode; }
    public String getProfile()            { return m_Profile; }
    public long getTimeStamp()            { return m_TimeStamp; }
}
