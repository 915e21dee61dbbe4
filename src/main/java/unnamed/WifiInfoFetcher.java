/*
 * Fetches the camera's Wi-Fi info from the server named by the URL_MIPCAM_SERVER string resource,
 * keyed by the camera's DIPS id, and hands the trimmed reply to the activity's messageHandler as
 * what 0.
 */
package unnamed;

import a.m.panotube.android.WifiInfoActivity;

import android.os.Message;
import android.util.Log;

public final class WifiInfoFetcher implements Runnable {
	private WifiInfoActivity activity;

	public WifiInfoFetcher(WifiInfoActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void run() {
		// Any exception, including a null reply reaching trim, is only logged, so in that case no
		// message reaches the handler.
		try {
			HttpFetcher fetcher = new HttpFetcher();
			String response = fetcher.fetch(
					activity.getString(
							activity.getResources().getIdentifier("URL_MIPCAM_SERVER", "string", activity.getPackageName()))
							+ "/getWifiInfo.php?DIPS=" + WifiInfoActivity.getCamera(activity).dipsId,
					null, null).trim();

			Message message = new Message();
			message.what = 0;
			message.obj = response;
			activity.messageHandler.sendMessage(message);
			Log.v("okhttp", "response = " + response);
		} catch (Exception e) {
			Log.v("okhttp", "e = " + Log.getStackTraceString(e));
		}
	}
}
