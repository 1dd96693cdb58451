package zaltevo.dmv;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Window;

import javax.help.BadIDException;
import javax.help.DefaultHelpBroker;
import javax.help.HelpModel;
import javax.help.HelpSet;
import javax.help.InvalidHelpSetContextException;
import javax.help.JHelp;
import javax.help.Map;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Help broker that shows help in the normal help window, or, after initForDialog, in a non-modal
 * JDialog owned by the asking dialog. m_Temporary selects the mode. m_ModalDialogContainer is
 * non-null exactly while m_Temporary is true, because both are set together and cleared together
 * in closeFrame.
 */
public class ModalSupportHelpBroker extends DefaultHelpBroker
{
	private static int HELP_WIDTH = 645;
	private static int HELP_HEIGHT = 495;

	private boolean m_Temporary = false;
	Point m_LastLocation = new Point();
	protected JDialog m_ModalDialogContainer;
	private JHelp m_ModalHelp = null;			// help viewer of the modal dialog
	private PreferenceStore m_Preferences = null;

	public ModalSupportHelpBroker()
	{
		super();
	}

	public ModalSupportHelpBroker(HelpSet newhs)
	{
		super(newhs);
	}

	static Point lastLocationOf(ModalSupportHelpBroker broker)
	{
		return broker.m_LastLocation;
	}

	/**
	 * Saves the position and size of whichever window is in use. Closing the dialog returns the
	 * broker to normal-window mode.
	 */
	public void closeFrame()
	{
		Dimension frameSize = null;
		Point frameLoc = null;

		if (m_ModalDialogContainer != null)
		{
			m_LastLocation = m_ModalDialogContainer.getLocation();
			frameLoc = m_LastLocation;
			frameSize = m_ModalDialogContainer.getSize();

			m_ModalDialogContainer.setVisible(false);
			m_ModalDialogContainer.dispose();
			m_ModalDialogContainer = null;
			m_Temporary = false;
		}
		else
		{
			frameLoc = getLocation();
			frameSize = getWindowPresentation().getHelpWindow().getSize();
		}

		// m_Preferences is only set by initPresentation; before that, nothing is saved.
		if (m_Preferences != null)
		{
			m_Preferences.put("zaltevo.dmv.ModalSupportHelpBroker_LOCATION", frameLoc);
			m_Preferences.put("zaltevo.dmv.ModalSupportHelpBroker_SIZE", frameSize);
		}
	}

	// the modal dialog shows its own help viewer on the broker's help set
	private synchronized void createModalHelpFrame(JComponent component)
	{
		// One help viewer is created and reused by every later dialog.
		if (m_ModalHelp == null)
		{
			m_ModalHelp = new JHelp(getHelpSet());
		}

		String title = getHelpSet().getTitle();

		// owned by the dialog asking for help, so that its modality does not block the help
		Window owner = SwingUtilities.getWindowAncestor(component);
		if (owner instanceof Dialog)
		{
			m_ModalDialogContainer = new JDialog((Dialog) owner, false);
		}
		else
		{
			m_ModalDialogContainer = new JDialog(JOptionPane.getFrameForComponent(component), false);
		}

		// Reads the same keys as the normal window, so both share one stored position and size.
		if (m_Preferences != null)
		{
			Point p = (Point) m_Preferences.get("zaltevo.dmv.ModalSupportHelpBroker_LOCATION");
			Dimension d = (Dimension) m_Preferences.get("zaltevo.dmv.ModalSupportHelpBroker_SIZE");

			if (p != null)
			{
				m_ModalDialogContainer.setLocation(p);
				m_LastLocation = p;
			}

			if (d != null)
			{
				m_ModalDialogContainer.setSize(d);
			}
			else
			{
				m_ModalDialogContainer.setSize(HELP_WIDTH, HELP_HEIGHT);
			}
		}
		else
		{
			m_ModalDialogContainer.setSize(HELP_WIDTH, HELP_HEIGHT);
		}

		ModalHelpCloseListener wl = new ModalHelpCloseListener(this);

		m_ModalDialogContainer.addWindowListener(wl);
		m_ModalDialogContainer.getContentPane().add(m_ModalHelp);
		m_ModalDialogContainer.setTitle(title);
	}

