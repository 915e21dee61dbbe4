/*
 * Handles the cancel button on the camera-name screen by finishing the add-camera activity, which
 * it reaches through the showing runnable and then its fetcher.
 */
package unnamed;

import android.view.View;

final class CameraNameCancelListener implements View.OnClickListener {
  private ShowCameraNameRunnable owner;

  CameraNameCancelListener(ShowCameraNameRunnable owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    owner.owner.activity.finish();
  }
}
