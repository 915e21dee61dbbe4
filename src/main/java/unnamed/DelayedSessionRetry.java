/*
 * Waits one second, unless the channel is already terminated, and then joins the given session
 * slot again. It joins only if that slot is still null, so a session that was restored during the
 * wait is left alone.
 */
package unnamed;

import android.util.Log;

final class DelayedSessionRetry implements Runnable {
    private WebRtcChannel channel;
    private int sessionIndex;

    DelayedSessionRetry(WebRtcChannel channel, int sessionIndex) {
        this.channel = channel;
        this.sessionIndex = sessionIndex;
    }

    public final void run() {
        Log.d("zzz_owrclient", "hhhsssdddrrrjjj");
        try {
            if (!this.channel.terminated) {
                // An interrupted sleep is swallowed, and the slot check below still runs.
                Thread.sleep(1000);
            }
        } catch (Exception e) {
        }
        if (WebRtcChannel.getSessions(this.channel)[this.sessionIndex] == null) {
            this.channel.joinSession(this.sessionIndex);
        }
        Log.d("zzz_owrclient", "2hhhsssdddrrrjjj");
    }
}
