/*
 * Receives SDP creation and set results for a WebRtcChannel and passes failures to reportError. A
 * created description is stored on the channel once, then handed to the executor as a
 * SetLocalSdpTask. A successful set queues an SdpApplyTask. Each success path returns early once
 * the channel is terminated.
 */
package unnamed;

import android.util.Log;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

final class LocalSdpObserver implements SdpObserver {
	final WebRtcChannel client;

	LocalSdpObserver(WebRtcChannel client) {
		this.client = client;
	}

	@Override
	public final void onCreateFailure(String error) {
		WebRtcChannel.reportError(this.client, "createSDP error: " + error);
	}

	public final void onCreateSuccess(SessionDescription desc) {
		if (this.client.terminated) {
			Log.d("zzz_owrclient", "");
			return;
		}

		// A second creation result is reported as an error, since the channel keeps only one
		// description.
		if (this.client.sessionDescription != null) {
			WebRtcChannel.reportError(this.client, "Multiple SDP create.");
			return;
		}
		String sdp = desc.description;
		SessionDescription sdesc = new SessionDescription(desc.type, sdp);
		this.client.sessionDescription = sdesc;

		// Terminated is checked again after storing the description and before queueing work.
		if (this.client.terminated) {
			Log.d("zzz_owrclient", "");
			return;
		}
		this.client.executor.execute(new SetLocalSdpTask(this, sdesc));
	}

	public final void onSetFailure(String error) {
		WebRtcChannel.reportError(this.client, "setSDP error: " + error);
	}

	public final void onSetSuccess() {
		if (this.client.terminated) {
			Log.d("zzz_owrclient", "");
			return;
		}

		this.client.executor.execute(new SdpApplyTask(this));
	}
}
