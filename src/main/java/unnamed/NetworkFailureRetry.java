/*
 * Runs on the main thread after a download throws. While the activity's retry count is below 6, it
 * logs the count, advances it and restarts the stream; from 6 on, it shows a long network-failure
 * toast instead.
 */
package unnamed;

import a.m.angel.android.PlaybackAAO;

import android.util.Log;
import android.widget.Toast;

final class NetworkFailureRetry implements Runnable
{
    private RecordingDownloadTask task;
    
    NetworkFailureRetry(RecordingDownloadTask task) {
        this.task = task;
    }
    
    @Override
    public final void run() {
        if (PlaybackAAO.getRetryCount(task.activity) < 6) {
            Log.v("jim_cgi", "getParam retry " + PlaybackAAO.getRetryCount(task.activity) + " times");
            PlaybackAAO.nextRetryCount(task.activity);
            PlaybackAAO.startStream(task.activity);
        }
        else {
            String message = task.activity.getString(task.activity.getResources().getIdentifier("TEXT_NET_FAILURE_PLS_TRY_AGAIN", "string", task.activity.getPackageName()));
            Toast toast = Toast.makeText(task.activity, message, Toast.LENGTH_LONG);
            toast.show();
        }    
    }
}
