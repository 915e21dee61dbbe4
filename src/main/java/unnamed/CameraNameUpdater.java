/*
 * Sends the name typed in the activity's name field to the server's updateCameraName.php, together
 * with the camera's DIPS id. The server base URL comes from a string resource looked up by name at
 * run time. HttpFetcher.fetch blocks, so run() does not return until the server answers or the
 * call fails. The response is only logged, and any exception is logged and swallowed.
 */
package unnamed;

import a.m.panotube.android.AddCameraActivity;

import android.util.Log;

import java.net.URLEncoder;

public final class CameraNameUpdater implements Runnable {
    private AddCameraActivity activity;

    public CameraNameUpdater(AddCameraActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            HttpFetcher fetcher = new HttpFetcher();
            String dips = AddCameraActivity.getCamera(this.activity).dipsId;
            String devname = AddCameraActivity.getDevNameEdit(this.activity).getText().toString();
            // URLEncoder encodes spaces as '+'. Replacing them gives %20 instead, so "Front Door"
            // is sent as Front%20Door.
            String name = URLEncoder.encode(devname, "UTF-8").replace("+", "%20");
            String hostUrl = activity.getString(activity.getResources().getIdentifier("URL_MIPCAM_SERVER", "string", activity.getPackageName()));
            String url = hostUrl + "/updateCameraName.php?DIPS=" + dips + "&name=" + name;
            String ret = fetcher.fetch(url, null, null).trim();
            Log.v("okhttp", "response = " + ret);
        } catch (Exception e) {
            Log.v("okhttp", "e = " + Log.getStackTraceString(e));
        }
    }
}
