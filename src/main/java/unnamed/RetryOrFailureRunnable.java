/*
 * Runs on the main looper after a failed metadata fetch. While the activity's query count is below
 * 6, it logs, increments the count and triggers another query; after that it shows a
 * network-failure toast.
 */
package unnamed;

import a.m.angel.android.EventTimeLineAAO;

import android.util.Log;
import android.widget.Toast;

final class RetryOrFailureRunnable implements Runnable {
    private PushMetadataFetcher pushMetadataFetcher;

    RetryOrFailureRunnable(PushMetadataFetcher pushMetadataFetcher) {
        this.pushMetadataFetcher = pushMetadataFetcher;
    }

    @Override
    public final void run() {
        // Counts 0 through 5 each retry, so at most six retries happen before the count reaches 6
        // and the toast shows.
        if (EventTimeLineAAO.getQueryCount(this.pushMetadataFetcher.activity) < 6) {
            Log.v("sam_cgi", "getParam retry " + EventTimeLineAAO.getQueryCount(this.pushMetadataFetcher.activity) + " times");
            EventTimeLineAAO.incrementQueryCount(this.pushMetadataFetcher.activity);
            EventTimeLineAAO.triggerQuery(this.pushMetadataFetcher.activity);
            return;
        }
        Toast.makeText(this.pushMetadataFetcher.activity, this.pushMetadataFetcher.activity.getString(this.pushMetadataFetcher.activity.getResources().getIdentifier("TEXT_NET_FAILURE_PLS_TRY_AGAIN", "string", this.pushMetadataFetcher.activity.getPackageName())), Toast.LENGTH_LONG).show();
    }
}
