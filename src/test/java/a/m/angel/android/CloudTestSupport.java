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
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppState;
import unnamed.CameraDao;
import unnamed.CameraStandIn;

/**
 * Helpers for the cloud screens' tests. The Google endpoints (www.googleapis.com,
 * accounts.google.com) are fixed https URLs in the code: every https connection the app opens is
 * caught here and recorded ("METHOD url" plus the body written), then fails as a network error, so
 * no test reaches an outside address. With {@link #holdGoogle} set, a caught request blocks (up to
 * 20 s) instead, as a slow network would.
 */
final class CloudTestSupport {
	/** One caught request: "METHOD url", then the headers asked for, then the body. */
	static final class Caught {
		String line;
		String authorization;
		final ByteArrayOutputStream body = new ByteArrayOutputStream();
	}

	@SuppressWarnings("unchecked")
	static List<Caught> google() {
		synchronized (System.getProperties()) {
			Object list = System.getProperties().get("cloud.test.google");
			if (list == null) {
				list = new CopyOnWriteArrayList<Object>();
				System.getProperties().put("cloud.test.google", list);
				URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new Trap() : null);
			}
			return (List<Caught>) list;
		}
	}

	static volatile boolean holdGoogle = false;

	private static final class Trap extends URLStreamHandler {
		@Override
		protected URLConnection openConnection(URL u) {
			return new HttpURLConnection(u) {
				final Caught caught = new Caught();

				@Override
				public void connect() {
					if (connected) return;
					connected = true;
					caught.line = getRequestMethod() + " " + url;
					caught.authorization = getRequestProperty("Authorization");
					google().add(caught);
					long end = System.currentTimeMillis() + 20000;
					while (holdGoogle && System.currentTimeMillis() < end) {
						try { Thread.sleep(50); } catch (InterruptedException e) { return; }
					}
				}

				@Override
				public OutputStream getOutputStream() {
					connect();
					return caught.body;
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

	/** The first caught Google request whose line contains the text, or null. */
	static Caught caught(String containing) {
		for (Caught c : google()) if (c.line.contains(containing)) return c;
		return null;
	}

	/** Fresh app state, and a camera in the DB reached at the stand-in, with these sys props. */
	static Camera addCamera(CameraStandIn standIn, String... props) {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		google().clear();
		holdGoogle = false;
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
