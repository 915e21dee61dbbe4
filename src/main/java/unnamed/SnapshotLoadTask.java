/*
 * Fetches one still image from the camera in the background and shows it on the motion detection
 * setting screen. A failed or undecodable response leaves the previous image in place. After each
 * attempt, onPostExecute posts the activity's refresh task 500 ms later while isRunning is true.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.MotionDetectionSettingAAO;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public final class SnapshotLoadTask extends AsyncTask<Camera, Void, Bitmap> {
	
	private MotionDetectionSettingAAO activity;
	
	private SnapshotLoadTask(MotionDetectionSettingAAO activity) {
		this.activity = activity;
	}

	public SnapshotLoadTask(MotionDetectionSettingAAO activity, byte unused) {
		this(activity);
	}
			
	private Bitmap downloadSnapshot(Camera camera){
		Bitmap iconBitmap = null;
		if (camera == null){
			return iconBitmap;
		}
		// The host and port come from the activity's camera, or from the local relay port when
		// isSettingEnabled is true, while the credentials below come from the camera passed in.
		String host = MotionDetectionSettingAAO.getCamera(activity).host;
		int port = MotionDetectionSettingAAO.getCamera(activity).port;
		if(MotionDetectionSettingAAO.isSettingEnabled(activity)){
			RequestServer tempRtspServer = AppState.getInstance().getStream(MotionDetectionSettingAAO.getCameraIndex(activity));
			host = "127.0.0.1";
			port = tempRtspServer.port;
		}
		
		String fullUrl = "http://" + host + ":" + port + Camera.getSnapshotCGI();
        
        DefaultHttpClient httpClient = new DefaultHttpClient();

        BasicHttpParams httpParameters = new BasicHttpParams();
        // Connecting and reading each time out after 3000 ms, so an unreachable camera ends in the
        // catch block and returns null.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
        HttpConnectionParams.setSoTimeout(httpParameters, 3000);
        HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
        HttpProtocolParams.setUserAgent(httpParameters, "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)");
        httpClient.setParams(httpParameters);
        // AuthScope.ANY offers the username and password to any host or realm that sends a
        // challenge.
        httpClient.getCredentialsProvider().setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(camera.username, camera.password));
        
        HttpGet httpRequest = new HttpGet(fullUrl);

        // Set once the connection manager has already been shut down
        boolean fatalException = false;
        InputStream is = null;
		try {
			HttpResponse response = httpClient.execute(httpRequest);
			int responseCode = response.getStatusLine().getStatusCode();
			// Any status other than 200 yields null, and the outer finally block still shuts the
			// connection manager down.
			if(responseCode != 200){
				Log.d("zzz", "cfg_cam_img: sta_code="+ responseCode);
				return iconBitmap;
			}
			HttpEntity entity = response.getEntity();
			if(entity != null){
				try {
					is = entity.getContent();
					// decodeStream returns null when the body is not a decodable image, which
					// onPostExecute treats like a failure.
					iconBitmap = BitmapFactory.decodeStream(is);
				} finally {
					if (is != null) {
						is.close();
					}
					entity.consumeContent();
					httpClient.getConnectionManager().shutdown();
					fatalException = true;
				}
			} else {
				return iconBitmap;
			}

		}catch(Exception e) {
			// Aborting releases the request's connection before null is returned; the outer
			// finally block then shuts the manager down unless the inner one already did.
			httpRequest.abort();
			Log.e("zzz","cfg_cam_img: e=" + Log.getStackTraceString(e));
			return null;

		} finally {
			if (!fatalException) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return iconBitmap;
	}
		
	@Override
	protected final Bitmap doInBackground(Camera... cameras) {
		// Only the first camera is used; an empty array or a null first camera yields null.
		if(cameras.length > 0){
			Camera camera = cameras[0];
			if (null != camera) {
				Bitmap iconBitmap = downloadSnapshot(camera);
				return iconBitmap;
			}
		}
		return null;
	}
	@Override
    protected final void onPostExecute(Bitmap iconBitmap) {
        if (null != iconBitmap) {
        	MotionDetectionSettingAAO.getVideoIconView(activity).setImageBitmap(iconBitmap);
		}
        // The refresh task is posted even when the load failed, as long as isRunning is true.
        if(MotionDetectionSettingAAO.isRunning(activity))
        {
        	MotionDetectionSettingAAO.getUpdateHandler(activity).postDelayed(
        			MotionDetectionSettingAAO.getRefreshTask(activity), 
        			500L);
        }
	}
}
