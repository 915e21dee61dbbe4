/*
 * Drives the camera-add sequence by reacting to numbered replies: code 10 answers the Wi-Fi config
 * request, code 11 answers the DIPS id request, 101 reports that the camera was reached, and 0
 * reports a reset result. A failed or unexpected reply calls connectWifiManually when the phone is
 * off the camera's network, then reposts a V7WifiConfigRetryRunnable after five seconds, counting
 * tries in one retry index kept by V7AddCameraActivity. An OK config reply installs a
 * SetupResultHandler3 as the search task and starts a ProbeThreadTask that polls until the camera
 * is found or the setting dialog is cancelled.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.V7AddCameraActivity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

public final class CameraAddHandler2 extends Handler {
	/**
	 * Package-visible so that ProbeThreadTask and SettingCancelListener4 can reach the activity
	 * through this handler.
	 */
	final V7AddCameraActivity activity;

	/**
	 * The camera and channel given at construction are read only in case 101: when channel is 1,
	 * this camera's host and port are copied onto the activity's camera.
	 */
	private Camera camera = null;
	private int channel = 0;

	public CameraAddHandler2(V7AddCameraActivity activity, Camera camera,
			int channel) {
		this.activity = activity;
		this.camera = camera;
		this.channel = channel;
	}

	@Override
	public final void handleMessage(Message msg) {
		// In cases 10, 11 and 101 a non-null msg.obj is cast to String, so a sender passing any
		// other type gets a ClassCastException here.
		switch (msg.what) {
		case 10: {
			Log.v("zzz", "meg10 !!!!!");
			// The dialog is dismissed before any branch runs, so after code 10 no progress dialog
			// stays up unless the OK branch opens a new one.
			V7AddCameraActivity.getProgressDialog(activity).dismiss();
			if (msg.obj == null) {
				// Code 10 retries while the index is below 5. With the index at 4 one more retry
				// is posted, and at 5 the else branch gives up, calls connectToWifi and reports an
				// unstable network.
				if (V7AddCameraActivity.getRetryIndex(activity) < 5) {
					V7AddCameraActivity.nextRetryIndex(activity);
					// connectWifiManually and the move-closer hint run only when the phone is off
					// the camera's network, but the retry is posted either way. The hint appends
					// the index as read after nextRetryIndex.
					if (!V7AddCameraActivity.isCurrentWifi(activity, V7AddCameraActivity.getDipsId(activity))) {
						Log.d("zzz",
								"not connect to " + V7AddCameraActivity.getDipsId(activity));
						V7AddCameraActivity.connectWifiManually(activity, V7AddCameraActivity.getDipsId(activity), "",
								true, false);
						MessageUtil.showMessage(ResourceUtil.getString(activity, "TXT_PLEASE_CLOSER_CAMERA")
								+ V7AddCameraActivity.getRetryIndex(activity),
								Toast.LENGTH_LONG);
					}
					// Gives the Wi-Fi reconnect time to settle before the config is sent again.
					postDelayed(new V7WifiConfigRetryRunnable(this, false), 5000);
				} else {
					V7AddCameraActivity.getProgressDialog(activity).dismiss();
					V7AddCameraActivity.connectToWifi(activity);
					Toast.makeText(
							activity,
							"Network unstable, please retry!",
							Toast.LENGTH_LONG).show();
				}
			} else if (((String) msg.obj).equals(HttpCgiTask.IP_PORT_ERROR)) {
				// An IP_PORT_ERROR reply takes the same path as a null reply, with the same limit
				// of 5.
				if (V7AddCameraActivity.getRetryIndex(activity) < 5) {
					V7AddCameraActivity.nextRetryIndex(activity);
					if (!V7AddCameraActivity.isCurrentWifi(activity, V7AddCameraActivity.getDipsId(activity))) {
						Log.d("zzz",
								"not connect to " + V7AddCameraActivity.getDipsId(activity));
						V7AddCameraActivity.connectWifiManually(activity, V7AddCameraActivity.getDipsId(activity), "",
								true, false);
						MessageUtil.showMessage(ResourceUtil.getString(activity, "TXT_PLEASE_CLOSER_CAMERA")
								+ V7AddCameraActivity.getRetryIndex(activity),
								Toast.LENGTH_LONG);
					}
					postDelayed(new V7WifiConfigRetryRunnable(this, false), 5000);
				} else {
					V7AddCameraActivity.getProgressDialog(activity).dismiss();
					V7AddCameraActivity.connectToWifi(activity);
					Toast.makeText(
							activity,
							"Network unstable, please retry!",
							Toast.LENGTH_LONG).show();
				}
			} else if (((String) msg.obj).equals("OK\r\n")) {
				// Only the exact text OK followed by CR LF counts as success. Any other string
				// falls through to the last retry branch.
				Toast.makeText(
						activity,
						"Set the mobile device's wifi to "
								+ V7AddCameraActivity.getSsidField(activity) + " 70%",
								Toast.LENGTH_LONG).show();
				Log.d("zzz", "reconnect!!!!!!!");
				V7AddCameraActivity.connectToWifi(activity);
				// The search task must be set before the probe thread starts, because
				// ProbeThreadTask sends its success message to it and schedules its next attempts
				// on it.
				V7AddCameraActivity.setSearchTask(activity, new SetupResultHandler3(activity));
				// This dialog replaces the one dismissed above. Making it cancelable lets the back
				// key fire SettingCancelListener4, which sets the scan-done flag that ends the
				// probe loop.
				V7AddCameraActivity.setProgressDialog(activity, ProgressDialog.show(
						activity,
						"Setting...",
						activity.getString(activity.getResources().getIdentifier(
								"getip_start", "string",
								activity.getPackageName())), true, false));
				V7AddCameraActivity.getProgressDialog(activity)
						.setOnCancelListener(
								new SettingCancelListener4(this));
				V7AddCameraActivity.getProgressDialog(activity).setCancelable(true);

				// Only the first probe runs on this new thread. Later attempts are posted to the
				// search task's handler every half second.
				V7AddCameraActivity.setAddThread(activity, new Thread(
						new ProbeThreadTask(this)));
				V7AddCameraActivity.getAddThread(activity).start();

			} else {
				// Any other reply is retried exactly as a null one, under the same limit of 5.
				if (V7AddCameraActivity.getRetryIndex(activity) < 5) {
					V7AddCameraActivity.nextRetryIndex(activity);
					if (!V7AddCameraActivity.isCurrentWifi(activity, V7AddCameraActivity.getDipsId(activity))) {
						Log.d("zzz",
								"not connect to " + V7AddCameraActivity.getDipsId(activity));
						V7AddCameraActivity.connectWifiManually(activity, V7AddCameraActivity.getDipsId(activity), "",
								true, false);
						MessageUtil.showMessage(ResourceUtil.getString(activity, "TXT_PLEASE_CLOSER_CAMERA")
								+ V7AddCameraActivity.getRetryIndex(activity),
								Toast.LENGTH_LONG);
					}
					postDelayed(new V7WifiConfigRetryRunnable(this, false), 5000);
				} else {
					V7AddCameraActivity.getProgressDialog(activity).dismiss();
					V7AddCameraActivity.connectToWifi(activity);
					Toast.makeText(
							activity,
							"Network unstable, please retry!",
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
		case 11: // reply carrying the camera's DIPS id
			Log.d("zzz", "meg11 !!!!!");
			if (msg.obj == null) {
				Log.d("zzz",
						"obj is null, timeoutcount = " + V7AddCameraActivity
								.getRetryCount(activity));
				// Code 11 allows up to 15 tries instead of 5, and its retries are posted with true
				// where code 10 passes false.
				if (V7AddCameraActivity.getRetryIndex(activity) < 15) {
					V7AddCameraActivity.nextRetryIndex(activity);
					if (!V7AddCameraActivity.isCurrentWifi(activity, V7AddCameraActivity.getDipsId(activity))) {
						Log.d("zzz",
								"not connect to " + V7AddCameraActivity.getDipsId(activity));
						V7AddCameraActivity.connectWifiManually(activity, V7AddCameraActivity.getDipsId(activity), "",
								true, false);
						MessageUtil.showMessage(ResourceUtil.getString(activity, "TXT_PLEASE_CLOSER_CAMERA")
								+ V7AddCameraActivity.getRetryIndex(activity),
								Toast.LENGTH_LONG);
					}
					postDelayed(new V7WifiConfigRetryRunnable(this, true), 5000);
				} else {
					V7AddCameraActivity.getProgressDialog(activity).dismiss();
					V7AddCameraActivity.connectToWifi(activity);
					Toast.makeText(
							activity,
							"Network unstable, please retry!",
							Toast.LENGTH_LONG).show();
				}
			} else if (((String) msg.obj).equals(HttpCgiTask.IP_PORT_ERROR)) {
				// Same retry path as a null reply, with the same limit of 15.
				Log.d("zzz",
						"obj is IP_PORT_ERROR, timeoutcount = "
								+ V7AddCameraActivity.getRetryCount(activity));
				if (V7AddCameraActivity.getRetryIndex(activity) < 15) {
					V7AddCameraActivity.nextRetryIndex(activity);
					if (!V7AddCameraActivity.isCurrentWifi(activity, V7AddCameraActivity.getDipsId(activity))) {
						Log.d("zzz",
								"not connect to " + V7AddCameraActivity.getDipsId(activity));
						V7AddCameraActivity.connectWifiManually(activity, V7AddCameraActivity.getDipsId(activity), "",
								true, false);
						MessageUtil.showMessage(ResourceUtil.getString(activity, "TXT_PLEASE_CLOSER_CAMERA")
								+ V7AddCameraActivity.getRetryIndex(activity),
								Toast.LENGTH_LONG);
					}
					postDelayed(new V7WifiConfigRetryRunnable(this, true), 5000);
				} else {
					V7AddCameraActivity.getProgressDialog(activity).dismiss();
					V7AddCameraActivity.connectToWifi(activity);
					Toast.makeText(
							activity,
							"Network unstable, please retry!",
							Toast.LENGTH_LONG).show();
				}
			} else {
				String msg_str = (String) msg.obj;
				// A reply without the DIPS prefix is reported and retried under the 15-try limit.
				if (!msg_str.startsWith("Network.DIPS.ID=")) {
					MessageUtil.showMessage("TEXT_ERR_FAIL_GET_DIPS", Toast.LENGTH_LONG);

					if (V7AddCameraActivity.getRetryIndex(activity) < 15) {
						V7AddCameraActivity.nextRetryIndex(activity);
						if (!V7AddCameraActivity.isCurrentWifi(activity, V7AddCameraActivity.getDipsId(activity))) {
							Log.d("zzz",
									"not connect to " + V7AddCameraActivity.getDipsId(activity));
							V7AddCameraActivity.connectWifiManually(activity, V7AddCameraActivity.getDipsId(activity), "",
									true, false);
							MessageUtil.showMessage(ResourceUtil.getString(activity, "TXT_PLEASE_CLOSER_CAMERA")
									+ V7AddCameraActivity.getRetryIndex(activity),
									Toast.LENGTH_LONG);
						}
						postDelayed(new V7WifiConfigRetryRunnable(this, true), 5000);
					} else {
						V7AddCameraActivity.getProgressDialog(activity).dismiss();
						V7AddCameraActivity.connectToWifi(activity);
						Toast.makeText(
								activity,
								"Network unstable, please retry!",
								Toast.LENGTH_LONG).show();
					}
				} else {

					try {
						Log.d("zzz", "add_cam: 1619: msg_str=" + msg_str);
						// The toast shows at most 39 characters of the reply. A 45-character reply
						// and a 40-character reply are both cut to their first 39, while a
						// 39-character reply appears whole.
						Toast.makeText(
								activity,
								"Set the camera's infrustructure to "
										+ V7AddCameraActivity.getSsidField(activity)
										+ " 50%"
										+ "\nhttp res = "
										+ (msg_str.length() >= 40 ? msg_str.substring(0, 39)
												: msg_str),
										Toast.LENGTH_LONG).show();

						// delay stays 0 when the phone is already on the camera's network, so in
						// that case the config retry is queued at once.
						long delay = 0;
						if (!V7AddCameraActivity.isCurrentWifi(activity, V7AddCameraActivity.getDipsId(activity))) {
							Log.d("zzz",
									"Not connect to " + V7AddCameraActivity.getDipsId(activity));
							V7AddCameraActivity.connectWifiManually(activity, V7AddCameraActivity.getDipsId(activity), "",
									true, false);
							MessageUtil.showMessage(ResourceUtil.getString(activity, "TXT_PLEASE_CLOSER_CAMERA")
									+ V7AddCameraActivity.getRetryIndex(activity),
									Toast.LENGTH_LONG);

							delay = 5000;
						}

						// The id is the text between the prefix and the first \n\n\r\n. For
						// example, Network.DIPS.ID=X1 followed by that tail yields X1. Without the
						// tail, dip[0] is everything after the prefix.
						String ds[] = ((String) msg.obj).split("Network.DIPS.ID=");
						String dip[] = ds[1].split("\n\n\r\n");
						V7AddCameraActivity.setSearchDid(activity, dip[0]);
						// Zeroing the index gives the Wi-Fi config step that follows a fresh set
						// of 5 retries. It is sent five seconds later if the phone had to rejoin
						// the camera.
						V7AddCameraActivity.setRetryIndex(activity, 0);
						postDelayed(new V7WifiConfigRetryRunnable(this, false), delay);

					} catch (Exception e) {
						// If nothing follows the prefix, split returns a single element and ds[1]
						// throws. That failure is only logged and no retry is posted, so the
						// sequence stops here.
						Log.d("zzz", "add_cam: 1629: msg_str=" + msg_str);
					}
				}
			}
			break;
		case 101: // camera reached: store its address and fisheye mode
			if (V7AddCameraActivity.getPwdThread(activity) != null) {
				V7AddCameraActivity.getPwdThread(activity).interrupt();
				V7AddCameraActivity.clearPwdThread(activity, (Thread) null);
			}
			// The ipFound flag lets only the first 101 reply through. Later ones are ignored until
			// the step-7 branch below clears the flag.
			if (!V7AddCameraActivity.isIpFound(activity)) {
				V7AddCameraActivity.setIpFound(activity, true);
				if (channel == 1) {
					V7AddCameraActivity.getCamera(activity).setHost(camera.host);
					V7AddCameraActivity.getCamera(activity).setPort(camera.port);
				}
				if (msg.obj != null) {
					Log.d("zzz", "add_cam: obj=" + msg.obj);
					try {

						// The fisheye flag is read the same way as the DIPS id. yes gives
						// lastStatus 1 and any other value gives 0. A reply lacking the key throws
						// on ds[1] and gives -1, as a null reply does.
						String ds[] = ((String) msg.obj).split("Properties.ImageSource.SWFisheye=");
						String flag[] = ds[1].split("\n\n\r\n");
						if (flag[0].equals("yes")) {
							V7AddCameraActivity.getCamera(activity).lastStatus = 1;
							Log.d("zzz", "add_cam: res=1280x1024");
						} else {
							V7AddCameraActivity.getCamera(activity).lastStatus = 0;
							Log.d("zzz", "add_cam: fisheye no, res=vga");
						}
					} catch (Exception e) {
						V7AddCameraActivity.getCamera(activity)
								.lastStatus = -1;
						Log.d("zzz", "add_cam: exception, res=undefined");
					}
				} else {
					V7AddCameraActivity.getCamera(activity).lastStatus = -1;
					Log.d("zzz", "add_cam: obj=null, res=undefined");
				}
				Log.d("zzz",
						"add_cam: ch=" + channel + ", ip="
								+ V7AddCameraActivity.getCamera(activity).host
								+ ":"
								+ V7AddCameraActivity.getCamera(activity).port
								+ ", grp="
								+ V7AddCameraActivity.getGroupId(activity));

				if (V7AddCameraActivity.isIpFound(activity)) {
					// At step 7 the flag is reset and step 9 shown. Otherwise auto-add sends the
					// camera password, and if auto-add is off the activity returns to the main
					// menu.
					if (V7AddCameraActivity.getCurrentStep(activity) == 7) {
						V7AddCameraActivity.setIpFound(activity, false);
						V7AddCameraActivity.showStepFor(activity, 9);
					} else if (V7AddCameraActivity.isAutoAdd(activity)) {
						V7AddCameraActivity.sendCameraPassword(activity);
					} else {
						V7AddCameraActivity.returnToMainmenu(activity);
					}
				}
			}
			break;
		case 0:
			// The wait dialog is closed if it is open. A non-null obj shows the resetting_OK
			// string, whose resource id goes to the int overload of makeText, and a null obj
			// reports a disconnect.
			if (V7AddCameraActivity.getWaitDialog(activity).isShowing()) {
				V7AddCameraActivity.getWaitDialog(activity).cancel();
			}
			if (msg.obj != null) {
				Toast.makeText(
						activity,
						activity
								.getResources()
								.getIdentifier("resetting_OK", "string",
										activity.getPackageName()),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, "IP camera disconnect!",
						Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
}
