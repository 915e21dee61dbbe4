/*
 * For each non-null camera slot, posts a session update on its status channel when refreshState
 * returns 0, or else when that slot's visible flag is set. Slots with no channel are skipped.
 */
package unnamed;

import a.m.panotube.android.MainmenuActivity;

public final class ItemStatusTask implements Runnable {

	private MainmenuActivity activity;
	private AppState cameraList;

	public ItemStatusTask(MainmenuActivity parent, AppState dmRef) {
		this.activity = parent;
		cameraList = dmRef;
	}

	@Override
	public void run() {
		for (int i = 0; i < MainmenuActivity.getCameras(activity).length; i++) {
			if (MainmenuActivity.getCameras(activity)[i] != null) {
				WebRtcChannel item = cameraList.getCameraStatus(i);
				if (item != null && item.refreshState() == 0) {
					item.postSessionUpdate();
				} else if (item != null && cameraList.visible[i]) {
					item.postSessionUpdate();
				}
			}
		}
	}
}
