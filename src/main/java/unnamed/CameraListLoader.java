/*
 * Runs on a worker thread started by CameraServiceConnection. It hands the activity's cameras to
 * the chat manager one slot at a time, then starts the manager and clears the connection's thread
 * reference.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.MainmenuActivity;

import android.util.Log;

final class CameraListLoader implements Runnable {
  
  private CameraServiceConnection connection = null;
  
  CameraListLoader(CameraServiceConnection connection)
  {
    this.connection = connection;
  }
  
  @Override
  public final void run()
  {
    int num_cams = MainmenuActivity.getCameras(connection.activity).length;
    int i = 0;
    for( ; i < num_cams; i++ ) {
      Camera cam = MainmenuActivity.getCameras(connection.activity)[i];
      // Stops at the first null. For example, [A, B, null, D] sets slots 0 and 1 and clears slots
      // 2 up to CameraGroup.maxCameras - 1, so D is not passed.
      if( cam == null ) { break; }
      MainmenuActivity.getChatManager().setCamera(i, cam);
    }
    for( ; i < CameraGroup.maxCameras; i++ ) {
      MainmenuActivity.getChatManager().setCamera(i, (Camera) null);
    }
    MainmenuActivity.getChatManager().onStart(null, 0);
    // Clearing the reference lets a later onServiceConnected start a new loader.
    connection.thread = null;
    Log.d("chat", "SERVICE END!");
  }
}
