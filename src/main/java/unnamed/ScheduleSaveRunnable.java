package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.EventRecordScheduleAAO;

import android.os.Message;
import android.util.Log;

/**
 * Sends the encoded schedule to the camera. It reports what 1 with "SettingSuccess" or
 * "SettingFailed" through the activity's handler.
 */
public final class ScheduleSaveRunnable implements Runnable {

    private EventRecordScheduleAAO activity;

    public ScheduleSaveRunnable(EventRecordScheduleAAO activity) {
        this.activity = activity;
    }

    public void run() {
        Message msg = new Message();
        String cameraHost;
        int cameraPort;

        try
        {
            HttpFetcher httpFetcher = new HttpFetcher();
            cameraHost = EventRecordScheduleAAO.getCamera(this.activity).host;
            cameraPort = EventRecordScheduleAAO.getCamera(this.activity).port;
            if (EventRecordScheduleAAO.isScheduleEnabled(this.activity))
            {
                AppState appState = AppState.getInstance();
                RequestServer server = appState.getStream(EventRecordScheduleAAO.getCameraIndex(this.activity));
                cameraHost = "127.0.0.1";
                cameraPort = server.port;
            }
            // The schedule code is appended as is, so it must already be valid inside a URL.
            String url = "http://" + cameraHost + ":" + cameraPort + Camera.getUpdateCgi() + Camera.getEventScheduleParam() + EventRecordScheduleAAO.getScheduleCode(this.activity);
            String username = EventRecordScheduleAAO.getCamera(this.activity).username;
            String password = EventRecordScheduleAAO.getCamera(this.activity).password;
            String response = httpFetcher.fetch(url, username, password);

            // A response containing "OK" anywhere counts as success.
            if (response.indexOf("OK") != -1)
            {
                msg.what = 1;
                msg.obj = "SettingSuccess";
                activity.handler.sendMessage(msg);
            } else {
                msg.what = 1;
                msg.obj = "SettingFailed";
                activity.handler.sendMessage(msg);
            }
            Log.v("okhttp", "response = " + response);
        } catch (Exception e) {
            Log.v("okhttp", "e = " + Log.getStackTraceString(e));
            msg.what = 1;
            msg.obj = "SettingFailed";
            activity.handler.sendMessage(msg);
        }
    }
}
