package unnamed;

import android.util.Log;

import org.json.JSONObject;

/**
 * One online peer of an SseClient (the "online" event). Signalling JSON goes to the peer through
 * the ctos URL (send), tunnel frames through the data URL (SendDataTask on url), and the peer's
 * "user-&lt;id&gt;" events arrive here (deliver).
 */
final class Channel {
	final SseClient client;
	final String peerId;
	/** Where the tunnel frames for this peer are posted. */
	final String url;
	volatile boolean closed = false;
	/** The camera session that took this channel; told when the channel closes. */
	WebRtcChannel connection = null;
	/** The session slot under which connection took this channel. */
	int pendingKey = -1;
	/** The camera session that receives this channel's signalling messages. */
	WebRtcChannel pendingData = null;

	private Channel(SseClient client, String peerId) {
		this.client = client;
		this.peerId = peerId;
		this.url = client.streamUrl;
	}

	Channel(SseClient client, String peerId, byte unused) {
		this(client, peerId);
	}

	/** Queues the JSON for the peer on the client's worker looper. */
	public final int send(JSONObject json) {
		if (this.closed || this.client.mainHandler == null) {
			Log.w("zzzsse", "sse: send: dropped for " + this.peerId + ": closed=" + this.closed);
			return -1;
		}
		this.client.mainHandler.post(new SendJsonTask(this, json));
		return 0;
	}

	/** A "user-&lt;peerId&gt;" event: the data is the peer's signalling JSON. */
	final void deliver(String json) {
		WebRtcChannel receiver = this.pendingData;
		if (this.closed || receiver == null) {
			Log.w("zzzsse", "sse: msg from " + this.peerId + " with no session: " + json);
			return;
		}
		try {
			receiver.onSignalMessage(new JSONObject(json));
		} catch (Exception e) {
			Log.e("zzzsse", "sse: malformed msg from " + this.peerId + ": " + json);
		}
	}
}
