package a.m.panotube.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import unnamed.AppState;
import unnamed.CameraStandIn;
import unnamed.DatabaseHelper;
import unnamed.QrPreview;

/** The add-camera wizard the main menu's "add" row opens. */
@RunWith(RobolectricTestRunner.class)
public class V7AddCameraActivityTest {
	private CameraStandIn server;
	private CameraStandIn camera;

	@Before
	public void setUp() throws Exception {
		Field f = DatabaseHelper.class.getDeclaredField("instances");
		f.setAccessible(true);
		((Map<?, ?>) f.get(null)).clear();
		AppState.init(RuntimeEnvironment.getApplication());
		server = vendorServer();
		camera = new CameraStandIn().credentials("admin", "secret1");
	}

	@After
	public void tearDown() {
		server.close();
		camera.close();
	}

	/** Port 18080 may still be held by another test run on this machine: wait for it. */
	static CameraStandIn vendorServer() throws Exception {
		for (int i = 0; ; i++) {
			try {
				return new CameraStandIn(18080);
			} catch (java.net.BindException e) {
				if (i == 300) throw e;
				Thread.sleep(100);
			}
		}
	}

	static int id(android.app.Activity a, String name) {
		return a.getResources().getIdentifier(name, "id", a.getPackageName());
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	static V7AddCameraActivity open() {
		Intent intent = new Intent().putExtra("groupNID", 1).putExtra("mode", 0);
		return Robolectric.buildActivity(V7AddCameraActivity.class, intent).setup().get();
	}

	@Test
	public void remoteCameraAddedByItsIdIsSavedAndTheMainMenuOpens() throws Exception {
		server.on("/dips.php?id=CAM123", "http://127.0.0.1:" + camera.port() + "\n")
				.on("/getCameraName.php", "Garage\n");
		camera.on("/config.cgi?action=list&group=Properties.ImageSource.SWFisheye", "Properties.ImageSource.SWFisheye=yes\n\n\r\n");
		V7AddCameraActivity a = open();

		a.findViewById(id(a, "addSetCameraBtn")).performClick();
		a.findViewById(id(a, "addRemoteBtn")).performClick();
		((EditText) a.findViewById(id(a, "dipsIdTxt"))).setText("CAM123");
		a.findViewById(id(a, "yesBtn")).performClick();
		waitFor(() -> a.findViewById(id(a, "pwdTxt")) != null);

		((EditText) a.findViewById(id(a, "pwdTxt"))).setText("secret1");
		a.findViewById(id(a, "yesBtn")).performClick();
		waitFor(() -> a.findViewById(id(a, "nameTxt")) != null);
		EditText name = a.findViewById(id(a, "nameTxt"));
		assertEquals("Garage", name.getText().toString());
		assertNotNull(server.request("/getCameraName.php?DIPS=CAM123"));

		a.findViewById(id(a, "yesBtn")).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MainmenuActivity.class.getName(), next.getComponent().getClassName());
		try (Cursor c = DatabaseHelper.getInstance().database.rawQuery(
				"select groupNID, name, ip, httpPort, password, ResolutionType from AMCamera where dipsID = ?", new String[] {"CAM123"})) {
			assertTrue(c.moveToFirst());
			assertEquals(1, c.getInt(0));
			assertEquals("Garage", c.getString(1));
			assertEquals("127.0.0.1", c.getString(2));
			assertEquals(camera.port(), c.getInt(3));
			assertEquals("secret1", c.getString(4));
			assertEquals(1, c.getInt(5));
		}
	}

	/** The phone is on Wi-Fi "HomeNet" (BSSID ..:3a:4b, strong signal), and a scan sees these SSIDs. */
	static void onWifi(String... scanned) {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		joinWifi("HomeNet");
		WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		android.net.wifi.ScanResult[] results = new android.net.wifi.ScanResult[scanned.length];
		for (int i = 0; i < scanned.length; i++)
			results[i] = ShadowScanResult.newInstance(scanned[i], "00:11:22:33:44:0" + i, "[WPA2-PSK-CCMP]", -40, 2437);
		shadowOf(wm).setScanResults(Arrays.asList(results));
	}

