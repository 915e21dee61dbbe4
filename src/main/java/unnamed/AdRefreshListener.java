/*
 * Message listener that asks its AdTracker to refresh whenever the incoming map matches that
 * tracker's request.
 */
package unnamed;

import java.util.Map;

final class AdRefreshListener implements MessageListener {

  private AdTracker owner;

  AdRefreshListener(AdTracker tracker) {
    this.owner = tracker;
  }

  @Override
  public final void onMessage(com.google.android.gms.internal.gu gu, Map map) {
    if (owner.matchesRequest(map)) {
      owner.refresh();
    }
  }
}
