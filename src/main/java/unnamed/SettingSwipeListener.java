/*
 * Finishes a SettingActivity on a long rightward fling, playing the in_from_left and out_to_right
 * animations looked up by name.
 */
package unnamed;

import a.m.panotube.android.SettingActivity;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class SettingSwipeListener extends GestureDetector.SimpleOnGestureListener
{

	public SettingSwipeListener(SettingActivity settingactivity)
	{
		activity = settingactivity;
	}

	public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
	{
		float f2 = motionevent.getX();
		float f3 = motionevent1.getX();
		// The threshold here is 500 pixels, not 100: the fling must end more than 500 pixels right
		// of its start, e.g. 100 to 650, and every fling is consumed.
		if(f3 - f2 > 0.0F && f3 - f2 > 500F)
		{
			activity.finish();
			activity.overridePendingTransition(activity.getResources().getIdentifier("in_from_left", "anim", activity.getPackageName()), activity.getResources().getIdentifier("out_to_right", "anim", activity.getPackageName()));
		}
		return true;
	}

	private SettingActivity activity;
}
