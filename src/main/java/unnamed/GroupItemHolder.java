/*
 * Caches a group row's position and name view, and is stored as the row's tag by GroupListAdapter2
 * so recycled rows skip the view lookup.
 */
package unnamed;

import a.m.angel.android.ManageGroupAAO;

import android.widget.ImageView;
import android.widget.TextView;

public final class GroupItemHolder {
	
	int position = 0;
	TextView nameView = null;
	
	GroupItemHolder(final ManageGroupAAO activity, final int position, final ImageView iconView, final TextView textView) {
		this.position = position;
		this.nameView = textView;
	}
	
}
