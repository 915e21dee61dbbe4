package a.m.angel.android;

import static a.m.angel.android.CloudTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import a.m.angel.android.ui.RangeSeekBar;
import unnamed.CameraStandIn;

/** A month of cloud recordings: days having clips, a minute range of the picked day, play. */
@RunWith(RobolectricTestRunner.class)
public class ListCloudRecAAOTest {
	private CameraStandIn standIn;

	@After
	public void close() throws Exception {
		tearDown(standIn);
	}

	/** The screen of the camera, after the given chunks ("day hour minute") were uploaded this month. */
	private ListCloudRecAAO open(int... dayHourMinute) throws Exception {
		standIn = new CameraStandIn();
		Camera cam = addCamera(standIn, "Storelay.authReqStr", "refresh_token=rt9&grant_type=refresh_token");
		Calendar now = Calendar.getInstance();
		for (int i = 0; i + 2 < dayHourMinute.length; i += 3) {
			Calendar at = new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), dayHourMinute[i], dayHourMinute[i + 1], dayHourMinute[i + 2], 0);
			upload(String.format("cnvr-CAM0042-%1$tY-%1$tm-%1$td-%1$tH-%1$tM-00.mp4", at), ("part" + i).getBytes(), at.getTimeInMillis());
		}
		return Robolectric.buildActivity(ListCloudRecAAO.class, new Intent().putExtra("cameraNID", cam.nid)).setup().get();
	}

	private static TextView dayCell(View v, String day) {
		if (v instanceof TextView && day.equals(((TextView) v).getText().toString()) && v.hasOnClickListeners()) return (TextView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView f = dayCell(((ViewGroup) v).getChildAt(i), day);
				if (f != null) return f;
			}
		}
		return null;
	}

	@Test
	public void theDaysHavingClipsOnDriveAreMarked() throws Exception {
		ListCloudRecAAO screen = open(15, 10, 0);
		View left = screen.findViewById(id(screen, "leftLayout"));
		int recDay = screen.getColor(screen.getResources().getIdentifier("COLOR_REC_DAY", "color", screen.getPackageName()));
		assertTrue(waitFor(() -> dayCell(left, "15").getBackground() instanceof ColorDrawable
				&& ((ColorDrawable) dayCell(left, "15").getBackground()).getColor() == recDay));
		assertTrue(ListCloudRecAAO.getDaysWithRecords(screen)[14]);
		assertFalse(ListCloudRecAAO.getDaysWithRecords(screen)[13]);
	}

	@Test
	public void theDaysOfACameraIdWithASpaceAreMarked() throws Exception {
		standIn = new CameraStandIn();
		Camera cam = addCamera(standIn, "Storelay.authReqStr", "refresh_token=rt9&grant_type=refresh_token");
		cam.dipsId = "CAM 0042";
		new unnamed.CameraDao().updateCamera(cam);
		Calendar now = Calendar.getInstance();
		Calendar at = new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 15, 10, 0, 0);
		upload(String.format("cnvr-CAM 0042-%1$tY-%1$tm-%1$td-%1$tH-%1$tM-00.mp4", at), "part".getBytes(), at.getTimeInMillis());
		ListCloudRecAAO screen = Robolectric.buildActivity(ListCloudRecAAO.class, new Intent().putExtra("cameraNID", cam.nid)).setup().get();
		assertTrue(waitFor(() -> ListCloudRecAAO.getDaysWithRecords(screen)[14]));
	}

	@Test
	public void aDayAndADraggedRangePlayThatWindow() throws Exception {
		ListCloudRecAAO screen = open();
		View left = screen.findViewById(id(screen, "leftLayout"));
		assertTrue(waitFor(() -> dayCell(left, "15") != null));
		dayCell(left, "15").performClick();

		RangeSeekBar range = ListCloudRecAAO.getTimeRangeBar(screen);
		assertTrue(waitFor(() -> range.getWidth() > 0));
		float from = range.getPaddingLeft() + 12 * screen.getResources().getDisplayMetrics().density;
		float to = from + (range.getWidth() - 2 * from) / 2;
		long t = SystemClock.uptimeMillis();
		range.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 5, 0));
		range.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, to, 5, 0));
		range.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, 5, 0));
		long start = (Long) range.getStart();
		assertTrue(start > 600 && start < 840);
		assertEquals(String.format("%02d:%02d", start / 60, start % 60),
				((TextView) screen.findViewById(id(screen, "startTimeLbl"))).getText().toString());
		assertEquals("23:59", ((TextView) screen.findViewById(id(screen, "endTimeLbl"))).getText().toString());

		screen.findViewById(id(screen, "playBtn")).performClick();
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(CloudPlaybackAAO.class.getName(), play.getComponent().getClassName());
		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.MONTH) + 1, play.getIntExtra("month", 0));
		assertEquals(15, play.getIntExtra("day", 0));
		assertEquals(start, play.getLongExtra("startTime", -1));
		assertEquals(1439, play.getLongExtra("endTime", -1));
	}

	@Test
	public void withoutACameraBackGoesToLiveView() throws Exception {
		standIn = new CameraStandIn();
		addCamera(standIn);
		ListCloudRecAAO screen = Robolectric.buildActivity(ListCloudRecAAO.class, new Intent()).setup().get();
		assertTrue(waitFor(() -> toastShown("TEXT_ERR_NOT_SPECIFY_A_CAMERA")));
		screen.findViewById(id(screen, "navBackBtn")).performClick();
		assertEquals(LiveViewAAO.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void exportListsTheRangeAndJoinsItsDownloadedParts() throws Exception {
		ListCloudRecAAO screen = open(14, 10, 0, 14, 10, 1, 14, 10, 30);
		View left = screen.findViewById(id(screen, "leftLayout"));
		assertTrue(waitFor(() -> dayCell(left, "14") != null));
		dayCell(left, "14").performClick();
		ListCloudRecAAO.getTimeRangeBar(screen).setStart(600L);
		ListCloudRecAAO.getTimeRangeBar(screen).setEnd(602L);
		screen.findViewById(id(screen, "exportBtn")).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// the two parts of the range are downloaded and joined into one recording
		File list = new File(Camera.getCacheDir(), "export_list.txt");
		assertTrue(waitFor(() -> list.length() > 0 && !ShadowDialog.getLatestDialog().isShowing()));
		String month = new SimpleDateFormat("yyyy-MM").format(new Date());
		assertEquals("file '" + Camera.getCacheDir() + "/cnvr-CAM0042-" + month + "-14-10-00-00.mp4.tmp'\n"
				+ "file '" + Camera.getCacheDir() + "/cnvr-CAM0042-" + month + "-14-10-01-00.mp4.tmp'\n",
				new String(Files.readAllBytes(list.toPath())));
		File joined = new File(ListCloudRecAAO.getCamera(screen).getRecordDir(), "cam" + ListCloudRecAAO.getCamera(screen).dipsId + "_"
				+ month.replace("-", "") + "14_100000_000.mp4");
		assertTrue(waitFor(() -> joined.length() == 10));
		assertEquals("part0part3", new String(Files.readAllBytes(joined.toPath())));
	}
}
