package a.m.angel.android;

import static a.m.angel.android.PlaybackTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import unnamed.CameraStandIn;

/** Playing a recording: a local file, or one downloaded from the camera; zoom; download failures. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackAAOTest {
	private CameraStandIn camera;
	private Camera cam;
	private final java.util.List<ActivityController<PlaybackAAO>> screens = new java.util.ArrayList<>();

	@Before
	public void setUp() throws Exception {
		freshApp();
		camera = new CameraStandIn().credentials("admin", "pw");
		cam = liveCamera(camera.port(), "");
	}

	@After
	public void tearDown() {
		for (ActivityController<PlaybackAAO> c : screens)
			c.pause().stop().destroy();
		camera.close();
	}

	/** Opens the player as the lists do, on a device with OpenGL ES 2. */
	private PlaybackAAO open(Intent in) {
		ActivityController<PlaybackAAO> c = Robolectric.buildActivity(PlaybackAAO.class, in);
		ConfigurationInfo gles2 = new ConfigurationInfo();
		gles2.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) c.get().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
		screens.add(c);
		return c.setup().get();
	}

	private Intent sdRecording(String id, String password) {
		return new Intent().putExtra("url", cam.buildPlayUrl(id, 0, false)).putExtra("filename", id)
				.putExtra("username", "admin").putExtra("password", password);
	}

	private static void playable(String path) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
	}

	private static boolean touch(View v, int action, float x, float y) {
		return v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
	}

	@Test
	public void playsALocalFileAndZoomsDigitally() throws Exception {
		File rec = new File(cam.getRecordDir(), "camD1_20261216_080000_000.mp4");
		rec.createNewFile();
		playable(rec.getAbsolutePath());
		PlaybackAAO a = open(new Intent().putExtra("url", rec.getAbsolutePath()).putExtra("filename", rec.getAbsolutePath()));
		assertTrue(await(a::isPlaying));
		assertEquals(View.GONE, PlaybackAAO.getProgressBar(a).getVisibility());

		View surface = a.findViewById(id(a, "surfaceView"));
		assertFalse(touch(surface, MotionEvent.ACTION_DOWN, 100, 100));
		PlaybackAAO.getZoomButton(a).performClick();
		assertEquals("Enter digital zoom", ShadowToast.getTextOfLatestToast());
		assertTrue(touch(surface, MotionEvent.ACTION_DOWN, 100, 100));
		assertTrue(touch(surface, MotionEvent.ACTION_MOVE, 160, 130));
		float[] offsetX = (float[]) field(PlaybackAAO.getRenderer(a), "offsetX");
		assertEquals(60f, offsetX[0], 0.01f);
		PlaybackAAO.getZoomButton(a).performClick();
		assertEquals("Quit digital zoom", ShadowToast.getTextOfLatestToast());
		assertEquals(0f, offsetX[0], 0.01f);

		a.findViewById(id(a, "navBackBtn")).performClick();
		assertTrue(a.isFinishing());
	}

	private static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void downloadsAnSdRecordingFromTheCameraThenPlaysIt() throws Exception {
		camera.on("/play.cgi", 200, "video/mp4", "MP4DATA".getBytes());
		File tmp = new File(cam.getCameraDir(), "tmp_cam_rec.mp4");
		playable(tmp.getAbsolutePath());
		PlaybackAAO a = open(sdRecording("20261216080000.mp4", "pw"));

		assertTrue(await(a::isPlaying));
		assertEquals("GET /play.cgi?recordingid=20261216080000.mp4", camera.requests.get(0));
		assertEquals("MP4DATA", new String(Files.readAllBytes(tmp.toPath())));
	}

	@Test
	public void anAviRecordingIsConvertedToMp4ThenPlayed() throws Exception {
		// RIFF "AVI " with one movi list holding one video frame
		java.nio.ByteBuffer avi = java.nio.ByteBuffer.allocate(36).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		avi.put("RIFF".getBytes()).putInt(28).put("AVI LIST".getBytes()).putInt(16).put("movi00dc".getBytes()).putInt(4).put("FRAM".getBytes());
		camera.on("/play.cgi", 200, "video/avi", avi.array());
		File converted = new File(cam.getCameraDir(), "tmp_cam_rec.avi.mp4");
		playable(converted.getAbsolutePath());
		PlaybackAAO a = open(sdRecording("20261216080000.avi", "pw"));

		assertTrue(await(a::isPlaying));
		assertEquals(converted, PlaybackAAO.getLocalFile(a));
		assertEquals("FRAM", new String(Files.readAllBytes(converted.toPath())));
	}

	@Test
	public void aWrongPasswordOrAnOfflineCameraEndsAfterSixRetries() throws Exception {
		open(sdRecording("20261216080000.mp4", "wrong"));
		assertTrue(await(() -> "URL error".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(7, camera.requests.size());

		camera.close();
		open(sdRecording("20261216080000.mp4", "pw"));
		assertTrue(await(() -> "Net failure pls try again".equals(ShadowToast.getTextOfLatestToast())));
	}
}
