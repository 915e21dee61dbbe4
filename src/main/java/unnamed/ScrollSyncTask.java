/*
 * Runnable that refreshes the playback gallery when run.
 */
package unnamed;

import a.m.angel.android.CloudPlayBackWithPreviewAAO;

public final class ScrollSyncTask implements Runnable {
	private CloudPlayBackWithPreviewAAO playback;

	public ScrollSyncTask(CloudPlayBackWithPreviewAAO result) {
		playback = result;
	}

	@Override
	public final void run() {
		CloudPlayBackWithPreviewAAO.refreshGallery(playback);
	}
}
