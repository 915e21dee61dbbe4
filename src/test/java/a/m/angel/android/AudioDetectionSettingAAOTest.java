package a.m.angel.android;

import static a.m.angel.android.EventTestCamera.await;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.CameraStandIn;

/** Audio alarm level (AudioSource.A0.AlarmLevel); the bar shows 100 minus the level. */
@RunWith(RobolectricTestRunner.class)
public class AudioDetectionSettingAAOTest {
	private CameraStandIn camera;

	@Before
	public void setUp() throws Exception {
		camera = EventTestCamera.standIn().on("/config.cgi?action=list&group=AudioSource.A0.AlarmLevel", "AudioSource.A0.AlarmLevel=30\n")
				.on("/config.cgi?action=update", "OK\n");
	}

	@After
	public void tearDown() {
		camera.close();
	}

	private static AudioDetectionSettingAAO open(CameraStandIn at) {
		Camera cam = EventTestCamera.add(at, true);
		return Robolectric.buildActivity(AudioDetectionSettingAAO.class, EventTestCamera.intent(AudioDetectionSettingAAO.class, cam)).setup().get();
	}

	@Test
	public void showsTheAlarmLevelAndWritesTheNewOne() throws Exception {
		AudioDetectionSettingAAO screen = open(camera);
		await(() -> "70%".equals(AudioDetectionSettingAAO.getSensitiveValueView(screen).getText().toString()));
		assertEquals(70, AudioDetectionSettingAAO.getSensitiveSeekBar(screen).getProgress());

		AudioDetectionSettingAAO.getSensitiveSeekBar(screen).setProgress(60);
		assertEquals("60%", AudioDetectionSettingAAO.getSensitiveValueView(screen).getText().toString());
		AudioDetectionSettingAAO.getDoneButton(screen).performClick();
		await(() -> "SettingSuccess".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("GET /config.cgi?action=update&EventDetection.AudioDetection=yes&AudioSource.A0.AlarmLevel=40", camera.request("action=update"));
	}

	@Test
	public void failuresShowTheirMessages() throws Exception {
		camera.on("/config.cgi?action=update", "Error\n");
		AudioDetectionSettingAAO screen = open(camera);
		await(() -> "70%".equals(AudioDetectionSettingAAO.getSensitiveValueView(screen).getText().toString()));
		AudioDetectionSettingAAO.getDoneButton(screen).performClick();
		await(() -> "SettingFailed".equals(ShadowToast.getTextOfLatestToast()));

		CameraStandIn gone = new CameraStandIn();
		gone.close();
		open(gone);
		await(() -> "Net failure pls try again".equals(ShadowToast.getTextOfLatestToast()));
	}
}