	/**
	 * In normal mode, throws IllegalComponentStateException if no help window exists yet.
	 */
	public Point getLocation() throws javax.help.UnsupportedOperationException
	{
		// if there is no frame return the illegal component state exception
		if (m_Temporary == false && getWindowPresentation().getHelpWindow() == null)
		{
			throw new IllegalComponentStateException("presentation not displayed");
		}

		// if we are not a temporary window, return super location
		if (m_Temporary == false)
		{
			return super.getLocation();
		}
		else
		{
			return m_ModalDialogContainer.getLocation();
		}
	}

	/**
	 *  Init the HelpBroker so that it's appropriate
	 *  for the modaldialog.
	 *
	 *  @param  component The component whose frame owns
	 *          the help dialog.
	 */
	public void initForDialog(JComponent component)
	{
		// The normal window is hidden while m_Temporary is still false, so the normal-window path
		// handles it.
		if (isDisplayed())
		{
			setDisplayed(false);
		}

		m_Temporary = true;

		createModalHelpFrame(component);
	}

	public void initPresentation()
	{
		super.initPresentation();

		Window frame = getWindowPresentation().getHelpWindow();

		// set the frame's icon to the system icon
		Icon icon = SalsaResource.getIcon(this.getClass(), "ICON_MINIMIZED_DMV_HELP_IMAGE");
		if (icon != null)
		{
			frame.setIconImage(((ImageIcon) icon).getImage());
		}

		// From here on, closeFrame and createModalHelpFrame read and write the stored geometry.
		m_Preferences = PreferenceStore.getInstance();

		// attempt to get help location and size from the preferences
		Point p = (Point) m_Preferences.get("zaltevo.dmv.ModalSupportHelpBroker_LOCATION");
		Dimension d = (Dimension) m_Preferences.get("zaltevo.dmv.ModalSupportHelpBroker_SIZE");

		if (p != null)
		{
			frame.setLocation(p);
			m_LastLocation = p;
		}

		if (d != null)
		{
			frame.setSize(d);
		}
		else
		{
			frame.setSize(HELP_WIDTH, HELP_HEIGHT);
		}

		frame.addWindowListener(new HelpFrameLocationListener(this));
	}

	public boolean isDisplayed()
	{
		if (m_Temporary == false)
		{
			return super.isDisplayed();
		}
		else
		{
			return m_ModalDialogContainer.isVisible();
		}
	}

	public void setCurrentID(String id) throws BadIDException
	{
		try
		{
			setCurrentID(Map.ID.create(id, getHelpSet()));
		}
		catch (InvalidHelpSetContextException ie)
		{
			new Error("internal error");
		}
	}

	/**
	 * In dialog mode the ID goes to the dialog's own viewer, not the broker's presentation.
	 */
	public void setCurrentID(Map.ID id) throws InvalidHelpSetContextException
	{
		if (m_Temporary == false)
		{
			super.setCurrentID(id);
			return;
		}

		((HelpModel) m_ModalHelp.getModel()).setCurrentID(id);
	}

	public void setDisplayed(boolean b)
	{
		if (m_Temporary == false)
		{
			Window frame = getWindowPresentation().getHelpWindow();

			// if we are making the help window visible use the last location the user
			// moved it to so that the window
			// location doesn't have to be reset every time
			if (b == true && frame != null)
			{
				// m_LastLocation is (0,0) until a stored location is read or a dialog is closed.
				frame.setLocation(m_LastLocation);
			}

			super.setDisplayed(b);
		}
		else
		{
			// if we are making the help window visible use the last location the user
			// moved it to so that the window
			// location doesn't have to be reset every time
			if (b == true)
			{
				m_ModalDialogContainer.setLocation(m_LastLocation);
			}

			m_ModalDialogContainer.setVisible(b);
		}
	}

	public void setLocation(Point p) throws javax.help.UnsupportedOperationException
	{
		if (m_Temporary == false)
		{
			super.setLocation(p);
		}
		else
		{
			m_ModalDialogContainer.setLocation(p);
		}
	}

}
