package a.m.panotube.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import a.m.angel.android.Camera;

import org.robolectric.RuntimeEnvironment;

import unnamed.AppState;
import unnamed.CameraDao;
import unnamed.CameraStandIn;
import unnamed.DatabaseHelper;

/** Set-up shared by the camera settings screens' tests: one camera row that points at a stand-in. */
public final class SettingsTestSupport {
	private SettingsTestSupport() {
	}

	/**
	 * A camera "Porch" (DIPS id CAM123, user admin) at the stand-in (null: an offline camera, port 1 where nothing listens), in
	 * group 1, in slot 0 as the main menu puts it, reached directly. Resets the app state the screens read (AppState, database).
	 */
	public static Camera addCamera(CameraStandIn camera, String password) throws Exception {
		Field helpers = DatabaseHelper.class.getDeclaredField("instances");
		helpers.setAccessible(true);
		((Map<?, ?>) helpers.get(null)).clear();
		AppState.init(RuntimeEnvironment.getApplication());
		AppState state = AppState.getInstance();
		state.setCurrentCamera(null);
		for (int i = 0; i < AppState.MAX_SLOTS; i++) {
			state.getSlot(i).reset();
			state.cameras[i] = null;
			state.setStream(i, null);
		}
		state.getSlot(0).directConn = 1;
		Camera c = new Camera();
		c.host = "127.0.0.1";
		c.port = camera == null ? 1 : camera.port();
		c.username = "admin";
		c.password = password;
		c.dipsId = "CAM123";
		c.altName = "Porch";
		c.groupId = 1;
		CameraDao.insertCamera(c);
		state.setCamera(0, c);
		return c;
	}

	/** The vendor server stand-in on 18080 (URL_MIPCAM_SERVER); waits while another test run holds the port. */
	public static CameraStandIn vendorServer() throws Exception {
		for (int i = 0;; i++) {
			try {
				return new CameraStandIn(18080);
			} catch (java.net.BindException e) {
				if (i == 300)
					throw e;
				Thread.sleep(100);
			}
		}
	}

	/** The intent SettingActivity sends to each of its screens (and CameraActionListener to SettingActivity). */
	public static Intent intent(Class<? extends Activity> screen, Camera c) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("cameraNID", c.nid).putExtra("groupNID", 1)
				.putExtra("camname", c.altName).putExtra("cameraIndex", 0);
	}

	public static int id(Activity a, String name) {
		return a.getResources().getIdentifier(name, "id", a.getPackageName());
	}

	public static String string(Activity a, String name) {
		return a.getString(a.getResources().getIdentifier(name, "string", a.getPackageName()));
	}

	/** Runs the main looper until the condition holds (background threads are real), at most 10 s. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
