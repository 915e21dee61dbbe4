package a.m.angel.android;

import static a.m.angel.android.PlaybackTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;

import a.m.angel.android.ui.TimeLine;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.CameraStandIn;

/** The 14-day event timeline drawn from the vendor server's push metadata; playing an event. */
@RunWith(RobolectricTestRunner.class)
public class EventTimeLineAAOTest {
	private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	private CameraStandIn vendor;
	private CameraStandIn camera;
	private Camera cam;
	private EventTimeLineAAO a;

	@Before
	public void setUp() throws Exception {
		freshApp();
		vendor = vendorServer().credentials("admin", "pw");
		camera = new CameraStandIn().credentials("admin", "pw");
		camera.on("/list.cgi?recordingid=all", "<recordings/>");
		cam = liveCamera(camera.port(), "");
	}

	@After
	public void tearDown() throws Exception {
		CloudTestSupport.stopGoogle();
		vendor.close();
		camera.close();
	}

	private void open() {
		Intent in = new Intent().putExtra("cameraNID", cam.nid).putExtra("cameraIndex", 0);
		a = Robolectric.buildActivity(EventTimeLineAAO.class, in).setup().get();
	}

	private static float f(TimeLine tl, String name) throws Exception {
		java.lang.reflect.Field f = TimeLine.class.getDeclaredField(name);
		f.setAccessible(true);
		return ((Number) f.get(tl)).floatValue();
	}

	private static void draw(TimeLine tl) {
		tl.draw(new Canvas(Bitmap.createBitmap(Math.max(1, tl.getWidth()), Math.max(1, tl.getHeight()), Bitmap.Config.ARGB_8888)));
	}

