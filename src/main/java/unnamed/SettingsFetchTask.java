/*
 * Reads the camera's settings list over HTTP and passes the raw response to
 * ImageSettingAAO.sendStatus. When isSupported is true it goes through the local RequestServer
 * port instead of the camera's own address. Failures are only logged, so the UI receives no status
 * and keeps its current values.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.ImageSettingAAO;

import android.util.Log;

public final class SettingsFetchTask implements Runnable
{
    private ImageSettingAAO owner = null;

    public SettingsFetchTask(ImageSettingAAO owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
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
            // The URL joins host, port, the list CGI path and the sensor-rotation group parameter,
            // and the request carries the camera's credentials.
            String responseText = fetcher.fetch("http://" + host + ":" + port + Camera.getListCgi() + Camera.getSensorRotationGroup(), ImageSettingAAO.getCamera(owner).username, ImageSettingAAO.getCamera(owner).password);
            Log.v("okhttp", "response = " + responseText);
            ImageSettingAAO.sendStatus(owner, responseText);
        }
        catch (Exception e)
        {
            Log.v("okhttp", "e = " + Log.getStackTraceString(e));
        }
    }
}
