/*
 * Posts a one-byte body, an asterisk, to the client's stream URL and logs any error.
 * TimeoutWatcher schedules this task through KeepAliveDispatcher.
 */
package unnamed;

import android.util.Log;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

final class SendKeepAliveTask implements Runnable {
	private SseClient client;

	SendKeepAliveTask(SseClient client) {
		this.client = client;
	}

	public final void run() {
		HttpPost req = new HttpPost(this.client.streamUrl);
		try {
			ByteArrayEntity ent = new ByteArrayEntity(new byte[]{'*'});
			req.setEntity(ent);
			this.client.httpClient.execute(req);
		} catch (Exception e) {
			Log.e("zzzsse", "" + e);
		}
	}
}
