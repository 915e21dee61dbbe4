package a.m.angel.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import unnamed.AppState;
import unnamed.CameraDao;
import unnamed.DatabaseHelper;

/** Shared set-up of the playback-area tests: a fresh app state and database, one camera row. */
final class PlaybackTestSupport {
	private PlaybackTestSupport() {
	}

	/** Re-inits AppState (dirs on this test's external storage) and opens a fresh database. */
	static void freshApp() throws Exception {
		Field f = DatabaseHelper.class.getDeclaredField("instances");
		f.setAccessible(true);
		((Map<?, ?>) f.get(null)).clear();
		AppState.init(RuntimeEnvironment.getApplication());
	}

	/** A camera row reaching 127.0.0.1:port as admin/pw. */
	static Camera addCamera(int port) {
		Camera cam = new Camera();
		cam.host = "127.0.0.1";
		cam.port = port;
		cam.username = "admin";
		cam.password = "pw";
		cam.dipsId = "D1";
		cam.altName = "Door";
		CameraDao.insertCamera(cam);
		return cam;
	}

	static int id(Activity a, String name) {
		return a.getResources().getIdentifier(name, "id", a.getPackageName());
	}

	/** Polls (idling the main looper) until the condition holds, at most 10 s. */
	static boolean await(BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean())
				return true;
			Thread.sleep(50);
		}
		return false;
	}
}
