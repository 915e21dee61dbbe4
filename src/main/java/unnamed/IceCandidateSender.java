/*
 * Sends one local ICE candidate to the remote side through the channel's pendingInfo channel. The
 * JSON takes the form candidate: {candidate, sdpMid, sdpMLineIndex}. If pendingInfo is null, for
 * example after EndSessionTask clears it, the candidate is dropped.
 */
package unnamed;

import android.util.Log;

import org.json.JSONObject;
import org.webrtc.IceCandidate;

final class IceCandidateSender implements Runnable {
    private WebRtcChannel channel;
    private IceCandidate candidate;

    IceCandidateSender(WebRtcChannel channel, IceCandidate candidate) {
        this.channel = channel;
        this.candidate = candidate;
    }

    public final void run() {
        // Read once into a local variable, so pendingInfo being cleared after the null check
        // cannot make send run on null.
        Channel remote = this.channel.pendingInfo;
        if (remote != null) {
            JSONObject jsonWrapper = new JSONObject();
            JSONObject jsonCandidate = new JSONObject();
            WebRtcChannel.putJsonValue(jsonCandidate, "candidate", this.candidate.sdp);
            WebRtcChannel.putJsonValue(jsonCandidate, "sdpMid", this.candidate.sdpMid);
            WebRtcChannel.putJsonValue(jsonCandidate, "sdpMLineIndex", this.candidate.sdpMLineIndex);
            WebRtcChannel.putJsonValue(jsonWrapper, "candidate", jsonCandidate);
            Log.d("zzz_owrclient", "ch" + this.channel.channelId + ": onIceCandidate: sdp=" + jsonWrapper);
            remote.send(jsonWrapper);
        }
    }
}
