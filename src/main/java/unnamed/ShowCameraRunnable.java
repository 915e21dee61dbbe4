/*
 * Runnable that makes the video-quality icon visible for the cell whose index and live view it
 * reads from the given RequestCameraCallback when it runs.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;
import a.m.angel.android.RequestCameraCallback;

import android.util.Log;

public final class ShowCameraRunnable implements Runnable {
    private RequestCameraCallback callback;

    public ShowCameraRunnable(RequestCameraCallback req) {
        this.callback = req;
    }

    @Override
    public final void run() {
        Log.d("zzz_liveview", "set_vq: cb: show idx=" + this.callback.index);
        LiveViewAAO.getLayout(this.callback.liveView).setQualityIconVisible(this.callback.index, true);
    }
}
