package unnamed;

import a.m.angel.android.ListEventRecAAO;

import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;

/**
 * Runs on the main thread when no recording could be listed: empties the shown list and shows
 * the "no data" label.
 */
public final class ClearListTask implements Runnable {
	private ListEventRecAAO activity;

	public ClearListTask(ListEventRecAAO activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			MessageUtil.dismissProgress(ListEventRecAAO.getProgressDialog(activity));
			ListEventRecAAO.getDayRecordings(activity).clear();
			ListEventRecAAO.getNoDataLabel(activity).setVisibility(View.VISIBLE);
			((ArrayAdapter) ListEventRecAAO.getListView(activity).getAdapter()).notifyDataSetChanged();
		}
		catch (Exception e) {
			Log.e("zzz_listeverec", "lst_evt_rec: clr: e=" + Log.getStackTraceString(e));
		}
	}
}
