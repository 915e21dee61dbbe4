/*
 * Dialog dismiss listener whose onDismiss has an empty body, so dismissing runs no code here. The
 * constructor stores nothing from the activity.
 */
package unnamed;

import a.m.angel.android.ContinueousRecordScheduleAAO;

import android.content.DialogInterface;

/**
 * 排程設定Dismiss Listener.
 */
public final class RecordDismissListener implements DialogInterface.OnDismissListener {
    /**
     * 建構子.
     * @param activity ContinueousRecordScheduleAAO
     */
    public RecordDismissListener(ContinueousRecordScheduleAAO activity) {
    }
	@Override
    public void onDismiss(DialogInterface dialog) {
        /* left blank */
    }
}
