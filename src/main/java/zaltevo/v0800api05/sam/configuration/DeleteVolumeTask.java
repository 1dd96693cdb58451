package zaltevo.v0800api05.sam.configuration;

import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;

/**
 * Deletes the selected volume, snapshot or missing volume.
 */
final class DeleteVolumeTask
extends BackgroundTask
{
	public void performOp()
		  throws ManagementOperationFailedException
	{
		switch (executor.m_CurrentTask)
		{
			case ConfigViewExecutor.TASK_DELETE_SNAPSHOT_VOLUME:
				executor.m_StorageArrayFacade.deleteSnapshot(executor.m_CurrentEvent.getSnapshot());
				break;
			case ConfigViewExecutor.TASK_DELETE_GHOST_VOLUME:
				executor.m_StorageArrayFacade.deleteGhostVolume(executor.m_CurrentEvent.getGhostVolume());
				break;
			default:
				executor.m_StorageArrayFacade.deleteVolume(executor.m_CurrentEvent.getVolume());
		}
	}


	DeleteVolumeTask( ConfigViewExecutor configViewExecutor,
								 BackgroundTaskComplete complete )
	{
		super( complete );
		executor = configViewExecutor;
	}

	private final ConfigViewExecutor  executor;

}
