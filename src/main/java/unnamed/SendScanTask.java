/*
 * Posts an empty body to the client's scan URL through the client's shared HTTP client and logs
 * any exception raised while executing.
 */
package unnamed;

import android.util.Log;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

final class SendScanTask implements Runnable {
	private SseClient client;

	SendScanTask(SseClient client) {
		this.client = client;
	}

	public final void run() {
		HttpPost req = new HttpPost(this.client.scanUrl);
		try {
			ByteArrayEntity ent = new ByteArrayEntity(new byte[]{});
			req.setEntity(ent);
			this.client.httpClient.execute(req);
		} catch (Exception e) {
			Log.e("zzzsse", "send_scan: e=" + e);
		}
	}
}
