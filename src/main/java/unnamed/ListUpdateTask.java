package unnamed;

import a.m.angel.android.ListEventRecAAO;

import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;

/**
 * Runs on the main thread after showDay: shows the selected day's recordings, or the "no data"
 * label when there are none.
 */
public final class ListUpdateTask implements Runnable {
	private ListEventRecAAO activity;

	public ListUpdateTask(ListEventRecAAO activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			MessageUtil.dismissProgress(ListEventRecAAO.getProgressDialog(activity));
			if (ListEventRecAAO.getDayRecordings(activity).size() == 0)
				ListEventRecAAO.getNoDataLabel(activity).setVisibility(View.VISIBLE);
			else
				ListEventRecAAO.getNoDataLabel(activity).setVisibility(View.GONE);
			((ArrayAdapter) ListEventRecAAO.getListView(activity).getAdapter()).notifyDataSetChanged();
		}
		catch (Exception e) {
			Log.e("zzz_listeverec", "lst_evt_rec: upd: e=" + Log.getStackTraceString(e));
		}
	}
}
