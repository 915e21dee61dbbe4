/*
 * Reads the response body as text, trims it, parses it as a URI and reports its host and port to
 * onRequestDipsInfo, together with the task. The third callback argument is either the port or an
 * error code: -800 for a null response, -820 when the entity or its text can't be obtained, and
 * -206 when the URI has no port. The method returns -1, -2 or 0.
 */
package unnamed;

import a.m.angel.android.httptask.RequestCameraTask;
import a.m.angel.android.httptask.RequestCameraTask.Callback;

import android.net.Uri;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public final class DipsInfoHandler extends Base64Util {

  private RequestCameraTask task;

  public DipsInfoHandler(RequestCameraTask task, Callback callback) {
    super();
    this.task = task;
    this.callback = callback;
  }
  private Callback callback = null;

  @Override public final int handleResponse(HttpUriRequest request, HttpResponse response, HttpContext context) {
    if (response == null) {
      if (callback != null) {
        callback.onRequestDipsInfo(task, null, -800);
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
        callback.onRequestDipsInfo(task, null, -820);
      }
      return -2;
    }
    
    String page_str = null;
    try
    {
      page_str = EntityUtils.toString(entity);
    }
    catch(Exception e) {
      if (callback != null) {
        callback.onRequestDipsInfo(task, null, -820);
      }
      return -2;
    }
    // Trimming drops surrounding whitespace, such as a trailing newline, so it does not become
    // part of the parsed port or path.
    page_str = page_str.trim();
    Uri uri = Uri.parse(page_str);
    if (callback != null) {
      if(uri.getPort() <= 0) {
        callback.onRequestDipsInfo(task, null, -206);
      }
      else {
        callback.onRequestDipsInfo(task, uri.getHost(), uri.getPort());
      }
    }
    // Returns 0 both when -206 is reported and when there is no callback.
    return 0;
  }
}
