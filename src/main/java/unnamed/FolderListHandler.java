package unnamed;

import a.m.angel.android.CloudRecordDateAAO;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.squareup.timessquare.CalendarPickerView;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives the Drive folder list of the camera ("cam<dipsId>_<yyyyMMdd>...") and marks each
 * folder's day on the calendar. 1 ends the listing, 101 means no access token could be had.
 */
public final class FolderListHandler extends Handler {
	private CloudRecordDateAAO recordDate;

	public FolderListHandler(CloudRecordDateAAO result) {
		recordDate = result;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			try {
				CalendarPickerView calendar = CloudRecordDateAAO.getCalendarView(recordDate);
				JSONArray items = new JSONObject((String) msg.obj).getJSONArray("items");
				for (int i = 0; i < items.length(); i++) {
					String ts = CloudRecordDateAAO.getTimestamp(recordDate, items.getJSONObject(i).getString("title"));
					if (ts == null || ts.length() < 8) {
						continue;
					}
					Date date = CloudRecordDateAAO.parseDate(ts.substring(0, 8));
					// Selecting a marked day again would unmark it.
					List<Date> marked = calendar.getSelectedDates();
					if (!marked.contains(date)) {
						calendar.selectDate(date);
					}
				}
			}
			catch (Exception e) {
				Log.e("zzz_cloudrecdate", "folders: e = " + Log.getStackTraceString(e));
			}
			break;
		case 1:
			MessageUtil.dismissProgress(CloudRecordDateAAO.getProgressDialog(recordDate));
			break;
		case 101:
			MessageUtil.dismissProgress(CloudRecordDateAAO.getProgressDialog(recordDate));
			MessageUtil.showMessage("TEXT_NET_FAILURE_PLS_TRY_AGAIN", Toast.LENGTH_LONG);
			break;
		}
	}
}
