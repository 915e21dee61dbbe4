/*
 * Handles touches on a group row: every touch pauses the live view for 500 ms, makes the row's
 * group the default and passes the row position to LiveViewAAO.setOrientation. On a press it
 * refreshes the group list, opens the rename or delete dialog when the touched view is the edit or
 * delete button, and dims the view for 200 ms as feedback.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public final class CellTouchListener implements View.OnTouchListener
{
  private String groupName;
  final LiveViewAAO liveView;
  private int groupId;
  private int position;
  
  public CellTouchListener(LiveViewAAO liveView,  int position, int groupId,
      String groupName)
  {
    this.liveView = liveView;
    this.position = position;
    this.groupId = groupId;
    this.groupName = groupName;
  }
  
  
  public final boolean onTouch(final View view, MotionEvent event)
  {
    LiveViewAAO.setPaused(liveView, true); 
    
    new Handler().postDelayed(new ClickGuardReset(this),500);
    CameraGroup.DEFAULT_NID = groupId;
    LiveViewAAO.setOrientation(liveView, position);
    
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      liveView.groupAdapter.notifyDataSetChanged();
      if (view.getId() == liveView.getResources().getIdentifier("editBtn", "id", liveView.getPackageName())) {
        LiveViewAAO.showGroupNameDialog(liveView, this.groupName);
      }else if (view.getId() == liveView.getResources().getIdentifier("deleteBtn", "id", liveView.getPackageName())) {
        LiveViewAAO.showDeleteGroupDialog(liveView, groupName);
      }
      view.setAlpha(0.7F);
      new Handler().postDelayed(new AlphaResetRunnable4(this,view), 200L);
    }
    // Returning false leaves the event unconsumed, so other handling on the view still gets it.
    return false;
  }
}
