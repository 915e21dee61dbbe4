/*
 * Forwards a tap on a group row to the list activity's onListItemClick, taking the position from
 * the row's GroupItemHolder tag and passing the view id as the row id.
 */
package unnamed;

import a.m.angel.android.ManageGroupAAO;

import android.view.View;

public final class GroupItemClickListener2 implements View.OnClickListener {
	
	private ManageGroupAAO activity;
	
	public GroupItemClickListener2(ManageGroupAAO activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		GroupItemHolder vh = (GroupItemHolder) view.getTag();
		activity.onListItemClick(activity.getListView(), view, vh.position, view.getId());
	}
}
