/*
 * Handles the login result posted by CloudLoginTask. A positive what starts the cloud file-list
 * request; zero or less just dismisses the activity's progress dialog.
 */
package unnamed;

import a.m.angel.android.CloudRecordDateAAO;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class CloudRecordHandler extends Handler {
	private CloudRecordDateAAO recordDate;
	
	public CloudRecordHandler(CloudRecordDateAAO result) {
		recordDate = result;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what > 0) {
			Log.e("Cloud", "=== OK");
			CloudRecordDateAAO.requestFileList(recordDate);
			return;
		}
		Log.e("Cloud", "=== No");
		MessageUtil.dismissProgress(CloudRecordDateAAO.getProgressDialog(recordDate));
	}
}
