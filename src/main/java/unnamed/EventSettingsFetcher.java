/*
 * Fetches a camera's event group settings over HTTP with the camera's username and password, then
 * posts the response to the owner activity. For some models it makes a second request that fills
 * in the activity's ready flag and info text. Any exception is logged, and a ParamRetryTask
 * wrapping this fetcher is posted to the main looper.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.EventSettingsAAO;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Fetches the event settings from the camera.
 */
public final class EventSettingsFetcher implements Runnable {
    /** 所屬Activity. */
    final EventSettingsAAO owner;
    /**
     * 建構子.
     * @param activity EventSettingsAAO
     */
    public EventSettingsFetcher(EventSettingsAAO activity) {
        owner = activity;
    }
    @Override
    public void run() {
        try {
            String url;
            HttpFetcher fetcher = new HttpFetcher();
            String host = EventSettingsAAO.getCamera(owner).host;
            int port = EventSettingsAAO.getCamera(owner).port;
            //如果是P2P連線狀態
            if (EventSettingsAAO.isCameraSupported(owner)) {
                RequestServer rs = AppState.getInstance().getStream(EventSettingsAAO.getCameraIndex(owner));
                host = "127.0.0.1";
                port = rs.port;
            }
            url = "http://" + host + ":" + port + Camera.getListCgi() + Camera.getEventGroupParams();
            String response = fetcher.fetch(url, EventSettingsAAO.getCamera(owner).username, EventSettingsAAO.getCamera(owner).password);
            // The pending count is reset only after the first fetch returns. An exception from
            // that fetch skips this reset, the second request and the post.
            EventSettingsAAO.resetPendingCount(owner, 0);
            Log.v("zzz_eventset", "response = " + response);
            // The second request runs only when AppState reports a nonzero model code for this
            // camera index.
            if (AppState.getInstance().getModelCode(EventSettingsAAO.getCameraIndex(owner)) != 0) {
                fetcher = new HttpFetcher();
                //set url.
                url = "http://" + host + ":" + port + Camera.getListCgi() + Camera.getGoogleGroup();
                String response2 = fetcher.fetch(url, EventSettingsAAO.getCamera(owner).username, EventSettingsAAO.getCamera(owner).password);
                // An empty second response leaves the ready flag and info text untouched.
                if (0 < response2.length()) {
                    // Ready is true when the parsed Google.Enabled value contains "yes" anywhere
                    // in it.
                    EventSettingsAAO.setReady(owner, AppState.getInstance().parseField(response2, "Google.Enabled").indexOf("yes") >= 0 ? true : false);
                    EventSettingsAAO.setInfoText(owner, AppState.getInstance().parseField(response2, "Google.UserID="));
                }
            }
            // The first response is posted whether or not the second request ran.
            EventSettingsAAO.postMessage(owner, response);
        } catch (Exception e) {
            Log.v("zzz_eventset", "e = " + Log.getStackTraceString(e));
            // The retry is posted on the main thread whichever request failed, and it wraps this
            // same fetcher.
            new Handler(Looper.getMainLooper()).post(new ParamRetryTask(this));
        }
    }
}
