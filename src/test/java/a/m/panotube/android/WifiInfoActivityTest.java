package a.m.panotube.android;

import static a.m.panotube.android.SettingsTestSupport.addCamera;
import static a.m.panotube.android.SettingsTestSupport.await;
import static a.m.panotube.android.SettingsTestSupport.id;
import static a.m.panotube.android.SettingsTestSupport.intent;
import static a.m.panotube.android.SettingsTestSupport.string;
import static a.m.panotube.android.SettingsTestSupport.vendorServer;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.CameraStandIn;

/** The camera's Wi-Fi state as the vendor server reports it. */
@RunWith(RobolectricTestRunner.class)
public class WifiInfoActivityTest {
	private static String text(WifiInfoActivity a, String view) {
		return ((TextView) a.findViewById(id(a, view))).getText().toString();
	}

	@Test
	public void showsInternetStateSsidAndSignalOfTheCamera() throws Exception {
		try (CameraStandIn server = vendorServer().on("/getWifiInfo.php", "1,HomeNet,-40\n")) {
			WifiInfoActivity a = Robolectric.buildActivity(WifiInfoActivity.class, intent(WifiInfoActivity.class, addCamera(null, "pw"))).setup().get();
			await(() -> text(a, "ssid").length() > 0);
			assertEquals("GET /getWifiInfo.php?DIPS=CAM123", server.request("/getWifiInfo.php"));
			assertEquals(string(a, "connect"), text(a, "internet"));
			assertEquals("HomeNet", text(a, "ssid"));
			assertEquals("-40", text(a, "strength"));
			assertEquals(View.VISIBLE, a.findViewById(id(a, "wifisignal")).getVisibility());
		}
	}

	@Test
	public void cameraWithoutInternetHasNoSignal() throws Exception {
		try (CameraStandIn server = vendorServer().on("/getWifiInfo.php", "0\n")) {
			WifiInfoActivity a = Robolectric.buildActivity(WifiInfoActivity.class, intent(WifiInfoActivity.class, addCamera(null, "pw"))).setup().get();
			await(() -> text(a, "internet").length() > 0);
			assertEquals(string(a, "not_connect"), text(a, "internet"));
			assertEquals("", text(a, "ssid"));
			assertEquals(View.INVISIBLE, a.findViewById(id(a, "wifisignal")).getVisibility());
		}
	}
}
