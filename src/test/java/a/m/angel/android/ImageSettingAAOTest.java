package a.m.angel.android;

import static a.m.panotube.android.SettingsTestSupport.addCamera;
import static a.m.panotube.android.SettingsTestSupport.await;
import static a.m.panotube.android.SettingsTestSupport.id;
import static a.m.panotube.android.SettingsTestSupport.intent;
import static a.m.panotube.android.SettingsTestSupport.string;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.CameraStandIn;

/** Image settings of one camera (colour, brightness, contrast, sharpness, rotation) with a snapshot preview. */
@RunWith(RobolectricTestRunner.class)
public class ImageSettingAAOTest {
	private static final String SETTINGS = "ImageSource.I0.Sensor.ColorLevel=40\nImageSource.I0.Sensor.Brightness=55\n"
			+ "ImageSource.I0.Sensor.Contrast=60\nImageSource.I0.Sensor.Sharpness=20\nImage.I0.Appearance.Rotation=0\n";

	private static SeekBar bar(ImageSettingAAO a, String name) {
		return a.findViewById(id(a, name));
	}

	@Test
	public void showsTheCamerasValuesAndSnapshotAndSendsAChangedValue() throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		try (CameraStandIn camera = new CameraStandIn().credentials("admin", "pw").on("/config.cgi?action=list", SETTINGS)
				.on("/config.cgi?action=update", "OK\n").on("/snapshot.cgi", 200, "image/jpeg", jpeg.toByteArray())) {
			ImageSettingAAO a = Robolectric.buildActivity(ImageSettingAAO.class, intent(ImageSettingAAO.class, addCamera(camera, "pw"))).setup().get();
			await(() -> bar(a, "sharpnessBar").getProgress() == 20 && ImageSettingAAO.getPreviewImage(a).getDrawable() != null);
			assertEquals("GET /config.cgi?action=list&group=ImageSource.I0.Sensor,Image.I0.Appearance.Rotation", camera.request("action=list"));
			assertEquals(40, bar(a, "colorLevelBar").getProgress());
			assertEquals(55, bar(a, "brightnessBar").getProgress());
			assertEquals(60, bar(a, "contrastBar").getProgress());
			assertEquals(64, ((BitmapDrawable) ImageSettingAAO.getPreviewImage(a).getDrawable()).getBitmap().getWidth());

			SeekBar brightness = bar(a, "brightnessBar");
			brightness.setProgress(70);
			shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
			await(() -> ShadowToast.getLatestToast() != null);
			assertEquals("GET /config.cgi?action=update&Image.I0.Appearance.Rotation=0&ImageSource.I0.Sensor.ColorLevel=40"
					+ "&ImageSource.I0.Sensor.Brightness=70&ImageSource.I0.Sensor.Contrast=60&ImageSource.I0.Sensor.Sharpness=20",
					camera.request("action=update"));
			assertEquals(string(a, "SettingSuccess"), ShadowToast.getTextOfLatestToast());

			ShadowToast.reset();
			((ToggleButton) a.findViewById(id(a, "rotateSwitch"))).setChecked(true);
			await(() -> ShadowToast.getLatestToast() != null);
			assertEquals("GET /config.cgi?action=update&Image.I0.Appearance.Rotation=180&ImageSource.I0.Sensor.ColorLevel=40"
					+ "&ImageSource.I0.Sensor.Brightness=70&ImageSource.I0.Sensor.Contrast=60&ImageSource.I0.Sensor.Sharpness=20",
					camera.request("Rotation=180"));
		}
	}

	@Test
	public void refusedOrOfflineCameraReportsTheFailure() throws Exception {
		try (CameraStandIn camera = new CameraStandIn().credentials("admin", "other").on("/config.cgi", "OK\n")) {
			ImageSettingAAO a = Robolectric.buildActivity(ImageSettingAAO.class, intent(ImageSettingAAO.class, addCamera(camera, "pw"))).setup().get();
			SeekBar sharpness = bar(a, "sharpnessBar");
			shadowOf(sharpness).getOnSeekBarChangeListener().onStopTrackingTouch(sharpness);
			await(() -> ShadowToast.getLatestToast() != null);
			assertEquals(string(a, "SettingFailed"), ShadowToast.getTextOfLatestToast());
		}
		ShadowToast.reset();
		ImageSettingAAO offline = Robolectric.buildActivity(ImageSettingAAO.class, intent(ImageSettingAAO.class, addCamera(null, "pw"))).setup().get();
		SeekBar sharpness = bar(offline, "sharpnessBar");
		shadowOf(sharpness).getOnSeekBarChangeListener().onStopTrackingTouch(sharpness);
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals(string(offline, "SettingFailed"), ShadowToast.getTextOfLatestToast());
	}
}
