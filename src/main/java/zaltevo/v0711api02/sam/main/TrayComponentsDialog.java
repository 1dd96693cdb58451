/*
 * Builds a modal dialog that shows the hardware components of one storage-array tray. A list of
 * summary icons sits on the left and one detail card per component group on the right. The
 * constructor first copies the tray's components from the array snapshot into m_TrayComponents.
 * Each createCardFor method then scans that vector and builds a card. Only when it found matching
 * components does it append a summary label to m_IconsForJList and register the card under that
 * label's list index; selecting a list entry shows the card of the same index. Battery panels
 * carry Reset buttons whose confirmation box, once closed, can refresh the battery text from a
 * fresh snapshot.
 */
package zaltevo.v0711api02.sam.main;

import zaltevo.trace.Trace;
import zaltevo.v0711api02.sam.ConfirmationBox;
import zaltevo.v0820api07.sam.Profile;
import zaltevo.dmv.util.ParentModalDialog;
import zaltevo.v0820api07.sam.jal.ComponentInfo;
import zaltevo.v0820api07.sam.jal.ControllerInfo;
import zaltevo.v0820api07.sam.jal.Convert;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.TrayInfo;
import zaltevo.v0711api02.symbol.BatteryInfo;
import zaltevo.v0711api02.symbol.ControllerGBICInfo;
import zaltevo.v0711api02.symbol.ControllerRef;
import zaltevo.v0711api02.symbol.ControllerSFPInfo;
import zaltevo.v0711api02.symbol.GBICInfo;
import zaltevo.v0711api02.symbol.MinihubInfo;
import zaltevo.v0711api02.symbol.SFPInfo;
import zaltevo.v0711api02.symbol.TrayRef;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Acts as its own ActionListener for the Close button and for both battery Reset buttons;
 * actionPerformed tells them apart by comparing the event source with the stored button fields.
 */
