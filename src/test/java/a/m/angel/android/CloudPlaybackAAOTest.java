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
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.CameraStandIn;

/** Plays the cloud chunks of a time window, one after another, on the dewarp renderer. */
@RunWith(RobolectricTestRunner.class)
public class CloudPlaybackAAOTest {
	private CameraStandIn camera;

	@After
	public void close() throws Exception {
		tearDown(camera);
	}

	/** The window 10:00 to 10:04 of 2026-12-14, with the chunks uploaded at the given minutes past 10:00. */
	private CloudPlaybackAAO open(int... minutes) throws Exception {
		camera = new CameraStandIn();
		Camera cam = addCamera(camera, "Storelay.authReqStr", "refresh_token=rt7");
		for (int m : minutes) {
			upload(String.format("cnvr-CAM0042-2026-12-14-10-%02d-00.mp4", m), new byte[2000],
					new GregorianCalendar(2026, 11, 14, 10, m, 0).getTimeInMillis());
		}
		ConfigurationInfo gles2 = new ConfigurationInfo();
		gles2.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setDeviceConfigurationInfo(gles2);
		File first = new File(Camera.getCacheDir(), "cnvr-CAM0042-2026-12-14-10-00-00.mp4.tmp");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
				Uri.parse(first.getAbsolutePath()), new HashMap<String, String>()), new ShadowMediaPlayer.MediaInfo(5000, 0));
		Intent start = new Intent().putExtra("cameraNID", cam.nid).putExtra("year", 2026).putExtra("month", 12)
				.putExtra("day", 14).putExtra("startTime", 600L).putExtra("endTime", 604L);
		return Robolectric.buildActivity(CloudPlaybackAAO.class, start).setup().get();
	}

	@Test
	public void theWindowIsListedOnDriveAndItsFirstChunkPlays() throws Exception {
		CloudPlaybackAAO screen = open(0, 1, 30);
		assertTrue(waitFor(() -> CloudPlaybackAAO.getMediaPlayer(screen) != null
				&& CloudPlaybackAAO.getMediaPlayer(screen).isPlaying()));
		// the chunk of 10:30 is outside the window
		assertEquals(2, CloudPlaybackAAO.getLoaders(screen)[0].fileList.size());
		assertEquals(2000, new File(Camera.getCacheDir(), "cnvr-CAM0042-2026-12-14-10-00-00.mp4.tmp").length());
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
	public void aWindowWithNoChunksHasNothingToPlay() throws Exception {
		open(30);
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
