package zaltevo.v0800api05.sam.volume;

import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;
import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;
import zaltevo.v0711api02.symbol.RAIDLevel;

/**
 * Collaborator to run the free extent candidates query in the appropriate thread.
 */
final class GetSnapshotCandidatesTask extends BackgroundTask
{
    private final CreateSnapshotWizard wizard;

    /**
     * @param  wizard       The create snapshot wizard.
     * @param  complete     The complete handler.
     */
    GetSnapshotCandidatesTask(
        CreateSnapshotWizard wizard, BackgroundTaskComplete complete)
    {
        super( complete );
        this.wizard = wizard;
    }


    /**
     * Perform the free extent candidate query operation.
     *
     * @throws  ManagementOperationFailedException
     *          Thrown in the event of an error in the performed operation.
     */
    public void performOp() throws ManagementOperationFailedException
    {
        wizard.m_FEVolCandidateInfos = wizard.m_Facade.getFreeExtentVolumeCandidates(
            // Have the storage-array mgmt layer choose the raid level
            // of the free-extent....
            new RAIDLevel( -1 ), wizard.m_StorageArrayInfo );

    }
}
