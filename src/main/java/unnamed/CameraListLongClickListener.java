package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.ManageCameraAAO;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class CameraListLongClickListener implements View.OnLongClickListener {

	private ManageCameraAAO activity;
	
	public CameraListLongClickListener(ManageCameraAAO paramManageCameraAAO) {
		this.activity = paramManageCameraAAO;
	}
	
	@Override
	public final boolean onLongClick(View paramView) {
		CameraListViewHolder localCameraListViewHolder = (CameraListViewHolder) paramView.getTag();
		// Selects the row first, so the selected camera nid read below belongs to this row.
		this.activity.onListItemClick(this.activity.getListView(), paramView, localCameraListViewHolder.position, paramView.getId());
		Camera localCamera = Camera.loadById(ManageCameraAAO.getSelectedCameraNid(this.activity));
		// Opens the camera's host and port over plain http with a VIEW intent.
		Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://" + localCamera.host + ":" + localCamera.port));
		this.activity.startActivity(localIntent);
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
