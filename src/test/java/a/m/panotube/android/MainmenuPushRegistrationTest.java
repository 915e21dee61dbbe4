package a.m.panotube.android;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import a.m.fipv.CamChatManager;
import unnamed.AppState;
import unnamed.CameraStandIn;
import unnamed.ConnectionConfig;
import unnamed.StartFixture;

/** Adding a camera and opening the main menu register this device for push with the vendor server, naming each camera once. */
@RunWith(RobolectricTestRunner.class)
public class MainmenuPushRegistrationTest {
	@After
	public void stopChat() {
		// Robolectric does not destroy the bound chat service on unbind: end its login loop as Android would.
		CamChatManager ccm = AppState.getInstance().getChatManager();
		if (ccm != null) ccm.onDestroy();
	}

	@Test
	public void openingTheMenuRegistersThePushReceiverForEveryDistinctCamera() throws Exception {
		StartFixture.fresh();
		try (CameraStandIn server = new CameraStandIn(18080).on("/push.php", "OK"); CameraStandIn cam = new CameraStandIn()) {
			StartFixture.camera(cam, "Door", "D100", "admin", "pw");
			StartFixture.camera(cam, "Door again", "D100", "admin", "pw");
			StartFixture.camera(cam, "Yard", "D200", "admin", "pw");
			ConnectionConfig.getInstance().cloudUser = "reg-42";
			android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id", "a1b2");
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainmenuActivity.class).putExtra("groupNID", 1);
			ActivityController<MainmenuActivity> menu = Robolectric.buildActivity(MainmenuActivity.class, intent).setup();
			StartFixture.await(() -> server.request("deviceID=a1b2Angel&") != null);
			String request = server.request("deviceID=a1b2Angel&");
			assertTrue(request, request.startsWith("GET /push.php?service=UpdatePushClient&deviceID=a1b2Angel&deviceType=1"));
			assertTrue(request, request.endsWith("&deviceType=1&receiverID=reg-42&cameraID[]=D100&cameraID[]=D200&ak=YOUR_API_KEY"));
			menu.pause().stop().destroy();
		}
	}
}
