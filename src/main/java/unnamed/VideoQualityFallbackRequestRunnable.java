/*
 * Sends a VideoQualityRequest's url, user and password through HttpFetcher on whatever thread runs
 * it, and only logs the trimmed response. On success it posts VideoQualityFallbackSuccessCallback
 * to the main thread, which only logs. Any exception instead posts
 * VideoQualityFallbackFailureCallback.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * 
 * video quality request runnable whose success callback only logs
 *
 */
final class VideoQualityFallbackRequestRunnable implements Runnable {

	final VideoQualityRequest request;
	
	VideoQualityFallbackRequestRunnable(VideoQualityRequest paramVideoQualityRequest) {
		this.request = paramVideoQualityRequest;
	}
	 
	@Override
	public final void run() {
		try {
			// The request's fields are read at run time, so url and credentials must be filled
			// before this runs. If fetch returns null, trim throws and the failure path is taken.
			String str = new HttpFetcher().fetch(this.request.url, this.request.user, this.request.password).trim();
			Log.v("okhttp", "response = " + str);
			new Handler(Looper.getMainLooper()).post(new VideoQualityFallbackSuccessCallback(this));
		} catch (Exception localException) {
			Log.v("okhttp", "e = " + Log.getStackTraceString(localException));
			new Handler(Looper.getMainLooper()).post(new VideoQualityFallbackFailureCallback(this));
		}
	}
}
