/*
 * Updates the title and scheduled start time of a YouTube live broadcast with a PUT to the
 * liveBroadcasts endpoint, using a bearer token that TokenRefresher fetches on its own thread.
 * scheduleBroadcastUpdate starts a BackgroundCallThread with the broadcast id and description.
 * updateBroadcast starts a refresh when the token is at or within 300 ms of expiry, then waits up
 * to 10 s for refreshing to clear before sending. tokenRequestBody must hold the form-encoded
 * token request before any refresh, and the running flag is checked between steps so the method
 * can return 0 early.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public final class YouTubeBroadcaster {

  /**
   * Holds "Bearer " plus the token, as set by TokenRefresher, and is sent as the Authorization
   * header. It is null until the first refresh succeeds.
   */
  String authorization = null;
  /**
   * Milliseconds since the epoch. Starting at 0 means the first update always triggers a refresh,
   * because the current time is at least -300.
   */
  long tokenExpiry = 0;
  /**
   * Set by refreshToken and cleared by TokenRefresher. It is volatile because it is read here
   * while being written on another thread.
   */
  volatile boolean refreshing = false;
  
  private volatile boolean running = true;
  
  /**
   * Sent unchanged by TokenRefresher as the body of the token POST.
   */
  public String tokenRequestBody = "";
  
  /**
   * Sets the flag before starting the thread. Otherwise the wait loop in updateBroadcast could see
   * false and go ahead with the old token.
   */
  private int refreshToken() {
    synchronized(this) {
      refreshing = true;
    }
    new TokenRefresher(this).start();
    return 0;
  }
  
  public YouTubeBroadcaster() {
    new ArrayList<Thread>();
  }
  
  private volatile int lastResult = -1;

  /**
   * Always returns 0. If starting the thread fails, the error is only logged.
   */
  public final int scheduleBroadcastUpdate(String broadcast_id, String broadcast_desc) {
    try {
      new BackgroundCallThread(this, broadcast_id, broadcast_desc).start();
    }
    catch(Exception e) {
      Log.e("zzz", "youtube: upd_lv_bc: e="+Log.getStackTraceString(e));
    }
    return 0;
  }
  
  private volatile boolean busy = false;

  public final int updateBroadcast(String broadcast_id, String broadcast_desc) {
    if(!running) return 0;
    // With tokenExpiry at T, any update from T-300 ms onward starts a refresh.
    if(System.currentTimeMillis() >= tokenExpiry - 300) {
      refreshToken();
    }
    long tmout_timestamp = System.currentTimeMillis();
    // wait up to 10 s for a pending token refresh
    synchronized(this) {
      // Polls every 100 ms. After more than 10,000 ms it shows the retry message and returns -182,
      // and if running turns false it returns 0.
      while(refreshing) {
        if(!running) return 0;
        try { Thread.sleep(100); } catch(Exception e) {}
        if(System.currentTimeMillis() - tmout_timestamp > 10000) {
          MessageUtil.showMessage("TEXT_NET_FAILURE_PLS_TRY_AGAIN", 0);
          Log.e("zzz", "youtube: upd_lv_bc: TMOUT!");
          return -182;
        }
      }
    }
    // The part=snippet query tells the API that the write sets the snippet properties.
    String page = String.format(AppState.getInstance().appContext.getString(AppState.getInstance().appContext.getResources().getIdentifier("URL_GOOGLE_APIS", "string", AppState.getInstance().appContext.getPackageName())) + "/youtube/v3/liveBroadcasts?part=snippet");
    HttpURLConnection conn = null;
    try
    {
      URL url = new URL(page);
      Log.d("zzz", "url="+page);
      conn = (HttpURLConnection)url.openConnection();
      conn.setDoInput(true);
      conn.setDoOutput(true);
      conn.setUseCaches(false);
      conn.setRequestMethod("PUT");
      conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
      conn.setRequestProperty("Cache-Control", "no-cache");
      conn.setRequestProperty("Authorization", authorization);
      conn.connect();
    }
    catch(Exception e) {
      Log.e("zzz", "youtube: upd_lv_bc: conn: e="+Log.getStackTraceString(e));
    }
    if(!running) return 0;
    OutputStream os = null;
    try
    {
      // scheduled start time: one hour ago, in UTC
      java.util.Calendar c = java.util.Calendar.getInstance();
      // getOffset uses the current instant, so daylight saving time is included in the offset.
      long  off = c.getTimeZone().getOffset(c.getTimeInMillis());
      // Shifting by the zone offset makes the local-zone fields read UTC. In a +09:00 zone at local
      // 12:00, the fields read 02:00, giving "...T02:00:00.000Z".
      c.setTimeInMillis(c.getTimeInMillis() - off - 3600 * 1000);
      String date_str = String.format("%04d-%02d-%02dT%02d:%02d:%02d.000Z", c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH),
          c.get(java.util.Calendar.HOUR_OF_DAY), c.get(java.util.Calendar.MINUTE), c.get(java.util.Calendar.SECOND));
      // JSONObject.quote returns an escaped string that already has its quotes, so the title is
      // inserted without extra quotes. broadcast_id goes in unescaped between literal quotes.
      String body = String.format("{\"id\":\"%s\",\"snippet\":{\"title\":%s,\"scheduledStartTime\":\"%s\"}}", broadcast_id, org.json.JSONObject.quote(broadcast_desc), 
          date_str);
      os = conn.getOutputStream();
      os.write(body.getBytes());
      os.flush();
    }
    catch(Exception e) {
      Log.e("zzz", "youtube: upd_lv_bc: read: e="+Log.getStackTraceString(e));
    }
    finally {
      if(os != null) {
        try{os.close();} catch(Exception ee) {}
      }
    }
    String res_str;
    InputStream is = null;
    try
    {
      is = conn.getInputStream();
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      int len;
      while((len = is.read(buffer)) != -1) {
        baos.write(buffer, 0, len);
      }
      res_str = baos.toString("UTF-8");
    }
    catch(Exception e) {
      Log.e("zzz", "youtube: upd_lv_bc: read: e="+Log.getStackTraceString(e));
    }
    finally {
      if(conn != null) {
        try{conn.disconnect();} catch(Exception ee){}
      }
      if(is != null) {
        try{is.close();} catch(Exception ee) {}
      }
    }
    if(!running) return 0;
    
    // Returns 0 whatever the server replied. Only the refresh timeout produces a distinct code,
    // -182.
    return 0;
  }
}
