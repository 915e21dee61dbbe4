/*
 * Background setup task that first repeatedly sends the newPwdTxt text, with a random alphanumeric
 * character appended, through the activity's coded and timing senders for about 10 seconds. It
 * then polls for a local camera for up to 120 seconds. On discovery it shows a success message,
 * clears the searching flag, saves the password under the SSID key in the mobile config, enables
 * auto-add and posts step 4 to the main thread. If the searching flag is cleared elsewhere, the
 * task stops at its next check, and the wait dialog is dismissed on every exit.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.os.Handler;
import android.util.Log;
import android.widget.EditText;

import java.util.Random;

import org.json.JSONObject;

public final class WifiPasswordSender implements Runnable {
	final V7AddCameraActivity activity;
	public WifiPasswordSender(V7AddCameraActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void run() {
        Log.d("zzz", "easy_wifi: th: START");
        try {
            EditText pwdView = (EditText) activity.findViewById(
                    activity.getResources().getIdentifier("newPwdTxt", "id", activity.getPackageName()));
            boolean valid;
            do {
                Random random = new Random();
                // nextInt(75)+48 yields 48–122. The loop redraws until the value is an ASCII digit
                // (48–57) or letter (65–90, 97–122), so 60 ('<') is rejected and 70 becomes 'F'.
                // The value is kept on the activity as randomCode.
                activity.randomCode = random.nextInt(75) + 48;
                valid = false;
                if (activity.randomCode >= 48 && activity.randomCode <= 57
                        || activity.randomCode >= 65 && activity.randomCode <= 90
                        || activity.randomCode >= 97 && activity.randomCode <= 122) {
                    valid = true;
                }
            } while (!valid);

            char code = (char) activity.randomCode;
            Log.d("zzz", "easy_wifi: id=" + code);

            long start = System.currentTimeMillis();
            // Elapsed time is checked only after each batch of 500 send pairs, so sending can run
            // past 10 seconds by up to one batch.
            while (System.currentTimeMillis() - start <= 10000L) {
                for (int loop = 0; loop < 500; ++loop) {
                    V7AddCameraActivity.sendCodedSetup(activity, pwdView.getText().toString() + code);
                    V7AddCameraActivity.sendTimingPulses(activity, pwdView.getText().toString() + code);
                    // Checked after every send pair, so a cancel that resets the searching flag
                    // ends the task within one iteration.
                    if (!V7AddCameraActivity.isSearching(activity)) {
                        if (V7AddCameraActivity.getWaitDialog(activity) != null) {
                            if (V7AddCameraActivity.getWaitDialog(activity).isShowing()) {
                                V7AddCameraActivity.getWaitDialog(activity).dismiss();
                            }
                        }
                        Log.d("zzz", "easy_wifi: th: END");
                        return;
                    }
                }// for
                Log.v("dev", "summazy send signal elapse ... " + (System.currentTimeMillis() - start));
            }// while

            // Covers the case where the searching flag was cleared during the last batch, which
            // skips the discovery phase.
            if (!V7AddCameraActivity.isSearching(activity)) {
                if (V7AddCameraActivity.getWaitDialog(activity) != null) {
                    if (V7AddCameraActivity.getWaitDialog(activity).isShowing()) {
                        V7AddCameraActivity.getWaitDialog(activity).dismiss();
                    }
                }
                Log.d("zzz", "easy_wifi: th: END");
                return;
            }
            Log.v("dev", "summazy send signal elapse final " + (System.currentTimeMillis() - start));
            boolean succeed = false;
            // The 120-second discovery timeout starts here, after sending has finished.
            long resetMark = System.currentTimeMillis();
            while (!succeed) {
                if (V7AddCameraActivity.searchLocalCameras(activity)) {
                    Log.d("zzz", "easy_wifi: found cam=");
                    succeed = true;
                    MessageUtil.showMessage("setting_wifi_OK", 1);
                    V7AddCameraActivity.resetSearching(activity, false);
                    JSONObject config = ConnectionConfig.getInstance().mobileConfig;
                    if (config != null) {
                        EditText pwd_edit = (EditText) activity.findViewById(
                                activity.getResources().getIdentifier("newPwdTxt", "id", activity.getPackageName()));
                        String pwd = pwd_edit.getText().toString();
                        String ssid_field = V7AddCameraActivity.getSsidField(activity);
                        config.put(ssid_field, pwd);
                        ConnectionConfig.getInstance().saveConfig();
                    }
                    V7AddCameraActivity.setAutoAdd(activity, true);

                    new Handler(activity.getMainLooper()).post(new WifiPasswordDoneRunnable(this));

                } else if (System.currentTimeMillis() - resetMark > 120000L) {
                    MessageUtil.showMessage("TEXT_ERR_CAM_NOT_FOUND_PLS_CHK", 1);
                    V7AddCameraActivity.resetSearching(activity, false);
                    succeed = true;
                } else {
                    try {
                        // Polls about once a second; an interrupted sleep is ignored and polling
                        // goes on.
                        Thread.sleep(1000L);
                    } catch (Exception e) {
                        ;
                    }
                }
                // Leaves the loop as soon as the searching flag is cleared, whether by a cancel
                // elsewhere or by the branches above.
                if (!V7AddCameraActivity.isSearching(activity)) {
                    break;
                }
            }// while

        } catch (Exception e) {
            Log.e("zzz", "e = " + Log.getStackTraceString(e));
        } finally {
            // Runs on every exit from the try block, including the early returns and caught
            // exceptions.
            if (V7AddCameraActivity.getWaitDialog(activity) != null) {
                if (V7AddCameraActivity.getWaitDialog(activity).isShowing()) {
                    V7AddCameraActivity.getWaitDialog(activity).dismiss();
                }
            }
        }
        Log.d("zzz", "easy_wifi: th: END");
    }
}
