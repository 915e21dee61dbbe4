/*
 * Uploads the edited continuous-recording schedule to the camera and reports the outcome to the
 * activity's handler. The URL joins the update CGI, the schedule parameter and the activity's
 * schedule string, and it is fetched with the camera's credentials. A reply containing "OK" sends
 * message 1 with "SettingSuccess", and any other reply sends message 1 with "SettingFailed". An
 * exception posts UploadSettingRetryTask2 to the main looper instead.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.ContinueousRecordScheduleAAO;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public final class UploadSettingTask2 implements Runnable {
	final ContinueousRecordScheduleAAO activity;

	public UploadSettingTask2(ContinueousRecordScheduleAAO activity) {
	    this.activity = activity;
	}

	public final void run() {
        // One Message is built up front and sent at most once, from whichever result branch runs.
        Message m = new Message();
        try {
            HttpFetcher httpfetcher = new HttpFetcher();
            String targetHost = ContinueousRecordScheduleAAO.getCamera(this.activity).host;
            int targetPort = ContinueousRecordScheduleAAO.getCamera(this.activity).port;
            if (ContinueousRecordScheduleAAO.isEnabled(this.activity)) {
                RequestServer rtspServer = AppState.getInstance().getStream(ContinueousRecordScheduleAAO.getCameraIndex(this.activity));
                targetHost = "127.0.0.1";
                targetPort = rtspServer.port;
            }
            String targetUrl = "http://" + targetHost + ":" + targetPort + Camera.getUpdateCgi() + Camera.getContinueRecordingScheduleParam() + ContinueousRecordScheduleAAO.getSchedule(this.activity);
            String response = httpfetcher.fetch(targetUrl, ContinueousRecordScheduleAAO.getCamera(this.activity).username, ContinueousRecordScheduleAAO.getCamera(this.activity).password);
            // The reset comes before the reply is checked, so a "SettingFailed" reply also clears
            // the retry count.
            ContinueousRecordScheduleAAO.resetSelectionCount(this.activity, 0);
            // This is a substring match, so any body containing "OK" anywhere counts as success.
            if (response.indexOf("OK") != -1) {
                m.what = 1;
                m.obj = "SettingSuccess";
                this.activity.handler.sendMessage(m);
            } else {
                // Both outcomes use what = 1; the handler tells them apart only by the obj string.
                m.what = 1;
                m.obj = "SettingFailed";
                this.activity.handler.sendMessage(m);
            }
            Log.v("okhttp", "response = " + response);
        } catch (Exception ex) {
            Log.v("okhttp", "e = " + Log.getStackTraceString(ex));
            new Handler(Looper.getMainLooper()).post(new UploadSettingRetryTask2(this));
        }
	}
}
