package a.m.angel.android;

import static a.m.angel.android.EventTestCamera.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.view.View;

import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.CameraStandIn;

/** Motion area (5x5 cells over the camera's snapshot) and sensitivity: Motion.Cell.Mask / Motion.Cell.Sensitivity. */
@RunWith(RobolectricTestRunner.class)
public class MotionDetectionSettingAAOTest {
	private CameraStandIn camera;
	private ActivityController<MotionDetectionSettingAAO> controller;

	/** The mask as the screen writes it: 150 two-character codes, code i for row i/30, column i%5. */
	private static String mask(int[]... cells) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < 150; i++) {
			boolean on = false;
			for (int[] c : cells) on |= c[0] == i / 30 && c[1] == i % 5;
			s.append(on ? "FF" : "00");
		}
		return s.toString();
	}

	@Before
	public void setUp() throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
		camera = EventTestCamera.standIn()
				.on("/config.cgi?action=list&group=Motion.Cell", "Motion.Cell.Sensitivity=70\nMotion.Cell.Mask=" + mask(new int[] {0, 0}, new int[] {2, 3}) + "\n")
				.on("/config.cgi?action=update", "OK\n").on("/snapshot.cgi", 200, "image/jpeg", jpeg.toByteArray());
	}

	@After
	public void tearDown() {
		if (controller != null) controller.destroy();
		camera.close();
	}

	private MotionDetectionSettingAAO open(CameraStandIn at) {
		Camera cam = EventTestCamera.add(at, true);
		controller = Robolectric.buildActivity(MotionDetectionSettingAAO.class, EventTestCamera.intent(MotionDetectionSettingAAO.class, cam)).setup();
		return controller.get();
	}

	@Test
	public void showsTheAreaOverTheSnapshotAndWritesTheEditedAreaAndSensitivity() throws Exception {
		MotionDetectionSettingAAO screen = open(camera);
		await(() -> "70%".equals(MotionDetectionSettingAAO.getSensitiveValueView(screen).getText().toString())
				&& MotionDetectionSettingAAO.getVideoIconView(screen).getDrawable() != null);
		assertNotNull(camera.request("GET /snapshot.cgi"));
		View[][] cells = MotionDetectionSettingAAO.getGridCells(screen);
		assertEquals(0.5f, cells[0][0].getAlpha(), 0f);
		assertEquals(0.5f, cells[2][3].getAlpha(), 0f);
		assertEquals(0f, cells[3][2].getAlpha(), 0f);
		assertEquals(70, MotionDetectionSettingAAO.getSensitiveSeekBar(screen).getProgress());

		cells[0][0].performClick();
		cells[4][4].performClick();
		MotionDetectionSettingAAO.getSensitiveSeekBar(screen).setProgress(40);
		assertEquals("40%", MotionDetectionSettingAAO.getSensitiveValueView(screen).getText().toString());
		MotionDetectionSettingAAO.getDoneButton(screen).performClick();
		await(() -> "SettingSuccess".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("GET /config.cgi?action=update&Motion.Cell.Enable=yes&Motion.Cell.Sensitivity=40&Motion.Cell.Mask="
				+ mask(new int[] {2, 3}, new int[] {4, 4}), camera.request("action=update"));
	}

	@Test
	public void failuresShowTheirMessages() throws Exception {
		camera.on("/config.cgi?action=update", "Error\n");
		MotionDetectionSettingAAO screen = open(camera);
		await(() -> "70%".equals(MotionDetectionSettingAAO.getSensitiveValueView(screen).getText().toString()));
		MotionDetectionSettingAAO.getDoneButton(screen).performClick();
		await(() -> "SettingFailed".equals(ShadowToast.getTextOfLatestToast()));
		controller.destroy();

		CameraStandIn gone = new CameraStandIn();
		gone.close();
		open(gone);
		await(() -> "Net failure pls try again".equals(ShadowToast.getTextOfLatestToast()));
	}
}
