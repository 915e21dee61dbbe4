/*
 * Dismisses the SettingActivity progress dialog when one exists and is showing, then calls
 * populateLists, which runs whether or not a dialog was present.
 */
package unnamed;

import a.m.panotube.android.SettingActivity;

public final class SettingDismissTask
	implements Runnable
{

	public SettingDismissTask(SettingActivity settingactivity)
	{
		activity = settingactivity;
	}

	public final void run()
	{
		if(SettingActivity.getProgressDialog(activity) != null && SettingActivity.getProgressDialog(activity).isShowing())
			SettingActivity.getProgressDialog(activity).dismiss();
		SettingActivity.populateLists(activity);
	}

	private SettingActivity activity;
}
