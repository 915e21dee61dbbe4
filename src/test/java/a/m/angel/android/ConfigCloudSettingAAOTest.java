package a.m.angel.android;

import static a.m.angel.android.EventTestCamera.await;
import static org.junit.Assert.assertEquals;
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

/** Cloud settings list: its switch writes Motion.Cell.Enable / Event.E0.SWInput; the settings row opens the cloud set-up. */
@RunWith(RobolectricTestRunner.class)
public class ConfigCloudSettingAAOTest {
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

	private static ConfigCloudSettingAAO open(CameraStandIn at) {
		Camera cam = EventTestCamera.add(at, true);
		return Robolectric.buildActivity(ConfigCloudSettingAAO.class, EventTestCamera.intent(ConfigCloudSettingAAO.class, cam)).setup().get();
	}

	private static ListView list(ConfigCloudSettingAAO screen) {
		return screen.findViewById(screen.getResources().getIdentifier("MotionItemList", "id", screen.getPackageName()));
	}

	private static ToggleButton toggle(ConfigCloudSettingAAO screen) {
		return list(screen).getChildAt(1).findViewById(screen.getResources().getIdentifier("enableSwitch", "id", screen.getPackageName()));
	}

	@Test
	public void showsTheStateAndTheSwitchWritesItAndTheSettingsRowOpensTheCloudSetUp() throws Exception {
		ConfigCloudSettingAAO screen = open(camera);
		await(() -> toggle(screen).isChecked());
		assertEquals("GET /config.cgi?action=list" + Camera.getEventGroupParams(), camera.requests.get(0));
		assertEquals(1, camera.requests.size());

		toggle(screen).performClick();
		await(() -> "SettingSuccess".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("GET /config.cgi?action=update&Motion.Cell.Enable=no&Event.E0.SWInput=&Event.E0.Enabled=yes", camera.request("action=update"));

		list(screen).getChildAt(3).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ConfigCloudAAO.class.getName(), next.getComponent().getClassName());
		assertEquals(ConfigCloudSettingAAO.getCamera(screen).nid, next.getIntExtra("cameraNID", -1));
	}

	@Test
	public void failuresShowTheirMessages() throws Exception {
		camera.on("/config.cgi?action=update", "Error\n");
		ConfigCloudSettingAAO screen = open(camera);
		await(() -> toggle(screen).isChecked());
		toggle(screen).performClick();
		await(() -> "SettingFailed".equals(ShadowToast.getTextOfLatestToast()));

		CameraStandIn gone = new CameraStandIn();
		gone.close();
		open(gone);
		await(() -> "Net failure pls try again".equals(ShadowToast.getTextOfLatestToast()));
	}
}
