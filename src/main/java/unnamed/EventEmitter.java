// The socket.io client socket (io.socket.client.Socket of socket.io-client-java) under the name the
// "mobile mode" signalling uses: registers the listeners on it, connects and disconnects it.
package unnamed;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

public class EventEmitter {

	public interface Listener extends Emitter.Listener {
	}

	private final Socket socket;

	EventEmitter(Socket socket) {
		this.socket = socket;
	}

	public EventEmitter on(String event, Listener fn) {
		socket.on(event, fn);
		return this;
	}

	public EventEmitter off(String event, Listener fn) {
		socket.off(event, fn);
		return this;
	}

	public EventEmitter connect() {
		socket.connect();
		return this;
	}

	public EventEmitter disconnect() {
		socket.disconnect();
		return this;
	}
}
