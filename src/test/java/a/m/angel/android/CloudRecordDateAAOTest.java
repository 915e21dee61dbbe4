package a.m.angel.android;

import static a.m.angel.android.CloudTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.CalendarCellView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CameraStandIn;

/** Calendar of the days having cloud recordings, from the camera's bound Google account. */
@RunWith(RobolectricTestRunner.class)
public class CloudRecordDateAAOTest {
	private CameraStandIn standIn;

	@After
	public void close() throws Exception {
		tearDown(standIn);
	}

	private static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());

	private CloudRecordDateAAO open(boolean offline, String googleGroup) throws Exception {
		standIn = new CameraStandIn().credentials("admin", "pw")
				.on("/config.cgi?action=list&group=google", googleGroup);
		Camera cam = addCamera(standIn, "Google.UserID", "me@gmail.com", "Google.RefreshToken", "1/rt-abc");
		// the camera's day folder, and another camera's
		upload("camCAM0042_" + TODAY + "/camCAM0042_" + TODAY + "102000.mp4", new byte[100], System.currentTimeMillis());
		String yesterday = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 86400000L));
		upload("camCAM0007_" + yesterday + "/camCAM0007_" + yesterday + "102000.mp4", new byte[100], System.currentTimeMillis());
		Intent start = new Intent().putExtra("cameraNID", cam.nid).putExtra("cameraIndex", 0).putExtra("isoffline", offline);
		return Robolectric.buildActivity(CloudRecordDateAAO.class, start).setup().get();
	}

	@Test
	public void theCameraDayFoldersOnDriveAreMarkedAndTappingOneOpensItsClips() throws Exception {
		CloudRecordDateAAO screen = open(false, "Google.UserID=me@gmail.com\nGoogle.Enabled=yes\n");
		CalendarPickerView calendar = screen.findViewById(id(screen, "calendarView"));
		Date day = CloudRecordDateAAO.parseDate(TODAY);
		assertTrue(waitFor(() -> calendar.getSelectedDates().contains(day)));
		assertNotNull(standIn.request("GET /config.cgi?action=list&group=google"));

		View cell = today(calendar);
		assertNotNull(cell);
		cell.performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(CloudPlayBackWithPreviewAAO.class.getName(), next.getComponent().getClassName());
		assertEquals(TODAY, next.getStringExtra("date"));
		assertEquals(1, calendar.getSelectedDates().size());
	}

	@Test
	public void offlineAccountNotBoundToTheCameraIsRefused() throws Exception {
		CloudRecordDateAAO screen = open(true, "Google.UserID=me@gmail.com\nGoogle.Enabled=yes\n");
		Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "someone@gmail.com"));
		assertTrue(waitFor(() -> toastShown("Account_Not_Bind")));
		assertTrue(((CalendarPickerView) screen.findViewById(id(screen, "calendarView"))).getSelectedDates().isEmpty());
	}

	@Test
	public void aCameraWithoutAGoogleAccountListsNothing() throws Exception {
		CloudRecordDateAAO screen = open(false, "Google.UserID=\nGoogle.Enabled=no\n");
		assertTrue(waitFor(() -> standIn.request("group=google") != null && !ShadowDialog.getLatestDialog().isShowing()));
		Thread.sleep(1500);
		waitFor(() -> true);
		assertTrue(((CalendarPickerView) screen.findViewById(id(screen, "calendarView"))).getSelectedDates().isEmpty());
	}

	private static View today(View v) {
		if (v instanceof CalendarCellView && ((CalendarCellView) v).isToday() && ((CalendarCellView) v).isCurrentMonth()) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = today(((ViewGroup) v).getChildAt(i));
				if (f != null) return f;
			}
		}
		return null;
	}
}
