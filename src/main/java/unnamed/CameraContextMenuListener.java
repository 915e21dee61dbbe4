/*
 * Builds the long-press context menu for one camera row. It records the row index and the camera
 * as the activity's context camera, vibrates for 200 ms, and fills the menu with a title and two
 * items.
 */
package unnamed;

import a.m.angel.android.Camera;
import a.m.panotube.android.MainmenuActivity;

import android.content.Context;
import android.os.Vibrator;
import android.view.ContextMenu;
import android.view.View;

public final class CameraContextMenuListener implements View.OnCreateContextMenuListener {
  
  private MainmenuActivity activity = null;
  private int            cameraNid = 0;
  private int			cameraIndex = 0;
  
  /**
   * nid is the camera id used with Camera.loadById; index is the row position stored as the
   * selected index.
   */
  CameraContextMenuListener(MainmenuActivity activity, int nid, int index)
  {
    this.activity   = activity;
    cameraNid       = 0;
    cameraIndex     = 0;
    this.cameraNid  = nid;
    this.cameraIndex= index;
  }
  
  /**
   * CameraItem 의 long-click 핸들러
   * @param menu long-click 에 연이어 열리게 될 contextMenu
   * @param view long-click 되고 있는 view
   * @param menuInfo Built-in contextMenuInfo
   */
  @Override
  public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
  {
    MainmenuActivity.setSelectedIndex(activity, cameraIndex);
    MainmenuActivity.getContextCamera(activity).nid = cameraNid;
    // The loaded camera replaces the context camera, so the title below uses its altName.
    MainmenuActivity.setContextCamera(activity, Camera.loadById(cameraNid));
    Vibrator vibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
    vibrator.vibrate(200);
    String string = activity.getString(activity.getResources().getIdentifier("setting", "string", activity.getPackageName()));
    menu.setHeaderTitle(string + " " + MainmenuActivity.getContextCamera(activity).altName);
    // Item ids 0 and 1 are the ids the activity receives when an item is chosen; the labels are
    // string resources looked up by name at runtime.
    menu.add(0, 0, 0, activity.getResources().getIdentifier("edit_camera", "string", activity.getPackageName()));
    menu.add(0, 1, 0, activity.getResources().getIdentifier("delete_camera", "string", activity.getPackageName()));
  }
}
