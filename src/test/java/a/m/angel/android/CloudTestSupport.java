package a.m.angel.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import google.GoogleStandIn;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppState;
import unnamed.CameraDao;
import unnamed.CameraStandIn;
import unnamed.RequestCameraTaskPool;

/**
 * Helpers for the cloud screens' tests: the Google stand-in (stubs/google) on the port of the
 * URL_GOOGLE_APIS setting, over a fresh folder that a test lays out as the camera uploads to Drive.
 */
final class CloudTestSupport {
	static GoogleStandIn google;
	static File drive;

	/** Starts the Google stand-in over an empty folder; {@link #tearDown} stops it. */
	static GoogleStandIn startGoogle() throws IOException {
		URL apis = new URL(text("URL_GOOGLE_APIS"));
		platformHttp(apis.getPort());
		drive = Files.createTempDirectory("drive").toFile();
		google = new GoogleStandIn(drive, apis.getPort(), 15L << 30);
		return google;
	}

	/**
	 * On a device, java.net.URL's http connections are the platform's own (android-all's
	 * com.android.okhttp): a POST sends its body through getOutputStream and the query is encoded.
	 * Robolectric keeps the JVM's; as the device does, the app's connections to the Google
	 * stand-in get the platform's. The factory is set once per JVM, so it is marked in a system
	 * property that every sandbox sees.
	 */
	private static void platformHttp(int port) throws IOException {
		synchronized (System.getProperties()) {
			if (System.getProperties().get("cloud.test.http") != null) return;
			URL jvm = new URL("http://127.0.0.1/");
			URL platform = new URL(null, "http://127.0.0.1/", new com.android.okhttp.HttpHandler());
			URL.setURLStreamHandlerFactory(protocol -> !"http".equals(protocol) ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL u) throws IOException {
					return new URL(u.getPort() == port ? platform : jvm, u.toString()).openConnection();
				}
			});
			System.getProperties().put("cloud.test.http", port);
		}
	}

	/** A file in the Drive folder (path relative to it, folders made), modified at the given time. */
	static File upload(String path, byte[] content, long modified) throws IOException {
		File f = new File(drive, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), content);
		f.setLastModified(modified);
		return f;
	}

	/**
	 * After each test: the camera request threads end, every other thread of the app's own code
	 * that the test started ends, then the stand-ins close.
	 */
	static void tearDown(CameraStandIn standIn) throws InterruptedException, IOException {
		RequestCameraTaskPool.getInstance().releaseAll();
		long end = System.currentTimeMillis() + 20000;
		while (appThreadRunning() && System.currentTimeMillis() < end) Thread.sleep(50);
		if (standIn != null) standIn.close();
		stopGoogle();
	}

	/** Stops the Google stand-in and removes its folder. */
	static void stopGoogle() throws IOException {
		if (google == null) return;
		google.close();
		google = null;
		Files.walk(drive.toPath()).sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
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

	/** Fresh app state, the Google stand-in, and a camera in the DB reached at the stand-in, with these sys props. */
	static Camera addCamera(CameraStandIn standIn, String... props) throws IOException {
		before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		AppState.init(RuntimeEnvironment.getApplication());
		for (int i = 0; i < AppState.getInstance().cameras.length; i++) AppState.getInstance().cameras[i] = null;
		if (google == null) startGoogle();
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
