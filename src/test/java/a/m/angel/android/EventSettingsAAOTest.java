package a.m.angel.android;

import static a.m.angel.android.EventTestCamera.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.CameraStandIn;

/** Event sources and actions of one camera, read and written by /config.cgi; the rows open the sub-screens. */
@RunWith(RobolectricTestRunner.class)
public class EventSettingsAAOTest {
	private static final String EVENTS = "Event.E0.Name=event\nEvent.E0.SWInput=M0\nMotion.Cell.Enable=yes\n"
			+ "EventDetection.AudioDetection=no\nEvent.E0.ADInput=\nEvent.E0.Actions.A9.Protocol=RECORD\n"
			+ "PNP.Event.EventSnapshot=no\nPNP.Event.EventPushMobile=yes\nContinuousRecording.C2.Enabled=yes\n";
	private CameraStandIn camera;

	@Before
	public void setUp() throws Exception {
		// A tall screen, so that every row of the list is laid out.
		RuntimeEnvironment.setQualifiers("w480dp-h2000dp");
		camera = EventTestCamera.standIn().on("/config.cgi?action=list&group=Event,", EVENTS).on("/config.cgi?action=update", "OK\n");
	}

	@After
	public void tearDown() {
		camera.close();
	}

	private static EventSettingsAAO open(CameraStandIn at, boolean licensed) {
		Camera cam = EventTestCamera.add(at, licensed);
		return Robolectric.buildActivity(EventSettingsAAO.class, EventTestCamera.intent(EventSettingsAAO.class, cam)).setup().get();
	}

	private EventSettingsAAO open(boolean licensed) throws Exception {
		EventSettingsAAO screen = open(camera, licensed);
		await(() -> camera.request("group=Event,") != null && !EventSettingsAAO.getProgressDialog(screen).isShowing());
		return screen;
	}

	private static View row(EventSettingsAAO screen, int position) {
		return EventSettingsAAO.getListItemView(position, (ListView) screen.findViewById(screen.getResources().getIdentifier("EventItemList", "id", screen.getPackageName())));
	}

