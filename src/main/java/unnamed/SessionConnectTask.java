/*
 * Restarts connecting for a session. It cancels any pending timer, and if the session is not
 * terminated it schedules IceReconnectTask to run every 2 seconds after a 15-second delay. It then
 * resets the connection bookkeeping and, for session indexes 0 and 1, clears the stored token and
 * joins each index whose getSessionId is non-null.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.TimeUnit;

final class SessionConnectTask implements Runnable {
    final WebRtcChannel session;

    SessionConnectTask(WebRtcChannel session) {
        this.session = session;
    }

    @Override
    public final void run() {
        Log.d("zzz_owrclient", "ch" + this.session.channelId + " connectSession run 2499");

        try {
            if (this.session.timeoutFuture != null) {
                // cancel(true) also interrupts the previous task if it is running at that moment.
                this.session.timeoutFuture.cancel(true);
                this.session.timeoutFuture = null;
            }

            if (this.session.terminated) {
                Log.d("zzz_owrclient", "ch" + this.session.channelId + " 13execrej 2509");
                return;

            } else {
                // The future is stored so the next run of this task can cancel it before
                // scheduling again.
                this.session.timeoutFuture = this.session.scheduler.scheduleAtFixedRate(new IceReconnectTask(this), 15, 2, TimeUnit.SECONDS);

                // State goes to 1 and the fail count to -1, and the current peer, active session,
                // last time and reconnect flag are cleared before any join starts.
                WebRtcChannel.setConnectionState(this.session, 1);
                WebRtcChannel.setFailCount(this.session, -1);
                WebRtcChannel.setCurrentPeer(this.session, null);
                WebRtcChannel.setActiveSession(this.session, null);
                WebRtcChannel.setLastTime(this.session, 0);
                this.session.lastTime = 0;
                WebRtcChannel.setReconnectFlag(this.session, false);

                for(int i = 0; i < 2; ++i) {
                    // SessionOpenTask creates a fresh random token for an index whose entry is
                    // null, so this clearing leads to a new token on the next non-mobile open.
                    this.session.sessionTokens[i] = null;

                    String session_token = this.session.getSessionId(i);

                    Log.d("zzz_owrclient", "ch" + this.session.channelId + ": NEW_SESSION_ID=" + session_token + ", " + WebRtcChannel.getSessions(this.session)[i]);

                    if (session_token != null) {
                        this.session.joinSession(i);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("zzz_owrclient", "ch" + this.session.channelId + " connectSession failed", e);
        }

        // An exception above is logged, and the timer may already be running.
        Log.d("zzz_owrclient", "3cccsss");
    }
}
