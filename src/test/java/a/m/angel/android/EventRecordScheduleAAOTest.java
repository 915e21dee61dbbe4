package a.m.angel.android;

import static a.m.angel.android.EventTestCamera.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.CameraStandIn;

/** Weekly event-recording grid (7 days x 12 two-hour slots, 21 hex digits): PNP.Event.EventSchedule. */
@RunWith(RobolectricTestRunner.class)
public class EventRecordScheduleAAOTest {
	private CameraStandIn camera;

	@Before
	public void setUp() throws Exception {
		camera = EventTestCamera.standIn().on("/config.cgi?action=list&group=PNP.Event.EventSchedule", "PNP.Event.EventSchedule=FFF000000000000000000\n")
				.on("/config.cgi?action=update", "OK\n");
	}

	@After
	public void tearDown() {
		camera.close();
	}

	private static EventRecordScheduleAAO open(CameraStandIn at) {
		Camera cam = EventTestCamera.add(at, true);
		return Robolectric.buildActivity(EventRecordScheduleAAO.class, EventTestCamera.intent(EventRecordScheduleAAO.class, cam)).setup().get();
	}

	@Test
	public void showsTheScheduleAndWritesTheEditedGrid() throws Exception {
		EventRecordScheduleAAO screen = open(camera);
		View[][] cells = EventRecordScheduleAAO.getCells(screen);
		await(() -> cells[0][11].getAlpha() == 1f);
		assertEquals(0.6f, cells[1][0].getAlpha(), 0f);

		EventRecordScheduleAAO.getSelectAllView(screen).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
		assertTrue(EventRecordScheduleAAO.getCheckBoxes(screen)[6].isChecked());
		EventRecordScheduleAAO.getCheckBoxes(screen)[7 + 11].performClick(); // 22:00~24:00 off on every day
		EventRecordScheduleAAO.getDoneButton(screen).performClick();
		await(() -> "SettingSuccess".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("GET /config.cgi?action=update&PNP.Event.EventSchedule=FFEFFEFFEFFEFFEFFEFFE", camera.request("action=update"));
	}

	@Test
	public void failuresShowTheirMessages() throws Exception {
		camera.on("/config.cgi?action=update", "Error\n");
		EventRecordScheduleAAO screen = open(camera);
		await(() -> EventRecordScheduleAAO.getCells(screen)[0][11].getAlpha() == 1f);
		EventRecordScheduleAAO.getDoneButton(screen).performClick();
		await(() -> "SettingFailed".equals(ShadowToast.getTextOfLatestToast()));

		ShadowToast.reset();
		CameraStandIn gone = new CameraStandIn();
		gone.close();
		EventRecordScheduleAAO offline = open(gone);
		EventRecordScheduleAAO.getDoneButton(offline).performClick();
		await(() -> "SettingFailed".equals(ShadowToast.getTextOfLatestToast()));
	}
}
