/*
 * Unpauses the live view when run; CellTouchListener posts it 500 ms after each touch pauses it.
 */
package unnamed;

import a.m.angel.android.LiveViewAAO;

final class ClickGuardReset
  implements Runnable
{
  private CellTouchListener touchListener;
  
  ClickGuardReset(CellTouchListener paramCellTouchListener)
  {
    this.touchListener = paramCellTouchListener;
  }
  
  public final void run()
  {
    LiveViewAAO.setPaused(touchListener.liveView, false); 
  }
}
