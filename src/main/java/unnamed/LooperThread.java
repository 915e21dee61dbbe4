/*
 * Runs an Android message loop for an SseClient and publishes its Handler as mainHandler. If the
 * client is running, it first starts a TimeoutWatcher thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

final class LooperThread extends Thread {
	final SseClient owner;
	public Thread watcherThread = null;
	private LooperThread(SseClient client) {
		this.owner = client;
		(new byte[1])[0] = 42;
	}

	LooperThread(SseClient client, byte unused) {
		this(client);
	}

	public final void run() {
		if (this.owner.running) {
			this.watcherThread = new Thread(new TimeoutWatcher(this));
			this.watcherThread.start();
		}
		Looper.prepare();
		this.owner.mainHandler = new Handler();
		Looper.loop();
		// Reached only after the looper quits.
		Log.d("zzzsse", "" + this.owner.channel + "" + this.owner.mainHandler);
	}
}
