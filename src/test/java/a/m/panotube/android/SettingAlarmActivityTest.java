package a.m.panotube.android;

import static a.m.panotube.android.SettingsTestSupport.addCamera;
import static a.m.panotube.android.SettingsTestSupport.await;
import static a.m.panotube.android.SettingsTestSupport.id;
import static a.m.panotube.android.SettingsTestSupport.intent;
import static a.m.panotube.android.SettingsTestSupport.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.TextView;

import a.m.angel.android.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.CameraStandIn;

/** Motion and audio alarms of the camera (nothing in the app starts this screen: it is opened directly). */
@RunWith(RobolectricTestRunner.class)
public class SettingAlarmActivityTest {
	private static SettingAlarmActivity open(Camera cam) {
		return Robolectric.buildActivity(SettingAlarmActivity.class, intent(SettingAlarmActivity.class, cam)).setup().get();
	}

	private static CheckBox box(SettingAlarmActivity a, String name) {
		return a.findViewById(id(a, name));
	}

	private static String text(SettingAlarmActivity a, String name) {
		return ((TextView) a.findViewById(id(a, name))).getText().toString();
	}

	private static void pick(SettingAlarmActivity a, String drop, int level) {
		a.findViewById(id(a, drop)).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id(a, "sensitive_" + level)).performClick();
	}

	@Test
	public void motionAlarmIsAddedAndTunedAndAudioAlarmIsSet() throws Exception {
		try (CameraStandIn camera = new CameraStandIn().credentials("admin", "pw")
				.on("/config.cgi?action=list", "AudioSource.A0.AlarmLevel=30\nEventDetection.AudioDetection=no\n\n\r\n")
				.on("/config.cgi?action=add", "M0 OK\n").on("/config.cgi?action=update", "OK\r\n")) {
			Camera cam = addCamera(camera, "pw");
			SettingAlarmActivity a = open(cam);
			await(() -> text(a, "alerm_tv_audio_sensitivity").equals("3"));
			assertEquals("GET /config.cgi?action=list&group=EventDetection.AudioDetection,AudioSource.A0.AlarmLevel,Motion.M0.Sensitivity",
					camera.request("action=list"));
			assertFalse(box(a, "alerm_cbx_move_layout").isChecked());
			assertFalse(box(a, "alerm_cbx_move_audio_layout").isChecked());

			box(a, "alerm_cbx_move_layout").setChecked(true);
			pick(a, "alerm_img_sensitive_drop", 6);
			box(a, "alerm_cbx_move_audio_layout").setChecked(true);
			pick(a, "alerm_img_sensitive_audio_drop", 8);
			box(a, "alerm_cbx_show_notify").setChecked(false);
			a.findViewById(id(a, "alerm_ok")).performClick();
			await(() -> camera.request("Motion.M0.Left") != null && camera.request("AlarmLevel=") != null);
			assertEquals("GET /config.cgi?action=add&group=Motion&template=Motion", camera.request("action=add"));
			assertEquals("GET /config.cgi?action=update&Motion.M0.Left=2250&Motion.M0.Top=2667&Motion.M0.Right=7500&Motion.M0.Bottom=8000"
					+ "&Motion.M0.Sensitivity=60", camera.request("Motion.M0.Left"));
			assertEquals("GET /config.cgi?action=update&EventDetection.AudioDetection=yes&AudioSource.A0.AlarmLevel=80", camera.request("AlarmLevel="));
			await(() -> ShadowToast.shownToastCount() == 2);
			assertEquals(string(a, "setting_alarm_OK"), ShadowToast.getTextOfLatestToast());
			assertEquals(0, Camera.loadById(cam.nid).maxConnections);
		}
	}

	@Test
	public void existingMotionAlarmIsShownAndRemovedWhenUnticked() throws Exception {
		try (CameraStandIn camera = new CameraStandIn()
				.on("/config.cgi?action=list", "AudioSource.A0.AlarmLevel=50\nEventDetection.AudioDetection=yes\nMotion.M0.Sensitivity=70\n\n\r\n")
				.on("/config.cgi?action=remove", "OK\r\n").on("/config.cgi?action=update", "OK\r\n")) {
			SettingAlarmActivity a = open(addCamera(camera, "pw"));
			await(() -> box(a, "alerm_cbx_move_layout").isChecked());
			assertEquals("7", text(a, "alerm_tv_sensitivity"));
			assertEquals("5", text(a, "alerm_tv_audio_sensitivity"));
			assertTrue(box(a, "alerm_cbx_move_audio_layout").isChecked());

			box(a, "alerm_cbx_move_layout").setChecked(false);
			a.findViewById(id(a, "alerm_ok")).performClick();
			await(() -> camera.request("action=remove") != null && camera.request("action=update") != null);
			assertEquals("GET /config.cgi?action=remove&group=Motion.M0", camera.request("action=remove"));
			assertEquals("GET /config.cgi?action=update&EventDetection.AudioDetection=yes&AudioSource.A0.AlarmLevel=50", camera.request("action=update"));
		}
	}

	@Test
	public void refusedAddAndOfflineCameraAreReported() throws Exception {
		try (CameraStandIn camera = new CameraStandIn().on("/config.cgi?action=list", "AudioSource.A0.AlarmLevel=30\n\n\r\n")
				.on("/config.cgi?action=add", "Error\n").on("/config.cgi?action=update", "OK\r\n")) {
			SettingAlarmActivity a = open(addCamera(camera, "pw"));
			await(() -> box(a, "alerm_cbx_move_audio_layout").isChecked());
			box(a, "alerm_cbx_move_layout").setChecked(true);
			a.findViewById(id(a, "alerm_ok")).performClick();
			await(() -> ShadowToast.shownToastCount() == 2);
			assertTrue(ShadowToast.showedToast(string(a, "setting_alarm_failed")));
			assertTrue(ShadowToast.showedToast(string(a, "setting_alarm_OK")));
		}
		ShadowToast.reset();
		open(addCamera(null, "pw"));
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("IP camera disconnect!", ShadowToast.getTextOfLatestToast());
	}
}
