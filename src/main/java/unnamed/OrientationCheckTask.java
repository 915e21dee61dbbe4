/*
 * Runs on the main looper once the hide countdown ends, and hides the playback controls only when
 * the screen is in landscape (Configuration orientation 2). In portrait the controls stay visible.
 */
package unnamed;

import a.m.angel.android.CloudPlayBackWithPreviewAAO;

final class OrientationCheckTask implements Runnable {
	private ControlsHideTimer owner;

	OrientationCheckTask(ControlsHideTimer result) {
		this.owner = result;
	}

	@Override
	public final void run() {
		if (owner.playback.getResources().getConfiguration().orientation == 2) {
			CloudPlayBackWithPreviewAAO.hideControls(owner.playback);
		}
	}
}
