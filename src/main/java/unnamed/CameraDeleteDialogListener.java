/*
 * Handles the answer to the camera delete dialog in the live view. Any button except the negative
 * one removes the camera from the live group and from the camera item list, clears the drag
 * selection and refreshes the list adapter. It then stops and clears the live slot that shows that
 * camera.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.LiveViewAAO;

import android.content.DialogInterface;

public final class CameraDeleteDialogListener implements
		DialogInterface.OnClickListener {

	private LiveViewAAO activity;
	/**
	 * Index into the activity's camera item list of the row removed on confirm.
	 */
	private int position;
	private Camera camera;

	CameraDeleteDialogListener(LiveViewAAO activity, int position,
			Camera camera) {
		this.activity = activity;
		this.position = 0;
		this.camera = null;
		this.position = position;
		this.camera = camera;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case -2: // DialogInterface.BUTTON_NEGATIVE:
			break;
		default:
			LiveViewAAO.getLiveGroup(this.activity).removeCamera(this.camera);
			LiveViewAAO.getCameraItems(this.activity).remove(this.position);
			LiveViewAAO.getDragState(this.activity).selectedView = null;
			LiveViewAAO.getDragState(this.activity).selectedCamera = null;
			// Set to -1 together with the two nulls above, so the drag state holds no selection
			// afterwards.
			LiveViewAAO.getDragState(this.activity).selectedIndex = -1;
			((CameraListAdapter) LiveViewAAO.getCameraListView(this.activity).getAdapter()).notifyDataSetChanged();
			if (this.camera == null) {
				dialog.dismiss();
				break;
			}
			// Scans the 24 live slots for the first one whose camera has the same nid. Only that
			// slot is stopped and saved as empty with a null camera.
			for (int i = 0;; i++) {
				if (i >= 24)
					break;
				if ((LiveViewAAO.getLiveCameras(this.activity)[i] != null) && (LiveViewAAO.getLiveCameras(this.activity)[i].nid == this.camera.nid)) {
					this.activity.stopPlay(i);
					LiveViewAAO.callSaveLiveCamera(this.activity, i, null, true);
					break;
				}
			}
			dialog.dismiss();
			break;
		}
	}
}
