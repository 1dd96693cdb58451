package zaltevo.v0711api02.sam.main;

import zaltevo.v0711api02.sam.ConfirmationBox;
import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.symbol.ControllerRef;

/**
 *  Collaborator which resets the battery the user chose in the tray
 *  components dialog (its install date becomes today) away from the event
 *  thread, then closes the confirmation box, whose closing shows the
 *  battery's new status.
 */
final class ResetBatteryTask extends BackgroundTask
{
    private final TrayComponentsDialog     dialog;

    /**
     * @param  dialog       The tray components dialog.
     * @param  box          The confirmation box the user answered.
     */
    ResetBatteryTask(
        TrayComponentsDialog dialog,
        ConfirmationBox box)
    {
        super( box );
        this.dialog = dialog;
    }


    /**
     *  Resets the battery of its controller; a battery of no controller
     *  (shared by the tray) is reset with every battery.
     */
    public void performOp() throws Exception
    {
        ControllerRef controller = dialog.m_BatteryWorkingOn.getComponentData().getBattery()
                .getBatteryTypeData().getParentController();
        dialog.m_StorageArrayFacade.setBatteryInstallDate(
                dialog.m_StorageArrayInfo.getControllerInfoFor( controller ) );
        dialog.m_IsBatteryReset = true;
    }
}
