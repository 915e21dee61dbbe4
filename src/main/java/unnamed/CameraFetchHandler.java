/*
 * Counts PTZ responses for one live-view cell and, once at least two have arrived while that
 * cell's retry flag is set, posts a task to the main thread that clears the cell's loading state.
 * The response count and the retry flags are kept in LiveViewAAO, and each update happens while
 * holding its layout-flags array as a lock.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

public final class CameraFetchHandler  extends PtzResponseHandler
{
  final LiveViewAAO liveView;
  public int position = 0;

    
  public CameraFetchHandler(LiveViewAAO paramLiveViewAAO, int position)
  {
    this.liveView = paramLiveViewAAO;
    this.position = position;
  }
  
  @Override
  public final int handleResponse(HttpUriRequest param1HttpUriRequest, HttpResponse param1HttpResponse, HttpContext param1HttpContext)
  {
    synchronized (this) {}
    synchronized (LiveViewAAO.getLayoutFlags(this.liveView)) {    
     LiveViewAAO.incrementPendingClicks(this.liveView); 
 
    	// Posting to the main looper lets ClearLoadingRunnable touch views whatever thread
    	// delivers the response.
    	if ( LiveViewAAO.getPendingClicks(this.liveView) >= 2
    		&& LiveViewAAO.getRetryFlags(this.liveView)[this.position]) {
    	new Handler(Looper.getMainLooper()).post(new ClearLoadingRunnable(this));
    	}
    }
        
    return 0;
  }

  public final synchronized int checkStatus(boolean paramBoolean)
  {
    return 0;
  }
}
