package zaltevo.v0800api05.sam.volume;

import zaltevo.trace.Trace;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;
import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;
import zaltevo.v0711api02.symbol.RAIDLevel;

/**
 * Volume create task.  Creates the volume in the background and then
 * refreshes the cached storage-array configuration and free extent
 * volume candidates.
 */
final class CreateVolumeTask extends BackgroundTask
{
    private final CreateVolumeWizard wizard;

    /**
     * @param  wizard       The create volume wizard.
     * @param  complete     The complete handler.
     */
    CreateVolumeTask(
        CreateVolumeWizard wizard, BackgroundTaskComplete complete)
    {
        super( complete );
        this.wizard = wizard;
    }


    /**
     * The volume setup and creation functionality.
     *
     * @throws  ManagementOperationFailedException
     *          Thrown in the event of a failure from the agent.
     */
    public void performOp() throws ManagementOperationFailedException
    {
        if( Trace.isTracing( 10 ) )
        {
            Trace.println(
                10,
                "Create volume parameters: \n" +
                "   Controller in slot: " +
                    wizard.m_ControllerInfo.getControllerSlotName() +
                "\n       Volume name: " +
                wizard.m_VolumeNameField.getText().trim() +
                "\n       Capacity: " + wizard.m_Capacity +
                "\n       Segment size: " + wizard.m_SegmentSize +
                "\n       Read ahead: " + wizard.m_ReadAhead +
                "\n       Write zeros flag: " + false +
                "\n       Mappings flag: " +
                    wizard.m_MapLaterRadioButton.isSelected() );
        }

        wizard.m_Facade.createVolume(
            wizard.m_ControllerInfo,
            wizard.m_VolumeCandidate,
            wizard.m_VolumeNameField.getText().trim(),
            wizard.m_Capacity,
            wizard.m_SegmentSize,
            wizard.m_ReadAhead,
            false,
            wizard.m_MapLaterRadioButton.isSelected() );

        wizard.m_GetVolumeCandidates = true;

        Thread.yield();

        //
        //  Wait 3 seconds before refreshing the configuration.
        //
        try
        {
            Thread.sleep( 3000 );
        }
        catch( InterruptedException e )
        {}

        wizard.m_Facade.refresh();
        wizard.m_StorageArrayInfo = wizard.m_Facade.getStorageArrayInfo();
        wizard.m_FreeExtentVolumeCandidateInfos = wizard.m_Facade.getFreeExtentVolumeCandidates(
            // Have the storage-array mgmt layer choose the raid level...
            new RAIDLevel( -1 ), wizard.m_StorageArrayInfo );
    }
}
