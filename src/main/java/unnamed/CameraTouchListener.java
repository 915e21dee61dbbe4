/*
 * Opens the per-camera popup menu when the row's menu button is pressed, sizes it to the current
 * display, and routes its clicks back to the activity.
 */
package unnamed;

import a.m.panotube.android.MainmenuActivity;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public final class CameraTouchListener implements View.OnTouchListener {
  
  private MainmenuActivity activity = null;
  private int position              = 0;
  private int cameraNid             = 0;

  public CameraTouchListener(MainmenuActivity activity, int position, int nid)
  {
    this.activity   = activity;
    this.position   = position;
    this.cameraNid  = nid;
  }
  
  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    switch (event.getAction()) 
    {
      // Only the press itself opens the popup; move and release events fall through to the default
      // case.
      case MotionEvent.ACTION_DOWN:
      {
        // PopupDialog Start
        Log.i("info", "showSettingContextMenu+===" + cameraNid);
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        Log.d("tag", "long position" + cameraNid);
        // Each press replaces activity.popupDialog with a new popup sized to the current display.
        activity.popupDialog = new ContextMenuDialog(activity, width, height, 1, cameraNid, position);
        // Clicks on the popup's root layout go to the activity's own OnClickListener, and item
        // choices go to a new CameraActionListener.
        activity.popupDialog.rootLayout.setOnClickListener(activity);
        activity.popupDialog.itemListener = new CameraActionListener(activity);
        activity.popupDialog.show();
        break;
      }
        
      default:
        break;
    }
    // Returning false leaves the event unconsumed, so the button's normal touch handling still
    // runs after the popup is shown.
    return false;
  }
}
