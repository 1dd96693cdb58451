package zaltevo.v0800api05.sam.configuration;

import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;

/**
 * Changes the segment size of the volume.
 */
final class ChangeSegmentSizeTask
extends BackgroundTask
{
	public void performOp()
		  throws ManagementOperationFailedException
	{
		executor.m_StorageArrayFacade.setVolumeSegmentSize(executor.m_Volume, executor.m_SegmentSize);
	}


	ChangeSegmentSizeTask( ConfigViewExecutor configViewExecutor,
								 BackgroundTaskComplete complete )
	{
		super( complete );
		executor = configViewExecutor;
	}

	private final ConfigViewExecutor  executor;

}
