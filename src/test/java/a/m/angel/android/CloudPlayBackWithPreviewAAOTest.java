package a.m.angel.android;

import static a.m.angel.android.CloudTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.CameraStandIn;

/** One day's Drive clips in a thumbnail strip, played one after another. */
@RunWith(RobolectricTestRunner.class)
public class CloudPlayBackWithPreviewAAOTest {
	private CameraStandIn camera;

	@After
	public void close() throws Exception {
		tearDown(camera);
	}

	/** The screen of 2026-12-14, with n clips of that day uploaded. */
	private CloudPlayBackWithPreviewAAO open(int n) throws Exception {
		camera = new CameraStandIn();
		Camera cam = addCamera(camera, "Google.RefreshToken", "1/rt-abc");
		for (int i = 0; i < n; i++) {
			upload(String.format("camCAM0042_20261214/camCAM0042_202612141020%02d.mp4", i), new byte[3000], System.currentTimeMillis());
		}
		Intent start = new Intent().putExtra("cameraNID", cam.nid).putExtra("cameraIndex", 0).putExtra("date", "20261214");
		return Robolectric.buildActivity(CloudPlayBackWithPreviewAAO.class, start).setup().get();
	}

	@Test
	public void listsTheDayOnDriveAndPlaysTheFirstClip() throws Exception {
		CloudPlayBackWithPreviewAAO screen = open(2);
		ViewGroup strip = screen.findViewById(id(screen, "horizontal_lin"));
		assertTrue(waitFor(() -> strip.getChildCount() == 2));
		assertEquals("10:20:01", ((TextView) strip.getChildAt(1).findViewById(id(screen, "videoLabel"))).getText().toString());

		VideoView video = screen.findViewById(id(screen, "videoview"));
		File clip = new File(screen.getCacheDir(), "camCAM0042_20261214102000.mp4");
		assertTrue(waitFor(() -> clip.getPath().equals(shadowOf(video).getVideoURIString())));
		assertEquals(3000, clip.length());
	}

	@Test
	public void tappingAClipNoLongerOnDriveReportsIt() throws Exception {
		CloudPlayBackWithPreviewAAO screen = open(2);
		ViewGroup strip = screen.findViewById(id(screen, "horizontal_lin"));
		assertTrue(waitFor(() -> strip.getChildCount() == 2));
		assertTrue(new File(drive, "camCAM0042_20261214/camCAM0042_20261214102001.mp4").delete());
		strip.getChildAt(1).performClick();
		assertTrue(waitFor(() -> toastShown("TEXT_ERR_FAIL_PLAY")));
		assertTrue(!new File(screen.getCacheDir(), "camCAM0042_20261214102001.mp4").exists());
	}

	@Test
	public void draggingThePreviewBarScrollsTheStrip() throws Exception {
		CloudPlayBackWithPreviewAAO screen = open(12);
		ViewGroup strip = screen.findViewById(id(screen, "horizontal_lin"));
		assertTrue(waitFor(() -> strip.getChildCount() == 12 && strip.getWidth() > 0));
		SeekBar bar = screen.findViewById(id(screen, "previewSeekbar"));
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(bar);
		bar.setProgress(500);
		listener.onStopTrackingTouch(bar);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		ViewGroup scroll = screen.findViewById(id(screen, "horizontal_view"));
		assertEquals(strip.getWidth() / 2, scroll.getScrollX());
	}
}
