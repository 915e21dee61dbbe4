package a.m.panotube.android;

import static a.m.panotube.android.V7AddCameraActivityTest.id;
import static a.m.panotube.android.V7AddCameraActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import a.m.angel.android.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.CaptureManager;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppState;
import unnamed.CameraGroup;
import unnamed.CameraStandIn;
import unnamed.ConnectionConfig;
import unnamed.DatabaseHelper;

/** The panotube add/edit camera screen. */
@RunWith(RobolectricTestRunner.class)
public class AddCameraActivityTest {
	private CameraStandIn server;
	private CameraStandIn camera;

	@Before
	public void setUp() throws Exception {
		Field f = DatabaseHelper.class.getDeclaredField("instances");
		f.setAccessible(true);
		((Map<?, ?>) f.get(null)).clear();
		AppState.init(RuntimeEnvironment.getApplication());
		server = V7AddCameraActivityTest.vendorServer();
		camera = new CameraStandIn().credentials("admin", "secret1");
	}

	@After
	public void tearDown() {
		server.close();
		camera.close();
	}

	static AddCameraActivity openToAdd() {
		Intent intent = new Intent().putExtra("groupNID", 1).putExtra("mode", 0);
		return Robolectric.buildActivity(AddCameraActivity.class, intent).setup().get();
	}

	static void fill(Activity a, String did, String name, String pwd) {
		((EditText) a.findViewById(id(a, "editDID"))).setText(did);
		((EditText) a.findViewById(id(a, "editDevName"))).setText(name);
		((EditText) a.findViewById(id(a, "editPwd"))).setText(pwd);
	}

