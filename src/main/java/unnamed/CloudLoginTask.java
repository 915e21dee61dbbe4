/*
 * Checks whether the camera reports a linked Google account, and reports the result to the
 * calendar activity's handler as message 1 (linked) or 0 (not linked, empty reply, or any
 * failure).
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.CloudRecordDateAAO;

public final class CloudLoginTask implements Runnable {
	private CloudRecordDateAAO recordDate;
	
	public CloudLoginTask(CloudRecordDateAAO result) {
		recordDate = result;
	}

	@Override
	public final void run() {
		int port;
		String ip;
		// With cloud support the request goes to the loopback address on the port of the AppState
		// stream for this camera index. Otherwise it goes straight to the camera's own host and
		// port.
		if (CloudRecordDateAAO.isCloudSupported(recordDate)) {
			ip = "127.0.0.1";
			port = AppState.getInstance().getStream(CloudRecordDateAAO.getCameraIndex(recordDate)).port;
		} else {
			ip = CloudRecordDateAAO.getCamera(recordDate).host;
			port = CloudRecordDateAAO.getCamera(recordDate).port;
		}
		try {
			String resp = new HttpFetcher().fetch("http://" + ip + ":" + port + Camera.getListCgi() + Camera.getGoogleGroup(),
					CloudRecordDateAAO.getCamera(recordDate).username, CloudRecordDateAAO.getCamera(recordDate).password);
			if (resp.length() > 0) {
				// Only a nonempty reply whose Google.UserID= value contains "@" counts as linked.
				// Every other path, including exceptions, falls through to message 0.
				if (AppState.parseField(resp, "Google.UserID=").indexOf("@") != -1) {
					CloudRecordDateAAO.getHandler(recordDate).sendMessage(CloudRecordDateAAO.getHandler(recordDate)
							.obtainMessage(1, null));
					return;
				}
			}
		} catch (Exception e) {
		}
		CloudRecordDateAAO.getHandler(recordDate).sendMessage(CloudRecordDateAAO.getHandler(recordDate)
				.obtainMessage(0, null));
	}
}
