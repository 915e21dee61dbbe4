/*
 * Posted to the main thread by SseClient when a "private" event arrives. It shows the status of
 * the client's channel on the main menu screen with the arguments 5 and 3. If no MainmenuActivity
 * instance exists, nothing is shown.
 */
package unnamed;

import a.m.panotube.android.MainmenuActivity;

final class SessionReadyNotifier implements Runnable {
    private SseClient client;

    SessionReadyNotifier(SseClient sseClient) {
        this.client = sseClient;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (MainmenuActivity.instance != null) {
            MainmenuActivity.instance.showCameraStatus(this.client.channel, 5, 3);
        }
    }
}
