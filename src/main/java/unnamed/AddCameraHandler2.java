/*
 * Turns the replies of the camera Wi-Fi setup steps into UI and follow-up work, keyed by msg.what.
 * Case 10 handles the reply to the config URL and case 11 a reply expected to carry
 * Network.DIPS.ID. A failure in either raises a retry counter kept on the activity, rejoins the
 * camera's network if the phone left it, and posts a WifiConfigRetryRunnable; past the limit,
 * restoreWifi is called and the user is asked to retry. An exact OK reply starts WifiPollTask
 * under a SetupResultHandler, and case 101 stores the camera's properties and returns to the main
 * menu.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.AddCameraActivity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

/**
 * Drives the add-camera flow on this handler's looper. Each retry branch posts its resend or
 * rescan to this handler five seconds later, leaving that thread free meanwhile.
 */
public final class AddCameraHandler2 extends Handler {
	/**
	 * Package-visible so StopSettingListener and WifiPollTask, which hold only this handler, can
	 * reach the activity.
	 */
	final AddCameraActivity activity;
	
	/**
	 * camera and mode are read only in case 101: when mode is 1, the host and port of camera are
	 * copied into the activity's camera before lastStatus is set.
	 */
	private Camera	camera = null;
	private int 	mode = 0;

	public AddCameraHandler2(AddCameraActivity parent, Camera c, int mode) {
		activity = parent;
		this.camera = c;
		this.mode = mode;
	}
	
