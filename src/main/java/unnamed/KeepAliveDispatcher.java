/*
 * Posts a SendKeepAliveTask to the client's mainHandler, but only while the client runs and has
 * both a handler and a stream URL.
 */
package unnamed;

final class KeepAliveDispatcher implements Runnable {
	private TimeoutWatcher watcher;

	KeepAliveDispatcher(TimeoutWatcher watcher) {
		this.watcher = watcher;
	}
	public final void run() {
		SseClient client = this.watcher.owner.owner;
		if (client.running) {
			if (client.mainHandler != null) {
				if (client.streamUrl != null) {
					client.mainHandler.post(new SendKeepAliveTask(client));
				}
			}
		}
	}
}
