/*
 * Turns the HTTP reply to an audio-settings request into a string and hands it, with a RequestInfo
 * holding the task and the original request, to the callback's onSetAudioSettings. Whenever a
 * callback is set it is called on every path, receiving null when no body could be read. The
 * return code gives the outcome: 0 success, -1 no response, -2 entity or body unavailable.
 */
package unnamed;

import a.m.angel.android.httptask.RequestCameraTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public final class AudioSettingsHandler2 extends Base64Util {
	private RequestCameraTask task = null;
	private RequestCameraTask.Callback callback = null;

	public AudioSettingsHandler2(RequestCameraTask task, RequestCameraTask.Callback callback)
	{
		this.task = task;
		this.callback = callback;
	}

	@Override
	public final int handleResponse(HttpUriRequest request, HttpResponse response, HttpContext context)
	{
		String resp_str = null;
		// RequestInfo is built before any check so each failure path can report the same task and
		// request.
		RequestInfo req_info = new RequestInfo();
		req_info.task = task;
		req_info.request = request;

		if (response == null)
		{
			if (callback != null)
				callback.onSetAudioSettings(req_info, resp_str);

			return -1;
		}
		
		HttpEntity entity = null;
		
		try {
			entity = response.getEntity();
		} catch (Exception e) {
			if (callback != null)
				callback.onSetAudioSettings(req_info, resp_str);
			
			return -2;
		}
		
		// A read failure leaves resp_str null; the callback is still called and an error is returned.
		try { resp_str = EntityUtils.toString(entity); } catch (Exception e) {
			if (callback != null)
				callback.onSetAudioSettings(req_info, resp_str);

			return -2;
		}
		
		if (callback != null)
			callback.onSetAudioSettings(req_info, resp_str);

		return 0;
	}
}
