package zaltevo.v0800api05.sam.configuration;

import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;

/**
 * Assigns the selected drives as hot spares.
 */
final class AssignHotSparesTask
extends BackgroundTask
{
	public void performOp()
		  throws ManagementOperationFailedException
	{
		executor.m_StorageArrayFacade.setDriveHotSpare(executor.m_CurrentEvent.getDrives(), true);
	}


	AssignHotSparesTask( ConfigViewExecutor configViewExecutor,
								 BackgroundTaskComplete complete )
	{
		super( complete );
		executor = configViewExecutor;
	}

	private final ConfigViewExecutor  executor;

}
