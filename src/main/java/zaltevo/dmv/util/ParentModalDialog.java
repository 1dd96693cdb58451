package zaltevo.dmv.util;

import zaltevo.trace.Trace;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * ParentModalDialog dialog type.  It allows creation of
 * non-system modal dialog windows.
 *
 *
 * Some requirements
 * -----------------
 * 1.  A method must exist to close the dialog, and it must have
 *     a Window Listener.  Something to handle X button presses.
 *
 *
 *
 */
public abstract class ParentModalDialog extends JDialog 
 {

	//---------------------------------------------------------------------------------------
	//  Instance data
	//---------------------------------------------------------------------------------------

	//
	//  Misc objects
	//
	boolean                  m_IsSystemModal  = false;
	/**
	 * This one listener is shared by the root pane and any component passed to addEscapeListener.
	 */
	EscapeListener           m_EscapeListener = new EscapeListener();	// Listener for escape key
	/**
	 * Turns WINDOW_CLOSING into closeWindow(). Because of this, the default close operation can be
	 * DO_NOTHING_ON_CLOSE.
	 */
	SymWindow                m_WindowListener = new SymWindow(this);

	Window                   m_ParentToDialog;
	boolean                  m_ComponentsAdjusted = false;


	private WindowListener   m_ParentListener;
   private JComponent       m_FocusComponent = null;
   private boolean          m_IsWindows = false;
   private JComponent       m_EscapeListenerComponent = null;
   private JRootPane        m_RootPane = null;
   private boolean          m_IsDisposed = false;

   private TextFieldFocusManager m_TextFieldFocusManager = null;

	//---------------------------------------------------------------------------------------
	//  Methods
	//---------------------------------------------------------------------------------------


	//---------------------------------------------------------------------------------------
	public ParentModalDialog (Window parent)
	//---------------------------------------------------------------------------------------
	{
		// With no owner, Swing parents the dialog to its shared hidden frame. That is why
		// getParent() is cast to Frame, and the icon is set on that frame. Modality toward parent
		// is emulated in setVisible by disabling the parent.
		super();
		Image Icon = null;

		// Get the frame owning this dialog
		Frame titleBar = (Frame) getParent();

		// See if we're modal to a frame.
		if (parent instanceof Frame)
			Icon = ((Frame) parent).getIconImage();

		// Use the parent's icon if it has one
		if (Icon != null)
			titleBar.setIconImage(Icon);

		// Save off the parent, and start listening to it
		m_ParentToDialog = parent;
		// With a null parent there is no parent listener, no disabling and no centring.
		if (m_ParentToDialog != null)
		{
			// Closing the parent closes this dialog. On Windows, activating the parent pulls this
			// dialog back to the front.
			m_ParentListener = new ParentWindowListener(this);
			m_ParentToDialog.addWindowListener(m_ParentListener);
		}

		// Monitor user actions
		addWindowListener (m_WindowListener);

		m_RootPane = getRootPane();
  		// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child has focus. It raises
  		// WINDOW_CLOSING, so it follows the same path as the X button.
  		m_RootPane.registerKeyboardAction(m_EscapeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);

		// The X button only raises WINDOW_CLOSING. SymWindow then calls closeWindow(), which
		// subclasses may override.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);	// safety
	}


	//---------------------------------------------------------------------------------------
	public ParentModalDialog (Window parent, boolean isSystemModal)
	//---------------------------------------------------------------------------------------
	{
		this(parent);
		// Takes effect only on the next setVisible(true), which is where super.setModal(true) is
		// called.
		m_IsSystemModal = isSystemModal;
	}


 	//
  	// Separate method type for simplicity
  	//
  	//---------------------------------------------------------------------------------------
	public void addEscapeListener(JComponent component)
	//---------------------------------------------------------------------------------------
	{
		// Only the last component passed in is remembered. dispose() unregisters Escape from that
		// one alone.
		component.registerKeyboardAction(m_EscapeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
		m_EscapeListenerComponent = component;
	}


	//---------------------------------------------------------------------------------------
	public void addNotify()
	//---------------------------------------------------------------------------------------
	{
		// youu must adjust the dialog's size BEFORE adding in the
		// insets to the size. The call to addNotify does this

		Dimension dialogSize = getSize();

		// The size is read before the peer exists because the insets are known only after
		// super.addNotify(). For example, 300x200 with insets left 4, right 4, top 30, bottom 4
		// becomes 308x234.
		super.addNotify();

		// This guard stops the window growing again when the peer is re-created, such as when a
		// disposed dialog is shown again.
		if (m_ComponentsAdjusted)
			return;

		setSize(getInsets().left + getInsets().right + dialogSize.width, getInsets().top + getInsets().bottom + dialogSize.height);

		// Adjust component locations
		Component[] components = getContentPane().getComponents();
		for(int i=0; i<components.length ; i++)
		{
			// Adjust the location
			Point compPoint = components[i].getLocation();
			// Children are moved by the left and top insets to match the enlarged frame.
			compPoint.translate(getInsets().left , getInsets().top);
			components[i].setLocation(compPoint);
		}

		m_ComponentsAdjusted = true;
	}


	//---------------------------------------------------------------------------------------
	// Close the PMDialog
	//---------------------------------------------------------------------------------------
	protected void closeWindow()
	//---------------------------------------------------------------------------------------
	{	
		// Hiding first re-enables the parent before disposal.
		setVisible(false);
		dispose();
	}


	//---------------------------------------------------------------------------------------
	private void connectTextFieldManagers()
	//---------------------------------------------------------------------------------------
	{
    // Walk the component tree looking for text fields
    Component comp = null;
    // This walks the tree breadth-first from the content pane's children. A JTextField is matched
    // before the Container test, so its children are not visited.
    ArrayList components = new ArrayList(Arrays.asList(this.getContentPane().getComponents()));

    while (!components.isEmpty()) {
      comp = (Component)components.remove(0);
      if (comp instanceof JTextField)
        ((JTextField)comp).addFocusListener(m_TextFieldFocusManager);
      else if (comp instanceof Container)
        components.addAll(Arrays.asList(((Container)comp).getComponents()));
    }
	}


	//---------------------------------------------------------------------------------------
	public void dispose()
	//---------------------------------------------------------------------------------------
	{
		//
		// Trace Message to detect if object has previously been disposed
		//
		if (m_IsDisposed) {
		  // A repeat call is traced with a stack trace but not stopped. Every step below still
		  // runs.
		  if(Trace.isTracing(33)) {
		    Trace.println(33, new StringBuffer("dispose called on an already disposed object - ")
                      .append(getClass().getName()).append('@').append(Integer.toHexString(hashCode())).toString());
		    Trace.printStackTrace(33, new Throwable());
		  }
		}
		else {
		  if(Trace.isTracing(33)) {
		    Trace.println(33, new StringBuffer("dispose called on ")
                      .append(getClass().getName()).append('@').append(Integer.toHexString(hashCode())).toString());

		  }
		  // This flag affects only tracing.
		  m_IsDisposed = true;
		}

		// Hide first so the parent window is re-enabled
		if (isVisible())
			setVisible(false);

		// Stop listening to parent
		if (m_ParentToDialog != null)
			m_ParentToDialog.removeWindowListener(m_ParentListener);
		// Cleared so that the parent keeps no reference to this dialog.
		m_ParentListener = null;

		// Stop listening to myself
		removeWindowListener(m_WindowListener);
		m_WindowListener = null;

		// Remove the escape listener
		if (m_EscapeListenerComponent != null)
  		   m_EscapeListenerComponent.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));

		if (m_RootPane != null)
		{
			m_RootPane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
			// After this, removeAllListeners() must not be called, because it dereferences
			// m_RootPane.
			m_RootPane = null;
		}

		m_EscapeListener = null;

		// Removal of the text field manadgers
		m_TextFieldFocusManager = null;
		super.dispose();
	}


	//---------------------------------------------------------------------------------------
	public WindowListener getParentListener()
	//---------------------------------------------------------------------------------------
	{
		return m_ParentListener;
	}


	//---------------------------------------------------------------------------------------
	/**
	  * remove All listeners from the Dialog
	  *
	  */
	//---------------------------------------------------------------------------------------
	public void removeAllListeners()
	//---------------------------------------------------------------------------------------
	{
		// Remove this dialog as a WindowListener
		removeWindowListener(m_WindowListener);

		// Remove the escape listener
		m_RootPane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
	}

	//---------------------------------------------------------------------------------------
	public void setInitialFocusTo(JComponent initialFocus)
	//---------------------------------------------------------------------------------------
	{
		// Focus is requested in SymWindow.windowOpened, so this must be set before the dialog is
		// first shown.
		m_FocusComponent = initialFocus;
	}


	//
	// Intentionally ignored; modality is controlled by m_IsSystemModal
	//
	//---------------------------------------------------------------------------------------
	public void setModal (boolean modal)
	//---------------------------------------------------------------------------------------
	{
	}


	//---------------------------------------------------------------------------------------
	public void setParentListener(WindowListener listener)
	//---------------------------------------------------------------------------------------
	{
		// Remove the current listener
		m_ParentToDialog.removeWindowListener(m_ParentListener);

		// Swap out
		m_ParentListener = listener;

		// Replace
		m_ParentToDialog.addWindowListener(m_ParentListener);
	}


	//
	// Intentionally ignored; the dialog's resizable state is never changed
	//
	//---------------------------------------------------------------------------------------
	public void setResizable (boolean resize)
	//---------------------------------------------------------------------------------------
	{
	}


	//---------------------------------------------------------------------------------------
	public void setVisible(boolean visible)
	//---------------------------------------------------------------------------------------
	{
		// os.name is consulted only on the show path.
		String OsName = System.getProperty("os.name");

		// Show it
		if (visible)
		{
      // Add listeners to TextFields
      if (m_TextFieldFocusManager == null)
      {
        // Created on the first show only. Text fields added after that do not get select-all on
        // focus.
        m_TextFieldFocusManager = new TextFieldFocusManager(this);
        connectTextFieldManagers();
      }
			// An already-visible call is traced but still disables and re-centres the parent
			// below.
			if (this.isVisible())
			{
			  if(Trace.isTracing(33)) {
			    Trace.println(33, new StringBuffer(
                        "setVisible(true) called on an already visible object ")
                        .append(getClass().getName()).append('@').append(Integer.toHexString(hashCode())).toString());
			    Trace.printStackTrace(33, new Throwable());
			  }
			}
			else
			{
			  if(Trace.isTracing(33)) {
			    Trace.println(33, new StringBuffer("setVisible(true) called on ")
                        .append(getClass().getName()).append('@').append(Integer.toHexString(hashCode())).toString());
			        }
			}

			// Determine if we're running on a windows machine
			if (OsName.indexOf("Windows") != -1) m_IsWindows = true;

			// Center on the Parent window.
			if (m_ParentToDialog != null)
			{
				// Disabling the parent is what makes this dialog parent-modal. The hide branch
				// re-enables it, and closeWindow() and dispose() both go through that branch.
				m_ParentToDialog.setEnabled(false);
				setLocationRelativeTo(m_ParentToDialog);
			}

			// Mark the dialog as modal if the necessary bit was set.
			if (m_IsSystemModal) super.setModal(true);
		}

		// Hide it
		else
		{
			if (! this.isVisible())
			{
			  if(Trace.isTracing(33)) {
			    Trace.println(33, new StringBuffer("setVisible(false) called on an aready invisible")
                        .append(getClass().getName()).append('@').append(Integer.toHexString(hashCode())).toString());
			    Trace.printStackTrace(33, new Throwable());
			  }
			}
			else
			{
			  if(Trace.isTracing(33)) {
			    Trace.println(33, new StringBuffer("setVisible(false) called on ")
                        .append(getClass().getName()).append('@').append(Integer.toHexString(hashCode())).toString());
			    
			  }
			}

			if (m_ParentToDialog != null)
			{
				// Re-enabling before hiding and raising the parent returns the focus to it.
				m_ParentToDialog.setEnabled(true);
				m_ParentToDialog.toFront();
			}
		}

		// This call comes last because, for a system-modal dialog, showing blocks until it is
		// hidden, so all preparation must come first.
		super.setVisible(visible);
	}


	//---------------------------------------------------------------------------------------
	//  Inner Classes
	//---------------------------------------------------------------------------------------

	//
	// Key listener for the escape character
	//
	//---------------------------------------------------------------------------------------
	class EscapeListener implements ActionListener
	//---------------------------------------------------------------------------------------
	{
		public void actionPerformed (ActionEvent event)
		{
			// Escape goes through WINDOW_CLOSING so that every window listener, including a
			// subclass's, sees the close.
			ParentModalDialog.this.dispatchEvent(new WindowEvent(ParentModalDialog.this, WindowEvent.WINDOW_CLOSING));
  		}
  	}


	//---------------------------------------------------------------------------------------
	static class SymWindow extends WindowAdapter
	//---------------------------------------------------------------------------------------
	{
		private final ParentModalDialog dialog;

		SymWindow(ParentModalDialog dialog)
		{
			this.dialog = dialog;
		}

		public void windowClosing(WindowEvent event)
		{
			dialog.closeWindow();
		}

		public void windowOpened(WindowEvent event)
		{
			 if (dialog.m_FocusComponent != null)
				 dialog.m_FocusComponent.requestFocus();
		}
	}


	//---------------------------------------------------------------------------------------
	static class ParentWindowListener extends WindowAdapter
	//---------------------------------------------------------------------------------------
	{
		private final ParentModalDialog dialog;

		ParentWindowListener(ParentModalDialog dialog)
		{
			this.dialog = dialog;
		}

        //---------------------------------------------------------------------------------------
		public void windowActivated(WindowEvent event)
		//---------------------------------------------------------------------------------------
		{
			// note: only works on windows systems
			if (dialog.isVisible() && dialog.m_IsWindows)
			{
				// Runs when the user activates the disabled parent. It puts the dialog back on top
				// with focus and sends a synthetic WINDOW_ACTIVATED to the dialog.
				dialog.toFront();
				dialog.requestFocus();
				dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_ACTIVATED));
			}
		}

        //---------------------------------------------------------------------------------------
		public void windowClosing(WindowEvent event)
		//---------------------------------------------------------------------------------------
		{
			// Closing the parent takes this dialog down with it.
			dialog.setVisible(false);
			dialog.dispose();
		}
	}

  /**
   *  Manages the selection status of the text components of a PM.
   */
  private static class TextFieldFocusManager extends FocusAdapter {

    private final ParentModalDialog dialog;

    /**
     *  Constructs a new focus manager for the specified dialog.
     *
     *  @param dialog The dialog to which this manager is registered.
     */
    TextFieldFocusManager(ParentModalDialog dialog) {
      this.dialog = dialog;
    }

    /**
     *  Causes the component's text to be highlighted so that it can be
     *  easily changed by the user.
     */
    public void focusGained(FocusEvent e) { ((JTextField)e.getComponent()).selectAll(); }

  }
}
