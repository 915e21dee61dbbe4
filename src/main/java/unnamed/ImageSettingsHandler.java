/*
 * Turns the response to an image-settings request into a Properties object and passes it to
 * onGetImageSettings, along with a RequestInfo naming the task and request. A null response
 * returns -1 and a failing getEntity returns -2, and both report null to the callback. A failure
 * while reading or parsing the body returns -100 without a callback. Success returns 0.
 */
package unnamed;

import a.m.angel.android.httptask.RequestCameraTask;
import a.m.angel.android.httptask.RequestCameraTask.Callback;

import java.io.InputStream;
import java.util.Properties;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

public final class ImageSettingsHandler extends Base64Util {

  private RequestCameraTask task;

  public ImageSettingsHandler(RequestCameraTask task, Callback callback) {
    super();
    this.task = task;
    this.callback = callback;
  }
  private Callback callback = null;

  @Override public final int handleResponse(HttpUriRequest request, HttpResponse response, HttpContext context) {
    // Filled in first so that the failure callbacks below carry the same task and request.
    RequestInfo info = new RequestInfo();
    info.task = task;
    info.request = request;
    if (response == null) {
      if (callback != null) {
        callback.onGetImageSettings(info, null);
      }
      return -1;
    }
    
    HttpEntity entity = null;
    try
    {
      entity = response.getEntity();
    }
    catch(Exception e) {
      if (callback != null) {
        callback.onGetImageSettings(info, null);
      }
      return -2;
    }
    
    Properties props = new Properties();
    InputStream is = null;
    try
    {
      is = entity.getContent();
      // The body is parsed as key=value lines in ISO 8859-1.
      props.load(is);
    }
    catch(Exception e) {
      // No callback is made here, unlike the -1 and -2 paths.
      return -100;
    }
    finally {
      // Closes the stream on every path, and close errors are swallowed.
      if(is != null) {
        try
        {
          is.close();
        }
        catch(Exception e) {
        }
      }
    }
    if (callback != null) {
      callback.onGetImageSettings(info, props);
    }
    return 0;
  }
}
