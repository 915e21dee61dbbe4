/*
 * Sends a JSON payload to one peer by posting its UTF-8 text to the client's ctos URL. Failures
 * are logged with the peer id and are not rethrown.
 */
package unnamed;

import android.util.Log;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

final class SendJsonTask implements Runnable {
	private Channel target;
	private JSONObject payload;

	SendJsonTask(Channel target, JSONObject payload) {
		this.target = target;
		this.payload = payload;
	}

	public final void run() {
		// The peer id is appended as a path segment: with ctosUrl X and peerId P, the target is
		// X/P.
		HttpPost req = new HttpPost(this.target.client.ctosUrl + "/" + this.target.peerId);
		try {
			ByteArrayEntity ent = new ByteArrayEntity(
					this.payload.toString().getBytes("UTF8"));
			req.setEntity(ent);
			this.target.client.httpClient.execute(req);
		} catch (Exception e) {
			Log.e("zzzsse", "failed to send message to "
					+ this.target.peerId + ": " + e.toString());
		}
	}
}
