package unnamed;

import a.m.angel.android.ImageSettingAAO;

import android.util.Log;

import java.util.Properties;

/**
 * Copies the slider values from properties into the owner's bars. setApplied is false during the
 * copy and true afterwards.
 */
public final class PropertiesApplyTask implements Runnable
{
    private ImageSettingAAO host = null;
    private Properties properties = null;

    public PropertiesApplyTask(ImageSettingAAO host, Properties p)
    {
        this.host = host;
        this.properties = p;
    }

    @Override
    public final void run()
    {
        ImageSettingAAO.setApplied(host, false);
        try
        {
            // Each field has its own try, so a missing key (null into parseInt) or a bad number
            // skips only that slider.
            int colorLevel = Integer.parseInt(properties.getProperty("ImageSource.I0.Sensor.ColorLevel"));
            ImageSettingAAO.getColorLevelBar(host).setProgress(colorLevel);
        }
        catch (Exception e)
        {
            // We do nothing if any error occurs in parsing the integer.
        }
        try
        {
            int brightness = Integer.parseInt(properties.getProperty("ImageSource.I0.Sensor.Brightness"));
            ImageSettingAAO.getBrightnessBar(host).setProgress(brightness);
        }
        catch (Exception e)
        {
            // We do nothing if any error occurs in parsing the integer.
        }
        try
        {
            int contrast = Integer.parseInt(properties.getProperty("ImageSource.I0.Sensor.Contrast"));
            ImageSettingAAO.getContrastBar(host).setProgress(contrast);
        }
        catch (Exception e)
        {
            // We do nothing if any error occurs in parsing the integer.
        }
        try
        {
            int sharpness = Integer.parseInt(properties.getProperty("ImageSource.I0.Sensor.Sharpness"));
            ImageSettingAAO.getSharpnessBar(host).setProgress(sharpness);
        }
        catch (Exception e)
        {
            // We do nothing if any error occurs in parsing the integer.
        }
        try
        {
            // The IR mode and ICR values are only logged, with defaults when absent, and are not
            // applied.
            Log.d("zzz", "ir.mode=" + properties.getProperty("Properties.IR.Mode", "Infra-Red"));
            Log.d("zzz", "icr=" + properties.getProperty("ImageSource.I0.DayNight.ICR", "auto"));
        }
        catch (Exception e)
        {
            // We do nothing if any error occurs while logging.
        }
        // Always reached, since every step catches its own errors.
        ImageSettingAAO.setApplied(host, true);
    }
}
