/*
 * Shows status 1, 3 for the channel when a main menu exists. If that channel also has a camera
 * entry and a status handler, it then posts a WifiSignalResetTask for the channel's icon loader to
 * the main thread.
 */
package unnamed;

import a.m.panotube.android.MainmenuActivity;

import android.os.Handler;
import android.os.Looper;

final class StreamStatusTask implements Runnable {
    private WebRtcChannel session;

    StreamStatusTask(WebRtcChannel session) {
        this.session = session;
    }

    @Override
    public final void run() {
        if (MainmenuActivity.instance != null) {
            MainmenuActivity.instance.showCameraStatus(this.session.channelId, 1, 3);

            MainmenuActivity main;
            main = MainmenuActivity.instance;

            int ch_id = this.session.channelId;

            if (main.cameras[ch_id] == null || main.statusHandlers[ch_id] == null) return;

            CameraInfoHolder cam_info = main.iconLoaders[ch_id];
            // A new Handler on the main looper queues the reset, so it runs after this task
            // returns even when this task is already on the main thread.
            new Handler(Looper.getMainLooper()).post(new WifiSignalResetTask(cam_info));
        }
    }
}
