/*
 * Handles messages for the snapshot screen and acts only on what 1. That message closes the
 * loader, adds the cloud downloader's file list as camera items and switches the list to adapter
 * 1. Any other code is ignored.
 */
package unnamed;

import a.m.angel.android.ManageSnapshotAAO;

import android.os.Handler;
import android.os.Message;

public final class SnapshotHandler extends Handler {
		
		private ManageSnapshotAAO activity;
		
		public SnapshotHandler(final ManageSnapshotAAO activity) {
			super();
			this.activity = activity;
		}
		
		@Override
		public final void handleMessage(final Message msg) {
			switch (msg.what) {
			case 1:
				ManageSnapshotAAO.getLoader(activity).showProgress(false);
				ManageSnapshotAAO.addCameraItems(activity, ManageSnapshotAAO.getCloudDownloader(activity).fileList);
				ManageSnapshotAAO.getListView(activity).setAdapter(ManageSnapshotAAO.getAdapters(activity)[1]);
				break;
			}
		}
		
	}