	@Test
	public void unknownCameraIdAndShortCameraPasswordAreRefused() throws Exception {
		server.on("/dips.php?id=NOSUCH", "unknown id\n").on("/dips.php?id=CAM124", "http://127.0.0.1:" + camera.port() + "\n");
		V7AddCameraActivity a = open();
		a.findViewById(id(a, "addSetCameraBtn")).performClick();
		a.findViewById(id(a, "addRemoteBtn")).performClick();
		((EditText) a.findViewById(id(a, "dipsIdTxt"))).setText("NOSUCH");
		a.findViewById(id(a, "yesBtn")).performClick();
		waitFor(() -> "No device ID".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) a.findViewById(id(a, "dipsIdTxt"))).setText("CAM124");
		a.findViewById(id(a, "yesBtn")).performClick();
		waitFor(() -> a.findViewById(id(a, "pwdTxt")) != null);
		((EditText) a.findViewById(id(a, "pwdTxt"))).setText("abc");
		a.findViewById(id(a, "yesBtn")).performClick();
		assertEquals("New passwords not valid", ShadowToast.getTextOfLatestToast());
		assertNotNull(a.findViewById(id(a, "pwdTxt")));
	}

	static void joinWifi(String ssid) {
		WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setBSSID("00:11:22:33:3a:4b");
		shadowOf(info).setRssi(-40);
		shadowOf(info).setFrequency(2437);
		shadowOf(wm).setConnectionInfo(info);
	}

	/** The camera on its own access point (CAMERA_AP_HOST). */
	static CameraStandIn cameraAccessPoint() throws Exception {
		for (int i = 0; ; i++) {
			try {
				return new CameraStandIn(18081);
			} catch (java.net.BindException e) {
				if (i == 300) throw e;
				Thread.sleep(100);
			}
		}
	}

	static final String WIFI_UPDATE = "GET /config.cgi?action=update&Network.Wireless.Mode=managed&Network.Wireless.SecurityMode=wpa-psk"
			+ "&Network.Wireless.ESSID=HomeNet&Network.Wireless.BSSID=00:11:22:33:3a:4b&Network.Wireless.W0.Key=home+pass";

	/**
	 * From the search result dialog: picks the camera's access point, types the home Wi-Fi password, and
	 * (the phone now on the camera's access point) confirms; returns the Wi-Fi update the camera got.
	 */
	static String handHomeWifiToTheCamera(android.app.Activity a, CameraStandIn ap) throws Exception {
		ap.on("/config.cgi?action=list&group=Network.DIPS.ID", "Network.DIPS.ID=CAM77\n\n\r\n").on("/config.cgi?action=update", "OK\n");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
		AlertDialog results = ShadowAlertDialog.getLatestAlertDialog();
		// the LAN search (native stand-in) finds no camera: only the camera's access point is listed
		assertEquals(1, results.getListView().getAdapter().getCount());
		android.view.View item = results.getListView().getAdapter().getView(0, null, results.getListView());
		assertEquals("DIRECT-CAM77", ((TextView) item.findViewById(id(a, "searchDevID"))).getText().toString());
		item.performClick();
		AlertDialog pwd = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) pwd.findViewById(id(a, "newPwdTxt"))).setText("home pass");
		joinWifi("DIRECT-CAM77");
		pwd.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> ap.request("Network.Wireless.Mode=managed") != null);
		assertNotNull(ap.request("/config.cgi?action=list&group=Network.DIPS.ID"));
		return ap.request("Network.Wireless.Mode=managed");
	}

	@Test
	public void homeWifiIsHandedToTheCameraOnItsOwnAccessPoint() throws Exception {
		onWifi("HomeNet", "DIRECT-CAM77");
		try (CameraStandIn ap = cameraAccessPoint()) {
			V7AddCameraActivity a = open();
			a.findViewById(id(a, "addSetCameraBtn")).performClick();
			a.findViewById(id(a, "addLocalBtn")).performClick();
			a.findViewById(id(a, "yesBtn")).performClick();
			assertEquals(WIFI_UPDATE, handHomeWifiToTheCamera(a, ap));
		}
	}

	/** How many Wi-Fi updates the camera on its access point got. */
	static long wifiUpdates(CameraStandIn ap) {
		return ap.requests.stream().filter(r -> r.contains("Network.Wireless.Mode=managed")).count();
	}

	@Test
	public void aRefusedWifiUpdateIsSentAgainFiveSecondsLaterLeavingTheScreenFree() throws Exception {
		onWifi("HomeNet", "DIRECT-CAM77");
		try (CameraStandIn ap = cameraAccessPoint()) {
			ap.on("/config.cgi?action=update&Network.Wireless.Mode=managed", 401, "text/plain", new byte[0]);
			V7AddCameraActivity a = open();
			a.findViewById(id(a, "addSetCameraBtn")).performClick();
			a.findViewById(id(a, "addLocalBtn")).performClick();
			a.findViewById(id(a, "yesBtn")).performClick();
			handHomeWifiToTheCamera(a, ap);
			waitFor(() -> V7AddCameraActivity.getRetryIndex(a) == 1);
			Thread.sleep(1000);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, wifiUpdates(ap));
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
			waitFor(() -> wifiUpdates(ap) == 2);
		}
	}

	@Test
	public void scannedQrCodeIsLookedUpAsTheCameraId() throws Exception {
		server.on("/dips.php?id=QR4711", "http://127.0.0.1:" + camera.port() + "\n");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		QrPreview.addBackCamera();
		V7AddCameraActivity a = open();
		a.findViewById(id(a, "addSetCameraBtn")).performClick();
		a.findViewById(id(a, "addLocalBtn")).performClick();
		a.findViewById(id(a, "addQRBtn")).performClick();

		ZXingScannerView scanner = (ZXingScannerView) ((ViewGroup) a.findViewById(id(a, "content_frame"))).getChildAt(0);
		QrPreview.show(scanner, "QR4711");
		waitFor(() -> a.findViewById(id(a, "pwdTxt")) != null);
		assertNotNull(server.request("/dips.php?id=QR4711"));
	}

	@Test
	public void noCameraInTheLocalSearchLeadsToTheHelpPageAndBackToTheStart() throws Exception {
		onWifi("HomeNet");
		V7AddCameraActivity a = open();
		a.findViewById(id(a, "addSetCameraBtn")).performClick();
		a.findViewById(id(a, "addLocalBtn")).performClick();
		a.findViewById(id(a, "yesBtn")).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
		AlertDialog results = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(0, results.getListView().getAdapter().getCount());
		results.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(id(a, "yesBtn")).performClick();
		assertNotNull(a.findViewById(id(a, "addSetCameraBtn")));
	}

	@Test
	public void wiredCameraNotFoundOnTheLanToastsSo() throws Exception {
		onWifi("HomeNet");
		V7AddCameraActivity a = open();
		a.findViewById(id(a, "firstInstBtn")).performClick();
		((ViewGroup) a.findViewById(id(a, "pictureArea"))).getChildAt(0).performClick();
		a.findViewById(id(a, "yesBtn")).performClick();
		waitFor(() -> "Add cam step cam not in local".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void wifiPasswordIsHandedToTheCameraAsAQrCode() throws Exception {
		onWifi("HomeNet");
		V7AddCameraActivity a = open();
		a.findViewById(id(a, "firstInstBtn")).performClick();
		((ViewGroup) a.findViewById(id(a, "pictureArea"))).getChildAt(1).performClick();
		a.findViewById(id(a, "trumpet")).performClick();
		assertEquals("Connect to: HomeNet", ((TextView) a.findViewById(id(a, "textView1"))).getText().toString());
		((EditText) a.findViewById(id(a, "newPwdTxt"))).setText("home pass");
		a.findViewById(id(a, "yesBtn")).performClick();
		a.findViewById(id(a, "nextStepBtn")).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(id(a, "QRcodeimage"))).getDrawable()).getBitmap();
		int[] px = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px))),
				java.util.Map.of(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
		String payload = "3a4b" + (char) a.randomCode + "home pass";
		int sum = 0;
		for (byte b : payload.getBytes()) sum += b;
		assertEquals(payload + (char) (sum / payload.length()), text);
		a.findViewById(id(a, "btnCancel")).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void notHeardTheCameraOpensTheResetGuide() throws Exception {
		onWifi("HomeNet");
		V7AddCameraActivity a = open();
		a.findViewById(id(a, "firstInstBtn")).performClick();
		((ViewGroup) a.findViewById(id(a, "pictureArea"))).getChildAt(1).performClick();
		a.findViewById(id(a, "not_heard_txt")).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
		assertEquals("Add cam step reset guide summazy", ((TextView) a.findViewById(id(a, "reset_guide_descript"))).getText().toString());
	}

	@Test
	public void newPasswordTheCameraRefusesIsSetThroughTheVendorServer() throws Exception {
		server.on("/dips.php?id=CAM9", "http://127.0.0.1:" + camera.port() + "\n")
				.on("/getCameraName.php", "Porch\n").on("/setPassword.php", "OK\n");
		camera.credentials("admin", "admin").on("/config.cgi?action=list", "Properties.ImageSource.SWFisheye=no\n\n\r\n");
		V7AddCameraActivity a = open();
		a.findViewById(id(a, "addSetCameraBtn")).performClick();
		a.findViewById(id(a, "addRemoteBtn")).performClick();
		((EditText) a.findViewById(id(a, "dipsIdTxt"))).setText("CAM9");
		a.findViewById(id(a, "yesBtn")).performClick();
		waitFor(() -> a.findViewById(id(a, "pwdTxt")) != null);
		// what the code posts once the camera is found (WifiFoundStateRunnable)
		V7AddCameraActivity.showStepFor(a, 4);
		((EditText) a.findViewById(id(a, "newPwdTxt"))).setText("newpass1");
		((EditText) a.findViewById(id(a, "confirmPwdTxt"))).setText("newpass2");
		a.findViewById(id(a, "yesBtn")).performClick();
		assertNotNull(a.findViewById(id(a, "confirmPwdTxt")));
		((EditText) a.findViewById(id(a, "confirmPwdTxt"))).setText("newpass1");
		a.findViewById(id(a, "yesBtn")).performClick();
		waitFor(() -> a.findViewById(id(a, "nameTxt")) != null);
		a.findViewById(id(a, "yesBtn")).performClick();

		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertNotNull(camera.request("/usrgrp.cgi?action=update&user=admin&pwd=newpass1"));
		assertNotNull(server.request("/setPassword.php?DIPS=CAM9&password=newpass1&originalpassword=admin"));
		try (Cursor c = DatabaseHelper.getInstance().database.rawQuery(
				"select name, password from AMCamera where dipsID = ?", new String[] {"CAM9"})) {
			assertTrue(c.moveToFirst());
			assertEquals("Porch", c.getString(0));
			assertEquals("newpass1", c.getString(1));
		}
	}
}
