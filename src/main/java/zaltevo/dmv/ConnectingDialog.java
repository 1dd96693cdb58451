package zaltevo.dmv;

import zaltevo.dmv.internal.DomainChangeEvent;
import zaltevo.dmv.internal.DomainChangeListener;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.util.ParentModalDialog;
import zaltevo.trace.Trace;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRootPane;

/**
 * This class is used to display information to the user when a new host is being added.
 */
class ConnectingDialog extends ParentModalDialog
    implements DomainChangeListener
{
    /************************************************************************************
    Private members
    *************************************************************************************/
    private static final int LEFT_MARGIN             = 20;
    private static final int RIGHT_MARGIN            = 20;
    private static final int TOP_MARGIN              = 20;
    private static final int BOTTOM_MARGIN           = 40;

    private static final int ICON_TO_TEXT_SPACER     = 20;
    private static final int ICON_TO_BUTTON_SPACER   = 20;

    /**
     * the constant for the icon width
     */
    private static final int CONNECTING_ICON_WIDTH  = 32;

    /**
     * the constant for the icon height
     */
    private static final int CONNECTING_ICON_HEIGHT = 32;

    /**
     * the constant for the message string height
     */
    private static final int CONNECTING_TEXT_HEIGHT = 20;

    /**
     * the constant for button panel height
     */
    private static final int BUTTON_PANEL_HEIGHT     = 30;

    private JButton           m_CancelButton          = null;
    NodeProvider m_NodeProvider   = null;
    private boolean   m_CancellerIsParent    = false;
    private boolean			m_CancelButtonSelected = false;

    private boolean   m_DialogDisposed       = false;

    /************************************************************************************
    Constructor
    *************************************************************************************/

    public ConnectingDialog(JDialog parent, String hostName, NodeProvider model)
    {
        super(parent);
        // Closing from the window frame only raises windowClosing. The listener added below only
        // unregisters the domain listener.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        
        // Reset dialog disposed flag 
        m_DialogDisposed = false;
        
        setTitle(SalsaResource.getString("TITLE_CONNECTING_DIALOG"));

        Container contentPane = this.getContentPane();
        contentPane.setLayout(new GridBagLayout());
        // This is a provisional size. It is replaced at the end of the constructor, once all
        // components are in place.
        this.setSize(290, 120);

        // Register the dialog as a domain change listener
        m_NodeProvider = model;
        // The dialog receives domain events from construction until windowClosing. Cancel,
        // dismissDialog and the frame close button all route through that event.
        m_NodeProvider.addDomainChangeListener(this);

        JLabel iconLabel = new JLabel(SalsaResource.getIcon(getClass(), "ICON_ADD_CONNECTING"));
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = GridBagConstraints.RELATIVE;
        c.weightx = 1.0;
        c.weighty = 0;
        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(15, 15, 15, 15);
        ((GridBagLayout)contentPane.getLayout()).setConstraints(iconLabel, c);
        contentPane.add(iconLabel);

        // The host name is appended with no separator, so the resource string must carry any
        // trailing space or punctuation.
        iconLabel.setText(SalsaResource.getString("LABEL_CONNECTING_DIALOG") + hostName);

        m_CancelButton = new JButton(SalsaResource.getString("BUTTON_CANCEL"));
        c = new GridBagConstraints();
        c.gridx = GridBagConstraints.RELATIVE;
        c.weightx = 0;
        c.weighty = 0;
        c.fill = GridBagConstraints.NONE;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(15, 15, 15, 15);
        ((GridBagLayout)contentPane.getLayout()).setConstraints(m_CancelButton, c);
        contentPane.add(m_CancelButton);
        super.setInitialFocusTo(m_CancelButton);

        this.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                if (Trace.isTracing(35)) Trace.println(35, "&->1 Inside the windowClosing.");
                // The cast holds because the only window this listener is added to is this dialog,
                // which implements DomainChangeListener.
                m_NodeProvider.removeDomainChangeListener((DomainChangeListener)e.getSource());
            }
        });
        m_CancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (Trace.isTracing(35)) Trace.println(35, "&-> Dismiss from itself.");
                // The flag is set before the closing event is dispatched, so anything handling
                // that event can already read it through isCancelButtonSelected.
                m_CancelButtonSelected = true;
                // A synthetic WINDOW_CLOSING sends Cancel through the same path as the frame close
                // button, including the listener removal above.
                ConnectingDialog.this.dispatchEvent(new WindowEvent(ConnectingDialog.this, WindowEvent.WINDOW_CLOSING));
            }
        });

        // We can only size the dialog after adding everything
        this.setSize(this.getPreferredSize().width + 20,
                     this.getPreferredSize().height + 20);
    }

    /**
     * Indication of whether the dialog was dismissed from the parent.
     * 
     * @return boolean
     */
    public boolean cancelledByParent()
    {
        return m_CancellerIsParent;
    }

    protected void closeWindow()
    {
        super.closeWindow();
    }

    /**
     * Method to dismiss the dialog from the parent and raise the
     * cancelled-by-parent flag.
     * 
     */
    public void dismissDialog()
    {
        // As with Cancel, the flag is raised before the closing event so handlers of that event
        // see cancelledByParent() as true.
        m_CancellerIsParent = true;
        // This is a distilled version of what happens when the Cancel button is pressed
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    /** 
     * Removes all components from the ConnectingDialog investigating
     * the component hierarchy.
     */
	public void dispose()
	{
	    // Child components are detached before super.dispose(). The disposed flag is set only
	    // afterwards, so imageUpdate keeps delegating until dispose has finished.
	    JRootPane dialogRootPane = getRootPane();
	    if (dialogRootPane != null)
	    {
	    	Container dialogCP = dialogRootPane.getContentPane();
	    	if (dialogCP != null)
	    	{
	    	    removeComponents(dialogCP);
	        }
	    }
	    super.dispose();
	    m_DialogDisposed = true;
	}
	
    public void domainChanged(DomainChangeEvent domainchangeEvent)
    {
        // Once an event of type 3 arrives, both the dialog and its Cancel button are disabled.
        // After that, the user can no longer cancel.
        if (domainchangeEvent.getEventType() == 3)
        {
        	setEnabled(false);
        	m_CancelButton.setEnabled(false);
        }
    }
	
    public boolean imageUpdate(Image image, int infoFlags, int x, int y, int width, int height)
	{
		// Once this dialog is disposed, do not perform any updates
		// on any of its components.
		if (m_DialogDisposed)
		{
	    	// Returning false tells the image producer that this observer wants no further updates
	    	// for the image.
	    	return false;
		}
		
		return super.imageUpdate(image, infoFlags, x, y, width, height);
	}
	
	/**
	 * Method to return whether cancel button was selected on the dialog
	 * 
	 *
	 * @return boolean
	 */
	public boolean isCancelButtonSelected()
	{
		return m_CancelButtonSelected;
	}
	
	private void removeComponents(Container aComponent)
	{
        // getComponents returns an array, so removing children while looping over it does not skip
        // any entry.
        Component[] componentsArray = aComponent.getComponents();
    	for (int i = 0; i < componentsArray.length; ++i)
    	{
    	    Component currentComponent = componentsArray[i];
    	    if (currentComponent != null)
    	    {
                // Each child is detached from its parent first, then its own children are removed
                // recursively.
                aComponent.remove(currentComponent);
        	    if (currentComponent instanceof Container)
                {
            	    removeComponents((Container)currentComponent);
                }
    	    }
    	}
	}
}
