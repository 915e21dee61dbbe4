/*
 * Requests the push-metadata URL with the camera's dipsId appended, using the camera's username
 * and password. It passes the trimmed response to the activity's timeline and dismisses the
 * progress dialog if it is showing. Toasts go through a main-looper Handler, and any exception
 * posts RetryOrFailureRunnable, which either queries again or reports failure.
 */
package unnamed;

import a.m.angel.android.EventTimeLineAAO;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class PushMetadataFetcher implements Runnable {
    final EventTimeLineAAO activity;

    public PushMetadataFetcher(EventTimeLineAAO eventTimeLineAAO) {
        activity = eventTimeLineAAO;
    }

    @Override
    public final void run() {
        try {
            String response = new HttpFetcher().fetch(activity.getString(activity.getResources().getIdentifier
                            ("URL_PUSH_METADATA", "string", activity.getPackageName())) + EventTimeLineAAO
                            .getCamera(activity).dipsId, EventTimeLineAAO.getCamera(activity).username,
                    EventTimeLineAAO.getCamera(activity).password).trim
                    ();
            // A successful fetch resets the query count, so a later failure starts again with the
            // full retry budget in RetryOrFailureRunnable.
            EventTimeLineAAO.resetQueryCount(activity, 0);
            Log.v("okhttp", "response = " + response);
            // An empty "[]" answer still reaches setTimeLineParam below; the toast only tells the
            // user that nothing was found.
            if (response.equals("[]")) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new NoDataToastRunnable(this));
            }
            EventTimeLineAAO.setTimeLineParam(activity, response);
            if (EventTimeLineAAO.getProgressDialog(activity) != null && EventTimeLineAAO.getProgressDialog(activity).isShowing()) {
                EventTimeLineAAO.getProgressDialog(activity).dismiss();
            }
        } catch (Exception e) {
            Log.v("okhttp", "e = " + Log.getStackTraceString(e));
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new RetryOrFailureRunnable(this));
        }
    }
}
