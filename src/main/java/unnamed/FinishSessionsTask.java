/*
 * Shuts down both of a channel's session slots. It cancels any pending timeout, sets the channel
 * and its AppState slot to state 2, and clears both session tokens. Then, for each slot, it calls
 * sendData on the existing client when not in mobile mode and removes the session. Finally it
 * closes the peer connection and resets lastTime to 0.
 */
package unnamed;

import android.util.Log;

final class FinishSessionsTask implements Runnable {
    private WebRtcChannel channel;

    FinishSessionsTask(WebRtcChannel channel) {
        this.channel = channel;
    }

    public final void run() {
        int i;
        Log.d("zzz_owrclient", "2dddcccsss");
        try {
            if (this.channel.timeoutFuture != null) {
                // Cancels with interruption allowed, then nulls the field so later code sees no
                // pending timeout.
                this.channel.timeoutFuture.cancel(true);
                this.channel.timeoutFuture = null;
            }
            WebRtcChannel.setState(this.channel, 2);
            AppState.getInstance().getSlot(this.channel.channelId).active = 2;
            for (i = 0; i < 2; i++) {
                this.channel.sessionTokens[i] = null;
            }
            for (i = 0; i < 2; i++) {
                // Each slot has its own catch, so if sendData fails on slot 0, removeSession still
                // runs for slot 0 and slot 1 is still processed.
                try {
                    if (!WebRtcChannel.isMobileMode(this.channel)) {
                        Log.d("zzz_owrclient", String.format("ch%d: icec: finish_sesn=%d START: %s", new Object[]{Integer.valueOf(this.channel.channelId), Integer.valueOf(i), WebRtcChannel.getSessions(this.channel)[i]}));
                        if (WebRtcChannel.getSessions(this.channel)[i] != null) {
                            WebRtcChannel.getSessions(this.channel)[i].sendData();
                        }
                    }
                    Log.d("zzz_owrclient", String.format("ch%d: icec: finish_sesn=%d END", new Object[]{Integer.valueOf(this.channel.channelId), Integer.valueOf(i)}));
                } catch (Exception e) {
                }
                this.channel.removeSession(i);
            }
            if (this.channel.peerConnection != null) {
                this.channel.peerConnection.close();
                WebRtcChannel.setPeerConnection(this.channel, null);
            }
            this.channel.lastTime = 0;
        } catch (Exception e2) {
        }
        Log.d("zzz_owrclient", "3dddcccsss");
    }
}
