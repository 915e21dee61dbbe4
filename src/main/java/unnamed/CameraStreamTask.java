/*
 * Abstract base for tasks that hold one HTTP GET open on a camera stream and pass the response to
 * the subclass's processResponse. setCamera builds the stream URL and client credentials from a
 * Camera under lock and publishes the camera last. doWork rechecks the camera under the same lock
 * and skips the request while the task is stopped or state2 is 1. After processing a response it
 * turns state2 3 back into 2. Both 1 and 3 make isActive false, which lets a subclass reading loop
 * detect a pause.
 */
package unnamed;

import a.m.angel.android.Camera;

import android.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public abstract class CameraStreamTask extends CommonTask {
  /********************************************/
  /* Object
  /********************************************/
  private DefaultHttpClient httpClient = null;
  private String baseUrl = "";
  private String streamPath = "";
  private String streamUrl = "";
  Camera camera = null;
  private Object lock = new Object();//只須保護 camera
  /**
   * 1 pauses fetching, 2 allows it, 3 is reset to 2 after a response has been processed;
   * resumeTask writes 2.
   */
  int state2 = 2;
  private boolean running3 = false;

  protected abstract int processResponse(HttpResponse response);

  public CameraStreamTask(final String streamPath) {
    super(100);
    final BasicHttpParams params = new BasicHttpParams();

    HttpConnectionParams.setConnectionTimeout(params, 8000);
    HttpConnectionParams.setSoTimeout(params, 8000);
    HttpConnectionParams.setSocketBufferSize(params, 8192);

    // Set the specified user agent.
    HttpProtocolParams.setUserAgent(params, "HttpClient");
    httpClient = new DefaultHttpClient(params);

    this.streamPath = streamPath;

  }

  @Override
  protected int onCleanup() {
    httpClient.getConnectionManager().shutdown();
    httpClient = null;
    return 0;
  }

  /**
   * 如果沒帶帳號與密碼，就清除認證資料
   */
  public final int setCamera(final Camera camera) {
    if (camera == null) {
      return -1;
    }
    // Only a camera that differs by equals rebuilds the credentials and URLs; passing the current
    // camera again changes nothing and still returns 0.
    if ((camera != null && this.camera == null) || (camera != null && this.camera != null && !this.camera.equals(camera))) {
      synchronized (lock) {//先關鍵的東西先 set 到 lock 裡面
        if (camera.username == null && camera.password == null) {
          try {
            httpClient.getCredentialsProvider().setCredentials(AuthScope.ANY, null);
          }
          catch (Exception e) {
          }
        }
        else {
          // When only one of the two is set, the missing side is sent as an empty string.
          final String username = camera.username == null ? "" : camera.username;
          final String password = camera.password == null ? "" : camera.password;
          new StringBuffer(username).append(":").append(password);
          try {
            httpClient.getCredentialsProvider().setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(username, password));
          }
          catch (Exception e) {
          }
        }

        this.baseUrl = new StringBuffer("http://").append(camera.host).append(":").append(camera.port).toString();
        this.streamUrl = this.baseUrl + this.streamPath;
        new StringBuilder().append(this.baseUrl).append(Camera.getValidateCameraCGI());
        this.camera = camera;//最後才寫，因為執行緒判斷上看這個值
      }
    }
    return 0;

  }

  /** Lets a task that starts paused (state2 = 1) fetch its stream. */
  public final void resumeTask() {
    state2 = 2;
  }

  @Override
  protected int doWork() {
    int ret = 0;
    synchronized (lock) {
      // Results: -1 without a usable camera, 0 when stopped or paused, -100 when the request
      // throws, -101 when releasing the entity throws (including a response with no entity),
      // otherwise processResponse's value.
      if (camera == null || (MessageUtil.isEmpty(camera.host) || !(camera.port > 0))) {
        return -1;
      }
    }
    if ((getState3() == 2) || state2 == 1) {
      return 0;
    }
    final HttpGet httpget = new HttpGet(this.streamUrl);
    HttpResponse httpresponse = null;
    HttpEntity httpentity = null;
    try {
      httpresponse = httpClient.execute(httpget);
      httpentity = httpresponse.getEntity();
    }
    catch (Exception e) {
      Log.e("zzz", "ReceiveCameraStreamTask 125 e=" + e);
      ret = -100;
      return ret;
    }

    final int r = processResponse(httpresponse);

    if (this.state2 == 3) {
      this.state2 = 2;
    }

    ret = -101;
    try {
      // Runs after processResponse, so the subclass has read the stream before the entity's
      // connection is released.
      httpentity.consumeContent();
      ret = r == 0 ? 0 : r;
    }
    catch (Exception e) {
    }

    return ret;

  }

  @Override
  protected final boolean isActive() {
    return super.isActive() && !(state2 == 1 || state2 == 3);
  }

}
