/*
 * Gesture listener that closes WifiInfoActivity on a rightward swipe, using slide animations
 * looked up by resource name.
 */
package unnamed;

import a.m.panotube.android.WifiInfoActivity;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class FlingFinishListener  extends GestureDetector.SimpleOnGestureListener {
    private WifiInfoActivity activity;

    public FlingFinishListener(WifiInfoActivity activity) {
        this.activity = activity;
    }

    // 滑动事件
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        float kk = e1.getX();
        float kf = e2.getX();
        // Needs more than 100 px of rightward travel: a swipe from x 50 to 200 finishes, one from
        // 50 to 120 does not.
        if (kf - kk > 0 && kf - kk > 100) {
            activity.finish();
            activity.overridePendingTransition(activity.getResources().getIdentifier("in_from_left", "anim", activity.getPackageName()), activity.getResources().getIdentifier("out_to_right", "anim", activity
                    .getPackageName()));
        }
        // Every fling is reported as handled, whether or not it finished the activity.
        return true;
    }
}
