/*
 * Holds the task and HTTP request that a response belongs to.
 */
package unnamed;

import a.m.angel.android.httptask.RequestCameraTask;

import org.apache.http.client.methods.HttpUriRequest;

public class RequestInfo {
  public RequestCameraTask task = null;
  public HttpUriRequest request = null;
}
