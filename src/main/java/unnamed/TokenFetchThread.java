/*
 * Fetches an OAuth access token on a background thread and stores it on the activity. It POSTs a
 * form body read from the camera's system properties to the token path of the API base URL. It
 * then parses the JSON reply and sets the Bearer header value and its expiry time. The syncing
 * flag is cleared at the end after any caught error, so threads waiting on it, such as the delete
 * thread, stop waiting even when the fetch fails.
 */
package unnamed;

import a.m.angel.android.ListCloudRecAAO;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenFetchThread extends Thread {

	private ListCloudRecAAO activity;

	public TokenFetchThread(ListCloudRecAAO activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		HttpURLConnection url_conn = null;
		try
		{
			String query_token_url = activity.getString(activity.getResources().getIdentifier("URL_GOOGLE_APIS", "string", activity.getPackageName())) + "/oauth2/v3/token";				
			url_conn = (HttpURLConnection)(new URL(query_token_url)).openConnection();
			url_conn.setDoInput(true);
			url_conn.setDoOutput(true);
			url_conn.setUseCaches(false);
			url_conn.setRequestMethod("POST");
			url_conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			url_conn.setRequestProperty("Cache-Control", "no-cache");
			url_conn.connect();
		} catch (Exception e)
		{
			Log.e("zzz", "get_cld_acs: conn: e="+Log.getStackTraceString(e));					
		}

		String token_rps = null;

		OutputStream os = null;
		try
		{
			os = url_conn.getOutputStream();

			// The form body is the "Storelay.authReqStr" property as stored, with an empty default
			// when the key is missing.
			final byte token_obj[] = ListCloudRecAAO.getCamera(activity).loadSysProps().getProperty("Storelay.authReqStr", "").getBytes();											
			os.write(token_obj);
			os.flush();
		} catch (Exception e)
		{
			Log.e("zzz", "get_cld_acs: write: e="+Log.getStackTraceString(e));					
		} finally
		{
			if (os != null)
			{
				try
				{
					os.close();
				} catch (Exception e)
				{ 
				}
			}
		}

		InputStream is = null;
		// Getting the input stream sends the written body and waits for the reply.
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
			token_rps = bo.toString("UTF-8");

			JSONObject token_jo = new JSONObject(token_rps);
			
			//set the auth-token
			synchronized(TokenFetchThread.this)
			{
				activity.syncing = false;
				//update live access-token & expiring Time
				activity.authRequest = "Bearer "+token_jo.getString("access_token");
				// expires_in is in seconds: a value of 3600 sets the expiry 3,600,000 ms after the
				// current time.
				activity.lastSyncTime = System.currentTimeMillis() + token_jo.getLong("expires_in")*1000;
			}	
		} catch (JSONException je)
		{
			Log.e("zzz", "get_cld_acs: read: je="+Log.getStackTraceString(je));					
		} catch (Exception e)
		{
			Log.e("zzz", "get_cld_acs: read: e="+Log.getStackTraceString(e));					
		} finally
		{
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

		// Reached after success and after any exception caught above, so the flag does not stay
		// set after a failed fetch.
		synchronized(TokenFetchThread.this)
		{
			activity.syncing = false;
		}
	}
}
