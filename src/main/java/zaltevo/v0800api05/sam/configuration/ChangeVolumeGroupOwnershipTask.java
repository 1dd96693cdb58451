package zaltevo.v0800api05.sam.configuration;

import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;

/**
 * Changes the owner of the selected volume group's volumes.
 */
final class ChangeVolumeGroupOwnershipTask
extends BackgroundTask
{
	public void performOp()
		  throws ManagementOperationFailedException
	{
		executor.m_StorageArrayFacade.setVolumeGroupOwnership(executor.m_CurrentEvent.getVolumeGroup(), executor.m_NewGroupOwner);
	}


	ChangeVolumeGroupOwnershipTask( ConfigViewExecutor configViewExecutor,
								 BackgroundTaskComplete complete )
	{
		super( complete );
		executor = configViewExecutor;
	}

	private final ConfigViewExecutor  executor;

}
