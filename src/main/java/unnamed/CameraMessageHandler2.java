/*
 * Acts on results for one camera row, chosen by msg.what. A value of 1 saves the camera with the
 * public host and port fields and opens LiveViewAAO. A value of 0 opens LiveViewAAO only if the
 * row is marked relayed. A value of 2 saves the camera and points the row's poller at its
 * config.cgi URL. Callers set password and port before sending the message; other what values are
 * ignored.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.angel.android.LiveViewAAO;
import a.m.panotube.android.MainmenuActivity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class CameraMessageHandler2 extends Handler {
  
  /**
   * Passed to camera.setHost in cases 1 and 2; defaults to an empty string.
   */
  public String password = "";
  /**
   * Stays 80 unless it is set before the message arrives.
   */
  public int port = 80;
  private MainmenuActivity activity = null;
  private Camera camera = null;
  private int cameraPosition = 0;
  
  public CameraMessageHandler2(MainmenuActivity activity, Camera camera, int position)
  {
    super();
    this.activity = activity;
    this.camera  = null;
    cameraPosition = 0;
    port = 80;
    password = "";
    this.camera  = camera;
    cameraPosition = position;
  }
  
  @Override
  public final void handleMessage(Message msg)
  {
    Intent intent;
    
    switch (msg.what)
    {
      case 1:
        camera.setHost(password);
        camera.setPort(port);
        camera.insertCamera();
        intent = new Intent();
        // The extras carry the camera and group ids, fixed orders of 0, layout 1, the relay flags,
        // and the selected index as the focused camera.
        intent.putExtra("cameraNID", camera.nid);
        intent.putExtra("cameraOrder", 0);
        intent.putExtra("groupNID", MainmenuActivity.getGroupId(activity));
        intent.putExtra("groupOrder", 0);
        intent.putExtra("viewerLayout", 1);
        intent.putExtra("googleRelayFlags", MainmenuActivity.getRelayFlags(activity));
        intent.putExtra("focusCamera", MainmenuActivity.getSelectedIndex(activity));
        intent.setClass(activity, LiveViewAAO.class);
        // In both launch paths liveViewOpen is set before startActivity, and the returning flag is
        // cleared afterwards.
        activity.liveViewOpen = true;
        activity.startActivity(intent);
        MainmenuActivity.setReturning(activity, false);
      break;
      
      case 0:
        // Without the relayed flag for this position, case 0 does nothing.
        if (MainmenuActivity.getRelayed(activity)[cameraPosition]) {
              intent = new Intent();
              intent.putExtra("cameraNID", camera.nid);
              intent.putExtra("cameraOrder", 0);
              intent.putExtra("groupNID", MainmenuActivity.getGroupId(activity));
              intent.putExtra("groupOrder", 0);
              intent.putExtra("viewerLayout", 1);
              intent.putExtra("googleRelayFlags", MainmenuActivity.getRelayFlags(activity));
              intent.putExtra("focusCamera", MainmenuActivity.getSelectedIndex(activity));
              intent.setClass(activity, LiveViewAAO.class);
              activity.liveViewOpen = true;
              activity.startActivity(intent);
              MainmenuActivity.setReturning(activity, false);
            }
      break;
      
      case 2:
        camera.setHost(password);
        camera.setPort(port);
        camera.insertCamera();
        StringBuffer buf = new StringBuffer();
        buf.append("http://");
        buf.append(camera.host);
        buf.append(":");
        buf.append(camera.port);
        buf.append("/config.cgi");
        String url = buf.toString();
        // A row without a poller does not get the URL; in that case it is only logged.
        if( MainmenuActivity.getPollers(activity)[cameraPosition] != null ) {
          MainmenuActivity.getPollers(activity)[cameraPosition].cgiUrl = url;
        }
        Log.v("zzz", "url= "+url);
      break;
    }
  }
}
