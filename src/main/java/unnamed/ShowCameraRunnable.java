package unnamed;

import a.m.angel.android.LiveViewAAO;
import a.m.angel.android.LiveViewAAO$RequestCameraCallback;

import android.util.Log;

/**
 * Posted as a callback; it reaches the layout through the callback's outer LiveViewAAO instance to
 * show that channel's quality icon.
 */
public final class ShowCameraRunnable implements Runnable {
    private LiveViewAAO$RequestCameraCallback callback;

    public ShowCameraRunnable(LiveViewAAO$RequestCameraCallback req) {
        this.callback = req;
    }

    @Override
    public final void run() {
        Log.d("zzz_liveview", "set_vq: cb: show idx=" + this.callback.index);
        LiveViewAAO.getLayout(this.callback.this$0).setQualityIconVisible(this.callback.index, true);
    }
}
