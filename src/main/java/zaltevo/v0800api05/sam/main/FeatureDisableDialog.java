/*
 * Lists the storage array's enabled premium features and disables the one the user confirms. The
 * constructor fills the list from the facade, wrapping each enabled Capability in a
 * DisplayableFeature, and a selection enables OK. OK stores the choice in m_Feature, builds a
 * message by capability code and opens a ConfirmationBox. The box's action starts a
 * DisableFeatureTask that reads m_Feature and m_Facade from this dialog, while
 * CloseAfterDisableListener closes the dialog after the box closes.
 */
package zaltevo.v0800api05.sam.main;

import zaltevo.v0711api02.sam.ConfirmationBox;
import zaltevo.dmv.util.ParentModalDialog;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.v0711api02.sam.main.Resource;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0800api05.sam.util.SamUtilities;
import zaltevo.v0711api02.symbol.Capability;
import zaltevo.v0711api02.symbol.PremiumFeature;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.help.HelpBroker;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class lets the user select an enabled premium feature and disable it.
 */

public class FeatureDisableDialog extends ParentModalDialog
implements ActionListener, ListSelectionListener
{
	
	private JButton m_OkButton;
	private JButton m_CancelButton;
	private JButton m_HelpButton;
	private JLabel m_Label;
	/**
	 * Package-private so DisableFeatureTask can call disableFeature through the inner listener's
	 * dialog reference.
	 */
	StorageArrayFacade m_Facade;
	private DefaultListModel m_FeatureListModel;
	private JList m_FeatureJList;
	private PremiumFeature  m_PremiumFeatures[]    = null;
	/**
	 * Kept in a field because CloseAfterDisableListener reads its response and the inner listener
	 * passes it to DisableFeatureTask as the completion callback.
	 */
	ConfirmationBox m_ConfirmationBox; 
	/**
	 * Set when OK is pressed and read later by DisableFeatureTask, so it holds the feature chosen
	 * when the confirmation box opened.
	 */
	DisplayableFeature m_Feature;

	public FeatureDisableDialog(Window parent, StorageArrayFacade facade, HelpBroker helpBroker)
	{
		super(parent);
		m_FeatureListModel = new DefaultListModel();
		JPanel panel = new JPanel();
		m_Facade = facade;
		m_PremiumFeatures = m_Facade.getStorageArrayInfo().getPremiumFeatures();
		this.getContentPane().setLayout(new BorderLayout());
		this.setVisible(false);
		this.setSize( 350, 200 );
		this.setResizable(false);
		panel.setLayout(new BorderLayout());
        panel.setBorder(new EmptyBorder(20,
                                        20,
                                        0,
                                        12)
			);
        
        this.getContentPane().add("Center",panel);
        m_Label = new JLabel(Resource.getString("SAFE_DISABLE_LABEL_TEXT"));
        panel.add("North",m_Label);
        
        // Only enabled features are listed; if none are, the list is empty and OK can never become
        // enabled.
        for(int x = 0; x < m_PremiumFeatures.length; x++)
        {
            if( m_PremiumFeatures[x].getIsEnabled())
				m_FeatureListModel.addElement(new DisplayableFeature(m_PremiumFeatures[ x ].getCapability()));
        }
        
        
        m_FeatureJList = new JList( m_FeatureListModel );
		m_FeatureJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_FeatureJList.addListSelectionListener(this);
		m_FeatureJList.setBackground( Color.white );

		JScrollPane sp =  new JScrollPane(m_FeatureJList);
		sp.setPreferredSize( new Dimension( 200, 100 ) );
		panel.add("Center", sp);
		
        JPanel buttonPanel =  new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,
                                             20,
                                             12));
        panel.add("South", buttonPanel);
        
        m_OkButton = new JButton();
	    m_OkButton.setText(SamResource.getGlobalString("OKDOT"));
	    buttonPanel.add(m_OkButton);
		// OK starts disabled and valueChanged enables it only while a row is selected, which keeps
		// getSelectedIndex from returning -1 when OK is handled.
		m_OkButton.setEnabled(false);
	    
		m_CancelButton = new JButton();
		m_CancelButton.setText(Resource.getString("CANCEL"));
		buttonPanel.add(m_CancelButton);
	    
		m_HelpButton = new JButton();
		m_HelpButton.setText(Resource.getString("HELP"));
		m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
		buttonPanel.add(m_HelpButton);
        
	    // Help is served only through the broker; with a null broker the Help button has no action
	    // attached, since it is never registered with actionPerformed.
	    if (helpBroker != null)
	    {
	        helpBroker.enableHelpKey(getRootPane(), "disable_prem_feature", null);
	        helpBroker.enableHelpOnButton(m_HelpButton, "disable_prem_feature", null);
	    }
        
        m_OkButton.addActionListener(this);
        m_CancelButton.addActionListener(this);
        
        setTitle(Resource.getString("SAFE_DISABLE_TITLE_BAR"));
        // Replaces the earlier 350 by 200 size with the layout's preferred size, now that all
        // components are added.
        setSize(this.getPreferredSize());
        
        
	}
	
	
	
	public void actionPerformed( ActionEvent e )
	{
		
		Object source = e.getSource();
		
		Object[] args = new Object[1];
		
		//user clicks OK to disable the selected premium feature
		if( source == m_OkButton )
		{
			int selectedIndex = m_FeatureJList.getSelectedIndex();
			m_Feature =(DisplayableFeature)m_FeatureListModel.getElementAt( selectedIndex ); 
			String disableMsg;
            args[0] = SamUtilities.getCapabilityDisplayString(m_Feature.m_CapabilityCode);
            
			disableMsg = Resource.getString("SAFE_DISABLE_GENERIC");
            
			// Appends a capability-specific sentence to the generic text: codes 2 and 7 to 11 get
			// the storage pools message, 12 the snapshots message, and other codes a fixed message
			// without arguments; code 9, for example, yields the generic text plus the storage
			// pools text naming that feature.
			switch(m_Feature.m_CapabilityCode)
			{
				case 2:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
					disableMsg += MessageFormat.format(Resource.getString("SAFE_DISABLE_CONFIRMATION_STORAGE_POOLS"),args);
					break;
				case 12:
					disableMsg += MessageFormat.format(Resource.getString("SAFE_DISABLE_CONFIRMATION_SNAPSHOTS"),args);
					break;
				default:
					disableMsg += Resource.getString("SAFE_DISABLE_CONFIRMATION_1");
					break;
			}
            	
	        m_ConfirmationBox  = new ConfirmationBox(this,
				  Resource.getString("SAFE_CONFIRM_DISABLE_TITLE_BAR"),
				  disableMsg,
				  2, 8, 11);

			// The action listener starts the disable, while the window listener closes this dialog
			// once the box closes with the matching response.
			m_ConfirmationBox.setActionListener(new ConfirmationActionListener());
			m_ConfirmationBox.addWindowListener(new CloseAfterDisableListener(this));
			m_ConfirmationBox.setVisible(true);
		}
		else if( source == m_CancelButton )
			super.closeWindow();
	}
	
	class ConfirmationActionListener implements ActionListener
	{
		/**
		 * The dialog owning this listener, used by the background task
		 */
		final FeatureDisableDialog dialog = FeatureDisableDialog.this;

		public void actionPerformed( ActionEvent de )
		{
			// Starts the task for any action the box reports, with the box itself as the
			// completion callback.
			new DisableFeatureTask( this, m_ConfirmationBox ).start();
		}
		
		
	}
	
	public void valueChanged(ListSelectionEvent e) 
	{
		if( m_FeatureJList.isSelectionEmpty() )
			m_OkButton.setEnabled( false );
		else
			m_OkButton.setEnabled( true );
	}
	
	/**
	 * Wraps a Capability for the list; JList shows each entry through toString, so the list
	 * displays the capability's display string.
	 */
	public class DisplayableFeature
	{
		Capability m_Capability;
		int m_CapabilityCode;
		
		public DisplayableFeature(Capability capability)
		{
			m_Capability = capability;
			m_CapabilityCode = m_Capability.getValue();
		}
		
		public String toString()
		{
			return(SamUtilities.getCapabilityDisplayString(m_CapabilityCode));
		}
		
		
	}
	
	
	
}
