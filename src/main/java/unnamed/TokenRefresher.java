/*
 * Runs as a background thread that POSTs the owner's tokenRequestBody as form data to the OAuth
 * token endpoint and parses the JSON reply. It stores "Bearer " plus access_token in
 * owner.authorization and the expiry time in owner.tokenExpiry. YouTubeBroadcaster.refreshToken
 * sets owner.refreshing before starting this thread, and updateBroadcast polls that flag. The flag
 * is cleared at the end on every path, so waiters stop waiting. On failure, the previous token and
 * expiry are left unchanged.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

final class TokenRefresher extends Thread
{
  private YouTubeBroadcaster owner = null;
  
  TokenRefresher(YouTubeBroadcaster owner) {
    super();
    this.owner = owner;
  }
  
  @Override public final void run() {
    HttpURLConnection conn = null;
    InputStream is = null;
    try
    {
      // The base URL is read from the string resource named URL_GOOGLE_APIS, looked up by name at
      // runtime, and /oauth2/v3/token is appended to it.
      URL url = new URL(AppState.getInstance().appContext.getString(AppState.getInstance().appContext.getResources().getIdentifier("URL_GOOGLE_APIS", "string", AppState.getInstance().appContext.getPackageName())) + "/oauth2/v3/token");
      conn = (HttpURLConnection)url.openConnection();
      conn.setDoInput(true);
      conn.setDoOutput(true);
      conn.setUseCaches(false);
      conn.setRequestMethod("POST");
      conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      conn.setRequestProperty("Cache-Control", "no-cache");
      conn.connect();
    }
    catch(Exception e) {
      Log.e("zzz", "get_cld_acs: conn: e="+Log.getStackTraceString(e));
    }
    OutputStream os = null;
    try
    {
      os = conn.getOutputStream();
      // The body is sent unchanged, so the caller must have form-encoded it already.
      os.write(this.owner.tokenRequestBody.getBytes());
      os.flush();
    }
    catch(Exception e) {
      Log.e("zzz", "get_acs: write: e="+Log.getStackTraceString(e));
    }
    finally {
      if(os != null) {
        try
        {
          os.close();
        }
        catch(Exception ee)
        {
        }
      }
    }
    String res_str;
    try
    {
      is = conn.getInputStream();
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      int len;
      // Reads in chunks of up to 4096 bytes until read returns -1 at end of stream.
      while((len = is.read(buffer)) != -1) {
        baos.write(buffer, 0, len);
      }
      res_str = baos.toString("UTF-8");
      JSONObject json = new JSONObject(res_str);
      synchronized(this)
      {
        this.owner.authorization = "Bearer " + json.getString("access_token");
        // expires_in is in seconds. For example, 3600 sets the expiry to now plus 3,600,000 ms.
        this.owner.tokenExpiry = System.currentTimeMillis() + json.getLong("expires_in") * 1000;
        this.owner.refreshing = false;
      }
    }
    catch(JSONException je) {
      Log.e("zzz", "get_acs: read: je="+Log.getStackTraceString(je));
    }
    catch(Exception e) {
      Log.e("zzz", "get_acs: read: e="+Log.getStackTraceString(e));
    }
    finally {
      if(conn != null) {
        try{conn.disconnect();} catch(Exception ee){}
      }
      if(is != null) {
        try{is.close();} catch(Exception ee) {}
      }
    }
    // Clears the flag again because the clearing above is skipped whenever any earlier step
    // throws.
    synchronized(this)
    {
      this.owner.refreshing = false;
    }
  }
}
