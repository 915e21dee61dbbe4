package a.m.angel.android;

import static a.m.angel.android.PlaybackTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.timessquare.CalendarPickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.CameraStandIn;
import unnamed.ConnectionConfig;

/** Recordings on the camera's SD card, listed by CGI: event recordings and continuous ones. */
@RunWith(RobolectricTestRunner.class)
public class ListEventRecAAOTest {
	private static final String LICENSED = "Brand.ProdNbr=" + ConnectionConfig.licenseKey + "\n";
	private CameraStandIn camera;
	private Camera cam;
	private ListEventRecAAO a;

	@Before
	public void setUp() throws Exception {
		freshApp();
		camera = new CameraStandIn().credentials("admin", "pw");
		camera.on("/list.cgi?diskid=all", "<disks><disk totalsize=\"100\" freesize=\"50\" status=\"OK\"/></disks>");
	}

	@After
	public void tearDown() {
		camera.close();
	}

	private static String rec(String id, String type, String date, String time) {
		return "<recording recordingid=\"" + id + "\" recordingtype=\"" + type + "\" date=\"" + date + "\" starttime=\"" + time + "\" duration=\"60\"/>";
	}

	/** Opened from the remote playback menu with the record type. */
	private void open(int type) {
		Intent in = new Intent().putExtra("type", type).putExtra("cameraNID", cam.nid).putExtra("cameraIndex", 0);
		a = Robolectric.buildActivity(ListEventRecAAO.class, in).setup().get();
	}

	/** The list once it shows n rows. */
	private ListView shown(int n) throws Exception {
		ListView lv = a.findViewById(id(a, "objListView"));
		assertTrue(await(() -> lv.getAdapter().getCount() == n));
		shadowOf(lv).populateItems();
		return lv;
	}

	private ListView pick(String day, int n) throws Exception {
		calendarCell(a.findViewById(id(a, "calendarView")), day).performClick();
		return shown(n);
	}

	private String text(ListView lv, int row, String view) {
		return ((TextView) lv.getChildAt(row).findViewById(id(a, view))).getText().toString();
	}

	@Test
	public void eventRecordingsOfAPickedDayPlayFromTheCamera() throws Exception {
		camera.on("/list.cgi?recordingid=all", "<recordings>" + rec("r1", "motion", day(-1), "080000")
				+ rec("r1.jpeg", "motion", day(-1), "080001") + rec("r2", "ADetectionOver", day(-1), "090000")
				+ rec("r3", "schedule", day(0), "100000") + "</recordings>");
		cam = liveCamera(camera.port(), LICENSED);
		open(0);
		CalendarPickerView cal = a.findViewById(id(a, "calendarView"));
		assertEquals("Schedule", text(shown(1), 0, "title"));
		assertEquals(2, cal.getSelectedDates().size());

		ListView lv = pick(day(-1), 2);
		assertEquals("Motion", text(lv, 0, "title"));
		assertEquals("Audio", text(lv, 1, "title"));
		lv.getChildAt(1).performLongClick();
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(PlaybackAAO.class.getName(), play.getComponent().getClassName());
		assertEquals("http://127.0.0.1:" + camera.port() + "/play.cgi?recordingid=r2", play.getStringExtra("url"));
		assertEquals("pw", play.getStringExtra("password"));
	}

	@Test
	public void continuousRecordingsOfAPickedDayPlayOverRtspFromTheTappedOne() throws Exception {
		camera.on("/listcontinuous.cgi?recordingid=date", "<dates><date>" + day(-1) + "</date><date>" + day(0) + "</date></dates>");
		camera.on("/listcontinuous.cgi?recordingid=" + day(-1), "<recordings>" + rec("c1", "continuous", day(-1), "080000")
				+ rec("c2", "continuous", day(-1), "081000") + rec("c3", "continuous", day(-1), "082000") + "</recordings>");
		camera.on("/listcontinuous.cgi?recordingid=" + day(0), "<recordings>" + rec("c4", "continuous", day(0), "070000") + "</recordings>");
		cam = liveCamera(camera.port(), LICENSED);
		open(1);
		shown(1);
		assertEquals(2, ((CalendarPickerView) a.findViewById(id(a, "calendarView"))).getSelectedDates().size());

		ListView lv = pick(day(-1), 3);
		lv.getChildAt(1).performLongClick();
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(RTSPPlaybackAAO.class.getName(), play.getComponent().getClassName());
		assertEquals("081000,082000", play.getStringExtra("playList"));
		assertEquals(day(-1), play.getStringExtra("date"));
		assertEquals(60, play.getIntExtra("duration", 0));
	}

	@Test
	public void withoutAnSdCardNothingPlays() throws Exception {
		camera.on("/list.cgi?diskid=all", "<disks><disk status=\"No SD card\"/></disks>");
		camera.on("/list.cgi?recordingid=all", "<recordings>" + rec("r1", "motion", day(-1), "080000") + "</recordings>");
		cam = liveCamera(camera.port(), LICENSED);
		open(0);
		ListView lv = shown(1);
		assertTrue(await(() -> camera.request("diskid") != null));
		await(() -> false == lv.getChildAt(0).performLongClick());
		assertEquals("Sdcard not insert", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void anOfflineCameraGivesANetworkFailure() throws Exception {
		cam = liveCamera(camera.port(), LICENSED);
		camera.close();
		open(0);
		assertTrue(await(() -> "Net failure pls try again".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void anotherModelChecksTheCameraThenListsItsSdRecordingsBesideTheDrive() throws Exception {
		camera.on("/config.cgi", "Brand.ProdNbr=X1\n");
		camera.on("/list.cgi?no=2&recordingid=all", "<recordings>" + rec("r1", "CameraTampering", day(-1), "080000") + "</recordings>");
		cam = liveCamera(camera.port(), "Brand.ProdNbr=X1\n");
		open(0);
		assertEquals("Camera Tampering", text(shown(1), 0, "title"));
		assertTrue(camera.requests.indexOf("GET /config.cgi") < camera.requests.indexOf("GET /list.cgi?no=2&recordingid=all"));
		assertTrue(camera.requests.contains("GET /config.cgi"));
	}

	@Test
	public void cloudRecordingsOfTheCameraFolderAreListedAndPlayAfterDownload() throws Exception {
		CloudTestSupport.startGoogle();
		try {
			CloudTestSupport.upload("camD1_" + day(-1) + "_event/c_" + day(-1) + "083000_e1.mp4", "MP4".getBytes(), System.currentTimeMillis());
			CloudTestSupport.upload("camD1_" + day(-2) + "_event/c_" + day(-2) + "090000_e1.mp4", "OLD".getBytes(), System.currentTimeMillis());
			camera.on("/config.cgi", "Brand.ProdNbr=X1\n");
			cam = liveCamera(camera.port(), "Brand.ProdNbr=X1\nGoogle.RefreshToken=rt9\n");
			open(0);
			calendarCell(a.findViewById(id(a, "calendarView")), day(-1)).performClick();
			ListView lv = shown(1);
			assertEquals("Motion", text(lv, 0, "title"));
			lv.getChildAt(0).performLongClick();
			assertTrue(await(() -> shadowOf(a).peekNextStartedActivity() != null));
			Intent play = shadowOf(a).getNextStartedActivity();
			assertEquals(PlaybackAAO.class.getName(), play.getComponent().getClassName());
			assertEquals("MP4", new String(java.nio.file.Files.readAllBytes(new java.io.File(play.getStringExtra("url")).toPath())));
		}
		finally {
			CloudTestSupport.stopGoogle();
		}
	}
}