	@Test
	public void cameraAddedByItsIdIsSavedInTheGroupAndTheMainMenuOpens() throws Exception {
		server.on("/dips.php?id=CAM500", "http://127.0.0.1:" + camera.port() + "\n");
		camera.on("/config.cgi?action=list&group=Properties.ImageSource.SWFisheye", "Properties.ImageSource.SWFisheye=no\n\n\r\n");
		AddCameraActivity a = openToAdd();
		fill(a, "CAM500", "Hall", "secret1");
		a.findViewById(id(a, "btnAdd")).performClick();

		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(MainmenuActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertNotNull(camera.request("/config.cgi?action=list&group=Properties.ImageSource.SWFisheye"));
		try (Cursor c = DatabaseHelper.getInstance().database.rawQuery(
				"select groupNID, name, ip, httpPort, password, ResolutionType from AMCamera where dipsID = ?", new String[] {"CAM500"})) {
			assertTrue(c.moveToFirst());
			assertEquals(1, c.getInt(0));
			assertEquals("Hall", c.getString(1));
			assertEquals("127.0.0.1", c.getString(2));
			assertEquals(camera.port(), c.getInt(3));
			assertEquals("secret1", c.getString(4));
			assertEquals(0, c.getInt(5));
		}
	}

	@Test
	public void shortPasswordUnknownIdAndUnreachableServerAreRefused() throws Exception {
		AddCameraActivity a = openToAdd();
		fill(a, "CAM501", "Hall", "abc");
		a.findViewById(id(a, "btnAdd")).performClick();
		assertEquals("New passwords not valid", ShadowToast.getTextOfLatestToast());

		server.on("/dips.php?id=NOSUCH", "unknown id\n");
		fill(a, "NOSUCH", "Hall", "secret1");
		a.findViewById(id(a, "btnAdd")).performClick();
		waitFor(() -> "No device ID".equals(ShadowToast.getTextOfLatestToast()));

		server.close();
		a = openToAdd();
		fill(a, "CAM502", "Hall", "secret1");
		a.findViewById(id(a, "btnAdd")).performClick();
		waitFor(() -> "Net failure pls try again".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, DatabaseHelper.getInstance().database.rawQuery("select * from AMCamera", null).getCount());
	}

	@Test
	public void editedCameraIsSavedItsNameSentToTheServerAndTheChatBindingKept() throws Exception {
		server.on("/updateCameraName.php", "OK\n");
		Camera cam = new Camera();
		cam.setName("CAM600");
		cam.setAltName("Old");
		cam.setPassword("secret1");
		CameraGroup.findGroup(1).bindCamera(cam);
		Intent intent = new Intent().putExtra("mode", 1).putExtra("nid", cam.nid).putExtra("groupNID", 1).putExtra("camIndex", 0);
		AddCameraActivity a = Robolectric.buildActivity(AddCameraActivity.class, intent).setup().get();
		assertEquals("Old", ((EditText) a.findViewById(id(a, "editDevName"))).getText().toString());

		((EditText) a.findViewById(id(a, "editDevName"))).setText("Front door");
		((EditText) a.findViewById(id(a, "editPwd"))).setText("secret2");
		((CheckBox) a.findViewById(id(a, "bindUserChk"))).setChecked(true);
		a.findViewById(id(a, "btnAdd")).performClick();

		assertEquals(MainmenuActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		waitFor(() -> server.request("/updateCameraName.php") != null);
		assertEquals("GET /updateCameraName.php?DIPS=CAM600&name=Front%20door", server.request("/updateCameraName.php"));
		assertEquals(1, ConnectionConfig.getInstance().wifiConfig.optInt("CAM600"));
		Camera saved = Camera.loadById(cam.nid);
		assertEquals("Front door", saved.altName);
		assertEquals("secret2", saved.password);
	}

	@Test
	public void homeWifiIsHandedToTheCameraOnItsOwnAccessPoint() throws Exception {
		V7AddCameraActivityTest.onWifi("HomeNet", "DIRECT-CAM77");
		try (CameraStandIn ap = V7AddCameraActivityTest.cameraAccessPoint()) {
			AddCameraActivity a = openToAdd();
			a.findViewById(id(a, "btn_wifiscanCamera")).performClick();
			assertEquals(V7AddCameraActivityTest.WIFI_UPDATE, V7AddCameraActivityTest.handHomeWifiToTheCamera(a, ap));
		}
	}

	@Test
	public void aRefusedWifiUpdateIsSentAgainFiveSecondsLaterLeavingTheScreenFree() throws Exception {
		V7AddCameraActivityTest.onWifi("HomeNet", "DIRECT-CAM77");
		try (CameraStandIn ap = V7AddCameraActivityTest.cameraAccessPoint()) {
			ap.on("/config.cgi?action=update&Network.Wireless.Mode=managed", 401, "text/plain", new byte[0]);
			AddCameraActivity a = openToAdd();
			a.findViewById(id(a, "btn_wifiscanCamera")).performClick();
			V7AddCameraActivityTest.handHomeWifiToTheCamera(a, ap);
			waitFor(() -> AddCameraActivity.getRetryCount(a) == 1);
			Thread.sleep(1000);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, V7AddCameraActivityTest.wifiUpdates(ap));
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
			waitFor(() -> V7AddCameraActivityTest.wifiUpdates(ap) == 2);
		}
	}

	@Test
	public void resetSendsTheCameraBackToItsFactoryDefaults() throws Exception {
		camera.on("/factorydefault.cgi", "OK\n");
		Camera cam = new Camera();
		cam.setName("CAM601");
		CameraGroup.findGroup(1).bindCamera(cam);
		// the address last typed for a camera (EditCameraAAO keeps it), which a new camera starts from
		ConnectionConfig.getInstance().cloudRegion = "127.0.0.1";
		ConnectionConfig.getInstance().cloudPort = camera.port();
		ConnectionConfig.getInstance().cloudAccount = "admin";
		ConnectionConfig.getInstance().cloudSecret = "secret1";
		AddCameraActivity a = openToAdd();
		a.findViewById(id(a, "reroot")).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "Resetting OK".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(camera.request("/factorydefault.cgi"));
	}

	@Test
	public void theScanButtonOpensTheAppsCaptureActivityWhoseResultFillsInTheCameraId() {
		AddCameraActivity a = openToAdd();
		EditText did = (EditText) a.findViewById(id(a, "editDID"));
		did.setText("TYPED1");
		// a cancelled scan leaves the field as it was
		a.findViewById(id(a, "scanID")).performClick();
		Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
		ResolveInfo capture = a.getPackageManager().resolveActivity(scan, PackageManager.MATCH_DEFAULT_ONLY);
		assertEquals(a.getPackageName(), capture.activityInfo.packageName);
		assertEquals(CaptureActivity.class.getName(), capture.activityInfo.name);
		shadowOf(a).receiveResult(scan, Activity.RESULT_CANCELED, null);
		assertEquals("TYPED1", did.getText().toString());

		a.findViewById(id(a, "scanID")).performClick();
		scan = shadowOf(a).getNextStartedActivityForResult().intent;
		Intent scanned = CaptureManager.resultIntent(new BarcodeResult(new Result("QR900", null, null, BarcodeFormat.QR_CODE), null), null);
		shadowOf(a).receiveResult(scan, Activity.RESULT_OK, scanned);
		assertEquals("QR900", did.getText().toString());
	}
}
