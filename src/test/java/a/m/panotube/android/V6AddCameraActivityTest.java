package a.m.panotube.android;

import static a.m.panotube.android.V7AddCameraActivityTest.id;
import static a.m.panotube.android.V7AddCameraActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Map;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppState;
import unnamed.CameraStandIn;
import unnamed.ConnectionConfig;
import unnamed.DatabaseHelper;
import unnamed.QrPreview;

/** The older add-camera wizard (started by itself again after a Wi-Fi setup). */
@RunWith(RobolectricTestRunner.class)
public class V6AddCameraActivityTest {
	private CameraStandIn server;
	private CameraStandIn camera;

	@Before
	public void setUp() throws Exception {
		Field f = DatabaseHelper.class.getDeclaredField("instances");
		f.setAccessible(true);
		((Map<?, ?>) f.get(null)).clear();
		AppState.init(RuntimeEnvironment.getApplication());
		server = V7AddCameraActivityTest.vendorServer();
		camera = new CameraStandIn();
	}

	@After
	public void tearDown() {
		server.close();
		camera.close();
	}

	/** The intent SetupResultHandler2 restarts the wizard with. */
	static V6AddCameraActivity open() {
		Intent intent = new Intent().putExtra("searchUID", "").putExtra("directset", true).putExtra("mode", 2);
		return Robolectric.buildActivity(V6AddCameraActivity.class, intent).setup().get();
	}

	/** Start page -> remote page -> camera id -> DIPS lookup -> camera password page. */
	void addRemote(V6AddCameraActivity a, String did) throws Exception {
		server.on("/dips.php?id=" + did, "http://127.0.0.1:" + camera.port() + "\n");
		a.findViewById(id(a, "addRemoteBtn")).performClick();
		((EditText) a.findViewById(id(a, "dipsIdTxt"))).setText(did);
		a.findViewById(id(a, "yesBtn")).performClick();
		waitFor(() -> a.findViewById(id(a, "pwdTxt")) != null);
	}

	@Test
	public void remoteCameraAddedByItsIdIsSavedWithTheNameFromTheServer() throws Exception {
		server.on("/getCameraName.php?DIPS=CAM800", "Garden\n").on("/updateCameraName.php", "OK\n");
		camera.credentials("admin", "secret1").on("/config.cgi?action=list", "Properties.ImageSource.SWFisheye=no\n\n\r\n");
		V6AddCameraActivity a = open();
		addRemote(a, "CAM800");
		((EditText) a.findViewById(id(a, "pwdTxt"))).setText("secret1");
		a.findViewById(id(a, "yesBtn")).performClick();
		waitFor(() -> a.findViewById(id(a, "nameTxt")) != null);
		EditText name = a.findViewById(id(a, "nameTxt"));
		assertEquals("Garden", name.getText().toString());
		name.setText("Garden shed");
		a.findViewById(id(a, "yesBtn")).performClick();

		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null && server.request("/updateCameraName.php") != null);
		assertEquals(MainmenuActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("GET /updateCameraName.php?DIPS=CAM800&name=Garden%20shed", server.request("/updateCameraName.php"));
		try (Cursor c = DatabaseHelper.getInstance().database.rawQuery(
				"select name, ip, httpPort, password from AMCamera where dipsID = ?", new String[] {"CAM800"})) {
			assertTrue(c.moveToFirst());
			assertEquals("Garden shed", c.getString(0));
			assertEquals("127.0.0.1", c.getString(1));
			assertEquals(camera.port(), c.getInt(2));
			assertEquals("secret1", c.getString(3));
		}
	}

