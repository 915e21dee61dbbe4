/*
 * Passes each HTTP response to the request at the head of an HttpTask's queue, holding the task's
 * lock so the queue, status and working flag change together. In sequential mode the head stays
 * queued and status advances, wrapping to 0 after the last request; otherwise the head is removed.
 * The working flag is then set from the timeout or the queue size.
 */
package unnamed;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

final class ResultResponseHandler implements ResponseHandler {
    private HttpTask httpTask;

    ResultResponseHandler(HttpTask httpTask) {
        this.httpTask = httpTask;
    }

    @Override
    public final Object handleResponse(HttpResponse response) {
        // Stays 0 when the head entry has no task to handle the response.
        int result = 0;
        synchronized (httpTask) {
            HttpRequestHolder requestHolder = ((HttpRequestHolder) httpTask.pendingRequests.get(0));
            if (requestHolder == null) {
                // A null head entry returns -1 without touching the queue or the status.
                return -1;
            }
            if (requestHolder.task != null) {
                result = requestHolder.task.handleResponse(requestHolder.request, response, requestHolder.context);
            }
            if (HttpTask.isSequential(httpTask)) {
                // Worked example: with 3 queued requests and status 2, status becomes 3, which is
                // at least the size, so it wraps to 0.
                httpTask.status++;
                if (httpTask.status >= httpTask.pendingRequests.size()) {
                    HttpTask.setStatusIndex(httpTask, 0);
                }
                if (httpTask.timeout > 0) {
                    httpTask.setWorking(true);
                } else {
                    httpTask.setWorking(false);
                }
            } else {
                httpTask.pendingRequests.remove(0);
            if (httpTask.pendingRequests.size() > 0) {
                if (httpTask.timeout > 0) {
                    httpTask.setWorking(true);
                } else {
                    httpTask.setWorking(false);
                }
            } else {
                httpTask.setWorking(true);
            }
            }
            return result;
        }
    }

}