	/**
	 * Cases 10, 11 and 101 cast a non-null msg.obj to String, so senders must pass a String or
	 * null; any other type throws ClassCastException.
	 */
	@Override
	public final void handleMessage(Message msg)
	{
		switch(msg.what)
		{
			// The loading dialog is cancelled only if it is showing; a non-null obj only picks the
			// success toast and its content is not read.
			case 0:
				if(AddCameraActivity.getLoadingDialog(activity).isShowing()){
					AddCameraActivity.getLoadingDialog(activity).cancel();
				}
				if(msg.obj != null){
					int resId = activity.getResources().getIdentifier("resetting_OK", "string", activity.getPackageName());
					Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, "IP camera disconnect!",
							Toast.LENGTH_LONG).show();
				}
				break;
			// The counter is checked before it is raised, so failures at counts 0 through 4 are
			// resent and the one at count 5 gives up. Null, IP_PORT_ERROR and any text other than
			// the exact OK reply all take this same retry path.
			case 10:
			{
				Log.v("zzz","meg10 !!!!!");
				AddCameraActivity.getProgressDialog(activity).dismiss();
				if(msg.obj == null)
				{ // null
					if(AddCameraActivity.getRetryCount(activity) < 5){
						AddCameraActivity.incrementRetryCount(activity);
						// On a retry the phone rejoins the camera's network if it has dropped it,
						// and the hint is shown with the new count appended, e.g. the hint text
						// followed by 3 on the third retry.
						if(!AddCameraActivity.isConnectedTo(activity, AddCameraActivity.getCameraDid(activity)))
						{
							Log.d("zzz","not connect to " + AddCameraActivity.getCameraDid(activity));
							AddCameraActivity.connectToWifi(activity, AddCameraActivity.getCameraDid(activity), "", true, false);
							MessageUtil.showMessage(ResourceUtil.getString(activity,"TXT_PLEASE_CLOSER_CAMERA")+AddCameraActivity.getRetryCount(activity),Toast.LENGTH_LONG);
						}
						// Gives the reconnect five seconds before the HTTP task is cancelled and
						// the config URL is sent again.
						postDelayed(new WifiConfigRetryRunnable(this, false), 5000);
					} else {	// null connection retry limit
						// The counter is not reset here, so any further reply in this case also
						// lands in this branch.
						AddCameraActivity.getProgressDialog(activity).dismiss();
						AddCameraActivity.restoreWifi(activity);
						Toast.makeText(activity, "Network unstable, please retry!",
								Toast.LENGTH_LONG).show();
					}
				}
				else if(((String)msg.obj).equals(HttpCgiTask.IP_PORT_ERROR))
				{ // error
					if(AddCameraActivity.getRetryCount(activity) < 5)
					{
						AddCameraActivity.incrementRetryCount(activity);
						if(!AddCameraActivity.isConnectedTo(activity, AddCameraActivity.getCameraDid(activity)))
						{
							Log.d("zzz","not connect to " + AddCameraActivity.getCameraDid(activity));
							AddCameraActivity.connectToWifi(activity, AddCameraActivity.getCameraDid(activity), "", true, false);
							MessageUtil.showMessage(ResourceUtil.getString(activity,"TXT_PLEASE_CLOSER_CAMERA")+AddCameraActivity.getRetryCount(activity),Toast.LENGTH_LONG);
						}
						postDelayed(new WifiConfigRetryRunnable(this, false), 5000);
					}
					else
					{
						AddCameraActivity.getProgressDialog(activity).dismiss();
						AddCameraActivity.restoreWifi(activity);
						Toast.makeText(activity, "Network unstable, please retry!",
								Toast.LENGTH_LONG).show();
					}
				}
				else if(((String)msg.obj).equals("OK\r\n"))
				{ // ok
					// Only OK followed by CR LF counts as success; OK with any other line ending
					// falls to the retry branch.
					Toast.makeText(activity, "Set the mobile device's wifi to " + AddCameraActivity.getSsid(activity) + " 70%",Toast.LENGTH_LONG).show();
					// Notice user and then reconnect to direct ssid
					Log.d("zzz", "reconnect!!!!!!!");
					AddCameraActivity.restoreWifi(activity);
					// Must come before the poll thread starts, because WifiPollTask posts its
					// repeats and its success message to getNetState. The new handler is built on
					// this handler's thread, so it is bound to that looper.
					AddCameraActivity.setNetState(activity, new SetupResultHandler(activity));
					String dialogText = activity.getString(activity.getResources().getIdentifier(
							"getip_start", "string", activity.getPackageName()));
					AddCameraActivity.setProgressDialog(activity,
							ProgressDialog.show(activity, "Setting...", dialogText, true, false));

					// Cancelling the dialog sets scan-pending, which stops WifiPollTask from
					// posting another poll.
					AddCameraActivity.getProgressDialog(activity).setOnCancelListener(new StopSettingListener(this));
					AddCameraActivity.getProgressDialog(activity).setCancelable(true);
					// Only the first poll runs on this new thread; each repeat is posted 500 ms
					// later to the net-state handler.
					AddCameraActivity.setJoinThread(activity, new Thread(new WifiPollTask(this)));
					AddCameraActivity.getJoinThread(activity).start();
				}
				else
				{ // retry
					if(AddCameraActivity.getRetryCount(activity) < 5)
					{
						AddCameraActivity.incrementRetryCount(activity);
						if(!AddCameraActivity.isConnectedTo(activity, AddCameraActivity.getCameraDid(activity)))
						{
							Log.d("zzz","not connect to " + AddCameraActivity.getCameraDid(activity));
							AddCameraActivity.connectToWifi(activity, AddCameraActivity.getCameraDid(activity), "", true, false);
							MessageUtil.showMessage(ResourceUtil.getString(activity,"TXT_PLEASE_CLOSER_CAMERA")+AddCameraActivity.getRetryCount(activity),Toast.LENGTH_LONG);
						}
						postDelayed(new WifiConfigRetryRunnable(this, false), 5000);
					}
					else
					{
						AddCameraActivity.getProgressDialog(activity).dismiss();
						AddCameraActivity.restoreWifi(activity);
						Toast.makeText(activity, "Network unstable, please retry!",
								Toast.LENGTH_LONG).show();
					}
				}
				break;
			}
			// Shares the counter with case 10 but allows 15 tries: counts 0 through 14 retry and
			// count 15 gives up.
			case 11:
			{
				Log.d("zzz","meg11 !!!!!");
				if(msg.obj == null)
				{ // null
					Log.d("zzz", "obj is null, timeoutcount = " + AddCameraActivity.getRetryCount(activity));
					if(AddCameraActivity.getRetryCount(activity) < 15)
					{
						AddCameraActivity.incrementRetryCount(activity);
						if(!AddCameraActivity.isConnectedTo(activity, AddCameraActivity.getCameraDid(activity)))
						{
							Log.d("zzz","not connect to " + AddCameraActivity.getCameraDid(activity));
							AddCameraActivity.connectToWifi(activity, AddCameraActivity.getCameraDid(activity), "", true, false);
							MessageUtil.showMessage(ResourceUtil.getString(activity,"TXT_PLEASE_CLOSER_CAMERA")+AddCameraActivity.getRetryCount(activity),Toast.LENGTH_LONG);
						}
						postDelayed(new WifiConfigRetryRunnable(this, true), 5000);
					} else {        // null connection retry limit
						AddCameraActivity.getProgressDialog(activity).dismiss();
						AddCameraActivity.restoreWifi(activity);
						Toast.makeText(activity, "Network unstable, please retry!",
								Toast.LENGTH_LONG).show();
					}
				}
				else if(((String)msg.obj).equals(HttpCgiTask.IP_PORT_ERROR))
				{ // error
					Log.d("zzz", "obj is IP_PORT_ERROR, timeoutcount = " + AddCameraActivity.getRetryCount(activity));
					if(AddCameraActivity.getRetryCount(activity) < 15)
					{
						AddCameraActivity.incrementRetryCount(activity);
						if(!AddCameraActivity.isConnectedTo(activity, AddCameraActivity.getCameraDid(activity)))
						{
							Log.d("zzz","not connect to " + AddCameraActivity.getCameraDid(activity));
							AddCameraActivity.connectToWifi(activity, AddCameraActivity.getCameraDid(activity), "", true, false);
							MessageUtil.showMessage(ResourceUtil.getString(activity,"TXT_PLEASE_CLOSER_CAMERA")+AddCameraActivity.getRetryCount(activity),Toast.LENGTH_LONG);
						}
						postDelayed(new WifiConfigRetryRunnable(this, true), 5000);
					}
					else
					{
						AddCameraActivity.getProgressDialog(activity).dismiss();
						AddCameraActivity.restoreWifi(activity);
						Toast.makeText(activity, "Network unstable, please retry!",
								Toast.LENGTH_LONG).show();
					}
				}else
				{ // response
					String msg_str = (String)msg.obj;
					if(msg_str.startsWith("Network.DIPS.ID="))
					{
						Log.d("zzz", "add_cam: 1619: msg_str=" + msg_str);
						try{
							// A reply of 40 characters or more is cut to its first 39 in the
							// toast.
							Toast.makeText(activity, "Set the camera's infrustructure to " +
									AddCameraActivity.getSsid(activity) + " 50%\nhttp res = " + (msg_str.length() >= 40 ? msg_str.substring(0, 39) : msg_str),
									Toast.LENGTH_LONG).show();
							// Stays 0 so the config goes out at once when the phone is still on
							// the camera's network; a rejoin waits 5000 ms first.
							long delay = 0;
							if(!AddCameraActivity.isConnectedTo(activity, AddCameraActivity.getCameraDid(activity))) {
								Log.d("zzz", "Not connect to " + AddCameraActivity.getCameraDid(activity));
								AddCameraActivity.connectToWifi(activity, AddCameraActivity.getCameraDid(activity), "", true, false);
								MessageUtil.showMessage(ResourceUtil.getString(activity,"TXT_PLEASE_CLOSER_CAMERA")+AddCameraActivity.getRetryCount(activity),Toast.LENGTH_LONG);
								delay = 5000;
							}

							// Takes the text after the key up to the first separator: for the key
							// followed by ABC and the separator, sid is ABC. If nothing follows
							// the key, index 1 does not exist and the catch only logs, so no
							// resend is posted.
							String str = ((String)msg.obj).split("Network.DIPS.ID=")[1];
							String sid = str.split("\n\n\r\n")[0];
							AddCameraActivity.setSearchDid(activity, sid);
							// The counter starts again from 0 before the config URL is sent with
							// the new id, five seconds later if the phone had to rejoin the camera.
							AddCameraActivity.setRetryCount(activity, 0);
							postDelayed(new WifiConfigRetryRunnable(this, false), delay);
						}catch(Exception e){
							Log.d("zzz", "add_cam: 1629: msg_str=" + msg_str);
						}
					}else
					{
						MessageUtil.showMessage("TEXT_ERR_FAIL_GET_DIPS", Toast.LENGTH_LONG);
						// A reply without the key uses the same counter and the same limit of 15.
						if(AddCameraActivity.getRetryCount(activity) < 15)
						{
							AddCameraActivity.incrementRetryCount(activity);
							if(!AddCameraActivity.isConnectedTo(activity, AddCameraActivity.getCameraDid(activity)))
							{
								Log.d("zzz","not connect to " + AddCameraActivity.getCameraDid(activity));
								AddCameraActivity.connectToWifi(activity, AddCameraActivity.getCameraDid(activity), "", true, false);
								MessageUtil.showMessage(ResourceUtil.getString(activity,"TXT_PLEASE_CLOSER_CAMERA")+AddCameraActivity.getRetryCount(activity),Toast.LENGTH_LONG);
							}
							postDelayed(new WifiConfigRetryRunnable(this, true), 5000);
						}
						else
						{
							AddCameraActivity.getProgressDialog(activity).dismiss();
							AddCameraActivity.restoreWifi(activity);
							Toast.makeText(activity, "Network unstable, please retry!",
									Toast.LENGTH_LONG).show();
						}
					}
				}
				break;
			}
			// The search thread is stopped first; then the finish-requested flag makes any
			// repeated 101 return before the camera is written or the menu is opened again.
			case 101:
				if(AddCameraActivity.getSearchThread(activity) != null) {
					AddCameraActivity.getSearchThread(activity).interrupt();
					AddCameraActivity.setSearchThread(activity, null);
				}
				if(AddCameraActivity.isFinishRequested(activity)) {
					break;
				}
				AddCameraActivity.setFinishRequested(activity, true);
				if(mode == 1) {
					AddCameraActivity.getCamera(activity).setHost(camera.host);
					AddCameraActivity.getCamera(activity).setPort(camera.port);
				}
				// lastStatus is 1 when the SWFisheye value is exactly yes and 0 for any other
				// value. It is -1 when obj is null or the key is missing, since index 1 then
				// throws and the catch sets it.
				if(msg.obj != null) {
					Log.d("zzz", "add_cam: obj=" + msg.obj);
					try{
						String str = ((String)msg.obj).split("Properties.ImageSource.SWFisheye=")[1];
						String sid = str.split("\n\n\r\n")[0];
						if(sid.equals("yes")) {
							AddCameraActivity.getCamera(activity).lastStatus = 1;
							Log.d("zzz", "add_cam: res=1280x1024");
						}
						else {
							AddCameraActivity.getCamera(activity).lastStatus = 0;
							Log.d("zzz", "add_cam: fisheye no, res=vga");
						}
					}catch(Exception e){
						AddCameraActivity.getCamera(activity).lastStatus = -1;
						Log.d("zzz", "add_cam: exception, res=undefined");
					}
				} else {
					AddCameraActivity.getCamera(activity).lastStatus = -1;
					Log.d("zzz", "add_cam: obj=null, res=undefined");
				}
				
				Log.d("zzz",
					"add_cam: dips=" + AddCameraActivity.getCamera(activity).dipsId
					+ ", ip=" + AddCameraActivity.getCamera(activity).host + ":" + AddCameraActivity.getCamera(activity).port
					+ ", grp=" + AddCameraActivity.getGroupNid(activity));
				
				// Runs last, so host, port and lastStatus are already written when the flow leaves
				// for the main menu.
				if(AddCameraActivity.isFinishRequested(activity)) {
					AddCameraActivity.finishToMainMenu(activity);
				}
				
				break;
			default:
				break;
		}
	}
}
