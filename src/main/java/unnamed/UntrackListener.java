/*
 * Message listener that, when the map matches its tracker's request, logs the request id and tells
 * the tracker to untrack.
 */
package unnamed;

import java.util.Map;

final class UntrackListener implements MessageListener {

  private AdTracker owner;

  UntrackListener(AdTracker tracker) {
    this.owner = tracker;
  }

  @Override
  public final void onMessage(com.google.android.gms.internal.gu gu, Map map) {
    if (owner.matchesRequest(map)) {
      MessageUtil.logInfo("Received request to untrack: " + this.owner.adInfo.requestId);
      this.owner.untrack();
    }
  }
}
