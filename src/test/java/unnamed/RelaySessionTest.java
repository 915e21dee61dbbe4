package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import a.m.fipv.CamChatManager;
import a.m.panotube.android.MainmenuActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The relay: the main menu opens SSE sessions for a camera at URL_MIPCAM_SERVER; when the camera comes
 * online the offer goes up through /ctos/, and once the WebRTC link fails (no transport here) a request
 * made on the camera's local RequestServer port travels as tunnel frames over /data/ and the SSE stream.
 */
@RunWith(RobolectricTestRunner.class)
public class RelaySessionTest {
	private static final String ANSWER = "{\"sdp\":{\"sdp\":\"v=0\\r\\no=- 1 2 IN IP4 127.0.0.1\\r\\ns=-\\r\\nt=0 0\\r\\nm=application 9 DTLS/SCTP 5000\\r\\na=mid:data\\r\\n\"}}";

	@After
	public void stopChat() {
		// Robolectric does not destroy the bound chat service on unbind: end its login loop as Android would.
		CamChatManager ccm = AppState.getInstance().getChatManager();
		if (ccm != null) ccm.onDestroy();
	}

	@Test
	public void aRequestOnTheLocalPortCrossesTheTunnelAfterTheWebRtcLinkFails() throws Exception {
		StartFixture.fresh();
		List<String> posts = new CopyOnWriteArrayList<>();
		BlockingQueue<String> events = new LinkedBlockingQueue<>();
		AtomicInteger streams = new AtomicInteger();
		HttpServer relay = bindRelayPorts();
		relay.createContext("/", ex -> {
			String target = ex.getRequestMethod() + " " + ex.getRequestURI();
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			posts.add(target + " " + body);
			if (target.startsWith("POST /ctos/") && body.contains("\"offer\"")) events.add("event:user-peer1\ndata:" + ANSWER + "\n\n");
			if (target.startsWith("POST /data/") && body.startsWith("data", 8)
					&& new String(Base64.getDecoder().decode(body.substring(32)), StandardCharsets.UTF_8).startsWith("GET /hello")) {
				String reply = Base64.getEncoder().encodeToString("HTTP/1.0 200 OK\r\n\r\nhello".getBytes(StandardCharsets.UTF_8));
				events.add("event:data\ndata:" + body.substring(0, 8) + "data" + String.format("%08d", reply.length()) + "000000000000" + reply + "\n\n");
				events.add("event:data\ndata:" + body.substring(0, 8) + "clos00000000000000000001\n\n");
			}
			boolean stoc = target.startsWith("GET /stoc/");
			// Uploads get 204 (no body): the app's POST tasks never read a reply body, which would hold their pooled connections.
			ex.sendResponseHeaders(target.startsWith("POST") ? 204 : 200, stoc ? 0 : -1);
			if (stoc && streams.getAndIncrement() == 0) {
				OutputStream out = ex.getResponseBody();
				out.write("event:online\ndata:peer1\n\n".getBytes(StandardCharsets.UTF_8));
				out.flush();
				try {
					for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
						String event = events.poll(100, TimeUnit.MILLISECONDS);
						if (event != null) {
							out.write(event.getBytes(StandardCharsets.UTF_8));
							out.flush();
						}
					}
				} catch (InterruptedException e) {
				}
			}
			ex.close();
		});
		java.util.concurrent.ExecutorService handlers = Executors.newCachedThreadPool();
		relay.setExecutor(handlers);
		relay.start();
		try (CameraStandIn cam = new CameraStandIn()) {
			// Three cameras without a DIPS id (no relay) put the relayed one in slot 3: RequestServer port 8888 + 3.
			for (int i = 0; i < 3; i++) StartFixture.camera(cam, "Lan" + i, "", "admin", "pw");
			StartFixture.camera(cam, "Door", "100123", "admin", "pw");
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainmenuActivity.class).putExtra("groupNID", 1);
			ActivityController<MainmenuActivity> menu = Robolectric.buildActivity(MainmenuActivity.class, intent).setup();
			// The model-name request waits out its timeout on the closed data channel before the answer is applied.
			for (int i = 0; i < 3; i++) {
				try {
					StartFixture.await(() -> AppState.getInstance().getCameraStatus(3) != null && AppState.getInstance().getCameraStatus(3).connectionState == 2);
					break;
				} catch (AssertionError notYet) {
					if (i == 2) throw notYet;
				}
			}
			assertTrue(posts.toString(), find(posts, "POST /ctos/100123/", "\"type\":\"offer\""));
			assertEquals(1, AppState.getInstance().getSlot(3).peerState);

			AtomicReference<String> answer = new AtomicReference<>();
			new Thread(() -> {
				try (Socket local = new Socket("127.0.0.1", 8891)) {
					local.getOutputStream().write("GET /hello HTTP/1.0\r\n\r\n".getBytes(StandardCharsets.UTF_8));
					answer.set(new String(local.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
				} catch (Exception e) {
					answer.set(e.toString());
				}
			}).start();
			StartFixture.await(() -> answer.get() != null);
			assertEquals("HTTP/1.0 200 OK\r\n\r\nhello", answer.get());
			assertTrue(find(posts, "POST /data/100123/", "data00000032000000"));
			menu.pause().stop().destroy();
		} finally {
			relay.stop(0);
			handlers.shutdownNow();
		}
	}

	/** Other runs on this machine may hold the relay ports for a while. */
	private static HttpServer bindRelayPorts() throws Exception {
		for (int i = 0; ; i++) {
			try {
				new java.net.ServerSocket(8891, 1, java.net.InetAddress.getByName("127.0.0.1")).close();
				return HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
			} catch (java.net.BindException busy) {
				if (i == 60) throw busy;
				Thread.sleep(1000);
			}
		}
	}

	private static boolean find(List<String> posts, String prefix, String text) {
		for (String p : posts) if (p.startsWith(prefix) && p.contains(text)) return true;
		return false;
	}
}
