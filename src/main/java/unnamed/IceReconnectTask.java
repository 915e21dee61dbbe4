/*
 * Checks whether a channel's connection has stalled and, if it has, queues a
 * DisconnectReconnectTask that cleans up and reconnects. The channel is reached through the
 * SessionConnectTask held in state. Each check uses a 20-second limit measured from startTime or
 * from the active client's lastHeartbeat, and nothing happens once the channel is terminated.
 */
package unnamed;

import android.util.Log;

final class IceReconnectTask implements Runnable {
    final SessionConnectTask state;

    IceReconnectTask(SessionConnectTask task) {
        this.state = task;
    }

    /**
     * Only queues the work and does not wait for it; it returns 0 in every case, including when
     * execute throws.
     */
    private int reconnect() {
        try {
            Object[] objArr = new Object[1];
            objArr[0] = this.state.session.channelId + " reconnect  2517";
            Log.d("zzz_owrclient", String.format("ch%s", objArr));
            // Nothing is queued after termination or while the executor field is null.
            if (!this.state.session.terminated && this.state.session.executor != null) {
                this.state.session.executor.execute(new DisconnectReconnectTask(this));
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public final void run() {
        try {
            if (!this.state.session.terminated) {
                AppState.getInstance();
                long currentTimeMillis = System.currentTimeMillis();
                // With no active session (-1), a start at least 20 s ago counts as a failure. For
                // example, startTime 1000 and a current time of 21000 give 20000, which triggers a
                // reconnect. A startTime of 0 skips this check.
                if (this.state.session.activeSession == -1 && this.state.session.startTime > 0 && currentTimeMillis - this.state.session.startTime >= 20000) {
                    Object[] objArr = new Object[1];
                    objArr[0] = this.state.session.channelId + ": ICE_FAILED_TMOUT!";
                    Log.d("zzz_owrclient", String.format("ch%s", objArr));
                    reconnect();
                } else if (!WebRtcChannel.isMobileMode(this.state.session)) {
                    SseClient peer = null;
                    try {
                        // An activeSession of -1 or any other out-of-range index throws here and
                        // leaves peer null, so that case is handled like a missing client.
                        peer = WebRtcChannel.getSessions(this.state.session)[this.state.session.activeSession];
                    } catch (Exception e) {
                    }
                    if (peer == null) {
                        Object[] objArr = new Object[1];
                        objArr[0] = this.state.session.channelId + ": mipcam_reconnect 2591";
                        Log.d("zzz_owrclient", String.format("ch%s", objArr));
                        if (this.state.session.startTime > 0 && currentTimeMillis - this.state.session.startTime >= 20000) {
                            objArr = new Object[1];
                            objArr[0] = this.state.session.channelId + ": ICE_FAILED_TMOUT2! 2589";
                            Log.d("zzz_owrclient", String.format("ch%s", objArr));
                            reconnect();
                        }
                    } else if (peer.lastHeartbeat > 0 && currentTimeMillis - peer.lastHeartbeat >= 20000) {
                        Object[] objArr = new Object[1];
                        objArr[0] = this.state.session.channelId + ": ICE_FAILED_TMOUT3! 2597";
                        Log.d("zzz_owrclient", String.format("ch%s", objArr));
                        reconnect();
                    } else if (this.state.session.closing) {
                        WebRtcChannel.setReconnectFlag(this.state.session, false);
                        Object[] objArr = new Object[1];
                        objArr[0] = this.state.session.channelId + ": mipcam_reconnect 2601";
                        Log.d("zzz_owrclient", String.format("ch%s", objArr));
                        reconnect();
                    }
                }
            }
        } catch (Exception e2) {
        }
    }
}
