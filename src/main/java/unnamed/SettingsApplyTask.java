/*
 * Sends the current image settings to the camera over HTTP and reports the result to the UI
 * handler. The request carries the rotation, 180 when the owner's ready flag is set and 0
 * otherwise, plus the four slider positions. It is authenticated with the camera's username and
 * password. Every outcome posts message what=1, whose obj names a string resource, SettingSuccess
 * or SettingFailed. SettingsMessageHandler then dismisses the progress dialog and shows that
 * string as a toast.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.ImageSettingAAO;

import android.os.Message;
import android.util.Log;

public final class SettingsApplyTask implements Runnable
{
    private ImageSettingAAO owner = null;

    public SettingsApplyTask(ImageSettingAAO owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        Message message = new Message();
        try
        {
            HttpFetcher fetcher = new HttpFetcher();
            String host = ImageSettingAAO.getCamera(owner).host;
            int port = ImageSettingAAO.getCamera(owner).port;

            if (ImageSettingAAO.isSupported(owner))
            {
                RequestServer server = AppState.getInstance().getStream(ImageSettingAAO.getCameraIndex(owner));
                host = "127.0.0.1";
                port = server.port;
            }
            String url = new StringBuilder("http://").append(host).append(":").append(port).append(Camera.getUpdateCgi()).append(Camera.getRotationParam()).append(ImageSettingAAO.isReady(owner)?"180":"0").append("&ImageSource.I0.Sensor.ColorLevel=").append(ImageSettingAAO.getColorLevelBar(owner).getProgress()).append("&ImageSource.I0.Sensor.Brightness=").append(ImageSettingAAO.getBrightnessBar(owner).getProgress()).append("&ImageSource.I0.Sensor.Contrast=").append(ImageSettingAAO.getContrastBar(owner).getProgress()).append("&ImageSource.I0.Sensor.Sharpness=").append(ImageSettingAAO.getSharpnessBar(owner).getProgress()).toString();
            String responseText = fetcher.fetch(url, ImageSettingAAO.getCamera(owner).username, ImageSettingAAO.getCamera(owner).password);
            // Success means only that "OK" appears somewhere in the response. Any other text,
            // including an empty body, counts as failure.
            if (responseText.indexOf("OK") != -1)
            {
                message.what = 1;
                message.obj = new String("SettingSuccess");
                owner.uiHandler.sendMessage(message);
            }
            else
            {
                message.what = 1;
                message.obj = new String("SettingFailed");
                owner.uiHandler.sendMessage(message);
            }
            Log.v("okhttp", "response = " + responseText);
        }
        catch (Exception e)
        {
            Log.v("okhttp", "e = " + Log.getStackTraceString(e));
            message.what = 1;
            message.obj = new String("SettingFailed");
            owner.uiHandler.sendMessage(message);
        }
    }
}
