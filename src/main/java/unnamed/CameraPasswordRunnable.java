/*
 * Changes a camera's admin password through the server's setPassword.php page on a worker thread,
 * retrying up to five times. Each attempt builds a URL from the server base string, the camera's
 * DIPS id, the new password and the current one, and treats any reply containing OK as success. On
 * success it posts a success toast to the main looper, stores and saves the new password on the
 * activity's camera, copies it to matching cameras in AppState and calls finishAdding. When the
 * attempts run out it posts a fail toast instead. Any exception outside the fetch ends the loop
 * with only a log entry.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.V6AddCameraActivity;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class CameraPasswordRunnable implements Runnable
{
  final V6AddCameraActivity activity;

  public CameraPasswordRunnable(V6AddCameraActivity paramV6AddCameraActivity)
  {
    this.activity = paramV6AddCameraActivity;
  }

  @Override
  public final void run()
  {
    try
    {
	  // Set only on success; it decides whether the fail toast is posted once the attempts run
	  // out.
	  boolean bool = false;
	  AppState app = null;
	  // up to five attempts, two seconds apart
	  for (int i = 0; ; i++) {
		// After attempts 0 through 4 fail, i reaches 5 and the fail toast is posted before
		// returning.
		if (i >= 5) {
	      if (!bool) {
		  Handler handler = new Handler(Looper.getMainLooper());
		  CameraPasswordFailPoster passwordFailPoster = new CameraPasswordFailPoster(this);
	      handler.post(passwordFailPoster);
	      }
		  return;
	    }
		HttpFetcher httpfetcher = new HttpFetcher();
	    String str1 = V6AddCameraActivity.getCamera(this.activity).dipsId;
	    // An empty id on the camera falls back to the id kept by the activity.
	    if (str1.equals("")) {
	      str1 = V6AddCameraActivity.getDipsId(this.activity);
	    }
		StringBuffer str = new StringBuffer();
	    // The base server address comes from a string resource looked up by name.
	    str.append(this.activity.getString(this.activity.getResources().getIdentifier("URL_MIPCAM_SERVER", "string", this.activity.getPackageName())));
		str.append("/setPassword.php?DIPS=");
		// Each value is URL-encoded as UTF-8; a null value stays null, and StringBuffer appends it
		// as the text null.
		str.append(encodeParam(str1));
	    str.append("&password=");
	    str.append(encodeParam(V6AddCameraActivity.getNewAdminPwd(this.activity)));
	    str.append("&originalpassword=");
	    str.append(encodeParam(V6AddCameraActivity.getCamera(this.activity).password));
		// Stays empty if the fetch throws or returns null, so that attempt counts as failed and
		// the loop sleeps and tries again.
		String str2 = "";
		try {
		  String resp = httpfetcher.fetch(str.toString(), null, null);
		  if (resp != null)
		    str2 = resp.trim();
		} catch (Exception fetchException) { Log.v("okhttp", "e = " + Log.getStackTraceString(fetchException)); }
		Log.v("okhttp", "response = " + str2);
	    // A reply containing OK anywhere counts as success, whether it is just OK or a longer
	    // message that includes it.
	    if (str2.indexOf("OK") != -1)
        {
          Handler local1 = new Handler(Looper.getMainLooper());
		  CameraPasswordSuccessPoster successPoster = new CameraPasswordSuccessPoster(this);
		  local1.post(successPoster);
		  // The new password is written to the activity's camera and saved through modifyCamera
		  // before the shared cameras are updated.
		  V6AddCameraActivity.getCamera(this.activity).setPassword(V6AddCameraActivity.getNewAdminPwd(this.activity));
		  V6AddCameraActivity.getCamera(this.activity).modifyCamera();
		  app = AppState.getInstance();
		  Camera[] cams = app.cameras;
		  // With no shared camera array the loop ends here without calling finishAdding or setting
		  // bool, and no fail toast is posted either.
		  if (cams == null)
            break;
		  for (int j = 0; j < cams.length; j++)
          {
            Camera cam = cams[j];
            // Cameras are matched by DIPS id, and each gets the password just set on the
            // activity's camera.
            if ((cam == null) || (!cam.dipsId.equals(V6AddCameraActivity.getCamera(this.activity).dipsId)))
              continue;
            cam.setPassword(V6AddCameraActivity.getCamera(this.activity).password);
          }
          V6AddCameraActivity.finishAdding(this.activity);
		  bool = true;
		  break;
		}
	    // A two-second pause follows each failed attempt; an interrupt lands in the outer catch
	    // and ends the retries.
	    Thread.sleep(2000L);
	   }
	}
	catch (Exception exception) { Log.v("okhttp", "e = " + Log.getStackTraceString(exception)); }
  }

  /**
   * Null passes through unchanged instead of being encoded.
   */
  private static String encodeParam(String value) throws UnsupportedEncodingException
  {
    return value == null ? null : URLEncoder.encode(value, "UTF-8");
  }
}
