/*
 * Runs on the main thread after CameraNameFetchTask and applies the fetched name to the list row,
 * the camera's altName and its database record.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.MainmenuActivity;

import android.view.View;
import android.widget.TextView;

final class CameraNameUpdater2 implements Runnable {
  private CameraNameFetchTask task = null;
  
  CameraNameUpdater2(CameraNameFetchTask task) {
    this.task = task;
  }
  
  @Override
  public final void run(){
    // Names that are null, the literal "null" or "NULL", or that contain "invalid" are ignored,
    // and nothing changes.
    if (task.info.name != null && !task.info.name.equals("null") && !task.info.name.equals("NULL") && task.info.name.indexOf("invalid") == -1) {
      View cameraItem = MainmenuActivity.getCameraList(task.info.activity).getChildAt(task.info.index);
      // If no child view exists at the index, the name is applied neither to the camera nor to the
      // database.
      if (cameraItem != null) {         
        TextView name = (TextView)cameraItem.findViewById(task.info.activity.getResources().getIdentifier("name", "id", task.info.activity.getPackageName()));
        name.setText(task.info.name);
        MainmenuActivity.getCameras(task.info.activity)[task.info.index].setAltName(task.info.name);
        // Update DB entry too
        Camera cam = MainmenuActivity.getCameras(task.info.activity)[task.info.index];
        CameraDao db = cam.getDatabase();
        if(db!=null){
          int result = db.saveCameraName(cam);
          // afterUpdate runs only when saveCameraName returns 0; a null database skips the save
          // entirely.
          if(result==0)
            cam.afterUpdate();
        }
      }
    }
  }
}
