/*
 * Deletes one remote file by id on a background thread. It first polls the activity's syncing
 * flag, which the token fetch clears, so the request carries a current Authorization value. It
 * then sends an HTTP DELETE to the Drive v2 files path and reads the response body. Results only
 * go to the log; a timeout while waiting shows a network-failure message.
 */
package unnamed;

import a.m.angel.android.ListCloudRecAAO;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DeleteFileThread extends Thread {

	private ListCloudRecAAO activity;
	private String fileId;

	public DeleteFileThread(ListCloudRecAAO activity, String fileId)
	{
		this.activity = activity;
		this.fileId = fileId;
	}

	@Override
	public final void run()
	{			
		final long request_time = System.currentTimeMillis();

		//
		//Step.1 - ensure authentication first
		//
		//wait until syncing is done
		synchronized (DeleteFileThread.this)
		{
			// Polls every 100 ms; after 15000 ms (about 150 polls) without the flag clearing, it
			// gives up before any request is sent.
			while (activity.syncing == true)
			{
				try
				{
					Thread.sleep(100);
				} catch (Exception e) 
				{
					
				}

				if(System.currentTimeMillis() - request_time > 15000)
				{	
					MessageUtil.showMessage("TEXT_NET_FAILURE_PLS_TRY_AGAIN", 0);
					Log.e("zzz", "get_cld_acs: TMOUT!");
					return;
				}
			}
		}

		//
		//Step.2 - delete the Drive item
		//
		HttpURLConnection url_conn = null;
		try
		{
			String query_video_list_url = activity.getString(activity.getResources().getIdentifier("URL_GOOGLE_APIS", "string", activity.getPackageName())) + "/drive/v2/files/"+this.fileId;

			URL v_url = new URL(query_video_list_url);

			Log.d("zzz", "list_url="+v_url.toString());

			url_conn = (HttpURLConnection)v_url.openConnection();
			url_conn.setDoInput(true);
			url_conn.setDoOutput(false);
			url_conn.setUseCaches(false);
			url_conn.setRequestMethod("DELETE");
			url_conn.setRequestProperty("Cache-Control", "no-cache");
			// authRequest is read only after the wait, so it holds the value set by the token
			// fetch.
			url_conn.setRequestProperty("Authorization", activity.authRequest);
			url_conn.connect();
		} catch (Exception e)
		{
			Log.e("zzz", "get_cld_list: conn: e="+Log.getStackTraceString(e));					
		}

		InputStream is = null;
		String rps_hrv = null;
		// Reading the input stream completes the request; the body is collected in 4096-byte
		// chunks and decoded as UTF-8 only for logging.
		try
		{
			is = url_conn.getInputStream();

			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n = -1;
			while ((n = is.read(buffer)) != -1)
			{
				bo.write(buffer, 0, n);
			}
			rps_hrv = bo.toString("UTF-8");
			Log.d("zzz", "del_rps="+rps_hrv);					
		} catch (Exception e)
		{
			Log.e("zzz", "get_cld_list: read: e="+Log.getStackTraceString(e));					
		} finally
		{
			// The connection and the stream are released on every path, and failures while closing
			// them are ignored.
			if (url_conn != null)
			{
				try
				{
					url_conn.disconnect();
				} catch (Exception e)
				{
				}
			}
			if (is != null)
			{
				try
				{
					is.close();
				} catch (Exception e)
				{
				}
			}
		}
	}
}
