/*
 * Performs the video quality HTTP request with the request's url and credentials on whatever
 * thread runs it. It posts VideoQualitySuccessCallback to the main thread, or
 * VideoQualityFailureCallback if the fetch or the trim throws, so the UI work happens on the main
 * looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * 
 * video quality request http runnable
 *
 */
final class VideoQualityRequestRunnable implements Runnable {

	final VideoQualityRequest request;
	
	VideoQualityRequestRunnable(VideoQualityRequest paramVideoQualityRequest) {
		this.request = paramVideoQualityRequest;
	}
	
	@Override
	public final void run() {
		try {
			// If fetch returns null, trim throws and the failure callback is posted.
			String str = new HttpFetcher().fetch(this.request.url, this.request.user, this.request.password).trim();
			Log.v("okhttp", "response = " + str);
			new Handler(Looper.getMainLooper()).post(new VideoQualitySuccessCallback(this));
		} catch (Exception localException) {
			Log.v("okhttp", "e = " + Log.getStackTraceString(localException));
			new Handler(Looper.getMainLooper()).post(new VideoQualityFailureCallback(this));
		}
	}
}
