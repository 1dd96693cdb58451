package zaltevo.dmv;

import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.SAPathInfo;
import zaltevo.dmv.internal.sd.SDPathInfo;
import zaltevo.dmv.util.FeatureOption;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;

/**
 * PartiallyManagedAction is an action which shows the incomplete
 * (partially managed) paths in a dialog.
 */
public class PartiallyManagedAction extends AbstractAction
{
    /** Map of all common actions in client */
    private ActionMap m_ActionMap;
    /** The main frame */
    private MainView m_MainView;
    /** The domain model. */
    private NodeProvider m_NodeProvider;
    /** Central help context */
    private ModalSupportHelpBroker m_HelpBroker;

    /**
     * Creates an action used for showing the incomplete path dialog.
     *
     * @param model the model.
     * @param ph   the node provider.
     * @param mainView the main view.
     * @param am   Map of all common actions available
     * @param hb   the help broker
     */
    public PartiallyManagedAction( NodeProvider ph,
        DeviceModel model, MainView mainView,
        ActionMap am, ModalSupportHelpBroker hb )
    {
        super( SalsaResource.getString( "MENU_ITEM_PARTIALLY_MANAGED" ) );
        m_ActionMap = am;
        m_MainView = mainView;
        m_NodeProvider = ph;
        m_HelpBroker = hb;
    }

    /**
     * Show the incomplete path dialog.
     *
     * @param event   the event object.
     */
    @Override
    public void actionPerformed( ActionEvent event )
    {
        // Open up an incomplete path dialog displaying the SA incomplete paths,
        // and also the SD incomplete paths when the feature option is 1.
        SAPathInfo[] saIncompletePathInfoArray = m_NodeProvider.getIncompletePath();
        // Feature option 1 turns on SD paths. Otherwise the SD array stays null and the provider
        // is not asked for it.
        boolean displaySDComponents = ( FeatureOption.getFeatureOption() == 1 ) ? true : false;
        SDPathInfo[] sdIncompletePathInfoArray = displaySDComponents == true ?
                                                 m_NodeProvider.getIncompletePathForSD() :
                                                 null;
        
        // The dialog opens only when at least one list is non-empty. Otherwise the action does
        // nothing.
        if ( ( saIncompletePathInfoArray != null && saIncompletePathInfoArray.length != 0 ) ||
             ( sdIncompletePathInfoArray != null && sdIncompletePathInfoArray.length != 0 ) )
        {
            IncompletePathDialog partiallyManagedDialog = 
                new IncompletePathDialog( m_HelpBroker, m_MainView.getContainingWindow(),
                                          saIncompletePathInfoArray, sdIncompletePathInfoArray,
                                          false, displaySDComponents );
            // The close listener is attached before the dialog is shown, so windowClosed always
            // reaches it.
            partiallyManagedDialog.addWindowListener( 
                                       new IncompletePathDialogListener( this ) );
            partiallyManagedDialog.setVisible( true );
        }
    }

    /**
     * Inner class that listens for the dialog to close and if add
     * was clicked, calls the add task action.
     */
    private static class IncompletePathDialogListener extends WindowAdapter
    {
        /** Reference to outer class file */
        private final PartiallyManagedAction partiallyManagedAction;

        /**
         * Constructor.
         *
         * @param pma the PartiallyManagedAction.
         */
        IncompletePathDialogListener( PartiallyManagedAction pma )
        {
            super();
            partiallyManagedAction = pma;
        }

        /**
         * Invoked when the dialog has been closed.
         *
         * @param we   the window event object.
         */
        @Override
        public void windowClosed( WindowEvent we )
        {
            // A result of 1 runs AddAction from the shared action map. The cast assumes the closed
            // window is the IncompletePathDialog this listener was attached to.
            if ( ( ( IncompletePathDialog )we.getWindow() ).
                    getResult() == 1 )
            {
                ( partiallyManagedAction.m_ActionMap.get( AddAction.class ) ).
                    actionPerformed( new ActionEvent( this,
                                                      ActionEvent.ACTION_PERFORMED,
                                                      "nothing" ) );
            }
        }
    }
}
