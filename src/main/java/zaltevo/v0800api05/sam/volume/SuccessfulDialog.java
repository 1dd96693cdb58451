/*
 * Shows a modal-style success dialog that asks Yes or No and, through two radio buttons in one
 * group, whether the answer applies to the same group or a different group. The constructor builds
 * the whole layout, enables each radio from its flag, preselects one radio, and grows the window
 * from its 350 by 100 start size to fit the content. Pressing either button closes the window
 * through the parent class. Only Yes records which radio was selected. The caller then reads the
 * outcome from getSelection as one of the three SELECTION constants.
 */
package zaltevo.v0800api05.sam.volume;

import zaltevo.dmv.util.ParentModalDialog;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.v0800api05.sam.util.TextAreaNoFocus;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

class SuccessfulDialog extends ParentModalDialog
	implements ActionListener
{
	/**
	 * The three possible outcomes returned by getSelection.
	 */
	static final int SELECTION_NO = 1;
	static final int SELECTION_YES_SAME_GROUP = 2;
	static final int SELECTION_YES_DIFFERENT_GROUP = 3;
	/**
	 * Stays SELECTION_NO unless Yes is pressed, so closing through No or any other source reports
	 * No.
	 */
	int m_Selection = SELECTION_NO;
	JButton m_YesButton = new JButton();
	JButton m_NoButton = new JButton();
	JRadioButton m_SameGroupRadioButton = new JRadioButton();
	JRadioButton m_DifferentGroupRadioButton = new JRadioButton();
	
	/**
	 * The two flags only enable or disable the radios; neither flag hides a radio.
	 */
	public SuccessfulDialog( Window owner
		, boolean addToSameGroupIsEnabled
		, boolean addToDifferentGroupIsEnabled )
	{
		super( owner );
		
		JPanel content = new JPanel( new BorderLayout() );
		Container radioPanel = new JPanel( new GridBagLayout() );
		Container buttonPanel = new JPanel( new FlowLayout( FlowLayout.CENTER, 15, 0 ) );
		JLabel icon = new JLabel();
		TextAreaNoFocus successMessage = new TextAreaNoFocus();
		// A ButtonGroup keeps at most one of the two radios selected, so actionPerformed sees a
		// single choice.
		ButtonGroup raidGroup = new ButtonGroup();
		GridBagConstraints gbconstraints = new GridBagConstraints();
		
		setSize( 350, 100 );
		getContentPane().setLayout( new BorderLayout() );
		setTitle( Resource.getString( "SUCCESS_DIALOG_TITLE" ) );
		
		// Add struts on the bottom and both sides.
		getContentPane().add( Box.createVerticalStrut( 10 ) , BorderLayout.SOUTH );
		getContentPane().add( Box.createHorizontalStrut( 10 ) , BorderLayout.EAST );
		getContentPane().add( Box.createHorizontalStrut( 10 ), BorderLayout.WEST );
		
		icon.setIcon( UIManager.getIcon("OptionPane.informationIcon") );
		content.add( icon, BorderLayout.WEST );
		
		successMessage.setMinimumSize( new Dimension( 120, 20 ) );
		successMessage.setLineWrap( true );
		successMessage.setWrapStyleWord( true );
		successMessage.setEditable( false );
		successMessage.setFont( icon.getFont() );
		successMessage.setBackground( content.getBackground() );
		successMessage.setText( Resource.getString( "SUCCESS_DIALOG_TEXT" ) );
		// All three rows share column 1, and each uses REMAINDER width, so each component gets its
		// own row in add order: message, same-group radio, different-group radio.
		gbconstraints.gridx = 1;
		gbconstraints.weightx = 1.0D;
		gbconstraints.weighty = 0.0D;
		gbconstraints.fill = GridBagConstraints.HORIZONTAL;
		gbconstraints.gridwidth = GridBagConstraints.REMAINDER;
		gbconstraints.anchor = GridBagConstraints.WEST;
		gbconstraints.insets = new Insets( 0, 20, 0, 0 );
		((GridBagLayout)radioPanel.getLayout()).setConstraints( successMessage, gbconstraints );
		radioPanel.add( successMessage );
		
		m_SameGroupRadioButton.setText( Resource.getString( "SUCCESS_DIALOG_SAME_GROUP" ) );
		m_SameGroupRadioButton.setMnemonic( Resource.getChar( "SUCCESS_DIALOG_SAME_GROUP_MNEMONIC" ) );
		m_SameGroupRadioButton.setEnabled( addToSameGroupIsEnabled );
		raidGroup.add( m_SameGroupRadioButton );
		gbconstraints.gridx = 1;
		gbconstraints.weightx = 1.0D;
		gbconstraints.weighty = 0.0D;
		gbconstraints.fill = GridBagConstraints.HORIZONTAL;
		gbconstraints.gridwidth = GridBagConstraints.REMAINDER;
		gbconstraints.anchor = GridBagConstraints.WEST;
		// The 12-pixel top inset separates the radios from the message, and the 15-pixel bottom
		// inset on the last radio separates them from the buttons.
		gbconstraints.insets = new Insets( 12, 20, 0, 0 );
		((GridBagLayout)radioPanel.getLayout()).setConstraints( m_SameGroupRadioButton, gbconstraints );
		radioPanel.add( m_SameGroupRadioButton );
		
		m_DifferentGroupRadioButton.setText( Resource.getString( "SUCCESS_DIALOG_DIFFERENT_GROUP" ) );
		m_DifferentGroupRadioButton.setMnemonic( Resource.getChar( "SUCCESS_DIALOG_SAME_DIFFERENT_MNEMONIC" ) );
		m_DifferentGroupRadioButton.setEnabled( addToDifferentGroupIsEnabled );
		raidGroup.add( m_DifferentGroupRadioButton );
		gbconstraints.gridx = 1;
		gbconstraints.weightx = 1.0D;
		gbconstraints.weighty = 0.0D;
		gbconstraints.fill = GridBagConstraints.HORIZONTAL;
		gbconstraints.gridwidth = GridBagConstraints.REMAINDER;
		gbconstraints.anchor = GridBagConstraints.WEST;
		gbconstraints.insets = new Insets( 0, 20, 15, 0 );
		((GridBagLayout)radioPanel.getLayout()).setConstraints( m_DifferentGroupRadioButton, gbconstraints );
		radioPanel.add( m_DifferentGroupRadioButton );
		content.add( radioPanel, BorderLayout.CENTER );
		
		setInitialFocusTo( m_YesButton );
		
		m_YesButton.setText( SamResource.getGlobalString( "YES" ) );
		m_YesButton.setMnemonic( SamResource.getGlobalChar( "YES_MNEMONIC" ) );
		m_YesButton.addActionListener( this );
		buttonPanel.add( m_YesButton );
		m_NoButton.setText( SamResource.getGlobalString( "NO" ) );
		m_NoButton.setMnemonic( SamResource.getGlobalChar( "NO_MNEMONIC" ) );
		m_NoButton.addActionListener( this );
		buttonPanel.add( m_NoButton );
		content.add( buttonPanel, BorderLayout.SOUTH );
		
		getContentPane().add( content, BorderLayout.CENTER );
		
		// Select the same group by default if it is enabled.
		if ( m_SameGroupRadioButton.isEnabled() )
		{
			m_SameGroupRadioButton.setSelected( true );
			m_DifferentGroupRadioButton.setSelected( false );
		}
		else
		{
			m_SameGroupRadioButton.setSelected( false );
			m_DifferentGroupRadioButton.setSelected( true );
		}	
		
		// Grow the dialog to fit its preferred size.
		{
			// Adds 30 pixels of padding to the preferred size but never shrinks below the current
			// size. For example, a preferred size of 400 by 180 becomes 430 by 210. A preferred
			// size of 200 by 50 would give 230 by 80, so the window stays at 350 by 100.
			int width = getPreferredSize().width + 30;		
			int height = getPreferredSize().height + 30;
			if ( width < getSize().width ) width = getSize().width;
			if ( height < getSize().height ) height = getSize().height;
			this.setSize( width, height );
		}
	}
	
	/**
	 * Both buttons route here. Only the Yes source reads the radios, and the window closes for
	 * every source.
	 */
	public void actionPerformed( ActionEvent evt )
	{
		if ( evt.getSource() == m_YesButton )
		{
			if ( m_SameGroupRadioButton.isSelected() )
				m_Selection = SELECTION_YES_SAME_GROUP;
			else if ( m_DifferentGroupRadioButton.isSelected() )
				m_Selection = SELECTION_YES_DIFFERENT_GROUP;
		}
		super.closeWindow();
	}
	
	/**
	 * Returns one of the SELECTION constants.
	 */
	public int getSelection() { return m_Selection; }
}
