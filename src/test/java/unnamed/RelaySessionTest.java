package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import a.m.panotube.android.MainmenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The relay: the main menu opens an SSE session per camera at URL_MIPCAM_SERVER; when the camera comes
 * online, the offer goes up through /ctos/ and the camera requests made on the local RequestServer
 * port travel through the tunnel as frames (no WebRTC transport here).
 */
@RunWith(RobolectricTestRunner.class)
public class RelaySessionTest {
	@Test
	public void anOnlineCameraGetsTheOfferAndTheTunnelledSnapshotRequest() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		StartFixture.fresh();
		List<String> posts = new CopyOnWriteArrayList<>();
		HttpServer relay = null;
		// Other runs on this machine may hold the relay ports for a while.
		for (int i = 0; relay == null; i++) {
			try {
				new java.net.ServerSocket(8888, 1, java.net.InetAddress.getByName("127.0.0.1")).close();
				relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
			} catch (java.net.BindException busy) {
				if (i == 60) throw busy;
				Thread.sleep(1000);
			}
		}
		relay.createContext("/", ex -> {
			String target = ex.getRequestMethod() + " " + ex.getRequestURI();
			posts.add(target + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			boolean stoc = target.startsWith("GET /stoc/");
			ex.sendResponseHeaders(200, stoc ? 0 : -1);
			if (stoc) {
				OutputStream out = ex.getResponseBody();
				out.write("event:online\ndata:peer1\n\n".getBytes(StandardCharsets.UTF_8));
				out.flush();
				try { Thread.sleep(4000); } catch (InterruptedException e) { }
			}
			ex.close();
		});
		relay.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		relay.start();
		try (CameraStandIn cam = new CameraStandIn()) {
			StartFixture.camera(cam, "Door", "100123", "admin", "pw");
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainmenuActivity.class).putExtra("groupNID", 1);
			ActivityController<MainmenuActivity> menu = Robolectric.buildActivity(MainmenuActivity.class, intent).setup();
			StartFixture.await(() -> find(posts, "\"sdp\"") != null && find(posts, "/100123/") != null && frame(posts) != null);
			System.out.println("RELAYPOSTS " + posts);
			assertTrue(find(posts, "\"sdp\"").startsWith("POST /ctos/"));
			assertEquals(1, AppState.getInstance().getSlot(0).peerState);
			menu.pause().stop().destroy();
		} finally {
			relay.stop(0);
		}
	}

	private static String frame(List<String> posts) {
		for (String p : posts) if (p.startsWith("POST /data/100123/") && p.length() > p.indexOf(" IPCAM") + 40) return p;
		return null;
	}

	private static String find(List<String> posts, String text) {
		for (String p : posts) if (p.startsWith("POST") && p.contains(text)) return p;
		return null;
	}
}
