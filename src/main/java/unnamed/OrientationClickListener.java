package unnamed;

import a.m.angel.android.CloudPlayBackWithPreviewAAO;

import android.view.View;

/**
 * The up button, shown in landscape, brings the clip strip and its controls back.
 */
public final class OrientationClickListener implements View.OnClickListener {
	private CloudPlayBackWithPreviewAAO playback;

	public OrientationClickListener(CloudPlayBackWithPreviewAAO result) {
		playback = result;
	}

	@Override
	public final void onClick(View v) {
		CloudPlayBackWithPreviewAAO.showControls(playback);
	}
}
