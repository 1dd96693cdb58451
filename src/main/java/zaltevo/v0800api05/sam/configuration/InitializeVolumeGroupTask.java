package zaltevo.v0800api05.sam.configuration;

import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;

/**
 * Initializes the selected volume group: each of its volumes.
 */
final class InitializeVolumeGroupTask
extends BackgroundTask
{
	public void performOp()
		  throws ManagementOperationFailedException
	{
		for (int i = 0; i < executor.m_Volumes.length; i++)
			executor.m_StorageArrayFacade.formatVolume(executor.m_Volumes[i]);
	}


	InitializeVolumeGroupTask( ConfigViewExecutor configViewExecutor,
								 BackgroundTaskComplete complete )
	{
		super( complete );
		executor = configViewExecutor;
	}

	private final ConfigViewExecutor  executor;

}
