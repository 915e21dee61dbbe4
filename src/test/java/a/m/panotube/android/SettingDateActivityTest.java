package a.m.panotube.android;

import static a.m.panotube.android.SettingsTestSupport.addCamera;
import static a.m.panotube.android.SettingsTestSupport.await;
import static a.m.panotube.android.SettingsTestSupport.id;
import static a.m.panotube.android.SettingsTestSupport.intent;
import static a.m.panotube.android.SettingsTestSupport.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.CameraStandIn;

/** The camera's time zone and time source. */
@RunWith(RobolectricTestRunner.class)
public class SettingDateActivityTest {
	@Test
	public void showsTheCamerasZoneAndSendsTheNewOne() throws Exception {
		try (CameraStandIn camera = new CameraStandIn().credentials("admin", "pw")
				.on("/config.cgi?action=list", "Time.SyncSource=NTP\nTime.TimeZone=GMT+8\nTime.UTCOffset=+8\n\n\r\n")
				.on("/config.cgi?action=update", "OK\r\n")) {
			SettingDateActivity a = Robolectric.buildActivity(SettingDateActivity.class, intent(SettingDateActivity.class, addCamera(camera, "pw"))).setup().get();
			Spinner zone = a.findViewById(id(a, "date_spinner_timezone"));
			CheckBox ntp = a.findViewById(id(a, "date_cbx_ntp"));
			await(() -> ntp.isChecked());
			assertEquals("GET /config.cgi?action=list&group=Time.SyncSource,Time.TimeZone,Time.UTCOffset", camera.request("action=list"));
			assertEquals("GMT+8", zone.getSelectedItem());
			assertTrue(((TextView) a.findViewById(id(a, "date_tv_clock"))).getText().toString().matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));

			zone.setSelection(7);
			ntp.setChecked(false);
			a.findViewById(id(a, "date_ok")).performClick();
			await(() -> ShadowToast.getLatestToast() != null);
			assertEquals("GET /config.cgi?action=update&Time.SyncSource=PC&Time.TimeZone=GMT%2D5", camera.request("action=update"));
			assertEquals(string(a, "setting_time_OK"), ShadowToast.getTextOfLatestToast());
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void offlineCameraIsReportedAndTheScreenStays() throws Exception {
		SettingDateActivity a = Robolectric.buildActivity(SettingDateActivity.class, intent(SettingDateActivity.class, addCamera(null, "pw"))).setup().get();
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("IP camera disconnect!", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		a.findViewById(id(a, "date_ok")).performClick();
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals(string(a, "SettingFailed"), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}
}
