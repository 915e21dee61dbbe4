package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.jivesoftware.smackx.xdata.Form;

/**
 * Test stand-in for an IP camera (or a vendor server) on 127.0.0.1: answers the paths a test
 * gives it, checks Basic credentials when set, and records every request line it gets; on the
 * chat server (stubs/xmpp) it plays the camera's side of the chat.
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
	private XMPPConnection chat;

	public CameraStandIn() throws IOException {
		this(0);
	}

	public CameraStandIn(int port) throws IOException {
		this(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
	}

	/** Over TLS with the key and certificate of a PKCS12 store (password "changeit"). */
	public CameraStandIn(int port, String keyStore) throws Exception {
		this(https(port, keyStore));
	}

	private static HttpsServer https(int port, String keyStore) throws Exception {
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keyStore)) {
			keys.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, "changeit".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(factory.getKeyManagers(), null, null);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		return https;
	}

	private CameraStandIn(HttpServer server) {
		this.server = server;
		server.createContext("/", this::handle);
		server.start();
	}

	/**
	 * The camera on the chat server: logs in as cam&lt;dips&gt; (an account stubs/xmpp/start makes), makes
	 * its room with the password, asks each user who joins it for credentials (CAM.REQAUTH) and answers
	 * their USR.AUTH against its Basic credentials with CAM.AUTH:OK or CAM.AUTH:FAILED.
	 */
	public MultiUserChat chat(String dips, String password) throws Exception {
		ConnectionConfiguration config = new ConnectionConfiguration("xmpp.vendor.example");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
		chat = new XMPPTCPConnection(config);
		chat.connect();
		chat.login("cam" + dips, "camera", "cam" + dips);
		chat.addPacketListener(packet -> {
			String auth = ((Message) packet).getBody().substring(9);
			requests.add("USR.AUTH:" + auth);
			chat.sendPacket(message(packet.getFrom(), authorization.equals("Basic " + auth) ? "CAM.AUTH:OK" : "CAM.AUTH:FAILED"));
		}, packet -> packet instanceof Message && String.valueOf(((Message) packet).getBody()).startsWith("USR.AUTH:"));
		MultiUserChat room = new MultiUserChat(chat, "cam" + dips + "room@rooms.xmpp.vendor.example");
		// joining makes the room (Smack 4.0's create() misses prosody's 201 status beside 110); the form opens it
		room.join("cam" + dips);
		Form form = room.getConfigurationForm().createAnswerForm();
		form.setAnswer("muc#roomconfig_roomsecret", password);
		room.sendConfigurationForm(form);
		room.addParticipantListener(packet -> {
			MUCUser user = (MUCUser) packet.getExtension("x", "http://jabber.org/protocol/muc#user");
			if (((Presence) packet).isAvailable() && !packet.getFrom().endsWith("/cam" + dips) && user.getItem().getJid() != null)
				chat.sendPacket(message(user.getItem().getJid(), "CAM.REQAUTH"));
		});
		return room;
	}

	private static Message message(String to, String body) {
		Message message = new Message(to, Message.Type.chat);
		message.setBody(body);
		return message;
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
		try {
			if (chat != null) chat.disconnect();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
