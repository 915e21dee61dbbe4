package a.m.panotube.android;

import static a.m.panotube.android.SettingsTestSupport.addCamera;
import static a.m.panotube.android.SettingsTestSupport.await;
import static a.m.panotube.android.SettingsTestSupport.id;
import static a.m.panotube.android.SettingsTestSupport.intent;
import static a.m.panotube.android.SettingsTestSupport.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import a.m.angel.android.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.CameraStandIn;

/** The camera's SD card: state and sizes, format, continuous recording. */
@RunWith(RobolectricTestRunner.class)
public class SettingSDCardActivityTest {
	private static final String CONFIG = "ContinuousRecording.Enabled=no\nStorage.S0.MountDir=/mnt/sd\nStorage.S1.MountDir=/mnt/samba\n"
			+ "ContinuousRecording.C1.RecordPath=/mnt/samba/rec\n";

	private static CameraStandIn camera(String status) throws Exception {
		return new CameraStandIn().credentials("admin", "pw")
				.on("/list.cgi?diskid=all", "<disks><disk totalsize=\"7864320\" freesize=\"1048576\" status=\"" + status + "\"/></disks>")
				.on("/config.cgi?action=list", CONFIG).on("/config.cgi?action=update", "OK\r\n").on("/format.cgi", "OK\r\n");
	}

	private static String text(SettingSDCardActivity a, String view) {
		return ((TextView) a.findViewById(id(a, view))).getText().toString();
	}

	@Test
	public void showsTheCardThenFormatsIt() throws Exception {
		try (CameraStandIn camera = camera("OK")) {
			SettingSDCardActivity a = Robolectric.buildActivity(SettingSDCardActivity.class, intent(SettingSDCardActivity.class, addCamera(camera, "pw"))).setup().get();
			await(() -> text(a, "tv_sd_remain").length() > 0);
			assertEquals("7680MB", text(a, "tv_sd_total"));
			assertEquals("1024MB", text(a, "tv_sd_remain"));
			assertEquals(string(a, "Google_Drive_Ready"), text(a, "tv_state"));
			assertEquals("GET /config.cgi?action=list&group=ContinuousRecording.Enabled,Storage.S0.MountDir,Storage.S1.MountDir,ContinuousRecording.C1.RecordPath",
					camera.request("/config.cgi"));

			a.findViewById(id(a, "btn_format")).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			await(() -> ShadowToast.getLatestToast() != null);
			assertEquals("GET /format.cgi?diskid=SD_DISK", camera.request("/format.cgi"));
			assertEquals(string(a, "Format_SD_OK"), ShadowToast.getTextOfLatestToast());
			assertEquals("7680MB", text(a, "tv_sd_remain"));
		}
	}

	@Test
	public void continuousRecordingIsSwitchedOnToTheCardChosenInThePopup() throws Exception {
		try (CameraStandIn camera = camera("OK")) {
			SettingSDCardActivity a = Robolectric.buildActivity(SettingSDCardActivity.class, intent(SettingSDCardActivity.class, addCamera(camera, "pw"))).setup().get();
			await(() -> text(a, "recording_editview").length() > 0);
			assertEquals(string(a, "recording_samba"), text(a, "recording_editview"));
			a.findViewById(id(a, "SD_img_disk_down")).performClick();
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id(a, "recording_sd")).performClick();
			assertEquals(string(a, "recording_sd"), text(a, "recording_editview"));
			((CheckBox) a.findViewById(id(a, "cbx_record_time"))).setChecked(true);
			a.findViewById(id(a, "ok")).performClick();
			await(() -> ShadowToast.getLatestToast() != null);
			assertEquals("GET /config.cgi?action=update&ContinuousRecording.Enabled=yes&ContinuousRecording.C1.RecordPath=/mnt/sd/rec",
					camera.request("action=update"));
			assertEquals(string(a, "setting_SD_OK"), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void missingCardDisablesFormatAndOfflineCameraShowsAnError() throws Exception {
		try (CameraStandIn camera = camera("No SD card")) {
			SettingSDCardActivity a = Robolectric.buildActivity(SettingSDCardActivity.class, intent(SettingSDCardActivity.class, addCamera(camera, "pw"))).setup().get();
			await(() -> text(a, "tv_state").length() > 0);
			assertEquals(string(a, "sdcard_not_insert"), text(a, "tv_state"));
			assertFalse(a.findViewById(id(a, "btn_format")).isEnabled());
		}
		SettingSDCardActivity offline = Robolectric.buildActivity(SettingSDCardActivity.class, intent(SettingSDCardActivity.class, addCamera(null, "pw"))).setup().get();
		await(() -> text(offline, "tv_state").length() > 0 && ShadowToast.getLatestToast() != null);
		assertEquals(string(offline, "sdcard_error"), text(offline, "tv_state"));
		assertEquals("IP camera disconnect!", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
