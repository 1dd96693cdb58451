package zaltevo.dmv.util;

/**
 * Static helpers for the zaltevo.dmv packages.
 */
public class DmvUtilities
{

	//---------------------------------------------------------------------------------------
	//  Constructor
	//---------------------------------------------------------------------------------------

	/**
	 * Protected constructor; all methods are static.
	 */
	//---------------------------------------------------------------------------------------
	protected DmvUtilities()
	//---------------------------------------------------------------------------------------
	{
	}


	//---------------------------------------------------------------------------------------
	//  Static Methods
	//---------------------------------------------------------------------------------------


	//
	// Returns fileName ending in "." + extension (extension given with or without
	// the dot); a name that already ends so, in any case, is returned as is.
	//
	//---------------------------------------------------------------------------------------
	public static String addExtensionIfNeeded(String fileName, String extension)
	//---------------------------------------------------------------------------------------
	{
		if (fileName == null || extension == null || extension.length() == 0)
			return fileName;

		String suffix = extension.startsWith(".") ? extension : "." + extension;

		if (fileName.regionMatches(true, fileName.length() - suffix.length(), suffix, 0, suffix.length()))
			return fileName;

		return fileName + suffix;
	}
}
