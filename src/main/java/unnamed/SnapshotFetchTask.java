package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.ConfigCameraImageAAO;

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
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Fetches one preview snapshot of the camera off the UI thread and shows it. While the screen is
 * running, the next fetch is posted 500 ms later, which makes a polling loop; busy is set while a
 * fetch is in flight.
 */
public final class SnapshotFetchTask extends AsyncTask<Camera, Void, Bitmap> {
	private ConfigCameraImageAAO owner;

	public SnapshotFetchTask(ConfigCameraImageAAO owner) {
		this.owner = owner;
	}

	@Override
	protected final void onPreExecute() {
		ConfigCameraImageAAO.setBusy(owner, true);
	}

	@Override
	protected final Bitmap doInBackground(Camera... cameras) {
		if (cameras.length == 0 || cameras[0] == null)
			return null;
		Camera camera = cameras[0];
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 8000);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), 8000);
		HttpProtocolParams.setUserAgent(httpClient.getParams(), "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)");
		httpClient.getCredentialsProvider().setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(camera.username, camera.password));
		HttpGet httpGet = new HttpGet("http://" + camera.host + ":" + camera.port + Camera.getSnapshotCGI());
		try {
			HttpResponse response = httpClient.execute(httpGet);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != 200) {
				Log.d("zzz", "cfg_cam_img: sta_code=" + statusCode);
				return null;
			}
			HttpEntity entity = response.getEntity();
			if (entity == null)
				return null;
			InputStream is = entity.getContent();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
				entity.consumeContent();
			}
		} catch (Exception e) {
			httpGet.abort();
			Log.e("zzz", "cfg_cam_img: e=" + Log.getStackTraceString(e));
			return null;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	@Override
	protected final void onPostExecute(Bitmap bitmap) {
		if (bitmap != null)
			ConfigCameraImageAAO.getPreviewImage(owner).setImageBitmap(bitmap);
		ConfigCameraImageAAO.setBusy(owner, false);
		if (ConfigCameraImageAAO.isRunning(owner))
			ConfigCameraImageAAO.getHandler(owner).postDelayed(ConfigCameraImageAAO.getRefreshRunnable(owner), 500L);
	}
}
