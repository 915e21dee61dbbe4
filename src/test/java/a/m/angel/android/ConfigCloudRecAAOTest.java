package a.m.angel.android;

import static a.m.angel.android.CloudTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CameraStandIn;
import unnamed.ConnectionConfig;

/** The camera's Storelay cloud recording: on/off, mode, cleanup, profile, and the account. */
@RunWith(RobolectricTestRunner.class)
public class ConfigCloudRecAAOTest {
	private CameraStandIn camera;
	private Camera cam;

	@After
	public void close() throws Exception {
		tearDown(camera);
	}

	private ConfigCloudRecAAO open(String password) throws Exception {
		camera = new CameraStandIn().credentials("admin", password).on("/config.cgi?action=update", "OK\n");
		cam = addCamera(camera, "Brand.ProdNbr", ConnectionConfig.licenseKey, "Storelay.userID", "me@gmail.com",
				"Storelay.recording", "1", "Storelay.recMode", "1", "Storelay.autoCleanup", "1", "Storelay.cleanupDay", "3",
				"Storelay.cleanupPercent", "85", "Image.I0.Appearance1.Resolution", "640x480");
		return Robolectric.buildActivity(ConfigCloudRecAAO.class, new Intent().putExtra("cameraNID", cam.nid)).setup().get();
	}

	@Test
	public void showsTheCameraSettingsAndSavesTheChangedOnes() throws Exception {
		ConfigCloudRecAAO screen = open("pw");
		CheckBox rec = screen.findViewById(id(screen, "cloudRecChk"));
		RadioGroup mode = screen.findViewById(id(screen, "recModeRdoGrp"));
		EditText days = screen.findViewById(id(screen, "cleanupDayTxt"));
		Spinner profile = screen.findViewById(id(screen, "videoProfileSel"));
		assertTrue(rec.isChecked());
		assertEquals(id(screen, "recModeEvtRdo"), mode.getCheckedRadioButtonId());
		assertEquals("3", days.getText().toString());
		assertEquals("85", ((EditText) screen.findViewById(id(screen, "cleanupPercentTxt"))).getText().toString());
		assertEquals(1, profile.getSelectedItemPosition());
		assertTrue(waitFor(() -> ((TextView) screen.findViewById(id(screen, "cloudUserLbl"))).getText().toString().endsWith(": me@gmail.com")));

		rec.setChecked(false);
		mode.check(id(screen, "recModeContRdo"));
		days.setText("10");
		profile.setSelection(0);
		screen.findViewById(id(screen, "saveBtn")).performClick();
		assertTrue(waitFor(() -> toastShown("OK")));
		assertEquals("GET /config.cgi?action=update&Storelay.recording=0&Storelay.recMode=0&Storelay.autoCleanup=1"
				+ "&Storelay.cleanupDay=10&Storelay.cleanupPercent=85&Image.I0.Appearance1.Resolution=1280x1024"
				+ "&Image.I0.Appearance1.Compression=90&Image.I0.RateControl1.MaxTargetBitrate=600", camera.request("update"));
		Properties saved = Camera.loadById(cam.nid).loadSysProps();
		assertEquals("0", saved.getProperty("Storelay.recording"));
		assertEquals("10", saved.getProperty("Storelay.cleanupDay"));
		assertEquals("1280x1024", saved.getProperty("Image.I0.Appearance1.Resolution"));
	}

	@Test
	public void modeAndCleanupMissingOnTheCameraShowContinuousWithoutCleanup() throws Exception {
		camera = new CameraStandIn().credentials("admin", "pw");
		cam = addCamera(camera, "Brand.ProdNbr", ConnectionConfig.licenseKey, "Storelay.userID", "me@gmail.com", "Storelay.recording", "1");
		ConfigCloudRecAAO screen = Robolectric.buildActivity(ConfigCloudRecAAO.class, new Intent().putExtra("cameraNID", cam.nid)).setup().get();
		assertTrue(((CheckBox) screen.findViewById(id(screen, "cloudRecChk"))).isChecked());
		assertEquals(id(screen, "recModeContRdo"), ((RadioGroup) screen.findViewById(id(screen, "recModeRdoGrp"))).getCheckedRadioButtonId());
		assertFalse(((CheckBox) screen.findViewById(id(screen, "autoCleanupChk"))).isChecked());
	}

	@Test
	public void aRefusedSaveKeepsTheOldSettings() throws Exception {
		ConfigCloudRecAAO screen = open("other");
		((CheckBox) screen.findViewById(id(screen, "cloudRecChk"))).setChecked(false);
		screen.findViewById(id(screen, "saveBtn")).performClick();
		assertTrue(waitFor(() -> toastShown("TEXT_ERR_FAILED")));
		assertEquals("1", Camera.loadById(cam.nid).loadSysProps().getProperty("Storelay.recording"));
	}

	@Test
	public void anotherAccountIsBoundToTheCamera() throws Exception {
		Account account = new Account("new@gmail.com", "com.google");
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(account);
		AccountManager.get(RuntimeEnvironment.getApplication()).setAuthToken(account, "oauth2:https://www.googleapis.com/auth/drive", "ya29.rec");
		ConfigCloudRecAAO screen = open("pw");
		screen.findViewById(id(screen, "chgCloudAccBtn")).performClick();
		Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "new@gmail.com"));
		assertTrue(waitFor(() -> camera.request("new%40gmail.com") != null));
		assertEquals("GET /config.cgi?action=update&Storelay.userID=new%40gmail.com&Storelay.authReqStr=ya29.rec", camera.request("new%40gmail.com"));
		assertTrue(waitFor(() -> ((TextView) screen.findViewById(id(screen, "cloudUserLbl"))).getText().toString().endsWith(": new@gmail.com")));
	}
}
