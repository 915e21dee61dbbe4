/*
 * Runs on the main thread when a download returns an empty body. Below 6 on the activity's retry
 * count, it advances the count and restarts the stream; otherwise it shows a long "URL error"
 * toast.
 */
package unnamed;

import a.m.angel.android.PlaybackAAO;

import android.util.Log;
import android.widget.Toast;

final class UrlErrorRetry implements Runnable
{
    private RecordingDownloadTask task;
    
    UrlErrorRetry(RecordingDownloadTask task) {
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
            Toast toast = Toast.makeText(task.activity, "URL error", Toast.LENGTH_LONG);
            toast.show();
        }
    }
}
