/*
 * Runs on the main looper after a camera password change succeeds and forwards a
 * CameraPasswordSuccessToast to the add-camera activity's UI thread.
 */
package unnamed;

import a.m.panotube.android.V6AddCameraActivity;

final class CameraPasswordSuccessPoster implements Runnable
{
  final CameraPasswordRunnable owner;

  CameraPasswordSuccessPoster(CameraPasswordRunnable paramCameraPasswordRunnable)
  {
    this.owner = paramCameraPasswordRunnable;
  }

  @Override
  public final void run()
  {
    V6AddCameraActivity.getInstance().runOnUiThread(new CameraPasswordSuccessToast(this));
  }
}
