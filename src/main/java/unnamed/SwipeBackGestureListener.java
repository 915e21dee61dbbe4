/*
 * Closes the Wi-Fi settings screen on a rightward fling of more than 500 pixels, using a
 * slide-in-from-left transition.
 */
package unnamed;

import a.m.panotube.android.SettingWifiActivity;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class SwipeBackGestureListener extends GestureDetector.SimpleOnGestureListener {
	private SettingWifiActivity activity;

	public SwipeBackGestureListener(SettingWifiActivity act) {
		activity = act;
	}

	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		float x1 = e1.getX();
		float x2 = e2.getX();
		float move = x2 - x1;
		if( move > 0.0f ) {
			if( move > 500.0f) {
					activity.finish();
					activity.overridePendingTransition(activity.getResources().getIdentifier("in_from_left", "anim", activity.getPackageName()), activity.getResources().getIdentifier("out_to_right", "anim", activity.getPackageName()));
			}					
		}
		// Returns true for every fling, including short and leftward ones.
		return true;
	}
}
