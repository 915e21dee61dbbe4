package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.ManageCameraAAO;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class CameraListLongClickListener implements View.OnLongClickListener {

	private ManageCameraAAO activity;
	
	public CameraListLongClickListener(ManageCameraAAO activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onLongClick(View view) {
		CameraListViewHolder holder = (CameraListViewHolder) view.getTag();
		this.activity.onListItemClick(this.activity.getListView(), view, holder.position, view.getId());
		// Relies on onListItemClick above having updated the selected nid, so these two calls must
		// stay in this order.
		Camera camera = Camera.loadById(ManageCameraAAO.getSelectedCameraNid(this.activity));
		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://" + camera.host + ":" + camera.port));
		this.activity.startActivity(intent);
		// Returning true consumes the long press.
		return true;
	}
}
