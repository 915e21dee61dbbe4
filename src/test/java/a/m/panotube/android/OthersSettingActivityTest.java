package a.m.panotube.android;

import static a.m.panotube.android.SettingsTestSupport.addCamera;
import static a.m.panotube.android.SettingsTestSupport.await;
import static a.m.panotube.android.SettingsTestSupport.id;
import static a.m.panotube.android.SettingsTestSupport.intent;
import static a.m.panotube.android.SettingsTestSupport.string;
import static a.m.panotube.android.SettingsTestSupport.vendorServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;

import a.m.angel.android.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.CameraStandIn;

/** Firmware: the camera's version against the server's latest, and the update. */
@RunWith(RobolectricTestRunner.class)
public class OthersSettingActivityTest {
	private static OthersSettingActivity open(Camera cam) {
		return Robolectric.buildActivity(OthersSettingActivity.class, intent(OthersSettingActivity.class, cam)).setup().get();
	}

	private static String text(OthersSettingActivity a, String view) {
		return ((TextView) a.findViewById(id(a, view))).getText().toString();
	}

	@Test
	public void newerFirmwareIsOfferedAndTheUpdateIsSentToTheCamera() throws Exception {
		try (CameraStandIn server = vendorServer().on("/latest.PnP.V6H.Fw.rev.txt", "1.0.6\n");
				CameraStandIn camera = new CameraStandIn().credentials("admin", "pw")
						.on("/config.cgi?action=list", "PnP.Fw.rev=1.0.5\nProperties.Firmware.SoftwareVersion=V6.1\n").on("/autoupdate.cgi", "OK\n")) {
			Camera cam = addCamera(camera, "pw");
			OthersSettingActivity a = open(cam);
			Button update = a.findViewById(id(a, "btn_checkupdate"));
			await(() -> update.getVisibility() == View.VISIBLE);
			assertEquals("GET /config.cgi?action=list&group=PnP.Fw.rev,Properties.Firmware.SoftwareVersion", camera.request("/config.cgi"));
			assertEquals("1.0.5", text(a, "sysver"));
			assertEquals("1.0.6", text(a, "latestver"));
			assertTrue(update.isEnabled());

			update.performClick();
			assertFalse(update.isEnabled());
			await(() -> camera.request("/autoupdate.cgi") != null);
			assertEquals("GET /autoupdate.cgi?fw_url=http://127.0.0.1:18080/AMTK_V6H.latest.pck?DIPS=CAM123", camera.request("/autoupdate.cgi"));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			assertEquals(string(a, "firmwarm_update_success"), ShadowToast.getTextOfLatestToast());

			// Within 300 s of the request the screen only counts down and asks nothing.
			camera.requests.clear();
			OthersSettingActivity again = open(cam);
			Thread.sleep(300);
			assertEquals(View.VISIBLE, again.findViewById(id(again, "btn_checkupdate")).getVisibility());
			assertFalse(again.findViewById(id(again, "btn_checkupdate")).isEnabled());
			assertNull(camera.request("/config.cgi"));
		}
	}

	@Test
	public void sameVersionOffersNoUpdate() throws Exception {
		try (CameraStandIn server = vendorServer().on("/latest.PnP.V6H.Fw.rev.txt", "1.0.5\n");
				CameraStandIn camera = new CameraStandIn().on("/config.cgi?action=list", "PnP.Fw.rev=1.0.5\n")) {
			OthersSettingActivity a = open(addCamera(camera, "pw"));
			await(() -> ShadowToast.getLatestToast() != null);
			assertEquals(string(a, "others_version_same"), ShadowToast.getTextOfLatestToast());
			assertEquals(View.INVISIBLE, a.findViewById(id(a, "btn_checkupdate")).getVisibility());
		}
	}

	@Test
	public void offlineCameraIsRetriedThenReportedAsNetworkFailure() throws Exception {
		try (CameraStandIn server = vendorServer().on("/latest.PnP.V6H.Fw.rev.txt", "1.0.6\n")) {
			OthersSettingActivity a = open(addCamera(null, "pw"));
			await(() -> ShadowToast.getLatestToast() != null);
			assertEquals(string(a, "TEXT_NET_FAILURE_PLS_TRY_AGAIN"), ShadowToast.getTextOfLatestToast());
			assertEquals("", text(a, "sysver"));
		}
	}
}
