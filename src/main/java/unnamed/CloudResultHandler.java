/*
 * Handles the result message of a cloud check for the event recordings screen. A positive what
 * code starts the host's cloud sync. Zero or a negative code only closes the host's progress
 * dialog.
 */
package unnamed;

import a.m.angel.android.ListEventRecAAO;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class CloudResultHandler
extends Handler {
    private ListEventRecAAO activity;

    public CloudResultHandler(ListEventRecAAO listEventRecAAO) {
        this.activity = listEventRecAAO;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what > 0) {
            Log.e("Cloud", "=== OK");
            ListEventRecAAO.startCloudSync(this.activity);
            return;
        }
        Log.e("Cloud", "=== No");
        MessageUtil.dismissProgress(ListEventRecAAO.getProgressDialog(this.activity));
    }
}
