/*
 * Applies results from background tasks to the settings screen. Message 0 carries a status text:
 * each known field is parsed out with AppState.parseField and pushed into the rotate switch, the
 * ready flag and the four sliders. Message 1 carries a string resource name: it closes the
 * progress dialog if it is showing, then shows that string as a toast. Any other what value goes
 * straight to the base Handler.
 */
package unnamed;

import a.m.angel.android.ImageSettingAAO;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public final class SettingsMessageHandler extends Handler
{
    private ImageSettingAAO owner = null;

    public SettingsMessageHandler(ImageSettingAAO owner)
    {
        // The no-argument Handler constructor binds to the looper of the thread that creates it.
        // This handler must therefore be built on the UI thread for its widget updates to run
        // there.
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
            case 0:
                do
                {
                    // A null obj is ignored and leaves every widget unchanged.
                    if (message.obj != null)
                    {
                        try
                        {
                            String statusString = (String)message.obj;
                            String rotate = AppState.getInstance().parseField(statusString, "Image.I0.Appearance.Rotation=");
                            // A field missing from the status leaves its widget as it is. A
                            // rotation of exactly "0" unchecks the switch and clears ready; any
                            // other value, such as "180", checks it and sets ready.
                            if (rotate != null)
                            {

                                if (rotate.equals("0"))
                                {
                                    ImageSettingAAO.getRotateSwitch(owner).setChecked(false);
                                    ImageSettingAAO.setReady(owner, false);
                                }
                                else
                                {
                                    ImageSettingAAO.getRotateSwitch(owner).setChecked(true);
                                    ImageSettingAAO.setReady(owner, true);
                                }
                            }

                            String colorLevel = AppState.getInstance().parseField(statusString, "ImageSource.I0.Sensor.ColorLevel=");
                            if (colorLevel != null)
                            {
                                // A non-numeric value throws and jumps to the catch. The fields
                                // after it are then skipped, while the ones before it stay
                                // applied.
                                ImageSettingAAO.getColorLevelBar(owner).setProgress(Integer.parseInt(colorLevel));
                            }

                            String brightness = AppState.getInstance().parseField(statusString, "ImageSource.I0.Sensor.Brightness=");

                            if (brightness != null)
                            {
                                ImageSettingAAO.getBrightnessBar(owner).setProgress(Integer.parseInt(brightness));
                            }

                            String contrast = AppState.getInstance().parseField(statusString, "ImageSource.I0.Sensor.Contrast=");

                            if (contrast != null)
                            {
                                ImageSettingAAO.getContrastBar(owner).setProgress(Integer.parseInt(contrast));
                            }

                            String sharpness = AppState.getInstance().parseField(statusString, "ImageSource.I0.Sensor.Sharpness=");

                            if (sharpness != null)
                            {
                                ImageSettingAAO.getSharpnessBar(owner).setProgress(Integer.parseInt(sharpness));
                            }
                        }
                        catch (Exception e)
                        {
                            // We don't do anything when there is an error now.
                            break;
                        }

                    }
                }
                while (false);
                break;
            case 1:
                // Dismisses only when the dialog exists and is still showing, so a repeated result
                // message skips this step.
                if (ImageSettingAAO.getProgressDialog(owner)!=null && ImageSettingAAO.getProgressDialog(owner).isShowing())
                    ImageSettingAAO.getProgressDialog(owner).dismiss();
                if (message.obj != null)
                {
                    String msg = (String)message.obj;
                    // obj is looked up as a string resource name, for example "SettingSuccess".
                    // The duration 1 is Toast.LENGTH_LONG.
                    Toast.makeText(owner, owner.getString(owner.getResources().getIdentifier(msg, "string", owner.getPackageName())), 1).show();
                }
                break;
        }
        // The base call runs for every message, and Handler's default handleMessage does nothing.
        super.handleMessage(message);
    }
}
