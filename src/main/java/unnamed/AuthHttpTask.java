/*
 * Performs one HTTP GET with Basic authentication and hands the response body to a Handler.
 * Callers set url, handler and the credentials (through setCredentials2) before the task runs.
 * doWork then calls requestWithAuth up to ten times, waiting up to ten seconds on this object
 * after each failure. It posts the last result as message what 0, whose obj is the body text or
 * null. If getState3() reports 2 at the start of a try, doWork returns without posting anything.
 */
package unnamed;

import a.m.angel.android.Camera;

import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public final class AuthHttpTask extends CommonTask {

  /************************************************************************/
  /* Object                                                               */
  /************************************************************************/
  public Handler handler = null;
  public String url = null;
  public Camera camera = null;
  public DefaultHttpClient httpClient = null;
  private String username = null;
  private String password = null;

  public AuthHttpTask() {
    super(0L);

    // Connect and read timeouts are both 3000 ms, so a host that does not answer fails a single
    // try within seconds instead of blocking the retry loop.
    BasicHttpParams params = new BasicHttpParams();
    HttpConnectionParams.setConnectionTimeout(params, 3000);
    HttpConnectionParams.setSoTimeout(params, 3000);
    HttpConnectionParams.setSocketBufferSize(params, 8192);
    // Set the user agent;
    HttpProtocolParams.setUserAgent(params, "HttpClient");

    httpClient = new DefaultHttpClient(params);
  }

  /**
   * Returns the body text, "entitynull" when the response has no entity, or null when one of the
   * caught exceptions occurs. Only null counts as a failure in doWork, so an error status that
   * carries a body ends the retries like a success.
   */
  private String requestWithAuth(final String url) {

    String ret = null;

    try {
      HttpGet httpget = new HttpGet(url);
      {
        // If setCredentials2 was never called, both fields are null and StringBuilder writes each
        // as the text null.
        final StringBuilder buf = new StringBuilder().append(username).append(":").append(password);
        final byte[] bytes = buf.toString().getBytes();
        // NO_WRAP keeps the Base64 text on one line, as a header value requires.
        String credentials = "Basic " + Base64.encodeToString(bytes, Base64.NO_WRAP);
        httpget.addHeader("Authorization", credentials);
      }
      // The same pair is also stored for any scope, so the client can answer an authentication
      // challenge itself in addition to sending the header above.
      httpClient.getCredentialsProvider().setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(username, password));
      HttpResponse httpresponse = httpClient.execute(httpget);
      HttpEntity httpentity = httpresponse.getEntity();

      if (httpentity == null) {
        ret = "entitynull";
      }
      else {
        ret = EntityUtils.toString(httpentity);
        if (ret == null) {
          ret = "";
        }
      }
    }
    catch (UnsupportedEncodingException e) {
    }
    catch (ClientProtocolException e) {
    }
    catch (IOException e) {
      Log.e("zzz", "xml_par_task: httptimeout");
    }

    return ret;
  }

  /*************************************************************************/
  /* CommonTask                                                            */
  /*************************************************************************/
  @Override
  protected final int onCleanup() {
    httpClient.getConnectionManager().shutdown();
    httpClient = null;
    return 0;
  }

  public final int setCredentials2(final String username, final String password) {
    this.username = username;
    this.password = password;
    return 0;
  }

  @Override
  protected final int doWork() {
    String ret = null;

    // A notify on this object ends the wait early. After ten failures ret is still null, and the
    // handler still receives a message whose obj is null.
    for (int tryCount = 0; tryCount < 10; ++tryCount) {
      if (getState3() == 2) {
        return 0;
      }
      ret = requestWithAuth(url);
      if (ret != null) {//成功
        break;
      }
      { //失敗還等，等久一點
        synchronized (this) {
          try {
            wait(10000);
          }
          catch (Exception e) {
          }
        }
      }
    }
    // handler must be set by now, because it is dereferenced without a check.
    Message msg = handler.obtainMessage(0, ret);
    handler.sendMessage(msg);

    return 0;
  }

}
