package a.m.angel.android;

import static a.m.panotube.android.SettingsTestSupport.addCamera;
import static a.m.panotube.android.SettingsTestSupport.await;
import static a.m.panotube.android.SettingsTestSupport.id;
import static a.m.panotube.android.SettingsTestSupport.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppState;
import unnamed.CameraStandIn;

/** Live image tuning of the current camera, opened from the live view's menu. */
@RunWith(RobolectricTestRunner.class)
public class ConfigCameraImageAAOTest {
	/** What LiveViewAAO does for menu 16: makes the camera current and opens the screen with its nid. */
	private static ConfigCameraImageAAO open(Camera cam) {
		AppState.getInstance().setCurrentCamera(cam);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfigCameraImageAAO.class).putExtra("cameraNID", cam == null ? 0 : cam.nid);
		return Robolectric.buildActivity(ConfigCameraImageAAO.class, intent).setup().get();
	}

	@Test
	public void showsTheCamerasImageSettingsAndSendsAChange() throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		try (CameraStandIn camera = new CameraStandIn().credentials("admin", "pw")
				.on("/config.cgi?action=list", "ImageSource.I0.Sensor.ColorLevel=40\nImageSource.I0.Sensor.Brightness=55\nImageSource.I0.Sensor.Contrast=60\n"
						+ "ImageSource.I0.Sensor.Sharpness=20\nImageSource.I0.DayNight.ICR=auto\n")
				.on("/config.cgi?action=update", "OK\n").on("/snapshot.cgi", 200, "image/jpeg", jpeg.toByteArray())) {
			ConfigCameraImageAAO a = open(addCamera(camera, "pw"));
			SeekBar brightness = a.findViewById(id(a, "brightnessBar"));
			await(() -> brightness.getProgress() == 55 && ((ImageView) a.findViewById(id(a, "previewImage"))).getDrawable() != null);
			assertEquals("GET /config.cgi?action=list&group=ImageSource.I0.Sensor,ImageSource.I0.DayNight.ICR,Properties.IR.Mode", camera.request("action=list"));
			assertEquals(20, ((SeekBar) a.findViewById(id(a, "sharpnessBar"))).getProgress());
			assertEquals(0, ((Spinner) a.findViewById(id(a, "ledSpinner"))).getSelectedItemPosition());

			brightness.setProgress(70);
			shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
			await(() -> camera.request("Brightness=70") != null);
			String update = camera.request("Brightness=70");
			for (String value : new String[] { "ImageSource.I0.Sensor.Brightness=70", "ImageSource.I0.Sensor.ColorLevel=40", "ImageSource.I0.Sensor.Contrast=60",
					"ImageSource.I0.Sensor.Sharpness=20", "ImageSource.I0.DayNight.ICR=auto", "ImageSource.I0.Video.DetectedType=pal" })
				assertTrue(update, update.contains("&" + value));

			a.findViewById(id(a, "navBackBtn")).performClick();
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void withoutACurrentCameraItSaysSo() throws Exception {
		addCamera(null, "pw");
		ConfigCameraImageAAO a = open(null);
		assertEquals(string(a, "TEXT_ERR_NOT_SPECIFY_A_CAMERA"), ShadowToast.getTextOfLatestToast());
	}
}
