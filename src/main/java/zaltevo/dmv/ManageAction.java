/*
 * Opens the management application for the device selected in the main view's device tree.
 * actionPerformed classifies the selected domain node as a storage array or a director and stores
 * that kind in m_DeviceType, which later steps read to choose message keys and node casts.
 * launchMgrWindow runs the checks and prompts on the calling thread, then startApp turns on the
 * progress indicator and starts an InvokeManagementAppTask. That task calls the node's
 * invokeManagementApp in the background and hands the outcome to InvokeManagementAppComplete,
 * whose done or handleException clears the busy window and updates the progress label.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.InternalResource;
import zaltevo.dmv.internal.NodeProviderException;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.dmv.internal.sd.SDDeviceNode;
import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;
import zaltevo.dmv.util.MessageBox;
import zaltevo.trace.Trace;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.help.HelpBroker;

class ManageAction extends AbstractMultipleEnableAction
{	
	/**
	 * Bounds and step for the x and y origin passed to invokeManagementApp; performOp shows how
	 * the origin cycles between them.
	 */
	private static final int STARTING_SAM_XY	= 25;
	private static final int ENDING_SAM_XY		= 250;
	private static final int SAM_XY_INCREMENT	= 25;	
	
	/**
	 * Kinds of device this action can manage; UNKNOWN means the selection is ignored.
	 */
	private static final int DEVICE_TYPE_UNKNOWN	= 0;
	private static final int DEVICE_TYPE_SA 		= 1;
	private static final int DEVICE_TYPE_SD 		= 2;	
		
	/**
	 * Static, so the staggered position is shared by every ManageAction instance and carries over
	 * from one launch to the next.
	 */
	private static int m_SamLocation = STARTING_SAM_XY;

	MainView 		m_MainView;
	DeviceModel 	m_DeviceModel;
	/**
	 * Read by launchMgrWindow, startApp and both inner classes to pick message keys and casts; it
	 * is an instance field, not a value passed along with each launch.
	 */
	private int		m_DeviceType = DEVICE_TYPE_UNKNOWN;
	Window			m_MainFrame;
	HelpBroker 		m_MainHelpBroker;	

	/**
	 * The window and help broker are fetched once here; later dialogs cast m_MainHelpBroker to
	 * ModalSupportHelpBroker, so the view must supply that type or a ClassCastException follows.
	 */
	public ManageAction(MainView view, DeviceModel model)
	{
		super(SalsaResource.getString("MENU_ITEM_MANAGE"),
									  SalsaResource.getIcon(view.getClass(), "ICON_TOOLBAR_MANAGE"));
		putValue(SHORT_DESCRIPTION, SalsaResource.getString("TOOL_TIP_MANAGE"));
		m_MainView = view;
		m_DeviceModel = model;
		m_MainFrame = m_MainView.getContainingWindow();
		m_MainHelpBroker = m_MainView.getHelpBroker();
	}

	/**
	 * Returns without action when the selection has no domain node, or when its node type is
	 * neither of the two recognised values.
	 */
	public void actionPerformed(ActionEvent e)
	{
		DomainNode domain = null;

		// Find selected device
		domain = m_MainView.getDeviceView().getSelectedNode().getDomainNode();

		if (domain == null)
		{
			return;
		}

		// node type 2 is a storage array, node type 4 a director
		if (domain.getNodeType() == 2) 
		{			
			m_DeviceType = DEVICE_TYPE_SA;
		} 
		else if (domain.getNodeType() == 4) 
		{
			m_DeviceType = DEVICE_TYPE_SD;
		}
		else 
		{
			m_DeviceType = DEVICE_TYPE_UNKNOWN;
		}

		//if selected node is sa|sd device, then manage it
		if (m_DeviceType != DEVICE_TYPE_UNKNOWN)
		{
			launchMgrWindow(domain);
		}
	}

	/**
	 * An unmanageable device gets a warning and stops here. A device whose management application
	 * is not yet running may raise up to two modal prompts, and any response other than 15 cancels
	 * the launch. If the application is already running, every prompt is skipped and control goes
	 * straight to startApp.
	 */
	private void launchMgrWindow(DomainNode selectedDevice)
	{
		String title = null;
		String message = null;

		// refuse to start the management application of an unmanageable device
		if (selectedDevice.isManageable() == false)
		{	
			// The device name is appended directly after the resource text rather than formatted
			// with MessageFormat.
			if (m_DeviceType == DEVICE_TYPE_SA)
			{
				title = SalsaResource.getString("TITLE_INVOKE_MANAGEMENT_CLASS_FAILED");
				message = SalsaResource.getString("MESSAGE_INVOKE_MANAGEMENT_CLASS_FAILED") + 
						  selectedDevice.getName();
			}
			else
					if (m_DeviceType == DEVICE_TYPE_SD)
					{
						title = SalsaResource.getString("TITLE_INVOKE_SD_MANAGEMENT_CLASS_FAILED");
						message = SalsaResource.getString("MESSAGE_INVOKE_SD_MANAGEMENT_CLASS_FAILED") + 
								  selectedDevice.getName();
					}			

			MessageHandler msgHandler = m_MainView.getMessageHandler();
			// The handler's showMessageAndWait returns only after the user responds, so the return
			// below runs after the warning is dismissed.
			msgHandler.showMessageAndWait(MessageHandler.WARNING, title, message);
			return;
		}

		if (selectedDevice.isManagementAppRunning() == false)
		{
			if (m_DeviceType == DEVICE_TYPE_SA)
			{
				// Display notice if incomplete path.
				if (((SADeviceNode) selectedDevice).hasIncompletePath())
				{
					MessageBox msgBox = new MessageBox(m_MainFrame, 
													   SalsaResource.getString("TITLE_PARTIALLY_MANAGED_NOTICE"),
													   SalsaResource.getString("LABEL_PARTIALLY_MANAGED_NOTICE"),
													   3, 24,
													   11, true);
					msgBox.setHelpID((ModalSupportHelpBroker) m_MainHelpBroker, "incomplete_path");
					msgBox.setVisible(true);
					int rtn = msgBox.getResponse();

					// The launch continues only when the response equals 15; any other value
					// returns without starting anything.
					if (rtn != 15)
					{
						return;
					}
				}
			}
			
			// A device that got past the incomplete-path notice can still be stopped here: status
			// 4 raises the unresponsive-device prompt.
			if (selectedDevice.getStatus() == 4)
			{
				if (m_DeviceType == DEVICE_TYPE_SA)
				{
					title = SalsaResource.getString("TITLE_UNRESPONSIVE_STORAGE_ARRAY");
					message = SalsaResource.getString("LABEL_SAM_UNRESPONSIVE_STORAGE_ARRAY");
				}
				else
						if (m_DeviceType == DEVICE_TYPE_SD)
						{
							title = SalsaResource.getString("TITLE_UNRESPONSIVE_DIRECTOR");
							message = SalsaResource.getString("LABEL_SDMW_UNRESPONSIVE_DIRECTOR");
						}				

				MessageBox msgBox = new MessageBox(m_MainFrame, title, message,
												   3, 24,
												   11, true);
				msgBox.setHelpID((ModalSupportHelpBroker) m_MainHelpBroker, "recover_unresp_SA");
				msgBox.setVisible(true);
				int rtn = msgBox.getResponse();

				// Same rule as the notice: only a response of 15 lets the launch continue.
				if (rtn != 15)
				{
					return;
				}
			}
		}

		// Reached when the application is already running, or when every prompt was passed.
		this.startApp(selectedDevice);
	}

	/**
	 * Shows loading feedback only for a fresh launch, but always starts a background task, even
	 * when the application is already running. The callback then hides the busy window and reports
	 * the launch in both cases.
	 */
	private void startApp(DomainNode selectedDevice)
	{
		BackgroundTaskComplete completeAction = null;
		InvokeManagementAppTask openTask = null;
		Object[] msgArgs = new Object[5];
		String str = null;

		// opening a new device so alert the user that something is happening
		if (selectedDevice.isManagementAppRunning() == false)
		{
			m_MainView.getProgressLabel().setProgressing(true);
			msgArgs[0] = selectedDevice.getName();
			
			if (m_DeviceType == DEVICE_TYPE_SA)
			{
				str = MessageFormat.format(SalsaResource.getString("MESSAGE_SAM_LOADING"), msgArgs);				
			}
			else
					if (m_DeviceType == DEVICE_TYPE_SD)
					{
						str = MessageFormat.format(SalsaResource.getString("MESSAGE_SDMW_LOADING"), msgArgs);						
					}
			
			m_MainView.getProgressLabel().setMessage(str);
			m_MainView.displayBusyWindow(true);			
		}

		// set up the actions to take place after loading are completed
		completeAction = new InvokeManagementAppComplete(selectedDevice);

		// launch the background thread that invokes the management application
		openTask = new InvokeManagementAppTask(this, selectedDevice, completeAction);
		// Returns at once; the outcome arrives later through completeAction's done or
		// handleException.
		openTask.start();
	}

	/**
	 * Callback for the background task; it keeps the device so its name can be placed into the
	 * progress and error messages.
	 */
	private class InvokeManagementAppComplete implements BackgroundTaskComplete
	{
		DomainNode m_Device = null;

		public InvokeManagementAppComplete(DomainNode selectedDevice)
		{
			m_Device = selectedDevice;
		}

		/**
		 * Success path: hides the busy window, replaces the loading text with the launched message
		 * and stops the progress animation.
		 */
		public void done()
		{
			Object[] msgArgs = new Object[2];
			String str = null;

			m_MainView.displayBusyWindow(false);
						
			msgArgs[0] = m_Device.getName();

			if (m_DeviceType == DEVICE_TYPE_SA)
			{
				str = MessageFormat.format(SalsaResource.getString("MESSAGE_SAM_LAUNCHED"), msgArgs);				
			}
			else
					if (m_DeviceType == DEVICE_TYPE_SD)
					{
						str = MessageFormat.format(SalsaResource.getString("MESSAGE_SDMW_LAUNCHED"), msgArgs);						
					}

			m_MainView.getProgressLabel().setMessage(str);
			m_MainView.getProgressLabel().setProgressing(false);
		}
		
		/**
		 * Chooses the dialog by kind of failure. Error code 10 queues a non-blocking warning with
		 * version details, and code 5 shows a non-modal box. Any other NodeProviderException, or
		 * any other exception, shows a modal box whose first argument is the exception message.
		 * Every path ends by setting the launch-error text and stopping progress.
		 */
		public void handleException(Exception e)
		{
			Object[] msgArgs = new Object[5];
			String str = null;
			String dialogTitle = null;
			NodeProviderException ex = null;

			m_MainView.displayBusyWindow(false);
			
			if (e instanceof NodeProviderException)
			{
				ex = (NodeProviderException)e;
				
				if (ex.getErrorCode() == 10)
				{
					if (m_DeviceType == DEVICE_TYPE_SA)
					{
						dialogTitle = SalsaResource.getString("TITLE_START_APP_FAILED");
						// Five arguments fill the MANAGEMENT_CLASS_NOT_FOUND pattern; the director
						// variant below fills only four.
						msgArgs[0] = VersionStamp.getVersion();
						msgArgs[1] = m_Device.getName();
						msgArgs[2] = ((SADeviceNode)m_Device).getFWVersion();
						msgArgs[3] = ((SADeviceNode)m_Device).getAppVersion();
						msgArgs[4] = ((SADeviceNode)m_Device).getManagementClassName();
						str = MessageFormat.format(InternalResource.getString("MANAGEMENT_CLASS_NOT_FOUND"), msgArgs);						
					}
					else
							if (m_DeviceType == DEVICE_TYPE_SD)
							{
								dialogTitle = SalsaResource.getString("TITLE_START_SD_APP_FAILED");							
								msgArgs[0] = VersionStamp.getVersion();
								msgArgs[1] = m_Device.getName();
								msgArgs[2] = ((SDDeviceNode)m_Device).getCsdSysVer();
								msgArgs[3] = ((SDDeviceNode)m_Device).getCsdSysManagementSignature();
								str = MessageFormat.format(InternalResource.getString("SD_MANAGEMENT_CLASS_NOT_FOUND"), msgArgs);
							}

					MessageHandler msgHandler = m_MainView.getMessageHandler();
					// showMessageLater queues the dialog and returns, so the progress label below
					// is updated without waiting for the user.
					msgHandler.showMessageLater(MessageHandler.WARNING, dialogTitle, str);
				}
				else
						if (ex.getErrorCode() == 5)
						{
							msgArgs[0] = m_Device.getName();
							if (m_DeviceType == DEVICE_TYPE_SA)
							{															
								str = MessageFormat.format(InternalResource.getString("CLASS_INSTANTIATION_EXCEPTION"),
								msgArgs);
								dialogTitle = SalsaResource.getString("TITLE_START_APP_FAILED");							
							}
							else
									if (m_DeviceType == DEVICE_TYPE_SD)
									{									
										str = MessageFormat.format(InternalResource.getString("SD_CLASS_INSTANTIATION_EXCEPTION"),
												msgArgs);
										dialogTitle = SalsaResource.getString("TITLE_START_SD_APP_FAILED");										
									}

							MessageBox msgBox = new MessageBox(m_MainFrame, dialogTitle, str,
															   2, 7,
															   11, false); // not modal
							msgBox.setHelpID((ModalSupportHelpBroker) m_MainHelpBroker, "recover_unresp_SA");
							msgBox.setVisible(true);
						}
						else
						{
							msgArgs[0] = ex.getMessage();
							msgArgs[1] = m_Device.getName();
							if (m_DeviceType == DEVICE_TYPE_SA)
							{								
								dialogTitle = SalsaResource.getString("TITLE_START_APP_FAILED");								
								str = MessageFormat.format(SalsaResource.getString("MESSAGE_SAM_UNKNOWN_ERROR"), msgArgs);								
							}
							else
									if (m_DeviceType == DEVICE_TYPE_SD)
									{									
										dialogTitle = SalsaResource.getString("TITLE_START_SD_APP_FAILED");										
										str = MessageFormat.format(SalsaResource.getString("MESSAGE_SDMW_UNKNOWN_ERROR"), msgArgs);
									}

							MessageBox msgBox = new MessageBox(m_MainFrame, dialogTitle, str,
															   2, 7,
															   11, true); // modal
							msgBox.setHelpID((ModalSupportHelpBroker) m_MainHelpBroker, "dmw.start_error");
							msgBox.setVisible(true);
						}
			}
			else
			{
				// Exceptions replaced in performOp carry only the original class name as their
				// message. For example, a NullPointerException thrown during the launch arrives
				// here with "java.lang.NullPointerException" in argument 0.
				msgArgs[0] = e.getMessage();
				msgArgs[1] = m_Device.getName();
				if (m_DeviceType == DEVICE_TYPE_SA)
				{													
					dialogTitle = SalsaResource.getString("TITLE_START_APP_FAILED");
					str = MessageFormat.format(SalsaResource.getString("MESSAGE_SAM_UNKNOWN_ERROR"), msgArgs);					
				}
				else
						if (m_DeviceType == DEVICE_TYPE_SD)
						{									
							dialogTitle = SalsaResource.getString("TITLE_START_SD_APP_FAILED");							
							str = MessageFormat.format(SalsaResource.getString("MESSAGE_SDMW_UNKNOWN_ERROR"), msgArgs);							
						}

				MessageBox msgBox = new MessageBox(m_MainFrame, dialogTitle, str,
												   2, 7,
												   11, true); // modal
				msgBox.setHelpID((ModalSupportHelpBroker) m_MainHelpBroker, "dmw.start_error");
				msgBox.setVisible(true);
			}

			// Runs after whichever dialog was chosen, so the status line always ends on the
			// launch-error text; slot 0 is reused for the device name.
			msgArgs[0] = m_Device.getName();
			if (m_DeviceType == DEVICE_TYPE_SA)
			{
				str = MessageFormat.format(SalsaResource.getString("MESSAGE_SAM_LAUNCH_ERROR"), msgArgs);				
			}
			else
					if (m_DeviceType == DEVICE_TYPE_SD)
					{
						str = MessageFormat.format(SalsaResource.getString("MESSAGE_SDMW_LAUNCH_ERROR"), msgArgs);
					}

			m_MainView.getProgressLabel().setMessage(str);
			m_MainView.getProgressLabel().setProgressing(false);
			return;
		}
	}

	/**
	 * Static nested class, so it reaches the action only through m_Action and reads m_DeviceType
	 * from it at the moment it runs.
	 */
	private static class InvokeManagementAppTask extends BackgroundTask
	{
		private final ManageAction m_Action;
		DomainNode m_Device = null;

		public InvokeManagementAppTask(ManageAction action, DomainNode selectedDevice, BackgroundTaskComplete completeTask)
		{
			super(completeTask);
			m_Action = action;
			m_Device = selectedDevice;
		}		

		/**
		 * Runs in the background: it reserves the next window origin, then invokes the
		 * device-specific management application at (loc, loc).
		 */
		public void performOp() throws Exception
		{
			int loc = STARTING_SAM_XY;				
			Exception ex = null;

			// stagger the position of each new management window
			loc = m_SamLocation;
			// Worked cycle: with m_SamLocation at 225 this launch uses 225 and leaves 250; the
			// next uses 250, and its step to 275 exceeds 250, so the one after that starts again
			// at 25.
			m_SamLocation = m_SamLocation + SAM_XY_INCREMENT;
			
			if (m_SamLocation > ENDING_SAM_XY)
			{
				m_SamLocation = STARTING_SAM_XY;
			}
			
			try
			{
				// With any other device type nothing is invoked and the task ends without an
				// exception.
				if (m_Action.m_DeviceType == DEVICE_TYPE_SA)
				{				
					((SADeviceNode)m_Device).invokeManagementApp(loc, loc);
				}
				else
						if (m_Action.m_DeviceType == DEVICE_TYPE_SD)
						{															
							((SDDeviceNode)m_Device).invokeManagementApp(loc, loc);
						}
			}
			catch (Throwable tw)
			{
				// Any Throwable, including an Error, is turned into an Exception, because
				// performOp is declared to throw only Exception.
				if (tw instanceof Exception)
				{
					ex = (Exception)tw;

					if (ex instanceof NodeProviderException)
					{
						final NodeProviderException npe  = (NodeProviderException)ex;
						// Codes 10 and 5 pass through unchanged, because handleException builds
						// its specific dialogs from those error codes.
						if (npe.getErrorCode() == 10 ||
								npe.getErrorCode() == 5)
						{
							//Don't wrap it.
							throw ex;
						}
					}

					if (Trace.isTracing(40))
					{
						Trace.printStackTrace(40, ex);
					}

					// The replacement keeps only the class name as its message; the stack trace
					// survives only in the trace output, and only when tracing at level 40 is on.
					throw new Exception(ex.getClass().getName());
				}

				//some how a throwable that wasn't an Exception ended up here,
				//so lets just print what we can and move along
				if (Trace.isTracing(40))
				{
					Trace.printStackTrace(40, tw);
				}

				throw new Exception(tw.getClass().getName());
			}
		}
	}

}
