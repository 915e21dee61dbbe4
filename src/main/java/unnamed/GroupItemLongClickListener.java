/*
 * On a long press, selects the pressed group row as a tap would, then opens the live view for the
 * selected group nid with viewer layout 4.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;
import a.m.angel.android.ManageGroupAAO;

import android.content.Intent;
import android.view.View;

public final class GroupItemLongClickListener implements View.OnLongClickListener {
	
	private ManageGroupAAO activity;
	
	public GroupItemLongClickListener(ManageGroupAAO activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View view) {
		GroupItemHolder vh = (GroupItemHolder) view.getTag();
		activity.onListItemClick(activity.getListView(), view, vh.position, view.getId());
		
		Intent intent = new Intent();
		intent.putExtra("groupNID", ManageGroupAAO.getSelectedGroupNid(activity));
		intent.putExtra("viewerLayout", 4);
		intent.setClass(activity, LiveViewAAO.class);
		activity.startActivity(intent);
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
