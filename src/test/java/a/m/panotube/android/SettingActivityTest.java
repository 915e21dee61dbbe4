package a.m.panotube.android;

import static a.m.panotube.android.SettingsTestSupport.addCamera;
import static a.m.panotube.android.SettingsTestSupport.await;
import static a.m.panotube.android.SettingsTestSupport.id;
import static a.m.panotube.android.SettingsTestSupport.intent;
import static a.m.panotube.android.SettingsTestSupport.vendorServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import a.m.angel.android.Camera;
import a.m.angel.android.ImageSettingAAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppState;
import unnamed.CameraDao;
import unnamed.CameraStandIn;

/** The per-camera settings menu: its rows open the settings screens, edit and delete the camera. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	/** Opens the menu, lets the Wi-Fi lookup answer and the 2 s progress pass; returns the menu. */
	private static SettingActivity open(CameraStandIn server, Camera cam) throws Exception {
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class, intent(SettingActivity.class, cam)).setup().get();
		await(() -> server.request("/getWifiInfo.php") != null);
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return a;
	}

	private static Intent click(SettingActivity a, String list, int position) {
		ListView view = a.findViewById(id(a, list));
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void eachSettingsRowOpensItsScreenForTheCamera() throws Exception {
		try (CameraStandIn server = vendorServer().on("/getWifiInfo.php", "1,HomeNet,-40")) {
			Camera cam = addCamera(null, "pw");
			SettingActivity a = open(server, cam);
			assertEquals("GET /getWifiInfo.php?DIPS=CAM123", server.request("/getWifiInfo.php"));
			assertEquals("Porch Setting", ((TextView) a.findViewById(id(a, "tv_camera_setting"))).getText().toString());
			ListView rows = a.findViewById(id(a, "settinglist"));
			assertEquals(7, rows.getAdapter().getCount());
			assertTrue(rows.getAdapter().isEnabled(0));
			Class<?>[] screens = { SettingUserActivity.class, SettingSDCardActivity.class, ImageSettingAAO.class, OthersSettingActivity.class,
					WifiInfoActivity.class, SettingDateActivity.class, SettingWifiActivity.class };
			for (int i = 0; i < screens.length; i++) {
				Intent next = click(a, "settinglist", i);
				assertEquals(screens[i].getName(), next.getComponent().getClassName());
				assertEquals(cam.nid, next.getIntExtra("cameraNID", -1));
				assertEquals("Porch", next.getStringExtra("camname"));
			}
		}
	}

	@Test
	public void offlineCameraGreysOutTheRowsAndUnsupportedWifiHasNoRow() throws Exception {
		try (CameraStandIn server = vendorServer().on("/getWifiInfo.php", "0,HomeNet")) {
			Camera cam = addCamera(null, "pw");
			AppState.getInstance().getSlot(0).directConn = 2;
			SettingActivity a = open(server, cam);
			ListView rows = a.findViewById(id(a, "settinglist"));
			assertEquals(6, rows.getAdapter().getCount());
			assertFalse(rows.getAdapter().isEnabled(0));
		}
	}

	@Test
	public void editOpensTheCameraEditorAndDeleteRemovesTheCamera() throws Exception {
		try (CameraStandIn server = vendorServer().on("/getWifiInfo.php", "1,HomeNet,-40")) {
			Camera cam = addCamera(null, "pw");
			SettingActivity a = open(server, cam);
			Intent edit = click(a, "editcameralist", 0);
			assertEquals(AddCameraActivity.class.getName(), edit.getComponent().getClassName());
			assertEquals(1, edit.getIntExtra("mode", -1));
			assertEquals(cam.nid, edit.getIntExtra("nid", -1));

			assertEquals(1, CameraDao.countCameras());
			click(a, "editcameralist", 1);
			AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
			confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent back = shadowOf(a).getNextStartedActivity();
			assertEquals(MainmenuActivity.class.getName(), back.getComponent().getClassName());
			assertEquals(1, back.getIntExtra("groupNID", -1));
			assertEquals(0, CameraDao.countCameras());
		}
	}
}
