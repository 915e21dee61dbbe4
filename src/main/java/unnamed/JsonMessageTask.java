/*
 * Runnable that hands a stored JSON object to its AdTracker's sendJson when run, so the send can
 * be queued.
 */
package unnamed;

import org.json.JSONObject;

final class JsonMessageTask implements Runnable {

  private AdTracker owner;
  private JSONObject json;

  JsonMessageTask(AdTracker owner, JSONObject json) {
    this.owner = owner;
    this.json = json;
  }

  @Override
  public final void run() {
    owner.sendJson(json);
  }
}
