package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.EventRecordScheduleAAO;

import android.util.Log;

/**
 * Fetches the event schedule from the camera and posts the parsed value to the activity.
 */
public final class ScheduleFetchRunnable implements Runnable {

    private EventRecordScheduleAAO activity;

    public ScheduleFetchRunnable(EventRecordScheduleAAO activity) {
        this.activity = activity;
    }

    public void run() {
        try
        {
            HttpFetcher httpFetcher = new HttpFetcher();
            String cameraHost = EventRecordScheduleAAO.getCamera(this.activity).host;
            int cameraPort = EventRecordScheduleAAO.getCamera(this.activity).port;
            if (EventRecordScheduleAAO.isScheduleEnabled(this.activity))
            {
                AppState appState = AppState.getInstance();
                int cameraIdx = EventRecordScheduleAAO.getCameraIndex(this.activity);
                RequestServer server = appState.getStream(cameraIdx);
                cameraHost = "127.0.0.1";
                cameraPort = server.port;
            }

            String url = "http://" + cameraHost + ":" + cameraPort + Camera.getListCgi() + Camera.getEventScheduleGroup();
            String username = EventRecordScheduleAAO.getCamera(this.activity).username;
            String password = EventRecordScheduleAAO.getCamera(this.activity).password;
            String charset = httpFetcher.fetch(url, username, password);

            Log.v("okhttp", "response = " + charset);
            AppState.getInstance();
            // Only the value after "PNP.Event.EventSchedule=" is posted. If the field is absent,
            // nothing is posted.
            String eventSchedule = AppState.parseField(charset, "PNP.Event.EventSchedule=");
            if (eventSchedule != null) {
                EventRecordScheduleAAO.postMessage(this.activity, eventSchedule);
            }
        } catch (Exception e) {
            Log.v("okhttp", "e = " + Log.getStackTraceString(e));
        }
    }
}
