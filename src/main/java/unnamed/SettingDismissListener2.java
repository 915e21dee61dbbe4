/*
 * Dismiss listener that does nothing: its SettingActivity argument is discarded and dismiss events
 * are ignored.
 */
package unnamed;

import a.m.panotube.android.SettingActivity;

import android.content.DialogInterface;

public final class SettingDismissListener2
	implements DialogInterface.OnDismissListener
{

	public SettingDismissListener2(SettingActivity settingactivity)
	{
	}

	public final void onDismiss(DialogInterface dialoginterface)
	{
	}
}
