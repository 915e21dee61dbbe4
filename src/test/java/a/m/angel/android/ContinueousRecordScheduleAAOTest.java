package a.m.angel.android;

import static a.m.angel.android.EventTestCamera.await;
import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.CameraStandIn;

/** Weekly continuous-recording grid (7 days x 12 two-hour slots, 21 hex digits): PNP.ContinueRecording.ContinueRecordingSchedule. */
@RunWith(RobolectricTestRunner.class)
public class ContinueousRecordScheduleAAOTest {
	private CameraStandIn camera;

	@Before
	public void setUp() throws Exception {
		camera = EventTestCamera.standIn()
				.on("/config.cgi?action=list&group=PNP.ContinueRecording.ContinueRecordingSchedule", "PNP.ContinueRecording.ContinueRecordingSchedule=F00000000000000000001\n")
				.on("/config.cgi?action=update", "OK\n");
	}

	@After
	public void tearDown() {
		camera.close();
	}

	private static ContinueousRecordScheduleAAO open(CameraStandIn at) {
		Camera cam = EventTestCamera.add(at, true);
		return Robolectric.buildActivity(ContinueousRecordScheduleAAO.class, EventTestCamera.intent(ContinueousRecordScheduleAAO.class, cam)).setup().get();
	}

	@Test
	public void showsTheScheduleAndWritesTheEditedGrid() throws Exception {
		ContinueousRecordScheduleAAO screen = open(camera);
		View[][] cells = ContinueousRecordScheduleAAO.getCells(screen);
		await(() -> cells[6][11].getAlpha() == 1f);
		assertEquals(1f, cells[0][3].getAlpha(), 0f);
		assertEquals(0.6f, cells[0][4].getAlpha(), 0f);

		ContinueousRecordScheduleAAO.getCheckBoxes(screen)[1].performClick(); // Monday: the whole day
		cells[0][0].performClick();
		ContinueousRecordScheduleAAO.getDoneButton(screen).performClick();
		await(() -> "SettingSuccess".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("GET /config.cgi?action=update&PNP.ContinueRecording.ContinueRecordingSchedule=700FFF000000000000001", camera.request("action=update"));
	}

	@Test
	public void failuresShowTheirMessages() throws Exception {
		camera.on("/config.cgi?action=update", "Error\n");
		ContinueousRecordScheduleAAO screen = open(camera);
		await(() -> ContinueousRecordScheduleAAO.getCells(screen)[6][11].getAlpha() == 1f);
		ContinueousRecordScheduleAAO.getDoneButton(screen).performClick();
		await(() -> "SettingFailed".equals(ShadowToast.getTextOfLatestToast()));

		CameraStandIn gone = new CameraStandIn();
		gone.close();
		open(gone);
		await(() -> "Net failure pls try again".equals(ShadowToast.getTextOfLatestToast()));
	}
}
