/*
 * Fling handler for the live view. Horizontal swipes go to the next or previous page, and vertical
 * swipes trigger the two swipe moves. The time of each accepted swipe is stored through passTime.
 * A fling counts only if it moves more than 200 px along one axis, stays within 200 px on the
 * other axis, and is faster than 200 along the axis it moves on.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.Date;

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    private LiveViewAAO liveView;

    private SwipeGestureListener(LiveViewAAO l) {
        super();
        this.liveView = l;
    }

    public SwipeGestureListener(LiveViewAAO l, byte marker) {
        this(l);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            long currentTime = new Date().getTime();
            // A fling within 100 ms of the last touch time is ignored.
            if (currentTime - LiveViewAAO.getLastTouchTime(liveView) < 100) {
                return false;
            }
            if (Math.abs(e1.getY() - e2.getY()) <= 200.0f) {
                // Example: e1.x = 600 and e2.x = 300 is a leftward travel of 300 px, so with
                // enough speed the next page is shown.
                if (e1.getX() - e2.getX() > 200.0f && Math.abs(velocityX) > 200.0f) {
                    LiveViewAAO.nextPage(liveView);
                    LiveViewAAO.passTime(liveView, new Date().getTime());
                } else if (e2.getX() - e1.getX() > 200.0f && Math.abs(velocityX) > 200.0f) {
                    LiveViewAAO.previousPage(liveView);
                    LiveViewAAO.passTime(liveView, new Date().getTime());
                }
            } else if (Math.abs(e1.getX() - e2.getX()) <= 200.0f) {
                // An upward fling (start y greater than end y) calls moveByLeftSwipe, and a
                // downward one calls moveByRightSwipe.
                if (e1.getY() - e2.getY() > 200.0f && Math.abs(velocityY) > 200.0f) {
                    LiveViewAAO.moveByLeftSwipe(liveView);
                    LiveViewAAO.passTime(liveView, new Date().getTime());
                } else if (e2.getY() - e1.getY() > 200.0f && Math.abs(velocityY) > 200.0f) {
                    LiveViewAAO.moveByRightSwipe(liveView);
                    LiveViewAAO.passTime(liveView, new Date().getTime());
                }
            }
        } catch (Exception e) {
        }
        // The result is always false, and any exception during the checks is swallowed.
        return false;
    }
}
