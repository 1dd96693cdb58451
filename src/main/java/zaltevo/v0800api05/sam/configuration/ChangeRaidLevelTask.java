package zaltevo.v0800api05.sam.configuration;

import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;

/**
 * Changes the RAID level of the selected volume group.
 */
final class ChangeRaidLevelTask
extends BackgroundTask
{
	public void performOp()
		  throws ManagementOperationFailedException
	{
		executor.m_StorageArrayFacade.setVolumeGroupRAIDLevel(executor.m_CurrentEvent.getVolumeGroup(), executor.m_RaidLevel);
	}


	ChangeRaidLevelTask( ConfigViewExecutor configViewExecutor,
								 BackgroundTaskComplete complete )
	{
		super( complete );
		executor = configViewExecutor;
	}

	private final ConfigViewExecutor  executor;

}
