package a.m.panotube.android;

import static a.m.panotube.android.SettingsTestSupport.addCamera;
import static a.m.panotube.android.SettingsTestSupport.await;
import static a.m.panotube.android.SettingsTestSupport.id;
import static a.m.panotube.android.SettingsTestSupport.intent;
import static a.m.panotube.android.SettingsTestSupport.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import a.m.angel.android.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppState;
import unnamed.CameraStandIn;
import unnamed.RequestServer;

/** Changing the camera's admin password. */
@RunWith(RobolectricTestRunner.class)
public class SettingUserActivityTest {
	private static SettingUserActivity open(Camera cam) {
		return Robolectric.buildActivity(SettingUserActivity.class, intent(SettingUserActivity.class, cam)).setup().get();
	}

	private static void submit(SettingUserActivity a, String current, String next, String confirm) {
		((EditText) a.findViewById(id(a, "currPwdTxt"))).setText(current);
		((EditText) a.findViewById(id(a, "newPwdTxt"))).setText(next);
		((EditText) a.findViewById(id(a, "confirmNewPwdTxt"))).setText(confirm);
		a.findViewById(id(a, "user_ok")).performClick();
	}

	@Test
	public void okSendsTheNewPasswordToTheCameraAndSavesIt() throws Exception {
		try (CameraStandIn camera = new CameraStandIn().credentials("admin", "old12").on("/usrgrp.cgi", "OK\n")) {
			Camera cam = addCamera(camera, "old12");
			SettingUserActivity a = open(cam);
			submit(a, "old12", "new_4&5", "new_4&5");
			await(() -> ShadowToast.getLatestToast() != null);
			assertEquals("GET /usrgrp.cgi?action=update&user=admin&pwd=new_4%265&grp=administrator&sgrp=ptz", camera.request("/usrgrp.cgi"));
			assertEquals(string(a, "setting_pwd_OK"), ShadowToast.getTextOfLatestToast());
			assertEquals("new_4&5", Camera.loadById(cam.nid).password);
		}
	}

	@Test
	public void wrongCurrentMismatchedOrInvalidNewPasswordIsRefusedWithoutAsking() throws Exception {
		try (CameraStandIn camera = new CameraStandIn().on("/usrgrp.cgi", "OK\n")) {
			SettingUserActivity a = open(addCamera(camera, "old12"));
			submit(a, "wrong", "new45", "new45");
			assertEquals(string(a, "TEXT_CURRENT_PASSWORD_IS_INCORRECT"), ShadowToast.getTextOfLatestToast());
			submit(a, "old12", "new45", "new46");
			assertEquals(string(a, "TEXT_NEW_PASSWORDS_ARE_MISMATCHED"), ShadowToast.getTextOfLatestToast());
			submit(a, "old12", "n45", "n45");
			assertEquals(string(a, "TEXT_NEW_PASSWORDS_NOT_VALID"), ShadowToast.getTextOfLatestToast());
			submit(a, "old12", "new 45", "new 45");
			assertEquals(string(a, "TEXT_NEW_PASSWORDS_NOT_VALID"), ShadowToast.getTextOfLatestToast());
			Thread.sleep(200);
			assertTrue(camera.requests.isEmpty());
		}
	}

	@Test
	public void refusedOrOfflineCameraShowsFailureAndKeepsThePassword() throws Exception {
		CameraStandIn camera = new CameraStandIn().credentials("admin", "other").on("/usrgrp.cgi", "OK\n");
		Camera cam = addCamera(camera, "old12");
		SettingUserActivity a = open(cam);
		submit(a, "old12", "new45", "new45");
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals(string(a, "setting_pwd_failed"), ShadowToast.getTextOfLatestToast());
		camera.close();
		ShadowToast.reset();
		submit(a, "old12", "new45", "new45");
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals(string(a, "setting_pwd_failed"), ShadowToast.getTextOfLatestToast());
		assertEquals("old12", Camera.loadById(cam.nid).password);
	}

	@Test
	public void relayedCameraIsAskedThroughItsLocalTunnelPort() throws Exception {
		try (CameraStandIn tunnel = new CameraStandIn().credentials("admin", "old12").on("/usrgrp.cgi", "OK\n")) {
			Camera cam = addCamera(null, "old12");
			cam.host = "192.0.2.1";
			cam.getDatabase().updateCamera(cam);
			AppState.getInstance().getSlot(0).directConn = 2;
			AppState.getInstance().getSlot(0).active = 1;
			RequestServer relay = new RequestServer(0);
			relay.port = tunnel.port();
			AppState.getInstance().setStream(0, relay);
			SettingUserActivity a = open(cam);
			submit(a, "old12", "new45", "new45");
			await(() -> ShadowToast.getLatestToast() != null);
			assertEquals("GET /usrgrp.cgi?action=update&user=admin&pwd=new45&grp=administrator&sgrp=ptz", tunnel.request("/usrgrp.cgi"));
			assertEquals(string(a, "setting_pwd_OK"), ShadowToast.getTextOfLatestToast());
		}
	}
}
