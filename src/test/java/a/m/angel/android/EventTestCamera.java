package a.m.angel.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import unnamed.AppState;
import unnamed.CameraDao;
import unnamed.CameraStandIn;
import unnamed.ConnectionConfig;

/** Test set-up for the event-settings screens: one camera in the DB and in live slot 0, served by a CameraStandIn. */
final class EventTestCamera {
	static final String USER = "admin";
	static final String PASSWORD = "s3cret";

	/** licensed: the camera reports the licensed product number (model code 0); else another model (code -1). */
	static CameraStandIn standIn() throws java.io.IOException {
		return new CameraStandIn().credentials(USER, PASSWORD);
	}

	static Camera add(CameraStandIn standIn, boolean licensed) {
		AppState.init(RuntimeEnvironment.getApplication());
		Camera camera = new Camera();
		camera.host = "127.0.0.1";
		camera.port = standIn.port();
		camera.username = USER;
		camera.password = PASSWORD;
		CameraDao.insertCamera(camera);
		Properties props = new Properties();
		if (licensed) props.setProperty("Brand.ProdNbr", ConnectionConfig.licenseKey);
		camera.sysProps = props;
		AppState.getInstance().setCamera(0, camera);
		return camera;
	}

	/** The intent the app sends: the camera's NID and its live slot. */
	static Intent intent(Class<?> screen, Camera camera) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("cameraNID", camera.nid).putExtra("cameraIndex", 0);
	}

	/** Runs the main looper until the condition holds (background threads are real), at most 10 s. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}
}
