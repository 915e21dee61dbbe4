/*
 * Background worker that multicasts the Wi-Fi password to the camera, then polls for the camera on
 * the local network. It picks a random alphanumeric check character, stored as activity.checkCode.
 * For about ten seconds it sends the password with that character appended, in batches of 500. It
 * then searches once a second for up to two minutes. On success it saves the SSID and password to
 * the mobile config, marks the password changed and posts a switch to page 4. Clearing the scan
 * flag stops either phase early, and the finally block dismisses the loading dialog on every exit.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

import android.os.Handler;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Random;

import org.json.JSONObject;

/** A runnable class to send wifi password to IP Camera.
 *  
 */
public final class WifiSendRunnable implements Runnable{
	final V6AddCameraActivity activity;

	public WifiSendRunnable(V6AddCameraActivity act) {
		activity = act;
	}

	public final void run() {
		Log.d("zzz", "easy_wifi: th: START");
		try {
				EditText pwdEdit = (EditText)activity.findViewById(activity.getResources().getIdentifier("newPwdTxt", "id", activity.getPackageName()));
				int intChar = 0;

				do {
					Random r = new Random();
					// nextInt(75)+48 gives 48 to 122. Codes outside 0-9, A-Z and a-z, such as 58
					// or 91, are drawn again; 65 is kept as 'A'.
					activity.checkCode = r.nextInt(75) + 48;	
					if ( (activity.checkCode >= 48 && activity.checkCode <= 57) ||
							 	(activity.checkCode >= 65 && activity.checkCode <= 90) ||
								(activity.checkCode >= 97 && activity.checkCode <= 122) ) {
							intChar = 1;
						}

				} while ( intChar == 0 );

				char chID = (char)activity.checkCode;
				Log.d("zzz", "easy_wifi: id=" + chID);
				long st = System.currentTimeMillis();
				while ( true ) {

					// The ten-second limit is checked only between batches, so a slow batch of 500
					// sends can run past it.
					if ( System.currentTimeMillis() - st > 10000 ) {
						break;
					}	

					for ( int i = 0 ; i < 500; i++ ) {

						V6AddCameraActivity.sendMulticastData(activity, pwdEdit.getText().toString() + chID);					
				
						// The scan flag is rechecked after every send, so a cancel stops
						// broadcasting within one send.
						if ( V6AddCameraActivity.isScanRunning(activity) == false ) {
                            if ( V6AddCameraActivity.getLoadingDialog(activity) != null ) {
                                if ( V6AddCameraActivity.getLoadingDialog(activity).isShowing() ) {
                                    V6AddCameraActivity.getLoadingDialog(activity).dismiss();
                                }
                            }

                            Log.d("zzz", "easy_wifi: th: END");

							return;
						}
					}
					Log.v("jim", "summazy send signal elapse ... " + (System.currentTimeMillis() - st));
				}
				if ( V6AddCameraActivity.isScanRunning(activity) == false ) {
                    if ( V6AddCameraActivity.getLoadingDialog(activity) != null ) {
                        if ( V6AddCameraActivity.getLoadingDialog(activity).isShowing() ) {
                            V6AddCameraActivity.getLoadingDialog(activity).dismiss();
                        }
                    }
                    Log.d("zzz", "easy_wifi: th: END");
					return;
				}
                Log.v("jim", "summazy send signal elapse final " + (System.currentTimeMillis() - st));
				// search
        		long startTime = System.currentTimeMillis();
  
				while ( true ) {
					if ( V6AddCameraActivity.searchLocalCamera(activity) ) {

						Log.d("zzz", "easy_wifi: found cam=");
						MessageUtil.showMessage("setting_wifi_OK", Toast.LENGTH_LONG);
						V6AddCameraActivity.clearScanRunning(activity, false);

						JSONObject mobileCfg = ConnectionConfig.getInstance().mobileConfig;
						if ( mobileCfg != null ) {
							EditText pwdEditAgain = (EditText)activity.findViewById(activity.getResources().getIdentifier("newPwdTxt", "id", activity.getPackageName()));
							// The password is read again from the field and stored under the
							// current Wi-Fi SSID before the config is saved.
							mobileCfg.put(V6AddCameraActivity.getWifiSsid(activity), pwdEditAgain.getText().toString());
							ConnectionConfig.getInstance().saveConfig();
						}

						V6AddCameraActivity.markPwdChanged(activity, true);

                        Handler mainHandler = new Handler(activity.getMainLooper());
                        Runnable finish = new FinishActivityOnUiRunnable(this);
                        mainHandler.post(finish);

						break;
					}

					// After 120 seconds without finding the camera, it shows the not-found message
					// and clears the scan flag.
					if ( System.currentTimeMillis() - startTime > 120*1000 ) {
						MessageUtil.showMessage("TEXT_ERR_CAM_NOT_FOUND_PLS_CHK", Toast.LENGTH_LONG);
						V6AddCameraActivity.clearScanRunning(activity, false);
						break;
					}

					try { Thread.sleep(1000); } catch ( Exception e) { }
		
					if ( V6AddCameraActivity.isScanRunning(activity) == false ) {
                        if ( V6AddCameraActivity.getLoadingDialog(activity) != null ) {
                            if ( V6AddCameraActivity.getLoadingDialog(activity).isShowing() ) {
                                V6AddCameraActivity.getLoadingDialog(activity).dismiss();
                            }
                        }
                        Log.d("zzz", "easy_wifi: th: END");

						return;
					}
				}
		} catch ( Exception e ) {
		} finally {
            if ( V6AddCameraActivity.getLoadingDialog(activity) != null ) {
                if ( V6AddCameraActivity.getLoadingDialog(activity).isShowing() ) {
	            	V6AddCameraActivity.getLoadingDialog(activity).dismiss();
                }
            }
		}

		Log.d("zzz", "easy_wifi: th: END");
	}
}