	private static void tap(TimeLine tl, float x, float y) {
		long t = SystemClock.uptimeMillis();
		tl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		tl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Taps the icon of today's motion row at the given hour (14-day view). */
	private static void tapMotionIcon(TimeLine tl, int hour) throws Exception {
		draw(tl);
		float x = TimeLine.getScrollX(tl) + (130 + hour * 10 / 24) * TimeLine.getCellWidth(tl);
		float y = f(tl, "viewHeight") - (f(tl, "bottomMargin") + f(tl, "barHeight") + f(tl, "rowOffset0") - f(tl, "iconMargin")) + f(tl, "iconSize") / 2;
		tap(tl, x, y);
	}

	private void uncheckFirstEventType() {
		ViewGroup row = a.findViewById(id(a, "timelineRelative"));
		for (int i = 0; i < row.getChildCount(); i++)
			if (row.getChildAt(i) instanceof CheckBox) {
				((CheckBox) row.getChildAt(i)).setChecked(false);
				break;
			}
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private String metadata(String action, String extra) {
		return "[{\"TIME\":\"" + TODAY + " 08:00:00\",\"TIRGGER\":\"motion\",\"Action\":\"" + action + "\",\"Extra\":\"" + extra
				+ "\",\"Storelay_userID\":\"\",\"SD_FREESIZE\":1000}]";
	}

	@Test
	public void aRecordedMotionEventPlaysItsSdRecording() throws Exception {
		vendor.on("/pushmetadata.php?deviceID=D1", metadata("record,snapshot", "r0800.mp4"));
		open();
		TimeLine tl = EventTimeLineAAO.getTimeLine(a);
		assertTrue(await(() -> !EventTimeLineAAO.getProgressDialog(a).isShowing()));

		tapMotionIcon(tl, 8);
		assertEquals(TODAY + "-08-00-00", tl.selectedEvent.timestamp);
		draw(tl);
		java.lang.reflect.Field f = TimeLine.class.getDeclaredField("playbackButtonRect");
		f.setAccessible(true);
		Rect play = (Rect) f.get(tl);
		tap(tl, play.centerX(), play.centerY());

		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(PlaybackAAO.class.getName(), next.getComponent().getClassName());
		assertEquals("http://127.0.0.1:" + camera.port() + "/play.cgi?recordingid=r0800.mp4", next.getStringExtra("url"));
		assertFalse(next.getBooleanExtra("snapshotPlayback", true));
		assertNotNull(camera.request("GET /list.cgi?recordingid=all"));

		f = TimeLine.class.getDeclaredField("snapshotButtonRect");
		f.setAccessible(true);
		Rect snapshot = (Rect) f.get(tl);
		tap(tl, snapshot.centerX(), snapshot.centerY());
		assertTrue(shadowOf(a).getNextStartedActivity().getBooleanExtra("snapshotPlayback", false));
	}

	@Test
	public void aCloudRecordedEventIsFoundOnDriveAndPlaysInTheCloudPlayer() throws Exception {
		vendor.on("/pushmetadata.php?deviceID=D1", metadata("record", "").replace("\"Storelay_userID\":\"\"", "\"Storelay_userID\":\"me@example.com\""));
		cam.loadSysProps().setProperty("Storelay.authReqStr", "refresh_token=rt8");
		cam.saveSysProps();
		CloudTestSupport.startGoogle();
		CloudTestSupport.upload("cnvr-D1-" + TODAY + "-08-00-00.mp4", new byte[100],
				new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(TODAY + " 08:00").getTime());
		open();
		TimeLine tl = EventTimeLineAAO.getTimeLine(a);
		assertTrue(await(() -> !EventTimeLineAAO.getProgressDialog(a).isShowing()));
		tapMotionIcon(tl, 8);
		draw(tl);
		java.lang.reflect.Field f = TimeLine.class.getDeclaredField("playbackButtonRect");
		f.setAccessible(true);
		Rect play = (Rect) f.get(tl);
		tap(tl, play.centerX(), play.centerY());
		assertTrue(await(() -> shadowOf(a).peekNextStartedActivity() != null));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(CloudPlaybackAAO.class.getName(), next.getComponent().getClassName());
		assertEquals(cam.nid, next.getIntExtra("cameraNID", -1));
		assertEquals(479L, next.getLongExtra("startTime", -1));
		assertEquals(484L, next.getLongExtra("endTime", -1));
	}

	@Test
	public void aHiddenEventTypeCannotBeSelected() throws Exception {
		vendor.on("/pushmetadata.php?deviceID=D1", metadata("record", "r0800.mp4"));
		open();
		TimeLine tl = EventTimeLineAAO.getTimeLine(a);
		assertTrue(await(() -> !EventTimeLineAAO.getProgressDialog(a).isShowing()));
		uncheckFirstEventType();

		tapMotionIcon(tl, 8);
		assertNull(tl.selectedEvent);
	}

	@Test
	public void aHiddenSelectedEventCannotBePlayed() throws Exception {
		vendor.on("/pushmetadata.php?deviceID=D1", metadata("record", "r0800.mp4"));
		open();
		TimeLine tl = EventTimeLineAAO.getTimeLine(a);
		assertTrue(await(() -> !EventTimeLineAAO.getProgressDialog(a).isShowing()));
		tapMotionIcon(tl, 8);
		draw(tl);
		java.lang.reflect.Field f = TimeLine.class.getDeclaredField("playbackButtonRect");
		f.setAccessible(true);
		Rect play = new Rect((Rect) f.get(tl));
		uncheckFirstEventType();
		draw(tl);
		tap(tl, play.centerX(), play.centerY());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void noEventsIsToldToTheUser() throws Exception {
		vendor.on("/pushmetadata.php?deviceID=D1", "[]");
		open();
		assertTrue(await(() -> "No data".equals(ShadowToast.getTextOfLatestToast())));
		assertNotNull(vendor.request("GET /pushmetadata.php?deviceID=D1"));
	}

	/** Two fingers at the given horizontal distance around x = 160. */
	private static MotionEvent pinch(long t, int action, float span) {
		MotionEvent.PointerProperties[] p = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] c = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		for (int i = 0; i < 2; i++) {
			p[i].id = i;
			p[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			c[i].x = 160 + (i == 0 ? -span : span) / 2;
			c[i].y = 200;
		}
		return MotionEvent.obtain(t, t, action, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void pinchingOutSwitchesFromFourteenDaysToOneDay() throws Exception {
		vendor.on("/pushmetadata.php?deviceID=D1", metadata("record", "r0800.mp4"));
		open();
		TimeLine tl = EventTimeLineAAO.getTimeLine(a);
		draw(tl);
		assertEquals(0, TimeLine.getViewMode(tl));

		long t = SystemClock.uptimeMillis();
		tl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 140, 200, 0));
		tl.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40));
		for (float span = 200; span <= 2000; span += 200)
			tl.dispatchTouchEvent(pinch(t += 10, MotionEvent.ACTION_MOVE, span));
		tl.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2000));
		draw(tl);
		assertEquals(1, TimeLine.getViewMode(tl));
	}
}
