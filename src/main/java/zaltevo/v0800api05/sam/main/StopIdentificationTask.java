/*
 * Stops the identification indication through the main frame's facade as a background task;
 * ConfirmationBoxListener starts it when the storage array locate box reports an action, passing
 * that box as completion.
 */
package zaltevo.v0800api05.sam.main;

import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;
import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;

final class StopIdentificationTask
extends BackgroundTask
{
	public void performOp()
		  throws ManagementOperationFailedException
	{
		listener.m_MainFrame.m_StorageArrayFacade.stopIdentification();
	}


	StopIdentificationTask( ConfirmationBoxListener confirmationListener,
								 BackgroundTaskComplete complete )
	{
		super( complete );
		listener = confirmationListener;
	}

	private final ConfirmationBoxListener  listener;

}
