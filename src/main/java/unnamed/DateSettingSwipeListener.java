/*
 * Closes a SettingDateActivity when the user flings to the right, with the in_from_left and
 * out_to_right animations resolved by resource name.
 */
package unnamed;

import a.m.panotube.android.SettingDateActivity;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class DateSettingSwipeListener extends GestureDetector.SimpleOnGestureListener
{

	public DateSettingSwipeListener(SettingDateActivity settingdateactivity)
	{
		activity = settingdateactivity;
	}

	public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
	{
		float f2 = motionevent.getX();
		float f3 = motionevent1.getX();
		// The end point must lie more than 100 pixels to the right of the start, e.g. 20 to 130;
		// vertical motion and velocity are ignored, and the event is always consumed.
		if(f3 - f2 > 0.0F && f3 - f2 > 100F)
		{
			activity.finish();
			activity.overridePendingTransition(activity.getResources().getIdentifier("in_from_left", "anim", activity.getPackageName()), activity.getResources().getIdentifier("out_to_right", "anim", activity.getPackageName()));
		}
		return true;
	}

	private SettingDateActivity activity;
}
