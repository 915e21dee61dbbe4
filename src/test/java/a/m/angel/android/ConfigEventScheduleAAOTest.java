package a.m.angel.android;

import static a.m.angel.android.EventTestCamera.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.CameraStandIn;

/** Event schedule of the cloud set-up: week days and a time range (Event.E0.Weekdays, Starttime, Duration). */
@RunWith(RobolectricTestRunner.class)
public class ConfigEventScheduleAAOTest {
	private CameraStandIn camera;

	@Before
	public void setUp() throws Exception {
		camera = EventTestCamera.standIn().on("/config.cgi?action=list&group=Event", "Event.E0.Weekdays=0111110\nEvent.E0.Starttime=8:30\nEvent.E0.Duration=9:0\n")
				.on("/config.cgi?action=update", "OK\n");
	}

	@After
	public void tearDown() {
		camera.close();
	}

	private static ConfigEventScheduleAAO open(CameraStandIn at) {
		Camera cam = EventTestCamera.add(at, true);
		return Robolectric.buildActivity(ConfigEventScheduleAAO.class, EventTestCamera.intent(ConfigEventScheduleAAO.class, cam)).setup().get();
	}

	private static String text(ConfigEventScheduleAAO screen, String id) {
		return ((TextView) screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()))).getText().toString();
	}

	@Test
	public void showsTheScheduleAndWritesTheEditedOne() throws Exception {
		ConfigEventScheduleAAO screen = open(camera);
		await(() -> "08:30".equals(text(screen, "startTimeLbl")));
		assertEquals("17:29", text(screen, "endTimeLbl"));
		CheckBox[] days = ConfigEventScheduleAAO.getDayChecks(screen);
		assertFalse(days[0].isChecked());
		assertTrue(days[5].isChecked());

		days[0].performClick();
		days[5].performClick();
		ConfigEventScheduleAAO.getRangeBar(screen).setStart(360L);
		ConfigEventScheduleAAO.getDoneButton(screen).performClick();
		await(() -> "SettingSuccess".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("GET /config.cgi?action=update&Event.E0.Weekdays=1111100&Event.E0.Starttime=6:0&Event.E0.Duration=11:30", camera.request("action=update"));
	}

	@Test
	public void failuresShowTheirMessages() throws Exception {
		camera.on("/config.cgi?action=update", "Error\n");
		ConfigEventScheduleAAO screen = open(camera);
		await(() -> "08:30".equals(text(screen, "startTimeLbl")));
		ConfigEventScheduleAAO.getDoneButton(screen).performClick();
		await(() -> "SettingFailed".equals(ShadowToast.getTextOfLatestToast()));

		CameraStandIn gone = new CameraStandIn();
		gone.close();
		open(gone);
		await(() -> "Net failure pls try again".equals(ShadowToast.getTextOfLatestToast()));

		// no camera named
		Robolectric.buildActivity(ConfigEventScheduleAAO.class, new Intent(RuntimeEnvironment.getApplication(), ConfigEventScheduleAAO.class)).setup();
		assertEquals(RuntimeEnvironment.getApplication().getString(RuntimeEnvironment.getApplication().getResources()
				.getIdentifier("TEXT_ERR_NOT_SPECIFY_A_CAMERA", "string", RuntimeEnvironment.getApplication().getPackageName())), ShadowToast.getTextOfLatestToast());
	}
}
