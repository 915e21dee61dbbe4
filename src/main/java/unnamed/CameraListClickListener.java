/*
 * Passes a camera list row click to the activity's onListItemClick. The row position comes from
 * the CameraListViewHolder stored in the view's tag, and the view's id serves as the item id.
 */
package unnamed;

import a.m.angel.android.ManageCameraAAO;

import android.view.View;

/**
 * 
 * forwards a camera list row click to the activity
 *
 */
public final class CameraListClickListener implements View.OnClickListener {

	private ManageCameraAAO activity;
	
	public CameraListClickListener(ManageCameraAAO activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		CameraListViewHolder holder = (CameraListViewHolder) view
				.getTag();
		this.activity.onListItemClick(this.activity.getListView(), view,
				holder.position, view.getId());
	}
}
