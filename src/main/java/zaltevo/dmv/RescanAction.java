/*
 * Confirms and then runs a rescan of the server node selected in the device view on a background
 * thread. actionPerformed calls enableByEvent(1, false) on the enable handler and starts
 * RescanThread. The thread attaches a domain change listener and a progress listener to the node
 * provider and calls refreshNode. Its finally block detaches both listeners and calls
 * rescanCompleted, which calls enableByEvent(1, true). RescanDomainChangeListener turns two event
 * types into status messages.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DomainChangeEvent;
import zaltevo.dmv.internal.DomainChangeListener;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.ServerNode;
import zaltevo.dmv.util.MessageBox;
import zaltevo.trace.Trace;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * Initiates a rescan of the selected server node within the Device Manager Vision
 */
class RescanAction extends AbstractMultipleEnableAction
{
	MainView m_MainView;
	EnableHandler m_EnableHandler;
	DeviceModel m_DeviceModel;
	/**
	 * Set in actionPerformed by casting the selected node's domain node to ServerNode, so the
	 * selection must hold a server node.
	 */
	ServerNode m_DomainNode;
	DeviceView m_DeviceView;
	/**
	 * Component focused when the action ran; set back as the selected component once the rescan is
	 * confirmed.
	 */
	JComponent m_Selection;

	/**
	 * Constructs a RescanAction using a <code>MainView</code>, an
	 * <code>EnableHandler</code>, and a <code>DeviceModel</code>.
	 *
	 * @param mainView the main screen
	 * @param enableHandler the static MultipleEnableAction interface
	 * @param deviceModel the container of the model
	 */
	public RescanAction( MainView mainView, EnableHandler enableHandler, DeviceModel deviceModel )
	{
		super( SalsaResource.getString( "MENU_ITEM_RESCAN" ), SalsaResource.getIcon( mainView.getClass(), "ICON_TOOLBAR_RESCAN" ) );
		putValue( Action.SHORT_DESCRIPTION, SalsaResource.getString( "TOOL_TIP_RESCAN" ) );
		m_MainView = mainView;
		m_EnableHandler = enableHandler;
		m_DeviceView = m_MainView.getDeviceView();
		m_DeviceModel = deviceModel;
	}

	/**
	 * Asks for confirmation and rescans the selected server node in a background thread
	 *
	 * @param e the <code>ActionEvent</code> that originated this event
	 */
	public void actionPerformed( ActionEvent e )
	{
		MessageBox dialog = new MessageBox( m_MainView.getContainingWindow(), SalsaResource.getString( "TITLE_RESCAN_CONFIRM" ), SalsaResource.getString( "MESSAGE_RESCAN_CONFIRM" ), 4, 8, 11, true );

		dialog.setVisible( true );

		// The selection is read after the dialog closes, whatever the response.
		m_DeviceView = m_MainView.getDeviceView();
		m_Selection = m_DeviceView.getSelectedComponent();
		// Read and cast before the response check, so this runs even when the user declines.
		m_DomainNode = (ServerNode ) m_MainView.getDeviceView().getSelectedNode().getDomainNode();
		if ( dialog.getResponse() == 14 )
		{
			m_DeviceView.setSelectedComponent( m_Selection );
			// Re-enabled only by rescanCompleted from the thread's finally block, so every started
			// rescan restores the enable state, whether refreshNode succeeds or throws.
			m_EnableHandler.enableByEvent( 1, false );
			m_DeviceView.getDeviceTree().requestFocus();
			new RescanThread( this, m_DomainNode ).start();
		}
	}

	/**
	 * Resets the enable state of the action
	 */
	public void rescanCompleted()
	{
		m_EnableHandler.enableByEvent( 1, true );
	}

	/**
	 * Static nested thread that reaches the action's fields through its explicit rescanAction
	 * reference, which is also used to create the inner listener.
	 */
	private static class RescanThread extends Thread
	{
		private final RescanAction rescanAction;
		private NodeProvider m_NodeProvider;
		private ServerNode m_Server;

		public RescanThread( RescanAction rescanAction, ServerNode server )
		{
			this.rescanAction = rescanAction;
			m_Server = server;
			// Provider captured at construction, so the add and remove calls in run go to the same
			// provider.
			m_NodeProvider = rescanAction.m_DeviceModel.getNodeProvider();
			setName( getClass().getName() );
		}

		public void run()
		{
			DMVProgressLabel lbl = rescanAction.m_MainView.getProgressLabel();
			DMVProgressBar bar = rescanAction.m_MainView.getProgressBar();

			RescanDomainChangeListener listener = rescanAction.new RescanDomainChangeListener();
			GUIOperationProgressListener progressUpdater;
			progressUpdater = new GUIOperationProgressListener( bar );

			lbl.setProgressing( true );
			lbl.setMessage( MessageFormat.format( SalsaResource.getString( "GUI_DISCOVERY_PERFORMING_RESCAN_FMT" ), new Object[] { m_Server.getName() } ) );
			bar.setProgressValue( 10 );
			// Listeners are attached before refreshNode so events raised during the refresh reach
			// the label and bar.
			m_NodeProvider.addDomainChangeListener( listener );
			m_NodeProvider.addOperationProgressListener( progressUpdater );

			try
			{
				m_NodeProvider.refreshNode( m_Server );
			}
			catch ( Exception e )
			{
				if ( Trace.isTracing( 39 ) )
				{
					Trace.printf( 39, "Rescan np.refreshNode produced exception: %s\n", e.toString() );
				}
				// On failure the user is told through showMessageLater and the label shows the
				// failure text; the finally block still runs and clears the bar a second time.
				rescanAction.m_MainView.getMessageHandler().showMessageLater( 1, SalsaResource.getString( "GUI_MESSAGE_EXCEPTION_RESCAN_TITLE" ), SalsaResource.getString( "GUI_MESSAGE_EXCEPTION_REFRESH_NODE" ) );
				lbl.setMessage( SalsaResource.getString( "GUI_MESSAGE_EXCEPTION_REFRESH_NODE_LABEL" ) );
				bar.clearBar();
			}
			finally
			{
				try
				{
					Thread.sleep( 50 ); // brief pause before detaching the listeners
				}
				catch ( InterruptedException e )
				{
					// Ignore
				}
				lbl.setProgressing( false );
				m_NodeProvider.removeDomainChangeListener( listener );
				m_NodeProvider.removeOperationProgressListener( progressUpdater );
				rescanAction.rescanCompleted();
				bar.clearBar();
			}
		}
	}

	private class RescanDomainChangeListener implements DomainChangeListener
	{
		RescanDomainChangeListener()
		{
		}

		public void domainChanged( DomainChangeEvent dce )
		{
			// Only event types 6 and 4 change the label; all other types are ignored.
			switch ( dce.getEventType() )
			{
				case 6:
					m_MainView.getProgressLabel().setMessage( SalsaResource.getString( "GUI_DISCOVERY_RESCAN_COMPLETED" ) );
					break;
				case 4:
					m_MainView.getProgressLabel().setMessage( SalsaResource.getString( "GUI_DISCOVERY_NO_NEW_DEVICES_FOUND" ) );
					break;
			}
		}
	}
}
