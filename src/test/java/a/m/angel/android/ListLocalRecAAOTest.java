package a.m.angel.android;

import static a.m.angel.android.PlaybackTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.timessquare.CalendarPickerView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Recordings stored on the phone: marked days in the calendar, a day's list, play, delete. */
@RunWith(RobolectricTestRunner.class)
public class ListLocalRecAAOTest {
	private Camera cam;

	@Before
	public void setUp() throws Exception {
		freshApp();
		cam = liveCamera(80, "");
	}

	private File record(String day, String time) throws Exception {
		File f = new File(cam.getRecordDir(), "camD1_" + day + "_" + time + "_000.mp4");
		assertTrue(f.createNewFile());
		return f;
	}

	private ListLocalRecAAO open() {
		Intent in = new Intent().putExtra("cameraNID", cam.nid).putExtra("cameraIndex", 0).putExtra("viewerLayout", 1);
		return Robolectric.buildActivity(ListLocalRecAAO.class, in).setup().get();
	}

	@Test
	public void aMarkedDayListsItsRecordingsToPlayAndDelete() throws Exception {
		File first = record(day(0), "080000");
		File second = record(day(0), "093015");
		record(day(-1), "120000");
		ListLocalRecAAO a = open();
		CalendarPickerView cal = a.findViewById(id(a, "calendarView"));
		assertTrue(await(() -> cal.getSelectedDates().size() == 2));

		calendarCell(cal, day(0)).performClick();
		assertEquals(View.GONE, cal.getVisibility());
		ListView lv = a.findViewById(id(a, "objListView"));
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(lv).populateItems();
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals(2, cal.getSelectedDates().size());

		View row = lv.getChildAt(0);
		String shown = ((TextView) row.findViewById(id(a, "title"))).getText().toString();
		File played = shown.endsWith("09:30:15") ? second : first;
		row.performLongClick();
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(PlaybackAAO.class.getName(), play.getComponent().getClassName());
		assertEquals(played.getAbsolutePath(), play.getStringExtra("filename"));

		row.performClick();
		a.findViewById(id(a, "delBtn")).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(played.exists());
		assertEquals(1, lv.getAdapter().getCount());
	}

	@Test
	public void anEmptyFolderSaysThereAreNoRecordings() throws Exception {
		open();
		assertTrue(await(() -> "No recordings".equals(ShadowToast.getTextOfLatestToast())));
	}
}
