package zaltevo.v0800api05.sam.configuration;

import zaltevo.v0820api07.sam.jal.DriveInfo;
import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;

/**
 * Initializes the selected drives.
 */
final class InitializeDrivesTask
extends BackgroundTask
{
	public void performOp()
		  throws ManagementOperationFailedException
	{
		DriveInfo[] drives = executor.m_CurrentEvent.getDrives();
		for (int i = 0; i < drives.length; i++)
			executor.m_StorageArrayFacade.initializeDrive(drives[i]);
	}


	InitializeDrivesTask( ConfigViewExecutor configViewExecutor,
								 BackgroundTaskComplete complete )
	{
		super( complete );
		executor = configViewExecutor;
	}

	private final ConfigViewExecutor  executor;

}
