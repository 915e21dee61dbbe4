/*
 * Sends the activity's current camera name to the server's update endpoint, keyed by a DIPS id.
 * The server reply is only logged, and any exception is logged and dropped, so the caller gets no
 * result and the UI shows nothing.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

import android.util.Log;

import java.net.URLEncoder;

public final class CameraNameUpdater4 implements Runnable {
	private V6AddCameraActivity activity;

	public CameraNameUpdater4(V6AddCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			HttpFetcher localHttpFetcher = new HttpFetcher();
			String str1 = V6AddCameraActivity.getCamera(this.activity).dipsId;
			// The camera's own DIPS id is preferred. When it is the empty string, the activity's
			// DIPS id is used instead. A null id would throw at equals and end in the catch.
			if (str1.equals(""))
				str1 = V6AddCameraActivity.getDipsId(this.activity);
			// URLEncoder turns spaces into '+', and the replace changes them to %20. For example,
			// "Front Door" becomes "Front%20Door". A literal '+' in the name is encoded as %2B
			// first, so the replace leaves it alone.
			String str2 = URLEncoder.encode(V6AddCameraActivity.getCameraName(this.activity), "UTF-8").replace("+", "%20");
			StringBuilder localStringBuilder1 = new StringBuilder();
			String str3 = this.activity.getString(this.activity.getResources().getIdentifier("URL_MIPCAM_SERVER", "string", this.activity.getPackageName()));
			localStringBuilder1.append(str3);
			// The final URL has the form "<base>/updateCameraName.php?DIPS=<id>&name=<encoded
			// name>". Only the name is encoded; the id is appended raw.
			localStringBuilder1.append("/updateCameraName.php?DIPS=").append(str1);
			localStringBuilder1.append("&name=").append(str2);
			String str4 = localStringBuilder1.toString();
			String str5 = localHttpFetcher.fetch(str4, null, null).trim();
			Log.v("okhttp", "response = " + str5);
			return;
		} catch (Exception localException) {
			Log.v("okhttp", "e = " + Log.getStackTraceString(localException));
		}
	}
}
