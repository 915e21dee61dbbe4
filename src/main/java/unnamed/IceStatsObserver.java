/*
 * Classifies a session's active ICE candidate pair from WebRTC stats, using the ICE state captured
 * at construction. Every report is logged when that state is CONNECTED. For each
 * "googCandidatePair" report marked as the active connection, and only while CONNECTED, a pair
 * where neither side is "relay" sets mobileMode 1, state 1 and quality level 0, and saves
 * connection info 1 for the channel. A relayed pair sets mobileMode 2 and stamps lastTime instead.
 */
package unnamed;

import android.util.Log;

import org.webrtc.PeerConnection;
import org.webrtc.StatsObserver;
import org.webrtc.StatsReport;

final class IceStatsObserver implements StatsObserver {
    private WebRtcChannel session;
    private PeerConnection.IceConnectionState iceState;

    IceStatsObserver(WebRtcChannel session, PeerConnection.IceConnectionState iceState) {
        this.session = session;
        this.iceState = iceState;
    }

    @Override
    public final void onComplete(StatsReport[] reports) {
        for (int i = 0; i < reports.length; ++i) {
            if (this.iceState == PeerConnection.IceConnectionState.CONNECTED) {
                Log.d("zzz_owrclient", "ch" + session.channelId + ": stat_rpt=" + reports[i].toString());
            }

            if (reports[i].type.equals("googCandidatePair")) {
                boolean active_conn = false;

                int local_cand_type = -1;
                int remote_cand_type = -1;

                int j;

                // The loop records the positions of the two candidate-type entries, not their
                // values, so the values are looked up by index afterwards.
                for (j = 0; j < reports[i].values.length; ++j) {
                    if (reports[i].values[j].name.equals("googActiveConnection")) {
                        if (reports[i].values[j].value.equals("true")) {
                            active_conn = true;
                        }
                    } else if (reports[i].values[j].name.equals("googLocalCandidateType")) {
                        local_cand_type = j;
                    } else if (reports[i].values[j].name.equals("googRemoteCandidateType")) {
                        remote_cand_type = j;
                    }
                }

                if (active_conn == true && this.iceState == PeerConnection.IceConnectionState.CONNECTED) {
                    // The pair counts as direct only when both the local and the remote type
                    // differ from "relay"; one relay side is enough to choose the relay branch.
                    if (!reports[i].values[local_cand_type].value.equals("relay") && !reports[i].values[remote_cand_type].value.equals("relay")) {
                        Log.d("zzz_owrclient", "ch" + session.channelId + ": ice_type=normal");
                        session.mobileMode = 1;
                        WebRtcChannel.setState(session, 1);
                        WebRtcChannel.setQualityLevel(session, 0);
                        ConnectionConfig.getInstance().saveConnInfo(session.channelId, 1);

                    } else {
                        Log.d("zzz_owrclient", "ch" + session.channelId + ": ice_type=relay");
                        session.mobileMode = 2;
                        // The timestamp is in milliseconds since the epoch.
                        session.lastTime = System.currentTimeMillis();
                    }
                }
            }
        }
    }
}
