package a.m.angel.android;

import static a.m.angel.android.EventTestCamera.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/** Motion detection on/off (Motion.Cell.Enable with Event.E0.SWInput=M0), and the way to its area screen. */
@RunWith(RobolectricTestRunner.class)
public class MotionSettingAAOTest {
	private CameraStandIn camera;

	@Before
	public void setUp() throws Exception {
		camera = EventTestCamera.standIn().on("/config.cgi?action=list&group=Event,", "Event.E0.SWInput=M0\nMotion.Cell.Enable=yes\n")
				.on("/config.cgi?action=update", "OK\n");
	}

	@After
	public void tearDown() {
		camera.close();
	}

	private static MotionSettingAAO open(CameraStandIn at) {
		Camera cam = EventTestCamera.add(at, true);
		return Robolectric.buildActivity(MotionSettingAAO.class, EventTestCamera.intent(MotionSettingAAO.class, cam)).setup().get();
	}

	private static ListView list(MotionSettingAAO screen) {
		return screen.findViewById(screen.getResources().getIdentifier("MotionItemList", "id", screen.getPackageName()));
	}

	private static ToggleButton toggle(MotionSettingAAO screen) {
		return list(screen).getChildAt(1).findViewById(screen.getResources().getIdentifier("enableSwitch", "id", screen.getPackageName()));
	}

	@Test
	public void showsTheMotionStateAndTheSwitchWritesIt() throws Exception {
		MotionSettingAAO screen = open(camera);
		await(() -> !MotionSettingAAO.getProgressDialog(screen).isShowing());
		assertEquals("GET /config.cgi?action=list" + Camera.getEventGroupParams(), camera.requests.get(0));
		assertTrue(toggle(screen).isChecked());

		toggle(screen).performClick();
		await(() -> "SettingSuccess".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("GET /config.cgi?action=update&Motion.Cell.Enable=no&Event.E0.SWInput=&Event.E0.Enabled=yes", camera.request("action=update"));
		assertFalse(toggle(screen).isChecked());
	}

	@Test
	public void areaRowOpensTheMotionAreaScreen() throws Exception {
		MotionSettingAAO screen = open(camera);
		await(() -> !MotionSettingAAO.getProgressDialog(screen).isShowing());
		list(screen).getChildAt(1).performClick();
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
		list(screen).getChildAt(3).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(MotionDetectionSettingAAO.class.getName(), next.getComponent().getClassName());
		assertEquals(MotionSettingAAO.getCamera(screen).nid, next.getIntExtra("cameraNID", -1));
	}

	@Test
	public void failuresShowTheirMessages() throws Exception {
		// the camera refuses the write
		camera.on("/config.cgi?action=update", "Error\n");
		MotionSettingAAO screen = open(camera);
		await(() -> !MotionSettingAAO.getProgressDialog(screen).isShowing());
		toggle(screen).performClick();
		await(() -> "SettingFailed".equals(ShadowToast.getTextOfLatestToast()));

		// the camera is offline: six retries, then the network message
		CameraStandIn gone = new CameraStandIn();
		gone.close();
		open(gone);
		await(() -> "Net failure pls try again".equals(ShadowToast.getTextOfLatestToast()));
	}
}
