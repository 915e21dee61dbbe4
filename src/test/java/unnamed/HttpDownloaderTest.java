package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Downloads a recording over HTTP with Basic credentials, as the event and cloud players do. */
@RunWith(RobolectricTestRunner.class)
public class HttpDownloaderTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private HttpServer server;
	private HandlerThread thread;
	private final BlockingQueue<Message> results = new LinkedBlockingQueue<>();
	private final byte[] clip = new byte[5000];

	@Before
	public void setUp() throws Exception {
		for (int i = 0; i < clip.length; i++) clip[i] = (byte) i;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/rec.mp4", exchange -> {
			// admin:1234 in Basic
			boolean ok = "Basic YWRtaW46MTIzNA==".equals(exchange.getRequestHeaders().getFirst("Authorization"));
			exchange.getResponseHeaders().set("Content-Type", "video/mp4");
			exchange.sendResponseHeaders(ok ? 200 : 401, ok ? clip.length : -1);
			if (ok) exchange.getResponseBody().write(clip);
			exchange.close();
		});
		server.start();
		thread = new HandlerThread("results");
		thread.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
		thread.quit();
	}

	private HttpDownloader downloader(String user, String password) {
		HttpDownloader d = new HttpDownloader(7);
		d.messageWhat = 7;
		d.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/rec.mp4";
		d.handler = new Handler(thread.getLooper(), m -> { results.add(Message.obtain(m)); return true; });
		d.setCredentials(user, password);
		return d;
	}

	private Message result() throws InterruptedException {
		while (true) {
			Message m = results.poll(10, TimeUnit.SECONDS);
			if (m == null || m.what != 100) return m;
		}
	}

	@Test
	public void downloadsTheFileWithCredentialsAndReportsItsType() throws Exception {
		File out = tmp.newFile("rec.mp4");
		downloader("admin", "1234").download(out, false);
		Message done = result();
		assertEquals(7, done.what);
		assertEquals("video/mp4", done.obj);
		assertArrayEquals(clip, Files.readAllBytes(out.toPath()));
	}

	@Test
	public void reportsTheStatusCodeWhenRefused() throws Exception {
		downloader("admin", "wrong").download(tmp.newFile("x"), false);
		assertEquals("401", result().obj);
	}

	@Test
	public void reportsNullWhenTheServerIsGone() throws Exception {
		HttpDownloader d = downloader("admin", "1234");
		server.stop(0);
		d.download(tmp.newFile("y"), false);
		assertNull(result().obj);
	}
}