	private static <T extends View> T view(EventSettingsAAO screen, int position, String id) {
		return row(screen, position).findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()));
	}

	@Test
	public void showsTheCameraEventSettingsAndAToggleWritesThemBack() throws Exception {
		EventSettingsAAO screen = open(true);
		assertEquals("GET /config.cgi?action=list" + Camera.getEventGroupParams(), camera.request("group=Event,"));
		assertEquals("Enabled", ((TextView) view(screen, EventSettingsAAO.getMotionItem(), "eventSettingItemStatusText")).getText().toString());
		assertEquals("Disabled", ((TextView) view(screen, EventSettingsAAO.getAudioItem(), "eventSettingItemStatusText")).getText().toString());
		assertTrue(((ToggleButton) view(screen, EventSettingsAAO.getRecordItem(), "enableSwitch")).isChecked());
		ToggleButton push = view(screen, EventSettingsAAO.getPushItem(), "enableSwitch");
		assertTrue(push.isChecked());

		push.performClick();
		await(() -> "SettingSuccess".equals(ShadowToast.getTextOfLatestToast()));
		String update = camera.request("action=update");
		assertTrue(update, update.contains("&PNP.Event.EventPushMobile=no&"));
		assertTrue(update, update.contains("&PNP.Event.EventSnapshot=no&"));
		assertTrue(update, update.contains("&Event.E0.Actions.A9.Protocol=RECORD&Event.E0.Actions.A9.DiskID=SD_DISK"));
		assertTrue(update, update.endsWith("&Event.E0.Enabled=yes"));
	}

	@Test
	public void theAudioAlarmSwitchesAudioDetectionOff() throws Exception {
		camera.on("/config.cgi?action=list&group=Event,", EVENTS.replace("Event.E0.ADInput=\n", "Event.E0.ADInput=0\n").replace("AudioDetection=no", "AudioDetection=yes"));
		EventSettingsAAO screen = open(true);
		assertEquals("Enabled", ((TextView) view(screen, EventSettingsAAO.getAudioItem(), "eventSettingItemStatusText")).getText().toString());

		view(screen, EventSettingsAAO.getAudioAlarmItem(), "enableSwitch").performClick();
		await(() -> "Disabled".equals(((TextView) view(screen, EventSettingsAAO.getAudioItem(), "eventSettingItemStatusText")).getText().toString()));
		String update = camera.request("action=update");
		assertTrue(update, update.contains("&Event.E0.ADInput=&EventDetection.AudioDetection=no&Event.E0.Actions.A2.Protocol=VOICE&"));
		assertEquals("SettingSuccess", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sdRecordingTurnedOffStaysOffWhenTheAudioAlarmIsTurnedOn() throws Exception {
		camera.on("/config.cgi?action=list&group=Event,", EVENTS.replace("Event.E0.ADInput=\n", "Event.E0.ADInput=0\n").replace("AudioDetection=no", "AudioDetection=yes"));
		// another model: its list has the SD continuous recording row
		EventSettingsAAO screen = open(false);
		view(screen, EventSettingsAAO.getSdContRecSetItem(), "enableSwitch").performClick();
		await(() -> "SettingSuccess".equals(ShadowToast.getTextOfLatestToast()));

		// the audio alarm's write is followed by a redraw of every row from its stored state
		view(screen, EventSettingsAAO.getAudioAlarmItem(), "enableSwitch").performClick();
		await(() -> "Disabled".equals(((TextView) view(screen, EventSettingsAAO.getAudioItem(), "eventSettingItemStatusText")).getText().toString()));
		assertFalse(((ToggleButton) view(screen, EventSettingsAAO.getSdContRecSetItem(), "enableSwitch")).isChecked());
	}

	@Test
	public void rowsOpenTheMotionAudioRecordAndCloudScreens() throws Exception {
		EventSettingsAAO screen = open(true);
		int[] rows = {EventSettingsAAO.getMotionItem(), EventSettingsAAO.getAudioItem(), EventSettingsAAO.getRecordSetItem(), EventSettingsAAO.getCloudSetItem()};
		Class<?>[] screens = {MotionSettingAAO.class, AudioSettingAAO.class, RecordSettingAAO.class, ConfigCloudAAO.class};
		for (int i = 0; i < rows.length; i++) {
			row(screen, rows[i]).performClick();
			Intent next = shadowOf(screen).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals(EventSettingsAAO.getCamera(screen).nid, next.getIntExtra("cameraNID", -1));
		}
		row(screen, EventSettingsAAO.getTamperItem()).performClick();
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void otherModelsAskBeforeAWriteStopsTheCloudRecording() throws Exception {
		camera.on("/config.cgi?action=list&group=google", "Google.Enabled=yes\nGoogle.UserID=someone@example.com\n");
		EventSettingsAAO screen = open(false);
		assertNotNull(camera.request("GET /config.cgi?action=list&group=google"));
		assertTrue(((ToggleButton) view(screen, EventSettingsAAO.getSdContRecSetItem(), "enableSwitch")).isChecked());

		view(screen, EventSettingsAAO.getPushItem(), "enableSwitch").performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(screen.getResources().getIdentifier("CloudRecordingStop", "string", screen.getPackageName())),
				shadowOf(confirm).getMessage().toString());
		assertEquals(null, camera.request("action=update"));
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> "SettingSuccess".equals(ShadowToast.getTextOfLatestToast()));
		String update = camera.request("action=update");
		assertTrue(update, update.contains("&Google.Event.Enabled=yes&"));
		assertTrue(update, update.contains("&ContinuousRecording.C2.Enabled=yes&Google.Enabled=no&"));
		assertTrue(update, update.endsWith("&&Event.E0.Actions.A16.Protocol=CloudRecord"));
	}

	@Test
	public void aCameraWithoutTheEventProfileGetsOneAndItsClockIsSynced() throws Exception {
		camera.on("/config.cgi?action=list&group=Event,", "Motion.Cell.Enable=no\n").on("/config.cgi?motionarea=", "OK\n");
		open(true);
		await(() -> camera.request("Time.SyncSource=NTP") != null && "SettingSuccess".equals(ShadowToast.getTextOfLatestToast()));
		String add = camera.request("GET /config.cgi?motionarea=0&");
		assertTrue(add, add.contains("&Event.E.Name=event&Event.E.Type=T&Event.E.Enabled=yes&") && add.endsWith("&group=Event&action=add"));
		assertTrue(camera.request("Event.E0.Weekdays=").endsWith("&Event.E0.Weekdays=1111111&PNP.Event.EventSchedule=FFFFFFFFFFFFFFFFFFFFF&Event.E0.Actions.A13.Protocol=MobilePhoneNotify"));
		assertTrue(camera.request("Time.SyncSource=NTP").startsWith("GET /config.cgi?action=update&Time.SyncSource=NTP&Time.TimeZone=GMT"));
	}

	@Test
	public void failuresShowTheirMessages() throws Exception {
		// the camera refuses the write
		camera.on("/config.cgi?action=update", "Error\n");
		EventSettingsAAO screen = open(true);
		view(screen, EventSettingsAAO.getPushItem(), "enableSwitch").performClick();
		await(() -> "SettingFailed".equals(ShadowToast.getTextOfLatestToast()));

		// a wrong password: the empty reply is taken for a camera without the event profile, whose set-up fails
		ShadowToast.reset();
		camera.credentials("admin", "other");
		open(camera, true);
		await(() -> "SettingFailed".equals(ShadowToast.getTextOfLatestToast()));

		// the camera is offline: six retries, then the network message
		CameraStandIn gone = new CameraStandIn();
		gone.close();
		open(gone, true);
		await(() -> "Net failure pls try again".equals(ShadowToast.getTextOfLatestToast()));
	}
}
