package zaltevo.v0800api05.sam.util;

import zaltevo.v0711api02.symbol.CompatibleFirmware;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * A download package for the array controllers: a file of properties whose
 * "contents" names the images it holds, comma separated ("firmware",
 * "nvsram"). A file without it is no download package. Its other keys:
 * <pre>
 *   boardTypes         the controller board IDs it fits, comma separated (absent: any)
 *   firmwareVersion    the version of its firmware, a.b.c.d (four numbers 0..255)
 *   compatibleFirmware the firmware versions its firmware may replace, comma
 *                      separated a.b.c.d, 255 matching any number
 *   managementClasses  the management classes of its firmware, comma separated;
 *                      the array reports the first as its own after the download
 *   nvsramVersion      the version of its NVSRAM
 * </pre>
 * The whole file is the image the controllers are given.
 */
public class DownloadablePackageWrapper
{
    private static final String CONTENTS_KEY = "contents";

    private String m_Contents;
    private Properties m_Properties = new Properties();

    public DownloadablePackageWrapper(File file)
        throws FileNotDownloadableException, IOException
    {
        InputStream in = new FileInputStream(file);
        try
        {
            m_Properties.load(in);
        }
        finally
        {
            in.close();
        }
        m_Contents = m_Properties.getProperty(CONTENTS_KEY);
        if (m_Contents == null)
            throw new FileNotDownloadableException(file.getPath());
        m_Contents = "," + m_Contents.replace(" ", "").toLowerCase() + ",";
    }

    public boolean containsFirmwareImage()
    {
        return m_Contents.indexOf(",firmware,") >= 0;
    }

    public boolean containsNVSRAMImage()
    {
        return m_Contents.indexOf(",nvsram,") >= 0;
    }

    /** The controller board IDs the package fits; null when it fits any. */
    public String[] getCompatibleBoardTypes()
    {
        return (m_Properties.getProperty("boardTypes") == null) ? null : getList("boardTypes");
    }

    public String[] getManagementClassNames()
    {
        return getList("managementClasses");
    }

    /** The version of the package's firmware; null when it names none. */
    public byte[] getFirmwareVersionAsBytes()
    {
        return (m_Properties.getProperty("firmwareVersion") == null) ? null
            : toVersion(m_Properties.getProperty("firmwareVersion").trim());
    }

    /** The firmware versions the package's firmware may replace. */
    public CompatibleFirmware[] getFirmwareCompatibilities()
    {
        String[] versions = getList("compatibleFirmware");
        CompatibleFirmware[] compatibilities = new CompatibleFirmware[versions.length];
        for (int i = 0; i < versions.length; i++)
        {
            compatibilities[i] = new CompatibleFirmware();
            compatibilities[i].setFwVersion(toVersion(versions[i]));
            compatibilities[i].setCompatible(true);
        }
        return compatibilities;
    }

    private String[] getList(String key)
    {
        String value = m_Properties.getProperty(key, "").replace(" ", "");
        return (value.length() == 0) ? new String[0] : value.split(",");
    }

    /** a.b.c.d as four bytes; a part that is no number 0..255 gives null. */
    private static byte[] toVersion(String text)
    {
        String[] parts = text.split("\\.");
        byte[] version = new byte[parts.length];
        for (int i = 0; i < parts.length; i++)
        {
            try
            {
                int part = Integer.parseInt(parts[i]);
                if (part < 0 || part > 255)
                    return null;
                version[i] = (byte) part;
            }
            catch (NumberFormatException e)
            {
                return null;
            }
        }
        return version;
    }
}
