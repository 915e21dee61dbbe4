/*
 * Moves signalling forward after an SDP is applied to the client's peer connection, and does
 * nothing if the connection is gone or an error was reported. In autoJoin mode, a missing remote
 * description means the local description was just set, so it is forwarded through
 * onSessionDescription; otherwise the remote was set and onDescriptionsReady runs. Without
 * autoJoin, a local description is forwarded and onDescriptionsReady follows at once; when there
 * is none, only the remote success is logged.
 */
package unnamed;

import android.util.Log;

import org.webrtc.PeerConnection;

final class SdpApplyTask implements Runnable {
    private LocalSdpObserver owner;

    SdpApplyTask(LocalSdpObserver owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.client.peerConnection == null || owner.client.errorReported) return;

        PeerConnection pc;
        pc = owner.client.peerConnection;

        if (owner.client.autoJoin) {
            if (pc.getRemoteDescription() == null) {
                Log.d("zzz_owrclient", "ch" + owner.client.channelId + ": Local SDP set succesfully");
                owner.client.onSessionDescription(owner.client.sessionDescription);
            } else {
                Log.d("zzz_owrclient", "ch" + owner.client.channelId + ": Remote SDP set succesfully");
                WebRtcChannel.onDescriptionsReady(owner.client);
            }
        } else {
            if (pc.getLocalDescription() != null) {
                Log.d("zzz_owrclient", "ch" + owner.client.channelId + ": Local SDP set succesfully");
                owner.client.onSessionDescription(owner.client.sessionDescription);
                WebRtcChannel.onDescriptionsReady(owner.client);
            } else {
                Log.d("zzz_owrclient", "ch" + owner.client.channelId + ": Remote SDP set succesfully");
            }
        }
    }
}
