package zaltevo.v0800api05.sam.mapping;

import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;
import zaltevo.v0800api05.sam.util.VolumeMapping;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;

/**
 *  Collaborator which maps the volume selected in the define mapping
 *  dialog at the chosen LUN for the chosen host group or host (the
 *  default group: no topology element).
 */
final class CreateMappingTask extends BackgroundTask
{
    private final DefineMappingDialog dialog;

    CreateMappingTask(DefineMappingDialog dialog, BackgroundTaskComplete caller)
    {
        super(caller);
        this.dialog = dialog;
    }

    public void performOp() throws ManagementOperationFailedException
    {
        int lun = ((Integer) dialog.m_LunComboBox.getSelectedItem()).intValue();
        Object client = (dialog.m_SelectedClient == dialog.m_DefaultCluster) ? null : dialog.m_SelectedClient;
        VolumeMapping mapping = new VolumeMapping(DefineMappingDialog.selectedVolumeOf(dialog), lun);
        dialog.m_Facade.createLUNMapping(mapping.getAbstractVolumeRef(), lun,
                                         DefineMappingDialog.ALL_PERMISSIONS, client);
    }
}
