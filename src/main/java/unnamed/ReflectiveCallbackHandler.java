/*
 * Handles a response like the other handlers, except that the callback method is picked by name
 * when the handler is built. That method is a public method on the callback's runtime class that
 * takes (RequestInfo, String), and it receives the raw body text. A null response passes null and
 * returns -1. A getEntity failure passes null and returns -2. An unreadable body also passes null
 * and returns -2. Otherwise it passes the body and returns 0. Exceptions from lookup and
 * invocation are all swallowed.
 */
package unnamed;

import a.m.angel.android.httptask.RequestCameraTask;
import a.m.angel.android.httptask.RequestCameraTask.Callback;

import android.util.Log;

import java.lang.reflect.Method;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public final class ReflectiveCallbackHandler extends Base64Util {

  private RequestCameraTask task;

  /**
   * callback_name must name a public method, possibly inherited, whose parameter types are exactly
   * RequestInfo and String.
   */
  public ReflectiveCallbackHandler(RequestCameraTask task, Callback callback, String callback_name) {
    super();
    this.task = task;
    this.callback = callback;
    Method m = null;
    Class param_types[] = new Class[]
    {
      RequestInfo.class,
      String.class,
    };
    try
    {
      // A null callback throws here inside the try, which leaves method null. handleResponse then
      // skips every invoke because it checks callback first.
      m = callback.getClass().getMethod(callback_name, param_types);
      // Callbacks are often anonymous or package-private classes: their public methods are
      // reached through reflection from this package only when made accessible.
      m.setAccessible(true);
    }
    catch(Exception e) {
    }
    this.method = m;
  }
  private Callback callback = null;
  private Method method = null;

  @Override public final int handleResponse(HttpUriRequest request, HttpResponse response, HttpContext context) {
    RequestInfo info = new RequestInfo();
    info.task = task;
    info.request = request;
    if (response == null) {
      if (callback != null) {
        Object params[] = new Object[]
          {
            info,
            null,
          };
        try
        {
          // The arguments match the (RequestInfo, String) signature looked up in the constructor,
          // with null in place of the body.
          method.invoke(callback, params);
        }
        catch(Exception e){
        }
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
        Object params[] = new Object[]
          {
            info,
            null,
          };
        try
        {
          method.invoke(callback, params);
        }
        catch(Exception ee){
        }
      }
      return -2;
    }
    
    String res_str = null;
    int res = 0;
    try
    {
      // If the body can't be read, the callback still gets null and -2 is returned.
      res_str = EntityUtils.toString(entity);
      // The whole response body is written to the debug log.
      Log.d("zzz", "res_str="+res_str);
    }
    catch(Exception e) {
      res = -2;
    }
    if (callback != null) {
      Object params[] = new Object[]
        {
          info,
          res_str,
        };
      try
      {
        // The same Method object is invoked on each path, so every outcome reaches the one
        // callback named at construction.
        method.invoke(callback, params);
      }
      catch(Exception ee){
      }
    }
    return res;
  }
}
