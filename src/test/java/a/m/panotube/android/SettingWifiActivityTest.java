package a.m.panotube.android;

import static a.m.panotube.android.SettingsTestSupport.addCamera;
import static a.m.panotube.android.SettingsTestSupport.await;
import static a.m.panotube.android.SettingsTestSupport.id;
import static a.m.panotube.android.SettingsTestSupport.intent;
import static a.m.panotube.android.SettingsTestSupport.string;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.CameraStandIn;

/** Joining the camera to an access point it sees. */
@RunWith(RobolectricTestRunner.class)
public class SettingWifiActivityTest {
	private static final String APS = "SSID:HomeNet\r\nWPAMETHOD:WPA2-PSK\r\nMAC:00:11:22:33:44:55\r\nCIPHERMODE:AES\r\n"
			+ "SSID:Cafe\r\nWPAMETHOD:\r\nMAC:66:77:88:99:AA:BB\r\nCIPHERMODE:\r\n";

	private static String text(SettingWifiActivity a, String view) {
		return ((TextView) a.findViewById(id(a, view))).getText().toString();
	}

	private static SettingWifiActivity openAndPickFirstAp(CameraStandIn camera) throws Exception {
		SettingWifiActivity a = Robolectric.buildActivity(SettingWifiActivity.class, intent(SettingWifiActivity.class, addCamera(camera, "pw"))).setup().get();
		ListView list = a.findViewById(id(a, "wifi_listview"));
		await(() -> list.getAdapter().getCount() == 2 && text(a, "wifi_tv_prompt").length() > 0);
		list.getAdapter().getView(0, null, list).performClick();
		((EditText) a.findViewById(id(a, "wifi_edit_pwd"))).setText("secret pw");
		a.findViewById(id(a, "wifi_ok")).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return a;
	}

	@Test
	public void listsTheCamerasAccessPointsAndJoinsTheChosenOne() throws Exception {
		try (CameraStandIn camera = new CameraStandIn().credentials("admin", "pw").on("/test.cgi?action=ap_info", APS)
				.on("/config.cgi?action=list", "Network.Wireless.ESSID=OldNet\nNetwork.Wireless.Mode=managed\n")
				.on("/config.cgi?action=update", "OK\r\n")) {
			SettingWifiActivity a = openAndPickFirstAp(camera);
			assertEquals("OldNet", text(a, "wifi_tv_name"));
			assertEquals("HomeNet", text(a, "wifi_show_APname"));
			await(() -> ShadowToast.getLatestToast() != null);
			assertEquals("GET /config.cgi?action=update&Network.Wireless.ESSID=HomeNet&Network.Wireless.BSSID=00%3A11%3A22%3A33%3A44%3A55"
					+ "&Network.Wireless.SecurityMode=wpa-psk&Network.Wireless.W0.Key=secret%20pw&Network.Wireless.W0.SecurityMode=AES",
					camera.request("action=update"));
			assertEquals(string(a, "setting_wifi_OK"), ShadowToast.getTextOfLatestToast());
			assertEquals("HomeNet", text(a, "wifi_tv_name"));
			assertEquals(string(a, "connect"), text(a, "wifi_tv_prompt"));
		}
	}

	@Test
	public void aNewSearchShowsTheAccessPointsItFinds() throws Exception {
		try (CameraStandIn camera = new CameraStandIn().on("/test.cgi?action=ap_info", APS).on("/config.cgi?action=list", "Network.Wireless.ESSID=default\n")) {
			SettingWifiActivity a = Robolectric.buildActivity(SettingWifiActivity.class, intent(SettingWifiActivity.class, addCamera(camera, "pw"))).setup().get();
			ListView list = a.findViewById(id(a, "wifi_listview"));
			await(() -> list.getAdapter().getCount() == 2);
			android.view.View row = list.getAdapter().getView(0, null, list);
			camera.on("/test.cgi?action=ap_info", "SSID:Office\r\nWPAMETHOD:WPA-PSK\r\nMAC:00:AA:BB:CC:DD:EE\r\nCIPHERMODE:TKIP\r\n" + APS);
			a.findViewById(id(a, "wifi_btn_manger")).performClick();
			await(() -> list.getAdapter().getCount() == 3);
			// the list's row for the first entry is shown again for the new first entry
			row = list.getAdapter().getView(0, row, list);
			assertEquals("Office", ((TextView) row.findViewById(id(a, "SSID"))).getText().toString());
			assertEquals("WPA-PSK", ((TextView) row.findViewById(id(a, "WPA"))).getText().toString());
		}
	}

	@Test
	public void noChoiceAsksNothingAndARefusalIsReported() throws Exception {
		try (CameraStandIn camera = new CameraStandIn().on("/test.cgi?action=ap_info", APS)
				.on("/config.cgi?action=list", "Network.Wireless.ESSID=default\n").on("/config.cgi?action=update", "Error: bad key\r\n")) {
			SettingWifiActivity a = Robolectric.buildActivity(SettingWifiActivity.class, intent(SettingWifiActivity.class, addCamera(camera, "pw"))).setup().get();
			await(() -> text(a, "wifi_tv_prompt").length() > 0);
			assertEquals(string(a, "not_connect"), text(a, "wifi_tv_prompt"));
			a.findViewById(id(a, "wifi_ok")).performClick();
			assertEquals("You haven't select any AP", ShadowToast.getTextOfLatestToast());

			ShadowToast.reset();
			openAndPickFirstAp(camera);
			await(() -> ShadowToast.getLatestToast() != null);
			assertEquals(string(a, "setting_wifi_failed"), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void aCameraOnNoNetworkYetStillListsTheAccessPoints() throws Exception {
		try (CameraStandIn camera = new CameraStandIn().on("/test.cgi?action=ap_info", APS).on("/config.cgi?action=list", "Network.Wireless.ESSID=\n")) {
			SettingWifiActivity a = Robolectric.buildActivity(SettingWifiActivity.class, intent(SettingWifiActivity.class, addCamera(camera, "pw"))).setup().get();
			ListView list = a.findViewById(id(a, "wifi_listview"));
			await(() -> list.getAdapter().getCount() == 2 && text(a, "wifi_tv_prompt").length() > 0);
			assertEquals("", text(a, "wifi_tv_name"));
			assertEquals(2, list.getAdapter().getCount());
		}
	}
}
