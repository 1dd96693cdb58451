/*
 * Disables the feature chosen in a FeatureDisableDialog as a background task, reaching the dialog
 * through its inner confirmation listener. It traces the capability code, then hands the
 * Capability to the dialog's facade, so OK must have set m_Feature first.
 */
package zaltevo.v0800api05.sam.main;

import zaltevo.trace.Trace;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;
import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;

final class DisableFeatureTask
extends BackgroundTask
{
	public void performOp()
		  throws ManagementOperationFailedException
	{
		Trace.printf( 8, "Disabling feature %d", new Integer( listener.dialog.m_Feature.m_CapabilityCode
			 ) );
		listener.dialog.m_Facade.disableFeature( listener.dialog.m_Feature.m_Capability );
	}


	DisableFeatureTask( FeatureDisableDialog.ConfirmationActionListener confirmationListener,
							  BackgroundTaskComplete complete )
	{
		super( complete );
		listener = confirmationListener;
	}

	private final FeatureDisableDialog.ConfirmationActionListener  listener;

}
