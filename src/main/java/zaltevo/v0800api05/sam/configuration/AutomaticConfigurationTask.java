package zaltevo.v0800api05.sam.configuration;

import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;

/**
 * Automatic configuration of the array.
 */
final class AutomaticConfigurationTask
extends BackgroundTask
{
	public void performOp()
		  throws ManagementOperationFailedException
	{
		executor.m_StorageArrayFacade.autoSAConfiguration();
	}


	AutomaticConfigurationTask( ConfigViewExecutor configViewExecutor,
								 BackgroundTaskComplete complete )
	{
		super( complete );
		executor = configViewExecutor;
	}

	private final ConfigViewExecutor  executor;

}
