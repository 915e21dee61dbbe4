package a.m.angel.android;

import static a.m.angel.android.CloudTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CameraStandIn;
import unnamed.ConnectionConfig;

/** Streaming the camera to YouTube Live: the account, and live on/off with the broadcast title. */
@RunWith(RobolectricTestRunner.class)
public class ConfigYoutubeAAOTest {
	private CameraStandIn camera;
	private Camera cam;

	@After
	public void close() throws Exception {
		tearDown(camera);
	}

	private ConfigYoutubeAAO open(String reply) throws Exception {
		camera = new CameraStandIn().credentials("admin", "pw").on("/config.cgi?action=update", reply);
		cam = addCamera(camera, "Brand.ProdNbr", ConnectionConfig.licenseKey, "Storelay.authReqStr", "refresh_token=yt1",
				"Youtube.bcID", "bc42", "Youtube.settings", "{\"enabled\":1,\"title\":\"old\"}");
		Intent start = new Intent().putExtra("cameraNID", cam.nid).putExtra("cameraIndex", 0);
		return Robolectric.buildActivity(ConfigYoutubeAAO.class, start).setup().get();
	}

	@Test
	public void liveWithANewTitleGoesToTheCameraAndTheBroadcast() throws Exception {
		ConfigYoutubeAAO screen = open("OK\n");
		CheckBox live = screen.findViewById(id(screen, "cloudRecChk"));
		EditText title = screen.findViewById(id(screen, "titleTxt"));
		assertTrue(live.isChecked());
		assertEquals("old", title.getText().toString());
		title.setText("Front door");
		screen.findViewById(id(screen, "saveBtn")).performClick();

		assertTrue(waitFor(() -> toastShown("OK")));
		assertEquals("GET /config.cgi?action=update&Youtube.settings=%7B%22enabled%22%3A1%2C%22title%22%3A%22Front+door%22%7D",
				camera.request("update"));
		assertEquals("{\"enabled\":1,\"title\":\"Front door\"}", Camera.loadById(cam.nid).loadSysProps().getProperty("Youtube.settings"));
		// the camera's broadcast takes the new title
		assertTrue(waitFor(() -> google.broadcasts.containsKey("bc42")));
		assertEquals("Front door", google.broadcasts.get("bc42").getString("title"));
	}

	@Test
	public void turningOffThatTheCameraRefusesKeepsItOn() throws Exception {
		ConfigYoutubeAAO screen = open("ERROR\n");
		((CheckBox) screen.findViewById(id(screen, "cloudRecChk"))).setChecked(false);
		screen.findViewById(id(screen, "saveBtn")).performClick();
		assertTrue(waitFor(() -> toastShown("TEXT_ERR_FAILED")));
		assertTrue(camera.request("update").contains("%22enabled%22%3A0"));
		assertEquals("{\"enabled\":1,\"title\":\"old\"}", Camera.loadById(cam.nid).loadSysProps().getProperty("Youtube.settings"));
	}

	@Test
	public void aPickedAccountIsBoundWithItsYoutubeToken() throws Exception {
		Account account = new Account("tube@gmail.com", "com.google");
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(account);
		AccountManager.get(RuntimeEnvironment.getApplication()).setAuthToken(account, "oauth2:https://www.googleapis.com/auth/youtube", "ya29.yt");
		ConfigYoutubeAAO screen = open("OK\n");
		screen.findViewById(id(screen, "chgCloudAccBtn")).performClick();
		Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "tube@gmail.com"));
		assertTrue(waitFor(() -> toastShown("OK")));
		assertEquals("GET /config.cgi?action=update&Storelay.userID=tube%40gmail.com&Storelay.authReqStr=ya29.yt", camera.request("update"));
		assertTrue(((TextView) screen.findViewById(id(screen, "cloudUserLbl"))).getText().toString().endsWith(": tube@gmail.com"));
		assertTrue(google.broadcasts.isEmpty());
	}
}
