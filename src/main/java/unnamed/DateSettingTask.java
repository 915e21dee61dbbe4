/*
 * Refreshes the SettingDateActivity clock, then posts the activity's timeTick on clockHandler one
 * second later, so a timeTick holding this task repeats every second.
 */
package unnamed;

import a.m.panotube.android.SettingDateActivity;

import android.os.Handler;

public final class DateSettingTask
	implements Runnable
{

	public DateSettingTask(SettingDateActivity settingdateactivity)
	{
		activity = settingdateactivity;
	}

	public final void run()
	{
		SettingDateActivity.refreshClock(activity);
		activity.clockHandler.postDelayed(activity.timeTick, 1000L);
	}

	private SettingDateActivity activity;
}
