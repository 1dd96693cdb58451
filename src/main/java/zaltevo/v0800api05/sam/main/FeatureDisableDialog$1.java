package zaltevo.v0800api05.sam.main;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class FeatureDisableDialog$1
extends WindowAdapter
{
	public void windowClosed( WindowEvent event )
	{
		if ( dialog.m_ConfirmationBox.getResponse() == 14 )
		{
			dialog.dispatchEvent( new WindowEvent( dialog, 201 ) );
			return;
		}
	}


	FeatureDisableDialog$1( FeatureDisableDialog featureDialog )
	{
		dialog = featureDialog;
	}

	private final FeatureDisableDialog  dialog;

}
