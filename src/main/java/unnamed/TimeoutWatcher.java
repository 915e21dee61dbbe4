/*
 * Watches an SseClient's heartbeat from its own thread, checking once per second while the client
 * runs. If 20000 ms pass since lastHeartbeat, it closes the client and stops. Otherwise, once
 * mainHandler exists, it periodically posts a KeepAliveDispatcher. Exceptions inside the loop are
 * ignored.
 */
package unnamed;

import android.util.Log;

final class TimeoutWatcher implements Runnable {
	final LooperThread owner;
	private long tickCount = 0;

	TimeoutWatcher(LooperThread owner) {
		this.owner = owner;
	}

	public final void run() {
		// Seeding with the current time gives the client a full 20 s before the first timeout.
		this.owner.owner.lastHeartbeat = System.currentTimeMillis();
		while (this.owner.owner.running) {
			try {
				long now = System.currentTimeMillis();
				Log.w("zzzsse", "sse: stoc: sesn=" + this.owner.owner.sessionId
						+ ": " + now + ", " + this.owner.owner.lastHeartbeat
						+ ", " + (now - this.owner.owner.lastHeartbeat)
						+ ", " + this);
				if (this.owner.owner.lastHeartbeat > 0
						&& (now - this.owner.owner.lastHeartbeat >= 20000)) {
					// timeout
					Log.w("zzzsse", "sse: stoc: sesn=" + this.owner.owner.sessionId
							+ ": TMOUT!");
					this.owner.owner.close();
					break;
				}
				if (this.owner.owner.mainHandler != null) {
					// The first post comes at the tenth counted tick. After that, the reset to 0
					// plus the trailing increment makes later posts come every nine ticks, about
					// nine seconds apart.
					if (this.tickCount >= 9) {
						this.tickCount = 0;
						this.owner.owner.mainHandler.post(new KeepAliveDispatcher(this));
					}
				} else {
					// Ticks are not counted without a handler, so keep-alives wait until the
					// looper publishes one.
					Thread.sleep(1000);
					continue;
				}
				Thread.sleep(1000);
				++this.tickCount;
			} catch (Exception e) {}
		}
	}
}
