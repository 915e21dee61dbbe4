/*
 * Runs a blocking HTTP fetch of the cloud cleanup setting from the camera and sends the outcome to
 * the main looper. It builds a list-CGI URL with the account-info query and fetches it with the
 * camera's credentials. On success it resets the activity's attempt count, parses the
 * cleanup-percent field and posts it to ConfigCloudResultUpdater. On any exception it posts
 * ConfigCloudRetryTask, which may start another fetch.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.ConfigCloudAAO;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class ConfigCloudFetchTask implements Runnable {
	/**
	 * Package-visible so the updater and the retry task can reach the activity.
	 */
	final ConfigCloudAAO activity;

	public ConfigCloudFetchTask(ConfigCloudAAO activity) {
	    this.activity = activity;
	}

	public final void run() {
		try {
			HttpFetcher httpfetcher = new HttpFetcher();
			String targetHost = ConfigCloudAAO.getCamera(this.activity).host;
			int targetPort = ConfigCloudAAO.getCamera(this.activity).port;

			if (ConfigCloudAAO.isCameraAvailable(this.activity)) {
                RequestServer rtspServer = AppState.getInstance().getStream(ConfigCloudAAO.getCameraIndex(this.activity));
                targetHost = "127.0.0.1";
                targetPort = rtspServer.port;
            }
			String targetUrl = "http://" + targetHost + ":" + targetPort + Camera.getListCgi() + ConfigCloudAAO.getAccountInfo(this.activity);
			String response = httpfetcher.fetch(targetUrl, ConfigCloudAAO.getCamera(this.activity).username, ConfigCloudAAO.getCamera(this.activity).password);
			// Reset only after fetch returns, so failed fetches keep the count that the retry task
			// compares with 6.
			ConfigCloudAAO.resetAttempts(this.activity, 0);
			Log.v("zzz_configcloud", "response = " + response);
			AppState.getInstance();
			// A null result is allowed here; the updater turns it into empty text.
			String result = AppState.parseField(response, ConfigCloudAAO.getCleanupPercentKey() + "=");
			new Handler(Looper.getMainLooper()).post(new ConfigCloudResultUpdater(this, result));
		} catch (Exception ex) {
			Log.v("zzz_configcloud", "e = " + Log.getStackTraceString(ex));
			new Handler(Looper.getMainLooper()).post(new ConfigCloudRetryTask(this));
		}
	}
}