public class TrayComponentsDialog extends ParentModalDialog
    implements  ActionListener
{

    /**
     * Source of array snapshots; it supplies the snapshot at construction and again in
     * setBatteryStatusText when a battery reset has been flagged.
     */
    StorageArrayFacade      m_StorageArrayFacade;
    /**
     * Current array snapshot used for controller lookups and all Profile text; it is replaced by a
     * newly fetched snapshot, not updated in place, when batteries are refreshed after a reset.
     */
    StorageArrayInfo        m_StorageArrayInfo;
    /**
     * Tray being shown: its reference selects the components in createListOfComponents, and its
     * type picks the title wording, the tray card text and which tranceiver card builder runs.
     */
    TrayInfo                m_TrayInfo;

    /**
     * Status text areas of the first and second battery panels; they stay null when the tray has
     * fewer batteries, and setBatteryStatusText skips a null area instead of writing to it.
     */
    JTextArea               m_Battery1StatusTextArea;
    JTextArea               m_Battery2StatusTextArea;
    /**
     * Reset buttons of the two battery panels; only createCardForBatteries creates them, so they
     * stay null on trays without batteries, which the constructor's focus chain checks before
     * linking them.
     */
    JButton                 m_ResetButton1;
    JButton                 m_ResetButton2;
    /**
     * Battery that the pending reset applies to, picked in actionPerformed from m_Battery1 or
     * m_Battery2 by which Reset button fired, and null after a Close click.
     */
    ComponentInfo           m_BatteryWorkingOn;
    /**
     * Battery components behind the two panels; setBatteryStatusText reassigns them in controller
     * slot order, so they can differ from the scan order set while the cards were built.
     */
    ComponentInfo           m_Battery1;
    ComponentInfo           m_Battery2;

    /**
     * Summary labels placed in the left list, one per card; each stays null when its group has no
     * components and therefore no card is created for it.
     */
    JLabel                  m_FansLabel;
    JLabel                  m_PowerSupplyLabel;
    JLabel                  m_MiniHubLabel;
    JLabel                  m_TemperatureLabel;
    JLabel                  m_EsmCardStatusLabel;
    JLabel                  m_UpsLabel;
    JLabel                  m_TranceiverLabel;
    JLabel                  m_TrayLabel;
    JButton                 m_CloseButton;
    /**
     * Shared argument arrays for MessageFormat; slot 0 is overwritten right before each format
     * call, so a value never carries over from one message to the next.
     */
    Object[]                m_OneArgument      = new Object[ 1 ];
    Object[]                m_TwoArguments     = new Object[ 2 ];
    Object[]                m_ThreeArguments   = new Object[ 3 ];
    /**
     * Confirmation box of the latest Reset click; a new one replaces it on every click, and the
     * reset listener passes it on to the reset task.
     */
    ConfirmationBox         m_ResetMessageBox;
    /**
     * Read when the confirmation box closes; when true the battery text is rebuilt from a fresh
     * snapshot and the flag is set back to false.
     */
    boolean                 m_IsBatteryReset   = false;
    int                     m_CurrentBatteryStatus = 1;

    /**
     * This first list is replaced in the constructor once all labels exist; TrayListListener reads
     * the field, not a captured reference, so it always sees the final list.
     */
    JList                   m_JListOfComponents = new JList();
    /**
     * Summary labels in display order; the index of each label is also the name of its card,
     * because every builder adds its card under the string of size() - 1 right after appending its
     * label.
     */
    Vector                  m_IconsForJList = new Vector();
    /**
     * Card layout of m_CardsPanel; cards are named "0", "1", "2" and so on in the same order as
     * the list entries.
     */
    CardLayout              m_Cards         = new CardLayout();
    JPanel                  m_CardsPanel    = new JPanel( m_Cards );
    /**
     * Components of this tray, filled by createListOfComponents and scanned by every card builder
     * and by the GBIC and SFP parent lookups.
     */
    Vector                  m_TrayComponents = new Vector();
    /**
     * Set while building tranceiver cards whenever a component of type 8 or 9 is met, whether it
     * is shown or not; together they pick the GBIC, SFP or mixed wording of the tranceiver label
     * and count line.
     */
    boolean                 m_GBICsFound    = false;
    boolean                 m_SFPsFound     = false;


    /*************************************************************************
    * Builds the dialog showing the components of the given tray
    *************************************************************************/
    public TrayComponentsDialog( Window p, StorageArrayFacade storageArrayFacade, TrayInfo trayInfo )
    {
        // The parent window is handed to ParentModalDialog.
        super( p );
        // Stays empty when the tray id is -1, so the title is then formatted with an empty string
        // in place of the id.
        String  trayId = "";

        JPanel                p1, p2, p3;
        // p2 holds the Close button centred with 20-pixel horizontal and 15-pixel vertical gaps;
        // p1 later combines the card panel with that button row.
        p2          = new JPanel( new FlowLayout( FlowLayout.CENTER, 20, 15 ) );
        p1          = new JPanel( new BorderLayout() );
        p3          = new JPanel( new BorderLayout() );

        m_StorageArrayFacade  = storageArrayFacade;
        m_StorageArrayInfo    = m_StorageArrayFacade.getStorageArrayInfo();
        m_TrayInfo            = trayInfo;

        getContentPane().setLayout( new BorderLayout() );

        // Keeps the dialog hidden while its contents are assembled; showing it is left to the
        // caller.
        setVisible( false );

        //----------------------------------------------
        // Create work area
        //----------------------------------------------
        m_CardsPanel.setBorder(new BevelBorder( BevelBorder.LOWERED ) );
        p3.setBorder(new BevelBorder( BevelBorder.LOWERED ) );
        p2.setBorder(new BevelBorder( BevelBorder.LOWERED ) );

        //----------------------------------------------
        // Set title information
        //----------------------------------------------
        if ( m_TrayInfo.getTrayId() != -1 )
        {
            // For example a tray id of 3 becomes the string "3", which replaces {0} in whichever
            // title pattern is chosen below.
            trayId += Integer.toString( m_TrayInfo.getTrayId() );
        }
        m_OneArgument[ 0 ]  = trayId;

        String  titleString;
        // Tray types 1 and 7 take the controller title, 2 and 6 the drive title, 3 a title of its
        // own, and any other type the generic title.
        switch ( m_TrayInfo.getType ().getValue() )
        {
            case 1:
            case 7:
                titleString     = MessageFormat.format( Resource.getString( "TRAY_COMPONENTS_TITLE_CONTROLLER" ),
                                            m_OneArgument );
                break;

            case 2:
            case 6:
                titleString     = MessageFormat.format( Resource.getString( "TRAY_COMPONENTS_TITLE_DRIVE" ),
                                            m_OneArgument );
                break;

            case 3:
                titleString     = MessageFormat.format( Resource.getString( "TRAY_COMPONENTS_TITLE_2772" ),
                                            m_OneArgument );
                break;

            // Any tray type not matched above lands here; the trace line records that the generic
            // wording was used for the title.
            default:
                Trace.println( 9, "Dialog title set for a generic tray" );
                titleString     = MessageFormat.format( Resource.getString( "TRAY_COMPONENTS_TITLE_GENERIC" ),
                                            m_OneArgument );

                break;

        }
        setTitle( titleString );


        // close
        m_CloseButton = new JButton();
        m_CloseButton.setText( Resource.getString( "CLOSE" ));
        m_CloseButton.setMnemonic( Resource.getChar( "CLOSE_MNEMONIC" ));
        // The dialog itself handles the click, and actionPerformed turns it into a window-closing
        // event.
        m_CloseButton.addActionListener( this );
        p2.add( m_CloseButton );
        // This first focus target is replaced a few lines below, where the component list is made
        // the initial focus.
        super.setInitialFocusTo( m_CloseButton );

        //----------------------------------------------
        // Set to read in data
        //----------------------------------------------
        createListOfComponents();

        //--------------
        // Build info for each type of component

        createCardForTray();
        // Cards are built after the component list exists, because each builder scans
        // m_TrayComponents. The call order fixes the list order: tray, fans, batteries, power
        // supplies, temperature, ESMs, UPSs, minihubs, tranceivers, with empty groups left out.
        // The tray card has no early return, so it always holds index 0.
        createCardForFans();
        createCardForBatteries();
        createCardForPowerSupplies();
        createCardForTemperature();
        createCardForEsms();
        createCardForUps();
        createCardForMinihubs();

        // Drive trays get the drive tray tranceiver card, all other trays the controller tray one
        if ( ( m_TrayInfo.getType().getValue() == 2 ) ||
             ( m_TrayInfo.getType().getValue() == 6 ) )
        {
            // Drive trays, types 2 and 6, list all their tranceivers in a single pass.
            createCardForDriveTrayTranceivers();
        }
        else
        {
            // Every other tray lists host-side tranceivers in a first pass and drive-side ones in
            // a second.
            createCardForControllerTrayTranceivers();
        }

        //----------------------------------------------
        // Left hand side list selection
        //----------------------------------------------
        m_JListOfComponents             = new JList( m_IconsForJList );
        m_JListOfComponents.setSelectionMode( ListSelectionModel.SINGLE_SELECTION);
        // Single selection, and each selection change switches the visible card through
        // TrayListListener.
        m_JListOfComponents.addListSelectionListener( new TrayListListener() );
        m_JListOfComponents.setBackground( m_CardsPanel.getBackground() );
        // The renderer copies each label's text and icon and draws the icon above the text.
        m_JListOfComponents.setCellRenderer( new ComponentCellRenderer( this ) );

        getContentPane().add("West" , new JScrollPane( m_JListOfComponents ) );
        // Selecting index 0 shows the tray card, which is always the first card and always
        // present.
        m_JListOfComponents.setSelectedIndex( 0 );
        // Focus runs from the list to Close, then through whichever Reset buttons exist, and back
        // to the list; the branches below close that loop for two, one or no Reset buttons.
        m_JListOfComponents.setNextFocusableComponent( m_CloseButton );
        setInitialFocusTo( m_JListOfComponents );

        // Setup focus. Linear starting with the componet list and then close button
        if ( ( m_ResetButton1 != null ) && ( m_ResetButton2 != null ) )
        {
            // Two battery panels: Close leads to Reset 1, then Reset 2, then back to the list.
            m_CloseButton.setNextFocusableComponent( m_ResetButton1 );
            m_ResetButton1.setNextFocusableComponent( m_ResetButton2 );
            m_ResetButton2.setNextFocusableComponent( m_JListOfComponents );
        }
        else if ( m_ResetButton1 != null )
        {
            // Only the first battery panel exists, so its button returns focus to the list.
            m_CloseButton.setNextFocusableComponent( m_ResetButton1 );
            m_ResetButton1.setNextFocusableComponent( m_JListOfComponents );
        }
        else if ( m_ResetButton2 != null )
        {
            // Covers the case of only the second Reset button being set.
            m_CloseButton.setNextFocusableComponent( m_ResetButton2 );
            m_ResetButton2.setNextFocusableComponent( m_JListOfComponents );
        }

        // Cards fill the centre with the Close row below them; the scrollable component list was
        // placed on the west side of the content pane.
        p1.add("Center", m_CardsPanel );
        p1.add("South", p2 );

        getContentPane().add("Center" , p1 );

        // Fixed starting size of 600 by 400 pixels.
        setSize( 600, 400 );
    }


    /*************************************************************************
    * Handler for button clicks (Close and battery Reset)
    *************************************************************************/
    public void actionPerformed( ActionEvent evt )
    {
        // Cleared first so a Close click, or any other source, never reaches the reset
        // confirmation below.
        m_BatteryWorkingOn     = null;

        // Close posts a WINDOW_CLOSING event to this dialog, so closing takes the same path as the
        // window's own close control.
        if ( evt.getSource() == m_CloseButton )
        {
            // Close this dialog
            dispatchEvent( new WindowEvent( TrayComponentsDialog.this, WindowEvent.WINDOW_CLOSING ));
        }
        else if ( evt.getSource() == m_ResetButton1 )
        {
            m_BatteryWorkingOn        = m_Battery1;
        }
        else if ( evt.getSource() == m_ResetButton2 )
        {
            m_BatteryWorkingOn        = m_Battery2;
        }

        // Only a Reset click leaves a battery here, so only a Reset click opens the confirmation
        // box.
        if ( m_BatteryWorkingOn != null )
        {
            // A new box is built on each click and kept in m_ResetMessageBox, where the reset
            // listener picks it up.
            m_ResetMessageBox = new ConfirmationBox( TrayComponentsDialog.this,
                                            Resource.getString( "TRAY_COMPONENTS_CONFIRM_RESET_TITLE" ),
                                            Resource.getString( "TRAY_COMPONENTS_CONFIRM_RESET_TEXT" ),
                                            1, 8, 11 );

            // Confirming starts the reset task; closing the box calls ResetWindowListener, which
            // refreshes the battery text only when m_IsBatteryReset is set by then.
            m_ResetMessageBox.setActionListener( new ResetBatteryListener() );
            m_ResetMessageBox.addWindowListener( new ResetWindowListener( TrayComponentsDialog.this ) );
            m_ResetMessageBox.setVisible( true );

        }
    }


    /*************************************************************************
    * Takes the server supplied component info and formates it for the
    * given layout set for this dialog. Returns false if the GBIC does not
    * belong to the requested (host or drive) side or its parent is not found.
    *************************************************************************/
    private boolean addGBICInformation( ComponentInfo componentInfo, JTextArea textArea, boolean isHostSetting )
    {
        // Appends location, status and type lines to textArea and returns true when the GBIC
        // belongs to the requested side; on a side mismatch it returns false before writing
        // anything.
        GBICInfo                gbic            = componentInfo.getComponentData().getGbic();

        // Parent type 2 is handled through the controller GBIC record and the owning controller;
        // every other parent type is resolved by finding the parent component among this tray's
        // components.
        if ( gbic.getParentData().getGbicParentType().getValue() == 2 )
        {
            ControllerGBICInfo      controllerGBIC  = gbic.getParentData().getControllerGBICInfo();
            // The owning controller's slot name fills {0} of the location line.
            ControllerInfo          controller      = m_StorageArrayInfo.getControllerInfoFor( controllerGBIC.getParentController() );
            m_OneArgument[ 0 ]                              = controller.getControllerSlotName();
            // Controller GBIC type 1 is printed with the host wording and any other type with the
            // drive wording; each is written only when isHostSetting matches, so a controller-held
            // GBIC appears in just one of the two passes.
            if ( controllerGBIC.getControllerGBICType().getValue() == 1 )
            {
                if( isHostSetting == false )
                {
                    return( false );
                }
                else
                {
                    textArea.append( MessageFormat.format( Resource.getString( "TRAY_COMPONENTS_CONTROLLER_HOST_GBIC" ), m_OneArgument ) );
                    textArea.append( "\n" );
                }
            }
            else    // Attached to a Driver Tray
            {
                if( isHostSetting == true )
                {
                    return( false );
                }
                else
                {
                    textArea.append( MessageFormat.format( Resource.getString( "TRAY_COMPONENTS_CONTROLLER_DRIVE_GBIC" ), m_OneArgument ) );
                    textArea.append( "\n" );
                }
            }

            //--------------
            // Component(base) properties
            m_OneArgument[ 0 ] = Profile.getComponentStatusString( componentInfo.getStatus().getValue() );
            // For controller-held GBICs only status and GBIC type follow the location line, each
            // turned into text by a Profile lookup on its raw value.
            textArea.append( MessageFormat.format( Resource.getString( "PROFILE_GBIC_STATUS" ), m_OneArgument ) );
            textArea.append( "\n" );

            // GBIC Parameters
            m_OneArgument[ 0 ] = Profile.getGBICTypeString( gbic.getGbicType().getValue() );
            textArea.append( MessageFormat.format( Resource.getString( "PROFILE_GBIC_TYPE" ), m_OneArgument ) );
            textArea.append( "\n" );
            return( true );
        }
        else
        {
            // Linear search for the tray component whose reference equals the GBIC's parent
            // reference; when none matches, the loop ends and false is returned.
            ComponentInfo           trayComponent;
            for ( int iComp = 0; iComp < m_TrayComponents.size(); iComp++ )
            {
                trayComponent       = ( ComponentInfo ) m_TrayComponents.elementAt( iComp );
                if ( trayComponent.getReference().equals( gbic.getParentData().getParentComponent() ) )
                {
                    // Where is the component
                    switch ( trayComponent.getComponentData().getComponentType().getValue() )
                    {
                        // Parent of component type 5, the type createCardForEsms shows: status and
                        // the ESM location line are written with no side test, so this case
                        // returns true for either value of isHostSetting.
                        case 5:
                            // ESM
                            m_OneArgument[ 0 ] = Profile.getComponentStatusString( componentInfo.getStatus().getValue() );
                            textArea.append( MessageFormat.format( Resource.getString( "PROFILE_GBIC_STATUS" ), m_OneArgument ) );
                            textArea.append( "\n" );
                            textArea.append( Resource.getString( "TRAY_COMPONENTS_ESM_GBIC" ) );
                            textArea.append( "\n" );

                            break;

                        // Parent of component type 7: minihub type 1 is reported with host wording
                        // plus controller slot and channel, any other minihub type with drive
                        // wording and channel only.
                        case 7:
                            // Minihub: drive side or host side
                            MinihubInfo             minihub         = trayComponent.getComponentData().getMinihub();
                            if ( minihub.getMinihubData().getMinihubType().getValue() == 1 )
                            {
                                if( isHostSetting == false )
                                {
                                    return( false );
                                }
                                else
                                {
                                    //--------------
                                    // Component(base) properties
                                    m_OneArgument[ 0 ] = Profile.getComponentStatusString( componentInfo.getStatus().getValue() );
                                    textArea.append( MessageFormat.format( Resource.getString( "PROFILE_GBIC_STATUS" ), m_OneArgument ) );
                                    textArea.append( "\n" );

                                    // For example slot name "A" and channel 2 fill {0} and {1} of
                                    // the host minihub pattern.
                                    ControllerInfo          controller      = m_StorageArrayInfo.getControllerInfoFor( minihub.getMinihubData().getParentController() );
                                    m_TwoArguments[ 0 ]                     = controller.getControllerSlotName();
                                    m_TwoArguments[ 1 ]                     = Integer.toString( minihub.getChannel() );

                                    textArea.append( MessageFormat.format( Resource.getString( "TRAY_COMPONENTS_HOST_MINIHUB_GBIC" ), m_TwoArguments ) );
                                    textArea.append( "\n" );
                                }
                            }
                            else
                            {
                                if( isHostSetting == true )
                                {
                                    return( false );
                                }
                                else
                                {
                                    //--------------
                                    // Component(base) properties
                                    m_OneArgument[ 0 ] = Profile.getComponentStatusString( componentInfo.getStatus().getValue() );
                                    textArea.append( MessageFormat.format( Resource.getString( "PROFILE_GBIC_STATUS" ), m_OneArgument ) );
                                    textArea.append( "\n" );

                                    m_OneArgument[ 0 ]              = Integer.toString( minihub.getChannel() );
                                    textArea.append( MessageFormat.format( Resource.getString( "TRAY_COMPONENTS_DRIVE_MINIHUB_GBIC" ), m_OneArgument ) );
                                    textArea.append( "\n" );
                                }
                            }

                            break;

                        // Any other parent type still counts as shown: the unknown-location text
                        // is appended and the GBIC type line follows before returning true.
                        default:
                            textArea.append( Resource.getString( "TRAY_COMPONENTS_GBIC_LOCATION_UNKNOWN" ) );
                            break;
                    }
                    // GBIC Parameters
                    m_OneArgument[ 0 ] = Profile.getGBICTypeString( gbic.getGbicType().getValue() );
                    textArea.append( MessageFormat.format( Resource.getString( "PROFILE_GBIC_TYPE" ), m_OneArgument ) );
                    textArea.append( "\n" );
                    // The matching parent was found and reported, so the search stops here.
                    return( true );
                }
            }
        }
        // Reached when no tray component matched the GBIC's parent reference.
        return( false );
    }


    /*************************************************************************
    * Takes the server supplied component info and formates it for the
    * given layout set for this dialog. Returns false if the SFP does not
    * belong to the requested (host or drive) side or its parent is not found.
    *************************************************************************/
    private boolean addSFPInformation( ComponentInfo componentInfo, JTextArea textArea, boolean isHostSetting )
    {
        // Data has already been verified as SFP, so get the SFP locations
        SFPInfo                 sfp             = componentInfo.getComponentData().getSfp();

        // Manufacture time in seconds from the SFP type info; it is read only in the branch for
        // SFPs held by a tray component.
        long                    currentDate     = 0;

        //--------------
        // Component(base) properties
        m_OneArgument[ 0 ] = Profile.getComponentStatusString( componentInfo.getStatus().getValue() );

        // The status line is written before any side test, so a false return can leave text in the
        // area; the tranceiver card builders drop that area whenever false comes back.
        textArea.append( MessageFormat.format( Resource.getString( "PROFILE_SFP_STATUS" ), m_OneArgument ) );
        textArea.append( "\n" );

        // As for GBICs, parent type 2 is handled through the controller SFP record and the owning
        // controller; otherwise the parent component is searched among this tray's components.
        if ( sfp.getParentData().getSfpParentType().getValue() == 2 )
        {
            ControllerSFPInfo       controllerSFP  = sfp.getParentData().getControllerSFPInfo();
            ControllerInfo          controller      = m_StorageArrayInfo.getControllerInfoFor( controllerSFP.getParentController() );
            m_OneArgument[ 0 ] = controller.getControllerSlotName();

            // Controller SFP type 1 uses the host wording and needs isHostSetting true; any other
            // type uses the drive wording and needs it false.
            if ( controllerSFP.getControllerSFPType().getValue() == 1 )
            {
                if( isHostSetting == false )
                {
                    return( false );
                }
                textArea.append( MessageFormat.format( Resource.getString( "TRAY_COMPONENTS_CONTROLLER_HOST_SFP" ), m_OneArgument ) );
            }
            else    // Attached to a Driver Tray
            {
                if( isHostSetting == true )
                {
                    return( false );
                }
                textArea.append( MessageFormat.format( Resource.getString( "TRAY_COMPONENTS_CONTROLLER_DRIVE_SFP" ), m_OneArgument ) );
            }

            textArea.append( "\n" );
            // Controller-held SFPs report only status and location; the module and vendor details
            // below are written only for SFPs found under a tray component.
            return( true );
        }
        else
        {
            // Same parent search as for GBICs: the first tray component whose reference equals the
            // SFP's parent reference is used.
            ComponentInfo           trayComponent;
            for ( int iComp = 0; iComp < m_TrayComponents.size(); iComp++ )
            {
                trayComponent       = ( ComponentInfo ) m_TrayComponents.elementAt( iComp );
                if ( trayComponent.getReference().equals( sfp.getParentData().getParentComponent() ) )
                {
                    // Where is the component
                    switch ( trayComponent.getComponentData().getComponentType().getValue() )
                    {
                        // ESM parent: the location line is written without a side test, so the SFP
                        // is shown in either pass.
                        case 5:
                            // ESM
                            textArea.append( Resource.getString( "TRAY_COMPONENTS_ESM_SFP" ) );
                            break;

                        case 7:
                            // Host side or Driver tray side
                            MinihubInfo             minihub         = trayComponent.getComponentData().getMinihub();
                            // Minihub type 1 is host side with controller slot and channel; any
                            // other minihub type is drive side with the channel only, each gated
                            // by isHostSetting.
                            if ( minihub.getMinihubData().getMinihubType().getValue() == 1 )
                            {
                                if( isHostSetting == false )
                                {
                                    return( false );
                                }
                                else
                                {
                                    ControllerInfo          controller      = m_StorageArrayInfo.getControllerInfoFor( minihub.getMinihubData().getParentController() );
                                    m_TwoArguments[ 0 ]       = controller.getControllerSlotName();
                                    m_TwoArguments[ 1 ]       = Integer.toString( minihub.getChannel() );

                                    textArea.append( MessageFormat.format( Resource.getString( "TRAY_COMPONENTS_HOST_MINIHUB_SFP" ), m_TwoArguments ) );
                                }
                            }
                            else
                            {
                                if( isHostSetting == true )
                                {
                                    return( false );
                                }
                                else
                                {
                                    m_OneArgument[ 0 ]              = Integer.toString( minihub.getChannel() );
                                    textArea.append( MessageFormat.format( Resource.getString( "TRAY_COMPONENTS_DRIVE_MINIHUB_SFP" ), m_OneArgument ) );
                                }
                            }

                            // One newline ends whichever minihub location line was just written.
                            textArea.append( "\n" );

                            break;

                        default:
                            textArea.append( Resource.getString( "TRAY_COMPONENTS_SFP_LOCATION_UNKNOWN" ) );
                            break;
                    }

                    // SFP Module Parameters
                    m_OneArgument[ 0 ] = Profile.getSFPSpeedString( sfp.getSfpTypeInfo().getSfpSpeed().getValue() );
                    textArea.append( MessageFormat.format( Resource.getString( "PROFILE_SFP_SPEED" ), m_OneArgument ) );
                    textArea.append( "\n" );

                    m_OneArgument[ 0 ] = Profile.getSFPLinklengthString( sfp.getSfpTypeInfo().getSfpLinkLType().getValue() );
                    textArea.append( MessageFormat.format( Resource.getString( "PROFILE_SFP_LINK_LENGTH" ), m_OneArgument ) );
                    textArea.append( "\n" );

                    m_OneArgument[ 0 ] = Profile.getSFPConnectorTypeString( sfp.getSfpTypeInfo().getSfpConnectType().getValue() );
                    textArea.append( MessageFormat.format( Resource.getString( "PROFILE_SFP_CONNECTOR" ), m_OneArgument ) );
                    textArea.append( "\n" );

                    m_OneArgument[ 0 ] = Profile.getSFPTransmitterTypeString( sfp.getSfpTypeInfo().getSfpTransmitterType().getValue() );
                    textArea.append( MessageFormat.format( Resource.getString( "PROFILE_SFP_TRANSMITTER_TYPE" ), m_OneArgument ) );
                    textArea.append( "\n" );

                    m_OneArgument[ 0 ] = Profile.getSFPTransmissionTypeString( sfp.getSfpTypeInfo().getSfpTransmissionMedia().getValue() );
                    textArea.append( MessageFormat.format( Resource.getString( "PROFILE_SFP_TRANSMISSION_MEDIA" ), m_OneArgument ) );
                    textArea.append( "\n" );

                    // SFP Vendor Parameters

                    m_OneArgument[ 0 ] = sfp.getSfpTypeInfo().getVendorName();
                    textArea.append( MessageFormat.format( Resource.getString( "PROFILE_SFP_VENDOR_NAME" ), m_OneArgument ) );
                    textArea.append( "\n" );

                    // The OUI arrives as a byte array in slot 0 and is replaced there by its hex
                    // text before formatting.
                    m_OneArgument[ 0 ] = sfp.getSfpTypeInfo().getVendorOUI();
                    byte[]  oui = ( byte[] ) m_OneArgument[ 0 ];
                    String  convertedString = "";
                    // Each byte goes through Convert.toHex and the pieces are concatenated in byte
                    // order; an empty array yields an empty string.
                    for ( int iByte = 0; iByte < oui.length; iByte++ )
                    {
                        convertedString += Convert.toHex( oui[ iByte] );
                    }
                    m_OneArgument[ 0 ] = convertedString;
                    textArea.append( MessageFormat.format( Resource.getString( "PROFILE_SFP_VENDOR_IEEE_COMPANY_ID" ), m_OneArgument ) );
                    textArea.append( "\n" );

                    m_OneArgument[ 0 ] = sfp.getSfpTypeInfo().getVendorPN();
                    textArea.append( MessageFormat.format( Resource.getString( "PROFILE_SFP_VENDOR_PART_NUMBER" ), m_OneArgument ) );
                    textArea.append( "\n" );

                    m_OneArgument[ 0 ] = sfp.getSfpTypeInfo().getVendorRev();
                    textArea.append( MessageFormat.format( Resource.getString( "PROFILE_SFP_VENDOR_REVISION" ), m_OneArgument ) );
                    textArea.append( "\n" );

                    m_OneArgument[ 0 ] = sfp.getSfpTypeInfo().getVendorSN();
                    textArea.append( MessageFormat.format( Resource.getString( "PROFILE_SFP_VENDOR_SERIAL_NUMBER" ), m_OneArgument ) );
                    textArea.append( "\n" );

                    currentDate = sfp.getSfpTypeInfo().getManufacturerDate();
                    // Values under 1000 are shown as not available; larger values are taken as
                    // seconds since the epoch, so 1500 becomes new Date(1500000) in milliseconds.
                    if ( currentDate < 1000 )
                    {
                        m_OneArgument[ 0 ] = Resource.getString( "NOT_AVAILABLE" );
                    }
                    else
                    {
                        // Long date style of the default locale, fixed to GMT so the printed day
                        // does not shift with the local time zone.
                        DateFormat          formatter       = DateFormat.getDateInstance( DateFormat.LONG );
                        formatter.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
                        Date                myDate          = null;

                        // The manufacturer date is given in seconds
                        myDate          = new Date( currentDate * 1000 );
                        m_OneArgument[ 0 ] = formatter.format( myDate );
                    }
                    textArea.append( MessageFormat.format( Resource.getString( "PROFILE_SFP_MANUFACTURE_DATE" ), m_OneArgument ) );
                    textArea.append( "\n" );

                    // The matching parent was found and every SFP detail line has been written.
                    return( true );
                }
            }
        }

        // Reached when no tray component matched the SFP's parent reference.
        return( false );
    }



    /*************************************************************************
    * Builds a panel for the batteries
    *************************************************************************/
    private void createCardForBatteries()
    {
        // noBatteries stays true until a component of type 2 is met; noneOptimal turns true once
        // any of them has a status other than 1, which picks the failed summary icon.
        boolean                 noBatteries     = true;
        boolean                 noneOptimal     = false;
        ComponentInfo           component;
        // This label becomes the list entry; its text is set to a fixed string rather than read
        // from Resource.
        JLabel                  iconLabel       = new JLabel();

        Container               p1;
        JPanel                  p2;
        // Marks the first battery, which gets the Reset 1 button, text area and m_Battery1; every
        // later battery is written into the second-slot fields, so those end up holding the last
        // battery met.
        boolean                 firstLoop       = true;

        // Outer grid that stacks one titled panel per battery.
        p1          = new JPanel( new GridBagLayout() );

        iconLabel.setText( "Batteries" );


        //----------------------------------------------
        // Add a panel for each battery of the tray
        //----------------------------------------------
        for ( int iComp = 0; iComp < m_TrayComponents.size(); iComp++ )
        {
            component       = ( ComponentInfo ) m_TrayComponents.elementAt( iComp );
            if ( component.getComponentData().getComponentType().getValue() == 2 )
            {
                noBatteries = false;
                if ( component.getStatus().getValue() != 1 )
                {
                    noneOptimal = true;
                }

                p2          = new JPanel( new GridBagLayout() );

                // Each battery panel takes a full row through REMAINDER width, stretches
                // horizontally and gets 15-pixel insets at the top and sides.
                GridBagConstraints gc = new GridBagConstraints();

                gc.gridx                = GridBagConstraints.RELATIVE;
                gc.weightx              = 1.0;
                gc.weighty              = 0.1;
                gc.fill                 = GridBagConstraints.HORIZONTAL;
                gc.gridwidth            = GridBagConstraints.REMAINDER;
                gc.insets               = new Insets( 15, 15, 0, 15 );

                ((GridBagLayout)p1.getLayout()).setConstraints( p2, gc );
                p1.add( p2 );

                JButton                 batteryButton;
                JTextArea               batteryStatus;

                // The fields set here are what actionPerformed compares against and what
                // setBatteryStatusText fills later.
                if ( firstLoop )
                {
                    m_ResetButton1 = new JButton();
                    batteryButton   = m_ResetButton1;
                    m_Battery1StatusTextArea = new JTextArea();
                    batteryStatus   = m_Battery1StatusTextArea;
                    m_Battery1      = component;
                    firstLoop       = false;
                }
                else
                {
                    m_ResetButton2 = new JButton();
                    batteryButton   = m_ResetButton2;
                    m_Battery2StatusTextArea = new JTextArea( "" );
                    batteryStatus   = m_Battery2StatusTextArea;
                    m_Battery2      = component;
                }
                //--------------
                batteryButton.setText( Resource.getString( "TRAY_COMPONENTS_RESET" ) );
                batteryButton.setMnemonic( Resource.getChar( "TRAY_COMPONENTS_RESET_MNEMONIC" ) );
                batteryButton.addActionListener( this );

                //--------------
                batteryStatus.setLineWrap( true );
                batteryStatus.setWrapStyleWord( true );
                batteryStatus.setEditable( false );
                batteryStatus.setFont( iconLabel.getFont() );
                batteryStatus.setBackground( p2.getBackground() );

                gc = new GridBagConstraints();

                // The status text fills its row starting at grid column 1, and the Reset button
                // goes into its own full-width row below, anchored to the east.
                gc.gridx                = 1;
                gc.weightx              = 1.0;
                gc.weighty              = 1.0;
                gc.fill                 = GridBagConstraints.BOTH;
                gc.gridwidth            = GridBagConstraints.REMAINDER;
                gc.insets               = new Insets( 0, 15, 0, 15 );

                ((GridBagLayout)p2.getLayout()).setConstraints( batteryStatus, gc );
                p2.add( batteryStatus );

                gc = new GridBagConstraints();

                gc.gridx                = GridBagConstraints.RELATIVE;
                gc.weightx              = 1.0;
                gc.weighty              = 1.0;
                gc.fill                 = GridBagConstraints.NONE;
                gc.anchor               = GridBagConstraints.EAST;
                gc.gridwidth            = GridBagConstraints.REMAINDER;
                gc.insets               = new Insets( 5, 15, 5 ,15 );

                ((GridBagLayout)p2.getLayout()).setConstraints( batteryButton, gc );
                p2.add( batteryButton );

                // Each battery panel gets a left-aligned black title padded with one space on each
                // side.
                TitledBorder        componentBorder = new TitledBorder( " " +
                                        Resource.getString( "TRAY_COMPONENTS_BORDER_BATTERY" ) + " " );
                componentBorder.setTitlePosition( TitledBorder.TOP );
                componentBorder.setTitleJustification( TitledBorder.LEFT );
                componentBorder.setTitleColor( Color.black );
                p2.setBorder( componentBorder );
            }
        }
        // With no batteries no list entry or card is added, and the Reset buttons stay null.
        if ( noBatteries )
        {
            return;
        }


        //--------------
        // Determine page status
        setBatteryStatusText();
        // By this point setBatteryStatusText has filled both text areas in controller slot order;
        // the list icon depends only on noneOptimal.
        if ( noneOptimal )
        {
            iconLabel.setIcon( Resource.getIcon( this.getClass(),
                                        "ICON_BATTERY_FAILED" ) );
        }
        else
        {
            iconLabel.setIcon( Resource.getIcon( this.getClass(),
                                        "ICON_BATTERY_OPTIMAL" ) );
        }
        // The label is appended first, so size() - 1 is its index and becomes the card's name;
        // with a tray card and a fans card before it, the battery card is named "2".
        m_IconsForJList.addElement( iconLabel );

        //--------------
        // Add dialog, title and add it to the card panel
        m_CardsPanel.add( Integer.toString( m_IconsForJList.size() - 1 ), new JScrollPane( p1 ) );
    }


    /*************************************************************************
    * Builds a panel for the tranceivers
    *************************************************************************/
    private void createCardForControllerTrayTranceivers()
    {
        // gbicsFound counts tranceivers actually shown in either pass; gbicsFailed and
        // gbicsRemoved count statuses 5 and 7 of GBICs and SFPs alike, as they are scanned.
        int                 gbicsFound      = 0;
        int                 gbicsFailed     = 0;
        int                 gbicsRemoved    = 0;
        // Card panel, title label and vertical row container are created on the first GBIC or SFP
        // met and are shared by both passes.
        Container           container       = null;
        JLabel              titleLabel      = null;
        JLabel              iconLabel;
        JPanel              p1              = null;
        JTextArea           textArea        = null;

        //----------------------------------------------
        // Add all the host ports
        //----------------------------------------------
        for ( int iComp = 0; iComp < m_TrayComponents.size(); iComp++ )
        {
            // First pass: components of type 8 go through the GBIC path and type 9 through the SFP
            // path, keeping only those the add methods accept as host side.
            ComponentInfo       componentInfo = ( ComponentInfo ) m_TrayComponents.elementAt( iComp );
            if (( componentInfo.getComponentData().getComponentType().getValue() == 8 ) ||
                ( componentInfo.getComponentData().getComponentType().getValue() == 9 ) )
            {
                // Layout: a 20-pixel strut on the west, the count title at the top, and the
                // tranceiver rows stacked at the top of the centre area.
                if ( p1 == null )
                {
                    p1          = new JPanel( new BorderLayout() );
                    p1.add( Box.createHorizontalStrut( 20 ), "West" );

                    Container   c1  = Box.createVerticalBox();
                    c1.add( Box.createVerticalStrut( 20 ) );
                    c1.add( Box.createHorizontalStrut( 20 ) );
                    titleLabel      = new JLabel();
                    c1.add( titleLabel );
                    p1.add( c1, "North" );

                    Container   c2  = new JPanel( new BorderLayout() );
                    container       = Box.createVerticalBox();
                    c2.add( container, "North" );
                    p1.add( c2, "Center" );
                }

                Container   c1  = new JPanel( new BorderLayout() );
                Container   list = Box.createHorizontalBox();

                // A fresh icon label and text area per tranceiver; the area takes the title
                // label's font and the panel's background.
                iconLabel = new JLabel();
                textArea        = new JTextArea();
                textArea.setSize( 100, 10 );
                textArea.setEditable( false );
                textArea.setFont( titleLabel.getFont() );
                textArea.setBackground( p1.getBackground() );

                if ( componentInfo.getComponentData().getComponentType().getValue() == 8 )
                {
                    m_GBICsFound    = true;

                    GBICInfo            gbic    = componentInfo.getComponentData().getGbic();

                    // Status 5 counts as failed and 7 as removed, both with the failed icon; other
                    // statuses get the optimal icon. This counting happens before the side test,
                    // so it also covers tranceivers this pass then skips.
                    switch ( componentInfo.getStatus().getValue() )
                    {
                        case 5:
                            gbicsFailed++;
                            iconLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_GBIC_FAILED" ) );
                            break;

                        case 7:
                            gbicsRemoved++;
                            iconLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_GBIC_FAILED" ) );
                            break;

                        default:
                            iconLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_GBIC_OPTIMAL" ) );
                            break;
                    }
                    // On false the row built so far is dropped and nothing is added to the
                    // container.
                    if( addGBICInformation( componentInfo, textArea, true ) == false )
                    {
                        // Not a host side gbic
                        continue;
                    }
                    gbicsFound++;
                }
                else    // SFPs are present
                {
                    m_SFPsFound     = true;

                    SFPInfo            sfp     = componentInfo.getComponentData().getSfp();

                    switch ( componentInfo.getStatus().getValue() )
                    {
                        case 5:
                            gbicsFailed++;
                            iconLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_GBIC_FAILED" ) );
                            break;

                        case 7:
                            gbicsRemoved++;
                            iconLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_GBIC_FAILED" ) );
                            break;

                        default:
                            iconLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_GBIC_OPTIMAL" ) );
                            break;
                    }
                    if( addSFPInformation( componentInfo, textArea, true ) == false )
                    {
                        // Not a host side sfp
                        continue;
                    }
                    gbicsFound++;
                }

                // Each row is icon, 10-pixel gap, then text; a 20-pixel strut is placed before
                // every row.
                list.add( iconLabel );
                list.add( Box.createHorizontalStrut( 10 ) );
                list.add( textArea );
                c1.add( list, "North" );

                // Add gap between tranceiver information
                container.add( Box.createVerticalStrut( 20 ) );
                container.add( c1 );
            }
        }

        //----------------------------------------------
        // Add all the driver side tranceivers
        //----------------------------------------------
        for ( int iComp = 0; iComp < m_TrayComponents.size(); iComp++ )
        {
            // Second pass repeats the scan with isHostSetting false, so drive-side tranceivers
            // follow the host-side ones in the card.
            ComponentInfo       componentInfo = ( ComponentInfo ) m_TrayComponents.elementAt( iComp );
            if (( componentInfo.getComponentData().getComponentType().getValue() == 8 ) ||
                ( componentInfo.getComponentData().getComponentType().getValue() == 9 ) )
            {
                // The panel may still be null here when the first pass met no GBIC or SFP.
                if ( p1 == null )
                {
                    p1          = new JPanel( new BorderLayout() );
                    p1.add( Box.createHorizontalStrut( 20 ), "West" );

                    Container   c1  = Box.createVerticalBox();
                    c1.add( Box.createVerticalStrut( 20 ) );
                    c1.add( Box.createHorizontalStrut( 20 ) );
                    titleLabel      = new JLabel();
                    c1.add( titleLabel );
                    p1.add( c1, "North" );

                    Container   c2  = new JPanel( new BorderLayout() );
                    container       = Box.createVerticalBox();
                    c2.add( container, "North" );
                    p1.add( c2, "Center" );
                }

                Container   c1  = new JPanel( new BorderLayout() );
                Container   list = Box.createHorizontalBox();

                iconLabel = new JLabel();
                textArea        = new JTextArea();
                textArea.setSize( 100, 10 );
                textArea.setEditable( false );
                textArea.setFont( titleLabel.getFont() );
                textArea.setBackground( p1.getBackground() );

                if ( componentInfo.getComponentData().getComponentType().getValue() == 8 )
                {
                    m_GBICsFound    = true;

                    GBICInfo            gbic    = componentInfo.getComponentData().getGbic();

                    switch ( componentInfo.getStatus().getValue() )
                    {
                        case 5:
                            gbicsFailed++;
                            iconLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_GBIC_FAILED" ) );
                            break;

                        case 7:
                            gbicsRemoved++;
                            iconLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_GBIC_FAILED" ) );
                            break;

                        default:
                            iconLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_GBIC_OPTIMAL" ) );
                            break;
                    }
                    if( addGBICInformation( componentInfo, textArea, false ) == false )
                    {
                        // Not a drive side gbic
                        continue;
                    }
                    gbicsFound++;
                }
                else    // SFPs are present
                {
                    m_SFPsFound     = true;

                    SFPInfo            sfp     = componentInfo.getComponentData().getSfp();

                    switch ( componentInfo.getStatus().getValue() )
                    {
                        case 5:
                            gbicsFailed++;
                            iconLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_GBIC_FAILED" ) );
                            break;

                        case 7:
                            gbicsRemoved++;
                            iconLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_GBIC_FAILED" ) );
                            break;

                        default:
                            iconLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_GBIC_OPTIMAL" ) );
                            break;
                    }
                    if( addSFPInformation( componentInfo, textArea, false ) == false )
                    {
                        // Not a drive side sfp
                        continue;
                    }
                    gbicsFound++;
                }

                list.add( iconLabel );
                list.add( Box.createHorizontalStrut( 10 ) );
                list.add( textArea );
                c1.add( list, "North" );

                // Add gap between tranceiver information
                container.add( Box.createVerticalStrut( 20 ) );
                container.add( c1 );
            }
        }

        // With nothing shown in either pass no card or list entry is added, even if the panel was
        // already built.
        if ( gbicsFound == 0 )
        {
            return;
        }

        //----------------------------------------------
        // Add dialog title
        p1.setSize( getPreferredSize() );

        // Label wording: GBIC when only GBICs were seen, SFP when only SFPs were seen, the mixed
        // wording otherwise.
        m_TranceiverLabel = new JLabel();
        if ( m_GBICsFound && !m_SFPsFound )
        {
            m_TranceiverLabel.setText( Resource.getString( "TRAY_COMPONENTS_GBIC" ) );
        }
        else if ( m_SFPsFound && !m_GBICsFound )
        {
            m_TranceiverLabel.setText( Resource.getString( "TRAY_COMPONENTS_SFP" ) );
        }
        else
        {
            m_TranceiverLabel.setText( Resource.getString( "TRAY_COMPONENTS_GBIC_AND_SFP" ) );
        }
        // Count of shown tranceivers for {0}; for example two host-side and two drive-side SFPs
        // give "4".
        m_OneArgument[ 0 ] = Integer.toString( gbicsFound );
        setFontToBold( titleLabel );

        if ( m_GBICsFound && !m_SFPsFound )
        {
            titleLabel.setText( MessageFormat.format( Resource.getString( "TRAY_COMPONENTS_GBIC_COUNT" ), m_OneArgument ) );
        }
        else if ( m_SFPsFound && !m_GBICsFound )
        {
            titleLabel.setText( MessageFormat.format( Resource.getString( "TRAY_COMPONENTS_SFP_COUNT" ), m_OneArgument ) );
        }
        else
        {
            titleLabel.setText( MessageFormat.format( Resource.getString( "TRAY_COMPONENTS_GBIC_AND_SFP_COUNT" ), m_OneArgument ) );
        }

        // Any failed or removed tranceiver switches the list icon to the failed one.
        if ( ( gbicsFailed > 0 ) || ( gbicsRemoved > 0 ) )
        {
            m_TranceiverLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_GBIC_FAILED" ) );
        }
        else
        {
            m_TranceiverLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_GBIC_OPTIMAL" ) );
        }

        //--------------
        // Add dialog, title and add it to the card panel
        m_IconsForJList.addElement( m_TranceiverLabel );
        // The label was appended just before, so size() - 1 names this card and matches its list
        // index.
        m_CardsPanel.add( Integer.toString( m_IconsForJList.size() - 1 ), new JScrollPane( p1 ) );

    }


    /*************************************************************************
    * Builds a panel for the tranceivers
    *************************************************************************/
    private void createCardForDriveTrayTranceivers()
    {
        // Same counters as the controller tray builder, but filled in a single pass over the
        // tray's GBICs and SFPs.
        int                 gbicsFound      = 0;
        int                 gbicsFailed     = 0;
        int                 gbicsRemoved    = 0;
        Container           container       = null;
        JLabel              titleLabel      = null;
        JLabel              iconLabel;
        JPanel              p1              = null;
        JTextArea           textArea        = null;

        //----------------------------------------------
        // Add all the tranceivers
        //----------------------------------------------
        for ( int iComp = 0; iComp < m_TrayComponents.size(); iComp++ )
        {
            ComponentInfo       componentInfo = ( ComponentInfo ) m_TrayComponents.elementAt( iComp );
            if (( componentInfo.getComponentData().getComponentType().getValue() == 8 ) ||
                ( componentInfo.getComponentData().getComponentType().getValue() == 9 ) )
            {
                if ( p1 == null )
                {
                    p1          = new JPanel( new BorderLayout() );
                    p1.add( Box.createHorizontalStrut( 20 ), "West" );

                    Container   c1  = Box.createVerticalBox();
                    c1.add( Box.createVerticalStrut( 20 ) );
                    c1.add( Box.createHorizontalStrut( 20 ) );
                    titleLabel      = new JLabel();
                    c1.add( titleLabel );
                    p1.add( c1, "North" );

                    Container   c2  = new JPanel( new BorderLayout() );
                    container       = Box.createVerticalBox();
                    c2.add( container, "North" );
                    p1.add( c2, "Center" );
                }

                Container   c1  = new JPanel( new BorderLayout() );
                Container   list = Box.createHorizontalBox();

                iconLabel = new JLabel();
                textArea        = new JTextArea();
                textArea.setSize( 100, 10 );
                textArea.setEditable( false );
                textArea.setFont( titleLabel.getFont() );
                textArea.setBackground( p1.getBackground() );

                if ( componentInfo.getComponentData().getComponentType().getValue() == 8 )
                {
                    m_GBICsFound    = true;

                    GBICInfo            gbic    = componentInfo.getComponentData().getGbic();

                    switch ( componentInfo.getStatus().getValue() )
                    {
                        case 5:
                            gbicsFailed++;
                            iconLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_GBIC_FAILED" ) );
                            break;

                        case 7:
                            gbicsRemoved++;
                            iconLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_GBIC_FAILED" ) );
                            break;

                        default:
                            iconLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_GBIC_OPTIMAL" ) );
                            break;
                    }
                    // true is passed as isHostSetting here, so the drive-side wording is filtered
                    // out for controller- and minihub-held GBICs, while ESM-held ones stay in.
                    if( addGBICInformation( componentInfo, textArea, true ) == false )
                    {
                        // GBIC not shown for this tray
                        continue;
                    }
                    gbicsFound++;
                }
                else    // SFPs are present
                {
                    m_SFPsFound     = true;

                    SFPInfo            sfp     = componentInfo.getComponentData().getSfp();

                    switch ( componentInfo.getStatus().getValue() )
                    {
                        case 5:
                            gbicsFailed++;
                            iconLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_GBIC_FAILED" ) );
                            break;

                        case 7:
                            gbicsRemoved++;
                            iconLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_GBIC_FAILED" ) );
                            break;

                        default:
                            iconLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_GBIC_OPTIMAL" ) );
                            break;
                    }
                    // Same host setting for SFPs: only ESM-held, unknown-location and host-side
                    // SFPs produce a row.
                    if( addSFPInformation( componentInfo, textArea, true ) == false )
                    {
                        // SFP not shown for this tray
                        continue;
                    }
                    gbicsFound++;
                }

                list.add( iconLabel );
                list.add( Box.createHorizontalStrut( 10 ) );
                list.add( textArea );
                c1.add( list, "North" );

                // Add gap between tranceiver information
                container.add( Box.createVerticalStrut( 20 ) );
                container.add( c1 );
            }
        }

        // No shown tranceiver means no card and no list entry.
        if ( gbicsFound == 0 )
        {
            return;
        }

        //----------------------------------------------
        // Add dialog title
        p1.setSize( getPreferredSize() );

        // Label wording and icon follow the same rules as in the controller tray builder.
        m_TranceiverLabel = new JLabel();
        if ( m_GBICsFound && !m_SFPsFound )
        {
            m_TranceiverLabel.setText( Resource.getString( "TRAY_COMPONENTS_GBIC" ) );
        }
        else if ( m_SFPsFound && !m_GBICsFound )
        {
            m_TranceiverLabel.setText( Resource.getString( "TRAY_COMPONENTS_SFP" ) );
        }
        else
        {
            m_TranceiverLabel.setText( Resource.getString( "TRAY_COMPONENTS_GBIC_AND_SFP" ) );
        }
        m_OneArgument[ 0 ] = Integer.toString( gbicsFound );
        setFontToBold( titleLabel );

        if ( m_GBICsFound && !m_SFPsFound )
        {
            titleLabel.setText( MessageFormat.format( Resource.getString( "TRAY_COMPONENTS_GBIC_COUNT" ), m_OneArgument ) );
        }
        else if ( m_SFPsFound && !m_GBICsFound )
        {
            titleLabel.setText( MessageFormat.format( Resource.getString( "TRAY_COMPONENTS_SFP_COUNT" ), m_OneArgument ) );
        }
        else
        {
            titleLabel.setText( MessageFormat.format( Resource.getString( "TRAY_COMPONENTS_GBIC_AND_SFP_COUNT" ), m_OneArgument ) );
        }

        if ( ( gbicsFailed > 0 ) || ( gbicsRemoved > 0 ) )
        {
            m_TranceiverLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_GBIC_FAILED" ) );
        }
        else
        {
            m_TranceiverLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_GBIC_OPTIMAL" ) );
        }

        //--------------
        // Add dialog, title and add it to the card panel
        m_IconsForJList.addElement( m_TranceiverLabel );
        m_CardsPanel.add( Integer.toString( m_IconsForJList.size() - 1 ), new JScrollPane( p1 ) );

    }


    /*************************************************************************
    * Builds a panel for the esms
    *************************************************************************/
    private void createCardForEsms()
    {
        // esmPanel, its header text area and the row container are built when the first component
        // of type 5 is met.
        JPanel              esmPanel            = null;
        JLabel              esmIcon             = null;
        JTextArea           textArea            = null;
        JTextArea           propertiesArea      = null;
        Container           list                = null;
        int                 esmsFound           = 0;
        int                 esmsRemoved         = 0;
        int                 esmsFailed          = 0;
        int                 esmsRemovedRedundant = 0;
        // These counters feed the summary icon, chosen by priority: failed or removed first, then
        // loss of redundancy, then needs attention, then optimal.
        int                 esmsNeedAttention   = 0;


        for ( int iComp = 0; iComp < m_TrayComponents.size(); iComp++ )
        {
            ComponentInfo       componentInfo = ( ComponentInfo ) m_TrayComponents.elementAt( iComp );
            if ( componentInfo.getComponentData().getComponentType().getValue() == 5 )
            {
                esmsFound++;

                if ( esmPanel == null )
                {
                    esmPanel          = new JPanel( new BorderLayout() );
                    esmPanel.add( Box.createHorizontalStrut( 20 ), "West" );

                    Container   c1  = Box.createVerticalBox();
                    c1.add( Box.createVerticalStrut( 20 ) );
                    c1.add( Box.createHorizontalStrut( 20 ) );
                    // The header is a wrapping, read-only text area with 20-pixel side margins;
                    // its font and colour are set only after the scan.
                    textArea    = new JTextArea();
                    textArea.setLineWrap( true );
                    textArea.setWrapStyleWord( true );
                    textArea.setEditable( false );
                    textArea.setMargin( new Insets( 0, 20, 0, 20 ) );
                    c1.add( textArea );
                    esmPanel.add( c1, "North" );

                    Container   c2  = new JPanel( new BorderLayout() );
                    list            = Box.createVerticalBox();
                    c2.add( list, "North" );
                    esmPanel.add( c2, "Center" );
                }

                Container   c1  = new JPanel( new BorderLayout() );
                Container   c2  = Box.createHorizontalBox();

                esmIcon         = new JLabel();
                propertiesArea  = new JTextArea();
                propertiesArea.setSize( 100, 10 );
                propertiesArea.setEditable( false );
                propertiesArea.setFont( esmIcon.getFont() );
                propertiesArea.setBackground( esmPanel.getBackground() );

                //--------------
                // Status icon for this component
                switch ( componentInfo.getStatus().getValue() )
                {
                    case 5:
                        esmsFailed++;
                        esmIcon.setIcon( Resource.getIcon( this.getClass(), "ICON_ESM_CARD_FAILED" ) );
                        break;

                    case 7:
                        esmsRemoved++;
                        esmIcon.setIcon( Resource.getIcon( this.getClass(), "ICON_ESM_CARD_FAILED" ) );
                        break;

                    default:
                        if ( componentInfo . getComponentData () . getEsm () . getNonRedundantAccess () )
                        {
                            esmsRemovedRedundant++;
                            esmIcon.setIcon( Resource.getIcon( this.getClass(),
                                                        "ICON_ESM_CARD_LOSS_REDUNDANCY" ) );
                        }
                        else if( componentInfo . getLocationInfo () . getTrayInfo () . getEsmVersionMismatch () ||
                                 m_TrayInfo . getTrayIDMismatch () ||
                                 m_TrayInfo . getEsmMiswire () )
                        {
                            esmsNeedAttention++;
                            esmIcon.setIcon( Resource.getIcon( this.getClass(),
                                                        "ICON_ESM_CARD_NEEDS_ATTENTION" ) );
                        }
                        else
                        {
                            esmIcon.setIcon( Resource.getIcon( this.getClass(), "ICON_ESM_CARD_OPTIMAL" ) );
                        }
                        break;
                }

                // Profile supplies the property lines; each becomes one line of this row's text
                // area, and the vector is emptied afterwards.
                Vector esmProperties = Profile.getESMProperties( componentInfo, m_StorageArrayInfo );

                for ( int iProperty = 0; iProperty < esmProperties.size (); iProperty++ )
                {
                    propertiesArea . append ( esmProperties . elementAt( iProperty ) . toString () + "\n" );
                }
                esmProperties.removeAllElements();
                propertiesArea.revalidate();

                c2.add( esmIcon );
                c2.add( Box.createHorizontalStrut( 10 ) );
                c2.add( propertiesArea );
                c1.add( c2, "North" );

                // Add gap between esm information
                list.add( Box.createVerticalStrut( 20 ) );
                list.add( c1 );
            }
        }
        // No ESM found means no card and no list entry.
        if ( esmsFound == 0 )
        {
            return;
        }

        esmPanel.setSize( getPreferredSize() );

        m_EsmCardStatusLabel = new JLabel();
        m_EsmCardStatusLabel.setText( Resource.getString( "TRAY_COMPONENTS_ESM" ) );
        m_OneArgument[ 0 ] = Integer.toString( esmsFound );
        // The header copies the font and background of the last ESM icon label built in the loop,
        // which is non-null because at least one ESM was found, and is then made bold.
        textArea.setFont( esmIcon.getFont() );
        textArea.setBackground( esmIcon.getBackground() );
        setFontToBold( textArea );

        m_OneArgument[ 0 ] = Integer.toString( esmsFound );
        // Tray type 2 uses the single-canister wording, every other type the ESM count wording,
        // both with the count in {0}.
        if ( m_TrayInfo.getType().getValue() == 2 )
        {
            textArea.setText( MessageFormat.format( Resource.getString( "TRAY_COMPONENTS_ESM_ONE_CANISTER" ), m_OneArgument ) );
        }
        else
        {
            textArea.setText( MessageFormat.format( Resource.getString( "TRAY_COMPONENTS_ESM_COUNT" ), m_OneArgument ) );
        }

        // Failed or removed outranks loss of redundancy, which outranks needs attention; for
        // example one optimal and one non-redundant ESM give the loss-of-redundancy icon.
        if ( ( esmsFailed > 0 ) || ( esmsRemoved > 0 ) )
        {
            m_EsmCardStatusLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_ESM_CARD_FAILED" ) );
        }
        else if ( esmsRemovedRedundant > 0 )
        {
            m_EsmCardStatusLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_ESM_CARD_LOSS_REDUNDANCY" ) );
        }
        else if ( esmsNeedAttention > 0 )
        {
            m_EsmCardStatusLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_ESM_CARD_NEEDS_ATTENTION" ) );
        }
        else
        {
            m_EsmCardStatusLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_ESM_CARD_OPTIMAL" ) );
        }

        //--------------
        // Add dialog, title and add it to the card panel
        m_IconsForJList.addElement( m_EsmCardStatusLabel );
        m_CardsPanel.add( Integer.toString( m_IconsForJList.size() - 1 ), new JScrollPane( esmPanel ) );

    }


    /*************************************************************************
    * Builds a panel for the fans
    *************************************************************************/
    private void createCardForFans()
    {
        // Fan rows go straight into one vertical box under a count label; each fan is a single
        // icon label with status text.
        JLabel                  fanStatusLabel  = null;
        JPanel                  fanPanel        = null;
        Container               list            = null;
        JLabel                  fanIcon;
        int                     fansFound       = 0;
        int                     fansRemoved     = 0;
        int                     fansFailed      = 0;

        for ( int iComp = 0; iComp < m_TrayComponents.size(); iComp++ )
        {
            ComponentInfo           componentInfo = ( ComponentInfo ) m_TrayComponents.elementAt( iComp );
            if ( componentInfo.getComponentData().getComponentType().getValue() == 1 )
            {
                fansFound++;

                if ( fanPanel == null )
                {
                    fanPanel                = new JPanel( new BorderLayout() );
                    fanPanel . add( Box . createHorizontalStrut( 20 ), "West" );
                    list                    = Box.createVerticalBox();
                    fanPanel.add( list, "Center" );
                    list.add( Box.createVerticalStrut( 20 ) );
                    fanStatusLabel          = new JLabel();
                    list.add( fanStatusLabel );
                }

                //--------------
                // Status icon for this component
                fanIcon         = new JLabel();
                // Each fan label formats a status word into the FAN_STATUS pattern: 5 gives
                // failed, 7 removed, anything else optimal.
                switch ( componentInfo.getStatus().getValue() )
                {
                    case 5:
                        fansFailed++;
                        m_OneArgument[ 0 ] = Resource.getString( "FAILED" );
                        fanIcon.setText( MessageFormat.format( Resource.getString( "FAN_STATUS" ), m_OneArgument ) );
                        fanIcon.setIcon( Resource.getIcon( this.getClass(), "ICON_FAN_FAILED" ) );
                        break;

                    case 7:
                        fansRemoved++;
                        m_OneArgument[ 0 ] = Resource.getString( "REMOVED" );
                        fanIcon.setText( MessageFormat.format( Resource.getString( "FAN_STATUS" ), m_OneArgument ) );
                        fanIcon.setIcon( Resource.getIcon( this.getClass(), "ICON_FAN_FAILED" ) );
                        break;

                    default:
                        m_OneArgument[ 0 ] = Resource.getString( "OPTIMAL" );
                        fanIcon.setText( MessageFormat.format( Resource.getString( "FAN_STATUS" ), m_OneArgument ) );
                        fanIcon.setIcon( Resource.getIcon( this.getClass(), "ICON_FAN_OPTIMAL" ) );
                        break;
                }

                list.add( Box.createVerticalStrut( 20 ) );
                list.add( fanIcon );
            }
        }
        // No fan found means no card and no list entry.
        if ( fansFound == 0 )
        {
            return;
        }

        fanPanel.setSize( getPreferredSize() );

        m_FansLabel = new JLabel();
        m_FansLabel.setText( Resource.getString( "TRAY_COMPONENTS_FAN" ) );
        m_OneArgument[ 0 ] = Integer.toString( fansFound );
        // Bold is applied before the text is set; setFontToBold adds two points, so a 12-point
        // font becomes 14-point bold.
        setFontToBold( fanStatusLabel );
        fanStatusLabel.setText( MessageFormat.format( Resource.getString( "TRAY_COMPONENTS_FAN_COUNT" ), m_OneArgument ) );

        // Any failed or removed fan makes the list icon the failed one.
        if ( ( fansFailed > 0 ) || ( fansRemoved > 0 ) )
        {
            m_FansLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_FAN_FAILED" ) );
        }
        else
        {
            m_FansLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_FAN_OPTIMAL" ) );
        }

        //--------------
        // Add dialog, title and add it to the card panel
        m_IconsForJList.addElement( m_FansLabel );
        m_CardsPanel.add( Integer.toString( m_IconsForJList.size() - 1 ), new JScrollPane( fanPanel ) );

    }


    /*************************************************************************
    * Build a card layout panel for the mini hubs
    *************************************************************************/
    private void createCardForMinihubs()
    {
        // Host and drive hubs are counted apart so the title can show their sum and the summary
        // icon can weigh both sides.
        int                 hostSideFound   = 0;
        int                 hostSideRemoved = 0;
        int                 hostSideFailed  = 0;
        int                 hostSideIncompatable = 0;
        int                 driveSideFound      = 0;
        int                 driveSideRemoved    = 0;
        int                 driveSideFailed     = 0;
        int                 driveSideIncompatable = 0;
        String              statusString;
        Container           list            = null;
        JLabel              titleLabel      = null;
        JPanel              iconPanel       = null;
        JLabel              iconLabel;
        JTextArea           textArea        = null;
        ControllerRef       controllerRef;
        ControllerInfo      controllerInfo;
        // Local argument arrays, used here in place of the shared m_OneArgument and m_TwoArguments
        // while the rows are built.
        Object[]            oneArgument     = new Object[ 1 ];
        Object[]            twoArguments    = new Object[ 2 ];

        //----------------------------------------------
        // Add all the host ports
        //----------------------------------------------
        for ( int iComp = 0; iComp < m_TrayComponents.size(); iComp++ )
        {
            // First pass: every type 7 component creates the shared panel if needed, but only
            // minihub type 1 gets a host row.
            ComponentInfo           componentInfo = ( ComponentInfo ) m_TrayComponents.elementAt( iComp );
            if ( componentInfo.getComponentData().getComponentType().getValue() == 7 )
            {
                if ( iconPanel == null )
                {
                    iconPanel          = new JPanel( new BorderLayout() );
                    iconPanel.add( Box.createHorizontalStrut( 20 ), "West" );

                    Container   c1  = Box.createVerticalBox();
                    c1.add( Box.createVerticalStrut( 20 ) );
                    c1.add( Box.createHorizontalStrut( 20 ) );
                    titleLabel      = new JLabel();
                    c1.add( titleLabel );
                    iconPanel.add( c1, "North" );

                    Container   c2  = new JPanel( new BorderLayout() );
                    list            = Box.createVerticalBox();
                    c2.add( list, "North" );
                    iconPanel.add( c2, "Center" );
                }

                MinihubInfo             minihub             = componentInfo.getComponentData().getMinihub();
                if ( minihub.getMinihubData().getMinihubType().getValue() == 1 )
                {
                    hostSideFound++;
                    Container   c1  = new JPanel( new BorderLayout() );
                    Container   c2  = Box.createHorizontalBox();

                    iconLabel = new JLabel();
                    textArea        = new JTextArea();
                    textArea.setSize( 100, 10 );
                    textArea.setEditable( false );
                    textArea.setFont( iconLabel.getFont() );
                    textArea.setBackground( iconPanel.getBackground() );

                    //--------------
                    // Status icon for this component
                    switch ( componentInfo.getStatus().getValue() )
                    {
                        case 5:
                            hostSideFailed++;
                            statusString = Resource.getString( "FAILED" );
                            iconLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_MINI_HUB_FAILED" ) );
                            break;

                        case 7:
                            hostSideRemoved++;
                            statusString = Resource.getString( "REMOVED" );
                            iconLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_MINI_HUB_FAILED" ) );
                            break;

                        case 8:
                            hostSideIncompatable++;
                            statusString = Resource.getString( "INCOMPATIBLE" );
                            iconLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_MINI_HUB_INCOMPATIBLE" ) );
                            break;

                        default:
                            statusString = Resource.getString( "OPTIMAL" );
                            iconLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_MINI_HUB_OPTIMAL" ) );
                            break;
                    }

                    // The parent controller's slot name and the channel fill the host location;
                    // for example slot "B" and channel 1 give {0} = "B" and {1} = "1".
                    controllerRef   = minihub.getMinihubData().getParentController();
                    controllerInfo  =
                                    m_StorageArrayInfo.getControllerInfoFor( controllerRef );

                    textArea.append( Resource.getString( "TRAY_COMPONENTS_MINIHUB_HOST" ) );
                    textArea.append( "\n" );

                    oneArgument [ 0 ] = statusString;
                    textArea.append( MessageFormat.format( Resource.getString( "TRAY_COMPONENTS_MINIHUB_STATUS" ), oneArgument ) );
                    textArea.append( "\n" );

                    twoArguments[ 0 ]         = controllerInfo.getControllerSlotName();
                    twoArguments[ 1 ]         = Integer.toString( minihub.getChannel() );
                    textArea.append( MessageFormat.format( Resource.getString( "TRAY_COMPONENTS_MINIHUB_HOST_LOCATION" ), twoArguments ) );
                    textArea.append( "\n" );

                    // Profile turns the raw speed value into display text.
                    oneArgument [ 0 ]      = Profile.getInterfaceSpeedString( minihub.getMinihubSpeed().getValue() );
                    textArea.append( MessageFormat.format( Resource.getString( "TRAY_COMPONENTS_MINIHUB_SPEED" ), oneArgument ) );
                    textArea.append( "\n" );

                    c2.add( iconLabel );
                    c2.add( textArea );
                    c1.add( c2, "North" );

                    // Add gap between hub information
                    list.add( Box.createVerticalStrut( 20 ) );
                    list.add( c1 );
                }
            }
        }

        //----------------------------------------------
        // Add all the driver side ports
        //----------------------------------------------
        for ( int iComp = 0; iComp < m_TrayComponents.size(); iComp++ )
        {
            ComponentInfo           componentInfo = ( ComponentInfo ) m_TrayComponents.elementAt( iComp );
            // Second pass: only minihub type 2 gets a drive row; minihubs of any other type are
            // counted in neither pass and get no row.
            if ( componentInfo.getComponentData().getComponentType().getValue() == 7 )
            {
                if ( iconPanel == null )
                {
                    iconPanel          = new JPanel( new BorderLayout() );
                    iconPanel.add( Box.createHorizontalStrut( 20 ), "West" );

                    Container   c1  = Box.createVerticalBox();
                    c1.add( Box.createVerticalStrut( 20 ) );
                    c1.add( Box.createHorizontalStrut( 20 ) );
                    titleLabel      = new JLabel();
                    c1.add( titleLabel );
                    iconPanel.add( c1, "North" );

                    Container   c2  = new JPanel( new BorderLayout() );
                    list            = Box.createVerticalBox();
                    c2.add( list, "North" );
                    iconPanel.add( c2, "Center" );
                }

                MinihubInfo             minihub             = componentInfo.getComponentData().getMinihub();
                if ( minihub.getMinihubData().getMinihubType().getValue() == 2 )
                {
                    driveSideFound++;

                    Container   c1  = new JPanel( new BorderLayout() );
                    Container   c2  = Box.createHorizontalBox();

                    iconLabel = new JLabel();
                    textArea        = new JTextArea();
                    textArea.setSize( 100, 10 );
                    textArea.setEditable( false );
                    textArea.setFont( iconLabel.getFont() );
                    textArea.setBackground( iconPanel.getBackground() );

                    //--------------
                    // Status icon for this component
                    switch ( componentInfo.getStatus().getValue() )
                    {
                        case 5:
                            driveSideFailed++;
                            statusString = Resource.getString( "FAILED" );
                            iconLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_MINI_HUB_FAILED" ) );
                            break;

                        case 7:
                            driveSideRemoved++;
                            statusString = Resource.getString( "REMOVED" );
                            iconLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_MINI_HUB_FAILED" ) );
                            break;

                        case 8:
                            driveSideIncompatable++;
                            statusString = Resource.getString( "INCOMPATIBLE" );
                            iconLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_MINI_HUB_INCOMPATIBLE" ) );
                            break;

                        default:
                            statusString = Resource.getString( "OPTIMAL" );
                            iconLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_MINI_HUB_OPTIMAL" ) );
                            break;
                    }

                    textArea.append( Resource.getString( "TRAY_COMPONENTS_MINIHUB_DRIVE" ) );
                    textArea.append( "\n" );

                    oneArgument [ 0 ] = statusString;
                    textArea.append( MessageFormat.format( Resource.getString( "TRAY_COMPONENTS_MINIHUB_STATUS" ), oneArgument ) );
                    textArea.append( "\n" );

                    oneArgument[ 0 ]         = Integer.toString( minihub.getChannel() );
                    textArea.append( MessageFormat.format( Resource.getString( "TRAY_COMPONENTS_MINIHUB_DRIVE_LOCATION" ), oneArgument ) );
                    textArea.append( "\n" );

                    oneArgument [ 0 ]      = Profile.getInterfaceSpeedString( minihub.getMinihubSpeed().getValue() );
                    textArea.append( MessageFormat.format( Resource.getString( "TRAY_COMPONENTS_MINIHUB_SPEED" ), oneArgument ) );
                    textArea.append( "\n" );

                    c2.add( iconLabel );
                    c2.add( textArea );
                    c1.add( c2, "North" );


                    // Add gap between hub information
                    list.add( Box.createVerticalStrut( 20 ) );
                    list.add( c1 );
                }
            }
        }

        // When no hub of type 1 or 2 was found no card is added, even if the panel was created for
        // another minihub type.
        if ( ( hostSideFound == 0 ) && ( driveSideFound == 0 ) )
        {
            return;
        }

        //----------------------------------------------
        // Add dialog title
        m_MiniHubLabel = new JLabel();
        m_MiniHubLabel.setText( Resource.getString( "TRAY_COMPONENTS_MINIHUBS" ) );
        // The title shows host plus drive hubs; 2 host and 2 drive hubs give "4".
        m_OneArgument[ 0 ] = Integer.toString( hostSideFound + driveSideFound );
        setFontToBold( titleLabel );
        titleLabel.setText( MessageFormat.format( Resource.getString( "TRAY_COMPONENTS_MINIHUB_COUNT" ), m_OneArgument ) );
        iconPanel.setSize( getPreferredSize() );

        // Any failed or removed hub on either side gives the failed icon; otherwise any
        // incompatible hub gives the incompatible icon.
        if ( ( hostSideFailed + driveSideFailed ) +
             ( hostSideRemoved + driveSideRemoved ) > 0 )
        {
            m_MiniHubLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_MINI_HUB_FAILED" ) );
        }
        else if ( ( hostSideIncompatable + driveSideIncompatable ) > 0 )
        {
            m_MiniHubLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_MINI_HUB_INCOMPATIBLE" ) );
        }
        else
        {
            m_MiniHubLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_MINI_HUB_OPTIMAL" ) );
        }

        //--------------
        // Add dialog, title and add it to the card panel
        m_IconsForJList.addElement( m_MiniHubLabel );
        m_CardsPanel.add( Integer.toString( m_IconsForJList.size() - 1 ), new JScrollPane( iconPanel ) );

    }


    /*************************************************************************
    * Builds a panel for the power supplies
    *************************************************************************/
    private void createCardForPowerSupplies()
    {
        // Same pattern as the fans: one vertical box with a count label and one status label per
        // power supply.
        JLabel                  powerStatusLabel        = null;
        JPanel                  powerPanel              = null;
        Container               list                    = null;
        JLabel                  powerIcon;
        int                     powersSupplyFound       = 0;
        int                     powerSuppliesRemoved    = 0;
        int                     powerSuppliesFailed     = 0;

        for ( int iComp = 0; iComp < m_TrayComponents.size(); iComp++ )
        {
            ComponentInfo           componentInfo = ( ComponentInfo ) m_TrayComponents.elementAt( iComp );
            if ( componentInfo.getComponentData().getComponentType().getValue() == 3 )
            {
                powersSupplyFound++;

                if ( powerPanel == null )
                {
                    powerPanel              = new JPanel( new BorderLayout() );
                    powerPanel . add( Box . createHorizontalStrut( 20 ), "West" );
                    list                    = Box.createVerticalBox();
                    powerPanel.add( list, "Center" );
                    list.add( Box.createVerticalStrut( 20 ) );
                    powerStatusLabel        = new JLabel();
                    list.add( powerStatusLabel );
                }

                //--------------
                // Status icon for this component
                powerIcon         = new JLabel();
                // 5 shows failed and 7 removed, both with the failed icon; any other status shows
                // optimal.
                switch ( componentInfo.getStatus().getValue() )
                {
                    case 5:
                        powerSuppliesFailed++;
                        m_OneArgument[ 0 ] = Resource.getString( "FAILED" );
                        powerIcon.setText( MessageFormat.format( Resource.getString( "POWER_SUPPLY_STATUS" ), m_OneArgument ) );
                        powerIcon.setIcon( Resource.getIcon( this.getClass(), "ICON_POWER_SUPPLY_FAILED" ) );
                        break;

                    case 7:
                        powerSuppliesRemoved++;
                        m_OneArgument[ 0 ] = Resource.getString( "REMOVED" );
                        powerIcon.setText( MessageFormat.format( Resource.getString( "POWER_SUPPLY_STATUS" ), m_OneArgument ) );
                        powerIcon.setIcon( Resource.getIcon( this.getClass(), "ICON_POWER_SUPPLY_FAILED" ) );
                        break;

                    default:
                        m_OneArgument[ 0 ] = Resource.getString( "OPTIMAL" );
                        powerIcon.setText( MessageFormat.format( Resource.getString( "POWER_SUPPLY_STATUS" ), m_OneArgument ) );
                        powerIcon.setIcon( Resource.getIcon( this.getClass(), "ICON_POWER_SUPPLY_OPTIMAL" ) );
                        break;
                }

                list.add( Box.createVerticalStrut( 20 ) );

                list.add( powerIcon );
            }
        }

        // If this tray doesn't support Power Supplies, don't display.
        if ( powersSupplyFound == 0 )
        {
            return;
        }

        m_PowerSupplyLabel = new JLabel();
        m_PowerSupplyLabel.setText( Resource.getString( "TRAY_COMPONENTS_POWER_SUPPLY" ) );
        m_OneArgument[ 0 ] = Integer.toString( powersSupplyFound );
        setFontToBold( powerStatusLabel );
        powerStatusLabel.setText( MessageFormat.format( Resource.getString( "TRAY_COMPONENTS_POWER_SUPPLY_COUNT" ), m_OneArgument ) );

        // Any failed or removed power supply makes the list icon the failed one.
        if ( ( powerSuppliesFailed > 0 ) || ( powerSuppliesRemoved > 0 ) )
        {
            m_PowerSupplyLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_POWER_SUPPLY_FAILED" ) );
        }
        else
        {
            m_PowerSupplyLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_POWER_SUPPLY_OPTIMAL" ) );
        }

        //--------------
        // Add dialog, title and add it to the card panel
        m_IconsForJList.addElement( m_PowerSupplyLabel );
        // The label was appended before this, so size() - 1 still names this card correctly.
        powerPanel.setSize( getPreferredSize() );
        m_CardsPanel.add( Integer.toString( m_IconsForJList.size() - 1 ), new JScrollPane( powerPanel ) );

    }


    /*************************************************************************
    * Builds a panel for the thermal sensors
    *************************************************************************/
    private void createCardForTemperature()
    {
        JLabel              thermallabel        = null;
        JPanel              temperaturePanel    = null;
        Container           list                = null;
        JLabel              temperatureSensor;
        int                 sensorsFound        = 0;
        // iconName is the icon of the current sensor row and keeps its value from one sensor to
        // the next; trayIconName only ever changes to the max-exceeded icon and sets the list
        // entry's icon.
        String              iconName            = "ICON_TEMPERATURE_OPTIMAL";
        String              trayIconName        = "ICON_TEMPERATURE_OPTIMAL";

        for ( int iComp = 0; iComp < m_TrayComponents.size(); iComp++ )
        {
            ComponentInfo           componentInfo = ( ComponentInfo ) m_TrayComponents.elementAt( iComp );
            if ( componentInfo.getComponentData().getComponentType().getValue() == 4 )
            {
                sensorsFound++;

                if ( temperaturePanel == null )
                {
                    temperaturePanel    = new JPanel( new BorderLayout() );
                    temperaturePanel.add( Box.createHorizontalStrut( 20 ), "West" );
                    list                = Box.createVerticalBox();
                    temperaturePanel.add( list, "Center" );
                    list.add( Box.createVerticalStrut( 20 ) );
                    thermallabel        = new JLabel();
                    list.add( thermallabel );
                }

                //--------------
                // Status icon for this component
                temperatureSensor         = new JLabel();
                switch ( componentInfo.getStatus().getValue() )
                {
                    // Status 5 shows the failed text and the max-exceeded icon, and raises the
                    // list icon to max-exceeded.
                    case 5:
                        iconName        = "ICON_TEMP_MAX_EXCEEDED";
                        trayIconName    = "ICON_TEMP_MAX_EXCEEDED";
                        m_OneArgument [ 0 ] = Resource.getString( "FAILED" );
                        temperatureSensor.setText( MessageFormat.format( Resource.getString( "THERMAL_SENSOR_STATUS" ), m_OneArgument ) );
                        temperatureSensor.setIcon( Resource.getIcon( this.getClass(), iconName ) );
                        break;

                    // Status 7 shows the removed text with whatever iconName was last set: the
                    // optimal icon unless an earlier sensor changed it.
                    case 7:
                        m_OneArgument[ 0 ] = Resource.getString( "REMOVED" );
                        temperatureSensor.setText( MessageFormat.format( Resource.getString( "THERMAL_SENSOR_STATUS" ), m_OneArgument ) );
                        temperatureSensor.setIcon( Resource.getIcon( this.getClass(), iconName ) );
                        break;

                    // Status 3 shows the nominal-exceeded icon on the row but raises the list icon
                    // to max-exceeded.
                    case 3:
                        iconName        = "ICON_TEMP_NOMINAL_EXCEEDED";
                        trayIconName    = "ICON_TEMP_MAX_EXCEEDED";
                        m_OneArgument[ 0 ] = Resource.getString( "NOMINAL_TEMP_EXCEED" );
                        temperatureSensor.setText( MessageFormat.format( Resource.getString( "THERMAL_SENSOR_STATUS" ), m_OneArgument ) );
                        temperatureSensor.setIcon( Resource.getIcon( this.getClass(), iconName ) );
                        break;

                    // Status 4 uses the max-exceeded icon for both the row and the list entry.
                    case 4:
                        iconName        = "ICON_TEMP_MAX_EXCEEDED";
                        trayIconName    = "ICON_TEMP_MAX_EXCEEDED";
                        m_OneArgument[ 0 ] = Resource.getString( "MAX_TEMP_EXCEED" );
                        temperatureSensor.setText( MessageFormat.format( Resource.getString( "THERMAL_SENSOR_STATUS" ), m_OneArgument ) );
                        temperatureSensor.setIcon( Resource.getIcon( this.getClass(), iconName ) );
                        break;

                    default:
                        m_OneArgument[ 0 ] = Resource.getString( "OPTIMAL" );
                        temperatureSensor.setText( MessageFormat.format( Resource.getString( "THERMAL_SENSOR_STATUS" ), m_OneArgument ) );
                        temperatureSensor.setIcon( Resource.getIcon( this.getClass(), "ICON_TEMPERATURE_OPTIMAL" ) );
                        break;
                }

                list.add( Box.createVerticalStrut( 20 ) );

                list.add( temperatureSensor );
            }
        }

        // If this tray doesn't support thermal sensors, don't display.
        if ( sensorsFound == 0 )
        {
            return;
        }

        m_TemperatureLabel = new JLabel();
        m_TemperatureLabel.setText( Resource.getString( "TRAY_COMPONENTS_SENSOR" ) );
        // For example sensors with statuses 1 and 3 give rows with optimal and nominal-exceeded
        // icons and a max-exceeded list icon.
        m_TemperatureLabel.setIcon( Resource.getIcon( this.getClass(), trayIconName ) );
        m_IconsForJList.addElement( m_TemperatureLabel );
        m_OneArgument[ 0 ] = Integer.toString( sensorsFound );
        setFontToBold( thermallabel );
        thermallabel.setText( MessageFormat.format( Resource.getString( "TRAY_COMPONENTS_SENSOR_COUNT" ), m_OneArgument ) );
        temperaturePanel.setSize( getPreferredSize() );

        //--------------
        // Add dialog, title and add it to the card panel
        m_CardsPanel.add( Integer.toString( m_IconsForJList.size() - 1 ), new JScrollPane( temperaturePanel ) );

    }


    /*************************************************************************
    * Builds a panel for the tray properties
    *************************************************************************/
    private void createCardForTray()
    {
        JTextArea           trayInfo            = new JTextArea();
        StringBuffer        propertiesString    = new StringBuffer( "" );
        // The type value is read once and decides both the icon rule and the label text.
        int                 trayType            = m_TrayInfo.getType().getValue();

        trayInfo.setSize( 200, 10 );
        m_TrayLabel = new JLabel();

        // Controller trays, types 1 and 7, always get the optimal icon; other trays are shown
        // failed on a tray id conflict, or when Profile accepts the tray label and the tray has
        // non-redundant access.
        if ( ( trayType == 1 ) || ( trayType == 7 ) )
        {
            m_TrayLabel.setText( Resource.getString( "TRAY_COMPONENTS_CONTROLLER_TRAY" ) );
            m_TrayLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_CONTROLLER_TRAY_OPTIMAL" ) );
        }
        else
        {
            if(( m_TrayInfo.getTrayIDConflict() ) ||
               ( ( Profile.isTrayLabelValid( m_TrayInfo, m_StorageArrayInfo ) &&
                 ( m_TrayInfo.getNonRedundantAccess() ) ) ) )
            {
                m_TrayLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_DRIVE_TRAY_FAILED" ) );
            }
            else
            {
                m_TrayLabel.setIcon( Resource.getIcon( this.getClass(), "ICON_DRIVE_TRAY_OPTIMAL" ) );
            }

            // Types 2 and 6 get the drive tray label; any other non-controller type gets the
            // generic label and a trace line.
            switch ( trayType )
            {
                case 2:
                case 6:
                    m_TrayLabel.setText( Resource.getString( "TRAY_COMPONENTS_DRIVE_TRAY" ) );
                    break;

                default:
                    m_TrayLabel.setText( Resource.getString( "TRAY_COMPONENTS_TRAY" ) );
                    Trace.println( 9, "JLabel set for a generic tray" );
                    break;
            }
        }
        //--------------
        // Add dialog, title and add it to the card panel
        propertiesString.append( Profile.getTrayProfile( m_TrayInfo, m_StorageArrayInfo ) );

        // Profile builds the whole property text; the area is read-only, with the cards'
        // background and the label's font.
        trayInfo.setBackground( m_CardsPanel.getBackground() );
        trayInfo.setFont( m_TrayLabel.getFont() );
        trayInfo.setEditable( false );
        trayInfo.setText( propertiesString.toString() );
        // Built first of all cards, so the tray card is always named "0" and sits first in the
        // list.
        m_IconsForJList.addElement( m_TrayLabel );
        m_CardsPanel.add( Integer.toString( m_IconsForJList.size() - 1 ), new JScrollPane( trayInfo ) );

    }


    /*************************************************************************
    * Builds a panel for the UPSs
    *************************************************************************/
    private void createCardForUps()
    {
        int                 upsFound        = 0;
        JLabel              upsStatusLabel  = null;
        // iconName is set per row; summaryIconName starts at standby and is overwritten by every
        // UPS with status 5, 7 or 6, so the last such UPS decides the list icon.
        String              iconName        = "ICON_UPS_STANDBY";
        JPanel              upsPanel        = null;
        Container           list            = null;
        JLabel              upsIcon;
        int                 upsFailed       = 0;
        String              summaryIconName = "ICON_UPS_STANDBY";

        for ( int iComp = 0; iComp < m_TrayComponents.size(); iComp++ )
        {
            ComponentInfo           componentInfo = ( ComponentInfo ) m_TrayComponents.elementAt( iComp );
            if ( componentInfo.getComponentData().getComponentType().getValue() == 6 )
            {
                upsFound++;

                if ( upsPanel == null )
                {
                    upsPanel            = new JPanel( new BorderLayout() );
                    upsPanel.add( Box.createHorizontalStrut( 20 ), "West" );
                    list                = Box.createVerticalBox();
                    upsPanel.add( list, "Center" );
                    upsStatusLabel      = new JLabel();

                    // Add blank line above the summary label
                    list . add( Box.createVerticalStrut( 20 ) );
                    list . add(upsStatusLabel );
                }

                //--------------
                // Status icon for this component
                upsIcon         = new JLabel();
                switch ( componentInfo.getStatus().getValue() )
                {
                    // Statuses 5 and 7 share the failed text and the two-minute icon for both the
                    // row and the summary.
                    case 5:
                    case 7:
                        upsFailed++;
                        iconName        = "ICON_UPS_TWO_MINUTE";
                        summaryIconName = "ICON_UPS_TWO_MINUTE";
                        m_OneArgument[ 0 ] = Resource.getString( "UPS_FAILED" );
                        upsIcon.setText( MessageFormat.format( Resource.getString( "UPS_STATUS" ), m_OneArgument ) );
                        upsIcon.setIcon( Resource.getIcon( this.getClass(), iconName ) );
                        break;

                    // Status 6 shows the on-battery text and the in-use icon for both the row and
                    // the summary.
                    case 6:
                        iconName        = "ICON_UPS_INUSE";
                        summaryIconName = "ICON_UPS_INUSE";
                        m_OneArgument[ 0 ] = Resource.getString( "UPS_ON_BATTERY" );
                        upsIcon.setText( MessageFormat.format( Resource.getString( "UPS_STATUS" ), m_OneArgument ) );
                        upsIcon.setIcon( Resource.getIcon( this.getClass(), iconName ) );
                        break;

                    // Any other status shows standby on the row and leaves the summary icon
                    // unchanged.
                    default:
                        iconName           = "ICON_UPS_STANDBY";
                        m_OneArgument[ 0 ] = Resource.getString( "UPS_STANDBY" );
                        upsIcon.setText( MessageFormat.format( Resource.getString( "UPS_STATUS" ), m_OneArgument ) );
                        upsIcon.setIcon( Resource.getIcon( this.getClass(), iconName ) );
                        break;
                }
                list . add( Box.createVerticalStrut( 20 ) );
                list . add( upsIcon );
            }
        }

        // If this tray doesn't support UPSs, don't display.
        if ( upsFound == 0 )
        {
            return;
        }

        //--------------
        // Add the summary component for UPS
        m_UpsLabel = new JLabel();
        m_UpsLabel.setText( Resource.getString( "TRAY_COMPONENTS_UPS" ) );
        // For example statuses 6 then 5 leave the two-minute icon, while 5 then 1 also leave
        // two-minute because the standby case never touches the summary.
        m_UpsLabel.setIcon( Resource.getIcon( this.getClass(), summaryIconName ) );
        m_IconsForJList.addElement( m_UpsLabel );

        upsPanel.setSize( getPreferredSize() );

        m_OneArgument[ 0 ] = Integer.toString( upsFound );
        setFontToBold( upsStatusLabel );
        upsStatusLabel.setText( MessageFormat.format( Resource.getString( "TRAY_COMPONENTS_UPS_COUNT" ), m_OneArgument ) );
        m_CardsPanel.add( Integer.toString( m_IconsForJList.size() - 1 ), new JScrollPane( upsPanel ) );

    }


    /*************************************************************************
    * Setup the list of components which will be used in the panel
    *************************************************************************/
    private void createListOfComponents()
    {
        // Cleared first so a rebuild after a battery reset does not duplicate entries.
        m_TrayComponents.removeAllElements();
        // Every component of the snapshot is checked; those whose physical location's TrayRef
        // equals this tray's reference are kept, in snapshot order.
        ComponentInfo   componentInfos[]    = m_StorageArrayInfo.getComponentInfos();
        TrayRef         trayRef;

        for ( int iComp = 0; iComp < componentInfos.length; iComp++ )
        {
            trayRef   = componentInfos[ iComp ].getPhysicalLocation().getTrayRef();
            if ( m_TrayInfo.getReference().equals( trayRef ) )
            {
                m_TrayComponents.addElement( componentInfos[ iComp ] );
            }
        }
    }


    /*************************************************************************
    * Handle the text for the battery
    *************************************************************************/
    private void setBatteryStatusText()
    {
        boolean                 firstLoop       = true;
        JTextArea               batteryStatus   = null;
        Vector                  batteries       = new Vector( 1 );
        ComponentInfo           component;

        // After a reset the snapshot is fetched again and the tray component list rebuilt, so the
        // text below reflects the current battery state.
        if ( m_IsBatteryReset )
        {
            // Get the current status of the battery
            m_StorageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();
            createListOfComponents();
        }

        //----------------------------------------------
        // Put batteries in a list by controller slot
        //----------------------------------------------
        for ( int iComp = 0; iComp < m_TrayComponents.size(); iComp++ )
        {
            component       = ( ComponentInfo ) m_TrayComponents.elementAt( iComp );
            // Components of type 2 are collected in tray order before sorting.
            if ( component.getComponentData().getComponentType().getValue() == 2 )
            {
                batteries.addElement( component );
            }
        }
        // With no batteries there is nothing to write, and the text areas keep their content.
        if ( batteries.isEmpty() ) return;

        BatteryInfo             battery1, battery2;
        ControllerInfo          controller1, controller2;

        //----------------------------------------------
        // Sort the batteries in order
        //----------------------------------------------
        boolean     foundOne         = true;
        // Bubble sort by controller slot name: passes repeat while any swap happened. A pass ends
        // early when either neighbour's battery type is not 2 or a controller lookup returns null,
        // leaving the rest of that pass unsorted.
        while ( foundOne )
        {
            foundOne        = false;
            for ( int iBat = 0; iBat < batteries.size() - 1; iBat++ )
            {
                component       = ( ComponentInfo ) batteries.elementAt( iBat );

                // first battery
                battery1        = ( BatteryInfo ) component.getComponentData().getBattery();
                if ( battery1.getBatteryTypeData().getBatteryType().getValue() != 2 )
                {
                   break;
                }
                controller1     = ( ControllerInfo )
                                        m_StorageArrayInfo.getControllerInfoFor(
                                            battery1.getBatteryTypeData().getParentController() );

                // Second battery - only compare controller to controller
                battery2        = ( BatteryInfo ) ( ( ComponentInfo ) batteries.elementAt( iBat + 1 ) ).getComponentData().getBattery();
                if ( battery2.getBatteryTypeData().getBatteryType().getValue() != 2 )
                {
                   break;
                }
                controller2     = ( ControllerInfo )
                                        m_StorageArrayInfo.getControllerInfoFor(
                                            battery2.getBatteryTypeData().getParentController() );

                if ( ( controller1 == null ) || ( controller2 == null ) )
                {
                    break;
                }
                // For slots "B" then "A", compareTo is positive, so the first battery moves behind
                // the second, giving A, B; the next pass makes no swap and the loop ends.
                if ( controller1.getControllerSlotName().compareTo( controller2.getControllerSlotName() ) > 0 )
                {
                    // Switch is out of order
                    batteries.removeElementAt( iBat );
                    batteries.insertElementAt( component, iBat + 1 );
                    foundOne        = true;
                }
            }
        }

        //----------------------------------------------
        // Add the sorted order
        //----------------------------------------------
        for ( int iBat = 0; iBat < batteries.size(); iBat++ )
        {
            component  = ( ComponentInfo ) batteries.elementAt( iBat );
            // The first sorted battery takes the first panel and m_Battery1, every later one the
            // second, so after this the two fields follow controller slot order.
            if ( firstLoop )
            {
                batteryStatus   = m_Battery1StatusTextArea;
                m_Battery1      = component;
                firstLoop       = false;
            }
            else
            {
                batteryStatus   = m_Battery2StatusTextArea;
                m_Battery2      = component;
            }
            // A null area means the matching panel was never built, so that battery gets no text.
            if ( batteryStatus != null )
            {
                // Text is replaced, not appended, so a refresh after a reset shows only the
                // current properties.
                batteryStatus.setText( "" );
                Vector   batteryProperties = Profile.getBatteryProperties( component, m_StorageArrayInfo );

                for ( int iProperty = 0; iProperty < batteryProperties.size(); iProperty++ )
                {
                    batteryStatus.append( batteryProperties.elementAt( iProperty ).toString() + "\n" );
                }
                batteryProperties.removeAllElements();
                batteryStatus.revalidate();
            }
        }
    }



    /*************************************************************************
    *  Set a font into a JLabel in bold format
    *************************************************************************/
    private void setFontToBold( JComponent c1 )
    {
        Font            oldFont;
        oldFont = c1.getFont();
        // Keeps the font family, switches to bold and adds two points: 12 becomes 14.
        c1.setFont( new Font( oldFont.getName(), Font.BOLD, oldFont.getSize() + 2 ) );
    }


    /*************************************************************************
     * The user wishes to reset a battery
    *************************************************************************/
    class ResetBatteryListener implements ActionListener
    {
        public void actionPerformed( ActionEvent e )
        {
            // Called on the confirm action of the box; the reset work goes to a new
            // ResetBatteryTask started with this dialog and the box.
            new ResetBatteryTask( TrayComponentsDialog.this, m_ResetMessageBox ).start();
        }
    }



    /*************************************************************************
     *  The battery reset confirmation dialog has been dismissed
    *************************************************************************/
    static class ResetWindowListener extends WindowAdapter
    {
        /**
         * The class is static, so it holds the dialog explicitly to reach its fields and methods.
         */
        private TrayComponentsDialog     myDialog;

        ResetWindowListener( TrayComponentsDialog dialog )
        {
            myDialog = dialog;
        }

        public void windowClosed(WindowEvent e)
        {
            // When a reset has been flagged, the battery text is rebuilt from a new snapshot and
            // the flag cleared, so a later close without a reset does not refresh again.
            if( myDialog.m_IsBatteryReset )
            {
                myDialog.setBatteryStatusText();
                myDialog.m_IsBatteryReset   = false;
            }
            // Repaints in either case so the dialog is redrawn once the confirmation box is gone.
            myDialog.repaint();
        }

    }



    /*************************************************************************
     * Shows the card for the selected list entry
    *************************************************************************/
    class TrayListListener implements ListSelectionListener
    {
        public void valueChanged( ListSelectionEvent e )
        {
            // The selected index doubles as the card name, since cards were added under the string
            // of their label's index.
            int     selected    = m_JListOfComponents.getSelectedIndex();
            if ( selected < m_IconsForJList.size() )
            {
                // For example selecting the third entry shows the card named "2".
                m_Cards.show( m_CardsPanel, Integer.toString( selected ) );
            }
        }
    }



    /*************************************************************************
    * Renders the component labels of the list with the icon above the text
    *************************************************************************/
    static class ComponentCellRenderer extends JLabel implements ListCellRenderer
    {

        /**
         * width and height persist across calls, so every cell is drawn at the largest size
         * recorded so far.
         */
        int     height, width;
        private TrayComponentsDialog     myDialog;

        ComponentCellRenderer( TrayComponentsDialog dialog )
        {
            myDialog = dialog;
        }

        public java.awt.Component getListCellRendererComponent( JList list,
                                                Object value,
                                                int index,
                                                boolean isSelected,
                                                boolean cellHasFocus )
        {
            // Values that are not JLabels keep the previous text, icon and size and only get
            // colours and border.
            if( value instanceof JLabel )
            {
                JLabel   valueObject = ( JLabel ) value;

                setText( valueObject.getText() );
                setIcon( valueObject.getIcon() );
                setVerticalTextPosition( JLabel.BOTTOM );
                setHorizontalTextPosition( JLabel.CENTER );
                setHorizontalAlignment( JLabel.CENTER );

                setOpaque( true );

                // The stored width grows to the widest label's preferred width seen so far and
                // never shrinks.
                if ( valueObject.getPreferredSize().width > width )
                {
                    width = valueObject.getPreferredSize().width;
                }
                // When the current preferred height exceeds the stored one, the stored height
                // becomes that height plus 10 pixels of padding; 40 becomes 50.
                if ( getPreferredSize().height > height )
                {
                    height = getPreferredSize().height + 10;
                }
                setPreferredSize( new Dimension( width, height ) );
            }

            // Selected cells take the look-and-feel's highlight colours; others use the list
            // background with black text.
            if ( isSelected )
            {
                setBackground( UIManager.getColor( "textHighlight" ) );
                setForeground( UIManager.getColor( "textHighlightText" ) );
            }
            else
            {
                setBackground( list.getBackground() );
                setForeground( Color.black );
            }

            // The focused cell gets a black line border, any other cell none.
            if( cellHasFocus )
            {
                setBorder( BorderFactory.createLineBorder( Color.black ) );
            }
            else
            {
                setBorder( null );
            }

            // The same label instance is returned for every cell; the list uses it to paint each
            // cell in turn.
            return ( this );
        }
    }


} // TrayComponentsDialog
