/*
 * Confirm handler for the SD card dialog: dismisses the dialog first, then starts formatting
 * through formatSdCard, whichever button index is passed.
 */
package unnamed;

import a.m.panotube.android.SettingSDCardActivity;

import android.content.DialogInterface;

public final class SDCardConfirmListener
	implements DialogInterface.OnClickListener
{

	public SDCardConfirmListener(SettingSDCardActivity settingsdcardactivity)
	{
		activity = settingsdcardactivity;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.dismiss();
		SettingSDCardActivity.formatSdCard(activity);
	}

	private SettingSDCardActivity activity;
}
