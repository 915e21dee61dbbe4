/*
 * Finishes an OthersSettingActivity on a fling toward the right, using the in_from_left and
 * out_to_right animations found by name in the anim resources.
 */
package unnamed;

import a.m.panotube.android.OthersSettingActivity;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class OthersSettingSwipeListener extends GestureDetector.SimpleOnGestureListener
{

	public OthersSettingSwipeListener(OthersSettingActivity othersettingactivity)
	{
		activity = othersettingactivity;
	}

	public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
	{
		float f2 = motionevent.getX();
		float f3 = motionevent1.getX();
		// Only the x distance is checked: it must exceed 100 pixels rightward, e.g. 50 to 200
		// passes while 50 to 140 does not, and true is returned for every fling.
		if(f3 - f2 > 0.0F && f3 - f2 > 100F)
		{
			activity.finish();
			activity.overridePendingTransition(activity.getResources().getIdentifier("in_from_left", "anim", activity.getPackageName()), activity.getResources().getIdentifier("out_to_right", "anim", activity.getPackageName()));
		}
		return true;
	}

	private OthersSettingActivity activity;
}
