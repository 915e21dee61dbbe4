/*
 * Restores a view to full opacity when run; posted after a touch dims it.
 */
package unnamed;

import android.view.View;

final class AlphaResetRunnable4
  implements Runnable
{
  private View view;

  
  AlphaResetRunnable4(CellTouchListener listener, View view)
  {
   
    this.view = view;
  }
  
  public final void run()
  {
    this.view.setAlpha(1.0F);
  }
}
