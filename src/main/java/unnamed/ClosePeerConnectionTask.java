/*
 * Closes the session's peer connection if one exists. The session's reference is cleared before
 * close is called, so code that checks peerConnection afterwards sees null.
 */
package unnamed;

import org.webrtc.PeerConnection;

final class ClosePeerConnectionTask implements Runnable {
    private WebRtcChannel session;

    ClosePeerConnectionTask(WebRtcChannel session) {
        this.session = session;
    }

    @Override
    public final void run() {
        if (this.session.peerConnection != null) {
            PeerConnection peer_conn = this.session.peerConnection;
            WebRtcChannel.setPeerConnection(this.session, null);
            peer_conn.close();
        }
    }
}
