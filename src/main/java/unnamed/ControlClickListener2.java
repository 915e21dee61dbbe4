/*
 * Click listener for the record button: a click toggles recording in the live view and then
 * refreshes the button's look through the live view's record listener. refreshFilter dims the
 * button with a color filter and alpha 128 of 255 when AppState reports the selected camera as
 * enabled, and clears both otherwise.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

import android.view.View;

public final class ControlClickListener2 implements View.OnClickListener
{
  private LiveViewAAO liveView;
  
  private ControlClickListener2(LiveViewAAO liveView) {
	  this.liveView = liveView;
  }
  public ControlClickListener2(LiveViewAAO liveView, byte unused)
  {
    this( liveView);
  }
  
  public final int refreshFilter()
  {
    if (AppState.getInstance().isEnabledAt(LiveViewAAO.getSelectedIndex(this.liveView))) {
      LiveViewAAO.getRecordButton(this.liveView).setColorFilter(-2130706433);
      LiveViewAAO.getRecordButton(this.liveView).setAlpha(128);
    }
    else {
      LiveViewAAO.getRecordButton(this.liveView).setColorFilter(null);
      LiveViewAAO.getRecordButton(this.liveView).setAlpha(255);
    }
    
    return 0;
  }
  
  public final void onClick(View view)
  {
    this.liveView.toggleRecording();
    LiveViewAAO.getRecordListener(this.liveView).refreshFilter();
  }
}
