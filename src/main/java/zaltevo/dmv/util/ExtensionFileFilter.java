package zaltevo.dmv.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter showing the directories and the files with one
 * extension.  PMJFileChooser adds the extension to a file name typed
 * without it.
 */
public class ExtensionFileFilter extends FileFilter
{

	//---------------------------------------------------------------------------------------
	//  Instance data
	//---------------------------------------------------------------------------------------

	private String m_Extension;		// without the dot; null accepts every file
	private String m_Description;


	//---------------------------------------------------------------------------------------
	//  Methods
	//---------------------------------------------------------------------------------------


	//
	// extension: with or without the leading dot, e.g. "scr"; null for all files
	// description: the text the file chooser shows for this filter
	//
	//---------------------------------------------------------------------------------------
	public ExtensionFileFilter(String extension, String description)
	//---------------------------------------------------------------------------------------
	{
		if (extension != null && extension.startsWith("."))
			extension = extension.substring(1);

		m_Extension = extension;
		m_Description = description;
	}


	//---------------------------------------------------------------------------------------
	public boolean accept(File file)
	//---------------------------------------------------------------------------------------
	{
		if (file == null)
			return false;

		if (file.isDirectory() || m_Extension == null)
			return true;

		String name = file.getName();
		String suffix = "." + m_Extension;

		return name.regionMatches(true, name.length() - suffix.length(), suffix, 0, suffix.length());
	}


	//---------------------------------------------------------------------------------------
	public String getDescription()
	//---------------------------------------------------------------------------------------
	{
		return m_Description;
	}


	//
	// The extension without the dot, or null
	//
	//---------------------------------------------------------------------------------------
	public String getFileExtension()
	//---------------------------------------------------------------------------------------
	{
		return m_Extension;
	}
}
