/*
 * Background task that sends the camera's current name to the configured server's
 * updateCameraName.php endpoint. The request is keyed by the camera's DIPS id, or by the
 * activity's DIPS uid when that id is empty. The response is only logged, and any failure is
 * caught and logged.
 */
package unnamed;

import a.m.panotube.android.V7AddCameraActivity;

import android.util.Log;

import java.net.URLEncoder;

public final class CameraNameUpdater5 implements Runnable {
	
    private V7AddCameraActivity activity = null;
	
	public CameraNameUpdater5(V7AddCameraActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void run() {
        try {
            HttpFetcher httpFetcher = new HttpFetcher();
            String query = V7AddCameraActivity.getCamera(activity).dipsId;
            if (query.equals("")) {
                query = V7AddCameraActivity.getDipsUid(activity);
            }
            String cameraName = V7AddCameraActivity.getCameraName(activity);
            // URLEncoder turns spaces into '+', so they are rewritten as %20; for example "Front
            // Door" becomes Front%20Door.
            cameraName = URLEncoder.encode(cameraName, "UTF-8").replace("+", "%20");

            String server = activity.getString(
                    activity.getResources().getIdentifier("URL_MIPCAM_SERVER", "string", activity.getPackageName()));
            String url = server + "/updateCameraName.php?DIPS=" + query + "&name=" + cameraName;
            String response = httpFetcher.fetch(url, null, null).trim();
            Log.v("okhttp", "response = " + response);

        } catch (Exception e) {
            Log.v("okhttp", "e = " + Log.getStackTraceString(e));
        }
    }
}
