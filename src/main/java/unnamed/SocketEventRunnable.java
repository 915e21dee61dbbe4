package unnamed;

import io.socket.client.Socket;

/**
 * Disconnects a mobile-mode signalling emitter on the main thread (LeaveSessionTask).
 */
final class SocketEventRunnable implements Runnable {
	private final Socket emitter;

	SocketEventRunnable(Socket emitter) {
		this.emitter = emitter;
	}

	@Override
	public final void run() {
		if (this.emitter != null) {
			this.emitter.disconnect();
		}
	}
}
