package a.m.angel.android;

import static a.m.angel.android.EventTestCamera.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.CameraStandIn;

/** Audio detection event on/off (EventDetection.AudioDetection with Event.E0.ADInput=0), and the way to its level screen. */
@RunWith(RobolectricTestRunner.class)
public class AudioSettingAAOTest {
	private static final String LIST = "GET /config.cgi?action=list&group=Event,EventDetection.AudioDetection";
	private CameraStandIn camera;

	@Before
	public void setUp() throws Exception {
		camera = EventTestCamera.standIn().on(LIST.substring(4), "Event.E0.ADInput=0\nEvent.E0.Actions.A2.Protocol=\nEventDetection.AudioDetection=yes\n")
				.on("/config.cgi?action=update", "OK\n");
	}

	@After
	public void tearDown() {
		camera.close();
	}

	private static AudioSettingAAO open(CameraStandIn at) {
		Camera cam = EventTestCamera.add(at, true);
		return Robolectric.buildActivity(AudioSettingAAO.class, EventTestCamera.intent(AudioSettingAAO.class, cam)).setup().get();
	}

	private static ListView list(AudioSettingAAO screen) {
		return screen.findViewById(screen.getResources().getIdentifier("MotionItemList", "id", screen.getPackageName()));
	}

	private static ToggleButton toggle(AudioSettingAAO screen) {
		return list(screen).getChildAt(1).findViewById(screen.getResources().getIdentifier("enableSwitch", "id", screen.getPackageName()));
	}

	@Test
	public void showsTheDetectionStateAndTheSwitchWritesIt() throws Exception {
		AudioSettingAAO screen = open(camera);
		await(() -> toggle(screen).isChecked());

		toggle(screen).performClick();
		await(() -> "SettingSuccess".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("GET /config.cgi?action=update&EventDetection.AudioDetection=no&Event.E0.ADInput=&Event.E0.Enabled=yes", camera.request("action=update"));

		list(screen).getChildAt(3).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(AudioDetectionSettingAAO.class.getName(), next.getComponent().getClassName());
		assertEquals(AudioSettingAAO.getCamera(screen).nid, next.getIntExtra("cameraNID", -1));
	}

	@Test
	public void detectionCannotBeSwitchedOnWhileTheAudioAlarmIsUsed() throws Exception {
		camera.on(LIST.substring(4), "Event.E0.ADInput=\nEvent.E0.Actions.A2.Protocol=VOICE\nEventDetection.AudioDetection=no\n");
		AudioSettingAAO screen = open(camera);
		await(() -> camera.request(LIST) != null);
		Thread.sleep(300); // the reply is read as soon as it arrives; nothing on screen changes
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(toggle(screen).isChecked());
		toggle(screen).performClick();
		assertTrue(toggle(screen).isChecked());
		await(() -> "SettingFailed".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(toggle(screen).isChecked());
		assertEquals(null, camera.request("action=update"));
	}

	@Test
	public void failuresShowTheirMessages() throws Exception {
		camera.on("/config.cgi?action=update", "Error\n");
		AudioSettingAAO screen = open(camera);
		await(() -> toggle(screen).isChecked());
		toggle(screen).performClick();
		await(() -> "SettingFailed".equals(ShadowToast.getTextOfLatestToast()));

		CameraStandIn gone = new CameraStandIn();
		gone.close();
		open(gone);
		await(() -> "Net failure pls try again".equals(ShadowToast.getTextOfLatestToast()));
	}
}
