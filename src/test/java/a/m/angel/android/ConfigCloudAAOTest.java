package a.m.angel.android;

import static a.m.angel.android.CloudTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppState;
import unnamed.CameraStandIn;
import unnamed.ConnectionConfig;

/** Cloud (Storelay / Google Drive) recording of a camera: account, quota, settings, schedule. */
@RunWith(RobolectricTestRunner.class)
public class ConfigCloudAAOTest {
	private CameraStandIn camera;
	private Camera cam;

	@After
	public void close() throws Exception {
		tearDown(camera);
	}

	private ConfigCloudAAO open() throws Exception {
		return open("me@gmail.com");
	}

	/** The screen of a licensed camera bound to the account (none when empty), with its settings on the camera. */
	private ConfigCloudAAO open(String account) throws Exception {
		camera = new CameraStandIn().credentials("admin", "pw")
				.on("/config.cgi?action=list&group=storelay", "Storelay.userID=" + account + "\nStorelay.recording=1\n"
						+ (account.isEmpty() ? "" : "Storelay.authReqStr=refresh_token=rt5\n"))
				.on("/config.cgi?action=list&group=Storelay.cleanupPercent", "Storelay.cleanupPercent=90\n")
				.on("/config.cgi?action=update", "OK\n");
		cam = account.isEmpty() ? addCamera(camera, "Brand.ProdNbr", ConnectionConfig.licenseKey)
				: addCamera(camera, "Brand.ProdNbr", ConnectionConfig.licenseKey, "Storelay.userID", account);
		AppState.getInstance().cameras[0] = cam;
		Intent start = new Intent().putExtra("cameraNID", cam.nid).putExtra("cameraIndex", 0);
		ConfigCloudAAO screen = Robolectric.buildActivity(ConfigCloudAAO.class, start).setup().get();
		EditText percent = screen.findViewById(id(screen, "cleanupPercentTxt"));
		assertTrue(waitFor(() -> "90".equals(percent.getText().toString())));
		return screen;
	}

	@Test
	public void showsTheBoundAccountAndTheDriveQuota() throws Exception {
		// 1 GiB used on Drive (a sparse file), of the stand-in's 15 GiB
		startGoogle();
		try (RandomAccessFile used = new RandomAccessFile(new File(drive, "cnvr-CAM0042-2026-12-14-10-00-00.mp4"), "rw")) {
			used.setLength(1L << 30);
		}
		ConfigCloudAAO screen = open();
		TextView user = screen.findViewById(id(screen, "cloudUserLbl"));
		assertTrue(waitFor(() -> "me@gmail.com".equals(user.getText().toString())));
		ToggleButton enable = screen.findViewById(id(screen, "enableSwitch"));
		assertEquals(View.VISIBLE, enable.getVisibility());
		assertTrue(enable.isChecked());
		assertTrue(waitFor(() -> "1.00GB".equals(((TextView) screen.findViewById(id(screen, "usedByteTxt"))).getText().toString())));
		assertEquals("/15.00GB", ((TextView) screen.findViewById(id(screen, "totalByteTxt"))).getText().toString());
		assertEquals("(6.67%)", ((TextView) screen.findViewById(id(screen, "usedRateTxt"))).getText().toString());
	}

	@Test
	public void opensForACameraWithoutAnAccount() throws Exception {
		ConfigCloudAAO screen = open("");
		assertTrue(!screen.isFinishing());
		assertEquals("", ((TextView) screen.findViewById(id(screen, "usedByteTxt"))).getText().toString());
	}

