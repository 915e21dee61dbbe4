/*
 * Shows a channel as offline. It refreshes the session's state, sets CameraState.connected to 1
 * only when refreshState returns 1 and to 0 otherwise, and sets displayMode and iconMode to 2. The
 * main menu is then told to show status 3, 3 unless no MainmenuActivity instance exists or
 * directConn is 1. sessionId appears only in the log lines.
 */
package unnamed;

import a.m.panotube.android.MainmenuActivity;

import android.util.Log;

final class OfflineStatusTask implements Runnable {
    private WebRtcChannel session;
    private int sessionId;
    private AppState manager;

    OfflineStatusTask(WebRtcChannel session, int sessionId, AppState manager) {
        this.session = session;
        this.sessionId = sessionId;
        this.manager = manager;
    }

    @Override
    public final void run() {
        Log.d("zzz_owrclient", "ch" + session.channelId + ": icec: sesn=" + sessionId + ", offline, show_sta");

        int ice_state = session.refreshState();

        CameraState camera_state = manager.getSlot(session.channelId);

        if (ice_state == 1) {
            camera_state.connected = 1;
        } else {
            camera_state.connected = 0;
        }

        camera_state.displayMode = 2;
        camera_state.iconMode = 2;

        if (MainmenuActivity.instance != null && camera_state.directConn != 1) {
            MainmenuActivity.instance.showCameraStatus(this.session.channelId, 3, 3);
            Log.d("zzz_owrclient", "ch" + session.channelId + ": icec: sesn=" + sessionId + ", offline, show_sta=" + ice_state);
        }
    }
}
