/*
 * Wraps a Swing JFileChooser in a ParentModalDialog and turns the chooser's approve or cancel
 * action into a stored response code that callers read once the dialog closes. Every constructor
 * builds the chooser, registers this object as its action listener, picks the open or save dialog
 * type from the mode, and sizes and centres the dialog; the constructors taking a WindowAdapter
 * also attach it to this dialog's window events. On approval, actionPerformed may append the
 * active filter's extension and, outside open mode, confirms overwriting an existing file. It then
 * sets m_Response and closes by dispatching WINDOW_CLOSING, which the base class handles by hiding
 * and disposing the dialog.
 */
package zaltevo.dmv.util;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class PMJFileChooser extends ParentModalDialog
	implements ActionListener
{

	/**
	 * ID_OPEN and ID_SAVE are passed in as the mode, while ID_OK and ID_CANCEL are the only values
	 * m_Response is ever given.
	 */
	public static final int ID_OPEN = 29;
	public static final int ID_CANCEL = 16;
	public static final int ID_OK = 14;
	public static final int ID_SAVE = 28;


	//--------------------------------------------
	//  Instance Data
	//--------------------------------------------

	Window m_Parent;
	/**
	 * Starts as ID_CANCEL so that a dialog closed by Escape or the window's close button, which
	 * never reaches actionPerformed, reports a cancel.
	 */
	int m_Response = ID_CANCEL;
	/**
	 * The caller's adapter, added to this dialog by pmSetup; it is left null by the two-argument
	 * constructor.
	 */
	WindowAdapter  m_PMWindowListener;

	private JFileChooser m_FileChooser;
	private String m_FilePath;
	/**
	 * Cached copies that the getters and actionPerformed refresh from the chooser; the chooser's
	 * own selection is what they read.
	 */
	private File m_File;
	private File m_Directory;
	/**
	 * Only ID_SAVE selects the save dialog type, but every mode other than ID_OPEN gets the
	 * overwrite check in actionPerformed.
	 */
	private int m_Mode;


	//----------------------------------------------
	//  Constructor methods
	//----------------------------------------------


	/**
	 *	  Creates a new PMJFileChooser dialog.
	 *
	 */
	//---------------------------------------------------------------------------------------
	public PMJFileChooser(Window parent, int mode)
	//---------------------------------------------------------------------------------------
	{
		super(parent);

		m_Parent = parent;
		m_Mode = mode;

		// Create the fileChooser
		m_FileChooser = new JFileChooser();
		// This constructor repeats pmSetup's steps except that no caller window listener is
		// attached.
		m_FileChooser.addActionListener(this);

		// Set up the mode
		if (m_Mode == ID_SAVE) m_FileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
		else m_FileChooser.setDialogType(JFileChooser.OPEN_DIALOG);


		// Set up the GUI
		getContentPane().setLayout(new BorderLayout());
		// The string form of add places the chooser in the BorderLayout centre so it fills the
		// dialog.
		getContentPane().add("Center", m_FileChooser);

		// Resize the dialog
		setSize(m_FileChooser.getPreferredSize());
		// Sizing comes before centring so that setLocationRelativeTo works with the chooser's
		// preferred size.
		setLocationRelativeTo(m_Parent);
	}


	//---------------------------------------------------------------------------------------
	public PMJFileChooser(Window parent, WindowAdapter PMWindowAdapter, int mode)
	//---------------------------------------------------------------------------------------
	{
		super(parent);

		// Save off stuff for future use
		m_PMWindowListener = PMWindowAdapter;
		m_Parent = parent;
		m_Mode = mode;

		// Create the fileChooser
		m_FileChooser = new JFileChooser();

		// pmSetup must run after m_FileChooser and m_PMWindowListener are assigned, because it
		// registers listeners on both.
		pmSetup();
	}


	//---------------------------------------------------------------------------------------
	public PMJFileChooser(Window parent, WindowAdapter PMWindowAdapter, File defDir, int mode)
	//---------------------------------------------------------------------------------------
	{
		super(parent);

		// Save off stuff for future use
		m_PMWindowListener = PMWindowAdapter;
		m_Parent = parent;
		m_Mode = mode;

		// Create the fileChooser
		m_FileChooser = new JFileChooser(defDir);

		pmSetup();

	}


	//---------------------------------------------------------------------------------------
	public PMJFileChooser(Window parent, WindowAdapter PMWindowAdapter, String defDir, int mode)
	//---------------------------------------------------------------------------------------
	{
		super(parent);

		// Save off stuff for future use
		m_PMWindowListener = PMWindowAdapter;
		m_Parent = parent;
		m_Mode = mode;

		// Create the fileChooser
		m_FileChooser = new JFileChooser(defDir);

		pmSetup();

	}


  	//
  	// Add extension to filename if need be
  	//
  	//---------------------------------------------------------------------------------------
 	public void actionPerformed(ActionEvent e)
	//---------------------------------------------------------------------------------------
	{
		// save aways the selected file
		m_File = m_FileChooser.getSelectedFile();

		// User approved a file, not cancelled
		if (e.getActionCommand().equals("ApproveSelection") && m_File != null)
		{
			// Add the extension if necessary
			m_FilePath = m_FileChooser.getSelectedFile().getAbsolutePath();
			// The extension comes from the filter active at approval time; any other FileFilter
			// type leaves the path unchanged.
			FileFilter fileFilter = m_FileChooser.getFileFilter();

			if (fileFilter instanceof ExtensionFileFilter)
			{
				ExtensionFileFilter ExtFilter = (ExtensionFileFilter)fileFilter;
				String Extension = ExtFilter.getFileExtension();

				// only add an extension if the filter defines one
				if (Extension != null)
				{
					// The returned path replaces the selection, and setSelectedFile pushes it back
					// into the chooser so that later getFile and getFilePath calls see the
					// extended name.
					String fileWithExt = DmvUtilities.addExtensionIfNeeded(m_FilePath, Extension);
					m_File = new File(fileWithExt);
					m_FileChooser.setSelectedFile(m_File);
				}
			}

			// Check to see if the file already exists & can be written to (if we're saving).
			if (m_Mode != ID_OPEN && m_File.exists())
			{
				// Can't write. Error
				if (!m_File.canWrite()) displayNoPermissionsMessageBox(this, m_File);

				// We did not receive a permissions error, display the overwrite message
				else
				{
					// Neither branch closes the chooser here: after the no-permission box the user
					// stays in the chooser, and after the overwrite box only a yes answer, seen
					// when that box closes, records ID_OK and closes this dialog.
					displayOverwriteMessageBox(this, m_File,
					   new WindowAdapter()
					   {
					      public void windowClosed(WindowEvent e)
					      {
					         // 15 is the message box's "yes" response
					         if (((MessageBox)e.getSource()).getResponse() == 15)
					         {
					            m_Response = ID_OK;
						        // PMJFileChooser.this is needed because a plain this inside the
						        // anonymous adapter refers to the adapter, not the dialog.
						        dispatchEvent(new WindowEvent(PMJFileChooser.this, WindowEvent.WINDOW_CLOSING));
        					 }
					      }
					   });

				}

			}

			// This is an open dialog or the file does not exist
			else
			{
				m_Response = ID_OK;
 	 	  	 	// m_Response is set before this event because the base class's listener hides and
 	 	  	 	// disposes the dialog on WINDOW_CLOSING, and listeners that react to the close
 	 	  	 	// should see the final value.
 	 	  	 	dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
			}
  		} else {
			// Reached both for a cancel command and for an approve with no selected file, and both
			// report ID_CANCEL.
			m_Response = ID_CANCEL;
			dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
  		}
 	}


	//---------------------------------------------------------------------------------------
	public static void displayNoPermissionsMessageBox(ParentModalDialog parent, File file)
	//---------------------------------------------------------------------------------------
	{
		// Create the message
		Object[] messageArgs = new Object[1];
		// The file becomes argument 0 of the MessageFormat pattern read from the resource, so the
		// message can show it through a {0} placeholder.
		messageArgs[0] = file;
		MessageBox msg = new MessageBox(parent,
										UtilResource.getString("WRITE_PERMISSION_ERROR_DIALOG_TITLE"),
										MessageFormat.format(
											UtilResource.getString("WRITE_PERMISSION_ERROR_DIALOG_MESSAGE"),
											messageArgs),
										2,
										6,
										11);

		// And display it
		msg.setVisible(true);
	}


	//---------------------------------------------------------------------------------------
	public static void displayOverwriteMessageBox(ParentModalDialog parent, File file,
										   WindowAdapter resultListener)
	//---------------------------------------------------------------------------------------
	{
		// Create message Arguments
		Object[] messageArgs = new Object[1];
		messageArgs[0] = file;

		MessageBox msg = new MessageBox(parent,
										UtilResource.getString ("OVERWRITE_FILE_DIALOG_TITLE"),
										MessageFormat.format(
											UtilResource.getString ("OVERWRITE_FILE_DIALOG_MESSAGE"),
											messageArgs),
										2,
										9,
										12);
		// The listener is attached before setVisible so it is in place when the box closes; the
		// listener's windowClosed decides the outcome from the box's response.
		msg.addWindowListener(resultListener);
		msg.setVisible(true);
	}


	//---------------------------------------------------------------------------------------
	public File getDirectory()
	//---------------------------------------------------------------------------------------
	{
		// Reads the chooser's current directory on every call instead of returning a stored value.
		m_Directory = m_FileChooser.getCurrentDirectory();
		return m_Directory;
	}


    //---------------------------------------------------------------------------------------
    public File getFile()
    //---------------------------------------------------------------------------------------
	{
		// Read from the chooser's live selection, so after an approval it includes any extension
		// added by actionPerformed.
		m_File = m_FileChooser.getSelectedFile();
		return m_File;
	}


    //---------------------------------------------------------------------------------------
    public String getFilePath()
    //---------------------------------------------------------------------------------------
	{
		m_FilePath = m_FileChooser.getSelectedFile().getAbsolutePath();
		return m_FilePath;
	}


	//---------------------------------------------------------------------------------------
	public JFileChooser getPMJFileChooser()
	//---------------------------------------------------------------------------------------
	{
		return m_FileChooser;
	}


    //---------------------------------------------------------------------------------------
    public int getResponse()
    //---------------------------------------------------------------------------------------
	{
		// ID_OK only after an approval that closed the dialog; otherwise ID_CANCEL, including when
		// the dialog was closed without any chooser action.
		return m_Response;
	}


	//---------------------------------------------------------------------------------------
	private void pmSetup()
	//---------------------------------------------------------------------------------------
	{
		// Cascade event listeners
		addWindowListener(m_PMWindowListener);
		// The caller's adapter is added as a window listener on this dialog, so it is told about
		// the close that follows a response.
		m_FileChooser.addActionListener(this);

		// Set up the mode
		if (m_Mode == ID_SAVE) m_FileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
		else m_FileChooser.setDialogType(JFileChooser.OPEN_DIALOG);

		// Set up the GUI
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add("Center", m_FileChooser);

		// Resize the dialog
		setSize(m_FileChooser.getPreferredSize());
		setLocationRelativeTo(m_Parent);
	}
}
