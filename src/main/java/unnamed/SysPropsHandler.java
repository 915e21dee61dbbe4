/*
 * Loads a properties-format reply into a fresh Properties, drops network RTP and SIP keys, saves
 * the rest as the camera's system properties when a product number is present, and reports through
 * onRequestSysProps. For a model 1 camera it instead chains two follow-up requests on the task and
 * gives no success callback here. Return codes: 0 success, -1 no response, -2 unreadable entity,
 * -206 or -100 on failures while loading or saving.
 */
package unnamed;

import a.m.angel.android.httptask.RequestCameraTask;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

public final class SysPropsHandler extends Base64Util {
	private RequestCameraTask task = null;
	private RequestCameraTask.Callback callback = null;

	public SysPropsHandler(RequestCameraTask task, RequestCameraTask.Callback callback)
	{
		this.task = task;
		this.callback = callback;
	}

	@Override
	public final int handleResponse(HttpUriRequest request, HttpResponse response, HttpContext context)
	{
		if (response != null) {
			HttpEntity entity = null;
			int err_code = -2;

			try {
				entity = response.getEntity();
			} catch (Exception e) {
				if (callback != null)
					callback.onRequestSysProps(task, err_code, null);

				return err_code;
			}

			Properties props = new Properties();
			InputStream is = null;
			FileOutputStream fos = null;

			try {
				is = entity.getContent();
				props.load(is);
				
				// Removing through the iterator lets keys be dropped during the walk without a
				// ConcurrentModificationException.
				Iterator<Object> i = props.keySet().iterator();
				while (i.hasNext())
				{
					String key = (String)i.next();
					
					if (key.startsWith("Network.RTP.") ||
						key.startsWith("Network.SIP.")
						)
					{
						i.remove();
					}
				}

				// The "null" default means a missing Brand.ProdNbr, or one whose value is
				// literally "null", skips writing the file, but the method still goes on and can
				// report success.
				if (!props.getProperty("Brand.ProdNbr", "null").equals("null"))
				{
					fos = new FileOutputStream(RequestCameraTask.getCamera(task).getSysPropsPath());
					props.store(fos, "");
				}

				if (RequestCameraTask.getCamera(task).model == 1)
				{
					task.requestSyncSettingXml(callback);
					task.requestCamXml(callback);
				}
			} catch (Exception e) {
				Log.d("zzz", "req_sys_props: rps: e="+Log.getStackTraceString(e));

				// Only an exception whose message is "[MALFORMED]" maps to -206; any other maps to
				// -100, and both pass the possibly partly loaded props.
				if ("[MALFORMED]".equalsIgnoreCase(e.getMessage()))
				{
					err_code = -206;
					
					if (callback != null)
						callback.onRequestSysProps(task, err_code, props);
				}
				else
				{
					err_code = -100;

					if (callback != null)
						callback.onRequestSysProps(task, err_code, props);
				}

				return err_code;
			} finally {
				if (is != null)
				{
					try { is.close(); } catch (Exception e) {
					}
				}
				
				if (fos != null)
				{
					try { fos.close(); } catch (Exception e) {
					}
				}
			}
			
			// Model 1 cameras get no callback from this handler on success.
			if (callback != null && RequestCameraTask.getCamera(task).model != 1)
				callback.onRequestSysProps(task, 0, props);

			return 0;
		}

		if (callback != null)
			callback.onRequestSysProps(task, -1, null);

		return -1;
	}
}
