/*
 * Dialog button handler that only dismisses the dialog; the SettingSDCardActivity argument is
 * neither stored nor used.
 */
package unnamed;

import a.m.panotube.android.SettingSDCardActivity;

import android.content.DialogInterface;

public final class SDCardDismissListener
	implements DialogInterface.OnClickListener
{

	public SDCardDismissListener(SettingSDCardActivity settingsdcardactivity)
	{
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.dismiss();
	}
}
