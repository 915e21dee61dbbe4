/*
 * Makes the list's RecListAdapter2 redraw from its data, logging instead of throwing when the
 * adapter is missing or of another type.
 */
package unnamed;

import a.m.angel.android.ListLocalRecAAO;

import android.util.Log;

// class: LocalRecNotifyTask
public final class LocalRecNotifyTask implements Runnable {
	private ListLocalRecAAO activity;
	public LocalRecNotifyTask(ListLocalRecAAO activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			RecListAdapter2 adapter = (RecListAdapter2) ListLocalRecAAO.getListView(activity).getAdapter();
			adapter.notifyDataSetChanged();
		}
		catch(Exception e) {
			Log.e("zzz", "lst_rec: cnt_chg: e=" + Log.getStackTraceString(e));
		}
	}
}