	@Test
	public void aPickedAccountIsBoundToTheCameraWithItsDriveToken() throws Exception {
		Account account = new Account("new@gmail.com", "com.google");
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(account);
		AccountManager.get(RuntimeEnvironment.getApplication()).setAuthToken(account, "oauth2:https://www.googleapis.com/auth/drive", "ya29.drive");
		ConfigCloudAAO screen = open();
		screen.findViewById(id(screen, "chgCloudAccBtn")).performClick();
		Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "new@gmail.com"));
		assertTrue(waitFor(() -> camera.request("Storelay.userID=new%40gmail.com") != null));
		assertEquals("GET /config.cgi?action=update&Storelay.userID=new%40gmail.com&Storelay.authReqStr=ya29.drive",
				camera.request("Storelay.userID=new%40gmail.com"));
		TextView user = screen.findViewById(id(screen, "cloudUserLbl"));
		assertTrue(waitFor(() -> "new@gmail.com".equals(user.getText().toString())));
	}

	@Test
	public void savingSendsTheSettingsAndKeepsThemOnTheCameraOk() throws Exception {
		ConfigCloudAAO screen = open();
		((ToggleButton) screen.findViewById(id(screen, "enableSwitch"))).setChecked(true);
		((EditText) screen.findViewById(id(screen, "cleanupPercentTxt"))).setText("80");
		((Spinner) screen.findViewById(id(screen, "videoProfileSel"))).setSelection(1);
		screen.findViewById(id(screen, "saveBtn")).performClick();
		String update = "GET /config.cgi?action=update&Storelay.recording=1&Storelay.autoCleanup=1&Storelay.cleanupDay=7"
				+ "&Storelay.cleanupPercent=80&Event.E0.Actions.A16.Protocol=CloudRecord";
		assertTrue(waitFor(() -> toastShown("SettingSuccess")));
		assertEquals(update, camera.request("action=update"));
		Properties saved = Camera.loadById(cam.nid).loadSysProps();
		assertEquals("80", saved.getProperty("Storelay.cleanupPercent"));
		assertEquals("640x480", saved.getProperty("Image.I0.Appearance1.Resolution"));
	}

	@Test
	public void aRefusedSaveClosesTheProgress() throws Exception {
		ConfigCloudAAO screen = open();
		camera.on("/config.cgi?action=update", "Error\n");
		screen.findViewById(id(screen, "saveBtn")).performClick();
		assertTrue(ConfigCloudAAO.getProgressDialog(screen).isShowing());
		assertTrue(waitFor(() -> toastShown("TEXT_ERR_FAILED")));
		assertTrue(waitFor(() -> !ConfigCloudAAO.getProgressDialog(screen).isShowing()));
	}

	@Test
	public void aCleanupPercentOver100IsRefusedWithoutAsking() throws Exception {
		ConfigCloudAAO screen = open();
		((EditText) screen.findViewById(id(screen, "cleanupPercentTxt"))).setText("150");
		screen.findViewById(id(screen, "saveBtn")).performClick();
		assertTrue(waitFor(() -> toastShown("cloud_cleanup_percent_invalid")));
		assertNull(camera.request("action=update"));
	}

	@Test
	public void scheduleOpensTheEventScheduleOfThisCamera() throws Exception {
		ConfigCloudAAO screen = open();
		screen.findViewById(id(screen, "schdBtn")).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ConfigEventScheduleAAO.class.getName(), next.getComponent().getClassName());
		assertEquals(cam.nid, next.getIntExtra("cameraNID", -1));
	}

	@Test
	public void aGoogleDriveCameraRecordingToSdAsksBeforeSwitchingThatOff() throws Exception {
		camera = new CameraStandIn().credentials("admin", "pw")
				.on("/config.cgi?action=list&group=Event", "ContinuousRecording.C2.Enabled=yes\nEvent.E0.Actions.A9.Protocol=x\n")
				.on("/config.cgi?action=list&group=google", "Google.UserID=me@gmail.com\nGoogle.Enabled=yes\nGoogle.RefreshToken=rt6\n")
				.on("/config.cgi?action=list&group=Google.CleanupPercent", "Google.CleanupPercent=70\n")
				.on("/config.cgi?action=update", "OK\n");
		cam = addCamera(camera, "Brand.ProdNbr", "OTHER-MODEL", "Storelay.userID", "me@gmail.com");
		AppState.getInstance().cameras[0] = cam;
		ConfigCloudAAO screen = Robolectric.buildActivity(ConfigCloudAAO.class,
				new Intent().putExtra("cameraNID", cam.nid).putExtra("cameraIndex", 0)).setup().get();
		assertTrue(waitFor(() -> "70".equals(((EditText) screen.findViewById(id(screen, "cleanupPercentTxt"))).getText().toString())));

		((ToggleButton) screen.findViewById(id(screen, "enableSwitch"))).setChecked(true);
		screen.findViewById(id(screen, "saveBtn")).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(text("SDCardRecordingStop"), shadowOf(ask).getMessage().toString());
		assertNull(camera.request("action=update"));
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> toastShown("SettingSuccess")));
		assertEquals("GET /config.cgi?action=update&Google.Enabled=yes&ContinuousRecording.C2.Enabled=no&Storelay.autoCleanup=1"
				+ "&Storelay.cleanupDay=7&Google.CleanupPercent=70&Google.AccessToken=android&Google.TokenId=android",
				camera.request("action=update"));
	}
}
