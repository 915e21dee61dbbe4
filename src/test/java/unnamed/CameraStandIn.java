package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test stand-in for an IP camera (or a vendor server) on 127.0.0.1: answers the paths a test
 * gives it, checks Basic credentials when set, and records every request line it gets.
 */
public class CameraStandIn implements AutoCloseable {
	public static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private final HttpServer server;
	private final Map<String, Reply> replies = new ConcurrentHashMap<>();
	/** "GET /path?query" per request, in order; bodies of POSTs in {@link #bodies}. */
	public final List<String> requests = new CopyOnWriteArrayList<>();
	public final List<String> bodies = new CopyOnWriteArrayList<>();
	/** The Authorization header of each request ("" when absent), in order. */
	public final List<String> authorizations = new CopyOnWriteArrayList<>();
	private volatile String authorization;

	public CameraStandIn() throws IOException {
		this(0);
	}

	public CameraStandIn(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Requests must carry these Basic credentials, or get 401. */
	public CameraStandIn credentials(String user, String password) {
		authorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.ISO_8859_1));
		return this;
	}

	/** Answers requests whose path (with query) starts with the given prefix; the longest prefix wins. */
	public CameraStandIn on(String pathPrefix, String text) {
		return on(pathPrefix, 200, "text/plain", text.getBytes(StandardCharsets.UTF_8));
	}

	public CameraStandIn on(String pathPrefix, int status, String type, byte[] body) {
		replies.put(pathPrefix, new Reply(status, type, body));
		return this;
	}

	/** The first recorded request containing the text, or null. */
	public String request(String containing) {
		for (String r : requests) if (r.contains(containing)) return r;
		return null;
	}

	private void handle(HttpExchange ex) throws IOException {
		String target = ex.getRequestURI().toString();
		requests.add(ex.getRequestMethod() + " " + target);
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		authorizations.add(auth == null ? "" : auth);
		try (InputStream in = ex.getRequestBody()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			bodies.add(out.toString(StandardCharsets.UTF_8));
		}
		if (authorization != null && !authorization.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
			ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"camera\"");
			ex.sendResponseHeaders(401, -1);
			ex.close();
			return;
		}
		Reply reply = null;
		int best = -1;
		for (Map.Entry<String, Reply> e : replies.entrySet()) {
			if (target.startsWith(e.getKey()) && e.getKey().length() > best) {
				best = e.getKey().length();
				reply = e.getValue();
			}
		}
		if (reply == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.getResponseHeaders().set("Content-Type", reply.type);
			ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
			if (reply.body.length > 0) ex.getResponseBody().write(reply.body);
		}
		ex.close();
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
