package zaltevo.v0800api05.sam.util;

/**
 * The file is not a download package (DownloadablePackageWrapper).
 */
@SuppressWarnings("serial")
public class FileNotDownloadableException extends Exception
{
    public FileNotDownloadableException(String message)
    {
        super(message);
    }
}
