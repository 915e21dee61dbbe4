/*
 * Builds a config.cgi update request from the profile spinner, sends it over HTTP with the
 * camera's credentials, and reports the result to the activity's handler. Profile 0, or no
 * selection, asks for 1280x1024 at bitrate 600; any other position asks for 640x480 at 384. A body
 * containing "OK" yields a message with what 1 and obj "SettingSuccess", any other body
 * "SettingFailed". Any exception, including a failed fetch, posts UploadRetryTask2 to the main
 * thread, which reruns the save while the poll count allows.
 */
package unnamed;

import a.m.angel.android.RecordSettingAAO;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/** Runnable that processes the image config upload request. */
public final class SettingUploadTask implements Runnable {

    final RecordSettingAAO activity;

    public SettingUploadTask(RecordSettingAAO activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        int profileIdx = RecordSettingAAO.getProfileSpinner(activity).getSelectedItemPosition();
        // getSelectedItemPosition returns -1 when nothing is selected; that maps to profile 0.
        if (profileIdx < 0) {
            profileIdx = 0;
        }
        StringBuffer params = new StringBuffer();
        if (profileIdx == 0) {
            params.append("&Image.I0.Appearance1.Resolution=1280x1024");
            params.append("&Image.I0.Appearance1.Compression=90");
            params.append("&Image.I0.RateControl1.MaxTargetBitrate=600");
        } else {
            params.append("&Image.I0.Appearance1.Resolution=640x480");
            params.append("&Image.I0.Appearance1.Compression=90");
            params.append("&Image.I0.RateControl1.MaxTargetBitrate=384");
        }
        Message msg = new Message();
        try {
            HttpFetcher fetcher = new HttpFetcher();
            String resolved = RecordSettingAAO.getCamera(activity).host;
            int port = RecordSettingAAO.getCamera(activity).port;
            // When isConfigured, the request goes to loopback at the port of the RequestServer
            // that AppState holds for this camera index, instead of the camera's own host and
            // port.
            if (RecordSettingAAO.isConfigured(activity)) {
                AppState state = AppState.getInstance();
                RequestServer server = state.getStream(RecordSettingAAO.getCameraIndex(activity));
                resolved = "127.0.0.1";
                port = server.port;
            }
            // The path is /config.cgi?action=update& followed by the parameter string, whose own
            // leading & makes the separator appear twice.
            String url = new StringBuffer().append("http://")
                    .append(resolved).append(":").append(port)
                    .append(String.format("/config.cgi?action=update&%s", params.toString()))
                    .toString();
            String body = fetcher.fetch(
                    url,
                    RecordSettingAAO.getCamera(activity).username,
                    RecordSettingAAO.getCamera(activity).password);
            // Reset after any completed fetch, success or not, so the retry count only builds up
            // across consecutive exceptions.
            RecordSettingAAO.resetPollCount(activity, 0);
            if (body.indexOf("OK") != -1) {
                msg.what = 1;
                msg.obj = "SettingSuccess";
                activity.handler.sendMessage(msg);
            } else {
                msg.what = 1;
                msg.obj = "SettingFailed";
                activity.handler.sendMessage(msg);
            }
            Log.v("okhttp", "response = " + body);
        } catch (Exception e) {
            Log.v("okhttp", "e = " + Log.getStackTraceString(e));
            // The retry runs on the main looper, where its Toast can be shown and the save
            // restarted.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new UploadRetryTask2(this));
        }
    }
}
