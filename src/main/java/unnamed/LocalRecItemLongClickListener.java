/*
 * Row long-click handler that starts PlaybackAAO for the row's entry in the filtered recordings,
 * passing its file path as both url and filename along with the camera's username and password.
 */
package unnamed;

import a.m.angel.android.ListLocalRecAAO;
import a.m.angel.android.PlaybackAAO;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

// class: LocalRecItemLongClickListener
public final class LocalRecItemLongClickListener implements View.OnLongClickListener {
	private ListLocalRecAAO activity;

	public LocalRecItemLongClickListener(ListLocalRecAAO activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View vw) {
		try {
			RecItemHolder mh = (RecItemHolder) vw.getTag();
			ListLocalRecAAO.getListView(activity).requestFocusFromTouch();
			ListLocalRecAAO.getListView(activity).setSelection(mh.position);

			// The row position indexes the filtered list, so the rows must be built from that same
			// list.
			LocalRecItem itm = (LocalRecItem) ListLocalRecAAO.getFilteredRecordings(activity).get(mh.position);
			Intent goPlay = new Intent();
			goPlay.putExtra("url", itm.filePath);
			goPlay.putExtra("filename", itm.filePath);
			goPlay.putExtra("username",  ListLocalRecAAO.getCamera(activity).username);
			goPlay.putExtra("password",  ListLocalRecAAO.getCamera(activity).password);
			goPlay.setClass(activity, PlaybackAAO.class);
			activity.startActivity(goPlay);
		}
		catch (Exception e) {
			MessageUtil.showMessage("TEXT_ERR_FAIL_PLAY", Toast.LENGTH_SHORT);
			Log.e("zzz", "lst_rec: long_clk: e=" + Log.getStackTraceString(e));
		}
		// True is returned even after a failure, which only shows a play-error message, so the
		// long click is always consumed.
		return true;
	}
}
