/*
 * Cancel listener that does nothing: its SettingActivity argument is discarded and cancel events
 * are ignored.
 */
package unnamed;

import a.m.panotube.android.SettingActivity;

import android.content.DialogInterface;

public final class SettingCancelListener2
	implements DialogInterface.OnCancelListener
{

	public SettingCancelListener2(SettingActivity settingactivity)
	{
	}

	public final void onCancel(DialogInterface dialoginterface)
	{
	}
}
