/*
 * Dialog cancel listener whose onCancel has an empty body, so cancelling runs no code here. The
 * constructor keeps no reference to the activity.
 */
package unnamed;

import a.m.angel.android.ContinueousRecordScheduleAAO;

import android.content.DialogInterface;

/**
 * <p>根據Android API文件實作OnCancelListener.</p>
 */
public final class RecordCancelListener implements DialogInterface.OnCancelListener {
	/**
	 * 建構子.
	 * @param activity ContinueousRecordScheduleAAO
	 */
	public RecordCancelListener(ContinueousRecordScheduleAAO activity) {
	}
    @Override
    public void onCancel(DialogInterface dialog) {
        /* left blank */
    }
}
