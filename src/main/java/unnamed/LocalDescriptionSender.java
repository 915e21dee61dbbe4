/*
 * Sends the local session description to the remote side through the channel's pendingInfo
 * channel, as sdp: {sdp, type}. The type is always written as offer, whatever type the description
 * carries. Nothing is sent when pendingInfo or the description is null.
 */
package unnamed;

import android.util.Log;

import org.json.JSONObject;
import org.webrtc.SessionDescription;

final class LocalDescriptionSender implements Runnable {
    private WebRtcChannel channel;
    private SessionDescription description;

    LocalDescriptionSender(WebRtcChannel channel, SessionDescription description) {
        this.channel = channel;
        this.description = description;
    }

    public final void run() {
        Channel remote = this.channel.pendingInfo;
        if (remote != null && this.description != null) {
            JSONObject jsonWrapper = new JSONObject();
            JSONObject jsonSdp = new JSONObject();
            WebRtcChannel.putJsonValue(jsonSdp, "sdp", this.description.description);
            WebRtcChannel.putJsonValue(jsonSdp, "type", "offer");
            WebRtcChannel.putJsonValue(jsonWrapper, "sdp", jsonSdp);
            Log.d("zzz_owrclient", "ch" + this.channel.channelId + ": onLocalDescription: sdp=" + jsonSdp);
            remote.send(jsonWrapper);
        }
    }
}
