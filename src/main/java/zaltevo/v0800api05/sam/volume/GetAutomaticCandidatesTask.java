/*
 * Runs in the background to load the storage array's information and then its automatic volume
 * candidates for all RAID levels, storing both results straight into fields of the panel it was
 * given.
 */
package zaltevo.v0800api05.sam.volume;

import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;
import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;

final class GetAutomaticCandidatesTask extends BackgroundTask
{
	private final VolumeCandidatePanel panel;
	
	GetAutomaticCandidatesTask( VolumeCandidatePanel panel, BackgroundTaskComplete complete )
	{
		super( complete );
		
		this.panel = panel;
	}
	
	public void performOp() throws ManagementOperationFailedException {
		panel.m_StorageArrayInfo =
			this.panel.m_StorageArrayFacade.getStorageArrayInfo();
		// This must follow the info fetch because the info it just stored is passed in; swapping
		// the two steps would pass whatever the field held before.
		panel.m_AutomaticVolumeCandidates =
			this.panel.m_StorageArrayFacade.getVolumeCandidatesByDriveCount(
				VolumeCandidatePanel.ALL_RAID_LEVELS, panel.m_StorageArrayInfo);
	}
}
