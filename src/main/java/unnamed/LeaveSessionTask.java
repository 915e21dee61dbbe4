/*
 * Leaves one session slot of a channel. It sets that slot's state entry to 0 and then detaches and
 * shuts down whatever occupies the slot. In mobile mode the slot holds a PeerSession: its
 * connection is posted to the main thread in a SocketEventRunnable and its event handlers are
 * unregistered. Otherwise the slot holds an SseClient, which is closed. In both modes the slot is
 * set to null before the old object is shut down.
 */
package unnamed;

import android.util.Log;

final class LeaveSessionTask implements Runnable {
    private WebRtcChannel channel;
    private int sessionIndex;

    LeaveSessionTask(WebRtcChannel channel, int sessionIndex) {
        this.channel = channel;
        this.sessionIndex = sessionIndex;
    }

    public final void run() {
        Log.d("zzz_owrclient", String.format("ch%d: icec: leave_sesn=%d START", new Object[]{Integer.valueOf(this.channel.channelId), Integer.valueOf(this.sessionIndex)}));
        this.channel.sessionStates[this.sessionIndex] = 0;
        if (WebRtcChannel.isMobileMode(this.channel)) {
            PeerSession sseSession = this.channel.peerSessions[this.sessionIndex];
            this.channel.peerSessions[this.sessionIndex] = null;
            if (sseSession != null) {
                Log.d("zzz_owrclient", "lllsesn");
                // Marked disconnected before its handlers are removed.
                sseSession.connected = false;
                MainThreadPoster.post(new SocketEventRunnable(sseSession.sseConnection));
                sseSession.sseConnection.off("connect", sseSession.onConnect);
                // Both connect_error and connect_timeout were handled by onConnectError, so that
                // handler is removed from each event.
                sseSession.sseConnection.off("connect_error", sseSession.onConnectError);
                sseSession.sseConnection.off("connect_timeout", sseSession.onConnectError);
                sseSession.sseConnection.off("online", sseSession.onOnline);
                sseSession.sseConnection.off("busy", sseSession.onBusy);
                sseSession.sseConnection.off("private", sseSession.onPrivate);
                sseSession.sseConnection.off("offline", sseSession.onOffline);
                sseSession.sseConnection.off("join", sseSession.onJoin);
                sseSession.sseConnection.off("go-private", sseSession.onPrivateNotice);
                sseSession.sseConnection.off("go-public", sseSession.onPublic);
                sseSession.sseConnection.off("peer-msg", sseSession.onMessage);
                sseSession.sseConnection.off("chat-msg", sseSession.onDirectMessage);
                Log.d("jim", "sse: closed: sesn=" + sseSession.sessionId);
                Log.d("zzz_owrclient", "2lllsesn");
            }
        } else {
            SseClient peer = WebRtcChannel.getSessions(this.channel)[this.sessionIndex];
            // Nulling the slot lets DelayedSessionRetry join this index again later, because it
            // joins only when the slot is null.
            WebRtcChannel.getSessions(this.channel)[this.sessionIndex] = null;
            if (peer != null) {
                Log.d("zzz_owrclient", "lllsesn");
                peer.close();
                Log.d("zzz_owrclient", "2lllsesn");
            }
        }
        Log.d("zzz_owrclient", String.format("ch%d: icec: leave_sesn=%d END", new Object[]{Integer.valueOf(this.channel.channelId), Integer.valueOf(this.sessionIndex)}));
    }
}
