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
import unnamed.PlaybackHandler;

/** One day's Drive clips in a thumbnail strip, played one after another. */
@RunWith(RobolectricTestRunner.class)
public class CloudPlayBackWithPreviewAAOTest {
	private CameraStandIn drive;

	@After
	public void close() throws Exception {
		tearDown(drive);
	}

	private CloudPlayBackWithPreviewAAO open() throws Exception {
		drive = new CameraStandIn().on("/dl/", 200, "video/mp4", new byte[3000]);
		Camera cam = addCamera(drive, "Google.RefreshToken", "1/rt-abc");
		Intent start = new Intent().putExtra("cameraNID", cam.nid).putExtra("cameraIndex", 0).putExtra("date", "20261214");
		return Robolectric.buildActivity(CloudPlayBackWithPreviewAAO.class, start).setup().get();
	}

	/** The Drive page the listing hands to the screen: n clips of the day, downloadable here. */
	private String page(int n) {
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < n; i++) {
			items.append(i == 0 ? "" : ",").append(String.format(
					"{\"title\":\"camCAM0042_202612141020%02d.mp4\",\"downloadUrl\":\"http://127.0.0.1:%d/dl/%d\"}", i, drive.port(), i));
		}
		return "{\"items\":[" + items + "]}";
	}

	@Test
	public void listsTheDayOnDriveAndPlaysTheFirstClipDownloadedWithTheToken() throws Exception {
		CloudPlayBackWithPreviewAAO screen = open();
		assertTrue(waitFor(() -> caught("drive/v2/files") != null));
		assertEquals("refresh_token=1/rt-abc", caught("oauth2/v3/token").body.toString());
		assertTrue(caught("drive/v2/files").line.contains("title+contains+'camCAM0042_20261214'"));

		PlaybackHandler session = new PlaybackHandler(screen);
		session.obtainMessage(0, "Bearer tok1").sendToTarget();
		session.obtainMessage(3, page(2)).sendToTarget();
		ViewGroup strip = screen.findViewById(id(screen, "horizontal_lin"));
		assertTrue(waitFor(() -> strip.getChildCount() == 2));
		assertEquals("10:20:01", ((TextView) strip.getChildAt(1).findViewById(id(screen, "videoLabel"))).getText().toString());

		VideoView video = screen.findViewById(id(screen, "videoview"));
		File clip = new File(screen.getCacheDir(), "camCAM0042_20261214102000.mp4");
		assertTrue(waitFor(() -> clip.getPath().equals(shadowOf(video).getVideoURIString())));
		assertEquals(3000, clip.length());
		assertEquals("GET /dl/0", drive.requests.get(0));
		assertEquals("Bearer tok1", drive.authorizations.get(0));
	}

	@Test
	public void tappingAClipWhoseDownloadFailsReportsIt() throws Exception {
		CloudPlayBackWithPreviewAAO screen = open();
		new PlaybackHandler(screen).obtainMessage(3, page(2).replace("/dl/1", "/gone/1")).sendToTarget();
		ViewGroup strip = screen.findViewById(id(screen, "horizontal_lin"));
		assertTrue(waitFor(() -> strip.getChildCount() == 2));
		strip.getChildAt(1).performClick();
		assertTrue(waitFor(() -> toastShown("TEXT_ERR_FAIL_PLAY")));
		assertTrue(!new File(screen.getCacheDir(), "camCAM0042_20261214102001.mp4").exists());
	}

	@Test
	public void draggingThePreviewBarScrollsTheStrip() throws Exception {
		CloudPlayBackWithPreviewAAO screen = open();
		new PlaybackHandler(screen).obtainMessage(3, page(12)).sendToTarget();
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
