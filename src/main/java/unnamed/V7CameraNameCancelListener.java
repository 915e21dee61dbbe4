/*
 * Handles the cancel button on the V7 camera-name screen by finishing the add-camera activity,
 * reached through the runnable and its fetcher.
 */
package unnamed;

import android.view.View;

final class V7CameraNameCancelListener implements View.OnClickListener {
  private V7ShowCameraNameRunnable owner;

  V7CameraNameCancelListener(V7ShowCameraNameRunnable owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    owner.owner.activity.finish();
  }
}
