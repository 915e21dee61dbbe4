package a.m.angel.android;

import static a.m.angel.android.PlaybackTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

import unnamed.CameraStandIn;
import unnamed.VideoPlayer;

/**
 * A day of SD-card recordings over RTSP. The native player is a stand-in that reports no stream,
 * so the tests check the stream each gesture asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class RTSPPlaybackAAOTest {
	private CameraStandIn camera;
	private ActivityController<RTSPPlaybackAAO> screen;
	private RTSPPlaybackAAO a;

	@Before
	public void setUp() throws Exception {
		freshApp();
		// the phone's H.264 codec
		ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true)
				.setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
						.setMediaFormat(MediaFormat.createVideoFormat("video/avc", 640, 480)).setColorFormats(new int[] { 21 }).build())
				.build());
		camera = new CameraStandIn().credentials("admin", "pw");
		liveCamera(camera.port(), "Time.TimeZone=GMT+1\n");
	}

	@After
	public void tearDown() {
		screen.pause().stop().destroy();
		camera.close();
	}

	/** Opened as the SD-card list opens it for a day's continuous recordings. */
	private void open(String date, int duration, String playList) {
		Intent in = new Intent().putExtra("cameraIndex", 0).putExtra("date", date).putExtra("duration", duration)
				.putExtra("playList", playList);
		screen = Robolectric.buildActivity(RTSPPlaybackAAO.class, in).setup();
		a = screen.get();
	}

	private String streamUrl() throws Exception {
		java.lang.reflect.Field f = RTSPPlaybackAAO.class.getDeclaredField("streamThread");
		f.setAccessible(true);
		return ((VideoPlayer) f.get(a)).url;
	}

	private static void touch(View v, int action, float x) {
		v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10, 0));
	}

	@Test
	public void playsTheDayFromItsFirstChunkInCameraTimeUntilThePlayerFails() throws Exception {
		open("20261210", 300, "080000,081000");
		assertEquals("rtsp://127.0.0.1/recordstream&startime=20261210T070000Z&endtime=20261210T225959Z", streamUrl());
		assertTrue(await(() -> RTSPPlaybackAAO.getProgressBar(a).getVisibility() == View.GONE));
	}

	@Test
	public void aHorizontalDragSkipsForwardWithinTheChunk() throws Exception {
		open("20261210", 300, "080000,081000");
		View surface = a.findViewById(id(a, "surfaceview"));
		float width = a.getResources().getDisplayMetrics().widthPixels;
		touch(surface, MotionEvent.ACTION_DOWN, 0);
		touch(surface, MotionEvent.ACTION_MOVE, width * 0.4f);
		assertEquals("+60 sec", ((TextView) a.findViewById(id(a, "selectedTime"))).getText().toString());
		touch(surface, MotionEvent.ACTION_UP, width * 0.4f);
		assertEquals("rtsp://127.0.0.1/recordstream&startime=20261210T070100Z&endtime=20261210T225959Z", streamUrl());
	}

	@Test
	public void theSeekBarPicksChunkAndOffset() throws Exception {
		open("20261210", 300, "080000,081000");
		SeekBar bar = a.findViewById(id(a, "seekbar"));
		float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.75f;
		touch(bar, MotionEvent.ACTION_DOWN, x);
		await(() -> true);
		assertEquals("08:12:30", ((TextView) a.findViewById(id(a, "selectedTime"))).getText().toString());
		touch(bar, MotionEvent.ACTION_UP, x);
		assertEquals("rtsp://127.0.0.1/recordstream&startime=20261210T071230Z&endtime=20261210T225959Z", streamUrl());
	}

	@Test
	public void todaysListIsRefreshedFromTheCameraOncePerChunk() throws Exception {
		String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
		camera.on("/listcontinuous.cgi", "<list><recording starttime=\"080000\"/><recording starttime=\"080001\"/></list>");
		open(today, 1, "080000");
		assertTrue(await(() -> RTSPPlaybackAAO.getPlayList(a).size() == 2));
		assertEquals("GET /listcontinuous.cgi?no=2&recordingid=" + today, camera.requests.get(0));
		assertEquals("080001", RTSPPlaybackAAO.getPlayList(a).get(1));
	}
}
