/*
 * Fetches the camera's firmware revision over HTTP and shows it, retrying on failure. It starts
 * from the camera's host and port, asks the list CGI for the firmware groups with the camera's
 * credentials, and stores the PnP.Fw.rev field as the current version. On success it posts
 * FirmwareVersionUiTask to the main looper and resets the retry count. On any exception it posts
 * FirmwareRetryTask instead.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.OthersSettingActivity;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class FirmwareQueryTask implements Runnable { final OthersSettingActivity activity;
public FirmwareQueryTask(OthersSettingActivity activity2) {
        activity = activity2;
    }
    

    @Override
    public final void run() {
        try {
            HttpFetcher httpFetcher = new HttpFetcher();
            String strIP = OthersSettingActivity.getCamera(activity).host;
            int nPort = OthersSettingActivity.getCamera(activity).port;
            if (OthersSettingActivity.isCameraConnected(activity)) {
                RequestServer requestServer = AppState.getInstance().getStream(OthersSettingActivity.getCameraIndex(activity));
                // A connected camera is reached through the local RequestServer of its stream
                // slot, so the host becomes loopback and the port becomes that server's port.
                strIP = "127.0.0.1";
                nPort = requestServer.port;
            }
            String response = httpFetcher.fetch(new StringBuilder().append("http://").append(strIP).append(":").append(nPort).append(Camera.getListCgi()).append("&group=PnP.Fw.rev,Properties.Firmware.SoftwareVersion").toString(), OthersSettingActivity.getCamera(activity).username, OthersSettingActivity.getCamera(activity).password).trim();
            AppState appState = AppState.getInstance();
            OthersSettingActivity.setCurrentVersion(activity, appState.parseField(response, "PnP.Fw.rev="));
            new Handler(Looper.getMainLooper()).post(new FirmwareVersionUiTask(this));
            OthersSettingActivity.postUiRefresh(activity);
            // Resetting to 0 gives any later failure the full set of retries again.
            OthersSettingActivity.resetRetryCount(activity, 0);
            Log.v("zzz_othersset", new StringBuilder().append("response = ").append(response).toString());
        } catch (Exception e) {
            // Every exception, including a failed parse or a null camera field, ends up here and
            // goes down the retry path.
            Log.v("zzz_othersset", new StringBuilder().append("e = ").append(Log.getStackTraceString(e)).toString());
            new Handler(Looper.getMainLooper()).post(new FirmwareRetryTask(this));
        }
    }
}
