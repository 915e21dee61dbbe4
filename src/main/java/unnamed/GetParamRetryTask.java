/*
 * Retry step for a failed getParam request made by an HttpRequestTask. While the activity's poll
 * count is below 6 it logs the count, calls incrementPollCount and triggerWorker to run the
 * request again; otherwise it shows the network-failure message as a long toast.
 */
package unnamed;

import a.m.angel.android.RecordSettingAAO;

import android.util.Log;
import android.widget.Toast;

/** Retry handler for getParam HTTP request failure. */
final class GetParamRetryTask implements Runnable {

    private final HttpRequestTask owner;

    GetParamRetryTask(HttpRequestTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (RecordSettingAAO.getPollCount(owner.activity) < 6) {
            Log.v("jim_cgi", "getParam retry "
                    + RecordSettingAAO.getPollCount(owner.activity) + " times");
            RecordSettingAAO.incrementPollCount(owner.activity);
            RecordSettingAAO.triggerWorker(owner.activity);
        } else {
            // The message string is found by resource name at run time through getIdentifier.
            Toast.makeText(owner.activity,
                    owner.activity.getString(owner.activity.getResources()
                            .getIdentifier("TEXT_NET_FAILURE_PLS_TRY_AGAIN",
                                    "string", owner.activity.getPackageName())),
                    Toast.LENGTH_LONG).show();
        }
    }
}
