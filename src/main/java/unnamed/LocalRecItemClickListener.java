/*
 * Row click handler that reads the row position from its RecItemHolder tag, highlights that row in
 * touch mode and stores it as the selected index read by the delete button.
 */
package unnamed;

import a.m.angel.android.ListLocalRecAAO;

import android.view.View;

// class: LocalRecItemClickListener
public final class LocalRecItemClickListener implements View.OnClickListener {
	private ListLocalRecAAO activity;

	public LocalRecItemClickListener(ListLocalRecAAO activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View vw) {
		RecItemHolder mh = (RecItemHolder) vw.getTag();	
		ListLocalRecAAO.getListView(activity).requestFocusFromTouch();
		ListLocalRecAAO.getListView(activity).setSelection(mh.position);
		ListLocalRecAAO.setSelectedIndex(activity, mh.position);
	}
}
