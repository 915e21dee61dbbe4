/*
 * Toggles selection for a tapped snapshot row by passing the view and the position from its
 * SnapshotViewHolder tag to the activity; each row must carry such a tag.
 */
package unnamed;

import a.m.angel.android.ManageSnapshotAAO;

import android.view.View;

public final class SnapshotItemClickListener implements View.OnClickListener {
	
	private ManageSnapshotAAO activity;
	
	public SnapshotItemClickListener(final ManageSnapshotAAO anActivity) {
		this.activity = anActivity;
	}
	
	@Override
	public final void onClick(final View view) {
		final SnapshotViewHolder holder = (SnapshotViewHolder)view.getTag();
		final int position = holder.position;
		view.getId();
		activity.toggleSelection(view, position);
	}
	
}
