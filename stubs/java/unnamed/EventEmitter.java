// Stand-in for the socket.io client socket (io.socket.client.Socket with its Emitter base, from
// socket.io-client-java), which the "mobile mode" signalling uses under this name. No socket.io
// transport stands behind it: connect reports "connect_error" to the registered listeners, and
// disconnect has no open connection to close.
package unnamed;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventEmitter {

	public interface Listener {
		void call(Object... args);
	}

	private final URI uri;
	private final Map<String, List<Listener>> callbacks = new ConcurrentHashMap<String, List<Listener>>();

	EventEmitter(URI uri) {
		this.uri = uri;
	}

	public EventEmitter on(String event, Listener fn) {
		List<Listener> listeners = callbacks.get(event);
		if (listeners == null) {
			listeners = new CopyOnWriteArrayList<Listener>();
			callbacks.put(event, listeners);
		}
		listeners.add(fn);
		return this;
	}

	public EventEmitter connect() {
		List<Listener> listeners = callbacks.get("connect_error");
		if (listeners != null) {
			Exception error = new java.io.IOException("no socket.io transport for " + uri);
			for (Listener fn : listeners) {
				fn.call(error);
			}
		}
		return this;
	}

	public EventEmitter disconnect() {
		// connect never opens a connection here, so there is nothing to close and no
		// "disconnect" event to report.
		return this;
	}
}
