/*
 * Background task that asks the configured server to change the camera's password. It makes up to
 * five attempts, two seconds apart, until a response contains "OK". On success it posts a success
 * toast, stores the new password on the activity's camera and on each cached AppState camera with
 * the same DIPS id, then returns to the main menu. After five misses, or on an interrupt, it posts
 * a failure toast.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.V7AddCameraActivity;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.net.URLEncoder;

public final class PasswordSetter implements Runnable {
	
	final V7AddCameraActivity activity;
	
	public PasswordSetter(V7AddCameraActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void run() {
        try {
            for (int retryCount = 0; retryCount < 5; ++retryCount) {
                HttpFetcher httpFetcher = new HttpFetcher();
                String valueInfo = V7AddCameraActivity.getCamera(activity).dipsId;
                if (valueInfo.equals("")) {
                    valueInfo = V7AddCameraActivity.getDipsUid(activity);
                }

                String server = activity.getString(
                        activity.getResources().getIdentifier("URL_MIPCAM_SERVER", "string", activity.getPackageName()));
                String newPwd = V7AddCameraActivity.getNewPassword(activity);
                String curPwd = V7AddCameraActivity.getCamera(activity).password;
                // Every parameter goes through encodeParam, so a null password is sent as an empty
                // value.
                String url = server + "/setPassword.php?DIPS=" + encodeParam(valueInfo)
                        + "&password=" + encodeParam(newPwd) + "&originalpassword=" + encodeParam(curPwd);
                String response = "";
                // A failed request leaves response empty, so the attempt counts as a miss and the
                // loop sleeps and retries.
                try {
                    response = httpFetcher.fetch(url, null, null).trim();
                } catch (Exception e) {
                    Log.v("okhttp", "e = " + Log.getStackTraceString(e));
                }
                Log.v("okhttp", "response = " + response);

                // This is a substring match, so a response such as "STATUS OK" also counts as
                // success.
                if (response.indexOf("OK") != -1) {
                    new Handler(Looper.getMainLooper()).post(new PasswordSuccessNotifier(this));
                    V7AddCameraActivity.getCamera(activity).setPassword(V7AddCameraActivity.getNewPassword(activity));
                    V7AddCameraActivity.getCamera(activity).modifyCamera();
                    Camera[] cameraList = AppState.getInstance().cameras;
                    // With no cached camera list, the method returns here, before returnToMainmenu
                    // is called.
                    if (cameraList == null) {
                        return;
                    }
                    for (int i = 0; i < cameraList.length; ++i) {
                        Camera camera = cameraList[i];
                        if (camera == null) {
                            continue;
                        }
                        if (!camera.dipsId.equals(V7AddCameraActivity.getCamera(activity).dipsId)) {
                            continue;
                        }
                        camera.setPassword(V7AddCameraActivity.getCamera(activity).password);
                    }
                    V7AddCameraActivity.returnToMainmenu(activity);
                    return;
                }
                Thread.sleep(2000L);
            }
            // Reached only after all five attempts miss, about 10 seconds of sleeping in total.
            new Handler(Looper.getMainLooper()).post(new PasswordFailureNotifier(this));

        } catch (InterruptedException e) {
            new Handler(Looper.getMainLooper()).post(new PasswordFailureNotifier(this));
        } catch (Exception e) {
            Log.v("okhttp", "e = " + Log.getStackTraceString(e));
        }
    }

    /**
     * Encodes a value as UTF-8 form data and rewrites '+' as %20. Null becomes an empty string,
     * and "a b" becomes a%20b.
     */
    private static String encodeParam(String value) throws java.io.UnsupportedEncodingException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8").replace("+", "%20");
    }
}
