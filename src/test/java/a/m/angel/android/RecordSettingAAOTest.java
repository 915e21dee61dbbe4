package a.m.angel.android;

import static a.m.angel.android.EventTestCamera.await;
import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.CameraStandIn;

/** Recording profile HD (1280x1024) or VGA (640x480): Image.I0.Appearance1.*. */
@RunWith(RobolectricTestRunner.class)
public class RecordSettingAAOTest {
	private CameraStandIn camera;

	@Before
	public void setUp() throws Exception {
		camera = EventTestCamera.standIn().on("/config.cgi?action=list&group=Image.I0.Appearance1.Resolution", "Image.I0.Appearance1.Resolution=640x480\n")
				.on("/config.cgi?action=update", "OK\n");
	}

	@After
	public void tearDown() {
		camera.close();
	}

	private static RecordSettingAAO open(CameraStandIn at) {
		Camera cam = EventTestCamera.add(at, true);
		return Robolectric.buildActivity(RecordSettingAAO.class, EventTestCamera.intent(RecordSettingAAO.class, cam)).setup().get();
	}

	@Test
	public void showsTheCameraProfileAndSavesTheChosenOne() throws Exception {
		RecordSettingAAO screen = open(camera);
		Spinner profile = RecordSettingAAO.getProfileSpinner(screen);
		await(() -> profile.getSelectedItemPosition() == 1);

		profile.setSelection(0);
		RecordSettingAAO.getSaveButton(screen).performClick();
		await(() -> "SettingSuccess".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("GET /config.cgi?action=update&&Image.I0.Appearance1.Resolution=1280x1024&Image.I0.Appearance1.Compression=90"
				+ "&Image.I0.RateControl1.MaxTargetBitrate=600", camera.request("action=update"));
	}

	@Test
	public void failuresShowTheirMessages() throws Exception {
		camera.on("/config.cgi?action=update", "Error\n");
		RecordSettingAAO screen = open(camera);
		await(() -> RecordSettingAAO.getProfileSpinner(screen).getSelectedItemPosition() == 1);
		RecordSettingAAO.getSaveButton(screen).performClick();
		await(() -> "SettingFailed".equals(ShadowToast.getTextOfLatestToast()));

		CameraStandIn gone = new CameraStandIn();
		gone.close();
		open(gone);
		await(() -> "Net failure pls try again".equals(ShadowToast.getTextOfLatestToast()));
	}
}
