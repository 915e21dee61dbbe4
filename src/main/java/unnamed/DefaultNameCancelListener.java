/*
 * Handles the cancel button on the default-name screen by finishing the add-camera activity,
 * reached through the runnable and its fetcher.
 */
package unnamed;

import android.view.View;

final class DefaultNameCancelListener implements View.OnClickListener {
  private ShowDefaultNameRunnable owner;

  DefaultNameCancelListener(ShowDefaultNameRunnable owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    owner.owner.activity.finish();
  }
}
