/*
 * Background request that reads a camera's resolution-group parameters over HTTP and hands the
 * body to the settings activity's handler. The URL is built from the camera's host and port, or
 * from the loopback address and a forwarding stream's port when the activity reports it is
 * configured. The request authenticates with the camera's username and password. Any exception in
 * the chain is logged, and a GetParamRetryTask is posted to the main looper.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.RecordSettingAAO;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public final class HttpRequestTask implements Runnable {
    final RecordSettingAAO activity;

    public HttpRequestTask(RecordSettingAAO activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            HttpFetcher fetcher = new HttpFetcher();
            String host = RecordSettingAAO.getCamera(this.activity).host;
            int port = RecordSettingAAO.getCamera(this.activity).port;

            // Go through the local forwarding port when one is set up
            if(RecordSettingAAO.isConfigured(this.activity)) {
                // The stream is looked up by the activity's camera index; only its port is used.
                RequestServer server = AppState.getInstance().getStream(RecordSettingAAO.getCameraIndex(this.activity));
                host = "127.0.0.1";
                port = server.port;
            }

            String response = fetcher.fetch("http://" + host + ":" + port + Camera.getListCgi() + Camera.getResolutionGroup(), RecordSettingAAO.getCamera(this.activity).username, RecordSettingAAO.getCamera(this.activity).password);
            // The poll counter is reset to 0 only after the fetch has returned without throwing.
            RecordSettingAAO.resetPollCount(this.activity, 0);
            Log.v("okhttp", "response = " + response);
            Message message = new Message();
            // what = 0 tells the handler this is a fetched response; obj carries the raw body
            // string.
            message.what = 0;
            message.obj = response;
            this.activity.handler.sendMessage(message);
        } catch (Exception exception) {
            Log.v("okhttp", "e = " + Log.getStackTraceString(exception));
            new Handler(Looper.getMainLooper()).post(new GetParamRetryTask(this));
        }

    }
}
