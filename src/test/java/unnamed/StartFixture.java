package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import a.m.angel.android.Camera;
import a.m.fipv.CamChatManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test set-up for the start screens: a fresh DB with the default group (as the first start makes it), cameras in it. */
public final class StartFixture {
	/** Forgets the previous test's DB and app state, then makes the default group as EntryManager's first OK does. */
	public static void fresh() throws Exception {
		Field dbs = DatabaseHelper.class.getDeclaredField("instances");
		dbs.setAccessible(true);
		((Map<?, ?>) dbs.get(null)).clear();
		Field state = AppState.class.getDeclaredField("instance");
		state.setAccessible(true);
		state.set(null, null);
		CameraGroup.DEFAULT_NID = 1;
		PushNotifier.busy = false;
		AppState.init(RuntimeEnvironment.getApplication());
		CameraGroup group = new CameraGroup();
		group.type = 1;
		group.name = "GroupDefault";
		CameraGroup.addGroup(group);
		bindChatService();
	}

	/** Has the system hand the main menu the chat service's binder when it binds it. */
	public static void bindChatService() {
		Application app = RuntimeEnvironment.getApplication();
		CamChatManager chat = Robolectric.buildService(CamChatManager.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CamChatManager.class), chat.onBind(null));
	}

	/** A camera of group 1 at the stand-in, which wants these credentials. */
	public static Camera camera(CameraStandIn standIn, String name, String dips, String user, String password) {
		Camera camera = new Camera();
		camera.altName = name;
		camera.dipsId = dips;
		camera.host = "127.0.0.1";
		camera.port = standIn.port();
		camera.username = user;
		camera.password = password;
		CameraGroup.findGroup(1).bindCamera(camera);
		return camera;
	}

	/** The vendor server stand-in on its port 18080; waits (up to 60 s) while another test run holds that port. */
	public static CameraStandIn vendorServer() throws Exception {
		return onItsPort(() -> new CameraStandIn(18080));
	}

	/** The chat-id service stand-in on its port 18443, over TLS with the chat server's certificate (stubs/xmpp/start). */
	public static CameraStandIn chatIdServer() throws Exception {
		return onItsPort(() -> new CameraStandIn(18443, "target/xmpp/server.p12"));
	}

	private static CameraStandIn onItsPort(java.util.concurrent.Callable<CameraStandIn> server) throws Exception {
		for (int i = 0; ; i++) {
			try {
				return server.call();
			} catch (java.net.BindException e) {
				if (i == 600) throw e;
				Thread.sleep(100);
			}
		}
	}

	/** Runs the main looper until the condition holds (background threads are real), at most 10 s. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}
}
