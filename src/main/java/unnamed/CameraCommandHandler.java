/*
 * Turns reply messages for one camera row into state, keyed by msg.what 100 or 1000. Each reply
 * becomes slot state in AppState, a row status update through MainmenuActivity.updateStatusFor
 * and, for what 100, a per-network record in ConnectionConfig. An "OK\r\n" reply on what 100 marks
 * the direct connection and saves the current Wi-Fi SSID or mobile operator name under the
 * camera's dipsId. A null reply removes that entry again and counts a failure. failureCount lives
 * in the handler, so it counts only messages sent to this same instance.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.MainmenuActivity;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONObject;

public final class CameraCommandHandler extends Handler {
  
  private MainmenuActivity activity = null;
  private int              position = 0;
  private Camera           camera   = null;
  public ImageView      thumbnailView = null;
  /**
   * Read by OfflineStatusUpdater through MainmenuActivity.getStatusHandlers to switch a label
   * still showing "Connecting..." to offline.
   */
  public TextView          nameView = null;
  private ProgressBar     progressBar = null;
  /**
   * Counts null replies on this handler; an OK reply to what 100 resets it to 0, and it is checked
   * against 3 before the config is saved.
   */
  private int              failureCount = 0;
  
  public CameraCommandHandler(MainmenuActivity activity, int position, Camera camera, ImageView tv, TextView nv, ProgressBar pv)
  {
    super();
    this.activity = activity;
    this.position = 0;
    this.camera   = null;
    thumbnailView   = null;
    nameView           = null;
    progressBar      = null;
    //
    this.position = position;
    this.camera   = camera;
    thumbnailView   = tv;
    nameView            = nv;
    progressBar          = pv;
  }
  
  @Override
  public final void handleMessage(Message msg)
  {
    AppState appState = AppState.getInstance();
    // Any message ends the loading state, so the progress bar is hidden before the reply is
    // inspected.
    if (progressBar.isShown()) {
      progressBar.setVisibility(View.GONE);
    }
    switch (msg.what) {
    
    case 1000:
    case 100:
      // A non-null obj is compared as a reply string; null goes to the else branch below, which
      // treats it as a failed attempt.
      if (msg.obj != null) {
        try {
          if (msg.obj.equals("OK\r\n")) {
            if (msg.what == 100) {
              // Breaks out of the switch when this position is already connected, so a repeated OK
              // causes no status update, no icon refresh and no config write.
              if( appState.connected[position] ) { break; }
              MainmenuActivity.getDirectConn(activity)[position] = true;
              failureCount = 0;
              // getSlot can return null, in which case both the slot flags and the network record
              // are skipped.
              CameraState slot = appState.getSlot(position);
              if(slot!=null) {
                slot.directConn = 1; slot.authState = 1;
                try{
                JSONObject jo = ConnectionConfig.getInstance().getCameraConfig();
                JSONObject obj = jo.optJSONObject(camera.dipsId);
                if( obj == null )
                  obj = new JSONObject();
                // Type 1 records the SSID under "wifi"; any other type records the operator name
                // under "mobile". For example, SSID X gives the entry {dipsId: {"wifi": {X: 1}}}.
                int type = MessageUtil.getNetworkType(activity);
                if(type==1){
                  String ssid = ((WifiManager)activity.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID().toString();
                  JSONObject sub = obj.optJSONObject("wifi");
                  if( sub == null ){
                    sub = new JSONObject();
                    obj.put("wifi", sub);
                  }
                  sub.put(ssid, 1);
                }
                else {
                  String provider = ((TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
                  JSONObject sub = obj.optJSONObject("mobile");
                  if( sub == null ){
                    sub = new JSONObject();
                    obj.put("mobile", sub);
                  }
                  sub.put(provider, 1);
                }
                // Putting obj back makes a newly created entry part of the config before
                // saveConfig writes it; any exception in this block is swallowed and the status
                // update below still runs.
                jo.put(camera.dipsId, obj);
                ConnectionConfig.getInstance().saveConfig();
                } catch(Exception e){}
              }
            } else if(msg.what==1000){
              CameraState slot = appState.getSlot(position);
              if( slot!=null ) {
                slot.probeStatus = 1;
              }
            }
            // Reached for OK on both 100 and 1000; it also refreshes the row's Wi-Fi info, which
            // CameraInfoHolder.refresh limits to once per second.
            MainmenuActivity.updateStatusFor(activity, position, camera, nameView, 0, 2);
            CameraInfoHolder.refresh(MainmenuActivity.getIconLoaders(activity)[position]);
            Log.d("zzzmm", "rcv_info: handled msg=" + msg.what);
          } else if (msg.obj.equals(HttpCgiTask.USER_PWD_ERROR)) {
            CameraState slot = appState.getSlot(position);
            if( slot!=null ) {
                slot.authState = 2;
            }
            MainmenuActivity.updateStatusFor(activity, position, camera, nameView, 2, 2);
          } else if( msg.obj.equals("OFFLINE")){
            // Only the what 1000 probe records OFFLINE in probeStatus; both message kinds update
            // the row with code 1.
            if(msg.what == 1000) {
              CameraState slot = appState.getSlot(position);
              if( slot!=null ) {
                slot.probeStatus = 2;
              }
            }
            MainmenuActivity.updateStatusFor(activity, position, camera, nameView, 1, 2);
          } else {
            CameraState slot = appState.getSlot(position);
            if( slot!=null ) {
              slot.directConn = 2;
            }
            MainmenuActivity.updateStatusFor(activity, position, camera, nameView, 1, 2);
          }
        } catch (Exception e) {      
          appState.getSlot(position);
          MainmenuActivity.updateStatusFor(activity, position, camera, nameView, 1, 2);
        }
      } else {
        // A null reply on either message kind clears the direct-connection flag and counts one
        // more failure.
        MainmenuActivity.getDirectConn(activity)[position] = false;
        failureCount++;
        MainmenuActivity.updateStatusFor(activity, position, camera, nameView, 1, 2);
        CameraState slot = appState.getSlot(position);
        if (slot != null) {
          slot.directConn = 2;
        }
        try {
          JSONObject jo = ConnectionConfig.getInstance().getCameraConfig();
          JSONObject obj = jo.optJSONObject(camera.dipsId);
          // Only a camera that already has a config entry has its current network removed.
          if( obj != null ) {
            int type = activity.getNetworkType();
            // clear current s-id from config
            if(type==1){
              JSONObject sub = obj.optJSONObject("wifi");
              if(sub!=null){
                sub.remove(((WifiManager)activity.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID().toString());
                // The entry is removed in memory on every failure, but breaking here skips
                // saveConfig until this handler has counted three failures; counts 1 and 2 break,
                // and count 3 saves.
                if( failureCount < 3 ) { break; }
                ConnectionConfig.getInstance().saveConfig();
              }
            } else {
              JSONObject sub = obj.optJSONObject("mobile");
              if( sub != null ) {
                String provider = ((TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
                Log.d("zzzmm", "ch"+position+": op_name="+provider);
                sub.remove(provider);
                if( failureCount < 3 ) { break; }
                ConnectionConfig.getInstance().saveConfig();
              }
            }
          }
        } catch(Exception e){}
      }
      break;
    default:
      break;
    }
  }
}
