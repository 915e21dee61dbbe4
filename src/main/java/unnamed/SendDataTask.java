/*
 * Posts a raw byte array to the target channel's URL through the owning client's HTTP client. The
 * response and its status line are only logged. A failure during sending is logged with the peer
 * id and is not rethrown.
 */
package unnamed;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

final class SendDataTask implements Runnable {
	private Channel target;
	private byte[] data;

	SendDataTask(Channel target, byte[] data) {
		this.target = target;
		this.data = data;
	}

	public final void run() {
		// The request is built outside the try, so an error while constructing it propagates out
		// of run.
		HttpPost req = new HttpPost(this.target.url);
		try {
			Log.d("", "mipcam: send_data: url=" + this.target.url + ", " + Thread.currentThread());
			ByteArrayEntity ent = new ByteArrayEntity(this.data);
			req.setEntity(ent);
			HttpResponse rps = this.target.client.httpClient.execute(req);
			Log.d("", "mipcam: send_data: rps=" + rps + ", " + rps.getStatusLine());
		} catch (Exception e) {
			Log.e("", "mipcam: send_data: failed to send message to "
					+ this.target.peerId + ": " + e.toString());
		}
	}
}
