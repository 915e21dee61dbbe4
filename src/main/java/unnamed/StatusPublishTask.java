/*
 * Shows status 4, 3 for the session's channel in the main menu, and does nothing when no
 * MainmenuActivity instance exists.
 */
package unnamed;

import a.m.panotube.android.MainmenuActivity;

final class StatusPublishTask implements Runnable {
    private WebRtcChannel session;

    StatusPublishTask(WebRtcChannel session) {
        this.session = session;
    }

    @Override
    public final void run() {
        if (MainmenuActivity.instance != null) {
            MainmenuActivity.instance.showCameraStatus(this.session.channelId, 4, 3);
        }
    }
}
