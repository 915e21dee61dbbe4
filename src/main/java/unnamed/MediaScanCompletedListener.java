package unnamed;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Told by the media scanner when a file exported to the Pictures folder has been indexed, so the
 * gallery shows it.
 */
public final class MediaScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
	private Activity activity;

	public MediaScanCompletedListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		Log.d("zzz", activity.getLocalClassName() + ": scanned " + path + " -> " + uri);
	}
}
