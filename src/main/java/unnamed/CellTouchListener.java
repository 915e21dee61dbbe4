package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Handles button touches on a group row. Every touch event pauses the live view and stores this
 * row's index and position.
 */
public final class CellTouchListener implements View.OnTouchListener
{
  private String cameraName;
  final LiveViewAAO liveView;
  private int selectedIndex;
  private int position;
  
  public CellTouchListener(LiveViewAAO p,  int paramInt1, int paramInt2,
      String cameraName)
  {
    this.liveView = p;
    this.position = paramInt1;
    this.selectedIndex = paramInt2;
    this.cameraName = cameraName;
  }
  
  
  public final boolean onTouch(final View paramView, MotionEvent paramMotionEvent)
  {
    LiveViewAAO.setPaused(liveView, true); 
    
    // Every event (down, move, up) posts its own ClickGuardReset 500 ms later.
    new Handler().postDelayed(new ClickGuardReset(this),500);
    CameraGroup.DEFAULT_NID = selectedIndex;
    LiveViewAAO.setOrientation(liveView, position);
    
    if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN)
    {
      liveView.groupAdapter.notifyDataSetChanged();
      if (paramView.getId() == liveView.getResources().getIdentifier("editBtn", "id", liveView.getPackageName())) {
        LiveViewAAO.showGroupNameDialog(liveView, this.cameraName);
      }else if (paramView.getId() == liveView.getResources().getIdentifier("deleteBtn", "id", liveView.getPackageName())) {
        LiveViewAAO.showDeleteGroupDialog(liveView, cameraName);
      }
      // Dims the button for 200 ms as press feedback.
      paramView.setAlpha(0.7F);
      new Handler().postDelayed(new AlphaResetRunnable4(this,paramView), 200L);
    }
    // Returning false leaves the event unconsumed, so normal click handling still runs.
    return false;
  }
}
