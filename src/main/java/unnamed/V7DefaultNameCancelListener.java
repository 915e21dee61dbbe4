/*
 * Handles the cancel button on the V7 default-name screen by finishing the add-camera activity.
 */
package unnamed;

import android.view.View;

final class V7DefaultNameCancelListener implements View.OnClickListener {
  private V7ShowDefaultNameRunnable owner;

  V7DefaultNameCancelListener(V7ShowDefaultNameRunnable owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    owner.owner.activity.finish();
  }
}
