package a.m.angel.android;

import static a.m.angel.android.CloudTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.SeekBar;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.CameraStandIn;
import unnamed.CloudFileList;

/** Plays the cloud chunks of a time window, one after another, on the dewarp renderer. */
@RunWith(RobolectricTestRunner.class)
public class CloudPlaybackAAOTest {
	private CameraStandIn drive;

	@After
	public void close() throws Exception {
		tearDown(drive);
	}

	private CloudPlaybackAAO open() throws Exception {
		drive = new CameraStandIn().on("/dl/", 200, "video/mp4", new byte[2000]);
		Camera cam = addCamera(drive, "Storelay.authReqStr", "refresh_token=rt7");
		ConfigurationInfo gles2 = new ConfigurationInfo();
		gles2.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setDeviceConfigurationInfo(gles2);
		Intent start = new Intent().putExtra("cameraNID", cam.nid).putExtra("year", 2026).putExtra("month", 12)
				.putExtra("day", 14).putExtra("startTime", 600L).putExtra("endTime", 604L);
		return Robolectric.buildActivity(CloudPlaybackAAO.class, start).setup().get();
	}

	@Test
	public void theWindowIsListedOnDriveAndItsFirstChunkPlays() throws Exception {
		CloudPlaybackAAO screen = open();
		assertTrue(waitFor(() -> caught("drive/v2/files") != null));
		assertEquals("refresh_token=rt7", caught("oauth2/v3/token").body.toString());
		String list = caught("drive/v2/files").line;
		assertTrue(list, list.contains("fullText+contains+'cnvr-CAM0042'") && list.contains("modifiedDate>'2026-12-14T"));

		// The listing found two chunks; they download from their downloadUrl and play in turn.
		CloudFileList loader = CloudPlaybackAAO.getLoaders(screen)[0];
		for (int i = 0; i < 2; i++) {
			loader.fileList.add(new JSONObject().put("title", "cnvr-CAM0042-2026-12-14-10-0" + i + "-00.mp4")
					.put("downloadUrl", "http://127.0.0.1:" + drive.port() + "/dl/" + i));
		}
		File first = new File(Camera.getCacheDir(), "cnvr-CAM0042-2026-12-14-10-00-00.mp4.tmp");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
				Uri.parse(first.getAbsolutePath()), new HashMap<String, String>()), new ShadowMediaPlayer.MediaInfo(5000, 0));
		loader.handler.obtainMessage(1, Integer.valueOf(1)).sendToTarget();
		loader.seekTo(0);
		assertTrue(waitFor(() -> CloudPlaybackAAO.getMediaPlayer(screen) != null
				&& CloudPlaybackAAO.getMediaPlayer(screen).isPlaying()));
		assertEquals(2000, first.length());
		assertEquals("GET /dl/0", drive.requests.get(0));
		assertEquals(1, CloudPlaybackAAO.getPlayState(screen));

		// dragging the bar seeks in the chunk
		SeekBar bar = screen.findViewById(id(screen, "seekBar"));
		bar.setProgress(2500);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertTrue(waitFor(() -> CloudPlaybackAAO.getMediaPlayer(screen).getCurrentPosition() >= 2500));

		// stop (pause), then play resumes
		screen.findViewById(id(screen, "stopBtn")).performClick();
		assertTrue(waitFor(() -> CloudPlaybackAAO.getPlayState(screen) == 2 && !CloudPlaybackAAO.getMediaPlayer(screen).isPlaying()));
		screen.findViewById(id(screen, "playBtn")).performClick();
		assertTrue(waitFor(() -> CloudPlaybackAAO.getMediaPlayer(screen).isPlaying()));
	}

	@Test
	public void anEmptyListingHasNothingToPlay() throws Exception {
		CloudPlaybackAAO screen = open();
		CloudPlaybackAAO.getLoaders(screen)[0].handler.obtainMessage(1, Integer.valueOf(1)).sendToTarget();
		assertTrue(waitFor(() -> toastShown("TEXT_ERR_NOTHING_TO_PLAY")));
	}

	@Test
	public void theListButtonStopsAndOpensTheListOfThisCamera() throws Exception {
		CloudPlaybackAAO screen = open();
		screen.findViewById(id(screen, "listRecBtn")).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ListCloudRecAAO.class.getName(), next.getComponent().getClassName());
		assertEquals(Camera.loadById(next.getIntExtra("cameraNID", -1)).dipsId, "CAM0042");
		screen.findViewById(id(screen, "navBackBtn")).performClick();
		assertTrue(screen.isFinishing());
	}
}
