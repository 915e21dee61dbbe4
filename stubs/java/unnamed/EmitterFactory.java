// Stand-in for the socket.io client factory (io.socket.client.IO.socket(String) from
// socket.io-client-java): parses the server address and hands out an EventEmitter for it.
package unnamed;

import java.net.URI;
import java.net.URISyntaxException;

public final class EmitterFactory {

	private EmitterFactory() {
	}

	public static EventEmitter create(String uri) throws URISyntaxException {
		return new EventEmitter(new URI(uri));
	}
}
