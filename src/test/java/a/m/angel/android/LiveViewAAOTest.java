package a.m.angel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppState;
import unnamed.CameraDao;
import unnamed.CameraStandIn;
import unnamed.ConnectionConfig;
import unnamed.WebRtcChannel;

/** The live view of one camera of the DB, as the main menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewAAOTest {
	private CameraStandIn cam;
	private Camera camera;
	private ActivityController<LiveViewAAO> controller;

	@Before
	public void setUp() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out; // DEBUG
		cam = new CameraStandIn().credentials("admin", "pw")
				.on("/image.cgi", 200, "image/jpeg", jpeg(64, 48))
				.on("/config.cgi", "Brand.ProdNbr=X1\nInput.NbrOfInputs=1\nOutput.NbrOfOutputs=1\nProperties.PTZ.PTZ=yes\n");
		Application app = RuntimeEnvironment.getApplication();
		// the device has OpenGL ES 2.0, which the live view's renderer needs
		ConfigurationInfo gl = new ConfigurationInfo();
		gl.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
		AppState.init(app);
		camera = new Camera();
		camera.groupId = 1;
		camera.altName = "Door";
		camera.dipsId = "D100";
		camera.host = "127.0.0.1";
		camera.port = cam.port();
		camera.password = "pw";
		CameraDao.insertCamera(camera);
		// what the main menu holds when it opens the live view: the group's cameras in AppState,
		// the camera answered directly, its relay session made
		AppState state = AppState.getInstance();
		for (int i = 0; i < 24; i++) {
			state.setCamera(i, null);
			state.setCameraStatus(i, null);
		}
		state.setCamera(0, camera);
		state.getSlot(0).directConn = 1;
		state.getSlot(0).authState = 1;
		state.setCameraStatus(0, new WebRtcChannel(0));
		ConnectionConfig.getInstance().maxChannels = 0;
	}

	@After
	public void tearDown() {
		if (controller != null) controller.pause().stop().destroy();
		cam.close();
	}

	private static byte[] jpeg(int w, int h) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", out);
		return out.toByteArray();
	}

	private LiveViewAAO open() {
		Intent intent = new Intent();
		intent.putExtra("cameraNID", camera.nid);
		intent.putExtra("cameraOrder", 0);
		intent.putExtra("groupNID", 1);
		intent.putExtra("groupOrder", 0);
		intent.putExtra("viewerLayout", 1);
		intent.putExtra("googleRelayFlags", 0);
		intent.putExtra("focusCamera", 0);
		intent.putExtra("camAuthResFlags", 65535);
		controller = Robolectric.buildActivity(LiveViewAAO.class, intent).setup();
		return controller.get();
	}

	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsTheCamerasJpegPictures() throws Exception {
		LiveViewAAO live = open();
		waitFor(() -> live.renderer.bitmaps[0] != null);
		assertNotNull(live.renderer.bitmaps[0]);
		assertEquals(64, live.renderer.bitmaps[0].getWidth());
		assertTrue(cam.request("/image.cgi?resolution=") != null);
	}
}
