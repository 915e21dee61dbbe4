package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.ListEventRecAAO;

import android.util.Log;

/**
 * Probes the camera's config.cgi, directly or through the local relay port, and reports to the
 * activity's handler: 1 reachable (the lists are then requested), 0 not reachable.
 */
public final class ConnectionCheckTask implements Runnable {
	private ListEventRecAAO activity;

	public ConnectionCheckTask(ListEventRecAAO activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int result = 0;
		try {
			Camera camera = ListEventRecAAO.getCamera(activity);
			String url;
			if (ListEventRecAAO.isCloudEnabled(activity))
				url = "http://127.0.0.1:" + AppState.getInstance().getStream(ListEventRecAAO.getCameraIndex(activity)).port + "/config.cgi";
			else
				url = "http://" + camera.host + ":" + camera.port + "/config.cgi";
			new HttpFetcher().fetch(url, camera.username, camera.password);
			result = 1;
		}
		catch (Exception e) {
			Log.e("zzz_listeverec", "lst_evt_rec: conn_chk: e=" + Log.getStackTraceString(e));
		}
		ListEventRecAAO.getUiHandler(activity).sendEmptyMessage(result);
	}
}
