/*
 * Fetches the latest firmware version text from the server named by a string resource, adding the
 * firmware revision file name to the path. It stores the trimmed response as the latest version.
 * On success it posts ServerUrlUiTask to the main looper and resets the retry count. On any
 * exception it posts ParamRetryTask3.
 */
package unnamed;

import a.m.panotube.android.OthersSettingActivity;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class ServerUrlQueryTask implements Runnable {
    final OthersSettingActivity activity;
    public ServerUrlQueryTask(OthersSettingActivity activity2) {
        activity = activity2;
    }

    @Override
    public final void run() {
        try {
            HttpFetcher httpFetcher = new HttpFetcher();
            String url = new StringBuilder().append(activity.getString(activity.getResources().getIdentifier("URL_MIPCAM_SERVER", "string", activity.getPackageName()))).append("/").append(OthersSettingActivity.getFirmwareRevFileName()).toString();
            Log.v("zzz_othersset", new StringBuilder().append("url = ").append(url).toString());
            // The camera's username and password are sent with this server request as well.
            String response = httpFetcher.fetch(url, OthersSettingActivity.getCamera(activity).username, OthersSettingActivity.getCamera(activity).password).trim();
            OthersSettingActivity.setLatestVersion(activity, response);
            new Handler(Looper.getMainLooper()).post(new ServerUrlUiTask(this));
            OthersSettingActivity.postUiRefresh(activity);
            // Resetting the shared retry count to 0 means a later failure starts its retries from
            // the beginning.
            OthersSettingActivity.resetRetryCount(activity, 0);
            Log.v("zzz_othersset", new StringBuilder().append("response = ").append(response).toString());
        } catch (Exception e) {
            Log.v("zzz_othersset", new StringBuilder().append("e = ").append(Log.getStackTraceString(e)).toString());
            new Handler(Looper.getMainLooper()).post(new ParamRetryTask3(this));
        }
    }
}
