/*
 * Posted to the main looper by CameraSearchTask once 60 seconds pass without finding the camera;
 * it calls showWifiPasswordDialog on the search's activity.
 */
package unnamed;

import a.m.panotube.android.AddCameraActivity;

final class SearchTimeoutRunnable
  implements Runnable
{
  private CameraSearchTask owner;

  SearchTimeoutRunnable(CameraSearchTask paramCameraSearchTask)
  {
    this.owner = paramCameraSearchTask;
  }

  @Override
  public final void run()
  {
    AddCameraActivity.showWifiPasswordDialog(this.owner.owner.activity);
  }
}
