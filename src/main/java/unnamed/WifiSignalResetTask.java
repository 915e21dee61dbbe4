/*
 * Runs a task that finds the camera list row at the owner's index and sets its wifisignal image to
 * the nowifisignal drawable. An exception while doing this is swallowed.
 */
package unnamed;

import a.m.panotube.android.MainmenuActivity;

import android.view.View;
import android.widget.ImageView;

public final class WifiSignalResetTask
  implements Runnable
{
  private CameraInfoHolder owner;

  public WifiSignalResetTask(CameraInfoHolder paramCameraInfoHolder)
  {
    this.owner = paramCameraInfoHolder;
  }

  @Override
  public final void run()
  {
    try
    {
      View localView = MainmenuActivity.getCameraList(this.owner.activity).getChildAt(this.owner.index);
      // getChildAt returns null when no row view exists at that index, for example when it is
      // scrolled off screen, and the image is then left as it is.
      if (localView != null)
        ((ImageView)localView.findViewById(this.owner.activity.getResources().getIdentifier("wifisignal", "id", this.owner.activity.getPackageName()))).setImageResource(this.owner.activity.getResources().getIdentifier("nowifisignal", "drawable", this.owner.activity.getPackageName()));
      return;
    }
    catch (Exception localException)
    {
    }
  }
}
