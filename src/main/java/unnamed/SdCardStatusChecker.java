package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.ListEventRecAAO;

import android.util.Log;

import org.w3c.dom.Element;

/**
 * Asks the camera for its disk status (/list.cgi?diskid=all). A camera that reports no SD card
 * blocks playback from the list, and the user is told so.
 */
public final class SdCardStatusChecker implements Runnable {
	private ListEventRecAAO activity;

	public SdCardStatusChecker(ListEventRecAAO activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Camera camera = ListEventRecAAO.getCamera(activity);
			String url;
			if (ListEventRecAAO.isCloudEnabled(activity))
				url = "http://127.0.0.1:" + AppState.getInstance().getStream(ListEventRecAAO.getCameraIndex(activity)).port + "/list.cgi?diskid=all";
			else
				url = "http://" + camera.host + ":" + camera.port + "/list.cgi?diskid=all";
			String res = new HttpFetcher().fetch(url, camera.username, camera.password);
			Element disk = (Element) ListEventRecAAO.parseResponse(activity, res).getDocumentElement().getElementsByTagName("disk").item(0);
			String status = disk.getAttribute("status");
			Log.d("zzz_listeverec", "sd_status=" + status);
			if (status.indexOf("No SD card") != -1) {
				ListEventRecAAO.setSdCardReady(activity, false);
				ListEventRecAAO.updateUi(activity);
			}
		}
		catch (Exception e) {
			Log.e("zzz_listeverec", "sd_status: e=" + Log.getStackTraceString(e));
		}
	}
}
