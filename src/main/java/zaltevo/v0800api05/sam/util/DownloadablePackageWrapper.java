package zaltevo.v0800api05.sam.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * A download package for the array controllers: a file of properties whose
 * "contents" names the images it holds, comma separated ("firmware",
 * "nvsram"). A file without it is no download package.
 */
public class DownloadablePackageWrapper
{
    private static final String CONTENTS_KEY = "contents";

    private String m_Contents;

    public DownloadablePackageWrapper(File file)
        throws FileNotDownloadableException, IOException
    {
        Properties properties = new Properties();
        InputStream in = new FileInputStream(file);
        try
        {
            properties.load(in);
        }
        finally
        {
            in.close();
        }
        m_Contents = properties.getProperty(CONTENTS_KEY);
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
}