	@Test
	public void newAdminPasswordIsSetOnTheCameraAndTheUserBound() throws Exception {
		server.on("/getCameraName.php", "Attic\n");
		camera.credentials("admin", "admin").on("/config.cgi?action=list", "Properties.ImageSource.SWFisheye=yes\n\n\r\n")
				.on("/usrgrp.cgi", "OK\r\n");
		V6AddCameraActivity a = open();
		addRemote(a, "CAM801");
		// what the code posts once the camera is found (DismissAndStepFourRunnable)
		V6AddCameraActivity.goToPage(a, 4);
		((EditText) a.findViewById(id(a, "newPwdTxt"))).setText("newpass1");
		((EditText) a.findViewById(id(a, "confirmPwdTxt"))).setText("newpass1");
		((CheckBox) a.findViewById(id(a, "bindUserChk"))).setChecked(true);
		a.findViewById(id(a, "yesBtn")).performClick();
		waitFor(() -> a.findViewById(id(a, "nameTxt")) != null);
		a.findViewById(id(a, "yesBtn")).performClick();

		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals("GET /usrgrp.cgi?action=update&user=admin&pwd=newpass1&grp=administrator&sgrp=ptz", camera.request("/usrgrp.cgi"));
		assertEquals(1, ConnectionConfig.getInstance().wifiConfig.optInt("CAM801"));
		try (Cursor c = DatabaseHelper.getInstance().database.rawQuery(
				"select name, password, ResolutionType from AMCamera where dipsID = ?", new String[] {"CAM801"})) {
			assertTrue(c.moveToFirst());
			assertEquals("Attic", c.getString(0));
			assertEquals("newpass1", c.getString(1));
			assertEquals(1, c.getInt(2));
		}
	}

	@Test
	public void scannedQrCodeIsLookedUpAsTheCameraId() throws Exception {
		server.on("/dips.php?id=QR4712", "http://127.0.0.1:" + camera.port() + "\n");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		QrPreview.addBackCamera();
		V6AddCameraActivity a = open();
		a.findViewById(id(a, "addLocalBtn")).performClick();
		a.findViewById(id(a, "addQRBtn")).performClick();
		ZXingScannerView scanner = (ZXingScannerView) ((ViewGroup) a.findViewById(id(a, "content_frame"))).getChildAt(0);
		QrPreview.show(scanner, "QR4712");
		waitFor(() -> a.findViewById(id(a, "pwdTxt")) != null);
		assertNotNull(server.request("/dips.php?id=QR4712"));
	}

	@Test
	public void homeWifiIsHandedToTheCameraOnItsOwnAccessPoint() throws Exception {
		V7AddCameraActivityTest.onWifi("HomeNet", "DIRECT-CAM77");
		try (CameraStandIn ap = V7AddCameraActivityTest.cameraAccessPoint()) {
			V6AddCameraActivity a = open();
			a.findViewById(id(a, "addLocalBtn")).performClick();
			a.findViewById(id(a, "yesBtn")).performClick();
			assertEquals(V7AddCameraActivityTest.WIFI_UPDATE, V7AddCameraActivityTest.handHomeWifiToTheCamera(a, ap));
		}
	}

	@Test
	public void aRefusedWifiUpdateIsSentAgainFiveSecondsLaterLeavingTheScreenFree() throws Exception {
		V7AddCameraActivityTest.onWifi("HomeNet", "DIRECT-CAM77");
		try (CameraStandIn ap = V7AddCameraActivityTest.cameraAccessPoint()) {
			ap.on("/config.cgi?action=update&Network.Wireless.Mode=managed", 401, "text/plain", new byte[0]);
			V6AddCameraActivity a = open();
			a.findViewById(id(a, "addLocalBtn")).performClick();
			a.findViewById(id(a, "yesBtn")).performClick();
			V7AddCameraActivityTest.handHomeWifiToTheCamera(a, ap);
			waitFor(() -> V6AddCameraActivity.getCmdIndex(a) == 1);
			Thread.sleep(1000);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, V7AddCameraActivityTest.wifiUpdates(ap));
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
			waitFor(() -> V7AddCameraActivityTest.wifiUpdates(ap) == 2);
		}
	}
}
