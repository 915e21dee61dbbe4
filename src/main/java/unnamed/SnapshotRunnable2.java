/*
 * Sends a PTZ control for the selected camera, using the focused view. This happens only when a
 * view is focused, the layout has fewer than 8 cells and the camera has PTZ. While auto cycling is
 * on, it reposts itself every second on the main looper, so the command repeats until one of these
 * checks fails.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.LiveViewAAO;

import android.os.Handler;
import android.os.Looper;

public final class SnapshotRunnable2 implements Runnable
{
    private LiveViewAAO liveView;
    public SnapshotRunnable2(LiveViewAAO liveView) {
        this.liveView = liveView;
    }

    public void run()
    {
        if (LiveViewAAO.getFocusedView(this.liveView) != null)
        {
            Camera camera = this.liveView.getCamera(LiveViewAAO.getSelectedIndex(this.liveView));
            if (LiveViewAAO.getLayout(this.liveView).layoutMode < 8 && camera.hasPtz())
            {
                LiveViewAAO.callControlPtz(this.liveView, LiveViewAAO.getSelectedIndex(this.liveView), LiveViewAAO.getFocusedView(this.liveView));
                if (LiveViewAAO.getAutoCycling(this.liveView))
                {
                    new Handler(Looper.getMainLooper()).postDelayed(this, 1000L);
                }
            }
        }
    }
}
