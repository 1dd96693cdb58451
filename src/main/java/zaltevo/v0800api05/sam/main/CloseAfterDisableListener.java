/*
 * When the disable confirmation box closes with response 14, posts a window-closing event to the
 * owning FeatureDisableDialog so it closes too; other responses leave it open.
 */
package zaltevo.v0800api05.sam.main;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CloseAfterDisableListener
extends WindowAdapter
{
	public void windowClosed( WindowEvent event )
	{
		if ( dialog.m_ConfirmationBox.getResponse() == 14 )
		{
			dialog.dispatchEvent( new WindowEvent( dialog, WindowEvent.WINDOW_CLOSING ) );
			return;
		}
	}


	CloseAfterDisableListener( FeatureDisableDialog featureDialog )
	{
		dialog = featureDialog;
	}

	private final FeatureDisableDialog  dialog;

}
