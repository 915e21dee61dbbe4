/*
 * Handles replies to a camera info request on the edit-camera screen. Message 101 carries the
 * reply text. The handler first closes the progress dialog, unless the reply is the IP/port error,
 * which may be retried. It then sorts the reply into success, credential error, not found or
 * otherwise accepted. When only checking, it shows the status in a toast; otherwise it moves on to
 * saving. Message 102 carries the DIPS list reply, which is parsed into the camera name before
 * saving.
 */
package unnamed;

import a.m.angel.android.EditCameraAAO;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

public final class CameraInfoHandler extends Handler {
	final EditCameraAAO owner;
	
	public CameraInfoHandler(EditCameraAAO aao) {
		owner = aao;
	}

	@Override
	public final void handleMessage(Message m) {
		// The first switch only manages the progress dialog; the second switch interprets the
		// reply.
		switch (m.what) {
			case 101:
				// Keep the dialog open while a "camera not found" retry may follow
				if (m.obj == null || !m.obj.equals(HttpCgiTask.IP_PORT_ERROR)) {
					if (EditCameraAAO.getProgressDialog(owner) != null) {
						if (EditCameraAAO.getProgressDialog(owner).isShowing()) {
							EditCameraAAO.getProgressDialog(owner).dismiss();
						}
					}
				}
				break;
			case 102:
				break;
		}
		switch (m.what) {
			case 101:
				if (m.obj != null) {
					try {
						// Success is either the exact "OK\r\n" reply or any body that contains a
						// <root> element.
						if (m.obj.equals("OK\r\n") || ((String)m.obj).indexOf("<root>") != -1) {
							if (EditCameraAAO.isCheckOnly(owner)) {
								EditCameraAAO.getCamera(owner).logCamera("[EDT_CAM] Get info: OK.");
								Toast.makeText(owner, "Online", 0).show();
							} else {
								EditCameraAAO.setRequestDone(owner, true);
								// A matching DIPS id saves at once; otherwise runDipsListRequest
								// is called instead of saving here.
								if (EditCameraAAO.checkDipsId(owner, EditCameraAAO.getCamera(owner).dipsId)) {
									EditCameraAAO.runSaveCamera(owner);
								} else {
									EditCameraAAO.runDipsListRequest(owner);
								}
							}
						} else if (m.obj.equals(HttpCgiTask.USER_PWD_ERROR)) {
							EditCameraAAO.getCamera(owner).logCamera("[EDT_CAM] Get info: Username or password error.");
							Toast.makeText(owner, owner.getString(owner.getResources().getIdentifier("SHOW_USERNAME_PASSWORD_ERROR", "string", owner.getPackageName())), Toast.LENGTH_SHORT).show();
						} else if (m.obj.equals(HttpCgiTask.IP_PORT_ERROR)) {
							EditCameraAAO.getCamera(owner).logCamera("[EDT_CAM] Get info: Camera not found. Please check camera IP, port or network settings.");
							Toast.makeText(owner, owner.getString(owner.getResources().getIdentifier("TEXT_ERR_CAM_NOT_FOUND_PLS_CHK", "string", owner.getPackageName())), Toast.LENGTH_SHORT).show();
							// A retry is scheduled while the value returned by
							// incrementPendingCount stays below 3: a new CameraUpdateTask runs
							// after 2000 ms. Past that limit, the dialog that was kept open above
							// is dismissed.
							if (EditCameraAAO.incrementPendingCount(owner) < 3) {
								Handler handler = new Handler(Looper.getMainLooper());
								handler.postDelayed(new CameraUpdateTask(this), 2000L);
							} else if (EditCameraAAO.getProgressDialog(owner).isShowing()) {
								EditCameraAAO.getProgressDialog(owner).dismiss();
							}
						} else if (EditCameraAAO.isResponseAccepted(owner)) {
							if (EditCameraAAO.isCheckOnly(owner)) {
								EditCameraAAO.getCamera(owner).logCamera("[EDT_CAM] Get info: OK.");
								Toast.makeText(owner, "Online", 0).show();
							} else {
								EditCameraAAO.setRequestDone(owner, true);
								EditCameraAAO.runSaveCamera(owner);
							}
						}
					} catch (Exception e) {
						// Any exception during the checks is reported as Offline, such as a
						// non-String obj that fails the cast after equals returns false.
						EditCameraAAO.getCamera(owner).logCamera("[EDT_CAM] Get info: Offline.");
						Toast.makeText(owner, "Offline", Toast.LENGTH_SHORT).show();
					}
				} else {
					EditCameraAAO.getCamera(owner).logCamera("[EDT_CAM] Get info: Offline.");
					Toast.makeText(owner, "Offline", Toast.LENGTH_SHORT).show();
				}
				// The request is marked done on every 101 path, failures included.
				EditCameraAAO.setRequestDone(owner, true);
				break;
			case 102:
				try {
					// Takes the text after "Network.DIPS.ID=" up to the first "\n\n\r\n"; for
					// example "Network.DIPS.ID=cam1\n\n\r\n" yields "cam1". If the key is missing,
					// this throws and the name stays as it was, but the save below still runs.
					String[] tokens = ((String)m.obj).split("Network.DIPS.ID=")[1].split("\n\n\r\n");
					EditCameraAAO.getCamera(owner).setName(tokens[0]);
				} catch (Exception e) {
				}
				EditCameraAAO.runSaveCamera(owner);
				break;
		}
	}
}
