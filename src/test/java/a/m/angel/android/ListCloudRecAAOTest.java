package a.m.angel.android;

import static a.m.angel.android.CloudTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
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
import java.util.Calendar;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import a.m.angel.android.ui.RangeSeekBar;
import unnamed.CameraStandIn;
import unnamed.DriveVideoQuery;

/** A month of cloud recordings: days having clips, a minute range of the picked day, play. */
@RunWith(RobolectricTestRunner.class)
public class ListCloudRecAAOTest {
	private CameraStandIn standIn;

	@After
	public void close() throws Exception {
		tearDown(standIn);
	}

	private ListCloudRecAAO open() throws Exception {
		standIn = new CameraStandIn();
		Camera cam = addCamera(standIn, "Storelay.authReqStr", "refresh_token=rt9&grant_type=refresh_token");
		// The month's day queries wait for the token, which Google never gives here.
		holdGoogle(true);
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
	public void theMonthAsksForATokenAndMarksTheDaysHavingClips() throws Exception {
		ListCloudRecAAO screen = open();
		assertTrue(waitFor(() -> caught("oauth2/v3/token") != null));
		// The body is posted from the camera's Storelay.authReqStr once connected.
		assertEquals("refresh_token=rt9&grant_type=refresh_token", screen.requestClient.requestBody);
		assertEquals("cnvr-CAM0042", screen.requestClient.searchText);

		Calendar now = Calendar.getInstance();
		DriveVideoQuery day = new DriveVideoQuery(screen.requestClient, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, 15);
		day.hasItems = true;
		screen.requestClient.messageHandler.obtainMessage(100, day).sendToTarget();
		View left = screen.findViewById(id(screen, "leftLayout"));
		int recDay = screen.getColor(screen.getResources().getIdentifier("COLOR_REC_DAY", "color", screen.getPackageName()));
		assertTrue(waitFor(() -> dayCell(left, "15").getBackground() instanceof ColorDrawable
				&& ((ColorDrawable) dayCell(left, "15").getBackground()).getColor() == recDay));
		assertTrue(ListCloudRecAAO.getDaysWithRecords(screen)[14]);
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
		assertTrue(google().isEmpty());
	}

	@Test
	public void exportListsTheRangeAndJoinsItsDownloadedParts() throws Exception {
		ListCloudRecAAO screen = open();
		View left = screen.findViewById(id(screen, "leftLayout"));
		assertTrue(waitFor(() -> dayCell(left, "14") != null));
		dayCell(left, "14").performClick();
		ListCloudRecAAO.getTimeRangeBar(screen).setStart(600L);
		ListCloudRecAAO.getTimeRangeBar(screen).setEnd(602L);
		screen.findViewById(id(screen, "exportBtn")).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertSame(ListCloudRecAAO.getProgressHandler(screen), screen.requestClient.handler);
		assertEquals(Camera.getCacheDir(), screen.requestClient.downloadDir);

		// The listing found two parts, both downloaded: they are joined into one recording.
		for (int i = 0; i < 2; i++) {
			String title = "cnvr-CAM0042-2026-12-14-10-0" + i + "-00.mp4";
			screen.requestClient.fileList.add(new JSONObject().put("title", title));
			Files.write(new File(Camera.getCacheDir(), title + ".tmp").toPath(), ("part" + i).getBytes());
		}
		screen.requestClient.handler.obtainMessage(1, Integer.valueOf(1)).sendToTarget();
		screen.requestClient.handler.obtainMessage(2, Integer.valueOf(1)).sendToTarget();
		File list = new File(Camera.getCacheDir(), "export_list.txt");
		assertTrue(waitFor(() -> list.length() > 0));
		assertEquals("file '" + Camera.getCacheDir() + "/cnvr-CAM0042-2026-12-14-10-00-00.mp4.tmp'\n"
				+ "file '" + Camera.getCacheDir() + "/cnvr-CAM0042-2026-12-14-10-01-00.mp4.tmp'\n",
				new String(Files.readAllBytes(list.toPath())));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		File joined = new File(ListCloudRecAAO.getCamera(screen).getRecordDir(), "cam" + ListCloudRecAAO.getCamera(screen).dipsId + "_20261214_100000_000.mp4");
		assertTrue(waitFor(() -> joined.length() == 10));
		assertEquals("part0part1", new String(Files.readAllBytes(joined.toPath())));
	}
}
