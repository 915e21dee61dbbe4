package unnamed;

import a.m.angel.android.CloudPlayBackWithPreviewAAO;

import android.util.Log;
import android.view.View;

/**
 * Takes clicks on the video area so they do not fall through to the views behind it.
 */
public final class NoOpClickListener implements View.OnClickListener {
	private CloudPlayBackWithPreviewAAO playback;

	public NoOpClickListener(CloudPlayBackWithPreviewAAO result) {
		playback = result;
	}

	@Override
	public final void onClick(View v) {
		Log.v("zzz_cloudplaypre", "video area click, index = " + CloudPlayBackWithPreviewAAO.getCurrentIndex(playback));
	}
}
