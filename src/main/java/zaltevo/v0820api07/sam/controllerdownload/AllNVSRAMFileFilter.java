/*
 * Filters a Swing file chooser to show every directory plus those regular files that wrap as a
 * downloadable package containing an NVSRAM image. accept builds a wrapper for each non-directory
 * file and queries it, and any exception raised on the way is logged at trace level 16 and treated
 * as a rejection; getDescription reads the chooser's label from a resource key.
 */
package zaltevo.v0820api07.sam.controllerdownload;

import zaltevo.trace.Trace;
import zaltevo.v0800api05.sam.util.DownloadablePackageWrapper;
import zaltevo.v0800api05.sam.util.FileNotDownloadableException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.filechooser.FileFilter;

public class AllNVSRAMFileFilter extends FileFilter
{

    // Accept all directories and any downloadable package that contains an NVSRAM image.
    public boolean accept(File f)
    {
        // Defaults to rejection; only the directory branch or a positive NVSRAM check sets it
        // true.
        boolean accept = false;
        // Directories are accepted unchecked so navigation in the chooser keeps working.
        if (f.isDirectory())
        {
            accept = true;
        }
        else
        {
            // See if this is a dl file that contains an NVSRAM image.
            if (f.isFile())
            {
                // Failures are logged and swallowed, so a file that cannot be wrapped just does
                // not appear.
                try
                {
                    DownloadablePackageWrapper dlPackage =
                        new DownloadablePackageWrapper(f);
                    if (dlPackage.containsNVSRAMImage())
                        accept = true;
                }
                catch (FileNotDownloadableException fnde)
                {
                    Trace.println(16,
                        f.getPath() + "is not a Downloadable Package.");
                }
                catch (FileNotFoundException fne)
                {
                    Trace.println(16,
                        "FileNotFoundException attempting to wrap " +
                        f.getPath());
                }
                catch (IOException fne)
                {
                    Trace.println(16,
                        "IOException attempting to wrap " +
                        f.getPath());
                }
                catch (Exception fne)
                {
                    Trace.println(16,
                        "Unknown Exception attempting to wrap " +
                        f.getPath());
                }
            } // end if (f.isFile())
        } // end else
        return accept;
    } // end accept(File f)


    // The description of this filter
    public String getDescription()
    {
        // Label text comes from a resource key.
        return Resource.getString(
            "ALL_NVSRAM_FILE_FILTER_DESCRIPTION");
    }
}
