/*
 * Removes pending posts of a given Runnable from one Handler's message queue.
 */
package unnamed;

import android.os.Handler;

public final class CallbackCanceller {

  final Handler handler;

  public CallbackCanceller(Handler handler) {
    this.handler = handler;
  }

  public final void cancel(Runnable callback) {
    this.handler.removeCallbacks(callback);
  }
}
