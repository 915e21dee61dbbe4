package a.m.angel.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppState;
import unnamed.CameraDao;
import unnamed.CameraStandIn;
import unnamed.RequestCameraTaskPool;

/**
 * Helpers for the cloud screens' tests. The Google endpoints (www.googleapis.com,
 * accounts.google.com) are fixed https URLs in the code: every https connection the app opens is
 * caught here and recorded ("METHOD url" plus the body written), then fails as a network error, so
 * no test reaches an outside address (those to 127.0.0.1 go through). With {@link #holdGoogle} set, a caught request blocks
 * instead, as a slow network would, until {@link #tearDown}: the Drive day queries
 * (DriveVideoQuery, plain Apache client, not caught here) give up after waiting 15 s for a token.
 */
final class CloudTestSupport {
	/** One caught request: "METHOD url", and the body written. */
	static final class Caught {
		final String line;
		final ByteArrayOutputStream body;

		Caught(Object[] record) {
			line = (String) record[0];
			body = (ByteArrayOutputStream) record[1];
		}
	}

	/**
	 * The trap is set once per JVM, so its state is kept in JDK types under a system property:
	 * {caught records {line, body}, hold flag}; every Robolectric sandbox sees the same.
	 */
	@SuppressWarnings("unchecked")
	private static Object[] trap() {
		synchronized (System.getProperties()) {
			Object[] trap = (Object[]) System.getProperties().get("cloud.test.google");
			if (trap == null) {
				trap = new Object[] {new CopyOnWriteArrayList<Object[]>(), new AtomicBoolean()};
				System.getProperties().put("cloud.test.google", trap);
				URL.setURLStreamHandlerFactory(new Trap(trap));
			}
			return trap;
		}
	}

	@SuppressWarnings("unchecked")
	static List<Caught> google() {
		List<Caught> all = new ArrayList<Caught>();
		for (Object[] record : (List<Object[]>) trap()[0]) all.add(new Caught(record));
		return all;
	}

	static void holdGoogle(boolean hold) {
		((AtomicBoolean) trap()[1]).set(hold);
	}

	private static final class Trap extends URLStreamHandler implements URLStreamHandlerFactory {
		private final Object[] trap;

		Trap(Object[] trap) {
			this.trap = trap;
		}

		@Override
		public URLStreamHandler createURLStreamHandler(String protocol) {
			return "https".equals(protocol) ? this : null;
		}

		@Override
		protected URLConnection openConnection(URL u) {
			// the stand-ins on this machine (the chat-id service) are reached for real
			if ("127.0.0.1".equals(u.getHost())) return local(u);
			return new HttpURLConnection(u) {
				final ByteArrayOutputStream body = new ByteArrayOutputStream();

				@SuppressWarnings("unchecked")
				@Override
				public void connect() {
					if (connected) return;
					connected = true;
					((List<Object[]>) trap[0]).add(new Object[] {getRequestMethod() + " " + url, body});
					long end = System.currentTimeMillis() + 20000;
					while (((AtomicBoolean) trap[1]).get() && System.currentTimeMillis() < end) {
						try { Thread.sleep(50); } catch (InterruptedException e) { return; }
					}
				}

				@Override
				public OutputStream getOutputStream() {
					connect();
					return body;
				}

				@Override
				public java.io.InputStream getInputStream() throws IOException {
					connect();
					throw new IOException("tests reach no outside address: " + url);
				}

				@Override
				public int getResponseCode() throws IOException {
					return getInputStream() == null ? -1 : 0;
				}

				@Override
				public void disconnect() {}

				@Override
				public boolean usingProxy() { return false; }
			};
		}
	}

	/** A request to a stand-in on this machine, sent by the JDK's own HTTP client, as the trap holds https. */
	private static URLConnection local(URL u) {
		return new HttpURLConnection(u) {
			java.net.http.HttpResponse<java.io.InputStream> response;

			@Override
			public void connect() throws IOException {
				if (response != null) return;
				try {
					response = java.net.http.HttpClient.newHttpClient().send(java.net.http.HttpRequest.newBuilder(url.toURI()).build(),
							java.net.http.HttpResponse.BodyHandlers.ofInputStream());
				} catch (Exception e) {
					throw new IOException(e);
				}
			}

			@Override
			public int getResponseCode() throws IOException {
				connect();
				return response.statusCode();
			}

			@Override
			public java.io.InputStream getInputStream() throws IOException {
				connect();
				return response.body();
			}

			@Override
			public void disconnect() {}

			@Override
			public boolean usingProxy() { return false; }
		};
	}

	/**
	 * After each test: the camera request threads end, the Drive day queries give up waiting for a
	 * token (15 s after they started), then held Google requests fail, every other thread of the
	 * app's own code that the test started ends, and the stand-in closes.
	 */
	static void tearDown(CameraStandIn standIn) throws InterruptedException {
		RequestCameraTaskPool.getInstance().releaseAll();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getName().equals("unnamed.QueryTimeoutThread")) t.join(20000);
		}
		holdGoogle(false);
		long end = System.currentTimeMillis() + 20000;
		while (appThreadRunning() && System.currentTimeMillis() < end) Thread.sleep(50);
		if (standIn != null) standIn.close();
	}

	/** The threads that ran before this test's camera was added: not this test's to wait for. */
	private static Set<Thread> before = new HashSet<Thread>();

	private static boolean appThreadRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			if (before.contains(e.getKey()) || e.getKey() == Thread.currentThread() || isCommonTask(e.getKey().getClass())) continue;
			for (StackTraceElement f : e.getValue()) {
				if (f.getClassName().startsWith("unnamed.") || f.getClassName().startsWith("a.m.")) return true;
			}
		}
		return false;
	}

	private static boolean isCommonTask(Class<?> c) {
		for (; c != null; c = c.getSuperclass()) if (c.getName().equals("unnamed.CommonTask")) return true;
		return false;
	}

	/** The first caught Google request whose line contains the text, or null. */
	static Caught caught(String containing) {
		for (Caught c : google()) if (c.line.contains(containing)) return c;
		return null;
	}

	/** Fresh app state, and a camera in the DB reached at the stand-in, with these sys props. */
	static Camera addCamera(CameraStandIn standIn, String... props) {
		before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		((List<?>) trap()[0]).clear();
		holdGoogle(false);
		AppState.init(RuntimeEnvironment.getApplication());
		for (int i = 0; i < AppState.getInstance().cameras.length; i++) AppState.getInstance().cameras[i] = null;
		Camera cam = new Camera();
		cam.dipsId = "CAM0042";
		cam.altName = "door";
		cam.host = "127.0.0.1";
		cam.port = standIn.port();
		cam.username = "admin";
		cam.password = "pw";
		CameraDao.insertCamera(cam);
		Properties p = cam.loadSysProps();
		for (int i = 0; i + 1 < props.length; i += 2) p.setProperty(props[i], props[i + 1]);
		cam.saveSysProps();
		return cam;
	}

	/** Runs the main looper until the condition holds, up to 10 s. */
	static boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return true;
			try { Thread.sleep(20); } catch (InterruptedException e) { break; }
		}
		return false;
	}

	static String text(String key) {
		android.content.Context c = RuntimeEnvironment.getApplication();
		return c.getString(c.getResources().getIdentifier(key, "string", c.getPackageName()));
	}

	static boolean toastShown(String key) {
		return ShadowToast.showedToast(text(key));
	}

	static int id(android.content.Context c, String name) {
		return c.getResources().getIdentifier(name, "id", c.getPackageName());
	}

	private CloudTestSupport() {}
}
