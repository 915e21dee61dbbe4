/*
 * Links the preview seek bar to the gallery scroll view in the direction opposite to
 * ScrollProgressListener. The bar's tag acts as a drag flag: 1 while the user holds it, 0
 * otherwise. The tag must already hold an Integer before the first progress change.
 */
package unnamed;

import a.m.angel.android.CloudPlayBackWithPreviewAAO;

import android.util.Log;
import android.widget.SeekBar;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private CloudPlayBackWithPreviewAAO playback;
	
	public SeekBarListener(CloudPlayBackWithPreviewAAO result) {
		playback = result;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		CloudPlayBackWithPreviewAAO.setHideDelay(playback, 3000);
		// the tag is 1 while the user drags the seek bar
		if (((Integer) CloudPlayBackWithPreviewAAO.getPreviewSeekBar(playback).getTag()).intValue() == 1.0) {
			// Progress maps back to pixels. For example, width 2000 and progress 250 give
			// 2000*250/1000 = 500.
			int newPos = (CloudPlayBackWithPreviewAAO.getGalleryScrollView(playback).getChildAt(0).getWidth() * progress) / 1000;
			CloudPlayBackWithPreviewAAO.getGalleryScrollView(playback).smoothScrollTo(newPos, 0);
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		Log.v("zzz_cloudplaypre", "mSeekBar onStartTrackingTouch");
		CloudPlayBackWithPreviewAAO.getPreviewSeekBar(playback).setTag(Integer.valueOf(1));
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		Log.v("zzz_cloudplaypre", "mSeekBar onStopTrackingTouch");
		// The tag is cleared first, so scroll events from the final scroll update the bar again.
		// The gallery is then moved to the release position and refreshed.
		CloudPlayBackWithPreviewAAO.getPreviewSeekBar(playback).setTag(Integer.valueOf(0));
		int newPos = (CloudPlayBackWithPreviewAAO.getPreviewSeekBar(playback).getProgress()
				* CloudPlayBackWithPreviewAAO.getGalleryScrollView(playback).getChildAt(0).getWidth()) / 1000;
		CloudPlayBackWithPreviewAAO.getGalleryScrollView(playback).smoothScrollTo(newPos, 0);
		CloudPlayBackWithPreviewAAO.refreshGallery(playback);
	}
}
