/*
 * Looks up the stored name of the V7 activity's camera on the server, then switches to the
 * name-entry screen. The URL is built from the server base string resource and the camera object's
 * DIPS id, with no fallback id. The trimmed reply is stored as the camera name before
 * V7ShowCameraNameRunnable is posted to the main Looper to read it. Any exception, including a
 * missing camera or a failed fetch, posts V7ShowDefaultNameRunnable instead.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class V7CameraNameFetcher implements Runnable {
	final V7AddCameraActivity activity;

	public V7CameraNameFetcher(V7AddCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			HttpFetcher localHttpFetcher = new HttpFetcher();
			// Only the camera object's id is used. A null camera throws here and leads to the
			// default screen. A null id would be appended as the text "null".
			String str1 = V7AddCameraActivity.getCamera(this.activity).dipsId;
			StringBuilder localStringBuilder = new StringBuilder();
			String str2 = this.activity.getString(this.activity.getResources().getIdentifier("URL_MIPCAM_SERVER", "string", this.activity.getPackageName()));
			// The result has the form "<base>/getCameraName.php?DIPS=<id>", with the id not
			// URL-encoded.
			String str3 = localStringBuilder.append(str2).append("/getCameraName.php?DIPS=").append(str1).toString();
			String str4 = localHttpFetcher.fetch(str3, null, null).trim();
			// Stored before the post, because V7ShowCameraNameRunnable reads the name back from
			// the activity.
			V7AddCameraActivity.setCameraName(this.activity, str4);
			new Handler(Looper.getMainLooper()).post(new V7ShowCameraNameRunnable(this));
			Log.v("okhttp", "response = " + str4);
			return;
		} catch (Exception localException) {
			Log.v("okhttp", "e = " + Log.getStackTraceString(localException));
			// On any failure, the default-name screen is still shown on the main thread.
			new Handler(Looper.getMainLooper()).post(new V7ShowDefaultNameRunnable(this));
		}
	}
}
