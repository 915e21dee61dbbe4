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
import unnamed.FolderListHandler;

/** Calendar of the days having cloud recordings, from the camera's bound Google account. */
@RunWith(RobolectricTestRunner.class)
public class CloudRecordDateAAOTest {
	private CameraStandIn standIn;

	@After
	public void close() throws Exception {
		tearDown(standIn);
	}

	private CloudRecordDateAAO open(boolean offline) throws Exception {
		return open(offline, "Google.UserID=me@gmail.com\nGoogle.Enabled=yes\n");
	}

	private CloudRecordDateAAO open(boolean offline, String googleGroup) throws Exception {
		return open(offline, googleGroup, "1/rt-abc");
	}

	private CloudRecordDateAAO open(boolean offline, String googleGroup, String refreshToken) throws Exception {
		standIn = new CameraStandIn().credentials("admin", "pw")
				.on("/config.cgi?action=list&group=google", googleGroup);
		Camera cam = addCamera(standIn, "Google.UserID", "me@gmail.com", "Google.RefreshToken", refreshToken);
		Intent start = new Intent().putExtra("cameraNID", cam.nid).putExtra("cameraIndex", 0).putExtra("isoffline", offline);
		return Robolectric.buildActivity(CloudRecordDateAAO.class, start).setup().get();
	}

	@Test
	public void boundCameraSendsItsRefreshTokenAndListsTheCameraFolders() throws Exception {
		open(false);
		assertTrue(waitFor(() -> caught("drive/v2/files") != null));
		assertNotNull(standIn.request("GET /config.cgi?action=list&group=google"));
		Caught token = caught("oauth2/v3/token");
		assertEquals("POST https://www.googleapis.com/oauth2/v3/token", token.line);
		assertEquals("refresh_token=1/rt-abc", token.body.toString());
		assertTrue(caught("drive/v2/files").line.contains("title+contains+'camCAM0042_'"));
		// Google cannot be reached here: the screen reports the network failure.
		assertTrue(waitFor(() -> toastShown("TEXT_NET_FAILURE_PLS_TRY_AGAIN")));
	}

	@Test
	public void folderDaysAreMarkedAndTappingOneOpensItsClips() throws Exception {
		CloudRecordDateAAO screen = open(false);
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		new FolderListHandler(screen).obtainMessage(3,
				"{\"items\":[{\"title\":\"camCAM0042_" + today + "\"}]}").sendToTarget();
		CalendarPickerView calendar = screen.findViewById(id(screen, "calendarView"));
		Date day = CloudRecordDateAAO.parseDate(today);
		assertTrue(waitFor(() -> calendar.getSelectedDates().contains(day)));

		View cell = today(calendar);
		assertNotNull(cell);
		cell.performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(CloudPlayBackWithPreviewAAO.class.getName(), next.getComponent().getClassName());
		assertEquals(today, next.getStringExtra("date"));
		assertTrue(calendar.getSelectedDates().contains(day));
	}

	@Test
	public void offlineAccountNotBoundToTheCameraIsRefused() throws Exception {
		CloudRecordDateAAO screen = open(true);
		Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "someone@gmail.com"));
		assertTrue(waitFor(() -> toastShown("Account_Not_Bind")));
		assertTrue(google().isEmpty());
	}

	@Test
	public void aCameraWithoutAGoogleAccountListsNothing() throws Exception {
		open(false, "Google.UserID=\nGoogle.Enabled=no\n", "1/rt-unbound");
		assertTrue(waitFor(() -> standIn.request("group=google") != null && !ShadowDialog.getLatestDialog().isShowing()));
		// other tests' threads may still be talking to Google: only this camera's token counts
		for (CloudTestSupport.Caught c : google()) assertTrue(c.line, !c.body.toString().contains("rt-unbound") && !c.line.contains("rt-unbound"));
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
