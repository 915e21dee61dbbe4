/*
 * Shows status 7, 3 for the session's channel in the main menu, and does nothing without a
 * MainmenuActivity instance.
 */
package unnamed;

import a.m.panotube.android.MainmenuActivity;

final class ShowStateTask implements Runnable {
    private WebRtcChannel session;

    ShowStateTask(WebRtcChannel session) {
        this.session = session;
    }

    @Override
    public final void run() {
        if (MainmenuActivity.instance != null) {
            MainmenuActivity.instance.showCameraStatus(this.session.channelId, 7, 3);
        }
    }
}
