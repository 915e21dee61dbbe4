/*
 * Receiver for screen broadcasts that calls the owner's updateVisibility(false) for every intent,
 * without checking whether the screen turned on or off.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenStateReceiver extends BroadcastReceiver {

  private AdTracker owner;

  ScreenStateReceiver(AdTracker owner) {
    this.owner = owner;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    this.owner.updateVisibility(false);
  }
}
