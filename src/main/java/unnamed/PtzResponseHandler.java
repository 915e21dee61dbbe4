package unnamed;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

/**
 * Ignores each request and response and returns 0, so PTZ replies are never read.
 */
public class PtzResponseHandler extends Base64Util {

  @Override
  public int handleResponse(HttpUriRequest request, HttpResponse response, HttpContext context) {
    return 0;
  }

}
