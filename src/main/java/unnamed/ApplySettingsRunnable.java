package unnamed;

import a.m.angel.android.ConfigCameraImageAAO;
import a.m.angel.android.ImageSettingsCallback;

import java.util.Properties;

/**
 * Shows the camera's current image settings in the controls, on the main thread. A missing or
 * malformed value leaves its control as it is.
 */
public final class ApplySettingsRunnable implements Runnable {
	private ImageSettingsCallback callback;
	private Properties settings;

	public ApplySettingsRunnable(ImageSettingsCallback callback, Properties settings) {
		this.callback = callback;
		this.settings = settings;
	}

	@Override
	public final void run() {
		ConfigCameraImageAAO ctx = callback.owner;
		try {
			ConfigCameraImageAAO.getColorLevelBar(ctx).setProgress(Integer.parseInt(settings.getProperty("ImageSource.I0.Sensor.ColorLevel")));
		} catch (Exception e) {
		}
		try {
			ConfigCameraImageAAO.getBrightnessBar(ctx).setProgress(Integer.parseInt(settings.getProperty("ImageSource.I0.Sensor.Brightness")));
		} catch (Exception e) {
		}
		try {
			ConfigCameraImageAAO.getContrastBar(ctx).setProgress(Integer.parseInt(settings.getProperty("ImageSource.I0.Sensor.Contrast")));
		} catch (Exception e) {
		}
		try {
			ConfigCameraImageAAO.getSharpnessBar(ctx).setProgress(Integer.parseInt(settings.getProperty("ImageSource.I0.Sensor.Sharpness")));
		} catch (Exception e) {
		}
		// Spinner positions follow buildImageSettings: 0 "auto", 1 "night", 2 "day".
		String icr = settings.getProperty("ImageSource.I0.DayNight.ICR", "auto");
		if (icr.equals("night"))
			ConfigCameraImageAAO.getLedSpinner(ctx).setSelection(1);
		else if (icr.equals("day"))
			ConfigCameraImageAAO.getLedSpinner(ctx).setSelection(2);
		else
			ConfigCameraImageAAO.getLedSpinner(ctx).setSelection(0);
		String videoType = settings.getProperty("ImageSource.I0.Video.DetectedType");
		if (videoType != null)
			ConfigCameraImageAAO.getFreqSwitch(ctx).setChecked(videoType.equals("ntsc"));
	}
}
