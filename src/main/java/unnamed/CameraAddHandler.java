/*
 * Runs the main-thread steps of adding a camera, reacting to message codes posted by background
 * work. Code 0 closes the loading dialog and reports the reset reply. Code 10 handles the camera's
 * reply in the Wi-Fi setup step. Code 11 handles the reply that should carry "Network.DIPS.ID="
 * and stores that id. Code 101 fills in the camera record and moves the activity on. Codes 10 and
 * 11 share the activity's cmd index as a retry counter: while it is under its limit they reconnect
 * to the camera's network if needed and post a V6WifiConfigRetryRunnable after 5 seconds. At the
 * limit they dismiss the progress dialog and restore the original Wi-Fi.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.V6AddCameraActivity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

public final class CameraAddHandler extends Handler
{
	/**
	 * Package-visible so SettingCancelListener3 can reach the activity through this handler.
	 */
	final V6AddCameraActivity activity;
	/**
	 * Read only in code 101, and only when channel is 1, as the source of host and port.
	 */
	private Camera camera;
	private int channel;

	/**
	 * Any channel value is accepted. Only 1 changes behaviour, by copying this camera's host and
	 * port in code 101.
	 */
	public CameraAddHandler(V6AddCameraActivity v6addcameraactivity, Camera camera1, int i)
	{
		super();
		camera = null;
		channel = 0;
		activity = v6addcameraactivity;
		camera = camera1;
		channel = i;
	}

	@Override
	public final void handleMessage(Message message)
	{
		// Message codes other than 0, 10, 11 and 101 are ignored.
		switch (message.what)
		{
		default:
			return;

		case 0:
			if (V6AddCameraActivity.getLoadingDialog(activity).isShowing())
			{
				V6AddCameraActivity.getLoadingDialog(activity).cancel();
			}
			// Any non-null obj counts as success here; its content is not inspected.
			if (message.obj != null)
			{
				Toast.makeText(activity, activity.getResources().getIdentifier("resetting_OK", "string", activity.getPackageName()), 0).show();
			} else
			{
				Toast.makeText(activity, "IP camera disconnect!", 1).show();
			}
			break;
		case 10:
		{
			Log.v("zzz", "meg10 !!!!!");
			// The progress dialog is dismissed before branching. Each branch then posts a retry,
			// opens a new dialog with a join thread, or gives up.
			V6AddCameraActivity.getProgressDialog(activity).dismiss();
			if (message.obj != null)
			{
				// The reply is compared with equals, so obj must be a String whenever it is
				// non-null.
				if (((String)message.obj).equals(HttpCgiTask.IP_PORT_ERROR))
				{
					// The limit is 5. Starting from 0, as code 11 leaves it, counts 0 to 4 each
					// retry and become 1 to 5, so the sixth failure gives up.
					if (V6AddCameraActivity.getCmdIndex(activity) < 5)
					{
						V6AddCameraActivity.incrementCmdIndex(activity);
						// Wi-Fi is joined only when the device is not already on the camera's
						// network. The shown message appends the current attempt count.
						if (!V6AddCameraActivity.isConnectedTo(activity, V6AddCameraActivity.getCameraDips(activity)))
						{
							Log.d("zzz", (new StringBuilder("not connect to ")).append(V6AddCameraActivity.getCameraDips(activity)).toString());
							V6AddCameraActivity.connectToWifi(activity, V6AddCameraActivity.getCameraDips(activity), "", true, false);
							MessageUtil.showMessage((new StringBuilder(String.valueOf(ResourceUtil.getString(activity, "TXT_PLEASE_CLOSER_CAMERA")))).append(V6AddCameraActivity.getCmdIndex(activity)).toString(), 1);
						}
						// The retry is posted even after a reconnect was requested; the 5 second
						// delay gives the join time to finish. False is the flag value this stage
						// always uses.
						postDelayed(new V6WifiConfigRetryRunnable(this, false), 5000L);
					} else
					{
						V6AddCameraActivity.getProgressDialog(activity).dismiss();
						V6AddCameraActivity.reconnectOriginalWifi(activity);
						Toast.makeText(activity, "Network unstable, please retry!", 1).show();
					}
				} else
				if (((String)message.obj).equals("OK\r\n"))
				{
					Toast.makeText(activity, (new StringBuilder("Set the mobile device's wifi to ")).append(V6AddCameraActivity.getWifiSsid(activity)).append(" 70%").toString(), 1).show();
					Log.d("zzz", "reconnect!!!!!!!");
					// The device goes back to its original Wi-Fi first. Then a SetupResultHandler2
					// is installed as the search task and a new cancelable progress dialog is
					// shown.
					V6AddCameraActivity.reconnectOriginalWifi(activity);
					V6AddCameraActivity.setSearchTask(activity, new SetupResultHandler2(activity));
					V6AddCameraActivity.setProgressDialog(activity, ProgressDialog.show(activity, "Setting...", activity.getString(activity.getResources().getIdentifier("getip_start", "string", activity.getPackageName())), true, false));
					// Cancelling this dialog runs SettingCancelListener3, which marks the local
					// search as done.
					V6AddCameraActivity.getProgressDialog(activity).setOnCancelListener(new SettingCancelListener3(this));
					V6AddCameraActivity.getProgressDialog(activity).setCancelable(true);
					// The join thread is stored on the activity before it starts, so other code
					// can find it.
					V6AddCameraActivity.setJoinThread(activity, new Thread(new ApWaitRunnable(this)));
					V6AddCameraActivity.getJoinThread(activity).start();
				} else
				if (V6AddCameraActivity.getCmdIndex(activity) < 5)
				{
					V6AddCameraActivity.incrementCmdIndex(activity);
					if (!V6AddCameraActivity.isConnectedTo(activity, V6AddCameraActivity.getCameraDips(activity)))
					{
						Log.d("zzz", (new StringBuilder("not connect to ")).append(V6AddCameraActivity.getCameraDips(activity)).toString());
						V6AddCameraActivity.connectToWifi(activity, V6AddCameraActivity.getCameraDips(activity), "", true, false);
						MessageUtil.showMessage((new StringBuilder(String.valueOf(ResourceUtil.getString(activity, "TXT_PLEASE_CLOSER_CAMERA")))).append(V6AddCameraActivity.getCmdIndex(activity)).toString(), 1);
					}
					postDelayed(new V6WifiConfigRetryRunnable(this, false), 5000L);
				} else
				{
					V6AddCameraActivity.getProgressDialog(activity).dismiss();
					V6AddCameraActivity.reconnectOriginalWifi(activity);
					Toast.makeText(activity, "Network unstable, please retry!", 1).show();
				}
			} else
			if (V6AddCameraActivity.getCmdIndex(activity) < 5)
			{
				V6AddCameraActivity.incrementCmdIndex(activity);
				if (!V6AddCameraActivity.isConnectedTo(activity, V6AddCameraActivity.getCameraDips(activity)))
				{
					Log.d("zzz", (new StringBuilder("not connect to ")).append(V6AddCameraActivity.getCameraDips(activity)).toString());
					V6AddCameraActivity.connectToWifi(activity, V6AddCameraActivity.getCameraDips(activity), "", true, false);
					MessageUtil.showMessage((new StringBuilder(String.valueOf(ResourceUtil.getString(activity, "TXT_PLEASE_CLOSER_CAMERA")))).append(V6AddCameraActivity.getCmdIndex(activity)).toString(), 1);
				}
				postDelayed(new V6WifiConfigRetryRunnable(this, false), 5000L);
			} else
			{
				V6AddCameraActivity.getProgressDialog(activity).dismiss();
				V6AddCameraActivity.reconnectOriginalWifi(activity);
				Toast.makeText(activity, "Network unstable, please retry!", 1).show();
			}
			break;
		}
		case 11: {
			Log.d("zzz", "meg11 !!!!!");
			if (message.obj != null) {
				
				if (((String)message.obj).equals(HttpCgiTask.IP_PORT_ERROR)) {
					Log.d("zzz", (new StringBuilder("obj is IP_PORT_ERROR, timeoutcount = ")).append(V6AddCameraActivity.getRetryCount(activity)).toString());
		
					// This stage allows up to 15 retries, against 5 in code 10. Retries here pass
					// true to the runnable.
					if (V6AddCameraActivity.getCmdIndex(activity) < 15) {
						V6AddCameraActivity.incrementCmdIndex(activity);
						if (!V6AddCameraActivity.isConnectedTo(activity, V6AddCameraActivity.getCameraDips(activity))) {
							Log.d("zzz", (new StringBuilder("not connect to ")).append(V6AddCameraActivity.getCameraDips(activity)).toString());
							V6AddCameraActivity.connectToWifi(activity, V6AddCameraActivity.getCameraDips(activity), "", true, false);
							MessageUtil.showMessage((new StringBuilder(String.valueOf(ResourceUtil.getString(activity, "TXT_PLEASE_CLOSER_CAMERA")))).append(V6AddCameraActivity.getCmdIndex(activity)).toString(), 1);
						}
	
						postDelayed(new V6WifiConfigRetryRunnable(this, true), 5000L);
					} else {
						V6AddCameraActivity.getProgressDialog(activity).dismiss();
						V6AddCameraActivity.reconnectOriginalWifi(activity);
						Toast.makeText(activity, "Network unstable, please retry!", 1).show();
					}
				} else {
					String msg_str = (String)message.obj;
					// A successful reply is recognised only by this prefix at the very start of
					// the text.
					if (msg_str.startsWith("Network.DIPS.ID=")) {
							Log.d("zzz", (new StringBuilder("add_cam: 1619: msg_str=")).append(msg_str).toString());
							try {
								String shown_str = msg_str;
								// Text of 40 or more characters is cut to its first 39 for the
								// toast. The full text is still parsed below.
								if (msg_str.length() >= 40) {
									shown_str = msg_str.substring(0, 39);
								}
				
								Toast.makeText(activity, (new StringBuilder("Set the camera's infrustructure to ")).append(V6AddCameraActivity.getWifiSsid(activity)).append(" 50%\nhttp res = ").append(shown_str).toString(), 1).show();
				
								// With no delay the next stage is posted at once. When a reconnect
								// is started here, it gets 5 seconds instead.
								long delay = 0L;
								if (!V6AddCameraActivity.isConnectedTo(activity, V6AddCameraActivity.getCameraDips(activity))) {
									Log.d("zzz", (new StringBuilder("Not connect to ")).append(V6AddCameraActivity.getCameraDips(activity)).toString());
									V6AddCameraActivity.connectToWifi(activity, V6AddCameraActivity.getCameraDips(activity), "", true, false);
									MessageUtil.showMessage((new StringBuilder(String.valueOf(ResourceUtil.getString(activity, "TXT_PLEASE_CLOSER_CAMERA")))).append(V6AddCameraActivity.getCmdIndex(activity)).toString(), 1);
									delay = 5000L;
								}
				
								// The id is the text after the first marker, up to the first
								// "\n\n\r\n". For example "Network.DIPS.ID=ABC\n\n\r\n" yields
								// "ABC". If nothing follows the marker, index 1 is missing and the
								// catch below runs.
								String msg_arr[] = ((String)message.obj).split("Network.DIPS.ID=")[1].split("\n\n\r\n");
								V6AddCameraActivity.setRawDips(activity, msg_arr[0]);
								// The counter is reset so the next stage starts with its full
								// allowance. It is then posted with flag false, the value code 10
								// uses.
								V6AddCameraActivity.setCmdIndex(activity, 0);
				
								postDelayed(new V6WifiConfigRetryRunnable(this, false), delay);
							} catch (Exception excetion) {
								Log.d("zzz", (new StringBuilder("add_cam: 1629: msg_str=")).append(msg_str).toString());
							}
					} else {
						// Any other non-null reply counts as a failed DIPS fetch and retries under
						// the same limit of 15.
						MessageUtil.showMessage("TEXT_ERR_FAIL_GET_DIPS", 1);
						if (V6AddCameraActivity.getCmdIndex(activity) < 15) {
							V6AddCameraActivity.incrementCmdIndex(activity);
							if (!V6AddCameraActivity.isConnectedTo(activity, V6AddCameraActivity.getCameraDips(activity))) {
								Log.d("zzz", (new StringBuilder("not connect to ")).append(V6AddCameraActivity.getCameraDips(activity)).toString());
								V6AddCameraActivity.connectToWifi(activity, V6AddCameraActivity.getCameraDips(activity), "", true, false);
								MessageUtil.showMessage((new StringBuilder(String.valueOf(ResourceUtil.getString(activity, "TXT_PLEASE_CLOSER_CAMERA")))).append(V6AddCameraActivity.getCmdIndex(activity)).toString(), 1);
							}
							postDelayed(new V6WifiConfigRetryRunnable(this, true), 5000L);
						} else {
							V6AddCameraActivity.getProgressDialog(activity).dismiss();
							V6AddCameraActivity.reconnectOriginalWifi(activity);
							Toast.makeText(activity, "Network unstable, please retry!", 1).show();
						}
					}
				}
			} else {
				Log.d("zzz", (new StringBuilder("obj is null, timeoutcount = ")).append(V6AddCameraActivity.getRetryCount(activity)).toString());
				if (V6AddCameraActivity.getCmdIndex(activity) < 15) {
					V6AddCameraActivity.incrementCmdIndex(activity);
					if (!V6AddCameraActivity.isConnectedTo(activity, V6AddCameraActivity.getCameraDips(activity))) {
						Log.d("zzz", (new StringBuilder("not connect to ")).append(V6AddCameraActivity.getCameraDips(activity)).toString());
						V6AddCameraActivity.connectToWifi(activity, V6AddCameraActivity.getCameraDips(activity), "", true, false);
						MessageUtil.showMessage((new StringBuilder(String.valueOf(ResourceUtil.getString(activity, "TXT_PLEASE_CLOSER_CAMERA")))).append(V6AddCameraActivity.getCmdIndex(activity)).toString(), 1);
					}
					postDelayed(new V6WifiConfigRetryRunnable(this, true), 5000L);
				} else {
					V6AddCameraActivity.getProgressDialog(activity).dismiss();
					V6AddCameraActivity.reconnectOriginalWifi(activity);
					Toast.makeText(activity, "Network unstable, please retry!", 1).show();
				}
			}
			break;
		}
		case 101:
			// The pending handler thread is interrupted and cleared before the add continues.
			if (V6AddCameraActivity.getHandlerThread(activity) != null)
			{
				V6AddCameraActivity.getHandlerThread(activity).interrupt();
				V6AddCameraActivity.clearHandlerThread(activity, null);
			}
			// The add-in-progress flag makes later code 101 messages do nothing until something
			// clears it, for example the state-7 path below.
			if (!V6AddCameraActivity.isAddInProgress(activity))
			{
				V6AddCameraActivity.setAddInProgress(activity, true);
				if (channel == 1)
				{
					V6AddCameraActivity.getCamera(activity).setHost(camera.host);
					V6AddCameraActivity.getCamera(activity).setPort(camera.port);
				}
				
				if (message.obj != null)
				{
					Log.d("zzz", (new StringBuilder("add_cam: obj=")).append(message.obj).toString());
					try
					{
						// The value is the text after the SWFisheye key, up to the first
						// "\n\n\r\n". "yes" gives lastStatus 1 and any other value gives 0. A
						// missing key throws and gives -1.
						String s = ((String)message.obj).split("Properties.ImageSource.SWFisheye=")[1].split("\n\n\r\n")[0];
						if (s.equals("yes"))
						{
							V6AddCameraActivity.getCamera(activity).lastStatus = 1;
							Log.d("zzz", "add_cam: res=1280x1024");
						} else
						{
							V6AddCameraActivity.getCamera(activity).lastStatus = 0;
							Log.d("zzz", "add_cam: fisheye no, res=vga");
						}
					}
					catch (Exception exception)
					{
						V6AddCameraActivity.getCamera(activity).lastStatus = -1;
						Log.d("zzz", "add_cam: exception, res=undefined");
					}
				} else
				{
					V6AddCameraActivity.getCamera(activity).lastStatus = -1;
					Log.d("zzz", "add_cam: obj=null, res=undefined");
				}
				Log.d("zzz", (new StringBuilder("add_cam: ch=")).append(channel).append(", ip=").append(V6AddCameraActivity.getCamera(activity).host).append(":").append(V6AddCameraActivity.getCamera(activity).port).append(", grp=").append(V6AddCameraActivity.getGroupNid(activity)).toString());
				if (V6AddCameraActivity.isAddInProgress(activity))
				{
					// State 7 only clears the flag and opens page 9. Otherwise an NTP sync runs
					// when the password was changed, and then either the camera password is set or
					// adding is finished.
					if (V6AddCameraActivity.getState(activity) == 7)
					{
						V6AddCameraActivity.setAddInProgress(activity, false);
						V6AddCameraActivity.goToPage(activity, 9);
					} else
					{
						if (V6AddCameraActivity.isPwdChanged(activity))
						{
							V6AddCameraActivity.startNtpSync(activity);
						}
						if (V6AddCameraActivity.isConfigured(activity))
						{
							V6AddCameraActivity.setCameraPassword(activity);
						} else
						{
							V6AddCameraActivity.finishAdding(activity);
						}
					}
				}
			}
			break;
		}
	}
}
