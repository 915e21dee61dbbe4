/*
 * Retry step posted after SettingUploadTask fails with an exception. While the activity's poll
 * count is below 6 it logs the count, calls incrementPollCount and restarts the upload through
 * showProgressAndSave; otherwise it shows the network-failure message as a long toast.
 */
package unnamed;

import a.m.angel.android.RecordSettingAAO;

import android.util.Log;
import android.widget.Toast;

/** Retry handler for uploadSetting HTTP request failure. */
final class UploadRetryTask2 implements Runnable {

    private final SettingUploadTask task;

    UploadRetryTask2(SettingUploadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (RecordSettingAAO.getPollCount(task.activity) < 6) {
            Log.v("jim_cgi", "uploadSetting retry "
                    + RecordSettingAAO.getPollCount(task.activity) + " times");
            RecordSettingAAO.incrementPollCount(task.activity);
            RecordSettingAAO.showProgressAndSave(task.activity);
        } else {
            // The message string is found by resource name at run time through getIdentifier.
            Toast.makeText(task.activity,
                    task.activity.getString(task.activity.getResources()
                            .getIdentifier("TEXT_NET_FAILURE_PLS_TRY_AGAIN",
                                    "string", task.activity.getPackageName())),
                    Toast.LENGTH_LONG).show();
        }
    }
}
