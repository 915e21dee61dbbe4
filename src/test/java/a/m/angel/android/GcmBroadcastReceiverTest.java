package a.m.angel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.Collections;

import a.m.panotube.android.GcmIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppState;
import unnamed.CameraStandIn;
import unnamed.PushNotifier;
import unnamed.StartFixture;

/** A camera event push: the receiver hands it to GcmIntentService and a notification opens playback or the menu. */
@RunWith(RobolectricTestRunner.class)
public class GcmBroadcastReceiverTest {
	private Application app;
	private NotificationManager notifications;
	private Camera door;

	@Before
	public void setUp() throws Exception {
		StartFixture.fresh();
		app = RuntimeEnvironment.getApplication();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		unbusy();
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app, EntryManager.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		try (CameraStandIn cam = new CameraStandIn()) {
			door = StartFixture.camera(cam, "Door", "D100", "admin", "pw");
		}
	}

	private static Intent push(String message) {
		return new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("a.m.angel.android").putExtra("message", message);
	}

	private static String event(String uid, String recordingId) {
		return "{\"uid\":\"" + uid + "\",\"event\":\"motion\",\"recordingid\":\"" + recordingId + "\",\"camera\":{\"deviceID\":\"D100\",\"Name\":\"door cam\"}}";
	}

	@Test
	public void aRecordingPushPostsANotificationThatOpensPlaybackWithTheCamerasCredentials() {
		app.sendBroadcast(push(event("u-1", "42")));
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildIntentService(GcmIntentService.class, service).create().handleIntent();

		Notification n = shadowOf(notifications).getNotification(0);
		assertEquals("Door(D100) Motion", shadowOf(n).getContentTitle().toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(PlaybackAAO.class.getName(), open.getComponent().getClassName());
		assertEquals("http://127.0.0.1:" + door.port + "/play.cgi?recordingid=42", open.getStringExtra("url"));
		assertEquals("admin", open.getStringExtra("username"));
		assertEquals("pw", open.getStringExtra("password"));
	}

	@Test
	public void aLivePushOpensTheMenuOnlyOnceAndABadOrWrongPasswordPushPostsNothing() throws Exception {
		assertEquals(0, new PushNotifier().handlePush(app, push(event("u-2", "null"))));
		Intent open = shadowOf(shadowOf(notifications).getNotification(0).contentIntent).getSavedIntent();
		assertEquals(a.m.panotube.android.MainmenuActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("D100", open.getStringExtra("dipsID"));
		java.util.Properties saved = new java.util.Properties();
		try (java.io.FileInputStream in = new java.io.FileInputStream(new java.io.File(unnamed.ConnectionConfig.baseDir, unnamed.ConnectionConfig.appName))) {
			saved.load(in);
		}
		assertEquals("1", saved.getProperty("lastnotifygroup"));
		assertEquals(1, new PushNotifier().handlePush(app, push(event("u-3", "null"))));
		notifications.cancelAll();

		unbusy();
		assertEquals(-200, new PushNotifier().handlePush(app, push(event("u-2", "null"))));
		assertEquals(-206, new PushNotifier().handlePush(app, push("{\"event\":\"motion\"}")));
		AppState.getInstance().getSlot(0).authState = 2;
		assertEquals(-220, new PushNotifier().handlePush(app, push(event("u-4", "null"))));
		assertNull(shadowOf(notifications).getNotification(0));
	}

	@Test
	public void aPushForACameraThatIsNotInTheAppPostsNothing() {
		String gone = "{\"uid\":\"u-5\",\"event\":\"motion\",\"recordingid\":\"null\",\"camera\":{\"deviceID\":\"D999\"}}";
		assertEquals(-1, new PushNotifier().handlePush(app, push(gone)));
		assertNull(shadowOf(notifications).getNotification(0));
	}

	private static void unbusy() {
		try {
			Field busy = PushNotifier.class.getDeclaredField("busy");
			busy.setAccessible(true);
			busy.set(null, false);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
