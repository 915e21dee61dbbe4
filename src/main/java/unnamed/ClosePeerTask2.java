/*
 * Closes a channel's peer connection. It clears the channel's reference before calling close, so
 * other code reading peerConnection sees null rather than a connection that is being closed.
 */
package unnamed;

import org.webrtc.PeerConnection;

final class ClosePeerTask2 implements Runnable {
    private WebRtcChannel channel;

    ClosePeerTask2(WebRtcChannel channel) {
        this.channel = channel;
    }

    public final void run() {
        if (this.channel.peerConnection != null) {
            PeerConnection oldPeerConnection = this.channel.peerConnection;
            WebRtcChannel.setPeerConnection(this.channel, null);
            oldPeerConnection.close();
        }
    }
}
