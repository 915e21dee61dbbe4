/*
 * Ready callback for an AdTracker. It passes true to AdTracker.access$3000, runs the tasks queued
 * before readiness, and then registers a single screen on/off receiver for the tracker.
 */
package unnamed;

import android.content.IntentFilter;
import android.view.View;

import java.util.ArrayList;

final class ScreenReceiverRegistrar implements ReadyCallback {

  private AdTracker owner;
  private View view;

  ScreenReceiverRegistrar(AdTracker owner, View view) {
    this.owner = owner;
    this.view = view;
  }

  @Override
  public final void onReady() {
    AdTracker.access$3000(this.owner, true);
    // run the tasks queued while the tracker was not ready
    ArrayList<Runnable> pendingTasks = new ArrayList<>();
    // Draining into a local list empties the queue first, so the tasks then run on this thread in
    // the order they were removed.
    this.owner.pendingTasks.drainTo(pendingTasks);
    for (Runnable task : pendingTasks) {
      task.run();
    }
    AdTracker tracker = this.owner;
    synchronized (tracker.lock) {
      // The null check keeps a repeated ready call from registering a second receiver.
      if (tracker.screenReceiver == null) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        tracker.screenReceiver = new ScreenStateReceiver(tracker);
        tracker.context.registerReceiver(tracker.screenReceiver, intentFilter);
      }
    }
  }
}
