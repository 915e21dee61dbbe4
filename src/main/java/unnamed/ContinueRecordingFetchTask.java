/*
 * Reads the continuous-recording schedule from the camera and hands it to the schedule screen. It
 * fetches the list-CGI URL for the schedule group with the camera's credentials, resets the
 * activity's selection count on success and passes the parsed schedule field to postMessage. On
 * any exception it posts ContinueRecordingRetryTask to the main looper, which may start the fetch
 * again through the activity.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.ContinueousRecordScheduleAAO;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class ContinueRecordingFetchTask implements Runnable {
	final ContinueousRecordScheduleAAO activity;

	public ContinueRecordingFetchTask(ContinueousRecordScheduleAAO activity) {
	    this.activity = activity;
	}

	public final void run() {
		try {
			HttpFetcher httpfetcher = new HttpFetcher();
			String targetHost = ContinueousRecordScheduleAAO.getCamera(this.activity).host;
			int targetPort = ContinueousRecordScheduleAAO.getCamera(this.activity).port;
			if (ContinueousRecordScheduleAAO.isEnabled(this.activity)) {
                RequestServer rtspServer = AppState.getInstance().getStream(ContinueousRecordScheduleAAO.getCameraIndex(this.activity));
                targetHost = "127.0.0.1";
                targetPort = rtspServer.port;
			}
			String targetUrl = "http://" + targetHost + ":" + targetPort + Camera.getListCgi() + Camera.getContinueRecordingScheduleGroup();
			String response = httpfetcher.fetch(targetUrl, ContinueousRecordScheduleAAO.getCamera(this.activity).username, ContinueousRecordScheduleAAO.getCamera(this.activity).password);
			// The same selection count drives the upload retries, and it is reset here only after
			// a fetch returns.
			ContinueousRecordScheduleAAO.resetSelectionCount(this.activity, 0);
			Log.v("okhttp", "response = " + response);
			AppState.getInstance();
			String result = AppState.parseField(response, "PNP.ContinueRecording.ContinueRecordingSchedule=");
			// A response without the schedule field gives null; then nothing is posted and no
			// retry runs, so the screen keeps its current state.
			if (result != null) {
				ContinueousRecordScheduleAAO.postMessage(this.activity, result);
			}
		} catch (Exception ex) {
			Log.v("okhttp", "e = " + Log.getStackTraceString(ex));
			new Handler(Looper.getMainLooper()).post(new ContinueRecordingRetryTask(this));
		}
	}
}
