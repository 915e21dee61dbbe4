/*
 * Shows status 1, 3 for the session's channel in the main menu, and does nothing when no
 * MainmenuActivity instance exists.
 */
package unnamed;

import a.m.panotube.android.MainmenuActivity;

final class ShowReadyStateTask implements Runnable {
    private WebRtcChannel session;

    ShowReadyStateTask(WebRtcChannel session) {
        this.session = session;
    }

    @Override
    public final void run() {
        if (MainmenuActivity.instance != null) {
            MainmenuActivity.instance.showCameraStatus(session.channelId, 1, 3);
        }
    }
}
