/*
 * Runs on the main looper after a failed firmware query and requests the query again while the
 * retry count is below 6.
 */
package unnamed;

import a.m.panotube.android.OthersSettingActivity;

import android.util.Log;
import android.widget.Toast;

final class FirmwareRetryTask implements Runnable { private FirmwareQueryTask outer;

    FirmwareRetryTask(FirmwareQueryTask getSysVerionRunnable2) {
        outer = getSysVerionRunnable2;
    }

    @Override
    public final void run() {
        // Counts 0 to 5 reissue the query, which gives six retries. At 6, a long toast (1 is
        // LENGTH_LONG) reports the network failure and no more requests are made.
        if (OthersSettingActivity.getRetryCount(outer.activity) < 6) {
            Log.v("jim_cgi", "getParam retry " + (OthersSettingActivity.getRetryCount(outer.activity)) + " times");
            OthersSettingActivity.incrementRetryCount(outer.activity);
            OthersSettingActivity.requestFirmwareQuery(outer.activity);
            return;
        }
        Toast.makeText(outer.activity, outer.activity.getString(outer.activity.getResources().getIdentifier("TEXT_NET_FAILURE_PLS_TRY_AGAIN", "string", outer.activity.getPackageName())), 1).show();
    }
}
