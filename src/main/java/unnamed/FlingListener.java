/*
 * Turns vertical flings on the preview activity into hiding or showing its playback controls, but
 * only in landscape. Flings that are more horizontal than vertical, or too short or too slow,
 * change nothing.
 */
package unnamed;

import a.m.angel.android.CloudPlayBackWithPreviewAAO;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class FlingListener extends GestureDetector.SimpleOnGestureListener {
    private CloudPlayBackWithPreviewAAO playback;
    
    public FlingListener(final CloudPlayBackWithPreviewAAO playback) {
        super();
        
        this.playback = playback;
    }
    
    @Override
    public final boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        final float diffY = e2.getY() - e1.getY();
        final float diffX = e2.getX() - e1.getX();

        // Configuration orientation 2 is ORIENTATION_LANDSCAPE. In portrait, flings do nothing.
        if (playback.getResources().getConfiguration().orientation == 2) {
            if (Math.abs(diffY) > Math.abs(diffX)) {
                // Needs more than 50 px of vertical travel and a vertical velocity above 50.
                // Screen y grows downward, so a positive diffY is a fling down.
                if (Math.abs(diffY) > 50 && Math.abs(velocityY) > 50) {
                    if (diffY > 0.0F) {
                        CloudPlayBackWithPreviewAAO.hideControls(playback);
                    } else {
                        CloudPlayBackWithPreviewAAO.showControls(playback);
                    }
                }
            }
        }

        // Returns true for every fling, so the event counts as consumed even when nothing changed.
        return true;
    }
}
