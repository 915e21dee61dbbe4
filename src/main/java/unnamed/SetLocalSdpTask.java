/*
 * Runs on the channel's executor after a local description is created. It acts only while a peer
 * connection exists and no error has been reported.
 */
package unnamed;

import android.util.Log;

import org.webrtc.SessionDescription;

/**
Applies the local SDP to the peer connection.
*/
final class SetLocalSdpTask implements Runnable {
	private LocalSdpObserver observer;
	private SessionDescription sd;

	SetLocalSdpTask(LocalSdpObserver observer, SessionDescription sd) {
		this.observer = observer;
		this.sd = sd;
	}

	public void run() {
		if (this.observer.client.peerConnection != null
				&& !this.observer.client.errorReported) {
			Log.d("zzz_owrclient", ""
					+ this.observer.client.channelId
					+ ": Set local SDP from " + this.sd.type + ", "
					+ this.sd.description);
			// The outcome is delivered to the channel's sdpObserver field.
			this.observer.client.peerConnection.setLocalDescription(
					this.observer.client.sdpObserver, this.sd);
		}
	}
}
