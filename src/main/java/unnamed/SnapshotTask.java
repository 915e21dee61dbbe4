package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.ImageSettingAAO;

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

public final class SnapshotTask extends AsyncTask {

	// Fields
	private ImageSettingAAO imageSettings;
	
	// Constructor
	private SnapshotTask(ImageSettingAAO imageSettings) {
		this.imageSettings = imageSettings;
	}

	public SnapshotTask(ImageSettingAAO imageSettings, byte unused) {
		this(imageSettings);
	}

	// Methods
    private Bitmap fetchSnapshot(Camera nCam) {
    	Bitmap img = null;
  
    	if (nCam == null) return null;
    	
        String ip = ImageSettingAAO.getCamera(imageSettings).host;
        int httpport = ImageSettingAAO.getCamera(imageSettings).port;

        // In this case the host becomes the local loopback and only the port comes from the
        // stream, so the credential scope below also uses 127.0.0.1.
        if (ImageSettingAAO.isSupported(imageSettings)) {
        	RequestServer mdt = AppState.getInstance().getStream(
        			ImageSettingAAO.getCameraIndex(imageSettings));
            ip = "127.0.0.1";
            httpport = mdt.port;
        }

        String url = "http://" + ip + ":" + httpport + Camera.getSnapshotCGI();

        DefaultHttpClient httpclient = new DefaultHttpClient();
        
        BasicHttpParams params = new BasicHttpParams();
		// Connect and read each time out after 8 seconds. A timeout throws, and the catch below
		// turns that into a null result.
		HttpConnectionParams.setConnectionTimeout(params, 8000);
		HttpConnectionParams.setSoTimeout(params, 8000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpProtocolParams.setUserAgent(params, "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)");
		httpclient.setParams(params);
		
		// The credentials are bound to the same host and port the URL uses, so the client answers
		// an authentication challenge only for this endpoint.
		httpclient.getCredentialsProvider().setCredentials(
				new AuthScope(ip, httpport),
				new UsernamePasswordCredentials(nCam.username, nCam.password));
		
        HttpGet httpget = new HttpGet(url);

        // set once the entity has been consumed and the connection manager shut down
        boolean shutDown = false;
        try {
            HttpResponse response = httpclient.execute(httpget);
            int stacode = response.getStatusLine().getStatusCode();
            // Any status other than 200 gives null with no image. The outer finally still shuts
            // the client down.
            if (stacode != 200) {
                Log.d("zzz", "cfg_cam_img: sta_code=" + stacode);
                return null;
            }
            
            HttpEntity entity = response.getEntity();

            if (entity != null) {
                InputStream instream = null;
                try {
                    instream = entity.getContent();
                    img = BitmapFactory.decodeStream(instream);
                } finally {
                    if (instream != null)
                        instream.close();
                    entity.consumeContent();
                  	httpclient.getConnectionManager().shutdown();
                  	shutDown = true;
                }

                return img;
            }
        } catch (Exception e) {
            httpget.abort();
            Log.e("zzz", "cfg_cam_img: e=" + android.util.Log.getStackTraceString(e));
        } finally {
            if (!shutDown)
           	    httpclient.getConnectionManager().shutdown();
        }

        return null;
    }

    /**
     * Only the first element is used. An empty array or a null first camera returns null without a
     * request. The first element must be a Camera or the cast throws.
     */
    @Override
    protected final Object doInBackground(Object[] params) {
    	Bitmap snapshot = null;

        Object[] nCam= params;
        if (nCam.length > 0 && nCam[0] != null) {
        	snapshot = fetchSnapshot((Camera) nCam[0]);
        } else {
        	return null;
        }
		
		return snapshot;
    }

    @Override
    protected final void onPostExecute(Object param) {
    	Bitmap result = (Bitmap) param;
		
	    // A null result keeps the previous preview image in place, but the refresh is still
	    // rescheduled below.
	    if (result != null) {
	    	ImageSettingAAO.getPreviewImage(imageSettings).setImageBitmap(result);
	    }
	    	
	    // This check runs on every result, so a failed fetch never stops the refresh cycle. Only
	    // the settings becoming inactive does.
	    if (ImageSettingAAO.isActive(imageSettings)) {
			ImageSettingAAO.getHandler(imageSettings).postDelayed(ImageSettingAAO.getUpdateTask(imageSettings), 500L);
		}
    }
    
}
