/*
 * Applies one signalling JSON message to the session's peer connection, and skips it when the
 * connection is gone or an error was reported. A "candidate" object with non-blank candidate text
 * and an sdpMid is added as an ICE candidate, unless networkType is 1 and the text names a relay
 * candidate. A malformed candidate reports SIG_MSG:INVALID_CANDIDATE_SDP. An "sdp" object is
 * treated as an answer: its a=candidate lines are queued in pendingCandidates when that list
 * exists, and then the remote description is set through the session's sdpObserver. A message
 * carrying both keys is handled candidate first.
 */
package unnamed;

import android.util.Log;

import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

final class SignalMessageHandler implements Runnable {
    private WebRtcChannel session;
    private JSONObject message;

    SignalMessageHandler(WebRtcChannel session, JSONObject message) {
        this.session = session;
        this.message = message;
    }

    @Override
    public final void run() {
        if (this.session.peerConnection == null || this.session.errorReported) return;

        Log.d("zzz_owrclient", "ch" + this.session.channelId + ": sig_msg: json=" + this.message);
        PeerConnection pc = this.session.peerConnection;

        if (this.message.has("candidate")) {
            JSONObject ice_obj;
            ice_obj = this.message.optJSONObject("candidate");

            String ice_sdp;
            ice_sdp = ice_obj != null ? ice_obj.optString("candidate", "") : "";

            String ice_mid;
            ice_mid = ice_obj != null ? ice_obj.optString("sdpMid", null) : null;

            int ice_mline_idx;
            ice_mline_idx = ice_obj != null ? ice_obj.optInt("sdpMLineIndex") : 0;

            Log.d("zzz_owrclient", "ch" + this.session.channelId + ": sig_msg: candidate=" + ice_obj);

            if (ice_obj != null && !MessageUtil.isBlank(ice_sdp) && ice_mid != null) {
                // With networkType 1, candidates whose text contains "typ relay" are dropped
                // silently instead of being reported as errors.
                if (this.session.networkType == 1 && ice_sdp.contains("typ relay")) {
                    Log.d("zzz_owrclient", "ch" + this.session.channelId + ": sig_msg: skip_type_relay");
                } else {
                    pc.addIceCandidate(new IceCandidate(ice_mid, ice_mline_idx, ice_sdp));
                }
            } else {
                WebRtcChannel.reportError(this.session, "SIG_MSG:INVALID_CANDIDATE_SDP");
            }
        }

        if (this.message.has("sdp")) {
            JSONObject sdp_obj;
            sdp_obj = this.message.optJSONObject("sdp");

            String sdp;
            sdp = sdp_obj != null ? sdp_obj.optString("sdp") : "";
            Log.d("zzz_owrclient", "ch" + this.session.channelId + ": sig_msg: sdp=" + sdp_obj);

            // A missing object or blank text reports SIG_MSG:INVALID_ANSWER_SDP and leaves the
            // remote description unchanged.
            if (sdp_obj == null || MessageUtil.isBlank(sdp)) {
                WebRtcChannel.reportError(this.session, "SIG_MSG:INVALID_ANSWER_SDP");
            } else {
                try {
                    SessionDescription.Type sdp_type;
                    // The type is fixed to "answer" whatever the message contains.
                    sdp_type = SessionDescription.Type.fromCanonicalForm("answer");

                    SessionDescription session_description;
                    session_description = new SessionDescription(sdp_type, sdp);

                    // delim_idx is where the next indexOf search starts; it begins at the start of
                    // the SDP.
                    int delim_idx = 0;
                    String cand_str = "a=candidate:";

                    // while문은 SDP에 여러후보가 있을 때 각 후보 마다 반복한다.
                    while (session.pendingCandidates != null) {
                        int cand_idx = sdp.indexOf(cand_str, delim_idx);

                        // The scan stops at the first search that finds no further candidate line.
                        if (cand_idx == -1) {
                            break;
                        }

                        int cand_end_idx = sdp.indexOf('\n', cand_idx);
                        if (cand_end_idx == -1) {
                            // A last candidate line without a trailing newline runs to the end of
                            // the SDP.
                            cand_end_idx = sdp.length();
                        }

                        // Ends the candidate at its own line break and drops a CR before it,
                        // e.g. "a=candidate:1 x\r\na=candidate:2" yields "candidate:1 x".
                        if (sdp.charAt(cand_end_idx - 1) == '\r') {
                            cand_end_idx -= 1;
                        }

                        // 앞의 "a="와 끝의 줄바꿈을 뺀다.
                        String cand = sdp.substring(cand_idx + 2, cand_end_idx);
                        Log.d("zzz_owrclient", "ch" + session.channelId + ": remote_cand_sdp=" + cand);

                        // A blank candidate also ends the scan, and later lines are not examined.
                        if (MessageUtil.isBlank(cand)) {
                            break;
                        }

                        int m_line_idx;
                        // Every extracted candidate gets m-line index 0 and mid "data", whichever
                        // media section it came from.
                        m_line_idx = 0;

                        // The next search starts at the end of this candidate line.
                        delim_idx = cand_end_idx;

                        // ICE 정보를 담는다.
                        IceCandidate ice_cand;
                        ice_cand = new IceCandidate("data", m_line_idx, cand);

                        // Candidates are only queued here and are not added to the peer connection
                        // by this handler.
                        session.pendingCandidates.add(ice_cand);
                    }

                    // The description is set after queueing, so pendingCandidates already holds
                    // every candidate from this SDP when the observer is called back.
                    pc.setRemoteDescription(this.session.sdpObserver, session_description);

                } catch (Exception e) {
                    Log.e("zzz_owrclient", "ch" + session.channelId + ": sig_msg: e=" + Log.getStackTraceString(e));
                }
            }
        }

        this.message.has("orientation");
    }
}
