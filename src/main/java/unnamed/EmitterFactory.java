// The socket.io client factory (io.socket.client.IO.socket(String) of socket.io-client-java) under
// the name the "mobile mode" signalling uses.
package unnamed;

import io.socket.client.IO;

import java.net.URISyntaxException;

public final class EmitterFactory {

	private EmitterFactory() {
	}

	public static EventEmitter create(String uri) throws URISyntaxException {
		return new EventEmitter(IO.socket(uri));
	}
}
