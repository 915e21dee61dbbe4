/*
 * Posts an empty body to the client's finish URL through its HTTP client, then clears the client's
 * sendPending flag.
 */
package unnamed;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

final class SendFinishTask implements Runnable {
	private SseClient client;

	SendFinishTask(SseClient client) {
		this.client = client;
	}

	public final void run() {
		HttpPost req = new HttpPost(this.client.finishUrl);
		try {
			Log.d("zzzsse", "send_finish: url=" + this.client.finishUrl + ", " + Thread.currentThread());
			ByteArrayEntity ent = new ByteArrayEntity(new byte[]{});
			req.setEntity(ent);
			HttpResponse rps = this.client.httpClient.execute(req);
			Log.d("zzzsse", "send_finish: rps=" + rps + ", " + rps.getStatusLine());
		} catch (Exception e) {
			Log.e("zzzsse", "send_finish: e=" + e);
		}
		// A failed execute is caught above, so a request error does not leave the flag set.
		this.client.sendPending = false;

	}
}
